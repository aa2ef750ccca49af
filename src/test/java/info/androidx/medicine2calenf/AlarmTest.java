package info.androidx.medicine2calenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;

import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.db.MedicineDao;
import info.androidx.medicine2calenf.db.Todo;
import info.androidx.medicine2calenf.db.TodoDao;
import info.androidx.medicine2calenf.util.RecodeDateTime;
import info.androidx.medicine2calenf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /** The device's alarm sounds, as the media provider lists them: "Bell1".."Bell3". */
    public static class FakeMedia extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * The cursor has exactly the columns requested. "_id" holds the row number and every other
         * column holds "Bell" followed by that number.
         */
        public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only URIs containing "internal" get rows; any other URI gets an empty cursor, so
            // only Bell1 to Bell3 exist.
            for (int i = 1; uri.toString().contains("internal") && i <= 3; i++) {
                Object[] row = new Object[projection.length];
                for (int j = 0; j < projection.length; j++) {
                    row[j] = projection[j].equals("_id") ? i : "Bell" + i;
                }
                cursor.addRow(row);
            }
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /**
     * This key is read as an int, where 0 means no sound and n means the sound with _id n.
     */
    private static final String SOUND_KEY = "selectsound_key";

    private Context mContext;
    private TimeZone mZone;
    private SharedPreferences mPrefs;
    private MedicineDao mMedicineDao;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // The real default zone is saved here because setClock replaces it, and tearDown restores
        // it.
        mZone = TimeZone.getDefault();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        mMedicineDao = new MedicineDao(mContext);
        Robolectric.setupContentProvider(FakeMedia.class, "media");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
        // its date format keeps the zone it was made in
        RecodeDateTime.setFormat(mContext);
    }

    /**
     * The receiver reads "now" through Calendar.getInstance(): a default time zone chosen so that
     * the local clock reads hour:minute:00-30 makes the tests independent of the real time of day.
     */
    private static void setClock(int hour, int minute) {
        long day = 24L * 3600 * 1000;
        // This is the wanted local time of day in milliseconds, half a minute past hour:minute.
        long wanted = ((hour * 60L + minute) * 60 + 30) * 1000;
        // The gap between the wanted local time of day and the current UTC time of day, folded
        // into the range -12h to +12h so it fits a GMT offset.
        long offset = Math.floorMod(wanted - System.currentTimeMillis() % day + day / 2, day) - day / 2;
        // floorDiv rounds the offset down to a whole minute. For example, at 03:17:45 UTC with a
        // target of 10:00, the gap is 6h42m45s, which gives GMT+06:42 and a local time of
        // 09:59:45; the local clock is never past hour:minute:30 and less than a minute before it.
        int minutes = (int) Math.floorDiv(offset, 60000L);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d",
                minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
    }

    /**
     * The date is taken in the current default zone, so it follows the clock set by setClock.
     */
    private static String today(int addDays) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, addDays);
        return UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }

    /** A medicine taken every day since last week, as MedicineEditActivity saves it; times/alarms for slots a..d. */
    private Medicine medicine(String title, String hidukeTo, String[] jikan, String[] alarm) {
        Medicine medicine = new Medicine();
        medicine.setTitle(title);
        medicine.setContent(title + " note\nsecond line");
        // The medicine starts a week ago so that today is well inside its date range.
        medicine.setHidukeFrom(today(-7));
        medicine.setHidukeTo(hidukeTo);
        medicine.setSun("Y"); medicine.setMon("Y"); medicine.setTue("Y"); medicine.setWed("Y");
        medicine.setThu("Y"); medicine.setFri("Y"); medicine.setSat("Y");
        medicine.setWeek1("Y"); medicine.setWeek2("Y"); medicine.setWeek3("Y");
        medicine.setWeek4("Y"); medicine.setWeek5("Y"); medicine.setWeek6("Y");
        medicine.setNitigoto2("0");
        medicine.setEata("1");
        medicine.setJikana(jikan[0]); medicine.setJikanb(jikan[1]);
        medicine.setJikanc(jikan[2]); medicine.setJikand(jikan[3]);
        medicine.setAlarma(alarm[0]); medicine.setAlarmb(alarm[1]);
        medicine.setAlarmc(alarm[2]); medicine.setAlarmd(alarm[3]);
        // The returned medicine comes from the DAO, and its rowid is used later as the
        // notification id and in alarm keys.
        return mMedicineDao.save(medicine);
    }

    /** At 10:00: A at 11:00 and 13:00 (taken today), B at 13:00, C ended yesterday. */
    private Medicine[] input() {
        // The clock is set before any medicine is saved, because today() and the window both read
        // the shifted zone.
        setClock(10, 0);
        // Aspirin has times in slots 1 to 3, but slot 3 has no alarm flag, so only its 11:00 and
        // 13:00 slots should be scheduled.
        Medicine a = medicine("Aspirin", "", new String[] {"11:00", "13:00", "12:00", ""}, new String[] {"Y", "Y", "", ""});
        Medicine b = medicine("Vitamin", "", new String[] {"", "13:00", "", ""}, new String[] {"", "Y", "", ""});
        // Old's end date is yesterday, so it must not produce any alarm.
        Medicine c = medicine("Old", today(-1), new String[] {"11:00", "", "", ""}, new String[] {"Y", "", "", ""});
        Todo todo = new Todo();
        todo.setIdmedicine(a.getRowid());
        todo.setTitle(a.getTitle());
        todo.setHiduke(today(0));
        // With checkb "1", today's record marks Aspirin's second slot (13:00) as taken, which the
        // dose test relies on.
        todo.setCheckb("1");
        new TodoDao(mContext).save(todo);
        return new Medicine[] {a, b, c};
    }

    /** Runs the receiver as the alarm run fires: no "KEY", AlarmManager's own count extra. */
    private void alarmRun() {
        new TodoReceiver().onReceive(mContext, new Intent(mContext, TodoReceiver.class).setType("1")
                .putExtra(Intent.EXTRA_ALARM_COUNT, 1));
    }

    /**
     * This imitates a single slot's alarm firing: KEY is the medicine rowid and DAY is the slot
     * number as a string.
     */
    private void dose(Medicine medicine, String day) {
        new TodoReceiver().onReceive(mContext, new Intent(mContext, TodoReceiver.class)
                .putExtra("KEY", medicine.getRowid()).putExtra("DAY", day));
    }

    /** Scheduled alarms as "rowid/slot" (or "next" for the run itself) to trigger time. */
    private Map<String, Long> scheduled() {
        Map<String, Long> map = new HashMap<String, Long>();
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Alarms without a KEY extra are the receiver's own next run. If two alarms had the
            // same key, the later one would replace the earlier in the map.
            String key = intent.hasExtra("KEY") ? intent.getLongExtra("KEY", 0) + "/" + intent.getStringExtra("DAY") : "next";
            map.put(key, alarm.triggerAtTime);
        }
        return map;
    }

    private static long at(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    @Test
    public void alarmRunSchedulesTodaysSlotsInWindowAndItsNextRun() {
        Medicine[] m = input();
        // Six hours ahead is measured just before the run, so the next-run time is compared
        // against it with a 10-second tolerance.
        long sixHours = System.currentTimeMillis() + 6 * 3600 * 1000L;

        alarmRun();

        Map<String, Long> alarms = scheduled();
        // the slot taken today still gets its alarm: the dose broadcast checks the record
        assertEquals(Long.valueOf(at(11, 0)), alarms.get(m[0].getRowid() + "/1"));
        assertEquals(Long.valueOf(at(13, 0)), alarms.get(m[0].getRowid() + "/2"));
        assertEquals(Long.valueOf(at(13, 0)), alarms.get(m[1].getRowid() + "/2"));
        assertTrue(Math.abs(alarms.get("next") - sixHours) < 10000);
        // Old adds nothing and Aspirin's slot 3 has no alarm, so there are three slot alarms plus
        // the next run, four in total.
        assertEquals(4, alarms.size());
    }

    @Test
    public void doseBroadcastNotifiesUntakenSlotWithSound() {
        Medicine[] m = input();
        // Sound 2 picks the Bell2 row, whose URI is bell2 below.
        mPrefs.edit().putInt(SOUND_KEY, 2).commit();
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at 4 so the test can check that it is saved, raised to the maximum,
        // and restored.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Every MediaPlayer created from now on is recorded, so the test can count how many sounds
        // started.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        Uri bell2 = Uri.parse("content://media/internal/audio/media/2");
        // Registering media info for Bell2, with a 5000 ms duration and no preparation delay, lets
        // the shadow player load and start that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mContext, bell2), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // AsyncTask work runs inline on the calling thread, so any playback started that way has
        // happened before the asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Slot 2 is marked taken for today, so this broadcast gives neither a notification nor a
        // sound.
        dose(m[0], "2");
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertEquals(0, players.size());

        dose(m[0], "1");
        // The notification id is the medicine rowid, so each medicine has at most one notification
        // showing.
        Notification notification = shadowOf(nm).getNotification(m[0].getRowid().intValue());
        assertEquals(mContext.getText(R.string.app_name).toString(), shadowOf(notification).getContentTitle().toString());
        // The text is the title, a space, only the first line of the content, then the eat label,
        // a colon and the label for Eata "1"; "second line" is dropped.
        assertEquals("Aspirin Aspirin note" + mContext.getText(R.string.eat) + ":" + mContext.getText(R.string.eata),
                shadowOf(notification).getContentText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(DataSource.toDataSource(mContext, bell2), players.get(0).getDataSource());
        // The volume as it was before the alarm is kept in FuncApp.mAlermOldVolume, so it can be
        // restored later.
        assertEquals(4, FuncApp.mAlermOldVolume);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // opened from the notification, the calendar puts the volume back
        Robolectric.buildActivity(MainActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        // Starting MainActivity from the notification's own intent is what puts the saved volume
        // back.
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // "none" chosen: B's untaken 13:00 dose still notifies, with no sound
        mPrefs.edit().putInt(SOUND_KEY, 0).commit();
        // Vitamin's 13:00 slot is not marked taken, so it still notifies; with the choice set to
        // 0, no new player is created.
        dose(m[1], "2");
        assertTrue(shadowOf(nm).getNotification(m[1].getRowid().intValue()) != null);
        assertEquals(1, players.size());
    }

    @Test
    public void chooserKeepsTheChoice() {
        ActivityController<SelectSoundActivity> controller = Robolectric.buildActivity(SelectSoundActivity.class).setup();
        ListView list = (ListView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // The list has the "no sound" entry followed by the three FakeMedia sounds, four in all.
        assertEquals(4, list.getCount());
        assertEquals(mContext.getText(R.string.nosound).toString(), list.getItemAtPosition(0));
        assertEquals("Bell2", list.getItemAtPosition(2));
        // With nothing stored, the choice is 0, the "no sound" entry.
        assertEquals(0, list.getCheckedItemPosition());

        // Tapping an item saves the choice and closes the chooser with RESULT_OK.
        shadowOf(list).performItemClick(2);

        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        // FuncApp.mSelectSound is static and is loaded here from the preferences before it is
        // checked.
        FuncApp.getSharedPreferences(mPrefs, mContext);
        assertEquals(2, FuncApp.mSelectSound);
        // A new chooser reads the stored value back and marks Bell2 as checked.
        ListView again = (ListView) ((ViewGroup) Robolectric.buildActivity(SelectSoundActivity.class).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, again.getCheckedItemPosition());
    }

    @Test
    public void windowRules() {
        // 21:00: six hours ahead is past midnight, so the window and the next run end at 23:59:59
        // today; 01:00 is today's, already past
        setClock(21, 0);
        // The 01:00 slot falls on today's date and has already passed at 21:00, so only 23:30 is
        // scheduled.
        Medicine night = medicine("Night", "", new String[] {"23:30", "01:00", "", ""}, new String[] {"Y", "Y", "", ""});
        alarmRun();
        Map<String, Long> alarms = scheduled();
        assertEquals(Long.valueOf(at(23, 30)), alarms.get(night.getRowid() + "/1"));
        assertNull(alarms.get(night.getRowid() + "/2"));
        // The next run's trigger time is cut to whole seconds before it is compared with 23:59:59.
        assertEquals(at(23, 59) + 59000, alarms.get("next") / 1000 * 1000);
        assertEquals(2, alarms.size());
    }
}
