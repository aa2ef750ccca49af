/*
 * Backs up and restores the database by copying its file whole. Each kind of copy is named by
 * appending a suffix to the database file name. The backup methods copy the live file to those
 * names, and every restore goes through recoverFile. recoverFile first deletes SQLite's journal,
 * WAL and shared-memory side files, then copies the chosen file over the database.
 */
package info.androidx.medicine2calenf.util;

import android.content.Context;

import info.androidx.library.util.UtilFileCmn;
import info.androidx.medicine2calenf.MainActivity;
import info.androidx.medicine2calenf.db.DatabaseOpenHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * データベースのバックアップ・リカバリー (そのままのコピー)
 *
 * コピーはアプリ領域(getFilesDir)に置く。停止時とリストア前のコピーは
 * 再インストール後も使えるように MainActivity.APPDIR にも置く。
 */
public class UtilCipher {

    /** 停止時のコピー */
    private static final String BEF = "-BEF";

    /** リストア前のコピー */
    private static final String PREF = "-PREF";

    /** 当日最初のコピー */
    private static final String MORNING = "-MORNING";

    /** バージョン毎のコピー (後ろにバージョンコード) */
    private static final String VER = "-VER";

    /** データベースファイル */
    private static String getDbFile(Context context) {
        return context.getDatabasePath(DatabaseOpenHelper.DB_NAME).getPath();
    }

    /** アプリ領域のコピー */
    private static String getCopyFile(Context context, String kind) {
        // For example, kind "-BEF" gives <filesDir>/<DB_NAME>-BEF, and VER with versionCode 12
        // gives <DB_NAME>-VER12.
        return context.getFilesDir() + "/" + DatabaseOpenHelper.DB_NAME + kind;
    }

    /**
     * ファイルをデータベースに戻す
     *
     * @param context
     * @param from 戻すファイル
     */
    public static void recoverFile(Context context, String from) {
        // If the source is missing, the method returns without touching the database.
        if (!UtilFile.existsFile(from)) {
            return;
        }
        String db = getDbFile(context);
        // Removes SQLite's side files for the old database so that none of them is applied to the
        // copied-in file when it is next opened.
        UtilFile.deleteFile(db + "-journal");
        UtilFile.deleteFile(db + "-wal");
        UtilFile.deleteFile(db + "-shm");
        UtilFileCmn.copyFile(from, db);
    }

    /**
     * 停止時のバックアップ (当日最初の時は朝のコピーも作る)
     *
     * @param context
     */
    public static void backupBeforFile(Context context) {
        String db = getDbFile(context);
        UtilFileCmn.copyFile(db, getCopyFile(context, BEF));
        // APPDIR is joined directly to the file name, so it must already end with a separator.
        UtilFileCmn.copyFile(db, MainActivity.APPDIR + DatabaseOpenHelper.DB_NAME + BEF);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        File morning = new File(getCopyFile(context, MORNING));
        // Copies when no morning file exists or its last-modified day differs from today's, both
        // formatted as yyyyMMdd in the default time zone. This makes it the first stop-time backup
        // of each day.
        if (!morning.exists()
                || !sdf.format(new Date(morning.lastModified())).equals(sdf.format(new Date()))) {
            UtilFileCmn.copyFile(db, morning.getPath());
        }
    }

    /**
     * リストア前のバックアップ
     *
     * @param context
     */
    public static void prebackupFile(Context context) {
        String db = getDbFile(context);
        UtilFileCmn.copyFile(db, getCopyFile(context, PREF));
        UtilFileCmn.copyFile(db, MainActivity.APPDIR + DatabaseOpenHelper.DB_NAME + PREF);
    }

    /**
     * 停止時のコピーに戻す (アプリ領域に無い時は再インストール前の APPDIR のコピー)
     *
     * @param context
     */
    public static void recoverBeforFile(Context context) {
        String from = getCopyFile(context, BEF);
        if (!UtilFile.existsFile(from)) {
            // Falls back to the copy kept in APPDIR. If that is missing too, recoverFile does
            // nothing.
            from = MainActivity.APPDIR + DatabaseOpenHelper.DB_NAME + BEF;
        }
        recoverFile(context, from);
    }

    /**
     * 当日最初のコピーに戻す
     *
     * @param context
     */
    public static void recoverMorningFile(Context context) {
        recoverFile(context, getCopyFile(context, MORNING));
    }

    /**
     * バージョン毎のコピー (そのバージョンで最初に起動した時のデータベース)
     *
     * @param context
     * @param versionCode
     */
    public static void versionBackupFile(Context context, int versionCode) {
        String to = getCopyFile(context, VER + versionCode);
        // Only the first call for a given versionCode writes the copy. Later calls leave that
        // first snapshot in place.
        if (!UtilFile.existsFile(to)) {
            UtilFileCmn.copyFile(getDbFile(context), to);
        }
    }

    /**
     * バージョン毎のコピーに戻す
     *
     * @param context
     * @param versionCode
     */
    public static void versionRecoverFile(Context context, int versionCode) {
        recoverFile(context, getCopyFile(context, VER + versionCode));
    }
}
