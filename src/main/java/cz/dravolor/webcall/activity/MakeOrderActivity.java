/*
 * Shows an order form for the office, service, day and time passed in the starting intent, and
 * submits it to the office's SOAP service. onCreate reads the extras, loads the office from the
 * local database and reads the office's cached order parameters, which decide whether the
 * text-message row shows and whether a phone number is required. On submit the fields are checked
 * and sent as obj_uloz_objednavka. A success stores the order locally with the returned code and
 * confirmation text, opens MyScheduleActivity, may open a calendar insert, and closes the form; a
 * fault shows as a long toast.
 */
package cz.dravolor.webcall.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

/**
 * The order form for one office, service, day and time. A booked order is stored with its PIN,
 * optionally offered to the calendar, and shown in MyScheduleActivity.
 */
public class MakeOrderActivity extends Activity {

    @BindView(R.id.objednanoNa12)
    TextView officeTv;
    @BindView(R.id.objednanoNa22)
    TextView serviceTv;
    @BindView(R.id.objednanoNa32)
    TextView dateTv;
    @BindView(R.id.objednanoNa42)
    TextView timeTv;
    @BindView(R.id.jmenoEditText)
    EditText nameEt;
    @BindView(R.id.emailEditText)
    EditText emailET;
    @BindView(R.id.phoneEditText)
    EditText phoneET;
    @BindView(R.id.poslatSMS)
    CheckBox sendTextMessageCb;
    @BindView(R.id.poslatSMSLL)
    LinearLayout sendTextMessageLl;
    @BindView(R.id.saveCalendar)
    CheckBox saveCalendarCH;
    @BindView(R.id.saveCalendarLL)
    LinearLayout saveCalendarLL;

    /**
     * Filled from the intent in onCreate. A missing poboID or cinnostID leaves -1, which is passed
     * on unchanged to the database lookup and the request.
     */
    private long officeID, serviceID;
    private String serviceText, date, time;
    private DataHolder dataHolderOffice;
    private boolean isPhoneRequired;
    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_order);
        unbinder = ButterKnife.bind(this);

        officeID = getIntent().getLongExtra("poboID", -1);
        serviceID = getIntent().getLongExtra("cinnostID", -1);
        serviceText = getIntent().getStringExtra("cinnostText");
        date = getIntent().getStringExtra("den");
        time = getIntent().getStringExtra("cas");

        MySQLiteHelper db = new MySQLiteHelper(this);
        // The office record supplies the title that is shown and stored with the order, and the
        // contact's SOAP URL used on submit, so it must be loaded before either is used.
        dataHolderOffice = db.getOffice(officeID);
        db.close();

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(serviceText);
        }
        officeTv.setText(dataHolderOffice.getTitle());
        serviceTv.setText(serviceText);
        dateTv.setText(Utility.userFriendlyDate(date));
        timeTv.setText(time);

        // The office's order parameters, as BranchOfCompanyActivity cached them.
        JSONObject orderParams;
        try {
            // The key joins obj_parametry with the office ID. With nothing stored, the default
            // "{}" gives an empty object, and unparsable text also falls back to one, so both
            // options stay off: the SMS row is hidden and the phone is optional.
            orderParams = new JSONObject(Utility.getData(this, Utility.getSharedName("obj_parametry", Long.toString(officeID)), "{}"));
        } catch (JSONException e) {
            orderParams = new JSONObject();
        }
        // Only the exact string "1" turns an option on; optString returns an empty string for a
        // missing key.
        sendTextMessageLl.setVisibility("1".equals(orderParams.optString("SMS")) ? View.VISIBLE : View.GONE);
        isPhoneRequired = "1".equals(orderParams.optString("O_TELEFON_POVINNE"));
    }

    @OnClick(R.id.saveCalendarLL)
    public void onSaveCalendarClicked() {
        // The whole row toggles the box, so a tap anywhere on it works.
        saveCalendarCH.toggle();
    }

    @OnClick(R.id.submit)
    public void onSubmitClicked() {
        // Each input is trimmed, so a field holding only spaces counts as empty.
        final String name = nameEt.getText().toString().trim();
        final String email = emailET.getText().toString().trim();
        final String phone = phoneET.getText().toString().trim();
        // The e-mail is also what a later cancel sends, so it is always required.
        if (name.isEmpty() || email.isEmpty() || (isPhoneRequired && phone.isEmpty())) {
            Toast.makeText(this, R.string.fillRequired, Toast.LENGTH_SHORT).show();
            return;
        }
        final boolean sendTextMessage = sendTextMessageCb.isChecked();

        ArrayList<Variable> variables = new ArrayList<>();
        variables.add(new Variable("poboID", officeID));
        variables.add(new Variable("cinnostID", serviceID));
        variables.add(new Variable("den", date));
        variables.add(new Variable("cas", time));
        variables.add(new Variable("jmeno", name));
        variables.add(new Variable("email", email));
        variables.add(new Variable("telefon", phone));
        // The flag is sent as 1 or 0, not as a boolean.
        variables.add(new Variable("poslatSMS", sendTextMessage ? 1 : 0));

        new AsyncSoapV3(this)
                .setService("obj_uloz_objednavka")
                .setVariables(variables)
                .setCallbacks(new AsyncResponseListener() {
                    @Override
                    public void onResponseSuccess(SoapObject result) {
                        MySQLiteHelper db = new MySQLiteHelper(MakeOrderActivity.this);
                        // The local row is written before MyScheduleActivity starts, because that
                        // activity is asked to open "last", which relies on this order already
                        // being stored.
                        db.addOrder(serviceID, officeID, date, time, name, email, phone, sendTextMessage,
                                Long.parseLong(result.getPrimitivePropertyAsString("kod")), serviceText,
                                dataHolderOffice.getTitle(), result.getPrimitivePropertyAsString("text_potvrzeni"));
                        db.close();

                        Intent intent = new Intent(MakeOrderActivity.this, MyScheduleActivity.class);
                        intent.putExtra("open", "last");
                        startActivity(intent);
                        // The calendar entry opens above the order; MySchedulesActivity.removeEvent
                        // finds it by its title (the service), description (the office) and start.
                        if (saveCalendarCH.isChecked()) {
                            try {
                                // The start time comes from parsing den and cas joined by a space
                                // with the pattern yyyy-MM-dd HH:mm; for example, a den in that
                                // form with cas "09:15" gives 9:15 local time that day. A parse
                                // failure or a missing calendar app only logs a trace, and the
                                // order stays booked.
                                startActivity(Utility.insertIntoCalendarIntent(0,
                                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(date + " " + time),
                                        serviceText, dataHolderOffice.getTitle()));
                            } catch (ParseException | ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        // finish runs after both startActivity calls, so the form leaves the back
                        // stack: back from the calendar leads to MyScheduleActivity.
                        finish();
                    }

                    @Override
                    public void onResponseFail(SoapFault soapFault) {
                        // On a fault nothing is stored and the form stays open with its input, so
                        // the user can send it again.
                        Toast.makeText(MakeOrderActivity.this, Utility.soapErrorToString(soapFault), Toast.LENGTH_LONG).show();
                    }
                })
                .setUrlService(dataHolderOffice.getContact().getUrlService())
                .execute();
    }
}
