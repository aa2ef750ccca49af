/*
 * Decides whether one medicine falls on one calendar day by running a chain of tests, any of which
 * returns false: the day must lie within the month, then inside the inclusive from/to period, then
 * pass the weekday flags, the week-of-month flags and finally the every-n-days interval. chkFlag
 * serves both flag tests, so a set of flags with none set never excludes a day.
 */
package info.androidx.medicine2calenf;

import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.util.UtilString;

/**
 * 薬の予定の判定
 */
public class CalenUtil {

    /**
     * その日に服用する薬か
     * month は 1～12、dayOfWeek は Calendar.DAY_OF_WEEK (1=日～7=土)、weekOfMonth は Calendar.WEEK_OF_MONTH
     * 期間は開始日・終了日を含む(空なら制限なし)。曜日・週の指定がすべて空なら毎日・毎週。
     * 日ごと(nitigoto2)は開始日から数えて n 日おき("0" か空は毎日)
     */
    public static boolean chkCalen(Medicine medicine, int year, int month, int day, int dayOfWeek, int weekOfMonth, int daysInMonth) {
        if (day < 1 || day > daysInMonth) {
            return false;
        }
        // Dates are compared as formatted strings, so compareTo gives date order only while every
        // part is fixed-width; an empty bound is skipped.
        String hiduke = UtilString.dateformat(year, month, day);
        String from = UtilString.dateformat(medicine.getHidukeFrom());
        String to = UtilString.dateformat(medicine.getHidukeTo());

        // 期間
        if (!from.equals("") && hiduke.compareTo(from) < 0) {
            return false;
        }
        if (!to.equals("") && hiduke.compareTo(to) > 0) {
            return false;
        }

        // 曜日
        String[] weekday = { medicine.getSun(), medicine.getMon(), medicine.getTue(), medicine.getWed(),
                medicine.getThu(), medicine.getFri(), medicine.getSat() };
        if (!chkFlag(weekday, dayOfWeek)) {
            return false;
        }

        // 第何週
        String[] weeks = { medicine.getWeek1(), medicine.getWeek2(), medicine.getWeek3(), medicine.getWeek4(),
                medicine.getWeek5(), medicine.getWeek6() };
        if (!chkFlag(weeks, weekOfMonth)) {
            return false;
        }

        // 日ごと
        int interval = 0;
        try {
            interval = Integer.parseInt(medicine.getNitigoto2());
        } catch (NumberFormatException e) {
            interval = 0;
        }
        // The interval counts from the start date, so it needs a full 10-character from value;
        // substrings 0-4, 5-7 and 8-10 give year, month and day.
        if (interval > 0 && from.length() == 10) {
            long diff = UtilString.getJuliusGetL(year, month, day) - UtilString.getJuliusGetL(
                    Integer.parseInt(from.substring(0, 4)), Integer.parseInt(from.substring(5, 7)),
                    Integer.parseInt(from.substring(8, 10)));
            // An interval of n means take one day, then skip n: with n = 2 the period is 3, so
            // diffs 0, 3 and 6 pass while 1 or 4 fail.
            if (diff % (interval + 1) != 0) {
                return false;
            }
        }
        return true;
    }

    /** 指定(1から)が "Y" か。すべて空なら指定なしで true */
    private static boolean chkFlag(String[] flags, int pos) {
        boolean empty = true;
        for (String flag : flags) {
            if (flag.equals("Y")) {
                empty = false;
            }
        }
        if (empty) {
            return true;
        }
        // Once any flag is "Y", only a pos whose slot holds "Y" passes; pos 1 reads flags[0], and
        // a pos outside 1..length fails.
        return pos >= 1 && pos <= flags.length && flags[pos - 1].equals("Y");
    }
}
