/*
 * Reports the device's network state by reading the active network's type from
 * ConnectivityManager, using -1 when there is none. isConnected and the status string both rest on
 * that single lookup.
 */
package cz.dravolor.webcall.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil
{
	/**
	 * Returned when there is no connectivity service or no active network.
	 */
	private static int TYPE_NOT_CONNECTED = -1;
	
	private static int getConnectivityStatus(Context context)
	{
		ConnectivityManager cm =(ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo activeNetwork = null;
		if (cm != null) {
			activeNetwork = cm.getActiveNetworkInfo();
		}
		if (null != activeNetwork)
		{
			return activeNetwork.getType();
		}
		
		return TYPE_NOT_CONNECTED;
	}
	
	static boolean isConnected(Context context)
	{
		return getConnectivityStatus(context) != TYPE_NOT_CONNECTED;
	}
	
	/**
	 * Returns null for a connected type other than Wi-Fi or mobile, such as Ethernet.
	 */
	public static String getConnectivityStatusString(Context context)
	{
		String status = null;
		int conn = NetworkUtil.getConnectivityStatus(context);
		if (conn == ConnectivityManager.TYPE_WIFI)
		{
			status = "Wifi enabled";
		}
		else if (conn == ConnectivityManager.TYPE_MOBILE)
		{
			status = "Mobile data enabled";
		}
		else if (conn == NetworkUtil.TYPE_NOT_CONNECTED)
		{
			status = "Not connected to Internet";
		}
		return status;
	}
}
