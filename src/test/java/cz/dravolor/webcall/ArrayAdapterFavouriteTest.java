/*
 * Checks ArrayAdapterFavourite's group filter. Each item's data string is its group, and
 * setGroupId narrows the count to that group, including items added after the filter is set.
 */
package cz.dravolor.webcall;

import android.content.Intent;

import cz.dravolor.webcall.Utils.ArrayAdapterFavourite;
import cz.dravolor.webcall.Utils.DataHolder;
import cz.dravolor.webcall.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ArrayAdapterFavouriteTest extends AppTestBase {

    private static List<DataHolder> items(String... groups) {
        List<DataHolder> out = new ArrayList<>();
        for (String g : groups) {
            DataHolder h = new DataHolder("in " + g);
            h.setData(g);
            out.add(h);
        }
        return out;
    }

    @Test
    public void showsOnlyTheSetGroupIncludingLaterItems() {
        ArrayAdapterFavourite adapter = new ArrayAdapterFavourite(start(MainActivity.class, new Intent()),
                R.layout.list_favourite, new ArrayList<>(), "FOLLOW");
        // With no group set, all three items count, including the one whose group is null.
        adapter.addItems(items("0", "5", null));
        assertEquals(3, adapter.getCount());

        adapter.setGroupId(5);
        assertEquals(1, adapter.getCount());
        adapter.addItems(items("5", "6", null));
        assertEquals(2, adapter.getCount());
        assertEquals("in 5", adapter.getItem(1).getTitle());

        adapter.setGroupId(0);
        assertEquals(1, adapter.getCount());
        assertEquals("in 0", adapter.getItem(0).getTitle());
        // After the only group-0 item is removed, setting group 0 again shows nothing, so the
        // removal reached the full list and not just the filtered view.
        adapter.removeItemAtPosition(0);
        adapter.setGroupId(0);
        assertEquals(0, adapter.getCount());
    }
}
