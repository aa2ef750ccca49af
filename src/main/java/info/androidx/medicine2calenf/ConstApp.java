/*
 * String resource ids for weekday names, Sunday at index 0 through Saturday.
 */
package info.androidx.medicine2calenf;

public class ConstApp {
    public static final int[] WEEKNANME = {R.string.sun, R.string.mon, R.string.tue, R.string.wed, R.string.thu, R.string.fri, R.string.sat};
}
