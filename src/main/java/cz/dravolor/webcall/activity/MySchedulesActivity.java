/*
 * Lists the user's saved bookings from the local database: current ones, or older ones when the
 * boolean extra "olderData" is true. A tap opens MyScheduleActivity for the row. A long press
 * loads the order row and asks whether to remove it. For a current booking, confirming deletes the
 * matching calendar event and calls the office's SOAP service "obj_zrus_objednavka". The row
 * leaves the database and the list only when that call succeeds. Older bookings are removed
 * locally with no server call. While the list is empty a hint is shown, and tapping the hint
 * closes the screen.
 */
package cz.dravolor.webcall.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cz.dravolor.webcall.Callback.AsyncResponseListener;
import cz.dravolor.webcall.R;
import cz.dravolor.webcall.Utils.ArrayAdapterFavourite;
import cz.dravolor.webcall.Utils.AsyncSoapV3;
import cz.dravolor.webcall.Utils.DataHolder;
import cz.dravolor.webcall.Utils.MySQLiteHelper;
import cz.dravolor.webcall.Utils.Utility;
import cz.dravolor.webcall.Utils.Variable;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MySchedulesActivity extends Activity {

    /**
     * Shared by onCreate, the removal callbacks and onResume, which all read or change the same
     * list.
     */
    ArrayAdapterFavourite adapter;
    private ArrayList<DataHolder> list;
    /**
     * Picks the adapter mode at creation: "DELETE" if true, "FOLLOW" otherwise.
     */
    boolean remove = false;
    private Unbinder unbinder;
    /**
     * Used by removeDialog for the office lookup and by removeOrderFromDatabase for deletes.
     */
    private MySQLiteHelper mySQLiteHelper;

    @BindView(R.id.headlineTextView)
    TextView headlineTextView;
    @BindView(R.id.dataList)
    ListView dataList;
    @BindView(R.id.howToTextView)
    TextView howToTextView;
    @BindView(R.id.olderButton)
    Button olderButton;

    /**
     * Only shows the hint when the adapter is empty; it never hides it, which onResume does. The
     * null check skips the work once the views have been unbound.
     */
    public void howTO(ArrayAdapterFavourite adapter, Activity activity) {
        if (adapter.getCount() == 0) {
            if (howToTextView != null) {
                howToTextView.setVisibility(View.VISIBLE);
                howToTextView.setOnClickListener((view) -> activity.finish());
            }
        }
    }

    /**
     * Takes ownership of the cursor: it is closed when the dialog is dismissed, whatever button
     * ended it.
     */
    private void removeDialog(final Cursor cursor, final int position, final boolean olderData, final Activity activity){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(R.string.reallyRemove);
        alertDialog.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Read when OK is pressed, while the cursor is still open, and captured for the
            // asynchronous success callback.
            long id = cursor.getLong(cursor.getColumnIndex("id"));
            if (!olderData) {

                ArrayList<Variable> list = new ArrayList<>();
                long poboID = cursor.getLong(cursor.getColumnIndex("poboID"));
                list.add(new Variable("poboID", poboID));
                list.add(new Variable("email", cursor.getString(cursor.getColumnIndex("email"))));
                // The numeric code is sent as a string under "pin".
                list.add(new Variable("pin", String.valueOf(cursor.getLong(cursor.getColumnIndex("kod")))));
                list.add(new Variable("den", cursor.getString(cursor.getColumnIndex("datum"))));
                list.add(new Variable("cinnostID", cursor.getLong(cursor.getColumnIndex("cinnostID"))));

                String date = cursor.getString(cursor.getColumnIndex("datum"));
                String time = cursor.getString(cursor.getColumnIndex("cas"));
                // Returns -1 if the stored date or time does not parse, and that value then goes
                // into the calendar match below.
                long startTime = convertTime(time, date);
                String office = cursor.getString(cursor.getColumnIndex("pobockaText"));
                String cinnost = cursor.getString(cursor.getColumnIndex("cinnostText"));
                // The calendar event is removed before the server call, so it is already gone if
                // cancelling then fails.
                removeEvent(office, cinnost, startTime);

                // The office record supplies the SOAP endpoint for this booking's office.
                DataHolder dataHolder = mySQLiteHelper.getOffice(poboID);
                new AsyncSoapV3(activity)
                        .setService("obj_zrus_objednavka")
                        .setUrlService(dataHolder.getContact().getUrlService())
                        .setVariables(list)
                        .setCallbacks(new AsyncResponseListener() {
                            @Override
                            public void onResponseFail(SoapFault fault) {
                                //cancel has failed
                                AlertDialog.Builder alert = new AlertDialog.Builder(MySchedulesActivity.this);
                                // On failure the error is shown and the dialog closed; the
                                // database row and the list entry stay.
                                alert.setMessage(Utility.soapErrorToString(fault));
                                alert.show();
                                dialog.dismiss();
                            }

                            @Override
                            public void onResponseSuccess(SoapObject result) {
                                // The position was captured at the long press and is removed from
                                // the adapter only after the server confirms.
                                removeOrderFromDatabase(id);
                                adapter.removeItemAtPosition(position);
                                adapter.notifyDataSetChanged();
                                howTO(adapter, activity);
                            }
                        })
                        .execute();
            } else {
                // Older bookings skip the server and the calendar and are only removed locally.
                removeOrderFromDatabase(id);
                adapter.removeItemAtPosition(position);
                adapter.notifyDataSetChanged();
                howTO(adapter, activity);
            }
        });
        alertDialog.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        // Every way out of the dialog dismisses it, after OK has read the cursor.
        alertDialog.setOnDismissListener(dialog -> cursor.close());
        alertDialog.show();
    }

    /**
     * Deletes the row by its "id" column, then closes the shared helper.
     */
    public void removeOrderFromDatabase(long id) {
        mySQLiteHelper.deleteOrder(id);
        mySQLiteHelper.close();
    }

    /**
     * Queries every calendar event for six columns and writes each one to the debug log; nothing
     * is returned or kept.
     */
    private void getCalendarList(){
        Uri calendars = Uri.parse("content://com.android.calendar/events");
        String[] columns = new String[] {
                CalendarContract.Events._ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.EVENT_LOCATION };

        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(calendars, columns, null, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String Id = cursor.getString(0);
                    String Name = cursor.getString(1);
                    String Description = cursor.getString(2);
                    // Joins the start and end values with "|-|" for the log line.
                    String Time = cursor.getString(3) + "|-|" + cursor.getString(4);

                    Log.d("Debug3", cursor.getCount() + "Id: " + Id
                            + "Display Name: " + Name
                            + "Selected: " + Description
                            + " Time: " + Time);
                }
            }
            cursor.close();
        } else {
            Log.d("chyba", "cursor");
        }
    }

    /**
     * Joins date and time with a space and parses them as "yyyy-MM-dd HH:mm" in the default time
     * zone into epoch milliseconds. For example, a date "yyyy-MM-dd" and a time "HH:mm" become
     * "yyyy-MM-dd HH:mm". Any parse error leaves the result at -1.
     */
    private long convertTime(String time, String date){
        String dateTime = date + " " + time;
        long millis = -1;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            Date parsedDate = simpleDateFormat.parse(dateTime);
            millis = parsedDate.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * Deletes the first calendar event whose title or description equals the office or service
     * text and whose start equals time exactly. Returns the deleted row count, and any exception
     * gives 0.
     */
    public int removeEvent(String office, String cinnost, long time){
        int deletedRows = 0;

        try {
            ContentResolver cr = getContentResolver();
            Uri uri = Uri.parse("content://com.android.calendar/events");
            String[] projection = new String[]{ "_id" };
            getCalendarList();
            Cursor cur = cr.query(uri, projection,
                    "(title = ? or description = ? or title = ? or description = ? ) and dtstart=" + time,
                    new String[]{ office, office, cinnost, cinnost }, null);
            if (cur!= null) {
                if (cur.moveToFirst() && cur.getCount() > 0) {

                    // Only the first match is deleted, by appending its id to the events URI.
                    uri = ContentUris.withAppendedId(uri, cur.getLong(0));
                    deletedRows = getContentResolver().delete(uri, null, null);
                }
                cur.close();
            }
        }catch (Exception e){}
        return deletedRows;
    }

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
        // The field helper lives on for removals, while the local helper below is closed at the
        // end of onCreate.
        mySQLiteHelper = new MySQLiteHelper(this);
        howToTextView.setText(getResources().getString(R.string.noOrders));

        final MySQLiteHelper helper = new MySQLiteHelper(this);
        final boolean older = getIntent().getBooleanExtra("olderData", false);
        headlineTextView.setVisibility(View.VISIBLE);
        if (older) {
            headlineTextView.setText(getResources().getString(R.string.olderOrders));
        }

        // get data from database
        list = helper.getAllOrders(older);
        // check if older data exists in db
        if (!older && helper.getAllOrders(true).size() > 0){
            olderButton.setVisibility(View.VISIBLE);
        }
        // create our adapter
        adapter = new ArrayAdapterFavourite(this, R.layout.list_favourite, list, remove ? "DELETE" : "FOLLOW");
        howTO(adapter, this);

        // Each list item holds the order id as text in getData, which is parsed to int, and the
        // office id in getId.
        AdapterView.OnItemClickListener listener = (parent, view, position, id) -> {
            int intentId = Integer.parseInt(list.get(position).getData());
            long poboId = list.get(position).getId();

            Intent intent = new Intent(MySchedulesActivity.this, MyScheduleActivity.class);
            intent.putExtra(MyScheduleActivity.ID_SCHEDULED_EVENT, intentId);
            intent.putExtra("poboID", poboId);
            startActivity(intent);
        };

        final Activity activity = this;
        // Returns true so the long press is consumed and the normal click does not also open the
        // booking. The cursor is handed to removeDialog, which closes it.
        AdapterView.OnItemLongClickListener listenerRemove = (parent, view, position, id) -> {
            int intentId = Integer.parseInt(list.get(position).getData());
            MySQLiteHelper helper1 = new MySQLiteHelper(MySchedulesActivity.this.getApplicationContext());
            Cursor cursor = helper1.getOrder(intentId);
            removeDialog(cursor, position, older, activity);
            helper1.close();
            return true;
        };

        dataList.setAdapter(adapter);
        dataList.setOnItemLongClickListener(listenerRemove);
        dataList.setOnItemClickListener(listener);

        helper.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the hint when rows are present and shows it again for an empty list when the
        // screen returns to the front.
        if (adapter.getCount() == 0) {
            howTO(adapter, this);
        } else {
            howToTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens another instance of this screen in older mode by setting "olderData".
     */
    @OnClick(R.id.olderButton)
    public void onOlderButtonClicked() {
        Intent intent = new Intent(MySchedulesActivity.this, MySchedulesActivity.class);
        intent.putExtra("olderData", true);
        startActivity(intent);
    }
}
