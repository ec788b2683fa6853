/*
 * Reports connectivity through a lazily created singleton. getNetState gives "none" without an
 * active network, "2g" or "3g" for mobile data, and otherwise the system's type name. isWifi and
 * is3G just compare that string.
 */
package com.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetUtil {

	private static NetUtil instance;
	private Context context;

	private NetUtil(Context context) {
		this.context = context;
	}

	/**
	 * Only the first caller's context is stored. Later calls return the same instance and ignore
	 * their context argument.
	 */
	public static NetUtil getInstance(Context context) {
		if (instance == null) {
			instance = new NetUtil(context);
		}
		return instance;
	}

	public boolean checkNetwork() {
		boolean flag = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager.getActiveNetworkInfo() != null) {
			flag = connectivityManager.getActiveNetworkInfo().isAvailable();
		}

		// Returns false when there is no active network.
		return flag;
	}

	public String getNetState() {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		String typename;
		if (conMan.getActiveNetworkInfo() == null) {
			typename = "none";
		} else {
			typename = conMan.getActiveNetworkInfo().getTypeName();
			if (typename != null && typename.equalsIgnoreCase("mobile")) {
				TelephonyManager mTelephonyMgr = (TelephonyManager) context
						.getApplicationContext().getSystemService(
								Context.TELEPHONY_SERVICE);
				int type = mTelephonyMgr.getNetworkType();
				// EDGE, GPRS, 1xRTT and CDMA count as "2g". Every other mobile subtype, including
				// newer ones such as LTE, is reported as "3g".
				if (type == TelephonyManager.NETWORK_TYPE_EDGE
						|| type == TelephonyManager.NETWORK_TYPE_GPRS
						|| type == TelephonyManager.NETWORK_TYPE_1xRTT
						|| type == TelephonyManager.NETWORK_TYPE_CDMA) {
					typename = "2g";
				} else {
					typename = "3g";
				}
			}
		}
		return typename;
	}

	public static boolean isWifi(Context ctx) {
		// Matches the Wi-Fi type name in either spelling, ignoring case, so "WIFI" from
		// ConnectivityManager passes.
		String type = NetUtil.getInstance(ctx).getNetState();
		return type.equalsIgnoreCase("wifi")
				|| type.equalsIgnoreCase("wi-fi");
	}

	public static String getCurrentWifiBSSID(Context ctx) {
		// Uses ctx directly rather than the singleton's stored context.
		WifiManager wifiManager = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String bssid = wifiInfo.getBSSID();
		// Strips quote characters from the BSSID; null while no Wi-Fi network is connected.
		return bssid == null ? null : bssid.replace("\"", "");
	}

	public static boolean is3G(Context ctx) {
		String type = NetUtil.getInstance(ctx).getNetState();
		// True for any mobile network not in the 2g list.
		return type.equalsIgnoreCase("3g");
	}
}
