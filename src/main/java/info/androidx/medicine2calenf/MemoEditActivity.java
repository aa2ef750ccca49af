/*
 * Edits the free-text memo of the one day whose date arrives in the KEY_HIDUKE extra. onCreate
 * looks up that day's DayMemo through DayMemoDao, or builds a new one holding only the date, then
 * shows the date and the current text. The save listener copies the edited text into that same
 * object before saving, so every other field loaded with it goes back unchanged. Cancel only
 * closes the screen.
 */
package info.androidx.medicine2calenf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import info.androidx.medicine2calenf.db.DayMemo;
import info.androidx.medicine2calenf.db.DayMemoDao;
import info.androidx.medicine2calenf.util.UtilEtc;

import java.util.List;

/**
 * 日付メモ編集画面クラス
 * KEY_HIDUKE の日のメモ（daymemo）を編集する。マークはそのまま残す。
 */
public class MemoEditActivity extends Activity {

    /** 固定値 レコードHOLDER用 */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";

    private SharedPreferences sharedPreferences;

    /** DBアクセスクラス */
    private DayMemoDao mDayMemoDao;

    /** 編集中のメモ */
    private DayMemo mDayMemo;

    /** メモ入力 */
    private EditText mEditTextContent;

    /** 保存ボタン */
    private OnClickListener saveClickListener = new OnClickListener() {
        public void onClick(View v) {
            // 振動付加
            UtilEtc.exeVibrator(MemoEditActivity.this, FuncApp.mIsVibrate);

            // マークはそのまま、メモだけ更新 or 登録
            mDayMemo.setContent(mEditTextContent.getText().toString());
            // The DAO's return value replaces mDayMemo, so the field keeps whatever object save
            // hands back.
            mDayMemo = mDayMemoDao.save(mDayMemo);

            // RESULT_OK lets the caller tell a save from a cancel, because cancel leaves the
            // Activity's default result.
            setResult(RESULT_OK);
            finish();
        }
    };

    /** キャンセルボタン */
    private OnClickListener cancelClickListener = new OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memoedit);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The default preferences are handed to FuncApp before the save listener reads
        // FuncApp.mIsVibrate.
        FuncApp.getSharedPreferences(sharedPreferences, this);

        mDayMemoDao = new DayMemoDao(this);

        String hiduke = getIntent().getStringExtra(KEY_HIDUKE);

        // その日のメモを読み込み なければ新規
        String[] args = { hiduke };
        // An empty list means the day has no memo yet; when several rows share the date, only the
        // first is edited.
        List<DayMemo> memolist = mDayMemoDao.list("hiduke = ?", args, "hiduke");
        if (memolist.size() > 0) {
            mDayMemo = memolist.get(0);
        } else {
            // Only the date is filled in, so saving this object stores the typed text under that
            // day.
            mDayMemo = new DayMemo();
            mDayMemo.setHiduke(hiduke);
        }

        TextView textView = (TextView) findViewById(R.id.txtyear);
        textView.setText(hiduke);

        mEditTextContent = (EditText) findViewById(R.id.EditTextContent);
        // Shows the existing text, or a new DayMemo's default content when nothing was found.
        mEditTextContent.setText(mDayMemo.getContent());

        Button btnSave = (Button) findViewById(R.id.BtnSave);
        btnSave.setOnClickListener(saveClickListener);
        Button btnCancel = (Button) findViewById(R.id.BtnCancel);
        btnCancel.setOnClickListener(cancelClickListener);
    }
}
