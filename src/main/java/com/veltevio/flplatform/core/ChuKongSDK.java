/*
 * Bridges the game's native and Lua side to Android platform services through one singleton bound
 * to the activity. bind stores the activity, and the first getInstance runs init, which sets up
 * the clipboard, the wake lock, push registration and the share delegate, so bind must come before
 * any other use. Most JNI_ methods pack their arguments into a Bundle and post a numbered message
 * to showViewHandler, whose handleMessage does the UI, media and activity work on the handler's
 * thread. Results and lifecycle events go back to Lua through runnables queued with
 * Cocos2dxHelper.runOnGLThread. The activity forwards its lifecycle callbacks here, and these
 * share the wake lock and the isExitGame flag with the exit path.
 */
package com.veltevio.flplatform.core;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.ClipboardManager;

import com.veltevio.flplatform.activitiy.BaseActivity;
import com.veltevio.flplatform.util.JNIDelegate;
import com.veltevio.flplatform.util.ShareDelegate;
import com.veltevio.flplatform.util.device.DeviceUtil;
import com.veltevio.flplatform.util.external.OpenUDID_manager;
import com.veltevio.flplatform.util.frameworks.LocalPushUtil;
import com.veltevio.flplatform.util.frameworks.LogUtil;
import com.veltevio.flplatform.util.frameworks.MessageUtil;
import com.veltevio.flplatform.util.frameworks.NotificationUtil;
import com.veltevio.flplatform.util.frameworks.ToastGlobeUtil;
import com.veltevio.flplatform.view.VideoViewActivity;
import com.veltevio.flplatform.view.WebViewUtil;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class ChuKongSDK {

	//UI线程ui操作句柄
	private Handler showViewHandler = new Handler() {
		
		// Message codes are shared with the JNI_ senders below: 110 opens a URL, 120 to 150
		// create, size, load and close the web view, 160 plays a video, 170 shares, 180 and 190
		// run the exit flow, 200 to 250 forward to the activity, and 300 to 311 record and play
		// voice. The Handler was built with no Looper argument, so it is bound to the looper of
		// the thread that first called getInstance, and that thread must have one.
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			// Creates the web view helper; cases 130, 140 and 150 are skipped while webViewUtil is
			// still null, so JNI_initWebView has to be sent before them.
			case 120:
				webViewUtil = new WebViewUtil(s_baseActivity);
				break;
			case 130:
				if (webViewUtil != null) {
					Bundle bundleframe = (Bundle)msg.obj;
					webViewUtil.setFrame(bundleframe.getFloat("x"), 
							bundleframe.getFloat("y"), 
							bundleframe.getFloat("width"), 
							bundleframe.getFloat("height"));
				}				
				break;
			case 140:
				if (webViewUtil != null) {
					Bundle bundleurl = (Bundle)msg.obj;
					webViewUtil.showWebViewFromUrl(bundleurl.getString("url"));
				}				
				break;
			case 150:
				if (webViewUtil != null) {
					webViewUtil.goClose();
				}				
				break;
			case 160: {
				String fileName = ((Bundle)msg.obj).getString("fileName");
				boolean orientationLand =  ((Bundle)msg.obj).getBoolean("orientationLand");
				boolean skipEnabled =  ((Bundle)msg.obj).getBoolean("skipEnabled");
				
				Intent videoIntent = new Intent(s_baseActivity, VideoViewActivity.class);
				videoIntent.putExtra("fileName", fileName);
				videoIntent.putExtra("orientationLand", orientationLand);
				videoIntent.putExtra("skipEnabled", skipEnabled);
			    s_baseActivity.startActivity(videoIntent);  
			}
				break;
			case 170:
				
				// Type 0 shares to WeChat. Every other value shares to Weibo.
				if (((Bundle)msg.obj).getInt("type", 0) == 0) {
					//微信分享
					mShareDelegate.goShare(ShareDelegate.CHANNEL_WECHAT, (Bundle)msg.obj);
				}
				else {
					//微博分享
					mShareDelegate.goShare(ShareDelegate.CHANNEL_WEIBO, (Bundle)msg.obj);
				}
				
				break;
			case 110:
				String url = ((Bundle)msg.obj).getString("url");
				
				Intent intent = new Intent();    
				// A path such as /sdcard/game.apk is treated as a local package and opened with
				// the package-archive type so the installer handles it; the new-task flag is added
				// only on this branch. Anything else, such as a web address, is viewed by its Uri,
				// and Lua is told through a GL-thread event queued before the activity starts.
				if (url.startsWith("/") && url.endsWith(".apk")) {
					
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(url)), "application/vnd.android.package-archive");
				}
				else {
					intent.setAction(Intent.ACTION_VIEW);   
					intent.setData(Uri.parse(url));
					
					Cocos2dxHelper.runOnGLThread(new Runnable() {

						@Override
						public void run() {
							JNIDelegate.luaEventDispatch("applicationDidHandleOpenURL_FLPlatform");
						}
					});
				}
				s_baseActivity.startActivity(intent);
				
				break;
			case 180:
				{
					// The four strings are looked up by name at runtime with getIdentifier and
					// passed as resource ids. Only the positive button acts, running the full
					// JNI_exitGame path; the cancel button and a back-key dismiss do nothing.
					new AlertDialog.Builder(s_baseActivity).setTitle(s_baseActivity.getResources().getIdentifier("exit_game_title", "string", s_baseActivity.getPackageName())   )
				        .setMessage(s_baseActivity.getResources().getIdentifier("exit_game_content", "string", s_baseActivity.getPackageName())  )
				        .setPositiveButton(s_baseActivity.getResources().getIdentifier("exit_game_ok_btn", "string", s_baseActivity.getPackageName())  ,
				        		new DialogInterface.OnClickListener()  {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										JNI_exitGame(null);
									}}).setOnCancelListener(new OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
										}
								}).
				        setNegativeButton(s_baseActivity.getResources().getIdentifier("exit_game_cancel_btn", "string", s_baseActivity.getPackageName()), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
				        }).create().show();
				}
				break;
			case 190:
				{
					// Sent 2 seconds after JNI_exitGame; the native confirmation is queued on the
					// GL thread rather than run on the handler's thread.
					Cocos2dxHelper.runOnGLThread(new Runnable() {

						@Override
						public void run() {
							JNIDelegate.confirmExitGame();
						}
					});
				}
				break;
			case 220: {
				//显示第三方工具
				String jsonStr = ((Bundle)msg.obj).getString("jsonStr");
				s_baseActivity.onShowTool(jsonStr);
			}
				break;
			case 210: {
				String jsonStr = ((Bundle)msg.obj).getString("jsonStr");
				s_baseActivity.onGoPurchase(jsonStr);
			}
				break;
			case 240: {
				s_baseActivity.onAgentUpdate();
			}
				break;
			case 200: {
				s_baseActivity.onGoLogin();
			}
				break;
			case 201: {
				s_baseActivity.onGoLogout();
			}
				break;
			case 202: {
				s_baseActivity.onGoSwitchUser();
			}
				break;
			case 230: {
				String jsonStr = ((Bundle)msg.obj).getString("jsonStr");
				s_baseActivity.invokeLog(jsonStr);
			}
				break;
			case 250: {
				String jsonStr = ((Bundle)msg.obj).getString("jsonStr");
				s_baseActivity.executeCommand(jsonStr);
			}
				break;
			case 300: {
				//录音到指定文件
				recordFile = ((Bundle)msg.obj).getString("filePath");
				mediaRecorder = new MediaRecorder();
				try {
					mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
					mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					mediaRecorder.setOutputFile(recordFile);
					mediaRecorder.prepare();
					mediaRecorder.start();
				} catch (Exception e) {
					e.printStackTrace();
					mediaRecorder.release();
					mediaRecorder = null;
					voiceEvent("failed", recordFile);
				}
			}
				break;
			case 301:
				//结束录音
				if (mediaRecorder != null) {
					try {
						mediaRecorder.stop();
						voiceEvent("recorded", recordFile);
					} catch (Exception e) {
						e.printStackTrace();
						voiceEvent("failed", recordFile);
					}
					mediaRecorder.release();
					mediaRecorder = null;
				}
				break;
			case 310: {
				//播放录音文件
				final String playFile = ((Bundle)msg.obj).getString("filePath");
				// The player is kept in a local so its completion listener releases exactly that
				// instance. The listener clears mediaPlayer only when the field still points to
				// it, so a newer player started later is not dropped. The fields are set only
				// after start succeeds; on failure the local is released and the fields stay as
				// they were.
				final MediaPlayer player = new MediaPlayer();
				try {
					player.setDataSource(playFile);
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							player.release();
							if (mediaPlayer == player) {
								mediaPlayer = null;
							}
							voiceEvent("played", playFile);
						}
					});
					player.prepare();
					player.start();
					mediaPlayer = player;
					playingFile = playFile;
				} catch (Exception e) {
					e.printStackTrace();
					player.release();
					voiceEvent("failed", playFile);
				}
			}
				break;
			case 311:
				//停止播放
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
					voiceEvent("stopped", playingFile);
				}
				break;
			}
		}
	};
	
	/**
	 * Created only by message 120 on the handler's thread and reused afterwards; onBackPressed
	 * also reads it to route the back key.
	 */
	private WebViewUtil webViewUtil = null;

	/**
	 * Voice state touched only by handleMessage cases 300 to 311 and the player's completion
	 * listener; recordFile and playingFile name the files reported in voice events.
	 */
	private MediaRecorder mediaRecorder = null;
	private String recordFile = null;
	private MediaPlayer mediaPlayer = null;
	private String playingFile = null;
	
	private PowerManager powerManager = null;
	private WakeLock wakeLock = null;
	/**
	 * True means the device may idle-sleep, so the wake lock is not held; false keeps the full
	 * wake lock held from resume until stop. Loaded from the stored setting in initIdelSleep and
	 * changed by JNI_setIdledSleep.
	 */
	private boolean isIdledSleep = false;
	
	/**
	 * Set by JNI_goLogin; once true, onBackPressed returns false instead of posting the exit
	 * dialog.
	 */
	private boolean isPassUpdate = false;
	
	public void setPassUpdate(boolean pass) {
		isPassUpdate = pass;
	}

	private ClipboardManager mClipboardManager = null;

	private static ChuKongSDK s_instance = null;

	private static BaseActivity s_baseActivity;

	private ShareDelegate mShareDelegate = null;

	/**
	 * Lazily creates the singleton and runs init once; init reads s_baseActivity, so bind must
	 * have set it before the first call.
	 */
	public static ChuKongSDK getInstance() {
		if (s_instance == null) {
			s_instance = new ChuKongSDK();
			s_instance.init();
		}
		return s_instance;
	}

	/**
	 * Replaces the stored activity on every call but runs init only for the first one, so the wake
	 * lock, clipboard and share delegate keep the activity they were made with.
	 */
	public static ChuKongSDK bind(BaseActivity activity) {
		s_baseActivity = activity;
		return ChuKongSDK.getInstance();
	}
	
	/**
	 * All four steps read s_baseActivity. initCountSDK is not called here and runs only when
	 * called separately.
	 */
	public void init() {
		
		initOther();
		
		initIdelSleep();
		
		// 推送
		initPushSDK();
		
		// 分享相关回调
		initShareDelegate();
	}

	/**
	 * Starts TalkingData with the ids from Config and registers an anonymous account keyed by
	 * TalkingData's own device id, so analytics are tied to the device rather than to a login.
	 */
	public void initCountSDK() {
		
		LogUtil.log("initCountSDK");
		TalkingDataGA.init(s_baseActivity, Config.TALKINGDATA_APP_ID, Config.AGENT_CODE);
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(s_baseActivity));
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
	}
	
	
	
	private void initOther() {
		LogUtil.log("initOther");
		
		//生成openudid
		OpenUDID_manager.sync(s_baseActivity);
		
		// 初始化剪切板
		mClipboardManager = (ClipboardManager)s_baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		
		ToastGlobeUtil.toastString("");
			
	}
	
	/**
	 * Only creates the full wake lock, tagged with the package name, and loads the stored flag,
	 * where the default false means keep awake. The lock is first acquired in onActivityResume or
	 * JNI_setIdledSleep.
	 */
	private void initIdelSleep() {
		powerManager = (PowerManager)s_baseActivity.getSystemService(Service.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK , s_baseActivity.getApplication().getPackageName()); //wake  
		
		if (Cocos2dxHelper.getBoolForKey("Testsetting_Setting_config_cb_idelSleep", false)) {
			
			LogUtil.log("Setting_config_cb_idelSleep true");
			isIdledSleep = true;
		}
		else{
			LogUtil.log("Setting_config_cb_idelSleep false");
			isIdledSleep = false;
		}
	}
	
	private void initShareDelegate() {
		
		mShareDelegate = new ShareDelegate();
		mShareDelegate.init(s_baseActivity);
	}

    /**
     * Push registration happens only in the main process, with the app id and key read from string
     * resources named PUSH_APPID and PUSH_APPKEY. The logger that forwards push SDK messages to
     * LogUtil is installed in every process.
     */
    private void initPushSDK() {
        if (shouldInit()) {
            // 仅在主进程中注册push服务
            MiPushClient.registerPush(s_baseActivity, getStringResourceByName("PUSH_APPID"), getStringResourceByName("PUSH_APPKEY"));
        }
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                LogUtil.log(content);
            }

            @Override
            public void log(String content) {
                LogUtil.log(content);
            }
        };
        Logger.setLogger(s_baseActivity, newLogger);
    }

    /**
     * Returns true only when an entry in the running-process list has this process id and a name
     * equal to the package name, so a secondary process named with a suffix such as the package
     * name plus ":push" gets false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) s_baseActivity.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = s_baseActivity.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
	
	private void initVoiceSDK() {
	}
	
	private void initCrashSDK() {
	}

	public void onActivityNewIntent(Intent intent) {
		
		LogUtil.log("onActivityNewIntent");
		
		mShareDelegate.onActivityNewIntent(intent, s_baseActivity);
	}
	
	/**
	 * A non-null savedInstanceState means the activity is being recreated, and only then is the
	 * Weibo response carried by the activity's intent handled. Each create then clears scheduled
	 * local alarms, push notifications and posted notifications, and tells Lua on the GL thread.
	 */
	public void onActivityCreate(Bundle savedInstanceState) {
		
		LogUtil.log("onActivityCreate");
		
		if (savedInstanceState == null) {
			
			LogUtil.log("onCreate savedInstanceState is null");
		}
		else{
			LogUtil.log("onCreate savedInstanceState is not null");
			
			//获取到微博分享返回的消息
			mShareDelegate.handleWeiboResponse(s_baseActivity.getIntent(), s_baseActivity);
		}
		
		// 启动时清除所有本地推送消息
		LocalPushUtil.removeAllAlarm(s_baseActivity);
		
		Cocos2dxHelper.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				JNIDelegate.luaEventDispatch("onActivityCreate_FLPlatform");
			}
		});
		
		MiPushClient.clearNotification(s_baseActivity);
		
		NotificationUtil.removeAll(s_baseActivity);
	}
	
	public void onActivityStart() {

		LogUtil.log("onActivityStart");
		
		Cocos2dxHelper.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				JNIDelegate.luaEventDispatch("onActivityStart_FLPlatform");
			}
		});
	}
	
	public void onActivityResume() {
		
		LogUtil.log("onActivityResume");
		
		// The isHeld check matters because wake locks are reference-counted by default, so a
		// second acquire would need a second release in onActivityStop.
		if(!isIdledSleep && !wakeLock.isHeld()) {
			LogUtil.log("onActivityResume wakeLock.acquire");
			wakeLock.acquire();
		}
		
		Cocos2dxHelper.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				JNIDelegate.luaEventDispatch("onActivityResume_FLPlatform");
			}
		});
	}
	
	public void onActivityPause() {
		
		LogUtil.log("onActivityPause");
		
		Cocos2dxHelper.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				JNIDelegate.luaEventDispatch("onActivityPause_FLPlatform");
			}
		});
	}
	
	public void onActivityStop() {
		
		LogUtil.log("onActivityStop");
		
		// Releases whatever onActivityResume or JNI_setIdledSleep acquired, so the screen can
		// sleep while the activity is stopped.
		if(wakeLock.isHeld()) {
			LogUtil.log("onActivityStop wakeLock.release");
			wakeLock.release();
		}
		
		// JNI_exitGame calls this itself before isExitGame turns true, so Lua gets the stop event
		// then; stop callbacks after the 2-second flag are not forwarded.
		if (isExitGame == false) {
			Cocos2dxHelper.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					JNIDelegate.luaEventDispatch("onActivityStop_FLPlatform");
				}
			});
		}
	}
	
	public void onActivityDestroy() {
		
		LogUtil.log("onActivityDestroy");
		
		// Same guard as in onActivityStop, so the destroy event reaches Lua through JNI_exitGame
		// and not again from a real callback after the flag is set.
		if (isExitGame == false) {
			Cocos2dxHelper.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					JNIDelegate.luaEventDispatch("onActivityDestory_FLPlatform");
				}
			});
		}
	}
	
	/**
	 * Returns true when the key was consumed. An open web view takes it first. Otherwise the
	 * activity's own dialog may claim it, a prior JNI_goLogin makes it return false, and in the
	 * remaining case the exit dialog (message 180) is posted.
	 */
	public boolean onBackPressed() {
		
		if (webViewUtil != null && webViewUtil.isViewHasShowed) {
			webViewUtil.backKeyPressed();
		}
		else {
			boolean isReturn = s_baseActivity.onExitGameDialog();
			
			if (isReturn) {
				return true;
			}
			
			if (isPassUpdate) {
				return false;
			}
			
			showViewHandler.sendMessage(MessageUtil.makeMessage(180));
		}
		
		return true;
	}
	
	/**
	 * The caller's thread only builds the Bundle; the intent itself is started by message 110 on
	 * the handler's thread, the same split most JNI_ methods below follow.
	 */
	public void JNI_openURL(String url) {
		
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		showViewHandler.sendMessage(MessageUtil.makeMessage(110, bundle));
	}
	
	//================================显示处理===================================//
	public String JNI_invokeStaticMethod(String whichSDK, String staticMethod, String params, boolean needContext) {
		// Always returns "none", whether or not a method was found or invoked. Every argument is a
		// String from splitting params on commas, so "a,b" gives two and "" none; with needContext
		// the activity comes first. Only public methods are searched. The first one with a matching
		// name and parameter count is invoked, and any exception is printed and swallowed.
		String ret = "none"; 
		try {
			Class<?> clazz = Class.forName(whichSDK);
			Method[] methods = clazz.getMethods(); 
			// String.split yields a String[], which is also an Object[]. Example: params "7,x"
			// with needContext true matches a three-parameter method, called with (activity, "7",
			// "x").
			Object[] param = params.length() == 0 ? new Object[0] : params.split(",");
		
			for (Method m : methods) {
				if(m.getName().equals(staticMethod))//获取方法名 
				{ 
					LogUtil.log("found!");
					if (m.getParameterTypes().length == param.length + (needContext ? 1 : 0)) {//判断参数数量是否相同
					
						LogUtil.log("match!invoke!");
						
						if (needContext) {
							Object[] args = new Object[param.length + 1];
							args[0] = s_baseActivity;
							System.arraycopy(param, 0, args, 1, param.length);
							// The Class object is passed as the receiver, which reflection ignores
							// only for static methods.
							m.invoke(clazz, args);
						}
						else {
							// The String[] itself becomes the varargs array, so each element is
							// one argument.
							m.invoke(clazz, param);
						}
						return ret;
					}
					
				}
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public void JNI_initWebView() {
		showViewHandler.sendMessage(MessageUtil.makeMessage(120));
	}
	
	public void JNI_setFrame(float x,float y,float width,float height){
		Bundle bundle = new Bundle();
		bundle.putFloat("x", x);
		bundle.putFloat("y", y);
		bundle.putFloat("width", width);
		bundle.putFloat("height", height);
		showViewHandler.sendMessage(MessageUtil.makeMessage(130, bundle));
	}
	public void JNI_openURLByWebView(String url){
		
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		showViewHandler.sendMessage(MessageUtil.makeMessage(140, bundle));
	}
	
	public void JNI_closeWebView() {
		showViewHandler.sendMessage(MessageUtil.makeMessage(150));
	}
	
	public void JNI_share(int type, String content, String imagePath) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("content", content);
		
		bundle.putString("imagePath", imagePath);
		showViewHandler.sendMessage(MessageUtil.makeMessage(170, bundle));
	}
	
	public void JNI_playVideo(String fileName, boolean orientationLand, boolean skipEnabled){
		Bundle bundle = new Bundle();
		bundle.putString("fileName", fileName);
		bundle.putBoolean("orientationLand", orientationLand);
		bundle.putBoolean("skipEnabled", skipEnabled);
		
		showViewHandler.sendMessage(MessageUtil.makeMessage(160, bundle));
	}

	public void JNI_goLogin() {
		// Setting pass-update before the login message changes how onBackPressed treats the back
		// key from then on; nothing shown here resets it.
		setPassUpdate(true);
		showViewHandler.sendMessage(MessageUtil.makeMessage(200));
	}
	
	public void JNI_goLogout() {
		showViewHandler.sendMessage(MessageUtil.makeMessage(201));
	}
	
	public void JNI_goSwitchUser() {
		showViewHandler.sendMessage(MessageUtil.makeMessage(202));
	}
	
	public void JNI_goPurchase(String jsonStr) {
		Bundle bundle = new Bundle();
		bundle.putString("jsonStr", jsonStr);
		showViewHandler.sendMessage(MessageUtil.makeMessage(210, bundle));
	}
	
	public void JNI_goShowTool(String jsonStr) {
		Bundle bundle = new Bundle();
		bundle.putString("jsonStr", jsonStr);
		showViewHandler.sendMessage(MessageUtil.makeMessage(220, bundle));
	}
	
	public void JNI_invokeLog(String jsonStr) {
		Bundle bundle = new Bundle();
		bundle.putString("jsonStr", jsonStr);
		showViewHandler.sendMessage(MessageUtil.makeMessage(230, bundle));
	}
	
	public void JNI_executeCommand(String jsonStr) {
        Bundle bundle = new Bundle();
        bundle.putString("jsonStr", jsonStr);
        showViewHandler.sendMessage(MessageUtil.makeMessage(250, bundle));
    }
	
	/**
	 * Unlike most JNI_ methods, the clipboard calls here and in JNI_getClipBoardData run directly
	 * on the caller's thread; a null clip reads back as an empty string.
	 */
	public void JNI_setClipBoardData(String content) {	
		mClipboardManager.setText(content);
	}
	
	public void JNI_goAgentUpdate() {	
		showViewHandler.sendMessage(MessageUtil.makeMessage(240));
	}
	
	public String JNI_getClipBoardData() {	
		CharSequence ret = mClipboardManager.getText();
		if (ret != null) {
			return ret.toString();
		}
		else {
			return "";
		}
	}

	private boolean isExitGame = false;

	/**
	 * Lua first gets stop and destroy events through the normal methods, then the activity's own
	 * exit hook runs. 2000 ms later the handler sets isExitGame and sends 190, so the native exit
	 * is confirmed on the GL thread. Because the flag is set only after the delay, lifecycle
	 * callbacks during those two seconds still reach Lua.
	 */
	public void JNI_exitGame(String jsonStr) {
		
		LogUtil.log("延迟2秒kill掉");
		
		onActivityStop();
		onActivityDestroy();
		
		s_baseActivity.onExitGame(); //客户端提供的退出方式

		
		showViewHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				LogUtil.log("2秒到达");
				isExitGame = true;
				showViewHandler.sendMessage(MessageUtil.makeMessage(190));
			}
		}, 2000);

	}

	public String JNI_getMacAddress() {
		
		return DeviceUtil.getMacAddress(s_baseActivity);
	}
	
	/**
	 * Returns the idle sleep setting: true when the device may sleep.
	 */
	public boolean JNI_isIdledSleep() {
		return isIdledSleep;
	}

	/**
	 * The voice methods only post messages; whether recording or playback worked comes back later
	 * through voiceEvent, not as a return value.
	 */
	public void JNI_voiceRecord(String filePath) {
		Bundle bundle = new Bundle();
		bundle.putString("filePath", filePath);
		showViewHandler.sendMessage(MessageUtil.makeMessage(300, bundle));
	}

	public void JNI_voiceRecordEnd() {
		showViewHandler.sendMessage(MessageUtil.makeMessage(301));
	}
	
	public void JNI_voicePlay(String filePath) {
		Bundle bundle = new Bundle();
		bundle.putString("filePath", filePath);
		showViewHandler.sendMessage(MessageUtil.makeMessage(310, bundle));
	}

	public void JNI_voicePlayEnd() {
		showViewHandler.sendMessage(MessageUtil.makeMessage(311));
	}

	// Voice outcomes reach Lua as {"event":…,"file":…}: recorded, played, stopped or failed
	private void voiceEvent(final String event, final String filePath) {
		Cocos2dxHelper.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				// JSONObject.quote wraps and escapes the path, so quotes or backslashes in it keep
				// the JSON valid; the event string is inserted as is, which holds for the four
				// fixed words passed here.
				JNIDelegate.voiceEventDispatch("{\"event\":\"" + event + "\",\"file\":" + JSONObject.quote(filePath) + "}");
			}
		});
	}

	/**
	 * Stores the flag and applies it at once: true releases the wake lock if held, and false
	 * acquires it if not held, even when the activity is not resumed; onActivityStop releases it
	 * again. The isHeld checks keep the reference count at one.
	 */
	public void JNI_setIdledSleep(boolean flag) {
		this.isIdledSleep  = flag;
		
		if (flag == true) {
			if(wakeLock.isHeld()) {
				wakeLock.release();
				LogUtil.log("JNI_setIdledSleep wakeLock.release");
			}
		}
		else {
			if(!wakeLock.isHeld()) {
				wakeLock.acquire();
				LogUtil.log("JNI_setIdledSleep wakeLock.acquire");
				
			}
		}
	}
	
	public boolean isExitGame() {
		
		return isExitGame;
	}
	
    /**
     * 设置推送用户账号
     */
    public void setAlias(final String aliasName) {
        // Binds the given account name to this device in the push service, so pushes can be sent
        // to that account.
        MiPushClient.setUserAccount(s_baseActivity, aliasName, null);
    }

    /**
     * Pauses or resumes push delivery through MiPushClient rather than unregistering.
     */
    public void setRemotePushEnable(final boolean enable) {
        if (enable) {
            MiPushClient.resumePush(s_baseActivity, null);
        }
        else {
            MiPushClient.pausePush(s_baseActivity, null);
        }
    }

    /**
     * getIdentifier returns 0 for an unknown name, and getString(0) then throws
     * Resources.NotFoundException, so initPushSDK needs both push strings defined.
     */
    private String getStringResourceByName(String name) {
        String packageName = s_baseActivity.getPackageName();
        int resId = s_baseActivity.getResources().getIdentifier(name, "string", packageName);
        return s_baseActivity.getString(resId);
    }

}
