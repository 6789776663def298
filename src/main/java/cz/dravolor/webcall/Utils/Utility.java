/*
 * Collects static helpers: preference reads and writes through the default SharedPreferences,
 * reformatting stored date text, and reading events from the system calendar provider. It also
 * builds a calendar insert intent and extracts an error name from a SOAP fault. The four static
 * event lists are shared across calls and refilled by each readCalendarEvent.
 */
package cz.dravolor.webcall.Utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;

public class Utility
{
	/**
	 * Parallel lists filled by readCalendarEvent, one entry per event at the same index; only
	 * nameOfEvent is returned.
	 */
	private static ArrayList<String> nameOfEvent = new ArrayList<>();
	private static ArrayList<String> startDates = new ArrayList<>();
	private static ArrayList<String> endDates = new ArrayList<>();
	private static ArrayList<String> descriptions = new ArrayList<>();

	public static Locale locale = new Locale("cs", "CZ");
	/**
	 * Produces yyyy-MM-dd, the same form userFriendlyDate splits and getAllOrders compares
	 * against.
	 */
	private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	
	/**
	 * Builds the preferences key for one branch's JSON parameters, distinct per service url and
	 * branch id.
	 */
	public static String getSharedName(String url, String poboId){
		return "parametryPobockyJSON_" + url + "_" + poboId;
	}

	/**
	 * apply updates the in-memory preferences at once and writes them to disk in the background.
	 */
	public static void saveData(Context ctx, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit()
				.putString(key, value).apply();
	}
	public static void saveData(Context ctx, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit()
				.putBoolean(key, value).apply();
	}

	public static boolean getData(Context ctx, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(
				key, defaultValue);
	}

	public static String getData(Context ctx, String key,
			String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(
				key, defaultValue);
	}

	/**
	 * Turns year-month-day into day.month.year, dropping leading zeros from day and month, so
	 * parts 07 and 03 become 7 and 3. Input that does not split into three parts with numeric day
	 * and month is returned unchanged.
	 */
	public static String userFriendlyDate(String date){
		try {
			String[] splt = date.split("-");
			return Integer.parseInt(splt[2]) + "." + Integer.parseInt(splt[1]) + "." + splt[0];
		}catch (Exception e){
			e.printStackTrace();
		}
		return date;
	}


	//read calendar
	public static ArrayList<String> readCalendarEvent(Context context) {
		// Reads all events from the calendar provider with no filter; the returned list is the
		// shared nameOfEvent, so a later call replaces its contents, and a null cursor leaves the
		// lists as they were.
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://com.android.calendar/events"),
				new String[]{"calendar_id", "title", "description",
						"dtstart", "dtend", "eventLocation"}, null,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			// fetching event titles
			String nCalName[] = new String[cursor.getCount()];

			nameOfEvent.clear();
			startDates.clear();
			endDates.clear();
			descriptions.clear();
			// nCalName only sets the loop count to the row count.
			for (int i = 0; i < nCalName.length; i++) {
				nameOfEvent.add(cursor.getString(cursor.getColumnIndex("title")));
				// dtstart is epoch milliseconds, formatted to yyyy-MM-dd in the device time zone.
				startDates.add(getDate(Long.parseLong(cursor.getString(cursor.getColumnIndex("dtstart")))));
				// A recurring event has no dtend (it has a duration instead), so its end date is null.
				String end = cursor.getString(cursor.getColumnIndex("dtend"));
				endDates.add(end != null ? getDate(Long.parseLong(end)) : null);
				descriptions.add(cursor.getString(cursor.getColumnIndex("description")));
				nCalName[i] = cursor.getString(cursor.getColumnIndex("title"));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return nameOfEvent;
	}

	private static String getDate(long milliSeconds) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);

		return formatter.format(calendar.getTime());

	}

	/**
	 * Builds an ACTION_EDIT intent for a new event that lasts 30 minutes from the given date; the
	 * passed Date object is changed to the end time.
	 */
	public static Intent insertIntoCalendarIntent(int id, Date date, String title, String description) throws ParseException {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		long time = date.getTime();

		intent.putExtra("beginTime", time);
		// 30 * 60 * 1000 ms is 30 minutes.
		date.setTime(time + 30 * 60 * 1000);
		intent.putExtra("endTime", date.getTime());
		intent.putExtra("allDay", false);
		intent.putExtra("title", title);
		intent.putExtra("description", description);
		intent.putExtra("availability", 1);

		return intent;
	}

	/**
	 * Returns the text of the first child of the detail's first element, cut before any '#', so
	 * "a#b" yields "a". It returns an empty string when there is no such element; the fault is
	 * logged either way.
	 */
	public static String soapErrorToString(SoapFault fault){
		String errName = "";
		if(fault.detail != null ) {
			Element el;
			if(fault.detail.getChildCount() > 0 && fault.detail.getChild(0) instanceof Element && (el = ((Element)fault.detail.getChild(0))).getChildCount() > 0) {
				errName = el.getChild(0).toString();
				if(errName.contains("#")){
					errName = errName.split("#")[0];
				}
			}
		}
		Log.e("SOAP","soapfault("+fault.faultcode+") = " + fault.getMessage());
		return errName;
	}
}
