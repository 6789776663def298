/*
 * Robolectric tests of office search. The first test drives SearchOfficesActivity: it types a
 * query, taps the single match, checks that MainActivity is requested with CLEAR_TOP, and checks
 * that a new MainActivity then lists that office. The second test feeds ArrayAdapterFiltrable a
 * table of queries and the office ids each should leave. The helpers start, waitFor and tap come
 * from AppTestBase. The first test needs the search list to hold three offices, one of them id 3
 * titled "Brno – Královo Pole"; the second builds its own offices.
 */
package cz.dravolor.webcall;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import cz.dravolor.webcall.Utils.ArrayAdapterFiltrable;
import cz.dravolor.webcall.Utils.DataHolder;
import cz.dravolor.webcall.activity.MainActivity;
import cz.dravolor.webcall.activity.SearchOfficesActivity;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchOfficesActivityTest extends AppTestBase {

    @Test
    public void typingFiltersAndATapStoresTheOfficeAndReturnsToTheList() throws Exception {
        SearchOfficesActivity activity = start(SearchOfficesActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.listViewData);
        // Filtering is checked only once all three offices are listed, so the drop to one row
        // below comes from the typed text.
        waitFor(() -> list.getCount() == 3);

        ((AutoCompleteTextView) activity.findViewById(R.id.AutoCompleteTextView)).setText("kralovo POLE");
        // Mixed case and missing accents still match "Královo Pole". Both words must match, which
        // leaves one office.
        assertEquals(1, list.getCount());
        tap(list, 0);

        // This reads the Intent the activity asked to start, so MainActivity is not running yet.
        // The test starts one itself below to see what was kept.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Masking with the flag checks only that CLEAR_TOP is set, whatever other flags the Intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The new MainActivity gets an empty Intent, so the office it lists must have been stored,
        // not passed along.
        ListView offices = start(MainActivity.class, new Intent()).findViewById(R.id.dataList);
        assertEquals(1, offices.getCount());
        DataHolder office = (DataHolder) offices.getItemAtPosition(0);
        assertEquals(3, office.getId());
        assertEquals("Brno – Královo Pole", office.getTitle());
        // ObjectOutputStream throws if the DataHolder or anything it holds is not Serializable, so
        // this line is the serializability check.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(office);
    }

    @Test
    public void everyWordMustMatchTitleOrCityIgnoringAccentsAndCase() {
        ArrayAdapterFiltrable adapter = new ArrayAdapterFiltrable(RuntimeEnvironment.getApplication(),
                R.layout.list_favourite, new ArrayList<>(), "FOLLOW");
        // The cases below assume exactly these three offices, with ids 1 to 3.
        adapter.clear();
        adapter.setNewData(new ArrayList<>(List.of(
                new DataHolder(1, "Vodičkova 12, 110 00 Praha 1", "Praha – Centrum"),
                new DataHolder(2, "Mírové náměstí 3, 400 01 Ústí nad Labem", "Ústí nad Labem"),
                new DataHolder(3, "Palackého třída 50, 612 00 Brno", "Brno – Královo Pole"))));
        // Each pair is a query and the expected ids joined by spaces. "praha brno" leaves none,
        // because every word must match the same office. "palackeho pole" finds office 3 through
        // its address and title together. "" keeps all three, and "(" must match nothing without
        // failing.
        String[][] cases = {{"usti", "2"}, {"praha brno", ""}, {"", "1 2 3"}, {"ÚSTÍ LAB", "2"},
                {"palackeho pole", "3"}, {"cent", "1"}, {"(", ""}};
        for (String[] c : cases) {
            adapter.filter(c[0]);
            StringBuilder ids = new StringBuilder();
            for (int j = 0; j < adapter.getCount(); j++) {
                // The adapter's getItemId is expected to give the office id, not the row position.
                ids.append(' ').append(adapter.getItemId(j));
            }
            // The query is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1], ids.toString().trim());
        }

        // These offices come only through the constructor. Filtering to "brno" and back to "" must
        // restore both, so the constructor list has to act as the unfiltered source.
        ArrayAdapterFiltrable unset = new ArrayAdapterFiltrable(RuntimeEnvironment.getApplication(), R.layout.list_favourite,
                new ArrayList<>(List.of(new DataHolder(1, "", "Praha"), new DataHolder(2, "", "Brno"))), "FOLLOW");
        unset.filter("brno");
        unset.filter("");
        assertEquals(2, unset.getCount());
    }
}
