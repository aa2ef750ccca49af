/*
 * Builds the alarm sound list in code, with no layout resource, using a single-choice ListView.
 * The first row is the "no sound" text, and the following rows are the device's alarm ringtone
 * titles in the order the RingtoneManager cursor returns them. The saved choice is shown checked.
 * A tap stores the tapped position in the default preferences and closes the screen.
 */
package info.androidx.medicine2calenf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the alarm sound: "none" first, then the alarm sounds of the device. The position picked
 * is saved as FuncApp.mSelectSound, which SoundTask plays.
 */
public class SelectSoundActivity extends Activity {

    private ListView mListView;
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);

        // なし + 端末のアラーム音
        List<String> list = new ArrayList<String>();
        // Because this extra row comes first, list position n stands for ringtone cursor row n -
        // 1; for example, position 2 is the second alarm sound.
        list.add(getText(R.string.nosound).toString());
        RingtoneManager ringtone = new RingtoneManager(this);
        ringtone.setType(RingtoneManager.TYPE_ALARM);
        Cursor cursor = ringtone.getCursor();
        while (cursor.moveToNext()) {
            list.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
        }
        // The cursor is needed only for the titles, so it is closed once they are copied into the
        // list.
        cursor.close();

        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, list));
        // FuncApp received the preferences above before this saved position is read to check the
        // matching row.
        mListView.setItemChecked(FuncApp.mSelectSound, true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("selectsound_key", position);
                // commit writes synchronously, so the new position is stored before the screen
                // finishes and the caller resumes.
                editor.commit();
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(mListView);
    }
}
