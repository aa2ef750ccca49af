/*
 * Keeps app-wide settings and calendar colours in static fields that other classes read directly;
 * getSharedPreferences fills them from the stored preferences and must run before they hold saved
 * values. getMedicineString builds one day's summary as HTML whose img tags name drawables, and
 * getFromHtml turns such HTML into a Spanned by resolving those names, so the two work as a pair.
 * mImageList is filled once from SelectMarkAdapter.mThumbIds and backs the mark lookup. getHoliday
 * merges stored holidays with holidays computed day by day.
 */
package info.androidx.medicine2calenf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import info.androidx.library.date.Syukujitu;
import info.androidx.medicine2calenf.db.Holiday;
import info.androidx.medicine2calenf.db.HolidayDao;
import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.db.Todo;
import info.androidx.medicine2calenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 設定と共通処理
 *
 * 設定キー (既定の SharedPreferences、型、既定値):
 *   vibrate_key          boolean true   タップ時の振動 -> mIsVibrate
 *   touchsensitivity_key String  "3"    スワイプ感度 1～5 -> mTouchsensitivity
 *   startweek_key        String  "0"    週の開始曜日 0=日～6=土 -> mStartweek_key
 *   calsort_key          String  "0"    "1"=服用時間順 -> mCalsort_key
 *   standbyoff_key       boolean false  画面を消さない -> mStandbyoff_key
 *   medicinename_key     boolean true   記録の名前を優先 -> mIsMedicineName
 *   time24_key           boolean true   24時間表記 -> mTimeSdf
 *   alermvibrator_key    String  "2"    アラームの振動秒数 (0=なし) -> mAlermVibrator
 *   selectsound_key      int     0      アラーム音 0=なし (SelectSoundActivity が書く) -> mSelectSound
 *   password_key         String  ""     パスワード (MainActivity が書く) -> mPassword
 * 設定でないもの: mAlermOldVolume は SoundTask が鳴らす前の音量、mMarkId/mMarkPos はマーク入力の
 * 最初のマーク(先頭のマーク)、mIsOpenEnd は広告の終了画面(有料版なので false のまま)。
 */
public class FuncApp {
    public static boolean mIsVibrate;
    /**
     * Starts at 3, the same as the stored default, so code running before the first load sees the
     * default sensitivity.
     */
    public static int mTouchsensitivity = 3;
    public static int mStartweek_key;
    public static int mCalsort_key;
    public static boolean mStandbyoff_key;
    public static boolean mIsMedicineName;
    public static int mSelectSound;
    public static int mAlermVibrator;
    public static int mAlermOldVolume;
    public static boolean mIsOpenEnd;
    public static String mPassword = "";
    public static String mMarkId = "";
    public static int mMarkPos = -1;
    /**
     * getMedicineString tests this pattern against "HH:mm" to choose 24-hour output, so the two
     * patterns set in getSharedPreferences must stay in step with that test.
     */
    public static SimpleDateFormat mTimeSdf = new SimpleDateFormat("HH:mm");
    public static int mBuyMainBackColor, mNoColor, mNoTodoColor, mFontNoColor, mFontSunColor, mFontSatColor,
        mFontTodayNowColor, mFontTodayNowSeleColor, mCalendertitlecolor, mCalendertitleSuncolor,
        mCalendertitleSatcolor, mCalendertitle_Fontcolor, mFont_WeekTitleColor, mFont_WeekTitleSunColor,
        mFont_WeekTitleSatColor;
    public static List<String> mImageList = new ArrayList<String>();

    /** 設定をすべて読み込む */
    public static void getSharedPreferences(SharedPreferences sp, Context context) {
        mIsVibrate = sp.getBoolean("vibrate_key", true);
        // toInt falls back when the stored text is not a number: "abc" gives 3.
        mTouchsensitivity = toInt(sp.getString("touchsensitivity_key", "3"), 3);
        mStartweek_key = toInt(sp.getString("startweek_key", "0"), 0);
        mCalsort_key = toInt(sp.getString("calsort_key", "0"), 0);
        mStandbyoff_key = sp.getBoolean("standbyoff_key", false);
        mIsMedicineName = sp.getBoolean("medicinename_key", true);
        // A missing key gives "2", but text that fails to parse gives 0, so vibration is then off.
        mAlermVibrator = toInt(sp.getString("alermvibrator_key", "2"), 0);
        mSelectSound = sp.getInt("selectsound_key", 0);
        mPassword = sp.getString("password_key", "");

        getImageList();
        // Only an empty mark id takes the first mark, so a mark set earlier in the process
        // survives a reload; get(0) needs mThumbIds to hold at least one name.
        if (mMarkId.equals("")) {
            mMarkId = mImageList.get(0);
        }
        // -1 when the id is not in the list.
        mMarkPos = getImagePos(mMarkId);

        if (sp.getBoolean("time24_key", true)) {
            mTimeSdf = new SimpleDateFormat("HH:mm");
        } else {
            // Pattern "h:mm a" is 12-hour with an AM/PM marker.
            mTimeSdf = new SimpleDateFormat("h:mm a");
        }

        // 色
        mBuyMainBackColor = Color.rgb(0xE3, 0xF2, 0xE3);
        mNoColor = Color.rgb(0xE0, 0xE0, 0xE0);
        mNoTodoColor = Color.WHITE;
        mFontNoColor = Color.rgb(0x22, 0x22, 0x22);
        mFontSunColor = Color.rgb(0xD0, 0x00, 0x00);
        mFontSatColor = Color.rgb(0x00, 0x33, 0xCC);
        mFontTodayNowColor = Color.rgb(0xFF, 0xF0, 0xA0);
        mFontTodayNowSeleColor = Color.rgb(0xE0, 0x60, 0x00);
        mCalendertitlecolor = Color.rgb(0xD8, 0xD8, 0xD8);
        mCalendertitleSuncolor = Color.rgb(0xFF, 0xD8, 0xD8);
        mCalendertitleSatcolor = Color.rgb(0xD8, 0xE0, 0xFF);
        mCalendertitle_Fontcolor = Color.rgb(0x22, 0x22, 0x22);
        mFont_WeekTitleColor = Color.rgb(0x22, 0x22, 0x22);
        mFont_WeekTitleSunColor = Color.rgb(0xD0, 0x00, 0x00);
        mFont_WeekTitleSatColor = Color.rgb(0x00, 0x33, 0xCC);
    }

    private static int toInt(String value, int defValue) {
        try {
            // parseInt also throws NumberFormatException on null, so a null value takes the
            // default too.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** マーク名の一覧(一度だけ作る) */
    public static void getImageList() {
        // The emptiness check stops repeated calls from adding the names twice.
        if (mImageList.isEmpty()) {
            mImageList.addAll(Arrays.asList(SelectMarkAdapter.mThumbIds));
        }
    }

    /** マーク名の位置(なければ -1) */
    public static int getImagePos(String name) {
        getImageList();
        return mImageList.indexOf(name);
    }

    /** その日の薬と服用状態(HTML) */
    public static String getMedicineString(Context context, List<Todo> list, String hiduke) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            // Both null and an empty list give an empty string.
            return "";
        }
        boolean is24 = mTimeSdf.toPattern().equals("HH:mm");
        for (Todo todo : list) {
            // A record with an empty date shows on any day; one with another date is skipped.
            if (!todo.getHiduke().equals("") && !todo.getHiduke().equals(hiduke)) {
                continue;
            }
            Medicine medicine = todo.getMedicine();

            // アイコン
            String icon = "mark";
            String title = todo.getTitle();
            if (medicine != null) {
                // "" and "0" both mean no icon, keeping the default mark image.
                if (!medicine.getIcon().equals("") && !medicine.getIcon().equals("0")) {
                    icon = medicine.getIcon();
                }
                // With mIsMedicineName on, the record's own title wins unless empty; with it off,
                // the medicine's title is always used.
                if (!mIsMedicineName || title.equals("")) {
                    title = medicine.getTitle();
                }
            }
            if (sb.length() > 0) {
                // <br> goes only between entries, never before the first.
                sb.append("<br>");
            }
            sb.append("<img src=\"").append(icon).append("\">");
            sb.append(UtilString.replaceHtmlToString(title));

            // When tonpuku is "Y", only slot A is shown, and its time and check image appear only
            // once checka is set.
            if (medicine != null && medicine.getTonpuku().equals("Y")) {
                // 頓服
                sb.append(" ").append(context.getText(R.string.tonpuku));
                if (!todo.getChecka().equals("")) {
                    sb.append(" ").append(UtilString.getHour12(todo.getJikana(), is24));
                    sb.append(checkImage(todo.getChecka()));
                }
            } else if (medicine != null) {
                // Otherwise each of the four slots whose day flag is "Y" shows its label and then
                // its check image; an unchecked slot shows the label alone.
                if (medicine.getDaya().equals("Y")) {
                    sb.append(" ").append(context.getText(R.string.daya)).append(checkImage(todo.getChecka()));
                }
                if (medicine.getDayb().equals("Y")) {
                    sb.append(" ").append(context.getText(R.string.dayb)).append(checkImage(todo.getCheckb()));
                }
                if (medicine.getDayc().equals("Y")) {
                    sb.append(" ").append(context.getText(R.string.dayc)).append(checkImage(todo.getCheckc()));
                }
                if (medicine.getDayd().equals("Y")) {
                    sb.append(" ").append(context.getText(R.string.dayd)).append(checkImage(todo.getCheckd()));
                }
            } else {
                // 削除済みの薬の記録
                sb.append(checkImage(todo.getChecka())).append(checkImage(todo.getCheckb()))
                        .append(checkImage(todo.getCheckc())).append(checkImage(todo.getCheckd()));
            }
        }
        return sb.toString();
    }

    /** 服用状態の画像 "1"飲んだ "2"一部 "3"飲まない */
    private static String checkImage(String check) {
        // Any other value, including "", yields no image.
        if (check.equals("1")) {
            return "<img src=\"result1\">";
        } else if (check.equals("2")) {
            return "<img src=\"result2\">";
        } else if (check.equals("3")) {
            return "<img src=\"result3\">";
        }
        return "";
    }

    /** HTMLを表示用に変換(画像は drawable 名、文字の大きさに合わせる) */
    public static Spanned getFromHtml(final Context context, String html) {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                // source is an img name from the HTML; getIdentifier returns 0 for an unknown
                // name, which falls back to mark.
                int resId = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
                if (resId == 0) {
                    resId = R.drawable.mark;
                }
                Drawable d = context.getResources().getDrawable(resId);
                // 20 scaled pixels, so the text size setting applies: with scaledDensity 2.0 each
                // image is 40 px square.
                int size = (int) (20 * context.getResources().getDisplayMetrics().scaledDensity);
                d.setBounds(0, 0, size, size);
                return d;
            }
        };
        return Html.fromHtml(html, imgGetter, null);
    }

    /** 期間内の祝日(登録済みの祝日と国民の祝日) */
    public List<Holiday> getHoliday(Context context, String from, String to) {
        HolidayDao holidayDao = new HolidayDao(context);
        String[] args = { from, to };
        // Stored rows come back sorted by date and computed ones are appended after them, so the
        // combined list is ordered within each part only.
        List<Holiday> list = holidayDao.list("hiduke >= ? AND hiduke <= ?", args, "hiduke");

        Calendar cal = UtilString.toCalendar(from, Calendar.getInstance());
        Calendar calTo = UtilString.toCalendar(to, Calendar.getInstance());
        // If either bound cannot be parsed, only the stored holidays are returned.
        if (cal == null || calTo == null) {
            return list;
        }
        // Inclusive of both ends: from equal to to checks one day.
        while (!cal.after(calTo)) {
            // Calendar.MONTH counts from 0, hence the +1.
            String hiduke = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                    cal.get(Calendar.DAY_OF_MONTH));
            String name = Syukujitu.getSyukuName(context, hiduke);
            // An empty name means no holiday on that day.
            if (!name.equals("")) {
                Holiday holiday = new Holiday();
                holiday.setLocale(Locale.JAPAN.toString());
                holiday.setHiduke(hiduke);
                holiday.setContent(name);
                list.add(holiday);
            }
            // add rolls over into the next month and year.
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
