package info.androidx.library.util;

import android.app.Activity;
import android.os.AsyncTask;

public class FileSdFromOutTask extends AsyncTask<Void, Void, Boolean> {
    public FileSdFromOutTask(Activity activity, String appName) { }
    @Override
    protected Boolean doInBackground(Void... params) { throw new UnsupportedOperationException("TODO"); }
}
