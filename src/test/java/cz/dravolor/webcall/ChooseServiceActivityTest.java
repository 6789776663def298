/*
 * Tests the service chooser. open() stores office 1, starts the chooser with the given MONITORING
 * flag and waits for the expected row count. tapTitle finds a row by its DataHolder title rather
 * than by position, so the tests don't depend on row order. One test descends through nested
 * groups, climbs back one level and picks a service that leads to the calendar. The other test,
 * with monitoring on, checks that a service leads to the queue monitor.
 */
package cz.dravolor.webcall;

import android.content.Intent;
import android.widget.ListView;

import cz.dravolor.webcall.Utils.DataHolder;
import cz.dravolor.webcall.activity.CalendarViewActivity;
import cz.dravolor.webcall.activity.ChooseServiceActivity;
import cz.dravolor.webcall.activity.MonitoringQueueActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChooseServiceActivityTest extends AppTestBase {

    private ChooseServiceActivity open(boolean monitoring, int rows) {
        storeOffice(1, "Praha – Centrum", "Vodičkova 12, Praha");
        ChooseServiceActivity a = start(ChooseServiceActivity.class,
                new Intent().putExtra("poboID", 1L).putExtra("MONITORING", monitoring));
        // The list fills asynchronously, so reading it before the count matches would see an empty
        // or partial list.
        waitFor(() -> list(a).getCount() == rows);
        return a;
    }

    private static ListView list(ChooseServiceActivity a) {
        return a.findViewById(R.id.dataList);
    }

    private static void tapTitle(ChooseServiceActivity a, String title) {
        ListView l = list(a);
        for (int i = 0; i < l.getCount(); i++) {
            if (title.equals(((DataHolder) l.getItemAtPosition(i)).getTitle())) {
                tap(l, i);
                return;
            }
        }
        // Reaching this line means no row carried the title, and the message names it.
        fail("no row " + title);
    }

    @Test
    public void drillsIntoGroupsClimbsBackAndOpensTheCalendar() {
        ChooseServiceActivity a = open(false, 3);
        tapTitle(a, "Doprava");
        assertEquals(2, list(a).getCount());
        // The action bar title follows the group currently shown, here the one just tapped.
        assertEquals("Doprava", a.getActionBar().getTitle().toString());
        tapTitle(a, "Registr vozidel");
        assertEquals(1, list(a).getCount());
        assertEquals("Přihlášení vozidla", ((DataHolder) list(a).getItemAtPosition(0)).getTitle());

        // Back climbs one level, from Registr vozidel to Doprava, instead of closing the activity;
        // the title check below confirms it.
        a.onBackPressed();
        assertEquals("Doprava", a.getActionBar().getTitle().toString());
        tapTitle(a, "Řidičský průkaz");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CalendarViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getLongExtra("poboID", -1));
        // The calendar receives the office, the chosen service's id and its title as cinnostText.
        assertEquals(103, next.getLongExtra("cinnostID", -1));
        assertEquals("Řidičský průkaz", next.getStringExtra("cinnostText"));
    }

    @Test
    public void withMonitoringAServiceOpensTheQueue() {
        ChooseServiceActivity a = open(true, 3);
        tapTitle(a, "Občanský průkaz");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MonitoringQueueActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getLongExtra("cinnostID", -1));
        // The default of false makes this pass only when the chooser really set m_poradi_aktivni
        // to true.
        assertTrue(next.getBooleanExtra("m_poradi_aktivni", false));
    }
}
