package info.androidx.medicine2calenf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.db.MedicineDao;
import info.androidx.medicine2calenf.db.Todo;
import info.androidx.medicine2calenf.db.TodoDao;
import info.androidx.medicine2calenf.util.RecodeDateTime;
import info.androidx.medicine2calenf.util.UtilEtc;
import info.androidx.medicine2calenf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 
 * TODO入力・出力
 */
public class TodoEditActivity extends Activity {
	public static final int NUM_SUMPRICE = 0;
	// TODOデータDAO
	private TodoDao mTodoDao;
	private MedicineDao mMedicineDao;
	private Todo mTodo;
	private Medicine mMedicine;
	private Long mrowid;
	private Calendar mTmpcal = Calendar.getInstance();
	private int mPosition = -1;
	private static Display mDisplay;
	private int mviewWidth = 0;
	private int mviewHeight = 0;

	private Dialog mDialog;
	private EditText mEditTextMemo;
	private EditText mEditTextTag;
	private TextView mTxtMedicinename;
	private TextView mTxtMedicinecontents;
	private TextView mTxtTodayinfo;
	private TextView mTxtTodayinfo2;
	private Spinner mSpnTonpuku;
	private Spinner mSpnDay;
	/**
	 * Parallel to mDayAdapter: element i is the slot code ("1" to "4") of spinner item i. Every
	 * slot lookup goes through mListDay.get(mSpnDay.getSelectedItemPosition()).
	 */
	private List<String> mListDay = new ArrayList<String>();
	/**
	 * Parallel to mTonpukuAdapter: spinner position i selects mListMedicine.get(i). This list's
	 * order therefore fixes the spinner order.
	 */
	private List<Medicine> mListMedicine = new ArrayList<Medicine>();
	private ArrayAdapter<String> mDayAdapter;
	private ArrayAdapter<String> mTonpukuAdapter;
	private RadioGroup mRadioDrink;
	private Button mBtnRegist;
	private Button mBtnDelete;
	private TableRow mTableLayoutTitle;
	// TimePickerで使用する変数
	private boolean mIs24Hours = true;
	// SharedPreferences用の汎用変数
	private SharedPreferences sharedPreferences;
	/**
	 * Guard for checkChangeedListener: only when true does a radio change vibrate and write a
	 * check code and time into mTodo. It is held false while onCreate and outInfo set the radio
	 * programmatically.
	 */
	private boolean mIsRadioUpdate = false;
	// 公開用パラメータ
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_TODO = "KEY_TODO";
	public static final String KEY_MEDICINEID = "KEY_MEDICINEID";
	private static final String APPDIR = Environment
			.getExternalStorageDirectory().getPath() + "/memocalen/";
	public static final String SCREENFILE = APPDIR + "pic.png";
	// リクエスト操作を行う時の引数
	public static final int REQUEST_EDIT = 0;

	// ----------------------------------------------------
	// 起動時処理
	// ----------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // 継承元の処理
		// Keeps the soft keyboard closed on entry even though the memo EditText exists.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.todoedit); // リソースからUI作成

		// 画面サイズを取得する
		mDisplay = this.getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(TodoEditActivity.this);
		//共通変数の取得処理
		FuncApp.getSharedPreferences(sharedPreferences, TodoEditActivity.this);

		// 変数初期化
		mrowid = null;
		// Both DAOs take this Activity as context and are used for the whole lifetime of the
		// screen.
		mTodoDao = new TodoDao(this);
		mMedicineDao = new MedicineDao(this);

		// 背景色変更
		LinearLayout mTableLayoutRegist = (LinearLayout) this
				.findViewById(R.id.LinearLayout01);
		mTableLayoutRegist.setBackgroundColor(FuncApp.mBuyMainBackColor);

		// 画面初期化処理呼び出し
		mEditTextMemo = (EditText) findViewById(R.id.EditContent);
		mEditTextMemo.addTextChangedListener(new UITextWatcher());
		mEditTextMemo.setOnKeyListener(keyListener);
		mIsRadioUpdate = false;
		mBtnDelete = (Button) findViewById(R.id.BtnDelete);
		mBtnDelete.setOnClickListener(deleteClickListener);
		mBtnRegist = (Button) findViewById(R.id.BtnRegist);
		mBtnRegist.setOnClickListener(saveClickListener);
		mTxtMedicinename = (TextView) findViewById(R.id.medicinename);
		mTxtMedicinecontents = (TextView) findViewById(R.id.medicinecontents);
		mTxtTodayinfo = (TextView) findViewById(R.id.todayinfo);
		mTxtTodayinfo.setOnClickListener(jikanClickListener);
		mTxtTodayinfo2 = (TextView) findViewById(R.id.todayinfo2);
		mTxtTodayinfo2.setOnClickListener(jikanClickListener);
		mRadioDrink = (RadioGroup) this.findViewById(R.id.radioDrink);
		mRadioDrink.setOnCheckedChangeListener(checkChangeedListener);
		// -1 clears the radio selection; mIsRadioUpdate is still false here, so no check code is
		// written.
		mRadioDrink.check(-1);
		mSpnTonpuku = (Spinner) this.findViewById(R.id.spnTonpuku);
		mSpnTonpuku.setOnItemSelectedListener(itemChangeedListener);
		mSpnDay = (Spinner) this.findViewById(R.id.spnDay);
		mSpnDay.setOnItemSelectedListener(itemChangeedListener);

		// 変数即時割り当て
		mTodo = new Todo();
		mMedicine = new Medicine();	

		
		// 全頓服を取得
		{
			// Loads only medicines whose tonpuku column equals "Y", sorted by title then _id. This
			// list feeds the as-needed spinner in outInfo(true).
			String[] list = new String[]{"Y"};
			mListMedicine = mMedicineDao.list("tonpuku = ?",list,"title,_id");
		}
		
		// 外部パラメータがあれば受け取る
		Bundle bundle = getIntent().getExtras();
		// 外部パラメータから復帰値を取得する
		if (bundle != null && bundle.get(KEY_TODO) != null) {
			mTodo = (Todo) bundle.get(KEY_TODO);
			mMedicine = mMedicineDao.load(mTodo.getIdmedicine());
			outInfo(true);
		}

		// Turns radio write-back on only after the initial load, so the load itself never changes
		// mTodo's check codes.
		mIsRadioUpdate = true;
		// タイトル更新
		setTitleEx();

	}


	/**
	 * Fills the widgets from mTodo for the slot selected in mSpnDay. With isInit true it first
	 * builds both spinner adapters and picks a slot from the current hour. The spinner listener
	 * calls it with false to reload after a selection change.
	 */
	private void outInfo(boolean isInit) {
		if (isInit) {
			mSpnTonpuku.setVisibility(View.GONE);
			mSpnTonpuku.setSelection(-1);
		}
		// Shown by default and hidden again below for as-needed medicine or a missing medicine
		// with no title. Later reads test this visibility to decide between the selected slot and
		// slot a.
		mSpnDay.setVisibility(View.VISIBLE);
		

		if (mMedicine!=null) {
			mTxtMedicinename.setText(mMedicine.getTitle());
			mTxtMedicinecontents.setText(mMedicine.getContent());
			// An empty medicine description hides its line instead of showing a blank row.
			if (mMedicine.getContent().equals("")) {
				mTxtMedicinecontents.setVisibility(View.GONE);
			} else {
				mTxtMedicinecontents.setVisibility(View.VISIBLE);
			}
			mTodo.setTitle(mMedicine.getTitle());
			// An as-needed medicine has no fixed dose times, so the day spinner is hidden and slot
			// a is used.
			if (mMedicine.getTonpuku().equals("Y")) {
				mSpnDay.setVisibility(View.GONE);
			}
		} else {
			// No medicine and no title: show the as-needed chooser so the user can pick one; its
			// selection sets idmedicine further down.
			if (mTodo.getTitle().equals("")) {
				mSpnTonpuku.setVisibility(View.VISIBLE);
				mTxtMedicinename.setVisibility(View.GONE);
				mSpnDay.setVisibility(View.GONE);
			} else {
				mTxtMedicinename.setText(mTodo.getTitle());
			}
		}

		mTxtTodayinfo2.setText(RecodeDateTime
				.toStaticStringNotime(UtilString.toCalendar(mTodo.getHiduke(),
						mTmpcal).getTimeInMillis()));

		if (isInit) {
			// 朝・昼・夕・寝スピナーのリスト生成
			mListDay = new ArrayList<String>();
			mDayAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item);
			mDayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			if ( mMedicine!=null) {
				if ( mMedicine.getDaya().equals("Y")) {
					mDayAdapter.add(getText(R.string.daya).toString());
					mListDay.add("1");
				}
				if (mMedicine.getDayb().equals("Y")) {
					mDayAdapter.add(getText(R.string.dayb).toString());
					mListDay.add("2");
				}
				if (mMedicine.getDayc().equals("Y")) {
					mDayAdapter.add(getText(R.string.dayc).toString());
					mListDay.add("3");
				}
				if (mMedicine.getDayd().equals("Y")) {
					mDayAdapter.add(getText(R.string.dayd).toString());
					mListDay.add("4");
				}
			}
			// No flagged slot, or no medicine: offer all four slots with codes 1 to 4.
			if (mListDay.size() == 0) {

				mDayAdapter.add(getText(R.string.daya).toString());
				mDayAdapter.add(getText(R.string.dayb).toString());
				mDayAdapter.add(getText(R.string.dayc).toString());
				mDayAdapter.add(getText(R.string.dayd).toString());
				mListDay.add("1");
				mListDay.add("2");
				mListDay.add("3");
				mListDay.add("4");
			}
			mSpnDay.setAdapter(mDayAdapter);
			// 頓服スピナーのリスト生成
			mTonpukuAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item);
			mTonpukuAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (Medicine model : mListMedicine) {
				mTonpukuAdapter.add(model.getTitle());
			}
			mSpnTonpuku.setAdapter(mTonpukuAdapter);

			// 現在時刻から朝昼晩の選択を決める
			// 00-10時: 朝[0]
			Calendar cal = Calendar.getInstance();
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			if (hour <= 10) {
				mSpnDay.setSelection(0);
			} else if (hour > 10 && hour <= 15) {
				// 11-15時:昼[1]
				if (mSpnDay.getAdapter().getCount() > 1) {
					mSpnDay.setSelection(1);
				} else {
					mSpnDay.setSelection(mSpnDay.getAdapter().getCount() - 1);
				}
			} else if (hour > 15 && hour <= 20) {
				// 16-20時:夕[2]
				if (mSpnDay.getAdapter().getCount() > 2) {
					mSpnDay.setSelection(2);
				} else {
					mSpnDay.setSelection(mSpnDay.getAdapter().getCount() - 1);
				}
			} else if (hour > 20) {
				// 21-23時:寝[3]
				if (mSpnDay.getAdapter().getCount() > 3) {
					mSpnDay.setSelection(3);
				} else {
					mSpnDay.setSelection(mSpnDay.getAdapter().getCount() - 1);
				}
			}
		}
		
		String comment="";
		String jikan="";
		String checkdata="";
		// Reads the comment, time and check code of the slot whose code is at the selected spinner
		// position.
		if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("1")){
			comment = mTodo.getCommenta();
			jikan = mTodo.getJikana();
			checkdata = mTodo.getChecka();
		} else if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("2")){
			comment = mTodo.getCommentb();
			jikan = mTodo.getJikanb();
			checkdata = mTodo.getCheckb();
		} else if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("3")){
			comment = mTodo.getCommentc();
			jikan = mTodo.getJikanc();
			checkdata = mTodo.getCheckc();
		} else if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("4")){
			comment = mTodo.getCommentd();
			jikan = mTodo.getJikand();
			checkdata = mTodo.getCheckd();
		}
		// Visible day spinner: keep the slot just read. Hidden: record the chosen as-needed
		// medicine's row id, if any is selected, and use slot a.
		if ( mSpnDay.getVisibility()==View.VISIBLE ) {
		} else {	
			if (mSpnTonpuku.getSelectedItemPosition()>=0) {
				mTodo.setIdmedicine(mListMedicine.get(mSpnTonpuku.getSelectedItemPosition()).getRowid());
			}
			comment = mTodo.getCommenta();
			jikan = mTodo.getJikana();
			checkdata = mTodo.getChecka();			
		}
		
		// データからエディットテキストに転記
		mEditTextMemo.setText(comment);

		// データから時間テキストに変換
		if (jikan.equals("")) {
			// 新規は、現在時間で初期化
			Calendar calendar = Calendar.getInstance();
			// An empty stored time shows the current time as HH:mm with zero padding. Example:
			// 9:05 becomes "09:05".
			mTxtTodayinfo.setText(UtilString.pad(calendar.get(Calendar.HOUR_OF_DAY)) + ":"
					+ UtilString.pad(calendar.get(Calendar.MINUTE)));
		} else {
			// A stored time is formatted by UtilString.getHour12 using the 24-hour flag.
			mTxtTodayinfo.setText(UtilString.getHour12(jikan,
					mIs24Hours));
		}

		// データからラジオに転記 (読み込みでは mTodo に書き戻さない)
		boolean isRadioUpdate = mIsRadioUpdate;
		// The current guard value is saved and write-back switched off so that check() below only
		// displays the stored code. Restoring the saved value afterwards keeps onCreate's disabled
		// state intact during the first load.
		mIsRadioUpdate = false;
		if (checkdata.equals("1")) {
			mRadioDrink.check(R.id.radiobtn1);
		} else if (checkdata.equals("2")) {
			mRadioDrink.check(R.id.radiobtn2);
		} else if (checkdata.equals("3")) {
			mRadioDrink.check(R.id.radiobtn3);
		} else {
			mRadioDrink.check(-1);
		}
		// Restores the guard after the radio reflects the stored check code ("1" to "3", or none
		// for any other value).
		mIsRadioUpdate = isRadioUpdate;
	}

	/**
	 * ラジオチェッカー
	 * 
	 */
	private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {
		// On a user change, clears the selected slot's check code and stores 1, 2 or 3 for
		// radiobtn1 to radiobtn3. With the day spinner visible, code 3 blanks that slot's time;
		// any other code copies the shown time. Example: radiobtn3 in slot b gives checkb "3" and
		// jikanb "".
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// This is false while onCreate and outInfo load the record, so loading does not write
			// back. Every other check change rewrites the selected slot.
			if (mIsRadioUpdate) {
				// バイブ処理
				UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
				// Slot a: hidden and visible spinner both store into checka and jikana. Only the
				// blanking on code 3 depends on visibility.
				if(mListDay.get(mSpnDay.getSelectedItemPosition()).equals("1")){
					mTodo.setChecka("");
					if ( mSpnDay.getVisibility()==View.VISIBLE ) {
						if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn1) {
							mTodo.setChecka("1");
						} else if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn2) {
							mTodo.setChecka("2");
						} else if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn3) {
							mTodo.setChecka("3");
						}
					} else {
						if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn1) {
							mTodo.setChecka("1");
						} else if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn2) {
							mTodo.setChecka("2");
						} else if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn3) {
							mTodo.setChecka("3");
						}
					}
					if ( mSpnDay.getVisibility()==View.VISIBLE ) {
						if (mTodo.getChecka().equals("3")) {
							mTodo.setJikana("");
						} else {
							mTodo.setJikana(mTxtTodayinfo.getText().toString());
						}
					} else {
						mTodo.setJikana(mTxtTodayinfo.getText().toString());
					}
				}
				else if(mListDay.get(mSpnDay.getSelectedItemPosition()).equals("2")){
					mTodo.setCheckb("");
					if ( mSpnDay.getVisibility()==View.VISIBLE ) {
						if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn1) {
							mTodo.setCheckb("1");
						} else if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn2) {
							mTodo.setCheckb("2");
						} else if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn3) {
							mTodo.setCheckb("3");
						}
					} else {
						// With the day spinner hidden, the code is written to slot a, matching
						// outInfo, which reads slot a in that state.
						if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn1) {
							mTodo.setChecka("1");
						} else if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn2) {
							mTodo.setChecka("2");
						} else if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn3) {
							mTodo.setChecka("3");
						}
					}
					if ( mSpnDay.getVisibility()==View.VISIBLE ) {
						if (mTodo.getCheckb().equals("3")) {
							mTodo.setJikanb("");
						} else {
							mTodo.setJikanb(mTxtTodayinfo.getText().toString());
						}
					} else {
						// The hidden-spinner time also goes to slot a; the slot b time is left
						// untouched.
						mTodo.setJikana(mTxtTodayinfo.getText().toString());
					}
				}
				else if(mListDay.get(mSpnDay.getSelectedItemPosition()).equals("3")){
					mTodo.setCheckc("");
					if ( mSpnDay.getVisibility()==View.VISIBLE ) {
						if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn1) {
							mTodo.setCheckc("1");
						} else if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn2) {
							mTodo.setCheckc("2");
						} else if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn3) {
							mTodo.setCheckc("3");
						}
					} else {
						if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn1) {
							mTodo.setChecka("1");
						} else if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn2) {
							mTodo.setChecka("2");
						} else if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn3) {
							mTodo.setChecka("3");
						}
					}
					if ( mSpnDay.getVisibility()==View.VISIBLE ) {
						if (mTodo.getCheckc().equals("3")) {
							mTodo.setJikanc("");
						} else {
							mTodo.setJikanc(mTxtTodayinfo.getText().toString());
						}
					} else {
						// Same rule for slot c: a hidden spinner stores the shown time in jikana.
						mTodo.setJikana(mTxtTodayinfo.getText().toString());
					}
				}
				else if(mListDay.get(mSpnDay.getSelectedItemPosition()).equals("4")){
					mTodo.setCheckd("");
					if ( mSpnDay.getVisibility()==View.VISIBLE ) {
						if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn1) {
							mTodo.setCheckd("1");
						} else if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn2) {
							mTodo.setCheckd("2");
						} else if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn3) {
							mTodo.setCheckd("3");
						}
					} else {
						if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn1) {
							mTodo.setChecka("1");
						} else if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn2) {
							mTodo.setChecka("2");
						} else if (mRadioDrink.getCheckedRadioButtonId() == R.id.radiobtn3) {
							mTodo.setChecka("3");
						}
					}
					if ( mSpnDay.getVisibility()==View.VISIBLE ) {
						if (mTodo.getCheckd().equals("3")) {
							mTodo.setJikand("");
						} else {
							mTodo.setJikand(mTxtTodayinfo.getText().toString());
						}
					} else {
						// Same rule for slot d: a hidden spinner stores the shown time in jikana.
						mTodo.setJikana(mTxtTodayinfo.getText().toString());
					}
				}
			}
		}
	};

	/**
	 * スピナー選択処理
	 * 
	 */
	private AdapterView.OnItemSelectedListener itemChangeedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView sp, View view, int position,
				long id) {
			// ドロップダウンで選んだ項目を取得する
			((Spinner) sp).getSelectedItem().toString();
			// Either spinner changing reloads the widgets for the new slot or medicine without
			// rebuilding the adapters.
			outInfo(false);

		}

		@Override
		public void onNothingSelected(AdapterView sp) {
		}
	};

	/**
	 * EditText変更チェッカ
	 * 
	 */
	public class UITextWatcher implements TextWatcher {
		/**
		 * Fires after every text change, including outInfo's own setText, which writes the
		 * just-loaded comment back unchanged. Stores the memo into the selected slot's comment, or
		 * into slot a when the day spinner is hidden.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			if ( mSpnDay.getVisibility()==View.VISIBLE ) {
				if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("1")){
					mTodo.setCommenta(mEditTextMemo.getText().toString());
				} else if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("2")){
					mTodo.setCommentb(mEditTextMemo.getText().toString());
				} else if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("3")){
					mTodo.setCommentc(mEditTextMemo.getText().toString());
				} else if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("4")){
					mTodo.setCommentd(mEditTextMemo.getText().toString());
				}
			}
			else {
				mTodo.setCommenta(mEditTextMemo.getText().toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	/**
	 * キー押下処理
	 * 
	 */
	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Copies the memo into the same slot as the text watcher on each key event.
			if ( mSpnDay.getVisibility()==View.VISIBLE ) {
				if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("1")){
					mTodo.setCommenta(mEditTextMemo.getText().toString());
				} else if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("2")){
					mTodo.setCommentb(mEditTextMemo.getText().toString());
				} else if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("3")){
					mTodo.setCommentc(mEditTextMemo.getText().toString());
				} else if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("4")){
					mTodo.setCommentd(mEditTextMemo.getText().toString());
				}
			}
			else {
				mTodo.setCommenta(mEditTextMemo.getText().toString());
			}
			// Returning false leaves the key unconsumed, so the EditText still applies it and the
			// text watcher stores the resulting text.
			return false;
		}
	};

	/**
	 * フォーカス変更処理
	 * 
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only on losing focus is the memo copied, using the same slot rule as the text
			// watcher.
			if (!hasFocus) {
				// 入力終了時
				if ( mSpnDay.getVisibility()==View.VISIBLE ) {
					if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("1")){
						mTodo.setCommenta(mEditTextMemo.getText().toString());
					} else if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("2")){
						mTodo.setCommentb(mEditTextMemo.getText().toString());
					} else if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("3")){
						mTodo.setCommentc(mEditTextMemo.getText().toString());
					} else if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("4")){
						mTodo.setCommentd(mEditTextMemo.getText().toString());
					}
				}
				else {
					mTodo.setCommenta(mEditTextMemo.getText().toString());
				}
			}
		}
	};

	/**
	 * 保存処理
	 * 
	 */
	private View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// バイブ処理
			UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
			// Persists mTodo first, then closes; finishing first would drop the edits held only in
			// memory.
			saveTodo();
			TodoEditActivity.this.finish();
		}
	};

	/**
	 * 削除処理（はい）
	 * 
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// バイブ処理
			UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);
			// ダイアログ
			AlertDialog.Builder builder = new AlertDialog.Builder(
					TodoEditActivity.this);
			builder.setTitle(mTodo.getTitle());
			builder.setMessage(R.string.deleteMsg);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Deletes the record through the DAO and closes the screen; the No button only
					// closes the dialog.
					mTodoDao.delete(mTodo);
					TodoEditActivity.this.finish();
				}
			});
			builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { }
			});
			builder.create().show();
		}
	};

	/**
	 * 時計タップ
	 * 
	 */
	private View.OnClickListener jikanClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View seleView) {

			// バイブ処理
			UtilEtc.exeVibrator(TodoEditActivity.this, FuncApp.mIsVibrate);

			// タイマー表示
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			String baseTimeTxt = "";
			// Both time views start the picker from mTxtTodayinfo's text, the only view that shows
			// a slot time.
			if (seleView == mTxtTodayinfo) {
				baseTimeTxt = mTxtTodayinfo.getText().toString();
			} else if (seleView == mTxtTodayinfo2) {
				baseTimeTxt = mTxtTodayinfo.getText().toString();
			}
			if (!baseTimeTxt.equals("")) {
				// The picker starts from the current time unless the text splits into exactly two
				// parts on ":". Example: "07:30" gives hour 7, minute 30. A part that is not an
				// integer makes Integer.valueOf throw NumberFormatException.
				String[] baseList = baseTimeTxt.split(":");
				if (baseList.length == 2) {
					hour = Integer.valueOf(baseList[0]);
					minute = Integer.valueOf(baseList[1]);
				}
			}
			TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
				// 時間選択時に呼ばれるメソッド
				public void onTimeSet(TimePicker view, int hour, int minute) {
					// The picked time is padded to HH:mm. Both taps write it into mTodayinfo,
					// never into the date view.
					String txt = UtilString.pad(hour) + ":"
							+ UtilString.pad(minute);
					if (seleView == mTxtTodayinfo) {
						mTxtTodayinfo.setText(txt);
					} else if (seleView == mTxtTodayinfo2) {
						mTxtTodayinfo.setText(txt);
					}
					// The new time is stored into the selected slot's time field, or into jikana
					// when the day spinner is hidden. It does not change the check code.
					if (seleView == mTxtTodayinfo
							|| seleView == mTxtTodayinfo2) {
						if ( mSpnDay.getVisibility()==View.VISIBLE ) {
							if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("1")){
								mTodo.setJikana(mTxtTodayinfo.getText().toString());
							} else if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("2")){
								mTodo.setJikanb(mTxtTodayinfo.getText().toString());
							} else if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("3")){
								mTodo.setJikanc(mTxtTodayinfo.getText().toString());
							} else if (mListDay.get(mSpnDay.getSelectedItemPosition()).equals("4")){
								mTodo.setJikand(mTxtTodayinfo.getText().toString());
							}
						}
						else {
							mTodo.setJikana(mTxtTodayinfo.getText().toString());
						}
					}
				}
			};
			// The dialog's 24-hour mode follows mIs24Hours, the same flag used when displaying
			// stored times.
			TimePickerDialog timeDialog = new TimePickerDialog(
					TodoEditActivity.this, timeSetListener, hour, minute,
					mIs24Hours);
			timeDialog.show();

		};
	};

	/**
	 * ダイアログ登録処理
	 * 
	 */
	private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// データ更新
			saveTodo();
			// Saves mTodo before closing the tag dialog. mDialog was set when menu item 0 built
			// this dialog.
			mDialog.dismiss();
		}
	};

	/**
	 * ダイアログ終了処理
	 * 
	 */
	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Closes the tag dialog without saving.
			mDialog.dismiss();
		}
	};

	/**
	 * タイトル表示
	 * 
	 */
	private void setTitleEx() {
		if (!mTodo.getHiduke().equals("")) {
			setTitle(getString(R.string.app_name)
					+ " "
					+ RecodeDateTime.toStaticStringNotime(UtilString
							.toCalendar(mTodo.getHiduke(), mTmpcal)
							.getTimeInMillis()));
		}
	}

	/**
	 * TODOデータ保存処理
	 * 
	 */
	private void saveTodo() {
		// データ更新
		mTodo = mTodoDao.save(mTodo);
	}

	/**
	 * キーイベント処理
	 * 
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key's down and up actions fall through with no extra handling. Unsaved edits in
		// mTodo are therefore not persisted when the user presses back.
		switch (event.getKeyCode()) {
		// 戻るボタンが押された場合の処理
		case KeyEvent.KEYCODE_BACK:
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				break;
			case KeyEvent.ACTION_UP:
				break;
			}
		}
		// Every key event, including back, still goes to the default handling.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * ホームボタンを押された時に呼ばれる処理。
	 * 
	 */
	@Override
	public void onUserLeaveHint() {
		// Only the default handling runs when the user leaves via the home button.
		super.onUserLeaveHint();
	}

	/**
	 * 終了時処理
	 * 
	 */
	@Override
	protected void onDestroy() {
		// No extra cleanup runs; the DAOs are not closed here.
		super.onDestroy();
	}

	/**
	 * メニュー生成処理
	 * 
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning true lets the options menu be shown. Items come only from the superclass call.
		return true;
	}

	/**
	 * メニュークリック時処理
	 * 
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Item ids decide the action: 0 opens the tag dialog, 2 sends mail, and 1 and any other id
		// do nothing. The method always reports the selection as handled.
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		case 0:
			// A new Dialog is built on each selection and kept in mDialog so the register and
			// cancel listeners can dismiss it.
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);
			mTableLayoutTitle = (TableRow) mDialog
					.findViewById(R.id.TableRowTitle);
			mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
			mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
			mEditTextTag.setText(mTodo.getContent());
			Button registBtn = (Button) mDialog.findViewById(R.id.BtnRegist);
			Button cancelBtn = (Button) mDialog.findViewById(R.id.BtnCancel);
			// Register saves the current mTodo and dismisses; Cancel only dismisses.
			registBtn.setOnClickListener(registDialogClickListener);
			cancelBtn.setOnClickListener(cancelDialogClickListener);
			mDialog.show();
			break;
		case 1:
			break;
		case 2:
			execMail();
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * メール送信処理
	 * 
	 */
	private void execMail() {
		// ACTION_SEND with text/plain lets the system offer every app that accepts shared text.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, mTodo.getContent());
		// Starts the chooser target in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}
}
