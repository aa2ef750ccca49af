package info.androidx.library.util;

import android.app.Activity;

public class ErrorReporter {
    public static void bugreport(Activity activity) { throw new UnsupportedOperationException("TODO"); }
}
