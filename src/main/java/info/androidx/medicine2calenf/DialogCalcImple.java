package info.androidx.medicine2calenf;

/**
 * DialogCalc の呼び出し元が実装する
 */
public interface DialogCalcImple {
    /** OK: key, suji とも入力された数字の文字列 ("" もある) */
    void execCalc(String key, String suji, int kubun);
    /** キャンセル・戻る */
    void backCalc(int kubun);
}
