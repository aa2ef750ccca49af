// Stand-in for the maker's library info.androidx.library (FileSdFromOutTask): copies the app folder back from shared storage (Documents/<appName>).
package info.androidx.library.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

public class FileSdFromOutTask extends AsyncTask<Void, Void, Boolean> {

    /** アプリ名 (フォルダ名) */
    private String mAppName;

    public FileSdFromOutTask(Activity activity, String appName) {
        mAppName = appName;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        FileSdToOutTask.copyDir(
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), mAppName),
                new File(Environment.getExternalStorageDirectory(), mAppName));
        return Boolean.TRUE;
    }
}
