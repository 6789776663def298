/*
 * Tests the day view's time list against the test server. freeDay and book call the SOAP service
 * directly to pick a bookable day and to fill slots on it, and then the activity is started for
 * that day. Three bookings, two at 09:00 and one at 10:30, leave 09:00 full and 10:30 half full.
 * The test checks each row's text, the colour of the full slot, and that only a slot with room
 * opens the order form. Both helpers are static so the order-form test can reuse them.
 */
package cz.dravolor.webcall;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cz.dravolor.webcall.Utils.DataHolder;
import cz.dravolor.webcall.activity.DayViewActivity;
import cz.dravolor.webcall.activity.MakeOrderActivity;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the times of a day. */
public class DayViewActivityTest extends AppTestBase {

    /**
     * Walks the days returned by obj_dej_den in order and returns the dt_datum of the first one
     * whose stav is "1".
     */
    static String freeDay(AppTestBase test, long office, long service) throws Exception {
        SoapObject days = test.call("obj_dej_den", "poboID", office, "cinnostID", service);
        for (int i = 0; ; i++) {
            SoapObject day = (SoapObject) days.getProperty(i);
            if ("1".equals(day.getPrimitivePropertyAsString("stav"))) {
                return day.getPrimitivePropertyAsString("dt_datum");
            }
        }
    }

    /**
     * Books a slot through the server with fixed contact data. Calling it again for the same slot
     * takes one more place there.
     */
    static void book(AppTestBase test, long office, long service, String den, String cas) throws Exception {
        test.call("obj_uloz_objednavka", "poboID", office, "cinnostID", service, "den", den, "cas", cas,
                "jmeno", "Eva", "email", "e@x.cz", "telefon", "777");
    }

    @Test
    public void showsSortedTimesAsFreeOfTotalAndOrdersOnlyAFreeOne() throws Exception {
        storeOffice(1, "Praha", "");
        String den = freeDay(this, 1, 101);
        book(this, 1, 101, den, "09:00");
        book(this, 1, 101, den, "09:00");
        book(this, 1, 101, den, "10:30");
        DayViewActivity activity = start(DayViewActivity.class, new Intent().putExtra("poboID", 1L)
                .putExtra("cinnostID", 101L).putExtra("cinnostText", "Služba").putExtra("den", den));
        ListView list = activity.findViewById(R.id.times);
        waitFor(() -> list.getCount() > 0);

        // Eight slots are expected, which is why the loop below runs to 8.
        assertEquals(8, list.getCount());
        // Items must be populated into child views before getChildAt can return the rows.
        shadowOf(list).populateItems();
        for (int i = 0; i < 8; i++) {
            View row = list.getChildAt(i);
            // Row i shows the time 8:00 plus i half hours and then free/total places. For example,
            // i=2 gives "09:00" with 0/2 after two bookings, i=5 gives "10:30" with 1/2 after one
            // booking, and every other slot stays 2/2.
            assertEquals(String.format("%02d:%02d ", 8 + i / 2, i % 2 * 30) + activity.getString(R.string.aktualniObsazenost) + (i == 2 ? "0/2" : i == 5 ? "1/2" : "2/2"),
                    ((TextView) row.findViewById(R.id.nadpis)).getText() + " " + ((TextView) row.findViewById(R.id.popis)).getText());
        }
        // The full 09:00 slot is marked grey.
        assertEquals(Color.GRAY, (int) ((DataHolder) list.getItemAtPosition(2)).getColor());

        tap(list, 2);
        // Tapping the full slot only shows a toast, and no activity is started.
        assertEquals(activity.getString(R.string.impossible_to_order_at_this_time), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(list, 5);
        Intent order = shadowOf(activity).getNextStartedActivity();
        // All extras are joined into one string, so a mismatch shows every field at once. Slot 5,
        // 10:30, still has room and opens MakeOrderActivity.
        assertEquals(MakeOrderActivity.class.getName() + " 1 101 Služba " + den + " 10:30",
                order.getComponent().getClassName() + " " + order.getLongExtra("poboID", 0) + " "
                + order.getLongExtra("cinnostID", 0) + " " + order.getStringExtra("cinnostText") + " "
                + order.getStringExtra("den") + " " + order.getStringExtra("cas"));
    }
}
