/*
 * goShare builds a send intent for the chosen package and starts it from the activity given to
 * init, which must be called first. The outcome reaches the engine through
 * JNIDelegate.didShareFinish. When no app can take the intent, RESULT_FAILED is reported at once.
 * Otherwise the result arrives later through onActivityNewIntent or handleWeiboResponse.
 */
package com.veltevio.flplatform.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.veltevio.flplatform.util.frameworks.LogUtil;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Hands a share to the WeChat or Weibo app with an Android share intent. The app hands its result
 * back when it returns to the game, as the int extra RESULT_CODE of the intent it sends, which
 * arrives as a new intent or as the intent of the recreated activity.
 */
public class ShareDelegate {
	public static final int CHANNEL_WECHAT = 1;
	public static final int CHANNEL_WEIBO = 2;
	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final String RESULT_CODE = "share_result_code";
	public static final int RESULT_FAILED = -1;

	private Activity mActivity;

	public void init(Activity activity) {
		mActivity = activity;
	}

	public void goShare(int channel, Bundle bundle) {
		String imagePath = bundle.getString("imagePath");
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Any channel value other than CHANNEL_WECHAT, not only CHANNEL_WEIBO, targets the Weibo
		// package.
		intent.setPackage(channel == CHANNEL_WECHAT ? WECHAT_PACKAGE : WEIBO_PACKAGE);
		intent.putExtra(Intent.EXTRA_TEXT, bundle.getString("content"));
		// A null or empty imagePath sends the text alone; otherwise the file is attached as a file
		// Uri under an image MIME type.
		if (imagePath != null && imagePath.length() > 0) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		}
		else {
			intent.setType("text/plain");
		}

		// Checked before startActivity, which throws ActivityNotFoundException when no installed
		// app matches; the engine still gets a failure callback.
		if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
			LogUtil.log("goShare: no app for " + intent.getPackage());
			didShareFinish(RESULT_FAILED);
			return;
		}
		mActivity.startActivity(intent);
	}

	public void onActivityNewIntent(Intent intent, Activity activity) {
		handleWeiboResponse(intent, activity);
	}

	// Reports the result the sharing app handed back, if the intent holds one
	public void handleWeiboResponse(Intent intent, Activity activity) {
		// Intents without the extra, such as an ordinary relaunch, are ignored, so no result is
		// reported for them.
		if (intent != null && intent.hasExtra(RESULT_CODE)) {
			didShareFinish(intent.getIntExtra(RESULT_CODE, RESULT_FAILED));
		}
	}

	private void didShareFinish(final int retCode) {
		// The engine callback runs on the Cocos2d-x GL thread, not on the calling thread.
		Cocos2dxHelper.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				JNIDelegate.didShareFinish(retCode);
			}
		});
	}
}
