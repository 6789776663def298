/*
 * Robolectric test of the group chooser. It stores office 1, opens the chooser for it, waits for
 * three groups and taps the third. It then checks the intent handed to the service chooser and
 * starts that chooser with the same intent. It relies on the AppTestBase helpers and on the groups
 * and services the test server returns for office 1.
 */
package cz.dravolor.webcall;

import android.content.Intent;
import android.widget.ListView;

import cz.dravolor.webcall.Utils.DataHolder;
import cz.dravolor.webcall.activity.ChooseGroupOfServicesActivity;
import cz.dravolor.webcall.activity.ChooseServiceActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChooseGroupOfServicesActivityTest extends AppTestBase {

    @Test
    public void listsGroupsAndOpensTheTappedOne() {
        storeOffice(1, "Praha – Centrum", "Vodičkova 12, Praha");
        ChooseGroupOfServicesActivity a = start(ChooseGroupOfServicesActivity.class,
                new Intent().putExtra("poboID", 1L));
        ListView list = a.findViewById(R.id.dataList);
        // Rows arrive asynchronously, so the test polls for the expected count before reading
        // them.
        waitFor(() -> list.getCount() == 3);
        assertEquals("Registr vozidel", ((DataHolder) list.getItemAtPosition(2)).getTitle());

        tap(list, 2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseServiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getLongExtra("poboID", -1));
        // The default of true means this passes only if the extra is present and set to false.
        assertFalse(next.getBooleanExtra("MONITORING", true));
        // The tapped group's id travels as skupinaID, so the service chooser opens inside that
        // group.
        assertEquals(12, next.getLongExtra("skupinaID", -1));

        ChooseServiceActivity services = start(ChooseServiceActivity.class, next);
        ListView rows = services.findViewById(R.id.dataList);
        waitFor(() -> rows.getCount() == 1);
        assertEquals("Přihlášení vozidla", ((DataHolder) rows.getItemAtPosition(0)).getTitle());
        // The first back press climbs from the group's single service to the three top-level rows
        // within the same activity. Only the second press, at the top level, finishes it.
        services.onBackPressed();
        waitFor(() -> rows.getCount() == 3);
        assertFalse(services.isFinishing());
        services.onBackPressed();
        assertTrue(services.isFinishing());
    }
}
