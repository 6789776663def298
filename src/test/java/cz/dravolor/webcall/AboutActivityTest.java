/*
 * Checks AboutActivity under Robolectric: the first profile's phone text, the logo opening a
 * second profile with its own text and web address, and the intents for phone, e-mail and web. The
 * call is tried twice. First it runs without the CALL_PHONE permission, where a permission request
 * is expected and no call intent. Then it runs after the permission is granted, where an
 * ACTION_CALL to "tel:" plus the shown number is expected.
 */
package cz.dravolor.webcall;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import cz.dravolor.webcall.activity.AboutActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class AboutActivityTest extends AppTestBase {

    @Test
    public void bothProfilesAndThePhoneMailAndWebIntents() {
        AboutActivity about = start(AboutActivity.class, new Intent());
        TextView tel = about.findViewById(R.id.telefon);
        assertEquals(about.getString(R.string.altairTelefon), tel.getText().toString());
        ShadowActivity shadow = shadowOf(about);
        about.findViewById(R.id.logoRef).performClick();
        // The intent started by the logo click is passed to a new AboutActivity, so whatever it
        // carries selects the second profile.
        AboutActivity kadlec = start(AboutActivity.class, shadow.getNextStartedActivity());
        assertEquals(kadlec.getString(R.string.kadlecText),
                ((TextView) kadlec.findViewById(R.id.text)).getText().toString());
        assertEquals(kadlec.getString(R.string.kadlecWWW),
                ((TextView) kadlec.findViewById(R.id.www)).getText().toString());

        tel.performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // getNextStartedActivity consumes intents in turn, so each check sees only what the most
        // recent click started.
        assertNotEquals(Intent.ACTION_CALL, shadow.getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tel.performClick();
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + tel.getText(), call.getData().toString());

        about.findViewById(R.id.emailEditText).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        about.findViewById(R.id.www).performClick();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http", web.getData().getScheme());
    }
}
