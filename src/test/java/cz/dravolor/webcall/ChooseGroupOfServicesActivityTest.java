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
                new Intent().putExtra("poboID", 1L).putExtra("MONITORING", true));
        ListView list = a.findViewById(R.id.dataList);
        waitFor(() -> list.getCount() == 3);
        assertEquals("Doprava", ((DataHolder) list.getItemAtPosition(1)).getTitle());

        tap(list, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseServiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getLongExtra("poboID", -1));
        assertTrue(next.getBooleanExtra("MONITORING", false));
        assertEquals(11, next.getLongExtra("skupinaID", -1));
    }
}
