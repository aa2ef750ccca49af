package info.androidx.medicine2calenf.db;

import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * 服薬記録データ (todo テーブルの一行: 一つの薬の一日分)
 */
public class Todo implements Serializable {

    public static final String TABLE_NAME = "todo";

    public static final String COLUMN_ID = BaseColumns._ID;
    /**
     * Unlike the other _NAME constants, this value is not the same string as its column constant
     * ("calenid" against "_id"), so the two are not interchangeable.
     */
    public static final String COLUMN_ID_NAME = "calenid";
    public static final String COLUMN_IDMEDICINE = "idmedicine";
    public static final String COLUMN_IDMEDICINE_NAME = "idmedicine";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TITLE_NAME = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_CONTENT_NAME = "content";
    public static final String COLUMN_HIDUKE = "hiduke";
    public static final String COLUMN_HIDUKE_NAME = "hiduke";
    /**
     * The four slots a to d line up by letter with jikana to jikand and commenta to commentd.
     */
    public static final String COLUMN_CHECKA = "checka";
    public static final String COLUMN_CHECKA_NAME = "checka";
    public static final String COLUMN_CHECKB = "checkb";
    public static final String COLUMN_CHECKB_NAME = "checkb";
    public static final String COLUMN_CHECKC = "checkc";
    public static final String COLUMN_CHECKC_NAME = "checkc";
    public static final String COLUMN_CHECKD = "checkd";
    public static final String COLUMN_CHECKD_NAME = "checkd";
    public static final String COLUMN_JIKANA = "jikana";
    public static final String COLUMN_JIKANA_NAME = "jikana";
    public static final String COLUMN_JIKANB = "jikanb";
    public static final String COLUMN_JIKANB_NAME = "jikanb";
    public static final String COLUMN_JIKANC = "jikanc";
    public static final String COLUMN_JIKANC_NAME = "jikanc";
    public static final String COLUMN_JIKAND = "jikand";
    public static final String COLUMN_JIKAND_NAME = "jikand";
    public static final String COLUMN_COMMENTA = "commenta";
    public static final String COLUMN_COMMENTA_NAME = "commenta";
    public static final String COLUMN_COMMENTB = "commentb";
    public static final String COLUMN_COMMENTB_NAME = "commentb";
    public static final String COLUMN_COMMENTC = "commentc";
    public static final String COLUMN_COMMENTC_NAME = "commentc";
    public static final String COLUMN_COMMENTD = "commentd";
    public static final String COLUMN_COMMENTD_NAME = "commentd";
    public static final String COLUMN_TONPUKU = "tonpuku";
    public static final String COLUMN_TONPUKU_NAME = "tonpuku";

    private Long rowid = null;
    /** 薬ID (見出し行は負) */
    private Long idmedicine;
    /** 薬名 */
    private String title = null;
    /** メモ */
    private String content = null;
    /** 日付 yyyy-MM-dd */
    private String hiduke = null;
    /** 服用状態 "", "1", "2", "3" */
    private String checka = null;
    /** 服用状態 "", "1", "2", "3" */
    private String checkb = null;
    /** 服用状態 "", "1", "2", "3" */
    private String checkc = null;
    /** 服用状態 "", "1", "2", "3" */
    private String checkd = null;
    /** 服用時刻 HH:mm */
    private String jikana = null;
    /** 服用時刻 HH:mm */
    private String jikanb = null;
    /** 服用時刻 HH:mm */
    private String jikanc = null;
    /** 服用時刻 HH:mm */
    private String jikand = null;
    /** メモ */
    private String commenta = null;
    /** メモ */
    private String commentb = null;
    /** メモ */
    private String commentc = null;
    /** メモ */
    private String commentd = null;
    /** 頓服 "Y" or "" */
    private String tonpuku = null;
    /** 薬データ (保存しない) */
    private Medicine medicine = null;
    /** 一覧の行が表す服用枠 "Y" or "" (保存しない) */
    private String exchecka = null;
    private String excheckb = null;
    private String excheckc = null;
    private String excheckd = null;

    /**
     * After construction, all strings are "" and idmedicine is -1. rowid and medicine stay null.
     */
    public Todo() {
        ini();
    }

    /**
     * Resets every string and idmedicine but leaves rowid and medicine alone. Calling ini on a
     * loaded record and then saving it updates the same row with blank values instead of inserting
     * a new one.
     */
    public void ini() {
        title = "";
        content = "";
        hiduke = "";
        checka = "";
        checkb = "";
        checkc = "";
        checkd = "";
        jikana = "";
        jikanb = "";
        jikanc = "";
        jikand = "";
        commenta = "";
        commentb = "";
        commentc = "";
        commentd = "";
        tonpuku = "";
        idmedicine = -1L;
        exchecka = "";
        excheckb = "";
        excheckc = "";
        excheckd = "";
    }

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public Long getIdmedicine() {
        return idmedicine;
    }

    public void setIdmedicine(Long idmedicine) {
        this.idmedicine = idmedicine;
    }

    /**
     * Every string getter follows this pattern: the first read of a null field replaces it with ""
     * and stores it, so a getter can change the object's state. getRecord may set nulls from NULL
     * columns, and reads through these getters hide that.
     */
    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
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

    public String getChecka() {
        if (checka == null) {
            checka = "";
        }
        return checka;
    }

    public void setChecka(String checka) {
        this.checka = checka;
    }

    public String getCheckb() {
        if (checkb == null) {
            checkb = "";
        }
        return checkb;
    }

    public void setCheckb(String checkb) {
        this.checkb = checkb;
    }

    public String getCheckc() {
        if (checkc == null) {
            checkc = "";
        }
        return checkc;
    }

    public void setCheckc(String checkc) {
        this.checkc = checkc;
    }

    public String getCheckd() {
        if (checkd == null) {
            checkd = "";
        }
        return checkd;
    }

    public void setCheckd(String checkd) {
        this.checkd = checkd;
    }

    public String getJikana() {
        if (jikana == null) {
            jikana = "";
        }
        return jikana;
    }

    public void setJikana(String jikana) {
        this.jikana = jikana;
    }

    public String getJikanb() {
        if (jikanb == null) {
            jikanb = "";
        }
        return jikanb;
    }

    public void setJikanb(String jikanb) {
        this.jikanb = jikanb;
    }

    public String getJikanc() {
        if (jikanc == null) {
            jikanc = "";
        }
        return jikanc;
    }

    public void setJikanc(String jikanc) {
        this.jikanc = jikanc;
    }

    public String getJikand() {
        if (jikand == null) {
            jikand = "";
        }
        return jikand;
    }

    public void setJikand(String jikand) {
        this.jikand = jikand;
    }

    public String getCommenta() {
        if (commenta == null) {
            commenta = "";
        }
        return commenta;
    }

    public void setCommenta(String commenta) {
        this.commenta = commenta;
    }

    public String getCommentb() {
        if (commentb == null) {
            commentb = "";
        }
        return commentb;
    }

    public void setCommentb(String commentb) {
        this.commentb = commentb;
    }

    public String getCommentc() {
        if (commentc == null) {
            commentc = "";
        }
        return commentc;
    }

    public void setCommentc(String commentc) {
        this.commentc = commentc;
    }

    public String getCommentd() {
        if (commentd == null) {
            commentd = "";
        }
        return commentd;
    }

    public void setCommentd(String commentd) {
        this.commentd = commentd;
    }

    public String getTonpuku() {
        if (tonpuku == null) {
            tonpuku = "";
        }
        return tonpuku;
    }

    public void setTonpuku(String tonpuku) {
        this.tonpuku = tonpuku;
    }

    public Medicine getMedicine() {
        return medicine;
    }

    public void setMedicine(Medicine medicine) {
        this.medicine = medicine;
    }

    /**
     * Like every getter for the non-persisted fields, this defaults null to "" just as the column
     * getters do.
     */
    public String getExchecka() {
        if (exchecka == null) {
            exchecka = "";
        }
        return exchecka;
    }

    public void setExchecka(String exchecka) {
        this.exchecka = exchecka;
    }

    public String getExcheckb() {
        if (excheckb == null) {
            excheckb = "";
        }
        return excheckb;
    }

    public void setExcheckb(String excheckb) {
        this.excheckb = excheckb;
    }

    public String getExcheckc() {
        if (excheckc == null) {
            excheckc = "";
        }
        return excheckc;
    }

    public void setExcheckc(String excheckc) {
        this.excheckc = excheckc;
    }

    public String getExcheckd() {
        if (excheckd == null) {
            excheckd = "";
        }
        return excheckd;
    }

    public void setExcheckd(String excheckd) {
        this.excheckd = excheckd;
    }
}
