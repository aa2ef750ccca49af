package info.androidx.medicine2calenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import info.androidx.medicine2calenf.db.Dayevent;
import info.androidx.medicine2calenf.db.DayeventDao;
import info.androidx.medicine2calenf.db.Medicine;
import info.androidx.medicine2calenf.db.MedicineDao;
import info.androidx.medicine2calenf.db.Todo;
import info.androidx.medicine2calenf.db.TodoDao;
import info.androidx.medicine2calenf.util.RecodeDateTime;
import info.androidx.medicine2calenf.util.UtilString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The dose checklist, a dose record's editor, the month list, the checkup record. */
@RunWith(RobolectricTestRunner.class)
public class DailyRecordsTest {

    /**
     * The day every record is written for; the medicines start earlier that month, so each one is
     * scheduled on it, and it is the 6th, which is why the calendar cell checked later is
     * cellOf(main, 6).
     */
    private static final String DAY = "2027-01-06";
    private Context mCtx;
    /**
     * Recreated in each setUp, so every query reads the current test's database through the
     * current application context.
     */
    private TodoDao mTodoDao;
    /**
     * Filled by makeMedicines(); record() reads a medicine's row id, so it must not be called
     * before the medicines are saved.
     */
    private Medicine mAlpha, mBeta, mGamma;

    @Before
    public void setUp() {
        // The Robolectric application doubles as the context for every DAO and for the shared
        // preferences the tests change.
        mCtx = RuntimeEnvironment.getApplication();
        mTodoDao = new TodoDao(mCtx);
    }

    /** Two scheduled medicines (morning and evening) and one as-needed medicine. */
    private void makeMedicines() {
        // The icons matter later: the calendar's memo spans and day cell are expected to show
        // kusuri1 for Alpha and kusuri2 for Gamma, while Beta has none.
        mAlpha = medicine("Alpha", false, "kusuri1");
        mBeta = medicine("Beta", false, "");
        mGamma = medicine("Gamma", true, "kusuri2");
    }

    /**
     * Scheduled medicines get the daya and dayc flags, which the checklist shows as the morning
     * and evening sections; an as-needed medicine gets only the tonpuku flag.
     */
    private Medicine medicine(String title, boolean tonpuku, String icon) {
        Medicine m = new Medicine();
        m.setTitle(title);
        m.setContent(title + " notes");
        m.setHidukeFrom("2027-01-01");
        m.setIcon(icon);
        if (tonpuku) {
            m.setTonpuku("Y");
        } else {
            m.setDaya("Y");
            m.setDayc("Y");
        }
        // The object returned by save is kept because the tests need its row id to link records
        // and to query them.
        return new MedicineDao(mCtx).save(m);
    }

    /**
     * Returns the first stored record for DAY and that medicine, by _id, or null when none exists
     * yet; for example Beta has no record until the evening "all done" is confirmed.
     */
    private Todo record(Medicine m) {
        List<Todo> list = mTodoDao.list("hiduke = ? and idmedicine = ?",
                new String[]{DAY, String.valueOf(m.getRowid())}, "_id");
        return list.isEmpty() ? null : list.get(0);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so callbacks posted by clicks or spinner
        // selections take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String now() {
        // The recorded time has minute precision, so a tick is checked against the minute before
        // and the minute after the click in case the clock rolls over between them.
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    private static int imageRes(ImageView v) {
        // Reads the resource id the shadow drawable was created from, which is how the tests tell
        // the status images apart.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static void clickAlert(int which) {
        // which is one of the DialogInterface.BUTTON_ constants; idle() follows so the button's
        // handler has finished before anything is asserted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    @Test
    public void checklistRecordsEachRowAction() {
        // No medicine at all: straight to the medicine editor.
        MedicineTodoActivity none = Robolectric.buildActivity(MedicineTodoActivity.class,
                new Intent().putExtra(MedicineTodoActivity.KEY_HIDUKE, DAY)).setup().get();
        // With no medicine saved, the checklist hands over to the medicine editor and finishes
        // itself.
        assertEquals(MedicineEditActivity.class.getName(),
                shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        assertTrue(none.isFinishing());

        // The medicines are saved only after the first screen, so that screen saw an empty table.
        makeMedicines();
        MedicineTodoActivity act = Robolectric.buildActivity(MedicineTodoActivity.class,
                new Intent().putExtra(MedicineTodoActivity.KEY_HIDUKE, DAY)).setup().get();
        ListView list = act.findViewById(R.id.ListView01);
        MedicineTodoAdapter adapter = (MedicineTodoAdapter) list.getAdapter();
        // header morning, Alpha, Beta, header evening, Alpha, Beta, header as-needed, Gamma
        assertEquals(8, adapter.getCount());
        assertEquals(act.getText(R.string.daya), text(row(adapter, list, 0), R.id.TextviewTitle));
        assertEquals("Beta", text(row(adapter, list, 2), R.id.TextviewContent));
        assertEquals(act.getText(R.string.dayc), text(row(adapter, list, 3), R.id.TextviewTitle));

        // tick Alpha's morning dose
        String before = now();
        ((CheckBox) row(adapter, list, 1).findViewById(R.id.CheckBoxCheck)).performClick();
        // The tick itself stores state "1" and the current time in Alpha's morning fields.
        String time = record(mAlpha).getJikana();
        assertEquals("1", record(mAlpha).getChecka());
        assertTrue(time, time.equals(before) || time.equals(now()));
        View r1 = row(adapter, list, 1);
        // Once ticked, the checkbox is replaced by the status image and the time button.
        assertEquals(View.GONE, r1.findViewById(R.id.CheckBoxCheck).getVisibility());
        assertEquals(R.drawable.maru_on, imageRes(r1.findViewById(R.id.imgCheck)));
        assertEquals(time, text(r1, R.id.BtnJikan));

        // the status image cycles 1 -> 2 -> 3 -> 1, the time stays
        int[] images = {R.drawable.sankaku_on, R.drawable.batu_on, R.drawable.maru_on};
        // Each tap moves the state one step: with i = 0, 1, 2 the expected state is (i+1)%3+1,
        // that is 2, 3 and 1, matching the triangle, cross and circle images.
        for (int i = 0; i < 3; i++) {
            row(adapter, list, 1).findViewById(R.id.imgCheck).performClick();
            assertEquals(String.valueOf((i + 1) % 3 + 1), record(mAlpha).getChecka());
            assertEquals(images[i], imageRes(row(adapter, list, 1).findViewById(R.id.imgCheck)));
        }
        // Changing only the status never touches the recorded time.
        assertEquals(time, record(mAlpha).getJikana());

        // the time button changes the time
        row(adapter, list, 1).findViewById(R.id.BtnJikan).performClick();
        Dialog timer = ShadowDialog.getLatestDialog();
        TimePicker picker = timer.findViewById(R.id.TimePicker01);
        picker.setHour(7);
        picker.setMinute(45);
        timer.findViewById(R.id.BtnSave).performClick();
        assertEquals("07:45", record(mAlpha).getJikana());
        assertEquals("07:45", text(row(adapter, list, 1), R.id.BtnJikan));

        // the memo dialog stores a memo
        row(adapter, list, 1).findViewById(R.id.BtnDel).performClick();
        Dialog memo = ShadowDialog.getLatestDialog();
        ((EditText) memo.findViewById(R.id.EditMemo)).setText("with water");
        memo.findViewById(R.id.BtnAdd).performClick();
        assertEquals("with water", record(mAlpha).getCommenta());
        assertEquals("with water", text(row(adapter, list, 1), R.id.TextMemo));

        // evening "all done": Cancel changes nothing, ON ticks every evening row
        row(adapter, list, 3).findViewById(R.id.CheckAll).performClick();
        // Cancel must leave Beta without any record at all.
        clickAlert(DialogInterface.BUTTON_NEGATIVE);
        assertNull(record(mBeta));
        row(adapter, list, 3).findViewById(R.id.CheckAll).performClick();
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", record(mAlpha).getCheckc());
        assertEquals("1", record(mBeta).getCheckc());
        // The record created for Beta by the evening "all done" leaves its morning state as an
        // empty string, not null.
        assertEquals("", record(mBeta).getChecka());
        // Position 5 is Beta's evening row, now showing the done image.
        assertEquals(R.drawable.maru_on, imageRes(row(adapter, list, 5).findViewById(R.id.imgCheck)));

        // delete (time dialog) clears Alpha's morning slot only, after confirming
        row(adapter, list, 1).findViewById(R.id.BtnJikan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnDelete).performClick();
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        Todo alpha = record(mAlpha);
        // Concatenating the three fields yields "" only if state, time and memo of the morning
        // slot were all cleared; the evening state set earlier must survive.
        assertEquals("", alpha.getChecka() + alpha.getJikana() + alpha.getCommenta());
        assertEquals("1", alpha.getCheckc());
        assertEquals(View.VISIBLE, row(adapter, list, 1).findViewById(R.id.CheckBoxCheck).getVisibility());

        // evening "all done" OFF clears every evening row
        row(adapter, list, 3).findViewById(R.id.CheckAll).performClick();
        // The neutral button is the "OFF" choice that clears every evening row.
        clickAlert(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("", record(mAlpha).getCheckc() + record(mBeta).getCheckc());
        assertEquals(View.VISIBLE, row(adapter, list, 4).findViewById(R.id.CheckBoxCheck).getVisibility());
        // tick Alpha's evening dose again
        row(adapter, list, 4).findViewById(R.id.CheckBoxCheck).performClick();

        // as-needed: each add records one more dose with the current time
        View add = row(adapter, list, 7);
        assertEquals(View.VISIBLE, add.findViewById(R.id.BtnAdd).getVisibility());
        add.findViewById(R.id.BtnAdd).performClick();
        // Each add appends a row, so after the first add the row carrying the add button has moved
        // from position 7 to 8; two adds take the count from 8 to 10.
        row(adapter, list, 8).findViewById(R.id.BtnAdd).performClick();
        assertEquals(10, adapter.getCount());
        List<Todo> doses = mTodoDao.list("idmedicine = ?", new String[]{String.valueOf(mGamma.getRowid())}, "_id");
        assertEquals(2, doses.size());
        // As-needed doses are stored as separate records flagged with tonpuku "Y" for the shown
        // day.
        assertEquals("Y", doses.get(1).getTonpuku());
        assertEquals(DAY, doses.get(1).getHiduke());
        View dose = row(adapter, list, 7);
        assertEquals(View.GONE, dose.findViewById(R.id.BtnAdd).getVisibility());
        assertEquals(doses.get(1).getJikana(), text(dose, R.id.BtnJikan));

        // next / previous day rebuild the list from the stored records
        act.findViewById(R.id.BtnNextDay).performClick();
        // The header shows the next day in the app's own date format; that day has no records, so
        // only the 8 base rows remain.
        assertEquals(RecodeDateTime.toStaticStringNotime(millis("2027-01-07")), text(act.findViewById(R.id.txtyear), 0));
        assertEquals(8, list.getAdapter().getCount());
        act.findViewById(R.id.BtnPrevDay).performClick();
        // Moving between days installs a new adapter, so the old reference would show stale data.
        adapter = (MedicineTodoAdapter) list.getAdapter();
        assertEquals(10, adapter.getCount());
        // Position 4 is Alpha's evening row, re-ticked above and read back from storage.
        assertEquals("1", adapter.getItem(4).getCheckc());
        assertEquals(R.drawable.maru_on, imageRes(row(adapter, list, 4).findViewById(R.id.imgCheck)));

        // the calendar shows the same for that date: its text and icons
        MainActivity main = calendarOn(DAY);
        Spanned memoText = (Spanned) ((TextView) main.findViewById(R.id.TextviewMemo)).getText();
        List<String> memoImages = new ArrayList<String>();
        for (ImageSpan span : memoText.getSpans(0, memoText.length(), ImageSpan.class)) {
            memoImages.add(span.getSource());
        }
        assertTrue(memoText.toString(), memoText.toString().contains("Alpha"));
        assertTrue(memoText.toString().contains(doses.get(0).getJikana()));
        // Image sources in the memo, in order: Alpha's icon and two further images, then Gamma's
        // icon once per recorded dose.
        assertEquals("[kusuri1, result1, mark, kusuri2, kusuri2]", memoImages.toString());
        // The day cell for the 6th carries images in its left, left-third and right-top slots.
        View cell = cellOf(main, 6);
        assertEquals(R.drawable.kusuri1, imageRes(cell.findViewById(R.id.calcellimgl)));
        assertEquals(R.drawable.mark, imageRes(cell.findViewById(R.id.calcellimgl3)));
        assertEquals(R.drawable.kusuri2, imageRes(cell.findViewById(R.id.calcellimgrt)));

        // with the 12-hour setting the time is still stored as HH:mm and can be changed again
        PreferenceManager.getDefaultSharedPreferences(mCtx).edit().putBoolean("time24_key", false).commit();
        act = Robolectric.buildActivity(MedicineTodoActivity.class,
                new Intent().putExtra(MedicineTodoActivity.KEY_HIDUKE, DAY)).setup().get();
        list = act.findViewById(R.id.ListView01);
        adapter = (MedicineTodoAdapter) list.getAdapter();
        row(adapter, list, 4).findViewById(R.id.BtnJikan).performClick();
        timer = ShadowDialog.getLatestDialog();
        picker = timer.findViewById(R.id.TimePicker01);
        picker.setHour(19);
        picker.setMinute(5);
        timer.findViewById(R.id.BtnSave).performClick();
        // Even with the 12-hour display, 19:05 is stored as 24-hour "19:05" in Alpha's evening
        // time.
        assertEquals("19:05", record(mAlpha).getJikanc());
        row(adapter, list, 4).findViewById(R.id.BtnJikan).performClick();
        picker = ShadowDialog.getLatestDialog().findViewById(R.id.TimePicker01);
        // Reopening the time dialog parses the stored value back into the picker.
        assertEquals(19, picker.getHour());
        assertEquals(5, picker.getMinute());
    }

    @Test
    public void editorChangesAndDeletesARecord() {
        makeMedicines();
        Todo todo = new Todo();
        todo.setIdmedicine(mAlpha.getRowid());
        todo.setTitle("Alpha");
        todo.setHiduke(DAY);
        todo.setChecka("1");
        todo.setJikana("08:00");
        // The record starts with morning state "1" at 08:00 and evening state "3", so the editor
        // has two slots to switch between.
        todo.setCheckc("3");
        todo = mTodoDao.save(todo);

        TodoEditActivity act = Robolectric.buildActivity(TodoEditActivity.class,
                new Intent().putExtra(TodoEditActivity.KEY_TODO, todo)).setup().get();
        assertEquals("Alpha", text(act.findViewById(R.id.medicinename), 0));
        assertEquals("Alpha notes", text(act.findViewById(R.id.medicinecontents), 0));
        Spinner day = act.findViewById(R.id.spnDay);
        // The slot spinner has two entries, morning and evening, because Alpha is scheduled for
        // both.
        assertEquals(2, day.getCount());
        RadioGroup radio = act.findViewById(R.id.radioDrink);
        day.setSelection(1);
        // The spinner's selection callback is posted, so idle() must run before the radio group
        // reflects the chosen slot's state.
        idle();
        assertEquals(R.id.radiobtn3, radio.getCheckedRadioButtonId());
        day.setSelection(0);
        idle();
        assertEquals(R.id.radiobtn1, radio.getCheckedRadioButtonId());
        // Back on the morning slot, the time field shows the stored 08:00.
        assertEquals("08:00", text(act.findViewById(R.id.todayinfo), 0));

        act.findViewById(R.id.todayinfo).performClick();
        TimePickerDialog timeDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timeDialog.updateTime(9, 15);
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive click is delivered through the looper, so idle() runs before the
        // next input.
        idle();
        act.findViewById(R.id.radiobtn2).performClick();
        ((EditText) act.findViewById(R.id.EditContent)).setText("late");
        act.findViewById(R.id.BtnRegist).performClick();
        assertTrue(act.isFinishing());
        Todo saved = mTodoDao.load(todo.getRowid());
        assertEquals("2", saved.getChecka());
        assertEquals("09:15", saved.getJikana());
        assertEquals("late", saved.getCommenta());
        // Only the morning slot was edited, so the evening state "3" must be written back
        // unchanged.
        assertEquals("3", saved.getCheckc());

        TodoEditActivity del = Robolectric.buildActivity(TodoEditActivity.class,
                new Intent().putExtra(TodoEditActivity.KEY_TODO, saved)).setup().get();
        del.findViewById(R.id.BtnDelete).performClick();
        // Answering No keeps both the record and the open screen.
        clickAlert(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(del.isFinishing());
        del.findViewById(R.id.BtnDelete).performClick();
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        // After Yes, load returns null for the deleted row id and the screen finishes.
        assertNull(mTodoDao.load(todo.getRowid()));
        assertTrue(del.isFinishing());

        // 12-hour setting: an unrecorded slot shown, its time tapped, left again: it stays empty
        PreferenceManager.getDefaultSharedPreferences(mCtx).edit().putBoolean("time24_key", false).commit();
        Todo beta = new Todo();
        beta.setIdmedicine(mBeta.getRowid());
        beta.setHiduke(DAY);
        beta.setChecka("1");
        beta.setJikana("08:00");
        beta = mTodoDao.save(beta);
        TodoEditActivity b = Robolectric.buildActivity(TodoEditActivity.class,
                new Intent().putExtra(TodoEditActivity.KEY_TODO, beta)).setup().get();
        day = b.findViewById(R.id.spnDay);
        day.setSelection(1);
        idle();
        b.findViewById(R.id.todayinfo).performClick();
        // The time dialog is dismissed without a choice, so the unrecorded evening slot must not
        // gain a time.
        ShadowDialog.getLatestDialog().dismiss();
        day.setSelection(0);
        idle();
        b.findViewById(R.id.BtnRegist).performClick();
        saved = mTodoDao.load(beta.getRowid());
        // The string is state/time, a space, then state/time for evening: "1/08:00 " plus "" + "/"
        // + "" gives "1/08:00 /", so the evening fields stay empty strings, not null and not a
        // default time.
        assertEquals("1/08:00 /", saved.getChecka() + "/" + saved.getJikana() + " " + saved.getCheckc() + "/" + saved.getJikanc());
    }

    @Test
    public void monthListShowsDatesWithRecords() {
        makeMedicines();
        Todo todo = new Todo();
        todo.setIdmedicine(mAlpha.getRowid());
        todo.setHiduke(DAY);
        todo.setChecka("1");
        todo.setJikana("08:00");
        mTodoDao.save(todo);
        Todo dose = new Todo();
        dose.setIdmedicine(mGamma.getRowid());
        dose.setHiduke(DAY);
        dose.setTonpuku("Y");
        // An as-needed dose stores "Y" as its state, with its own time 13:20 that the month list
        // must show.
        dose.setChecka("Y");
        dose.setJikana("13:20");
        mTodoDao.save(dose);
        Dayevent checkup = new Dayevent();
        checkup.setHiduke(DAY);
        checkup.setSunscreening("Y");
        checkup.setContent2("blood test");
        // A checkup on the same day goes into the Dayevent table and must appear in the same day's
        // entry.
        new DayeventDao(mCtx).save(checkup);
        // a record of a deleted medicine, listed in dose-time order
        Medicine old = medicine("Old", false, "");
        Todo oldTodo = new Todo();
        oldTodo.setIdmedicine(old.getRowid());
        oldTodo.setTitle("Old");
        oldTodo.setHiduke(DAY);
        oldTodo.setChecka("1");
        oldTodo.setContent("tagged");
        mTodoDao.save(oldTodo);
        // The medicine is deleted after its record is saved, so the month list has to show the
        // record by its stored title.
        new MedicineDao(mCtx).delete(old);
        // This sort setting is expected to put Alpha's line before the deleted medicine's line.
        PreferenceManager.getDefaultSharedPreferences(mCtx).edit().putString("calsort_key", "1").commit();

        TodoMonthListActivity act = Robolectric.buildActivity(TodoMonthListActivity.class,
                new Intent().putExtra(TodoMonthListActivity.KEY_HIDUKE, "2027-01-20")).setup().get();
        ExpandableListView list = act.findViewById(R.id.ExpandableListView);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(DAY, list.getExpandableListAdapter().getGroup(0));
        String child = ((Todo) list.getExpandableListAdapter().getChild(0, 0)).getContent();
        assertTrue(child, child.contains("blood test"));
        // One child text holds every record of the day; Beta has no record, so it must not appear.
        assertTrue(child.contains("Alpha") && child.contains("result1") && child.contains("Gamma") && child.contains("13:20"));
        assertTrue(child.indexOf("Alpha") < child.indexOf("Old"));
        assertFalse(child.contains("Beta"));

        // BtnFit toggles all groups between expanded and collapsed.
        act.findViewById(R.id.BtnFit).performClick();
        assertTrue(list.isGroupExpanded(0));
        act.findViewById(R.id.BtnFit).performClick();
        assertFalse(list.isGroupExpanded(0));

        act.findViewById(R.id.BtnNextDay).performClick();
        // Moving forward lands on the next month, which has no records.
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        TextView empty = act.findViewById(R.id.TextviewEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The empty view names that month, in year-month form, followed by the "empty" text.
        assertEquals("2027-02 " + act.getText(R.string.empty), empty.getText().toString());
        // the menu's search finds the tagged record in any month
        act.openOptionsMenu();
        assertEquals(act.getText(R.string.todosearch), shadowOf(act).getOptionsMenu().findItem(0).getTitle());
        // The search is the menu's item with id 0.
        shadowOf(act).clickMenuItem(0);
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.EditTextTag)).setText("tag");
        // The tag "tag" matches the deleted medicine's record whose content is "tagged", so its
        // day is listed although the shown month has no records.
        search.findViewById(R.id.BtnRegist).performClick();
        assertEquals(DAY, list.getExpandableListAdapter().getGroup(0));
        ((EditText) search.findViewById(R.id.EditTextTag)).setText("");
        search.findViewById(R.id.BtnRegist).performClick();
        // An empty tag lists nothing, and stepping back a month lists DAY again.
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        act.findViewById(R.id.BtnPrevDay).performClick();
        assertEquals(DAY, list.getExpandableListAdapter().getGroup(0));

        act.findViewById(R.id.BtnFit).performClick();
        // With the only group expanded, flat position 1 is its child, and clicking it opens the
        // checklist for that day.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(MedicineTodoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(DAY, open.getStringExtra(MedicineTodoActivity.KEY_HIDUKE));
    }

    @Test
    public void checkupRecordIsStoredAndShown() {
        // The day is passed under the plain key "KEY_HIDUKE".
        KensinEditActivity act = Robolectric.buildActivity(KensinEditActivity.class,
                new Intent().putExtra("KEY_HIDUKE", "2027-01-12")).setup().get();
        assertEquals(RecodeDateTime.toStaticStringNotime(millis("2027-01-12")), text(act.findViewById(R.id.txtyear), 0));
        ((CheckBox) act.findViewById(R.id.CheckSunscreening)).performClick();
        act.findViewById(R.id.BtnNsunscreening).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.DatePicker01)).updateDate(2027, 0, 26);
        date.findViewById(R.id.BtnSave).performClick();
        act.findViewById(R.id.BtnYoyakutime).performClick();
        Dialog timer = ShadowDialog.getLatestDialog();
        ((TimePicker) timer.findViewById(R.id.TimePicker01)).setHour(10);
        ((TimePicker) timer.findViewById(R.id.TimePicker01)).setMinute(30);
        timer.findViewById(R.id.BtnSave).performClick();
        assertEquals("10:30", text(act.findViewById(R.id.BtnYoyakutime), 0));
        ((EditText) act.findViewById(R.id.EditContent2)).setText("blood test");
        // Leaving by the back key also saves the day's checkup, checked by reading the table
        // below.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        DayeventDao dao = new DayeventDao(mCtx);
        List<Dayevent> rows = dao.list("hiduke = ?", new String[]{"2027-01-12"}, "_id");
        // Exactly one row exists for the day, so saving on leave did not add a duplicate.
        assertEquals(1, rows.size());
        assertEquals("Y", rows.get(0).getSunscreening());
        assertEquals("2027-01-26", rows.get(0).getNsunscreening());
        assertEquals("10:30", rows.get(0).getYoyakutime());
        assertEquals("blood test", rows.get(0).getContent2());

        // reopened: shown again; a short date falls back to today; the next checkup is named earlier on
        ActivityController<KensinEditActivity> screen = Robolectric.buildActivity(KensinEditActivity.class,
                new Intent().putExtra("KEY_HIDUKE", "2027-01-12")).setup();
        KensinEditActivity again = screen.get();
        assertTrue(((CheckBox) again.findViewById(R.id.CheckSunscreening)).isChecked());
        assertEquals("blood test", text(again.findViewById(R.id.EditContent2), 0));
        assertEquals("10:30", text(again.findViewById(R.id.BtnYoyakutime), 0));
        // moving to another day keeps this day's edit
        ((EditText) again.findViewById(R.id.EditContent2)).setText("blood test, fasting");
        // Moving to the previous day first saves the edited text for the day being left.
        again.findViewById(R.id.BtnPrevDay).performClick();
        assertEquals("blood test, fasting", dao.list("hiduke = ?", new String[]{"2027-01-12"}, "_id").get(0).getContent2());
        // The new day names the earlier checkup's next date and time, followed by the day that
        // checkup was recorded on.
        assertEquals(again.getString(R.string.checkupy) + ":2027-01-26 10:30 (2027-01-12)",
                text(again.findViewById(R.id.TextPrev), 0));
        // The previous day has no checkup, so its box starts unchecked.
        assertFalse(((CheckBox) again.findViewById(R.id.CheckSunscreening)).isChecked());
        // turned, the screen stays on the day moved to; leaving by a button saves too
        screen.recreate();
        again = screen.get();
        ((EditText) again.findViewById(R.id.EditContent2)).setText("no checkup");
        again.findViewById(R.id.BtnEdit).performClick();
        // BtnEdit saves the 11th and leaves the 12th's text untouched, then opens the checklist
        // for the 11th.
        assertEquals("no checkup", dao.list("hiduke = ?", new String[]{"2027-01-11"}, "_id").get(0).getContent2());
        assertEquals("blood test, fasting", dao.list("hiduke = ?", new String[]{"2027-01-12"}, "_id").get(0).getContent2());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MedicineTodoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2027-01-11", next.getStringExtra("KEY_HIDUKE"));

        KensinEditActivity today = Robolectric.buildActivity(KensinEditActivity.class,
                new Intent().putExtra("KEY_HIDUKE", "2027-1")).setup().get();
        assertEquals(RecodeDateTime.toStaticStringNotime(System.currentTimeMillis()),
                text(today.findViewById(R.id.txtyear), 0));

        // the calendar names the next checkup on the 26th
        MainActivity main = calendarOn("2027-01-26");
        String memo = text(main.findViewById(R.id.TextviewMemo), 0);
        assertTrue(memo, memo.contains(main.getString(R.string.sunscreening))
                && memo.contains(main.getString(R.string.yoyakutime) + ":10:30"));
        // The 26th's cell shows the hospital image as its top-middle background.
        assertEquals(R.drawable.hospital, shadowOf(cellOf(main, 26).findViewById(R.id.calcellimgtm)
                .getBackground()).getCreatedFromResId());
    }

    // ---- helpers ----

    private static View row(MedicineTodoAdapter adapter, ListView list, int position) {
        // A null convertView makes the adapter build a new row from its current items, so callers
        // see every stored change.
        return adapter.getView(position, null, list);
    }

    /** The text of a view, or of its child with that id (0: the view itself). */
    private static String text(View v, int id) {
        // id 0 means the view itself; any other id is looked up among its children, and either
        // must be a TextView.
        return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
    }

    private static long millis(String hiduke) {
        // Gives the day's milliseconds so the expected text can be formatted the same way the
        // screens format it.
        return UtilString.toCalendar(hiduke, Calendar.getInstance()).getTimeInMillis();
    }

    /** Opens the calendar, swipes to that month and taps the day's cell. */
    private static MainActivity calendarOn(String hiduke) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The calendar opens on the current month, so the number of swipes depends on the real
        // clock.
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0 while the string's month counts from 1, hence the -1; with
        // the clock in March (index 2) of year Y and a January target in year Y+2, 2*12 + 1 - 1 -
        // 2 = 22 forward swipes.
        int months = (Integer.parseInt(hiduke.substring(0, 4)) - today.get(Calendar.YEAR)) * 12
                + Integer.parseInt(hiduke.substring(5, 7)) - 1 - today.get(Calendar.MONTH);
        for (int i = 0; i < Math.abs(months); i++) {
            // A forward move is a swipe from x=200 to x=20 on a mid-month cell; a backward move
            // runs the other way.
            touch(cellOf(main, 15).findViewById(R.id.calcell), months > 0 ? 200 : 20, months > 0 ? 20 : 200);
        }
        View day = cellOf(main, Integer.parseInt(hiduke.substring(8))).findViewById(R.id.calcell);
        // Putting the finger down and lifting it at the same x is a tap that selects the day.
        touch(day, 50, 50);
        // The shared date format is set from the calendar activity before the expected title is
        // built.
        RecodeDateTime.setFormat(main);
        String title = text(main.findViewById(R.id.txttodotitle), 0);
        assertTrue(title, title.startsWith(RecodeDateTime.toStaticStringNotime(millis(hiduke))));
        return main;
    }

    /** A finger put down at x=from and lifted at x=to. */
    private static void touch(View v, float from, float to) {
        // Down at time 0 and up at time 10 ms, both at y=50; only the x positions differ.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, to, 50, 0));
    }

    /** The shown calendar's cell of that day of the month. */
    private static View cellOf(MainActivity main, int day) {
        // Only the flipper's current page is searched, so the month must already be shown.
        View calendar = ((ViewFlipper) main.findViewById(R.id.flipper)).getCurrentView();
        for (Integer[] row : MainActivity.mCellsId) {
            for (Integer id : row) {
                View cell = calendar.findViewById(id);
                // Returns the first cell, in mCellsId order, whose day label equals the number; if
                // none matches, the assertion error below fails the test.
                if (text(cell, R.id.calday).equals(String.valueOf(day))) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no cell " + day);
    }
}
