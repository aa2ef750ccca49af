/*
 * Formats a millisecond time as a date followed by a short weekday. The date format is a shared
 * static value that setFormat swaps for the device's own format for all later calls.
 */
package info.androidx.medicine2calenf.util;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * タイトル用の日付表示
 */
public class RecodeDateTime {

    /** 日付の形式(setFormat 前は標準の形式) */
    private static DateFormat mDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

    /** 端末の日付形式を使う */
    public static void setFormat(Context context) {
        mDateFormat = android.text.format.DateFormat.getDateFormat(context);
    }

    /** 日付(曜日付き)、時刻なし */
    public static String toStaticStringNotime(long millis) {
        Date date = new Date(millis);
        // A new SimpleDateFormat("EEE") is built on each call and uses the default locale, so the
        // weekday appears as, for example, "(Mon)" under an English locale.
        return mDateFormat.format(date) + " (" + new SimpleDateFormat("EEE").format(date) + ")";
    }
}
