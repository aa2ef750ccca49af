package info.androidx.medicine2calenf.util;

public class UtilFile {
    public static boolean existsFile(String path) { throw new UnsupportedOperationException("TODO"); }
    public static boolean deleteFile(String path) { throw new UnsupportedOperationException("TODO"); }
}
