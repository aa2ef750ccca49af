/*
 * A ViewFlipper subclass whose only addition is the Context and AttributeSet constructor used when
 * inflating from layout XML.
 */
package info.androidx.medicine2calenf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class ViewFlipperExt extends ViewFlipper {
    public ViewFlipperExt(Context context, AttributeSet attrs) { super(context, attrs); }
}
