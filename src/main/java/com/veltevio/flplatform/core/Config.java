/*
 * Compile-time constants for the platform, the channel and sub-channel codes, the default
 * language, the analytics app id and the push alarm broadcast action.
 */
package com.veltevio.flplatform.core;

//渠道与统计配置
public class Config {
	public static final String PLATFORM = "android";
	public static final String AGENT_CODE = "wdj";
	public static final String SUB_AGENT_CODE = "wdj";
	public static final String DEFAULT_LANGUAGE = "zh_CN";
	// The analytics service's app id; replace with the app's own.
	public static final String TALKINGDATA_APP_ID = "00000000000000000000000000000000";
	public static final String ACTION_PUSH_ALARM = "com.veltevio.flplatform.ACTION_PUSH_ALARM";
}
