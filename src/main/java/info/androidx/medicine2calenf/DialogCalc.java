package info.androidx.medicine2calenf;

import android.app.Dialog;
import android.content.Context;

public class DialogCalc extends Dialog {
    public DialogCalc(Context context, String value, int kubun, boolean b, String title) { super(context); throw new UnsupportedOperationException("TODO"); }
    public void setEmpty(boolean empty) { throw new UnsupportedOperationException("TODO"); }
}
