/*
 * Shows one row per day for a seven-day span, each with the date in bold and the medicines due
 * that day; tapping a row opens MedicineTodoActivity for that date. onCreate fixes the target
 * date, which is today unless KEY_HIDUKE is passed. onResume rebuilds the list every time, so
 * changes made on the day screen show on return. setList fills mHidukeList in the same order as
 * the rows, so the row index from a click picks the right date.
 */
package info.androidx.medicine2calenf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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
 * 週間カレンダー画面クラス
 * KEY_HIDUKE の日を含む一週間（設定の開始曜日から7日）と、各日の薬を表示する。
 */
public class WeekActivity extends Activity {

    /** 固定値 レコードHOLDER用 */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";

    private SharedPreferences sharedPreferences;

    /** DBアクセスクラス */
    private MedicineDao mMedicineDao;
    private TodoDao mTodoDao;

    /** 週の一日ごとのリスト */
    private ListView mListView;

    /** 対象日 */
    private String mHiduke;

    /** 表示中の7日の日付 */
    private List<String> mHidukeList = new ArrayList<String>();

    /** 日付をクリック その日の服用画面へ */
    private OnItemClickListener dayClickListener = new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 振動付加
            UtilEtc.exeVibrator(WeekActivity.this, FuncApp.mIsVibrate);

            Intent intent = new Intent(WeekActivity.this, MedicineTodoActivity.class);
            // The row position is also the index into mHidukeList, because setList adds one date
            // per row in the same order.
            intent.putExtra(KEY_HIDUKE, mHidukeList.get(position));
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.week);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);

        mMedicineDao = new MedicineDao(this);
        mTodoDao = new TodoDao(this);

        Calendar cal = Calendar.getInstance();
        // Calendar months start at 0, hence the + 1; this date is kept when no KEY_HIDUKE extra is
        // present.
        mHiduke = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString(KEY_HIDUKE) != null) {
            mHiduke = extras.getString(KEY_HIDUKE);
        }

        mListView = (ListView) findViewById(R.id.ListView01);
        mListView.setOnItemClickListener(dayClickListener);
    }

    /** 戻ったときも記録を反映する */
    @Override
    public void onResume() {
        super.onResume();
        setList();
    }

    /** 一週間分のリストを作る */
    private void setList() {
        Calendar cal = UtilString.toCalendar(mHiduke, Calendar.getInstance());

        // 設定の開始曜日まで戻す（0=日曜）
        int back = (cal.get(Calendar.DAY_OF_WEEK) - 1 - FuncApp.mStartweek_key + 7) % 7;
        cal.add(Calendar.DAY_OF_MONTH, -back);

        // All medicines are read once and reused for each of the seven days.
        List<Medicine> medicineList = mMedicineDao.list(null, null, "title,_id");
        List<CharSequence> items = new ArrayList<CharSequence>();
        // Cleared so the stored dates match the new rows on every resume.
        mHidukeList.clear();
        RecodeDateTime.setFormat(this);

        for (int i = 0; i < 7; i++) {
            String hiduke = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            mHidukeList.add(hiduke);

            String medicineText = FuncApp.getMedicineString(this, getDayTask(cal, hiduke, medicineList), hiduke);
            // An empty text means nothing is due that day, so a fixed message is shown instead.
            if (medicineText.equals("")) {
                medicineText = getText(R.string.notmedicine).toString();
            }
            String title = RecodeDateTime.toStaticStringNotime(cal.getTimeInMillis());
            items.add(FuncApp.getFromHtml(this, "<b>" + title + "</b><br>" + medicineText));

            // Stepping the same Calendar by one day carries across month and year ends.
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        mListView.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, items));
    }

    /** 一日の薬（カレンダーと同じ判定・その日の記録があれば記録） */
    private List<Todo> getDayTask(Calendar cal, String hiduke, List<Medicine> medicineList) {
        List<Todo> todolist = new ArrayList<Todo>();
        String[] args = { hiduke };
        // Loads this one date's saved records; each due medicine is then matched against them by
        // id.
        List<Todo> recordList = mTodoDao.list("hiduke = ?", args, "hiduke,_id");

        for (Medicine medicine : medicineList) {
            // A medicine counts for this date only when CalenUtil.chkCalen accepts it, given the
            // year, month, day, weekday, week of month and the month's length.
            if (CalenUtil.chkCalen(medicine, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
                    cal.get(Calendar.DAY_OF_WEEK), cal.get(Calendar.WEEK_OF_MONTH), cal.getActualMaximum(Calendar.DAY_OF_MONTH))) {
                boolean bolnodata = true;
                for (Todo record : recordList) {
                    // The inner loop has no break, so every saved record of this medicine for the
                    // day is added; one medicine can give several entries.
                    if (record.getIdmedicine().equals(medicine.getRowid())) {
                        record.setMedicine(medicine);
                        todolist.add(record);
                        bolnodata = false;
                    }
                }
                if (bolnodata) {
                    Todo todo = new Todo();
                    todo.setIdmedicine(medicine.getRowid());
                    todo.setHiduke(hiduke);
                    todo.setMedicine(medicine);
                    todolist.add(todo);
                }
            }
        }
        return todolist;
    }
}
