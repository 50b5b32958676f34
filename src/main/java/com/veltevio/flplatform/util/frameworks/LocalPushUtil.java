/*
 * Schedules and cancels repeating local-push alarms through AlarmManager and keeps a matching row
 * in the DBControler table for each one, so it can be found and cancelled later. setAlarm cancels
 * any earlier alarm with the same id before scheduling a new broadcast to GlobeReceiver;
 * removeAllAlarm cancels every recorded alarm and then clears the table. Cancelling works by
 * rebuilding a PendingIntent with the same action, receiver and request code, where the request
 * code is the alarm id parsed as an int. Both calls return at once while the SDK reports that the
 * game is exiting.
 */
package com.veltevio.flplatform.util.frameworks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.veltevio.flplatform.core.ChuKongSDK;
import com.veltevio.flplatform.core.Config;

import java.sql.SQLDataException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class LocalPushUtil {

    //~ 方法 ///////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置本地推送
     */
    public static void setAlarm(Context context, String pEndTimeStamp , String pContent, final int RestartSeconds ,String alarmId) {
        LogUtil.log("setAlarm", pContent);
        
        // An empty id becomes the marker "-1", which later selects an id derived from the trigger
        // time.
        if( alarmId.compareTo("") == 0 ){
        	alarmId = "-1";
        }
        
        //游戏退出中，不要启动推送
		if( ChuKongSDK.getInstance().isExitGame() ){
			LogUtil.log("setAlarm 退出游戏中，跳过");
			return;
		}

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        DBControler dbControler = DBControler.getInstance();
        //处理任务时间戳
        Calendar calendar = Calendar.getInstance();
        // Seconds are turned into milliseconds, so "90" gives 90000; a non-numeric string throws
        // NumberFormatException here.
        calendar.setTimeInMillis(Long.parseLong(pEndTimeStamp) * 1000);
        long triggerAtMillis = calendar.getTimeInMillis();

        //如果存在id，则先检测一下是否已经设置过一样的
        String currentAlarmId = "";
        if( alarmId.compareTo("-1") != 0  ) {

            currentAlarmId = alarmId;

            // Any stored record with this id is cancelled and deleted first, so scheduling the
            // same id again replaces the old alarm instead of adding a second one.
            List<Map<String, String>> sameIdRecords = dbControler.getAlarmRecordById(currentAlarmId);
            for (int i = 0; i < sameIdRecords.size(); i++) {
                String msgContent = sameIdRecords.get(i).get(DBControler.MSG_CONTENT);
                LogUtil.log("找到已经注册相同id的记录:" + msgContent + "," +sameIdRecords.get(i).get(DBControler.TIME_ZONE));

                Intent mIntent = new Intent(context, GlobeReceiver.class);
                mIntent.setAction(Config.ACTION_PUSH_ALARM);
                mIntent.putExtra("msgContent", msgContent);
                mIntent.putExtra("alarmId", currentAlarmId);
                //PI
                PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(currentAlarmId), mIntent, 0);
                am.cancel(sender);

                //删除Id
                dbControler.removeAlarmRecordById(currentAlarmId);
            }
        }else {
            // With no id given, the trigger time in seconds becomes the id, so 90000 ms gives "90"
            // and two alarms set for the same second share one id.
            currentAlarmId = Long.toString(triggerAtMillis/1000);
        }

        //启动推送
        Intent mIntent = new Intent(context, GlobeReceiver.class);
        mIntent.setAction(Config.ACTION_PUSH_ALARM);
        mIntent.putExtra("msgContent", pContent);
        mIntent.putExtra("alarmId", currentAlarmId);

        try {
            // The record is written before the alarm is scheduled; the id must fit in an int,
            // because Integer.parseInt throws on anything larger.
            dbControler.addAlarmRecord(currentAlarmId, pContent, Long.toString(triggerAtMillis/1000), false);
            //PI
            PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(currentAlarmId), mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            LogUtil.log("has set! content=" + pContent + ",triggerAtMillis=" + triggerAtMillis + ",interval=" + RestartSeconds + ",alarmId=" + currentAlarmId);
            
            //AlarmManager.RTC_WAKEUP，表示闹钟在睡眠状态下会唤醒系统并执行提示功能；
            //AlarmManager.RTC，表示闹钟在睡眠状态下不会唤醒系统，只有当系统苏醒时才执行提示功能。
            //参数二：触发时间；参数三：间隔（毫秒）；参数四：延时意图
            am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, RestartSeconds * 1000L, sender);
        }catch (SQLDataException e){
            LogUtil.log("insert db alarm record failed!");
            e.printStackTrace();
        }


    }
    
   
    //取消掉所有的本地推送
    public static void removeAllAlarm(Context context){
           LogUtil.log( "removeAllAlarm" );
           
           //游戏退出中，跳过
   		if( ChuKongSDK.getInstance().isExitGame() ){
    			LogUtil.log("removeAllAlarm 退出游戏中，跳过");
    			return;
    		}

           // A new helper is built from the given context instead of the singleton, but it opens
           // the same Information.db file.
           DBControler dbControler = new DBControler(context);

           List<Map<String,String>> allAlarmRecord =  dbControler.queryAllAlarmRecord();
           for (int i = 0; i < allAlarmRecord.size(); i++) {

               String alarmId = allAlarmRecord.get(i).get(DBControler.ID);
               int requestCode = Integer.parseInt(alarmId);
               String msgContent = allAlarmRecord.get(i).get(DBControler.MSG_CONTENT);

               Intent mIntent = new Intent(context, GlobeReceiver.class);
               mIntent.setAction(Config.ACTION_PUSH_ALARM);
               mIntent.putExtra("msgContent", msgContent);
               // Here the id goes in as an int extra, but extras play no part in matching, so
               // cancel still finds the alarm.
               mIntent.putExtra("alarmId", requestCode);
               //PI
               PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, mIntent, 0);
               AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
               am.cancel(sender);
           }


           // Rows are deleted only after every recorded alarm has been cancelled.
           dbControler.removeAllAlarmRecord();
           LogUtil.log( "removeAllAlarmRecord" );
    }

    
}
