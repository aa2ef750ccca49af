// Stand-in for the maker's library info.androidx.library (UtilFileCmn): copies one file.
package info.androidx.library.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilFileCmn {

    /**
     * ファイルコピー (コピー元が無い時は何もしない。コピー先のフォルダは作る)
     *
     * @param from コピー元
     * @param to コピー先
     */
    public static void copyFile(String from, String to) {
        File in = new File(from);
        if (!in.exists()) {
            return;
        }
        File out = new File(to);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try {
            InputStream is = new FileInputStream(in);
            try {
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) > 0) {
                        os.write(buf, 0, len);
                    }
                } finally {
                    os.close();
                }
            } finally {
                is.close();
            }
        } catch (IOException e) {
            Log.e("UtilFileCmn", e.toString(), e);
        }
    }
}
