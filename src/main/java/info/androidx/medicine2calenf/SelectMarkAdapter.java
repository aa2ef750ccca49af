/*
 * Supplies mark icons to an AbsListView, picking the list of drawable resource names by a category
 * code fixed when the adapter is built. Code "099" lists the mark ids read from the icon history
 * table, sorted by hidukei descending. Codes "a01" to "x01" each map to one fixed static array,
 * while "0" and any code not matched use FuncApp.mImageList. getCount, getItem and getView each
 * repeat the same dispatch on mCate, so the count, the item and the drawn image agree only if all
 * three treat a code the same way.
 */
package info.androidx.medicine2calenf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import info.androidx.medicine2calenf.db.Iconhistory;
import info.androidx.medicine2calenf.db.IconhistoryDao;

import java.util.List;

public class SelectMarkAdapter extends BaseAdapter {
	private Context mContext;
	private Resources mResource;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	/**
	 * Category code chosen at construction and never changed afterwards, so a different category
	 * needs a new adapter instance.
	 */
	private String mCate;
    private Bitmap bitmap;

	/**
	 * Builds an adapter for the "0" category, which reads from FuncApp.mImageList.
	 */
	public SelectMarkAdapter(Context c) {
		mContext = c;
		mCate = "0";
		// Called before any method here reads FuncApp.mImageList, which getCount, getItem and
		// getView do for "0" and for unknown codes.
		FuncApp.getImageList();
		mResource = mContext.getResources();
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		mOpts.inPurgeable = true;
		// The history query runs for every category, not only "099", and its result replaces the
		// static mCate099Ids shared by all instances.
		setCate099();
	}
	
	/**
	 * Same set-up as the one-argument constructor, but with a caller-supplied category code such
	 * as "a01" or "099". A code matching no branch falls back to FuncApp.mImageList.
	 */
	public SelectMarkAdapter(Context c, String mCate) {
		mContext = c;
		this.mCate = mCate;
		FuncApp.getImageList();
		mResource = mContext.getResources();
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		mOpts.inPurgeable = true;
		setCate099();
	}

    //よく利用する印
	public static String mCate099Ids[];
	/**
	 * Copies the mark id of each history row into mCate099Ids, keeping the row order returned by
	 * the DAO.
	 */
	private void setCate099(){
        IconhistoryDao dao = new IconhistoryDao(mContext);
        // Only the order argument is set, so every row is returned. The order follows hidukei from
        // highest to lowest, and that becomes the order the icons appear in.
        List<Iconhistory> list = dao.list(null, null, "hidukei DESC");
        int cnt = 0;
        // Both branches leave an array exactly as long as the list, so getCount for "099" returns
        // the row count. For example, 3 history rows give length 3 and positions 0 to 2.
        if (list.size()>0){
            mCate099Ids =  new String[list.size()];
            for (Iconhistory row : list) {
                mCate099Ids[cnt] = row.getMarkid();
                cnt++;
            }
        }else {
            // With no history rows the field still becomes a non-null empty array, so getCount
            // returns 0 instead of failing on null.
            mCate099Ids =  new String[0];
        }
    }

	/**
	 * Each category array holds drawable resource names. getView turns a name into a resource id
	 * with getIdentifier using type "drawable", so each entry must match a drawable file name in
	 * the app package. A name may appear in more than one category.
	 */
	public static final String[] mCatea01Ids = {
		"kusuri1","kusuri2","kusuri3","kusuri4","kusuri5",
		"kusuri6","kusuri7","kusuri8","kusuri9","kusuri10",
		"kusuri11","kusuri12","kusuri13","kusuri14","kusuri15",
		"kusuri16","kusuri17","kusuri18","kusuri19","kusuri20",
		"dmarka8","dmarka9","dmarka10","dmarka11","dmarka12",
		"dmarka13","dmarka14","dmarka15","dmarka16","dmarka17",
		"dmarka18","dmarka19","dmarka21","dmarka25","dmarkb14",
		"dmarkb31","dmarkc16","dmarkc17","dmarkc18","dmarkc19",
		"dmarkc20","dmarkc21","dmarkc23","dmarkc29","z0045",
		"z0062","z0063","z0075","z0076","z0077",
		"z0083","z0117","z0121","z0122","z0125",
		"z0130","z0134","z0135","z0136","z0139",
		"z0140","z0146","z0147","z0177","z0189",
		"z0191","z0197","z0211","z0214","z0221",
		"z0222","z0223","z0226","z0227","z0228",
		"z0229","z0249","z0250","z0251","z0284",
		"z0285","z0337","z0338","z0339","z0340",
		"z0341","z0342","z0343","z0344","z0346",
		"z0347","z0348","z0349","z0350","z0351",
		"z0352","z0353","z0354","z0355","z0356",
		"z0357","z0358","z0359","z0360","z0361",
		"z0369","z0371","z0372","z0373","z0374",
		"z0375","z0376","z0377","z0378","z0379",
		"zzkusuri21","zzkusuri22","zzkusuri23","zzkusuri24"
	};
	public static final String[] mCateb01Ids = {
		"dmark69","dmarka23","dmarkb21","z0064","z0112",
		"z0114","z0123","z0124","z0126","z0127",
		"z0128","z0137","z0141","z0143","z0215",
		"z0220","z0253","z0254","z0255","z0256",
		"z0277","z0278","z0279","z0280","z0380",
		"z0381","z0382","z0383","z0384","z0385",
		"z0386","z0387"
	};
	public static final String[] mCatec01Ids = {
		"dmarka24","dmarka26","dmarka29","z0043","z0051",
		"z0053","z0113","z0116","z0132","z0142",
		"z0144","z0149","z0244","z0276","z0335",
		"z0388","z0389","z0390","z0391","z0392",
		"z0393","z0394"
	};
	public static final String[] mCated01Ids = {
		"dmark42","dmarka64","dmarka68","dmarka69","dmarkb10",
		"dmarkb90","dmarkb91","dmarkb94","dmarkb95","dmarkb96",
		"dmarkb99","z0178","z0203","z0204","z0246",
		"z0247","z0248","z0395"
	};
	public static final String[] mCatee01Ids = {
		"z0296","dmark49","dmark50","dmark74","dmarka22",
		"dmarka60","dmarkb12","dmarkb13","dmarkb32","dmarkb33",
		"dmarkb77","dmarkb78","dmarkb79","dmarkc25","z0120",
		"z0129","z0131","z0396","z0397","z0398",
		"z0399","z0400","z0401","z0402"
	};
	public static final String[] mCatef01Ids = {
		"dmarka39","dmarka40","dmarka41","dmarka42","dmarka43",
		"dmarka44","dmarka45","dmarka46","dmarka47","dmarka48",
		"dmarka49","dmarka50","dmarka51","dmarka52","dmarka53",
		"dmarka54","dmarka55","dmarka56","dmarka57","dmarka58",
		"dmarkb11","dmarkb93","dmarkb97","dmarkb98","dmarkc6",
		"dmarkc7","dmarkc8","dmarkc9","dmarkc10","dmarkc11",
		"dmarkc12","dmarkc13","dmarkc14","z0118","z0119",
		"z0133","z0202","z0206","z0207","z0209",
		"z0213","z0224","z0245","z0252","z0257",
		"z0258","z0259","z0260","z0261","z0262",
		"z0263","z0264","z0265","z0266","z0267",
		"z0314","z0315","z0316","z0317","z0318",
		"z0319","z0320","z0321","z0322","z0323",
		"z0324","z0325","z0326","z0327","z0328",
		"z0403","z0404","z0405","z0406"
	};
	public static final String[] mCateg01Ids = {
		"dmark63","dmark55","dmark56","dmark57","dmark58",
		"dmark59","dmark60","dmark61","dmark62","dmark64",
		"dmark65","dmark66","dmark67","dmark68","dmark84",
		"dmark85","dmark86","dmark87","dmark88","dmark89",
		"dmark90","dmark91","dmark92","dmark93","dmark94",
		"dmark95","dmark96","dmark97","dmark98","dmark99",
		"dmarka1","dmarka2","dmarka3","dmarka4","dmarkb44",
		"dmarkb45","dmarkb46","dmarkb47","dmarkb48","dmarkb49",
		"dmarkb50","dmarkb51","dmarkb52","dmarkb53","dmarkb55",
		"dmarkb56","dmarkb57","dmarkb58","dmarkb59","dmarkb60",
		"dmarkb61","dmarkb62","dmarkb63","dmarkb64","dmarkb65",
		"dmarkb66","dmarkb67","dmarkb68","dmarkb69","dmarkb70",
		"dmarkb71","z0407","z0408","z0409","z0410",
		"z0411","z0412","z0413","z0414","z0415",
		"z0416","z0417","z0418","z0419","z0420",
		"z0421","z0422","z0423","z0424","z0425",
		"z0426","z0427","z0428","z0429"
	};
	public static final String[] mCateh01Ids = {
		"dmark75","dmark70","dmark78","dmarkb34","dmarkb35",
		"dmarkb36","dmarkb72","dmarkb73","dmarkb74","dmarkb75",
		"z0272","z0273","z0274","z0275","z0430"
	};
	public static final String[] mCatei01Ids = {
		"dmark8","dmark9","dmark10","dmark11","dmark12",
		"dmark13","dmark14","dmark16","dmark17","dmark18",
		"dmark19","dmark20","dmark21","dmark22","dmark23",
		"dmark24","dmark25","dmark26","dmark27","dmark28",
		"dmark29","dmark30","dmark31","dmarkb37","dmarkb38",
		"dmarkb39","z0054","z0055","z0056","z0057",
		"z0058","z0190"
	};
	public static final String[] mCatej01Ids = {
		"dmarka70","dmarka96","dmarka97","dmarkb2","dmarkb3",
		"dmarkb4","dmarkb20","dmarkb40","dmarkb41","dmarkb42",
		"dmarkb43","dmarkc24","z0027","z0035","z0200",
		"z0217","z0282","z0283","z0431","z0432",
		"z0433","z0434","z0435","z0436","z0437",
		"z0438","z0439","z0440"
	};
	public static final String[] mCatek01Ids = {
		"dmark76","dmarkb86","dmarkb87","dmarkb88","dmarkb89",
		"dmarkb92","z0003","z0004","z0005","z0006",
		"z0007","z0008","z0044","z0046","z0047",
		"z0048","z0049","z0050","z0052","z0065",
		"z0066","z0150","z0151","z0152","z0153",
		"z0154","z0155","z0156","z0157","z0158",
		"z0159","z0160","z0161","z0162","z0163",
		"z0164","z0165","z0166","z0167","z0168",
		"z0169","z0170","z0171","z0172","z0173",
		"z0174","z0175","z0210","z0230","z0231",
		"z0232","z0233","z0234","z0235","z0236",
		"z0237","z0238","z0239","z0240","z0241",
		"z0242","z0243","z0286","z0287","z0362",
		"z0363","z0364","z0365","z0366","z0367",
		"z0441","z0442","z0443","z0444","z0445",
		"z0446","z0447","z0448"
	};
	public static final String[] mCatel01Ids = {
		"z0297","dmarkc26","z0023","z0106","z0107",
		"z0108","z0109","z0110","z0111","z0176",
		"z0179","z0183","z0186","z0187","z0188"
	};
	public static final String[] mCatem01Ids = {
		"dmark53","dmark54","dmark71","dmarka5","dmarka66",
		"dmarka67","dmarkb1","dmarkb28","dmarkc27","z0021",
		"z0022","z0024","z0025","z0026","z0034",
		"z0042","z0067","z0068","z0069","z0070",
		"z0071","z0072","z0073","z0074","z0084",
		"z0085","z0086","z0087","z0088","z0089",
		"z0090","z0091","z0092","z0093","z0094",
		"z0095","z0096","z0097","z0098","z0099",
		"z0100","z0101","z0102","z0103","z0104",
		"z0105","z0148","z0193","z0194","z0195",
		"z0196","z0449","z0450","z0451"
	};
	public static final String[] mCaten01Ids = {
		"dmarka71","dmarka72","dmarka73","dmarka74","dmarka75",
		"dmarka76","dmarka77","dmarka78","dmarka79","dmarka80",
		"dmarka81","dmarka82","dmarka83","dmarka84","dmarka85",
		"dmarka86","dmarka87","dmarka88","dmarka89","dmarka90",
		"dmarka91","dmarka92","dmarka93","dmarka94","dmarka95",
		"dmarka99","z0288","z0289"
	};
	public static final String[] mCateo01Ids = {
		"dmark44","dmark80","dmarkb80","z0180","z0182",
		"z0185"
	};
	public static final String[] mCatep01Ids = {
		"dmark15","dmarka59","dmarkb22","dmarkb23","dmarkb25",
		"dmarkb26","dmarkb29","z0201","z0281","z0336",
		"z0370","z0452","z0453","z0454","z0455",
		"z0456","z0457","z0458","z0459"
	};
	public static final String[] mCateq01Ids = {
		"dmark3","dmarkb76","dmarkb81","dmarkb82","dmarkb83",
		"dmarkb84","dmarkb85","dmarkc1","dmarkc2","dmarkc3",
		"dmarkc4","dmarkc5","z0115","z0225"
	};
	public static final String[] mCater01Ids = {
		"dmark39","dmark40","dmarka31","dmarka32","dmarka33",
		"dmarka34","dmarka35","dmarka36","dmarka37","dmarka38",
		"z0184"
	};
	public static final String[] mCates01Ids = {
		"dmark77","dmarka30","dmarkb19","dmarkb27","dmarkb30",
		"z0059","z0060","z0208","z0460","z0461",
		"z0462","z0463","z0464","z0465","z0466"
	};
	public static final String[] mCatet01Ids = {
		"z0010","z0011","z0012","z0013","z0014",
		"z0015","z0016","z0017","z0018","z0019",
		"z0020","z0268","z0269"
	};
	public static final String[] mCateu01Ids = {
		"dmark1","dmark35","dmark41","dmark43","dmark45",
		"dmark52","dmark79","dmark81","dmarka20","dmarka27",
		"dmarka28","dmarka61","dmarka62","dmarka63","dmarka65",
		"dmarkb5","dmarkb6","dmarkb7","dmarkb8","dmarkb9",
		"dmarkb15","dmarkb16","dmarkb17","dmarkb18","dmarkb24",
		"dmarkc15","z0001","z0009","z0028","z0029",
		"z0030","z0031","z0032","z0033","z0036",
		"z0037","z0038","z0039","z0040","z0041",
		"z0192","z0198","z0199","z0205","z0216",
		"z0218","z0219","z0270","z0271","z0329",
		"z0330","z0331","z0467","z0468","z0469",
		"z0470","z0471"
	};
	public static final String[] mCatev01Ids = {
		"dmark2","dmark4","dmark5","dmark6","dmark7",
		"dmark32","dmark33","dmark34","dmark36","dmark37",
		"dmark38","dmark46","dmark47","dmark48","dmark51",
		"dmark72","dmark73","dmark82","dmark83","dmarka6",
		"dmarka7","dmarka98","dmarkc28","dmarkc30","dmarkc31",
		"dmarkc32","dmarkc33","z0002","z0061","z0078",
		"z0079","z0080","z0081","z0082","z0138",
		"z0145","z0181","z0212","z0332","z0334",
		"z0368","z0472","z0473","z0474","z0475",
		"z0476","z0477","z0478","z0479"
	};
	/**
	 * Holds a single entry, so getCount returns 1 for "w01" and position 0 is the only valid
	 * index.
	 */
	public static final String[] mCatew01Ids = {
		"dmark55"
	};
	/**
	 * Same single entry as mCatew01Ids, so "x01" and "w01" show the same one icon.
	 */
	public static final String[] mCatex01Ids = {
		"dmark55"
	};

	public final static String[] mThumbIds = {
		"kusuri1","kusuri2","kusuri3","kusuri4","kusuri5",
		"kusuri6","kusuri7","kusuri8","kusuri9","kusuri10",
		"kusuri11","kusuri12","kusuri13","kusuri14","kusuri15",
		"kusuri16","kusuri17","kusuri18","kusuri19","kusuri20",
		"zzkusuri21","zzkusuri22","zzkusuri23","zzkusuri24","zzkusuri25"
	};

	/**
	 * Returns the size of whichever source mCate selects. For example, "h01" gives
	 * mCateh01Ids.length, which is 15 (three rows of five names), while "099" gives the current
	 * history count, possibly 0.
	 */
	@Override
	public int getCount() {
		// Uses String.equals on mCate, so a null code would throw here; both constructors set it,
		// the one-argument version to "0".
		if(mCate.equals("0")){
			return FuncApp.mImageList.size();
		}else if(mCate.equals("099")){
			return mCate099Ids.length;
		}else if(mCate.equals("a01")){
			return mCatea01Ids.length;
		}else if(mCate.equals("b01")){
			return mCateb01Ids.length;
		}else if(mCate.equals("c01")){
			return mCatec01Ids.length;
		}else if(mCate.equals("d01")){
			return mCated01Ids.length;
		}else if(mCate.equals("e01")){
			return mCatee01Ids.length;
		}else if(mCate.equals("f01")){
			return mCatef01Ids.length;
		}else if(mCate.equals("g01")){
			return mCateg01Ids.length;
		}else if(mCate.equals("h01")){
			return mCateh01Ids.length;
		}else if(mCate.equals("i01")){
			return mCatei01Ids.length;
		}else if(mCate.equals("j01")){
			return mCatej01Ids.length;
		}else if(mCate.equals("k01")){
			return mCatek01Ids.length;
		}else if(mCate.equals("l01")){
			return mCatel01Ids.length;
		}else if(mCate.equals("m01")){
			return mCatem01Ids.length;
		}else if(mCate.equals("n01")){
			return mCaten01Ids.length;
		}else if(mCate.equals("o01")){
			return mCateo01Ids.length;
		}else if(mCate.equals("p01")){
			return mCatep01Ids.length;
		}else if(mCate.equals("q01")){
			return mCateq01Ids.length;
		}else if(mCate.equals("r01")){
			return mCater01Ids.length;
		}else if(mCate.equals("s01")){
			return mCates01Ids.length;
		}else if(mCate.equals("t01")){
			return mCatet01Ids.length;
		}else if(mCate.equals("u01")){
			return mCateu01Ids.length;
		}else if(mCate.equals("v01")){
			return mCatev01Ids.length;
		}else if(mCate.equals("w01")){
			return mCatew01Ids.length;
		}else if(mCate.equals("x01")){
			return mCatex01Ids.length;
		}

		// Reached for any code not matched above. It falls back to the same source as "0", so an
		// unknown code shows the full image list rather than nothing.
		return FuncApp.mImageList.size();
	}

	/**
	 * Returns the resource name String at position from the same source getCount uses. A position
	 * outside 0 to getCount()-1 throws an index exception from the array or list.
	 */
	@Override
	public Object getItem(int position) {
		// The branch order must match getCount and getView. A code handled here but not there
		// would give a count from one source and items from another.
		if(mCate.equals("0")){
			return FuncApp.mImageList.get(position);
		}else if(mCate.equals("099")){
			return mCate099Ids[position];
		}else if(mCate.equals("a01")){
			return mCatea01Ids[position];
		}else if(mCate.equals("b01")){
			return mCateb01Ids[position];
		}else if(mCate.equals("c01")){
			return mCatec01Ids[position];
		}else if(mCate.equals("d01")){
			return mCated01Ids[position];
		}else if(mCate.equals("e01")){
			return mCatee01Ids[position];
		}else if(mCate.equals("f01")){
			return mCatef01Ids[position];
		}else if(mCate.equals("g01")){
			return mCateg01Ids[position];
		}else if(mCate.equals("h01")){
			return mCateh01Ids[position];
		}else if(mCate.equals("i01")){
			return mCatei01Ids[position];
		}else if(mCate.equals("j01")){
			return mCatej01Ids[position];
		}else if(mCate.equals("k01")){
			return mCatek01Ids[position];
		}else if(mCate.equals("l01")){
			return mCatel01Ids[position];
		}else if(mCate.equals("m01")){
			return mCatem01Ids[position];
		}else if(mCate.equals("n01")){
			return mCaten01Ids[position];
		}else if(mCate.equals("o01")){
			return mCateo01Ids[position];
		}else if(mCate.equals("p01")){
			return mCatep01Ids[position];
		}else if(mCate.equals("q01")){
			return mCateq01Ids[position];
		}else if(mCate.equals("r01")){
			return mCater01Ids[position];
		}else if(mCate.equals("s01")){
			return mCates01Ids[position];
		}else if(mCate.equals("t01")){
			return mCatet01Ids[position];
		}else if(mCate.equals("u01")){
			return mCateu01Ids[position];
		}else if(mCate.equals("v01")){
			return mCatev01Ids[position];
		}else if(mCate.equals("w01")){
			return mCatew01Ids[position];
		}else if(mCate.equals("x01")){
			return mCatex01Ids[position];
		}

		// Same fallback as getCount, so unknown codes stay consistent with the size reported
		// there.
		return FuncApp.mImageList.get(position);
	}

	/**
	 * The id is just the position, so ids are not stable between categories. Position 0 in "a01"
	 * and position 0 in "b01" both get id 0.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or reuses an ImageView and sets its background to the drawable named by the item at
	 * position, chosen with the same category dispatch as getItem.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A fresh view gets fixed 100 by 100 pixel layout params, centre-crop scaling and 10 pixel
		// padding on every side. A recycled view keeps those settings, so only the background is
		// reset below.
		if(convertView == null){

			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(100,100));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(10, 10, 10, 10);
	
		} else {
			// The cast holds because this adapter only ever returns ImageView instances from
			// getView.
			imageView = (ImageView)convertView;
		}
		
		// The initial "0" is overwritten in every branch below before it is used.
		String markName="0";
		// Category "0" looks up the name straight from FuncApp.mImageList, the same result the
		// final else below gives for unknown codes.
		if(mCate.equals("0")){
			markName = FuncApp.mImageList.get(position); 
			// getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
			// removes the background. In that case the cell shows empty padding rather than a
			// stale icon from a recycled view.
			imageView.setBackgroundResource(mContext.getResources().getIdentifier(markName, "drawable", mContext.getPackageName()));
		}else {
			// The same chain of codes as getItem. Each branch reads its array at position, which
			// getCount has bounded to that array's length.
			if(mCate.equals("099")){
				markName = mCate099Ids[position];
			}else if(mCate.equals("a01")){
				markName = mCatea01Ids[position];
			}else if(mCate.equals("b01")){
				markName = mCateb01Ids[position];
			}else if(mCate.equals("c01")){
				markName = mCatec01Ids[position];
			}else if(mCate.equals("d01")){
				markName = mCated01Ids[position];
			}else if(mCate.equals("e01")){
				markName = mCatee01Ids[position];
			}else if(mCate.equals("f01")){
				markName = mCatef01Ids[position];
			}else if(mCate.equals("g01")){
				markName = mCateg01Ids[position];
			}else if(mCate.equals("h01")){
				markName = mCateh01Ids[position];
			}else if(mCate.equals("i01")){
				markName = mCatei01Ids[position];
			}else if(mCate.equals("j01")){
				markName = mCatej01Ids[position];
			}else if(mCate.equals("k01")){
				markName = mCatek01Ids[position];
			}else if(mCate.equals("l01")){
				markName = mCatel01Ids[position];
			}else if(mCate.equals("m01")){
				markName = mCatem01Ids[position];
			}else if(mCate.equals("n01")){
				markName = mCaten01Ids[position];
			}else if(mCate.equals("o01")){
				markName = mCateo01Ids[position];
			}else if(mCate.equals("p01")){
				markName = mCatep01Ids[position];
			}else if(mCate.equals("q01")){
				markName = mCateq01Ids[position];
			}else if(mCate.equals("r01")){
				markName = mCater01Ids[position];
			}else if(mCate.equals("s01")){
				markName = mCates01Ids[position];
			}else if(mCate.equals("t01")){
				markName = mCatet01Ids[position];
			}else if(mCate.equals("u01")){
				markName = mCateu01Ids[position];
			}else if(mCate.equals("v01")){
				markName = mCatev01Ids[position];
			}else if(mCate.equals("w01")){
				markName = mCatew01Ids[position];
			}else if(mCate.equals("x01")){
				markName = mCatex01Ids[position];
			}else {
				//画像リソースファイルを設定
				markName = FuncApp.mImageList.get(position); 
			}
			
			//アイコン設定
			imageView.setBackgroundResource(mContext.getResources().getIdentifier(markName, "drawable", mContext.getPackageName()));
			
		}
		
		// The background is set on every call, including recycled views, so a reused cell never
		// keeps the previous position's icon.
		return imageView;
	}
}
