/*
 * Opens BranchOfCompanyActivity for offices stored with the test server as their SOAP endpoint,
 * and checks what the answers put on screen and into shared preferences. open waits until the
 * monitoring button shows and the latest dialog has closed, which marks loading as done. Office 1
 * answers with ordering and monitoring on; office 2 answers with monitoring unavailable and a
 * reason.
 */
package cz.dravolor.webcall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.dravolor.webcall.Utils.Utility;
import cz.dravolor.webcall.activity.BranchOfCompanyActivity;
import cz.dravolor.webcall.activity.InfoCompanyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BranchOfCompanyActivityTest extends AppTestBase {

    private static BranchOfCompanyActivity open(long id) {
        BranchOfCompanyActivity a = start(BranchOfCompanyActivity.class, new Intent().putExtra("poboID", id));
        waitFor(() -> a.findViewById(R.id.monitoringButton).getVisibility() == View.VISIBLE);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    @Test
    public void showsStepsWelcomeButtonsCachesParamsAndOpensInfo() throws Exception {
        storeOffice(1, "Praha – Centrum", "Vodičkova 12, Praha");
        BranchOfCompanyActivity a = open(1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        String monKey = Utility.getSharedName("mon_parametry", "1");
        // The monitoring parameters can be stored after the screen is ready, so the test waits for
        // their key before reading it.
        waitFor(() -> prefs.contains(monKey));

        LinearLayout steps = a.findViewById(R.id.orderStepsLinearLayout);
        assertEquals(4, steps.getChildCount());
        assertEquals("1. Vyberte službu", ((TextView) steps.getChildAt(0)).getText().toString());
        assertEquals("4. ", ((TextView) steps.getChildAt(3)).getText().toString().substring(0, 3));

        Spanned welcome = (Spanned) ((TextView) a.findViewById(R.id.branchTextView)).getText();
        assertTrue(welcome.toString().contains("Vítejte na pobočce Praha – Centrum"));
        // HtmlTagHandler ends each table row with a newline and each cell with a tab, so the hours
        // table reads as lines of a day name, a tab and the hours.
        assertTrue(welcome.toString().matches("(?s).*\nPondělí\t[^\n]+\nÚterý\t[^\n]+\n.*"));
        // Exactly one image span means the welcome HTML's one picture was rendered.
        assertEquals(1, welcome.getSpans(0, welcome.length(), ImageSpan.class).length);
        assertEquals(View.VISIBLE, a.findViewById(R.id.continueOrderButton).getVisibility());
        assertTrue(a.findViewById(R.id.monitoringButton).isEnabled());

        // This is the key MakeOrderActivity reads, built by getSharedName from obj_parametry and
        // the office ID.
        String orderParams = prefs.getString(Utility.getSharedName("obj_parametry", "1"), "{}");
        assertEquals("1", new JSONObject(orderParams).getString("OBJEDNAVANI"));
        assertEquals("1", new JSONObject(prefs.getString(monKey, "{}")).getString("M_POSUN_FRONTA_ZAPNUTO"));

        shadowOf(a).clickMenuItem(R.id.infoMenu);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InfoCompanyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getLongExtra("poboID", -1));
    }

    @Test
    public void unavailableMonitoringDisablesTheButtonWithTheReason() {
        storeOffice(2, "Ústí nad Labem", "Mírové náměstí 3");
        BranchOfCompanyActivity a = open(2);
        assertFalse(a.findViewById(R.id.monitoringButton).isEnabled());
        assertEquals("Monitoring je dočasně mimo provoz",
                ((TextView) a.findViewById(R.id.errorMessage)).getText().toString());
    }
}
