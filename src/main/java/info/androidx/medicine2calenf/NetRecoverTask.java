package info.androidx.medicine2calenf;

import android.os.AsyncTask;

public class NetRecoverTask extends AsyncTask<Void, Void, Boolean> {
    public NetRecoverTask(MainActivity activity, String file) { }
    @Override
    protected Boolean doInBackground(Void... params) { throw new UnsupportedOperationException("TODO"); }
}
