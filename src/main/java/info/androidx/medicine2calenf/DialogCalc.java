/*
 * Shows a digit pad whose buttons append their labels to one text view. OK closes the dialog and
 * passes the text to the owning Activity, while the Cancel button and Back both end in backCalc.
 * The constructor casts the context, so only an Activity implementing DialogCalcImple can open it,
 * and kubun is echoed back so one Activity can tell several inputs apart.
 */
package info.androidx.medicine2calenf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 数字入力ダイアログ
 * 数字ボタンで入力し、OKで呼び出し元の DialogCalcImple.execCalc、キャンセル・戻るで backCalc を呼ぶ。
 * context は DialogCalcImple を実装した Activity であること。
 */
public class DialogCalc extends Dialog {

	private static final int[] NUM_IDS = {
		R.id.BtnNum0, R.id.BtnNum1, R.id.BtnNum2, R.id.BtnNum3, R.id.BtnNum4,
		R.id.BtnNum5, R.id.BtnNum6, R.id.BtnNum7, R.id.BtnNum8, R.id.BtnNum9
	};

	private DialogCalcImple mImple;
	private int mKubun;
	private TextView mTextValue;

	/**
	 * @param context 呼び出し元 (DialogCalcImple)
	 * @param value 初期値
	 * @param kubun 呼び出し元へそのまま返す区分
	 * @param b 呼び出し元はどれも false を渡す。使わない
	 * @param title 表示する見出し
	 */
	public DialogCalc(Context context, String value, int kubun, boolean b, String title) {
		super(context);
		mImple = (DialogCalcImple) context;
		mKubun = kubun;

		// requestWindowFeature must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogcalc);

		TextView textTitle = (TextView) findViewById(R.id.TextCalcTitle);
		textTitle.setText(title);
		mTextValue = (TextView) findViewById(R.id.TextCalcValue);
		mTextValue.setText(value);

		for (int i = 0; i < NUM_IDS.length; i++) {
			findViewById(NUM_IDS[i]).setOnClickListener(numClickListener);
		}
		findViewById(R.id.BtnClear).setOnClickListener(clearClickListener);
		((Button) findViewById(R.id.BtnOk)).setOnClickListener(okClickListener);
		((Button) findViewById(R.id.BtnCancel)).setOnClickListener(cancelClickListener);

		// キャンセルボタン・戻るキーとも backCalc
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				mImple.backCalc(mKubun);
			}
		});
	}

	/**
	 * true なら初期値を消して空から入力する
	 */
	public void setEmpty(boolean empty) {
		// false leaves the initial value in place.
		if (empty) {
			mTextValue.setText("");
		}
	}

	//数字ボタン
	private View.OnClickListener numClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Appends rather than replaces, with no length limit: "12" followed by the 3 button
			// gives "123".
			mTextValue.append(((Button) v).getText());
		}
	};

	//クリアボタン
	private View.OnClickListener clearClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mTextValue.setText("");
		}
	};

	//OKボタン
	private View.OnClickListener okClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			String value = mTextValue.getText().toString();
			// The text is read before closing, and dismiss does not fire the cancel listener, so
			// OK never also triggers backCalc.
			dismiss();
			mImple.execCalc(value, value, mKubun);
		}
	};

	//キャンセルボタン
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// cancel rather than dismiss, so the cancel listener runs backCalc.
			cancel();
		}
	};
}
