/*
 * Maps Medicine records to and from the medicine table through a DatabaseOpenHelper. setValue
 * turns a record into ContentValues for writing, and getRecord turns the current cursor row back
 * into a record. save, delete, load and list each get a database from the helper and close it in a
 * finally block, so no connection is held between calls. save writes the row and then calls load
 * to read it back, so callers get what was actually stored, including a newly assigned rowid.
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
 * Data access object for medicine table.
 */
public class MedicineDao
{
	/**
	 * Created once per DAO; every method asks it for a database and closes that database before
	 * returning.
	 */
	private DatabaseOpenHelper helper = null;

	public MedicineDao(Context ctx)
	{
		this.helper = new DatabaseOpenHelper(ctx);
	}

	/**
	 * Puts every persisted field except rowid, keyed by column name. Leaving rowid out lets SQLite
	 * assign the id on insert and keeps the id unchanged on update.
	 */
	public ContentValues setValue(Medicine rec)
	{
		ContentValues values = new ContentValues();
		values.put(Medicine.COLUMN_TITLE, rec.getTitle());
		values.put(Medicine.COLUMN_CONTENT, rec.getContent());
		values.put(Medicine.COLUMN_HIDUKEFROM, rec.getHidukeFrom());
		values.put(Medicine.COLUMN_HIDUKETO, rec.getHidukeTo());
		values.put(Medicine.COLUMN_SUN, rec.getSun());
		values.put(Medicine.COLUMN_MON, rec.getMon());
		values.put(Medicine.COLUMN_TUE, rec.getTue());
		values.put(Medicine.COLUMN_WED, rec.getWed());
		values.put(Medicine.COLUMN_THU, rec.getThu());
		values.put(Medicine.COLUMN_FRI, rec.getFri());
		values.put(Medicine.COLUMN_SAT, rec.getSat());
		values.put(Medicine.COLUMN_SORT, rec.getSort());
		values.put(Medicine.COLUMN_ICON, rec.getIcon());
		values.put(Medicine.COLUMN_WEEK1, rec.getWeek1());
		values.put(Medicine.COLUMN_WEEK2, rec.getWeek2());
		values.put(Medicine.COLUMN_WEEK3, rec.getWeek3());
		values.put(Medicine.COLUMN_WEEK4, rec.getWeek4());
		values.put(Medicine.COLUMN_WEEK5, rec.getWeek5());
		values.put(Medicine.COLUMN_WEEK6, rec.getWeek6());
		values.put(Medicine.COLUMN_ALARMA, rec.getAlarma());
		values.put(Medicine.COLUMN_ALARMB, rec.getAlarmb());
		values.put(Medicine.COLUMN_ALARMC, rec.getAlarmc());
		values.put(Medicine.COLUMN_ALARMD, rec.getAlarmd());
		values.put(Medicine.COLUMN_JIKANA, rec.getJikana());
		values.put(Medicine.COLUMN_JIKANB, rec.getJikanb());
		values.put(Medicine.COLUMN_JIKANC, rec.getJikanc());
		values.put(Medicine.COLUMN_JIKAND, rec.getJikand());
		values.put(Medicine.COLUMN_DAYA, rec.getDaya());
		values.put(Medicine.COLUMN_DAYB, rec.getDayb());
		values.put(Medicine.COLUMN_DAYC, rec.getDayc());
		values.put(Medicine.COLUMN_DAYD, rec.getDayd());
		values.put(Medicine.COLUMN_EATA, rec.getEata());
		values.put(Medicine.COLUMN_TONPUKU, rec.getTonpuku());
		values.put(Medicine.COLUMN_NITIGOTO2, rec.getNitigoto2());
		return values;
	}

	/**
	 * Save medicine: inserts when rowid is null, updates that row otherwise.
	 */
	public Medicine save(Medicine rec)
	{
		// A writable database is needed here because both the insert and the update path write.
		SQLiteDatabase db = helper.getWritableDatabase();
		try
		{
			ContentValues values = setValue(rec);
			Long rowid = rec.getRowid();
			// db.insert returns -1 when the insert fails, so load(-1) finds no row and save
			// returns null. An update whose rowid matches no row changes nothing, and load then
			// also returns null.
			if (rowid == null)
				rowid = db.insert(Medicine.TABLE_NAME, null, values);
			else
				db.update(Medicine.TABLE_NAME, values, Medicine.COLUMN_ID + "=?", new String[]
						{
								String.valueOf(rowid)
						});
			// Reads the row back before the finally block closes the database, so the result
			// carries the stored values and the id that SQLite assigned.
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
	public void delete(Medicine rec)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		try
		{
			// The id is passed as a string argument, so a record whose rowid is null sends "null",
			// matches no _id and deletes nothing.
			db.delete(Medicine.TABLE_NAME, Medicine.COLUMN_ID + "=?", new String[]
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
	public Medicine load(Long id)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		try
		{
			// The query has a null projection, so all columns come back, which getRecord needs for
			// its lookups by name. A null id becomes the text "null", matches no row, and the
			// method returns null.
			Cursor c = db.query(Medicine.TABLE_NAME, null, Medicine.COLUMN_ID + "=?", new String[]
					{
							String.valueOf(id)
					}, null, null, null);
			Medicine rec = null;
			// On an empty cursor, moveToFirst leaves the position after the last row, so
			// isAfterLast is true and rec stays null.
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
	public List<Medicine> list(String selection, String[] selectArgs, String orderby)
	{
		// Unlike save and load, any exception here is caught and logged, so a failed query yields
		// an empty list, or the rows read so far, instead of throwing.
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Medicine> hlist = new ArrayList<Medicine>();
		try
		{
			// A null selection returns every row, and a null orderby leaves the order to SQLite.
			// selectArgs fill the ? placeholders in selection, in order.
			Cursor c = db.query(Medicine.TABLE_NAME, null, selection, selectArgs, null, null, orderby);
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
	 * Parse cursor to record (columns looked up by name).
	 */
	private Medicine getRecord(Cursor c)
	{
		// Each column is looked up by name, so the column order in the table does not matter. Only
		// sort is read as an int; all other fields are read as strings.
		Medicine m = new Medicine();
		m.setRowid(c.getLong(c.getColumnIndex(Medicine.COLUMN_ID)));
		m.setTitle(c.getString(c.getColumnIndex(Medicine.COLUMN_TITLE)));
		m.setContent(c.getString(c.getColumnIndex(Medicine.COLUMN_CONTENT)));
		m.setHidukeFrom(c.getString(c.getColumnIndex(Medicine.COLUMN_HIDUKEFROM)));
		m.setHidukeTo(c.getString(c.getColumnIndex(Medicine.COLUMN_HIDUKETO)));
		m.setSun(c.getString(c.getColumnIndex(Medicine.COLUMN_SUN)));
		m.setMon(c.getString(c.getColumnIndex(Medicine.COLUMN_MON)));
		m.setTue(c.getString(c.getColumnIndex(Medicine.COLUMN_TUE)));
		m.setWed(c.getString(c.getColumnIndex(Medicine.COLUMN_WED)));
		m.setThu(c.getString(c.getColumnIndex(Medicine.COLUMN_THU)));
		m.setFri(c.getString(c.getColumnIndex(Medicine.COLUMN_FRI)));
		m.setSat(c.getString(c.getColumnIndex(Medicine.COLUMN_SAT)));
		m.setSort(c.getInt(c.getColumnIndex(Medicine.COLUMN_SORT)));
		m.setIcon(c.getString(c.getColumnIndex(Medicine.COLUMN_ICON)));
		m.setWeek1(c.getString(c.getColumnIndex(Medicine.COLUMN_WEEK1)));
		m.setWeek2(c.getString(c.getColumnIndex(Medicine.COLUMN_WEEK2)));
		m.setWeek3(c.getString(c.getColumnIndex(Medicine.COLUMN_WEEK3)));
		m.setWeek4(c.getString(c.getColumnIndex(Medicine.COLUMN_WEEK4)));
		m.setWeek5(c.getString(c.getColumnIndex(Medicine.COLUMN_WEEK5)));
		m.setWeek6(c.getString(c.getColumnIndex(Medicine.COLUMN_WEEK6)));
		m.setAlarma(c.getString(c.getColumnIndex(Medicine.COLUMN_ALARMA)));
		m.setAlarmb(c.getString(c.getColumnIndex(Medicine.COLUMN_ALARMB)));
		m.setAlarmc(c.getString(c.getColumnIndex(Medicine.COLUMN_ALARMC)));
		m.setAlarmd(c.getString(c.getColumnIndex(Medicine.COLUMN_ALARMD)));
		m.setJikana(c.getString(c.getColumnIndex(Medicine.COLUMN_JIKANA)));
		m.setJikanb(c.getString(c.getColumnIndex(Medicine.COLUMN_JIKANB)));
		m.setJikanc(c.getString(c.getColumnIndex(Medicine.COLUMN_JIKANC)));
		m.setJikand(c.getString(c.getColumnIndex(Medicine.COLUMN_JIKAND)));
		m.setDaya(c.getString(c.getColumnIndex(Medicine.COLUMN_DAYA)));
		m.setDayb(c.getString(c.getColumnIndex(Medicine.COLUMN_DAYB)));
		m.setDayc(c.getString(c.getColumnIndex(Medicine.COLUMN_DAYC)));
		m.setDayd(c.getString(c.getColumnIndex(Medicine.COLUMN_DAYD)));
		m.setEata(c.getString(c.getColumnIndex(Medicine.COLUMN_EATA)));
		m.setTonpuku(c.getString(c.getColumnIndex(Medicine.COLUMN_TONPUKU)));
		m.setNitigoto2(c.getString(c.getColumnIndex(Medicine.COLUMN_NITIGOTO2)));
		return m;
	}
}
