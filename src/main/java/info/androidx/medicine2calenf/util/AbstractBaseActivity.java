package info.androidx.medicine2calenf.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.TextView;

public abstract class AbstractBaseActivity extends Activity {
    protected Configuration mConfig;
    protected int mviewWidth;
    protected int mviewHeight;
    protected int intTotal;
    protected void setTextSize(TextView textView) { throw new UnsupportedOperationException("TODO"); }
}
