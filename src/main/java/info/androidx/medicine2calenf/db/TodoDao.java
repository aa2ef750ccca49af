package info.androidx.medicine2calenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access object for todo table.
 */
public class TodoDao
{
	/**
	 * Each method gets its own database from this helper, so calls do not share an open
	 * connection.
	 */
	private DatabaseOpenHelper helper = null;

	public TodoDao(Context ctx)
	{
		this.helper = new DatabaseOpenHelper(ctx);
	}

	/**
	 * Copies every column except _id, so inserts get a new id and updates keep the existing one.
	 * The medicine and excheck fields are not written.
	 */
	public ContentValues setValue(Todo rec)
	{
		ContentValues values = new ContentValues();
		// idmedicine is not normalised by its getter, so a null here is stored as SQL NULL.
		values.put(Todo.COLUMN_IDMEDICINE, rec.getIdmedicine());
		values.put(Todo.COLUMN_TITLE, rec.getTitle());
		values.put(Todo.COLUMN_CONTENT, rec.getContent());
		values.put(Todo.COLUMN_HIDUKE, rec.getHiduke());
		values.put(Todo.COLUMN_CHECKA, rec.getChecka());
		values.put(Todo.COLUMN_CHECKB, rec.getCheckb());
		values.put(Todo.COLUMN_CHECKC, rec.getCheckc());
		values.put(Todo.COLUMN_CHECKD, rec.getCheckd());
		values.put(Todo.COLUMN_JIKANA, rec.getJikana());
		values.put(Todo.COLUMN_JIKANB, rec.getJikanb());
		values.put(Todo.COLUMN_JIKANC, rec.getJikanc());
		values.put(Todo.COLUMN_JIKAND, rec.getJikand());
		values.put(Todo.COLUMN_COMMENTA, rec.getCommenta());
		values.put(Todo.COLUMN_COMMENTB, rec.getCommentb());
		values.put(Todo.COLUMN_COMMENTC, rec.getCommentc());
		values.put(Todo.COLUMN_COMMENTD, rec.getCommentd());
		values.put(Todo.COLUMN_TONPUKU, rec.getTonpuku());
		return values;
	}

	/**
	 * Save todo: inserts when rowid is null, updates that row otherwise.
	 */
	public Todo save(Todo rec)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		try
		{
			ContentValues values = setValue(rec);
			Long rowid = rec.getRowid();
			// db.insert returns -1 on failure, which makes the load below return null.
			if (rowid == null)
				rowid = db.insert(Todo.TABLE_NAME, null, values);
			else
				db.update(Todo.TABLE_NAME, values, Todo.COLUMN_ID + "=?", new String[]
						{
								String.valueOf(rowid)
						});
			// The record is reread so the caller gets the stored row, including the id that SQLite
			// assigned on insert.
			return load(rowid);
		}
		finally
		{
			db.close();
		}
	}

	/**
	 * Delete current record.
	 */
	public void delete(Todo rec)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		try
		{
			db.delete(Todo.TABLE_NAME, Todo.COLUMN_ID + "=?", new String[]
					{
							String.valueOf(rec.getRowid())
					});
		}
		finally
		{
			db.close();
		}
	}

	/**
	 * Load one record, null when no row has that id.
	 */
	public Todo load(Long id)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		try
		{
			// With a null projection, every column is returned, which getRecord relies on. Zero
			// matching rows yield null.
			Cursor c = db.query(Todo.TABLE_NAME, null, Todo.COLUMN_ID + "=?", new String[]
					{
							String.valueOf(id)
					}, null, null, null);
			Todo rec = null;
			c.moveToFirst();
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
	public List<Todo> list(String selection, String[] selectArgs, String orderby)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Todo> hlist = new ArrayList<Todo>();
		try
		{
			// Exceptions are caught and logged here, so the caller gets an empty or partial list
			// instead of an exception. save, load, delete and listHidukeGroup let exceptions
			// propagate.
			Cursor c = db.query(Todo.TABLE_NAME, null, selection, selectArgs, null, null, orderby);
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
	 * List grouping by date.
	 *
	 * @param selection where phrase.
	 */
	public List<Todo> listHidukeGroup(String selection)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		try
		{
			Cursor c = db.query(Todo.TABLE_NAME, new String[]{Todo.COLUMN_HIDUKE, "count(*)"}, selection, null,
					Todo.COLUMN_HIDUKE, null, Todo.COLUMN_HIDUKE);
			List<Todo> hlist = new ArrayList<Todo>();
			c.moveToFirst();
			while (!c.isAfterLast())
			{
				Todo m = new Todo();
				// Only the date is set. Every other field keeps its ini default and rowid stays
				// null, so saving one of these objects would insert a new row.
				m.setHiduke(c.getString(0));
				hlist.add(m);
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
	 * Parse cursor to record (columns looked up by name).
	 */
	private Todo getRecord(Cursor c)
	{
		Todo m = new Todo();
		// getColumnIndex looks each column up by name, which works only because both queries that
		// call this method request every column.
		m.setRowid(c.getLong(c.getColumnIndex(Todo.COLUMN_ID)));
		m.setIdmedicine(c.getLong(c.getColumnIndex(Todo.COLUMN_IDMEDICINE)));
		m.setTitle(c.getString(c.getColumnIndex(Todo.COLUMN_TITLE)));
		m.setContent(c.getString(c.getColumnIndex(Todo.COLUMN_CONTENT)));
		m.setHiduke(c.getString(c.getColumnIndex(Todo.COLUMN_HIDUKE)));
		m.setChecka(c.getString(c.getColumnIndex(Todo.COLUMN_CHECKA)));
		m.setCheckb(c.getString(c.getColumnIndex(Todo.COLUMN_CHECKB)));
		m.setCheckc(c.getString(c.getColumnIndex(Todo.COLUMN_CHECKC)));
		m.setCheckd(c.getString(c.getColumnIndex(Todo.COLUMN_CHECKD)));
		m.setJikana(c.getString(c.getColumnIndex(Todo.COLUMN_JIKANA)));
		m.setJikanb(c.getString(c.getColumnIndex(Todo.COLUMN_JIKANB)));
		m.setJikanc(c.getString(c.getColumnIndex(Todo.COLUMN_JIKANC)));
		m.setJikand(c.getString(c.getColumnIndex(Todo.COLUMN_JIKAND)));
		m.setCommenta(c.getString(c.getColumnIndex(Todo.COLUMN_COMMENTA)));
		m.setCommentb(c.getString(c.getColumnIndex(Todo.COLUMN_COMMENTB)));
		m.setCommentc(c.getString(c.getColumnIndex(Todo.COLUMN_COMMENTC)));
		m.setCommentd(c.getString(c.getColumnIndex(Todo.COLUMN_COMMENTD)));
		m.setTonpuku(c.getString(c.getColumnIndex(Todo.COLUMN_TONPUKU)));
		return m;
	}
}
