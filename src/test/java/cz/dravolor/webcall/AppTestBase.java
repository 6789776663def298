package cz.dravolor.webcall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cz.dravolor.webcall.Utils.ContactHolder;
import cz.dravolor.webcall.Utils.MySQLiteHelper;
import cz.dravolor.webcall.activity.ChooseServiceActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SoapStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: a fresh SOAP stand-in for each test with the app pointed at it, offices
 * stored as the search stores them, and a wait for the app's SOAP calls. The services screen's
 * static list is cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected SoapStandIn server;

    @Before
    public void startServer() throws IOException {
        server = SoapStandIn.start();
        System.setProperty("webcall.soap.url", server.url());
        ChooseServiceActivity.clearAdapter();
    }

    @After
    public void stopServer() {
        // Runs what a last click posted, such as ButterKnife's re-enabling of clicks.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Stores an office of the stand-in, with the stand-in as its SOAP endpoint. */
    protected void storeOffice(long id, String title, String address) {
        new MySQLiteHelper(RuntimeEnvironment.getApplication()).addPobocku(id, address, title,
                new ContactHolder().setPhone("+420 111 222 333").setEmail("info@example.cz")
                        .setUrlService(server.url() + "?wsdl"));
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent.setClass(RuntimeEnvironment.getApplication(), activity))
                .setup().get();
    }

    /** Runs the main looper until the condition holds, as the app's SOAP calls answer. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the row at position of a list, laid out first. */
    protected static void tap(ListView list, int position) {
        shadowOf(list).populateItems();
        View row = list.getChildAt(position);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Calls the stand-in with the app's own SOAP client, as a second user would. */
    protected SoapObject call(String method, Object... namesAndValues) throws Exception {
        SoapObject request = new SoapObject("urn:test", method);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            request.addProperty((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = request;
        new HttpTransportSE(server.url(), 5000).call(method, envelope);
        return (SoapObject) envelope.getResponse();
    }
}
