/*
 * Classifies the active connection as 0 for none, 1 for Wi-Fi and 2 for any other connected type.
 * Every other method tests that code, and checkNetworkWithToast also shows an error toast when the
 * code is 0.
 */
package com.veldalin.clock.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.veldalin.clock.activity.R;

public class NetworkUtils {
	public static String	MAC_ADDRESS	= "00:00:5e:00:53:01";		// SUPPRESS CHECKSTYLE

	public static int getNetworkType(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			// A null MAC_ADDRESS makes every call report 0, as does a network that is available
			// but not yet connected.
			if (MAC_ADDRESS != null && info != null && info.isAvailable()
					&& info.isConnected()) {
				int networkType = info.getType();
				// Any connected type other than Wi-Fi, such as mobile or Ethernet, counts as 2.
				if (networkType == ConnectivityManager.TYPE_WIFI) {
					return 1;
				} else {
					return 2;
				}
			}
		}
		return 0;
	}

	public static boolean checkNetworkWithToast(Context context) {
		boolean netOk = true;
		switch (getNetworkType(context)) {
			case 0:
				Toast.makeText(context, R.string.common_network_error, Toast.LENGTH_SHORT).show();
				netOk = false;
				break;
		}
		return netOk;
	}

	public static boolean isNetworkAvailable(Context context) {
		switch (getNetworkType(context)) {
			case 0:
				return false;
			default:
		}
		return true;
	}

	public static boolean isNetworkUnavailable(Context context) { return !isNetworkAvailable(context); }

	public static boolean isOffline(Context context) { return !isNetworkAvailable(context); }

	public static boolean isDisconnected(Context context) { return !isNetworkAvailable(context); }

	public static boolean isWifiConnected(Context context) { return getNetworkType(context) == 1; }

	public static boolean isMobileConnected(Context context) { return getNetworkType(context) == 2; }
}
