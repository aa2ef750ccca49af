package info.androidx.libraryads.util;

import android.app.Activity;
import android.os.AsyncTask;

public class AdsStatusTask extends AsyncTask<Void, Void, Boolean> {
    public AdsStatusTask(Activity activity, String free, Object funcApp) { }
    @Override
    protected Boolean doInBackground(Void... params) { throw new UnsupportedOperationException("TODO"); }
}
