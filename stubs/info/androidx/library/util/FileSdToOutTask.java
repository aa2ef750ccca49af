package info.androidx.library.util;

import android.app.Activity;
import android.os.AsyncTask;

public class FileSdToOutTask extends AsyncTask<Void, Void, Boolean> {
    public FileSdToOutTask(Activity activity, String appName) { }
    @Override
    protected Boolean doInBackground(Void... params) { throw new UnsupportedOperationException("TODO"); }
}
