/*
 * Forwards each lifecycle event of the Cocos2d-x activity to the ChuKongSDK singleton after the
 * superclass has handled it, and declares the hooks a channel subclass supplies for login,
 * payment, tools, logs, commands and exit. onCreate binds the SDK to this activity, and every
 * later callback reaches it through getInstance, so that binding must come first. Back presses go
 * to the SDK first and reach the default handling only when it returns false.
 */
package com.veltevio.flplatform.activitiy;

import android.content.Intent;
import android.os.Bundle;

import com.veltevio.flplatform.core.ChuKongSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: hands its lifecycle to ChuKongSDK and declares the hooks that ChuKongSDK
 * calls on the UI thread, which each channel implements.
 */
public abstract class BaseActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding comes before any getInstance call, both on the next line and in every later
		// lifecycle callback.
		ChuKongSDK.bind(this).initCountSDK();
		ChuKongSDK.getInstance().onActivityCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ChuKongSDK.getInstance().onActivityStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ChuKongSDK.getInstance().onActivityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ChuKongSDK.getInstance().onActivityPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ChuKongSDK.getInstance().onActivityStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChuKongSDK.getInstance().onActivityDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ChuKongSDK.getInstance().onActivityNewIntent(intent);
	}

	@Override
	public void onBackPressed() {
		// True means the SDK took the press, so the default handling, which would finish the
		// activity, is skipped.
		if (!ChuKongSDK.getInstance().onBackPressed()) {
			super.onBackPressed();
		}
	}

	//登陆
	public abstract void onGoLogin();

	//登出
	public abstract void onGoLogout();

	//切换账号
	public abstract void onGoSwitchUser();

	//购买
	public abstract void onGoPurchase(String jsonStr);

	//显示工具
	public abstract void onShowTool(String jsonStr);

	//检查更新
	public abstract void onAgentUpdate();

	//上报日志
	public abstract void invokeLog(String jsonStr);

	//执行命令
	public abstract void executeCommand(String jsonStr);

	// True when the channel shows its own exit dialog; false shows the built-in one.
	public abstract boolean onExitGameDialog();

	//退出游戏
	public abstract void onExitGame();
}
