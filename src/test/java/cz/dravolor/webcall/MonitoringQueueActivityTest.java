/*
 * Tests queue monitoring and moving a ticket against the test server. openOffice stores office 1
 * and opens its branch screen until mon_parametry is saved. text joins the texts of several views
 * with spaces, and ask queries the server about ticket 13 of service 101. The first test compares
 * the shown figures with mon_dej_cinnost, checks the message for an unknown ticket, and checks
 * that a queued ticket opens the move screen. The second covers the move form's checks and a
 * successful move, and the third leaves screens while their requests are still running.
 */
package cz.dravolor.webcall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cz.dravolor.webcall.Utils.Utility;
import cz.dravolor.webcall.activity.BranchOfCompanyActivity;
import cz.dravolor.webcall.activity.MonitoringQueueActivity;
import cz.dravolor.webcall.activity.MoveQueueActivity;

import java.util.Arrays;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Queue monitoring (job 13) and moving in the queue (job 14). */
public class MonitoringQueueActivityTest extends AppTestBase {

    /**
     * Static so MySchedulesActivityTest can prepare the same office and monitoring parameters.
     */
    static void openOffice(AppTestBase t) {
        t.storeOffice(1, "Praha – Centrum", "Vodičkova 12");
        start(BranchOfCompanyActivity.class, new Intent().putExtra("poboID", 1L));
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .contains(Utility.getSharedName("mon_parametry", "1")));
    }

    /**
     * For example, views showing "6" and "2" give "6 2"; a view with empty text still adds its
     * separator.
     */
    static String text(Activity activity, int... ids) {
        return Arrays.stream(ids).mapToObj(id -> ((TextView) activity.findViewById(id)).getText()).collect(Collectors.joining(" "));
    }

    /**
     * Service 101 and ticket "13" are fixed. name picks the field of the reply, such as poradi for
     * the position or cas for the time.
     */
    private String ask(String name) throws Exception {
        return call("altair_mon_dej_poradi", "cinnostID", 101L, "poradove_cislo", "13").getPrimitivePropertyAsString(name);
    }

    @Test
    public void showsQueueFiguresAndOpensTheMoveScreen() throws Exception {
        openOffice(this);
        MonitoringQueueActivity activity = start(MonitoringQueueActivity.class, new Intent().putExtra("poboID", 1L)
                .putExtra("cinnostText", "Občanský průkaz").putExtra("cinnostID", 101L).putExtra("m_poradi_aktivni", true));
        // Figures load asynchronously, and the queue length is used as the sign that they have
        // arrived.
        waitFor(() -> !text(activity, R.id.monitoring_delka_fronty).isEmpty());
        // Reads fields of the first service entry the server returns for office 1, so the expected
        // text follows whatever the server holds.
        Function<String, String> figure = ((SoapObject) call("mon_dej_cinnost", "poboID", 1L).getProperty(0))::getPrimitivePropertyAsString;
        assertEquals(figure.apply("fronta") + " Otevřené přepážky " + figure.apply("pocet_prepazek") + " " + figure.apply("doba_cekani_odhad")
                + " min", text(activity, R.id.monitoring_delka_fronty, R.id.monitoring_pocet_prepazek,
                R.id.monitoring_pocet_prepazek_value, R.id.monitoring_odhad_cekani));
        int waited = Integer.parseInt(figure.apply("doba_cekani"));
        // Accepts the server's waiting time or one minute less; for example, 7 allows "7 min" or
        // "6 min".
        assertTrue(text(activity, R.id.monitoring_skutecne_cekani).matches("(" + waited + "|" + (waited - 1) + ") min"));

        EditText number = activity.findViewById(R.id.poradove_cislo);
        View button = activity.findViewById(R.id.buttonZjistiPoradi);
        number.setText("99");
        button.performClick();
        waitFor(() -> !text(activity, R.id.monitoring_aktualni_poradi).isEmpty());
        // A number not in the queue only shows a message, and the activity stays open.
        assertEquals("Pořadové číslo 99 není ve frontě", text(activity, R.id.monitoring_aktualni_poradi));

        number.setText("13");
        button.performClick();
        // A queued number makes the monitor finish and start the move screen.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoveQueueActivity.class.getName(), next.getComponent().getClassName());
        // The call time is passed as HH:MM:SS.
        assertTrue(next.getStringExtra("cas").matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("1 101 Občanský průkaz 13 Jste 3. v pořadí na Občanský průkaz", next.getLongExtra("poboID", -1) + " "
                + next.getLongExtra("cinnostID", -1) + " " + next.getStringExtra("cinnostText") + " "
                + next.getStringExtra("poradove_cislo") + " " + next.getCharSequenceExtra("current_queue_status"));
    }

    @Test
    public void moveChecksTheFormAndMovesTheTicket() throws Exception {
        openOffice(this);
        // The position before the move, compared at the end to prove the ticket went back.
        int before = Integer.parseInt(ask("poradi"));
        // callTime is what the server reports as the call time, while right is the issue time the
        // test server holds for the ticket.
        String callTime = ask("cas"), right = server.enqueuedTime(101, "13");
        MoveQueueActivity activity = start(MoveQueueActivity.class, new Intent().putExtra("cas", callTime).putExtra("poboID", 1L)
                .putExtra("cinnostID", 101L).putExtra("cinnostText", "S").putExtra("poradove_cislo", "13")
                .putExtra("current_queue_status", (CharSequence) "Jste 3."));
        EditText number = activity.findViewById(R.id.editTextPoradoveCislo);
        EditText time = activity.findViewById(R.id.editTextCasVolani);
        View min15 = activity.findViewById(R.id.buttonMin15);

        time.setText("9:30");
        min15.performClick();
        // Idling the main looper lets posted toasts appear before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        number.setText("");
        time.setText(right);
        min15.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both clicks were refused locally, one toast each: first the malformed time "9:30", then
        // the empty ticket number.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.non_valid_date), ShadowToast.getTextOfLatestToast());

        number.setText("13");
        // The test expects the server to reject the call time as the issue time, which yields the
        // mismatch text below.
        time.setText(callTime);
        min15.performClick();
        waitFor(() -> !text(activity, R.id.serviceCallResult).isEmpty());
        assertEquals("Čas vydání lístku 13 nesouhlasí", text(activity, R.id.serviceCallResult));

        time.setText(right);
        min15.performClick();
        // On success the form content is hidden and the moved message is shown.
        waitFor(() -> activity.findViewById(R.id.movedMessageTextView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.content).getVisibility());
        assertTrue(text(activity, R.id.movedMessageTextView).startsWith("Lístek 13 byl posunut o 15 minut"));
        // A ticket moved back 15 minutes has a later position than before.
        assertTrue(Integer.parseInt(ask("poradi")) > before);
    }

    @Test
    public void opensWithoutStoredParametersAndDropsRepliesThatComeAfterLeaving() throws Exception {
        storeOffice(1, "Praha – Centrum", "Vodičkova 12");
        // Built through an ActivityController, without openOffice, so the screen opens with no
        // stored monitoring parameters and its lifecycle can be driven by hand.
        ActivityController<MonitoringQueueActivity> monitoring = Robolectric.buildActivity(MonitoringQueueActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MonitoringQueueActivity.class).putExtra("poboID", 1L)
                        .putExtra("cinnostID", 101L).putExtra("m_poradi_aktivni", true)).setup();
        waitFor(() -> !text(monitoring.get(), R.id.monitoring_delka_fronty).isEmpty());
        ((EditText) monitoring.get().findViewById(R.id.poradove_cislo)).setText("99");
        // Leaves the monitor while the ticket lookup is still pending.
        leaveAfterClick(monitoring, R.id.buttonZjistiPoradi);

        int before = Integer.parseInt(ask("poradi"));
        ActivityController<MoveQueueActivity> move = Robolectric.buildActivity(MoveQueueActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoveQueueActivity.class).putExtra("poboID", 1L)
                        .putExtra("poradove_cislo", "13")).setup();
        ((EditText) move.get().findViewById(R.id.editTextCasVolani)).setText(server.enqueuedTime(101, "13"));
        leaveAfterClick(move, R.id.buttonMin15);
        // The move still reached the server even though its screen was destroyed before the reply.
        assertTrue(Integer.parseInt(ask("poradi")) > before);
    }

    /** Taps the button and leaves the screen before the server answers. */
    private static void leaveAfterClick(ActivityController<?> screen, int button) {
        // The progress dialog is captured before the screen is destroyed. The test then waits
        // until that dialog is no longer showing, and the test passes only if nothing throws along
        // the way.
        screen.get().findViewById(button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy();
        waitFor(() -> !progress.isShowing());
    }
}
