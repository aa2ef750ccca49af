package info.androidx.medicine2calenf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import info.androidx.medicine2calenf.db.Medicine;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
