/*
 * Checks the screens around the engine: the splash's fade-in and the layout of its art on two
 * screen sizes, and the splash handing straight over when the game already runs. It also covers
 * the in-game web view placed by setFrame, the video activity playing an asset, and sharing to two
 * apps with the result sent back to the engine. splashViews and playVideo hold checks that two
 * tests share. The splash layout tests build the splash themselves, while the others first start
 * the game through AppTest.
 */
package com.veltevio.flplatform;

import static com.veltevio.flplatform.util.JNIDelegate.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.veltevio.flplatform.util.ShareDelegate;
import com.veltevio.ode.LoadActivity;
import com.veltevio.sdk.view.WDJSplashActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The splash, the web view, the video and the share. */
public class ScreensTest extends AppTest {
	private static final String URL = "http://example.com/notice";

	/** The splash's background, logo and bottom icon, after its fade-in; each checked for its art. */
	private View[] splashViews() throws Exception {
		// Only create is run so the root's alpha can be read before start, when the fade-in has
		// not begun.
		ActivityController<WDJSplashActivity> controller = Robolectric.buildActivity(WDJSplashActivity.class, launcherIntent()).create();
		Activity splash = controller.get();
		ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(0f, root.getAlpha(), 0f);
		controller.start().resume().visible();
		// Two seconds on the main looper's clock take the fade-in to full opacity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1f, root.getAlpha(), 0f);
		// The splash consumes back, so dispatchKeyEvent returns true.
		assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		View[] views = new View[3];
		for (int i = 0; i < 3; i++) {
			views[i] = root.getChildAt(i);
			assertTrue(views[i].getBackground() instanceof BitmapDrawable);
		}
		return views;
	}

	/**
	 * Compares the layout params, so it checks the sizes the code set in pixels, not measured
	 * ones.
	 */
	private static void assertSize(View view, int width, int height) {
		assertEquals(width, view.getLayoutParams().width);
		assertEquals(height, view.getLayoutParams().height);
	}

	/**
	 * mdpi makes one dp one pixel, so on the 1080 by 1920 screen the background spans the full
	 * width at 1125 high and the logo is 786 by 816, 403 below its top.
	 */
	@Test
	@Config(qualifiers = "w1080dp-h1920dp-port-mdpi")
	public void splashLaysOutItsArtInPortrait() throws Exception {
		View[] views = splashViews();
		assertSize(views[0], 1080, 1125);
		assertSize(views[1], 786, 816);
		assertEquals(403, ((RelativeLayout.LayoutParams) views[1].getLayoutParams()).topMargin);
	}

	/**
	 * On the 1920 by 1080 landscape screen the background fills it exactly, and the bottom icon is
	 * 510 by 135, 116 above the bottom edge.
	 */
	@Test
	@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
	public void splashLaysOutItsArtInLandscape() throws Exception {
		View[] views = splashViews();
		assertSize(views[0], 1920, 1080);
		assertSize(views[2], 510, 135);
		assertEquals(116, ((RelativeLayout.LayoutParams) views[2].getLayoutParams()).bottomMargin);
	}

	@Test
	public void secondLaunchGoesStraightToTheGame() throws Exception {
		startGame();
		// With the game already running, a new launch finishes the splash at once and starts the
		// game through the com.veltevio.sdk.MAIN action.
		Activity splash = launch(launcherIntent()).get();
		assertTrue(splash.isFinishing());
		assertEquals("com.veltevio.sdk.MAIN", shadowOf(splash).getNextStartedActivity().getAction());
	}

	@Test
	public void webViewShowsAtItsFrameAndBackOrCloseRemovesIt() throws Exception {
		startGame();
		JNIDlg_initWebView();
		// setFrame's x, y, width and height become the margins and size of the web view's parent
		// inside a FrameLayout.
		JNIDlg_setFrame(10, 20, 300, 400);
		JNIDlg_openURLByWebView(URL);
		idle();
		WebView web = (WebView) game.findViewById(R.id.webView);
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) ((View) web.getParent()).getLayoutParams();
		assertEquals(10, frame.leftMargin);
		assertEquals(20, frame.topMargin);
		assertEquals(300, frame.width);
		assertEquals(400, frame.height);
		// While the page can go back, back steps back in its history; once it cannot, back removes
		// the web view and shows no exit dialog.
		shadowOf(web).setCanGoBack(true);
		game.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(false);
		game.onBackPressed();
		idle();
		assertNull(game.findViewById(R.id.webView));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		JNIDlg_openURLByWebView(URL);
		idle();
		// The close button removes the view without any idling.
		game.findViewById(R.id.btn_close).performClick();
		assertNull(game.findViewById(R.id.webView));
		// Closing right after opening, before posted work runs, still leaves no web view once the
		// work has run.
		JNIDlg_openURLByWebView(URL);
		JNIDlg_closeWebView();
		idle();
		assertNull(game.findViewById(R.id.webView));
	}

	/**
	 * Launches the video activity from the intent the game started; the path passed keeps its
	 * "assets/" prefix, and the file played has the asset's length. The close button shows only
	 * when skipping is allowed.
	 */
	private Activity playVideo(boolean skipEnabled) throws Exception {
		JNIDlg_playVideo("assets/video/intro.mp4", true, skipEnabled);
		idle();
		Activity video = launch(shadowOf(game).getNextStartedActivity()).get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
		String path = shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoPath();
		assertEquals(game.getAssets().openFd("video/intro.mp4").getLength(), new File(path).length());
		assertEquals(skipEnabled ? View.VISIBLE : View.GONE, video.findViewById(R.id.btn_close).getVisibility());
		return video;
	}

	@Test
	public void videoPlaysFromAssetsUntilSkipOrEnd() throws Exception {
		startGame();
		Activity video = playVideo(true);
		// Skipping and reaching the end both finish the activity and send didVideoPlayFinish.
		video.findViewById(R.id.btn_close).performClick();
		assertTrue(video.isFinishing());
		assertEquals("didVideoPlayFinish", last());
		engine().clear();
		video = playVideo(false);
		shadowOf((VideoView) video.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
		assertTrue(video.isFinishing());
		assertEquals("didVideoPlayFinish", last());
	}

	@Test
	public void shareGoesToTheAppAndItsResultReachesTheEngine() throws Exception {
		startGame();
		// With no target app installed the share answers -1 at once.
		JNIDlg_share(0, "come play", "/sdcard/shot.png");
		idle();
		assertEquals("didShareFinish -1", last());
		ShadowPackageManager packages = shadowOf(game.getPackageManager());
		// Gives each package an activity that accepts an image send, so the share can resolve to
		// it.
		for (String app : new String[] {ShareDelegate.WECHAT_PACKAGE, ShareDelegate.WEIBO_PACKAGE}) {
			ComponentName share = new ComponentName(app, app + ".Share");
			packages.addActivityIfNotPresent(share);
			IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addDataType("image/*");
			packages.addIntentFilterForActivity(share, filter);
		}
		// Type 0 goes to the first package and type 1 to the second, with the text in EXTRA_TEXT
		// and the image as a file URI in EXTRA_STREAM.
		for (int type = 0; type < 2; type++) {
			JNIDlg_share(type, "come play", "/sdcard/shot.png");
			idle();
			Intent sent = shadowOf(game).getNextStartedActivity();
			assertEquals(type == 0 ? ShareDelegate.WECHAT_PACKAGE : ShareDelegate.WEIBO_PACKAGE, sent.getPackage());
			assertEquals("come play", sent.getStringExtra(Intent.EXTRA_TEXT));
			assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		}
		engine().clear();
		// The result can come as a new intent to the running activity or in the launch intent of a
		// fresh LoadActivity; each sends didShareFinish with the code, 0 here.
		Intent result = new Intent().putExtra(ShareDelegate.RESULT_CODE, 0);
		controller.newIntent(result);
		Robolectric.buildActivity(LoadActivity.class, result).setup(new Bundle());
		assertEquals(java.util.Arrays.asList("didShareFinish 0", "didShareFinish 0"),
				engine().subList(0, 2));
	}
}
