/*
 * Lets the user search a list of offices fetched over SOAP and save one of them locally. onCreate
 * inflates the layout, binds the views and builds an empty filterable adapter. onResume requests
 * the office list from the altair_dej_pobocka service whenever the adapter is still empty, and the
 * success callback parses each returned entry into a DataHolder and loads it into the adapter.
 * Typing in the auto-complete field filters the adapter by the lower-cased text. Tapping an entry
 * that has a title stores it through MySQLiteHelper and returns to MainActivity.
 */
package cz.dravolor.webcall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cz.dravolor.webcall.Callback.AsyncResponseListener;
import cz.dravolor.webcall.R;
import cz.dravolor.webcall.Utils.ArrayAdapterFiltrable;
import cz.dravolor.webcall.Utils.AsyncSoapV3;
import cz.dravolor.webcall.Utils.ContactHolder;
import cz.dravolor.webcall.Utils.DataHolder;
import cz.dravolor.webcall.Utils.MySQLiteHelper;
import cz.dravolor.webcall.Utils.Utility;
import cz.dravolor.webcall.Utils.Variable;

import java.util.ArrayList;
import java.util.Locale;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class SearchOfficesActivity extends Activity {
    @BindView(R.id.AutoCompleteTextView)
    AutoCompleteTextView autoComplete;
    @BindView(R.id.listViewData)
    ListView listViewData;

    /**
     * Shared by the click handler, the text watcher and the SOAP callback; it starts empty, and
     * that empty state is what makes onResume fetch.
     */
    private ArrayAdapterFiltrable adapter;
    
    /**
     * Holds the view bindings made in onCreate until onDestroy releases them.
     */
    private Unbinder unbinder;
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields so they do not outlive the activity.
        unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        // Binding has to come before setAdapter, which dereferences listViewData and autoComplete.
        unbinder = ButterKnife.bind(this);

        // The "FOLLOW" argument goes to the adapter as is; the empty starting list is what makes
        // the first onResume call getOffices.
        adapter = new ArrayAdapterFiltrable(this, R.layout.list_favourite, new ArrayList<>(), "FOLLOW");

        setAdapter();
    }

    public void setAdapter() {
        listViewData.setAdapter(adapter);

        listViewData.setOnItemClickListener((adapterView, view, i, l) -> {
            DataHolder dataHolder = ((DataHolder) adapterView.getItemAtPosition(i));
            // An entry without a title is ignored, so nothing is stored and the screen stays open.
            if (dataHolder.getTitle() != null) {
                MySQLiteHelper db = new MySQLiteHelper(getApplicationContext());
                db.addPobocku(dataHolder.getId(), dataHolder.getCity(), dataHolder.getTitle(), dataHolder.getContact());
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task to the front
                // and finishes the activities above it, instead of stacking a new copy.
                startActivity(new Intent(getApplicationContext(), MainActivity.class)
                                      .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        autoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The field is read again here rather than using the Editable argument, and
                // lower-cased with the device locale before filtering.
                String text = autoComplete.getText().toString()
                                           .toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches only while the list is empty, so coming back after a successful load sends no
        // new request. A failed load leaves the list empty and is retried on the next resume.
        if (adapter != null && adapter.getCount() == 0) {
            getOffices();
        }
    }

    private void getOffices() {
        // All four request variables are sent with empty values.
        ArrayList<Variable> variables = new ArrayList<>();
        variables.add(new Variable("firmaID", ""));
        variables.add(new Variable("poboID", ""));
        variables.add(new Variable("mon", ""));
        variables.add(new Variable("email_potvr", ""));

        // Kept for the Toast, because inside the anonymous listener this refers to the listener.
        Context context = this;
        new AsyncSoapV3(this).setService("altair_dej_pobocka")
                .setCallbacks(new AsyncResponseListener() {
                    @Override
                    public void onResponseFail(SoapFault result) {
                        // A failure only shows the fault text; the adapter keeps whatever it
                        // already held.
                        Toast.makeText(context, Utility.soapErrorToString(result), Toast.LENGTH_SHORT)
                             .show();
                    }

                    @Override
                    public void onResponseSuccess(SoapObject response) {
                        adapter.clear();
                        // getAllOffices runs after clear, so if parsing throws, the list stays
                        // empty. setNewData keeps the full list apart from the filtered one.
                        adapter.setNewData(getAllOffices(response));
                        adapter.notifyDataSetChanged();
                    }
                })
                .setVariables(variables)
                .execute();
    }

    /**
     * Builds one DataHolder per child of the response, in response order, and returns an empty
     * list for a response with no children. Each child is cast to SoapObject, and its poboID must
     * parse as an int.
     */
    private ArrayList<DataHolder> getAllOffices(SoapObject response) {
        ArrayList<DataHolder> allOffices = new ArrayList<>();
        for (int i = 0; i < response.getPropertyCount(); i++) {
            SoapObject property = (SoapObject) response.getProperty(i);
            ContactHolder contact = new ContactHolder();
            // The contact fields are read by name into one ContactHolder, which is then attached
            // to the office.
            contact.setPhone(property.getPrimitivePropertyAsString("tel"))
                    .setMobile(property.getPrimitivePropertyAsString("mobil"))
                    .setEmail(property.getPrimitivePropertyAsString("email"))
                    .setWww(property.getPrimitivePropertyAsString("www"))
                    .setUrlService(property.getPrimitivePropertyAsString("url_service"))
                    .setNote(property.getPrimitivePropertyAsString("pozn"));
            // Built from poboID, adresa and nazev; the click handler later stores this object's
            // id, city, title and contact.
            allOffices.add(new DataHolder(Integer.parseInt(property.getPrimitivePropertyAsString("poboID")),
                    property.getPrimitivePropertyAsString("adresa"),
                    property.getPrimitivePropertyAsString("nazev"))
                               .setContact(contact));
        }
        return allOffices;
    }
}
