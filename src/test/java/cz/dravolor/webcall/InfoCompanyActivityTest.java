/*
 * Stores office 3 with a contact whose service URL points at the test server, then opens the info
 * screen. It checks the shown fields, that the empty mobile number hides its whole row, and that
 * tapping the address fires a geo view intent. The activity then refreshes the contact from the
 * server and relaunches itself. The test reads the stored office back to see that the server's
 * phone number replaced the local one.
 */
package cz.dravolor.webcall;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cz.dravolor.webcall.Utils.ContactHolder;
import cz.dravolor.webcall.Utils.DataHolder;
import cz.dravolor.webcall.Utils.MySQLiteHelper;
import cz.dravolor.webcall.activity.InfoCompanyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoCompanyActivityTest extends AppTestBase {

    @Test
    public void showsTheStoredContactAndRefreshesItOnceFromTheServer() {
        MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
        db.addPobocku(3, "Palackého třída 50, Brno", "Brno – Královo Pole", new ContactHolder()
                .setPhone("+420 111 222 333").setMobile("").setEmail("brno@example.cz")
                .setWww("www.example.cz/brno").setUrlService(server.url() + "?wsdl"));
        InfoCompanyActivity activity = start(InfoCompanyActivity.class, new Intent().putExtra("poboID", 3L));

        assertEquals("Brno – Královo Pole", ((TextView) activity.findViewById(R.id.headlineTextView)).getText().toString());
        assertEquals("+420 111 222 333", ((TextView) activity.findViewById(R.id.telefonTextView)).getText().toString());
        assertEquals("brno@example.cz", ((TextView) activity.findViewById(R.id.emailTextView)).getText().toString());
        // Visibility is read on the parent, so the whole mobile row is hidden and not just the
        // text view.
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.mobilTextView).getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.wwwTextView).getParent()).getVisibility());
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.adresaTextView).performClick();
        Intent map = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo", map.getData().getScheme());

        // The activity finishes once the refresh has completed and it has started its replacement.
        waitFor(activity::isFinishing);
        Intent restart = shadow.getNextStartedActivity();
        assertEquals(InfoCompanyActivity.class.getName(), restart.getComponent().getClassName());
        // The relaunch carries updated=true and keeps the office id.
        assertTrue(restart.getBooleanExtra("updated", false));
        assertEquals(3, restart.getLongExtra("poboID", -1));
        DataHolder stored = db.getOffice(3);
        // The stored phone now holds the server's value, while the service URL is left as it was
        // stored.
        assertEquals("+420 541 000 333", stored.getContact().getPhone());
        assertEquals(server.url() + "?wsdl", stored.getContact().getUrlService());
    }
}
