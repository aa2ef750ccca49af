/*
 * Restores the database from a zip backup in the background, then redraws the calendar on the UI
 * thread. doInBackground looks for the zip entry named exactly DatabaseOpenHelper.DB_NAME and
 * copies it to a work file in the app's files directory. Only when that entry was found does it
 * pass the file to UtilCipher, after a pre-restore backup. onPostExecute calls MainActivity.init
 * only for a true result, so a missing entry or an I/O error leaves the screen as it was.
 */
package info.androidx.medicine2calenf;

import android.os.AsyncTask;
import android.util.Log;

import info.androidx.medicine2calenf.db.DatabaseOpenHelper;
import info.androidx.medicine2calenf.util.UtilCipher;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * バックアップ zip (UtilNetCmn.netbackupCmn で作ったもの) からデータベースを戻し、カレンダーを表示し直す
 */
public class NetRecoverTask extends AsyncTask<Void, Void, Boolean> {

    /** 呼出し元 */
    private MainActivity mActivity;

    /** バックアップファイル */
    private String mFile;

    public NetRecoverTask(MainActivity activity, String file) {
        mActivity = activity;
        mFile = file;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // 作業ファイルに展開してから戻す
        String work = mActivity.getFilesDir() + "/" + DatabaseOpenHelper.DB_NAME + "-NET";
        boolean found = false;
        try {
            ZipInputStream zis = new ZipInputStream(new FileInputStream(mFile));
            try {
                ZipEntry entry;
                // The found flag ends the scan after the first matching entry; entries before it
                // are skipped without being read.
                while (!found && (entry = zis.getNextEntry()) != null) {
                    if (entry.getName().equals(DatabaseOpenHelper.DB_NAME)) {
                        OutputStream os = new FileOutputStream(work);
                        try {
                            byte[] buf = new byte[8192];
                            int len;
                            // read returns -1 at the end of the current entry, not of the whole
                            // zip, so only this entry's bytes are copied.
                            while ((len = zis.read(buf)) > 0) {
                                os.write(buf, 0, len);
                            }
                        } finally {
                            os.close();
                        }
                        found = true;
                    }
                }
            } finally {
                zis.close();
            }
        } catch (IOException e) {
            Log.e("NetRecoverTask", e.toString(), e);
            // A failure while reading the zip or writing the work file returns before UtilCipher
            // is reached, so the database is not touched.
            return false;
        }
        if (found) {
            // リストア前にバックアップ
            UtilCipher.prebackupFile(mActivity);
            UtilCipher.recoverFile(mActivity, work);
        }
        // False when the zip opened but held no entry with the database name.
        return found;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            // カレンダー再表示
            mActivity.init();
        }
    }
}
