/*
 * Tests CalendarViewActivity and CalendarAdapter: marked free days and the month arrows, an office
 * with every slot booked, and the grid layout plus the month limit taken from the markers. The
 * helpers open the activity with an office, a service and a fixed service text, click a view and
 * run the main looper, and find the first grid position whose date carries a marker of a given
 * state.
 */
package cz.dravolor.webcall;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.dravolor.webcall.Utils.CalendarAdapter;
import cz.dravolor.webcall.Utils.DateHolder;
import cz.dravolor.webcall.activity.CalendarViewActivity;
import cz.dravolor.webcall.activity.DayViewActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the calendar of free days. */
public class CalendarViewActivityTest extends AppTestBase {

    private static CalendarViewActivity open(long office, long service) {
        return start(CalendarViewActivity.class, new Intent().putExtra("poboID", office)
                .putExtra("cinnostID", service).putExtra("cinnostText", "Služba"));
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int find(GridView grid, int state) {
        CalendarAdapter a = (CalendarAdapter) grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // getView is what fills dayString for position i, so it runs before the date
            // comparison.
            a.getView(i, null, grid);
            for (DateHolder d : a.getDaysMarkers()) {
                if (d.getState() == state && d.getDate().equals(a.dayString.get(i))) {
                    return i;
                }
            }
        }
        // -1 means the shown month has no day with that state.
        return -1;
    }

    @Test
    public void marksFreeDaysAndMovesWithinMarkedMonths() {
        storeOffice(1, "Praha", "");
        CalendarViewActivity activity = open(1, 101);
        GridView grid = activity.findViewById(R.id.gridViewCalendar);
        CalendarAdapter adapter = (CalendarAdapter) grid.getAdapter();
        waitFor(() -> !adapter.getDaysMarkers().isEmpty());
        RelativeLayout prev = activity.findViewById(R.id.previous), next = activity.findViewById(R.id.next);
        TextView title = activity.findViewById(R.id.title);
        String first = title.getText().toString();
        // The first month has no earlier marked month, so previous is hidden, while a later month
        // with markers makes next visible.
        assertEquals(View.INVISIBLE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());

        click(next);
        assertNotEquals(first, title.getText().toString());
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, prev.getVisibility());
        // State 1 is a free day with a green background; state 0 is one that cannot be ordered and
        // only gives a toast.
        int free = find(grid, 1);
        View cell = adapter.getView(free, null, grid);
        assertEquals(R.drawable.list_item_background_green, shadowOf(cell.getBackground()).getCreatedFromResId());
        // A free day starts DayViewActivity with the office, service, text and the cell's date,
        // all joined into one string so a single assertion checks all five.
        grid.performItemClick(cell, free, 0);
        Intent day = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayViewActivity.class.getName() + " 1 101 Služba " + adapter.dayString.get(free),
                day.getComponent().getClassName() + " " + day.getLongExtra("poboID", 0) + " "
                + day.getLongExtra("cinnostID", 0) + " " + day.getStringExtra("cinnostText") + " " + day.getStringExtra("den"));
        grid.performItemClick(cell, find(grid, 0), 0);
        assertEquals(activity.getString(R.string.dateIsNotAvailable), ShadowToast.getTextOfLatestToast());

        click(prev);
        assertEquals(first, title.getText().toString());
        assertEquals(View.INVISIBLE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());

        // One marker in January of the next year moves the last reachable month. refreshArrows
        // re-evaluates both arrows for it, and at most 13 clicks must reach that month, where next
        // hides.
        int year = Integer.parseInt(adapter.getDaysMarkers().get(0).getDate().substring(0, 4));
        adapter.setDaysMarkers(new ArrayList<>(List.of(new DateHolder(1, (year + 1) + "-01-31"))));
        CalendarViewActivity.refreshArrows(next, prev);
        for (int i = 0; i < 13 && next.getVisibility() == View.VISIBLE; i++) {
            click(next);
        }
        assertTrue(title.getText().toString().endsWith(" " + (year + 1)));
        assertEquals(View.INVISIBLE, next.getVisibility());
    }

    @Test
    public void withNoFreeDayToastsAndCloses() throws Exception {
        storeOffice(3, "Brno", "");
        // Every free time of every day is booked in parallel through the app's own SOAP client, so
        // the activity finds no free day, shows a toast and finishes itself.
        SoapObject days = call("obj_dej_den", "poboID", 3, "cinnostID", 302);
        var pool = Executors.newCachedThreadPool();
        List<Future<?>> jobs = new ArrayList<>();
        for (int i = 0; i < days.getPropertyCount(); i++) {
            String den = ((SoapObject) days.getProperty(i)).getPrimitivePropertyAsString("dt_datum");
            // den is a new variable on each pass, so each job books its own day.
            jobs.add(pool.submit(() -> {
                SoapObject times = call("obj_dej_cas", "poboID", 3, "cinnostID", 302, "den", den);
                for (int j = 0; j < times.getPropertyCount(); j++) {
                    DayViewActivityTest.book(this, 3, 302, den,
                            ((SoapObject) times.getProperty(j)).getPrimitivePropertyAsString("cas"));
                }
                return null;
            }));
        }
        for (Future<?> job : jobs) {
            job.get();
        }
        CalendarViewActivity activity = open(3, 302);
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.noOrderingDays), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridIsMondayFirstAndLastMarkerSetsMonthMax() {
        int[][] months = {{2021, Calendar.FEBRUARY}, {2023, Calendar.JANUARY}};
        CalendarAdapter a = null;
        for (int[] m : months) {
            GregorianCalendar first = new GregorianCalendar(m[0], m[1], 1);
            // lead counts the blank cells before the 1st in a Monday-first grid; DAY_OF_WEEK is 1
            // for Sunday, so (1 + 5) % 7 = 6, and Monday (2) gives 0.
            int lead = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7, days = first.getActualMaximum(Calendar.DATE);
            a = new CalendarAdapter(RuntimeEnvironment.getApplication(), new GregorianCalendar(m[0], m[1], 15));
            // The count rounds lead plus days up to whole weeks; for example, a month that starts
            // on a Sunday and has 31 days gives (6 + 31 + 6) / 7 * 7 = 42 cells.
            assertEquals((lead + days + 6) / 7 * 7, a.getCount());
            for (int i = 0; i < a.getCount(); i++) {
                a.getView(i, null, null);
                // Cells outside the month hold an empty string, and days hold yyyy-MM-dd, with the
                // zero-based Calendar month raised by one.
                assertEquals(i < lead || i >= lead + days ? ""
                        : String.format("%d-%02d-%02d", m[0], m[1] + 1, i - lead + 1), a.dayString.get(i));
            }
        }
        // monthMax becomes the first day of the last marker's month, even when that marker's state
        // is 0.
        a.setDaysMarkers(new ArrayList<>(List.of(new DateHolder(1, "2023-01-30"), new DateHolder(0, "2023-03-01"))));
        assertEquals(new GregorianCalendar(2023, Calendar.MARCH, 1), CalendarViewActivity.monthMax);
    }
}
