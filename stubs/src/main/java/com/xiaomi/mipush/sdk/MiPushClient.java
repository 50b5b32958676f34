/*
 * Stand-in for the Xiaomi push client. There is no push server here: it keeps the registration,
 * the account and the paused state in memory and logs each call through the app's logger.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
	public static String appId;
	public static String appKey;
	public static String userAccount;
	public static boolean paused;
	public static boolean notificationsCleared;

	public static void registerPush(Context context, String appId, String appKey) {
		MiPushClient.appId = appId;
		MiPushClient.appKey = appKey;
		Logger.log("registerPush " + appId);
	}

	public static void setUserAccount(Context context, String userAccount, String category) {
		MiPushClient.userAccount = userAccount;
		Logger.log("setUserAccount " + userAccount);
	}

	public static void pausePush(Context context, String category) {
		paused = true;
		Logger.log("pausePush");
	}

	public static void resumePush(Context context, String category) {
		paused = false;
		Logger.log("resumePush");
	}

	public static void clearNotification(Context context) {
		notificationsCleared = true;
		Logger.log("clearNotification");
	}
}
