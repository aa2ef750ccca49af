/*
 * Helper methods that screens call for small device and housekeeping tasks. They give a short
 * vibration on a tap, add timestamped lines to a log file when MainActivity.ISLOG is set, turn the
 * keep-screen-on flag on or off, check that decimal fields accept the locale's separator, and
 * unhook drawables when a screen closes. The one step with an order is verupBackup: it first tries
 * a read-only open of an existing database file and recovers it if that fails, then opens the file
 * through DatabaseOpenHelper, and only after that makes the per-version copy. The methods keep no
 * state of their own.
 */
package info.androidx.medicine2calenf.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Vibrator;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import info.androidx.medicine2calenf.MainActivity;
import info.androidx.medicine2calenf.db.DatabaseOpenHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 共通処理クラス
 */
public class UtilEtc {

    /** 振動時間(ミリ秒) */
    private static final long VIBRATE_TIME = 30;

    /**
     * ボタン操作の振動
     *
     * @param context
     * @param on 振動する時 true
     */
    public static void exeVibrator(Context context, boolean on) {
        // When on is false the method returns before any service lookup, so callers can pass the
        // vibration preference straight through.
        if (!on) {
            return;
        }
        // getSystemService can return null, so the vibrator is only used after the null check.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_TIME);
        }
    }

    /**
     * ログ出力 (MainActivity.ISLOG の時 MainActivity.LOGTEXT に追記)
     *
     * @param s
     */
    public static void logWrite(String s) {
        // Returning here means no log file is created or opened while logging is off.
        if (!MainActivity.ISLOG) {
            return;
        }
        try {
            // The second argument opens the file for appending, so each call adds to the end and
            // keeps earlier lines; the file is opened and closed on every call.
            FileWriter fw = new FileWriter(MainActivity.LOGTEXT, true);
            try {
                // A new SimpleDateFormat is made on every call rather than shared, because that
                // class is not thread-safe; Locale.US keeps the digits ASCII, giving a line such
                // as "2027-01-13 09:05:00 message".
                fw.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + s + "\n");
            } finally {
                // The close runs even when write throws; an IOException from either call is caught
                // below and the line is dropped.
                fw.close();
            }
        } catch (IOException e) {
            // 書けない時(フォルダ未作成など)はログを残さない
        }
    }

    /**
     * スタンバイ制御
     *
     * @param activity
     * @param on 画面を消さない時 true
     */
    public static void doStandby(Activity activity, boolean on) {
        // The flag belongs to this activity's window, so it only keeps the screen on while this
        // window is showing.
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * データベースがきちんと読めるかどうかチェック (読めない時は停止時のコピーに戻す)・生成し、
     * このバージョンで最初の起動の時はバージョン毎のコピーを残す (リカバリーで戻せる)
     *
     * @param activity
     */
    public static void verupBackup(Activity activity) {
        // getDatabasePath gives the location even when no file exists yet; the exists check below
        // decides whether there is anything to test.
        File file = activity.getDatabasePath(DatabaseOpenHelper.DB_NAME);
        // On a first install there is no file, so the read test and the recovery are skipped and
        // the helper below creates the database.
        if (file.exists()) {
            try {
                // 既定のエラー処理は壊れたファイルを消して作り直すので、消さずに開いてみる
                SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null,
                        SQLiteDatabase.OPEN_READONLY, new DatabaseErrorHandler() {
                            public void onCorruption(SQLiteDatabase dbObj) {
                            }
                        });
                try {
                    // getVersion runs a query against the file, so a file that opens but cannot be
                    // read throws here and reaches the catch.
                    db.getVersion();
                } finally {
                    db.close();
                }
            } catch (Exception e) {
                Log.e("verupBackup", e.toString(), e);
                // Recovery runs before the helper opens the file below, so the helper does not
                // open the damaged copy.
                UtilCipher.recoverBeforFile(activity);
            }
        }

        try {
            // The database is opened through the helper and closed at once, so the version copy
            // below is only taken after the helper has opened the file without an exception. If
            // this open fails, the backup is skipped.
            DatabaseOpenHelper dbhelper = new DatabaseOpenHelper(activity);
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            db.close();
            dbhelper.close();

            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            // The copy is keyed by versionCode, so each app version gets its own backup.
            UtilCipher.versionBackupFile(activity, packageInfo.versionCode);
        } catch (Exception e) {
            // 読めない時は呼出し元でリカバーする
            Log.e("verupBackup", e.toString(), e);
        }
    }

    /**
     * SDカード(外部ストレージ)に書き込めるか
     *
     * @return 書き込める時 true
     */
    public static boolean isWriteSD() {
        // Only MEDIA_MOUNTED counts as writable; a read-only mount such as MEDIA_MOUNTED_READ_ONLY
        // returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 小数入力の欄で、その地域の小数点 (「,」など) を打てるようにする
     *
     * @param activity
     */
    public static void setLocalDecimal(Activity activity) {
        // The separator comes from the configuration locale. For a locale that writes decimals
        // with a comma, the allowed characters become "0123456789,".
        char decimal = DecimalFormatSymbols.getInstance(
                activity.getResources().getConfiguration().locale).getDecimalSeparator();
        // The walk starts at the decor view so that every EditText in the window is reached,
        // whatever layout holds it.
        setLocalDecimal(activity.getWindow().getDecorView(), "0123456789" + decimal);
    }

    private static void setLocalDecimal(View view, String digits) {
        if (view instanceof EditText) {
            int type = ((EditText) view).getInputType();
            // Only fields whose input class is a number and that carry the decimal flag get the
            // new listener; integer-only fields keep their own.
            if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER
                    && (type & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0) {
                ((EditText) view).setKeyListener(DigitsKeyListener.getInstance(digits));
            }
        }
        // An EditText is not a ViewGroup, so the walk only goes down into containers and visits
        // each child in index order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setLocalDecimal(group.getChildAt(i), digits);
            }
        }
    }

    /**
     * 画面終了時の後始末 (Viewと画像の参照を外す)
     *
     * @param view
     */
    public static void cleanupView(View view) {
        // Clearing the callback stops the background drawable from holding a reference back to the
        // view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        // AdapterView is left out because it throws UnsupportedOperationException on
        // removeAllViews; its children are managed by its adapter.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                cleanupView(group.getChildAt(i));
            }
            // The children are cleaned up before they are removed, because once detached they can
            // no longer be reached from the group.
            group.removeAllViews();
        }
    }
}
