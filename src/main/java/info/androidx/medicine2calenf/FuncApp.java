package info.androidx.medicine2calenf;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spanned;

import info.androidx.medicine2calenf.db.Holiday;
import info.androidx.medicine2calenf.db.Todo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FuncApp {
    public static boolean mIsVibrate;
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
    public static SimpleDateFormat mTimeSdf;
    public static int mBuyMainBackColor, mNoColor, mNoTodoColor, mFontNoColor, mFontSunColor, mFontSatColor,
        mFontTodayNowColor, mFontTodayNowSeleColor, mCalendertitlecolor, mCalendertitleSuncolor,
        mCalendertitleSatcolor, mCalendertitle_Fontcolor, mFont_WeekTitleColor, mFont_WeekTitleSunColor,
        mFont_WeekTitleSatColor;
    public static List<String> mImageList = new ArrayList<String>();
    public static void getSharedPreferences(SharedPreferences sp, Context context) { throw new UnsupportedOperationException("TODO"); }
    public static void getImageList() { throw new UnsupportedOperationException("TODO"); }
    public static int getImagePos(String name) { throw new UnsupportedOperationException("TODO"); }
    public static String getMedicineString(Context context, List<Todo> list, String hiduke) { throw new UnsupportedOperationException("TODO"); }
    public static Spanned getFromHtml(Context context, String html) { throw new UnsupportedOperationException("TODO"); }
    public List<Holiday> getHoliday(Context context, String from, String to) { throw new UnsupportedOperationException("TODO"); }
}
