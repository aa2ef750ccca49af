/*
 * Creates the SQLite schema for the app's database file: six tables (day memos, medicines,
 * holidays, to-do entries, day events and an icon history) plus seven indexes, all inside one
 * transaction. The day memo table takes its name and columns from DayMemo's constants, so the
 * column positions DayMemoDao reads match it; the other tables are spelled out literally here.
 * Dates, flags and times are stored as text; only sortno and hidukei are integers.
 */
package info.androidx.medicine2calenf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * データベースオープンヘルパークラス
 * SQLiteOpenHelperを継承した継承クラス。
 * SQLiteのデータベース管理を行う。
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper
{
	/**
	 * File name of the database; each DayMemoDao builds its own helper with this name, so all of
	 * them open this same file.
	 */
	public static final String DB_NAME = "MEDICINE2CALEN.db";

	public DatabaseOpenHelper(Context context)
	{
		// The null factory selects the default cursor. The framework runs onCreate only when the
		// file does not exist yet, and with the version fixed at 1 onUpgrade is not invoked.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// All statements share one transaction so the schema is created whole or not at all.
		db.beginTransaction();
		try
		{
			//-- day memo.
			String sql = "create table " + DayMemo.TABLE_NAME + " (" + "_id integer primary key autoincrement not null,"
					+ DayMemo.COLUMN_TITLE + " text," + DayMemo.COLUMN_CONTENT + " text," + DayMemo.COLUMN_HIDUKE + " text,"
					+ DayMemo.COLUMN_CHECK + " text," + DayMemo.COLUMN_MARK + " text,"
					+ DayMemo.COLUMN_MARK2 + " text," + DayMemo.COLUMN_MARKID + " text,"
					+ DayMemo.COLUMN_MARK2ID + " text" + ")";
			// Column order here (id, title, content, hiduke, checka, mark, mark2, markid, mark2id)
			// is the order DayMemoDao.getRecord reads by index, so inserting a column in the
			// middle would shift every later read.
			db.execSQL(sql);

			//-- medicine
			sql = "create table medicine (" + "_id integer primary key autoincrement not null,"
					+ "title text,"
					+ "content text,"
					+ "hidukefrom text,"
					+ "hiduketo text,"

					+ "sun text,"
					+ "mon text,"
					+ "tue text,"
					+ "wed text,"
					+ "thu text,"
					+ "fri text,"
					+ "sat text,"

					+ "sortno integer,"
					+ "icon text,"
					+ "filepath text,"

					+ "btday text,"
					+ "btyear text,"
					+ "shiteibi text,"
					+ "getumatu text,"
					+ "week1 text,"
					+ "week2 text,"
					+ "week3 text,"
					+ "week4 text,"
					+ "week5 text,"
					+ "week6 text,"
					+ "alarma text,"
					+ "alarmb text,"
					+ "alarmc text,"
					+ "jikana text,"
					+ "jikanb text,"
					+ "jikanc text,"
					+ "daya text,"
					+ "dayb text,"
					+ "dayc text,"
					+ "eata text,"
					+ "eatb text,"
					+ "eatc text,"
					+ "tonpuku text,"
					+ "alarmd text,"
					+ "jikand text,"
					+ "dayd text,"
					+ "eatd text,"
					+ "nitigoto2 text"
					+ ")";
			db.execSQL(sql);

			//-- holiday.
			sql = "create table holiday (" + "_id integer primary key autoincrement not null,"
					+ "locale text,"
					+ "hiduke text,"
					+ "content text"
					+ ")";
			db.execSQL(sql);

			//-- task todo
			sql = "create table todo (" + "_id integer primary key autoincrement not null,"
					+ "idmedicine text,"
					+ "title text,"
					+ "content text,"
					+ "hiduke text,"
					+ "commenta text,"
					+ "checka text,"
					+ "jikana text,"
					+ "commentb text,"
					+ "checkb text,"
					+ "jikanb text,"
					+ "commentc text,"
					+ "checkc text,"
					+ "jikanc text,"
					+ "commentd text,"
					+ "checkd text,"
					+ "jikand text,"
					+ "tonpuku text"
					+ ")";
			db.execSQL(sql);

			//-- Day Event
			sql = "create table dayevent (" + "_id integer primary key autoincrement not null,"
					+ "title text,"
					+ "content text,"
					+ "hiduke text,"
					+ "checka text,"
					+ "sleepingtime text,"
					+ "bentu text,"
					+ "weight text,"
					+ "eating text,"
					+ "condition text,"
					+ "tuwari text,"
					+ "taidou text,"
					+ "onakahari text,"
					+ "mukumi text,"
					+ "eatrecode text,"
					+ "meat text,"
					+ "leat text,"
					+ "deat text,"
					+ "keat text,"
					+ "keat2 text,"
					+ "sunscreening text,"
					+ "bust text,"
					+ "nsunscreening text,"
					+ "content2 text,"
					+ "dialy text,"
					+ "kisyo text,"
					+ "syusin text,"
					+ "bodyfatper text,"
					+ "bodyfatper2 text,"
					+ "weight2 text,"
					+ "calorie text,"
					+ "calorie2 text,"
					+ "ketuatu1 text,"
					+ "ketuatu2 text,"
					+ "ketuatu21 text,"
					+ "ketuatu22 text,"
					+ "yoyakutime text,"
					+ "taion text"
					+ ")";
			db.execSQL(sql);

			//-- icon history.
			sql = "create table iconhistory (" + "_id integer primary key autoincrement not null,"
					+ "markid text,"
					+ "hidukei integer"
					+ ")";
			db.execSQL(sql);

			//index
			//日記 日付
			sql = "create index daymemohiduke on "
					+ DayMemo.TABLE_NAME + " (" + DayMemo.COLUMN_HIDUKE + ")";
			db.execSQL(sql);
			//服薬 期間
			sql = "create index idcalenh on "
					+ "medicine" + " (" + "hidukefrom" + ","
					+ "hiduketo" + ")";
			db.execSQL(sql);
			//タスク 服薬ID＋日付
			sql = "create index idcalen on "
					+ "todo" + " (" + "idmedicine" + ","
					+ "hiduke" + ")";
			db.execSQL(sql);
			//タスク 日付
			sql = "create index hiduke on "
					+ "todo" + " (" + "hiduke" + ")";
			// A separate date-only index is needed because the (idmedicine, hiduke) index above
			// can only be used when idmedicine is constrained.
			db.execSQL(sql);
			//祝日
			sql = "create index holidayhiduke on "
					+ "holiday" + " (" + "locale" + ","
					+ "hiduke" + ")";
			db.execSQL(sql);
			//アイコン履歴 日付＋記号
			sql = "create index hidukemark on "
					+ "iconhistory" + " (" + "hidukei" + ","
					+ "markid" + ")";
			db.execSQL(sql);
			//アイコン履歴 記号＋日付
			sql = "create index markhiduke on "
					+ "iconhistory" + " (" + "markid" + ","
					+ "hidukei" + ")";
			// Icon history gets the same pair of columns in both orders, so queries led by either
			// the date or the mark can use an index.
			db.execSQL(sql);

			// Reached only if every statement succeeded; endTransaction then commits.
			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			// A failure is logged and not rethrown, so the transaction ends unmarked and every
			// table and index created before it is rolled back.
			Log.e("DEBUGTAG", "Exception", e);
		}
		finally
		{
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

}
