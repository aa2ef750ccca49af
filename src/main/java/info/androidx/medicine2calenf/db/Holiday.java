/*
 * Holds one row of the holiday table: a row id plus locale, content and hiduke strings, with
 * constants giving the table and column names that HolidayDao uses.
 */
package info.androidx.medicine2calenf.db;

import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * 祝日データ
 */
public class Holiday implements Serializable{

    public static final String TABLE_NAME = "holiday";


    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_ID_NAME = "calenid";

    public static final String COLUMN_LOCALE = "locale";
    public static final String COLUMN_LOCALE_NAME = "locale";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_CONTENT_NAME = "content";

    public static final String COLUMN_HIDUKE = "hiduke";
    public static final String COLUMN_HIDUKE_NAME = "date";

    /**
     * A null row id means the record has not been stored yet. HolidayDao.save inserts such a
     * record and updates one that has an id.
     */
    private Long rowid = null;
    private String locale = null;
    private String content = null;
    private String hiduke = null;

    public Holiday(){
        ini();
    }

    /**
     * Resets the three text fields to empty strings and leaves the row id unchanged.
     */
    public void ini(){
        locale="";
        content="";
        hiduke="";
    }

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getContent() {
        // getContent and getHiduke replace a stored null with an empty string when read, so they
        // never return null; getLocale has no such guard.
        if (content == null) {
            content = "";
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHiduke() {
        if (hiduke == null) {
            hiduke = "";
        }
        return hiduke;
    }
    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;
    }

    /**
     * Joins the fields without separators: locale "ja", content "A" and hiduke "0101" give
     * "jaA0101".
     */
    public String toString(){
        return this.getLocale() +this.getContent() +this.getHiduke();
    }
}
