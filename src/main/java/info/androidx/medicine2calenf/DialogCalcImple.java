package info.androidx.medicine2calenf;

public interface DialogCalcImple {
    void execCalc(String param1, String param2, int kubun);
    void backCalc(int kubun);
}
