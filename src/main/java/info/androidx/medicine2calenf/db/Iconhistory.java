/*
 * Holds one row of the iconhistory table: a row id, a markid string and a numeric hidukei, with
 * constants giving the table and column names.
 */
package info.androidx.medicine2calenf.db;

import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * アイコン履歴データ
 */
public class Iconhistory implements Serializable{

    public static final String TABLE_NAME = "iconhistory";

    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_ID_NAME = "calenid";

    public static final String COLUMN_MARKID = "markid";
    public static final String COLUMN_MARKID_NAME = "markid";

    public static final String COLUMN_HIDUKEI = "hidukei";
    public static final String COLUMN_HIDUKEI_NAME = "datei";


    private Long rowid = null;
    private String markid = null;
    /**
     * -1 is the default for hidukei: ini sets it, and getHidukei returns it in place of null.
     */
    private Long hidukei = -1l;

    public Iconhistory(){
        ini();
    }

    public void ini(){
        markid="";
        hidukei=-1l;
    }

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public String getMarkid() {
        if (markid == null) {
            markid = "";
        }
        return markid;
    }
    public void setMarkid(String markid) {
        this.markid = markid;
    }

    /**
     * Returns a primitive long, so a null field is first replaced by -1 to avoid a
     * NullPointerException on unboxing.
     */
    public long getHidukei() {
        if (hidukei == null) {
            hidukei = -1l;
        }
        return hidukei;
    }
    public void setHidukei(Long hidukei) {
        this.hidukei = hidukei;
    }

    /**
     * Concatenates without a separator: markid "m3" and hidukei 5 give "m35".
     */
    public String toString(){
        return this.getMarkid() +String.valueOf(this.getHidukei());
    }
}
