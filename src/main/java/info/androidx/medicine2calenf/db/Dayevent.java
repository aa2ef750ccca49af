/*
 * Holds one day's record as a serializable object, mostly free-text String fields with getters and
 * setters, plus pairs of String constants naming a table called "dayevent" and its columns. The
 * constructor calls ini, which sets every String field to "" and zeroes the date numbers.
 * setHiduke is the one setter with side effects: it parses the date string into fromy/fromm/fromd
 * and stores a day number from UtilString.getJuliusGetL, which getHidukeU returns. Most getters
 * turn a null field into "" and store it back. setTostringLong picks which of two formats toString
 * produces.
 */
package info.androidx.medicine2calenf.db;

import info.androidx.medicine2calenf.util.UtilString;

import java.io.Serializable;

public class Dayevent implements Serializable {

	/**
	 * Running ini here means no String field starts out null. rowid stays null and istostringLong
	 * stays false until their setters are called.
	 */
	public Dayevent(){
		ini();
	}
	
	/**
	 * Resets every String field to "" and the six date ints and hidukeu to 0. It does not touch
	 * rowid or istostringLong, so calling it again to reuse an object keeps its row id and its
	 * toString mode.
	 */
	public void ini(){


		title = "";
		content = "";
		hiduke = "";
		checka = "";
		sleepingtime = "";
		bentu = "";
		weight = "";
		eating = "";
		condition = "";
		tuwari = "";
		taidou = "";
		onakahari = "";
		mukumi = "";
		eatrecode = "";
		meat = "";
		leat = "";
		deat = "";
		keat = "";
		keat2 = "";
		sunscreening = "";
		bust = "";
		nsunscreening = "";
		content2 = "";
		dialy = "";
		kisyo = "";
		syusin = "";
		bodyfatper = "";
		bodyfatper2 = "";
		weight2 = "";


		calorie = "";
		calorie2 = "";

		ketuatu1 = "";
		ketuatu2 = "";
		ketuatu21 = "";
		ketuatu22 = "";

		yoyakutime ="";
		taion ="";
		extetion ="";

		fromy = 0 ;
		fromm = 0 ;
		fromd = 0 ;
		toy = 0 ;
		tom = 0 ;
		tod = 0 ;
		hidukeu = 0;

	}


	/**
	 * With true, toString joins title, content and hiduke; with false, it returns the title alone.
	 */
	public void setTostringLong(boolean isLong){
		istostringLong = isLong;
	}
			
	public Long getRowid() {
		return rowid;
	}
	public void setRowid(Long keyrowid) {
		this.rowid = keyrowid;
	}

	/**
	 * Returns the field without a null check. A null title therefore reaches toString, where
	 * StringBuilder.append writes the four characters "null".
	 */
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Replaces a null field with "" and stores it, so after this call the field itself is no
	 * longer null. checkEmpty reads the field directly, not through this getter.
	 */
	public String getContent() {
		if(content==null) content ="";
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getHiduke() {
		if(hiduke==null) hiduke ="";
		return hiduke;
	}
	/**
	 * Parsing runs only when the string is longer than 8 characters. Characters 0–3 are read as
	 * the year, 5–6 as the month and 8–9 as the day, and characters 4 and 7 are skipped as
	 * separators. A 9-character string passes the check but makes substring(8,10) throw
	 * StringIndexOutOfBoundsException. Non-digits in those spots throw NumberFormatException, and
	 * null throws NullPointerException at length(). A string of 8 characters or fewer is stored as
	 * given and leaves the previous date numbers unchanged.
	 */
	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
		if(hiduke.length()>8){
			fromy = Integer.parseInt(hiduke.substring(0,4));
			fromm = Integer.parseInt(hiduke.substring(5,7));
			fromd = Integer.parseInt(hiduke.substring(8, 10));

			// Stores the day number that getJuliusGetL derives from the three parsed parts.
			// getHidukeU returns it, and only this setter keeps it in step with fromy/fromm/fromd.
			hidukeu = UtilString.getJuliusGetL(fromy, fromm, fromd);
		}
	}

	/**
	 * Unlike most getters here, this returns the field as it is, so null passed to setChecka comes
	 * back as null.
	 */
	public String getChecka() {
		return checka;
	}

	public void setChecka(String checka) {
		this.checka = checka;
	}

	/**
	 * Same null-to-"" pattern as getContent. The getters from here down to getDeat, and those for
	 * kisyo through taion, all follow it.
	 */
	public String getSleepingtime() {
		if(sleepingtime == null)sleepingtime = "";
		return sleepingtime;
	}

	public void setSleepingtime(String sleepingtime) {
		this.sleepingtime = sleepingtime;
	}

	public String getBentu() {
		if(bentu == null)bentu = "";
		return bentu;
	}

	public void setBentu(String bentu) {
		this.bentu = bentu;
	}

	public String getWeight() {
		if(weight == null)weight = "";
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getEating() {
		if(eating == null)eating = "";
		return eating;
	}

	public void setEating(String eating) {
		this.eating = eating;
	}

	public String getCondition() {
		if(condition == null)condition = "";
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getTuwari() {
		if(tuwari == null)tuwari = "";
		return tuwari;
	}

	public void setTuwari(String tuwari) {
		this.tuwari = tuwari;
	}

	public String getTaidou() {
		if(taidou == null)taidou = "";
		return taidou;
	}

	public void setTaidou(String taidou) {
		this.taidou = taidou;
	}

	public String getOnakahari() {
		if(onakahari == null)onakahari = "";
		return onakahari;
	}

	public void setOnakahari(String onakahari) {
		this.onakahari = onakahari;
	}

	public String getMukumi() {
		if(mukumi == null)mukumi = "";
		return mukumi;
	}

	public void setMukumi(String mukumi) {
		this.mukumi = mukumi;
	}

	public String getEatrecode() {
		if(eatrecode == null)eatrecode = "";
		return eatrecode;
	}

	public void setEatrecode(String eatrecode) {
		this.eatrecode = eatrecode;
	}

	public String getMeat() {
		if(meat == null)meat = "";
		return meat;
	}

	public void setMeat(String meat) {
		this.meat = meat;
	}

	public String getLeat() {
		if(leat == null)leat = "";
		return leat;
	}

	public void setLeat(String leat) {
		this.leat = leat;
	}
	public String getKeat() {
		if(keat == null)keat = "";
		return keat;
	}
	public void setKeat(String keat) {
		this.keat = keat;
	}
	public String getKeat2() {
		if(keat2 == null)keat2 = "";
		return keat2;
	}
	public void setKeat2(String keat2) {
		this.keat2 = keat2;
	}
	public String getDeat() {
		if(deat == null)deat = "";
		return deat;
	}

	public void setDeat(String deat) {
		this.deat = deat;
	}

	/**
	 * No null guard, like getTitle, getChecka, getBust, getNsunscreening, getContent2, getDialy
	 * and getExtetion. These return whatever the setter last stored, null included.
	 */
	public String getSunscreening() {
		return sunscreening;
	}

	public void setSunscreening(String sunscreening) {
		this.sunscreening = sunscreening;
	}
	public String getBust() {
		return bust;
	}

	public void setBust(String bust) {
		this.bust = bust;
	}
	public String getNsunscreening() {
		return nsunscreening;
	}

	public void setNsunscreening(String nsunscreening) {
		this.nsunscreening = nsunscreening;
	}

	public String getContent2() {
		return content2;
	}

	public void setContent2(String content2) {
		this.content2 = content2;
	}
	public String getDialy() {
		return dialy;
	}

	public void setDialy(String dialy) {
		this.dialy = dialy;
	}

	public String getKisyo() {
		if(kisyo ==null) kisyo = "";
		return kisyo;
	}

	public void setKisyo(String kisyo) {
		this.kisyo = kisyo;
	}

	public String getSyusin() {
		if(syusin ==null) syusin = "";
		return syusin;
	}

	public void setSyusin(String syusin) {
		this.syusin = syusin;
	}
	public String getBodyfatper() {
		if(bodyfatper ==null) bodyfatper = "";
		return bodyfatper;
	}

	public void setBodyfatper(String bodyfatper) {
		this.bodyfatper = bodyfatper;
	}
	public String getBodyfatper2() {
		if(bodyfatper2 ==null) bodyfatper2 = "";
		return bodyfatper2;
	}

	public void setBodyfatper2(String bodyfatper2) {
		this.bodyfatper2 = bodyfatper2;
	}
	public String getCalorie() {
		if(calorie ==null) calorie = "";
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getCalorie2() {
		if(calorie2 ==null) calorie2 = "";
		return calorie2;
	}

	public void setCalorie2(String calorie2) {
		this.calorie2 = calorie2;
	}
	public String getWeight2() {
		if(weight2 ==null) weight2 = "";
		return weight2;
	}

	public void setWeight2(String weight2) {
		this.weight2 = weight2;
	}
	public String getKetuatu1() {
		if(ketuatu1 ==null) ketuatu1 = "";
		return ketuatu1;
	}

	public void setKetuatu1(String ketuatu1) {
		this.ketuatu1 = ketuatu1;
	}

	public String getKetuatu2() {
		if(ketuatu2 ==null) ketuatu2 = "";
		return ketuatu2;
	}

	public void setKetuatu2(String ketuatu2) {
		this.ketuatu2 = ketuatu2;
	}

	public String getKetuatu21() {
		if(ketuatu21 ==null) ketuatu21 = "";
		return ketuatu21;
	}

	public void setKetuatu21(String ketuatu21) {
		this.ketuatu21 = ketuatu21;
	}

	public String getKetuatu22() {
		if(ketuatu22 ==null) ketuatu22 = "";
		return ketuatu22;
	}

	public void setKetuatu22(String ketuatu22) {
		this.ketuatu22 = ketuatu22;
	}

	public String getYoyakutime() {
		if(yoyakutime ==null) yoyakutime = "";
		return yoyakutime;
	}

	public void setYoyakutime(String yoyakutime) {
		this.yoyakutime = yoyakutime;
	}

	public String getTaion() {
		if(taion ==null) taion = "";
		return taion;
	}

	public void setTaion(String taion) {
		this.taion = taion;
	}

	public String getExtetion() {
		return extetion;
	}

	public void setExtetion(String extetion) {
		this.extetion = extetion;
	}

	/**
	 * Setting fromy, fromm or fromd directly does not recompute hidukeu. After such a call,
	 * getHidukeU may no longer match these parts until setHiduke runs again.
	 */
	public int getFromy() {
		return fromy;
	}
	public void setFromy(int fromy) {
		this.fromy = fromy;
	}
	public int getFromm() {
		return fromm;
	}
	public void setFromm(int fromm) {
		this.fromm = fromm;
	}
	public int getFromd() {
		return fromd;
	}
	public void setFromd(int fromd) {
		this.fromd = fromd;
	}
	/**
	 * toy, tom and tod are read and written only through these accessors and ini. setHiduke never
	 * fills them.
	 */
	public int getToy() {
		return toy;
	}
	public void setToy(int toy) {
		this.toy = toy;
	}
	public int getTom() {
		return tom;
	}
	public void setTom(int tom) {
		this.tom = tom;
	}
	public int getTod() {
		return tod;
	}
	public void setTod(int tod) {
		this.tod = tod;
	}
	/**
	 * Returns 0 after ini, or when no hiduke longer than 8 characters has been set.
	 */
	public long getHidukeU(){
		return hidukeu;
	}


	
	/**
	 * The long form appends the three values with no separator: title "A", content "B" and hiduke
	 * "C" give "ABC". Content and hiduke pass through null-guarded getters, but the title does
	 * not.
	 */
	public String toString() {

		StringBuilder keta = new StringBuilder();
		if (istostringLong) {

			keta.append(getTitle());
			keta.append(getContent());
			keta.append(getHiduke());

		} else {
			keta.append(getTitle() );
		}

	    return keta.toString();
	}
	
	
	
	  public boolean checkEmpty(){
		boolean is = false;
		if(title.equals(""))is=true;
		if(!content.equals(""))is=false;
		return is;
		
	}
	
	private String title,content,hiduke;
	private String checka;
	private String sleepingtime;
	private String bentu;
	private String weight ;
	private String eating ;
	private String condition ;
	private String tuwari ;
	private String taidou ;
	private String onakahari ;
	private String mukumi ;
	private String eatrecode ;
	private  String meat ;
	private  String leat ;
	private  String deat ;
	private  String keat ;
	private  String keat2;
	private String sunscreening ;
	private String bust ;
	private String nsunscreening ;
	private String content2 ;
	private String dialy;
	private String kisyo;
	private String syusin;
	private String bodyfatper;
	private String bodyfatper2;
	private String weight2;

	private String calorie;
	private String calorie2;

	private String ketuatu1;
	private String ketuatu2;
	private String ketuatu21;
	private String ketuatu22;

	private String yoyakutime;

	private String taion;

	private String extetion;
	/**
	 * Date parts filled by setHiduke or by their own setters. All are zeroed by ini.
	 */
	private int fromy,fromm,fromd;
	private int toy,tom,tod;
	private long hidukeu;

	/**
	 * Defaults to false, which gives the title-only toString. ini leaves it unchanged.
	 */
	private boolean istostringLong;
	/**
	 * Boxed, so it stays null until setRowid is called. The other code can use null to mean no
	 * stored row.
	 */
	private Long rowid;

	/**
	 * Each column below has two constants, X_NAME and X. For most columns they hold the same text.
	 */
	public static final String TABLE_NAME = "dayevent";

	/**
	 * This pair differs: the _NAME constant is "calenid" while the column constant is "_id". The
	 * two are not interchangeable, and the same holds for the hiduke and check pairs below.
	 */
	public static final String COLUMN_ID_NAME = "calenid";
	public static final String COLUMN_ID = "_id";

	public static final String COLUMN_TITLE_NAME = "title";
	public static final String COLUMN_TITLE = "title";

	public static final String COLUMN_CONTENT_NAME = "content";
	public static final String COLUMN_CONTENT = "content";

	/**
	 * The _NAME value is "date" but the column constant is "hiduke", which matches the field name.
	 */
	public static final String COLUMN_HIDUKE_NAME = "date";
    public static final String COLUMN_HIDUKE = "hiduke";


	public static final String YESNO_YES="Y";
	public static final String YESNO_NO="N";
	public static final String YESNO_UN="U";

	/**
	 * "check" and "checka" differ here, and only "checka" matches the field name.
	 */
	public static final String COLUMN_CHECK_NAME = "check";
	public static final String COLUMN_CHECK = "checka";

	public static final String COLUMN_BENTU_NAME = "bentu";
	public static final String COLUMN_BENTU = "bentu";

	public static final String COLUMN_WEIGHT_NAME = "weight";
	public static final String COLUMN_WEIGHT = "weight";

	public static final String COLUMN_EATING_NAME = "eating";
	public static final String COLUMN_EATING = "eating";

	public static final String COLUMN_CONDITION_NAME = "condition";
	public static final String COLUMN_CONDITION = "condition";

	public static final String COLUMN_TUWARI_NAME = "tuwari";
	public static final String COLUMN_TUWARI = "tuwari";

	public static final String COLUMN_TAIDOU_NAME = "taidou";
	public static final String COLUMN_TAIDOU = "taidou";

	public static final String COLUMN_ONAKAHARI_NAME = "onakahari";
	public static final String COLUMN_ONAKAHARI = "onakahari";

	public static final String COLUMN_MUKUMI_NAME = "mukumi";
	public static final String COLUMN_MUKUMI = "mukumi";

	public static final String COLUMN_EATRECODE_NAME = "eatrecode";
	public static final String COLUMN_EATRECODE = "eatrecode";

	public static final String COLUMN_KEAT_NAME = "keat";
	public static final String COLUMN_KEAT = "keat";

	public static final String COLUMN_KEAT2_NAME = "keat2";
	public static final String COLUMN_KEAT2 = "keat2";
	public static final String COLUMN_MEAT_NAME = "meat";
	public static final String COLUMN_MEAT = "meat";

	public static final String COLUMN_LEAT_NAME = "leat";
	public static final String COLUMN_LEAT = "leat";

	public static final String COLUMN_DEAT_NAME = "deat";
	public static final String COLUMN_DEAT = "deat";

	public static final String COLUMN_SUNSCREENING_NAME = "sunscreening";
	public static final String COLUMN_SUNSCREENING = "sunscreening";

	public static final String COLUMN_BUST_NAME = "bust";
	public static final String COLUMN_BUST = "bust";
	public static final String COLUMN_NSUNSCREENING_NAME = "nsunscreening";
	public static final String COLUMN_NSUNSCREENING = "nsunscreening";

	public static final String COLUMN_CONTENT2_NAME = "content2";
	public static final String COLUMN_CONTENT2 = "content2";


	public static final String COLUMN_KISYO_NAME = "kisyo";
	public static final String COLUMN_KISYO = "kisyo";
	public static final String COLUMN_SYUSIN_NAME = "syusin";
	public static final String COLUMN_SYUSIN = "syusin";

    public static final String COLUMN_BODYFATPER_NAME = "bodyfatper";
    public static final String COLUMN_BODYFATPER = "bodyfatper";

    public static final String COLUMN_BODYFATPER2_NAME = "bodyfatper2";
    public static final String COLUMN_BODYFATPER2 = "bodyfatper2";

    public static final String COLUMN_WEIGHT2_NAME = "weight2";
    public static final String COLUMN_WEIGHT2 = "weight2";

	public static final String COLUMN_CALORIE_NAME = "calorie";
	public static final String COLUMN_CALORIE = "calorie";

	public static final String COLUMN_CALORIE2_NAME = "calorie2";
	public static final String COLUMN_CALORIE2 = "calorie2";

	/**
	 * The constants are spelled KATUATU, but their values match the ketuatu1, ketuatu2, ketuatu21
	 * and ketuatu22 fields.
	 */
	public static final String COLUMN_KATUATU1_NAME = "ketuatu1";
	public static final String COLUMN_KATUATU1 = "ketuatu1";

	public static final String COLUMN_KATUATU2_NAME = "ketuatu2";
	public static final String COLUMN_KATUATU2 = "ketuatu2";

	public static final String COLUMN_KATUATU21_NAME = "ketuatu21";
	public static final String COLUMN_KATUATU21 = "ketuatu21";

	public static final String COLUMN_KATUATU22_NAME = "ketuatu22";
	public static final String COLUMN_KATUATU22 = "ketuatu22";

	public static final String COLUMN_YOYAKUTIME_NAME = "yoyakutime";
	public static final String COLUMN_YOYAKUTIME = "yoyakutime";

	public static final String COLUMN_TAION_NAME = "taion";
	public static final String COLUMN_TAION = "taion";
	/**
	 * The sleepingtime and dialy column pairs appear last but follow the same identical-value
	 * pattern.
	 */
	public static final String COLUMN_SLEEPINGTIME_NAME = "sleepingtime";
	public static final String COLUMN_SLEEPINGTIME = "sleepingtime";

	public static final String COLUMN_DIALY_NAME = "dialy";
	public static final String COLUMN_DIALY = "dialy";


}
