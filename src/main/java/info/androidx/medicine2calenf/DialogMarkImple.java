package info.androidx.medicine2calenf;

public interface DialogMarkImple {
    void execMark(String id, int kubun);
}
