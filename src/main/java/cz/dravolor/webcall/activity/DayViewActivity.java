/*
 * Shows the bookable times of one service at one office on one day and starts an order for a
 * chosen time. onCreate reads the office, service and date from the intent, looks up the office's
 * service URL in the local database, binds an empty adapter and requests the day's slots with
 * obj_dej_cas. getTimes groups the returned slots by time, counts free and total slots per time,
 * greys out and blocks times with nothing free, and adds them to the list in time order. Tapping
 * an orderable time sends all of these values plus the time to MakeOrderActivity.
 */
package cz.dravolor.webcall.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class DayViewActivity extends Activity
{
	@BindView(R.id.times)
	ListView dataList;
	private ArrayAdapterFavourite adapter;
	private long serviceID;
	private String serviceText;
	private String date;
	private long officeID;
	private Unbinder unbinder;
	
	@Override
	protected void onDestroy () {
		super.onDestroy();
		unbinder.unbind();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_day_view);
		unbinder = ButterKnife.bind(this);
		officeID = this.getIntent().getLongExtra("poboID", -1);									//obtain officeID
		serviceID = this.getIntent().getLongExtra("cinnostID", -1);								//obtain serviceID
		serviceText = this.getIntent().getStringExtra("cinnostText");							//obtain serviceText
		date = this.getIntent().getStringExtra("den");											//obtain date
		
		MySQLiteHelper dbHelper = new MySQLiteHelper(this);
		DataHolder dataHolderOffice = dbHelper.getOffice(officeID);								//obtain office data
		dbHelper.close();
			
		// The date is split on "-" and its three parts are joined in reverse order with dots. The
		// raw value is still the one sent to the server and passed on.
		String[]separate = date.split("-");
		String newDate = separate [2]+"."+ separate [1]+"."+separate [0];						//set new date format
		ActionBar actionBar = DayViewActivity.this.getActionBar();								
		if(actionBar !=null)
			actionBar.setTitle(newDate);

		ArrayList<DataHolder> array = new ArrayList<>();
		adapter = new ArrayAdapterFavourite(DayViewActivity.this, R.layout.list_favourite, array,"FOLLOW"); 

		AdapterView.OnItemClickListener listener = (parent, view, position, id) -> 
		{
			DataHolder data = adapter.getItem(position);
			
			// getTimes stores "false" in data for times with no free slot; such taps show a toast
			// and go no further.
			if(Boolean.FALSE.toString().equals(data.getData()))
			{
				Toast.makeText(DayViewActivity.this.getApplicationContext(), DayViewActivity.this.getString(R.string.impossible_to_order_at_this_time)
						, Toast.LENGTH_SHORT).show();
				return;
			}
			
			Intent intent = new Intent(getApplicationContext(), MakeOrderActivity.class);
			intent.putExtra("poboID", officeID);
			intent.putExtra("cinnostID", serviceID);
			intent.putExtra("cinnostText", serviceText);
			intent.putExtra("den", date);
			// The holder's title is the time string from the server's cas field.
			intent.putExtra("cas", data.getTitle());
			startActivity(intent);
		};
		
		dataList.setAdapter(adapter);
		dataList.setOnItemClickListener(listener);
		
		ArrayList<Variable> dataToSend = new ArrayList<Variable>();
		dataToSend.add(new Variable("poboID", officeID));
		dataToSend.add(new Variable("cinnostID", serviceID));
		dataToSend.add(new Variable("den", date));
		
		Activity mActivity = this;
		new AsyncSoapV3(DayViewActivity.this)
		.setService("obj_dej_cas")
		.setVariables(dataToSend)
		.setCallbacks(new AsyncResponseListener() {
							@Override
							public void onResponseSuccess(SoapObject returnedSoapObject )
							{
								getTimes(returnedSoapObject, mActivity);
							}
							
							@Override
							public void onResponseFail(SoapFault fault)
							{
								Toast.makeText(mActivity, Utility.soapErrorToString(fault), Toast.LENGTH_SHORT).show();
							};
						})
		.setUrlService(dataHolderOffice.getContact().getUrlService())
		.execute();
	}
	
	private void getTimes(SoapObject returnedSoapObject, Activity mActivity)
	{
			// Counts are kept as "free/total" strings and parsed again each time the same time
			// repeats.
			HashMap<String, String> map = new HashMap<>(); //time -> "free/sum"
			int count = returnedSoapObject.getPropertyCount();
			for (int i = 0; i < count; i++)
			{ // get the data
				SoapObject object = (SoapObject) returnedSoapObject.getProperty(i); 
				
				String time = object.getPrimitivePropertyAsString("cas");
				// A stav above 0 counts the slot as free. For example, three slots at one time
				// with stav 1, 0 and 2 store "1/1", then "1/2", then "2/3".
				int state = Integer.parseInt(object.getPrimitivePropertyAsString("stav"));
				
				String stateString = map.get(time);
				int[]stateArray = new int[2];
				if(stateString == null)
				{
					stateArray[0] = stateArray[1] = 0;
				}
				else try
				{
					String[]separated = stateString.split("/");
					stateArray[0] = Integer.valueOf(separated[0]);
					stateArray[1] = Integer.valueOf(separated[1]);
				} 
				catch(Exception ex)
				{
					ex.printStackTrace();
					stateArray[0] = stateArray[1] = 0;
				}
				if(state > 0)	//free
					stateArray[0]++;
				stateArray[1]++; //sum
				
				map.put(time, stateArray[0] + "/"+stateArray[1]);
			}
			
			ArrayList<DataHolder> holderArrayFinal = new ArrayList<>();
			
			for(Map.Entry<String, String> entry: map.entrySet())
			{
				String time = entry.getKey();
				String state = entry.getValue();
				// The label shows the "free/total" counts after the occupancy text; the time
				// becomes the title that the sort and the cas extra read.
				DataHolder holder = new DataHolder(0, mActivity.getResources().getString(R.string.aktualniObsazenost)+state, time);
				try
				{
					int free  = Integer.valueOf(state.split("/")[0]);
					// For example, "0/3" greys the row and stores "false", so the click listener
					// refuses it. "2/3" stores "true".
					if(free == 0)	// nothing is free
						holder.setColor(Color.GRAY);
					holder.setData(free <= 0 ? Boolean.FALSE.toString() : Boolean.TRUE.toString());	//orderable only if something is free
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				holderArrayFinal.add(holder);
			}

			// HashMap iteration has no order, so the rows are sorted here. Comparing hour and
			// minute as numbers puts 9:05 before 10:00, while a text comparison would put 10:00
			// first.
			Collections.sort(holderArrayFinal, new Comparator<DataHolder>()
					{
						@Override
						public int compare(DataHolder o1, DataHolder o2)
						{
							Calendar c1 = new GregorianCalendar();
							Calendar c2 = new GregorianCalendar();
							String[] valueArray1 = o1.getTitle().split(":");
							String[] valueArray2 = o2.getTitle().split(":");
							c1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(valueArray1[0]));
							c1.set(Calendar.MINUTE, Integer.parseInt(valueArray1[1]));
							c2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(valueArray2[0]));
							c2.set(Calendar.MINUTE, Integer.parseInt(valueArray2[1]));
							return c1.compareTo(c2);
						}
					});
			adapter.addAll(holderArrayFinal);
	}
}
