package info.androidx.medicine2calenf.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import info.androidx.medicine2calenf.MainActivity;

import java.io.FileWriter;
import java.io.IOException;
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
        if (!on) {
            return;
        }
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
        if (!MainActivity.ISLOG) {
            return;
        }
        try {
            FileWriter fw = new FileWriter(MainActivity.LOGTEXT, true);
            try {
                fw.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + s + "\n");
            } finally {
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
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void verupBackup(Activity activity) { throw new UnsupportedOperationException("TODO"); }
    public static boolean isWriteSD() { throw new UnsupportedOperationException("TODO"); }
    public static void setLocalDecimal(Activity activity) { throw new UnsupportedOperationException("TODO"); }
    public static void cleanupView(View view) { throw new UnsupportedOperationException("TODO"); }
}
