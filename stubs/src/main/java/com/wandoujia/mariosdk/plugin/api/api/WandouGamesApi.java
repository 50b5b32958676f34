/*
 * Stand-in for the Wandoujia channel SDK, a sign-in and billing service that is not rebuilt here.
 * init answers with the broadcast the splash waits for; sign-in answers a guest account that it
 * keeps, sign-out forgets it; payment answers unpaid unless a test's own call sets paid; the
 * update check answers no update; the tool and commands are only kept.
 */
package com.wandoujia.mariosdk.plugin.api.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class WandouGamesApi {
	public static final String GUEST_ACCOUNT = "guest";

	public static boolean isReady = false;
	public static String account;
	public static boolean paid = false;
	public static boolean toolShown;
	public static String lastCommand;

	private boolean logEnabled = true;

	public void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public void init(Activity activity) {
		log("init");
		Intent result = new Intent("GP_SDK_INIT_ACTION");
		result.setPackage(activity.getPackageName());
		result.putExtra("GP_SDK_INIT_RESULT", 0);
		activity.sendBroadcast(result);
	}

	public String login() {
		account = GUEST_ACCOUNT;
		log("login " + account);
		return account;
	}

	public void logout() {
		log("logout " + account);
		account = null;
	}

	public boolean pay(String order) {
		log("pay " + order + " paid=" + paid);
		return paid;
	}

	public boolean checkUpdate() {
		return false;
	}

	public void showTool(boolean show) {
		toolShown = show;
	}

	public void executeCommand(String command) {
		lastCommand = command;
		log("executeCommand " + command);
	}

	private void log(String message) {
		if (logEnabled) {
			Log.i("WandouGamesApi", message);
		}
	}
}
