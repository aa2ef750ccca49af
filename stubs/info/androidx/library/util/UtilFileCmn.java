package info.androidx.library.util;

public class UtilFileCmn {
    public static void copyFile(String from, String to) { throw new UnsupportedOperationException("TODO"); }
}
