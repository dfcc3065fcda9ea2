/*
 * Drives the channel SDK paths that Lua reaches through ThirdFunctions, run against the
 * SFOnlineHelper stub: sign-in, logout, account change, payment, role data and the exit prompt.
 * Results are read from the stub's log lines, from the last Lua call, and from the alarm left
 * behind before the process exits. Clicks on the alert dialog's buttons drive the exit prompt. The
 * stub delivers login and dialog answers through the main looper, so a test idles the looper
 * before it reads them.
 */
package com.caltelix.game.seawar.sy185;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.DialogInterface;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The channel SDK's calls, made from Lua through ThirdFunctions. */
public class SdkTest extends GameTest {

	@Before
	public void start() throws Exception {
		launch();
	}

	private void signIn() {
		ThirdFunctions.showLogin();
		// The stub posts login success to the main looper, so idling it delivers the user before
		// Lua is read.
		ShadowLooper.idleMainLooper();
	}

	private void assertSplashRelaunchSet() {
		// Both logout and account change must leave an alarm whose PendingIntent starts
		// MySplashActivity, so the game comes back through the splash after the process exits.
		PendingIntent relaunch = alarms().peekNextScheduledAlarm().operation;
		assertTrue(shadowOf(relaunch).isActivity());
		assertEquals(MySplashActivity.class.getName(),
				shadowOf(relaunch).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void showLoginGivesLuaSignedInUser() throws Exception {
		signIn();
		String call = lua().get(lua().size() - 1), name = "cosyijieLoginStrCallBack(";
		assertTrue(call.startsWith(name));
		// The last Lua call is cosyijieLoginStrCallBack with a JSON object as its only argument.
		// Cutting off the name and the closing parenthesis leaves that JSON.
		JSONObject user = new JSONObject(call.substring(name.length(), call.length() - 1));
		// The app field carries the package name, which the stub signs in as the user's product
		// code.
		assertEquals(app.getPackageName(), user.getString("app"));
		for (String key : new String[] {"sdk", "uin", "sess"}) {
			assertTrue(user.getString(key).length() > 0);
		}
	}

	@Test
	public void logoutRelaunchesSplash() {
		signIn();
		upToExit(ThirdFunctions::logout);
		assertSplashRelaunchSet();
	}

	@Test
	public void changeAccountEndsSessionToSignInAgain() {
		signIn();
		upToExit(ThirdFunctions::changeAccountSDK);
		// Changing account must first log the SDK out, which the stub records as "logout
		// LoginOut".
		assertTrue(sdk().contains("logout LoginOut"));
		assertSplashRelaunchSet();
	}

	@Test
	public void exchangeGoodsPaysPriceTimesHundredAndPrintsOutcome() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is captured only while exchangeGoods runs and is restored in finally, so a
		// failing call does not leave later output in the buffer.
		System.setOut(new PrintStream(printed, true));
		try {
			ThirdFunctions.exchangeGoods(6, 101, "Gold", "p1", "bill-9");
		} finally {
			System.setOut(out);
		}
		// The price of 6 reaches the SDK as 600, that is times 100, for one item named Gold, with
		// the bill number passed as callback info.
		assertTrue(sdk().contains("pay 600 Gold x1 bill bill-9"));
		// The stub always answers unpaid, so the printed outcome is the failure text followed by
		// the stub's reason.
		assertTrue(printed.toString().contains("充值失败:unpaid"));
	}

	@Test
	public void submitExtendDataHandsRoleToSdk() throws Exception {
		ThirdFunctions.submitExtendData("r1", "Hero", 12, "z1", "Zone 1");
		// The role level 12 reaches setRoleData as text. In the last SDK call, setData under the
		// key setdata must carry a JSON object that holds roleLevel as a number and also roleId.
		assertTrue(sdk().contains("setRoleData r1 Hero 12 z1 Zone 1"));
		String data = sdk().get(sdk().size() - 1);
		assertTrue(data.startsWith("setData setdata "));
		JSONObject role = new JSONObject(data.substring("setData setdata ".length()));
		assertEquals(12, role.getInt("roleLevel"));
		assertEquals("r1", role.getString("roleId"));
	}

	/**
	 * Clicks one button of the newest alert dialog, then idles the looper so that whatever the
	 * listener queued also runs.
	 */
	private static void answerExitDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void quitGameSdkFinishesGame() {
		ThirdFunctions.quitGameSDK();
		// Choosing Exit ends the process, so the click runs inside upToExit; the game must already
		// be finishing by then.
		upToExit(() -> answerExitDialog(DialogInterface.BUTTON_POSITIVE));
		assertTrue(game.isFinishing());
	}

	@Test
	public void quitGameSdkCancelKeepsGame() {
		ThirdFunctions.quitGameSDK();
		// Cancel must not exit, so it runs without upToExit, and the game keeps running.
		answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
	}
}
