/*
 * Shows one company branch. It loads the branch record from the local SQLite helper by the
 * "poboID" extra, puts its title in the action bar and lists numbered order steps from a string
 * array. Two SOAP requests then go to the branch's service URL. The "obj_parametry" reply becomes
 * a name-to-value JSON object that is saved to shared preferences and fills the welcome HTML and
 * the visibility of the order and monitoring buttons. Only when monitoring is offered and switched
 * on is "altair_mon_dej_cinnost" asked, which may disable that button and show a message. The
 * "mon_parametry" reply is only stored.
 */
package cz.dravolor.webcall.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cz.dravolor.webcall.Callback.AsyncResponseListener;
import cz.dravolor.webcall.R;
import cz.dravolor.webcall.Utils.AsyncSoapV3;
import cz.dravolor.webcall.Utils.DataHolder;
import cz.dravolor.webcall.Utils.HtmlTagHandler;
import cz.dravolor.webcall.Utils.MySQLiteHelper;
import cz.dravolor.webcall.Utils.UrlImageParser;
import cz.dravolor.webcall.Utils.Utility;
import cz.dravolor.webcall.Utils.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class BranchOfCompanyActivity extends Activity {

    /**
     * Set from the "poboID" extra, or -1 when it is absent; it goes into every request, every
     * stored key and every screen started from here.
     */
    private long officeID;
    private Unbinder unbinder;

    @BindView(R.id.orderStepsLinearLayout)
    LinearLayout orderStepsLinearLayout;
    @BindView(R.id.branchTextView)
    TextView branchTextView;
    @BindView(R.id.continueOrderButton)
    Button continueOrderButton;
    @BindView(R.id.monitoringButton)
    Button monitoringButton;
    @BindView(R.id.errorMessage)
    TextView errorMessageTV;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_of_company);
        unbinder = ButterKnife.bind(this);

        officeID = getIntent().getLongExtra("poboID", -1);
        // The database is opened, read and closed before any request; the returned holder supplies
        // the title and the service URL.
        MySQLiteHelper db = new MySQLiteHelper(this);
        DataHolder dataHolderOffice = db.getOffice(officeID);
        db.close();

        ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            getActionBar().setTitle(dataHolderOffice.getTitle());
        }

        String[] orderSteps = getResources().getStringArray(R.array.orderSteps);
        // Pre-incremented so numbering starts at 1: steps "A" and "B" become "1. A" and "2. B".
        int i = 0;
        for (String orderStep : orderSteps) {
            TextView textView = new TextView(this);
            textView.setText(String.format(Locale.getDefault(), "%d. %s", ++i, orderStep));
            orderStepsLinearLayout.addView(textView);
        }

        // Both requests start without waiting for each other and may complete in either order;
        // each writes its own preferences key.
        getOrderParams(this, dataHolderOffice);
        getMonitoringParams(dataHolderOffice);
    }


    /**
     * Sends poboID and an empty "nazev". Success stores the reply under the "mon_parametry" key;
     * failure passes the fault to Utility.soapErrorToString and changes nothing on screen.
     */
    private void getMonitoringParams(DataHolder dataHolderOffice) {
        List<Variable> variables = new ArrayList<>();
        variables.add(new Variable("poboID", officeID));
        variables.add(new Variable("nazev", ""));
        // Send request to check monitoring parameters
        new AsyncSoapV3(BranchOfCompanyActivity.this).setCallbacks(new AsyncResponseListener() {
            @Override
            public void onResponseFail(SoapFault soapFault) {
                Utility.soapErrorToString(soapFault);
            }

            @Override
            public void onResponseSuccess(SoapObject result) {
                parseParamsAndStore(result, "mon_parametry");
            }
        }).needDone(false)
                .setVariables(variables).setService("mon_parametry").setUrlService(dataHolderOffice.getContact().getUrlService())
                .execute();
    }


    /**
     * Asks for the branch's order parameters and drives the screen from the reply; mActivity is
     * handed to the image parser for the welcome HTML.
     */
    private void getOrderParams(final Activity mActivity, final DataHolder dataHolderOffice) {
        final List<Variable> variables = new ArrayList<>();
        variables.add(new Variable("poboID", officeID));
        AsyncSoapV3 soapV3 = new AsyncSoapV3(BranchOfCompanyActivity.this).setCallbacks(new AsyncResponseListener() {
            @Override
            public void onResponseSuccess(SoapObject result) {
                // The same object that is written to preferences is read here, so a missing name
                // yields the given defaults.
                JSONObject orderParams = parseParamsAndStore(result, "obj_parametry");
                String branchText = orderParams.optString("O_M_TEXT_UVITANI_WEB", "");

                branchTextView.setClickable(true);
                // LinkMovementMethod makes links in the HTML text respond to taps.
                branchTextView.setMovementMethod(LinkMovementMethod.getInstance());

                // Images in the HTML are loaded through UrlImageParser into this TextView, and
                // HtmlTagHandler processes the extra tags.
                branchTextView.setText(Html.fromHtml(branchText, new UrlImageParser(branchTextView, mActivity), new HtmlTagHandler()));

                //nastavení tlačítka
                int objednavani = Integer.parseInt(orderParams.optString("OBJEDNAVANI", "0"));
                // GONE also removes the button's space when ordering is off.
                continueOrderButton.setVisibility(objednavani == 1 ? View.VISIBLE : View.GONE);

                int monitoring = Integer.parseInt(orderParams.optString("MONITORING", "0"));
                int monitoringActive = Integer.parseInt(orderParams.optString("M_ZAPNUTO", "0"));

                // Both flags must be 1. Otherwise the monitoring button keeps the visibility given
                // by the layout, and no activity check is made.
                if (monitoring == 1 && monitoringActive == 1) {
                    monitoringButton.setVisibility(View.VISIBLE);
                    // Chained so the activity check runs only for a branch whose monitoring button
                    // has just been shown.
                    isMonitoringAvailable(dataHolderOffice);
                }
            }

            @Override
            public void onResponseFail(SoapFault soapFault) {
                // Falls back to the listener's default failure handling.
                super.onResponseFail(soapFault);
            }
        }).needDone(false).setUrlService(dataHolderOffice.getContact().getUrlService())
                .setService("obj_parametry")
                .setVariables(variables);
        soapV3.execute();
    }

    /**
     * Check if is any other monitoring request processing
     * with the altair_mon_dej_cinnost service.
     *
     * @param dataHolderOffice current selected branch of company
     */
    private void isMonitoringAvailable(DataHolder dataHolderOffice) {
        // Only the branch id is sent.
        List<Variable> variables = new ArrayList<>();
        variables.add(new Variable("poboID", officeID));
        AsyncSoapV3 soapV3 = new AsyncSoapV3(BranchOfCompanyActivity.this).setCallbacks(new AsyncResponseListener() {
            @Override
            public void onResponseSuccess(SoapObject result) {
                // Only a reply with exactly one entry is inspected; any other count leaves the
                // button enabled.
                if (result.getPropertyCount() == 1) {

                    SoapObject activityParams = (SoapObject) result.getProperty(0);
                    String cinnostID = activityParams.getPropertySafelyAsString("cinnostID");
                    String monitoringName = activityParams.getPropertySafelyAsString("nazev");
                    // A cinnostID of "2" disables the button and shows the entry's "nazev" in the
                    // error view; other values leave the button as it was.
                    if ("2".equals(cinnostID)) {
                        // Monitoring is not available
                        monitoringButton.setEnabled(false);
                        errorMessageTV.setText(monitoringName);
                    }
                }
            }

            @Override
            public void onResponseFail(SoapFault soapFault) {
                super.onResponseFail(soapFault);
            }
        }).needDone(false).setUrlService(dataHolderOffice.getContact().getUrlService())
                .setService("altair_mon_dej_cinnost")
                .setVariables(variables);
        soapV3.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_branch_of_company, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the info item opens a screen; every item is still passed to the superclass.
        if (item.getItemId() == R.id.infoMenu) {
            // Redirect to info company page
            Intent intent = new Intent(getApplicationContext(), InfoCompanyActivity.class);
            intent.putExtra("poboID", officeID);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @param jsonOrderParams parameters as Soap Object
     */
    private JSONObject parseParamsAndStore(SoapObject jsonOrderParams, String serviceName) {
        // parse data from soapObject to map
        Map<String, Object> mappedValues = new HashMap<>();
        // Each property is expected to be a SoapObject with "nazev" as name and "obsah" as value;
        // an entry with nazev "OBJEDNAVANI" and obsah "1" becomes "OBJEDNAVANI":"1". A repeated
        // name keeps the later value.
        for (int i = 0; i < jsonOrderParams.getPropertyCount(); i++) {
            SoapObject param = (SoapObject) jsonOrderParams.getProperty(i);
            mappedValues.put(param.getPrimitivePropertyAsString("nazev"), param.getPrimitivePropertyAsString("obsah"));
        }
        JSONObject objectParams = new JSONObject(mappedValues);

        // store json to PreferenceManager
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        String jsonString = objectParams.toString();
        // The key comes from the service name and the branch id, so each service and branch has
        // its own entry, and a newer reply overwrites the older one.
        editor.putString(Utility.getSharedName(serviceName, Long.toString(officeID)), jsonString);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
        return objectParams;
    }

    /**
     * Opens the service choice for ordering; the two button handlers differ only in the MONITORING
     * extra.
     */
    @OnClick(R.id.continueOrderButton)
    public void onContinueOrderButtonClick() {
        Intent intent = new Intent(BranchOfCompanyActivity.this, ChooseServiceActivity.class);
        intent.putExtra("poboID", officeID);
        intent.putExtra("MONITORING", false);
        startActivity(intent);
    }

    /**
     * Same target screen as ordering, with MONITORING set to true.
     */
    @OnClick(R.id.monitoringButton)
    public void onMonitoringButtonClicked() {
        Intent intent = new Intent(BranchOfCompanyActivity.this, ChooseServiceActivity.class);
        intent.putExtra("poboID", officeID);
        intent.putExtra("MONITORING", true);
        startActivity(intent);
    }

}
