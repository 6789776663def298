/*
 * Lists the service groups of one office and opens the service choice for the group the user taps.
 * onCreate reads the office ID and the monitoring flag from the intent. It loads the office from
 * the local database for the action bar title and the service URL, then asks the SOAP service for
 * the office's groups. Each group in the reply becomes a DataHolder holding its ID, its name and
 * its parent value, and the whole batch is added to the adapter in one call. A tap forwards the
 * office ID, the monitoring flag and the tapped group's ID.
 */
package cz.dravolor.webcall.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cz.dravolor.webcall.Callback.AsyncResponseListener;
import cz.dravolor.webcall.R;
import cz.dravolor.webcall.Utils.ArrayAdapterFavourite;
import cz.dravolor.webcall.Utils.AsyncSoapV3;
import cz.dravolor.webcall.Utils.DataHolder;
import cz.dravolor.webcall.Utils.MySQLiteHelper;
import cz.dravolor.webcall.Utils.Utility;
import cz.dravolor.webcall.Utils.Variable;

import java.util.ArrayList;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class ChooseGroupOfServicesActivity extends Activity {

    /**
     * The tap handler reads group IDs from this list by row position, so its order must match the
     * adapter's rows.
     */
    private ArrayList<DataHolder> list = new ArrayList<>();

    @BindView(R.id.dataList)
    ListView dataList;

    private Unbinder unbinder;
    private long officeID;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        unbinder = ButterKnife.bind(this);

        // Missing extras give -1 for the office and false for monitoring.
        officeID = getIntent().getLongExtra("poboID", -1);
        final boolean MONITORING = getIntent().getBooleanExtra("MONITORING", false);

        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(this);

        final ChooseGroupOfServicesActivity mContext = this;


        DataHolder dataHolder = mySQLiteHelper.getOffice(officeID);

        // Closed after its single lookup. dataHolder stays in use for the title and the request
        // URL.
        mySQLiteHelper.close();

        ActionBar actionBar = this.getActionBar();
        if (actionBar != null)
            actionBar.setTitle(dataHolder.getTitle());

        final ArrayAdapterFavourite adapter = new ArrayAdapterFavourite(this, R.layout.list_favourite, list, "FOLLOW");

        // Opens ChooseServiceActivity with the office ID, the monitoring flag passed on unchanged,
        // and the ID of the group at the tapped position.
        AdapterView.OnItemClickListener onClickListener = (parent, view, position, id) -> {
            Intent nextIntent = new Intent(mContext, ChooseServiceActivity.class);
            nextIntent.putExtra("poboID", officeID);
            nextIntent.putExtra("MONITORING", MONITORING);
            nextIntent.putExtra("skupinaID", list.get(position).getId());
            ChooseGroupOfServicesActivity.this.startActivity(nextIntent);
        };

        dataList.setAdapter(adapter);
        dataList.setOnItemClickListener(onClickListener);

        ArrayList<Variable> vars = new ArrayList<>();
        vars.add(new Variable("poboID", officeID));

        new AsyncSoapV3(this)
                .setService("obj_dej_skupina")
                .setVariables(vars)
                .setCallbacks(new AsyncResponseListener() {
                    @Override
                    public void onResponseFail(SoapFault soapFault) {
                        Toast.makeText(mContext, Utility.soapErrorToString(soapFault), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponseSuccess(SoapObject soapObject) {
                        // This local list shadows the field. Its items reach the screen only
                        // through adapter.addAll.
                        ArrayList<DataHolder> list = new ArrayList<>();


                        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                            SoapObject data = (SoapObject) soapObject.getProperty(i);

                            // A non-numeric group ID throws NumberFormatException. The parent
                            // value and the name stay as strings, and every item is typed
                            // "Skupina".
                            int id = Integer.parseInt(data.getPrimitivePropertyAsString("skupinaID"));
                            String nadrazenaSkupinaH = data.getPrimitivePropertyAsString("nadrazena_skupina_h");
                            String nazev = data.getPrimitivePropertyAsString("nazev");

                            DataHolder dataHolder = new DataHolder();
                            dataHolder.setId(id);
                            dataHolder.setTitle(nazev);
                            dataHolder.setData(nadrazenaSkupinaH);
                            dataHolder.setType("Skupina");

                            list.add(dataHolder);
                        }

                        // A reply with no properties adds nothing, which leaves the list empty.
                        adapter.addAll(list);

                    }
                }).setUrlService(dataHolder.getContact().getUrlService()).execute();
    }

}
