/*
 * Posts the system notification for a fired local push and can also clear all of the app's
 * notifications. showNotification takes its title from getAppLable and uses the alarm id, parsed
 * as an int, as the notification id. It attaches a PendingIntent that opens a fixed activity in
 * the app's package. API 11 and later use Notification.Builder, and older versions use the legacy
 * constructor.
 */
package com.veltevio.flplatform.util.frameworks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;

public class NotificationUtil {
    //~ 方法 ///////////////////////////////////////////////////////////////////////////////////
    /**
     *
     * @param context 上下文
     * @param content 要显示的消息内容
     * @param alarmId 通知id
     */
	
	public static void showNotification(Context context,String content,String alarmId)
	{	
		//NotificationManager的引用。
		NotificationManager mNotifiManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	
		//当用户点击通知条目时就启动指定的Activity。
		Intent launchIntent = new Intent();
		// The target activity is named by a fixed class string inside this app's own package.
		launchIntent.setClassName( context.getApplicationInfo().packageName, "com.veltevio.ode.LoadActivity" );

		launchIntent.setAction("android.intent.action.VIEW");
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
		// PendingIntent, which works because the launch intent is always the same.
		PendingIntent pendIntent = PendingIntent.getActivity(context, 0, launchIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	    
		// 当sdk版本号大于等于11时，使用Notification.Builder
		if (Build.VERSION.SDK_INT >= 11)
		{
			Notification.Builder builder = new Notification.Builder(context);
		    // The icon is looked up by the name icon among mipmap resources; getIdentifier returns
		    // 0 when no such resource exists.
		    builder.setTicker(content)
		    		.setSmallIcon(context.getResources().getIdentifier("icon", "mipmap", context.getPackageName()))
					.setContentTitle(getAppLable(context))
					.setContentText(content)
					.setLargeIcon(BitmapFactory.decodeResource(
							context.getResources(),
							context.getResources().getIdentifier("icon", "mipmap", context.getPackageName())))
					.setContentIntent(pendIntent);

			Notification mNotification = builder.getNotification();
			// Assigning flags replaces any flags the builder set with AUTO_CANCEL, so the
			// notification goes away when tapped; DEFAULT_ALL adds the default sound, vibration
			// and lights.
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotification.defaults = Notification.DEFAULT_ALL;
			
			// Using the alarm id as the notification id means a later push with the same id
			// replaces the one on screen; a null or non-numeric id throws NumberFormatException.
			mNotifiManager.notify(Integer.parseInt(alarmId), mNotification);
		}
		else
		{
			// Before API 11 the Builder is unavailable, so the old constructor and
			// setLatestEventInfo are used; that method is gone from newer SDKs, so it is reached
			// by reflection.
			Notification mNotification = new Notification(
					context.getResources().getIdentifier("icon", "mipmap", context.getPackageName()), content,
					System.currentTimeMillis());
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			//默认效果：震动声音都要
			mNotification.defaults = Notification.DEFAULT_ALL;

			try {
				Notification.class.getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class,
						PendingIntent.class).invoke(mNotification, context, getAppLable(context), content, pendIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mNotifiManager.notify(Integer.parseInt(alarmId), mNotification);
		}
			
	} 
	
    public static void removeAll(Context context){
        //NotificationManager的引用。
        NotificationManager mNotifiManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, not only those from local pushes.
        mNotifiManager.cancelAll();
    }

    public static String getAppLable( Context pContext ) {

        //包管理器
        PackageManager lPackageManager = pContext.getPackageManager();
        String lAppLabel = "";

        ApplicationInfo lApplicationInfo;
        try {
            lApplicationInfo = lPackageManager.getApplicationInfo(pContext.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return lAppLabel;
        }

        // Returns "" when the package is not found and "Unknown" when no ApplicationInfo came
        // back; otherwise it returns the label PackageManager reports.
        lAppLabel  = ( String ) ( lApplicationInfo!=null ? lPackageManager.getApplicationLabel( lApplicationInfo ) : "Unknown" );
        return lAppLabel;
    }

}
