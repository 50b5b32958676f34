/*
 * Reads its settings from the starting intent and requests the orientation before setting the
 * layout. The asset is copied to the cache directory and the VideoView plays the copy. Both end
 * paths go through playFinished.
 */
package com.veltevio.flplatform.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.veltevio.flplatform.R;
import com.veltevio.flplatform.util.JNIDelegate;
import com.veltevio.flplatform.util.frameworks.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Plays a video from the assets (extra fileName, a path inside assets) full screen, in landscape
 * when orientationLand; skipEnabled shows the skip button. On completion or skip it closes and
 * tells Lua.
 */
public class VideoViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both boolean extras default to false, so an intent without them plays in portrait with
		// no skip button.
		setRequestedOrientation(getIntent().getBooleanExtra("orientationLand", false)
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.videoview);

		View skipButton = findViewById(R.id.btn_close);
		skipButton.setVisibility(getIntent().getBooleanExtra("skipEnabled", false) ? View.VISIBLE : View.GONE);
		skipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playFinished();
			}
		});

		VideoView videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				playFinished();
			}
		});
		videoView.setVideoPath(copyAsset(getIntent().getStringExtra("fileName")));
		videoView.start();
	}

	// The media player can't read inside the apk, so the asset is copied to the cache first
	private String copyAsset(String fileName) {
		// Only the last path segment names the copy, so "video/intro.mp4" becomes intro.mp4 in the
		// cache directory, and assets with the same file name share one copy.
		File file = new File(getCacheDir(), new File(fileName).getName());
		try {
			InputStream in = getAssets().open(fileName);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			LogUtil.log("copy video failed: " + fileName);
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}

	private void playFinished() {
		// finish is requested first; Lua is told afterwards, from the GL thread.
		finish();
		Cocos2dxHelper.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				JNIDelegate.didVideoPlayFinish();
			}
		});
	}
}
