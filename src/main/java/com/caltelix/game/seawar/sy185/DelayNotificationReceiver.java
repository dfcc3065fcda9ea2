/*
 * Turns a broadcast carrying msg, id, icon, app_name and package_name extras, the keys
 * BattleShip.send writes, into a status-bar notification unless the app is on top. Tapping the
 * notification opens BattleShip.
 */
package com.caltelix.game.seawar.sy185;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class DelayNotificationReceiver extends BroadcastReceiver{
	public DelayNotificationReceiver() {}
    @Override
    public void onReceive(Context context, Intent intent) {
            NotificationManager notificationManager = (NotificationManager) context
            					.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification n ;
            String msg;
            String app_name,id_str,icon_str;
            int id,icon;
            long triggerTime=System.currentTimeMillis();
            // With no extras at all, nothing happens.
            Bundle b=intent.getExtras();
            if(b!=null)
            {
                    ActivityManager activityManager = (ActivityManager) context
        	    				.getSystemService(Context.ACTIVITY_SERVICE);
                    // Only the top task is checked; when its foreground activity belongs to
                    // package_name, the notification is dropped and only a log line is written.
                    List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
                    if(runningTasks.size()>0 && runningTasks.get(0).topActivity.getPackageName().equals(b.getCharSequence("package_name")))
                    {
                            Log.e("testerr:", "app is running!");
                    }
                    else
                    {
                            id_str=b.getCharSequence("id").toString();
                            // The id and icon arrive as strings and are parsed back; a non-numeric
                            // value throws NumberFormatException, and no notification is posted.
                            id=Integer.parseInt(id_str);
                            icon_str=b.getCharSequence("icon").toString();
                            icon=Integer.parseInt(icon_str);
                            app_name=b.getCharSequence("app_name").toString();
                            msg=b.getCharSequence("msg").toString();
                            n=new Notification(icon, app_name, triggerTime);
                            n.icon=icon;
                            n.tickerText = msg;
                            n.defaults |= Notification.DEFAULT_SOUND;
                            n.defaults |= Notification.DEFAULT_LIGHTS;
                            // The notification plays the default sound and lights, and it
                            // disappears once tapped.
                            n.flags |= Notification.FLAG_AUTO_CANCEL;
                            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not
                            // an activity.
                            n.setLatestEventInfo(context, app_name, msg, PendingIntent.getActivity(context,0,new Intent(context,BattleShip.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0));
                            // Posting under the same id replaces the notification shown before it,
                            // and BattleShip.cancel removes it by that id.
                            notificationManager.notify(id, n);
                    }
            }
    }

}
