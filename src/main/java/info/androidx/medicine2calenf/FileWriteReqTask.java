package info.androidx.medicine2calenf;

import android.os.AsyncTask;

public class FileWriteReqTask extends AsyncTask<Void, Void, Boolean> {
    public FileWriteReqTask(MainActivity activity) { }
    @Override
    protected Boolean doInBackground(Void... params) { throw new UnsupportedOperationException("TODO"); }
}
