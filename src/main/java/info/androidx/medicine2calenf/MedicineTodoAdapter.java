package info.androidx.medicine2calenf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.db.MedicineDao;
import info.androidx.medicine2calenf.db.Todo;
import info.androidx.medicine2calenf.db.TodoDao;
import info.androidx.medicine2calenf.util.UtilEtc;
import info.androidx.medicine2calenf.util.UtilString;

import java.util.Calendar;
import java.util.List;

//表示用：リスト行
public class MedicineTodoAdapter extends ArrayAdapter<Todo>  {
	private Context mcontext;
	/**
	 * Screen width in pixels, read once in the constructor and used as the width of the memo and
	 * time dialogs.
	 */
	private int mviewWidth;
	public  static final int ACTIVITY_EDIT = 0;
	public final static String KEY_ROWID = "KEY_ROWID";
	public final static String KEY_CATEGORI = "KEY_CATEGORI";


	private MedicineDao mMedicineDao;
	private TodoDao mTodoDao;
	/**
	 * The list the adapter both shows and edits in place. getCount and getItem read it directly,
	 * so inserts and removals by the handlers change what is shown as soon as notifyDataSetChanged
	 * runs.
	 */
	private List<Todo> items;
	/**
	 * Overwritten on every getView call, so it only holds the row being bound at that moment; the
	 * click handlers look their row up again with items.get(position) instead of reading this
	 * field.
	 */
	private Todo item;
	private LayoutInflater inflater;
	private ImageView imageviewEdit;
	private SharedPreferences sharedPreferences;
	private String mMode,mNowdate;
	/**
	 * Whether the time picker opens in 24-hour mode; read from preference "time24_key", which
	 * defaults to true when unset.
	 */
	private boolean mIs24Hours;
	private Calendar mTmpcal = Calendar.getInstance();


    /**
     * The context must be an Activity, because the constructor casts it to read the display width;
     * any other Context throws ClassCastException here.
     */
    public MedicineTodoAdapter(Context context, int textViewResourceId,List<Todo> objects) {
        super(context, textViewResourceId, objects);
		this.mcontext = context;
		// The width is taken once, so a later rotation does not change the dialog width set from
		// it.
		mviewWidth = ((Activity)mcontext).getWindowManager().getDefaultDisplay().getWidth();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		mMedicineDao = new MedicineDao(mcontext);
		mTodoDao = new TodoDao(mcontext);
		// Keeps the caller's list reference; every later add, remove and setter call acts on that
		// same list object.
		items = objects;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      // A recycled row view is reused as is, which is why every visibility and image is reset
      // further down before the row is filled.
      if (view == null) {
        view = inflater.inflate(R.layout.medicinetodo_row, null);
      }
	   //リスト用一件
	   item = items.get(position);

		// A null entry returns the view without rebinding or attaching any listener.
		if (item != null){
			LinearLayout layoutLinearCheck = (LinearLayout)view.findViewById(R.id.LinearCheck);
			TextView textviewTitle = (TextView)view.findViewById(R.id.TextviewTitle);
			TextView textviewContent = (TextView)view.findViewById(R.id.TextviewContent);
			CheckBox checkboxCheck = (CheckBox)view.findViewById(R.id.CheckBoxCheck);

			RelativeLayout layoutTitle = (RelativeLayout)view.findViewById(R.id.LinearTitle);
			Button allDoneBtn = (Button)view.findViewById(R.id.CheckAll);

			ImageView imageIcon = (ImageView)view.findViewById(R.id.imgIcon);
			ImageView imageCheck = (ImageView)view.findViewById(R.id.imgCheck);
			TextView textviewMemo = (TextView)view.findViewById(R.id.TextMemo);
			Button btnJikan = (Button)view.findViewById(R.id.BtnJikan);
			Button btnAdd = (Button)view.findViewById(R.id.BtnAdd);
			Button btnMemo = (Button)view.findViewById(R.id.BtnDel);
			//------------------------------------
			layoutTitle.setVisibility(View.GONE);
			// Starts from a fully hidden state so a recycled view does not keep buttons, icons or
			// memo text from the row it showed before.
			btnJikan.setVisibility(View.GONE);
			btnAdd.setVisibility(View.GONE);
			btnMemo.setVisibility(View.GONE );
			imageIcon.setVisibility(View.GONE);
			imageIcon.setBackgroundDrawable(null);
			imageCheck.setVisibility(View.GONE);
			imageCheck.setBackgroundDrawable(null);
			allDoneBtn.setVisibility(View.VISIBLE);
			textviewMemo.setVisibility(View.GONE);


			// A negative idmedicine marks a slot header: only its title and the all-done button
			// are shown, and the medicine-row listeners below are not attached.
			if ( item.getIdmedicine() < 0) {
			//--------------------------------
			//時間帯==========================
			textviewTitle.setVisibility(View.VISIBLE);
			layoutTitle.setVisibility(View.VISIBLE);
			textviewTitle.setText(item.getTitle());
			layoutLinearCheck.setVisibility(View.GONE);

			if ( item.getTonpuku().equals("Y") ){
				allDoneBtn.setVisibility(View.GONE);
			}
			//================================
			} else {
			// Becomes non-null only when the row's Medicine is as-needed (tonpuku "Y"), which
			// selects the as-needed layout below.
			Medicine tonpuku = null;
			//--------------------------------
			Todo mTodo = items.get(position);
			//アイコン
			if ( mTodo.getMedicine() != null){
				 // The icon string is a drawable resource name resolved at run time with
				 // getIdentifier; an empty name keeps the icon hidden.
				 if ( ! mTodo.getMedicine().getIcon().equals("")){
					imageIcon.setVisibility(View.VISIBLE);

					imageIcon.setBackgroundResource(
						mcontext.getResources().getIdentifier(
							mTodo.getMedicine().getIcon(),"drawable", mcontext.getPackageName()
						)
					);
				 }
				 //頓用のみの処理
				 if ( mTodo.getMedicine().getTonpuku().equals("Y")) {
					tonpuku = mTodo.getMedicine();
				 }
			}
			// ここまで==================


			if ( tonpuku != null){
				//単服==========================
				checkboxCheck.setVisibility(View.GONE);

				//先にチェック
				if ( mTodo.getRowid() == null) {
					// An as-needed row without a rowid has no stored dose yet and shows only the
					// add button.
					btnJikan.setVisibility(View.GONE);
					imageCheck.setVisibility(View.GONE);
					btnAdd.setVisibility(View.VISIBLE);
				} else {
					btnJikan.setVisibility(View.VISIBLE);
					btnJikan.setText(mTodo.getJikana());
					// Within this branch the medicine is as-needed, so the second case applies and
					// the status image stays hidden; the time button and memo button are shown.
					if ( ! mTodo.getMedicine().getTonpuku().equals("Y")) {
						imageCheck.setVisibility(View.VISIBLE);
					} else {
						imageCheck.setVisibility(View.GONE);
					}
					btnMemo.setVisibility(View.VISIBLE);
					btnAdd.setVisibility(View.GONE);

					// The memo line is shown only when slot a's comment is non-empty.
					if (mTodo.getCommenta().equals("")){
						textviewMemo.setVisibility(View.GONE);
					} else {
						textviewMemo.setVisibility(View.VISIBLE);
						textviewMemo.setText(mTodo.getCommenta());

					}
				}
				//================================
			} else {
				//--------------------------------

				boolean isCheckTime = false;
				// Holds the time to show on the time button; filled from whichever flagged slot
				// has a status.
				String tmpTime = "";

				// Slots are checked a, b, c, d in turn, so when several are flagged the last one
				// with a status decides the image and the time. Status "1", "2" and "3" pick the
				// maru, sankaku and batu images; any other value, such as "", leaves isCheckTime
				// false.
				if ( item.getExchecka().equals("Y") ){
					//a-----------------
					if ( item.getChecka().equals("1")){
						imageCheck.setImageResource(R.drawable.maru_on);
						isCheckTime = true;
						tmpTime = item.getJikana();
					}
					if ( item.getChecka().equals("2")){
						imageCheck.setImageResource(R.drawable.sankaku_on);
						isCheckTime = true;
						tmpTime = item.getJikana();

					}
					if ( item.getChecka().equals("3")){
						imageCheck.setImageResource(R.drawable.batu_on);
						isCheckTime = true;
						tmpTime = item.getJikana();
					}
					// The memo shows the comment of the flagged slot; a later flagged slot with a
					// non-empty comment replaces an earlier one.
					if ( ! item.getCommenta().equals("")){
						textviewMemo.setVisibility(View.VISIBLE);
						textviewMemo.setText(item.getCommenta());
					}
					//----------------------
				}
				if ( item.getExcheckb().equals("Y") ){
					//b-----------------
					if ( item.getCheckb().equals("1")){
						imageCheck.setImageResource(R.drawable.maru_on);
						isCheckTime = true;
						tmpTime = item.getJikanb();
					}
					if ( item.getCheckb().equals("2")){
						imageCheck.setImageResource(R.drawable.sankaku_on);
						isCheckTime = true;
						tmpTime = item.getJikanb();
					}
					if ( item.getCheckb().equals("3")){
						imageCheck.setImageResource(R.drawable.batu_on);
						isCheckTime = true;
						tmpTime = item.getJikanb();
					}
					if ( ! item.getCommentb().equals("")){
						textviewMemo.setVisibility(View.VISIBLE);
						textviewMemo.setText(item.getCommentb());
					}
					//-----------------
				}
				if ( item.getExcheckc().equals("Y") ){
					//c-----------------
					if ( item.getCheckc().equals("1")){
						imageCheck.setImageResource(R.drawable.maru_on);
						isCheckTime = true;
						tmpTime = item.getJikanc();
					}
					if ( item.getCheckc().equals("2")){
						imageCheck.setImageResource(R.drawable.sankaku_on);
						isCheckTime = true;
						tmpTime = item.getJikanc();
					}
					if ( item.getCheckc().equals("3")){
						imageCheck.setImageResource(R.drawable.batu_on);
						isCheckTime = true;
						tmpTime = item.getJikanc();
					}
					if ( ! item.getCommentc().equals("")){
						textviewMemo.setVisibility(View.VISIBLE);
						textviewMemo.setText(item.getCommentc());
					}
					//-----------------
				}
				if ( item.getExcheckd().equals("Y") ){
					//d-----------------
					if ( item.getCheckd().equals("1")){
						imageCheck.setImageResource(R.drawable.maru_on);
						isCheckTime = true;
						tmpTime = item.getJikand();
					}
					if ( item.getCheckd().equals("2")){
						imageCheck.setImageResource(R.drawable.sankaku_on);
						isCheckTime = true;
						tmpTime = item.getJikand();
					}
					if ( item.getCheckd().equals("3")){
						imageCheck.setImageResource(R.drawable.batu_on);
						isCheckTime = true;
						tmpTime = item.getJikand();
					}
					if ( ! item.getCommentd().equals("")){
						textviewMemo.setVisibility(View.VISIBLE);
						textviewMemo.setText(item.getCommentd());
					}
					//-----------------
				}

				// Every medicine row that is not as-needed gets the memo button.
				btnMemo.setVisibility(View.VISIBLE);

				// Example: exchecka "Y", checka "2", jikana "08:30" gives the sankaku image and a
				// time button reading "08:30"; a flagged slot with status "" shows the plain
				// checkbox instead.
				if ( isCheckTime ){
					checkboxCheck.setVisibility(View.GONE);
					btnJikan.setVisibility(View.VISIBLE);
					imageCheck.setVisibility(View.VISIBLE);
					btnJikan.setText(tmpTime);

				}
				else {
					checkboxCheck.setVisibility(View.VISIBLE);
					btnJikan.setVisibility(View.GONE);
					imageCheck.setVisibility(View.GONE);
				}
				//--------------------------------
			}
			//================================
			textviewTitle.setVisibility(View.GONE);
			// Medicine rows show their title in the content text, not the header title view.
			layoutLinearCheck.setVisibility(View.VISIBLE);
			textviewContent.setText(item.getTitle());
			// Cleared for the recycled view; the checkbox is only visible when no flagged slot has
			// a status, so unchecked is its shown state.
			checkboxCheck.setChecked(false);

			//チェックボックス判断
			if ( item.getIdmedicine() < 0) {
				if ( item.getExchecka().equals("Y") && ! item.getChecka().equals("")){
					checkboxCheck.setChecked(true);
				}
				if ( item.getExcheckb().equals("Y") && item.getCheckb().equals("")){
					checkboxCheck.setChecked(true);
				}
				if ( item.getExcheckc().equals("Y") && ! item.getCheckc().equals("")){
					checkboxCheck.setChecked(true);
				}
				if ( item.getExcheckd().equals("Y") && ! item.getCheckd().equals("")){
					checkboxCheck.setChecked(true);
				}
			}//曜日


			//リスト上のメモ編集
			btnMemo.setOnClickListener(new View.OnClickListener() {
				// Opens a dialog to edit the row's memo; its delete button is hidden, so OK and
				// cancel are the visible choices.
				@Override
				public void onClick(View v) {
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
					final Dialog dialog = new Dialog(mcontext);

					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialogedit);

					//ダイアログの横幅をセット
					WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
					// The dialog is made as wide as the screen, using the width taken in the
					// constructor.
					lp.width = mviewWidth;
					dialog.getWindow().setAttributes(lp);

					//タイトルをセット
					dialog.setTitle(mcontext.getText(R.string.title));

					TextView txtTitle = (TextView)dialog.findViewById(R.id.TextviewContent);
					Button btnYes = (Button)dialog.findViewById(R.id.BtnAdd);
					Button btnNo = (Button)dialog.findViewById(R.id.BtnCancel);
					Button btnDel = (Button)dialog.findViewById(R.id.BtnDelete);
					btnDel.setVisibility(View.GONE);

					ImageView imageIcon = (ImageView)dialog.findViewById(R.id.imgIcon);
					imageIcon.setVisibility(View.GONE);

					final EditText editMemo = (EditText)dialog.findViewById(R.id.EditMemo);

					// The row is read again when the dialog opens, not from the field item, so it
					// reflects the list at click time.
					Todo selTodo = items.get(position);

					//曜日の確認
					String txtYobi = "";

					// The label takes the first flagged slot in order a, b, c, d.
					if (selTodo.getExchecka().equals("Y") ){
						txtYobi = mcontext.getText(R.string.daya).toString();
					} else if (selTodo.getExcheckb().equals("Y") ){
						txtYobi = mcontext.getText(R.string.dayb).toString();
					} else if (selTodo.getExcheckc().equals("Y") ){
						txtYobi = mcontext.getText(R.string.dayc).toString();
					} else if (selTodo.getExcheckd().equals("Y") ){
						txtYobi = mcontext.getText(R.string.dayd).toString();
					}

					//アイコン
					if ( selTodo.getMedicine() != null){
						if ( ! selTodo.getMedicine().getIcon().equals("")){
							imageIcon.setVisibility(View.VISIBLE);

							imageIcon.setBackgroundResource(
									mcontext.getResources().getIdentifier(
											selTodo.getMedicine().getIcon(),"drawable", mcontext.getPackageName()
									)
							);
						}
					}


					// Example: slot label plus a space plus the title, such as the day-a text
					// followed by the medicine name.
					txtTitle.setText(txtYobi +" "+selTodo.getTitle());

					//メモ
					String tmpMemo = "";
					//曜日の確認
					if (selTodo.getExchecka().equals("Y") ){
						// The prefilled memo comes from the last flagged slot, since each later
						// match overwrites tmpMemo.
						tmpMemo = selTodo.getCommenta();
					}
					if (selTodo.getExcheckb().equals("Y") ){
						tmpMemo = selTodo.getCommentb();
					}
					if (selTodo.getExcheckc().equals("Y") ){
						tmpMemo = selTodo.getCommentc();
					}
					if (selTodo.getExcheckd().equals("Y") ){
						tmpMemo = selTodo.getCommentd();
					}
					// The existing comment of that slot is put in the box so OK saves an edit of
					// it, not a fresh text.
					editMemo.setText(tmpMemo);

					//ＯＫボタンイベント
					btnYes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);

							// setTodoMemo handles as-needed and scheduled rows alike and replaces
							// the list entry at position with the saved record.
							Todo selTodo = items.get(position);

							//単服もまとめている
							setTodoMemo(selTodo,editMemo.getText().toString(),position,selTodo.getMedicine());

							dialog.dismiss();
						}
					});

					//Noボタンイベント
					btnNo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);

							dialog.dismiss();
						}
					});

					// Deleting clears a scheduled row's flagged slots through setTodo but removes
					// an as-needed row entirely.
					btnDel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AlertDialog.Builder alert = new AlertDialog.Builder(mcontext);
							alert.setTitle(R.string.app_name);
							alert.setMessage(R.string.deleteMsg);
							alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int whichButton) {
									//削除処理
									Todo selTodo = items.get(position);

									//単服か確認
									Medicine tonpuku = null;
									if ( selTodo.getMedicine() != null){
										//単服イベント
										if ( selTodo.getMedicine().getTonpuku().equals("Y")) {
											tonpuku = selTodo.getMedicine();
										}
									}

									//----------------------
									if ( tonpuku == null && ! selTodo.getTonpuku().equals("Y") ) {
										// isChecked false makes setTodo blank the status, time and
										// comment of each flagged slot and save, keeping the row
										// in the list.
										setTodo(selTodo,null,position,"",selTodo.getMedicine(),false);
									} else {
										//単服
										mTodoDao.delete(selTodo);

										items.remove(position);
										notifyDataSetChanged();
									}
									//----------------------
									dialog.dismiss();
								}
							});
							alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							});
							AlertDialog alertv = alert.create();
							alertv.show();
						}
					});
					//ダイアログを表示
					dialog.show();

					}
			});


		//リスト上の時刻変更
		btnJikan.setOnClickListener(new View.OnClickListener() {
			// Opens a time picker for a row that already has a status, preset to that slot's
			// stored time.
			@Override
			public void onClick(View v) {
				UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
				// The current time is the fallback when the row has no usable stored time.
				Calendar cal= Calendar.getInstance();
				int hourofday = cal.get(Calendar.HOUR_OF_DAY);
				int minute = cal.get(Calendar.MINUTE);

				Todo selTodo = items.get(position);

				//単服か確認
				Medicine tonpuku = null;
				if ( selTodo.getMedicine() != null){
					//単服イベント
					if ( selTodo.getMedicine().getTonpuku().equals("Y")) {
						tonpuku = selTodo.getMedicine();
					}
				}

				//時間の再設定
				String rettime = "";
				//単服もまとめている
				if ( tonpuku != null){
					// As-needed rows keep their time in slot a.
					rettime = selTodo.getJikana();
				} else {

					// For scheduled rows the last flagged slot's time wins.
					if ( selTodo.getExchecka().equals("Y") ){
						rettime = selTodo.getJikana();
					}
					if ( selTodo.getExcheckb().equals("Y") ){
						rettime = selTodo.getJikanb();
					}
					if ( selTodo.getExcheckc().equals("Y") ){
						rettime = selTodo.getJikanc();
					}
					if ( selTodo.getExcheckd().equals("Y") ){
						rettime = selTodo.getJikand();
					}
				}

				// Stored times are "HH:mm"; a value that does not split into exactly two parts
				// leaves the current time in place, and non-numeric parts would throw
				// NumberFormatException.
				if ( ! rettime.equals("")) {
					String readyTime[] = rettime.split(":");
					if (readyTime.length == 2) {
						hourofday = Integer.valueOf(readyTime[0]);
						minute = Integer.valueOf(readyTime[1]);
					}
				}
				//------------------------------
				final Dialog dialog = new Dialog(mcontext);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialogtimer);

				//ダイアログの横幅をセット
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.width = mviewWidth;
				dialog.getWindow().setAttributes(lp);

				//タイトルをセット
				dialog.setTitle(mcontext.getText(R.string.title));

				final TimePicker timePicker = (TimePicker)dialog.findViewById(R.id.TimePicker01);
				Button btnYes = (Button)dialog.findViewById(R.id.BtnSave);
				Button btnNo = (Button)dialog.findViewById(R.id.BtnCancel);
				final Button btnDel = (Button)dialog.findViewById(R.id.BtnDelete);

				/////////
				// タイムピッカーセット
				//
				timePicker.setIs24HourView(mIs24Hours);
				// The picker is preset before the dialog is shown, so the user starts from the
				// stored or current time.
				timePicker.setCurrentHour(hourofday);
				timePicker.setCurrentMinute(minute);

				//ＯＫイベント
				btnYes.setOnClickListener(new View.OnClickListener() {
					// Saves the picked time into the row's flagged slot or slots and redraws the
					// list.
					@Override
					public void onClick(View v) {
						UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
						timePicker.requestFocus();

						// 時間帯
						String tmptime = UtilString.pad(timePicker.getCurrentHour()) +
								":" + UtilString.pad(timePicker.getCurrentMinute());

						// The jikan field keeps "HH:mm"; only the button text follows the 24-hour
						// setting.
						String showTime = UtilString.getHour12(tmptime,mIs24Hours);

						//時刻更新
						Button btn = (Button) v;
						btn.setText(showTime);
						//------------------------
						//単服か確認
						Todo selTodo = items.get(position);
						// The row is fetched again when OK is pressed, so it reflects any list
						// change made while the dialog was open.
						Medicine tonpuku = null;
						if ( selTodo.getMedicine() != null){
							//単服イベント
							if ( selTodo.getMedicine().getTonpuku().equals("Y")) {
								tonpuku = selTodo.getMedicine();
							}
						}
						//単服もまとめている
						if ( tonpuku != null){
							// As-needed rows just take the new time in slot a; they already carry
							// their rowid.
							items.get(position).setJikana(tmptime);
						} else {
							//再設定
							Todo newTodo = getSavedTodo(selTodo);
							// A scheduled row is first refreshed from the stored record for the
							// same hiduke and idmedicine, so the save below carries that record's
							// rowid and keeps the stored values of the other slots.
							items.get(position).setRowid(newTodo.getRowid());
							items.get(position).setMedicine(selTodo.getMedicine());;
							items.get(position).setChecka(newTodo.getChecka());
							items.get(position).setJikana(newTodo.getJikana());
							items.get(position).setCommenta(newTodo.getCommenta());

							items.get(position).setCheckb(newTodo.getCheckb());
							items.get(position).setJikanb(newTodo.getJikanb());
							items.get(position).setCommentb(newTodo.getCommentb());

							items.get(position).setCheckc(newTodo.getCheckc());
							items.get(position).setJikanc(newTodo.getJikanc());
							items.get(position).setCommentc(newTodo.getCommentc());

							items.get(position).setCheckd(newTodo.getCheckd());
							items.get(position).setJikand(newTodo.getJikand());
							items.get(position).setCommentd(newTodo.getCommentd());

							// Only the flagged slots take the new time; for example with exchecka
							// "Y" and a pick of 7:05, jikana becomes "07:05" and slots b to d keep
							// their stored times.
							if ( selTodo.getExchecka().equals("Y") ){
								items.get(position).setJikana(tmptime);
							}
							if ( selTodo.getExcheckb().equals("Y") ){
								items.get(position).setJikanb(tmptime);
							}
							if ( selTodo.getExcheckc().equals("Y") ){
								items.get(position).setJikanc(tmptime);
							}
							if ( selTodo.getExcheckd().equals("Y") ){
								items.get(position).setJikand(tmptime);
							}

						}
						// The save result is not used; the list entry already holds the updated
						// fields shown after notifyDataSetChanged.
						mTodoDao.save(items.get(position));
						notifyDataSetChanged();
						//------------------------
						dialog.dismiss();
					}
				});

				//リスト上の削除
				btnDel.setOnClickListener(new View.OnClickListener() {
					// Same delete logic as the memo dialog's delete, reached from the time dialog
					// and confirmed by an alert first.
					@Override
					public void onClick(View v) {
						UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);

						AlertDialog.Builder alert = new AlertDialog.Builder(mcontext);
						alert.setTitle(R.string.app_name);
						alert.setMessage(R.string.deleteMsg);
						alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int whichButton) {
							//削除処理
								//------------------------
								//単服か確認
								Medicine tonpuku = null;
								Todo selTodo = items.get(position);

								if ( selTodo.getMedicine() != null){
									//単服イベント
									if ( selTodo.getMedicine().getTonpuku().equals("Y")) {
										tonpuku = selTodo.getMedicine();
									}
								}

								//----------------------
								if ( tonpuku == null && ! selTodo.getTonpuku().equals("Y") ) {
									// Scheduled rows stay in the list with the flagged slots
									// blanked; the else branch removes as-needed rows from storage
									// and the list.
									setTodo(selTodo,null,position,"",selTodo.getMedicine(),false);
								} else {
									//単服
									mTodoDao.delete(items.get(position));

									items.remove(position);
									notifyDataSetChanged();
								}
								//----------------------
								dialog.dismiss();
								//------------------------------------------------------

							}
						});
						alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						});
						AlertDialog alertv = alert.create();
						alertv.show();
					}
				});




				//Noボタンイベント
				btnNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
						dialog.dismiss();
					}
				});

				//ダイアログを表示
				dialog.show();

				}//クリック終わり
			});

			// Records a new dose of an as-needed medicine stamped with the current time; on other
			// rows the click does nothing.
			btnAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
					//単服のみ
					Todo selTodo = items.get(position);
					Medicine tonpuku = null;
					if ( selTodo.getMedicine() != null){
						if ( selTodo.getMedicine().getTonpuku().equals("Y")) {
							tonpuku = selTodo.getMedicine();
						}
					}

					//-------------
					if ( tonpuku != null){
						// The dose time is the current time as zero-padded "HH:mm".
						Calendar cal= Calendar.getInstance();
						int hourofday = cal.get(Calendar.HOUR_OF_DAY);
						int minute = cal.get(Calendar.MINUTE);

						String showtime = UtilString.pad(hourofday)+":"+UtilString.pad(minute);

						// Slot a is the one used for as-needed doses; the tapped row's own fields
						// are set before saving.
						selTodo.setChecka("Y");
						selTodo.setJikana(showtime);

						// The record returned by save is the one placed in the list, given the
						// same Medicine so its icon and layout are shown.
						Todo tmpTodo = mTodoDao.save(selTodo);

						tmpTodo.setMedicine(tonpuku);

						// The saved dose is inserted at the tapped position, pushing the tapped
						// row down by one; a null rowid from save means nothing is inserted.
						if (tmpTodo.getRowid() != null) {
							items.add(position, tmpTodo);
							notifyDataSetChanged();
						}
					}
					//-------------
				}
			});
			}//idmedicine


			//皆確認
			allDoneBtn.setOnClickListener(new View.OnClickListener() {
				// Sets or clears today's status for a whole slot at once; the actions only change
				// data when the tapped row is a header.
				@Override
				public void onClick(View v) {
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);

					Todo selTodo = items.get(position);
					String txtYobi = "";

					// The alert names the first flagged slot of the tapped row, in order a, b, c,
					// d.
					if (selTodo.getExchecka().equals("Y") ){
						txtYobi = mcontext.getText(R.string.daya).toString();
					} else if (selTodo.getExcheckb().equals("Y") ){
						txtYobi = mcontext.getText(R.string.dayb).toString();
					} else if (selTodo.getExcheckc().equals("Y") ){
						txtYobi = mcontext.getText(R.string.dayc).toString();
					} else if (selTodo.getExcheckd().equals("Y") ){
						txtYobi = mcontext.getText(R.string.dayd).toString();
					}

					AlertDialog.Builder alert = new AlertDialog.Builder(mcontext);
					alert.setTitle(R.string.app_name);
					alert.setMessage(mcontext.getText(R.string.alldonebtn) + " " + txtYobi);
					// ON marks every matching medicine row status "1" with the current time; OFF
					// blanks status and time; Cancel does nothing.
					alert.setPositiveButton("ON", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							// One timestamp is taken before the loop so every updated row gets the
							// same time.
							Calendar cal = Calendar.getInstance();
							int hourofday = cal.get(Calendar.HOUR_OF_DAY);
							int minute = cal.get(Calendar.MINUTE);
							String showTime = UtilString.pad(hourofday) + ":" + UtilString.pad(minute);

							//本日の同じ曜日をＯＮにする
							Todo selTodo = items.get(position);
							// Only a header (negative idmedicine) drives the bulk update; on a
							// medicine row the ON and OFF buttons change nothing.
							if ( selTodo.getIdmedicine() < 0){

								//全て取得したtodoにリスト同じ曜日があるかチェック
								for (Todo medicineTodo:items) {
									if (medicineTodo.getTonpuku().equals("Y")
											|| medicineTodo.getIdmedicine() < 0) continue;

									// A row is updated for each slot flagged on both the header
									// and that row.
									if ( selTodo.getExchecka().equals("Y") && medicineTodo.getExchecka().equals("Y") ){
										//再設定
										Todo newTodo = getSavedTodo(medicineTodo);
										// Fields are refreshed from the stored record before the
										// change, so only this slot changes. Example: stored
										// checka "1", jikana "07:00" and an ON for slot b at 12:05
										// leaves slot a as is and sets checkb "1", jikanb "12:05".
										// With no stored record getSavedTodo returns the row
										// itself and these copies change nothing.
										medicineTodo.setRowid(newTodo.getRowid());
										medicineTodo.setIdmedicine(medicineTodo.getIdmedicine());
										medicineTodo.setMedicine(medicineTodo.getMedicine());

										medicineTodo.setChecka("1");
										medicineTodo.setJikana(showTime);
										medicineTodo.setCommenta(newTodo.getCommenta());

										medicineTodo.setCheckb(newTodo.getCheckb());
										medicineTodo.setJikanb(newTodo.getJikanb());
										medicineTodo.setCommentb(newTodo.getCommentb());

										medicineTodo.setCheckc(newTodo.getCheckc());
										medicineTodo.setJikanc(newTodo.getJikanc());
										medicineTodo.setCommentc(newTodo.getCommentc());

										medicineTodo.setCheckd(newTodo.getCheckd());
										medicineTodo.setJikand(newTodo.getJikand());
										medicineTodo.setCommentd(newTodo.getCommentd());

										// Reassigning medicineTodo changes only the loop variable.
										// The list element was already changed in place by the
										// setters above, so the list shows the new values.
										medicineTodo = mTodoDao.save(medicineTodo);
									}

									if ( selTodo.getExcheckb().equals("Y") && medicineTodo.getExcheckb().equals("Y") ){
										//再設定
										Todo newTodo = getSavedTodo(medicineTodo);

										medicineTodo.setRowid(newTodo.getRowid());
										medicineTodo.setIdmedicine(medicineTodo.getIdmedicine());
										medicineTodo.setMedicine(medicineTodo.getMedicine());

										// Same merge as slot a, with slot b taking status "1" and
										// the shared time and the other three slots taken from
										// storage.
										medicineTodo.setCheckb("1");
										medicineTodo.setJikanb(showTime);

										//再設定
										medicineTodo.setChecka(newTodo.getChecka());
										medicineTodo.setJikana(newTodo.getJikana());
										medicineTodo.setCommenta(newTodo.getCommenta());

										medicineTodo.setCommentb(newTodo.getCommentb());

										medicineTodo.setCheckc(newTodo.getCheckc());
										medicineTodo.setJikanc(newTodo.getJikanc());
										medicineTodo.setCommentc(newTodo.getCommentc());

										medicineTodo.setCheckd(newTodo.getCheckd());
										medicineTodo.setJikand(newTodo.getJikand());
										medicineTodo.setCommentd(newTodo.getCommentd());

										medicineTodo = mTodoDao.save(medicineTodo);
									}

									if ( selTodo.getExcheckc().equals("Y") && medicineTodo.getExcheckc().equals("Y") ){
										//再設定
										Todo newTodo = getSavedTodo(medicineTodo);

										medicineTodo.setRowid(newTodo.getRowid());
										medicineTodo.setIdmedicine(medicineTodo.getIdmedicine());
										medicineTodo.setMedicine(medicineTodo.getMedicine());

										medicineTodo.setCheckc("1");
										medicineTodo.setJikanc(showTime);

										//再設定
										medicineTodo.setChecka(newTodo.getChecka());
										medicineTodo.setJikana(newTodo.getJikana());
										medicineTodo.setCommenta(newTodo.getCommenta());

										medicineTodo.setCheckb(newTodo.getCheckb());
										medicineTodo.setJikanb(newTodo.getJikanb());
										medicineTodo.setCommentb(newTodo.getCommentb());

										medicineTodo.setCommentc(newTodo.getCommentc());

										medicineTodo.setCheckd(newTodo.getCheckd());
										medicineTodo.setJikand(newTodo.getJikand());
										medicineTodo.setCommentd(newTodo.getCommentd());

										medicineTodo = mTodoDao.save(medicineTodo);
									}
									if ( selTodo.getExcheckd().equals("Y") && medicineTodo.getExcheckd().equals("Y") ){
										//再設定
										Todo newTodo = getSavedTodo(medicineTodo);

										medicineTodo.setRowid(newTodo.getRowid());
										medicineTodo.setIdmedicine(medicineTodo.getIdmedicine());
										medicineTodo.setMedicine(medicineTodo.getMedicine());

										medicineTodo.setCheckd("1");
										medicineTodo.setJikand(showTime);

										//再設定
										medicineTodo.setChecka(newTodo.getChecka());
										medicineTodo.setJikana(newTodo.getJikana());
										medicineTodo.setCommenta(newTodo.getCommenta());

										medicineTodo.setCheckb(newTodo.getCheckb());
										medicineTodo.setJikanb(newTodo.getJikanb());
										medicineTodo.setCommentb(newTodo.getCommentb());

										medicineTodo.setCheckc(newTodo.getCheckc());
										medicineTodo.setJikanc(newTodo.getJikanc());
										medicineTodo.setCommentc(newTodo.getCommentc());

										medicineTodo.setCommentd(newTodo.getCommentd());

										mTodoDao.save(medicineTodo);
									}

									//本日のステータス更新
									notifyDataSetChanged();
								}
							}
						}
					});
					// Mirrors ON, but each matching slot gets an empty status and time while its
					// comment is kept from storage.
					alert.setNeutralButton("OFF", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Calendar cal = Calendar.getInstance();
							int hourofday = cal.get(Calendar.HOUR_OF_DAY);
							int minute = cal.get(Calendar.MINUTE);
							String showTime = UtilString.pad(hourofday) + ":" + UtilString.pad(minute);

							//本日の同じ曜日をＯＦＦにする
							Todo selTodo = items.get(position);
							// As with ON, only a header row triggers the loop.
							if ( selTodo.getIdmedicine() < 0){

								//全て取得したtodoにリスト同じ曜日があるかチェック
								for (Todo medicineTodo:items) {
									// The same rows are skipped as for ON.
									if (medicineTodo.getTonpuku().equals("Y")
											|| medicineTodo.getIdmedicine() < 0) continue;

									if ( selTodo.getExchecka().equals("Y") && medicineTodo.getExchecka().equals("Y") ){
										//再設定
										Todo newTodo = getSavedTodo(medicineTodo);
										medicineTodo.setRowid(newTodo.getRowid());
										medicineTodo.setIdmedicine(medicineTodo.getIdmedicine());
										medicineTodo.setMedicine(medicineTodo.getMedicine());

										// Blank status and time are what getView reads as "no
										// status", so the row shows its checkbox again.
										medicineTodo.setChecka("");
										medicineTodo.setJikana("");
										medicineTodo.setCommenta(newTodo.getCommenta());

										medicineTodo.setCheckb(newTodo.getCheckb());
										medicineTodo.setJikanb(newTodo.getJikanb());
										medicineTodo.setCommentb(newTodo.getCommentb());

										medicineTodo.setCheckc(newTodo.getCheckc());
										medicineTodo.setJikanc(newTodo.getJikanc());
										medicineTodo.setCommentc(newTodo.getCommentc());

										medicineTodo.setCheckd(newTodo.getCheckd());
										medicineTodo.setJikand(newTodo.getJikand());
										medicineTodo.setCommentd(newTodo.getCommentd());

										medicineTodo = mTodoDao.save(medicineTodo);
									}

									if ( selTodo.getExcheckb().equals("Y") && medicineTodo.getExcheckb().equals("Y") ){
										//再設定
										Todo newTodo = getSavedTodo(medicineTodo);

										medicineTodo.setRowid(newTodo.getRowid());
										medicineTodo.setIdmedicine(medicineTodo.getIdmedicine());
										medicineTodo.setMedicine(medicineTodo.getMedicine());

										medicineTodo.setCheckb("");
										medicineTodo.setJikanb("");

										//再設定
										medicineTodo.setChecka(newTodo.getChecka());
										medicineTodo.setJikana(newTodo.getJikana());
										medicineTodo.setCommenta(newTodo.getCommenta());

										medicineTodo.setCommentb(newTodo.getCommentb());

										medicineTodo.setCheckc(newTodo.getCheckc());
										medicineTodo.setJikanc(newTodo.getJikanc());
										medicineTodo.setCommentc(newTodo.getCommentc());

										medicineTodo.setCheckd(newTodo.getCheckd());
										medicineTodo.setJikand(newTodo.getJikand());
										medicineTodo.setCommentd(newTodo.getCommentd());

										medicineTodo = mTodoDao.save(medicineTodo);
									}

									if ( selTodo.getExcheckc().equals("Y") && medicineTodo.getExcheckc().equals("Y") ){
										//再設定
										Todo newTodo = getSavedTodo(medicineTodo);

										medicineTodo.setRowid(newTodo.getRowid());
										medicineTodo.setIdmedicine(medicineTodo.getIdmedicine());
										medicineTodo.setMedicine(medicineTodo.getMedicine());

										medicineTodo.setCheckc("");
										medicineTodo.setJikanc("");

										//再設定
										medicineTodo.setChecka(newTodo.getChecka());
										medicineTodo.setJikana(newTodo.getJikana());
										medicineTodo.setCommenta(newTodo.getCommenta());

										medicineTodo.setCheckb(newTodo.getCheckb());
										medicineTodo.setJikanb(newTodo.getJikanb());
										medicineTodo.setCommentb(newTodo.getCommentb());

										medicineTodo.setCommentc(newTodo.getCommentc());

										medicineTodo.setCheckd(newTodo.getCheckd());
										medicineTodo.setJikand(newTodo.getJikand());
										medicineTodo.setCommentd(newTodo.getCommentd());

										medicineTodo = mTodoDao.save(medicineTodo);
									}
									if ( selTodo.getExcheckd().equals("Y") && medicineTodo.getExcheckd().equals("Y") ){
										//再設定
										Todo newTodo = getSavedTodo(medicineTodo);

										medicineTodo.setRowid(newTodo.getRowid());
										medicineTodo.setIdmedicine(medicineTodo.getIdmedicine());
										medicineTodo.setMedicine(medicineTodo.getMedicine());

										medicineTodo.setCheckd("");
										medicineTodo.setJikand("");

										//再設定
										medicineTodo.setChecka(newTodo.getChecka());
										medicineTodo.setJikana(newTodo.getJikana());
										medicineTodo.setCommenta(newTodo.getCommenta());

										medicineTodo.setCheckb(newTodo.getCheckb());
										medicineTodo.setJikanb(newTodo.getJikanb());
										medicineTodo.setCommentb(newTodo.getCommentb());

										medicineTodo.setCheckc(newTodo.getCheckc());
										medicineTodo.setJikanc(newTodo.getJikanc());
										medicineTodo.setCommentc(newTodo.getCommentc());

										medicineTodo.setCommentd(newTodo.getCommentd());

										mTodoDao.save(medicineTodo);
									}

									//本日のステータス更新
									notifyDataSetChanged();
								}
							}
						}
					});
					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
						}
					});
					AlertDialog alertv = alert.create();
					alertv.show();

		}
			});


			//リスト上のマルバツさんかく変更==================================
			imageCheck.setOnClickListener(new View.OnClickListener() {
				// Moves the row's status on to the next value in the cycle and saves it, keeping
				// the stored time.
				@Override
				public void onClick(View v) {
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
					// showtime is computed here but setTodo stamps no time, because it is passed a
					// null item.
					Calendar cal= Calendar.getInstance();
					int hourofday = cal.get(Calendar.HOUR_OF_DAY);
					int minute = cal.get(Calendar.MINUTE);
					String showtime = UtilString.pad(hourofday)+":"+UtilString.pad(minute);

					Todo selTodo = items.get(position);
					// Header rows are ignored.
					if ( selTodo.getIdmedicine() >= 0) {
						Medicine tonpuku = null;
						if ( selTodo.getMedicine() != null) {
							if (selTodo.getMedicine().getTonpuku().equals("Y")) {
								tonpuku = selTodo.getMedicine();
							}
						}

						//次のステータス（1→2→3→1）
						String nextStatus = "1";
						// Cycle is "1" to "2" to "3" to "1"; a status outside these three starts
						// at "1". Example: checka "2" on a flagged slot a gives "3". With several
						// flagged slots the last one decides.
						if ( selTodo.getExchecka().equals("Y") ){
							if ( selTodo.getChecka().equals("1")){
								nextStatus = "2";
							}
							else if ( selTodo.getChecka().equals("2")){
								nextStatus = "3";
							}
							else if ( selTodo.getChecka().equals("3")){
								nextStatus = "1";
							}
						}
						if ( selTodo.getExcheckb().equals("Y") ){
							if ( selTodo.getCheckb().equals("1")){
								nextStatus = "2";
							}
							else if ( selTodo.getCheckb().equals("2")){
								nextStatus = "3";
							}
							else if ( selTodo.getCheckb().equals("3")){
								nextStatus = "1";
							}
						}
						if ( selTodo.getExcheckc().equals("Y") ){
							if ( selTodo.getCheckc().equals("1")){
								nextStatus = "2";
							}
							else if ( selTodo.getCheckc().equals("2")){
								nextStatus = "3";
							}
							else if ( selTodo.getCheckc().equals("3")){
								nextStatus = "1";
							}
						}
						if ( selTodo.getExcheckd().equals("Y") ){
							if ( selTodo.getCheckd().equals("1")){
								nextStatus = "2";
							}
							else if ( selTodo.getCheckd().equals("2")){
								nextStatus = "3";
							}
							else if ( selTodo.getCheckd().equals("3")){
								nextStatus = "1";
							}
						}

						// isChecked true writes nextStatus into every flagged slot; the null item
						// leaves their times untouched.
						setTodo(selTodo,null,position,nextStatus,selTodo.getMedicine(),true);

					}//idmedicine
				}
			});

			//リスト上のチェック変更=============================================
			checkboxCheck.setOnClickListener(new View.OnClickListener() {
				// Handles the plain checkbox, shown only on medicine rows with no status yet.
				@Override
				public void onClick(View v) {
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);

					Calendar cal= Calendar.getInstance();
					int hourofday = cal.get(Calendar.HOUR_OF_DAY);
					int minute = cal.get(Calendar.MINUTE);
					String showtime = UtilString.pad(hourofday)+":"+UtilString.pad(minute);

					Todo selTodo = items.get(position);
					// Header rows are ignored.
					if ( selTodo.getIdmedicine() >= 0) {
						Medicine tonpuku = null;
						if ( selTodo.getMedicine() != null) {
							if (selTodo.getMedicine().getTonpuku().equals("Y")) {
								tonpuku = selTodo.getMedicine();
							}
						}

					//----------
					Todo item = new Todo();
					//単服か
					if ( tonpuku != null){
						// As-needed rows are handled here: checking saves slot a as "1" with the
						// current time and copies the new rowid and status back to the list row,
						// while unchecking a saved row deletes it and removes it from the list.
						// Scheduled rows go to setTodo, where the non-null local item makes it
						// stamp the current time; checked sets status "1" and unchecked blanks the
						// slot.
						if ( checkboxCheck.isChecked() ) {
							selTodo.setChecka("1");
							selTodo.setJikana(showtime);
							//保存
							Todo tmpTodo = mTodoDao.save(selTodo);

							items.get(position).setRowid(tmpTodo.getRowid());
							items.get(position).setChecka(tmpTodo.getChecka());
						} else {
							// An unsaved row is only blanked in memory; there is nothing in
							// storage to delete.
							selTodo.setChecka("");
							selTodo.setJikana("");
							if (selTodo.getRowid() != null) {
								mTodoDao.delete(selTodo);
								//リスト削除
								items.remove(position);
								notifyDataSetChanged();
							}
						}
					}else {
						//単服以外の処理
						setTodo(selTodo, item, position, "1", selTodo.getMedicine(), checkboxCheck.isChecked());
					}
					//----------
					}//idmedicine
				}
			});
		}

        // The same view is returned whether it was inflated or recycled.
        return view;
    }


	//同じ曜日のtodoを抽出
	 private Todo getSavedTodo(Todo todo){
	 	Todo todoReturn = new Todo();
	 	// The date and medicine id together select the record for one medicine on one day.
	 	String where = "hiduke = ?" + " and idmedicine = ?";
	 	String[] wherecols = new String[]{todo.getHiduke(),String.valueOf(todo.getIdmedicine())};
		List<Todo> todoList = mTodoDao.list(where, wherecols, "hiduke,_id");
	 	if ( todoList.size() > 0){
	 		todoReturn = todoList.get(0);
		} else {
			todoReturn = todo;
		}
	 	return todoReturn;
	 }

	//曜日のステータス登録
    private void setTodo(Todo todo,Todo item,int position,String checkstatus,Medicine medicine,boolean isChecked) {
		// The current time as zero-padded "HH:mm", used only when item is non-null.
		Calendar cal = Calendar.getInstance();
		int hourofday = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		String showtime = UtilString.pad(hourofday) + ":" + UtilString.pad(minute);
		//todoの存在を確認
		Todo todoReturn = new Todo();
		// The same lookup as getSavedTodo: the first stored record for this date and medicine, or
		// the passed row if none exists.
		String where = "hiduke = ?" + " and idmedicine = ?";
		String[] wherecols = new String[]{todo.getHiduke(), String.valueOf(todo.getIdmedicine())};
		List<Todo> todoList = mTodoDao.list(where, wherecols, "hiduke,_id");
		// Changes are applied to the stored record, not the shown row, so fields held only in
		// storage are kept.
		if (todoList.size() > 0) {
			todoReturn = todoList.get(0);
		} else {
			todoReturn = todo;
		}
		// Each flagged slot is written the same way: checked sets checkstatus and, if item is
		// non-null, the current time; unchecked blanks status, time and comment. Unflagged slots
		// keep their stored values.
		if (todo.getExchecka().equals("Y")) {
			if (isChecked) {
				todoReturn.setChecka(checkstatus);
				// item only signals whether to stamp the time; its contents are not read.
				if (item != null) {
					todoReturn.setJikana(showtime);
				}
			} else {
				// Unchecking also drops the slot's comment.
				todoReturn.setChecka("");
				todoReturn.setJikana("");
				todoReturn.setCommenta("");
			}
		}
		if (todo.getExcheckb().equals("Y")) {
			if (isChecked) {
				todoReturn.setCheckb(checkstatus);
				if (item != null) {
					todoReturn.setJikanb(showtime);
				}
			} else {
				todoReturn.setCheckb("");
				todoReturn.setJikanb("");
				todoReturn.setCommentb("");
			}
		}
		if (todo.getExcheckc().equals("Y")) {
			if (isChecked) {
				todoReturn.setCheckc(checkstatus);
				if (item != null) {
					todoReturn.setJikanc(showtime);
				}
			} else {
				todoReturn.setCheckc("");
				todoReturn.setJikanc("");
				todoReturn.setCommentc("");
			}
		}
		if (todo.getExcheckd().equals("Y")) {
			if (isChecked) {
				todoReturn.setCheckd(checkstatus);
				if (item != null) {
					todoReturn.setJikand(showtime);
				}
			} else {
				todoReturn.setCheckd("");
				todoReturn.setJikand("");
				todoReturn.setCommentd("");
			}
		}

		// The saved result becomes the new list entry; the stored record's own fields are replaced
		// below only for display.
		Todo tmpTodo = mTodoDao.save(todoReturn);

		// The Medicine and slot flags are copied from the shown row so the new entry draws in the
		// same layout and slot.
		tmpTodo.setMedicine(medicine);
		//曜日を新しくコピー
		tmpTodo.setExchecka(todo.getExchecka());
		// Flags are set on the returned object after the save, so they do not go into the record
		// just written.
		tmpTodo.setExcheckb(todo.getExcheckb());
		tmpTodo.setExcheckc(todo.getExcheckc());
		tmpTodo.setExcheckd(todo.getExcheckd());

		//内容を置き換える
		String tmpTitle = tmpTodo.getTitle();

		// With FuncApp.mIsMedicineName on and an empty title, the medicine's title is used;
		// medicine must then be non-null. HTML is turned into plain text either way.
		if (FuncApp.mIsMedicineName){
			//内服名をセットする
			if (tmpTitle.equals("")){
				tmpTitle = UtilString.replaceHtmlToString(medicine.getTitle());
			} else {
				tmpTitle = UtilString.replaceHtmlToString(tmpTodo.getTitle());
			}
		} else {
			tmpTitle = UtilString.replaceHtmlToString(tmpTodo.getTitle());
		}

		tmpTodo.setTitle(tmpTitle);

		//リスト置き換え
		items.remove(position);
		// Replacing at the same index keeps the row's place in the list.
		items.add(position, tmpTodo);
		notifyDataSetChanged();
	}

	//コメントステータス登録
	private void setTodoMemo(Todo todo,String memo,int position,Medicine medicine) {
		// Writes memo into the comment of each flagged slot, saves, and replaces the list entry at
		// position with the saved record.
		Todo todoReturn = new Todo();

		if ( todo.getTonpuku().equals("Y")) {
			//頓服の時はrowidで検索
			todoReturn = mTodoDao.load(todo.getRowid());
			if (todoReturn == null) {
				todoReturn = todo;
			}
			//頓服のＯＮ
			todo.setExchecka("Y");
		} else {
			//通常の時
			//todoの存在を確認
			String where = "hiduke = ?" + " and idmedicine = ?";
			// Scheduled rows use the first stored record for the same date and medicine, or the
			// row itself if none exists.
			String[] wherecols = new String[]{todo.getHiduke(), String.valueOf(todo.getIdmedicine())};
			List<Todo> todoList = mTodoDao.list(where, wherecols, "hiduke,_id");
			if (todoList.size() > 0) {
				todoReturn = todoList.get(0);
			} else {
				todoReturn = todo;
			}
		}

		// Every flagged slot gets the same memo text; unflagged slots keep their stored comments.
		if (todo.getExchecka().equals("Y") ){
			todoReturn.setCommenta(memo);
		}
		if (todo.getExcheckb().equals("Y") ){
			todoReturn.setCommentb(memo);
		}
		if (todo.getExcheckc().equals("Y") ){
			todoReturn.setCommentc(memo);
		}
		if (todo.getExcheckd().equals("Y") ){
			todoReturn.setCommentd(memo);
		}

		// The saved record replaces the row, so the memo line redraws from it.
		Todo tmpTodo = mTodoDao.save(todoReturn);

		tmpTodo.setMedicine(medicine);
		//曜日を新しくコピー
		tmpTodo.setExchecka(todo.getExchecka());
		tmpTodo.setExcheckb(todo.getExcheckb());
		tmpTodo.setExcheckc(todo.getExcheckc());
		tmpTodo.setExcheckd(todo.getExcheckd());

		//リスト置き換え
		items.remove(position);
		// Same-index replacement keeps the row where it was.
		items.add(position, tmpTodo);
		notifyDataSetChanged();
	}


	/**
	 * Reads items, so the count follows additions and removals made by the handlers.
	 */
	@Override
	public int getCount(){
		return items.size();
	}

	/**
	 * Returns the live list element; changes made through it change the row.
	 */
	@Override
	public Todo getItem(int position){
		return items.get(position);
	}

	/**
	 * Finds the row by rowid, not by object identity, and returns -1 when none matches.
	 */
	@Override
	public int getPosition(Todo item) {
		for (int i = 0; i < this.items.size(); i++) {
			// Each row compared before a match must have a non-null rowid, since equals is called
			// on it.
			if (this.items.get(i).getRowid().equals(item.getRowid())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void remove(Todo deleteddata){
		// Only the first row with a matching rowid is removed.
		for (int i=0; i<items.size(); i++){
			// Matching is by rowid, so rows still holding a null rowid must not come before the
			// match.
			if (items.get(i).getRowid().equals(deleteddata.getRowid())){
				items.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}
}
