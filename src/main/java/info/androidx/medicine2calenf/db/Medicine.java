/*
 * Carries one medicine row as a Serializable bean. It holds the schedule (period, weekdays, weeks
 * of the month, day interval), four dose slots each with a time, an alarm flag and a taken flag,
 * and display data such as title, icon and sort order. The static constants give the table and
 * column names. The constructor calls ini, so every String field starts as "" and sort as 0. Each
 * String getter also turns a null back into "", so no String getter ever returns null.
 */
package info.androidx.medicine2calenf.db;

import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * 薬データ (medicine テーブルの一行)
 */
public class Medicine implements Serializable {

    /**
     * Table name, used together with the COLUMN_ constants below.
     */
    public static final String TABLE_NAME = "medicine";

    /**
     * BaseColumns._ID is the standard "_id" column name that Android cursors and list adapters
     * expect.
     */
    public static final String COLUMN_ID = BaseColumns._ID;
    /**
     * Every other _NAME constant repeats its column string, but the id's _NAME is "calenid" while
     * its column is "_id".
     */
    public static final String COLUMN_ID_NAME = "calenid";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TITLE_NAME = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_CONTENT_NAME = "content";
    public static final String COLUMN_HIDUKEFROM = "hidukefrom";
    public static final String COLUMN_HIDUKEFROM_NAME = "hidukefrom";
    public static final String COLUMN_HIDUKETO = "hiduketo";
    public static final String COLUMN_HIDUKETO_NAME = "hiduketo";
    /**
     * The seven weekday flag columns run from Sunday to Saturday, the same order as
     * Calendar.DAY_OF_WEEK values 1 to 7.
     */
    public static final String COLUMN_SUN = "sun";
    public static final String COLUMN_SUN_NAME = "sun";
    public static final String COLUMN_MON = "mon";
    public static final String COLUMN_MON_NAME = "mon";
    public static final String COLUMN_TUE = "tue";
    public static final String COLUMN_TUE_NAME = "tue";
    public static final String COLUMN_WED = "wed";
    public static final String COLUMN_WED_NAME = "wed";
    public static final String COLUMN_THU = "thu";
    public static final String COLUMN_THU_NAME = "thu";
    public static final String COLUMN_FRI = "fri";
    public static final String COLUMN_FRI_NAME = "fri";
    public static final String COLUMN_SAT = "sat";
    public static final String COLUMN_SAT_NAME = "sat";
    /**
     * The column is named "sortno", while the field and its accessors use sort.
     */
    public static final String COLUMN_SORT = "sortno";
    public static final String COLUMN_SORT_NAME = "sortno";
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_ICON_NAME = "icon";
    /**
     * Six week flags are needed because a month can touch six weeks; for example, a 31-day month
     * that starts on a Saturday covers parts of six Sunday-to-Saturday weeks.
     */
    public static final String COLUMN_WEEK1 = "week1";
    public static final String COLUMN_WEEK1_NAME = "week1";
    public static final String COLUMN_WEEK2 = "week2";
    public static final String COLUMN_WEEK2_NAME = "week2";
    public static final String COLUMN_WEEK3 = "week3";
    public static final String COLUMN_WEEK3_NAME = "week3";
    public static final String COLUMN_WEEK4 = "week4";
    public static final String COLUMN_WEEK4_NAME = "week4";
    public static final String COLUMN_WEEK5 = "week5";
    public static final String COLUMN_WEEK5_NAME = "week5";
    public static final String COLUMN_WEEK6 = "week6";
    public static final String COLUMN_WEEK6_NAME = "week6";
    /**
     * The letters a to d pair across the alarm, jikan and day columns, so alarma, jikana and daya
     * belong to the same dose slot.
     */
    public static final String COLUMN_ALARMA = "alarma";
    public static final String COLUMN_ALARMA_NAME = "alarma";
    public static final String COLUMN_ALARMB = "alarmb";
    public static final String COLUMN_ALARMB_NAME = "alarmb";
    public static final String COLUMN_ALARMC = "alarmc";
    public static final String COLUMN_ALARMC_NAME = "alarmc";
    public static final String COLUMN_ALARMD = "alarmd";
    public static final String COLUMN_ALARMD_NAME = "alarmd";
    public static final String COLUMN_JIKANA = "jikana";
    public static final String COLUMN_JIKANA_NAME = "jikana";
    public static final String COLUMN_JIKANB = "jikanb";
    public static final String COLUMN_JIKANB_NAME = "jikanb";
    public static final String COLUMN_JIKANC = "jikanc";
    public static final String COLUMN_JIKANC_NAME = "jikanc";
    public static final String COLUMN_JIKAND = "jikand";
    public static final String COLUMN_JIKAND_NAME = "jikand";
    public static final String COLUMN_DAYA = "daya";
    public static final String COLUMN_DAYA_NAME = "daya";
    public static final String COLUMN_DAYB = "dayb";
    public static final String COLUMN_DAYB_NAME = "dayb";
    public static final String COLUMN_DAYC = "dayc";
    public static final String COLUMN_DAYC_NAME = "dayc";
    public static final String COLUMN_DAYD = "dayd";
    public static final String COLUMN_DAYD_NAME = "dayd";
    public static final String COLUMN_EATA = "eata";
    public static final String COLUMN_EATA_NAME = "eata";
    public static final String COLUMN_TONPUKU = "tonpuku";
    public static final String COLUMN_TONPUKU_NAME = "tonpuku";
    public static final String COLUMN_NITIGOTO2 = "nitigoto2";
    public static final String COLUMN_NITIGOTO2_NAME = "nitigoto2";

    /**
     * Starts null, and ini does not touch it, so calling ini on a loaded record keeps its id.
     */
    private Long rowid = null;
    /** 薬名 */
    private String title = null;
    /** メモ */
    private String content = null;
    /** 期間 開始 yyyy-MM-dd */
    private String hidukeFrom = null;
    /** 期間 終了 yyyy-MM-dd、空は終了なし */
    private String hidukeTo = null;
    /** 日曜日 "Y" or "" */
    private String sun = null;
    /** 月曜日 "Y" or "" */
    private String mon = null;
    /** 火曜日 "Y" or "" */
    private String tue = null;
    /** 水曜日 "Y" or "" */
    private String wed = null;
    /** 木曜日 "Y" or "" */
    private String thu = null;
    /** 金曜日 "Y" or "" */
    private String fri = null;
    /** 土曜日 "Y" or "" */
    private String sat = null;
    /** 並び順 */
    private int sort;
    /** アイコン drawable名 */
    private String icon = null;
    /** 第1週 "Y" or "" */
    private String week1 = null;
    /** 第2週 "Y" or "" */
    private String week2 = null;
    /** 第3週 "Y" or "" */
    private String week3 = null;
    /** 第4週 "Y" or "" */
    private String week4 = null;
    /** 第5週 "Y" or "" */
    private String week5 = null;
    /** 第6週 "Y" or "" */
    private String week6 = null;
    /** 朝 アラーム "Y" or "" */
    private String alarma = null;
    /** 昼 アラーム "Y" or "" */
    private String alarmb = null;
    /** 夜 アラーム "Y" or "" */
    private String alarmc = null;
    /** 寝る前 アラーム "Y" or "" */
    private String alarmd = null;
    /** 朝 時刻 HH:mm */
    private String jikana = null;
    /** 昼 時刻 HH:mm */
    private String jikanb = null;
    /** 夜 時刻 HH:mm */
    private String jikanc = null;
    /** 寝る前 時刻 HH:mm */
    private String jikand = null;
    /** 朝 服用 "Y" or "" */
    private String daya = null;
    /** 昼 服用 "Y" or "" */
    private String dayb = null;
    /** 夜 服用 "Y" or "" */
    private String dayc = null;
    /** 寝る前 服用 "Y" or "" */
    private String dayd = null;
    /** 食前/食後/食間 */
    private String eata = null;
    /** 頓服 "Y" or "" */
    private String tonpuku = null;
    /** 日毎 間隔日数、"0"は毎日 */
    private String nitigoto2 = null;

    /**
     * Runs ini so a new bean holds "" and 0 instead of the null initialisers on the fields.
     */
    public Medicine() {
        ini();
    }

    /**
     * Resets every field except rowid: "" for each String and 0 for sort. Calling it on an
     * existing record clears its data but keeps its id.
     */
    public void ini() {
        title = "";
        content = "";
        hidukeFrom = "";
        hidukeTo = "";
        sun = "";
        mon = "";
        tue = "";
        wed = "";
        thu = "";
        fri = "";
        sat = "";
        icon = "";
        week1 = "";
        week2 = "";
        week3 = "";
        week4 = "";
        week5 = "";
        week6 = "";
        alarma = "";
        alarmb = "";
        alarmc = "";
        alarmd = "";
        jikana = "";
        jikanb = "";
        jikanc = "";
        jikand = "";
        daya = "";
        dayb = "";
        dayc = "";
        dayd = "";
        eata = "";
        tonpuku = "";
        nitigoto2 = "";
        sort = 0;
    }

    /**
     * Unlike the String getters, this one applies no default and can return null.
     */
    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public String getTitle() {
        // A null title, for example after setTitle(null), is replaced by "" and stored back, so
        // later calls skip this branch.
        if (title == null) {
            title = "";
        }
        return title;
    }

    /**
     * Stores the value as given, null included; the matching getter supplies "" later.
     */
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

    public String getHidukeFrom() {
        // An unset start date comes back as "" rather than null, so callers can test it with
        // isEmpty.
        if (hidukeFrom == null) {
            hidukeFrom = "";
        }
        return hidukeFrom;
    }

    public void setHidukeFrom(String hidukeFrom) {
        this.hidukeFrom = hidukeFrom;
    }

    public String getHidukeTo() {
        // A medicine with no end date returns "" here whether the field held "" or null.
        if (hidukeTo == null) {
            hidukeTo = "";
        }
        return hidukeTo;
    }

    public void setHidukeTo(String hidukeTo) {
        this.hidukeTo = hidukeTo;
    }

    public String getSun() {
        // The weekday flags return "" when unset, so "Y".equals(getSun()) is false both for "" and
        // for a value never set.
        if (sun == null) {
            sun = "";
        }
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }

    public String getMon() {
        if (mon == null) {
            mon = "";
        }
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public String getTue() {
        if (tue == null) {
            tue = "";
        }
        return tue;
    }

    public void setTue(String tue) {
        this.tue = tue;
    }

    public String getWed() {
        if (wed == null) {
            wed = "";
        }
        return wed;
    }

    public void setWed(String wed) {
        this.wed = wed;
    }

    public String getThu() {
        if (thu == null) {
            thu = "";
        }
        return thu;
    }

    public void setThu(String thu) {
        this.thu = thu;
    }

    public String getFri() {
        if (fri == null) {
            fri = "";
        }
        return fri;
    }

    public void setFri(String fri) {
        this.fri = fri;
    }

    public String getSat() {
        if (sat == null) {
            sat = "";
        }
        return sat;
    }

    public void setSat(String sat) {
        this.sat = sat;
    }

    /**
     * sort is a primitive int, so there is no null case; it reads 0 after ini.
     */
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getIcon() {
        // A record with no icon returns "" rather than null.
        if (icon == null) {
            icon = "";
        }
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getWeek1() {
        // Each of week1 to week6 follows the same null-to-"" rule as the weekday flags.
        if (week1 == null) {
            week1 = "";
        }
        return week1;
    }

    public void setWeek1(String week1) {
        this.week1 = week1;
    }

    public String getWeek2() {
        if (week2 == null) {
            week2 = "";
        }
        return week2;
    }

    public void setWeek2(String week2) {
        this.week2 = week2;
    }

    public String getWeek3() {
        if (week3 == null) {
            week3 = "";
        }
        return week3;
    }

    public void setWeek3(String week3) {
        this.week3 = week3;
    }

    public String getWeek4() {
        if (week4 == null) {
            week4 = "";
        }
        return week4;
    }

    public void setWeek4(String week4) {
        this.week4 = week4;
    }

    public String getWeek5() {
        if (week5 == null) {
            week5 = "";
        }
        return week5;
    }

    public void setWeek5(String week5) {
        this.week5 = week5;
    }

    public String getWeek6() {
        if (week6 == null) {
            week6 = "";
        }
        return week6;
    }

    public void setWeek6(String week6) {
        this.week6 = week6;
    }

    public String getAlarma() {
        // The alarm flags follow the same rule, so an unset first-slot alarm reads "".
        if (alarma == null) {
            alarma = "";
        }
        return alarma;
    }

    public void setAlarma(String alarma) {
        this.alarma = alarma;
    }

    public String getAlarmb() {
        if (alarmb == null) {
            alarmb = "";
        }
        return alarmb;
    }

    public void setAlarmb(String alarmb) {
        this.alarmb = alarmb;
    }

    public String getAlarmc() {
        if (alarmc == null) {
            alarmc = "";
        }
        return alarmc;
    }

    public void setAlarmc(String alarmc) {
        this.alarmc = alarmc;
    }

    public String getAlarmd() {
        if (alarmd == null) {
            alarmd = "";
        }
        return alarmd;
    }

    public void setAlarmd(String alarmd) {
        this.alarmd = alarmd;
    }

    public String getJikana() {
        // An unset time returns "" rather than an HH:mm value such as "08:00", so an empty string
        // has to be handled separately from a real time.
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

    public String getDaya() {
        // The taken flag of the first dose slot reads "" when unset, like the alarm flag of the
        // same slot.
        if (daya == null) {
            daya = "";
        }
        return daya;
    }

    public void setDaya(String daya) {
        this.daya = daya;
    }

    public String getDayb() {
        if (dayb == null) {
            dayb = "";
        }
        return dayb;
    }

    public void setDayb(String dayb) {
        this.dayb = dayb;
    }

    public String getDayc() {
        if (dayc == null) {
            dayc = "";
        }
        return dayc;
    }

    public void setDayc(String dayc) {
        this.dayc = dayc;
    }

    public String getDayd() {
        if (dayd == null) {
            dayd = "";
        }
        return dayd;
    }

    public void setDayd(String dayd) {
        this.dayd = dayd;
    }

    public String getEata() {
        // Returns "" when no meal timing is set.
        if (eata == null) {
            eata = "";
        }
        return eata;
    }

    public void setEata(String eata) {
        this.eata = eata;
    }

    public String getTonpuku() {
        // Returns "" when the flag was never set, the same as a cleared flag.
        if (tonpuku == null) {
            tonpuku = "";
        }
        return tonpuku;
    }

    public void setTonpuku(String tonpuku) {
        this.tonpuku = tonpuku;
    }

    public String getNitigoto2() {
        // An unset value returns "", which differs from "0", the every-day value noted on the
        // field.
        if (nitigoto2 == null) {
            nitigoto2 = "";
        }
        return nitigoto2;
    }

    /**
     * Stores the text unchanged, with no check that it holds a number.
     */
    public void setNitigoto2(String nitigoto2) {
        this.nitigoto2 = nitigoto2;
    }
}
