package info.androidx.library.date;

import android.content.Context;

public class Syukujitu {
    public static String getSyukuName(Context context, String hiduke) { throw new UnsupportedOperationException("TODO"); }
}
