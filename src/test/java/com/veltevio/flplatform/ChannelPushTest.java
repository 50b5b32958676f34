/*
 * Drives the game through the JNIDelegate entry points Lua calls. It checks what the channel hooks
 * send back to the engine, what the analytics and remote push clients were given, and how local
 * push alarms are stored in DBControler and scheduled with AlarmManager. Each test starts the game
 * first and idles the main looper where work is posted. Results are read through last() or the
 * static fields the client classes expose.
 */
package com.veltevio.flplatform;

import static com.veltevio.flplatform.util.JNIDelegate.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.veltevio.flplatform.core.ChuKongSDK;
import com.veltevio.flplatform.core.Config;
import com.veltevio.flplatform.util.frameworks.DBControler;
import com.veltevio.ode.LoadActivity;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The channel's hooks, analytics, and local and remote push. */
public class ChannelPushTest extends AppTest {

	@Test
	public void loginLogoutAndSwitchUserAnswerThroughLoginCallback() throws Exception {
		startGame();
		// Engine entries read as the callback name, a space, then the JSON; a user switch must
		// give exactly the same login answer.
		String signedIn = "loginCallback {\"code\":0,\"uid\":\"" + WandouGamesApi.GUEST_ACCOUNT + "\"}";
		JNIDlg_goLogin();
		// Answers are posted, so the looper is idled before last() is read.
		idle();
		assertEquals(signedIn, last());
		JNIDlg_goLogout();
		idle();
		assertEquals("loginCallback {\"code\":1}", last());
		// Logout also clears the account held by WandouGamesApi.
		assertNull(WandouGamesApi.account);
		JNIDlg_goSwitchUser();
		idle();
		assertEquals(signedIn, last());
	}

	@Test
	public void purchaseAnswersUnpaidUntilTheBillingStandInIsSetPaid() throws Exception {
		// Set before startGame because the static flag keeps its value from earlier tests and
		// newProcess does not reset it.
		WandouGamesApi.paid = false;
		startGame();
		JNIDlg_goPurchase("{\"item\":\"gems\"}");
		idle();
		// The order is escaped once inside the answer and once more for the Java literal, so \\\"
		// here stands for \" in the answer.
		assertEquals("purchaseCallback {\"code\":1,\"order\":\"{\\\"item\\\":\\\"gems\\\"}\"}", last());
		WandouGamesApi.paid = true;
		JNIDlg_goPurchase("{}");
		idle();
		assertEquals("purchaseCallback {\"code\":0,\"order\":\"{}\"}", last());
	}

	@Test
	public void toolLogCommandAndUpdateReachTheChannel() throws Exception {
		startGame();
		JNIDlg_goShowTool("{\"show\":true}");
		idle();
		assertTrue(WandouGamesApi.toolShown);
		JNIDlg_goShowTool("{\"show\":false}");
		// Several calls run before a single idle; tool state, log event and command are read from
		// the client classes, and only the update answer goes through last().
		JNIDlg_invokeLog("{\"level\":3}");
		JNIDlg_executeCommand("{\"cmd\":\"feedback\"}");
		JNIDlg_goAgentUpdate();
		idle();
		// False shows that the second showTool call, with show false, took effect.
		assertFalse(WandouGamesApi.toolShown);
		// An event is recorded as its name followed by the parameter map's toString, which prints
		// json={...}.
		assertEquals("invokeLog {json={\"level\":3}}", TalkingDataGA.events.get(TalkingDataGA.events.size() - 1));
		assertEquals("{\"cmd\":\"feedback\"}", WandouGamesApi.lastCommand);
		assertEquals("agentUpdateCallback {\"hasUpdate\":false}", last());
	}

	@Test
	public void analyticsStartsWithAnAnonymousAccountKeyedByItsDeviceId() throws Exception {
		startGame();
		assertEquals(Config.TALKINGDATA_APP_ID, TalkingDataGA.appId);
		assertEquals(Config.AGENT_CODE, TalkingDataGA.channelId);
		// The anonymous analytics account uses the device id TalkingDataGA gives for this context.
		assertEquals(TalkingDataGA.getDeviceId(game), TDGAAccount.current.accountId);
		assertEquals(TDGAAccount.AccountType.ANONYMOUS, TDGAAccount.current.accountType);
	}

	private List<Map<String, String>> rows() {
		return DBControler.getInstance().queryAllAlarmRecord();
	}

	@Test
	public void localPushIsStoredAndScheduledAndReplacedByItsId() throws Exception {
		startGame();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
		JNIDlg_startLocalPushService("2000000000", "come back", 60, "7");
		// A second call with the same id 7 replaces both the stored row and the alarm instead of
		// adding a second one.
		JNIDlg_startLocalPushService("2000000000", "come back now", 60, "7");
		ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertEquals(1, alarms.getScheduledAlarms().size());
		// Time and interval are passed in seconds: 2000000000 s is 2000000000000 ms, and 60 s is
		// 60000 ms.
		assertEquals(2000000000000L, alarm.getTriggerAtMs());
		assertEquals(60000, alarm.getIntervalMs());
		assertEquals(1, rows().size());
		assertEquals("come back now", rows().get(0).get("msgContent"));
		// With an empty fourth argument, the stored row is found by its time text, as the lookup
		// below shows.
		JNIDlg_startLocalPushService("2000000300", "later", 60, "");
		assertEquals(2, rows().size());
		assertEquals(1, DBControler.getInstance().getAlarmRecordById("2000000300").size());
		// Remove-all clears both the stored rows and the scheduled alarms.
		JNIDlg_removeAllLocalPush();
		assertTrue(rows().isEmpty());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		JNIDlg_startLocalPushService("2000000000", "come back", 60, "7");
		// After exitGame and two seconds of looper time, later push calls change nothing: the add
		// and the remove-all are both ignored, leaving the one row and alarm made before the exit.
		JNIDlg_exitGame(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		JNIDlg_startLocalPushService("2000000500", "ignored", 60, "8");
		JNIDlg_removeAllLocalPush();
		assertEquals(1, rows().size());
		assertEquals(1, alarms.getScheduledAlarms().size());
	}

	@Test
	public void alarmBroadcastPostsANotificationThatOpensTheGame() throws Exception {
		startGame();
		JNIDlg_startLocalPushService("2000000000", "come back", 60, "7");
		ScheduledAlarm alarm = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// Sending the alarm's PendingIntent delivers its broadcast as a fired alarm would.
		alarm.operation.send();
		idle();
		// The notification is posted under the push id 7 given when scheduling.
		Notification note = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals(game.getString(R.string.app_name), note.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("come back", note.extras.getString(Notification.EXTRA_TEXT));
		// The notification's tap intent opens LoadActivity.
		assertEquals(LoadActivity.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void remotePushRegistersInTheMainProcessAndFollowsTheGame() throws Exception {
		// Reset before startGame so that the true read below comes from this launch.
		MiPushClient.notificationsCleared = false;
		startGame();
		Resources res = game.getResources();
		// The push app id and key come from string resources looked up by name.
		assertEquals(res.getString(res.getIdentifier("PUSH_APPID", "string", game.getPackageName())), MiPushClient.appId);
		assertEquals(res.getString(res.getIdentifier("PUSH_APPKEY", "string", game.getPackageName())), MiPushClient.appKey);
		assertTrue(MiPushClient.notificationsCleared);
		JNIDlg_setAlias("player-1");
		assertEquals("player-1", MiPushClient.userAccount);
		// Disabling remote push pauses the client, and enabling it resumes the client.
		JNIDlg_setRemotePushEnable(false);
		assertTrue(MiPushClient.paused);
		JNIDlg_setRemotePushEnable(true);
		assertFalse(MiPushClient.paused);

		set(ChuKongSDK.class, "s_instance", null);
		// Simulates a launch in the :pushservice process: the SDK singleton is already cleared,
		// appId is blanked here, and the only process listed for this pid gets that name. A new
		// LoadActivity must not register push there, which the still-null appId proves.
		MiPushClient.appId = null;
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
		other.processName = game.getPackageName() + ":pushservice";
		other.pid = android.os.Process.myPid();
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));
		Robolectric.buildActivity(LoadActivity.class).setup();
		assertNull(MiPushClient.appId);
	}
}
