/*
 * Implements BaseActivity's hooks on top of one WandouGamesApi instance. Login, logout and switch
 * user all report through the login callback: code 0 with the uid on sign-in, code 1 on sign-out.
 * Purchase and update checks each have their own callback. The tool, log, command and exit hooks
 * send nothing back. answer picks the JNIDelegate call from its int code inside a runnable for the
 * GL thread.
 */
package com.veltevio.ode;

import com.tendcloud.tenddata.TalkingDataGA;
import com.veltevio.flplatform.activitiy.BaseActivity;
import com.veltevio.flplatform.util.JNIDelegate;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's main activity on the Wandoujia channel. Each hook runs the request through
 * WandouGamesApi and answers Lua on the GL thread with a small JSON string.
 */
public class LoadActivity extends BaseActivity {

	/**
	 * Selects the JNIDelegate callback in answer; any other value posts a runnable that does
	 * nothing.
	 */
	private static final int LOGIN = 0;
	private static final int PURCHASE = 1;
	private static final int AGENT_UPDATE = 2;

	private final WandouGamesApi gamesApi = new WandouGamesApi();

	@Override
	public void onGoLogin() {
		// JSONObject.quote adds the quotes and escapes the uid, so the answer stays valid JSON
		// whatever characters the uid holds.
		answer(LOGIN, "{\"code\":0,\"uid\":" + JSONObject.quote(gamesApi.login()) + "}");
	}

	@Override
	public void onGoLogout() {
		gamesApi.logout();
		answer(LOGIN, "{\"code\":1}");
	}

	@Override
	public void onGoSwitchUser() {
		gamesApi.logout();
		// The logout sends no code-1 answer here, so Lua sees only the login result.
		onGoLogin();
	}

	@Override
	public void onGoPurchase(String jsonStr) {
		// code 0 is paid, 1 unpaid; the order comes back as it was given
		int code = gamesApi.pay(jsonStr) ? 0 : 1;
		// For {"item":"gems"} when unpaid, Lua gets {"code":1,"order":"{\"item\":\"gems\"}"}; the
		// order is a string holding the JSON, not a nested object.
		answer(PURCHASE, "{\"code\":" + code + ",\"order\":" + JSONObject.quote(jsonStr) + "}");
	}

	@Override
	public void onShowTool(String jsonStr) {
		try {
			// A missing show key or text that is not JSON is only logged, and the tool stays as it
			// was.
			gamesApi.showTool(new JSONObject(jsonStr).getBoolean("show"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAgentUpdate() {
		// Concatenation writes the boolean as the bare literal true or false.
		answer(AGENT_UPDATE, "{\"hasUpdate\":" + gamesApi.checkUpdate() + "}");
	}

	@Override
	public void invokeLog(String jsonStr) {
		// The JSON text is not parsed; it is sent whole as one event parameter named json.
		TalkingDataGA.onEvent("invokeLog", Collections.<String, Object>singletonMap("json", jsonStr));
	}

	@Override
	public void executeCommand(String jsonStr) {
		gamesApi.executeCommand(jsonStr);
	}

	// The channel has no exit dialog of its own, so the built-in one shows.
	@Override
	public boolean onExitGameDialog() {
		return false;
	}

	@Override
	public void onExitGame() {
		finish();
	}

	private void answer(final int callback, final String json) {
		Cocos2dxHelper.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				switch (callback) {
				case LOGIN:
					JNIDelegate.loginCallback(json);
					break;
				case PURCHASE:
					JNIDelegate.purchaseCallback(json);
					break;
				case AGENT_UPDATE:
					JNIDelegate.agentUpdateCallback(json);
					break;
				}
			}
		});
	}
}
