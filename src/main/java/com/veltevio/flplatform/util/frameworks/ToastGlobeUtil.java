/*
 * Shows a short toast through the static context kept by Cocos2dxActivity, so that field must
 * already be set.
 */
package com.veltevio.flplatform.util.frameworks;

import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

//全局提示
public class ToastGlobeUtil {

	// An empty text shows nothing.
	public static void toastString(String text) {
		if (text.length() > 0) {
			Toast.makeText(Cocos2dxActivity.sContext, text, Toast.LENGTH_SHORT).show();
		}
	}
}
