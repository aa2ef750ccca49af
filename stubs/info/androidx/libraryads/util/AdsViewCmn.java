package info.androidx.libraryads.util;

import android.app.Activity;

public class AdsViewCmn {
    public static void setAds(Activity activity, String free, Object funcApp) { throw new UnsupportedOperationException("TODO"); }
    public static void getEndViewsetAdsStatus(Activity activity, String free, Object funcApp, boolean openEnd) { throw new UnsupportedOperationException("TODO"); }
    public static void execFinish(Activity activity) { throw new UnsupportedOperationException("TODO"); }
}
