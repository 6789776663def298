/*
 * Lets the user ask the office to postpone their turn by 15, 30, 45 or 60 minutes. onCreate takes
 * the data MonitoringQueueActivity passes, shows the call time as hours and minutes, prefills the
 * ticket number and current status, shows the office's help text and loads the office record whose
 * contact gives the SOAP URL. Each minute button first checks the ticket number and the typed call
 * time, then sends mon_posun_fronta. Success hides the form and shows the server's message; a
 * fault shows its text and leaves the form for another try.
 */
package cz.dravolor.webcall.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class MoveQueueActivity extends Activity {

    private final String TAG = MoveQueueActivity.class.getSimpleName();
    private long officeID, serviceID;
    private Unbinder unbinder;
    private DataHolder dataHolderOffice;

    /**
     * One HH:mm:ss format serves both to parse the time from the intent and to check the time the
     * user types.
     */
    @SuppressLint("SimpleDateFormat")
    final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    @BindView(R.id.serviceCallResult)
    TextView serviceCallResultTV;
    @BindView(R.id.editTextPoradoveCislo)
    EditText queueNumberET;
    @BindView(R.id.editTextCasVolani)
    EditText callTimeEt;

    @BindView(R.id.queueHelp)
    TextView queueHelpTV;
    @BindView(R.id.movedMessageTextView)
    TextView movedMessageTextView;
    @BindView(R.id.content)
    RelativeLayout contentRL;
    @BindView(R.id.queueTime)
    TextView queueTimeTV;
    @BindView(R.id.queueInfo)
    TextView queueInfoTV;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_queue);
        unbinder = ButterKnife.bind(this);

        officeID = getIntent().getLongExtra("poboID", -1);
        serviceID = getIntent().getLongExtra("cinnostID", -1);
        String queueNumber = getIntent().getStringExtra("poradove_cislo");
        String serviceText = getIntent().getStringExtra("cinnostText");

        String callTime = getIntent().getStringExtra("cas");

        // cas ve formatu HH:mm:ss -> hodiny a minuty
        try {
            // For example, "14:05:30" gives hours 14 and minutes 5 for move_queue_queue_time. A
            // missing or unparsable time is caught below and queueTimeTV keeps its layout text.
            Date date = dateFormat.parse(callTime);
            String queueTimeText = getString(R.string.move_queue_queue_time, date.getHours(), date.getMinutes());
            queueTimeTV.setText(queueTimeText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(serviceText);
        }
        //Potrebuju data holder z DB - pro soap
        MySQLiteHelper db = new MySQLiteHelper(this);
        dataHolderOffice = db.getOffice(officeID);
        db.close();

        // The ticket number from the previous screen is prefilled but stays editable, and the
        // edited value is what is sent.
        queueNumberET.setText(queueNumber);

        queueInfoTV.setText(getIntent().getStringExtra("current_queue_status"));
        moveQueueText();
    }

    boolean isQueueNumberValid() {
        // Only checks that the field is not empty; any text passes.
        return queueNumberET.getText().length() > 0;
    }

    boolean isTimeInsertingIntoQueueValid() {
        try {
            final String timeText = callTimeEt.getText().toString().trim();
            // The trimmed text must parse as HH:mm:ss; for example, "9:30" fails and the click
            // only shows a toast.
            dateFormat.parse(timeText);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows the office's help text for moving the queue. Parameters not stored yet, a missing key
     * or malformed JSON leave the help text unchanged.
     */
    private void moveQueueText() {
        String json = PreferenceManager.getDefaultSharedPreferences(this).getString(Utility.getSharedName("mon_parametry",
                Long.toString(officeID)), "{}");

        try {
            JSONObject jsonObj = new JSONObject(json);

            // getString throws when the key is missing, which the catch below turns into leaving
            // the help text unchanged.
            String queueHelp = jsonObj.getString("M_POSUN_FRONTA_TEXT");
            queueHelpTV.setText(queueHelp);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.buttonMin15, R.id.buttonMin30, R.id.buttonMin45, R.id.buttonMin60})
    void onMoveAtQueueClicked(View view) {
        // Both fields are checked before any request, and either failure shows the same toast.
        if (!isQueueNumberValid() || !isTimeInsertingIntoQueueValid()) {
            Toast.makeText(this, getString(R.string.non_valid_date),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The button id picks the postponement in minutes.
        switch (view.getId()) {
            case R.id.buttonMin15:
                moveInQueue(15);
                break;
            case R.id.buttonMin30:
                moveInQueue(30);
                break;
            case R.id.buttonMin45:
                moveInQueue(45);
                break;
            case R.id.buttonMin60:
                moveInQueue(60);
                break;
        }
    }

    /**
     * On success the form is hidden and only the server's message remains. A reply that comes
     * after the screen was destroyed, when its views are unbound, is dropped.
     */
    private void showMoveQueue(SoapObject soapObject) {
        if (isDestroyed()) {
            return;
        }
        String text = soapObject.getPrimitivePropertyAsString("text");
        contentRL.setVisibility(View.GONE);
        movedMessageTextView.setVisibility(View.VISIBLE);
        movedMessageTextView.setText(text);
    }

    private void showMoveQueueFault(SoapFault soapFault) {
        if (isDestroyed()) {
            return;
        }
        String errorText = Utility.soapErrorToString(soapFault);
        // The form stays visible, so the user can correct the input and press another button.
        serviceCallResultTV.setText(errorText);
    }

    private void moveInQueue(int value) {
        ArrayList<Variable> variableArrayList = new ArrayList<>();
        variableArrayList.add(new Variable("poboID", officeID));
        variableArrayList.add(new Variable("p_cislo", queueNumberET.getText().toString()));
        // The call time is sent as typed, without the trim used by the validity check.
        variableArrayList.add(new Variable("cas_volani", callTimeEt.getText().toString()));
        // The postponement is sent as an integer number of minutes.
        variableArrayList.add(new Variable("posun", value));

        new AsyncSoapV3(this)
                .setService("mon_posun_fronta")
                .setVariables(variableArrayList)
                .setCallbacks(new AsyncResponseListener() {
                    @Override
                    public void onResponseSuccess(SoapObject soapObject) {
                        showMoveQueue(soapObject);
                    }

                    @Override
                    public void onResponseFail(SoapFault soapFault) {
                        showMoveQueueFault(soapFault);
                    }
                })
                .setUrlService(dataHolderOffice.getContact().getUrlService())
                .execute();
    }
}
