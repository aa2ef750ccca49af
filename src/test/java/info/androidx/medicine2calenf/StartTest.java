/*
 * Robolectric test that starts MainActivity as the home-screen launcher would and checks the first
 * screen against the current date: the month and year header, the title line, the bold day cell
 * and the memo text. The activity is fully set up before any view is read. RecodeDateTime's format
 * is set from the activity before the expected title is built.
 */
package info.androidx.medicine2calenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import info.androidx.medicine2calenf.util.RecodeDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher start shows this month with today selected, today's title line and the empty day text. */
    @Test
    public void launcherShowsTodayOnThisMonthsCalendar() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume, so the views are filled
        // before they are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Calendar today = Calendar.getInstance();

        TextView year = activity.findViewById(R.id.txtyear);
        // Locale.US fixes English month names, so the header must match this exact pattern.
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(today.getTime()), year.getText().toString());

        TextView title = activity.findViewById(R.id.txttodotitle);
        // The format is set before toStaticStringNotime builds the expected text, and the title
        // only has to start with it.
        RecodeDateTime.setFormat(activity);
        assertTrue(title.getText().toString().startsWith(RecodeDateTime.toStaticStringNotime(today.getTimeInMillis())));

        View calendar = activity.findViewById(R.id.flipper);
        TextView selected = null;
        for (Integer[] row : MainActivity.mCellsId) {
            for (Integer id : row) {
                TextView day = calendar.findViewById(id).findViewById(R.id.calday);
                // isShown skips bold cells that are not on screen; if several cells match, the
                // last one scanned is kept.
                if (day.getTypeface() == Typeface.DEFAULT_BOLD && day.isShown()) {
                    selected = day;
                }
            }
        }
        // If no cell matched, selected is still null and this line throws NullPointerException
        // rather than failing the assertion.
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), selected.getText().toString());
        assertEquals(FuncApp.mFontTodayNowSeleColor, selected.getCurrentTextColor());

        TextView memo = activity.findViewById(R.id.TextviewMemo);
        assertEquals(activity.getText(R.string.notmedicine).toString(), memo.getText().toString());
    }
}
