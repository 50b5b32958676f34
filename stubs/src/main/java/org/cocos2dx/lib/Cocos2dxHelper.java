/*
 * Stand-in for the Cocos2d-x engine's helper. There is no GL thread here, so work meant for it
 * runs at once on the caller's thread; settings come from the engine's shared preferences file.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Process;

public class Cocos2dxHelper {
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";

	public static void runOnGLThread(Runnable r) {
		r.run();
	}

	public static boolean getBoolForKey(String key, boolean defaultValue) {
		return Cocos2dxActivity.sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}

	public static int getUid() {
		return Process.myUid();
	}

	public static String getCocos2dxPackageName() {
		return Cocos2dxActivity.sContext.getPackageName();
	}
}
