package info.androidx.medicine2calenf;

import android.content.Context;
import android.os.AsyncTask;

public class SoundTask extends AsyncTask<String, Void, Boolean> {
    public SoundTask(Context context) { }
    @Override
    protected Boolean doInBackground(String... params) { throw new UnsupportedOperationException("TODO"); }
}
