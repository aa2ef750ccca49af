/*
 * Reads and writes day memo rows through DatabaseOpenHelper. Each method that touches the database
 * gets one from the helper and closes it in a finally block, so no connection is held between
 * calls. Rows become DayMemo objects by position through getRecord, or through getRecTitle and
 * getRecHiduke for grouped queries that fill only one field. save writes through setValue and then
 * reads the row back with load; the two load methods differ on a miss, the id version returning
 * null and the selection version an empty DayMemo.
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
 * Data access object for Memo table.
 */
public class DayMemoDao
{
	/**
	 * Created once per DAO; each call asks it for a database and closes that database afterwards.
	 */
	private DatabaseOpenHelper helper = null;

	public DayMemoDao(Context ctx)
	{
		this.helper = new DatabaseOpenHelper(ctx);
	}

	/**
	 * _id is left out, so an insert lets autoincrement pick the id and an update never changes it.
	 * Title and checka may go in as null; the other getters replace null with an empty string.
	 */
	public ContentValues setValue(DayMemo memo)
	{
		ContentValues values = new ContentValues();
		values.put(DayMemo.COLUMN_TITLE, memo.getTitle());
		values.put(DayMemo.COLUMN_CONTENT, memo.getContent());
		values.put(DayMemo.COLUMN_HIDUKE, memo.getHiduke());
		values.put(DayMemo.COLUMN_CHECK, memo.getChecka());
		values.put(DayMemo.COLUMN_MARK, memo.getMark());
		values.put(DayMemo.COLUMN_MARK2, memo.getMark2());
		values.put(DayMemo.COLUMN_MARKID, memo.getMarkid());
		values.put(DayMemo.COLUMN_MARK2ID, memo.getMark2id());
		return values;
	}

	public String getDirectInsert(DayMemo memo)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("insert into " + DayMemo.TABLE_NAME + "(");
		sb.append(DayMemo.COLUMN_ID + ",");
		sb.append(DayMemo.COLUMN_TITLE + ",");
		sb.append(DayMemo.COLUMN_CONTENT + ",");
		sb.append(DayMemo.COLUMN_HIDUKE + ",");
		sb.append(DayMemo.COLUMN_MARK + ",");
		sb.append(DayMemo.COLUMN_CHECK + ",");
		sb.append(DayMemo.COLUMN_MARK2 + ",");
		sb.append(DayMemo.COLUMN_MARKID + ",");
		sb.append(DayMemo.COLUMN_MARK2ID);
		sb.append(") VALUES (");
		sb.append(memo.getRowid() + ",");
		sb.append("'" + memo.getTitle() + "',");
		sb.append("'" + memo.getContent() + "',");
		sb.append("'" + memo.getHiduke() + "',");
		sb.append("'" + memo.getChecka() + "',");
		sb.append("'" + memo.getMark() + "',");
		sb.append("'" + memo.getMark2() + "',");
		sb.append("'" + memo.getMarkid() + "',");
		sb.append("'" + memo.getMark2id() + "'");
		sb.append( ")");
		return "insert into dayMemoder (" + DayMemo.COLUMN_ID + ","
				+ DayMemo.COLUMN_TITLE + ") values (99,'aaa')";
	}

	/**
	 * Save memo.
	 *
	 * @param memo record.
	 */
	public DayMemo save(DayMemo memo)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		try
		{
			ContentValues values = setValue(memo);

			Long rowid = memo.getRowid();
			// A null rowid means the memo has never been stored: insert returns the new id, or -1
			// on failure, which load cannot find and so returns null. Otherwise the row with that
			// id is updated; if none exists nothing changes and load returns null.
			if (rowid == null)
				rowid = db.insert(DayMemo.TABLE_NAME, null, values);
			else
				db.update(DayMemo.TABLE_NAME, values, DayMemo.COLUMN_ID + "=?", new String[]
						{
								String.valueOf(rowid)
						});

			// The saved record is read back before this method's close, so the caller gets the
			// values as stored, including a generated id.
			return load(rowid);
		}
		finally
		{
			db.close();
		}
	}

	/**
	 * Delete current record.
	 *
	 * @param memo record.
	 */
	public void delete(DayMemo memo)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		try
		{
			// Matches on rowid only; a null rowid becomes the string "null", which matches no
			// integer id.
			db.delete(DayMemo.TABLE_NAME, DayMemo.COLUMN_ID + "=?", new String[]
					{
							String.valueOf(memo.getRowid())
							});
		}
		finally
		{
			db.close();
		}
	}

	/**
	 * Load memo.
	 *
	 * @param id record id.
	 */
	public DayMemo load(Long id)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		try
		{
			Cursor c = db.query(DayMemo.TABLE_NAME, null, DayMemo.COLUMN_ID + "=?", new String[]
					{
							String.valueOf(id)
							}, null, null, null);
			DayMemo memo;
			// moveToFirst followed by isAfterLast covers the empty result: with no rows the cursor
			// is already after the last row, so null is returned.
			c.moveToFirst();
			if (!c.isAfterLast())
			{
				memo = getRecord(c);
			}
			else
			{
				memo = null;
			}
			c.close();
			return memo;
		}
		finally
		{
			db.close();
		}
	}

	/**
	 * Load memo.
	 *
	 * @param selection where phrase.
	 * @param selectArgs where phrase parameter.
	 */
	public DayMemo load(String selection, String[] selectArgs)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		// Starts as an empty memo, so a miss or a caught exception returns an object with a null
		// rowid instead of null.
		DayMemo memo = new DayMemo();
		try
		{
			Cursor c;
			c = db.query(DayMemo.TABLE_NAME, null, selection, selectArgs, null, null, null);
			c.moveToFirst();

			if (!c.isAfterLast())
			{
				memo = getRecord(c);
			}
			c.close();
		}
		catch (Exception e)
		{
			// Any exception is logged, not thrown, and the empty memo is returned.
			Log.e("error -- ", e.toString(), e);
		}
		finally
		{
			db.close();
		}
		return memo;
	}

	/**
	 * List memo.
	 */
	public List<DayMemo> list()
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		try
		{
			// Ordered by _id, which for autoincrement ids is insertion order.
			Cursor c = db.query(DayMemo.TABLE_NAME, null, null, null, null, null, DayMemo.COLUMN_ID);
			List<DayMemo> hlist = new ArrayList<DayMemo>();
			c.moveToFirst();
			while (!c.isAfterLast())
			{
				hlist.add(getRecord(c));
				c.moveToNext();
			}
			c.close();
			return hlist;
		}
		finally
		{
			db.close();
		}
	}

	/**
	 * List memo.
	 *
	 * @param selection where phrase.
	 * @param selectArgs where phrase parameter.
	 */
	public List<DayMemo> list(String selection, String[] selectArgs)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		List<DayMemo> hlist = new ArrayList<DayMemo>();
		try
		{
			// Sorted by the date text, which orders chronologically only while all dates share one
			// zero-padded layout.
			Cursor c = db.query(DayMemo.TABLE_NAME, null, selection, selectArgs, null, null, DayMemo.COLUMN_HIDUKE);
			c.moveToFirst();
			while (!c.isAfterLast())
			{
				hlist.add(getRecord(c));
				c.moveToNext();
			}
			c.close();
		}
		catch (Exception e)
		{
			// A failure part way through keeps the rows already added, so the list may be partial
			// rather than empty.
			Log.e("error -- ", e.toString(), e);
		}
		finally
		{
			db.close();
		}
		return hlist;
	}

	/**
	 * List memo.
	 *
	 * @param selection where phrase.
	 * @param selectArgs where phrase parameter.
	 * @param orderby ordering.
	 */
	public List<DayMemo> list(String selection, String[] selectArgs, String orderby)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		// A null order falls back to the date column, the same order as the two-argument list.
		if (orderby == null) orderby = DayMemo.COLUMN_HIDUKE;
		List<DayMemo> hlist = new ArrayList<DayMemo>();
		try
		{
			Cursor c = db.query(DayMemo.TABLE_NAME, null, selection, selectArgs, null, null, orderby);
			c.moveToFirst();
			while (!c.isAfterLast())
			{
				hlist.add(getRecord(c));
				c.moveToNext();
			}
			c.close();
		}
		catch (Exception e)
		{
			Log.e("error -- ", e.toString(), e);
		}
		finally
		{
			db.close();
		}
		return hlist;
	}

	/**
	 * List grouping by memo title.
	 *
	 * @param selection where phrase.
	 */
	public List<DayMemo> listTitleGroup(String selection)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		try
		{
			// One row per distinct title, sorted by title; count(*) is selected but only column 0
			// is read. No selection arguments are passed, so any values must be written into the
			// selection text itself.
			Cursor c = db.query(DayMemo.TABLE_NAME, new String[]{DayMemo.COLUMN_TITLE, "count(*)"}, selection, null,
					DayMemo.COLUMN_TITLE, null, DayMemo.COLUMN_TITLE);
			List<DayMemo> hlist = new ArrayList<DayMemo>();
			c.moveToFirst();
			while (!c.isAfterLast())
			{
				hlist.add(getRecTitle(c));
				c.moveToNext();
			}
			c.close();
			return hlist;
		}
		finally
		{
			db.close();
		}
	}

	/**
	 * List grouping by memo date.
	 *
	 * @param selection where phrase.
	 */
	public List<DayMemo> listHidukeGroup(String selection)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		try
		{
			// Same grouping by date; each result goes through setHiduke, so full-length dates also
			// fill the from-year, month and day.
			Cursor c = db.query(DayMemo.TABLE_NAME, new String[]{DayMemo.COLUMN_HIDUKE, "count(*)"}, selection, null,
					DayMemo.COLUMN_HIDUKE, null, DayMemo.COLUMN_HIDUKE);
			List<DayMemo> hlist = new ArrayList<DayMemo>();
			c.moveToFirst();
			while (!c.isAfterLast())
			{
				hlist.add(getRecHiduke(c));
				c.moveToNext();
			}
			c.close();
			return hlist;
		}
		finally
		{
			db.close();
		}
	}

	private DayMemo getRecTitle(Cursor c)
	{
		DayMemo m = new DayMemo();
		m.setTitle(c.getString(0));
		return m;
	}

	private DayMemo getRecHiduke(Cursor c)
	{
		DayMemo m = new DayMemo();
		m.setHiduke(c.getString(0));
		return m;
	}

	/**
	 * Parse cursor to memo record.
	 *
	 * @param c cursor.
	 */
	private DayMemo getRecord(Cursor c)
	{
		DayMemo m = new DayMemo();
		// Indexes follow the table's column order, which a query with null columns returns: 0 is
		// _id through 8 for mark2id.
		m.setRowid(c.getLong(0));
		m.setTitle(c.getString(1));
		m.setContent(c.getString(2));
		m.setHiduke(c.getString(3));
		m.setChecka(c.getString(4));
		m.setMark(c.getString(5));
		m.setMark2(c.getString(6));
		m.setMarkid(c.getString(7));
		m.setMark2id(c.getString(8));
		return m;
	}
}
