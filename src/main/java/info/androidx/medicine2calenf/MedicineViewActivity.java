package info.androidx.medicine2calenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.db.MedicineDao;
import info.androidx.medicine2calenf.util.UtilEtc;
import info.androidx.medicine2calenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MedicineViewActivity extends Activity  {

	/**
	 * Selects which list outList builds; only 0 is handled, and onCreate resets it to 0.
	 */
	private int mListNum = 0;
	public static final int REQUEST_EDIT = 0;
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	private Button mBtnMemoList;
	private ImageView mImageApp;
	private ImageView mImageHelp;
	private SortableListView mListView;

	// メモList
	private MedicineViewAdapter mAdapter;
	/**
	 * The adapter keeps a reference to this same list, so reordering it during a drag changes what
	 * the adapter returns.
	 */
	private ArrayList<Medicine> mMedicineList = new ArrayList<Medicine>();

	/**
	 * Date string from the KEY_HIDUKE extra, passed on to the add, checkup and list screens; stays
	 * "" when the extra is absent.
	 */
	private String mHiduke;
	private String mNengetu;
	private String mSeekWord;
	/**
	 * Filled from mHiduke by UtilString.toCalendar in onCreate.
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	// 画面サイズ
	private static Display mDisplay;

	private Dialog mDialog;
	private MedicineDao mMedicineDao;
	private EditText mEditTextTag;
	private TextView mTextEmpty;

	private SharedPreferences sharedPreferences;

	private TextView mBtnEdit;
	private TextView mBtnList;
	private TextView mBtnAdd;
	private TextView mBtnKensin;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Android requires requestWindowFeature to run before setContentView adds content, so this
		// order must be kept.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.medicineview);

		// 画面サイズ取得
		mDisplay = getWindowManager().getDefaultDisplay();

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// リスト番号 0：初期画面
		mListNum = 0;
		mMedicineDao = new MedicineDao(MedicineViewActivity.this);
		mSeekWord = "";

		LinearLayout ll = (LinearLayout)findViewById(R.id.main);

		mImageApp = (ImageView) findViewById(R.id.imageApp);
		mImageHelp = (ImageView) findViewById(R.id.imageHelp);
		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);
		mTextEmpty = (TextView) findViewById(R.id.TextviewEmpty);
		// Each button has a RelativeLayout wrapper and an inner TextView that share one listener,
		// so a tap on either part does the same thing.
		RelativeLayout mBtnEditr = (RelativeLayout) findViewById(R.id.BtnEditr);
		mBtnEditr.setOnClickListener(editClickListener);
		RelativeLayout mBtnListr = (RelativeLayout) findViewById(R.id.BtnListr);
		mBtnListr.setOnClickListener(listClickListener);
		RelativeLayout mBtnAddr = (RelativeLayout) findViewById(R.id.BtnAddr);
		mBtnAddr.setOnClickListener(addClickListener);
		RelativeLayout mBtnKensinr = (RelativeLayout) findViewById(R.id.BtnKensinr);
		mBtnKensinr.setOnClickListener(kensinClickListener);

		mBtnEdit = (TextView) findViewById(R.id.BtnEdit);
		mBtnEdit.setOnClickListener(editClickListener);
		mBtnList = (TextView) findViewById(R.id.BtnList);
		mBtnList.setOnClickListener(listClickListener);
		mBtnAdd = (TextView) findViewById(R.id.BtnAdd);
		mBtnAdd.setOnClickListener(addClickListener);
		mBtnKensin = (TextView) findViewById(R.id.BtnKensin);
		mBtnKensin.setOnClickListener(kensinClickListener);

		mListView = (SortableListView) findViewById(R.id.sortListView);
		// The ListView shows this text view instead of rows when the adapter has no items.
		mListView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mListView.setOnItemClickListener(listOnItemClickListener);

		// The drag listener reorders and saves rows; setSortable(true) switches dragging on.
		mListView.setDragListener(new DragListener());
		mListView.setSortable(true);

		// 年月の日
		mHiduke = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// If the key is missing, mHiduke stays "" and mNengetu stays null.
			if (extras.get(KEY_HIDUKE) == null) {

			} else {
				mHiduke = extras.getString(KEY_HIDUKE);
				// A value of four or more characters is kept, and its first four characters become
				// mNengetu. A shorter value is replaced by today's date from UtilString.dateformat
				// before the prefix is taken.
				if (mHiduke.length() >= 4) {
					mNengetu = mHiduke.substring(0, 4);
				} else {
					mHiduke = UtilString.dateformat(Calendar.getInstance()
							.get(Calendar.YEAR), Calendar.getInstance().get(
							Calendar.MONTH) + 1, Calendar.getInstance().get(
							Calendar.DAY_OF_MONTH));
					mNengetu = mHiduke.substring(0, 4);
				}
				mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
				SimpleDateFormat sdf = new SimpleDateFormat("MMMMM yyyy",
						Locale.US);
			}
		}
		outList();
	}

	public void outList() {
		if (mListNum == 0) {
			setList();
		}

	}

	// メモを表示
	public void setList() {
		// Each call starts a fresh list and copies the query result into it, so the old adapter's
		// list is never changed by a reload.
		mMedicineList = new ArrayList<Medicine>();
		List<Medicine> tmplist = mMedicineDao.list(null, null, "sortno,title");

		for ( int i = 0; i < tmplist.size(); i++ ){
			mMedicineList.add(tmplist.get(i));
		}

		// A new adapter is built on every load and handed to the list view.
		mAdapter = new MedicineViewAdapter(this, R.layout.medicineview_row, mMedicineList);
		mListView.setAdapter(mAdapter);
	}

	// リスト行クリック
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			UtilEtc.exeVibrator(MedicineViewActivity.this,FuncApp.mIsVibrate);
			// The clicked position is mapped to its record, and its row id goes to the edit screen
			// as KEY_ROWID.
			Medicine item = mAdapter.getItem(position);
			Intent intent = new Intent(MedicineViewActivity.this, MedicineEditActivity.class);
			intent.putExtra(MedicineViewAdapter.KEY_ROWID, item.getRowid());
			startActivityForResult(intent, MedicineViewAdapter.ACTIVITY_EDIT);
		}
	};

	// 機能リストボタンを押下
	private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineViewActivity.this,FuncApp.mIsVibrate);
			// Reads the URL from a string resource and opens it with ACTION_VIEW, usually in a
			// browser.
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	};


	// Helpボタンを押下
	private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineViewActivity.this,FuncApp.mIsVibrate);
			Uri uri = Uri.parse(getText(R.string.helpurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	};

	// 参照ボタンを押下
	private View.OnClickListener editClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineViewActivity.this,FuncApp.mIsVibrate);
			Intent intent = new Intent(MedicineViewActivity.this, MedicineTodoActivity.class);
			startActivityForResult(intent, MedicineViewAdapter.ACTIVITY_EDIT);
			finish();
		}
	};

	// List参照ボタンを押下
	private View.OnClickListener listClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineViewActivity.this,FuncApp.mIsVibrate);
			// Restarts this same activity with the current date and finishes the current instance,
			// so the list is loaded again from the database.
			Intent intent =
	            new Intent(MedicineViewActivity.this, MedicineViewActivity.class);
			intent.putExtra(KEY_HIDUKE, mHiduke);
			startActivityForResult(intent, MedicineViewAdapter.ACTIVITY_EDIT);
			finish();
		}
	};

	// Add画面を起動ボタンを押下
	private View.OnClickListener addClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineViewActivity.this,FuncApp.mIsVibrate);
			Intent intent = new Intent(MedicineViewActivity.this, MedicineEditActivity.class);
			intent.putExtra(KEY_HIDUKE, mHiduke);
			startActivityForResult(intent, MedicineViewAdapter.ACTIVITY_EDIT);
			finish();
		}
	};

	// 検診受ける日を表示
	private View.OnClickListener kensinClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MedicineViewActivity.this,FuncApp.mIsVibrate);

			Intent intent = new Intent(MedicineViewActivity.this, KensinEditActivity.class);
			intent.putExtra(KEY_HIDUKE, mHiduke);
			startActivityForResult(intent, MedicineViewAdapter.ACTIVITY_EDIT);
			finish();
		}
	};
	/**
	 * Reloads whatever requestCode or resultCode arrive, so changes made in the edit screen show
	 * up when it returns.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		setList();
	}

	/**
	 * Index of the row being dragged, or -1 when no drag is in progress.
	 */
	private int mDraggingPosition = -1;

	class DragListener extends SortableListView.SimpleDragListener {
		@Override
		public int onStartDrag(int position) {
			mDraggingPosition = position;
			mListView.invalidateViews();
			return position;
		}

		@Override
		public int onDuringDrag(int positionFrom, int positionTo) {
			// A negative index (the pointer is outside the rows) or no change of position leaves
			// the list untouched and keeps the drag at positionFrom.
			if (positionFrom < 0 || positionTo < 0 || positionFrom == positionTo) {
				return positionFrom;
			}
			// The item is read before it is removed. Example: moving from 0 to 2 in [A,B,C]
			// removes A to give [B,C], then inserts it at 2 to give [B,C,A].
			Medicine item = mAdapter.getItem(positionFrom);
			mMedicineList.remove(positionFrom);
			mMedicineList.add(positionTo, item);
			// The new adapter wraps the same reordered mMedicineList.
			mAdapter = new MedicineViewAdapter(
					MedicineViewActivity.this, R.layout.medicineview_row, mMedicineList);
			mDraggingPosition = positionTo;
			mListView.invalidateViews();
			return positionTo;
		}

		@Override
		public boolean onStopDrag(int positionFrom, int positionTo) {
// Writes each item's current index as its sort value and saves every row, not only the moved one.
// Example: [B,C,A] stores B=0, C=1, A=2, so the next "sortno,title" load returns the same order.
for ( int i = 0 ; i < mAdapter.getCount(); i++){
	Medicine tmp = mAdapter.getItem(i);
	tmp.setSort(i);
	mMedicineDao.save(mAdapter.getItem(i));
}

			// Clears the drag marker and redraws the rows without drag state.
			mDraggingPosition = -1;
			mListView.invalidateViews();
			return super.onStopDrag(positionFrom, positionTo);
		}
	}

}
