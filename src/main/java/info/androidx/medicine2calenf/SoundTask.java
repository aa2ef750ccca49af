package info.androidx.medicine2calenf;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;

import info.androidx.medicine2calenf.util.UtilEtc;

/**
 * Plays the alarm sound chosen in SelectSoundActivity (FuncApp.mSelectSound: 0 none, n the n-th
 * alarm sound of the device) at full music volume. The volume before is kept in
 * FuncApp.mAlermOldVolume, and MainActivity puts it back when opened from the notification.
 */
public class SoundTask extends AsyncTask<String, Void, Boolean> {
    private Context mContext;
    // 再生中に破棄されないよう保持する
    private static MediaPlayer mMediaPlayer;

    public SoundTask(Context context) {
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            RingtoneManager ringtone = new RingtoneManager(mContext);
            ringtone.setType(RingtoneManager.TYPE_ALARM);
            // getRingtoneUri reads the cursor that getCursor opens
            Cursor cursor = ringtone.getCursor();
            Uri uri = ringtone.getRingtoneUri(FuncApp.mSelectSound - 1);
            cursor.close();

            // 音量を保存して最大にする
            AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            FuncApp.mAlermOldVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(mContext, uri);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            UtilEtc.logWrite("SoundTask:" + e.toString());
            return false;
        }
        return true;
    }
}
