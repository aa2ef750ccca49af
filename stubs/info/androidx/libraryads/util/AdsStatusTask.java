// Stand-in for the maker's ads library (AdsStatusTask): the paid build shows no ads, so there is no ads status to fetch.
package info.androidx.libraryads.util;

import android.app.Activity;
import android.os.AsyncTask;

public class AdsStatusTask extends AsyncTask<Void, Void, Boolean> {

    public AdsStatusTask(Activity activity, String free, Object funcApp) {
    }

    /** 有料版: 広告の状態は取りに行かない */
    @Override
    protected Boolean doInBackground(Void... params) {
        return Boolean.FALSE;
    }
}
