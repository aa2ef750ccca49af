package info.androidx.medicine2calenf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import info.androidx.medicine2calenf.db.Iconhistory;
import info.androidx.medicine2calenf.db.IconhistoryDao;
import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.db.MedicineDao;
import info.androidx.medicine2calenf.util.UtilEtc;
import info.androidx.medicine2calenf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Implements DialogMarkImple and DialogCalcImple so the mark and calculator dialogs can report
 * back through execMark and execCalc, tagged with the pNum value they were opened with.
 */
public class MedicineEditActivity extends Activity implements DialogMarkImple,DialogCalcImple {

	private EditText edittextTitle;
	private EditText edittextContent;
	private CheckBox mCheckBoxSun;
	private CheckBox mCheckBoxMon;
	private CheckBox mCheckBoxTue;
	private CheckBox mCheckBoxWed;
	private CheckBox mCheckBoxThu;
	private CheckBox mCheckBoxFri;
	private CheckBox mCheckBoxSat;
	private CheckBox mCheckBoxDaya;
	private CheckBox mCheckBoxDayb;
	private CheckBox mCheckBoxDayc;
	private CheckBox mCheckBoxDayd;
	private CheckBox mCheckBoxAlarma;
	private CheckBox mCheckBoxAlarmb;
	private CheckBox mCheckBoxAlarmc;
	private CheckBox mCheckBoxAlarmd;
	private RadioGroup mRadioEat;
	private RadioGroup mRadioNitigoto;
	private Button mBtnIconClear;
	private TextView mBtnEdit;
	private TextView mBtnList;
	private TextView mBtnAdd;
	private TextView mBtnKensin;
	private ImageView mImageApp;
	private ImageView mImageHelp;
	private ImageView mImgIcon;

	private Button mBtnJikana;
	private Button mBtnJikanb;
	private Button mBtnJikanc;
	private Button mBtnJikand;
	private Button mBtnNissu;
	/**
	 * Kept in a static field, but only its width is used; mviewWidth is read once in onCreate and
	 * then sizes the date and time dialogs to the screen width.
	 */
	private static Display mDisplay;
	private int mviewWidth;
	private Button btnRegist;
	private Button btnCopy;
	private Button btnDelete;
	private Button btnHidukeFrom;
	private Button btnHidukeTo;
	private Button btnIcon;
	private Bitmap mBitmap;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	/**
	 * Read from the "time24_key" preference, defaulting to true; it drives both the time button
	 * labels and the TimePicker mode, while stored times stay in 24-hour form.
	 */
	private boolean mIs24Hours;

	private SharedPreferences sharedPreferences;
	private IconhistoryDao mIconhistoryDao;

	/**
	 * Working copy of the record being edited: save() takes dates, times, icon and sort from here,
	 * whereas day, alarm and radio values come straight from the widgets.
	 */
	private Medicine mMedicine;



	/**
	 * Request code passed with every startActivityForResult here and checked in onActivityResult.
	 */
	private static final int REQUEST_TEXT = 0;
	public static final int REQUEST_EDIT = 0;

	/**
	 * Tags passed to DialogMark and DialogCalc and handed back as pNum, so execMark and execCalc
	 * act only on the request they opened.
	 */
	public static final int NUM_MARK = 0;
	public static final int NUM_NISSU = 1;



	/**
	 * Null for a new record, set from KEY_ROWID when editing; the copy button resets it to null
	 * before saving, and save() and delete both pass it on as the row id.
	 */
	private Long mrowid;

	private Vibrator vibrator;
	private static final int INIVIBRATOR = 30;
	/**
	 * Stays false while onCreate checks radio buttons from code, so checkChangeedListener gives no
	 * vibration for those programmatic changes.
	 */
	private boolean mIsRadioUpdate=false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Wires every widget to its listener first, then fills the screen from either the loaded
		// record or new-record defaults, and finally formats both date buttons; the listeners are
		// attached before the widgets are filled.
		super.onCreate(savedInstanceState);

		//キーボードを非表示にしておく
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //タイトル非表示

		setContentView(R.layout.medicine);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		mDisplay = getWindowManager().getDefaultDisplay();
		// Display.getWidth returns pixels; the value is reused as the width of every dialog opened
		// from this screen.
		mviewWidth = mDisplay.getWidth();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		mrowid = null;

		MedicineDao dao = new MedicineDao(this);
		mIconhistoryDao  = new IconhistoryDao(this);

		// Cleared again here because the radio checks below fire checkChangeedListener.
		mIsRadioUpdate=false;

	    // Both the wrapping layouts and the label TextViews inside them get the same navigation
	    // listeners, so a tap anywhere on a tab navigates.
	    RelativeLayout relBtnEditr = (RelativeLayout)this.findViewById(R.id.BtnEditr);
	    relBtnEditr.setOnClickListener(editClickListener);
	    RelativeLayout relBtnListr = (RelativeLayout)this.findViewById(R.id.BtnListr);
	    relBtnListr.setOnClickListener(listClickListener);
	    RelativeLayout BtnAddr = (RelativeLayout)this.findViewById(R.id.BtnAddr);
	    BtnAddr.setOnClickListener(addClickListener);
	    RelativeLayout BtnKensinr = (RelativeLayout)this.findViewById(R.id.BtnKensinr);
	    BtnKensinr.setOnClickListener(kensinClickListener);


		mBtnEdit = (TextView) findViewById(R.id.BtnEdit);
		mBtnEdit.setOnClickListener(editClickListener);

		mBtnList = (TextView) findViewById(R.id.BtnList);
		mBtnList.setOnClickListener(listClickListener);

		mBtnAdd = (TextView) findViewById(R.id.BtnAdd);
		mBtnAdd.setOnClickListener(addClickListener);

		mBtnKensin = (TextView) findViewById(R.id.BtnKensin);
		mBtnKensin.setOnClickListener(kensinClickListener);


		//登録ボタン
		btnRegist = (Button)findViewById( R.id.BtnRegist);
		btnRegist.setOnClickListener(registClickListener);

		//コピー登録ボタン
		btnCopy = (Button)findViewById( R.id.BtnCopy);
		btnCopy.setOnClickListener(copyregistClickListener);
		// Hidden at first; only the edit path below makes the copy button visible.
		btnCopy.setVisibility(View.GONE);

		//削除ボタン
		btnDelete = (Button)findViewById( R.id.BtnDelete);
		btnDelete.setOnClickListener(deleteClickListener);

		//日付ボタン
		btnHidukeFrom = (Button)findViewById( R.id.BtnHidukeFrom);
		btnHidukeFrom.setOnClickListener(hidukeClickListener);
		btnHidukeTo = (Button)findViewById( R.id.BtnHidukeTo);
		btnHidukeTo.setOnClickListener(hidukeClickListener);

		//時間ボタン
		mBtnJikana = (Button)findViewById( R.id.BtnJikana);
		mBtnJikana.setOnClickListener(jikanClickListener);
		mBtnJikanb = (Button)findViewById( R.id.BtnJikanb);
		mBtnJikanb.setOnClickListener(jikanClickListener);
		mBtnJikanc = (Button)findViewById( R.id.BtnJikanc);
		mBtnJikanc.setOnClickListener(jikanClickListener);
		mBtnJikand = (Button)findViewById( R.id.BtnJikand);
		mBtnJikand.setOnClickListener(jikanClickListener);

		mImgIcon = (ImageView)findViewById( R.id.ImgIcon);
		mImgIcon.setOnClickListener(iconClickListener);

		//アイコンクリアボタン
		mBtnIconClear = (Button)findViewById( R.id.BtnIconClear);
		mBtnIconClear.setOnClickListener(iconClearClickListener);

		//件名
		edittextTitle = (EditText) findViewById(R.id.EditTextTitle);

		//内容
		edittextContent = (EditText) findViewById( R.id.EditTextContent);


		mCheckBoxSun = (CheckBox) findViewById(R.id.CheckBoxSun);
		mCheckBoxSun.setOnClickListener(checkClickListener);
		mCheckBoxMon = (CheckBox) findViewById(R.id.CheckBoxMon);
		mCheckBoxMon.setOnClickListener(checkClickListener);
		mCheckBoxTue = (CheckBox) findViewById(R.id.CheckBoxTue);
		mCheckBoxTue.setOnClickListener(checkClickListener);
		mCheckBoxWed = (CheckBox) findViewById(R.id.CheckBoxWed);
		mCheckBoxWed.setOnClickListener(checkClickListener);
		mCheckBoxThu = (CheckBox) findViewById(R.id.CheckBoxThu);
		mCheckBoxThu.setOnClickListener(checkClickListener);
		mCheckBoxFri = (CheckBox) findViewById(R.id.CheckBoxFri);
		mCheckBoxFri.setOnClickListener(checkClickListener);
		mCheckBoxSat = (CheckBox) findViewById(R.id.CheckBoxSat);
		mCheckBoxSat.setOnClickListener(checkClickListener);


		mCheckBoxAlarma  = (CheckBox) findViewById(R.id.CheckBoxAlarma);
		mCheckBoxAlarma.setOnClickListener(checkClickListener);
		mCheckBoxAlarmb  = (CheckBox) findViewById(R.id.CheckBoxAlarmb);
		mCheckBoxAlarmb.setOnClickListener(checkClickListener);
		mCheckBoxAlarmc  = (CheckBox) findViewById(R.id.CheckBoxAlarmc);
		mCheckBoxAlarmc.setOnClickListener(checkClickListener);
		mCheckBoxAlarmd  = (CheckBox) findViewById(R.id.CheckBoxAlarmd);
		mCheckBoxAlarmd.setOnClickListener(checkClickListener);

		mCheckBoxDaya = (CheckBox) findViewById(R.id.CheckBoxDaya);
		mCheckBoxDaya.setOnClickListener(checkClickListener);
		mCheckBoxDayb = (CheckBox) findViewById(R.id.CheckBoxDayb);
		mCheckBoxDayb.setOnClickListener(checkClickListener);
		mCheckBoxDayc = (CheckBox) findViewById(R.id.CheckBoxDayc);
		mCheckBoxDayc.setOnClickListener(checkClickListener);
		mCheckBoxDayd = (CheckBox) findViewById(R.id.CheckBoxDayd);
		mCheckBoxDayd.setOnClickListener(checkClickListener);

		mRadioEat = (RadioGroup)findViewById(R.id.radioEat);
		mRadioEat.setOnCheckedChangeListener(checkChangeedListener);

		mRadioNitigoto = (RadioGroup)findViewById(R.id.radioNitigoto);
		mRadioNitigoto.setOnCheckedChangeListener(checkChangeedListener);


		//画像ボタン
		mImageApp = (ImageView)findViewById(R.id.imageApp);
		mImageHelp = (ImageView)findViewById(R.id.imageHelp);
		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);

		//日数ボタン
		mBtnNissu = (Button)findViewById( R.id.BtnNissu);
		mBtnNissu.setOnClickListener(numberClickListener);

	    Bundle bundle = this.getIntent().getExtras();
	    // The key is tested with get() first because Bundle.getLong returns 0 for a missing key,
	    // which would otherwise look like a real row id.
	    if (bundle != null && bundle.get("KEY_ROWID") != null) {
	    	mrowid = bundle.getLong("KEY_ROWID");

	    	//削除ボタンセット
			btnDelete.setVisibility(View.VISIBLE);
			//コピー登録ボタンセット
			btnCopy.setVisibility(View.VISIBLE);

			//登録情報読み込み
			mMedicine = dao.load(mrowid);

			//画面項目に設定
			edittextTitle.setText(mMedicine.getTitle());
			edittextContent.setText(mMedicine.getContent());

		    // Stored times are "hour:minute" strings in 24-hour form; getHour12 turns each into
		    // the button label according to mIs24Hours.
		    mBtnJikana.setText(UtilString.getHour12(mMedicine.getJikana(), mIs24Hours));
		    mBtnJikanb.setText(UtilString.getHour12(mMedicine.getJikanb(), mIs24Hours));
		    mBtnJikanc.setText(UtilString.getHour12(mMedicine.getJikanc(), mIs24Hours));
		    mBtnJikand.setText(UtilString.getHour12(mMedicine.getJikand(), mIs24Hours));

			// Flags use "Y" for on; save() writes either "Y" or "", and any value other than "Y"
			// leaves the box unchecked.
			if(mMedicine.getSun().equals("Y")){
				mCheckBoxSun.setChecked(true);
			} else {
				mCheckBoxSun.setChecked(false);
			}
			if(mMedicine.getMon().equals("Y")){
				mCheckBoxMon.setChecked(true);
			} else {
				mCheckBoxMon.setChecked(false);
			}
			if(mMedicine.getTue().equals("Y")){
				mCheckBoxTue.setChecked(true);
			} else {
				mCheckBoxTue.setChecked(false);
			}
			if(mMedicine.getWed().equals("Y")){
				mCheckBoxWed.setChecked(true);
			} else {
				mCheckBoxWed.setChecked(false);
			}
			if(mMedicine.getThu().equals("Y")){
				mCheckBoxThu.setChecked(true);
			} else {
				mCheckBoxThu.setChecked(false);
			}
			if(mMedicine.getFri().equals("Y")){
				mCheckBoxFri.setChecked(true);
			} else {
				mCheckBoxFri.setChecked(false);
			}
			if(mMedicine.getSat().equals("Y")){
				mCheckBoxSat.setChecked(true);
			} else {
				mCheckBoxSat.setChecked(false);
			}

			if(mMedicine.getAlarma().equals("Y")){
				mCheckBoxAlarma.setChecked(true);
			} else {
				mCheckBoxAlarma.setChecked(false);
			}
			if(mMedicine.getAlarmb().equals("Y")){
				mCheckBoxAlarmb.setChecked(true);
			} else {
				mCheckBoxAlarmb.setChecked(false);
			}
			if(mMedicine.getAlarmc().equals("Y")){
				mCheckBoxAlarmc.setChecked(true);
			} else {
				mCheckBoxAlarmc.setChecked(false);
			}
			if(mMedicine.getAlarmd().equals("Y")){
				mCheckBoxAlarmd.setChecked(true);
			} else {
				mCheckBoxAlarmd.setChecked(false);
			}

			if(mMedicine.getDaya().equals("Y")){
				mCheckBoxDaya.setChecked(true);
			} else {
				mCheckBoxDaya.setChecked(false);
			}
			if(mMedicine.getDayb().equals("Y")){
				mCheckBoxDayb.setChecked(true);
			} else {
				mCheckBoxDayb.setChecked(false);
			}
			if(mMedicine.getDayc().equals("Y")){
				mCheckBoxDayc.setChecked(true);
			} else {
				mCheckBoxDayc.setChecked(false);
			}
			if(mMedicine.getDayd().equals("Y")){
				mCheckBoxDayd.setChecked(true);
			} else {
				mCheckBoxDayd.setChecked(false);
			}


			// Eata values "1", "2" and "3" select the three eat radios; Tonpuku "Y" is only
			// consulted when Eata matches none of them, and if neither applies the group stays
			// unchecked.
			if(mMedicine.getEata().equals("1")){
				mRadioEat.check(R.id.RadioEata);
			} else if(mMedicine.getEata().equals("2")){
				mRadioEat.check(R.id.RadioEatb);
			} else if(mMedicine.getEata().equals("3")){
				mRadioEat.check(R.id.RadioEatc);
			} else if(mMedicine.getTonpuku().equals("Y")){
				mRadioEat.check(R.id.RadioTonpuku);
			}

			// A null icon becomes "" so the equals test before the image is set below never calls
			// a method on null.
			if(mMedicine.getIcon() == null || mMedicine.getIcon().equals("") ){
				 mMedicine.setIcon(""); //アイコン
			}


	    	// Nitigoto2 accepts "0", "1" and "2"; any other stored value, including "", falls back
	    	// to the first radio, just as save() does.
	    	if(mMedicine.getNitigoto2().equals("0") ){
	    		mRadioNitigoto.check(R.id.radioNitigoto0);
	    	} else if(mMedicine.getNitigoto2().equals("1") ){
	    		mRadioNitigoto.check(R.id.radioNitigoto1);
	    	} else if(mMedicine.getNitigoto2().equals("2") ){
	    		mRadioNitigoto.check(R.id.radioNitigoto2);
	    	} else {
	    		mRadioNitigoto.check(R.id.radioNitigoto0);
	    	}


			//アイコン設定
			if( mMedicine.getIcon().equals("")){
				mImgIcon.setImageResource(0);
			} else {
				// The icon string is a drawable resource name resolved at runtime; getIdentifier
				// returns 0 for an unknown name, and setImageResource(0) shows no image.
				mImgIcon.setImageResource(getResources().getIdentifier(mMedicine.getIcon(), "drawable", getPackageName()));
			}

	    } else {

			//削除ボタンセット
			btnDelete.setVisibility(View.GONE);

			// New-record path: mMedicine starts empty and only the start date and icon are filled
			// in here; times stay as new Medicine() provides them.
			mMedicine = new Medicine();

			//日付設定
			Calendar cdr=Calendar.getInstance(); //システム日付退避用
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			//初期日付設定
			if(bundle != null && bundle.get("KEY_HIDUKE") != null) {
				mMedicine.setHidukeFrom(bundle.getString("KEY_HIDUKE"));
			} else {
				mMedicine.setHidukeFrom(sdf.format(cdr.getTime()));
			}

			//初期時間設定
		    mBtnJikana.setText("");

		    // New-record defaults: every weekday, Daya to Dayc checked, Dayd unchecked, first eat
		    // radio and first interval radio selected.
		    mCheckBoxSun.setChecked(true);
		    mCheckBoxMon.setChecked(true);
		    mCheckBoxTue.setChecked(true);
		    mCheckBoxWed.setChecked(true);
		    mCheckBoxThu.setChecked(true);
		    mCheckBoxFri.setChecked(true);
		    mCheckBoxSat.setChecked(true);

		    mCheckBoxDaya.setChecked(true);
		    mCheckBoxDayb.setChecked(true);
		    mCheckBoxDayc.setChecked(true);
		    mCheckBoxDayd.setChecked(false);

            mRadioEat.check(R.id.RadioEata);
            mMedicine.setIcon( String.valueOf(0)); //アイコンセット
            mRadioNitigoto.check(R.id.radioNitigoto0);
	    }


		// From here on radio changes come from the user, so they vibrate.
		mIsRadioUpdate=true;

		// Turns the stored yyyy-MM-dd strings into localized labels; an empty start date is also
		// filled with today inside setHideuke.
		setHideuke("From");
		setHideuke("To");

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if (requestCode == REQUEST_TEXT && resultCode == RESULT_OK) {
			intent.getExtras();
		}

	}


	/**
	 * 日付ボタンクリック
	 */
	private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
		// Opens a date dialog seeded from the stored date of the tapped button. When that date
		// parses to null, the start button opens on today, while the end button tries the start
		// date and then today. The Save button writes yyyy-MM-dd back into mMedicine and refreshes
		// the label.
		@Override
		public void onClick(final View seleView) {
			UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);

			Calendar cdr=Calendar.getInstance();

			// o_date starts as today, so if toCalendar throws, the non-null default is kept and
			// the picker opens on today rather than on the start date.
			Calendar o_date = cdr;
			try {
				if(seleView == btnHidukeFrom){
					o_date = UtilString.toCalendar(mMedicine.getHidukeFrom(), cdr);
				} else {
					o_date = UtilString.toCalendar(mMedicine.getHidukeTo(), cdr);
				}
			} catch (Exception e) {
				Log.e("error -- ",e.toString(), e);
			}
			if(o_date != null){
				cdr = o_date;
			} else {
				cdr = Calendar.getInstance(); //システム日時
				// Only the end date has a second fallback, so an unset end date opens on the start
				// date.
				if(seleView != btnHidukeFrom){
					//終了日が未設定なら開始日付を使う
					o_date = cdr;
					try {
						o_date = UtilString.toCalendar(mMedicine.getHidukeFrom(), cdr); //開始日付
					} catch (Exception e) {
						Log.e("error -- ",e.toString(), e);
					}
					if(o_date != null){
						cdr = o_date;
					} else {
						cdr = Calendar.getInstance(); //システム日時
					}
				}
			}

			// Calendar.MONTH is zero-based, matching what DatePicker.updateDate expects.
			int year = cdr.get(Calendar.YEAR);
			int month = cdr.get(Calendar.MONTH);
			int day = cdr.get(Calendar.DAY_OF_MONTH);

            final Dialog dialog = new Dialog(MedicineEditActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialogdate);
        	WindowManager.LayoutParams WindowLp = dialog.getWindow().getAttributes();
			// The dialog is widened to the screen width captured in onCreate.
			WindowLp.width = mviewWidth;
        	dialog.getWindow().setAttributes(WindowLp);
        	dialog.setTitle(getText(R.string.title));

	        final DatePicker datePicker = (DatePicker)dialog.findViewById(R.id.DatePicker01);
	        final Button btnSave = (Button)dialog.findViewById( R.id.BtnSave);
	        final Button btnCancel = (Button)dialog.findViewById( R.id.BtnCancel);
	        // This local btnDelete is the dialog's own button and shadows the activity field of
	        // the same name inside this listener; hiding it for the start date means only an end
	        // date can be cleared.
	        final Button btnDelete = (Button)dialog.findViewById( R.id.BtnDelete); //終了日付のみ日付削除
	        if(seleView == btnHidukeFrom){
	        	btnDelete.setVisibility(View.GONE);
	        }

	        //現在値を指定
	        datePicker.updateDate(year , month, day);


			//終わり
	        btnSave.setOnClickListener(new View.OnClickListener(){

	            @Override
	            public void onClick(View v) {
	    			UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);
	            	//フォーカスを設定
	            	datePicker.requestFocus();

	            	String yStr;
	            	String mStr;
	            	String dStr;
	            	// Each part is zero-padded and cut to a fixed width: year 2024 gives
	            	// "00002024" and keeps "2024", month index 2 becomes 3, then "003" and "03",
	            	// giving yyyy-MM-dd.
	            	yStr = "0000" + String.valueOf(datePicker.getYear());
	            	yStr = yStr.substring(yStr.length() - 4);
	        		mStr = "00" + String.valueOf(datePicker.getMonth() +1);
	        		mStr = mStr.substring(mStr.length() - 2);
	        		dStr = "00" + String.valueOf(datePicker.getDayOfMonth());
	        		dStr = dStr.substring(dStr.length() - 2);

	        		if(seleView == btnHidukeFrom){
	        			// The model is updated before setHideuke, which reads the new value back
	        			// from mMedicine to draw the label.
	        			mMedicine.setHidukeFrom(yStr + "-" + mStr + "-" + dStr);
	        			setHideuke("From");
	        		} else {
	        			mMedicine.setHidukeTo(yStr + "-" + mStr + "-" + dStr);
	        			setHideuke("To");
	        		}


					//ダイアログ終了
	        		dialog.dismiss();

	            }


	        });

	        //削除
	        btnDelete.setOnClickListener(new View.OnClickListener(){

	            @Override
	            public void onClick(View v) {
	    			UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);

	        		// Clearing empties both the label and the stored end date, so save() passes ""
	        		// to UtilString.dateformat for it.
	        		if(seleView == btnHidukeTo){
	        		  	btnHidukeTo.setText("");
	        		    mMedicine.setHidukeTo("");
	        		}
					//ダイアログ終了
	        		dialog.dismiss();

	            }


	        });



	      //キャンセル
	        btnCancel.setOnClickListener(new View.OnClickListener(){

	            @Override
	            public void onClick(View v) {
	    			UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);
					//ダイアログ終了
	        		dialog.dismiss();

	            }


	        });


           	dialog.show();


		}
	};

	/**
	 * Formats the stored start ("From") or end (any other value) date into its button using the
	 * device's locale date format. Storage stays yyyy-MM-dd; if parsing throws, the label is
	 * emptied.
	 */
	private void setHideuke(String pType)
	{

		String strDate;

	    Button btnDate;
	    if(pType.equals("From")){
	    	strDate = mMedicine.getHidukeFrom();
	    	btnDate = btnHidukeFrom;
	    } else {
	    	strDate = mMedicine.getHidukeTo();
	    	btnDate = btnHidukeTo;
	    }

		try {
			// Only the start date is filled with today when empty; strDate was read before this,
			// so the parse below still sees the original value.
			if(strDate.equals("")){

				Calendar cdr=Calendar.getInstance(); //システム日付
		        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		        if(pType.equals("From")){
		        	mMedicine.setHidukeFrom(sdf.format(cdr.getTime())); //開始日のみセットする
		        }
			}


			Calendar cdr=Calendar.getInstance(); //システム日付
			Calendar o_date = UtilString.toCalendar(strDate, cdr);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		   	// Display uses the system short date format for the current locale, which can differ
		   	// from the stored yyyy-MM-dd layout.
		   	DateFormat df = android.text.format.DateFormat.getDateFormat(this);

			if(o_date != null){
				btnDate.setText(df.format(o_date.getTime()));
			}

		} catch (Exception e) {
		   	btnDate.setText("");
			Log.e("error -- ",e.toString(), e);
		}
	}

	/**
	 * Each navigation listener starts its target screen and finishes this one at once, so unsaved
	 * edits on this screen are dropped.
	 */
	private View.OnClickListener editClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);

			//次画面（メイン）
		    Intent intent = new Intent(MedicineEditActivity.this, MedicineTodoActivity.class);
		    MedicineEditActivity.this.startActivityForResult(intent, REQUEST_TEXT);

			finish();

		}
	};

	private View.OnClickListener listClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);

			//次画面（一覧）
		    Intent intent = new Intent(MedicineEditActivity.this, MedicineViewActivity.class);
		    MedicineEditActivity.this.startActivityForResult(intent, REQUEST_TEXT);

			finish();

		}
	};

	/**
	 * Reopens this same activity with no extras, which takes the new-record path in onCreate.
	 */
	private View.OnClickListener addClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);

			//追加ボタン
		    Intent intent = new Intent(MedicineEditActivity.this, MedicineEditActivity.class);
		    MedicineEditActivity.this.startActivityForResult(intent, REQUEST_TEXT);

			finish();

		}
	};

	private View.OnClickListener kensinClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);

			//次画面（検診）
		    Intent intent = new Intent(MedicineEditActivity.this, KensinEditActivity.class);
		    MedicineEditActivity.this.startActivityForResult(intent, REQUEST_TEXT);

			finish();

		}
	};


	//チェックボタンクリック
	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		// Gives vibration feedback only; the checked state is read later by save().
		@Override
		public void onClick(View v) {
	    	UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);
		}
	};

	//ラジオボタンチェック
	private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			    // Vibrates only after onCreate has finished its programmatic radio checks.
			    if(mIsRadioUpdate){
			    	UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);
			    }

			}
		};

		//時間ボタンクリック
		private View.OnClickListener jikanClickListener = new View.OnClickListener() {
			// Opens a time dialog for whichever of the four time buttons was tapped; Save stores
			// the picked time in the matching mMedicine field and label, Delete clears both,
			// Cancel changes nothing.
			@Override
			public void onClick(final View seleView) {
		    	UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);

				Calendar cdr=Calendar.getInstance();
				int currentHour = cdr.get(Calendar.HOUR_OF_DAY);
				int currentMinute = cdr.get(Calendar.MINUTE);

				// Starts empty so a button matching none of the four comparisons keeps the current
				// clock time as the picker start.
				String jikan = "";

				if(seleView == mBtnJikana){
					jikan = mMedicine.getJikana();
				}

				if(seleView == mBtnJikanb){
					jikan = mMedicine.getJikanb();
				}

				if(seleView == mBtnJikanc){
					jikan = mMedicine.getJikanc();
				}

				if(seleView == mBtnJikand){
					jikan = mMedicine.getJikand();
				}

				// A stored value is used only when it splits into exactly two parts on ":";
				// "08:30" gives hour 8 and minute 30, otherwise the current time is shown.
				if(!jikan.equals("")){
					String timeParts[] = jikan.split(":");

					if(timeParts.length == 2){
						currentHour = Integer.valueOf(timeParts[0]);
						currentMinute = Integer.valueOf(timeParts[1]);
					}
				}

				final Dialog dialog = new Dialog(MedicineEditActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialogtimer);
	        	WindowManager.LayoutParams WindowLp = dialog.getWindow().getAttributes();
				WindowLp.width = mviewWidth;
	        	dialog.getWindow().setAttributes(WindowLp);
	        	dialog.setTitle(getText(R.string.title));

				final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.TimePicker01);
				final Button btnSave = (Button) dialog.findViewById(R.id.BtnSave);
				final Button btnCancel = (Button) dialog.findViewById(R.id.BtnCancel);
				final Button btnDelete = (Button) dialog.findViewById(R.id.BtnDelete);


				// The 24-hour flag only changes the picker display; getCurrentHour still returns 0
				// to 23, so the stored string is always in 24-hour form.
				timePicker.setIs24HourView(mIs24Hours);
				timePicker.setCurrentHour(currentHour);
				timePicker.setCurrentMinute(currentMinute);

				//登録
				btnSave.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);
						// フォーカスを設定
						timePicker.requestFocus();

						//時間セット
						String newJikan = "";

						// Hour and minute each go through UtilString.pad and are joined with ":",
						// the same form the opening code splits on.
						newJikan = UtilString.pad(timePicker.getCurrentHour()) + ":" + UtilString.pad(timePicker.getCurrentMinute());

						if(seleView == mBtnJikana){
							mMedicine.setJikana(newJikan);
						    mBtnJikana.setText(UtilString.getHour12(mMedicine.getJikana(), mIs24Hours));
						}

						if(seleView == mBtnJikanb){
							mMedicine.setJikanb(newJikan);
						    mBtnJikanb.setText(UtilString.getHour12(mMedicine.getJikanb(), mIs24Hours));
						}

						if(seleView == mBtnJikanc){
							mMedicine.setJikanc(newJikan);
						    mBtnJikanc.setText(UtilString.getHour12(mMedicine.getJikanc(), mIs24Hours));
						}

						if(seleView == mBtnJikand){
							mMedicine.setJikand(newJikan);
						    mBtnJikand.setText(UtilString.getHour12(mMedicine.getJikand(), mIs24Hours));
						}

						//ダイアログ終了
						dialog.dismiss();

					}

				});

				//削除
				btnDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);

						//時間セット
						if(seleView == mBtnJikana){
							// An empty time string both blanks the label and is what save() writes
							// for that slot.
							mMedicine.setJikana("");
						    mBtnJikana.setText("");
						}

						if(seleView == mBtnJikanb){
							mMedicine.setJikanb("");
						    mBtnJikanb.setText("");
						}

						if(seleView == mBtnJikanc){
							mMedicine.setJikanc("");
						    mBtnJikanc.setText("");
						}

						if(seleView == mBtnJikand){
							mMedicine.setJikand("");
						    mBtnJikand.setText("");
						}

						//ダイアログ終了
						dialog.dismiss();

					}

				});

				// キャンセルボタンのリスナー
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);
						// ダイアログ終了
						dialog.dismiss();
					}
				});



				dialog.show();
			}
		};

		/**
		 * マークボタンクリック
		 */
		private View.OnClickListener iconClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);

				//選択
				DialogMark dlgMark = new DialogMark(MedicineEditActivity.this, -1, MedicineEditActivity.NUM_MARK);
				dlgMark.show();

			}
		};


		/**
		 * 登録ボタンクリック
		 */
		private View.OnClickListener registClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	    		UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);

				regist_onClick(v);

			}
		};


		/**
		 * コピー登録ボタンクリック
		 */
		private View.OnClickListener copyregistClickListener = new View.OnClickListener() {
			// Asks for confirmation, then saves the current screen as a separate record by
			// dropping the loaded row id.
			@Override
			public void onClick(final View v) {
	    		UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);

				//確認ダイアログ表示
				AlertDialog.Builder ad = new AlertDialog.Builder(MedicineEditActivity.this);
				ad.setTitle(getText(R.string.app_name));
				ad.setMessage(R.string.copyhmsg);
		        ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
			    		//コピーするために新規にする
			    		mrowid = null;
						// mrowid was just set to null, so save() writes the record with no row id
						// instead of the loaded one.
						regist_onClick(v);

					}
		        });
		        ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
		        });
		        ad.create().show();

			}
		};


		/**
		 * 削除ボタンクリック
		 */
		private View.OnClickListener deleteClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);

				//確認ダイアログ表示
				AlertDialog.Builder ad = new AlertDialog.Builder(MedicineEditActivity.this);
				ad.setTitle(R.string.app_name);
				ad.setMessage(R.string.deleteMsg);
		        // Only the row id is set on the Medicine passed to delete; on OK the screen
		        // returns RESULT_OK and closes.
		        ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Medicine medicinex = new Medicine();
						medicinex.setRowid( mrowid);
						MedicineDao dao = new MedicineDao(getApplicationContext());
						dao.delete(medicinex);

						//終了コードの設定
				 		setResult(RESULT_OK);
				 		//終了
						finish();

					}
		        });
		        ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
		        });
		        ad.create().show();

			}
		};

		/**
		 * 登録
		 */
		private void regist_onClick(View v) {
			// Thin wrapper; the view argument is not used and all work happens in save().
			save();
		}


		//アイコンクリアボタンクリック
		private View.OnClickListener iconClearClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears both the shown image and the stored icon name, so save() writes "" for
				// the icon.
				UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);

	        	mImgIcon.setImageResource(0); //イメージクリア
				mMedicine.setIcon(""); //マークアイコン

			}
		};

		//イメージボタン
		private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);

				//アプリのURL
				Uri uri = Uri.parse(getText(R.string.appurl).toString());
				// Opens the URL held in a string resource in whatever app handles ACTION_VIEW for
				// it.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);

			}
		};

		//ヘルプボタン
		private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);

				//ヘルプのURL
				Uri uri = Uri.parse(getText(R.string.helpurl).toString());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);

			}
		};


		//電卓ボタンクリック
		private View.OnClickListener numberClickListener = new View.OnClickListener() {
			@Override
			public void onClick(final View seleView) {
		    	UtilEtc.exeVibrator(MedicineEditActivity.this, FuncApp.mIsVibrate);


				// Opens the number pad tagged NUM_NISSU, starting empty; the entered day count
				// comes back through execCalc.
				if(seleView == mBtnNissu){
					DialogCalc dlgCalc = new DialogCalc(MedicineEditActivity.this,
							"",
							MedicineEditActivity.NUM_NISSU,
							false,
							getText(R.string.nissuhelp).toString());
					dlgCalc.setEmpty(true);
					dlgCalc.show();

			    }

		}
	};


	/**
	 * Builds a new Medicine instead of saving mMedicine, so only the fields set below come from
	 * this screen. After the write it shows a toast, rearms the alarm, returns RESULT_OK and
	 * finishes, in that order.
	 */
	private void save() {

			//登録情報作成
			Medicine medicinex = new Medicine();
			MedicineDao dao = new MedicineDao(getApplicationContext());

			// Null means the record is written without a row id, which is the case for both new
			// records and copies.
			medicinex.setRowid( mrowid);



			medicinex.setTitle( edittextTitle.getText().toString()); //件名
			medicinex.setContent(edittextContent.getText().toString()); //内容

			// Both dates go through UtilString.dateformat; an end date cleared in the dialog is
			// passed in as "".
			medicinex.setHidukeFrom(UtilString.dateformat(mMedicine.getHidukeFrom())); //期間
			medicinex.setHidukeTo(UtilString.dateformat(mMedicine.getHidukeTo()));
			medicinex.setJikana(mMedicine.getJikana()); //時間
			medicinex.setJikanb(mMedicine.getJikanb());
			medicinex.setJikanc(mMedicine.getJikanc());
			medicinex.setJikand(mMedicine.getJikand());

			medicinex.setIcon(mMedicine.getIcon()); //アイコン
			// Sort is taken over from the loaded record; for a new record it is whatever new
			// Medicine() holds.
			medicinex.setSort(mMedicine.getSort()); //sort

			// Every checkbox maps to "Y" when checked and "" when not, the same two values
			// onCreate reads back.
			if(mCheckBoxSun.isChecked()){
				medicinex.setSun( "Y");
			} else {
				medicinex.setSun( "");
			}
			if(mCheckBoxMon.isChecked()){
				medicinex.setMon( "Y");
			} else {
				medicinex.setMon( "");
			}
			if(mCheckBoxTue.isChecked()){
				medicinex.setTue( "Y");
			} else {
				medicinex.setTue( "");
			}
			if(mCheckBoxWed.isChecked()){
				medicinex.setWed( "Y");
			} else {
				medicinex.setWed( "");
			}
			if(mCheckBoxThu.isChecked()){
				medicinex.setThu( "Y");
			} else {
				medicinex.setThu( "");
			}
			if(mCheckBoxFri.isChecked()){
				medicinex.setFri( "Y");
			} else {
				medicinex.setFri( "");
			}
			if(mCheckBoxSat.isChecked()){
				medicinex.setSat( "Y");
			} else {
				medicinex.setSat( "");
			}

			if(mCheckBoxAlarma.isChecked()){
				medicinex.setAlarma( "Y");
			} else {
				medicinex.setAlarma( "");
			}
			if(mCheckBoxAlarmb.isChecked()){
				medicinex.setAlarmb( "Y");
			} else {
				medicinex.setAlarmb( "");
			}
			if(mCheckBoxAlarmc.isChecked()){
				medicinex.setAlarmc( "Y");
			} else {
				medicinex.setAlarmc( "");
			}
			if(mCheckBoxAlarmd.isChecked()){
				medicinex.setAlarmd( "Y");
			} else {
				medicinex.setAlarmd( "");
			}


			if(mCheckBoxDaya.isChecked()){
				medicinex.setDaya( "Y");
			} else {
				medicinex.setDaya( "");
			}
			if(mCheckBoxDayb.isChecked()){
				medicinex.setDayb( "Y");
			} else {
				medicinex.setDayb( "");
			}
			if(mCheckBoxDayc.isChecked()){
				medicinex.setDayc( "Y");
			} else {
				medicinex.setDayc( "");
			}
			if(mCheckBoxDayd.isChecked()){
				medicinex.setDayd( "Y");
			} else {
				medicinex.setDayd( "");
			}


			// Both fields are reset first so exactly one of them is set: Eata "1" to "3" for the
			// eat radios, or Tonpuku "Y"; with no radio checked both stay "".
			medicinex.setTonpuku(""); //頓服をクリア
			medicinex.setEata(""); //食後を初期化
            if(mRadioEat.getCheckedRadioButtonId()  == R.id.RadioEata){
            	medicinex.setEata("1"); //食後
            } else if(mRadioEat.getCheckedRadioButtonId()  == R.id.RadioEatb){
            	medicinex.setEata("2"); //食後
            } else if(mRadioEat.getCheckedRadioButtonId()  == R.id.RadioEatc){
            	medicinex.setEata("3"); //食後
            } else if(mRadioEat.getCheckedRadioButtonId()  == R.id.RadioTonpuku){
            	medicinex.setTonpuku("Y"); //頓服
            }

			// For Tonpuku, all six week flags are forced to "Y" and Daya to Dayd are cleared,
			// overriding the checkboxes read above; the weekday flags are left as set.
			if( medicinex.getTonpuku().equals("Y")){
				//頓服の場合
				medicinex.setWeek1("Y");
				medicinex.setWeek2("Y");
				medicinex.setWeek3("Y");
				medicinex.setWeek4("Y");
				medicinex.setWeek5("Y");
				medicinex.setWeek6("Y");

				medicinex.setDaya("");
				medicinex.setDayb("");
				medicinex.setDayc("");
				medicinex.setDayd("");

			} else {

				// Each flag is "Y" or "", so the joined string is empty only when no weekday is
				// checked; in that case all seven are turned on rather than saving a schedule with
				// no days.
				if((medicinex.getSun() + medicinex.getMon() + medicinex.getTue() + medicinex.getWed() + medicinex.getThu() + medicinex.getFri() + medicinex.getSat()).equals("")){
					medicinex.setSun("Y");
					medicinex.setMon("Y");
					medicinex.setTue("Y");
					medicinex.setWed("Y");
					medicinex.setThu("Y");
					medicinex.setFri("Y");
					medicinex.setSat("Y");
				}

				// Week1 to Week6 are not set from any widget, so this test sees only what new
				// Medicine() holds; if all six are empty, they all become "Y".
				if((medicinex.getWeek1() + medicinex.getWeek2() + medicinex.getWeek3() + medicinex.getWeek4() + medicinex.getWeek5() + medicinex.getWeek6()).equals("")){
					medicinex.setWeek1("Y");
					medicinex.setWeek2("Y");
					medicinex.setWeek3("Y");
					medicinex.setWeek4("Y");
					medicinex.setWeek5("Y");
					medicinex.setWeek6("Y");
				}

			}


			// Same mapping that onCreate reads back; no checked radio saves "0".
			if(mRadioNitigoto.getCheckedRadioButtonId()  == R.id.radioNitigoto0){
				medicinex.setNitigoto2("0");
            } else if(mRadioNitigoto.getCheckedRadioButtonId()  == R.id.radioNitigoto1){
            	medicinex.setNitigoto2("1");
            } else if(mRadioNitigoto.getCheckedRadioButtonId()  == R.id.radioNitigoto2){
            	medicinex.setNitigoto2("2");
            } else {
            	medicinex.setNitigoto2("0");
            }



			// The record is written before setAlarm runs and before finish, so the screen only
			// closes after the write call returns.
			dao.save(medicinex);

			Toast.makeText(getApplicationContext(), R.string.savemessage, Toast.LENGTH_SHORT).show();


			//アラームをセット
			setAlarm();


			//終了コードの設定
	 		setResult(RESULT_OK);
	 		//終了
			finish();

	}


	/**
	 * アラームをセット
	 */
    public void setAlarm(){


		Intent intent = new Intent(MedicineEditActivity.this, TodoReceiver.class);
		intent.setType("1");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(MedicineEditActivity.this, 0,
		                                                         intent, PendingIntent.FLAG_CANCEL_CURRENT);

		SystemClock.elapsedRealtime();
        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);

        // Cancels the earlier pending alarm for this same intent before arming a new one.
        am.cancel(pendingIntent); //キャンセルしてから設定

		Calendar cdr=Calendar.getInstance();
	    cdr.setTimeInMillis(System.currentTimeMillis());
	    cdr.add(Calendar.SECOND, 55); //55秒後

	    // From Android 6.0 setExactAndAllowWhileIdle is used so the alarm can still fire during
	    // Doze; older versions use plain set with the same RTC_WAKEUP time.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	    	am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cdr.getTimeInMillis(), pendingIntent);
	    } else {
	    	am.set(AlarmManager.RTC_WAKEUP, cdr.getTimeInMillis(), pendingIntent);

	    }

    }

    /**
	 * マーククリック後
	 * @param pKey
	 * @param pNum
	 */
	@Override
	public void execMark(String pKey, int pNum){

		// Acts only on NUM_MARK: shows the drawable named by pKey, stores the name in mMedicine
		// and stamps it in the mark history.
		if(pNum == NUM_MARK){

			mImgIcon.setImageResource(getResources().getIdentifier(pKey, "drawable", getPackageName()));
			mMedicine.setIcon(pKey); //マークアイコン

			//マーク履歴にも追加
			saveHistory(pKey);

		}

	}

	//マーク履歴を登録
	private void saveHistory(String pKey){

		// An empty key has no history entry.
		if(pKey.equals("")){
			return;
		}


		Iconhistory iconhistory = new Iconhistory();

		String[] args={pKey};
	 	List<Iconhistory> iconhistorylistPart = null;
		// Looks up history rows with this mark id, ordered by hidukei; the first match is reused
		// so its timestamp is refreshed, otherwise a new entry is created for the key.
		iconhistorylistPart = mIconhistoryDao.list("markid = ?", args, "hidukei" );

		if(iconhistorylistPart.size() > 0){
			iconhistory = iconhistorylistPart.get(0);
		} else {
			iconhistory.setMarkid(pKey); //マークID
		}

		Calendar cdr=Calendar.getInstance();
	    cdr.setTimeInMillis(System.currentTimeMillis());

	    // Stores the current time in milliseconds as the mark's last-used time.
	    iconhistory.setHidukei(cdr.getTimeInMillis()); //日付

	    mIconhistoryDao.save(iconhistory);

	}

	//電卓クリック後
	@Override
	public void execCalc(String pKey, String pSuji, int pNum) {

		// Acts only on NUM_NISSU and a non-empty, numeric entry; the end date becomes the start
		// date plus that many days.
		if(pNum == NUM_NISSU){

			if(!pKey.equals("")){

				if(UtilString.checkNum(pKey)){
					int days = Integer.valueOf(pKey);

					Calendar cdr=Calendar.getInstance();
					// The base Calendar is cleared before being handed to toCalendar along with
					// the start date.
					cdr.clear();
					Calendar o_date = UtilString.toCalendar(mMedicine.getHidukeFrom(), cdr); //開始日付
					o_date.add(Calendar.DATE, days); //加える
					// Calendar.add rolls over month and year, so day 28 of a 30-day month plus 5
					// gives day 3 of the next month; MONTH is zero-based, hence the +1 before
					// formatting.
					mMedicine.setHidukeTo( UtilString.dateformat(o_date.get(Calendar.YEAR), o_date.get(Calendar.MONTH) + 1, o_date.get(Calendar.DATE) )); //終了日
				   	setHideuke("To");
				}


			}
		}

	}

	//再表示
	@Override
	public void backCalc(int pNum) {
	}




}
