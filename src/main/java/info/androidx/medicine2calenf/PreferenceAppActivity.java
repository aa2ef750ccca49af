/*
 * Shows the settings screen defined in R.xml.preferences and adds no logic beyond loading it.
 */
package info.androidx.medicine2calenf;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * 設定画面クラス
 * 値は既定の SharedPreferences に保存され、戻ると MainActivity.onActivityResult が反映する。
 */
public class PreferenceAppActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
