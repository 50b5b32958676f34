/*
 * Serves as the Java end of the native bridge. Native game code calls the static JNIDlg_ methods,
 * and most of them pass the call on to the SDK singleton, the cocos2d-x helpers, the device
 * utilities or the local-push helpers. The native methods go the other way and let Java hand
 * results back, such as share, login, purchase, voice and update events. Calls that need a Context
 * read Cocos2dxActivity.sContext, so that static must be set before they run. The class holds no
 * state of its own; only a few calls build their result here, such as the version string, the
 * device detail string, the keyboard settings and the agent config JSON.
 */
package com.veltevio.flplatform.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.veltevio.flplatform.core.ChuKongSDK;
import com.veltevio.flplatform.core.Config;
import com.veltevio.flplatform.util.device.CrashHandlerForJava;
import com.veltevio.flplatform.util.device.DeviceUtil;
import com.veltevio.flplatform.util.external.OpenUDID_manager;
import com.veltevio.flplatform.util.frameworks.LocalPushUtil;
import com.veltevio.flplatform.util.frameworks.LogUtil;

import java.lang.reflect.Field;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

//封装Native的回调java方法，可以从这里回调到对应的SDK里面
public class JNIDelegate {

	//native方法部分
	public static native void luaEventDispatch(String eventName);		//向lua派发事件
	/**
	 * Each native method is bound when its native library is loaded, so calling one before that
	 * throws UnsatisfiedLinkError.
	 */
	public static native void didShareFinish(int retCode);		//分享到第三方回调JNIDlg_share
	public static native void confirmExitGame();		//确认退出游戏
	public static native void didVideoPlayFinish();		//播放视频结束
	public static native void voiceEventDispatch(String recordParam);		//语音相关事件
	public static native void loginCallback(String loginParam);		//游戏登陆回调
	public static native void purchaseCallback(String purchaseParam);		//购买回调
	public static native void agentUpdateCallback(String agentUpdateParam);		//SDK更新检查返回
	public static native void sendErrorMsg(String crashErrorMsg);		//向lua抛出错误信息

	//-------------------------------------------------------------------------------------
	//sdk相关
	//Java版本的openURL
	public static void JNIDlg_openURL(String url){
		ChuKongSDK.getInstance().JNI_openURL(url);
	}

	/**
	 * The whichSDK, method name, parameter string and needContext flag are handed through unchanged;
	 * the returned string comes from ChuKongSDK as is.
	 */
	public static String JNIDlg_invokeStaticMethod(String whichSDK,String staticMethodName,String params,boolean needContext){
		LogUtil.log("JNIDlg_invokeStaticMethod");
		return ChuKongSDK.getInstance().JNI_invokeStaticMethod(whichSDK, staticMethodName, params, needContext);
	}

	//-------------------------------------------------------------------------------------

	//获得mac地址的方法
	public static String JNIDlg_getMacAddress(){
		return ChuKongSDK.getInstance().JNI_getMacAddress();
	}
	
	//获得apk版本的方法
	public static String JNIDlg_getVersion(){
		// Any failure, such as a null context or a NameNotFoundException, falls back to "1"; on
		// success the result is the manifest versionName as reported by PackageManager.
		String version = "1";
		try {
			PackageManager pm = Cocos2dxActivity.sContext.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(Cocos2dxActivity.sContext.getPackageName(), 0);
			version = packageInfo.versionName;
			LogUtil.log("JNIDlg_getVersion version=" + version);
		} catch (Exception e) {
			e.printStackTrace();
			version = "1";
		}

		return version;
	}
	
	//获得udid的方法
	public static String JNIDlg_getUdid(){
		return OpenUDID_manager.getOpenUDID();
	}

	//判断设备是否是自带模拟器的方法
	public static boolean JNIDlg_getIsEmulator(){
		return Cocos2dxActivity.isAndroidEmulator();
	}

	public static String JNIDlg_getUid(){
		// Concatenating with "" turns whatever getUid returns into its String form, so a numeric
		// uid of 42 becomes "42".
		return Cocos2dxHelper.getUid()+"";
	}
	//获得设备模型
	public static String JNIDlg_getDeviceModel(){
		// Read straight from the system build constants; no context is needed.
		return Build.MODEL;
	}

	//外部存储是否可用
	public static boolean JNIDlg_hasExternalStorage(){
		return DeviceUtil.hasExternalStorage();
	}

	//获得SD卡路径
	public static String JNIDlg_getExternalStoragePath(){
		return DeviceUtil.getSDCardRoot();
	}

	//获得SD卡剩余容量
	public static String JNIDlg_getExternalStorageSpace(){
		return DeviceUtil.getSDCardSpace();
	}

	//获得网络连接状态
	public static int JNIDlg_getNetWorkStatus(){
		return DeviceUtil.networkType(Cocos2dxActivity.sContext);
	}

	//-------------------------------------------------------------------------------------

	//初始化webview
	public static void JNIDlg_initWebView(){
		LogUtil.log("===Java===JNIDlg_initWebView");
		ChuKongSDK.getInstance().JNI_initWebView();
	}

	public static void JNIDlg_setFrame(float x,float y,float w,float h){
		LogUtil.log("===Java===JNIDlg_setFrame");
		ChuKongSDK.getInstance().JNI_setFrame(x, y, w, h);
	}

	//java 调用webview打开网页的方法
	public static void JNIDlg_openURLByWebView( String url ){
		LogUtil.log("===Java===JNIDlg_openURLByWebView :" + url);
		ChuKongSDK.getInstance().JNI_openURLByWebView(url);
	}

	//关闭web view
	public static void JNIDlg_closeWebView(){
		LogUtil.log("===Java===JNIDlg_closeWebView");
		ChuKongSDK.getInstance().JNI_closeWebView();
	}

	public static String JNIDlg_getPackageName(){
		LogUtil.log("===Java===JNIDlg_getPackageName");
		return Cocos2dxHelper.getCocos2dxPackageName();
	}

	//-------------------------------------------------------------------------------------

	//分享到第三方
	public static void JNIDlg_share(int type, String content, String imagePath){
		LogUtil.log("===Java===JNIDlg_share");
		ChuKongSDK.getInstance().JNI_share(type,content,imagePath);
	}

	//播放视频
	public static void JNIDlg_playVideo(String videoPath,boolean isLandscape, boolean showSkipButton){
		// replaceAll takes a regular expression and removes every match anywhere in the path, so
		// "assets/video/intro.mp4" becomes "video/intro.mp4".
		String filePath = videoPath.replaceAll("assets/", "");
		LogUtil.log("===Java===JNIDlg_playVideo :" + filePath + ",orientationLand=" + Boolean.toString(isLandscape) + ",skipEnabled=" + Boolean.toString(showSkipButton));
		ChuKongSDK.getInstance().JNI_playVideo(filePath,isLandscape,showSkipButton);
	}

	//空函数
	public static String JNIDlg_getRssString(){
		return "";
	}

	//是否屏保
	public static boolean JNIDlg_isIdledSleep(){
		return ChuKongSDK.getInstance().JNI_isIdledSleep();
	}

	//设置是否屏保
	public static void JNIDlg_setIdledSleep(boolean bEnable){
		ChuKongSDK.getInstance().JNI_setIdledSleep(bEnable);
	}
	
	/**
	 * Builds one comma-separated string of name:value pairs. It has one pair for each field
	 * declared on android.os.Build and a final NET_TYPE pair, so the string never ends with a
	 * comma.
	 */
	public static String JNIDlg_getDeviceDetailInfo(){

		//收集设备信息
		Properties mDeviceDetailInfo = CrashHandlerForJava.collectCrashDeviceInfo(Cocos2dxActivity.sContext);

		//获得系统设备信息
		final StringBuilder lStringBuilder = new StringBuilder(256);
		// Only the field names come from reflection on Build; each value is looked up by that name
		// in the Properties from collectCrashDeviceInfo, and a name missing there is appended as,
		// for example, "MODEL:null,".
		Field[] sysInfo = Build.class.getDeclaredFields();
		for( Field lField : sysInfo ){
			// The try sits inside the loop, so if one field fails its stack trace is printed and
			// the loop moves on to the next field.
			try {
				lField.setAccessible(true);
				lStringBuilder.append(lField.getName()+":"+ mDeviceDetailInfo.get(lField.getName()) +",");
			}catch( Exception lException  ){
				lException.printStackTrace();
			}
		}

		lStringBuilder.append("NET_TYPE:"+ DeviceUtil.getNetworkDetail(Cocos2dxActivity.sContext) );

		return  lStringBuilder.toString();
	}
	
	//设置系统剪切板字符串，或获取系统剪切板字符串
	public static void JNIDlg_setClipBoardData(String pContent){
		ChuKongSDK.getInstance().JNI_setClipBoardData(pContent);
	}
	public static String JNIDlg_getClipBoardData(){
		return ChuKongSDK.getInstance().JNI_getClipBoardData();
	} 
	
	/**
	 * The process id of this app, which native code shares since JNI runs in the same process.
	 */
	public static int JNIDlg_getPid(){
		return android.os.Process.myPid();
	} 
	
	public static void JNIDlg_cpProcMaps(String pDestPath){
	}
	
	//设置输入键盘类型
	public static void JNIDlg_setInputType(int pType){
		// The default equals case 0, so any pType other than 1 or 2 gives a multi-line text
		// keyboard; 1 gives a number-only keyboard and 2 gives text with capital letters.
		int type = android.text.InputType.TYPE_CLASS_TEXT|android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		switch( pType )
		{
				case 0:type=android.text.InputType.TYPE_CLASS_TEXT|android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE;break;
				case 1:type=android.text.InputType.TYPE_CLASS_NUMBER;break;
				case 2:type=android.text.InputType.TYPE_CLASS_TEXT|android.text.InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;break;
		}
		// The type is only stored on the shared view instance here, and it stays there until a
		// later call changes it.
		Cocos2dxGLSurfaceView.getInstance().keyBoardInputType=type;
	}
	
	//设置输入键盘return键显示的类型
	public static void JNIDlg_setImeOptions(int pType){
		// pType 1 picks the Done action and 2 picks Next; 0 and any other value leave IME_NULL,
		// which means no special return-key action.
		int options = android.view.inputmethod.EditorInfo.IME_NULL;
		switch( pType )
		{
				case 0:options=android.view.inputmethod.EditorInfo.IME_NULL;break;
				case 1:options=android.view.inputmethod.EditorInfo.IME_ACTION_DONE;break;
				case 2:options=android.view.inputmethod.EditorInfo.IME_ACTION_NEXT;break;
		}
		Cocos2dxGLSurfaceView.getInstance().keyBoardImeOptions=options;
	}
	
	//当发生native崩溃时处理
	public static void JNIDlg_onNativeCrashed(){
		LogUtil.log("JNIDlg_onNativeCrashed");	
		//实例化错误，供打印出错误的堆栈
		new RuntimeException("crashed here (native trace should follow after the Java trace").printStackTrace();
		
		// Runs after the trace is printed, so the Java stack reaches the log before the delayed
		// kill.
		CrashHandlerForJava.getInstance().delayToKill(); //延迟关闭进程
	}
	
	//当请求注册java回调给lua，连接java和lua
	public static void JNIDlg_onRequestRegisterLuaJava(){
	}

	
	//语音相关java方法
	public static void JNIDlg_voiceRecord(String recordParam){
		ChuKongSDK.getInstance().JNI_voiceRecord(recordParam);
	}

	//设置录音系统参数，空函数
	public static void JNIDlg_setRecordParam(String recordParam){
	}
	//结束录音
	public static void JNIDlg_voiceRecordEnd(){
		ChuKongSDK.getInstance().JNI_voiceRecordEnd();
	}

	//播放录音
	public static void JNIDlg_voicePlay(String playParam){
		ChuKongSDK.getInstance().JNI_voicePlay(playParam);
	}
	//停止播放录音
	public static void JNIDlg_voicePlayEnd(){
		ChuKongSDK.getInstance().JNI_voicePlayEnd();
	}

	//-------------------------------------------------------------------------------------
	//获得渠道配置json串
	public static String JNIDlg_getAgentConfig(String json) {
		LogUtil.log("===Java===JNIDlg_getAgentConfig");
		JSONObject agentConfig = new JSONObject();
		try {
			// The incoming json is only parsed and never read. If it is malformed, the
			// JSONException is thrown before any put and the method returns "{}". Otherwise the
			// result holds exactly platform, agentCode, subAgentCode and defaultLanguage from
			// Config.
			new JSONObject(json);
			agentConfig.put("platform",Config.PLATFORM);
			agentConfig.put("agentCode",Config.AGENT_CODE);
			agentConfig.put("subAgentCode",Config.SUB_AGENT_CODE);
			agentConfig.put("defaultLanguage",Config.DEFAULT_LANGUAGE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.log("生成的json串为:"+agentConfig.toString());
		return agentConfig.toString();
	}
	
	//前往登陆
	public static void JNIDlg_goLogin(){
		LogUtil.log("===Java===JNIDlg_goLogin");
		ChuKongSDK.getInstance().JNI_goLogin();
	}

	//登出
	public static void JNIDlg_goLogout() {
		LogUtil.log("===Java===JNIDlg_goLogout");
		ChuKongSDK.getInstance().JNI_goLogout();
	}

	//切换账号
	public static void JNIDlg_goSwitchUser() {
		LogUtil.log("===Java===JNIDlg_goSwitchUser");
		ChuKongSDK.getInstance().JNI_goSwitchUser();
	}

	//前往购买
	public static void JNIDlg_goPurchase(String json) {
		LogUtil.log("===Java===JNI_goPurchase");
		ChuKongSDK.getInstance().JNI_goPurchase(json);
	}

	//显示工具
	public static void JNIDlg_goShowTool(String json){
		LogUtil.log("===Java===JNIDlg_goShowTool");
		ChuKongSDK.getInstance().JNI_goShowTool(json);
	}

	//上报日志
	public static void JNIDlg_invokeLog(String json) {
		LogUtil.log("===Java===JNIDlg_invokeLog");
		ChuKongSDK.getInstance().JNI_invokeLog(json);
	}

	//执行命令
	public static void JNIDlg_executeCommand(String json) {
		LogUtil.log("===Java===JNIDlg_executeCommand");
		ChuKongSDK.getInstance().JNI_executeCommand(json);
	}

	//退出游戏
	public static void JNIDlg_exitGame(String json) {
		// Unlike the other json-taking calls here, which log only the method name, this one logs
		// the full JSON before passing it on.
		LogUtil.log("===Java===JNIDlg_exitGame, " + json);
		ChuKongSDK.getInstance().JNI_exitGame(json);
	}

	//检查更新
	public static void JNIDlg_goAgentUpdate(){
		LogUtil.log("===Java===JNIDlg_goAgentUpdate");
		ChuKongSDK.getInstance().JNI_goAgentUpdate();
	}

	// 本地推送
	public static void JNIDlg_startLocalPushService(String endTimeStamp , String msgContentStr ,int RestartSeconds, String msgId) {
		// endTimeStamp is forwarded as the trigger time in epoch seconds; an empty msgId makes
		// setAlarm derive the id from that time.
		LogUtil.log("===Java===startLocalPushService :" + endTimeStamp +" , " + msgContentStr + " , " + RestartSeconds + " , " + msgId);
		// RestartSeconds is the repeat interval in seconds, and the timestamp stays a string until
		// setAlarm parses it with Long.parseLong, so a non-numeric value throws there.
		LocalPushUtil.setAlarm(Cocos2dxActivity.sContext, endTimeStamp, msgContentStr, RestartSeconds, msgId);
	}

	// 移除本地推送
	public static void JNIDlg_removeAllLocalPush(){
		LogUtil.log("===Java===JNIDlg_removeAllLocalPush ");
		// Cancels every alarm recorded in the database and clears the records; while the SDK
		// reports that the game is exiting, the call does nothing.
		LocalPushUtil.removeAllAlarm(Cocos2dxActivity.sContext);
	}

	// 设置推送id
	public static void JNIDlg_setAlias(String alias){
		ChuKongSDK.getInstance().setAlias(alias);
	}

	// 开启或关闭推送
	public static void JNIDlg_setRemotePushEnable(boolean enable){
		ChuKongSDK.getInstance().setRemotePushEnable(enable);
	}
}
