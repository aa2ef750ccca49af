package info.androidx.medicine2calenf;

/**
 * DialogMark の呼び出し元が実装する
 */
public interface DialogMarkImple {
    /** 選ばれたマークの drawable 名 */
    void execMark(String id, int kubun);
}
