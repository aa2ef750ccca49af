/*
 * Builds each row of the medicine list from a Medicine record: the title, the content (hidden when
 * empty), an icon drawable looked up by name, and a detail text. The detail text holds the date
 * range, weekdays, day interval, dose times or as-needed label, meal timing and alarm times. The
 * adapter works on the caller's list directly, and getPosition and remove match records by row id
 * rather than by object identity. The constructor reads the 24-hour preference, which getView
 * passes to UtilString.getHour12 to format the alarm times.
 */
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
import info.androidx.medicine2calenf.util.RecodeDateTime;
import info.androidx.medicine2calenf.util.UtilString;

import java.util.Calendar;
import java.util.List;

public class MedicineViewAdapter extends ArrayAdapter<Medicine> {

	/**
	 * Request code and extra key shared with MedicineViewActivity for opening the edit screen.
	 */
	public static final int ACTIVITY_EDIT = 0;
	public static final String KEY_ROWID = "KEY_ROWID";
	private Medicine mMedicine;

	private int mviewWidth=0, mviewHeight=0;

    private Context mcontext;
    private List<Medicine> items;
    private LayoutInflater inflater;

	// DB更新
	private MedicineDao mMedicineDao;

	private SharedPreferences sharedPreferences;
	private boolean mIs24Hours;

    public MedicineViewAdapter(Context context, int resourceId, List<Medicine> rows) {
        super(context, resourceId, rows);
        this.mcontext = context;

		// 初期化
		Display disp = ((Activity) mcontext).getWindowManager()
				.getDefaultDisplay();
		mviewWidth = disp.getWidth();
		mviewHeight = disp.getHeight();

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);

		// Defaults to true when the preference has never been set.
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		// レコード操作クラス
		mMedicineDao = new MedicineDao(context);

		// Keeps the caller's list itself, not a copy, so changes the activity makes to that list
		// show up here.
		items = rows;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		// リストが生成されていない場合は、リストを生成
		if (v == null) {

			LayoutInflater vi;
			vi = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.medicineview_row, null);

		}

		// データを取得
		Medicine item = items.get(position);

		// テキストを設定
		TextView textViewCalen = (TextView)v.findViewById(R.id.TextviewCalen);
		TextView textViewContent = (TextView)v.findViewById(R.id.TextviewContent);
		TextView textViewContent2 = (TextView)v.findViewById(R.id.TextviewContent2);

		// タイトル編集
		textViewCalen.setText(item.getTitle());

		// 内容
		if (item.getContent().equals("")) {
			textViewContent.setVisibility(View.GONE);
		} else {
			textViewContent.setVisibility(View.VISIBLE);
		}
		textViewContent.setText(item.getContent());

		ImageView iconImageView = (ImageView) v.findViewById(R.id.imgLbl1);
		// An empty icon name falls back to the pink dot; otherwise the name is looked up as a
		// drawable in this app's package.
		if (item.getIcon().equals("")) {
			iconImageView.setBackgroundResource(R.drawable.zzpink_dot);
		} else {
			iconImageView.setBackgroundResource(
					mcontext.getResources().getIdentifier( item.getIcon(), "drawable", mcontext.getPackageName()));
		}

		/******************************************
		 * Day*******************************************/
		String dateRange = getDateFormat(item);
		String weekDays = "";
		String detail = "";

		// ********* 曜日 *************
		detail = dateRange + "\n";
		weekDays = "";
		// Selected weekdays are joined with commas, and a comma is added only when a day is
		// already listed. Example: Mon and Wed give "mon,wed" using the string resources.
		if (item.getSun().equals("Y")) { weekDays = weekDays + mcontext.getText(R.string.sun); }
		if (item.getMon().equals("Y")) { if(!weekDays.equals("")) weekDays = weekDays + ","; weekDays = weekDays + mcontext.getText(R.string.mon); }
		if (item.getTue().equals("Y")) { if(!weekDays.equals("")) weekDays = weekDays + ","; weekDays = weekDays + mcontext.getText(R.string.tue); }
		if (item.getWed().equals("Y")) { if(!weekDays.equals("")) weekDays = weekDays + ","; weekDays = weekDays + mcontext.getText(R.string.wed); }
		if (item.getThu().equals("Y")) { if(!weekDays.equals("")) weekDays = weekDays + ","; weekDays = weekDays + mcontext.getText(R.string.thu); }
		if (item.getFri().equals("Y")) { if(!weekDays.equals("")) weekDays = weekDays + ","; weekDays = weekDays + mcontext.getText(R.string.fri); }
		if (item.getSat().equals("Y")) { if(!weekDays.equals("")) weekDays = weekDays + ","; weekDays = weekDays + mcontext.getText(R.string.sat); }

		detail = detail + weekDays;
		// Any interval value other than "0" is added in parentheses after the weekdays.
		if (!item.getNitigoto2().equals("0")){
			detail = detail + " (" + mcontext.getText(R.string.dayinterval) + ":" + item.getNitigoto2() + ")";
		}

		// detail always holds at least the newline from the date line, so this check always passes
		// and another line break is added.
		if (!detail.equals("")) {
			detail = detail + "\n";
		}

		// The as-needed label replaces the four dose slots. Otherwise a comma goes before each
		// slot that follows an earlier selected one, so slots b and d give "b,d".
		if (item.getTonpuku().equals("Y")) { detail = detail + mcontext.getText(R.string.tonpuku); }
		else {
			if (item.getDaya().equals("Y")) { detail = detail + mcontext.getText(R.string.daya); }
			if (item.getDayb().equals("Y")) { if(item.getDaya().equals("Y")) detail = detail + ","; detail = detail + mcontext.getText(R.string.dayb); }
			if (item.getDayc().equals("Y")) { if(item.getDaya().equals("Y") || item.getDayb().equals("Y")) detail = detail + ","; detail = detail + mcontext.getText(R.string.dayc); }
			if (item.getDayd().equals("Y")) { if(item.getDaya().equals("Y") || item.getDayb().equals("Y") || item.getDayc().equals("Y")) detail = detail + ","; detail = detail + mcontext.getText(R.string.dayd); }
		}

		detail = detail + " ";

		// 食前食後
		if (item.getEata().equals("1") || item.getEata().equals("2") || item.getEata().equals("3") ) { detail = detail +  mcontext.getText(R.string.eat) + ":";}
		if (item.getEata().equals("1")) { detail = detail +  mcontext.getText(R.string.eata);}
		if (item.getEata().equals("2")) { detail = detail +  mcontext.getText(R.string.eatb);}
		if (item.getEata().equals("3")) { detail = detail +  mcontext.getText(R.string.eatc);}

		// Each enabled alarm adds its time, formatted as 12-hour or 24-hour according to
		// mIs24Hours.
		if (item.getAlarma().equals("Y")) {
			detail = detail + " " + UtilString.getHour12(item.getJikana(), mIs24Hours);
		}
		if (item.getAlarmb().equals("Y")) {
			detail = detail + " " + UtilString.getHour12(item.getJikanb(), mIs24Hours);
		}
		if (item.getAlarmc().equals("Y")) {
			detail = detail + " " + UtilString.getHour12(item.getJikanc(), mIs24Hours);
		}
		if (item.getAlarmd().equals("Y")) {
			detail = detail + " " + UtilString.getHour12(item.getJikand(), mIs24Hours);
			detail = detail + " ";
		}

		textViewContent2.setText(detail);

		return v;
	}

	@Override
	public int getCount() {
        return items.size();
	}

	@Override
	public int getPosition(Medicine Item) {
        for (int i = 0; i < items.size(); i++) {
			if ( items.get(i).getRowid() == Item.getRowid() ) {
				return i;
			}
        }
        return -1;
	}

	@Override
	public void remove(Medicine Item) {
        // Removes only the first record whose row id matches, then notifies the list view so it
        // redraws.
        for (int i = 0; i < items.size(); i++) {
			if ( items.get(i).getRowid() == Item.getRowid() ) {
				items.remove(i);
				notifyDataSetChanged();
				break;
			}
        }
	}


	@Override
	public Medicine getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the database row id of the record.
		return items.get(position).getRowid();
	}

	/**
	 * Gives "from - to", and either part is left out when its stored date is "". Example: only a
	 * start date gives "from - ", and no dates at all give "". One Calendar is reused for both
	 * dates, but the start date's millis are read before the end date is parsed into it.
	 */
	private String getDateFormat(Medicine medicine) {
		String md = "";
		Calendar cal = Calendar.getInstance();
		if ( medicine.getHidukeFrom().equals("")){
		    md = "";
		} else {
		    md = RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(medicine.getHidukeFrom(), cal).getTimeInMillis()) + " - " ;
		}
		if ( medicine.getHidukeTo().equals("")){
		} else {
		    md = md + RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(medicine.getHidukeTo(), cal).getTimeInMillis()) ;
		}
		return md;
	}
}
