package info.androidx.medicine2calenf.util;

import android.content.Context;

public class UtilCipher {
    public static void backupBeforFile(Context context) { throw new UnsupportedOperationException("TODO"); }
    public static void prebackupFile(Context context) { throw new UnsupportedOperationException("TODO"); }
    public static void recoverBeforFile(Context context) { throw new UnsupportedOperationException("TODO"); }
    public static void recoverMorningFile(Context context) { throw new UnsupportedOperationException("TODO"); }
    public static void versionRecoverFile(Context context, int versionCode) { throw new UnsupportedOperationException("TODO"); }
}
