package info.androidx.medicine2calenf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.db.MedicineDao;
import info.androidx.medicine2calenf.db.Todo;
import info.androidx.medicine2calenf.db.TodoDao;
import info.androidx.medicine2calenf.util.RecodeDateTime;
import info.androidx.medicine2calenf.util.UtilEtc;
import info.androidx.medicine2calenf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Every navigation button starts its target and then finishes this activity, so the screen the
 * user returns to is always rebuilt from scratch with the date passed in the intent.
 */
public class MedicineTodoActivity extends Activity {

    private ListView mListView01;
    private Button mBtnNextDay;
    private Button mBtnPrevDay;

    private TextView mBtnEdit;
    private TextView mBtnList;
    private TextView mBtnAdd;
    private TextView mBtnKensin;

    private ImageView mImageApp;
    private ImageView mImageHelp;

    private static final int EDIT_ID = 0;

    /**
     * The same extra key is read in onCreate to choose the starting date and written by every
     * navigation button so the next screen opens on the date being shown here.
     */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    /**
     * Request code passed on every launch; onActivityResult ignores it and reloads
     * unconditionally.
     */
    public static final int REQUEST_EDIT = 0;

    private MedicineDao mMedicineDao;
    private TodoDao mTodoDao;

    private Todo mTodo;
    private static final int REQUEST_ID = 0;
    private static final int REQUEST_TEXT = 0;

    /**
     * Starts empty, is set to today in onCreate and may be replaced by the incoming extra;
     * setTitleEx skips the header while it is empty.
     */
    private String mHiduke = "";
    private String mSerachTodo;
    /**
     * Stays null until the first setList call; onResume treats null the same as an empty list.
     */
    private ArrayAdapter<Todo> adapter;
    private SharedPreferences sharedPreferences;

    private Vibrator vibrator;
    private Display mDisplay; //画面表示

    /**
     * Loaded in onCreate and reloaded only in onActivityResult, not in onResume; its order
     * (sortno, title, _id) decides the order of rows inside each slot group.
     */
    private List<Medicine> mMedicineList;
    private List<Todo> mTodoList;

    public static final boolean FREE = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //起動時にキーボードを表示させない
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // タイトルバーの表示削除
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.medicinetodo);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Runs before the list is built and before any button can be pressed, and both of those
        // read fields of FuncApp.
        FuncApp.getSharedPreferences(sharedPreferences, this);

        //バイブレータのサービスを取得
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        //画面表示
        mDisplay = getWindowManager().getDefaultDisplay(); //画面表示

        // Calendar.MONTH is zero-based, so 1 is added; in March, for example, get returns 2 and
        // the date is formatted with month 3.
        mHiduke = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DATE));

        mMedicineDao = new MedicineDao(this);
        mTodoDao = new TodoDao(this);

        // A date passed by the starting intent replaces today's date, which lets the other screens
        // bring the user back to the day they left.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get(KEY_HIDUKE) != null) {
                mHiduke = extras.getString(KEY_HIDUKE);
            }
        }


        // Both the RelativeLayout container and the TextView inside it get the same listener, so a
        // tap on either one triggers the action.
        RelativeLayout btnedit = (RelativeLayout) findViewById(R.id.BtnEditr);
        btnedit.setOnClickListener(editClickListener);
        RelativeLayout btnlist = (RelativeLayout) findViewById(R.id.BtnListr);
        btnlist.setOnClickListener(listClickListener);
        RelativeLayout btnadd = (RelativeLayout) findViewById(R.id.BtnAddr);
        btnadd.setOnClickListener(addClickListener);
        RelativeLayout btnkensin = (RelativeLayout) findViewById(R.id.BtnKensinr);
        btnkensin.setOnClickListener(kensinClickListener);


        mBtnEdit = (TextView) findViewById(R.id.BtnEdit);
        mBtnEdit.setOnClickListener(editClickListener);
        mBtnList = (TextView) findViewById(R.id.BtnList);
        mBtnList.setOnClickListener(listClickListener);
        mBtnAdd = (TextView) findViewById(R.id.BtnAdd);
        mBtnAdd.setOnClickListener(addClickListener);
        mBtnKensin = (TextView) findViewById(R.id.BtnKensin);
        mBtnKensin.setOnClickListener(kensinClickListener);

        mListView01 = (ListView) findViewById(R.id.ListView01);
        //空の場合の表示
        mListView01.setEmptyView(findViewById(R.id.TextviewEmpty));

        mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(moveClickListener);
        mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(moveClickListener);

        mImageApp = (ImageView) findViewById(R.id.imageApp);
        mImageHelp = (ImageView) findViewById(R.id.imageHelp);
        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);

        // All medicines are read once, with no filter, and kept for every later setList call until
        // onActivityResult reloads them.
        mMedicineList = mMedicineDao.list(null, null, "sortno,title,_id");


    }

    @Override
    public void onResume() {
        super.onResume();

        // setList has to run first so that adapter exists for the check below.
        setList();

        // 登録が１つもない場合、即時、登録画面に移動
        if (adapter == null || adapter.getCount() <= 0) {
            Intent intent = new Intent(this, MedicineEditActivity.class);
            startActivityForResult(intent, REQUEST_EDIT);
            this.finish();
        }
    }

    /**
     * A single Calendar is reused for parsing and date arithmetic throughout the activity, so its
     * fields change with each setList call or day move.
     */
    private Calendar mTmpcal = Calendar.getInstance();

    /**
     * Writes mHiduke, parsed and formatted without a time of day, into the txtyear header view.
     */
    private void setTitleEx() {
        // タイトル部分 年月日など
        if (!mHiduke.equals("")) {

            ((TextView) findViewById(R.id.txtyear)).setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mHiduke, mTmpcal).getTimeInMillis()));
        }
    }

    /**
     * Builds the rows for mHiduke. Each due medicine adds rows to the slot lists from its day
     * flags, each stored record whose medicine is missing adds rows from its own check flags, and
     * the lists are then joined under label rows into a new adapter.
     */
    private void setList() {

        setTitleEx();

        List<Todo> slistAll = new ArrayList<Todo>();
        List<Todo> slistA = new ArrayList<Todo>();
        List<Todo> slistB = new ArrayList<Todo>();
        List<Todo> slistC = new ArrayList<Todo>();
        List<Todo> slistD = new ArrayList<Todo>();
        List<Todo> slistTonpuku = new ArrayList<Todo>();

        Calendar newdatecal = UtilString.toCalendar(mHiduke, mTmpcal);
        int year = newdatecal.get(Calendar.YEAR);
        int month = newdatecal.get(Calendar.MONTH) + 1;
        int day = newdatecal.get(Calendar.DAY_OF_MONTH);
        int daykey;
        int weekkey;

        // The weekday and week-of-month are read from mTmpcal, the calendar handed to toCalendar
        // above. If reading them throws, the day is clamped to the last day of that month and
        // mHiduke is rewritten. For example, year 2023, month 2, day 30 becomes day 28.
        try {
            daykey = mTmpcal.get(Calendar.DAY_OF_WEEK);
            weekkey = mTmpcal.get(Calendar.WEEK_OF_MONTH);
        } catch (Exception e) {
            // The calendar is first set to day 1 of the month so that getActualMaximum is computed
            // on a valid date.
            mTmpcal.set(year, month - 1, 1);
            day = mTmpcal.getActualMaximum(Calendar.DATE);

            mHiduke = UtilString.dateformat(year, month, day);

            mTmpcal.set(year, month - 1, day);
            daykey = mTmpcal.get(Calendar.DAY_OF_WEEK);
            weekkey = mTmpcal.get(Calendar.WEEK_OF_MONTH);
        }

        // maxDay is the length of the resolved month, for example 30 for April, and is passed to
        // chkCalen together with the other date parts.
        mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
        int maxDay = mTmpcal.getActualMaximum(Calendar.DATE);

        // 日付を指定し、取得
        List<Todo> sourceLst = null;
        // Only records stored under exactly this date string are fetched, so all later matching is
        // between these rows and the medicine list.
        String where = "hiduke = ?";
        String orderby = "hiduke,_id";
        String[] args = new String[]{mHiduke};
        sourceLst = mTodoDao.list(where, args, orderby);

        Medicine tmp;
        Medicine medicine;
        if (mMedicineList != null) {

            for (Iterator<Medicine> ite = mMedicineList.iterator(); ite.hasNext(); ) {

                medicine = ite.next();

                // chkCalen decides whether the medicine is due on this date. A medicine that is
                // not due is skipped entirely, and because it is still in mMedicineList, its
                // stored records for the day are not shown by the orphan pass below either.
                if (CalenUtil.chkCalen(medicine, year, month, day, daykey, weekkey, maxDay)) {
                    // A tonpuku medicine adds one row for every stored record that matches it, so
                    // several doses on one day each get their own row. It then adds one label-only
                    // row, and the continue keeps it out of the slot lists.
                    if (medicine.getTonpuku().equals("Y")) {

                        Todo record = new Todo();
                        for (Iterator<Todo> ite2 = sourceLst.iterator(); ite2.hasNext(); ) {

                            record = ite2.next();
                            if (record.getIdmedicine().equals(medicine.getRowid())) {

                                Todo doseRow = new Todo();
                                doseRow.setMedicine(medicine);

                                String str = record.getTitle();
                                // When FuncApp.mIsMedicineName is set, the record's own title is
                                // kept unless it is empty. Otherwise the medicine's title is
                                // always used. Either result then passes through
                                // replaceHtmlToString.
                                if (FuncApp.mIsMedicineName) {
                                    if (str.equals("")) {
                                        str = medicine.getTitle();
                                    }
                                } else {
                                    str = medicine.getTitle();
                                }
                                str = UtilString.replaceHtmlToString(str);

                                doseRow.setTitle(str);
                                doseRow.setIdmedicine(medicine.getRowid());
                                doseRow.setHiduke(mHiduke);

                                doseRow.setRowid(record.getRowid());
                                doseRow.setChecka(record.getChecka());
                                doseRow.setJikana(record.getJikana());
                                doseRow.setCommenta(record.getCommenta());

                                // Each tonpuku record row carries slot a's check, time and
                                // comment, flagged with exchecka.
                                doseRow.setExchecka("Y");

                                doseRow.setTonpuku(medicine.getTonpuku());

                                slistTonpuku.add(doseRow);
                            }
                        }

                        // 表示するのみ
                        Todo ref = new Todo();
                        ref.setTitle(medicine.getTitle());
                        ref.setIdmedicine(medicine.getRowid());
                        ref.setMedicine(medicine);
                        ref.setHiduke(mHiduke);
                        ref.setTonpuku(medicine.getTonpuku());
                        slistTonpuku.add(ref);

                        continue;
                    }

                    Todo record = new Todo();
                    for (Iterator<Todo> ite2 = sourceLst.iterator(); ite2.hasNext(); ) {

                        record = ite2.next();
                        if (record.getIdmedicine().equals(medicine.getRowid())) {
                            break;
                        }
                        record = new Todo();
                    }
                    String title = record.getTitle();
                    if (FuncApp.mIsMedicineName) {
                        if (title.equals("")) {
                            title = medicine.getTitle();
                        }
                    } else {
                        title = medicine.getTitle();
                    }
                    title = UtilString.replaceHtmlToString(title);

                    // One row is added for each slot flagged "Y" on the medicine, and each row
                    // copies only that slot's check, time and comment plus the matching excheck
                    // flag. A medicine with daya and dayc set, for example, yields one row in
                    // slistA and one in slistC, both carrying the same record rowid.
                    if (medicine.getDaya().equals("Y")) {

                        Todo refa = new Todo();
                        refa.setTitle(title);
                        refa.setIdmedicine(medicine.getRowid());
                        refa.setMedicine(medicine);
                        refa.setHiduke(mHiduke);

                        refa.setRowid(record.getRowid());
                        refa.setChecka(record.getChecka());
                        refa.setJikana(record.getJikana());
                        refa.setCommenta(record.getCommenta());

                        refa.setExchecka("Y");
                        slistA.add(refa);
                    }
                    if (medicine.getDayb().equals("Y")) {

                        Todo refb = new Todo();
                        refb.setTitle(title);
                        refb.setIdmedicine(medicine.getRowid());
                        refb.setMedicine(medicine);
                        refb.setHiduke(mHiduke);

                        refb.setRowid(record.getRowid());
                        refb.setCheckb(record.getCheckb());
                        refb.setJikanb(record.getJikanb());
                        refb.setCommentb(record.getCommentb());

                        refb.setExcheckb("Y");
                        slistB.add(refb);
                    }

                    if (medicine.getDayc().equals("Y")) {

                        Todo refc = new Todo();
                        refc.setTitle(title);
                        refc.setIdmedicine(medicine.getRowid());
                        refc.setMedicine(medicine);
                        refc.setHiduke(mHiduke);

                        refc.setRowid(record.getRowid());
                        refc.setCheckc(record.getCheckc());
                        refc.setJikanc(record.getJikanc());
                        refc.setCommentc(record.getCommentc());

                        refc.setExcheckc("Y");
                        slistC.add(refc);
                    }

                    if (medicine.getDayd().equals("Y")) {

                        Todo refd = new Todo();
                        refd.setTitle(title);
                        refd.setIdmedicine(medicine.getRowid());
                        refd.setMedicine(medicine);
                        refd.setHiduke(mHiduke);

                        refd.setRowid(record.getRowid());
                        refd.setCheckd(record.getCheckd());
                        refd.setJikand(record.getJikand());
                        refd.setCommentd(record.getCommentd());

                        refd.setExcheckd("Y");
                        slistD.add(refd);
                    }


                }
            }

            // 薬の登録が無い記録を追加
            Todo record;
            // Handles records whose idmedicine matches no medicine in the list. Such records are
            // placed by their own check flags, because there are no medicine day flags to use.
            for (Iterator<Todo> ite1 = sourceLst.iterator(); ite1.hasNext(); ) {

                record = ite1.next();
                boolean bolListed = false;
                // The inner loop scans the whole medicine list even after a match is found; a
                // single match is enough to keep the record out of this pass.
                for (Iterator<Medicine> ite = mMedicineList.iterator(); ite.hasNext(); ) {

                    tmp = ite.next();
                    if (record.getIdmedicine().equals(tmp.getRowid())) {
                        bolListed = true;
                    }
                }
                if (!bolListed) {

                    // A tonpuku record without a medicine goes only to the tonpuku group, carrying
                    // slot a's fields, and continue skips the slot checks.
                    if (record.getTonpuku().equals("Y")) {

                        Todo ref = new Todo();
                        ref.setTitle(record.getTitle());
                        ref.setIdmedicine(record.getRowid());
                        ref.setHiduke(mHiduke);

                        ref.setRowid(record.getRowid());
                        ref.setChecka(record.getChecka());
                        ref.setJikana(record.getJikana());
                        ref.setCommenta(record.getCommenta());

                        ref.setExchecka("Y");

                        ref.setTonpuku(record.getTonpuku());

                        slistTonpuku.add(ref);

                        continue;
                    }

                    if (record.getChecka().equals("Y")) {

                        Todo refa = new Todo();
                        refa.setTitle(record.getTitle());
                        refa.setIdmedicine(record.getRowid());
                        refa.setHiduke(mHiduke);

                        refa.setRowid(record.getRowid());
                        refa.setChecka(record.getChecka());
                        refa.setJikana(record.getJikana());
                        refa.setCommenta(record.getCommenta());

                        refa.setExchecka("Y");
                        slistA.add(refa);
                    }
                    if (record.getCheckb().equals("Y")) {

                        Todo refb = new Todo();
                        refb.setTitle(record.getTitle());
                        refb.setIdmedicine(record.getRowid());
                        refb.setHiduke(mHiduke);

                        refb.setRowid(record.getRowid());
                        refb.setCheckb(record.getCheckb());
                        refb.setJikanb(record.getJikanb());
                        refb.setCommentb(record.getCommentb());

                        refb.setExcheckb("Y");
                        slistB.add(refb);
                    }
                    if (record.getCheckc().equals("Y")) {

                        Todo refc = new Todo();
                        refc.setTitle(record.getTitle());
                        refc.setIdmedicine(record.getRowid());
                        refc.setHiduke(mHiduke);

                        refc.setRowid(record.getRowid());
                        refc.setCheckc(record.getCheckc());
                        refc.setJikanc(record.getJikanc());
                        refc.setCommentc(record.getCommentc());

                        refc.setExcheckc("Y");
                        slistC.add(refc);
                    }
                    if (record.getCheckd().equals("Y")) {

                        Todo refd = new Todo();
                        refd.setTitle(record.getTitle());
                        refd.setIdmedicine(record.getRowid());
                        refd.setHiduke(mHiduke);

                        refd.setRowid(record.getRowid());
                        refd.setCheckd(record.getCheckd());
                        refd.setJikand(record.getJikand());
                        refd.setCommentd(record.getCommentd());

                        refd.setExcheckd("Y");
                        slistD.add(refd);
                    }
                }
            }

        } else {

            // 薬の登録が無い場合、記録のみ表示
            Todo record;
            // With no medicine list loaded, each stored record for the date is shown, sorted into
            // groups by its tonpuku and check flags only.
            for (Iterator<Todo> ite3 = sourceLst.iterator(); ite3.hasNext(); ) {

                record = ite3.next();
                if (record.getTonpuku().equals("Y")) {

                    Todo ref = new Todo();
                    ref.setTitle(record.getTitle());
                    ref.setIdmedicine(record.getRowid());
                    ref.setHiduke(mHiduke);

                    ref.setRowid(record.getRowid());
                    ref.setChecka(record.getChecka());
                    ref.setJikana(record.getJikana());

                    ref.setExchecka("Y");

                    ref.setTonpuku(record.getTonpuku());

                    slistTonpuku.add(ref);

                    continue;
                }

                if (record.getChecka().equals("Y")) {

                    Todo refa = new Todo();
                    refa.setTitle(record.getTitle());
                    refa.setIdmedicine(record.getRowid());
                    refa.setHiduke(mHiduke);

                    refa.setRowid(record.getRowid());
                    refa.setChecka(record.getChecka());
                    refa.setJikana(record.getJikana());

                    refa.setExchecka("Y");
                    slistA.add(refa);
                }
                if (record.getCheckb().equals("Y")) {

                    Todo refb = new Todo();
                    refb.setTitle(record.getTitle());
                    refb.setIdmedicine(record.getRowid());
                    refb.setHiduke(mHiduke);

                    refb.setRowid(record.getRowid());
                    refb.setCheckb(record.getCheckb());
                    refb.setJikanb(record.getJikanb());

                    refb.setExcheckb("Y");
                    slistB.add(refb);
                }
                if (record.getCheckc().equals("Y")) {

                    Todo refc = new Todo();
                    refc.setTitle(record.getTitle());
                    refc.setIdmedicine(record.getRowid());
                    refc.setHiduke(mHiduke);

                    refc.setRowid(record.getRowid());
                    refc.setCheckc(record.getCheckc());
                    refc.setJikanc(record.getJikanc());

                    refc.setExcheckc("Y");
                    slistC.add(refc);
                }
                if (record.getCheckd().equals("Y")) {

                    Todo refd = new Todo();
                    refd.setTitle(record.getTitle());
                    refd.setIdmedicine(record.getRowid());
                    refd.setHiduke(mHiduke);

                    refd.setRowid(record.getRowid());
                    refd.setCheckd(record.getCheckd());
                    refd.setJikand(record.getJikand());

                    refd.setExcheckd("Y");
                    slistD.add(refd);
                }
            }
        }

        // The groups are joined in the fixed order A, B, C, D, tonpuku, and an empty group adds
        // neither a label nor any rows. Each label row gets a negative rowid, -990 to -993, so it
        // never matches a stored record.
        if (slistA.size() > 0) {

            // 表示するのみ
            Todo ref = new Todo();
            ref.setTitle(getText(R.string.daya).toString());
            ref.setExchecka("Y");
            ref.setRowid(-990L);
            slistAll.add(ref);

            Todo row;
            for (Iterator<Todo> ite3 = slistA.iterator(); ite3.hasNext(); ) {

                row = ite3.next();
                slistAll.add(row);
            }
        }

        if (slistB.size() > 0) {

            // 表示するのみ
            Todo ref = new Todo();
            ref.setTitle(getText(R.string.dayb).toString());
            ref.setExcheckb("Y");
            ref.setRowid(-991L);
            slistAll.add(ref);

            Todo row;
            for (Iterator<Todo> ite4 = slistB.iterator(); ite4.hasNext(); ) {

                row = ite4.next();
                slistAll.add(row);
            }
        }

        if (slistC.size() > 0) {

            // 表示するのみ
            Todo ref = new Todo();
            ref.setTitle(getText(R.string.dayc).toString());
            ref.setExcheckc("Y");
            ref.setRowid(-992L);
            slistAll.add(ref);

            Todo row;
            for (Iterator<Todo> ite5 = slistC.iterator(); ite5.hasNext(); ) {

                row = ite5.next();
                slistAll.add(row);
            }
        }

        if (slistD.size() > 0) {

            // 表示するのみ
            Todo ref = new Todo();
            ref.setTitle(getText(R.string.dayd).toString());
            ref.setExcheckd("Y");
            ref.setRowid(-993L);
            slistAll.add(ref);

            Todo row;
            for (Iterator<Todo> ite6 = slistD.iterator(); ite6.hasNext(); ) {

                row = ite6.next();
                slistAll.add(row);
            }
        }

        if (slistTonpuku.size() > 0) {

            // 表示するのみ
            Todo ref = new Todo();
            ref.setTitle(getText(R.string.tonpuku).toString());
            // This label reuses -993, the same value as the D label; only its tonpuku flag sets it
            // apart.
            ref.setRowid(-993L);
            ref.setTonpuku("Y");
            slistAll.add(ref);

            Todo row;
            for (Iterator<Todo> ite7 = slistTonpuku.iterator(); ite7.hasNext(); ) {

                row = ite7.next();
                slistAll.add(row);
            }
        }

        // adapter生成
        adapter = new MedicineTodoAdapter(this, R.layout.medicineview_row, slistAll);
        // A new adapter is created on every call and replaces the old list contents completely.
        mListView01.setAdapter(adapter);
    }

    /**
     * 次の日、前の日、移動ボタン
     */
    private View.OnClickListener moveClickListener = new View.OnClickListener() {

        // Moves the date one day back or forward through Calendar.add, which rolls over months and
        // years. For example, going back from the first of March gives the last day of February.
        // Because this path calls setList directly and skips onResume, an empty day here does not
        // redirect to the edit screen.
        public void onClick(View v) {

            UtilEtc.exeVibrator(MedicineTodoActivity.this, FuncApp.mIsVibrate);

            Calendar moveToday = UtilString.toCalendar(mHiduke, mTmpcal);

            if (v == mBtnPrevDay) {
                moveToday.add(Calendar.DATE, -1);
            } else if (v == mBtnNextDay) {
                moveToday.add(Calendar.DATE, 1);
            }

            int year = moveToday.get(Calendar.YEAR);
            int month = moveToday.get(Calendar.MONTH) + 1;
            int day = moveToday.get(Calendar.DAY_OF_MONTH);

            mHiduke = UtilString.dateformat(year, month, day);

            setList(); // 一覧表示

        }
    };

    /**
     * ボタン：　編集
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {

        // Restarts this same activity on the current date and finishes the current one. The new
        // instance reruns onCreate, which reloads the medicine list, and then onResume.
        public void onClick(View v) {

            UtilEtc.exeVibrator(MedicineTodoActivity.this, FuncApp.mIsVibrate);

            Intent intent = new Intent(MedicineTodoActivity.this, MedicineTodoActivity.class);
            intent.putExtra(KEY_HIDUKE, mHiduke);
            startActivityForResult(intent, REQUEST_EDIT);
            MedicineTodoActivity.this.finish();
        }
    };

    /**
     * ボタン:一覧
     */
    private View.OnClickListener listClickListener = new View.OnClickListener() {

        // Opens the MedicineViewActivity screen on the current date and closes this one.
        public void onClick(View v) {

            UtilEtc.exeVibrator(MedicineTodoActivity.this, FuncApp.mIsVibrate);

            Intent intent = new Intent(MedicineTodoActivity.this, MedicineViewActivity.class);
            intent.putExtra(KEY_HIDUKE, mHiduke);
            startActivityForResult(intent, REQUEST_EDIT);
            MedicineTodoActivity.this.finish();

        }
    };

    /**
     * ボタン：追加
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {

        // Opens MedicineEditActivity on the current date and closes this one.
        public void onClick(View v) {

            UtilEtc.exeVibrator(MedicineTodoActivity.this, FuncApp.mIsVibrate);

            Intent intent = new Intent(MedicineTodoActivity.this, MedicineEditActivity.class);
            intent.putExtra(KEY_HIDUKE, mHiduke);
            startActivityForResult(intent, REQUEST_EDIT);
            MedicineTodoActivity.this.finish();
        }
    };

    /**
     * ボタン：健診
     */
    private View.OnClickListener kensinClickListener = new View.OnClickListener() {

        // Opens KensinEditActivity on the current date and closes this one.
        public void onClick(View v) {

            UtilEtc.exeVibrator(MedicineTodoActivity.this, FuncApp.mIsVibrate);

            Intent intent = new Intent(MedicineTodoActivity.this, KensinEditActivity.class);
            intent.putExtra(KEY_HIDUKE, mHiduke);
            startActivityForResult(intent, REQUEST_EDIT);
            MedicineTodoActivity.this.finish();
        }
    };

    private View.OnClickListener imageAppClickListener = new View.OnClickListener() {

        // Opens the address stored in R.string.appurl with an ACTION_VIEW intent; this activity
        // stays open.
        public void onClick(View view) {

            UtilEtc.exeVibrator(MedicineTodoActivity.this, FuncApp.mIsVibrate);

            // URLを開く
            Uri uri = Uri.parse(getText(R.string.appurl).toString());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        }
    };
    private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {

        // Opens the address stored in R.string.helpurl with an ACTION_VIEW intent; this activity
        // stays open.
        public void onClick(View view) {

            UtilEtc.exeVibrator(MedicineTodoActivity.this, FuncApp.mIsVibrate);

            // URLを開く
            Uri uri = Uri.parse(getText(R.string.helpurl).toString());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        }
    };

    /**
     * onActivityResult 編集したデータの保存が終わった後 子アクティビティの終了後に呼ばれる 再表示
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The medicine list has to be reloaded before setList, because setList reads only the
        // cached mMedicineList and would otherwise miss edits made on the child screen.
        mMedicineList = mMedicineDao.list(null, null, "sortno,title,_id");
        setList();
    }


}
