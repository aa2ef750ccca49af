package info.androidx.medicine2calenf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.medicine2calenf.db.MedicineDao;
import info.androidx.medicine2calenf.db.Todo;

import java.util.ArrayList;

public class TodoMonthListAdapter extends BaseExpandableListAdapter{
	//デバイスのサイズ
	private int mviewWidth =0;	
	private int mviewHeight =0;
	private MedicineDao mMedicineDao;
	private Context context;
    private ArrayList<String> groups;
    private ArrayList<ArrayList<Todo>> children;	
         
    /**
     * The context is cast to Activity to read the display size, so passing any other Context
     * throws ClassCastException.
     */
    public TodoMonthListAdapter(Context context, ArrayList<String> groups,ArrayList<ArrayList<Todo>> children) {
      this.context = context;
      this.groups = groups;
      this.children = children;
	  Display dp = ((Activity)context).getWindowManager().getDefaultDisplay();
	  mviewWidth = dp.getWidth();
	  mviewHeight = dp.getHeight();  
	  mMedicineDao = new MedicineDao(context);  
    }

    public boolean areAllItemsEnabled() {
      return true;
    }

    //子要素データを返す
    public Object getChild(int groupPosition, int childPosition) {
      return children.get(groupPosition).get(childPosition);
    }

    //子のIDを返す
    public long getChildId(int groupPosition, int childPosition) {
      // The child's ID is its position within its group.
      return childPosition;
    }

    //子要素のビューを返す
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	Todo child = (Todo) getChild(groupPosition, childPosition);
        // Inflates only when no recycled row is given; a reused row's text is always overwritten
        // below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expandrow2, null);
        }
        TextView textContents = (TextView) convertView.findViewById(R.id.TextviewContents);	    	             
        // The child's content is the HTML assembled in setList, so image tags and line breaks are
        // interpreted rather than shown as text.
        textContents.setText(FuncApp.getFromHtml(context,child.getContent()));
        return convertView;
    }

    //子の数を返す
    public int getChildrenCount(int groupPosition) {
      return children.get(groupPosition).size();
    }

    //グループ要素データを返す
    public Object getGroup(int groupPosition) {
      return groups.get(groupPosition);
    }
    
    //グループ要素のIDを返す
    public long getGroupId(int groupPosition) {
      return groupPosition;
    }
    
    //グループ要素の数を返す
    public int getGroupCount() {
      return groups.size();
    }

    //グループ要素のビューを返す
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	String group = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expandrow1, null);
        }
        LinearLayout LL1=(LinearLayout)convertView.findViewById(R.id.LinearLayout01);
        // Even positions take the darker pink and odd positions the lighter one, so groups 0 and 2
        // match and group 1 differs.
        if (groupPosition%2 == 0){
           	LL1.setBackgroundColor(Color.parseColor("#E59399"));
        }else{
        	LL1.setBackgroundColor(Color.parseColor("#edb7bf"));
        };	

        TextView textGroup = (TextView) convertView.findViewById(R.id.textgroup);	    	             
        textGroup.setText(group);
        return convertView;
    }

    // HTML画像を表示する
    private CharSequence changeHtml(String htmlString){
      Html.ImageGetter imgGetter = new Html.ImageGetter(){
			public Drawable getDrawable(String source) {
        		// Treats each img src as a drawable resource name in the app package, so
        		// src="hospital" is looked up as that drawable.
        		int resId = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
	            Drawable d = context.getResources().getDrawable(resId);
	            // Html needs explicit bounds to draw an image, so the drawable is given its
	            // intrinsic size.
	            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	            return d;
			}
      	  };
      return Html.fromHtml(htmlString, imgGetter, null);
    }
 
    //グループ要素とその子要素のIDが一意かを返す
    public boolean hasStableIds() {
    	return true;
    }

    //指定位置の子要素が選択可能かを返す
    public boolean isChildSelectable(int groupPosition, int childPosition) {
    	return true;
    }

}
