/*
 * Posts a system notification that opens the named activity class when tapped. It uses the app's
 * drawable named icon and adds sound, vibration and lights. The id passed in is the notification
 * id, so a later call with the same id replaces the notification already shown.
 */
package com.caltelix.game.seawar.sy185.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class Cocos2dxNotification {
	
	public static void doNotify(Context context, String className, String ticker, String title, String text, int id) {
		// getIdentifier returns 0 when this package has no drawable named icon.
		int drawableId = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
		
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(drawableId);
		builder.setTicker(ticker);
		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setAutoCancel(true);
		try {
            Log.v("MyService", className);
            Log.v("MyService", Class.forName(className).toString());
            
            Intent intent =new Intent(context, Class.forName(className));
            // Clear-top together with single-top brings back a running instance of the target
            // activity instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            
			builder.setContentIntent(PendingIntent.
					getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT));
			Notification notification = builder.build();
			
			// Setting defaults after build replaces them with sound, vibration and lights
			// combined.
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			nm.notify(id, notification);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
	}
}
