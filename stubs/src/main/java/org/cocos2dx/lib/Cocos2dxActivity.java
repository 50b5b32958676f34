/*
 * Stand-in for the Cocos2d-x engine's activity (Java side). The real engine loads its native
 * library and renders the game; this one only keeps the context and shows the GL view stand-in.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	public static Context sContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(new Cocos2dxGLSurfaceView(this));
	}

	public static boolean isAndroidEmulator() {
		return Build.FINGERPRINT.startsWith("generic") || Build.PRODUCT.contains("sdk")
				|| Build.MODEL.contains("Emulator");
	}
}
