/*
 * Schedules a one-shot wall-clock alarm from a JSON request and, when that alarm's broadcast comes
 * back to this receiver, turns it into a notification. alarmNotify copies ticker, title, text,
 * packageName and id into the intent's extras, and onReceive reads the same keys back for
 * Cocos2dxNotification.doNotify, so the two key lists must stay in step.
 */
package com.caltelix.game.seawar.sy185.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the alarm for a notification that TopNotificationHelper asks for and, as the receiver of
 * that alarm, posts it through Cocos2dxNotification.
 */
public class Cocos2dxAlarmManager extends BroadcastReceiver {

	public static void alarmNotify(Context context, String json) {
		try {
			JSONObject jobj = new JSONObject(json);
			Intent intent = new Intent(context, Cocos2dxAlarmManager.class);
			for (String key : new String[] {"ticker", "title", "text", "packageName"}) {
				// getString and getInt throw JSONException on a missing key, so a request lacking
				// any field sets no alarm and only prints the stack trace.
				intent.putExtra(key, jobj.getString(key));
			}
			int id = jobj.getInt("id");
			intent.putExtra("id", id);
			// The alarm fires triggerOffsetH hours and triggerOffsetM minutes from now.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.HOUR_OF_DAY, jobj.getInt("triggerOffsetH"));
			// Offsets of 1 hour and 30 minutes put the alarm 90 minutes ahead; negative offsets
			// are added the same way and give an earlier time.
			calendar.add(Calendar.MINUTE, jobj.getInt("triggerOffsetM"));
			// The id is the request code and the intents differ only in extras, so a later request
			// with the same id updates this PendingIntent, and its alarm replaces the earlier one
			// instead of adding a second.
			PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC, calendar.getTimeInMillis(), sender);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent that has no id extra posts under notification id 0.
		Cocos2dxNotification.doNotify(context, intent.getStringExtra("packageName"), intent.getStringExtra("ticker"),
				intent.getStringExtra("title"), intent.getStringExtra("text"), intent.getIntExtra("id", 0));
	}
}
