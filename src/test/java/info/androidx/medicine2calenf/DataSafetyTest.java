/*
 * Drives MainActivity under Robolectric through its data-protection paths and checks each result
 * in preferences, in files under MainActivity.APPDIR, in the database and in started intents. Each
 * test starts the activity with start(), which also drains the main looper, then acts through
 * option menu ids and the latest dialog. AsyncTasks run inline, so background work started by a
 * click is done when the click returns. The database is read back either through the DAOs or
 * directly through DatabaseOpenHelper and SQLiteDatabase, and dumpTables gives an exact text
 * snapshot for comparisons. Files under APPDIR and FileProvider's cached roots are removed after
 * every test, because both outlive a single test.
 */
package info.androidx.medicine2calenf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TextView;

import info.androidx.medicine2calenf.db.DatabaseOpenHelper;
import info.androidx.medicine2calenf.db.DayMemo;
import info.androidx.medicine2calenf.db.DayMemoDao;
import info.androidx.medicine2calenf.db.Dayevent;
import info.androidx.medicine2calenf.db.DayeventDao;
import info.androidx.medicine2calenf.db.Holiday;
import info.androidx.medicine2calenf.db.HolidayDao;
import info.androidx.medicine2calenf.db.Iconhistory;
import info.androidx.medicine2calenf.db.IconhistoryDao;
import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.db.MedicineDao;
import info.androidx.medicine2calenf.db.Todo;
import info.androidx.medicine2calenf.db.TodoDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Password lock, screen share, export/import, backup by mail and restore, recovery. */
@RunWith(RobolectricTestRunner.class)
public class DataSafetyTest {

    /** MainActivity's option menu ids */
    private static final int MENU_MAIL = 2, MENU_PASSWORD = 4, MENU_IMPEXP = 5, MENU_RECOVERY = 7;

    /**
     * Today's date as yyyy-MM-dd in a fixed US locale, taken once per test instance. It is the
     * start date of every saved medicine and the date of the rows built in the export test, so
     * those rows land on the day the calendar shows.
     */
    private final String mToday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    @Before
    public void runTasksInline() {
        // Every AsyncTask now runs on the calling thread as soon as it is executed, so written
        // files or restored tables are in place when performClick returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * MainActivity.APPDIR stays the same across tests in one JVM: leave nothing there for the next test.
     * FileProvider keeps its roots (this test's files dir) in a static cache: drop them too.
     */
    @After
    public void clearAppDirAndProviderRoots() throws Exception {
        deleteAll(new File(MainActivity.APPDIR));
        // sCache is a private static field, so it is fetched by reflection and read with a null
        // instance. If it were not cleared, the next test would resolve content uris against the
        // previous test's files directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Password: 4321/4322 refused, 4321 twice locks the next start, 4321 opens, 1234 closes after the home button. */
    @Test
    public void passwordLocksTheNextStart() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // Opens the password setting dialog; enterNumber then opens a number pad from each of its
        // two buttons.
        shadowOf(activity).clickMenuItem(MENU_PASSWORD);
        Dialog passset = ShadowDialog.getLatestDialog();

        enterNumber(passset, R.id.BtnPass, "4321");
        // The two entries differ (4321 against 4322), so OK must show the confirm message and
        // leave password_key unset.
        enterNumber(passset, R.id.BtnRepass, "4322");
        passset.findViewById(R.id.BtnOk).performClick();
        assertEquals(activity.getText(R.string.passwordconfirm),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("", prefs().getString("password_key", ""));

        // Only the repeat field is entered again. The first field still holds 4321 from before, so
        // both now match and the value is stored.
        enterNumber(passset, R.id.BtnRepass, "4321");
        passset.findViewById(R.id.BtnOk).performClick();
        assertEquals("4321", prefs().getString("password_key", ""));

        // leave with the back key, start again: the number is asked
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A fresh activity on the same application sees the stored password and must open a
        // DialogCalc pad at once.
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof DialogCalc && ask.isShowing());
        // Button 0 is passed because the DialogCalc is itself the pad; the right number leaves the
        // activity running.
        enterNumber(ask, 0, "4321");
        assertFalse(next.get().isFinishing());

        // the home button and back: asked again, a wrong number closes the app
        next.userLeaving().pause().stop().restart().resume();
        Dialog ask2 = ShadowDialog.getLatestDialog();
        assertTrue(ask2 != ask && ask2.isShowing());
        // A wrong number must finish the activity.
        enterNumber(ask2, 0, "1234");
        assertTrue(next.get().isFinishing());
    }

    /** Share the screen: the screen is saved as SCREENFILE and sent as a readable content uri. */
    @Test
    public void shareSendsTheScreenAsContentUri() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        shadowOf(activity).clickMenuItem(MENU_MAIL);

        // nextStarted skips any other started intents and stops at the first ACTION_SEND.
        Intent send = nextStarted(Intent.ACTION_SEND);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("image/jpg", send.getType());
        // The uri is read back through the content resolver, which goes through FileProvider, so
        // this also shows that the uri resolves to a readable file.
        byte[] sent = read(activity.getContentResolver().openInputStream(uri));
        // A JPEG starts with the bytes 0xFF 0xD8. Masking with 0xff compares them as unsigned
        // values rather than negative bytes.
        assertTrue(sent.length > 2 && (sent[0] & 0xff) == 0xff && (sent[1] & 0xff) == 0xd8);
        // The shared bytes must equal the saved screen file exactly.
        assertArrayEquals(Files.readAllBytes(new File(MainActivity.SCREENFILE).toPath()), sent);
    }

    /** Export writes every table under APPDIR, import puts it back after a delete, and the calendar shows it. */
    @Test
    public void exportImportRoundTripOfEveryTable() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        MedicineDao medicineDao = new MedicineDao(activity);
        TodoDao todoDao = new TodoDao(activity);
        // The content holds a tab, a newline and a backslash, so the round trip checks that such
        // characters come back unchanged.
        Medicine aspirin = saveMedicine(medicineDao, "Aspirin", "after meals\twith water\nand \\ rest");
        Medicine vitamin = saveMedicine(medicineDao, "Vitamin C", "");
        for (Medicine medicine : new Medicine[] { aspirin, vitamin }) {
            Todo todo = new Todo();
            todo.setIdmedicine(medicine.getRowid());
            todo.setTitle(medicine.getTitle());
            todo.setHiduke(mToday);
            todo.setChecka("1");
            todo.setJikana("08:00");
            todo.setCommenta("taken");
            todoDao.save(todo);
        }
        Dayevent dayevent = new Dayevent();
        dayevent.setHiduke(mToday);
        dayevent.setSunscreening("Y");
        dayevent.setNsunscreening("2030-01-10");
        dayevent.setContent2("blood test");
        new DayeventDao(activity).save(dayevent);
        DayMemo memo = new DayMemo();
        memo.setHiduke(mToday);
        memo.setContent("memo");
        new DayMemoDao(activity).save(memo);
        Holiday holiday = new Holiday();
        holiday.setHiduke("2030-01-01");
        holiday.setContent("New Year");
        new HolidayDao(activity).save(holiday);
        Iconhistory icon = new Iconhistory();
        icon.setMarkid("a01");
        icon.setHidukei(20300101L);
        new IconhistoryDao(activity).save(icon);
        // The snapshot covers every column, _id included. The final comparison therefore needs
        // import to restore the same ids, not just the same values.
        String before = dumpTables();

        // Choice 1 is export; it must write the holiday file and medicine.txt under APPDIR.
        impexp(activity, 1);
        assertTrue(new File(MainActivity.LOADFILEHOLIDAY).exists());
        assertTrue(new File(MainActivity.APPDIR + "medicine.txt").exists());
        // A second export must also produce BACKFILEHOLIDAY.
        impexp(activity, 1);
        assertTrue(new File(MainActivity.BACKFILEHOLIDAY).exists());

        // All six tables are emptied through a separate helper, bypassing the DAOs, so only import
        // can bring the rows back.
        SQLiteDatabase db = new DatabaseOpenHelper(activity).getWritableDatabase();
        for (String table : new String[] { "medicine", "todo", "dayevent", "daymemo", "holiday", "iconhistory" }) {
            db.delete(table, null, null);
        }
        db.close();
        assertTrue(medicineDao.list(null, null, "title,_id").isEmpty());

        // Choice 0 is import.
        impexp(activity, 0);
        assertEquals(before, dumpTables());
        // Sorted by title and then _id, so Aspirin comes first and its content with special
        // characters is the one checked.
        List<Medicine> medicines = medicineDao.list(null, null, "title,_id");
        assertEquals(2, medicines.size());
        assertEquals("after meals\twith water\nand \\ rest", medicines.get(0).getContent());
        for (Medicine medicine : medicines) {
            List<Todo> todos = todoDao.list("idmedicine = ?", new String[] { String.valueOf(medicine.getRowid()) }, null);
            assertEquals(1, todos.size());
            assertEquals("08:00", todos.get(0).getJikana());
        }
        // The calendar's memo text must list both restored medicines, so the screen must show the
        // import without a restart.
        String shown = ((TextView) activity.findViewById(R.id.TextviewMemo)).getText().toString();
        assertTrue(shown, shown.contains("Aspirin") && shown.contains("Vitamin C"));
    }

    /** Backup by mail (third choice) makes a zip; opening the app on it restores the earlier data. */
    @Test
    public void mailBackupZipRestoresTheEarlierData() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        MedicineDao medicineDao = new MedicineDao(activity);
        saveMedicine(medicineDao, "Aspirin", "");
        // Saving one medicine is enough for the app to write today's zip, named APPNAME, an
        // underscore and the eight-digit yyyyMMdd date.
        String daily = MainActivity.APPDIR + MainActivity.APPNAME + "_"
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".zip";
        assertTrue(new File(daily).exists());

        // OK is pressed on the chooser without picking an item; the resulting ACTION_SEND must
        // carry the zip as a content uri.
        shadowOf(activity).clickMenuItem(MENU_IMPEXP);
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        Intent send = nextStarted(Intent.ACTION_SEND);
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", zip.getScheme());

        // The data changes after the backup (Aspirin is replaced by Ibuprofen), so a successful
        // restore can be seen.
        medicineDao.delete(medicineDao.list(null, null, "title,_id").get(0));
        saveMedicine(medicineDao, "Ibuprofen", "");

        // Opening the app with ACTION_VIEW on the zip uri must ask msgnetrecover first; the
        // restore happens only after the positive button.
        MainActivity opened = start(new Intent(Intent.ACTION_VIEW, zip));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(opened.getText(R.string.msgnetrecover), shadowOf(ask).getMessage());
        clickPositive(ask);
        assertEquals("[Aspirin]", titles(medicineDao).toString());
        String shown = ((TextView) opened.findViewById(R.id.TextviewMemo)).getText().toString();
        assertTrue(shown, shown.contains("Aspirin"));
    }

    /** Recovery: each choice brings back its copy and keeps the state before as -PREF; a broken database is restored at start. */
    @Test
    public void eachRecoveryChoiceBringsBackItsCopy() throws Exception {
        // The DAO is built on the application context, so it keeps working across the several
        // activities this test starts.
        MedicineDao medicineDao = new MedicineDao(RuntimeEnvironment.getApplication());
        setOnly(medicineDao, "previous version");
        // The database holds only "previous version" when this first start makes its copy.
        start(new Intent(Intent.ACTION_MAIN));                         // version 1 keeps its copy
        setOnly(medicineDao, "this version");
        // Raising the package versionCode to 2 makes the next start look like an upgrade, so it
        // keeps a second copy, holding "this version".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();               // version 2 keeps its copy
        setOnly(medicineDao, "morning");
        controller.pause().stop();                                     // first copy of today
        setOnly(medicineDao, "last stop");
        controller.restart().resume().pause().stop();                  // copy of the last stop
        setOnly(medicineDao, "now");
        controller.restart().resume();
        MainActivity activity = controller.get();

        // Before each recovery the current database is saved beside it with the -PREF suffix;
        // titlesIn reads that file directly.
        String pref = activity.getFilesDir() + "/" + DatabaseOpenHelper.DB_NAME + "-PREF";
        // Each row holds the radio id name, the title expected after restoring and the title
        // expected in -PREF. The rows chain: radioRecover1 brings back "last stop" and keeps
        // "now", then radioRecover4 brings back "morning" and keeps "last stop", radioRecover2
        // brings back "this version" and keeps "morning", and radioRecover3 brings back "previous
        // version" and keeps "this version".
        String[][] choices = { { "radioRecover1", "last stop", "now" }, { "radioRecover4", "morning", "last stop" },
                { "radioRecover2", "this version", "morning" }, { "radioRecover3", "previous version", "this version" } };
        for (String[] choice : choices) {
            shadowOf(activity).clickMenuItem(MENU_RECOVERY);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((RadioGroup) dialog.findViewById(R.id.radioRecover)).check(
                    activity.getResources().getIdentifier(choice[0], "id", activity.getPackageName()));
            dialog.findViewById(R.id.BtnOk).performClick();
            // OK in the recovery dialog leads to an alert, and its positive button performs the
            // restore.
            clickPositive(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(choice[0], "[" + choice[1] + "]", titles(medicineDao).toString());
            assertEquals(choice[0], "[" + choice[2] + "]", titlesIn(pref).toString());
        }

        // a database that cannot be opened is restored from the last-stop copy at start
        controller.pause().stop();
        // Overwriting the database file with text makes it impossible to open. The next start must
        // notice this and fall back to the last-stop copy.
        try (FileOutputStream out = new FileOutputStream(activity.getDatabasePath(DatabaseOpenHelper.DB_NAME))) {
            out.write("not a database, not a database, not a database, not a database".getBytes("UTF-8"));
        }
        start(new Intent(Intent.ACTION_MAIN));
        assertEquals("[previous version]", titles(medicineDao).toString());
    }

    /**
     * Creates, starts and resumes the activity, then runs everything queued on the main looper, so
     * posted work is done before the test looks.
     */
    private MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Opens the number pad from the button (0: the pad is already open in the dialog) and enters the number. */
    private static void enterNumber(Dialog dialog, int button, String number) {
        // Button 0 means the given dialog is the pad itself; otherwise the pad is the latest
        // dialog, the one the button opened.
        Dialog pad = dialog;
        if (button != 0) {
            dialog.findViewById(button).performClick();
            pad = ShadowDialog.getLatestDialog();
        }
        int[] digits = { R.id.BtnNum0, R.id.BtnNum1, R.id.BtnNum2, R.id.BtnNum3, R.id.BtnNum4,
                R.id.BtnNum5, R.id.BtnNum6, R.id.BtnNum7, R.id.BtnNum8, R.id.BtnNum9 };
        // Each character must be a digit. c - '0' indexes digits, so '7' clicks BtnNum7, and any
        // other character would index outside the array.
        for (char c : number.toCharArray()) {
            pad.findViewById(digits[c - '0']).performClick();
        }
        pad.findViewById(R.id.BtnOk).performClick();
        idle();
    }

    /**
     * Idling afterwards lets work posted by the click run before the caller checks anything.
     */
    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Menu "cmnimpexp": choice 0 import, 1 export, then OK on the confirmation. */
    private static void impexp(MainActivity activity, int which) {
        shadowOf(activity).clickMenuItem(MENU_IMPEXP);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem selects the choice. The chooser's positive button then opens a confirmation,
        // whose positive button runs the chosen action.
        shadowOf(choose).clickOnItem(which);
        clickPositive(choose);
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Pops started intents until one has the given action. Those before it are dropped, so a later
     * call continues after the match.
     */
    private static Intent nextStarted(String action) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!action.equals(intent.getAction()));
        return intent;
    }

    /**
     * A minimal medicine: title, content, today as start date and icon "0". save returns the
     * stored row with its id.
     */
    private Medicine saveMedicine(MedicineDao dao, String title, String content) {
        Medicine medicine = new Medicine();
        medicine.setTitle(title);
        medicine.setContent(content);
        medicine.setHidukeFrom(mToday);
        medicine.setIcon("0");
        return dao.save(medicine);
    }

    /**
     * Leaves exactly one medicine with the given title, so each saved copy of the database can be
     * told apart by that one title.
     */
    private void setOnly(MedicineDao dao, String title) {
        for (Medicine medicine : dao.list(null, null, "title,_id")) {
            dao.delete(medicine);
        }
        saveMedicine(dao, title, "");
    }

    private static List<String> titles(MedicineDao dao) {
        List<String> titles = new ArrayList<String>();
        for (Medicine medicine : dao.list(null, null, "title,_id")) {
            titles.add(medicine.getTitle());
        }
        return titles;
    }

    /**
     * Opens a database file other than the live one, read-only, and lists its medicine titles in
     * title order.
     */
    private static List<String> titlesIn(String file) {
        List<String> titles = new ArrayList<String>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file, null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("select title from medicine order by title", null);
        while (c.moveToNext()) {
            titles.add(c.getString(0));
        }
        c.close();
        db.close();
        return titles;
    }

    /** Every row of every table, every column. */
    private static String dumpTables() {
        // Each table gives a line with its name and row count, then one line per row of
        // column=value| pairs, rows in _id order; a one-row holiday table, for example, starts
        // with "holiday 1".
        StringBuilder sb = new StringBuilder();
        SQLiteDatabase db = new DatabaseOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        for (String table : new String[] { "medicine", "todo", "dayevent", "daymemo", "holiday", "iconhistory" }) {
            // Null columns select every column, so any column that import fails to restore changes
            // the dump.
            Cursor c = db.query(table, null, null, null, null, null, "_id");
            sb.append(table).append(' ').append(c.getCount()).append('\n');
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    sb.append(c.getColumnName(i)).append('=').append(c.getString(i)).append('|');
                }
                sb.append('\n');
            }
            c.close();
        }
        db.close();
        return sb.toString();
    }

    /** Reads it all; not closed: closing a content stream needs java.io opened to Robolectric under Java 17. */
    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        // read returns -1 at end of stream. With a non-empty buffer it never returns 0, so the
        // loop ends only at the end of the stream.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * Depth first, so children are deleted before their directory, since File.delete removes only
     * empty directories. listFiles is null for plain files and missing paths, which ends the
     * recursion.
     */
    private static void deleteAll(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
