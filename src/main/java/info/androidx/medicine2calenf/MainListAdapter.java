package info.androidx.medicine2calenf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.db.MedicineDao;
import info.androidx.medicine2calenf.db.Todo;
import info.androidx.medicine2calenf.db.TodoDao;

import java.util.List;

//各行
public class MainListAdapter extends ArrayAdapter<Todo> {
	private Context mcontext;
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_CATEGORI = "KEY_CATEGORI";
	// 表示パラメータ
	private SharedPreferences sharedPreferences; // 共有のパラメータを取得
	private boolean mIs24Hours; // 設定24時間表示かどうか
	private int mviewWidth; // 表示する横サイズ
	private int mviewHeight; // 表示する縦幅

	private List<Todo> items;
	private LayoutInflater inflater;
	private Todo item;
	private TextView textviewMemo;

	private TodoDao mTodoDao;
	private MedicineDao mMedicineDao;

	public static final int ACTIVITY_EDIT = 0;

	// コンストラクタ
	public MainListAdapter(Context context, int textViewResourceId,
			List<Todo> objects) {
		super(context, textViewResourceId, objects);
		mcontext = context;

		mviewWidth = 0;
		mviewHeight = 0;

		// パラメータを取得
		Display display = ((Activity) this.mcontext).getWindowManager()
				.getDefaultDisplay();
		mviewWidth = display.getWidth();
		mviewHeight = display.getHeight();

		/* 設定情報の取得 */
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.mcontext);

		// 24時間表示をするかどうかを取得 TrueかFalse
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		mTodoDao = new TodoDao(this.mcontext);
		mMedicineDao = new MedicineDao(this.mcontext);
		// Keeps the same list reference given to super, so removing from items also changes the
		// caller's list.
		items = objects;
		inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 行毎の表示
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old visibility and images, so every view state below is set
		// again on each call.
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.mainlist_row, null);
		}

		item = items.get(position);

		TextView textviewTitle = (TextView) view
				.findViewById(R.id.TextviewTitle);
		TextView textviewJikan = (TextView) view
				.findViewById(R.id.TextviewJikan);
		ImageView imgDay1 = (ImageView) view.findViewById(R.id.imgday1);
		ImageView imgDay2 = (ImageView) view.findViewById(R.id.imgday2);
		ImageView imgDay3 = (ImageView) view.findViewById(R.id.imgday3);
		ImageView imgDay4 = (ImageView) view.findViewById(R.id.imgday4);
		imgDay1.setVisibility(View.VISIBLE);
		imgDay2.setVisibility(View.VISIBLE);
		imgDay3.setVisibility(View.VISIBLE);
		imgDay4.setVisibility(View.VISIBLE);
		textviewJikan.setVisibility(View.GONE);

		TextView textviewContents = (TextView) view
				.findViewById(R.id.TextviewContents);
		// The parts are joined with no separator only to test whether all four comments are empty.
		String memo = item.getCommenta() + "" + item.getCommentb() + ""
				+ item.getCommentc() + "" + item.getCommentd();
		if (memo.equals("")) {
			textviewContents.setVisibility(View.GONE);
		} else {
			textviewContents.setVisibility(View.VISIBLE);
			// Rebuilds the text with "/" only between non-empty parts, e.g. a="", b="x", c="y",
			// d="" gives "x/y".
			memo = item.getCommenta();
			if (!item.getCommentb().equals("")) {
				if (!memo.equals("")) {
					memo = memo + "/";
				}
				memo = memo + item.getCommentb();
			}
			if (!item.getCommentc().equals("")) {
				if (!memo.equals("")) {
					memo = memo + "/";
				}
				memo = memo + item.getCommentc();
			}
			if (!item.getCommentd().equals("")) {
				if (!memo.equals("")) {
					memo = memo + "/";
				}
				memo = memo + item.getCommentd();
			}
			// Newlines become spaces so the joined comments show as one line.
			textviewContents.setText(memo.replaceAll("\n", " "));
		}

		// 薬の詳細を取得
		Medicine mMedicine = mMedicineDao.load(item.getIdmedicine());
		// Starts with every slot background set, then clears each slot the Medicine does not mark
		// "Y".
		imgDay1.setBackgroundResource(R.drawable.day1);
		imgDay2.setBackgroundResource(R.drawable.day2);
		imgDay3.setBackgroundResource(R.drawable.day3);
		imgDay4.setBackgroundResource(R.drawable.day4);
		if (mMedicine != null) {
			if (item.getTitle().equals("")) {
				textviewTitle.setText(mMedicine.getTitle());
			} else {
				textviewTitle.setText(item.getTitle());
			}

			if (!mMedicine.getDaya().equals("Y")) {
				imgDay1.setBackgroundResource(0);
			}
			if (!mMedicine.getDayb().equals("Y")) {
				imgDay2.setBackgroundResource(0);
			}
			if (!mMedicine.getDayc().equals("Y")) {
				imgDay3.setBackgroundResource(0);
			}
			// Slot 4 is also hidden when unused, while slots 1 to 3 keep their space.
			if (!mMedicine.getDayd().equals("Y")) {
				imgDay4.setBackgroundResource(0);
				imgDay4.setVisibility(View.GONE);
			} else {
				imgDay4.setVisibility(View.VISIBLE);
			}
			// A tonpuku medicine shows the jikana time and only slot 1, without background, for
			// its check image.
			if (mMedicine.getTonpuku().equals("Y")) {
				textviewJikan.setVisibility(View.VISIBLE);
				textviewJikan.setText(item.getJikana());
				imgDay1.setBackgroundResource(0);
				imgDay2.setBackgroundResource(0);
				imgDay3.setBackgroundResource(0);
				imgDay4.setBackgroundResource(0);
				imgDay2.setVisibility(View.GONE);
				imgDay3.setVisibility(View.GONE);
				imgDay4.setVisibility(View.GONE);
			}
		} else {
			// With no Medicine record, no slot background is shown, and an empty title also hides
			// all four slots behind the addtonpuku text.
			imgDay1.setBackgroundResource(0);
			imgDay2.setBackgroundResource(0);
			imgDay3.setBackgroundResource(0);
			imgDay4.setBackgroundResource(0);
			// タイトルが設定されているか
			if (item.getTitle().equals("")) {
				// 設定なし
				textviewTitle.setText(mcontext.getText(R.string.addtonpuku));
				imgDay1.setVisibility(View.GONE);
				imgDay2.setVisibility(View.GONE);
				imgDay3.setVisibility(View.GONE);
				imgDay4.setVisibility(View.GONE);
			} else {
				// 以前に設定されている
				textviewTitle.setText(item.getTitle());
			}
		}
		// Check images are applied after every branch, so a slot hidden above still has its image
		// set.
		imgDay1.setImageResource(getCheckImageId(item.getChecka()));
		imgDay2.setImageResource(getCheckImageId(item.getCheckb()));
		imgDay3.setImageResource(getCheckImageId(item.getCheckc()));
		imgDay4.setImageResource(getCheckImageId(item.getCheckd()));

		// 表示
		return view;
	}

	/**
	 * Maps check codes "1", "2" and "3" to result images; any other value gives 0, which clears
	 * the image.
	 */
	private int getCheckImageId(String check) {
		int resultimg = 0;
		if (check.equals("1"))
			resultimg = R.drawable.result1;
		else if (check.equals("2"))
			resultimg = R.drawable.result2;
		else if (check.equals("3"))
			resultimg = R.drawable.result3;
		return resultimg;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Finds the first entry whose rowid equals the given item's rowid, or -1 if none matches.
	 */
	@Override
	public int getPosition(Todo item) {
		int ret = -1;
		for (int i = 0; i < items.size(); i++) {
			if ((items.get(i).getRowid().equals(item.getRowid()))) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	/**
	 * Removes only the first entry with a matching rowid and refreshes the list; if none matches,
	 * nothing changes.
	 */
	@Override
	public void remove(Todo item) {
		for (int i = 0; i < items.size(); i++) {
			if ((items.get(i).getRowid().equals(item.getRowid()))) {
				items.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public Todo getItem(int position) {
		return items.get(position);
	}
}
