// Stand-in for the maker's library info.androidx.library (FileSdToOutTask): copies the app folder out to shared storage (Documents/<appName>).
package info.androidx.library.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

public class FileSdToOutTask extends AsyncTask<Void, Void, Boolean> {

    /** アプリ名 (フォルダ名) */
    private String mAppName;

    public FileSdToOutTask(Activity activity, String appName) {
        mAppName = appName;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        copyDir(new File(Environment.getExternalStorageDirectory(), mAppName),
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), mAppName));
        return Boolean.TRUE;
    }

    /**
     * フォルダの中身を丸ごとコピー
     *
     * @param from
     * @param to
     */
    static void copyDir(File from, File to) {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            if (file.isDirectory()) {
                copyDir(file, new File(to, file.getName()));
            } else {
                UtilFileCmn.copyFile(file.getPath(), new File(to, file.getName()).getPath());
            }
        }
    }
}
