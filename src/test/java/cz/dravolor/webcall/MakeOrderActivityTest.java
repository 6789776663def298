/*
 * Tests the order form. form() stores an office and opens its branch screen until that office's
 * obj_parametry appear in shared preferences, then opens the form for a service, day and time.
 * fillAndSubmit types the three fields and presses submit. booked() asks the server which times of
 * a day are taken, and lastOrder reads the newest locally stored order. One test places an order
 * with calendar saving chosen and checks the stored row, the server booking, the calendar intent
 * and the schedule screen. The other test checks that empty required fields are refused and that a
 * server refusal for a full slot is shown.
 */
package cz.dravolor.webcall;

import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import cz.dravolor.webcall.Utils.MySQLiteHelper;
import cz.dravolor.webcall.Utils.Utility;
import cz.dravolor.webcall.activity.BranchOfCompanyActivity;
import cz.dravolor.webcall.activity.MakeOrderActivity;
import cz.dravolor.webcall.activity.MyScheduleActivity;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the order form. */
public class MakeOrderActivityTest extends AppTestBase {
    /**
     * Set by form() and used by view() and fillAndSubmit(), so form() must run first in each test.
     */
    private MakeOrderActivity activity;

    private void form(long office, long service, String den, String cas) {
        storeOffice(office, "Pobočka " + office, "");
        // The branch screen is opened only so it saves the office parameters. Waiting for the
        // preference key makes sure they exist before the form opens.
        start(BranchOfCompanyActivity.class, new Intent().putExtra("poboID", office));
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .contains(Utility.getSharedName("obj_parametry", Long.toString(office))));
        activity = start(MakeOrderActivity.class, new Intent().putExtra("poboID", office).putExtra("cinnostID", service)
                .putExtra("cinnostText", "Služba").putExtra("den", den).putExtra("cas", cas));
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private void fillAndSubmit(String name, String email, String phone) {
        view(R.id.jmenoEditText).setText(name);
        view(R.id.emailEditText).setText(email);
        view(R.id.phoneEditText).setText(phone);
        // Clearing toasts makes the latest toast belong to this submit only.
        ShadowToast.reset();
        CalendarViewActivityTest.click(activity.findViewById(R.id.submit));
    }

    /**
     * Concatenates the cas of every time whose stav is "0". For example, a single taken 08:00
     * gives "08:00", and a day with nothing taken gives "".
     */
    static String booked(AppTestBase test, long office, long service, String den) throws Exception {
        SoapObject times = test.call("obj_dej_cas", "poboID", office, "cinnostID", service, "den", den);
        String booked = "";
        for (int i = 0; i < times.getPropertyCount(); i++) {
            SoapObject t = (SoapObject) times.getProperty(i);
            booked += "0".equals(t.getPrimitivePropertyAsString("stav")) ? t.getPrimitivePropertyAsString("cas") : "";
        }
        return booked;
    }

    private static Cursor lastOrder() {
        return new MySQLiteHelper(RuntimeEnvironment.getApplication()).getLastOrder();
    }

    @Test
    public void booksStoresAndOpensCalendarAndOrder() throws Exception {
        String den = DayViewActivityTest.freeDay(this, 1, 101);
        form(1, 101, den, "08:00");
        // The summary shows the office name, the service text, the day in user-friendly form and
        // the time.
        assertEquals("Pobočka 1|Služba|" + Utility.userFriendlyDate(den) + "|08:00", view(R.id.objednanoNa12).getText()
                + "|" + view(R.id.objednanoNa22).getText() + "|" + view(R.id.objednanoNa32).getText() + "|" + view(R.id.objednanoNa42).getText());
        // Tapping saveCalendarLL before submitting is what leads to the calendar ACTION_EDIT
        // intent asserted below.
        CalendarViewActivityTest.click(activity.findViewById(R.id.saveCalendarLL));
        fillAndSubmit("Jana", "j@x.cz", "");
        // The form finishes only after the server accepted the order.
        waitFor(activity::isFinishing);

        Cursor order = lastOrder();
        // The stored order keeps the server's non-zero kod and its confirmation text.
        assertNotEquals(0, order.getLong(order.getColumnIndex("kod")));
        assertFalse(order.getString(order.getColumnIndex("potvrzeni_text")).isEmpty());
        assertEquals(den + " 08:00", order.getString(order.getColumnIndex("datum")) + " " + order.getString(order.getColumnIndex("cas")));
        // The server now reports 08:00 as the only taken time of that day.
        assertEquals("08:00", booked(this, 1, 101, den));
        // Intents come out in start order: the calendar event first, then the schedule screen
        // opened on the last order.
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT + "|vnd.android.cursor.item/event|Služba|Pobočka 1", event.getAction() + "|"
                + event.getType() + "|" + event.getStringExtra("title") + "|" + event.getStringExtra("description"));
        Intent schedule = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyScheduleActivity.class.getName() + "|last",
                schedule.getComponent().getClassName() + "|" + schedule.getStringExtra("open"));
    }

    @Test
    public void refusesMissingFieldsAndShowsServerFault() throws Exception {
        String den = DayViewActivityTest.freeDay(this, 2, 201);
        form(2, 201, den, "13:00");
        // For office 2 the SMS option row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.poslatSMSLL).getVisibility());
        // An empty name or an empty phone is refused with the same toast.
        fillAndSubmit("", "j@x.cz", "777");
        assertEquals(activity.getString(R.string.fillRequired), ShadowToast.getTextOfLatestToast());
        fillAndSubmit("Jana", "j@x.cz", "");
        assertEquals(activity.getString(R.string.fillRequired), ShadowToast.getTextOfLatestToast());
        // Neither refused submit reached the server.
        assertEquals("", booked(this, 2, 201, den));

        // Two direct bookings fill 13:00 before the submit, so the server refuses the order and
        // the form shows its fault text.
        DayViewActivityTest.book(this, 2, 201, den, "13:00");
        DayViewActivityTest.book(this, 2, 201, den, "13:00");
        fillAndSubmit("Jana", "j@x.cz", "777");
        waitFor(() -> "Tento termín je již obsazen, vyberte prosím jiný".equals(ShadowToast.getTextOfLatestToast()));
        // No local order is stored when the server refuses.
        assertEquals(0, lastOrder().getCount());
    }
}
