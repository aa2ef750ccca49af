// Stand-in for the maker's library info.androidx.library (ErrorReporter): keeps an uncaught exception's report in a file.
package info.androidx.library.util;

import android.app.Activity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class ErrorReporter implements Thread.UncaughtExceptionHandler {

    /** 元のハンドラ */
    private final Thread.UncaughtExceptionHandler mDefault;

    /** レポートファイル */
    private final File mFile;

    private ErrorReporter(Thread.UncaughtExceptionHandler handler, File file) {
        mDefault = handler;
        mFile = file;
    }

    /**
     * 落ちた時のレポートを files/bugreport.txt に残すようにする
     *
     * @param activity
     */
    public static void bugreport(Activity activity) {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(handler instanceof ErrorReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new ErrorReporter(handler, new File(activity.getFilesDir(), "bugreport.txt")));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            PrintWriter pw = new PrintWriter(new FileWriter(mFile, true));
            try {
                pw.println(new Date() + " " + thread.getName());
                ex.printStackTrace(pw);
            } finally {
                pw.close();
            }
        } catch (IOException e) {
            // 書けない時は残さない
        }
        if (mDefault != null) {
            mDefault.uncaughtException(thread, ex);
        }
    }
}
