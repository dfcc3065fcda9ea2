/*
 * Tests the static entry points Lua calls on BattleShip and how the activity answers lifecycle
 * steps, after a full launch through GameTest. Lua calls and SDK calls are read back from the log
 * tags that the bridge and SDK stubs write to. Web panels, the dialog and video are read from
 * Robolectric shadows. Notification tests schedule through BattleShip.send, fire the alarm by hand
 * and then idle the main looper so that the broadcast reaches its receiver before anything is
 * checked.
 */
package com.caltelix.game.seawar.sy185;

import static java.util.Collections.frequency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import com.hhzjmvb.jlhd.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

/** What Lua calls on BattleShip, and its lifecycle. */
public class BattleShipTest extends GameTest {
	private NotificationManager nm;

	@Before
	public void start() throws Exception {
		launch();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void lifecycleReachesSdkAndHoldsWakeLockWhileResumed() {
		controller.pause();
		// A pause releases the wake lock and the resume after restart takes it again, so the
		// latest wake lock is held only while the game is resumed.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.stop().restart().resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(lua().contains("gameOnResume(1)"));

		// Before setLuaInit no resume reaches Lua's gameOnResume; after it the next resume does,
		// so Lua is told of a resume only once it has been marked as started.
		BattleShip.setLuaInit();
		controller.pause().resume();
		assertTrue(lua().contains("gameOnResume(1)"));

		controller.pause().stop().destroy();
		// Every lifecycle step must be passed on to the SDK, which the stub records by logging the
		// step's name.
		assertTrue(sdk().containsAll(Arrays.asList("onPause", "onStop", "onRestart", "onDestroy")));
	}

	/**
	 * The page client loads an ordinary link itself and reports it handled. It also reports a tel:
	 * link handled but does not load it, so the last loaded URL stays the http one. A finished
	 * page must hide the loading dialog.
	 */
	private static void assertKeepsLinksAndDropsTel(WebView web) {
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, "http://localhost/next"));
		assertEquals("http://localhost/next", shadowOf(web).getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
		assertEquals("http://localhost/next", shadowOf(web).getLastLoadedUrl());
		client.onPageFinished(web, "http://localhost/next");
		assertFalse(BattleShip.m_dialog.isShowing());
	}

	@Test
	public void openWebviewShowsScaledPanelWithLoadingDialog() {
		BattleShip.openWebview("http://localhost/news");
		ViewGroup.LayoutParams panel = BattleShip.m_webLayout.getLayoutParams();
		// The panel is a fixed design size scaled per axis and cut to int: with m_scaleX at 1.5,
		// 712 gives a width of 1068.
		assertEquals((int) (BattleShip.m_scaleX * 712), panel.width);
		assertEquals((int) (BattleShip.m_scaleY * 472), panel.height);
		assertEquals("http://localhost/news", shadowOf(BattleShip.m_webView).getLastLoadedUrl());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertKeepsLinksAndDropsTel(BattleShip.m_webView);
	}

	@Test
	public void openHelpViewShowsWiderPanel() {
		BattleShip.openHelpView("http://localhost/help");
		// The help panel uses 870 design units of width where the news panel uses 712.
		assertEquals((int) (BattleShip.m_scaleX * 870), BattleShip.m_webLayout.getLayoutParams().width);
		assertEquals("http://localhost/help", shadowOf(BattleShip.m_webView).getLastLoadedUrl());
		assertTrue(BattleShip.m_dialog.isShowing());
		assertKeepsLinksAndDropsTel(BattleShip.m_webView);
	}

	@Test
	public void removeWebViewTakesPanelAndDialogAway() {
		BattleShip.openWebview("http://localhost/news");
		// Removal must empty the layout, destroy the WebView, dismiss the dialog and null its
		// reference, and give focus back to the GL surface so that input reaches the game again.
		BattleShip.removeWebView();
		assertEquals(0, BattleShip.m_webLayout.getChildCount());
		assertTrue(shadowOf(BattleShip.m_webView).wasDestroyCalled());
		assertNull(BattleShip.m_dialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(game.mGLSurfaceView.hasFocus());
	}

	@Test
	public void videoPlaysAndLuaHearsOnceWhenSkipped() {
		BattleShip.playVideo4Android("http://localhost/intro.mp4", "1");
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		// The video activity is started for a result under request code 1.
		assertEquals(1, started.requestCode);
		// The game is paused as Android would pause it while the video activity covers it.
		controller.pause();

		ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, started.intent).setup();
		// VideoActivity's content root holds the VideoView at index 0 and the skip control at
		// index 1; clicking the skip control must finish the activity.
		ViewGroup screen = (ViewGroup) ((ViewGroup) video.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://localhost/intro.mp4", shadowOf((VideoView) screen.getChildAt(0)).getVideoURIString());
		screen.getChildAt(1).performClick();
		assertTrue(video.get().isFinishing());

		// The cancelled result reaches the game before it resumes. The extra pause and resume then
		// show that Lua hears movieCallBack(1) once for this video, not again on each later
		// resume.
		shadowOf(game).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		controller.resume();
		controller.pause().resume();
		assertEquals(1, frequency(lua(), "movieCallBack(1)"));
	}

	/**
	 * Always sends the same text with 60 as the third argument, then reads the earliest alarm
	 * without removing it; the result is null when send set no alarm.
	 */
	private ScheduledAlarm sendAndPeek(int id, int hours, int minute) {
		BattleShip.send("Fleet ready", id, 60, hours, minute);
		return alarms().peekNextScheduledAlarm();
	}

	@Test
	public void sendFiresAlarmThatPostsNotification() {
		long now = System.currentTimeMillis();
		ScheduledAlarm alarm = sendAndPeek(5, 0, 0);
		// With id 5 and an hour and minute of 0, the alarm lands 60 seconds from now; 5 seconds of
		// slack covers the time the call takes.
		assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 60000) < 5000);
		alarms().fireAlarm(alarm);
		// Firing only queues the broadcast; idling the main looper delivers it to the receiver
		// that posts the notification.
		ShadowLooper.idleMainLooper();

		Notification n = shadowOf(nm).getNotification(5);
		assertEquals(R.drawable.icon, n.icon);
		assertEquals("BattleShip", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Fleet ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification must open BattleShip.
		assertEquals(BattleShip.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void sendPicksTimeByIdAndDropsTimesPastToday() {
		Calendar midnight = Calendar.getInstance();
		midnight.add(Calendar.DAY_OF_MONTH, 1);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		// By these asserts the id picks the time. Id 1000 with hour 24 and minute 45 lands on the
		// coming midnight, not 00:45, while id 2000 with hour 24 and minute 30 lands at 00:30.
		// Negative hours with ids 1999 and 2999 set no alarm at all.
		assertEquals(midnight.getTimeInMillis(), sendAndPeek(1000, 24, 45).getTriggerAtMs());
		assertEquals(midnight.getTimeInMillis() + 30 * 60000, sendAndPeek(2000, 24, 30).getTriggerAtMs());

		alarms().getNextScheduledAlarm(); // clears the alarm set above
		assertNull(sendAndPeek(1999, -1, 0));
		assertNull(sendAndPeek(2999, -1, 59));
	}

	@Test
	public void noNotificationWhileGameIsTopTask() {
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, BattleShip.class);
		// Robolectric is told that BattleShip is the top task, and the alarm that then fires must
		// post nothing, so a notification appears only while the game is not in front.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		alarms().fireAlarm(sendAndPeek(5, 0, 0));
		ShadowLooper.idleMainLooper();
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void cancelRemovesNotification() {
		// The notification is posted straight to the manager, so cancel alone must take it away.
		nm.notify(5, new Notification());
		BattleShip.cancel(5);
		assertNull(shadowOf(nm).getNotification(5));
	}

	@Test
	public void restartRelaunchesBattleShipFromAlarm() {
		// restart sets an alarm and then ends the process; upToExit stops it at the exit, so the
		// alarm can be fired and the relaunch of BattleShip checked.
		upToExit(BattleShip::restart);
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(BattleShip.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void turnToPageOpensUrl() {
		BattleShip.turnToPage("http://localhost/shop");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/shop", view.getDataString());
	}

	@Test
	public void factsForLua() {
		// Lua gets a random UUID string in lower-case hex, and DeviceInfo's unique id is 32 hex
		// digits.
		assertTrue(BattleShip.getUUID().matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
		assertEquals(Build.MODEL, BattleShip.getDeviceName());
		assertEquals(Build.MODEL, DeviceInfo.GetModel());
		assertEquals("BattleShip", BattleShip.getApplicationName());
		assertTrue(DeviceInfo.GetUniqueId().matches("[0-9a-f]{32}"));
	}
}
