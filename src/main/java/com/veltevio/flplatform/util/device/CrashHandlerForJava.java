/*
 * A lazily created singleton with two crash helpers. One gathers the app's version and the
 * device's build fields into a Properties map. The other ends the process a few seconds after it
 * is called.
 */
package com.veltevio.flplatform.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.veltevio.flplatform.util.frameworks.LogUtil;

import java.lang.reflect.Field;
import java.util.Properties;

//崩溃处理
public class CrashHandlerForJava {
	/**
	 * Three seconds between the call to delayToKill and the kill.
	 */
	private static final long KILL_DELAY_MS = 3000;

	private static CrashHandlerForJava sInstance = null;

	public static CrashHandlerForJava getInstance() {
		if (sInstance == null) {
			sInstance = new CrashHandlerForJava();
		}
		return sInstance;
	}

	/**
	 * Each field that Build declares, keyed by its name, and the app's versionName and versionCode.
	 */
	public static Properties collectCrashDeviceInfo(Context context) {
		Properties info = new Properties();
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// String.valueOf turns a null versionName into the text "null", because Properties,
			// being a Hashtable, rejects null values.
			info.put("versionName", String.valueOf(pi.versionName));
			info.put("versionCode", String.valueOf(pi.versionCode));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reflection over the fields Build declares, each read with get(null); a field that fails
		// is skipped and the loop goes on with the rest.
		for (Field field : Build.class.getDeclaredFields()) {
			try {
				field.setAccessible(true);
				info.put(field.getName(), String.valueOf(field.get(null)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	// Leaves time for the logs to be written, then ends the process
	public void delayToKill() {
		// Posted to the main looper, so the kill runs there only once the delay has passed.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				LogUtil.log("kill process");
				Process.killProcess(Process.myPid());
			}
		}, KILL_DELAY_MS);
	}
}
