/*
 * Restores a backup on a background thread. For each index i, the file LOADFILES[i] is parsed line
 * by line into rows of TABLES[i], with field names mapped to columns through COLUMNS[i] and values
 * passed through unescape. Each table is replaced inside its own transaction, and onPostExecute
 * then reloads the calendar through MainActivity.init.
 */
package info.androidx.medicine2calenf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import info.androidx.medicine2calenf.db.DatabaseOpenHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * インポート: FileWriteReqTask が書き出したファイルを読み、テーブルをその内容に置き換える
 * (ファイルの無いテーブルはそのまま)。終わったらカレンダーを表示し直す。
 */
public class FileReqTask extends AsyncTask<Void, Void, Boolean> {

    /** 呼出し元 */
    private MainActivity mActivity;

    public FileReqTask(MainActivity activity) {
        mActivity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        SQLiteDatabase db = new DatabaseOpenHelper(mActivity).getWritableDatabase();
        try {
            for (int i = 0; i < FileWriteReqTask.TABLES.length; i++) {
                File file = new File(FileWriteReqTask.LOADFILES[i]);
                // A missing file leaves its table untouched rather than emptied.
                if (!file.exists()) {
                    continue;
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                // Each table commits on its own: an IOException while reading rolls back this
                // table's delete, but tables already done stay imported.
                db.beginTransaction();
                try {
                    db.delete(FileWriteReqTask.TABLES[i], null, null);

                    String line;
                    while ((line = reader.readLine()) != null) {
                        ContentValues values = new ContentValues();
                        for (String field : line.split("\t")) {
                            int pos = field.indexOf('=');
                            // A field is split at the first '=', so a value may contain '=':
                            // "x=a=b" gives name x and value "a=b". Names not in COLUMNS[i] and
                            // fields without '=' are dropped.
                            String column = pos < 0 ? null : getColumn(FileWriteReqTask.COLUMNS[i], field.substring(0, pos));
                            if (column != null) {
                                values.put(column, FileWriteReqTask.unescape(field.substring(pos + 1)));
                            }
                        }
                        // A blank line yields no fields and inserts nothing.
                        if (values.size() > 0) {
                            db.insert(FileWriteReqTask.TABLES[i], null, values);
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    reader.close();
                }
            }
            return true;
        } catch (IOException e) {
            Log.e("FileReqTask", e.toString(), e);
            return false;
        } finally {
            db.close();
        }
    }

    /** 項目名から列名 (無い時 null) */
    private String getColumn(String[][] columns, String name) {
        for (String[] column : columns) {
            // column[1] is the name used in the file, column[0] the database column; the first
            // match wins.
            if (column[1].equals(name)) {
                return column[0];
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // カレンダー再表示
        mActivity.init();
    }
}
