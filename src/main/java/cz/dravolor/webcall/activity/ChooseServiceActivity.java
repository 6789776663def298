/*
 * Lets the user browse an office's service groups and services, then open the next screen for a
 * chosen service. onCreate reads the office from the local database and, only when no adapter is
 * left from an earlier instance, builds one and fills it through SOAP calls: the monitoring
 * service list, or the office's groups plus its services. The adapter and the two stacks of group
 * ids and group titles are static, so every instance of this screen shares them and they outlive
 * it. Tapping a group pushes onto both stacks and passes the new top id to the adapter. Back pops
 * them and closes the screen once the id stack is empty.
 */
package cz.dravolor.webcall.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import java.util.Stack;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class ChooseServiceActivity extends Activity
{	
	private final String TAG = ChooseServiceActivity.class.getSimpleName();
	@BindView(R.id.dataList)
	ListView dataList;
	/**
	 * Shared by all instances; a non-null value at onCreate means the items are already loaded, so
	 * no SOAP call is made and only the current group id is applied again. clearAdapter sets it
	 * back to null.
	 */
	private static ArrayAdapterFavourite adapter;
	/**
	 * Ids of the groups entered, with the root id 0 at the bottom. groupName is pushed in step
	 * with it but has no root entry, so it normally holds one element fewer.
	 */
	private static Stack<Integer> groupID = new Stack<>();
	private static Stack<String> groupName = new Stack<>();
	private DataHolder dataHolderOffice;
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
		this.setContentView(R.layout.activity_main);
		unbinder = ButterKnife.bind(this);
		// -1 when the extra is missing. The same value is sent to the server and passed on to the
		// next screen.
		long officeID = this.getIntent().getLongExtra("poboID", -1);				//recieving info about office
		boolean isCalledByMonitoring = this.getIntent().getBooleanExtra("MONITORING", false);		//recieving info about calling activity
		MySQLiteHelper dbHelper = new MySQLiteHelper(this);
		
		// The office supplies the action bar title and the SOAP endpoint for every request made
		// here.
		dataHolderOffice = dbHelper.getOffice(officeID);
		dbHelper.close();
		ActionBar actionBar = ChooseServiceActivity.this.getActionBar();			//getting actionBar and setting title
		if(actionBar !=null)
			actionBar.setTitle(dataHolderOffice.getTitle());
		if(adapter == null)
		{
			adapter = new ArrayAdapterFavourite(this, R.layout.list_favourite, new ArrayList<>(), "FOLLOW");
			// A fresh adapter always starts from the root group 0, even if earlier stacks were not
			// cleared.
			groupID.clear();
			groupID.push(0);
			adapter.setGroupId(groupID.peek());
			if(isCalledByMonitoring)
			{
				ArrayList<Variable> dataToSend = new ArrayList<>();
				dataToSend.add(new Variable("poboID", officeID));
				Activity mContext = ChooseServiceActivity.this;
				new AsyncSoapV3(ChooseServiceActivity.this)
				.setService("altair_mon_dej_cinnost")
				.setVariables(dataToSend)
				.setCallbacks(new AsyncResponseListener() {
									@Override
									public void onResponseSuccess(SoapObject returnedSoapObject )
									{
										ArrayList<DataHolder> holders = new ArrayList<>(); //array of classes that holds data
										// Starts at index 1, so the first child property is not
										// turned into a service.
										for (int i = 1; i < returnedSoapObject.getPropertyCount(); i++) 
										{ // get the data
											SoapObject object = (SoapObject) returnedSoapObject.getProperty(i);
											DataHolder holder = new DataHolder();
											holder.setId(Integer.parseInt(object.getPrimitivePropertyAsString("cinnostID")));
											holder.setTitle(object.getPrimitivePropertyAsString("nazev"));
											// Only the exact string "1" marks the service as
											// active. The flag is passed on as the
											// m_poradi_aktivni extra when the service is tapped.
											holder.setActive("1".equals(object.getPrimitivePropertyAsString("m_poradi_aktivni")));
											holder.setData("0");
											holder.setType("Cinnost");
											holders.add(holder);
										}
										adapter.addItems(holders);
									}
									
									@Override
									public void onResponseFail(SoapFault fault)
									{
										Toast.makeText(mContext, Utility.soapErrorToString(fault), Toast.LENGTH_SHORT).show();
									};
								})
				.setUrlService(dataHolderOffice.getContact().getUrlService())
				.execute();				
			}
			else
			{
				// A group handed on by the groups screen is entered as if the user had tapped it.
				long skupinaID = this.getIntent().getLongExtra("skupinaID", 0);
				// 0 is both the default and the root id, so it means that no group was handed on.
				// The office title is pushed as the name, and back later pops it.
				if(skupinaID != 0)
				{
					groupID.push((int)skupinaID);
					groupName.push(dataHolderOffice.getTitle());
					adapter.setGroupId(groupID.peek());
				}
				// The same poboID list is sent with both calls below.
				ArrayList<Variable> dataToSend = new ArrayList<>();
				dataToSend.add(new Variable("poboID", officeID));
					Activity mContext = this;
					new AsyncSoapV3(ChooseServiceActivity.this)
					.setService("obj_dej_skupina")
					.setVariables(dataToSend)
					.setCallbacks(new AsyncResponseListener() {
										@Override
										public void onResponseSuccess(SoapObject returnedSoapObject )
										{
											ArrayList<DataHolder> holders = new ArrayList<>(); //array classes that holds data
											for (int i = 0; i < returnedSoapObject
													.getPropertyCount(); i++) 
											{ // get the data
												SoapObject object = (SoapObject) returnedSoapObject
														.getProperty(i); 

												// Only children whose skupina_typ is "H", in any
												// case, become groups; all other children are
												// skipped.
												if("H".equalsIgnoreCase(object.getPrimitivePropertyAsString("skupina_typ")))
												{
													int id = Integer.parseInt(object.getPrimitivePropertyAsString("skupinaID"));
													String text = object.getPrimitivePropertyAsString("nazev");
													DataHolder holder = new DataHolder();
													holder.setId(id);
													holder.setTitle(text);
													// The parent group id from nadrazena_skupina_h is
													// kept in data for the adapter.
													holder.setData(object.getPrimitivePropertyAsString("nadrazena_skupina_h"));
													holder.setType("Skupina");
													holders.add(holder);
												}
											}
											adapter.addItems(holders);
										}
										
										@Override
										public void onResponseFail(SoapFault fault)
										{
											Toast.makeText(mContext, Utility.soapErrorToString(fault), Toast.LENGTH_SHORT).show();
										};
									})
					.setUrlService(dataHolderOffice.getContact().getUrlService())
					.execute();
					
					
		
					// A second request for the office's services. Both responses append to the
					// same shared adapter through addItems.
					new AsyncSoapV3(ChooseServiceActivity.this)
					.setService("obj_dej_cinnost")
					.setVariables(dataToSend)
					.setCallbacks(new AsyncResponseListener() {
										@Override
										public void onResponseSuccess(SoapObject returnedSoapObject )
										{
											ArrayList<DataHolder> holders = new ArrayList<>(); //array classes that holds data
											for (int i = 0; i < returnedSoapObject.getPropertyCount(); i++) 
											{ // get the data
												SoapObject object = (SoapObject) returnedSoapObject
														.getProperty(i); 
												DataHolder holder = new DataHolder();
												holder.setId(Integer.parseInt(object.getPrimitivePropertyAsString("cinnostID")));
												holder.setTitle(object.getPrimitivePropertyAsString("nazev"));
												holder.setData(object.getPrimitivePropertyAsString("nadrazena_skupina_h"));
												holder.setType("Cinnost");
												holders.add(holder);
											}
											adapter.addItems(holders);
										}
										
										@Override
										public void onResponseFail(SoapFault fault)
										{
											Toast.makeText(mContext, Utility.soapErrorToString(fault), Toast.LENGTH_SHORT).show();
										};
									})
					.setUrlService(dataHolderOffice.getContact().getUrlService())
					.execute();
			}
		}
		else 
			adapter.setGroupId(groupID.peek());
		Activity activity = this;
		AdapterView.OnItemClickListener listener = (parent, view, position, id) -> 
		{
			// Guards against a tap that arrives after the adapter was cleared or shrank.
			if(adapter == null || adapter.getCount()<=position)
			{
				Log.e(TAG ,activity.getString(R.string.something_went_wrong));
				return;
			}
			DataHolder data = adapter.getItem(position);
			
			if(data != null)
				if("Skupina".equals(data.getType()))
				{
					// Entering a group pushes its id and its title in step, so onBackPressed can
					// pop both and restore the previous title.
					groupID.push ((int)data.getId());
					adapter.setGroupId(groupID.peek());
					groupName.push(data.getTitle());
					
					if(actionBar!=null)
						actionBar.setTitle(data.getTitle());
				}
				else if ("Cinnost".equals(data.getType()))
				{
					Intent intent = null;
					// Monitoring mode opens the queue screen; otherwise the calendar screen is
					// opened.
					if(isCalledByMonitoring)
						intent = new Intent(activity, MonitoringQueueActivity.class);
					else if("Cinnost".equals(data.getType()))
						intent = new Intent(activity,CalendarViewActivity.class);
					else
						intent = new Intent(activity, ChooseServiceActivity.class);
					
					// Each target receives the office id and the tapped service's id, title and
					// active flag.
					intent.putExtra("poboID", officeID);
					intent.putExtra("cinnostText", data.getTitle());
					intent.putExtra("cinnostID", data.getId());
					intent.putExtra("m_poradi_aktivni",data.isActive());
					
					startActivity(intent);
				}
		};
		dataList.setAdapter(adapter);
		dataList.setOnItemClickListener(listener);
	}
	
	@Override
	public void onBackPressed ()
	{
		// With no adapter, the back press is ignored.
		if(adapter != null)
		{
			// For example, with ids [0,5,9] and names [A,B], one back press leaves [0,5] and [A],
			// shows title A and selects group 5. The next leaves [0] and [], shows the office
			// title and selects root 0. The one after that empties the id stack, so the state is
			// cleared and the screen closes.
			groupID.pop();
			
			if(this.getActionBar() != null && !groupName.empty())
			{
				groupName.pop();
				String title;
				if(groupName.empty())
				{
					title = dataHolderOffice.getTitle();
				}
				else 
					title = groupName.peek();
				this.getActionBar().setTitle(title);
			}
	
			if(groupID.size() > 0)
			{
				adapter.setGroupId(groupID.peek());
			}
			else
			{
				clearAdapter();
				super.onBackPressed();
			}
		}
	}
	
	/**
	 * Resets the shared state so the next onCreate builds a new adapter and reloads from the
	 * server. Afterwards the id stack holds only the root 0.
	 */
	public static void clearAdapter ()
	{
		adapter = null;
		groupName.clear();
		groupID.clear();
		groupID.push(0);
	}
}
