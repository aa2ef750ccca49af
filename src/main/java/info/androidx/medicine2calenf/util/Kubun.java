package info.androidx.medicine2calenf.util;

import android.view.animation.Animation;

public class Kubun {
    public static Animation inFromRight, outToLeft, inFromLeft, outToRight, inFromUp, outToUp, inFromButtom, outToButtom;
}
