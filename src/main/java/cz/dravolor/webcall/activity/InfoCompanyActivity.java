/*
 * Shows an office's contact card from the local database and refreshes it from the server once.
 * Without a poboID the screen shows an error and finishes. Otherwise it fills in the headline and
 * an address that opens a map, and shows the phone, mobile, email and web rows, hiding each row
 * whose value is null or empty. Unless the intent carries updated=true, it requests the office
 * data with ost_dej_pobocka and writes each office parsed by getOffices through updatePobocka.
 * When the summed result is positive, the screen restarts itself with updated=true, so the new
 * values are shown and no second request is made.
 */
package cz.dravolor.webcall.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cz.dravolor.webcall.Callback.AsyncResponseListener;
import cz.dravolor.webcall.R;
import cz.dravolor.webcall.Utils.AsyncSoapV3;
import cz.dravolor.webcall.Utils.ContactHolder;
import cz.dravolor.webcall.Utils.DataHolder;
import cz.dravolor.webcall.Utils.MySQLiteHelper;
import cz.dravolor.webcall.Utils.Variable;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class InfoCompanyActivity extends Activity
{
@BindView(R.id.headlineTextView)
	TextView headlineTextView;
@BindView(R.id.adresaTextView)
	TextView addressTextView;
@BindView(R.id.telefonTextView)
	TextView telTextView;
@BindView(R.id.mobilTextView)
	TextView mobilTextView;
@BindView(R.id.emailTextView)
	TextView emailTextView;
@BindView(R.id.wwwTextView)
	TextView wwwTextView;
private Unbinder unbinder;

@Override
protected void onDestroy()
{
	super.onDestroy();
	unbinder.unbind();
}

@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_info_company);
	unbinder = ButterKnife.bind(this);
		
		long officeID = this.getIntent().getLongExtra("poboID", -1);
		// -1 is the default for a missing extra. finish does not return from onCreate, so the else
		// branch keeps the rest from running.
		if(officeID == -1)
		{
	Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
			this.finish();
		}
		else
		{
			MySQLiteHelper dbHelper = new MySQLiteHelper(this);						//new dbHelper
			DataHolder dataHolderOffice = dbHelper.getOffice(officeID);
			dbHelper.close();
			ActionBar actionBar = InfoCompanyActivity.this.getActionBar();			//getting actionBar and settiong title
			if(actionBar !=null)
				actionBar.setTitle(this.getString(R.string.title_activity_info_company));
			
			headlineTextView.setText(dataHolderOffice.getTitle());				//add data to textfields and link
			SpannableString text = new SpannableString(dataHolderOffice.getCity());
			// The span makes the address look like a link; the tap itself is handled by the
			// listener below.
			text.setSpan(new URLSpan(""), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			addressTextView.setText(text, TextView.BufferType.SPANNABLE);
			addressTextView.setOnClickListener(v -> {
                // Builds a geo URI that uses the city as the location and "city(title)" as the
                // query, and hands it to any app that handles ACTION_VIEW.
                Uri gmmIntentUri = Uri.parse("geo:"+dataHolderOffice.getCity()+"?q="+
                        dataHolderOffice.getCity()+"(" + dataHolderOffice.getTitle() + ")");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                startActivity(mapIntent);
            });
			TableRow parent;
			String value;
			ContactHolder contactHolder = dataHolderOffice.getContact();
			// The value is assigned inside the condition, and the same test repeats for each
			// contact row below.
			if( (value = contactHolder.getPhone()) != null && !value.isEmpty())
				telTextView.setText(value);
			else
			{
				parent = (TableRow) telTextView.getParent();				//since we cant hide tableRow directoly, parent we have to use
				parent.setVisibility(View.GONE);
			}
			if( (value = contactHolder.getMobile()) != null && !value.isEmpty())
				mobilTextView.setText(value);
			else
			{
				parent = (TableRow) mobilTextView.getParent();			//since we cant hide tableRow directoly, parent we have to use
				parent.setVisibility(View.GONE);
			}
			if( (value = contactHolder.getEmail()) != null && !value.isEmpty())
				emailTextView.setText(value);
			else
			{
				parent = (TableRow) emailTextView.getParent();			//since we cant hide tableRow directoly, parent we have to use
				parent.setVisibility(View.GONE);
			}
			if( (value = contactHolder.getWww()) != null && !value.isEmpty())
				wwwTextView.setText(value);
			else
			{
				parent = (TableRow) wwwTextView.getParent();			//since we cant hide tableRow directoly, parent we have to use
				parent.setVisibility(View.GONE);
			}
			// The flag is set only by the restart below, so a restarted screen never asks the
			// server again.
			if(!this.getIntent().getBooleanExtra("updated", false))							//request fresh data only if it was not updated already
			{
				ArrayList<Variable> dataToSend = new ArrayList<>();
				dataToSend.add(new Variable("firmaID", ""));
				dataToSend.add(new Variable("poboID", officeID));
				Activity mActivity = this;
				new AsyncSoapV3(InfoCompanyActivity.this)
				.setService("ost_dej_pobocka")
				.setVariables(dataToSend)
				.needDone(false)
				.setCallbacks(new AsyncResponseListener() {
									@Override
									public void onResponseSuccess(SoapObject returnedSoapObject )
									{
										ArrayList <DataHolder>offices = getOffices(returnedSoapObject);
										MySQLiteHelper dbHelper = new MySQLiteHelper(mActivity);
										int updatedOffices = 0;
										for (DataHolder data : offices)
											updatedOffices += dbHelper.updatePobocka(data);
										dbHelper.close();
										
										if(updatedOffices>0)
										{
											// The screen's own intent is reused, so the restart
											// keeps poboID and adds updated=true before the old
											// screen finishes.
											Intent i = mActivity.getIntent();
											i.putExtra("updated", true);
											mActivity.finish();
											mActivity.startActivity(i);
										}
									}
								})
				.setUrlService(contactHolder.getUrlService())
				.execute();
			}
		}
	}
	
	
	/**
	 * Turns each child property into an office. The contact's urlService is filled from
	 * "url_service", its SOAP endpoint. A poboID that is not numeric throws NumberFormatException.
	 */
	protected ArrayList<DataHolder> getOffices(SoapObject returnedSoapObject)
	{
		// Children are read in the server's order. A response with no children gives an empty
		// list, so no update is made.
		ArrayList<DataHolder> array = new ArrayList<>();
		for (int i = 0; i < returnedSoapObject.getPropertyCount(); i++)
		{
			SoapObject object = (SoapObject) returnedSoapObject.getProperty(i);
			ContactHolder contact = new ContactHolder();
			contact	.setPhone(object.getPrimitivePropertyAsString("tel"))
					.setMobile(object.getPrimitivePropertyAsString("mobil"))
					.setEmail(object.getPrimitivePropertyAsString("email"))
					.setWww(object.getPrimitivePropertyAsString("www"))
					.setNote(object.getPrimitivePropertyAsString("pozn"))
					.setUrlService(object.getPrimitivePropertyAsString("url_service"));
			array.add(new DataHolder(
					Integer.parseInt(object.getPrimitivePropertyAsString("poboID")),
					object.getPrimitivePropertyAsString("adresa"),
					object.getPrimitivePropertyAsString("nazev"))
					.setContact(contact));
		}
		return array;
	}
}
