package info.androidx.medicine2calenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import info.androidx.library.date.Syukujitu;
import info.androidx.medicine2calenf.db.Holiday;
import info.androidx.medicine2calenf.db.Medicine;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    /** chkCalen for a date given as the callers pass it (1-based month, DAY_OF_WEEK, WEEK_OF_MONTH). */
    private static boolean taken(Medicine m, int y, int mo, int d) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(y, mo - 1, d);
        return CalenUtil.chkCalen(m, y, mo, d, cal.get(Calendar.DAY_OF_WEEK), cal.get(Calendar.WEEK_OF_MONTH),
                cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void medicineScheduleRules() {
        // Mon/Wed/Fri, 2027-01-04 (Mon) .. 2027-01-20 (Wed)
        Medicine a = new Medicine();
        a.setHidukeFrom("2027-01-04");
        a.setHidukeTo("2027-01-20");
        a.setMon("Y");
        a.setWed("Y");
        a.setFri("Y");
        a.setNitigoto2("0");
        assertFalse(taken(a, 2027, 1, 1));   // Fri before the start
        assertTrue(taken(a, 2027, 1, 4));    // first day
        assertFalse(taken(a, 2027, 1, 5));   // Tue
        assertTrue(taken(a, 2027, 1, 20));   // last day
        assertFalse(taken(a, 2027, 1, 22));  // Fri after the end

        // every day from 2027-01-01, no end, one day off between doses ("1")
        Medicine b = new Medicine();
        b.setHidukeFrom("2027-01-01");
        b.setNitigoto2("1");
        assertFalse(taken(b, 2026, 12, 31));
        assertTrue(taken(b, 2027, 1, 1));
        assertFalse(taken(b, 2027, 1, 2));
        assertTrue(taken(b, 2027, 1, 3));
        assertTrue(taken(b, 2030, 6, 12));   // open end, 1258 days later
        b.setNitigoto2("0");
        assertTrue(taken(b, 2027, 1, 2));
    }

    @Test
    public void japaneseHolidayRules() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("Coming of Age Day", Syukujitu.getSyukuName(ctx, "2027-01-11"));
        assertEquals("", Syukujitu.getSyukuName(ctx, "2027-01-04"));
        assertEquals("Vernal Equinox Day", Syukujitu.getSyukuName(ctx, "2027-03-21"));
        assertEquals("Substitute Holiday", Syukujitu.getSyukuName(ctx, "2027-03-22"));
        assertEquals("", Syukujitu.getSyukuName(ctx, "2027-03-23"));
        assertEquals("Citizens' Holiday", Syukujitu.getSyukuName(ctx, "2026-09-22"));

        List<Holiday> march = new FuncApp().getHoliday(ctx, "2027-03-01", "2027-03-31");
        assertEquals(2, march.size());
        assertEquals("2027-03-22", march.get(1).getHiduke());
    }
}
