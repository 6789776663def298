/*
 * Robolectric test of SettingsActivity with two offices stored beforehand. Tapping a row removes
 * that office from both the list and the database. Tapping the first row of the separate plus list
 * requests SearchOfficesActivity.
 */
package cz.dravolor.webcall;

import android.content.Intent;
import android.widget.ListView;

import cz.dravolor.webcall.Utils.MySQLiteHelper;
import cz.dravolor.webcall.activity.SearchOfficesActivity;
import cz.dravolor.webcall.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends AppTestBase {

    @Test
    public void tappingAnOfficeDeletesItAndTheAddRowOpensTheSearch() {
        storeOffice(1, "Praha – Centrum", "Vodičkova 12, Praha");
        storeOffice(3, "Brno – Královo Pole", "Palackého třída 50, Brno");
        SettingsActivity activity = start(SettingsActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.listViewData);
        assertEquals(2, list.getCount());

        // Row 0 is the office with id 1, so the one left must be id 3.
        tap(list, 0);
        assertEquals(1, list.getCount());
        assertEquals(3, list.getAdapter().getItemId(0));
        // A new MySQLiteHelper reads storage directly, proving the delete reached the database and
        // not only the adapter.
        var stored = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getAllOffices();
        assertEquals(1, stored.size());
        assertEquals(3, stored.get(0).getId());

        tap(activity.findViewById(R.id.listViewPlus), 0);
        assertEquals(SearchOfficesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
