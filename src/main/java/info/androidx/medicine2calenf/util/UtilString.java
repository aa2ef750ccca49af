/*
 * Static helpers for dates and text. They build and normalise zero-padded "yyyy-MM-dd" strings,
 * parse such strings (optionally with a time) into a caller's Calendar, and format "HH:mm" for
 * 12-hour display. They also check for digit-only strings, swap HTML-special characters for
 * full-width ones, and compute a Julian day number from a year, month and day.
 */
package info.androidx.medicine2calenf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日付・文字列の共通処理
 */
public class UtilString {

    /** 年月日(月は1～12)を yyyy-MM-dd にする */
    public static String dateformat(int y, int m, int d) {
        // No range check is made: (2027, 1, 4) gives "2027-01-04", and (2027, 13, 4) gives
        // "2027-13-04".
        return String.format(Locale.US, "%04d-%02d-%02d", y, m, d);
    }

    /** yyyy-M-d を yyyy-MM-dd に揃える。"" はそのまま */
    public static String dateformat(String s) {
        if (s == null || s.equals("")) {
            return "";
        }
        // "2027-1-4" splits into "2027", "1", "4" and becomes "2027-01-04"; parts after the third
        // are ignored.
        String[] parts = s.trim().split("-");
        // Input with fewer than three parts is returned as given, untrimmed.
        if (parts.length < 3) {
            return s;
        }
        try {
            return dateformat(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            // "2027-1-4 10:00" ends up here, because its third part "4 10:00" is not a number; it
            // is returned unchanged.
            return s;
        }
    }

    /** yyyy-MM-dd[ HH:mm[:ss]] を cal にセットして返す。解析できなければ null */
    public static Calendar toCalendar(String s, Calendar cal) {
        if (s == null || cal == null) {
            return null;
        }
        // The longest pattern is tried first. DateFormat.parse(String) accepts trailing text, so
        // trying "yyyy-MM-dd" first would take "2027-01-13 09:30" as midnight and lose the time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            // The string is read as wall-clock time in cal's own zone, so the fields read back
            // from cal match the text.
            sdf.setTimeZone(cal.getTimeZone());
            // Strict parsing rejects dates such as "2027-02-30" instead of rolling them into
            // March.
            sdf.setLenient(false);
            try {
                cal.setTime(sdf.parse(s.trim()));
                return cal;
            } catch (ParseException e) {
                // 次の形式
            }
        }
        // The caller's Calendar is only changed on a successful parse; when every pattern fails it
        // keeps its old time.
        return null;
    }

    /**
     * 年月日(月は1～12)を cal にセットして返す。
     * 厳密モードなので月末を超える日は get() で例外になる(呼び出し側で補正する)
     */
    public static Calendar toCalendar(int y, int m, int d, Calendar cal) {
        // The strict mode stays set on the caller's Calendar after this returns.
        cal.setLenient(false);
        // clear() resets every field, so the result is midnight on that day with no leftover hour
        // or minute.
        cal.clear();
        // Calendar months start at 0, so a 1-based month of 3 becomes 2.
        cal.set(y, m - 1, d);
        return cal;
    }

    /** 2桁にする */
    public static String pad(int i) {
        // pad(5) gives "05". Values of 10 or more and negative values are returned as they are:
        // pad(12) gives "12" and pad(-3) gives "-3".
        if (i >= 0 && i < 10) {
            return "0" + i;
        }
        return String.valueOf(i);
    }

    /** HH:mm を表示形式にする(12時間表記なら h:mm AM/PM)。"" はそのまま */
    public static String getHour12(String s, boolean is24) {
        // A null input becomes "", and both "" and 24-hour mode return the text unchanged.
        if (s == null || s.equals("") || is24) {
            return s == null ? "" : s;
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("HH:mm", Locale.US);
            SimpleDateFormat out = new SimpleDateFormat("h:mm a", Locale.US);
            // "13:05" becomes "1:05 PM". Locale.US fixes the AM/PM text, and unparsable input is
            // returned as given.
            return out.format(in.parse(s));
        } catch (ParseException e) {
            return s;
        }
    }

    /** 数字のみか */
    public static boolean checkNum(String s) {
        if (s == null || s.equals("")) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            // Only ASCII 0-9 pass; a sign, a space or a full-width digit makes the result false.
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /** HTMLの特殊文字を全角に置き換える(HTMLでも普通の表示でも同じに見える) */
    public static String replaceHtmlToString(String s) {
        if (s == null) {
            return "";
        }
        // Each character is replaced by its full-width form, so "a<b" becomes "a＜b". None of the
        // replacements contain '&', so running the later replacements after "&" cannot change
        // their output.
        return s.replace("&", "＆").replace("<", "＜").replace(">", "＞").replace("\"", "”");
    }

    /** ユリウス通日(年月日、月は1～12) */
    public static long getJuliusGetL(int y, int m, int d) {
        // January and February are treated as months 13 and 14 of the year before.
        if (m <= 2) {
            y = y - 1;
            m = m + 12;
        }
        // The integer division happens before widening, so a is the whole number of centuries.
        long a = y / 100;
        long b = 2 - a + a / 4;
        // For 2000-01-01: y=1999, m=13, a=19, b=-13, floor(365.25*6715)=2452653,
        // floor(30.6001*14)=428, giving 2452653+428+1-13-1524=2451545. The difference between two
        // results is the number of days between the dates.
        return (long) Math.floor(365.25 * (y + 4716)) + (long) Math.floor(30.6001 * (m + 1)) + d + b - 1524;
    }
}
