/*
 * Reads and writes rows of the iconhistory table through DatabaseOpenHelper, mapping each row to
 * an Iconhistory with its id, markid and hidukei. Each method opens its own database and closes it
 * in a finally block, so no connection is held between calls. save chooses insert or update from
 * the row id, then reads the row back through load. list returns every row matching the given
 * selection in the given order.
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
 * Data access object for iconhistory table.
 */
public class IconhistoryDao
{
	private DatabaseOpenHelper helper = null;

	public IconhistoryDao(Context ctx)
	{
		this.helper = new DatabaseOpenHelper(ctx);
	}

	/**
	 * The id column is not put into the values, so an update leaves the key as it is and an insert
	 * does not set it.
	 */
	public ContentValues setValue(Iconhistory rec)
	{
		ContentValues values = new ContentValues();
		values.put(Iconhistory.COLUMN_MARKID, rec.getMarkid());
		values.put(Iconhistory.COLUMN_HIDUKEI, rec.getHidukei());
		return values;
	}

	/**
	 * Save iconhistory: inserts when rowid is null, updates that row otherwise.
	 */
	public Iconhistory save(Iconhistory rec)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		try
		{
			ContentValues values = setValue(rec);
			Long rowid = rec.getRowid();
			if (rowid == null)
				rowid = db.insert(Iconhistory.TABLE_NAME, null, values);
			else
				db.update(Iconhistory.TABLE_NAME, values, Iconhistory.COLUMN_ID + "=?", new String[]
						{
								String.valueOf(rowid)
						});
			// Reading the row back returns what the table now holds rather than the object passed
			// in.
			return load(rowid);
		}
		finally
		{
			db.close();
		}
	}

	/**
	 * Load one record, null when no row has that id.
	 */
	public Iconhistory load(Long id)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		try
		{
			Cursor c = db.query(Iconhistory.TABLE_NAME, null, Iconhistory.COLUMN_ID + "=?", new String[]
					{
							String.valueOf(id)
					}, null, null, null);
			Iconhistory rec = null;
			c.moveToFirst();
			// moveToFirst on an empty cursor leaves it after the last row, so an id with no row
			// gives null.
			if (!c.isAfterLast())
			{
				rec = getRecord(c);
			}
			c.close();
			return rec;
		}
		finally
		{
			db.close();
		}
	}

	/**
	 * List records.
	 *
	 * @param selection where phrase.
	 * @param selectArgs where phrase parameter.
	 * @param orderby ordering.
	 */
	public List<Iconhistory> list(String selection, String[] selectArgs, String orderby)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Iconhistory> hlist = new ArrayList<Iconhistory>();
		try
		{
			// A null column list selects all columns, and a null selection matches every row.
			Cursor c = db.query(Iconhistory.TABLE_NAME, null, selection, selectArgs, null, null, orderby);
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
			// Errors are logged rather than thrown, so the caller gets the rows read before the
			// failure, often an empty list.
			Log.e("error -- ", e.toString(), e);
		}
		finally
		{
			db.close();
		}
		return hlist;
	}

	/**
	 * Parse cursor to record (columns looked up by name).
	 */
	private Iconhistory getRecord(Cursor c)
	{
		Iconhistory m = new Iconhistory();
		m.setRowid(c.getLong(c.getColumnIndex(Iconhistory.COLUMN_ID)));
		m.setMarkid(c.getString(c.getColumnIndex(Iconhistory.COLUMN_MARKID)));
		m.setHidukei(c.getLong(c.getColumnIndex(Iconhistory.COLUMN_HIDUKEI)));
		return m;
	}
}
