/*
 * Stand-in for the Cocos2d-x engine's native side: the engine library implements JNIDelegate's
 * native callbacks. As a Robolectric shadow (named in robolectric.properties) it records each call
 * that reaches the engine, in order, as "name argument", and prints it.
 */
package org.cocos2dx.lib;

import com.veltevio.flplatform.util.JNIDelegate;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIDelegate.class)
public class ShadowJNIDelegate {
	public static final List<String> calls = new ArrayList<>();

	private static void record(String call) {
		calls.add(call);
		System.out.println("engine <- " + call);
	}

	@Implementation
	protected static void luaEventDispatch(String eventName) {
		record("luaEventDispatch " + eventName);
	}

	@Implementation
	protected static void didShareFinish(int retCode) {
		record("didShareFinish " + retCode);
	}

	@Implementation
	protected static void confirmExitGame() {
		record("confirmExitGame");
	}

	@Implementation
	protected static void didVideoPlayFinish() {
		record("didVideoPlayFinish");
	}

	@Implementation
	protected static void voiceEventDispatch(String recordParam) {
		record("voiceEventDispatch " + recordParam);
	}

	@Implementation
	protected static void loginCallback(String loginParam) {
		record("loginCallback " + loginParam);
	}

	@Implementation
	protected static void purchaseCallback(String purchaseParam) {
		record("purchaseCallback " + purchaseParam);
	}

	@Implementation
	protected static void agentUpdateCallback(String agentUpdateParam) {
		record("agentUpdateCallback " + agentUpdateParam);
	}
}
