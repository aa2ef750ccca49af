/*
 * Holds a single boolean, calen, set through setCalen.
 */
package info.androidx.medicine2calenf;

public class TagBean {
    private boolean calen;
    public void setCalen(boolean calen) { this.calen = calen; }
}
