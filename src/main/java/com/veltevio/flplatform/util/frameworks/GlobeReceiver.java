/*
 * Receives the alarm broadcasts scheduled by LocalPushUtil. For the action
 * Config.ACTION_PUSH_ALARM it shows a notification built from the alarmId and msgContent extras;
 * any other action is only logged.
 */
package com.veltevio.flplatform.util.frameworks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltevio.flplatform.core.Config;

public class GlobeReceiver extends BroadcastReceiver {
    //~~ 方法 ///////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onReceive(Context context, Intent intent) {

        String fromAction = intent.getAction();
        LogUtil.log("GlobeReceiver onReceive fromAction=" + fromAction);
        
        if( fromAction.equals( Config.ACTION_PUSH_ALARM) ){
        	String alarmId = intent.getStringExtra("alarmId");
        	String msgContent = intent.getStringExtra("msgContent");
    		LogUtil.log("alarmId=" + alarmId + ",msgContent=" + msgContent);
        	createNotification(context, alarmId, msgContent);
        }
        
        
    }

    private void createNotification(Context context, String pAlarmId,String pMsgContent){
        
        // A missing content extra becomes an empty string; alarmId is passed on unchanged and is
        // later parsed as the notification id.
        NotificationUtil.showNotification(context, pMsgContent == null ? "" : pMsgContent ,pAlarmId);
    }
}
