/*
 * Builds from a message and an hour and minute the JSON that Cocos2dxAlarmManager.alarmNotify
 * reads, using the BattleShip activity stored by init.
 */
package com.caltelix.game.seawar.sy185.notification;

import com.caltelix.game.seawar.sy185.BattleShip;

import org.json.JSONException;
import org.json.JSONObject;

public class TopNotificationHelper {
	public static BattleShip context;
	
	public static void addNotification(String message, int hour, int min) {
		
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("ticker",			message);
			jobj.put("title",			"");
			jobj.put("text",			message);
			jobj.put("intervalAtMillis",1);
			jobj.put("triggerOffsetH",	hour);
			jobj.put("triggerOffsetM",	min);
			// The hour doubles as the notification id, so two messages with the same hour share an
			// id.
			jobj.put("id",				hour);
			jobj.put("packageName",		BattleShip.class.getName());
			
			Cocos2dxAlarmManager.alarmNotify(context, jobj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void init(BattleShip battleShip) {
		context = battleShip;
	}
}
