/*
 * Stand-in for the channel SDK's sign-in and billing service, which is not rebuilt here. It logs
 * what it is given, signs in a local user, asks before exit, and answers every payment unpaid.
 */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import java.util.UUID;

public class SFOnlineHelper {
	private static final String TAG = "SFOnlineHelper";
	private static SFOnlineLoginListener loginListener;

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	/** Signs in on the main thread, after the caller has had the chance to set its listener. */
	public static void login(final Activity activity, final Object customParams) {
		Log.i(TAG, "login " + customParams);
		new Handler(activity.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (loginListener != null) {
					loginListener.onLoginSuccess(new SFOnlineUser("local", activity.getPackageName(),
							String.valueOf(Process.myUid()), UUID.randomUUID().toString()), customParams);
				}
			}
		});
	}

	public static void logout(Activity activity, Object customParams) {
		Log.i(TAG, "logout " + customParams);
		if (loginListener != null) {
			loginListener.onLogout(customParams);
		}
	}

	/** Asks on the main thread whether to leave the game, and hands the answer to the listener. */
	public static void exit(final Activity activity, final SFOnlineExitListener listener) {
		Log.i(TAG, "exit");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage("Exit the game?")
						.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.onSDKExit(true);
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.onSDKExit(false);
							}
						}).show();
			}
		});
	}

	/** Nothing is charged here: the order is numbered by the bill number and answered unpaid. */
	public static void pay(Context context, int unitPrice, String itemName, int count,
			String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
		Log.i(TAG, "pay " + unitPrice + " " + itemName + " x" + count + " bill " + callBackInfo);
		listener.onOderNo(callBackInfo);
		listener.onFailed("unpaid");
	}

	public static void setRoleData(Context context, String roleId, String roleName,
			String roleLevel, String zoneId, String zoneName) {
		Log.i(TAG, "setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " " + zoneName);
	}

	public static void setData(Context context, String key, Object value) {
		Log.i(TAG, "setData " + key + " " + value);
	}
}
