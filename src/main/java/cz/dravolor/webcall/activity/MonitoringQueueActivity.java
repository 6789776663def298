/*
 * Shows the queue state for one service at one office and lets the user look up their position by
 * ticket number. onCreate reads the ids from the intent, loads the office record from SQLite
 * because its contact holds the SOAP service URL, and then checkAndEnable reads per-office display
 * flags from shared preferences and requests the office's services to fill the queue length and
 * optional rows. The lookup button sends the ticket number; when the reply allows moving in the
 * queue, the data is handed to MoveQueueActivity and this screen finishes. Views are bound in
 * onCreate and unbound in onDestroy.
 */
package cz.dravolor.webcall.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cz.dravolor.webcall.Callback.AsyncResponseListener;
import cz.dravolor.webcall.R;
import cz.dravolor.webcall.Utils.AsyncSoapV3;
import cz.dravolor.webcall.Utils.DataHolder;
import cz.dravolor.webcall.Utils.MySQLiteHelper;
import cz.dravolor.webcall.Utils.Utility;
import cz.dravolor.webcall.Utils.Variable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class MonitoringQueueActivity extends Activity {

    /**
     * Both ids come from intent extras and are -1 when the extra is absent.
     */
    private long officeID, serviceID;
    private Unbinder unbinder;

    /**
     * Parametry zobrazovani
     */
    @BindView(R.id.poradove_cislo)
    EditText queueNumberEt;
    @BindView(R.id.monitoring_description)
    TextView descriptionTV;
    @BindView(R.id.monitoring_delka_fronty)
    TextView queueLengthTV;
    @BindView(R.id.monitoring_pocet_prepazek)
    TextView numberOfDeskTV;
    @BindView(R.id.monitoring_pocet_prepazek_value)
    TextView numberOfDeskTVvalue;
    @BindView(R.id.monitoring_odhad_cekani)
    TextView estimatedWaitingTimeTv;
    @BindView(R.id.monitoring_skutecne_cekani)
    TextView realtimeOfWaitingTv;
    @BindView(R.id.monitoring_aktualni_poradi)
    TextView currentStandingsTv;
    @BindView(R.id.firstLine)
    View firstLineView;
    @BindView(R.id.secondLine)
    View secondLineView;
    @BindView(R.id.thirdLine)
    View thirdLineView;
    @BindView(R.id.fourthLine)
    View fourthLineView;
    @BindView(R.id.monitoringForm)
    LinearLayout monitoringFormLL;


    /**
     * From the extra m_poradi_aktivni; when false, the whole monitoring form is hidden.
     */
    private boolean isMonitoringServiceEnabled;

    /**
     * Filled from the stored monitoring parameters; each flag is true only when its JSON key holds
     * the string "1".
     */
    private boolean isMonitoringWaitingTime;
    private boolean isMonitoringNumberOfDesks;
    private boolean isMonitoringIsQueueMovable;
    private boolean isMonitoringAverageWaitingTime;

    /**
     * Text cinnosti
     */
    private String serviceText;

    /**
     * Office record loaded in onCreate; its contact supplies the SOAP URL for both requests, so it
     * must be set before either request runs.
     */
    DataHolder dataHolderOffice;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitoring_poradi);
        unbinder = ButterKnife.bind(this);

        // Only used for the description; zero or a missing extra (-1) keeps the layout's own
        // description text.
        long kod = getIntent().getLongExtra("kod", -1);
        serviceText = getIntent().getStringExtra("cinnostText");
        serviceID = getIntent().getLongExtra("cinnostID", -1);
        officeID = getIntent().getLongExtra("poboID", -1);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(serviceText);
        }

        isMonitoringServiceEnabled = getIntent().getBooleanExtra("m_poradi_aktivni", false);
        //nastavit viditelnosti
        if (!isMonitoringServiceEnabled) {
            monitoringFormLL.setVisibility(View.GONE);
        }

        // Without a service id nothing can be matched or requested, so the screen shows a toast
        // and closes before any SOAP call.
        if (serviceID < 0) {
            Toast.makeText(MonitoringQueueActivity.this, getString(R.string.unknown_service),
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // For example, kod 1234 is formatted into the fillKod string, which is then parsed as HTML
        // so that it can carry markup.
        if (kod > 0) {
            Spanned title =
                    Html.fromHtml(String.format(getString(R.string.fillKod), kod));
            descriptionTV.setText(title);
        }

        //Potrebuju data holder z DB - pro soap
        MySQLiteHelper db = new MySQLiteHelper(this);
        dataHolderOffice = db.getOffice(officeID);
        db.close();

        // Runs after dataHolderOffice is loaded, because the request it sends takes its URL from
        // that record.
        checkAndEnable();
    }

    private void checkAndEnable() {
        // The key combines "mon_parametry" with the office id, so each office keeps its own JSON.
        // Parameters not stored yet read as an empty object, so every flag is off.
        String json = PreferenceManager.getDefaultSharedPreferences(this).getString(Utility.getSharedName("mon_parametry",
                Long.toString(officeID)), "{}");
        try {
            JSONObject jsonObj = new JSONObject(json);

            // The desk label comes from the stored parameters and falls back to the string
            // resource when the key is absent.
            numberOfDeskTV.setText(jsonObj.optString("M_POCET_PREPAZEK_TEXT", getString(R.string
                    .monitoring_pocet_prepazek)));
            // optString yields an empty string for a missing key, so an absent column setting
            // reads as off.
            isMonitoringWaitingTime = "1".equals(jsonObj.optString("M_SLOUPEC_DOBA_CEKANI"));
            isMonitoringNumberOfDesks = "1".equals(jsonObj.optString("M_SLOUPEC_POCET_PREPAZEK"));
            isMonitoringIsQueueMovable = "1".equals(jsonObj.optString("M_POSUN_FRONTA_ZAPNUTO"));
            isMonitoringAverageWaitingTime = "1".equals(jsonObj.optString("M_SLOUPEC_PRUM_DOBA_CEKANI"));


            ArrayList<Variable> variableArrayList = new ArrayList<>();
            // The request is made per office; the reply lists that office's services and the loop
            // below picks this one.
            variableArrayList.add(new Variable("poboID", officeID));

            final Context context = this;
            new AsyncSoapV3(this)
                    .setService("mon_dej_cinnost")
                    .setVariables(variableArrayList)
                    .setCallbacks(new AsyncResponseListener() {
                        @Override
                        public void onResponseFail(SoapFault soapFault) {
                            String errorText = Utility.soapErrorToString(soapFault);
                            Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponseSuccess(SoapObject soapObject) {
                            // Each child of the reply describes one service. Its cinnostID text is
                            // compared with serviceID written in decimal; for example, 42 must
                            // match "42" exactly. Only matching entries update the views, so with
                            // no match the views keep their layout content, and with several
                            // matches the last one wins.
                            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                                SoapObject s = ((SoapObject) soapObject.getProperty(i));
                                if (s.getPropertySafelyAsString("cinnostID").equals(Long.toString
                                        (serviceID))) {
                                    //SHOW INFO Z JIZ EXISTUJIC SERVICE
                                    queueLengthTV.setText(s.getPropertySafelyAsString("fronta"));

                                    // Optional rows stay as the layout sets them unless their flag
                                    // is on; each shows its separator line together with its
                                    // value.
                                    if (isMonitoringNumberOfDesks) {
                                        secondLineView.setVisibility(View.VISIBLE);
                                        numberOfDeskTVvalue.setVisibility(View.VISIBLE);
                                        numberOfDeskTVvalue.setText(s.getPropertySafelyAsString
                                                ("pocet_prepazek"));
                                    }

                                    if (isMonitoringAverageWaitingTime) {
                                        thirdLineView.setVisibility(View.VISIBLE);
                                        estimatedWaitingTimeTv.setVisibility(View.VISIBLE);
                                        // Both waiting times are formatted with
                                        // monitoring_minutes_value, so the server value is taken
                                        // to be in minutes.
                                        estimatedWaitingTimeTv.setText(getString(R.string
                                                .monitoring_minutes_value, s.getPropertySafelyAsString("doba_cekani_odhad")));
                                    }

                                    if (isMonitoringWaitingTime) {
                                        fourthLineView.setVisibility(View.VISIBLE);
                                        realtimeOfWaitingTv.setVisibility(View.VISIBLE);
                                        realtimeOfWaitingTv.setText(getString(R.string
                                                .monitoring_minutes_value, s.getPropertySafelyAsString("doba_cekani")));
                                    }

                                }
                            }
                        }
                    })
                    .setUrlService(dataHolderOffice.getContact().getUrlService())
                    .execute();

        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so malformed stored parameters skip
            // the whole request and the queue length is never shown.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.buttonZjistiPoradi)
    void getStandingOrder() {
        // With an empty field the click does nothing and gives the user no feedback.
        final String queueNumberText = queueNumberEt.getText().toString();
        if (queueNumberText.isEmpty()) {
            return;
        }
        ArrayList<Variable> variableArrayList = new ArrayList<>();
        variableArrayList.add(new Variable("cinnostID", serviceID));
        // The ticket number is sent as the text typed, not as a number.
        variableArrayList.add(new Variable("poradove_cislo", queueNumberText));

        new AsyncSoapV3(this)
                .setService("altair_mon_dej_poradi")
                .setVariables(variableArrayList)
                .setCallbacks(new AsyncResponseListener() {
                    @Override
                    public void onResponseSuccess(SoapObject soapObject) {
                        // A reply after the screen was destroyed finds its views unbound.
                        if (isDestroyed()) {
                            return;
                        }
                        // poradi is the position, cas the call time in HH:mm:ss that
                        // MoveQueueActivity parses, and posun tells whether the queue can be
                        // moved.
                        String queueNumber = soapObject.getPrimitivePropertyAsString("poradi");
                        String queueTime = soapObject.getPrimitivePropertyAsString("cas");
                        String queueMove = soapObject.getPrimitivePropertyAsString("posun");

                        currentStandingsTv.setText(getString(R.string.move_queue_queue_info, queueNumber, serviceText));

                        // posun "1" opens the move screen with the time, ids, service name, typed
                        // ticket number and the status text just set. This screen then finishes,
                        // so Back does not return to it.
                        if ("1".equals(queueMove)) {
                            Intent intent = new Intent(MonitoringQueueActivity.this, MoveQueueActivity.class);
                            intent.putExtra("cas", queueTime);
                            intent.putExtra("poboID", officeID);
                            intent.putExtra("cinnostID", serviceID);
                            intent.putExtra("cinnostText", serviceText);
                            intent.putExtra("poradove_cislo", queueNumberText);
                            intent.putExtra("current_queue_status", currentStandingsTv.getText());
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onResponseFail(SoapFault soapFault) {
                        // Same guard as on success: after onDestroy the views are unbound.
                        if (isDestroyed()) {
                            return;
                        }
                        String errorText = Utility.soapErrorToString(soapFault);
                        Log.w("SOAP", "ZjistiPoradi Fault Text: " + errorText);
                        // The fault text replaces the standings line, so it is visible where the
                        // position would appear.
                        currentStandingsTv.setText(errorText);
                    }
                })
                .setUrlService(dataHolderOffice.getContact().getUrlService())
                .execute();
    }
}
