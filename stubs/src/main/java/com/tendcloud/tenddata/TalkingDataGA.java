/*
 * Stand-in for the TalkingData game analytics SDK. It sends nothing: it keeps what it is told in
 * memory, for the app's own checks, and logs it.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {
	public static String appId;
	public static String channelId;
	public static final List<String> events = new ArrayList<>();

	public static void init(Context context, String appId, String channelId) {
		TalkingDataGA.appId = appId;
		TalkingDataGA.channelId = channelId;
		Log.i("TalkingDataGA", "init " + appId + " " + channelId);
	}

	/** A random id made on first use and kept in the app's preferences. */
	public static String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("talkingdata", Context.MODE_PRIVATE);
		if (!prefs.contains("deviceId")) {
			prefs.edit().putString("deviceId", UUID.randomUUID().toString()).commit();
		}
		return prefs.getString("deviceId", null);
	}

	public static void onEvent(String eventId, Map<String, Object> eventData) {
		events.add(eventId + " " + eventData);
		Log.i("TalkingDataGA", "onEvent " + eventId + " " + eventData);
	}
}
