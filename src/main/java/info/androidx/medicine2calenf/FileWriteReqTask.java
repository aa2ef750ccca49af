/*
 * Writes a text backup of the database on a background thread, in the line format FileReqTask
 * reads back. The parallel arrays TABLES, LOADFILES, BACKFILES and COLUMNS share one index per
 * table, so entry i of each must describe the same table. COLUMNS[i] decides both which columns
 * are written and which names are accepted on import. escape and unescape are the shared encoding
 * for values, and each run moves the current file of a table aside as its backup before writing a
 * fresh one.
 */
package info.androidx.medicine2calenf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import info.androidx.medicine2calenf.db.DatabaseOpenHelper;
import info.androidx.medicine2calenf.db.DayMemo;
import info.androidx.medicine2calenf.db.Dayevent;
import info.androidx.medicine2calenf.db.Holiday;
import info.androidx.medicine2calenf.db.Iconhistory;
import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.db.Todo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * エクスポート: 全テーブルを MainActivity.APPDIR のテキストファイルに書き出す
 *
 * 1行が1レコード、項目は「項目名=値」をタブで区切る (項目名は各テーブルクラスの COLUMN_*_NAME)。
 * 値の \ タブ 改行 は \\ \t \n \r にする。NULL の項目は書かない。
 * 前のファイルは *back.txt に残す。FileReqTask が読み戻す。
 */
public class FileWriteReqTask extends AsyncTask<Void, Void, Boolean> {

    /** 出力ファイル (祝日は MainActivity.LOADFILEHOLIDAY) */
    public static final String LOADFILEMEDICINE = MainActivity.APPDIR + "medicine.txt";
    /**
     * Backup files keep a single generation: each export deletes the old backup and renames the
     * current file onto it.
     */
    public static final String BACKFILEMEDICINE = MainActivity.APPDIR + "medicineback.txt";

    public static final String LOADFILETODO = MainActivity.APPDIR + "todo.txt";
    public static final String BACKFILETODO = MainActivity.APPDIR + "todoback.txt";

    public static final String LOADFILEDAYEVENT = MainActivity.APPDIR + "dayevent.txt";
    public static final String BACKFILEDAYEVENT = MainActivity.APPDIR + "dayeventback.txt";

    public static final String LOADFILEDAYMEMO = MainActivity.APPDIR + "daymemo.txt";
    public static final String BACKFILEDAYMEMO = MainActivity.APPDIR + "daymemoback.txt";

    public static final String LOADFILEICONHISTORY = MainActivity.APPDIR + "iconhistory.txt";
    public static final String BACKFILEICONHISTORY = MainActivity.APPDIR + "iconhistoryback.txt";

    /** medicine の項目 {列, 項目名} */
    static final String[][] COLUMNS_MEDICINE = {
            { Medicine.COLUMN_ID, Medicine.COLUMN_ID_NAME },
            { Medicine.COLUMN_TITLE, Medicine.COLUMN_TITLE_NAME },
            { Medicine.COLUMN_CONTENT, Medicine.COLUMN_CONTENT_NAME },
            { Medicine.COLUMN_HIDUKEFROM, Medicine.COLUMN_HIDUKEFROM_NAME },
            { Medicine.COLUMN_HIDUKETO, Medicine.COLUMN_HIDUKETO_NAME },
            { Medicine.COLUMN_SUN, Medicine.COLUMN_SUN_NAME },
            { Medicine.COLUMN_MON, Medicine.COLUMN_MON_NAME },
            { Medicine.COLUMN_TUE, Medicine.COLUMN_TUE_NAME },
            { Medicine.COLUMN_WED, Medicine.COLUMN_WED_NAME },
            { Medicine.COLUMN_THU, Medicine.COLUMN_THU_NAME },
            { Medicine.COLUMN_FRI, Medicine.COLUMN_FRI_NAME },
            { Medicine.COLUMN_SAT, Medicine.COLUMN_SAT_NAME },
            { Medicine.COLUMN_SORT, Medicine.COLUMN_SORT_NAME },
            { Medicine.COLUMN_ICON, Medicine.COLUMN_ICON_NAME },
            { Medicine.COLUMN_WEEK1, Medicine.COLUMN_WEEK1_NAME },
            { Medicine.COLUMN_WEEK2, Medicine.COLUMN_WEEK2_NAME },
            { Medicine.COLUMN_WEEK3, Medicine.COLUMN_WEEK3_NAME },
            { Medicine.COLUMN_WEEK4, Medicine.COLUMN_WEEK4_NAME },
            { Medicine.COLUMN_WEEK5, Medicine.COLUMN_WEEK5_NAME },
            { Medicine.COLUMN_WEEK6, Medicine.COLUMN_WEEK6_NAME },
            { Medicine.COLUMN_ALARMA, Medicine.COLUMN_ALARMA_NAME },
            { Medicine.COLUMN_ALARMB, Medicine.COLUMN_ALARMB_NAME },
            { Medicine.COLUMN_ALARMC, Medicine.COLUMN_ALARMC_NAME },
            { Medicine.COLUMN_ALARMD, Medicine.COLUMN_ALARMD_NAME },
            { Medicine.COLUMN_JIKANA, Medicine.COLUMN_JIKANA_NAME },
            { Medicine.COLUMN_JIKANB, Medicine.COLUMN_JIKANB_NAME },
            { Medicine.COLUMN_JIKANC, Medicine.COLUMN_JIKANC_NAME },
            { Medicine.COLUMN_JIKAND, Medicine.COLUMN_JIKAND_NAME },
            { Medicine.COLUMN_DAYA, Medicine.COLUMN_DAYA_NAME },
            { Medicine.COLUMN_DAYB, Medicine.COLUMN_DAYB_NAME },
            { Medicine.COLUMN_DAYC, Medicine.COLUMN_DAYC_NAME },
            { Medicine.COLUMN_DAYD, Medicine.COLUMN_DAYD_NAME },
            { Medicine.COLUMN_EATA, Medicine.COLUMN_EATA_NAME },
            { Medicine.COLUMN_TONPUKU, Medicine.COLUMN_TONPUKU_NAME },
            { Medicine.COLUMN_NITIGOTO2, Medicine.COLUMN_NITIGOTO2_NAME }
    };

    /** todo の項目 {列, 項目名} */
    static final String[][] COLUMNS_TODO = {
            { Todo.COLUMN_ID, Todo.COLUMN_ID_NAME },
            { Todo.COLUMN_IDMEDICINE, Todo.COLUMN_IDMEDICINE_NAME },
            { Todo.COLUMN_TITLE, Todo.COLUMN_TITLE_NAME },
            { Todo.COLUMN_CONTENT, Todo.COLUMN_CONTENT_NAME },
            { Todo.COLUMN_HIDUKE, Todo.COLUMN_HIDUKE_NAME },
            { Todo.COLUMN_CHECKA, Todo.COLUMN_CHECKA_NAME },
            { Todo.COLUMN_CHECKB, Todo.COLUMN_CHECKB_NAME },
            { Todo.COLUMN_CHECKC, Todo.COLUMN_CHECKC_NAME },
            { Todo.COLUMN_CHECKD, Todo.COLUMN_CHECKD_NAME },
            { Todo.COLUMN_JIKANA, Todo.COLUMN_JIKANA_NAME },
            { Todo.COLUMN_JIKANB, Todo.COLUMN_JIKANB_NAME },
            { Todo.COLUMN_JIKANC, Todo.COLUMN_JIKANC_NAME },
            { Todo.COLUMN_JIKAND, Todo.COLUMN_JIKAND_NAME },
            { Todo.COLUMN_COMMENTA, Todo.COLUMN_COMMENTA_NAME },
            { Todo.COLUMN_COMMENTB, Todo.COLUMN_COMMENTB_NAME },
            { Todo.COLUMN_COMMENTC, Todo.COLUMN_COMMENTC_NAME },
            { Todo.COLUMN_COMMENTD, Todo.COLUMN_COMMENTD_NAME },
            { Todo.COLUMN_TONPUKU, Todo.COLUMN_TONPUKU_NAME }
    };

    /** dayevent の項目 {列, 項目名} */
    static final String[][] COLUMNS_DAYEVENT = {
            { Dayevent.COLUMN_ID, Dayevent.COLUMN_ID_NAME },
            { Dayevent.COLUMN_TITLE, Dayevent.COLUMN_TITLE_NAME },
            { Dayevent.COLUMN_CONTENT, Dayevent.COLUMN_CONTENT_NAME },
            { Dayevent.COLUMN_HIDUKE, Dayevent.COLUMN_HIDUKE_NAME },
            { Dayevent.COLUMN_CHECK, Dayevent.COLUMN_CHECK_NAME },
            { Dayevent.COLUMN_BENTU, Dayevent.COLUMN_BENTU_NAME },
            { Dayevent.COLUMN_WEIGHT, Dayevent.COLUMN_WEIGHT_NAME },
            { Dayevent.COLUMN_EATING, Dayevent.COLUMN_EATING_NAME },
            { Dayevent.COLUMN_CONDITION, Dayevent.COLUMN_CONDITION_NAME },
            { Dayevent.COLUMN_TUWARI, Dayevent.COLUMN_TUWARI_NAME },
            { Dayevent.COLUMN_TAIDOU, Dayevent.COLUMN_TAIDOU_NAME },
            { Dayevent.COLUMN_ONAKAHARI, Dayevent.COLUMN_ONAKAHARI_NAME },
            { Dayevent.COLUMN_MUKUMI, Dayevent.COLUMN_MUKUMI_NAME },
            { Dayevent.COLUMN_EATRECODE, Dayevent.COLUMN_EATRECODE_NAME },
            { Dayevent.COLUMN_KEAT, Dayevent.COLUMN_KEAT_NAME },
            { Dayevent.COLUMN_KEAT2, Dayevent.COLUMN_KEAT2_NAME },
            { Dayevent.COLUMN_MEAT, Dayevent.COLUMN_MEAT_NAME },
            { Dayevent.COLUMN_LEAT, Dayevent.COLUMN_LEAT_NAME },
            { Dayevent.COLUMN_DEAT, Dayevent.COLUMN_DEAT_NAME },
            { Dayevent.COLUMN_SUNSCREENING, Dayevent.COLUMN_SUNSCREENING_NAME },
            { Dayevent.COLUMN_BUST, Dayevent.COLUMN_BUST_NAME },
            { Dayevent.COLUMN_NSUNSCREENING, Dayevent.COLUMN_NSUNSCREENING_NAME },
            { Dayevent.COLUMN_CONTENT2, Dayevent.COLUMN_CONTENT2_NAME },
            { Dayevent.COLUMN_KISYO, Dayevent.COLUMN_KISYO_NAME },
            { Dayevent.COLUMN_SYUSIN, Dayevent.COLUMN_SYUSIN_NAME },
            { Dayevent.COLUMN_BODYFATPER, Dayevent.COLUMN_BODYFATPER_NAME },
            { Dayevent.COLUMN_BODYFATPER2, Dayevent.COLUMN_BODYFATPER2_NAME },
            { Dayevent.COLUMN_WEIGHT2, Dayevent.COLUMN_WEIGHT2_NAME },
            { Dayevent.COLUMN_CALORIE, Dayevent.COLUMN_CALORIE_NAME },
            { Dayevent.COLUMN_CALORIE2, Dayevent.COLUMN_CALORIE2_NAME },
            { Dayevent.COLUMN_KATUATU1, Dayevent.COLUMN_KATUATU1_NAME },
            { Dayevent.COLUMN_KATUATU2, Dayevent.COLUMN_KATUATU2_NAME },
            { Dayevent.COLUMN_KATUATU21, Dayevent.COLUMN_KATUATU21_NAME },
            { Dayevent.COLUMN_KATUATU22, Dayevent.COLUMN_KATUATU22_NAME },
            { Dayevent.COLUMN_YOYAKUTIME, Dayevent.COLUMN_YOYAKUTIME_NAME },
            { Dayevent.COLUMN_TAION, Dayevent.COLUMN_TAION_NAME },
            { Dayevent.COLUMN_SLEEPINGTIME, Dayevent.COLUMN_SLEEPINGTIME_NAME },
            { Dayevent.COLUMN_DIALY, Dayevent.COLUMN_DIALY_NAME }
    };

    /** daymemo の項目 {列, 項目名} */
    static final String[][] COLUMNS_DAYMEMO = {
            { DayMemo.COLUMN_ID, DayMemo.COLUMN_ID_NAME },
            { DayMemo.COLUMN_TITLE, DayMemo.COLUMN_TITLE_NAME },
            { DayMemo.COLUMN_CONTENT, DayMemo.COLUMN_CONTENT_NAME },
            { DayMemo.COLUMN_HIDUKE, DayMemo.COLUMN_HIDUKE_NAME },
            { DayMemo.COLUMN_CHECK, DayMemo.COLUMN_CHECK_NAME },
            { DayMemo.COLUMN_MARKID, DayMemo.COLUMN_MARKID_NAME },
            { DayMemo.COLUMN_MARK, DayMemo.COLUMN_MARK_NAME },
            { DayMemo.COLUMN_MARK2ID, DayMemo.COLUMN_MARK2ID_NAME },
            { DayMemo.COLUMN_MARK2, DayMemo.COLUMN_MARK2_NAME }
    };

    /** holiday の項目 {列, 項目名} */
    static final String[][] COLUMNS_HOLIDAY = {
            { Holiday.COLUMN_ID, Holiday.COLUMN_ID_NAME },
            { Holiday.COLUMN_LOCALE, Holiday.COLUMN_LOCALE_NAME },
            { Holiday.COLUMN_CONTENT, Holiday.COLUMN_CONTENT_NAME },
            { Holiday.COLUMN_HIDUKE, Holiday.COLUMN_HIDUKE_NAME }
    };

    /** iconhistory の項目 {列, 項目名} */
    static final String[][] COLUMNS_ICONHISTORY = {
            { Iconhistory.COLUMN_ID, Iconhistory.COLUMN_ID_NAME },
            { Iconhistory.COLUMN_MARKID, Iconhistory.COLUMN_MARKID_NAME },
            { Iconhistory.COLUMN_HIDUKEI, Iconhistory.COLUMN_HIDUKEI_NAME }
    };
    /** テーブル・ファイル・項目 (同じ添字) */
    static final String[] TABLES = { Medicine.TABLE_NAME, Todo.TABLE_NAME, Dayevent.TABLE_NAME,
            DayMemo.TABLE_NAME, Holiday.TABLE_NAME, Iconhistory.TABLE_NAME };
    /**
     * Index 4 takes the holiday paths from MainActivity; the order must follow TABLES.
     */
    static final String[] LOADFILES = { LOADFILEMEDICINE, LOADFILETODO, LOADFILEDAYEVENT,
            LOADFILEDAYMEMO, MainActivity.LOADFILEHOLIDAY, LOADFILEICONHISTORY };
    static final String[] BACKFILES = { BACKFILEMEDICINE, BACKFILETODO, BACKFILEDAYEVENT,
            BACKFILEDAYMEMO, MainActivity.BACKFILEHOLIDAY, BACKFILEICONHISTORY };
    /**
     * A column left out of its array is neither exported nor restored.
     */
    static final String[][][] COLUMNS = { COLUMNS_MEDICINE, COLUMNS_TODO, COLUMNS_DAYEVENT,
            COLUMNS_DAYMEMO, COLUMNS_HOLIDAY, COLUMNS_ICONHISTORY };

    /** 呼出し元 */
    private MainActivity mActivity;

    /**
     * The activity serves as the Context for DatabaseOpenHelper.
     */
    public FileWriteReqTask(MainActivity activity) {
        mActivity = activity;
    }

    /**
     * Runs off the UI thread; returns false on any IOException and true once all files are
     * written.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        // One readable connection serves all tables and is closed in the outer finally.
        SQLiteDatabase db = new DatabaseOpenHelper(mActivity).getReadableDatabase();
        try {
            // If the folder cannot be made, the FileOutputStream below throws, which ends the task
            // with false.
            new File(MainActivity.APPDIR).mkdirs();

            // Tables are exported in TABLES order, each to its own file.
            for (int i = 0; i < TABLES.length; i++) {
                // 前のファイルを退避
                File file = new File(LOADFILES[i]);
                // Only an existing file is moved aside, so the first export creates no backup.
                if (file.exists()) {
                    File back = new File(BACKFILES[i]);
                    // Deleting the old backup first leaves the name free for renameTo.
                    back.delete();
                    file.renameTo(back);
                }

                // FileOutputStream creates the file, or truncates it if it is still there because
                // the rename did not happen.
                Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                // The writer closes in finally even if the query or a write throws.
                try {
                    // All columns, ordered by _id, so lines come out in ascending id order.
                    Cursor c = db.query(TABLES[i], null, null, null, null, null, "_id");
                    try {
                        // One line per row; a table with no rows leaves an empty file, which an
                        // import turns into an empty table.
                        while (c.moveToNext()) {
                            StringBuilder sb = new StringBuilder();
                            // Fields are written in COLUMNS order; getString gives numbers as text
                            // and null for SQL NULL, and FileReqTask stores them back as strings.
                            for (String[] column : COLUMNS[i]) {
                                String value = c.getString(c.getColumnIndex(column[0]));
                                // A NULL column is omitted, so on import it is left out of the
                                // insert.
                                if (value != null) {
                                    // Tabs go only between fields: no leading or trailing tab.
                                    if (sb.length() > 0) {
                                        sb.append('\t');
                                    }
                                    // Example: a field named x whose value is a, tab, b is written
                                    // as x=a\tb, with a literal backslash and t.
                                    sb.append(column[1]).append('=').append(escape(value));
                                }
                            }
                            // A row whose columns are all NULL becomes an empty line, which
                            // FileReqTask skips.
                            writer.write(sb.toString());
                            // Escaping removes raw \n and \r from values, so each record stays on
                            // exactly one line for readLine, which breaks at either.
                            writer.write("\n");
                        }
                    } finally {
                        c.close();
                    }
                } finally {
                    writer.close();
                }
            }
            // true only after every table has been written.
            return true;
        } catch (IOException e) {
            // A failure partway leaves earlier tables rewritten and the current file possibly cut
            // short; its backup still holds the previous export.
            Log.e("FileWriteReqTask", e.toString(), e);
            return false;
        } finally {
            db.close();
        }
    }

    /** 値のエスケープ */
    static String escape(String value) {
        // The backslash is doubled first; if it were replaced last, it would also double the
        // backslashes just added, turning a tab into \\t, which unescape reads back as backslash
        // plus t instead of a tab.
        return value.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
    }

    /** エスケープを戻す */
    static String unescape(String value) {
        // One pass left to right: after a backslash the next char is decoded, t, n and r to their
        // control chars and any other char, such as a second backslash, kept as it is. Example:
        // the text backslash, backslash, t decodes to backslash then t, not to a tab.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            // A lone backslash at the very end is kept unchanged.
            if (ch == '\\' && i + 1 < value.length()) {
                // Skips past the escaped char so it is not read a second time.
                i++;
                ch = value.charAt(i);
                if (ch == 't') {
                    ch = '\t';
                } else if (ch == 'n') {
                    ch = '\n';
                } else if (ch == 'r') {
                    ch = '\r';
                }
            }
            sb.append(ch);
        }
        return sb.toString();
    }
}
