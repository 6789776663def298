/*
 * Two tests of the start screen. With offices stored, it lists them, hides the hint, and a tap
 * opens that office's branch screen. With none stored, a visible hint leads to office search, and
 * three menu items each open their own screen.
 */
package cz.dravolor.webcall;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cz.dravolor.webcall.Utils.DataHolder;
import cz.dravolor.webcall.activity.AboutActivity;
import cz.dravolor.webcall.activity.BranchOfCompanyActivity;
import cz.dravolor.webcall.activity.MainActivity;
import cz.dravolor.webcall.activity.MySchedulesActivity;
import cz.dravolor.webcall.activity.SearchOfficesActivity;
import cz.dravolor.webcall.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void listsStoredOfficesAndOpensTheTappedOne() {
        storeOffice(1, "Praha – Centrum", "Vodičkova 12, Praha");
        storeOffice(3, "Brno – Královo Pole", "Palackého třída 50, Brno");
        MainActivity activity = start(MainActivity.class, new Intent());

        ListView list = activity.findViewById(R.id.dataList);
        assertEquals(2, list.getCount());
        // Row 1 is checked by title, so the order in which the activity lists offices matters to
        // this test.
        assertEquals("Brno – Královo Pole", ((DataHolder) list.getItemAtPosition(1)).getTitle());
        // The how-to hint is hidden while at least one office is stored.
        assertEquals(View.GONE, activity.findViewById(R.id.howToTextView).getVisibility());

        tap(list, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BranchOfCompanyActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the office's stored id 3, not the row position 1.
        assertEquals(3, next.getLongExtra("poboID", -1));
    }

    @Test
    public void withNoOfficeTheHintLeadsToTheSearchAndTheMenuOpensEachScreen() {
        MainActivity activity = start(MainActivity.class, new Intent());
        TextView hint = activity.findViewById(R.id.howToTextView);
        // With an empty database the hint is the visible entry point to searching for offices.
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(SearchOfficesActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Parallel arrays: index i pairs a menu item id with the activity class it must start, so
        // a new entry needs a value in both.
        int[] items = {R.id.settingsMenu, R.id.schedulesMenu, R.id.aboutMenu};
        Class<?>[] screens = {SettingsActivity.class, MySchedulesActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            // getNextStartedActivity consumes each intent, so every iteration checks only the
            // screen its own click started.
            shadow.clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }
}
