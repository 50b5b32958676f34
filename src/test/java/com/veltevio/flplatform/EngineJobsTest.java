/*
 * Checks what the game engine's calls into JNIDelegate do on Android and which callbacks reach the
 * engine, under Robolectric. Each test uses AppTest's startGame to bring up the game activity,
 * then drives a JNIDlg_ entry point or a lifecycle step through controller. It runs posted
 * main-thread work with idle or by moving the main looper's clock, then checks Android state
 * through shadows and the ordered call list from engine(), whose entries read "name argument". The
 * static invoked field and the greet, greetFrom and ping methods serve as reflection targets for
 * JNIDlg_invokeStaticMethod.
 */
package com.veltevio.flplatform;

import static com.veltevio.flplatform.util.JNIDelegate.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager.WakeLock;
import android.os.Process;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.veltevio.flplatform.core.Config;
import com.veltevio.flplatform.util.device.DeviceUtil;
import com.veltevio.flplatform.util.frameworks.DBControler;
import com.veltevio.flplatform.util.frameworks.NotificationUtil;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

/** The jobs that the engine asks of ChuKongSDK and JNIDelegate. */
public class EngineJobsTest extends AppTest {
	/**
	 * Engine calls sent on stop and on destroy, compared as exact strings, so the event names must
	 * match character for character, spelling included.
	 */
	private static final String STOP = "luaEventDispatch onActivityStop_FLPlatform";
	private static final String DESTROY = "luaEventDispatch onActivityDestory_FLPlatform";

	/**
	 * Written by whichever reflection target ran last, so a test can tell which method
	 * invokeStaticMethod reached and with what arguments; it is not reset between tests.
	 */
	public static String invoked;

	/**
	 * Two-string target: invokeStaticMethod splits "hi,there" at the comma, so who is "hi", what
	 * is "there" and invoked becomes "hi+there".
	 */
	public static void greet(String who, String what) {
		invoked = who + "+" + what;
	}

	/**
	 * Target taking the context first: with the flag true the game activity is passed ahead of
	 * "hi", so invoked becomes "LoadActivity+hi".
	 */
	public static void greetFrom(Context context, String who) {
		invoked = context.getClass().getSimpleName() + "+" + who;
	}

	public static void ping() {
		invoked = "ping";
	}

	@Test
	public void lifecycleReachesLuaAndCreateClearsPushesAndNotifications() throws Exception {
		startGame();
		// A local push and a notification are set up before recreating, so the checks below show
		// that recreating removes the stored alarm record, the scheduled alarm and the shown
		// notification.
		JNIDlg_startLocalPushService("2000000000", "come back", 60, "7");
		NotificationUtil.showNotification(game, "hello", "8");
		// Drops the start-up events so the list below holds only what recreate sends.
		engine().clear();
		// recreate runs pause, stop and destroy on the old activity, then create, start and resume
		// on the new one, each sending one Lua event in that order.
		controller.recreate();
		assertEquals(Arrays.asList("luaEventDispatch onActivityPause_FLPlatform", STOP, DESTROY,
				"luaEventDispatch onActivityCreate_FLPlatform", "luaEventDispatch onActivityStart_FLPlatform",
				"luaEventDispatch onActivityResume_FLPlatform"), engine());
		assertTrue(new DBControler(game).queryAllAlarmRecord().isEmpty());
		assertTrue(shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
		assertTrue(shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
	}

	@Test
	public void idleSleepReleasesTheWakeLockAndIsAnsweredAsSet() throws Exception {
		startGame();
		// After startGame, with idle sleep off, the latest wake lock made is the one held.
		WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertFalse(JNIDlg_isIdledSleep());
		// Turning idle sleep on releases the lock, turning it off takes it again, and
		// JNIDlg_isIdledSleep answers the setting each time.
		JNIDlg_setIdledSleep(true);
		assertFalse(lock.isHeld());
		assertTrue(JNIDlg_isIdledSleep());
		JNIDlg_setIdledSleep(false);
		assertTrue(lock.isHeld());
		// Stopping the activity releases the lock even with idle sleep off.
		controller.pause().stop();
		assertFalse(lock.isHeld());
	}

	@Test
	public void storedIdleSleepSettingIsReadAtStart() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The setting is read from the engine's preferences file when the game starts, so it must
		// be written before startGame; with it true the lock is not held.
		app.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putBoolean("Testsetting_Setting_config_cb_idelSleep", true).commit();
		startGame();
		assertTrue(JNIDlg_isIdledSleep());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void backOpensExitDialogWhoseOkExitsAndCancelDoesNothing() throws Exception {
		startGame();
		engine().clear();
		// Back shows the exit dialog, whose title, message and button labels come from the app's
		// string resources.
		AlertDialog dialog = backToDialog();
		assertEquals(game.getString(R.string.exit_game_title), shadowOf(dialog).getTitle().toString());
		assertEquals(game.getString(R.string.exit_game_content), shadowOf(dialog).getMessage().toString());
		assertEquals(game.getString(R.string.exit_game_cancel_btn), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Cancel only dismisses: the activity keeps running, and the list checked after OK shows
		// that it sent nothing to the engine.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(game.isFinishing());
		dialog = backToDialog();
		assertEquals(game.getString(R.string.exit_game_ok_btn), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// OK finishes the activity and sends stop and destroy at once; confirmExitGame is posted
		// with a delay and arrives only once the main looper's clock moves 2 seconds on.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
		assertEquals(Arrays.asList(STOP, DESTROY), engine());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(Arrays.asList(STOP, DESTROY, "confirmExitGame"), engine());
		// The activity's own stop and destroy afterwards add no second events, so each one reaches
		// the engine once per exit.
		controller.pause().stop().destroy();
		assertEquals(1, Collections.frequency(engine(), STOP));
		assertEquals(1, Collections.frequency(engine(), DESTROY));
	}

	/**
	 * Presses back, runs the posted work and returns the newest dialog Robolectric has tracked,
	 * which on a second call is the new dialog, not the dismissed one.
	 */
	private AlertDialog backToDialog() {
		game.onBackPressed();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void exitGameRunsTheSameExit() throws Exception {
		startGame();
		engine().clear();
		// exitGame finishes the activity without any idling, then gives the same delayed order as
		// the dialog's OK.
		JNIDlg_exitGame("{}");
		assertTrue(game.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(Arrays.asList(STOP, DESTROY, "confirmExitGame"), engine());
	}

	@Test
	public void afterLoginBackGetsDefaultHandling() throws Exception {
		startGame();
		// After goLogin back no longer offers the exit dialog and finishes the activity directly.
		JNIDlg_goLogin();
		idle();
		game.onBackPressed();
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(game.isFinishing());
	}

	@Test
	public void openUrlViewsWebAddressesAndInstallsApks() throws Exception {
		startGame();
		JNIDlg_openURL("http://example.com/news");
		idle();
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/news", view.getDataString());
		assertEquals("luaEventDispatch applicationDidHandleOpenURL_FLPlatform", last());
		engine().clear();
		// A local .apk path becomes a file URI with the APK MIME type, for installing, and sends
		// no engine event.
		JNIDlg_openURL("/sdcard/update.apk");
		idle();
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals("file:///sdcard/update.apk", install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(engine().isEmpty());
	}

	@Test
	public void invokeStaticMethodCallsTheMatchingMethod() throws Exception {
		startGame();
		// A void target answers "none", and so does an unknown class at the end, so the answer
		// alone does not tell them apart.
		assertEquals("none", JNIDlg_invokeStaticMethod(getClass().getName(), "greet", "hi,there", false));
		assertEquals("hi+there", invoked);
		JNIDlg_invokeStaticMethod(getClass().getName(), "greetFrom", "hi", true);
		assertEquals("LoadActivity+hi", invoked);
		JNIDlg_invokeStaticMethod(getClass().getName(), "ping", "", false);
		assertEquals("ping", invoked);
		assertEquals("none", JNIDlg_invokeStaticMethod("no.such.Sdk", "greet", "x", false));
	}

	@Test
	public void clipboardGivesBackWhatWasSet() throws Exception {
		startGame();
		assertEquals("", JNIDlg_getClipBoardData());
		JNIDlg_setClipBoardData("copied");
		assertEquals("copied", JNIDlg_getClipBoardData());
	}

	@Test
	public void keyboardCodesAreStoredOnTheGlView() throws Exception {
		startGame();
		// Each row pairs an engine code with the value expected on the GL view; 0, 1 and 2 each
		// get their own, and 7 gets the same pair as 0: multi-line text and IME_NULL.
		int text = InputType.TYPE_CLASS_TEXT;
		int[][] inputTypes = {{0, text | InputType.TYPE_TEXT_FLAG_MULTI_LINE}, {1, InputType.TYPE_CLASS_NUMBER},
				{2, text | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS}, {7, text | InputType.TYPE_TEXT_FLAG_MULTI_LINE}};
		int[][] imeOptions = {{0, EditorInfo.IME_NULL}, {1, EditorInfo.IME_ACTION_DONE}, {2, EditorInfo.IME_ACTION_NEXT},
				{7, EditorInfo.IME_NULL}};
		for (int i = 0; i < 4; i++) {
			JNIDlg_setInputType(inputTypes[i][0]);
			JNIDlg_setImeOptions(imeOptions[i][0]);
			assertEquals(inputTypes[i][1], Cocos2dxGLSurfaceView.getInstance().keyBoardInputType);
			assertEquals(imeOptions[i][1], Cocos2dxGLSurfaceView.getInstance().keyBoardImeOptions);
		}
	}

	@Test
	public void agentConfigAnswersConfigOrEmptyForBadJson() throws Exception {
		// Needs no startGame: valid JSON answers the Config constants under these keys, and text
		// that is not JSON answers "{}".
		JSONObject config = new JSONObject(JNIDlg_getAgentConfig("{}"));
		assertEquals(Config.PLATFORM, config.get("platform"));
		assertEquals(Config.AGENT_CODE, config.get("agentCode"));
		assertEquals(Config.SUB_AGENT_CODE, config.get("subAgentCode"));
		assertEquals(Config.DEFAULT_LANGUAGE, config.get("defaultLanguage"));
		assertEquals("{}", JNIDlg_getAgentConfig("not json"));
	}

	@Test
	public void deviceInfoAnswers() throws Exception {
		startGame();
		assertEquals(DeviceUtil.getMacAddress(game), JNIDlg_getMacAddress());
		assertEquals("1.0.0", JNIDlg_getVersion());
		// The UDID is 32 characters long and is the same on every call.
		assertEquals(32, JNIDlg_getUdid().length());
		assertEquals(JNIDlg_getUdid(), JNIDlg_getUdid());
		assertFalse(JNIDlg_getIsEmulator());
		assertEquals(String.valueOf(Process.myUid()), JNIDlg_getUid());
		assertEquals(Build.MODEL, JNIDlg_getDeviceModel());
		assertEquals("com.veltevio.flplatform", JNIDlg_getPackageName());
		assertEquals(Process.myPid(), JNIDlg_getPid());
		// Robolectric's default storage state gives no external storage; once the shadow mounts
		// it, the path is an existing directory and the space a non-negative number in a string.
		assertFalse(JNIDlg_hasExternalStorage());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(JNIDlg_hasExternalStorage());
		assertTrue(new java.io.File(JNIDlg_getExternalStoragePath()).isDirectory());
		assertTrue(Long.parseLong(JNIDlg_getExternalStorageSpace()) >= 0);
		// Robolectric's default connection is reported as mobile.
		assertEquals(DeviceUtil.NETWORK_MOBILE, JNIDlg_getNetWorkStatus());
		String detail = JNIDlg_getDeviceDetailInfo();
		// The detail text is comma-separated KEY:value pairs with NET_TYPE last.
		assertTrue(detail.contains("MODEL:" + Build.MODEL + ","));
		assertTrue(detail.endsWith(",NET_TYPE:" + DeviceUtil.getNetworkDetail(game)));
	}

	@Test
	public void nativeCrashEndsTheProcessAfterTheDelay() {
		// The process is not killed at once; the kill is posted and runs once the main looper's
		// clock moves 3 seconds on.
		JNIDlg_onNativeCrashed();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
