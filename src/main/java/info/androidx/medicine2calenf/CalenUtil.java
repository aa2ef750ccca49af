package info.androidx.medicine2calenf;

import info.androidx.medicine2calenf.db.Medicine;

public class CalenUtil {
    public static boolean chkCalen(Medicine medicine, int year, int month, int day, int dayOfWeek, int weekOfMonth, int daysInMonth) { throw new UnsupportedOperationException("TODO"); }
}
