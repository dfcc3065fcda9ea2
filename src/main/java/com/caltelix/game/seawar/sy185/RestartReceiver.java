/*
 * Starts BattleShip in a new task from each broadcast it receives, such as the alarm
 * BattleShip.restart sets, reusing and retargeting the incoming intent.
 */
package com.caltelix.game.seawar.sy185;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RestartReceiver extends BroadcastReceiver{
    
	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, BattleShip.class);
		context.startActivity(intent);
	}

}
