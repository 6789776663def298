/*
 * Runs AsyncSoapV3 through three error paths: a server fault passed to onResponseFail, no network,
 * and a server that accepts connections but never answers. Each test instance builds one
 * MySchedulesActivity to host the task's dialogs. nextAlert polls the main looper until a new
 * alert shows, and press clicks a dialog button and runs what the click posted.
 */
package cz.dravolor.webcall;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import cz.dravolor.webcall.Callback.AsyncResponseListener;
import cz.dravolor.webcall.Utils.AsyncSoapV3;
import cz.dravolor.webcall.Utils.Utility;
import cz.dravolor.webcall.Utils.Variable;
import cz.dravolor.webcall.activity.MySchedulesActivity;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.ksoap2.SoapFault;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** AsyncSoapV3's error paths; the timeout test is slow: three 10 s tries (about 30 s). */
public class AsyncSoapV3Test extends AppTestBase {
    private SoapFault fault;
    private final MySchedulesActivity activity = start(MySchedulesActivity.class, new Intent());

    private AsyncSoapV3 task() {
        return new AsyncSoapV3(activity).setService("altair_mon_dej_poradi")
                .setVariables(List.of(new Variable("cinnostID", 101L), new Variable("poradove_cislo", "99")))
                .setCallbacks(new AsyncResponseListener() {
                    @Override
                    public void onResponseFail(SoapFault f) {
                        fault = f;
                    }
                });
    }

    private static AlertDialog nextAlert(AlertDialog previous, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        AlertDialog d;
        // The progress dialog and the previously seen alert are skipped, so only a newly shown
        // message dialog ends the wait.
        while ((d = ShadowAlertDialog.getLatestAlertDialog()) == null || d == previous || d instanceof ProgressDialog) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return d;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFaultReachesTheListenerWithItsMessage() {
        task().execute();
        waitFor(() -> fault != null);
        // The task sends order number 99, and soapErrorToString turns the resulting fault into
        // this message text.
        assertEquals("Pořadové číslo 99 není ve frontě", Utility.soapErrorToString(fault));
    }

    @Test
    public void withoutConnectionNothingIsSentAndCancelCloses() throws Exception {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network the task cancels itself at once, before any request, and shows
        // the no-connection alert; its negative button finishes the activity.
        assertTrue(task().execute().isCancelled());
        AlertDialog dialog = nextAlert(null, 1000);
        assertEquals(activity.getString(R.string.noConnection), shadowOf(dialog).getMessage().toString());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeoutDialogRetriesOnOkAndClosesOnCancel() throws Exception {
        List<Socket> calls = new Vector<>();
        AlertDialog dialog;
        // Port 0 lets the system pick a free port. The thread accepts and keeps every connection
        // but never reads or replies, so each request waits out its timeout.
        try (ServerSocket silent = new ServerSocket(0)) {
            new Thread(() -> {
                try {
                    while (calls.add(silent.accept())) {
                    }
                } catch (Exception closed) {
                }
            }).start();
            task().setUrlService("http://127.0.0.1:" + silent.getLocalPort() + "/soap").execute();
            dialog = nextAlert(null, 60000);
            assertEquals(activity.getString(R.string.error_timeout), shadowOf(dialog).getMessage().toString());
            // Three accepted connections before the alert show that the task tries three times
            // before reporting a timeout; pressing OK starts a fourth try.
            assertEquals(3, calls.size());
            press(dialog, AlertDialog.BUTTON_POSITIVE);
            waitFor(() -> calls.size() == 4);
        }
        // Closing the held connections makes the pending retry fail, so a further alert appears,
        // and its negative button finishes the activity.
        for (Socket call : calls) {
            call.close();
        }
        press(nextAlert(dialog, 20000), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
