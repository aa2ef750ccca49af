/*
 * Base activity that records the screen configuration and pixel size during onCreate and derives a
 * text size from them. Subclasses must let super.onCreate run before calling setTextSize, because
 * that method reads the fields set there.
 */
package info.androidx.medicine2calenf.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 画面の大きさを持つ基底Activity
 */
public abstract class AbstractBaseActivity extends Activity {
    /** 画面の構成(向き) */
    protected Configuration mConfig;
    /** 画面の幅(px) */
    protected int mviewWidth;
    /** 画面の高さ(px) */
    protected int mviewHeight;
    /** 幅+高さ(px) 560=QVGA 800=HVGA */
    protected int intTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = getResources().getConfiguration();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mviewWidth = metrics.widthPixels;
        mviewHeight = metrics.heightPixels;
        // Width plus height in pixels, for example 240 + 320 = 560. Rotating the screen swaps
        // width and height but leaves the sum unchanged.
        intTotal = mviewWidth + mviewHeight;
    }

    /** 画面の大きさに合わせた文字サイズ */
    protected void setTextSize(TextView textView) {
        float size;
        // Thresholds are checked from smallest up. For example, 480x800 gives 1280, which is above
        // 800, so the choice depends on smallestScreenWidthDp: 20sp if it is at least 600,
        // otherwise 16sp.
        if (intTotal <= 560) {
            size = 12;
        } else if (intTotal <= 800) {
            size = 14;
        } else if (mConfig.smallestScreenWidthDp >= 600) {
            size = 20;
        } else {
            size = 16;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
