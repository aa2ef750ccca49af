/*
 * Drives the main month screen of a medicine calendar. Two calendar pages inside a ViewFlipperExt
 * take turns: setData points mViewNow at the idle page, moves the year or month, and calcFields
 * loads the month's memos, records, visits and holidays and paints the 6×7 cells. Touching a cell
 * goes through onClickText to selectedTask, which fills the day's detail text and list adapter,
 * and to setToday, which styles the cell and, in mark mode, toggles that day's DayMemo. The fields
 * year, month and day are shared by all these steps. Password entry returns through execCalc and
 * backCalc, and onStop and onDestroy try to back up the database.
 */
package info.androidx.medicine2calenf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.library.date.Syukujitu;
import info.androidx.library.util.ErrorReporter;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;
import info.androidx.medicine2calenf.db.DatabaseOpenHelper;
import info.androidx.medicine2calenf.db.DayMemo;
import info.androidx.medicine2calenf.db.DayMemoDao;
import info.androidx.medicine2calenf.db.Dayevent;
import info.androidx.medicine2calenf.db.DayeventDao;
import info.androidx.medicine2calenf.db.Holiday;
import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.db.MedicineDao;
import info.androidx.medicine2calenf.db.Todo;
import info.androidx.medicine2calenf.db.TodoDao;
import info.androidx.medicine2calenf.util.AbstractBaseActivity;
import info.androidx.medicine2calenf.util.Kubun;
import info.androidx.medicine2calenf.util.RecodeDateTime;
import info.androidx.medicine2calenf.util.UtilCipher;
import info.androidx.medicine2calenf.util.UtilEtc;
import info.androidx.medicine2calenf.util.UtilFile;
import info.androidx.medicine2calenf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * カレンダー画面クラス
 *
 */
public class MainActivity extends AbstractBaseActivity implements
        DialogCalcImple, DialogMarkImple {
       
    /** 固定値 レコードHOLDER用 */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    
    /** 固定値 メニュー用 */
    private static final int SETTING_ID = Menu.FIRST;
    /**
     * Menu.FIRST is 1, so these ids run from 1 to 4. PREFERENCE_ID has three uses: it is the menu
     * id of the screenshot-share item, and it is the request code for both the settings screen and
     * the alarm-sound screen. So onActivityResult treats a return from either screen the same way.
     */
    private static final int PREFERENCE_ID = Menu.FIRST + 1;      
    /**
     * SOUND_ID is the alarm-sound menu id. That menu item starts its screen with PREFERENCE_ID as
     * the request code.
     */
    private static final int SOUND_ID = Menu.FIRST + 2;
    /**
     * PASSWORD_ID opens the in-app password-setting dialog rather than another activity.
     */
    private static final int PASSWORD_ID = Menu.FIRST + 3;

    /** 固定値 アラーム用 */
    public static final String ALARM_KEY = "0";
    /**
     * Extra keys for a launch from an alarm notification. init reads ALARM_KEY as a boolean that
     * decides whether the music volume is restored, and ALARM_ID as the id of the notification to
     * cancel.
     */
    public static final String ALARM_DATE = "1";
    public static final String ALARM_ID = "2";
    
    /** フリー版フラグ */
    public static final boolean FREE = false;

    /** ログ制御用 */
    public static final boolean ISLOG = true;

    /** 固定値　アプリ名 */
    public static final String APPNAME = "medicine2calen";

    // アプリのデータ領域
    public static final String APPDIR = Environment
            .getExternalStorageDirectory().getPath()
            + "/"
            + APPNAME + "/";
    
    /**
     * LOCALDIR resolves to the same external-storage folder as APPDIR. Both are fixed when the
     * class is loaded.
     */
    public static final String LOCALDIR = Environment
            .getExternalStorageDirectory().getPath()
            + "/"
            + APPNAME + "/";
    
    /**
     * Screenshot target that outputPicture writes as a JPEG and execMail then attaches. On Android
     * N and later, a copy under the app's files directory is shared instead.
     */
    public static final String SCREENFILE = APPDIR + "screen.jpg";

    public static final String LOGTEXT = APPDIR + "log.txt";
    
    public static final String LOADFILEBUY = APPDIR + "buy.txt";
    public static final String BACKFILEBUY = APPDIR + "buyback.txt";
    
    public static final String LOADFILEBUYDETAIL = APPDIR + "buydetail.txt";
    public static final String BACKFILEBUYDETAIL = APPDIR + "buydetailback.txt";
    
    public static final String LOADFILEHOLIDAY = APPDIR + "holiday.txt";
    public static final String BACKFILEHOLIDAY = APPDIR + "holidayback.txt";
    
    public static final String LOADFILEITEM = APPDIR + "item.txt";
    public static final String BACKFILEITEM = APPDIR + "itemback.txt";
    
    public static final String MAPFILE = LOCALDIR + "map.png";
    public static final String PICFILE = LOCALDIR + "pic.png";
    
    public static final String MAPFILES = APPDIR + "maps.png";
    public static final String PICFILES = APPDIR + "pics.png";
  
    /** 固定値　暗証番号 */
    public static final int NUM_MARK = 0;
    /**
     * Request kinds passed to DialogCalc and DialogMark and handed back to execCalc, backCalc and
     * execMark, so one callback can tell which input finished. 0 picks a mark, 5 and 6 fill the
     * two password fields, and 7 checks the password at start.
     */
    public static final int NUM_PASS = 5;
    public static final int NUM_REPASS = 6;
    public static final int NUM_PASSINPUT = 7;

    /** 固定値　起動時選択 */
    public static final int LIST_ID = 5;
    /**
     * LIST_ID is the request code given to the date screens; onActivityResult has no branch for
     * it, and the calendar is repainted when those screens close because onResume calls init.
     * LIST_CLOUD, which is 2, is the preselected row of the import/export choice and selects the
     * server backup.
     */
    public static final int LIST_CLOUD = 2;
   
    
    /** 固定値 サウンドファイル */
    public static final String SOUNDFILE = "sound.exec";
    
    /** 固定値 画像ファイル */
    public static final String TRIMFILE = "trim.jpg";

    /** ログイン済み */
    private static boolean bolLogin = false;

    /** ZIPファイル作業ディレクトリ */
    public static String ZIPDIR = Environment.getExternalStorageDirectory()
            .getPath()
            + "/";
                    
    /**
     * Default preferences of the app, opened in onCreate. They store the password, the last seen
     * version code and the last edited record id.
     */
    private SharedPreferences sharedPreferences;   

    /** ワイド表示フラグ */
    private boolean  mBolWide = false;  
    
    /**  システム24時間制フラグ */
    private boolean mIs24Hours = true;
    
    /** アプリ関数クラス */
    private FuncApp mFuncApp = new FuncApp();


    // カレンダーの日付制御
    /** 選択年 */
    private int year;

    /** 選択月 */
    private int month;

    /** 選択日  */
    private int day;

    /**  当日年 */
    private int mTodaYear;

    /** 当日月 */
    private int mTodaMonth;

    /** 当日日  */
    private int mTodaDay;

     
    /** カレンダ開始曜日  */
    private int startDay;
    
    /** カレンダ末日  */
    private int lastDate;

   
    /** TextViewを保持する */
    private TextView mTextviewMemo;

    /** TODOタイトルを保持する */
    private TextView mTxttodotitle;
    
    /** TODOタイトルを保持する */
    private RelativeLayout mLinearTodotitle;

     /** flipperを保持する */
    private ViewFlipperExt mFlipper;

    /** 選択項目 */
    private int selectitem = 0;

    /** マークボタン */
    private Button mButtonMark;
    /**
     * Button for the second mark slot. Both mark buttons exist only after menu item 10 has
     * inflated the mark bar, and setMarkButtonText relies on that.
     */
    private Button mButtonMark2;

    /** マーク図形 */
    private ImageView mMarkSample;

    /** 当日ボタン */
    private Button mButtonToday;
    
    /** Dialog */
    private Dialog mDialog;

    /** 暗証番号ボタン */
    private Button mBtnPass;
    /**
     * The password-setting buttons keep the typed value in their tag, while the text shows the
     * value or a mask. So okPassSettingDialogClickListener compares the tags.
     */
    private Button mBtnRepass;

    //　カレンダーのDBアクセスクラス
    /** Medicine DB Dao */
    private MedicineDao mMedicineDao;
  
    /** Todo DB Dao */
    private TodoDao mTodoDao;
    
    // カレンダーのDB
    /** Todo DB */
    private Todo mTodo;  

    /** 今のカレンダー画面固定定義 */
    private static final int NEXTCALNUM = 0;
    /**
     * Codes for setData, together with NEXTCALNUM above: 0 is next year, 1 previous year, 2 next
     * month and 4 previous month. INICAL, which is 9, repaints the current month without switching
     * pages.
     */
    private static final int PREVCALNUM = 1;
    private static final int NEXTCAL = 2;
    private static final int PREVCAL = 4;
    
    /** 初期画面 */
    public static final int INICAL = 9;
    
    /** ListView Adapter */
    private ArrayAdapter<Todo> mAdapter;

    /** 選択したID保存用 */
    private String mMarkId = "";
    /**
     * mMarkId is the drawable name of the chosen mark and mMarkPos is its position from
     * FuncApp.getImagePos; setToday stores both in the DayMemo. mMarkPos starts at -1 until menu
     * item 10 loads the saved mark.
     */
    private int mMarkPos = -1;
    /**
     * 1 edits the first mark slot (mark and markid) and 2 edits the second (mark2 and mark2id).
     * markClickListener sets it, and it is reset to 1 when mark mode opens.
     */
    private int mMarkMode = 1;
    
    /** 日次TODO用 */
    private List<Todo> mTodoList = new ArrayList<Todo>();
    
    /** 追加ボタン */
    private Button mBtnAdd;

    /** メモボタン */
    private Button mBtnMemo;

    /** アイコンボタン */
    private Button mBtnIcon;

    /** TODOリストボタン */
    private Button mBtnList;

    /** 　前日ボタン */
    private Button mBtnPrevDay;

   /** 　上下切替ボタン */
    private ImageView mBtnUpdown;
    
    /** 　翌日ボタン */
    private Button mBtnNextDay;
    
    /** アプリアイコン */
    private  ImageView mImageApp;
    
    /** ヘルプアイコン */
    private  ImageView mImageHelp;

    /** メニューアイコン */
    private  ImageView mImageMenu;

    
    /** 次回ファイル名 */
    private String mNextfilename = "";

    /** 作業用カレンダー */
    private Calendar mTmpcal = Calendar.getInstance();
    
    /** DBアクセスクラス */
    private TodoDao mHandDetailDao;

    /** DBアクセスクラス */
    private DayeventDao mDayeventDao;

    /** DBアクセスクラス */
    private DayMemoDao mDayMemoDao;
    
    /** 祝日リストクラス */
    private List<Holiday> mHolidayList;

    /** 日付メモリスト */
    private List<DayMemo> mDayMemolist;
    
    /** 薬リストクラス */
    private List<Medicine> mMedicineList;

    /** Dayevent リストクラス */
    private List<Dayevent> mNextlist;

    /** Dayevent リストクラス */
    private List<Dayevent> mNowlist;
    
    /** Task */
    private FileReqTask mTask;
    /**
     * mTask imports and mTaskw exports. onPause requests cancellation of whichever exists and
     * isn't already cancelled, so leaving the screen asks a running import or export to stop.
     */
    private FileWriteReqTask mTaskw;

    /** Task */
    private NetRecoverTask mTaskNetrecover;
        
    /** マーク入力モード */
    private boolean mMode;
    
    /** マーク入力モード退避 */
    private boolean mModeTmp;
    
    /** ホームボタン押下フラグ */
    private boolean mIsHomeBtn = false;
    
    /** リカバリーラジオボタン */
    private RadioGroup mRadioRecover;

    /** 画面設定 */
    private String mScreen;
    
    /** カレンダー2面 */
    private  View mViewcal1;
    /**
     * Second calendar page. onCreate binds the same listeners and cell arrays for both pages, so
     * either page can be painted.
     */
    private  View mViewcal2;
    /**
     * The page calcFields paints next. setData points it at the idle page before repainting, so
     * the flipper animates from the old page to the freshly drawn one. Index 0 of cells and
     * calviews belongs to mViewcal1 and index 1 to mViewcal2.
     */
    private  View mViewNow;

    /** 最終タッチ位置 */
    private float lastTouchX;
    /**
     * Finger position at ACTION_DOWN. It is compared with the ACTION_UP position to decide the
     * swipe direction.
     */
    private float lastTouchY;
    
    /** タスク処理時 カレンダ色更新フラグ */
    private boolean mBolOneDayDone;
    
    /** タッチ処理時 OK */
    private boolean mBolcalenLong;
    
    /**
     * Set by a long press on the previous-day or next-day button. While it is set, every
     * ACTION_MOVE on that button steps one day, so holding and sliding scrolls through days until
     * ACTION_UP clears it.
     */
    private boolean mBolTouch;
    
    /** ID定義配列 */
    public static final Integer[][] mCellsId = { 
        { R.id.cell01, R.id.cell02, R.id.cell03, R.id.cell04, R.id.cell05,
                R.id.cell06, R.id.cell07 }, 
        { R.id.cell11, R.id.cell12, R.id.cell13, R.id.cell14, R.id.cell15,
                        R.id.cell16, R.id.cell17 }, 
        { R.id.cell21, R.id.cell22, R.id.cell23, R.id.cell24, R.id.cell25,
                        R.id.cell26, R.id.cell27 }, 
        { R.id.cell31, R.id.cell32, R.id.cell33, R.id.cell34, R.id.cell35,
                        R.id.cell36, R.id.cell37 }, 
        { R.id.cell41, R.id.cell42, R.id.cell43, R.id.cell44, R.id.cell45,
                        R.id.cell46, R.id.cell47 }, 
        { R.id.cell51, R.id.cell52, R.id.cell53, R.id.cell54, R.id.cell55,
                        R.id.cell56, R.id.cell57 } 
    };

    /** カレンダ用TextView配列 */
    private View[][][] calviews = new View[2][7][7];
    /**
     * Indexed [page][row][column]; onCreate fills rows 0 to 5 of each page from mCellsId. cells
     * holds the calcell TextView, whose hidden text is the day number, and calviews holds the
     * surrounding cell view.
     */
    private TextView[][][] cells = new TextView[2][7][7];
    
    /** Selected Cells  */
    private TextView mSeleCalone;

    /** DBエラーフラグ */
    private boolean mIsErr = false;
        
    /** 画像イベント Imageアイコン */
    private  OnClickListener imageMenuClickListener = new OnClickListener() {
        // Opens the options menu from the on-screen menu icon, so the menu can be reached without
        // a hardware key.
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            openOptionsMenu();
        }
    };
  
   /** Buttonイベント 次日 */
    private OnTouchListener nextdayTouchListener = new OnTouchListener() {

    // Repeats stepping after a long press: once nextdayLongClickListener sets mBolTouch, each move
    // event calls the click handler again. Returning false keeps the event flowing to the button's
    // long-click and click handling.
    public boolean onTouch(View v, MotionEvent event) {
        
        if (mBolTouch){
            if(event.getAction() == MotionEvent.ACTION_MOVE) {
               mBolcalenLong = true;
               nextdayClickListener.onClick(v);            
            } else if(event.getAction() == MotionEvent.ACTION_UP) {
               // Lifting the finger ends the repeat. A later plain tap goes only through the click
               // listener.
               mBolTouch = false;
            }  
        }
            return false;
        }
    };
    
    /** Buttonイベント 前日　 */
    private OnTouchListener prevdayTouchListener = new OnTouchListener() {

        // Mirror of nextdayTouchListener for the previous-day button.
        public boolean onTouch(View v, MotionEvent event) {
            if (mBolTouch){
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                   mBolcalenLong = true;
                   prevdayClickListener.onClick(v);            
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                   mBolTouch = false;
                }  
            }
            return false;
            }
        };

    /** ロングタッチ　ＣＯＭＭＯＮ */
    private OnLongClickListener prevdayLongClickListener = new OnLongClickListener() {
        // Starts the hold-to-repeat mode that prevdayTouchListener reads. Returning false leaves
        // the long press unconsumed, so the click listener can still run when the finger lifts.
        public boolean onLongClick(View v) {
            mBolTouch = true;
            mBolcalenLong = true;
             return false;
        }
    };
    
    /** ロングタッチ　ＣＯＭＭＯＮ */
    private OnLongClickListener nextdayLongClickListener = new OnLongClickListener() {
        // Starts the hold-to-repeat mode for the next-day button, which nextdayTouchListener
        // reads.
        public boolean onLongClick(View v) {
            mBolTouch = true;
            mBolcalenLong = true;
            return false;
        }
    };

    /** ロングタッチ　ＣＯＭＭＯＮ */
    private OnLongClickListener calenLongClickListener = new OnLongClickListener() {
        // A long press on a day cell only vibrates and raises mBolcalenLong. The selection itself
        // comes from the flipper touch listener on ACTION_UP, and onClickText lowers the flag
        // again.
        public boolean onLongClick(View v) {
             UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
             mBolcalenLong = true;
             return false;
        }
    };
     
    /** Buttonイベント 前日　 */
    private OnClickListener prevdayClickListener = new OnClickListener() {
        public void onClick(View v) {
            // Delegates to prevdayClick so that the touch repeat can call the same step as a tap.
            prevdayClick(v);
        }
    };

    /** Buttonイベント 翌日 */
    private OnClickListener nextdayClickListener = new OnClickListener() {
        public void onClick(View v) {
            nextdayClick(v);
        }
    };

    /** Buttonイベント グラフボタン */
    private  OnClickListener graphClickListener = new OnClickListener() {

        // Opens the monthly list screen for the selected date. The date goes as text built by
        // UtilString.dateformat under KEY_HIDUKE, with LIST_ID as the request code.
        public void onClick(View v) {
        	
        	// 振動付加
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            
            // 切り替え（即起動）
            Intent intent = new Intent(MainActivity.this, TodoMonthListActivity.class);

            // 編集対象IDを渡す
            intent.putExtra(KEY_HIDUKE, UtilString.dateformat(year,month,day));

            // 編集画面を呼び出す
            startActivityForResult(intent, LIST_ID);
            
        }
    };

    /** Buttonイベント 週間カレンダーボタン */
    private OnClickListener weekClickListener = new OnClickListener() {

        // Starts the weekly view without a request code, so nothing comes back through
        // onActivityResult. The week buttons on both pages share this listener.
        public void onClick(View v) {
            
            // 振動付加
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

            // 切り替え（即起動）
            Intent intent = new Intent(MainActivity.this, WeekActivity.class);

            // 編集対象IDを渡す
            intent.putExtra(KEY_HIDUKE, UtilString.dateformat(year,month,day));

            // 週間カレンダー画面を呼び出す
            startActivity(intent);
        }
    };    
    
    /** Buttonイベント 追加ボタン */
    private OnClickListener addClickListener = new OnClickListener() {

        // Opens the medicine editor for the selected date. On return, onResume repaints the month
        // through init.
        public void onClick(View v) {
            
            // 振動付加
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
        	

            // 切り替え（即起動）
            Intent intent = new Intent(MainActivity.this, MedicineEditActivity.class);

            // 編集対象IDを渡す
            intent.putExtra(KEY_HIDUKE, UtilString.dateformat(year,month,day));

            // 編集画面を呼び出す 結果が帰ってくる
            startActivityForResult(intent, LIST_ID);
        }
    };
    
    /** Buttonイベント メモボタン */
    private OnClickListener memoClickListener = new OnClickListener() {

        // Opens the memo editor for the selected date, using the same date extra as the other
        // screens.
        public void onClick(View v) {
        	
        	// 振動付加
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

            // 切り替え（即起動）
            Intent intent = new Intent(MainActivity.this, MemoEditActivity.class);

            // 編集対象IDを渡す
            intent.putExtra(KEY_HIDUKE, UtilString.dateformat(year,month,day));

            // 編集画面を呼び出す 結果が帰ってくる
            startActivityForResult(intent, LIST_ID);
        }
    };
    
    /** Buttonイベント TODOリストボタン */
    private OnClickListener listClickListener = new OnClickListener() {

        // Opens the monthly list with the same target and extra as graphClickListener.
        public void onClick(View v) {
        	
        	// 振動付加
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

            // 切り替え（即起動）
            Intent intent = new Intent(MainActivity.this, TodoMonthListActivity.class);

            // 編集対象IDを渡す
            intent.putExtra(KEY_HIDUKE, UtilString.dateformat(year,month,day));

            // 編集画面を呼び出す 結果が帰ってくる
            startActivityForResult(intent, LIST_ID);

        }
    };   

    /** Buttonイベント 当日へ移動 */
    private  OnClickListener moveClickListener = new OnClickListener() {

        // Jumps to today: year, month and day are reset from the clock, and the flipper shrinks to
        // half size and back once over one second. setData(INICAL) then repaints the current page
        // in place rather than flipping.
        public void onClick(View v) {
            // 振動付加
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

            // 選択当日設定
            year = Calendar.getInstance().get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, while the rest of this class counts months from 1.
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

            // フリッパー実行
            Animation scale = new ScaleAnimation(1F, 0.5F, 1F, 0.5F, mFlipper.getWidth()/2, mFlipper.getHeight()/2);
            // The scale pivots at the flipper's centre. With CycleInterpolator(1), the 1000 ms run
            // goes from full size to half and back, ending at full size.
            scale.setDuration(1000);
            
            // 往復回数 1.0一往復 2.0二往復
            scale.setInterpolator(new CycleInterpolator(1));
            mFlipper.setAnimation(scale);
    
            // データバインド
            setData(INICAL);
        }
    };

    /** ViewFlipper タッチの処理 */
    private OnTouchListener flipperTouchListener = new OnTouchListener() {
        // Classifies a touch on the flipper or a day cell. The sensitivity setting 1 to 5 maps to
        // thresholds of 10, 15, 25, 30 and 40 pixels, with 25 for any other value. An up-swipe
        // shows the next year, a down-swipe the previous year, a right-swipe the previous month
        // and a left-swipe the next month; anything shorter is a tap. Returning false lets
        // long-click handling on the cells still work.
        public boolean onTouch(View v, MotionEvent event) {
            int touchsensitivity = 25;
            
            // タッチ感度設定
            switch (FuncApp.mTouchsensitivity) {
                case 1 :
                    touchsensitivity = 10; 
                    break;
                case 2 :
                    touchsensitivity = 15;
                    break;
                case 3 :
                    touchsensitivity = 25;
                    break;
                case 4 :
                    touchsensitivity = 30;
                    break;
                case 5 :
                    touchsensitivity = 40;
                    break;
            }
             
            
            // Flag values: 0 is a tap, 1 up, 2 down, 3 right and 4 left. The flag is set only on
            // ACTION_UP.
            int inOutflg = 0;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float x = event.getX();
                    float y = event.getY();
                    
                    // Vertical moves are tested first, and a horizontal move replaces them only
                    // when it is larger. Example at threshold 25: down at (100,200) and up at
                    // (160,170) gives a dy of 30, so the flag is 1. The dx of 60 exceeds both 25
                    // and 30, so the flag becomes 3 and the previous month is shown.
                    if (lastTouchY > y) {
                        if (lastTouchY - y > touchsensitivity) {
                            inOutflg = 1;
                        }
                    }
                    if (lastTouchY < y) {
                        if (y - lastTouchY > touchsensitivity) {
                            inOutflg = 2;
                        }
                    }
                    // Right swipe. If a vertical flag was already set, the larger absolute
                    // movement wins, and a tie keeps the vertical flag.
                    if (lastTouchX < x) {
                        if (x - lastTouchX > touchsensitivity) {
                            if (inOutflg == 0) { 
                                inOutflg = 3;
                            } else {
                                // 大きく移動している方を優先
                               if (Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY)) {
                                   inOutflg = 3;
                               }
                           }
                        }
                    }
                    
                    // Left swipe, with the same larger-movement rule.
                    if (lastTouchX > x) {
                        if (lastTouchX - x > touchsensitivity) {
                            if (inOutflg == 0) { 
                                inOutflg = 4;
                            } else {
                                // 大きく移動している方を優先
                                if (Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY)) {
                                    inOutflg = 4;
                                }
                            }
                        }
                    }
                    break;
            }
            
            // 指を離したときのみ処理
            if (event.getAction() == MotionEvent.ACTION_UP) {
                switch (inOutflg) {
                    case 1:
                        // setData runs before showNext so that the incoming page is already
                        // painted. setData switches mViewNow to the idle page, which, with two
                        // children, is the page showNext brings in.
                        mFlipper.setInAnimation(Kubun.outToButtom);
                        mFlipper.setOutAnimation(Kubun.outToUp);
                        
                        // タスク処理
                        setData(NEXTCALNUM);
                        
                        mFlipper.showNext();
                        
                        // スワイプ処理完了
                        break;
                    case 2:
                        // Down swipe: the previous year, with the in and out animations reversed.
                        mFlipper.setInAnimation(Kubun.inFromUp);
                        mFlipper.setOutAnimation(Kubun.inFromButtom);
                        
                        // タスク処理
                        setData(PREVCALNUM);
                        
                        mFlipper.showNext();
                        break;
                    case 3:
                        // Right swipe goes back a month. With only two pages, showPrevious also
                        // brings in the page just painted.
                        mFlipper.setInAnimation(Kubun.inFromLeft);
                        mFlipper.setOutAnimation(Kubun.outToRight);
                        
                        // タスク処理
                        setData(PREVCAL);
                        
                        mFlipper.showPrevious();
                        break;
                    case 4:
                        // Left swipe goes forward a month.
                        mFlipper.setInAnimation(Kubun.inFromRight);
                        mFlipper.setOutAnimation(Kubun.outToLeft);
                        
                        // タスク処理
                        setData(NEXTCAL);
                        
                        mFlipper.showNext();
                        break;
                    default:
                        // No swipe: a tap on a day cell selects it. Touches on the flipper outside
                        // a cell are not TextViews, so they are ignored.
                        if (v instanceof TextView) {
                            onClickText(v,true);
                        }
                        break;
                }
            }
            
            return false;
    
        }
    };
    
    /** TextView 日付をクリック */
    private OnClickListener newClickListener = new OnClickListener() {

        // Tapping the detail text opens the day's medicine list when any medicine is registered.
        // Otherwise it opens the medicine editor so that one can be added first.
        public void onClick(View v) {
            // 振動付加
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            
            // calcFields reloads mMedicineList, so this check reflects the last repaint.
            if (mMedicineList != null && mMedicineList.size() > 0) {
                // 切り替え（即起動）
                Intent intent = new Intent(MainActivity.this, MedicineTodoActivity.class);
                
                // 編集対象IDを渡す
                intent.putExtra(KEY_HIDUKE, UtilString.dateformat(year,month,day));
                
                // 編集画面を呼び出す
                startActivityForResult(intent, LIST_ID);

            } else {
                // 切り替え（即起動）
                Intent intent = new Intent(MainActivity.this, MedicineEditActivity.class);
                
                // 編集対象IDを渡す
                intent.putExtra(KEY_HIDUKE, UtilString.dateformat(year,month,day));
                
                // 編集画面を呼び出す
                startActivityForResult(intent, LIST_ID);                
            }
        }
    };
    
    /** onItemClickListener リスト Click */
    private OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {

        // Remembers the tapped entry in mTodo, and selectedTask later reselects a record with the
        // same row id. Request code 0 lets onActivityResult reload the record named by KEY_ROWID.
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            mTodo = mAdapter.getItem(position);  
            // 振動付加
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

            // 切り替え（即起動）
            Intent intent = new Intent(MainActivity.this, MedicineTodoActivity.class);
            
            // 編集対象IDを渡す
            intent.putExtra(KEY_HIDUKE, UtilString.dateformat(year,month,day));
           
            // 編集画面を呼び出す
            startActivityForResult(intent, 0);
        }
    };

    /** TextView 日付をロングクリック */
    private OnLongClickListener textviewEmptyLongClickListener = new OnLongClickListener() {

        // Opens the day's medicine screen with the date under KEY_HIDUKEFROM instead of
        // KEY_HIDUKE. Returning false lets a click follow.
        public boolean onLongClick(View v){
        	// 振動付加
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            
                // 切り替え（即起動）
                Intent intent = new Intent(MainActivity.this, MedicineTodoActivity.class);
            
                // 編集対象日付を渡す
                intent.putExtra("KEY_HIDUKEFROM", UtilString.dateformat(year,month,day));
            
                // 編集画面を呼び出す
                startActivityForResult(intent, 0);
            return false;
        }
    };
    
    /** onItemLongClickListener サブテーブル LongClick */
    private OnItemLongClickListener listOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        public boolean onItemLongClick(AdapterView<?> parent, View view,
                int position, long id) {

            // Passes the record's row id rather than a date, so the screen opens that record.
            mTodo = mAdapter.getItem(position);
            // 振動付加
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

            // 切り替え（即起動）
            Intent intent = new Intent(MainActivity.this, MedicineTodoActivity.class);
            // 編集対象IDを渡す
            intent.putExtra("KEY_ROWID", mTodo.getRowid());
           
            // 編集画面を呼び出す
            startActivityForResult(intent, 0);

            return false;
        }
    };
    
    /** okRecoverDialogClickListener */
    private OnClickListener okRecoverDialogClickListener = new OnClickListener() {

        // OK in the recovery dialog only asks for confirmation; nothing is restored until that
        // second OK.
        public void onClick(View v) {
            
            // 確認   
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    MainActivity.this);
            alertDialog.setTitle(R.string.recovery);
            alertDialog.setMessage(R.string.execMsg);

            alertDialog.setPositiveButton("OK",
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {

        			// The helper's connection is closed before the database file is replaced.
        			// Failures are ignored and the restore goes ahead.
        			DatabaseOpenHelper dbhelper = new DatabaseOpenHelper(MainActivity.this);    
        			try {        				
    					dbhelper.close();
                    } catch (Exception ee) {
                    }

                            // 選択されたリカバリー方法
                            int selectedId = mRadioRecover.getCheckedRadioButtonId();
                            
                            // リストア前にバックアップ
                            UtilCipher.prebackupFile(MainActivity.this);
                            
                            // Radio 1 calls recoverBeforFile, radio 4 calls recoverMorningFile,
                            // and radios 2 and 3 call versionRecoverFile. If the package lookup
                            // fails, the error is only logged and no version restore happens.
                            if (selectedId == R.id.radioRecover1) {
                                UtilCipher.recoverBeforFile(MainActivity.this);
                            } else if (selectedId == R.id.radioRecover4) {
                                UtilCipher.recoverMorningFile(MainActivity.this);
                            } else if (selectedId == R.id.radioRecover2) {
                                try {
                                    
                                    PackageManager packageManager = getPackageManager();
                                    PackageInfo packageInfo = null;
                                    String pkg = getPackageName();
                                    int versioncode;
                                    
                                    packageInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_META_DATA);
                                    versioncode = packageInfo.versionCode;
                                    
                                    UtilCipher.versionRecoverFile(MainActivity.this,versioncode);
                                } catch (Exception e) {
                                    Log.e("err", e.toString(),e);
                                }
                            } else if (selectedId == R.id.radioRecover3) {
                                try {
                                    PackageManager packageManager = getPackageManager();
                                    PackageInfo packageInfo = null;
                                    String pkg = getPackageName();
                                    int versioncode;
                                    
                                    packageInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_META_DATA);
                                    // Option 3 asks for the backup tagged with the previous
                                    // version number, for example 41 when 42 is installed.
                                    versioncode = packageInfo.versionCode - 1;
                                    UtilCipher.versionRecoverFile(MainActivity.this,versioncode);
                                } catch (Exception e) {
                                    Log.e("err", e.toString(),e);
                                }
                            }
                            // Repaints the calendar with the restored data.
                            init();
                    }

                });
            alertDialog.setNegativeButton("No",
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {

                            // 確認 CANCEL時の処理
                        }
                    });

            alertDialog.create().show();
            // The recovery dialog closes as soon as the confirmation appears. mRadioRecover keeps
            // its view, so its checked id is still read when OK is tapped.
            mDialog.dismiss();  
        }
    };
    
    /** Buttonイベント マーク編集画面 */
    private OnClickListener markClickListener = new OnClickListener() {

        public void onClick(View v) {
            // 振動付加
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            
            // The tapped button picks the slot that the next marks go into.
            if (v == mButtonMark) {
                mMarkMode = 1;    
            } else {
                mMarkMode = 2;    
            }
            
            // Button Text
            setMarkButtonText();
            
            // DialogMark opens at the position of the current mark and reports back through
            // execMark with NUM_MARK.
            DialogMark dialogMark = new DialogMark(MainActivity.this, FuncApp.getImagePos(mMarkId),NUM_MARK);
            dialogMark.show();
        }
    };

    /** Buttonイベント マーククローズ */
    private OnClickListener removeMarkClickListener = new OnClickListener() {

        public void onClick(View v) {
            // Leaving mark mode stops setToday from editing DayMemo rows on selection, and the
            // bar's views are removed.
            mMode = false;
            LinearLayout mMarklayout = (LinearLayout) findViewById(R.id.marklayout);
            mMarklayout.removeAllViews();    
        }
    };
    
    /** okPassSettingDialogClickListener */
    private OnClickListener okPassSettingDialogClickListener = new OnClickListener() {

        // Saves the password only when both fields match. Matching empty fields store an empty
        // password, which passwordInputClick treats as no password. After saving, FuncApp is
        // reloaded so that FuncApp.mPassword is current.
        public void onClick(View v) {
             
            // Checkok
            if (mBtnPass.getTag().toString().equals(mBtnRepass.getTag().toString())){
               // 再設定値をセット
               Editor editor = sharedPreferences.edit();
               
               // 設定内容をsharedPreferencesファイルに書き込み
               editor.putString("password_key", mBtnPass.getTag().toString()); 
               // commit writes the preference synchronously, so the reload below reads the new
               // value.
               editor.commit();
               
               // 再セット
               FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);

               // The dialog closes only on a successful save.
               mDialog.dismiss();
            } else {
                // 確認   
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        MainActivity.this);
                alertDialog.setTitle(getText(R.string.passwordsettingtitle));
                alertDialog.setMessage(R.string.passwordconfirm);
                // On a mismatch, the setting dialog stays open behind the message so both fields
                // can be entered again.
                alertDialog.create().show();
            }  
        }
    };
    
    /** cancelDialogClickListener */
    private OnClickListener cancelDialogClickListener = new OnClickListener() {

        public void onClick(View v) {
            mDialog.dismiss();          
        }
    };
    
    /** Buttonイベント 暗証番号 */
    private OnClickListener numberClickListener = new OnClickListener() {

        // Each field opens an empty number pad. The result arrives in execCalc with NUM_PASS or
        // NUM_REPASS, which writes the tag and text of the matching button.
        public void onClick(View v) {
            // 入力画面
            if (v == mBtnPass) {
                // 暗証番号入力ダイアログ    NUM_PASS 5
                DialogCalc mDialogCalc = new DialogCalc(MainActivity.this,"",NUM_PASS, false,getText(R.string.password).toString());
                mDialogCalc.setEmpty(true);
                mDialogCalc.show();
            } 
            
            if (v == mBtnRepass) {
                // 暗証番号入力ダイアログ    NUM_REPASS 6
                DialogCalc mDialogCalc = new DialogCalc(MainActivity.this,"",NUM_REPASS, false,getText(R.string.password).toString());
                mDialogCalc.setEmpty(true);
                mDialogCalc.show();
            } 
        }
    };
    
    /** imageAppClickListener */
    private OnClickListener imageAppClickListener = new OnClickListener() {

        public void onClick(View v) {
            // 振動付加
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

            // The app page address comes from a string resource and is opened in an external
            // browser.
            Uri myUri = Uri.parse(getText(R.string.appurl).toString());
    	    // 外部ブラウザを起動する暗黙的インテント
        	Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
    		startActivity(intent);

        }
    };

    /** imageHelpClickListener */
    private OnClickListener imageHelpClickListener = new OnClickListener() {

        public void onClick(View v) {
            // 振動付加
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
    	    
    	    // The help page address comes from a string resource and is opened in an external
    	    // browser.
    	    Uri myUri = Uri.parse(getText(R.string.helpurl).toString());
    	    // 外部ブラウザを起動する暗黙的インテント
        	Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
    		startActivity(intent);

        }
    };
    
    /** updownClickListener */
    private OnClickListener updownClickListener = new OnClickListener() {

        public void onClick(View v) {
            // 振動付加
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
            // Hides or shows the calendar area; see updownFoot.
            updownFoot();
        }
    };
    
    /**
     * Startup order matters. The window is configured before the layout, storage and preferences
     * are prepared, and the database is opened once as a check. Then views and listeners are
     * bound, the cells of both calendar pages are collected, and version migration and alarm setup
     * run. A VIEW intent may offer a restore, and finally the password prompt and automatic backup
     * run. The month itself is painted later, when onResume calls init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ソフトキーボードを常に非表示
        this.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
        
        
        // スクリーンタイトル消去
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The title feature was requested above because requestWindowFeature must come before
        // setContentView, or the platform throws.
        setContentView(R.layout.main);
                
        // checkpermission
        UtilEtcCmn.checkPermission(this);
        
        // SDカード書き込み確認
        UtilEtc.isWriteSD();

        // データ保存ディレクトリの作成
        File file = new File(APPDIR);
        // Creates the external data folder used for screenshots, backups and imports.
        if (!file.exists()) {
            file.mkdirs();
        }    

        //Create SharedPreferences
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // 設定取得
        FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
                
        // The value is 0 when nothing has been stored yet, and the migration block below uses that
        // to offer a recovery.
        int oldversion = sharedPreferences.getInt("oldversioncode_key", 0);

        // 広告をセット
        AdsStatusTask adsStatusTask = new AdsStatusTask(this, getText(R.string.FREE).toString(), new FuncApp());
        // Ad state is fetched asynchronously.
        adsStatusTask.execute();
          
        // データベースがきちんと読めるかどうかチェック・生成
        UtilEtc.verupBackup(this);
          
        // Opening for write proves the database can be used. On failure, mIsErr stops savebackup
        // from writing backups for the rest of this activity, and recoverBeforFile runs.
        try {
            DatabaseOpenHelper dbhelper = new DatabaseOpenHelper(this);
                                
            // openして戻り値がきちんと取れるかチェック
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            db.close();
            dbhelper.close();    
       } catch (Exception e) {
            mIsErr = true;
            // データベースリカバーの実施
            UtilCipher.recoverBeforFile(MainActivity.this);
           
        } 
       
        try {
            // Removes a leftover sound file from app-private storage. Errors such as a missing
            // file are ignored.
            deleteFile(SOUNDFILE);
        } catch (Exception e) {
        }
        
        // DBアクセスクラス
        mMedicineDao = new MedicineDao(this);
        mTodoDao = new TodoDao(this);
        mHandDetailDao = new TodoDao(this);
        mDayMemoDao = new DayMemoDao(this);
        mDayeventDao = new DayeventDao(this);
        // Stays empty until calcFields loads the month's holidays, so setToday can iterate it
        // before the first paint.
        mHolidayList = new ArrayList<Holiday>(); 
        
        // 薬リストクラス
        mMedicineList = mMedicineDao.list(null, null, "title,_id");   

        // 編集対象画面セット
        mViewcal1 = findViewById(R.id.calender1);
        mViewcal2 = findViewById(R.id.celender2);
        // Painting starts on the first page.
        mViewNow = mViewcal1;

        mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
        // スライドイベント設定
        mFlipper.setOnTouchListener(flipperTouchListener);
        
        // Button
        Button button = (Button) mViewcal1.findViewById(R.id.BtnWeek);
        // Each page has its own week button.
        button.setOnClickListener(weekClickListener);
        
        Button button2 = (Button) mViewcal2.findViewById(R.id.BtnWeek);
        button2.setOnClickListener(weekClickListener);
      
        // ButtonToday
        mButtonToday = (Button) findViewById(R.id.BtnToday);
        mButtonToday.setOnClickListener(moveClickListener);

        // 　前日ボタン
        mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
        // The previous-day and next-day buttons combine a click (one step), a long click (start
        // repeat) and a touch listener (repeat while moving).
        mBtnPrevDay.setOnClickListener(prevdayClickListener);
        mBtnPrevDay.setOnLongClickListener(prevdayLongClickListener);
        mBtnPrevDay.setOnTouchListener(prevdayTouchListener);
        
        // 　翌日ボタン
        mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(nextdayClickListener);
        mBtnNextDay.setOnLongClickListener(nextdayLongClickListener);
        mBtnNextDay.setOnTouchListener(nextdayTouchListener);
        
        // 追加ボタン
        mBtnAdd = (Button) findViewById(R.id.BtnAdd);
        mBtnAdd.setOnClickListener(addClickListener);

        // TODOリストボタン
        mBtnList = (Button) findViewById(R.id.BtnList);
        mBtnList.setOnClickListener(listClickListener);

        // メモボタン
        mBtnMemo = (Button) findViewById(R.id.BtnMemo);
        mBtnMemo.setOnClickListener(memoClickListener);
        
        // (下)ボタン
        mBtnUpdown = (ImageView) findViewById(R.id.BtnUpdown);
        mBtnUpdown.setOnClickListener(updownClickListener);

        //ListView
        mTxttodotitle = (TextView) findViewById(R.id.txttodotitle);
        mLinearTodotitle = (RelativeLayout) findViewById(R.id.linearTodotitle);
        
        // TextViewVIew
        mTextviewMemo = (TextView) findViewById(R.id.TextviewMemo);
        // Tapping the day detail opens the medicine screen for the selected date.
        mTextviewMemo.setOnClickListener(newClickListener);
        setTextSize(mTextviewMemo);

        // ImageView
        mImageApp = (ImageView) findViewById(R.id.imageApp);
        mImageHelp = (ImageView) findViewById(R.id.imageHelp);
        mImageMenu = (ImageView) findViewById(R.id.imageMenu);
               
        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);
        mImageMenu.setOnClickListener(imageMenuClickListener);

        Calendar calendar = Calendar.getInstance();  
        // Today's date is captured once here. setToday compares against mTodaYear, mTodaMonth and
        // mTodaDay to colour the today cell.
        year = calendar.get(Calendar.YEAR);

        month = calendar.get(Calendar.MONTH) + 1;

        day = calendar.get(Calendar.DAY_OF_MONTH);

        mTodaYear = year;
        mTodaMonth = month;
        mTodaDay = day;
        
     
      // 画面レイアウト
        editPreference();

        // カレンダ作成処理
        for (int m = 0; m < 2; m++) {
            // Collects the 42 cells of both pages into calviews and cells. Every cell gets the
            // swipe/tap listener and the long-press listener, and starts blank.
            for (int i = 0; i < mCellsId.length; i++) {
                for (int j = 0; j < mCellsId[i].length; j++) {
                    View  viewx;
                    if (m == 0) {
                        viewx = mViewcal1.findViewById(mCellsId[i][j]);
                    } else {
                        viewx = mViewcal2.findViewById(mCellsId[i][j]);
                    }
                    
                    // The inner calcell TextView carries the day number as hidden text, while
                    // calday in the same cell shows it.
                    TextView textView = (TextView)viewx.findViewById(R.id.calcell); 
                    
                    calviews[m][i][j] = viewx;
                    cells[m][i][j] = textView;
                    cells[m][i][j].setOnTouchListener(flipperTouchListener);
                    cells[m][i][j].setOnLongClickListener(calenLongClickListener);
                    cells[m][i][j].setText("");
            
                   // 縦画面の解像度に応じてパディング調整
                    if (mConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                     
                        // In portrait, an intTotal of 560 removes vertical padding and 800 sets it
                        // to 3 pixels; other values keep the layout padding.
                        if (intTotal == 560) {
                            cells[m][i][j].setPadding(cells[m][i][j].getPaddingLeft(),0,cells[m][i][j].getPaddingRight(),0);    
                        } else if (intTotal == 800) {
                            cells[m][i][j].setPadding(cells[m][i][j].getPaddingLeft(),3,cells[m][i][j].getPaddingRight(),3);
                        }
                    }
                }
                 
            }
            
        }

        // マイグレーション
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = null;
            String pkg = getPackageName();
            int versionCode;
            
            packageInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_META_DATA);
            versionCode = packageInfo.versionCode;

            // bolok turns false when the internal backup could not be copied out. When no version
            // has been stored yet and a BEF copy exists in APPDIR, the user is offered a restore
            // from it. That copy may have existed before or may have just been copied from the
            // files directory.
            boolean bolok = true;

            // 過去バージョンが削除されてしまう時対応
            if (oldversion <= 0) {

                // アンインストール対応
                if (!UtilFile.existsFile(APPDIR + "MEDICINE2CALEN.db-BEF")) {

                    // コピー
                    UtilFileCmn.copyFile(getFilesDir() + "/" + "MEDICINE2CALEN.db-BEF", APPDIR
                            + "MEDICINE2CALEN.db-BEF");

                    // コピー
                    UtilFileCmn.copyFile(getFilesDir() + "/" + "MEDICINE2CALEN.db-PREF", APPDIR
                            + "MEDICINE2CALEN.db-PREF");
                    
                    // A failed copy leaves no file, so no restore is offered.
                    if (!UtilFile.existsFile(APPDIR + "MEDICINE2CALEN.db-BEF")) {
                        bolok = false;
                    } 
                } 

                if (bolok && UtilFile.existsFile(APPDIR + "MEDICINE2CALEN.db-BEF")) {
                    // 確認
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle(R.string.recovery);
                    alertDialog.setMessage(R.string.recoveryreinstall);

                    alertDialog.setPositiveButton("OK", new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Restores and repaints straight away.
                            UtilCipher.recoverBeforFile(MainActivity.this);

                            init();
                        }
                    });
                    alertDialog.setNegativeButton("Cancel", new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // 確認 CANCEL時の処理
                        }
                    });

                    alertDialog.create().show();
                }
            }
            
            // バージョンが変わったらアラームセット
            if (oldversion != versionCode) {
                // A version change re-schedules the alarm, including the first run, where
                // oldversion is 0.
                setAlarm();
            }
            
            // Stores the current version so that this block acts only once per version.
            oldversion = versionCode;
            Editor editor = sharedPreferences.edit();
            // 設定内容をsharedPreferencesファイルに書き込み
            editor.putInt("oldversioncode_key", oldversion);
            editor.commit();
    
        } catch (NameNotFoundException e) {
            // PackageManagerからパッケージ名でPackageInfoを取得できないときに発生
            Log.e(this.getClass().getName(), "package can not be found");
        }

        // スタンバイ関連
        UtilEtc.doStandby(this,FuncApp.mStandbyoff_key);
        
        /**
         * 外部リンクからの起動
         */
        if(getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())){

            // A VIEW intent carries a backup to restore. A file URI is used by its path, while a
            // content URI is first copied to ZIPDIR plus "atache". mNextfilename stays empty when
            // no usable data arrived, and then no dialog is shown.
            mNextfilename = "";
            // 渡されたバックアップファイルを取得
            if (getIntent().getData() !=null) {
                if (getIntent().getData().getPath() != null) {
                    Log.v("aaa",getIntent().getData().getScheme());
                    
                       if ( getIntent().getData().getScheme().equals("file")) {
                        mNextfilename = getIntent().getData().getPath();  
                    } else if ( getIntent().getScheme().equals("content")) {
                        try {
                            // Any leftover copy is removed before the new one is written.
                            mNextfilename = ZIPDIR + "atache";
                            // 添付ファイルを作業ファイルにコピー
                            UtilFile.deleteFile(mNextfilename);
                            InputStream attachment = getContentResolver().openInputStream(getIntent().getData());
                            
                             File outFile = new File(mNextfilename);
                        
                             FileOutputStream fos = null;
                             try {
                                 fos = new FileOutputStream(outFile);
                                 byte[] buf = new byte[1024];
                                 int len;
                                 // read returns -1 at the end of the stream, which ends the copy.
                                 // Each chunk of up to 1024 bytes is written as it is read.
                                 while ( ( len = attachment.read(buf) ) >= 0 ) {
                                     fos.write(buf, 0, len);
                                 }
                             } finally {
                                 if ( fos != null ) {
                                     try {
                                         fos.close();
                                     } catch ( IOException e ) {
                                     }
                                 }
                                 // Both streams are closed even when writing fails. A close error
                                 // on the output is ignored.
                                 attachment.close();
                             }
                            
                        } catch (Exception e) {
                            // A failed copy clears the name so that no restore is offered.
                            mNextfilename = "";
                            Log.e( "DEBUGTAG", "Exception", e );
                        }
                    }
                }
            }

            if ( !mNextfilename.equals("")) {
             // 確認 
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(R.string.netrecover);
                alertDialog.setMessage(R.string.msgnetrecover);
    
                alertDialog.setPositiveButton("OK", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // NetRecoverTask runs the restore only after the user confirms.
                    mTaskNetrecover = new NetRecoverTask(MainActivity.this,mNextfilename);
                    mTaskNetrecover.execute();
                }
            });
            alertDialog.setNegativeButton("Cancel", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // 確認 CANCEL時の処理
                }
            });

            alertDialog.create().show();
            }
        }
        
        // パスワード確認
        passwordInputClick();

        // 自動バックアップ
        UtilNetCmn.mustBackupCmn(this,"MEDICINE2CALEN.db",ZIPDIR, APPDIR, APPNAME, "info.androidx.medicine2calenf");
      
        // エラーレポート
        ErrorReporter.bugreport(this);

        // 電池対策
        UtilEtcCmn.checkPowerPermission(this);
    } 
    
    public void setAlarm() {
        // Alarm関連
        Intent intent = new Intent(this, TodoReceiver.class);
        // The type is part of intent matching. So every PendingIntent built this way with request
        // code 0 refers to the same alarm, which cancel and FLAG_CANCEL_CURRENT replace.
        intent.setType("1");
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        long firstTime = SystemClock.elapsedRealtime();

        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);

        // 既存のアラームを解除
        am.cancel(pendingIntent);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // The trigger is wall-clock time plus 55 seconds.
        cal.add(Calendar.SECOND, 55);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        } else {
            am.set( AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        }
    }
    
    /**
     * 一時停止
     */
    @Override
    public void onPause() {
        // タスク処理制御
        if (mTask != null) {
            // Background import and export are asked to stop when the screen pauses.
            if (!mTask.isCancelled()) {
               mTask.cancel(true);
            }
        } 
        
        if (mTaskw != null) {
            if (!mTaskw.isCancelled()) {
               mTaskw.cancel(true);
            }
        }
        
        super.onPause();
        
        editPreference();
    }

    @Override
    public void onUserLeaveHint() {
       super.onUserLeaveHint();
       // Set when the user leaves by choice, for example with Home; onResume then asks for the
       // password again. onActivityResult runs before onResume and clears this flag, so returning
       // from a screen started for a result doesn't prompt.
       mIsHomeBtn = true;
    }

    /**
     * 画面再表示
     */
    @Override
    public void onResume() {
    	// Every resume repaints through init. An exception is logged so that the password check
    	// below still runs.
    	super.onResume();
  
        try {
            init();
    
    	} catch (Exception e)  {
    	    Log.e("error -- ", e.toString(),e);	
    	}
    	if (mIsHomeBtn) {
    	    passwordInputClick();
    	}
    	mIsHomeBtn = false;
    }    
    
    /**
     * 画面再表示
     */
    public void init() {

        // resize
        LinearLayout rootview = (LinearLayout) findViewById(R.id.rootview);
        LinearLayout linearlayoutlistview = (LinearLayout) findViewById(R.id.LayoutListView);

        // 日付サイズ
        setTextSize(mTxttodotitle);
        
        // selectedTask reads mTodo, so it must not be null.
        if (mTodo == null ) {
            mTodo = new Todo(); 
        }
        
        // アラームからの起動
        Bundle bundle = getIntent().getExtras();
		// getIntent keeps the launching intent. So on each init, an alarm launch cancels its
		// notification. When ALARM_KEY is true and an alarm sound is selected, it also sets the
		// music stream back to FuncApp.mAlermOldVolume.
		if (bundle != null) {
		    // Alarmの停止
		    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		    nm.cancel(bundle.getInt(ALARM_ID));

              boolean bolAlarm = bundle.getBoolean(ALARM_KEY);
              if (bolAlarm) {
                   if(FuncApp.mSelectSound>0) {
                       // 音量を戻す
                       AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                       audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermOldVolume, 0);
                   }
               }
        }
        
        // 当月カレンダーセット
        setData(INICAL);
        
        // 広告をセット
        AdsViewCmn.setAds(this, getText(R.string.FREE).toString(), new FuncApp());

        // selectedTask created mAdapter inside setData, so it exists here.
        mAdapter.notifyDataSetChanged();
    }
     
    /**
     * 前日ボタンクリック
     */
    @SuppressWarnings("null")
    private void prevdayClick(View v) {
        // バイブレータ処理
        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

        // Finds the cell on the current page whose text matches the selected cell and steps one
        // cell back. The step wraps from column 0 to column 6 of the row above, and from row 0 to
        // the last row. A blank target means the selection was the 1st, so the previous month is
        // painted on the other page. The last filled cell, scanned from the bottom right, then
        // becomes the selection. Example: with the 1st in column 3, the step lands on blank column
        // 2.
        boolean boltag = false;

        // 選択日特定
        TextView selected = null;
        
        for (int i = 0; i < mCellsId.length; i++) {
            
            for (int j = 0; j < mCellsId[i].length; j++) {
                // 選択日探す
                TextView cell;
                if (mViewNow == mViewcal1) {
                    cell = (cells[0][i][j]);
                } else {
                    cell = (cells[1][i][j]);
                }
                // Day numbers are unique within a page, so the first text match is the selected
                // cell.
                if (mSeleCalone.getText().toString().equals(cell.getText().toString())) {
                    int prevCol = j - 1;
                    int prevRow = i;
                    
                    if (prevCol < 0) {
                        prevCol = mCellsId[i].length - 1;
                        prevRow = i - 1;
                        if (prevRow < 0) {
                            prevRow = mCellsId.length - 1;
                        }
                    }
                    
                    if (mViewNow == mViewcal1) {
                        selected = (cells[0][prevRow][prevCol]);
                    } else {
                        selected = (cells[1][prevRow][prevCol]);
                    }
                    if (selected.getText().equals("")) {
                        // day is set to a value every month has before the repaint. The real last
                        // day is found afterwards.
                        day = 1;
                        mFlipper.setInAnimation(Kubun.inFromLeft);
                        mFlipper.setOutAnimation(Kubun.outToRight);
                        setData(PREVCAL);
                                            
                        mFlipper.showPrevious();
                        for (int row = mCellsId.length - 1; row >= 0; row--) {
                            for (int col = mCellsId[row].length - 1; col >= 0; col--) {
                                if (mViewNow == mViewcal1) {
                                    selected = (cells[0][row][col]);
                                } else {
                                    selected = (cells[1][row][col]);
                                }
                                if (!selected.getText().toString().equals("")) {
                                    boltag = true;
                                    // The last filled cell holds the month's final day, for
                                    // example 30 for April.
                                    day = Integer.valueOf(selected.getText().toString()).intValue();
                                    break;
                                }
                            }
                            if (boltag) {
                                break;
                            }
                        }
                    } else {
                        boltag = true;
                    }
                }
                if (boltag) {
                    break;
                }
            }
            if (boltag) {
                break;
            }
        }
        // 処理
        if (selected  != null) {
            // onClickText restyles the old selection and selects the new one. bolTouch false marks
            // the change as button-driven.
            onClickText(selected,false);
        }
    }

    /**
     * 翌日ボタンクリック
     */
    private void nextdayClick(View v) {
        // バイブレータ処理
        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

        // 選択日特定
        boolean boltag = false;
        // Forward twin of prevdayClick: it steps one cell ahead, with wrapping. Past the last day,
        // it paints the next month and selects the first filled cell, which is the 1st.
        TextView selected = null;
        
        for (int i = 0; i < mCellsId.length; i++) {
            
            for (int j = 0; j < mCellsId[i].length; j++) {
                // 選択日探す
                TextView cell;
                if (mViewNow == mViewcal1) {
                    cell = (cells[0][i][j]);
                } else {
                    cell = (cells[1][i][j]);
                }
                if (mSeleCalone.getText().toString().equals(cell.getText().toString())) {
                    int nextCol = j + 1;
                    int nextRow = i;
                    
                    if (nextCol >= mCellsId[i].length) {
                        nextCol = 0;
                        nextRow = i + 1;
                        if (nextRow >= mCellsId.length) {
                            nextRow = 0;
                        }
                    }
                    
                    if (mViewNow == mViewcal1) {
                        selected = (cells[0][nextRow][nextCol]);
                    } else {
                        selected = (cells[1][nextRow][nextCol]);
                    }
                    if (selected.getText().equals("")) {
                        
                        // Every month has a day 1, so the repaint selects a valid day before the
                        // scan.
                        day = 1;
                        mFlipper.setInAnimation(Kubun.inFromRight);
                        mFlipper.setOutAnimation(Kubun.outToLeft);
                        setData(NEXTCAL);
                                              
                        mFlipper.showNext();
                        
                        for (int row = 0; row < mCellsId.length; row++) {
                            for (int col = 0; col < mCellsId[row].length; col++) {
                                if (mViewNow == mViewcal1) {
                                    selected = (cells[0][row][col]);
                                } else {
                                    selected = (cells[1][row][col]);
                                }
                                if (!selected.getText().toString().equals("")) {
                                    boltag = true;
                                                                        
                                    break;
                                }
                            }
                            if (boltag) {
                                break;
                            }
                        }
                    } else {
                        boltag = true;
                    }
                }
                if (boltag) {
                    break;
                }
            }
            if (boltag) {
                break;
            }
        }
        // 処理
        if (selected  != null) {
            onClickText(selected,false);
       }
    } 

    /**     画面制御 
     *      選択日判定・イベントを設定
     * @return 選択日としてセットしたらtrue
     */
    @SuppressWarnings({ "null", "null" })
    public boolean setToday(TextView v, String hiduke, int year, int month, int day, int dayweek, boolean bolSelected) {

        // 休み色（曜日
        TextView day_tv = (TextView) ((View) v.getParent())
                .findViewById(R.id.calday);
 
        // Styles one day cell through its parent layout: weekday colour, hospital icon for next
        // appointments (mNextlist) and visits (mNowlist), marks, holiday colour and today
        // background. When bolSelected is true and day equals the field day, the cell also becomes
        // the selection. The title then shows the date and any holiday name, the number turns bold
        // and mSeleCalone points here; in mark mode, the day's DayMemo is also toggled. Returns
        // true only in that selected case.
        day_tv.setTypeface(Typeface.DEFAULT);

        ImageView calcellimgtm = (ImageView) ((View) v.getParent())
        .findViewById(R.id.calcellimgtm);
          
        boolean boltag = false;

        // Blank cells only get the plain colour and never count as selected.
        if (hiduke == null || hiduke.equals("")) {
            day_tv.setTextColor(FuncApp.mFontNoColor);
            return boltag;
        }
            
        try {
          
            // 曜日チェック
            if (dayweek == 0) {
                // 0 is treated as Sunday and 6 as Saturday. Holidays are recoloured with the
                // Sunday colour further down.
                day_tv.setTextColor(FuncApp.mFontSunColor);    
            } else if (dayweek == 6) {
                day_tv.setTextColor(FuncApp.mFontSatColor);    
            } else {
                day_tv.setTextColor(FuncApp.mFontNoColor);    
            }


           // calcFields clears this icon's image before each paint, so the hospital background is
           // applied when no image is set. A match in either list draws it.
           if (calcellimgtm.getDrawable() == null) {
               
               // 薬処方
               if (mNextlist != null) {
                    for (Dayevent dayevent : mNextlist) {
                        if (dayevent.getNsunscreening().equals(hiduke)) {
                            calcellimgtm.setBackgroundResource(R.drawable.hospital);
                       }
                    }
                }

                // 薬処方
                if (mNowlist != null) {
                    for (Dayevent dayevent : mNowlist) {
                        if (dayevent.getHiduke().equals(hiduke)) {
                            calcellimgtm.setBackgroundResource(R.drawable.hospital);
                       }
                    }
                }
    
            }
               
            // マーク
            if (mDayMemolist != null) {

                // Only the first memo for the date is drawn.
                DayMemo dayMemo;
                for (Iterator<DayMemo> it = mDayMemolist.iterator(); it.hasNext();) {
                     dayMemo = it.next();
                    if (dayMemo.getHiduke().equals(hiduke)) {
                        setMark(v,dayMemo);
                        break;
                    }
                }
            }
           
            // 祝日
            if (mHolidayList != null) {

                Holiday holiday;
                for (Iterator<Holiday> it = mHolidayList.iterator(); it.hasNext();) {
                     holiday = it.next();
                    if (holiday.getHiduke().equals(hiduke)) {
                        day_tv.setTextColor(FuncApp.mFontSunColor);   
                    }
                }
            }
             
            // 日次をタッチしたときの
            final RelativeLayout relativeLayout = (RelativeLayout) v.getParent();            
            // Today gets a solid colour and other days get the standard cell background, which
            // also removes an earlier today highlight.
            boolean bolToday = false;
            // パターンA (当日) 
            if (mTodaYear == year && mTodaMonth == month && mTodaDay == day) {
                relativeLayout.setBackgroundColor(FuncApp.mFontTodayNowColor);
                bolToday = true;
            } else {
                // パターンB (通常) 
                relativeLayout.setBackgroundResource(R.drawable.oneback);
            }

            // calcFields passes true for every cell, so during a repaint the cell whose number
            // equals day becomes the selection. onClickText passes false to unstyle the old cell.
            if (bolSelected) {
                // 今月のみ
                if (this.day == day) {
                    // タイトル
                    RecodeDateTime.setFormat(this);
                     
                    // The title shows the date without a time, formatted by RecodeDateTime after
                    // setFormat.
                    Calendar calTmp = UtilString.toCalendar(year, month, day, mTmpcal );

                    mTxttodotitle.setText(RecodeDateTime
                            .toStaticStringNotime(calTmp.getTimeInMillis()));

                    // 休日名を書いておこう
                    String nameHoliday = Syukujitu.getSyukuName(this,hiduke);
                    if (!nameHoliday.equals("")) {
                        
                        mTxttodotitle.setText(mTxttodotitle.getText().toString() +  " " + nameHoliday);
                        
                    }
                            
                    // 選択日セット
                    day_tv.setTypeface(Typeface.DEFAULT_BOLD);

                    // 選択日セット
                    if (bolToday) {
                        day_tv.setTextColor(FuncApp.mFontTodayNowSeleColor);
                    } else {
                        day_tv.setTextColor(FuncApp.mFontTodayNowSeleColor);
                    }
                                            
                    //  選択当日
                    mSeleCalone = v;
                             
                    boltag = true;

                    // マーク
                    if (mMode) {

                        // In mark mode, selecting a day toggles its marks. For slot 1, an empty
                        // mark is set. An existing mark is cleared when it matches the current
                        // choice, compared by markid if present and otherwise by mark, and
                        // replaced if it doesn't match. Slot 2 toggles mark2id by position in the
                        // same way. Example: markid "3" with mMarkPos 3 clears the mark.
                        DayMemo dayMemo = new DayMemo();    
                        String[] args2 = { hiduke };
                    
                        // 更新 or 登録
                        List<DayMemo> memolist = mDayMemoDao.list("hiduke = ?", args2,"hiduke");

                        if (memolist.size() > 0) {

                            dayMemo = memolist.get(0);
                            if (mMarkMode == 1) {
                                if (dayMemo.getMark().equals("")) {
                                    dayMemo.setMark(String.valueOf(mMarkId));
                                dayMemo.setMarkid(String.valueOf(mMarkPos));
                                } else {
                                    if (dayMemo.getMarkid().equals("")) {
                                       if (dayMemo.getMark().equals(String.valueOf(mMarkId))) {
                                        dayMemo.setMark("");
                                           dayMemo.setMarkid("");
                                      } else {
                                        dayMemo.setMark(String.valueOf(mMarkId));
                                           dayMemo.setMarkid(String.valueOf(mMarkPos));
                                      }
                                    } else {
                                        if (dayMemo.getMarkid().equals(String.valueOf(mMarkPos))) {
                                            dayMemo.setMark("");
                                            dayMemo.setMarkid("");
                                        } else {
                                          dayMemo.setMark(String.valueOf(mMarkId));
                                          dayMemo.setMarkid(String.valueOf(mMarkPos)); 
                                        }
                                    }
                                }
                            } else {
                                if (dayMemo.getMark2id().equals("")) {
                                    dayMemo.setMark2id(String.valueOf(mMarkPos));    
                                } else {
                                    if (dayMemo.getMark2id().equals(String.valueOf(mMarkPos))) {
                                        dayMemo.setMark2id("");
                                    } else {
                                        dayMemo.setMark2id(String.valueOf(mMarkPos));    
                                    }
                                }
                            }
                                
                            // A memo with neither mark left is deleted, and null makes setMark
                            // clear both icons.
                            if (dayMemo.getMark().equals("") && dayMemo.getMark2id().equals("")) {
                                mDayMemoDao.delete(dayMemo);
                                dayMemo = null;
                            } else {
                                dayMemo = mDayMemoDao.save(dayMemo);   
                            }
                           
                        } else {

                            // When there is no memo yet, a new row is created for the active slot
                            // only.
                            dayMemo.setHiduke(hiduke);
                            if (mMarkMode == 1) {
                                dayMemo.setMark(String.valueOf(mMarkId));    
                                dayMemo.setMarkid(String.valueOf(mMarkPos));    
                            } else {
                                dayMemo.setMark2(String.valueOf(mMarkId));   
                                dayMemo.setMark2id(String.valueOf(mMarkPos)); 
                            }
                         
                            // 保存
                            dayMemo = mDayMemoDao.save(dayMemo);
                        }

                        // 日付メモリスト DB更新したのでリロード
                        String startday = UtilString.dateformat(year,month,1);
                        // Reloads the month's memos so that later repaints see the change.
                        mTmpcal.set(year, month - 1, 1);
                        int lastday = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
                        String endday = UtilString.dateformat(year, month, lastday);
                        String sql = "(hiduke >= ?" + " and hiduke <= ?)";
                        String[] args = { startday, endday };
                        mDayMemolist = mDayMemoDao.list(sql, args, "hiduke");

                        setMark(v, dayMemo);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the cell keeps whatever styling had been reached.
            Log.v("aaa",e.toString());
        }
        return boltag;
    }
    
    /**
     * Clears both mark images, then draws slot 1 from markid as a drawable name when it is set,
     * and otherwise from mark parsed as a resource id. Slot 2 is drawn from mark2id. getIdentifier
     * returns 0 for an unknown name, which leaves the image empty, and a null memo leaves both
     * images empty.
     */
    private void setMark(TextView v,DayMemo dayMemo) {
        ImageView calcellimgrt3 = (ImageView) ((View) v.getParent()).findViewById(R.id.calcellimgrt3);
        ImageView calcellimgrt2 = (ImageView) ((View) v.getParent()).findViewById(R.id.calcellimgrt2);
 
        calcellimgrt3.setImageResource(0);
        calcellimgrt2.setImageResource(0);
        
        if (dayMemo != null) {
            if (!dayMemo.getMark().equals("")) {
                if (!dayMemo.getMarkid().equals("")) {
                    calcellimgrt3.setImageResource(getResources().getIdentifier(dayMemo.getMarkid(), "drawable", getPackageName()));    
                } else {
                    calcellimgrt3.setImageResource(Integer.valueOf(dayMemo.getMark()));
                }    
            }   
            
            if (!dayMemo.getMark2id().equals("")) {
                calcellimgrt2.setImageResource(getResources().getIdentifier(dayMemo.getMark2id(), "drawable", getPackageName()));    
            }   
        }
    }

    /**     画面制御 
     *      日付セルの色・薬アイコンを設定
     */
    public void setCalenColor(TextView v, String hiduke, Todo todo, int year, int month, int day,int week,int weeknum,
                                int lastdayofmonth,int dayweek, List<Todo> todolist) {

        TagBean tagBean = new TagBean();
            
        ImageView calcellimgl = (ImageView) ((View) v.getParent()).findViewById(R.id.calcellimgl);
        if (calcellimgl != null) {
            // mBolOneDayDone picks the check icon over an empty slot.
            if (mBolOneDayDone) {
                // アイコン
                calcellimgl.setImageResource(R.drawable.checka);
            } else {
                // アイコン
                calcellimgl.setImageResource(0);
            }   
        }

        // 薬アイコン表示先
        ImageView calcellimgl2 = (ImageView) ((View) v.getParent()).findViewById(R.id.calcellimgl);
    
        ImageView calcellimgl3 = (ImageView) ((View) v.getParent()).findViewById(R.id.calcellimgl3);
        
        ImageView calcellimgrt = (ImageView) ((View) v.getParent()).findViewById(R.id.calcellimgrt);
   
        ImageView calcellimgrt3 = (ImageView) ((View) v.getParent()).findViewById(R.id.calcellimgrt3);
           
        // Layoutcolor
        calcellimgl2.setImageResource(0);
        calcellimgl3.setImageResource(0);
        calcellimgrt.setImageResource(0);
        calcellimgrt3.setImageResource(0);

       // A fresh TagBean replaces any tag from an earlier paint.
       if (v != null) {
           v.setBackgroundResource(0);
           v.setTag(tagBean);
       }
      
        if (hiduke == null) {
            v.setBackgroundColor(FuncApp.mNoColor);
        } else {
            // パターンA (通常)
              v.setBackgroundColor(FuncApp.mNoTodoColor);

              if (todo != null && todo.getRowid() == null) {      
                // アイコン
                boolean bolShowIcon = true;
                
                Map<String, String> countMap = new LinkedHashMap<String, String>();
                for (Todo todo2 : todolist) {
                    if (todo2.getIdmedicine() > 0) {  
                        bolShowIcon = true;
                        if (todo2.getMedicine().getTonpuku().equals("Y") && todo2.getRowid() == null) {                           
                            bolShowIcon = false;
                        }
                        if (bolShowIcon) {
                            if (!todo2.getMedicine().getIcon().equals("") && !todo2.getMedicine().getIcon().equals("0")) {
                                countMap.put(todo2.getMedicine().getIcon(), "Y");
                            } else {
                                countMap.put("mark", "Y");                                
                            }
                        }
                    }
                }
                // The first four distinct icons go to the four slots in order, and any further
                // icons are not shown.
                int count = 0;
                for(Map.Entry<String, String> entry : countMap.entrySet() ) {
                      switch (count) {
                              case 0:
                            calcellimgl2.setImageResource(getResources().getIdentifier(entry.getKey(), "drawable", getPackageName()));    
                            break;
                        case 1:
                            calcellimgl3.setImageResource(getResources().getIdentifier(entry.getKey(), "drawable", getPackageName()));    
                            break;
                        case 2:
                            calcellimgrt.setImageResource(getResources().getIdentifier(entry.getKey(), "drawable", getPackageName()));    
                            break;
                        case 3:
                            calcellimgrt3.setImageResource(getResources().getIdentifier(entry.getKey(), "drawable", getPackageName()));    
                            break;
                        default:
                            break;
                      }
                      count = count + 1;
                }   
            }
              
            // イベントあり
            boolean boltag = false;

            // The tag is stored on the cell with calen set to false.
            tagBean.setCalen(boltag);
            v.setTag(tagBean);    
            
           // 当日
          boltag = setToday(v, hiduke, year, month, day, dayweek, true);
        }
    }

    /**
     * 日次カレンダー日付クリック
     */
    public void onClickText(View v,boolean bolTouch) {

        // 選択の日付
        TextView tv = (TextView) v;
        // Selects a day; blank cells are ignored. The old selection is repainted with bolSelected
        // false to drop its highlight, and the tapped cell's number becomes day. selectedTask then
        // refreshes the detail text and list. Finally, setToday with true highlights the cell and,
        // in mark mode, toggles its memo.
        if (!tv.getText().toString().equals("")){
            // 現在の選択日戻し
            if (mSeleCalone != null) {
                boolean boltag = false;
                
                try {
                    // day briefly holds the old selection's number so the unstyle pass uses the
                    // right date; it is overwritten below.
                    day = Integer.parseInt(mSeleCalone.getText().toString());
                                    
                    String hiduke = UtilString.dateformat(year,month,day);
   
                    mTmpcal = UtilString.toCalendar(year,month,day,mTmpcal);

                    int dayweek = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
                    
                    boltag = setToday(mSeleCalone, hiduke, year, month, day, dayweek, false);    
                } catch (Exception e) {
                    Log.v("aaa",e.toString());
                }
            }
            
             // 取得した日付セット
            mSeleCalone = tv;

            day = Integer.parseInt(mSeleCalone.getText().toString());
            String hiduke = UtilString.dateformat(year,month,day);

            mTmpcal = UtilString.toCalendar(year,month,day,mTmpcal);
            int dayweek = 0;
            try {
                dayweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
            } catch (Exception e) {
                Log.v("aaa",e.toString());
            }
            
            boolean boltag = false;
            
            // 選択タスク処理
            selectedTask();
            
            // 選択日セット
            boltag = setToday(mSeleCalone, hiduke, year, month, day, dayweek, true);
            
            // フラグセット
            mBolcalenLong = false;
        }
    }

    /**
     * カレンダ計算処理
     */
    private void calcFields() {
        
        // Computes the grid for year and month, loads the month's data and paints every cell of
        // mViewNow. The DAOs supply memos, medicines, saved records, next appointments and visits
        // flagged sunscreening "Y" for the range from the first to the last day. Column widths,
        // row height and icon sizes come from the view size.
        if (mTodo == null) {
            mTodo = new Todo();
        }
        
        // cal.clear drops the time fields, so only the date set below counts.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);

        // 開始曜日を取得
        startDay = cal.get(Calendar.DAY_OF_WEEK);

        // 月の末日を取得
        cal.add(Calendar.MONTH, 1);
        // Going one month forward and then one day back lands on the last day; for example, 1
        // March 2024 minus a day is 29 February.
        cal.add(Calendar.DAY_OF_MONTH, -1);

        lastDate = cal.get(Calendar.DATE);

        // DAY_OF_WEEK runs from 1 for Sunday to 7, and this turns it into the grid column of the
        // 1st for the chosen start day. Example with the 1st on a Wednesday (4) and weeks starting
        // on Sunday (0): 4-1+7 = 10, and 10 mod 7 = 3, the fourth column. With weeks starting on
        // Monday (1): 4-1+6 = 9, and 9 mod 7 = 2.
        startDay = startDay - 1 + (7 - FuncApp.mStartweek_key);
        startDay = startDay % 7;
        
        // 日の補正 月の末日を超える日を整合させる
        mTmpcal = UtilString.toCalendar(year,month,day,mTmpcal);
        // If the calendar rejects the stored day for this month, day is clamped to lastDate. For
        // example, a day of 31 becomes 30 after moving to a 30-day month.
        try {
            mTmpcal.get(Calendar.DAY_OF_MONTH);
        } catch(Exception e) {
            day = lastDate;
        }
        
        // The same month-range strings serve every query below, and SQLite compares the date
        // columns against them as text.
        String startday = UtilString.dateformat(year,month,1);

        cal.set(year, month - 1, 1);
        int lastday = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        String endday = UtilString.dateformat(year, month, lastday);
     
        // 祝日リストクラスセット
        mHolidayList = mFuncApp.getHoliday(MainActivity.this,startday, endday);
       
        // 日付メモリスト
        String sql = "(hiduke >= ?"

        + " and hiduke <= ?)";

        String[] args = { startday, endday };
        // Marks for the month, read by setToday and setMark.
        mDayMemolist = mDayMemoDao.list(sql, args, "hiduke");

        // 薬リストクラス
        mMedicineList = mMedicineDao.list(null, null, "title,_id");      
        // 薬リストクラス TODOリストクラスをセット
         sql = "(hiduke >= ?"

                + " and hiduke <= ?)";

         args = new String[2];
         args[0] = startday;
         args[1] = endday;

         // Saved records for the month. getListSelecedAllTask matches scheduled medicines against
         // these.
         mTodoList = mTodoDao.list(sql, args, "hiduke,_id");      
    
        // Dayevent リストクラス
        sql = "(nsunscreening >= ?"

              + " and nsunscreening <= ?)";

        args = new String[2];
        args[0] = startday;
        args[1] = endday;

        // Appointments whose next visit date falls in the month; they are drawn as the hospital
        // icon.
        mNextlist = mDayeventDao.list(sql, args, "nsunscreening,_id");      

        // Dayevent リストクラス
        sql = "(hiduke >= ?"

              + " and hiduke <= ?)";

        sql = sql + " and sunscreening = ?";
        args = new String[3];
        args[0] = startday;
        args[1] = endday;
        args[2] = "Y";

        // Visits on dates in the month that have sunscreening "Y".
        mNowlist = mDayeventDao.list(sql, args, "hiduke,_id");      
        
        
        // 日付
        int div = 0;
        // Column width is the view width split into 7, using half the width in landscape. The
        // leftover pixels go one each to the first columns through geta. For example, 1080 pixels
        // in portrait gives 154 per column with 2 spare, so columns 0 and 1 are 155.
        int blank = 0;
        int geta[] = {0,0,0,0,0,0,0};
        int width = 0;
        int height = 0;
        
        if (getResources().getConfiguration().orientation == 
            Configuration.ORIENTATION_LANDSCAPE) {

            // 横画面
            div = mviewWidth * 1 / 2 / 7;
            
            blank = mviewWidth * 1 / 2 - (div * 7);
                
        } else {
            // 縦画面
            div =  mviewWidth / 7;
            blank = mviewWidth - (div * 7);
        }
        
        // 余り幅を先頭の列に配分
        while (blank > 0) {
            // blank is a remainder of division by 7, so it is below 7 and geta stays in range.
            geta[blank - 1] = 1;
            blank = blank-1;    
        }
           
        // フレームレイアウトを取得
        LinearLayout ads = (LinearLayout)findViewById(R.id.ads);
        

        width = div;
        
        // コンテンツTITLE
        // 各解像度を設定にあわせ幅を変える
        if (this.mviewHeight <= 720) {
            // Row height is 40% of the height left after the ad bar, divided over six rows. For
            // example, a height of 1920 with a 150-pixel ad bar gives 1770 × 0.4 / 6 = 118. Both
            // branches use the same formula.
            height = (int)((this.mviewHeight - ads.getLayoutParams().height) * 0.4 / 6);
        } else {
            height = (int)((this.mviewHeight - ads.getLayoutParams().height) * 0.4 / 6);                
        }

        TextView textView;

        LinearLayout linearlayoutweekbutton = (LinearLayout) mViewNow.findViewById(R.id.linearlayoutweekbutton);
        // The week button row is collapsed to zero size on the page being painted.
        linearlayoutweekbutton.getLayoutParams().width = 0;
        linearlayoutweekbutton.getLayoutParams().height = 0;
        
        int week = 0;
        int wk = 0;

        UtilString.toCalendar(mTodo.getHiduke(),mTmpcal);

        String hiduke;
        
        int dayWeek;
        for (int i = 0; i < mCellsId.length; i++) {
            for (int j = 0; j < mCellsId[i].length; j++) {
                mBolOneDayDone = false;
                
                // Weekday of column j, with 0 for Sunday, matching the startDay shift. With a
                // Monday start, column 0 is 1.
                dayWeek= (j + FuncApp.mStartweek_key)%7 ;

                TextView textviewcell;

                if (mViewNow == mViewcal1) {
                    textviewcell = (cells[0][i][j]);
                } else {
                    textviewcell = (cells[1][i][j]);
                }
        
                // Row 0 also paints the weekday titles above the grid.
                if (i == 0) {
                    // タイトル表示
                    textView = new TextView(this);

                    switch (j) {
                    case 0:
                        textView = (TextView) mViewNow.findViewById(R.id.caltitle01);
                        break;
                    case 1:
                        textView = (TextView) mViewNow.findViewById(R.id.caltitle02);
                        break;
                    case 2:
                        textView = (TextView) mViewNow.findViewById(R.id.caltitle03);
                        break;
                    case 3:
                        textView = (TextView) mViewNow.findViewById(R.id.caltitle04);
                        break;
                    case 4:
                        textView = (TextView) mViewNow.findViewById(R.id.caltitle05);
                        break;
                    case 5:
                        textView = (TextView) mViewNow.findViewById(R.id.caltitle06);
                        break;
                    case 6:
                        textView = (TextView) mViewNow.findViewById(R.id.caltitle07);
                        break;
                    default:
                        break;
                    }

                    // The title text is the weekday name resource, and Sunday and Saturday get
                    // their own colours.
                    textView.setText(getText(ConstApp.WEEKNANME[dayWeek]));
                   // タイトル日曜・土曜を色変え
                    if (dayWeek == 0) {
                        textView.setBackgroundColor(FuncApp.mCalendertitleSuncolor);
                        textView.setTextColor(FuncApp.mFont_WeekTitleSunColor);
                    } else if (dayWeek == 6) {
                        textView.setBackgroundColor(FuncApp.mCalendertitleSatcolor);
                        textView.setTextColor(FuncApp.mFont_WeekTitleSatColor);
                    } else {
                        textView.setBackgroundColor(FuncApp.mCalendertitlecolor);
                        textView.setTextColor(FuncApp.mFont_WeekTitleColor);
                    }         
                    textView.setWidth(width+geta[j]);
                                                 
                    // フォーマット変換
                    setTextSize(textView);
                }

                // パラメータ幅
                ((RelativeLayout) textviewcell.getParent()).getLayoutParams().width = width + geta[j];
                ((RelativeLayout) textviewcell.getParent()).getLayoutParams().height = height;
                ((RelativeLayout) textviewcell.getParent()).setBackgroundResource(R.drawable.oneback);

                // 日付
                TextView day_tv = (TextView) ((View) textviewcell.getParent()).findViewById(R.id.calday);
                // calday shows the number. calcell holds the same number as transparent text,
                // which onClickText and the prev/next search read.
                TextView day_bk = (TextView) ((View) textviewcell.getParent()).findViewById(R.id.calcell);

                setTextSize(day_tv);

                // コンテンツ
                day_bk.setTextColor(Color.parseColor("#00000000"));
                day_bk.getLayoutParams().height = height;
              
                // アイコン表示先
                ImageView calcellimgrt = (ImageView) ((View) textviewcell.getParent()).findViewById(R.id.calcellimgrt);
                ImageView calcellimgrt2 = (ImageView) ((View) textviewcell.getParent()).findViewById(R.id.calcellimgrt2);
                ImageView calcellimgrt3 = (ImageView) ((View) textviewcell.getParent()).findViewById(R.id.calcellimgrt3);
                ImageView calcellimgl = (ImageView) ((View) textviewcell.getParent()).findViewById(R.id.calcellimgl);
                ImageView calcellimgl2 = (ImageView) ((View) textviewcell.getParent()).findViewById(R.id.calcellimgl2);
                ImageView calcellimgl3 = (ImageView) ((View) textviewcell.getParent()).findViewById(R.id.calcellimgl3);
                ImageView calcellimgtm = (ImageView) ((View) textviewcell.getParent()).findViewById(R.id.calcellimgtm);
                
                // あらかじめ当日イメージを消去　
               calcellimgtm.setImageResource(0);

               // 背景をクリア
               calcellimgtm.setBackgroundResource(0);
               calcellimgrt.setBackgroundResource(0);
               calcellimgrt3.setBackgroundResource(0);
               calcellimgl.setBackgroundResource(0);
               calcellimgl3.setBackgroundResource(0);
                 
               // Corner icons take 2/5 of the row height and the small middle ones take 1/5. At a
               // height of 118, that is 47 and 23 pixels.
               calcellimgrt.getLayoutParams().height = height * 2 / 5;
               calcellimgrt2.getLayoutParams().height = height * 1 / 5;
               calcellimgrt3.getLayoutParams().height = height * 2 /5;
               calcellimgl.getLayoutParams().height = height * 2 / 5;
               calcellimgl2.getLayoutParams().height = height * 1 / 5;
               calcellimgl3.getLayoutParams().height = height * 2 / 5;
               calcellimgtm.getLayoutParams().height = height * 2 / 5;
               
               calcellimgrt.getLayoutParams().width = height * 2 / 5;
               calcellimgrt2.getLayoutParams().width = height * 1 / 5;
               calcellimgrt3.getLayoutParams().width = height * 2 /5; 
               calcellimgl.getLayoutParams().width = height * 2 / 5;
               calcellimgl2.getLayoutParams().width = height * 1 / 5;
               calcellimgl3.getLayoutParams().width = height * 2 / 5;
               calcellimgtm.getLayoutParams().width = height * 2 / 5;
               
                // 今月のみ
                int idx = mCellsId[i].length * i + j;
                // The cell index idx runs from 0 to 41 across the rows. A cell is in the month
                // when startDay <= idx < startDay + lastDate, and div is then its day number.
                // Example: with startDay 3 and lastDate 30, idx 3 to 32 show days 1 to 30.
                div = idx - this.startDay + 1;
                

                if (idx - this.startDay >= 0 && this.lastDate + this.startDay - idx > 0) {
                                        
                    hiduke = UtilString.dateformat(year,month,div);
                         
                    // 曜日・週数カウント
                    if (week == 0) {
                        // week starts at the weekday of the 1st, since cal was set to that day
                        // above, and counts from 1 to 7. wk counts weeks starting from the week of
                        // month of the 1st.
                        week = cal.get(Calendar.DAY_OF_WEEK);
                    } else {
                        week++;
                        if (week > 7) {
                            wk++;
                            week = 1;
                        }
                    }
                    if (wk == 0) {
                        wk = cal.get(Calendar.WEEK_OF_MONTH);
                    }

                    // The number goes into the visible calday, the hidden calcell text and a
                    // keyday tag.
                    day_tv.setText(String.valueOf(div));
                    
                    day_bk.setText(String.valueOf(div));
                    day_tv.setTag(R.string.keyday, String.valueOf(div));
                    
                    // 日付をセット
                    setCalenColor(textviewcell, hiduke, null, year,month,div, 0,0,0,dayWeek,null);
                    
                    // 一日のレコードリストを取得
                    List<Todo> todolist = getListSelecedAllTask(div,false,  mTodoList);

                    // The second pass, which adds icons, runs only for days that have entries.
                    if (todolist.size() > 0) {
                        setCalenColor(textviewcell, hiduke, new Todo(), year,month,div, week,wk,lastday,dayWeek,todolist);
                    }
                    
            } else {
                    // Outside the month, the cell is reset with a null date and all its texts are
                    // cleared. That makes it blank for onClickText and for the day-step search.
                    setCalenColor(textviewcell, null, null, 0,0,0, 0,0,0,0,null);
                    
                    // 日付をセット
                    textviewcell.setText("");
                    
                    day_tv.setText("");
                    day_tv.setTag(R.string.keyday, "");
                }
            }
        }
    }
    
    /**
     * Moves the displayed month and repaints. Any code other than INICAL first swaps mViewNow to
     * the idle page. Then the year or month changes, the title is set, calcFields paints the page,
     * and selectedTask refreshes the detail for the kept day.
     */
    public void setData(int prevnext) {   
      // マークモード退避
        mModeTmp = mMode;
        // Mark mode is paused during the repaint, because setToday toggles a memo whenever it
        // styles the selected cell with mMode on. Without this pause, every repaint would flip the
        // selected day's mark; the saved mode is restored at the end.
        mMode = false;     
      // 選択レコード
        selectedTask();

        // 現在カレンダーの切替
        if (prevnext != INICAL) {
          if (mViewNow == mViewcal1) {
              mViewNow = mViewcal2;
          } else {
              mViewNow = mViewcal1;
          }   
        } 
        
        // 翌年前年
        if (prevnext ==  NEXTCALNUM) {
            year++;
        }

        if (prevnext ==  PREVCALNUM) {
            year--;
        }
        
        // 翌月前月
        if (prevnext ==  NEXTCAL) {
            month++;
            // The month wraps across the year: going forward from 12 gives January of the next
            // year, and going back from 1 gives December of the previous year.
            if (month >= 13) {
                year++;
                month = 1;
            }
        }

        if (prevnext ==  PREVCAL) {
            month--;
            if (month <= 0) {
                year--;
                month = 12;
            }
        }

        // 年月表示
        final TextView mTextView = (TextView) findViewById(R.id.txtyear);
        mTmpcal = UtilString.toCalendar(year, month, 1,mTmpcal);
        
        // 日本以外は英語表記
        String yearMonth;
        // Outside Japan the header shows the English month and year, such as "March 2024". In
        // Japan it shows the month number with 月 followed by the year, such as "3月 2024".
        if (!getResources().getConfiguration().locale.getCountry().equals("JP")) {
         
            SimpleDateFormat formatter = new SimpleDateFormat ("MMMM yyyy",Locale.US);
         
            Date date = mTmpcal.getTime();
         
            yearMonth = formatter.format(date);
        
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat ("M",getResources().getConfiguration().locale);
         
            Date date = mTmpcal.getTime();
         
            yearMonth = formatter.format(date);
            yearMonth = yearMonth + "月" + " ";
        
            // 年付加
            formatter = new SimpleDateFormat ("yyyy",getResources().getConfiguration().locale);
 
            date = mTmpcal.getTime();
        
            yearMonth = yearMonth + formatter.format(date);
        }
        
        mTextView.setText(yearMonth);
        
        // 日付カラー
        mTextView.setTextColor(FuncApp.mCalendertitle_Fontcolor);
        
        // 日付サイズ
        setTextSize(mTextView);

        // カレンダー設定
        calcFields();
        
        // 選択レコード
        selectedTask();

        // マークモード復元
        mMode = mModeTmp;
    }

    /** 一日の全レコード取得 */
    private List<Todo> getListSelecedAllTask(int day,boolean bolSeleCalen,List<Todo> todoBaselist) {

        List<Todo> todolist = new ArrayList<Todo>();
        // 日付補正
        String hiduke = UtilString.dateformat(year,month,day);
   
        // If the date is invalid for the month, both this.day and the local day are set to the
        // month's last day, and the weekday data is recomputed from it.
        mTmpcal = UtilString.toCalendar(year,month,day,mTmpcal);
        int week;
        int weeknum;
        int youbi;
        try {
            week = mTmpcal.get(Calendar.DAY_OF_WEEK);
            weeknum = mTmpcal.get(Calendar.WEEK_OF_MONTH);
            youbi = day;
        } catch(Exception e) {
            // 最終日リセット
            mTmpcal.set(year, month - 1, 1);
            this.day = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH); 
            day = this.day;
            hiduke = UtilString.dateformat(year,month,day);
            mTmpcal.set(year, month - 1, this.day);
            week = mTmpcal.get(Calendar.DAY_OF_WEEK);
            weeknum = mTmpcal.get(Calendar.WEEK_OF_MONTH);
            youbi = day;
        }
        mTmpcal = UtilString.toCalendar(year,month,youbi,mTmpcal);
        // Number of days in the month, passed to chkCalen along with the weekday and week of
        // month.
        int youbim = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH); 
        // 日付補正 終了

        List<Todo> list;
        if (todoBaselist == null) {
             // DB Select
            String sql = "hiduke = ?";
            String[] args = {hiduke};

            list = mTodoDao.list(sql, args, "hiduke,_id");      
        }

        // 一日処理フラグ
        mBolOneDayDone = true;

        boolean boltag;
        // 薬の予定をレコードリストにセット
        if (mMedicineList != null) {

            for (Medicine medicine : mMedicineList) {  
                boltag = CalenUtil.chkCalen(medicine,year,month,youbi,week,weeknum,youbim);  
   
                if (boltag) { 
                     Todo todo = new Todo();

                    todo.setIdmedicine(medicine.getRowid());

                    todo.setHiduke(hiduke);

                    todo.setMedicine(medicine);
                    
                    // 同じレコードあるか
                    boolean bolnodata = true;
                    if (mTodoList != null) {
                        for (Todo todo2 : mTodoList) {  
                            if (todo2.getHiduke().equals(hiduke) && todo2.getIdmedicine().equals(medicine.getRowid())) {
                                // 薬情報をセット
                                todo2.setMedicine(medicine);
                                todolist.add(todo2);
                                bolnodata = false;    
                            }
                        }
                    }

                    if (bolnodata) {
                        todolist.add(todo);
                    }
                }
                
            }   
        }
    
          // 削除済みの薬のレコード
          if (mTodoList != null) {
              // Records of deleted medicines are kept only when they carry a check.
              for (Todo todo : mTodoList) { 
                          boolean bolmedicine = false; 
                          if (todo.getHiduke().equals(hiduke)) {
                              if (mMedicineList != null) {
                                  for (Medicine medicine : mMedicineList) { 
                                      if (todo.getIdmedicine().equals(medicine.getRowid())) {
                                          bolmedicine = true; 
                                          break;    
                                      }
                                }
                              }
                              
                              // 削除済みの薬でもチェック済みなら表示
                              if (!bolmedicine) {
                                  // Joins the four check fields; an empty result means none of
                                  // them is set.
                                  String strTmp = todo.getChecka() + todo.getCheckb() + todo.getCheckc() + todo.getCheckd();
                                  if (!strTmp.equals("")) {
                                      todolist.add(todo);
                                  }
                              }
                          }
              }    
          }    
      
          // フラグ戻し
          mBolOneDayDone = false;
          
          // 服用時間順にソート
          if (FuncApp.mCalsort_key == 1) {
              // Orders entries by the first dose slot flagged "Y", with daya before dayb, dayc and
              // dayd. Medicines with no slot flags go after the rest. Example: comparing a, which
              // has only dayb, with b, which has daya, returns 1, so b comes first.
              Collections.sort(todolist, new Comparator<Todo>() {
                  public int compare(Todo a, Todo b) {
                        if ((a.getMedicine().getDaya()+
                                a.getMedicine().getDayb()+
                                a.getMedicine().getDayc()+
                                a.getMedicine().getDayd()).equals("")) {
                            return 1;
                        } else if ((b.getMedicine().getDaya()+
                                b.getMedicine().getDayb()+
                                b.getMedicine().getDayc()+
                                b.getMedicine().getDayd()).equals("")) {
                            return -1;
                        } else {
                          if (a.getMedicine().getDaya().equals("Y")) {
                              if (b.getMedicine().getDaya().equals("Y"))  {
                                  // 同じ場合
                                  return 0;
                                } else {
                                    return -1;
                                }
                          } else if (b.getMedicine().getDaya().equals("Y")) {
                              return 1;
                          } else {
                              if (a.getMedicine().getDayb().equals("Y")) {
                                if (b.getMedicine().getDaya().equals("Y"))  {
                                    return 1;
                                } else {
                                    if (b.getMedicine().getDayc().equals("Y")||b.getMedicine().getDayd().equals("Y")) {
                                        return -1;
                                    } else {
                                        return 0;
                                    }
                                }
                              } else {
                                  if (a.getMedicine().getDayc().equals("Y")) {
                                    if (b.getMedicine().getDaya().equals("Y")||b.getMedicine().getDayb().equals("Y")) {
                                        return 1;
                                    } else {
                                        if (b.getMedicine().getDayd().equals("Y")) {
                                            return -1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                  } else {
                                    if (a.getMedicine().getDayd().equals("Y")) {
                                           if (b.getMedicine().getDaya().equals("Y")||b.getMedicine().getDayb().equals("Y")||b.getMedicine().getDayc().equals("Y")) {
                                              return 1;
                                          } else {
                                              return 0;
                                          }
                                      } else {
                                          return 0;
                                      }
                                  }
                                    
                              }
                          }
                        }
                    }
              });    
              
              // 頓服を最後にする
              List<Todo>regularList = new ArrayList<Todo>();        
              // As-needed medicines (tonpuku "Y") are moved after the regular ones, and each group
              // keeps its sorted order. This happens only when sorting is on.
              List<Todo>tonpukuList = new ArrayList<Todo>();        
              
              for (Todo todo : todolist) {
                  if (todo.getMedicine().getTonpuku().equals("Y")) {
                      tonpukuList.add(todo); 
                  } else {
                      regularList.add(todo);
                  }   
            }  
            
            regularList.addAll(tonpukuList);

            // Todolistに全部入れる
            todolist = new ArrayList<Todo>();
            todolist.addAll(regularList);
        }  

            return todolist;
    } 
  
    /** 選択日タスク処理 */
    public void selectedTask() {
        
        // Builds the selected day's detail text and list. The hospital line comes from the
        // next-appointment list with its reserved time, and a visit on the same day replaces it
        // with the visit note. The medicine text follows after a line break, and the whole HTML
        // goes through FuncApp.getFromHtml; an empty result shows the no-medicine message. The
        // adapter is then rebuilt and mTodo is repointed.
        String hiduke = UtilString.dateformat(year,month,day);

        String strTmp = "";

        List<Todo> todolist = getListSelecedAllTask(day,true, null);
       
        if (mNextlist != null) {

            Dayevent dayevent;
            for (Iterator<Dayevent> it = mNextlist.iterator(); it.hasNext();) {
                 dayevent = it.next();
                if (dayevent.getNsunscreening().equals(hiduke)) {
                    // 次回受診予定文字列
                    strTmp = "<img src=\"hospital\">" + getText(R.string.sunscreening);
                    if (!dayevent.getYoyakutime().equals("")) {
                        // The reserved time is shown in 12- or 24-hour form according to
                        // mIs24Hours.
                        strTmp = strTmp + "  " + getText(R.string.yoyakutime) + ":" + UtilString.getHour12(dayevent.getYoyakutime(),mIs24Hours);
                    }
                    break;
                }
            }    
        }

        if (mNowlist != null) {

            Dayevent dayevent;
            for (Iterator<Dayevent> it = mNowlist.iterator(); it.hasNext();) {
                 dayevent = it.next();
                if (dayevent.getHiduke().equals(hiduke)) {
                    // 受診文字列
                    strTmp = "<img src=\"hospital\">" + getText(R.string.sunscreening);

                    if (!dayevent.getContent2().equals("")) {
                        // The visit note goes through replaceHtmlToString before it is joined into
                        // the HTML.
                        strTmp = strTmp + "<br>" + UtilString.replaceHtmlToString(dayevent.getContent2());
                    }
                    break;
                }
            }    
        }
        
        // 受診情報があれば改行
        if (!strTmp.equals("")) {
            // Separates the hospital line from the medicine text.
            strTmp = strTmp + "<br>";
        }

        // 薬の文字列を追加
        strTmp = strTmp + FuncApp.getMedicineString(this, todolist, hiduke);

        try {
            if (!strTmp.equals("")) {
                // フォーマットを変換
                mTextviewMemo.setText(FuncApp.getFromHtml(this,strTmp));
            } else {
                // 薬なし表示
                mTextviewMemo.setText(R.string.notmedicine);
            }
        } catch (Exception e) {
            Log.e( "DEBUGTAG", "Exception", e );
        }
        
        // 配列リスト作成
        mAdapter = new MainListAdapter(this, R.layout.mainlist_row, todolist);
    
        // 一番上を選択
        if (mTodo != null) {
            if (mTodo != null) {
                if (mTodo.getRowid() != null) {
                    // 同じIDのレコードを選択
                    for (int j = 0; j < mAdapter.getCount(); j++) {
                        if (mTodo.getRowid().equals(mAdapter.getItem(j).getRowid())){
                            mTodo = mAdapter.getItem(j);  
                            break;
                        }
                    }
                } else {
                    if (mAdapter.getCount() > 0) {
                        mTodo = mAdapter.getItem(0);  
                    } else {
                        mTodo = new Todo();
                    }
                }
            }  else {
                if (mAdapter.getCount() > 0) {
                    mTodo = mAdapter.getItem(0);  
                } else {
                    mTodo = new Todo();
                }
           }         
        } else {
            if (mAdapter.getCount() > 0) {
                mTodo = mAdapter.getItem(0);  
            } else {
                mTodo = new Todo();
            }
        }
    } 

    /**
     * Handles returns from child screens. Request codes 0 and 1 with RESULT_OK reload the record
     * named by KEY_ROWID, remember it under calenid_key and repaint. PREFERENCE_ID reloads the
     * settings and repaints the grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // This runs before onResume, so clearing the flag prevents a password prompt after a child
        // screen that was started for a result.
        mIsHomeBtn = false;
        
        if (requestCode == SOUND_ID) {
            setData(INICAL);
        } 
        
        if (requestCode == PASSWORD_ID) {
            setData(INICAL);
        } 

        // IDを渡されていなかった場合は処理を終了
        if (requestCode == 1 && resultCode == RESULT_OK || 
                requestCode == 0 && resultCode == RESULT_OK) {
            // The result must carry KEY_ROWID as a numeric string, because Long.valueOf throws on
            // null or non-numeric text.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                long rowid = Long.valueOf(bundle.getString("KEY_ROWID"));

                // 編集対象IDでデータを抽出
                mTodo = mTodoDao.load(rowid);
                
                if (mTodo != null) {
                    // 更新・登録したレコードを優先する。
                    Editor editor = sharedPreferences.edit();

                    // 設定内容をsharedPreferencesファイルに書き込み
                    editor.putLong("calenid_key", mTodo.getRowid());
                    // commit writes the preference synchronously.
                    editor.commit();    
                }

                setData(INICAL);
            }
        }
        
        if (requestCode == PREFERENCE_ID) {
        	
            // 設定画面
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // On return from settings, the preferences are reread from file, the standby setting
            // is reapplied and calcFields repaints the current page. The alarm-sound screen also
            // returns here, since it uses the same request code.
            mScreen = sharedPreferences.getString("screen_key", "2");

            // 設定取得
            FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);

            // スタンバイ設定
            UtilEtc.doStandby(this,FuncApp.mStandbyoff_key);
           
            // 月を更新する
            calcFields();
        }
    }

    
    /** マークボタンテキスト設定 */
    private void setMarkButtonText() {
        
        // A leading ● shows which slot is active.
        if (mMarkMode == 1) {
            mButtonMark.setText("●" + getText(R.string.mark));    
            mButtonMark2.setText("" + getText(R.string.mark2));    
        } else {
            mButtonMark.setText("" + getText(R.string.mark));    
            mButtonMark2.setText("●" + getText(R.string.mark2));    
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Six items are added, and ids 5 and 7 open import/export and recovery.
        super.onCreateOptionsMenu(menu);

        menu.add(0, SETTING_ID, 0, R.string.setting).setIcon(
                R.drawable.setting);

        menu.add(0, PREFERENCE_ID, 0, R.string.calendarmail).setIcon(
                android.R.drawable.ic_menu_send);

        menu.add(0, PASSWORD_ID, 0, R.string.password).setIcon(
                R.drawable.key);

        menu.add(0, SOUND_ID, 0, R.string.alarm).setIcon(
                R.drawable.alarm);

        menu.add(0, 5, 0, R.string.cmnimpexp).setIcon(
                R.drawable.backup);

        menu.add(0, 7, 0, R.string.recovery).setIcon(
                R.drawable.recovery);
        
        return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        // Dispatches menu items, and every path ends by returning true.
        super.onMenuItemSelected(featureId, item);

        switch (item.getItemId()) {
        case SETTING_ID:
            startActivityForResult(new Intent(this, PreferenceAppActivity.class), PREFERENCE_ID);
            break;

        // Shares a screenshot: the root view's drawing cache becomes a bitmap, the cache is turned
        // off, and the bitmap is saved and sent.
        case PREFERENCE_ID:
         
            // 画面共有
            View rootView = findViewById(R.id.rootview);

            // 表示しているViewのキャッシュを使う
            rootView.setDrawingCacheEnabled(true);

            // スクリーンショット取得
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false); 

            // Viewの参照をとく
            rootView = null;

            if (bitmap != null) {
                outputPicture(bitmap);
            }

            break;

        case PASSWORD_ID:
            // 暗証番号変更
            passwordSettingClick();
            break;
        // The alarm sound is chosen on another screen, whose return goes through the PREFERENCE_ID
        // branch.
        case SOUND_ID:
            // アラーム音選択
            startActivityForResult(new Intent(this, SelectSoundActivity.class), PREFERENCE_ID);
            return true;

        case 5:
            // Each time the dialog opens, server backup (index 2) is preselected, matching the row
            // shown as checked.
            selectitem = LIST_CLOUD;
            AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);

            alertdialog.setTitle(R.string.cmnimpexp);

            alertdialog.setSingleChoiceItems(R.array.impexp_entries,
                    LIST_CLOUD, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            selectitem = which;

                        }
                    });
        
            alertdialog.setPositiveButton("OK",
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            switch (selectitem) {
                            // Index 0 imports after a confirmation. FileReqTask is kept in mTask
                            // so that onPause can cancel it.
                            case 0:
                                // 確認   
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                                alertDialog.setTitle(R.string.imp);
                                alertDialog.setMessage(APPDIR + getText(R.string.importmsg));

                                alertDialog.setPositiveButton("OK", new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    // Task インポート
                                    mTask = new FileReqTask(MainActivity.this);
                                    mTask.execute();
                                    }
                                });

                                alertDialog.create().show();
                                 break;
                            // Index 1 exports: FileWriteReqTask writes the data and
                            // FileSdToOutTask copies the app folder out.
                            case 1:
                                AlertDialog.Builder bd = new AlertDialog.Builder(MainActivity.this);
                                bd.setTitle(R.string.exp);
                                bd.setMessage(APPDIR + getText(R.string.exportmsg));

                                bd.setPositiveButton("OK", new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    // Task エクスポート
                                    mTaskw = new FileWriteReqTask(MainActivity.this);
                                    mTaskw.execute();

                                    // SD copy
                                    FileSdToOutTask sdTask = new FileSdToOutTask(MainActivity.this,APPNAME);
                                    sdTask.execute();
                                        
                                    }
                                });

                                bd.create().show();
                                break;

                                // Index 2 sends a backup to the server through UtilNetCmn.
                                case LIST_CLOUD:
                                    // サーバにバックアップ
                                    UtilNetCmn.netbackupCmn(MainActivity.this,"MEDICINE2CALEN.db",ZIPDIR, APPDIR, APPNAME, "info.androidx.medicine2calenf");

                                    break;
                            }
                        }
                    });

                alertdialog.setNegativeButton("Cancel",
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                 }
                        });

                alertdialog.create().show();
                break;

                case 6:
                // SD copy
                copytoSdcard();
                return true;
                case 7:
                // リカバリーファイル
                recoverSdcard(); 
                return true;
                case 8:
                // サーバにバックアップ
                UtilNetCmn.netbackupCmn(MainActivity.this,"MEDICINE2CALEN.db",ZIPDIR, APPDIR, APPNAME, "info.androidx.medicine2calenf");
                return true;
                // Menu item 10 enters mark mode: the saved mark id and position are loaded from
                // FuncApp, and the mark bar is inflated into marklayout. From then on, selecting a
                // day toggles its mark until the bar is closed.
                case 10:
                // マーク入力
                LinearLayout markLayout = (LinearLayout) findViewById(R.id.marklayout);
            
                mMode = true;
            
                mMarkId = FuncApp.mMarkId;
                mMarkPos = FuncApp.mMarkPos;
                mMarkMode = 1;
            
                LayoutInflater inflater = LayoutInflater.from(this);
                LinearLayout markInclude = (LinearLayout)inflater.inflate(R.layout.daymark, null);

                mMarkSample = (ImageView) markInclude.findViewById(R.id.marksample);
                mMarkSample.setImageResource(getResources().getIdentifier(mMarkId, "drawable", getPackageName()));

                mButtonMark = (Button) markInclude.findViewById(R.id.BtnMark);
                mButtonMark.setOnClickListener(markClickListener);
                mButtonMark2 = (Button) markInclude.findViewById(R.id.BtnMark2);
                mButtonMark2.setOnClickListener(markClickListener);
                setMarkButtonText();

                Button mButtoncancel = (Button) markInclude.findViewById(R.id.BtnMarkClose);
                mButtoncancel.setOnClickListener(removeMarkClickListener);

                markLayout.addView(markInclude); 
                break;
                default:
                break;
            }

            return true;
    }

    /**
     * 画像処理
     * 
     * @param bitmap
     */
    private void outputPicture( Bitmap bitmap ){
        
        /** 保存先ディレクトリの定義を行う */
        try {
            // スクリーンショットの保存先フォルダを作成
            File fDir = new File( APPDIR ) ;
            // Creates the folder if it is missing; mkdirs simply returns false when it already
            // exists.
            fDir.mkdirs() ;
            
            File file = new File(SCREENFILE);
            if (file.exists()) {
               // The old screenshot is removed so that the append-mode stream below starts from an
               // empty file.
               file.delete();    
            }
    
            // ファイル・ストリームの生成
            FileOutputStream fos = new FileOutputStream( SCREENFILE, true);
            // Writes a JPEG at quality 50. On an IOException nothing is sent.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        
        execMail();
    }
    
    private void execMail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");

        Uri uri = null;

        // Nougat以降はFileProviderパターン
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(getFilesDir() + "/work");
            if (!file.exists()) {
                file.mkdirs();
            }

            UtilFileCmn.copyFile(SCREENFILE, file + "/screen.jpg");

            uri = FileProvider.getUriForFile(this,
                    "info.androidx.medicine2calenf.fileprovider", new File(file + "/screen.jpg"));

        } else {
            uri = Uri.parse("file://" + SCREENFILE);
        }
        intent.putExtra( Intent.EXTRA_STREAM, uri );

        // NEW_TASK starts the receiving app in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    
    // コピー用ダイアログ
    private void copytoSdcard() {
        // Two levels of confirmation: the first dialog picks the direction, where positive copies
        // out and negative copies in. A second dialog asks for OK before the task runs.
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
            alertDialog2.setTitle(R.string.sdcopy);

            alertDialog2.setMessage(R.string.sdcopysummary);

            alertDialog2.setPositiveButton(R.string.sdcopytoout, new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                // 確認   
                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(MainActivity.this);
                alertDialog2.setTitle(R.string.sdcopy);

                alertDialog2.setMessage(R.string.sdcopytoout);

                alertDialog2.setPositiveButton("OK", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // SD copy
                        FileSdToOutTask sdTask = new FileSdToOutTask(MainActivity.this,APPNAME);
                        sdTask.execute();
                    }
                 });
                    alertDialog2.create().show();
                }
            });

            alertDialog2.setNegativeButton(R.string.sdcopyfromout, new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                // 確認   
                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(MainActivity.this);
                alertDialog2.setTitle(R.string.sdcopy);
                alertDialog2.setMessage(R.string.sdcopyfromout);

                alertDialog2.setPositiveButton("OK", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // SD copy
                        FileSdFromOutTask sdTask = new FileSdFromOutTask(MainActivity.this,APPNAME);
                        sdTask.execute();
                    }
                });
                alertDialog2.create().show();
                }
            });
        
        alertDialog2.setCancelable(true);
        alertDialog2.create().show();   
    }
    
    //　リカバリーファイル用ダイアログ
    private void recoverSdcard() {
        
        // Builds the recovery dialog with the first option checked. Its OK handler reads
        // mRadioRecover, so this field must be set here first.
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.dialogrecover);
        mDialog.setTitle(getText(R.string.recovery));

        mRadioRecover = (RadioGroup) mDialog.findViewById(R.id.radioRecover);

        mRadioRecover.check(R.id.radioRecover1);
        
        Button  mBtnOk = (Button) mDialog.findViewById(R.id.BtnOk);
        Button  mBtnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
  
        mBtnOk.setOnClickListener(okRecoverDialogClickListener);
        mBtnCancel.setOnClickListener(cancelDialogClickListener);

        mDialog.show();
    }  
   
    /**
     * DialogMark callback. For NUM_MARK, the chosen drawable name updates the sample image and
     * becomes the mark used in mark mode, and its position is looked up again. mMarkSample must
     * exist, which means mark mode was opened.
     */
    public void execMark(String id,int kubun) {
        // 0-> マーク選択
        if (kubun == NUM_MARK) {
            mMarkSample.setImageResource(getResources().getIdentifier(id, "drawable", getPackageName()));    
            mMarkId = id;
            mMarkPos = FuncApp.getImagePos(mMarkId);
        }
    }

    // パスワード入力
    private void passwordInputClick() {
    	
        // Asks for the password only when one is set and either the user is not logged in during
        // this process or just came back from Home. Preferences are reloaded first so that a
        // changed password applies. The answer arrives in execCalc with NUM_PASSINPUT, and
        // cancelling goes to backCalc, which closes the activity.
        if ((!bolLogin || mIsHomeBtn) && !FuncApp.mPassword.equals("")) {
            // バイブレータ処理
            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
        
            // ファイルから直接読み込み
            FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);

            // 暗証番号入力ダイアログ    NUM_PASSINPUT = 7;
            DialogCalc mDialogCalc = new DialogCalc(MainActivity.this,"",NUM_PASSINPUT, false,getText(R.string.password).toString());
            mDialogCalc.setEmpty(true);
            mDialogCalc.show();
        }
    }

    // パスワード設定
    private void passwordSettingClick() {
        
        // バイブレータ処理
        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

        // ファイルから直接読み込み
        FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);

        // mDialog is shared with the recovery dialog, so cancelDialogClickListener dismisses
        // whichever one was opened last.
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.passset);
        
        mDialog.setTitle(getText(R.string.passwordsettingtitle));

    	TableRow mTableTitle;
    	mTableTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
    	
    	mTableTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
    	
        mBtnPass = (Button) mDialog.findViewById(R.id.BtnPass);

        mBtnPass.setOnClickListener(numberClickListener);

        mBtnRepass = (Button) mDialog.findViewById(R.id.BtnRepass);

        mBtnRepass.setOnClickListener(numberClickListener);

        // Button
         if (FuncApp.mPassword.equals("")) {
                // With no password set, both fields start empty.
                mBtnPass.setTag("");
                mBtnRepass.setTag("");
                
                mBtnPass.setText("");
                mBtnRepass.setText("");
            } else {
                // With a password set, both tags hold it and the text shows ***, so pressing OK
                // without changes keeps it.
                mBtnPass.setTag(FuncApp.mPassword);
                mBtnRepass.setTag(FuncApp.mPassword);
                
                mBtnPass.setText("***");
                mBtnRepass.setText("***");            
            }

        Button  mBtnOk = (Button) mDialog.findViewById(R.id.BtnOk);
        Button  mBtnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
  
        mBtnOk.setOnClickListener(okPassSettingDialogClickListener);
        mBtnCancel.setOnClickListener(cancelDialogClickListener);

        mDialog.show();

    }
 
    /**
     * Receives DialogCalc results. NUM_PASS and NUM_REPASS put the value in the matching button's
     * tag and show it as text. NUM_PASSINPUT logs in on a match and closes the activity on a
     * mismatch.
     */
    @Override
    public void execCalc(String key, String suji, int kubun) {
        // 暗証番号入力
        if (kubun == NUM_PASS) {
            if (key.equals("")) {
                key = "";
            }

            mBtnPass.setTag(key);
            
            if (key.equals("")) {
                mBtnPass.setText("");
            } else {
                mBtnPass.setText(key);
            }
        }
        
        if (kubun == NUM_REPASS) {
            if (key.equals("")) {
                key = "";
            }

            mBtnRepass.setTag(key);

            if (key.equals("")) {
                mBtnRepass.setText("");
            } else {
                mBtnRepass.setText(key);
            }
        }
        
        if (kubun == NUM_PASSINPUT) {
            // 認証
            if (FuncApp.mPassword.equals(key)) {
                // bolLogin is static, so the login lasts until the back key clears it or the
                // process ends.
                bolLogin = true;
            } else {
                finish();
            }
        }
    }

    /**
     * Toggles the wide mode that hides the calendar. Going wide runs the shrink animation, sets
     * the flipper GONE when it ends, and rotates the arrow to zzarrow2. Leaving wide grows the
     * flipper back and sets zzarrow1. The flipper is made visible before both animations so that
     * the shrink can be seen.
     */
    private void updownFoot() {
    	
        if(mBolWide){
        	    mBolWide = false;
   	        mFlipper.setVisibility(View.VISIBLE);
	        // アニメーション設定
	        Animation anime = AnimationUtils.loadAnimation(this, R.anim.move_scale_max);

	        // アニメーションのリスナー設定
	        anime.setAnimationListener(new AnimationListener() {
	            public void onAnimationEnd(Animation animation) {

	        }
	        public void onAnimationRepeat(Animation animation) {
	        }
	        public void onAnimationStart(Animation animation) {
	        }
	        });

        // アニメーション開始
        mFlipper.startAnimation(anime);
        
        Animation anime2 = AnimationUtils.loadAnimation(this, R.anim.move_rotate_left);
        
        // アニメーションのリスナー設定
        anime2.setAnimationListener(new AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            	mBtnUpdown.setImageResource(R.drawable.zzarrow1);
        }
        public void onAnimationRepeat(Animation animation) {
        }
        public void onAnimationStart(Animation animation) {
        }
        });

	        // アニメーション開始
	        mBtnUpdown.startAnimation(anime2);
	       
        } else {
    	    mBolWide = true;
        	mFlipper.setVisibility(View.VISIBLE);
	        // アニメーション設定
	        Animation anime = AnimationUtils.loadAnimation(this, R.anim.move_scale_min);

	        // アニメーションのリスナー設定
	        anime.setAnimationListener(new AnimationListener() {
	            public void onAnimationEnd(Animation animation) {
	        		mFlipper.setVisibility(View.GONE);
	        }
	        public void onAnimationRepeat(Animation animation) {
	        }
	        public void onAnimationStart(Animation animation) {
	        }
	        });

        // アニメーション開始
        mFlipper.startAnimation(anime);
        
        Animation anime2 = AnimationUtils.loadAnimation(this, R.anim.move_rotate_right);

        // アニメーションのリスナー設定
        anime2.setAnimationListener(new AnimationListener() {
            public void onAnimationEnd(Animation animation) {
        
                mBtnUpdown.setImageResource(R.drawable.zzarrow2);
        }
        public void onAnimationRepeat(Animation animation) {
        }
        public void onAnimationStart(Animation animation) {
        }
        });

	        // アニメーション開始
	       mBtnUpdown.startAnimation(anime2);
       }
   
    }
    
    /** 戻りclick */
    @Override
    public void backCalc(int kubun) {
        // 暗証番号入力のキャンセル
        if (kubun == NUM_PASSINPUT) {
            // Cancelling the startup password closes the screen, and other kinds are ignored.
            finish();
        }
    }

    // 戻るキー処理
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key press in wide mode only restores the calendar and is consumed. Otherwise the
        // login is dropped so the next start asks again, the ad end state is handled, and the
        // default handling finishes the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mBolWide) {
                // ワイド表示を戻す
                updownFoot();
                return true;
            } else {
                // ログイン解除
                bolLogin = false;
            }

            // 広告をセット 終了の処理
            AdsViewCmn.getEndViewsetAdsStatus(this, getText(R.string.FREE).toString(), new FuncApp(),FuncApp.mIsOpenEnd);     
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Backs up the database each time the screen stops.
     */
    @Override
    public void onStop() {

        // データベースバックアップ
        savebackup();
        
        super.onStop();        
    }
    
   // データベースバックアップ
    private void savebackup() {
        // Skipped after a failed open in onCreate. The database is opened read-only as a check and
        // closed, then copied to the backup file, and the platform backup service is told the data
        // changed. Any failure shows a toast pointing to recovery.
        if (!mIsErr) {
            try {
                DatabaseOpenHelper dbhelper = new DatabaseOpenHelper(MainActivity.this);    
                // openして戻り値がきちんと取れるかチェック
                SQLiteDatabase db = dbhelper.getReadableDatabase();
                db.close();
                dbhelper.close();
                db = null;
                   
                // バックアップファイル作成
                UtilCipher.backupBeforFile(MainActivity.this);
                
                requestBackup();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "DATABASE Problem... Menu > recover ",Toast.LENGTH_LONG).show();
            }  
        }
    }
    
    /**
     * dataChanged only schedules a backup pass, and the platform decides when it runs.
     */
    public void requestBackup() {
        BackupManager mBackupManager = new BackupManager(this);
        
        /** バックアップ対象の変更を通知 */
        mBackupManager.dataChanged();
    }
        
    @Override
    public void onDestroy() {
        // On destroy, the alarm is rescheduled, the database is backed up, and the ad and view
        // references are released. Errors during the cleanup are ignored.
        setAlarm();
        
        // データベースコピー処理
        savebackup();

        // メモリリーク対策
        try {
            AdsViewCmn.execFinish(this);
                
            UtilEtc.cleanupView(findViewById(R.id.rootview));
        } catch (Exception e) {
        }
    
        super.onDestroy();
        
        editPreference();
     
        // スタンバイ処理
        UtilEtc.doStandby(this,false);
    }
    
    /**
     * Empty; called from onCreate, onPause and onDestroy.
     */
    public void editPreference(){
    }
}
