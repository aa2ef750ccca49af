/*
 * Shows a grid of marks for one category at a time. Picking another category in the spinner swaps
 * in a new SelectMarkAdapter, and tapping a mark closes the dialog and sends the chosen item to
 * the owning Activity with the kubun it was opened with. The Cancel button closes the dialog
 * without any callback.
 */
package info.androidx.medicine2calenf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;

/**
 * マーク選択ダイアログ
 * 分類 (SelectMarkAdapter の mCate) を選び、グリッドのマークを押すと
 * 呼び出し元の DialogMarkImple.execMark に drawable 名を返す。
 * context は DialogMarkImple を実装した Activity であること。
 */
public class DialogMark extends Dialog {

	/** 分類: "0" 標準一覧, "099" 最近使ったもの, "a01".."x01"。並びは markcate_entries と同じ */
	public static final String[] CATES = {
		"0", "099",
		"a01", "b01", "c01", "d01", "e01", "f01", "g01", "h01", "i01", "j01",
		"k01", "l01", "m01", "n01", "o01", "p01", "q01", "r01", "s01", "t01",
		"u01", "v01", "w01", "x01"
	};

	private Context mContext;
	private DialogMarkImple mImple;
	private int mKubun;
	private GridView mGridView;
	/**
	 * Replaced on each category change; the click listener reads this field, so a tapped position
	 * refers to the grid now shown.
	 */
	private SelectMarkAdapter mAdapter;
	private String mCate;

	/**
	 * @param position 標準一覧で選択中の位置 (-1 はなし)
	 * @param kubun 呼び出し元へそのまま返す区分
	 */
	public DialogMark(Context context, int position, int kubun) {
		super(context);
		mContext = context;
		mImple = (DialogMarkImple) context;
		mKubun = kubun;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogmark);

		mGridView = (GridView) findViewById(R.id.GridMark);
		mCate = CATES[0];
		mAdapter = new SelectMarkAdapter(mContext, mCate);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(markClickListener);
		// position indexes the standard list, which is the one loaded first; -1 leaves the grid at
		// its start.
		if (position >= 0) {
			mGridView.setSelection(position);
		}

		Spinner spinner = (Spinner) findViewById(R.id.SpinnerCate);
		// Spinner position i is used as an index into CATES, so the resource array and CATES must
		// share one order and the array may not hold more entries.
		ArrayAdapter<CharSequence> cateAdapter = ArrayAdapter.createFromResource(mContext,
				R.array.markcate_entries, android.R.layout.simple_spinner_item);
		cateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(cateAdapter);
		spinner.setOnItemSelectedListener(cateSelectedListener);

		findViewById(R.id.BtnCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	//分類選択
	private AdapterView.OnItemSelectedListener cateSelectedListener = new AdapterView.OnItemSelectedListener() {
		// Rebuilding only on a real change also skips reselection of the category already shown.
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// 最初の選択通知は表示中の "0" なので作り直さない
			if (!CATES[position].equals(mCate)) {
				mCate = CATES[position];
				mAdapter = new SelectMarkAdapter(mContext, mCate);
				mGridView.setAdapter(mAdapter);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	//マーク選択
	private AdapterView.OnItemClickListener markClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			dismiss();
			mImple.execMark((String) mAdapter.getItem(position), mKubun);
		}
	};
}
