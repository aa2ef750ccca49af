package info.androidx.medicine2calenf.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class UtilEtc {
    public static void exeVibrator(Context context, boolean on) { throw new UnsupportedOperationException("TODO"); }
    public static void logWrite(String s) { throw new UnsupportedOperationException("TODO"); }
    public static void doStandby(Activity activity, boolean on) { throw new UnsupportedOperationException("TODO"); }
    public static void verupBackup(Activity activity) { throw new UnsupportedOperationException("TODO"); }
    public static boolean isWriteSD() { throw new UnsupportedOperationException("TODO"); }
    public static void setLocalDecimal(Activity activity) { throw new UnsupportedOperationException("TODO"); }
    public static void cleanupView(View view) { throw new UnsupportedOperationException("TODO"); }
}
