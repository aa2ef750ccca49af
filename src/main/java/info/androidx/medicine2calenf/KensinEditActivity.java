/*
 * Loads, shows and saves one record (a Dayevent) for one date string held in mHiduke: a Y/N
 * checkbox, a note, a second date in nsunscreening and a time in yoyakutime. onCreate picks the
 * record from a row id extra, a date extra or today, and outCondition copies it into the widgets.
 * save writes the widgets back through DayeventDao, but keeps the date and time that the picker
 * dialogs store directly on mDayevent. save runs on the back key, in onSaveInstanceState, before
 * the four screen-switch buttons start another activity, and before the previous/next buttons move
 * mHiduke by one day; the two image links open a URL without saving.
 */
package info.androidx.medicine2calenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import info.androidx.medicine2calenf.db.Dayevent;
import info.androidx.medicine2calenf.db.DayeventDao;
import info.androidx.medicine2calenf.util.RecodeDateTime;
import info.androidx.medicine2calenf.util.UtilEtc;
import info.androidx.medicine2calenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * mDayevent is the record on screen and mHiduke is the date it belongs to; most DAO queries use
 * mHiduke as their argument, so the two must be kept in step whenever either changes.
 */
public class KensinEditActivity extends Activity {
	/**
	 * Passed to startActivityForResult by the navigation listeners, but each of them calls finish
	 * right away, so no result is ever handled here.
	 */
	public static final int	   REQUEST_EDIT		  = 0;
	/**
	 * When this extra is present, onCreate loads that exact row instead of searching by date.
	 */
	public static final String KEY_ROWID          = "KEY_ROWID";
	public static final int NUM_WEIGHT = 1;
	public static final int NUM_HEIGHT = 2;
	
	private DayeventDao mDayeventDao;
	private Long        mrowid = null;
	private Dayevent    mDayevent = null;
    private TextView    mTextPrev;
	private CheckBox    mChkSunscreening;
	private Button  mBtnNsunscreening;
	private EditText    mEditContent2;
	private Button  mBtnYoyakutime;
    /**
     * Starts as today's date built by UtilString.dateformat, and is replaced by the loaded
     * record's date or the KEY_HIDUKE extra.
     */
    private String mHiduke;
    private Button mBtnPrevDay;
    private Button mBtnNextDay;
	private TextView    mBtnEdit;
	private TextView    mBtnList;
	private TextView    mBtnAdd;
	private TextView    mBtnKensin;
	private static Display mDisplay = null;
	/**
	 * Screen width read in onCreate; both picker dialogs set their window width to it.
	 */
	private int mviewWidth = 0;
	private int mviewHeight = 0;
    private SharedPreferences sharedPreferences;
    /**
     * Passed as the calendar argument to UtilString.toCalendar in setTitleEx and
     * moveClickListener, so both reuse this one instance.
     */
    private Calendar mTmpcal = Calendar.getInstance();
    /**
     * Only set here; it chooses the TimePicker's 24-hour view and the format used by
     * UtilString.getHour12.
     */
    private boolean mIs24Hours = true; // 24時間表記（1～24）にするかどうか
    private ImageView mImageApp;
    private ImageView mImageHelp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // ソフトキーボードを表示しない
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		//タイトルなし
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above has to run before setContentView, or Android rejects the
		// window feature.
		setContentView(R.layout.kensin);

		mDisplay = getWindowManager().getDefaultDisplay();
		mviewWidth  = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);
		UtilEtc.setLocalDecimal(this);

		// Calendar.MONTH is zero-based, so March reads as 2 and the +1 turns it into 3 for
		// dateformat.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		mHiduke = UtilString.dateformat(year, month, day);

		// Created before the extras are read, because every branch below loads or lists through
		// it.
		mDayeventDao = new DayeventDao(this);

        mTextPrev = (TextView)findViewById(R.id.TextPrev);
        mChkSunscreening = (CheckBox)findViewById(R.id.CheckSunscreening);
        mChkSunscreening.setOnClickListener(checkClickListener);
        mBtnNsunscreening = (Button)findViewById(R.id.BtnNsunscreening);
        mBtnNsunscreening.setOnClickListener(hidukeClickListener);
        mEditContent2 = (EditText)findViewById(R.id.EditContent2);
        mBtnYoyakutime = (Button)findViewById(R.id.BtnYoyakutime);
		mBtnYoyakutime.setOnClickListener(jikanClickListener);
	    RelativeLayout btEdit = (RelativeLayout) findViewById(R.id.BtnEditr);
        btEdit.setOnClickListener(editClickListener);
        RelativeLayout btList = (RelativeLayout) findViewById(R.id.BtnListr);
	    btList.setOnClickListener(listClickListener);
        RelativeLayout btAdd = (RelativeLayout) findViewById(R.id.BtnAddr);
	    btAdd.setOnClickListener(addClickListener);
        RelativeLayout btKensin = (RelativeLayout) findViewById(R.id.BtnKensinr);
		btKensin.setOnClickListener(kensinClickListener);
        mBtnEdit = (TextView)findViewById(R.id.BtnEdit);
        mBtnEdit.setOnClickListener(editClickListener);
        mBtnList = (TextView)findViewById(R.id.BtnList);
		mBtnList.setOnClickListener(listClickListener);
        mBtnAdd = (TextView)findViewById(R.id.BtnAdd);
		mBtnAdd.setOnClickListener(addClickListener);
        mBtnKensin = (TextView)findViewById(R.id.BtnKensin);
		mBtnKensin.setOnClickListener(kensinClickListener);
        mBtnPrevDay = (Button)findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(moveClickListener);
        mBtnNextDay = (Button)findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(moveClickListener);

        mImageApp = (ImageView)findViewById(R.id.imageApp);
        mImageHelp = (ImageView)findViewById(R.id.imageHelp);
        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);

        //  オブジェクトの取得（遷移元から値を取得）
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A row id wins over a date; if that row no longer exists the activity closes, and the
			// return stops setTitleEx from reading a null mDayevent.
			if (extras.get(KEY_ROWID) != null) {
				mrowid = extras.getLong(KEY_ROWID);
				mDayevent = mDayeventDao.load(mrowid);
				if (mDayevent == null) {
					finish();
					return;
				}
                mHiduke = mDayevent.getHiduke();
                outCondition();
			} else if (extras.get("KEY_HIDUKE") != null) {
				mHiduke = extras.getString("KEY_HIDUKE");
				// A date shorter than eight characters, such as an empty string, is replaced by
				// today before it is used in the query.
				if (mHiduke.length() < 8) {
					mHiduke = UtilString.dateformat(year, month, day);
				}
				String[] selectionArgs = new String[]{mHiduke};
				List<Dayevent> li = mDayeventDao.list("hiduke = ?", selectionArgs,
						"hiduke");
				// The first row for the date, in hiduke order, is shown; if there is none, a new
				// unsaved record for that date is used, and it is written only when save runs.
				if (li.size() > 0) {
					mDayevent = li.get(0);
				} else {
					mDayevent = new Dayevent();
					mDayevent.setHiduke(mHiduke);
				}
                outCondition();
            }
		} else {
            // Without extras the screen opens on today's row, or on a new record for today.
            String[] selectionArgs = new String[]{mHiduke};
            List<Dayevent> li = mDayeventDao.list("hiduke = ?", selectionArgs,
                    "hiduke");
            if (li.size() > 0) {
                mDayevent = li.get(0);
            } else {
                mDayevent = new Dayevent();
                mDayevent.setHiduke(mHiduke);
            }
            outCondition();
        }

		// Every branch that reaches this line has set mDayevent, which setTitleEx reads.
		setTitleEx();
        ((ScrollView)findViewById(R.id.ScrollView01)).scrollTo(0, 0);
	}

    /**
     * Shows the record's date, without time, in the txtyear view; an empty date leaves that view
     * as it is and only writes a verbose log.
     */
    private void setTitleEx() {
        if (mDayevent.getHiduke().equals("")){
            Log.v("aaa","aaa");
        } else {
			((TextView)findViewById(R.id.txtyear)).setText(RecodeDateTime.toStaticStringNotime(
					UtilString.toCalendar(mDayevent.getHiduke(), mTmpcal).getTimeInMillis()));
		}
	}

	private void outCondition() {
		// The banner is hidden first, so it stays hidden when the query below finds nothing.
		mTextPrev.setVisibility(View.GONE);
		{
            // Lists rows whose nsunscreening string is greater than mHiduke, ordered by
            // nsunscreening, and shows only the first one as "label:date [time] (row date)".
            // Because the comparison is on strings, it matches later dates only when both values
            // use the same zero-padded year-month-day form.
            String[] selectionArgs = new String[]{mHiduke};
			List<Dayevent> mLi =
					mDayeventDao.list("nsunscreening > ?", selectionArgs,
							"nsunscreening");
            if (mLi != null) {
                for (Dayevent el : mLi) {
                    String s = this.getString(R.string.checkupy).toString() +
                            ":" + el.getNsunscreening();
                    if (!el.getYoyakutime().equals("")) {
                        s += " " + el.getYoyakutime();
                    }
                    s += " (" + el.getHiduke() + ")";
                    mTextPrev.setText(s);
                    mTextPrev.setVisibility(View.VISIBLE);
                    break;
                }
            }
		}

		// Only "Y" checks the box; any other value unchecks it, and save writes back "Y" or "N".
		if (mDayevent.getSunscreening().equals("Y")) {
			mChkSunscreening.setChecked(true);
		} else {
			mChkSunscreening.setChecked(false);
		}
		setHideuke(mBtnNsunscreening, mDayevent.getNsunscreening());
        mEditContent2.setText(mDayevent.getContent2());
        mBtnYoyakutime.setText(UtilString.getHour12(mDayevent.getYoyakutime(),mIs24Hours));
    }

	/**
	 * Parses str as a date and shows it in the device's date format; if parsing throws, the button
	 * is blanked and the error is logged.
	 */
	private void setHideuke(View selectedview, String str) {
		Button eb = (Button) selectedview;
		try {
			Calendar calendar = UtilString.toCalendar(str, Calendar.getInstance());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			eb.setText(android.text.format.DateFormat.
					getDateFormat(this).format(calendar.getTime()));
		} catch (Exception e) {
			eb.setText("");
			Log.e("error -- ", e.toString(), e);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    
	@Override
	public boolean onMenuItemSelected(int featureid, MenuItem mi) {
		super.onMenuItemSelected(featureid, mi);
		
		mi.getItemId();
		
		
		return true;
	}

    /**
     * Re-reads the rows for mHiduke ordered by hiduke and _id, keeps the first one, and deletes
     * the others, so one row per date remains. For example, rows with ids 4, 7 and 9 leave only 4.
     * The dialogs write nsunscreening and yoyakutime only to the in-memory record, so those two
     * values are captured before the reload and put back afterwards. The reload would otherwise
     * replace them with the stored ones.
     */
    private void save() {
		UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);

        String keepNsunscreening = mDayevent.getNsunscreening();
        String keepYoyakutime = mDayevent.getYoyakutime();
        {
            String[] selectionArgs = new String[]{mHiduke};
            List<Dayevent> li = null;
            li = mDayeventDao.list("hiduke = ?", selectionArgs, "hiduke,_id");
            if (li.size() > 0) {
                mDayevent = li.get(0);
                if (li.size() > 1) {
                    for (int ii = 1; ii < li.size(); ii++) {
                        mDayeventDao.delete(li.get(ii));
                    }
                }
            }
        }
        // Widget values, not the reloaded row's values, decide the flag and the note.
        if (mChkSunscreening.isChecked()) {
            mDayevent.setSunscreening("Y");
        } else {
            mDayevent.setSunscreening("N");
        }
        mDayevent.setContent2(mEditContent2.getText().toString());
        mDayevent.setNsunscreening(keepNsunscreening);
        mDayevent.setYoyakutime(keepYoyakutime);
        // The returned record replaces mDayevent, so later saves work on what the DAO handed back.
        mDayevent = mDayeventDao.save(mDayevent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		if (action == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			if (keyCode == KeyEvent.KEYCODE_BACK) {
                save();
			}
		}
		return super.dispatchKeyEvent(event);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
        // Saving first means the row id put in the bundle refers to a stored row; -1 is written
        // when there is no id.
        save();
		if (mDayevent != null && mDayevent.getRowid() != null) {
			outState.putLong("rowid", mDayevent.getRowid());
		} else {
			outState.putLong("rowid", -1);
		}
		outState.putString("hiduke", mDayevent.getHiduke());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		long rowid = savedInstanceState.getLong("rowid");
		if (rowid >= 0) {
			mDayevent = mDayeventDao.load(rowid);
		} else {
			mDayevent = new Dayevent();
		}
		String hiduke = savedInstanceState.getString("hiduke");
		if (mDayevent.getHiduke().equals("")) {
			mDayevent.setHiduke(hiduke);
		}
		mHiduke = mDayevent.getHiduke();
		outCondition();
	}


	/**
	 * Each of the four screen-switch listeners saves, opens its target with the current date as
	 * KEY_HIDUKE, and finishes this activity.
	 */
	private OnClickListener editClickListener = new OnClickListener() {
        public void onClick(View v) {
			UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
			save();
			Intent intent = new Intent(KensinEditActivity.this, MedicineTodoActivity.class);
			intent.putExtra("KEY_HIDUKE",mHiduke);
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	};
    
	private OnClickListener listClickListener = new OnClickListener() {
        public void onClick(View v) {
			UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
			save();
			Intent intent = new Intent(KensinEditActivity.this, MedicineViewActivity.class);
			intent.putExtra("KEY_HIDUKE",mHiduke);
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	};
    
	private OnClickListener addClickListener = new OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
			save();
			Intent intent = new Intent(KensinEditActivity.this, MedicineEditActivity.class);
			intent.putExtra("KEY_HIDUKE",mHiduke);
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	};
    
	private OnClickListener kensinClickListener = new OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
			save();
			// Opens a fresh instance of this same screen for the current date and closes this one.
			Intent intent = new Intent(KensinEditActivity.this, KensinEditActivity.class);
			intent.putExtra("KEY_HIDUKE",mHiduke);
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	};


    /**
     * Opens the URL from the string resource in an external viewer; nothing is saved first.
     */
    private OnClickListener imageAppClickListener = new OnClickListener() {
        public void onClick(View v) {
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);
            Uri uri = Uri.parse(KensinEditActivity.this.getText(R.string.appurl).toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	};

    private OnClickListener imageHelpClickListener = new OnClickListener() {
        public void onClick(View v) {
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);
            Uri uri = Uri.parse(KensinEditActivity.this.getText(R.string.helpurl).toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	};

    /**
     * Saves, then steps the shown record's date one day back or forward. Calendar.add carries
     * across month and year ends, so the last day of a month plus one becomes the first of the
     * next. Unlike onCreate, a date with no row is saved at once, so a row is stored for each day
     * visited this way.
     */
    private OnClickListener moveClickListener = new OnClickListener() {
        public void onClick(View v) {
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);
			save();
			// 表示している日付をカレンダーとして取得する。
			Calendar calendar = UtilString.toCalendar(mDayevent.getHiduke(), mTmpcal);

			// Any other view leaves the date unchanged, and the same day is simply reloaded.
			if (v == mBtnPrevDay) {
				calendar.add(Calendar.DAY_OF_MONTH, -1);
			} else if (v == mBtnNextDay) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			mHiduke = UtilString.dateformat(year, month, day);
            String[] selectionArgs = new String[]{mHiduke};
            List<Dayevent> li = null;
            li = mDayeventDao.list("hiduke = ?", selectionArgs, "hiduke,_id");
            if (li.size() > 0) {
                mDayevent = li.get(0);
            } else {
                mDayevent = new Dayevent();
                mDayevent.setHiduke(mHiduke);
				mDayevent = mDayeventDao.save(mDayevent);
            }
            outCondition();
            setTitleEx();
		}
	};

	/**
	 * Only vibrates; the checkbox state is read later, when save runs.
	 */
	private OnClickListener checkClickListener = new OnClickListener() {
        public void onClick(View v) {
			UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
		}
	};
    
	/**
	 * Opens a date dialog seeded with the stored nsunscreening date; it falls back to today if
	 * that value cannot be parsed.
	 */
	private OnClickListener hidukeClickListener = new OnClickListener() {
        public void onClick(final View selectedview) {
			UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
            Calendar mCalendar = Calendar.getInstance();
			try {
				if (selectedview == mBtnNsunscreening) {
					mCalendar = UtilString.toCalendar(mDayevent.getNsunscreening(), mCalendar);
				}
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
                mCalendar = Calendar.getInstance();
			}
			if (mCalendar == null) {
                mCalendar = Calendar.getInstance();
            }
			int mYear = mCalendar.get(Calendar.YEAR);
			// Kept zero-based, because DatePicker.updateDate expects it in that form.
			int mMonth = mCalendar.get(Calendar.MONTH);
			int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
            
            final Dialog dialog = new Dialog(KensinEditActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialogdate);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = mviewWidth;
            dialog.getWindow().setAttributes(lp);
            
            dialog.setTitle(KensinEditActivity.this.getText(R.string.title));
            final DatePicker   datePicker = (DatePicker)dialog.findViewById(R.id.DatePicker01);
            final Button btSave = (Button)dialog.findViewById(R.id.BtnSave);
            final Button btCancel = (Button)dialog.findViewById(R.id.BtnCancel);
            final Button btDelete = (Button)dialog.findViewById(R.id.BtnDelete);
            //datepickerの初期化
            datePicker.updateDate(mYear,mMonth, mDay);
            //ボタンのリスナ登録
            btSave.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
					UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
                    datePicker.requestFocus();
                    // Each part is left-padded with zeros and cut to a fixed width, so month 3
                    // gives "003" and then "03", and the result has the form yyyy-MM-dd.
                    String str = "0000" + String.valueOf(datePicker.getYear());
                    String year = str.substring(str.length() - 4);
                    str = "00" + String.valueOf(datePicker.getMonth() + 1);
                    String yearMonth = year + "-" + str.substring(str.length() - 2);
                    str = "00" + String.valueOf(datePicker.getDayOfMonth());
                    String date = yearMonth + "-" + str.substring(str.length() - 2);
					// The date is stored on the record only when the dialog came from
					// mBtnNsunscreening; setHideuke then redraws the button from the same string.
					if (selectedview == mBtnNsunscreening) {
						mDayevent.setNsunscreening(date);
					}
                    setHideuke(selectedview, date);
                    dialog.dismiss();
                }
            });
            // Clears the date on the button and on the record; the empty value is persisted at the
            // next save.
            btDelete.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
					UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
					mBtnNsunscreening.setText("");
					mDayevent.setNsunscreening("");
                    dialog.dismiss();
                }
            });
            btCancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
					UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
                    dialog.dismiss();
                }
            });
            dialog.show();
		}
	};
	/**
	 * Opens a time dialog that starts at the current time, or at the stored yoyakutime when it
	 * splits on ":" into exactly two parts.
	 */
	private OnClickListener jikanClickListener = new OnClickListener() {
		public void onClick(final View selectedview) {
			UtilEtc.exeVibrator(KensinEditActivity.this, FuncApp.mIsVibrate);
            Calendar mCalendar = Calendar.getInstance();
			String defaultTime = "";
			if (selectedview == mBtnYoyakutime) {
				defaultTime =  mDayevent.getYoyakutime();
			}
            String[] ss;
            int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            int mMinute = mCalendar.get(Calendar.MINUTE);
            if (!defaultTime.equals("")) {
                ss = defaultTime.split(":");
                if (ss.length == 2) {
                	mHour = Integer.valueOf(ss[0]);
					mMinute = Integer.valueOf(ss[1]);
                }
            }

            final Dialog dialog = new Dialog(KensinEditActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialogtimer);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = mviewWidth;
            dialog.getWindow().setAttributes(lp);

            dialog.setTitle(KensinEditActivity.this.getText(R.string.title));
            final TimePicker   timePicker = (TimePicker)dialog.findViewById(R.id.TimePicker01);
            final Button btSave = (Button)dialog.findViewById(R.id.BtnSave);
            final Button btCancel = (Button)dialog.findViewById(R.id.BtnCancel);
            final Button btDelete = (Button)dialog.findViewById(R.id.BtnDelete);
            // 現在の設定を初期値とする
            timePicker.setIs24HourView(mIs24Hours);
            timePicker.setCurrentHour(mHour);
            timePicker.setCurrentMinute(mMinute);
            //ボタンのリスナ登録
            btSave.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
					UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
					timePicker.requestFocus();
                    // Stored as hour and minute joined by ":", the same form that the opening
                    // parse splits.
                    String mtime = UtilString.pad(timePicker.getCurrentHour()) + ":" +
							UtilString.pad(timePicker.getCurrentMinute());
					if (selectedview == mBtnYoyakutime) {
						mDayevent.setYoyakutime(mtime);
						mBtnYoyakutime.setText(UtilString.getHour12(mDayevent.getYoyakutime(),mIs24Hours));
					}
                    dialog.dismiss();
                }
            });
            // Clears the time on the button and on the record only when the dialog came from
            // mBtnYoyakutime.
            btDelete.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
					UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
					if (selectedview == mBtnYoyakutime) {
						mBtnYoyakutime.setText("");
						mDayevent.setYoyakutime("");
					}
					dialog.dismiss();
                }
            });
            btCancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
					UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
                    dialog.dismiss();
                }
            });
            dialog.show();
		}
	};
}
