/*
 * Reads and writes rows of the SQLite table dayevent, turning each row into a Dayevent and each
 * Dayevent back into column values. Each query or write asks the helper for its own database and
 * closes it in a finally block before returning, so no connection stays open between calls. Writes
 * go through setValue and save, which then reads the stored row back with load. Reads run a query,
 * walk the cursor from the first row to past the last, and build objects with getRecord, or with
 * getRecTitle and getRecHiduke for the grouped queries. The filtered reads and listLimit log
 * exceptions and return an empty result, while load by id, the plain list and the grouped lists
 * let exceptions reach the caller.
 */
package info.androidx.medicine2calenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 汎用データ
 */
public class DayeventDao {

    /**
     * Created once per DAO in the constructor; every query or write asks it for a readable or
     * writable database and closes that database itself.
     */
    private DatabaseOpenHelper helper = null;
    private SQLiteDatabase mReadDb;

    public DayeventDao (Context context){
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * Maps every stored Dayevent field except the row id to a column of the same name. Leaving _id
     * out lets an insert get its id from SQLite and keeps an update from changing it. These names
     * follow the same order that getRecord reads by position, so a column added here also needs
     * its index there and in the table.
     */
    public ContentValues setValue(Dayevent record){

        ContentValues values = new ContentValues();
        values.put("title", record.getTitle());
        values.put("content", record.getContent());
        values.put("hiduke", record.getHiduke());
        values.put("checka", record.getChecka());
        values.put("sleepingtime", record.getSleepingtime());
        values.put("bentu", record.getBentu());
        values.put("weight", record.getWeight());
        values.put("eating", record.getEating());
        values.put("condition", record.getCondition());
        values.put("tuwari", record.getTuwari());
        values.put("taidou", record.getTaidou());
        values.put("onakahari", record.getOnakahari());
        values.put("mukumi", record.getMukumi());
        //２つ目
        values.put("eatrecode", record.getEatrecode());
        values.put("meat", record.getMeat());
        values.put("leat", record.getLeat());
        values.put("deat", record.getDeat());
        values.put("keat", record.getKeat());
        values.put("keat2", record.getKeat2());
        values.put("sunscreening", record.getSunscreening());
        values.put("bust", record.getBust());
        values.put("nsunscreening", record.getNsunscreening());
        values.put("content2", record.getContent2());
        values.put("dialy", record.getDialy());

        values.put("kisyo", record.getKisyo());
        values.put("syusin", record.getSyusin());
        values.put("bodyfatper", record.getBodyfatper());
        values.put("bodyfatper2", record.getBodyfatper2());
        values.put("weight2", record.getWeight2());
        values.put("calorie", record.getCalorie());
        values.put("calorie2", record.getCalorie2());

        values.put("ketuatu1", record.getKetuatu1());
        values.put("ketuatu2", record.getKetuatu2());
        values.put("ketuatu21", record.getKetuatu21());
        values.put("ketuatu22", record.getKetuatu22());

        values.put("yoyakutime", record.getYoyakutime());
        values.put("taion", record.getTaion());


        return values;
    }
    public String getDirectInsert(Dayevent record){
        StringBuilder sb = new StringBuilder();
        sb.append("insert into dayevent(");
        sb.append("_id,");
        sb.append("title,");
        sb.append("content,");
        sb.append("hiduke,");
        sb.append("checka,");
        sb.append("sleepingtime,");
        sb.append("bentu,");
        sb.append("weight,");
        sb.append("eating,");
        sb.append("condition,");
        sb.append("tuwari,");
        sb.append("taidou,");
        sb.append("onakahari,");
        sb.append("mukumi,");
        //２つ目
        sb.append("eatrecode,");
        sb.append("meat,");
        sb.append("leat,");
        sb.append("deat,");
        sb.append("keat,");
        sb.append("keat2,");
        sb.append("sunscreening,");
        sb.append("bust,");
        sb.append("nsunscreening,");
        sb.append("content2,");
        sb.append("dialy,");

        sb.append("kisyo,");
        sb.append("syusin,");
        sb.append("bodyfatper,");
        sb.append("bodyfatper2,");
        sb.append("weight2,");
        sb.append("calorie,");
        sb.append("calorie2,");
        sb.append("ketuatu1,");
        sb.append("ketuatu2,");
        sb.append("ketuatu21,");
        sb.append("ketuatu22");

        sb.append(") VALUES (");

        sb.append(record.getRowid() + ",");
        sb.append("'" + record.getTitle() + "',");
        sb.append("'" + record.getContent() + "',");
        sb.append("'" + record.getHiduke() + "',");
        sb.append("'" + record.getChecka() + "',");
        sb.append("'" + record.getSleepingtime() + "',");
        sb.append("'" + record.getBentu() + "',");
        sb.append("'" + record.getWeight() + "',");
        sb.append("'" + record.getEating() + "',");
        sb.append("'" + record.getCondition() + "',");
        sb.append("'" + record.getTuwari() + "',");
        sb.append("'" + record.getTaidou() + "',");
        sb.append("'" + record.getOnakahari() + "',");
        sb.append("'" + record.getMukumi() + "',");
        //２つ目
        sb.append("'" + record.getEatrecode() + "',");
        sb.append("'" + record.getMeat() + "',");
        sb.append("'" + record.getLeat() + "',");
        sb.append("'" + record.getDeat() + "',");
        sb.append("'" + record.getKeat() + "',");
        sb.append("'" + record.getKeat2() + "',");
        sb.append("'" + record.getSunscreening() + "',");
        sb.append("'" + record.getBust() + "',");
        sb.append("'" + record.getNsunscreening() + "',");
        sb.append("'" + record.getContent2() + "',");
        sb.append("'" + record.getDialy() + "',");

        sb.append("'" + record.getKisyo() + "',");
        sb.append("'" + record.getSyusin() + "',");
        sb.append("'" + record.getBodyfatper() + "',");
        sb.append("'" + record.getBodyfatper2() + "',");
        sb.append("'" + record.getWeight2() + "',");
        sb.append("'" + record.getCalorie() + "',");
        sb.append("'" + record.getCalorie2() + "',");
        sb.append("'" + record.getKetuatu1() + "',");
        sb.append("'" + record.getKetuatu2() + "',");
        sb.append("'" + record.getKetuatu21() + "',");
        sb.append("'" + record.getKetuatu22() + "'");


        sb.append(")");

        return "insert into buyder (_id,title) values (99,'aaa')";

    }
    /**
     * 保存 一件
     */
    public Dayevent save (Dayevent record) {

        SQLiteDatabase writableDatabase = helper.getWritableDatabase();

        try {

            ContentValues values = setValue(record);

            // A null row id marks a record that has never been stored, so it is inserted and the
            // id returned by insert is used from then on. Otherwise the row with that id is
            // updated in place.
            Long rowid = record.getRowid();
            if (rowid == null) {
                // insert returns -1 when the row cannot be written, so the reload below then looks
                // for id -1.
                rowid = writableDatabase.insert("dayevent", null, values);
            } else {
                // The count of updated rows is not checked; if no row has this id nothing changes
                // and load below finds no row.
                writableDatabase.update("dayevent", values, "_id=?" , new String[] { String.valueOf(rowid)});
            }
            // Reads the row back through load, which opens and closes its own readable database.
            // The caller therefore gets the row as stored, including the new id after an insert.
            return load(rowid);

        } finally {
            writableDatabase.close();
        }
    }

    /**
     * 削除
     */
    public void delete (Dayevent record) {
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        try {
            // Only the record's row id is used. A null id is turned into the text "null" by
            // String.valueOf.
            writableDatabase.delete("dayevent", "_id=?", new String[] { String.valueOf(record.getRowid())});
        } finally {
            writableDatabase.close();
        }
    }

    /**
     * 取得 一件
     */
    public Dayevent load (Long rowid) {
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        try {
            // A null projection returns every column in table order, which getRecord depends on by
            // position.
            Cursor cursor = readableDatabase.query("dayevent", null, "_id=?", new String[] { String.valueOf(rowid) }, null, null, null);
            cursor.moveToFirst();
            Dayevent result = null;
            // With no row for this id, moveToFirst leaves the cursor past the end, so this check
            // fails and null is returned.
            if (!cursor.isAfterLast()) {
                result = getRecord(cursor);
            }
            cursor.close();
            return result;
        } finally {
            readableDatabase.close();
        }
    }

    public Dayevent load (String selection, String[] selectionArgs) {
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        // Starts as an empty Dayevent, so no match or a failed query returns that empty object
        // rather than null, unlike load by id.
        Dayevent result = new Dayevent();
        try {
            Cursor cursor = readableDatabase.query("dayevent", null, selection,selectionArgs, null, null, null);
            cursor.moveToFirst();
            // Only the first matching row is used. No order is given, so when several rows match,
            // SQLite decides which row comes first.
            if (!cursor.isAfterLast()) {
                result = getRecord(cursor);
            }
            cursor.close();
        }catch(Exception e){
            // Query errors are logged and swallowed; the database is still closed in finally and
            // the empty Dayevent is returned.
            Log.e("error -- ", e.toString(), e);
        }finally {
            readableDatabase.close();
        }
        return result;
    }

    /**
     * 内容リスト
     */
    public List<Dayevent> list () {
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        try {
            // Returns all rows sorted by _id. This variant has no catch, so a query error reaches
            // the caller.
            Cursor cursor = readableDatabase.query("dayevent", null, null,null, null, null, "_id");
            cursor.moveToFirst();
            List<Dayevent> result = new ArrayList<Dayevent>();
            // On an empty table, moveToFirst already leaves the cursor past the end, so the loop
            // is skipped and an empty list is returned.
            while (!cursor.isAfterLast()) {
                result.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return result;
        } finally {
            readableDatabase.close();
        }
    }
    public List<Dayevent> list (String selection, String[] selectionArgs) {
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        List<Dayevent> result = new ArrayList<Dayevent>();
        try {
            // Rows are always sorted by hiduke, and a null selection returns every row. If the
            // query or a row read throws, the error is logged and the rows added before it are
            // still returned.
            Cursor cursor = readableDatabase.query("dayevent", null, selection,selectionArgs, null, null, "hiduke");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }catch(Exception e){
            Log.e("error -- ", e.toString(), e);
        }finally {
            readableDatabase.close();
        }
        return result;
    }

    public List<Dayevent> list (String selection, String[] selectionArgs,String selorder) {
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();

        String orderstr = "";
        // Only null falls back to hiduke. Any other value, including an empty string, is passed on
        // unchanged as the ORDER BY text.
        if(selorder == null){
            orderstr = "hiduke";
        }else{
            orderstr = selorder;
        }

        List<Dayevent> result = new ArrayList<Dayevent>();
        try {
            Cursor cursor = readableDatabase.query("dayevent", null, selection,selectionArgs, null, null, orderstr);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }catch(Exception e){
            Log.e("error -- ", e.toString(), e);
        }finally {
            readableDatabase.close();
        }
        return result;
    }


    /**
     * 件数を制限して取得
     */
    public List<Dayevent> listLimit (String selection, String selorder , int limit) {
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();

        // Builds the query as raw SQL text. For example, selection null, selorder null and limit 5
        // give "select * from dayevent ORDER BY hiduke limit 5;".
        StringBuilder sb = new StringBuilder();
        sb.append("select * ");
        sb.append(" from dayevent");

        // rawQuery gets no bind arguments, so selection must be a complete WHERE condition without
        // ? placeholders.
        if(selection != null){
            sb.append(" WHERE " + selection);
        }

        if(selorder == null){
            sb.append(" ORDER BY hiduke");
        }else{
            sb.append(" ORDER BY " + selorder );
        }

        // A limit of 0 returns no rows, and in SQLite a negative limit means no upper bound.
        sb.append(" limit "+ String.valueOf(limit) +";");

        String sql = sb.toString();

        SQLiteCursor cursor;
        List<Dayevent> result = new ArrayList<Dayevent>();

        try {
            // The cast relies on the database returning an SQLiteCursor. A failed cast is caught
            // and logged like any query error, leaving the list empty.
            cursor =(SQLiteCursor) readableDatabase.rawQuery(sql, null);

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                result.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();

        }catch(Exception e){
            Log.e("error -- ", e.toString(), e);
        }finally {
            readableDatabase.close();
        }
        return result;
    }


    public void closeDb() {
        if (mReadDb != null) {
            mReadDb.close();
        }
    }

    /**
     * タイトルをGROUPしs
     */
    public List<Dayevent> listTitleGroup (String selection) {
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        try {
            // Groups by title and sorts by title, so the list holds one Dayevent per distinct
            // title with only the title set. selection is used without bind arguments, so it must
            // be a full condition or null, and errors are not caught here.
            Cursor cursor = readableDatabase.query(
                    "dayevent",
                    new String[]{"title", "count(*)"},
                    selection, null,
                    "title",
                    null,
                    "title"
            );
            List<Dayevent> result = new ArrayList<Dayevent>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(getRecTitle(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return result;
        } finally {
            readableDatabase.close();
        }
    }
    /**
     * 日付をGROUPしs
     */
    public List<Dayevent> listHidukeGroup (String selection ,String selorder) {
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();

        String orderstr = "";
        // Here both null and an empty string fall back to ordering by hiduke, unlike the list
        // method that takes selorder.
        if(selorder == null || selorder.equals("")){
            orderstr = "hiduke";
        }else{
            orderstr = selorder;
        }

        try {
            // Returns one row per distinct hiduke value. getRecHiduke keeps only column 0, the
            // hiduke value, in a new Dayevent.
            Cursor cursor = readableDatabase.query("dayevent", new String[]{"hiduke", "count(*)"}, selection, null, "hiduke", null, orderstr);
            List<Dayevent> result = new ArrayList<Dayevent>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(getRecHiduke(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return result;
        } finally {
            readableDatabase.close();
        }
    }

    /**
     * Builds a Dayevent holding only the title from column 0 of a grouped row. Every other field
     * keeps the value a new Dayevent starts with.
     */
    private Dayevent getRecTitle(Cursor cursor) {
        Dayevent record = new Dayevent();
        record.setTitle(cursor.getString(0));
        return record;
    }
    private Dayevent getRecHiduke(Cursor cursor) {
        Dayevent record = new Dayevent();
        record.setHiduke(cursor.getString(0));
        return record;
    }

    /**
     * Copies columns 0 to 37 by position. _id is read as a long, then each stored field is read as
     * a string in the same order setValue lists them, ending with yoyakutime at 36 and taion at
     * 37. This works only with the full-column queries above, and adding or reordering a table
     * column shifts every index after it.
     */
    private Dayevent getRecord(Cursor cursor) {
        Dayevent record = new Dayevent();
        // Setting the row id marks the record as stored, so passing it to save later updates this
        // row instead of inserting a new one.
        record.setRowid(cursor.getLong(0));
        record.setTitle(cursor.getString(1));
        record.setContent(cursor.getString(2));
        record.setHiduke(cursor.getString(3));
        record.setChecka(cursor.getString(4));
        record.setSleepingtime(cursor.getString(5));
        record.setBentu(cursor.getString(6));
        record.setWeight(cursor.getString(7));
        record.setEating(cursor.getString(8));
        record.setCondition(cursor.getString(9));
        record.setTuwari(cursor.getString(10));
        record.setTaidou(cursor.getString(11));
        record.setOnakahari(cursor.getString(12));
        record.setMukumi(cursor.getString(13));
        //２つ目
        record.setEatrecode(cursor.getString(14));
        record.setMeat(cursor.getString(15));
        record.setLeat(cursor.getString(16));
        record.setDeat(cursor.getString(17));
        record.setKeat(cursor.getString(18));
        record.setKeat2(cursor.getString(19));
        record.setSunscreening(cursor.getString(20));
        record.setBust(cursor.getString(21));
        record.setNsunscreening(cursor.getString(22));
        record.setContent2(cursor.getString(23));
        record.setDialy(cursor.getString(24));

        record.setKisyo(cursor.getString(25));
        record.setSyusin(cursor.getString(26));
        record.setBodyfatper(cursor.getString(27));
        record.setBodyfatper2(cursor.getString(28));
        record.setWeight2(cursor.getString(29));
        record.setCalorie(cursor.getString(30));
        record.setCalorie2(cursor.getString(31));
        record.setKetuatu1(cursor.getString(32));
        record.setKetuatu2(cursor.getString(33));
        record.setKetuatu21(cursor.getString(34));
        record.setKetuatu22(cursor.getString(35));

        record.setYoyakutime(cursor.getString(36));
        record.setTaion(cursor.getString(37));

        return record;
    }

}
