/*
 * Exercises MedicineEditActivity and MedicineViewActivity under Robolectric by clicking real views
 * and dialogs. It then checks the rows MedicineDao reads back, the toast, the scheduled alarm and
 * the started intents. edit() opens the edit screen with either a date, for a new medicine, or a
 * row id, for an existing one. saved() writes rows straight through the DAO, so the edit and list
 * screens are tested against known data. Every helper click idles the main looper, so posted work
 * finishes before the next assertion.
 */
package info.androidx.medicine2calenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import info.androidx.medicine2calenf.db.Iconhistory;
import info.androidx.medicine2calenf.db.IconhistoryDao;
import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.db.MedicineDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Register, edit, copy, delete a medicine; pick its icon; list and reorder the medicines. */
@RunWith(RobolectricTestRunner.class)
public class MedicineTest {

    /**
     * Pad digit buttons indexed by their digit, so NUM[5] is BtnNum5.
     */
    private static final int[] NUM = {R.id.BtnNum0, R.id.BtnNum1, R.id.BtnNum2, R.id.BtnNum3,
            R.id.BtnNum4, R.id.BtnNum5, R.id.BtnNum6, R.id.BtnNum7, R.id.BtnNum8, R.id.BtnNum9};

    private Context mCtx;
    private MedicineDao mDao;

    @Before
    public void setUp() {
        mCtx = RuntimeEnvironment.getApplication();
        mDao = new MedicineDao(mCtx);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The edit screen as the calendar (KEY_HIDUKE) or the list (KEY_ROWID) opens it. */
    private MedicineEditActivity edit(String key, Object value) {
        Intent in = new Intent(mCtx, MedicineEditActivity.class);
        // A row id goes in as a Long and a date as a String; the cast throws at once if the value
        // does not fit the key.
        if (key.equals("KEY_ROWID")) {
            in.putExtra(key, (Long) value);
        } else {
            in.putExtra(key, (String) value);
        }
        return Robolectric.buildActivity(MedicineEditActivity.class, in).setup().get();
    }

    /**
     * Idling after the click lets dialogs and handlers posted by it appear before the next step.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    private static void setTime(Activity a, int id, int hour, int minute) {
        click(a, id);
        // The time dialog is the latest one shown. BtnSave writes the picked time back to the
        // button text, as the register test checks with 08:00.
        Dialog d = ShadowDialog.getLatestDialog();
        TimePicker tp = (TimePicker) d.findViewById(R.id.TimePicker01);
        tp.setHour(hour);
        tp.setMinute(minute);
        click(d, R.id.BtnSave);
    }

    private static void check(Activity a, int id, boolean on) {
        ((CheckBox) a.findViewById(id)).setChecked(on);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the mark picker from the view id, shows category cate and returns the dialog. */
    private static Dialog openMark(Activity a, int id, int cate) {
        // The category spinner decides which marks the grid holds; idling lets the grid's adapter
        // follow the new selection.
        click(a, id);
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.SpinnerCate)).setSelection(cate);
        idle();
        return d;
    }

    private static void pickMark(Dialog d, String name) {
        GridView g = (GridView) d.findViewById(R.id.GridMark);
        // Grid items are mark names compared by equals. The click passes no view and uses the
        // position as the id.
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            if (g.getAdapter().getItem(i).equals(name)) {
                g.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Failing here names the missing mark instead of leaving the test to fail on a later
        // check.
        throw new AssertionError(name + " not in the grid");
    }

    private static int imageRes(ImageView v) {
        // The resource id the drawable was created from, so it can be compared with R.drawable
        // values.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static void alert(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /**
     * Writes a row directly: Monday and Tuesday, icon kusuri3, nitigoto2 "1". An as-needed row
     * sets only tonpuku; the others take slots a and c, 08:00 with its alarm for a, 19:30 for c,
     * and eata "1".
     */
    private Medicine saved(String title, String hidukeTo, boolean tonpuku) {
        Medicine m = new Medicine();
        m.setTitle(title);
        m.setContent(title + " notes");
        m.setHidukeFrom("2027-01-04");
        m.setHidukeTo(hidukeTo);
        m.setMon("Y");
        m.setTue("Y");
        m.setIcon("kusuri3");
        m.setNitigoto2("1");
        if (tonpuku) {
            m.setTonpuku("Y");
        } else {
            m.setDaya("Y");
            m.setDayc("Y");
            m.setJikana("08:00");
            m.setAlarma("Y");
            m.setJikanc("19:30");
            m.setEata("1");
        }
        return mDao.save(m);
    }

    // ---- register ----
    @Test
    public void registerSavesTheScreenAndSetsTheAlarm() {
        // KEY_HIDUKE opens an empty form for a new medicine starting on that day.
        MedicineEditActivity a = edit("KEY_HIDUKE", "2027-01-04");
        ((EditText) a.findViewById(R.id.EditTextTitle)).setText("Alpha");
        ((EditText) a.findViewById(R.id.EditTextContent)).setText("with water");

        // days pad: 5, clear, 1 0, OK gives start + 10
        click(a, R.id.BtnNissu);
        Dialog pad = ShadowDialog.getLatestDialog();
        click(pad, NUM[5]);
        click(pad, R.id.BtnClear);
        click(pad, NUM[1]);
        click(pad, NUM[0]);
        // The pad shows 10 because the clear removed the 5 before 1 and 0 were typed.
        assertEquals("10", ((TextView) pad.findViewById(R.id.TextCalcValue)).getText().toString());
        // OK closes the pad and sets the end date ten days after the start: 2027-01-04 plus 10
        // gives 2027-01-14.
        click(pad, R.id.BtnOk);
        assertFalse(pad.isShowing());
        // input that is not digits changes nothing
        a.execCalc("1a", "1a", MedicineEditActivity.NUM_NISSU);

        // 08:00 with its alarm goes to the first slot, the second slot is unticked, and 19:30 goes
        // to the third.
        setTime(a, R.id.BtnJikana, 8, 0);
        check(a, R.id.CheckBoxAlarma, true);
        check(a, R.id.CheckBoxDayb, false);
        setTime(a, R.id.BtnJikanc, 19, 30);
        assertEquals("08:00", text(a, R.id.BtnJikana));
        click(a, R.id.BtnRegist);

        List<Medicine> rows = mDao.list(null, null, "_id");
        assertEquals(1, rows.size());
        Medicine m = rows.get(0);
        assertEquals("Alpha", m.getTitle());
        assertEquals("with water", m.getContent());
        assertEquals("2027-01-04", m.getHidukeFrom());
        assertEquals("2027-01-14", m.getHidukeTo());
        // The values are joined with | so one assertion covers four columns; the third slot has no
        // alarm, which is the empty part after the last bar.
        assertEquals("08:00|Y|19:30|", m.getJikana() + "|" + m.getAlarma() + "|" + m.getJikanc() + "|" + m.getAlarmc());
        assertEquals("Y|", m.getDaya() + "|" + m.getDayb());
        assertEquals("Y|", m.getDayc() + "|" + m.getDayd());
        assertEquals("1", m.getEata());
        assertEquals("", m.getTonpuku());
        // nitigoto2 is expected as "0" although the form's choice was never touched.
        assertEquals("0", m.getNitigoto2());
        assertEquals(mCtx.getString(R.string.savemessage), ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) mCtx.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(TodoReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // A saved form ends with RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    // ---- edit, copy, delete ----
    @Test
    public void editShowsTheRowUpdatesCopiesAndDeletes() {
        // The end date is set so that the form shows a non-empty end-date button.
        Medicine m = saved("Alpha", "2027-01-14", false);
        MedicineEditActivity a = edit("KEY_ROWID", m.getRowid());
        assertEquals("Alpha", text(a, R.id.EditTextTitle));
        assertEquals("Alpha notes", text(a, R.id.EditTextContent));
        assertEquals("08:00", text(a, R.id.BtnJikana));
        assertEquals("19:30", text(a, R.id.BtnJikanc));
        assertTrue(((CheckBox) a.findViewById(R.id.CheckBoxAlarma)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.CheckBoxDayb)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.CheckBoxSun)).isChecked());
        assertTrue(((CheckBox) a.findViewById(R.id.CheckBoxMon)).isChecked());
        // eata "1" and nitigoto2 "1" select RadioEata and radioNitigoto1 in the form.
        assertEquals(R.id.RadioEata, ((RadioGroup) a.findViewById(R.id.radioEat)).getCheckedRadioButtonId());
        assertEquals(R.id.radioNitigoto1, ((RadioGroup) a.findViewById(R.id.radioNitigoto)).getCheckedRadioButtonId());
        assertEquals(R.drawable.kusuri3, imageRes((ImageView) a.findViewById(R.id.ImgIcon)));
        assertFalse(text(a, R.id.BtnHidukeTo).equals(""));

        // clear the end date, rename, save: the same row changes
        click(a, R.id.BtnHidukeTo);
        // BtnDelete in the date dialog clears the end date, which is then saved as empty.
        click(ShadowDialog.getLatestDialog(), R.id.BtnDelete);
        ((EditText) a.findViewById(R.id.EditTextTitle)).setText("Alpha 2");
        click(a, R.id.BtnRegist);
        // Still one row: a form opened by KEY_ROWID updates that row rather than inserting a new
        // one.
        List<Medicine> rows = mDao.list(null, null, "_id");
        assertEquals(1, rows.size());
        assertEquals("Alpha 2", rows.get(0).getTitle());
        assertEquals("", rows.get(0).getHidukeTo());
        assertEquals("08:00", rows.get(0).getJikana());

        // copy after its confirmation: a second row
        a = edit("KEY_ROWID", m.getRowid());
        // Copy asks first; the positive button inserts a second row with the same title and icon.
        click(a, R.id.BtnCopy);
        alert(AlertDialog.BUTTON_POSITIVE);
        rows = mDao.list(null, null, "_id");
        assertEquals(2, rows.size());
        assertEquals("Alpha 2", rows.get(1).getTitle());
        assertEquals("kusuri3", rows.get(1).getIcon());

        // delete: "No" keeps the row, OK removes it
        Long copy = rows.get(1).getRowid();
        a = edit("KEY_ROWID", copy);
        click(a, R.id.BtnDelete);
        // The negative button keeps both rows.
        alert(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, mDao.list(null, null, "_id").size());
        click(a, R.id.BtnDelete);
        alert(AlertDialog.BUTTON_POSITIVE);
        // load returns null for the deleted id, the other row stays, and the screen closes.
        assertNull(mDao.load(copy));
        assertEquals(1, mDao.list(null, null, "_id").size());
        assertTrue(a.isFinishing());
    }

    // ---- pick an icon ----
    @Test
    public void pickedIconIsStoredAndFirstInRecent() {
        MedicineEditActivity a = edit("KEY_HIDUKE", "2027-01-04");
        ((EditText) a.findViewById(R.id.EditTextTitle)).setText("Alpha");
        // Category 0 holds kusuri2 and kusuri3. Two picks in a row leave kusuri3 on the form.
        pickMark(openMark(a, R.id.ImgIcon, 0), "kusuri2");
        // The main looper clock moves on a second between the picks, so they are not recorded at
        // the same moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pickMark(openMark(a, R.id.ImgIcon, 0), "kusuri3");
        assertEquals(R.drawable.kusuri3, imageRes((ImageView) a.findViewById(R.id.ImgIcon)));
        click(a, R.id.BtnRegist);
        assertEquals("kusuri3", mDao.list(null, null, "_id").get(0).getIcon());

        // "099" lists the last pick first; picking it again adds no second history row
        a = edit("KEY_HIDUKE", "2027-01-04");
        // Category 1 lists the recent picks: exactly the two marks picked, the latest first.
        Dialog d = openMark(a, R.id.ImgIcon, 1);
        GridView g = (GridView) d.findViewById(R.id.GridMark);
        assertEquals(2, g.getAdapter().getCount());
        assertEquals("kusuri3", g.getAdapter().getItem(0));
        assertEquals("kusuri2", g.getAdapter().getItem(1));
        pickMark(d, "kusuri2");
        // Picking kusuri2 again updates its entry instead of adding one. There are still two rows,
        // and it is now the newest by hidukei.
        List<Iconhistory> history = new IconhistoryDao(mCtx).list(null, null, "hidukei DESC");
        assertEquals(2, history.size());
        assertEquals("kusuri2", history.get(0).getMarkid());

        // the clear button removes the icon
        click(a, R.id.BtnIconClear);
        // This form registers a second medicine; its icon was kusuri2 until cleared, so it is
        // stored as an empty string.
        click(a, R.id.BtnRegist);
        assertEquals("", mDao.list(null, null, "_id").get(1).getIcon());

    }

    // ---- the list and its reordering ----
    @Test
    public void listShowsSummariesOpensEditAndDragReorders() {
        // Alpha takes slots a and c with a time; Beta is as-needed with no end date.
        Medicine alpha = saved("Alpha", "2027-01-14", false);
        saved("Beta", "", true);
        MedicineViewActivity v = Robolectric.buildActivity(MedicineViewActivity.class).setup().get();
        idle();
        SortableListView lv = (SortableListView) v.findViewById(R.id.sortListView);
        assertEquals(2, lv.getChildCount());
        assertEquals("Alpha", ((TextView) lv.getChildAt(0).findViewById(R.id.TextviewCalen)).getText().toString());
        String s = ((TextView) lv.getChildAt(0).findViewById(R.id.TextviewContent2)).getText().toString();
        // Alpha's summary lists the slot names joined by a comma, the meal timing, the time and a
        // ":1)" part.
        assertTrue(s, s.contains(mCtx.getString(R.string.daya) + "," + mCtx.getString(R.string.dayc)));
        assertTrue(s, s.contains(mCtx.getString(R.string.eata)) && s.contains("08:00") && s.contains(":1)"));
        s = ((TextView) lv.getChildAt(1).findViewById(R.id.TextviewContent2)).getText().toString();
        assertTrue(s, s.contains(mCtx.getString(R.string.tonpuku)));

        // a tap edits that medicine
        lv.performItemClick(lv.getChildAt(0), 0, alpha.getRowid());
        Intent next = shadowOf(v).getNextStartedActivity();
        assertEquals(MedicineEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(alpha.getRowid(), next.getExtras().get("KEY_ROWID"));

        // long press on the first row, move over the second, release
        View r0 = lv.getChildAt(0);
        View r1 = lv.getChildAt(1);
        float x = r0.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // Touch down at the vertical centre of the first row.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, r0.getTop() + r0.getHeight() / 2f, 0));
        // Waiting past the tap and long-press timeouts, plus 100 ms, lets the long press fire and
        // start the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        t = SystemClock.uptimeMillis();
        // Moving to the centre of the second row and releasing there drops the first row in the
        // second place.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, r1.getTop() + r1.getHeight() / 2f, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, r1.getTop() + r1.getHeight() / 2f, 0));
        idle();
        // Ordered by sortno and then title, Beta now comes first, so the drop rewrote sortno in
        // the database.
        List<Medicine> rows = mDao.list(null, null, "sortno,title");
        assertEquals("Beta", rows.get(0).getTitle());
        assertEquals("Alpha", rows.get(1).getTitle());

        // the order stays on the next visit
        v = Robolectric.buildActivity(MedicineViewActivity.class).setup().get();
        idle();
        lv = (SortableListView) v.findViewById(R.id.sortListView);
        // A new list screen reads the stored order, so Beta is still at the top.
        assertEquals("Beta", ((TextView) lv.getChildAt(0).findViewById(R.id.TextviewCalen)).getText().toString());
    }

    // ---- rules: what save() writes for an as-needed medicine and an empty weekday set ----
    @Test
    public void saveRulesForAsNeededAndEmptyWeekdays() {
        // The as-needed radio is chosen, and slot d is ticked as well.
        MedicineEditActivity a = edit("KEY_HIDUKE", "2027-01-04");
        ((EditText) a.findViewById(R.id.EditTextTitle)).setText("Beta");
        ((RadioGroup) a.findViewById(R.id.radioEat)).check(R.id.RadioTonpuku);
        check(a, R.id.CheckBoxDayd, true);
        click(a, R.id.BtnRegist);

        a = edit("KEY_HIDUKE", "2027-01-04");
        ((EditText) a.findViewById(R.id.EditTextTitle)).setText("Gamma");
        // All seven weekday boxes are unticked.
        for (int id : new int[]{R.id.CheckBoxSun, R.id.CheckBoxMon, R.id.CheckBoxTue, R.id.CheckBoxWed,
                R.id.CheckBoxThu, R.id.CheckBoxFri, R.id.CheckBoxSat}) {
            check(a, id, false);
        }
        click(a, R.id.BtnRegist);

        List<Medicine> rows = mDao.list(null, null, "_id");
        Medicine beta = rows.get(0);
        // As-needed clears eata and every dose slot, even the ticked slot d, and sets all six week
        // flags.
        assertEquals("Y", beta.getTonpuku());
        assertEquals("", beta.getEata());
        assertEquals("", beta.getDaya() + beta.getDayb() + beta.getDayc() + beta.getDayd());
        assertEquals("YYYYYY", beta.getWeek1() + beta.getWeek2() + beta.getWeek3() + beta.getWeek4() + beta.getWeek5() + beta.getWeek6());
        Medicine gamma = rows.get(1);
        // An empty weekday set is saved as all seven days with every week flag on; slots a and c
        // keep their form default Y.
        assertEquals("YYYYYYY", gamma.getSun() + gamma.getMon() + gamma.getTue() + gamma.getWed() + gamma.getThu() + gamma.getFri() + gamma.getSat());
        assertEquals("YYYYYY", gamma.getWeek1() + gamma.getWeek2() + gamma.getWeek3() + gamma.getWeek4() + gamma.getWeek5() + gamma.getWeek6());
        assertEquals("YY", gamma.getDaya() + gamma.getDayc());
    }
}
