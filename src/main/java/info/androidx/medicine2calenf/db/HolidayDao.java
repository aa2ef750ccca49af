/*
 * Stores and reads Holiday objects in the holiday table, using the column constants declared in
 * Holiday. Each query or write asks the helper for a database, uses it and closes it in finally,
 * so nothing stays open between calls. save turns a record into values with setValue, inserts or
 * updates it by row id, and then reads the row back through load. Reads walk a cursor from the
 * first row to past the last and convert each row with getRecord. The filtered load and list
 * variants log exceptions and return an empty object or list, while load by id and the plain list
 * let exceptions propagate.
 */
package info.androidx.medicine2calenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 祝日データ
 */
public class HolidayDao {

    private DatabaseOpenHelper helper = null;

    public HolidayDao (Context context){
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * _id is not put, so an insert gets its id from SQLite and an update leaves the id unchanged.
     */
    public ContentValues setValue(Holiday record){

        ContentValues values = new ContentValues();
        values.put(Holiday.COLUMN_LOCALE, record.getLocale());
        values.put(Holiday.COLUMN_CONTENT, record.getContent());
        values.put(Holiday.COLUMN_HIDUKE, record.getHiduke());
        return values;
    }

    public String getDirectInsert(Holiday record){
        StringBuilder sb = new StringBuilder();
        sb.append("insert into "+ Holiday.TABLE_NAME +"(");
        sb.append(Holiday.COLUMN_ID +",");
        sb.append(Holiday.COLUMN_LOCALE +",");
        sb.append(Holiday.COLUMN_CONTENT +",");
        sb.append(Holiday.COLUMN_HIDUKE +",");
        sb.append(") VALUES (");

        sb.append(record.getRowid() + ",");
        sb.append("'" + record.getLocale() + "',");
        sb.append("'" + record.getContent() + "',");
        sb.append("'" + record.getHiduke() + "',");
        sb.append(")");

        return "insert into holidayder (_id,title) values (99,'aaa')";
    }
    /**
     * 保存 一件
     */
    public Holiday save (Holiday record) {

        SQLiteDatabase writableDatabase = helper.getWritableDatabase();

        try {

            ContentValues values = setValue(record);

            // A null id inserts the record and adopts the id that insert returns, which is -1 if
            // the insert fails; otherwise the matching row is updated. In both cases the stored
            // row is read back through load, which opens and closes its own database.
            Long rowid = record.getRowid();
            if (rowid == null) {
                rowid = writableDatabase.insert(Holiday.TABLE_NAME, null, values);
            } else {
                writableDatabase.update(Holiday.TABLE_NAME, values, Holiday.COLUMN_ID + "=?" , new String[] { String.valueOf(rowid)});
            }
            return load(rowid);

        } finally {
            writableDatabase.close();
        }
    }

    /**
     * 削除
     */
    public void delete (Holiday record) {
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        try {
            // Deletes by row id only and ignores the record's other fields.
            writableDatabase.delete(Holiday.TABLE_NAME, Holiday.COLUMN_ID + "=?", new String[] { String.valueOf(record.getRowid())});
        } finally {
            writableDatabase.close();
        }
    }

    /**
     * 取得 一件
     */
    public Holiday load (Long rowid) {
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        try {
            Cursor cursor = readableDatabase.query(Holiday.TABLE_NAME, null, Holiday.COLUMN_ID + "=?", new String[] { String.valueOf(rowid) }, null, null, null);
            cursor.moveToFirst();
            Holiday result = null;
            // With no row for that id, the cursor is already past the end after moveToFirst, so
            // null is returned.
            if (!cursor.isAfterLast()) {
                result = getRecord(cursor);
            }
            cursor.close();
            return result;
        } finally {
            readableDatabase.close();
        }
    }

    public Holiday load (String selection, String[] selectionArgs) {
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        // Returns an empty Holiday rather than null when nothing matches or the query throws.
        Holiday result = new Holiday();
        try {
            Cursor cursor = readableDatabase.query(Holiday.TABLE_NAME, null, selection,selectionArgs, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                result = getRecord(cursor);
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
     * 内容リスト
     */
    public List<Holiday> list () {
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        try {
            // Returns all rows sorted by _id. There is no catch, so query errors reach the caller.
            Cursor cursor = readableDatabase.query(Holiday.TABLE_NAME, null, null,null, null, null, Holiday.COLUMN_ID);
            cursor.moveToFirst();
            List<Holiday> result = new ArrayList<Holiday>();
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
    public List<Holiday> list (String selection, String[] selectionArgs) {
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();
        List<Holiday> result = new ArrayList<Holiday>();
        try {
            // Rows are always sorted by hiduke, and a null selection lists every row.
            Cursor cursor = readableDatabase.query(Holiday.TABLE_NAME, null, selection,selectionArgs, null, null, Holiday.COLUMN_HIDUKE);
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

    public List<Holiday> list (String selection, String[] selectionArgs,String selorder) {
        SQLiteDatabase readableDatabase = helper.getReadableDatabase();

        String orderstr = "";
        // Only null selects the hiduke default. Any other string, including an empty one, becomes
        // the ORDER BY text.
        if(selorder == null){
            orderstr = Holiday.COLUMN_HIDUKE;
        }else{
            orderstr = selorder;
        }

        List<Holiday> result = new ArrayList<Holiday>();
        try {
            Cursor cursor = readableDatabase.query(Holiday.TABLE_NAME, null, selection,selectionArgs, null, null, orderstr);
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
     * Reads by position from a full-column query: index 0 is the id, and indices 1, 2 and 3 go to
     * locale, hiduke and content. These indices therefore depend on the column order of the
     * holiday table.
     */
    private Holiday getRecord(Cursor cursor) {
        Holiday record = new Holiday();
        record.setRowid(cursor.getLong(0));
        record.setLocale(cursor.getString(1));
        record.setHiduke(cursor.getString(2));
        record.setContent(cursor.getString(3));
        return record;
    }

}
