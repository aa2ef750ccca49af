package info.androidx.medicine2calenf;

/**
 * DialogCalc の呼び出し元が実装する
 */
public interface DialogCalcImple {
    /** OK: param1, param2 とも入力された数字の文字列 ("" もある) */
    void execCalc(String param1, String param2, int kubun);
    /** キャンセル・戻る */
    void backCalc(int kubun);
}
