package info.androidx.medicine2calenf.util;

import java.io.File;

/**
 * ファイル処理クラス
 */
public class UtilFile {

    /**
     * ファイルの有無
     *
     * @param path
     * @return ある時 true
     */
    public static boolean existsFile(String path) {
        return new File(path).exists();
    }

    /**
     * ファイル削除
     *
     * @param path
     * @return 削除した時 true
     */
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
