/*
 * Robolectric tests that drive MainActivity, WeekActivity, PreferenceAppActivity and
 * MemoEditActivity through their real touch listeners, clicks and menu items. Fixed data in
 * January 2027 is saved before each test. Helpers turn a day number into the calendar cell on the
 * shown page and read back its icons, the checkup background, the month heading and the selected
 * day's title. The expected values are computed with Calendar in the default zone, the same way
 * the screens compute them. Some tests change shared preferences and rely on Robolectric resetting
 * them between tests.
 */
package info.androidx.medicine2calenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import info.androidx.library.date.Syukujitu;
import info.androidx.medicine2calenf.db.DayMemo;
import info.androidx.medicine2calenf.db.DayMemoDao;
import info.androidx.medicine2calenf.db.Dayevent;
import info.androidx.medicine2calenf.db.DayeventDao;
import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.db.MedicineDao;
import info.androidx.medicine2calenf.util.RecodeDateTime;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The calendar screen, its moves and buttons, the week view, settings and the day memo. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    private Context ctx;

    /** A: Mon/Wed/Fri 2027-01-04..2027-01-20 morning and evening with an icon; B: every day from 2027-01-01; checkup 12th, next 26th. */
    @Before
    public void data() {
        // Every test saves its data again through the DAOs, starting from the empty database
        // Robolectric gives each test.
        ctx = RuntimeEnvironment.getApplication();
        MedicineDao dao = new MedicineDao(ctx);
        // MedA is taken Monday, Wednesday and Friday, from the 4th to the 20th, with icon
        // "kusuri1".
        dao.save(medicine("MedA", "2027-01-04", "2027-01-20", "kusuri1", "", "Y", "", "Y", "", "Y", ""));
        // MedB is taken every day with no end date; its icon "0" shows as the "mark" drawable.
        dao.save(medicine("MedB", "2027-01-01", "", "0", "Y", "Y", "Y", "Y", "Y", "Y", "Y"));
        Dayevent ev = new Dayevent();
        ev.setHiduke("2027-01-12");
        ev.setSunscreening("Y");
        // The checkup on the 12th also records a next checkup on the 26th; the month test expects
        // the hospital background on both days.
        ev.setNsunscreening("2027-01-26");
        new DayeventDao(ctx).save(ev);
    }

    /**
     * The week arguments give the Sunday to Saturday flags in that order, with "Y" meaning taken
     * on that weekday; every week of the month is switched on.
     */
    private static Medicine medicine(String title, String from, String to, String icon, String... week) {
        Medicine m = new Medicine();
        m.setTitle(title);
        m.setHidukeFrom(from);
        m.setHidukeTo(to);
        m.setIcon(icon);
        m.setSun(week[0]); m.setMon(week[1]); m.setTue(week[2]); m.setWed(week[3]);
        m.setThu(week[4]); m.setFri(week[5]); m.setSat(week[6]);
        m.setWeek1("Y"); m.setWeek2("Y"); m.setWeek3("Y"); m.setWeek4("Y"); m.setWeek5("Y"); m.setWeek6("Y");
        m.setDaya("Y");
        m.setDayc("Y");
        m.setNitigoto2("0");
        return m;
    }

    // ---- helpers: the real moves and what the screen shows ----

    private static void touch(View v, float x0, float y0, float x1, float y1) {
        // The listener is called directly instead of sending events through the view tree, so only
        // this view's listener sees the gesture.
        View.OnTouchListener l = shadowOf(v).getOnTouchListener();
        l.onTouch(v, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // An UP event 50 ms after DOWN completes the gesture. The difference between the start and
        // end coordinates decides the direction, and a short enough distance is ignored.
        l.onTouch(v, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static View flipper(Activity a) {
        return a.findViewById(R.id.flipper);
    }

    /** Swipes month by month from the shown month to the wanted one. */
    private static void goTo(MainActivity a, int year, int month) throws Exception {
        Calendar now = Calendar.getInstance();
        // The current page's month is read from the heading text, so this only works while the
        // heading uses English month names.
        now.setTime(new SimpleDateFormat("MMMM yyyy", Locale.US).parse(text(a, R.id.txtyear)));
        // n is the number of months to move. For example, from March 2026 to January 2027:
        // (2027-2026)*12 + 1 - 1 - 2 = 10 swipes to the left.
        int n = (year - now.get(Calendar.YEAR)) * 12 + month - 1 - now.get(Calendar.MONTH);
        // A right-to-left swipe moves forward one month, and a left-to-right swipe moves back one
        // month.
        for (; n > 0; n--) touch(flipper(a), 300, 100, 100, 100);
        for (; n < 0; n++) touch(flipper(a), 100, 100, 300, 100);
    }

    private static View cell(Activity a, int d) {
        // Only the flipper's current page is searched, because the other page can still hold an
        // old month.
        View cur = ((ViewFlipper) flipper(a)).getCurrentView();
        for (Integer[] row : MainActivity.mCellsId) {
            for (Integer id : row) {
                View c = cur.findViewById(id);
                // The first cell in row order whose day text matches is returned.
                if (text(c, R.id.calday).equals(String.valueOf(d))) return c;
            }
        }
        // fail throws, so the return after it is only there for the compiler.
        fail("no cell " + d);
        return null;
    }

    private static void tap(Activity a, int d) {
        View c = cell(a, d).findViewById(R.id.calcell);
        // A touch that starts and ends at the same point counts as a tap, which selects that day.
        touch(c, 10, 10, 10, 10);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Set<String> icons(View cell) {
        Set<String> s = new HashSet<String>();
        // The five image slots are read and an empty slot is skipped, so the set names each drawn
        // icon once.
        for (int id : new int[] {R.id.calcellimgl, R.id.calcellimgl2, R.id.calcellimgl3, R.id.calcellimgrt, R.id.calcellimgrt3}) {
            Drawable d = ((ImageView) cell.findViewById(id)).getDrawable();
            // The drawable's resource id is turned into its entry name, such as "mark" or
            // "kusuri1".
            if (d != null) s.add(ctx.getResources().getResourceEntryName(shadowOf(d).getCreatedFromResId()));
        }
        return s;
    }

    private static boolean hospital(View cell) {
        Drawable bg = cell.findViewById(R.id.calcellimgtm).getBackground();
        return bg != null && shadowOf(bg).getCreatedFromResId() == R.drawable.hospital;
    }

    /** The month line and the selected day's title line. */
    private static void assertAt(Activity a, Calendar c) {
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(c.getTime()), text(a, R.id.txtyear));
        // The format is refreshed from the activity first, so the expected prefix is formatted the
        // same way as the title.
        RecodeDateTime.setFormat(a);
        assertTrue(text(a, R.id.txttodotitle), text(a, R.id.txttodotitle).startsWith(RecodeDateTime.toStaticStringNotime(c.getTimeInMillis())));
    }

    private static Calendar date(int y, int m, int d) {
        // clear() before set() gives midnight with no leftover time; the month argument is
        // 1-based.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        return c;
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // ---- the month calendar ----
    @Test
    public void monthShowsMedicinesCheckupsHolidaysAndTitles() throws Exception {
        MainActivity a = start();
        goTo(a, 2027, 1);
        tap(a, 13);
        assertAt(a, date(2027, 1, 13));
        // These are the Mondays, Wednesdays and Fridays from the 4th to the 20th of January 2027.
        List<Integer> aDays = Arrays.asList(4, 6, 8, 11, 13, 15, 18, 20);
        for (int d = 1; d <= 31; d++) {
            // MedB runs the whole month, so every day expects "mark" and MedA's days add
            // "kusuri1".
            Set<String> want = new HashSet<String>(Arrays.asList("mark"));
            if (aDays.contains(d)) want.add("kusuri1");
            assertEquals("day " + d, want, icons(cell(a, d)));
            assertEquals("day " + d, d == 12 || d == 26, hospital(cell(a, d)));
        }
        // holidays coloured like Sundays, an ordinary weekday not
        assertEquals(FuncApp.mFontSunColor, ((TextView) cell(a, 1).findViewById(R.id.calday)).getCurrentTextColor());
        assertEquals(FuncApp.mFontSunColor, ((TextView) cell(a, 11).findViewById(R.id.calday)).getCurrentTextColor());
        assertEquals(FuncApp.mFontNoColor, ((TextView) cell(a, 12).findViewById(R.id.calday)).getCurrentTextColor());
        // weekday titles start on Sunday; 1 Jan 2027 is a Friday
        assertEquals(ctx.getString(R.string.sun), text(((ViewFlipper) flipper(a)).getCurrentView(), R.id.caltitle01));
        // With Sunday as the first column, Friday the 1st sits in column index 5 of the first row.
        assertEquals(cell(a, 1), ((ViewFlipper) flipper(a)).getCurrentView().findViewById(MainActivity.mCellsId[0][5]));
        // December 2026 before B starts has no icons
        touch(flipper(a), 100, 100, 300, 100);
        // Swiping right goes to December 2026, which is before MedB starts, so the 31st has no
        // icons.
        assertEquals(new HashSet<String>(), icons(cell(a, 31)));
    }

    // ---- the selected day's title and text ----
    @Test
    public void selectedDayNamesHolidayAndListsCheckupAndMedicines() throws Exception {
        MainActivity a = start();
        goTo(a, 2027, 1);
        tap(a, 11);
        // The name Syukujitu.getSyukuName returns must not be empty, so the check on the title
        // ending has something to test.
        String name = Syukujitu.getSyukuName(a, "2027-01-11");
        assertNotEquals("", name);
        assertTrue(text(a, R.id.txttodotitle).endsWith(" " + name));
        String memo = text(a, R.id.TextviewMemo);
        assertTrue(memo, memo.contains("MedA") && memo.contains("MedB"));
        tap(a, 12);
        assertFalse(text(a, R.id.txttodotitle).contains(name));
        memo = text(a, R.id.TextviewMemo);
        // The 12th is a Tuesday, so MedA is absent, while the checkup and MedB are both listed.
        assertTrue(memo, memo.contains(ctx.getString(R.string.sunscreening)) && memo.contains("MedB") && !memo.contains("MedA"));
        Spanned sp = (Spanned) ((TextView) a.findViewById(R.id.TextviewMemo)).getText();
        Set<String> drawn = new HashSet<String>();
        for (ImageSpan is : sp.getSpans(0, sp.length(), ImageSpan.class)) drawn.add(is.getSource());
        // The memo text draws its icons as ImageSpans, whose sources are "hospital" and "mark".
        assertEquals(Set.of("hospital", "mark"), drawn);
        tap(a, 1);
        assertTrue(text(a, R.id.txttodotitle).endsWith(" " + Syukujitu.getSyukuName(a, "2027-01-01")));
        // March 2027: equinox on Sunday the 21st, substitute holiday on the 22nd
        goTo(a, 2027, 3);
        tap(a, 21);
        assertTrue(text(a, R.id.txttodotitle).endsWith(" " + Syukujitu.getSyukuName(a, "2027-03-21")));
        tap(a, 22);
        assertTrue(text(a, R.id.txttodotitle).endsWith(" " + Syukujitu.getSyukuName(a, "2027-03-22")));
        assertNotEquals("", Syukujitu.getSyukuName(a, "2027-03-22"));
        // a day before any medicine shows the "no medicine" text
        goTo(a, 2026, 12);
        tap(a, 30);
        // For a day with no medicine, the memo shows only the notmedicine text.
        assertEquals(ctx.getString(R.string.notmedicine), text(a, R.id.TextviewMemo));
    }

    // ---- moving ----
    @Test
    public void movesLandOnTheRightDay() throws Exception {
        MainActivity a = start();
        Calendar c = Calendar.getInstance();
        assertAt(a, c);
        // Each swipe is followed by an assertAt check, so a wrong month or a lost selected day is
        // caught straight away.
        touch(flipper(a), 300, 100, 100, 100);          // swipe left: next month
        c.add(Calendar.MONTH, 1);
        assertAt(a, c);
        touch(flipper(a), 100, 300, 100, 100);          // swipe up: next year
        c.add(Calendar.YEAR, 1);
        assertAt(a, c);
        touch(flipper(a), 100, 100, 100, 300);          // swipe down: previous year
        touch(flipper(a), 100, 100, 300, 100);          // swipe right: previous month
        c.add(Calendar.YEAR, -1);
        c.add(Calendar.MONTH, -1);
        assertAt(a, c);
        // A 10-pixel move is below the threshold, so the month stays the same.
        touch(flipper(a), 300, 100, 290, 100);          // too short: stays
        assertAt(a, c);
        tap(a, 1);
        // Going back from the 1st crosses into the previous month, landing on its last day.
        a.findViewById(R.id.BtnPrevDay).performClick(); // back over the month's start
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.DAY_OF_MONTH, -1);
        assertAt(a, c);
        a.findViewById(R.id.BtnNextDay).performClick(); // and forward again
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertAt(a, c);
        View next = a.findViewById(R.id.BtnNextDay);    // held down: moves while the finger moves
        // The long press and the touch events below move the selection two days forward in total.
        next.performLongClick();
        View.OnTouchListener l = shadowOf(next).getOnTouchListener();
        l.onTouch(next, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5, 0));
        l.onTouch(next, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 6, 5, 0));
        l.onTouch(next, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 6, 5, 0));
        l.onTouch(next, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 7, 5, 0));
        c.add(Calendar.DAY_OF_MONTH, 2);
        assertAt(a, c);
        a.findViewById(R.id.BtnToday).performClick();
        assertAt(a, Calendar.getInstance());
        // the arrow folds the calendar away and back
        a.findViewById(R.id.BtnUpdown).performClick();
        // The fold is checked after three seconds of main-looper time have passed; unfolding is
        // checked straight after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, flipper(a).getVisibility());
        a.findViewById(R.id.BtnUpdown).performClick();
        assertEquals(View.VISIBLE, flipper(a).getVisibility());
    }

    // ---- the buttons open the right screens ----
    @Test
    public void buttonsOpenScreensForTheSelectedDate() throws Exception {
        MainActivity a = start();
        goTo(a, 2027, 1);
        tap(a, 13);
        Object[][] cases = {
            {R.id.TextviewMemo, MedicineTodoActivity.class},
            {R.id.BtnAdd, MedicineEditActivity.class},
            {R.id.BtnList, TodoMonthListActivity.class},
            {R.id.BtnMemo, MemoEditActivity.class},
        };
        for (Object[] k : cases) {
            a.findViewById((Integer) k[0]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the activity its own click started.
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) k[1]).getName(), i.getComponent().getClassName());
            // Every screen gets the selected day as a "yyyy-MM-dd" string under KEY_HIDUKE.
            assertEquals("2027-01-13", i.getStringExtra(MainActivity.KEY_HIDUKE));
        }
        ((ViewFlipper) flipper(a)).getCurrentView().findViewById(R.id.BtnWeek).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WeekActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2027-01-13", i.getStringExtra(MainActivity.KEY_HIDUKE));
        // with no medicine registered the day text opens the medicine editor
        MedicineDao dao = new MedicineDao(ctx);
        // Deleting every medicine makes the day text open the editor instead of the checklist.
        for (Medicine m : dao.list(null, null, "title,_id")) dao.delete(m);
        a.findViewById(R.id.BtnToday).performClick();
        a.findViewById(R.id.TextviewMemo).performClick();
        assertEquals(MedicineEditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- the week view ----
    @Test
    public void weekViewListsDaysAndOpensChecklist() throws Exception {
        Intent in = new Intent(ctx, WeekActivity.class).putExtra(MainActivity.KEY_HIDUKE, "2027-01-13");
        WeekActivity w = Robolectric.buildActivity(WeekActivity.class, in).setup().get();
        ListView lv = (ListView) w.findViewById(R.id.ListView01);
        // The week list has one row per day, seven rows.
        assertEquals(7, lv.getAdapter().getCount());
        RecodeDateTime.setFormat(w);
        // With a Sunday start, the rows run from Sunday the 10th to Saturday the 16th, and MedA
        // appears on rows 1, 3 and 5.
        boolean[] hasA = {false, true, false, true, false, true, false};   // Sun 10th .. Sat 16th
        for (int k = 0; k < 7; k++) {
            String s = lv.getAdapter().getItem(k).toString();
            assertTrue(s, s.startsWith(RecodeDateTime.toStaticStringNotime(date(2027, 1, 10 + k).getTimeInMillis())));
            assertEquals(s, hasA[k], s.contains("MedA"));
            assertTrue(s, s.contains("MedB"));
        }
        shadowOf(lv).performItemClick(3);
        Intent i = shadowOf(w).getNextStartedActivity();
        assertEquals(MedicineTodoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2027-01-13", i.getStringExtra(MainActivity.KEY_HIDUKE));
        // the first weekday from the settings; a week before B starts shows "no medicine"
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("startweek_key", "1").commit();
        // 2026-12-27 is a Sunday, so with Monday first its week runs from the 21st to the 27th,
        // all before MedB starts.
        in.putExtra(MainActivity.KEY_HIDUKE, "2026-12-27");
        w = Robolectric.buildActivity(WeekActivity.class, in).setup().get();
        lv = (ListView) w.findViewById(R.id.ListView01);
        String first = lv.getAdapter().getItem(0).toString();
        assertTrue(first, first.startsWith(RecodeDateTime.toStaticStringNotime(date(2026, 12, 21).getTimeInMillis())));
        assertTrue(first, first.contains(ctx.getString(R.string.notmedicine)));
        assertTrue(lv.getAdapter().getItem(6).toString().startsWith(RecodeDateTime.toStaticStringNotime(date(2026, 12, 27).getTimeInMillis())));
    }

    // ---- settings ----
    @Test
    public void settingsScreenAndFirstWeekdayMonday() throws Exception {
        MainActivity a = start();
        goTo(a, 2027, 1);
        // Menu.FIRST opens the settings screen for a result.
        shadowOf(a).clickMenuItem(android.view.Menu.FIRST);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PreferenceAppActivity.class.getName(), r.intent.getComponent().getClassName());
        PreferenceAppActivity p = Robolectric.buildActivity(PreferenceAppActivity.class, r.intent).setup().get();
        Set<String> keys = new HashSet<String>();
        PreferenceScreen screen = p.getPreferenceScreen();
        for (int k = 0; k < screen.getPreferenceCount(); k++) keys.add(screen.getPreference(k).getKey());
        // The settings screen must list exactly these eight keys, no more and no fewer.
        assertEquals(new HashSet<String>(Arrays.asList("startweek_key", "calsort_key", "touchsensitivity_key", "vibrate_key",
                "standbyoff_key", "time24_key", "medicinename_key", "alermvibrator_key")), keys);
        ((ListPreference) p.findPreference("startweek_key")).setValue("1");
        ((ListPreference) p.findPreference("touchsensitivity_key")).setValue("5");
        ((CheckBoxPreference) p.findPreference("standbyoff_key")).setChecked(true);
        // The calendar reloads its settings even when the result is RESULT_CANCELED.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        // Monday first: titles move and 1 Jan 2027 (a Friday) moves to the fifth column
        View cur = ((ViewFlipper) flipper(a)).getCurrentView();
        assertEquals(ctx.getString(R.string.mon), text(cur, R.id.caltitle01));
        assertEquals(ctx.getString(R.string.sun), text(cur, R.id.caltitle07));
        // With Monday first, Friday the 1st moves to column index 4.
        assertEquals(cell(a, 1), cur.findViewById(MainActivity.mCellsId[0][4]));
        assertEquals(Set.of("mark", "kusuri1"), icons(cell(a, 4)));
        // keep-screen-on, and the least sensitive swipe ignores 30 px but takes 50 px
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // A 30-pixel swipe leaves the month unchanged, while the 50-pixel swipe below moves it.
        touch(flipper(a), 300, 100, 270, 100);
        assertEquals("January 2027", text(a, R.id.txtyear));
        touch(flipper(a), 300, 100, 250, 100);
        assertEquals("February 2027", text(a, R.id.txtyear));
    }

    // ---- the day memo ----
    @Test
    public void memoEditKeepsMarks() throws Exception {
        DayMemoDao dao = new DayMemoDao(ctx);
        DayMemo m = new DayMemo();
        m.setHiduke("2027-01-13");
        m.setContent("old");
        // The mark is set on the row before the edit, so the test can check that saving the new
        // text keeps it.
        m.setMark("kusuri2");
        m.setMarkid("kusuri2");
        dao.save(m);
        Intent in = new Intent(ctx, MemoEditActivity.class).putExtra(MainActivity.KEY_HIDUKE, "2027-01-13");
        MemoEditActivity e = Robolectric.buildActivity(MemoEditActivity.class, in).setup().get();
        EditText et = (EditText) e.findViewById(R.id.EditTextContent);
        // The editor loads the existing memo for that day into the text field.
        assertEquals("old", et.getText().toString());
        et.setText("new memo");
        e.findViewById(R.id.BtnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        assertTrue(e.isFinishing());
        // Saving updates the existing row rather than adding a second one.
        List<DayMemo> rows = dao.list(null, null);
        assertEquals(1, rows.size());
        assertEquals("new memo", rows.get(0).getContent());
        assertEquals("kusuri2", rows.get(0).getMarkid());
        // a day without a memo gets a new row; cancel stores nothing
        in.putExtra(MainActivity.KEY_HIDUKE, "2027-01-14");
        e = Robolectric.buildActivity(MemoEditActivity.class, in).setup().get();
        ((EditText) e.findViewById(R.id.EditTextContent)).setText("typed");
        e.findViewById(R.id.BtnCancel).performClick();
        // Cancel stores nothing, so the table still has only the first day's row.
        assertEquals(1, dao.list(null, null).size());
        e = Robolectric.buildActivity(MemoEditActivity.class, in).setup().get();
        ((EditText) e.findViewById(R.id.EditTextContent)).setText("second");
        e.findViewById(R.id.BtnSave).performClick();
        // Saving for a day with no memo adds a new row, which is found by its date.
        assertEquals("second", dao.load("hiduke = ?", new String[] {"2027-01-14"}).getContent());
    }
}
