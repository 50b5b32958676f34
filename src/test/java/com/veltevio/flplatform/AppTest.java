/*
 * Base for Robolectric tests that drive the real app. Before each test it resets the static state
 * the app keeps, so a test starts as a new process would. startGame launches the launcher
 * activity, runs the main looper, then builds whatever activity was started next and keeps it and
 * its controller for subclasses. engine and last read the calls recorded by ShadowJNIDelegate to
 * check what reached the engine.
 */
package com.veltevio.flplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.veltevio.flplatform.core.ChuKongSDK;
import com.veltevio.flplatform.util.frameworks.DBControler;
import com.veltevio.ode.LoadActivity;
import com.veltevio.sdk.view.SplashActivity;
import com.veltevio.sdk.view.WDJSplashActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.cocos2dx.lib.ShadowJNIDelegate;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does, each test in a process of its own. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ActivityController<LoadActivity> controller;
	protected LoadActivity game;

	/** Robolectric keeps static fields between tests; a new process would not have them. */
	@Before
	public void newProcess() throws Exception {
		set(ChuKongSDK.class, "s_instance", null);
		set(SplashActivity.class, "activityCount", 1);
		set(SplashActivity.class, "lifecycleCallbacks", null);
		set(WDJSplashActivity.class, "initialized", false);
		set(DBControler.class, "_Instance", null);
		// The engine log is static as well, so it is emptied here; last then sees only this test's
		// calls.
		engine().clear();
	}

	/**
	 * Writes a static field by name, private ones included; a name that does not match a declared
	 * field makes getDeclaredField throw NoSuchFieldException.
	 */
	protected static void set(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Creates and resumes the activity that the manifest resolves the intent to. */
	protected static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		// The class comes from the manifest entry the intent resolves to, and setup drives create,
		// start, post-create, resume and visible.
		return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
	}

	protected static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.veltevio.flplatform");
	}

	/** From the launcher through the splash to the game. */
	@SuppressWarnings("unchecked")
	protected LoadActivity startGame() throws Exception {
		Activity splash = launch(launcherIntent()).get();
		System.out.println("launched: " + splash.getClass().getName());
		// Runs whatever the splash posted, so the activity it starts is recorded before
		// getNextStartedActivity reads it.
		idle();
		// The cast is unchecked; if another activity was started, the ClassCastException surfaces
		// on the next line when get() is assigned to game.
		controller = (ActivityController<LoadActivity>) launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		game = controller.get();
		return game;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What reached the engine, in order. */
	protected static List<String> engine() {
		return ShadowJNIDelegate.calls;
	}

	protected static String last() {
		// Throws IndexOutOfBoundsException when nothing has reached the engine yet.
		return engine().get(engine().size() - 1);
	}
}
