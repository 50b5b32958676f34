/*
 * Static helpers that read device state: the Wi-Fi MAC address, whether external storage is
 * mounted, its root path and free space, and the active network as a NETWORK_ constant or as a
 * type_subtype string. Both network methods go through activeNetwork. They treat a missing network
 * and a network that is not connected the same way.
 */
package com.veltevio.flplatform.util.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;

public class DeviceUtil {
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;

	public static String getMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getMacAddress();
	}

	public static boolean hasExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSDCardRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	// Free bytes on external storage, as text
	public static String getSDCardSpace() {
		StatFs statFs = new StatFs(getSDCardRoot());
		// The cast to long comes before the multiply, so 2,000,000 blocks of 4096 bytes give
		// 8,192,000,000 instead of overflowing int.
		return Long.toString((long) statFs.getAvailableBlocks() * statFs.getBlockSize());
	}

	public static int networkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		// Every connected type that is not Wi-Fi counts as NETWORK_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}

	// The network's type and subtype, e.g. "MOBILE_LTE", or "NONE"
	public static String getNetworkDetail(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		return info.getTypeName() + "_" + info.getSubtypeName();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
