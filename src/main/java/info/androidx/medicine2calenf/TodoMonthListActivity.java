package info.androidx.medicine2calenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.medicine2calenf.db.Dayevent;
import info.androidx.medicine2calenf.db.DayeventDao;
import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.db.MedicineDao;
import info.androidx.medicine2calenf.db.Todo;
import info.androidx.medicine2calenf.db.TodoDao;
import info.androidx.medicine2calenf.util.UtilEtc;
import info.androidx.medicine2calenf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

//Todo_月間リスト
public class TodoMonthListActivity extends Activity {
	/**
	 * Intent extra key for a date string; its first seven characters become the year-month prefix
	 * used in the LIKE queries.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	private TodoDao  mTodoDao;
	private Todo mTodo;
	private DayeventDao mDayeventDao;
	private MedicineDao mMedicineDao;
	/**
	 * Current appointments in the shown month: Dayevent rows matched on hiduke with sunscreening
	 * "Y".
	 */
	private List<Dayevent> mNowlist;
	/**
	 * Next-visit events whose nsunscreening date falls in the shown month.
	 */
	private List<Dayevent> mNextlist;
	private List<Medicine> mMedicineList;
	private static Display mDisplay;
	private Dialog mDialog;
	private EditText mEditTextTag;
	/**
	 * outList rebuilds only while this is 0, and onCreate sets it to 0, so setList runs on every
	 * resume.
	 */
	private int mListNum=0;
	private int mSeleHusen=0;
	private ExpandableListView mExapandlistView;
    private ExpandableListAdapter mExpAdapter;
	private ImageView m_btn_open_close;
	private TextView mTextEmpty;
	/**
	 * Full date that the prev/next buttons move by a month; mNengetu is its seven-character
	 * prefix.
	 */
	private String mHiduke;
	private String mNengetu;
	/**
	 * Search text; the empty string means filter by month instead of by content.
	 */
	private String mSeekWord;
	
	private ImageView m_btn_prev_day;
	private ImageView m_btn_next_day;
	/**
	 * Whether all groups should be expanded; setOpenclose reapplies it after every rebuild because
	 * a new adapter resets expansion.
	 */
	private boolean mIsOpen=false;
	/**
	 * Scratch calendar reused by both navigation listeners.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	//URLの指定
	private ImageView mImageApp;
	private ImageView mImageHelp;
	/**
	 * Passed to UtilString.getHour12 when formatting reservation times.
	 */
	private boolean mIs24Hours=true;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Window features must be requested before setContentView, so this order is fixed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.todomonthlist);
		mDisplay = getWindowManager().getDefaultDisplay();
		// SharedPreferences
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		//環境設定の読み込み
		FuncApp.getSharedPreferences(sharedPreferences,this);
		mListNum=0;
		mTodoDao = new TodoDao(this);
		mMedicineDao = new MedicineDao(this);
		
		mDayeventDao = new DayeventDao(this);
		mSeekWord = "";
		LinearLayout ll_main=(LinearLayout)findViewById(R.id.main);
		// FuncApp.mBuyMainBackColor is read only after the preferences above have been loaded into
		// FuncApp.
		ll_main.setBackgroundColor(FuncApp.mBuyMainBackColor);
		m_btn_open_close=(ImageView)findViewById(R.id.BtnFit);
		m_btn_open_close.setOnClickListener(opencloseClickListener);
		m_btn_prev_day=(ImageView)findViewById(R.id.BtnPrevDay);
		m_btn_prev_day.setOnClickListener(prevClickListener);
		m_btn_next_day=(ImageView)findViewById(R.id.BtnNextDay);
		m_btn_next_day.setOnClickListener(nextClickListener);
		
		mTextEmpty=(TextView)findViewById(R.id.TextviewEmpty);
		mExapandlistView= (ExpandableListView) findViewById(R.id.ExpandableListView);
		// The empty view appears when the adapter has no groups; setList sets its text to the
		// month plus an "empty" message.
		mExapandlistView.setEmptyView(findViewById(R.id.TextviewEmpty));

		//画像
		mImageApp = (ImageView)findViewById(R.id.imageApp);
		mImageHelp = (ImageView)findViewById(R.id.imageHelp);
		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);

		mHiduke="";
		//カレンダーから、月を取り出す。
	    Bundle myBundle = this.getIntent().getExtras();
	    // Guards against both a missing extras bundle and a missing key; in either case mHiduke
	    // stays "" and mNengetu stays null.
	    if ((myBundle == null ? null : myBundle.get(KEY_HIDUKE)) != null){
		    mHiduke = myBundle.getString(KEY_HIDUKE);
		    // substring(0,7) requires the date string to have at least seven characters.
		    mNengetu = mHiduke.substring(0,7);
	    }
		mMedicineList = mMedicineDao.list(null, null, "title,_id");
	}
	//画面表示時にリストを更新する
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding on every resume picks up edits made in MedicineTodoActivity, which is opened
		// from a child click.
		outList();
	}
	//リストを表示する
	public void outList(){
		if (mListNum==0) setList();
	}
	//リストを表示する
	public void setList(){
		// Fresh lists on each call, so the previous adapter's data is left untouched.
		groupData = new ArrayList<String>();
		childData = new ArrayList<ArrayList<Todo>>();
		mTextEmpty.setText(mNengetu + " " + this.getText(R.string.empty).toString());

		// 年月の引用符をエスケープする
		String nengetu = (mNengetu == null) ? null : mNengetu.replace("'", "''");
		//次回予定の取り込み
		String strWhere="nsunscreening like '" + nengetu + "%'";
		mNextlist =mDayeventDao.list(strWhere,null,"nsunscreening,_id");
		//予約情報の取り込み
		strWhere="hiduke like '" + nengetu + "%'";
		strWhere=strWhere + " and sunscreening = ?";
		mNowlist =mDayeventDao.list(strWhere,new String[]{"Y"},"hiduke,_id");
		
		// 検索語の引用符をエスケープする
		String seekWord = mSeekWord.replace("'", "''");
		List<Todo> searchlist ; 
		// By default groups are the month's dates; with a search word the month filter is replaced
		// entirely, so matches can come from any month.
		String mSearchwhere = "hiduke like '" + nengetu + "%'";
		if( ! mSeekWord.equals("")){
			mSearchwhere = "content like '%" + seekWord + "%'";
		}
		
		List<Todo> list = mTodoDao.listHidukeGroup(mSearchwhere);
		//薬データの集計
		for (int i=0;i<list.size();i++){
			groupData.add(list.get(i).getHiduke());
			strWhere="hiduke = ?";
			if( ! mSeekWord.equals("")){
				strWhere = "hiduke = ? AND content like '%" + seekWord + "%'";
			}
			String[] whereArgs = { list.get(i).getHiduke() };
			searchlist=mTodoDao.list(strWhere, whereArgs, "title");
			ArrayList<Todo> child = new ArrayList<Todo>();
			//薬情報を紐付ける
			for(Todo wTodo : searchlist){
				for (Medicine wMed : mMedicineList) {
					if (wTodo.getIdmedicine().equals(wMed.getRowid())) {
						wTodo.setMedicine(wMed);
						break;
					}
				}
			}
			//ソート設定が1の場合は、ソートする
			Todo todo_date = new Todo();
			String wHiduke =list.get(i).getHiduke();
			if( FuncApp.mCalsort_key == 1){
				//服用時間帯(朝・昼・夕・寝)の順に並べる
				Collections.sort(searchlist, new Comparator<Todo>(){
					public int compare(Todo lhs, Todo rhs){
						//薬が削除されている場合も後ろに回す
						if (lhs.getMedicine() == null) return rhs.getMedicine() == null ? 0 : 1;
						if (rhs.getMedicine() == null) return -1;
						//時間帯の指定がない場合は後ろに回す
						String avLeft = lhs.getMedicine().getDaya() + lhs.getMedicine().getDayb() + lhs.getMedicine().getDayc() + lhs.getMedicine().getDayd();
						String avRight = rhs.getMedicine().getDaya() + rhs.getMedicine().getDayb() + rhs.getMedicine().getDayc() + rhs.getMedicine().getDayd();
						// The four flags concatenate to "" only when all four are empty, so a
						// medicine with no slot sorts after those with one.
						if( avLeft.equals("")) return avRight.equals("") ? 0 : 1;
				        if( avRight.equals("")) return -1;
						
				        //朝があった場合
				        if(lhs.getMedicine().getDaya().equals("Y")){
				        	if(rhs.getMedicine().getDaya().equals("Y")){
				        		return 0;
				        	}else{
				        		return -1;
				        	}
					    }else{
					        //rightに朝があり、leftには朝がない場合では、常にrightが大きい
					        if(rhs.getMedicine().getDaya().equals("Y")){
					        	return 1;
					        }else{
					        	//昼があった場合					            
					        	if(lhs.getMedicine().getDayb().equals("Y")){
					        		if(rhs.getMedicine().getDaya().equals("Y")){
					        			return 1;
					        		}else{
					        			if(rhs.getMedicine().getDayc().equals("Y") ||
					        			   rhs.getMedicine().getDayd().equals("Y")){
					        				return -1;
					        			}else{
					        				return 0;
					        			}
					        		}
					        	}else{
					        		//夕があった場合					            
					        		if(lhs.getMedicine().getDayc().equals("Y")){
					        			if(rhs.getMedicine().getDaya().equals("Y")){
					        				return 1;
					        			}else{
					        				if(rhs.getMedicine().getDayb().equals("Y")){
					        					return 1;
					        				}else{
					        					if(rhs.getMedicine().getDayd().equals("Y")){
					        						return -1;
					        					}else{
					        						return 0;
					        					}
					        				}
					        			}
					        		}else{
					        			//寝があった場合					        				
					        			if(lhs.getMedicine().getDayd().equals("Y")){
					        				if(rhs.getMedicine().getDaya().equals("Y")||
					        				   rhs.getMedicine().getDayb().equals("Y")||
					        				   rhs.getMedicine().getDayc().equals("Y")){
					        					return 1;
					        				}
					        			}
					        		}
					        	}
					        }
					      }
					      return 0;
				}
			});
			}
			String dayHtml;
			// The summary is built from searchlist after the optional sort, so the sort must run
			// first for the order to show.
			String wContent = FuncApp.getMedicineString(this, searchlist, wHiduke);
			dayHtml="";
			// The first next-visit event on this date produces a hospital line, plus the
			// reservation time when one is set.
			if (mNextlist!= null){
				Iterator<Dayevent>it = mNextlist.iterator();
				while (it.hasNext()){
					Dayevent wDayevent=it.next();
					if (wDayevent.getNsunscreening().equals(wHiduke)){
						dayHtml = "<img src=\"hospital\">" + this.getText(R.string.sunscreening).toString();
						if (!wDayevent.getYoyakutime().equals("")){
							dayHtml += "  " + getText(R.string.yoyakutime).toString() + ":" 
					    	   + UtilString.getHour12(wDayevent.getYoyakutime(), mIs24Hours);
						}
						break;
					}
				}
			}
			// Runs after the next-visit loop and overwrites dayHtml on a match, so a current
			// appointment on the same date takes precedence over a next-visit entry.
			if (mNowlist!= null){
				Iterator<Dayevent >it = mNowlist.iterator();
				while (it.hasNext()){
					Dayevent wDayevent =it.next();
					//現在の予定
					if (wDayevent.getHiduke().equals(wHiduke)){
					    dayHtml = "<img src=\"hospital\">" + this.getText(R.string.sunscreening).toString();
					    if (!wDayevent.getContent2().equals("")){
					    	// The appointment note goes through UtilString.replaceHtmlToString
					    	// before being appended to the HTML text.
					    	dayHtml += "<br>" + UtilString.replaceHtmlToString(wDayevent.getContent2());
					    }
						break;
					}
				}	
			}
	    	//前に付け足す(次の予定の用)
			if (!dayHtml.equals("")) dayHtml += "<br>";
			dayHtml += wContent;
			todo_date.setContent(dayHtml);
	      child.add(todo_date);
	      childData.add(child);            
		}
		//挿入
		mExpAdapter = new TodoMonthListAdapter(this, groupData, childData);
		mExapandlistView.setAdapter(mExpAdapter);
		mExapandlistView.setGroupIndicator(getResources().getDrawable(R.drawable.zzexpandlist));
		mExapandlistView.setOnChildClickListener(childClickListener);

		setOpenclose();
	}

//  グループ要素
    private ArrayList<String> groupData;
    // 子要素
    private ArrayList<ArrayList<Todo>> childData;
    private static final String KEY1 = "GROUP";
    private static final String KEY2 = "CHILD";
    //クリック項目が分かる
	public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener(){
		public boolean onChildClick (ExpandableListView parent, View view, int groupPosition, int childPosition, long id){
			UtilEtc.exeVibrator(TodoMonthListActivity.this,FuncApp.mIsVibrate);
			String hiduke_str =(String) mExpAdapter.getGroup(groupPosition);
			
			//本体から飛べる
			Intent intent = new Intent(TodoMonthListActivity.this, MedicineTodoActivity.class);
			intent.putExtra(KEY_HIDUKE, hiduke_str );
			startActivityForResult(intent, 5);
            return false;
        }
	};
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 0 is the case handled in onMenuItemSelected.
		menu.add(0, 0, 0, R.string.todosearch).setIcon(android.R.drawable.ic_menu_search);
		return true;
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		case 0:
			// A new dialog is built on each selection; mDialog and mEditTextTag are replaced so
			// the listeners act on the latest one.
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);
			TableRow tr=(TableRow) mDialog.findViewById(R.id.TableRowTitle);
			tr.setBackgroundColor(FuncApp.mBuyMainBackColor);
			mEditTextTag=(EditText)mDialog.findViewById(R.id.EditTextTag);
			Button btnRegist =(Button)mDialog.findViewById(R.id.BtnRegist);
			btnRegist.setText(R.string.todosearch);
			Button btnCancel =(Button)mDialog.findViewById(R.id.BtnCancel);
			btnRegist.setOnClickListener(this.seekDialogClickListener);
			btnCancel.setOnClickListener(this.cancelDialogClickListener);
			mDialog.show();
			break;
		}
		return true;
	}
	// ---------- Dialog操作 ----------
	private View.OnClickListener seekDialogClickListener = new View.OnClickListener(){
		public void onClick(View v){
			//文字列の取り込み
			mSeekWord = mEditTextTag.getText().toString();
			setList();
			mDialog.dismiss();
	    }
    };   
    private View.OnClickListener cancelDialogClickListener = new View.OnClickListener(){
    	 public void onClick(View v) {
    		 mDialog.dismiss();
    	 }
     };  
     private View.OnClickListener nextClickListener = new View.OnClickListener(){
    	 public void onClick(View v) {
 		    UtilEtc.exeVibrator(TodoMonthListActivity.this,FuncApp.mIsVibrate);
            // Parses the current date and adds a month. Calendar.add clamps the day, so day 31
            // moved into a 30-day month becomes 30, and mHiduke keeps that clamped day for later
            // moves.
            mTmpcal= UtilString.toCalendar(mHiduke, mTmpcal);
    		mTmpcal.add( Calendar.MONTH , 1);
    		
    		year = mTmpcal.get(Calendar.YEAR);
    		// Calendar.MONTH is zero-based, hence the +1 before formatting.
    		month = mTmpcal.get(Calendar.MONTH) + 1;
    		day = mTmpcal.get(Calendar.DAY_OF_MONTH);
    		mHiduke=UtilString.dateformat(year, month, day);
    		mNengetu = mHiduke.substring(0,7);
    		
    		//リストの再表示
    		setList();
    	 }
    };     
    private View.OnClickListener prevClickListener = new View.OnClickListener(){
  	    public void onClick(View v) {
 		   UtilEtc.exeVibrator(TodoMonthListActivity.this,FuncApp.mIsVibrate);
           // Mirror of the next-month listener, subtracting one month with the same day clamping.
           mTmpcal= UtilString.toCalendar(mHiduke, mTmpcal);
   	       mTmpcal.add( Calendar.MONTH , -1);
   	      
   	       year = mTmpcal.get(Calendar.YEAR);
   	       month = mTmpcal.get(Calendar.MONTH) + 1;
   	       day = mTmpcal.get(Calendar.DAY_OF_MONTH);
   	       mHiduke=UtilString.dateformat(year, month, day);
   	       mNengetu = mHiduke.substring(0,7);

   	       //リストの再表示
   	       setList();
   	    }
    };     
    /**
     * Scratch date parts written by the navigation listeners before they format mHiduke.
     */
    private int day;
    private int month;
    private int year;
    private View.OnClickListener opencloseClickListener = new View.OnClickListener(){
	   public void onClick(View v) {
		   UtilEtc.exeVibrator(TodoMonthListActivity.this,FuncApp.mIsVibrate);
		   // Flips the state first, then setOpenclose applies it to every group.
		   mIsOpen = !mIsOpen;
		   setOpenclose();
 	   }
    }; 
    
    /**
     * The icon shows the opposite action to the current state, and the loops touch only groups not
     * already in the target state. This needs mExpAdapter, so it is valid only after setList.
     */
    private void setOpenclose(){
	   if (mIsOpen==true){
	    	m_btn_open_close.setImageResource(R.drawable.zzshrink);
	    	for( int p = 0; p < mExpAdapter.getGroupCount(); p ++ ){
	    		if (mExapandlistView.isGroupExpanded(p) == false){
	    			mExapandlistView.expandGroup(p);
	    		}
	    	} 
	   }else{
	    	m_btn_open_close.setImageResource(R.drawable.zzexpand);
	    	for( int p = 0; p < mExpAdapter.getGroupCount(); p ++ ){
	    		if (mExapandlistView.isGroupExpanded(p) == true){
	    			mExapandlistView.collapseGroup(p);
	    		}
	    	} 
	   }
   }
    
    //アプリURLをクリックした場合
 	private View.OnClickListener imageAppClickListener = new View.OnClickListener(){
 		public void onClick(View v) {
		    UtilEtc.exeVibrator(TodoMonthListActivity.this,FuncApp.mIsVibrate);
		    // Opens the URL held in the appurl string resource with an ACTION_VIEW intent.
		    Uri uri = Uri.parse(getText(R.string.appurl).toString());
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    startActivity(intent);
		}
 	}; 
 	//ヘルプURLをクリックした場合
 	private View.OnClickListener imageHelpClickListener = new View.OnClickListener(){
 		public void onClick(View v) {
		    UtilEtc.exeVibrator(TodoMonthListActivity.this,FuncApp.mIsVibrate);
		    // Opens the URL held in the helpurl string resource with an ACTION_VIEW intent.
		    Uri uri = Uri.parse(getText(R.string.helpurl).toString());
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    startActivity(intent);
		}
 	}; 
 	// SharedPreferences
	private SharedPreferences sharedPreferences;
}
