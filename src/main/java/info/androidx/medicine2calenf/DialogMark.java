package info.androidx.medicine2calenf;

import android.app.Dialog;
import android.content.Context;

public class DialogMark extends Dialog {
    public DialogMark(Context context, int position, int kubun) { super(context); throw new UnsupportedOperationException("TODO"); }
}
