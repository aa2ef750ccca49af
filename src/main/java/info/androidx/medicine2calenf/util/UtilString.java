package info.androidx.medicine2calenf.util;

import java.util.Calendar;

public class UtilString {
    public static String dateformat(int y, int m, int d) { throw new UnsupportedOperationException("TODO"); }
    public static String dateformat(String s) { throw new UnsupportedOperationException("TODO"); }
    public static Calendar toCalendar(String s, Calendar cal) { throw new UnsupportedOperationException("TODO"); }
    public static Calendar toCalendar(int y, int m, int d, Calendar cal) { throw new UnsupportedOperationException("TODO"); }
    public static String pad(int i) { throw new UnsupportedOperationException("TODO"); }
    public static String getHour12(String s, boolean is24) { throw new UnsupportedOperationException("TODO"); }
    public static boolean checkNum(String s) { throw new UnsupportedOperationException("TODO"); }
    public static String replaceHtmlToString(String s) { throw new UnsupportedOperationException("TODO"); }
    public static long getJuliusGetL(int y, int m, int d) { throw new UnsupportedOperationException("TODO"); }
}
