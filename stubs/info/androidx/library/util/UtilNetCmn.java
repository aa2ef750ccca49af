package info.androidx.library.util;

import android.app.Activity;

public class UtilNetCmn {
    public static void mustBackupCmn(Activity activity, String dbName, String zipDir, String appDir, String appName, String packageName) { throw new UnsupportedOperationException("TODO"); }
    public static void netbackupCmn(Activity activity, String dbName, String zipDir, String appDir, String appName, String packageName) { throw new UnsupportedOperationException("TODO"); }
}
