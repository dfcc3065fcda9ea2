/*
 * Forwards the game's account, payment, role-data and lifecycle calls to the SFOnlineHelper SDK,
 * always passing the BattleShip activity kept in the static context field. initSDK sets that field
 * and must run before any other method here. showLogin starts sign-in and registers a listener
 * that sends the session data to Lua on success and restarts the game on logout. The restart and
 * exit paths both end the process with System.exit, and the restart first schedules the splash
 * screen to launch shortly afterwards.
 */
package com.caltelix.game.seawar.sy185;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class YijieFunctions {

	public static BattleShip context;

	/**
	 * The SDK's logout ends the session, and its onLogout restarts the game to sign in again.
	 */
	public static void changeAccountSDK() {
		logout();
	}

	public static void destroySDK(BattleShip battleShip) {
		// Uses the stored context, not the argument, so it acts on the activity that was given to
		// initSDK.
		SFOnlineHelper.onDestroy(context);
	}

	public static void exchangeGoods(int price, int count, String productName,
			String notifyUrl, final String billNo) {
		
		System.out.println("notifyUrl============:"+ notifyUrl);
		System.out.println("billNO============:"+ billNo);
		System.out.println("productName============:"+ productName);
		System.out.println("num============:"+ count);
		System.out.println("money============:"+ price);
	
		// The price is multiplied by 100 before it reaches the SDK, so a price of 6 is sent as
		// 600. The SDK always receives a quantity of 1, and count and notifyUrl appear only in the
		// log. The listener's callbacks only print the result, so nothing is reported back to the
		// game.
		SFOnlineHelper.pay(context, price*100, productName, 1, billNo, "http://203.0.113.12:8080/worldship_yijie_2/yijie_2/pay/callBack", new SFOnlinePayResultListener() {
			
			@Override
			public void onSuccess(String waresId) {
				System.out.println("充值成功:"+ waresId);
			}
			
			@Override
			public void onOderNo(String orderNo) {
				System.out.println("订单号:"+ orderNo);
				
			}
			
			@Override
			public void onFailed(String message) {
				System.out.println("充值失败:"+ message);
			}
		});
	}

	public static void initSDK(BattleShip battleShip) {
		YijieFunctions.context = battleShip;
		SFOnlineHelper.onCreate(context);
	}

	public static void logout() {
		SFOnlineHelper.logout(context, "LoginOut");
	}

	public static void onPause() {
		SFOnlineHelper.onPause(YijieFunctions.context);
	}

	public static void onRestart() {
		SFOnlineHelper.onRestart(YijieFunctions.context);
	}

	public static void onResume() {
		SFOnlineHelper.onResume(YijieFunctions.context);
	}

	public static void onStop() {
		SFOnlineHelper.onStop(YijieFunctions.context);
	}

	public static void quitGameSDK() {
		// onNoExiterProvide does nothing, so when the SDK offers no exit dialog the game keeps
		// running.
		SFOnlineHelper.exit(context, new SFOnlineExitListener() {
			
			@Override
			public void onNoExiterProvide() {
				
			}
			
			@Override
			public void onSDKExit(boolean isExit) {
				// Only a confirmed exit finishes the activity and ends the process; a cancel keeps the game.
				if (isExit) {
					context.finish();
		    		System.exit(0);
				}
			}
		});
	}

	public static void restartGame() {
		System.out.println("ichilun---restartGame");
		Intent splashIntent = new Intent(context, MySplashActivity.class);
        // A random request code from 0 to 99999 makes it likely that each restart gets its own
        // PendingIntent rather than reusing an earlier one.
        int requestCode = (int) (Math.random() * 100000);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, splashIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        
        // 150ms后重新启动闪屏页，然后结束当前进程
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires 150 ms later in wall-clock time, and RTC does not wake a sleeping
        // device.
        long triggerTime = System.currentTimeMillis() + 150;
        mgr.set(AlarmManager.RTC, triggerTime, pendingIntent);
        
		// The process ends at once, and the pending alarm brings up a fresh splash screen.
		System.exit(0);
	}

	public static void showLogin() {
		SFOnlineHelper.login(context, "Login");
		SFOnlineHelper.setLoginListener(context, new SFOnlineLoginListener() {
			
			@Override
			public void onLoginSuccess(SFOnlineUser user, Object extendsData) {
				try {
					JSONObject data = new JSONObject();
					
					// The four session fields reach the Lua global cosyijieLoginStrCallBack as a
					// single JSON string with the keys sdk, app, uin and sess. Any exception is
					// only printed, and Lua is then not called.
					data.put("sdk", user.getChannelId());
					data.put("app", user.getProductCode());
					data.put("uin", user.getChannelUserId());
					data.put("sess", user.getToken());
					
					System.out.println("---- :"+ data.toString());
					
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("cosyijieLoginStrCallBack", data.toString());
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onLoginFailed(String loginFailedMsg, Object extendsData) {

			}

			@Override
			public void onLogout(Object extendsData) {
								
				restartGame();
			}
		});
	}

	public static void submitExtendData(String roleId, String roleName,
			int level, String zoneId, String zoneName) throws JSONException {
		// The level is sent to setRoleData as a string. The same role is then sent again below as
		// JSON through setData.
		SFOnlineHelper.setRoleData(context, roleId, roleName, level+"", zoneId, zoneName);

		JSONObject object = new JSONObject();
		object.put("roleId", roleId);
		object.put("roleName", roleName);
		object.put("roleLevel", level);
		object.put("zoneId", zoneId);
		object.put("zoneName", zoneName);
		// The remaining fields are fixed values, the same for every role.
		object.put("balance", "0");
		object.put("vip", "1");
		object.put("partyName", "xx帮派");
		object.put("roleCTime", "21322222");
		object.put("roleLevelMTime", "10000000");
		
		SFOnlineHelper.setData(context, "setdata", object.toString());
	}

}
