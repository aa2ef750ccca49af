package info.androidx.medicine2calenf.util;

import android.content.Context;

public class RecodeDateTime {
    public static void setFormat(Context context) { throw new UnsupportedOperationException("TODO"); }
    public static String toStaticStringNotime(long millis) { throw new UnsupportedOperationException("TODO"); }
}
