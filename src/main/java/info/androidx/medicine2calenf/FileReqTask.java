package info.androidx.medicine2calenf;

import android.os.AsyncTask;

public class FileReqTask extends AsyncTask<Void, Void, Boolean> {
    public FileReqTask(MainActivity activity) { }
    @Override
    protected Boolean doInBackground(Void... params) { throw new UnsupportedOperationException("TODO"); }
}
