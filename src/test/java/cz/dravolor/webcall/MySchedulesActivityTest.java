/*
 * Tests the list of the user's orders, the single-order screen, and how
 * MySQLiteHelper.getAllOrders splits past from upcoming orders. bookAndStore books a free slot on
 * the server and stores it locally, then stores an old 2020 order with PIN 4321. The tests read
 * these through the list, the detail screen and the queue monitor. The split test writes six local
 * orders around the current time and compares the titles returned for each half.
 */
package cz.dravolor.webcall;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cz.dravolor.webcall.Utils.DataHolder;
import cz.dravolor.webcall.Utils.MySQLiteHelper;
import cz.dravolor.webcall.activity.MonitoringQueueActivity;
import cz.dravolor.webcall.activity.MyScheduleActivity;
import cz.dravolor.webcall.activity.MySchedulesActivity;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static cz.dravolor.webcall.MonitoringQueueActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My orders: the list (job 11), one order (job 12) and getAllOrders' split. */
public class MySchedulesActivityTest extends AppTestBase {

    /**
     * Returns the booked day, time and server kod.
     */
    private String[] bookAndStore() throws Exception {
        // The day search starts at index 1, so the first listed day is never chosen, while the
        // time search starts at 0.
        String day = free(call("obj_dej_den", "poboID", 1L, "cinnostID", 101L), "dt_datum", 1);
        String time = free(call("obj_dej_cas", "poboID", 1L, "cinnostID", 101L, "den", day), "cas", 0);
        SoapObject r = call("obj_uloz_objednavka", "poboID", 1L, "cinnostID", 101L, "den", day, "cas", time,
                "jmeno", "Jan", "email", "jan@example.cz", "telefon", "", "poslatSMS", 0);
        String kod = r.getPrimitivePropertyAsString("kod");
        // The server booking is mirrored locally with the kod and confirmation text the server
        // returned.
        db().addOrder(101, 1, day, time, "Jan", "jan@example.cz", "", false, Long.parseLong(kod),
                "Občanský průkaz", "Praha – Centrum", r.getPrimitivePropertyAsString("text_potvrzeni"));
        // A past order, expected only in the older list and as the last stored order.
        db().addOrder(103, 1, "2020-01-06", "08:00", "J", "j@x.cz", "", false, 4321, "Řidičský průkaz", "P", "");
        return new String[]{day, time, kod};
    }

    /**
     * Returns the named field of the first item at or after index i whose stav is "1". The loop
     * body is empty because the condition both advances and tests.
     */
    private static String free(SoapObject items, String name, int i) {
        SoapObject item;
        while (!"1".equals((item = (SoapObject) items.getProperty(i++)).getPrimitivePropertyAsString("stav"))) {
        }
        return item.getPrimitivePropertyAsString(name);
    }

    private static MySQLiteHelper db() {
        return new MySQLiteHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsUpcomingOrdersOpensOneAndCancelsOnLongPress() throws Exception {
        storeOffice(1, "Praha – Centrum", "Vodičkova 12");
        String[] order = bookAndStore();
        MySchedulesActivity activity = start(MySchedulesActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.dataList);
        assertEquals(1, list.getCount());
        // Titles read "d.M.yyyy v HH:mm"; only the upcoming order is listed.
        assertEquals(date(order[0]) + " v " + order[1], ((DataHolder) list.getItemAtPosition(0)).getTitle());

        tap(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyScheduleActivity.class.getName(), next.getComponent().getClassName());
        // The upcoming order, stored first, is expected under id 1.
        assertEquals(1, next.getIntExtra(MyScheduleActivity.ID_SCHEDULED_EVENT, -1));

        activity.findViewById(R.id.olderButton).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("olderData", false));
        // The intent from the older button is replayed to get the screen with past orders.
        ListView older = start(MySchedulesActivity.class, next).findViewById(R.id.dataList);
        assertEquals("6.1.2020 v 08:00", ((DataHolder) older.getItemAtPosition(0)).getTitle());
        assertEquals(1, older.getCount());

        // Before cancelling, the server still holds the booked time.
        assertEquals(order[1], MakeOrderActivityTest.booked(this, 1, 101, order[0]));
        // The long press is fired through the listener, and the dialog's positive button confirms
        // the cancel.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getCount() == 0);
        assertEquals(0, db().getOrder(1).getCount());
        // The cancel removed both the local row and the server booking, and the empty list brings
        // back the hint.
        assertEquals("", MakeOrderActivityTest.booked(this, 1, 101, order[0]));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.howToTextView).getVisibility());
    }

    @Test
    public void showsOneOrderAndOpensItsQueue() throws Exception {
        MonitoringQueueActivityTest.openOffice(this);
        String[] order = bookAndStore();
        // "last" opens the most recently stored order, the 2020 one with PIN 4321.
        MyScheduleActivity last = start(MyScheduleActivity.class, new Intent().putExtra("open", "last"));
        assertEquals("4321 Řidičský průkaz", text(last, R.id.textViewPin, R.id.textViewCinnost));

        MyScheduleActivity activity = start(MyScheduleActivity.class, new Intent().putExtra(MyScheduleActivity.ID_SCHEDULED_EVENT, 1));
        assertEquals("Praha – Centrum Občanský průkaz " + date(order[0]) + " " + order[1] + " " + order[2], text(activity,
                R.id.textViewPobocka, R.id.textViewCinnost, R.id.textViewDatum, R.id.textViewCas, R.id.textViewPin));
        String html = text(activity, R.id.textViewPopis);
        // The description is HTML rendered to text, with a tab after each label.
        assertTrue(html.contains("\nPIN:\t" + order[2]) && html.contains("\nČas:\t" + order[1]));
        // No markup or escaped markup may remain in the shown description.
        assertFalse(html.contains("<") || html.contains("&lt;"));

        activity.findViewById(R.id.buttonMonitoring).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonitoringQueueActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("poboID", -1));
        assertEquals(101L, next.getLongExtra("cinnostID", -1));
        // The monitor receives the order's kod so it can describe that ticket.
        assertEquals(Long.parseLong(order[2]), next.getLongExtra("kod", -1));
        MonitoringQueueActivity monitoring = start(MonitoringQueueActivity.class, next);
        waitFor(() -> !text(monitoring, R.id.monitoring_delka_fronty).isEmpty());
        // Queue length 6 and 2 counters, as the test server reports them here.
        assertEquals("6 2", text(monitoring, R.id.monitoring_delka_fronty, R.id.monitoring_pocet_prepazek_value));
        assertTrue(text(monitoring, R.id.monitoring_description).contains(order[2]));
    }

    @Test
    public void getAllOrdersSplitsPastFromUpcomingByDateThenTime() throws Exception {
        // Waits out the first minute and the last seconds of the day so that now minus or plus one
        // minute stays on today's date.
        while (LocalTime.now().isBefore(LocalTime.of(0, 1)) || LocalTime.now().isAfter(LocalTime.of(23, 59, 50))) {
            Thread.sleep(1000);
        }
        LocalTime now = LocalTime.now().withSecond(0).withNano(0);
        // For example, now=14:05 gives earlier "14:04" and later "14:06". At 23:59 later stays
        // "23:59", equal to now, and is still expected among upcoming orders.
        String earlier = now.minusMinutes(1) + "", later = now.equals(LocalTime.of(23, 59)) ? "23:59" : now.plusMinutes(1) + "";
        // Pairs with times by index: yesterday 08:00 is replaced by tomorrow 08:00, and so on. The
        // mix gives past orders yesterday 23:00 and 09:00 and today earlier, and upcoming orders
        // today later and tomorrow 07:00 and 08:00, inserted out of order.
        int[] days = {1, 0, -1, 0, 1, -1};
        String[] times = {"08:00", later, "23:00", earlier, "07:00", "09:00"};
        for (int i = 0; i < days.length; i++) {
            db().addOrder(101, 1, LocalDate.now().plusDays(days[i]) + "", times[i], "J", "j@x.cz", "", false, 1234, "S", "P", "");
        }
        // Both halves come back sorted by date and then time, regardless of insertion order.
        assertEquals(List.of(title(-1, "09:00"), title(-1, "23:00"), title(0, earlier)), titles(true));
        assertEquals(List.of(title(0, later), title(1, "07:00"), title(1, "08:00")), titles(false));
    }

    /**
     * For example, 2020-01-06 becomes 6.1.2020.
     */
    private static String date(String isoDay) {
        return LocalDate.parse(isoDay).format(DateTimeFormatter.ofPattern("d.M.yyyy"));
    }

    /**
     * Builds the expected list title for today plus offset days at the given time.
     */
    private static String title(int offset, String time) {
        return date(LocalDate.now().plusDays(offset) + "") + " v " + time;
    }

    private static List<String> titles(boolean passed) {
        return db().getAllOrders(passed).stream().map(DataHolder::getTitle).toList();
    }
}
