/*
 * sync loads the per-install id from private preferences, or creates and stores one. getOpenUDID
 * returns the cached copy, which stays null until sync has run.
 */
package com.veltevio.flplatform.util.external;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

//设备唯一id，首次生成后保存在SharedPreferences中
public class OpenUDID_manager {
	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";

	private static String sOpenUDID = null;

	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		sOpenUDID = prefs.getString(PREF_KEY, null);
		if (sOpenUDID == null) {
			// A random UUID with its dashes removed, leaving 32 hex characters.
			sOpenUDID = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(PREF_KEY, sOpenUDID).commit();
		}
	}

	public static String getOpenUDID() {
		return sOpenUDID;
	}
}
