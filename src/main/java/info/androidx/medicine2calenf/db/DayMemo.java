/*
 * Holds one row of the day memo table together with the names used for it: one set of constants
 * gives the SQL column names, and a parallel set gives alternative names, three of which differ
 * (id, date, check). Besides the stored strings it carries a from-date split into year, month and
 * day, filled whenever a long enough date string is set, and a to-date that only its setters
 * change. Several getters turn a null field into an empty string and keep it, so DayMemoDao gets
 * non-null values for those columns.
 */
package info.androidx.medicine2calenf.db;

public class DayMemo
{
	/** 日記テーブル名. */
	public static final String TABLE_NAME = "daymemo";
	/** ID */
	public static final String COLUMN_ID = "_id";
	/** タイトル */
	public static final String COLUMN_TITLE = "title";
	/** コンテンツ */
	public static final String COLUMN_CONTENT = "content";
	/** 日付 */
	public static final String COLUMN_HIDUKE = "hiduke";
	/** checkbox */
	public static final String COLUMN_CHECK = "checka";
	/** mark id */
	public static final String COLUMN_MARKID = "markid";
	/** mark text */
	public static final String COLUMN_MARK = "mark";
	/** mark tag mark2id */
	public static final String COLUMN_MARK2ID = "mark2id";
	/** mark 2 */
	public static final String COLUMN_MARK2 = "mark2";

	/** ID-name */
	public static final String COLUMN_ID_NAME = "calenid";
	/** タイトル-name */
	public static final String COLUMN_TITLE_NAME = "title";
	/** コンテンツ-name */
	public static final String COLUMN_CONTENT_NAME = "content";
	/** 日付-name */
	public static final String COLUMN_HIDUKE_NAME = "date";
	/** checkbox-name */
	public static final String COLUMN_CHECK_NAME = "check";
	/** mark id-name */
	public static final String COLUMN_MARKID_NAME = "markid";
	/** mark text-name */
	public static final String COLUMN_MARK_NAME = "mark";
	/** mark tag mark2id-name */
	public static final String COLUMN_MARK2ID_NAME = "mark2id";
	/** mark 2-name */
	public static final String COLUMN_MARK2_NAME = "mark2";

	/**
	 * Null until the record is loaded or saved; DayMemoDao.save uses null to choose an insert over
	 * an update.
	 */
	private Long rowid = null;
	private String title = null;
	private String content = null;
	private String hiduke = null;
	private String checka = null;
	private String mark = null;
	private String mark2 = null;
	private String markid = null;
	private String mark2id = null;
	/**
	 * Not among the columns DayMemoDao writes, so this value lives only in memory.
	 */
	private String extetion = null;

	/**
	 * Year, month and day parsed from hiduke by setHiduke; 0 means not set.
	 */
	private int fromy;
	private int fromm;
	private int fromd;
	/**
	 * To-date parts; nothing here derives them, only their setters and ini change them.
	 */
	private int toy;
	private int tom;
	private int tod;

	/******************************************************************************
	* constructor
	 ******************************************************************************/
	public DayMemo()
	{
		// Starts every string field as empty rather than null and every date part as 0.
		ini();
	}

	/******************************************************************************
	* Initialize
	 ******************************************************************************/
	public void ini()
	{
		// Resetting leaves rowid and the toString mode untouched, so a reset object still refers
		// to the same row.
		title = "";
		content = "";
		hiduke = "";
		checka = "";
		mark = "";
		mark2 = "";
		markid = "";
		mark2id = "";
		extetion = "";
		fromy = 0;
		fromm = 0;
		fromd = 0;
		toy = 0;
		tom = 0;
		tod = 0;
	}

	/******************************************************************************
	* toString mode
	 ******************************************************************************/
	private boolean istostringLong;

	/**
	 * Defaults to false, so toString returns just the title until this is called with true.
	 */
	public void setTostringLong(boolean b)
	{
		istostringLong = b;
	}

	/******************************************************************************
	* Getter/Setter
	 ******************************************************************************/
	/** rowid */
	public Long getRowid()
	{
		return rowid;
	}

	public void setRowid(Long rowid)
	{
		this.rowid = rowid;
	}

	/** タイトル getTitle */
	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	/** コンテンツ getContent*/
	public String getContent()
	{
		// Null becomes an empty string and is stored, so later reads and the DAO's insert see the
		// same value; the hiduke and mark getters below work the same way.
		if (content == null)
			content = "";
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	/** 日付 getHiduke */
	public String getHiduke()
	{
		if (hiduke == null) hiduke = "";
		return hiduke;
	}

	public void setHiduke(String hiduke)
	{
		this.hiduke = hiduke;
		// Only strings longer than 8 characters are split: characters 0-3 give the year, 5-6 the
		// month and 8-9 the day, with positions 4 and 7 taken as separators. For a ten-character
		// value whose month digits are 0 and 3, parseInt yields 3. Shorter strings keep the
		// previous from parts.
		if (hiduke.length() > 8)
		{
			fromy = Integer.parseInt(hiduke.substring(0, 4));
			fromm = Integer.parseInt(hiduke.substring(5, 7));
			fromd = Integer.parseInt(hiduke.substring(8, 10));
		}
	}

	/** getChecka */
	public String getChecka()
	{
		// Unlike the content and mark getters, this one can return null.
		return checka;
	}

	public void setChecka(String checka)
	{
		this.checka = checka;
	}

	/** getMark */
	public String getMark()
	{
		if (mark == null)
			mark = "";
		return mark;
	}

	public void setMark(String mark)
	{
		this.mark = mark;
	}

	/** getMark2 */
	public String getMark2()
	{
		if (mark2 == null)
			mark2 = "";
		return mark2;
	}

	public void setMark2(String mark2)
	{
		this.mark2 = mark2;
	}

	/** getMarkid */
	public String getMarkid()
	{
		if (markid == null)
			markid = "";
		return markid;
	}

	public void setMarkid(String markid)
	{
		this.markid = markid;
	}

	/** getMark2id */
	public String getMark2id()
	{
		if (mark2id == null)
			mark2id = "";
		return mark2id;
	}

	public void setMark2id(String mark2id)
	{
		this.mark2id = mark2id;
	}

	/** getExtetion */
	public String getExtetion()
	{
		return extetion;
	}

	public void setExtetion(String extetion)
	{
		this.extetion = extetion;
	}

	/** get/set from y */
	public int getFromy()
	{
		return fromy;
	}

	public void setFromy(int fromy)
	{
		this.fromy = fromy;
	}

	public int getFromm()
	{
		return fromm;
	}

	public void setFromm(int fromm)
	{
		this.fromm = fromm;
	}

	public int getFromd()
	{
		return fromd;
	}

	public void setFromd(int fromd)
	{
		this.fromd = fromd;
	}

	public int getToy()
	{
		return toy;
	}

	public void setToy(int toy)
	{
		this.toy = toy;
	}

	public int getTom()
	{
		return tom;
	}

	public void setTom(int tom)
	{
		this.tom = tom;
	}

	public int getTod()
	{
		return tod;
	}

	public void setTod(int tod)
	{
		this.tod = tod;
	}

	/******************************************************************************
	* toString
	 ******************************************************************************/
	@Override
	public String toString()
	{
		StringBuilder ret = new StringBuilder();
		// Long mode joins title, content and date with no separator between them.
		if (istostringLong)
		{
			ret.append(getTitle());
			ret.append(getContent());
			ret.append(getHiduke());

		}
		else
		{
			ret.append(getTitle());
		}
		return ret.toString();
	}

}
