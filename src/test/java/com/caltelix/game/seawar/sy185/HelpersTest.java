/*
 * Checks two helpers that Lua uses once the game is launched. UIWebViewHelper places a web view at
 * given pixel margins and size, shows a loading dialog and later tears it all down.
 * TopNotificationHelper schedules an alarm whose broadcast, once fired and delivered by idling the
 * looper, posts a notification that opens BattleShip.
 */
package com.caltelix.game.seawar.sy185;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.caltelix.game.seawar.sy185.notification.TopNotificationHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** UIWebViewHelper and TopNotificationHelper, called from Lua. */
public class HelpersTest extends GameTest {

	@Before
	public void start() throws Exception {
		launch();
	}

	@Test
	public void androidViewOpensAtPlaceAndIsRemoved() {
		// The arguments are left, top, width and height, applied unscaled as LinearLayout margins
		// and size.
		UIWebViewHelper.openAndroidView("http://localhost/event", 10, 20, 300, 200);
		WebView web = UIWebViewHelper.m_webView;
		LinearLayout.LayoutParams place = (LinearLayout.LayoutParams) web.getLayoutParams();
		assertEquals(10, place.leftMargin);
		assertEquals(20, place.topMargin);
		assertEquals(300, place.width);
		assertEquals(200, place.height);
		assertTrue(web.isAttachedToWindow());
		assertEquals("http://localhost/event", shadowOf(web).getLastLoadedUrl());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Removal must destroy the WebView, detach it from the window and dismiss the loading
		// dialog.
		UIWebViewHelper.removeWebView();
		assertTrue(shadowOf(web).wasDestroyCalled());
		assertFalse(web.isAttachedToWindow());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void topNotificationFiresAfterOffsetAndOpensGame() {
		long now = System.currentTimeMillis();
		TopNotificationHelper.addNotification("Repairs done", 1, 30);
		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// Offsets of 1 hour and 30 minutes give 90 minutes; 5 seconds of slack covers the time the
		// call takes.
		assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 90 * 60000) < 5000);

		alarms().fireAlarm(alarm);
		ShadowLooper.idleMainLooper();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The posted notification is read under id 1; its text and the activity its tap opens must
		// match the request.
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("Repairs done", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(BattleShip.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
