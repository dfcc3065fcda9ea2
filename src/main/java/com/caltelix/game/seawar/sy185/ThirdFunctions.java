/*
 * Static pass-through that hands each call, with its arguments unchanged, to the matching
 * YijieFunctions method. BattleShip calls initSDK and destroySDK and the pause, resume, restart
 * and stop methods from its own lifecycle callbacks.
 */
package com.caltelix.game.seawar.sy185;

import org.json.JSONException;

public class ThirdFunctions {
	private static boolean initFlag = false;
	public static void changeAccountSDK() {
		YijieFunctions.changeAccountSDK();
	}

	public static void destroySDK(BattleShip instance) {
		YijieFunctions.destroySDK(instance);
	}

	/**
	 * Prints the money, product name and bill number to standard output before forwarding.
	 */
	public static void exchangeGoods(int money,int itemID,String productName,String productId,String billNo) {
		System.out.println("money:"+money+" productName:"+productName+" billNO:"+billNo);
		YijieFunctions.exchangeGoods(money, itemID,productName,productId,billNo);
	}

	public static void initSDK(BattleShip instance){
		YijieFunctions.initSDK(instance);
	}

	public static void logout() {
		YijieFunctions.logout();
	}

	public static void onPause() {
		YijieFunctions.onPause();
	}

	public static void onRestart() {
		YijieFunctions.onRestart();
	}

	public static void onResume() {
		YijieFunctions.onResume();
	}

	public static void onStop() {
		YijieFunctions.onStop();
	}

	public static void quitGameSDK() {
		YijieFunctions.quitGameSDK();
	}

	public static void showLogin() {
		YijieFunctions.showLogin();
		// Set only after showLogin returns, so if that call throws, the flag stays false.
		initFlag = true;
	}

	/**
	 * A JSONException from the forwarded call passes straight to the caller.
	 */
	public static void submitExtendData(String roleId, String roleName, int level,
			String zoneId, String zoneName)
			throws JSONException {
		YijieFunctions.submitExtendData(roleId, roleName, level, zoneId,
				zoneName);
	}
}
