package info.androidx.medicine2calenf;

import android.app.Activity;

public class SelectSoundActivity extends Activity {
}
