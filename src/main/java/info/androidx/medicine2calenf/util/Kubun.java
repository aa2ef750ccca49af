/*
 * Builds eight slide animations once, as shared static fields, for moving views in and out from
 * each of the four sides. All of them share the same duration and an accelerating curve.
 */
package info.androidx.medicine2calenf.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * カレンダー切替のアニメーション
 */
public class Kubun {
    /** アニメーション時間(ms) */
    private static final int DURATION = 300;

    /**
     * Values are fractions of the parent's size. 1.0f is one full parent width, so inFromRight
     * starts one width to the right and ends in place. Each field is a single static instance
     * shared by every view that uses it.
     */
    public static Animation inFromRight = slide(1.0f, 0.0f, 0.0f, 0.0f);
    public static Animation outToLeft = slide(0.0f, -1.0f, 0.0f, 0.0f);
    public static Animation inFromLeft = slide(-1.0f, 0.0f, 0.0f, 0.0f);
    public static Animation outToRight = slide(0.0f, 1.0f, 0.0f, 0.0f);
    public static Animation inFromUp = slide(0.0f, 0.0f, -1.0f, 0.0f);
    public static Animation outToUp = slide(0.0f, 0.0f, 0.0f, -1.0f);
    public static Animation inFromButtom = slide(0.0f, 0.0f, 1.0f, 0.0f);
    public static Animation outToButtom = slide(0.0f, 0.0f, 0.0f, 1.0f);

    /** 親の大きさに対する割合で移動 */
    private static Animation slide(float fromX, float toX, float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(DURATION);
        // AccelerateInterpolator starts slowly and speeds up over the 300 ms.
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }
}
