// Stand-in for the maker's library info.androidx.library (UtilNetCmn): zips the database to send it by mail, and keeps one zip a day.
package info.androidx.library.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UtilNetCmn {

    /**
     * 自動バックアップ: appDir に1日1つ (appName_yyyyMMdd.zip) データベースの zip を残す
     */
    public static void mustBackupCmn(Activity activity, String dbName, String zipDir, String appDir, String appName, String packageName) {
        String zip = appDir + appName + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".zip";
        if (!new File(zip).exists()) {
            makeZip(activity, dbName, zip);
        }
    }

    /**
     * メールでバックアップ: zipDir にデータベースの zip (appName.zip) を作り ACTION_SEND で渡す
     */
    public static void netbackupCmn(Activity activity, String dbName, String zipDir, String appDir, String appName, String packageName) {
        String zip = zipDir + appName + ".zip";
        if (!makeZip(activity, dbName, zip)) {
            return;
        }

        // FileProvider で渡せる files/work にコピー
        File file = new File(activity.getFilesDir() + "/work", appName + ".zip");
        UtilFileCmn.copyFile(zip, file.getPath());
        Uri uri = FileProvider.getUriForFile(activity, packageName + ".fileprovider", file);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /** データベースファイルを zip にする (中のファイル名は dbName) */
    private static boolean makeZip(Activity activity, String dbName, String zip) {
        try {
            new File(zip).getParentFile().mkdirs();
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
            try {
                zos.putNextEntry(new ZipEntry(dbName));
                InputStream is = new FileInputStream(activity.getDatabasePath(dbName));
                try {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) > 0) {
                        zos.write(buf, 0, len);
                    }
                } finally {
                    is.close();
                }
                zos.closeEntry();
            } finally {
                zos.close();
            }
            return true;
        } catch (IOException e) {
            Log.e("UtilNetCmn", e.toString(), e);
            return false;
        }
    }
}
