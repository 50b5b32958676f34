/*
 * Takes Message objects from the shared pool, sets the what code and, optionally, puts a Bundle in
 * obj for the handler to cast back.
 */
package com.veltevio.flplatform.util.frameworks;

import android.os.Bundle;
import android.os.Message;

//生成发往UI线程的消息
public class MessageUtil {

	public static Message makeMessage(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		return msg;
	}

	public static Message makeMessage(int what, Bundle bundle) {
		Message msg = makeMessage(what);
		msg.obj = bundle;
		return msg;
	}
}
