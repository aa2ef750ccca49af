// Stand-in for the maker's ads library (AdsViewCmn): the paid build shows no ads; setAds only hides the "ads" place.
package info.androidx.libraryads.util;

import android.app.Activity;
import android.view.View;

public class AdsViewCmn {

    /** 広告の場所を隠す (有料版は広告なし) */
    public static void setAds(Activity activity, String free, Object funcApp) {
        View ads = activity.findViewById(activity.getResources().getIdentifier("ads", "id", activity.getPackageName()));
        ads.setVisibility(View.GONE);
    }

    /** 終了時の広告: 有料版は無し */
    public static void getEndViewsetAdsStatus(Activity activity, String free, Object funcApp, boolean openEnd) {
    }

    /** 広告の後始末: 有料版は無し */
    public static void execFinish(Activity activity) {
    }
}
