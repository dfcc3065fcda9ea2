/*
 * Supplies the device model and an identifier made by hashing the Android ID joined with the
 * hardware serial. GetUniqueId reads the Android ID through context_, so init must run first, as
 * BattleShip.onCreate does.
 */
package com.caltelix.game.seawar.sy185;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo {
	public static Context context_;

	public static String GetModel() {
		String model = Build.MODEL;
		System.out.println("model:" + model);
		return model;
	}

	@SuppressLint("NewApi")
	public static String GetUniqueId() {
        String uniqueID = Settings.Secure.getString(context_.getContentResolver(),
        Settings.Secure.ANDROID_ID)
        + Build.SERIAL;
		try {
			// On success the result is 32 lowercase hex characters; if MD5 is unavailable, the raw
			// joined string is returned.
			uniqueID = toMD5(uniqueID);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		System.out.println("uniqueID:" + uniqueID);
		return uniqueID;
	}

	public static void init(Context context) {
		context_ = context;
	}

	private static String toMD5(String text) throws NoSuchAlgorithmException {
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		byte[] digest = messageDigest.digest(text.getBytes());
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < digest.length; i++) {
			// & 0xff maps a signed byte to 0..255; byte -1 gives ff, and byte 10 gives a, which is
			// padded to 0a.
			int number = digest[i] & 0xff;
			String hexString = Integer.toHexString(number);
			if (hexString.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hexString);
		}
		return stringBuilder.toString();
	}
}
