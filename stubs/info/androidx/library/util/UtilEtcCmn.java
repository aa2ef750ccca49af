package info.androidx.library.util;

import android.app.Activity;

public class UtilEtcCmn {
    public static void checkPermission(Activity activity) { throw new UnsupportedOperationException("TODO"); }
    public static void checkPowerPermission(Activity activity) { throw new UnsupportedOperationException("TODO"); }
}
