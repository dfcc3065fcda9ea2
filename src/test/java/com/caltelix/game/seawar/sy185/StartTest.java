/*
 * Checks start-up from the manifest's launcher, which must be MySplashActivity. After
 * GameTest.launch, BattleShip must be the live instance with its GL view and web layout attached,
 * notifications posted earlier cleared, and the SDK told of creation. A second test times
 * SplashActivity's hand-off to BattleShip against the looper clock.
 */
package com.caltelix.game.seawar.sy185;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Starts the game; README's start runs this class. */
public class StartTest extends GameTest {

	@Test
	public void launcherShowsSplashThenBattleShip() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification posted before launch must be gone afterwards, so start-up clears the
		// manager.
		nm.notify(7, new Notification());

		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MySplashActivity.class.getName(), start.getComponent().getClassName());
		launch();

		assertSame(game, BattleShip.instance);
		assertTrue(game.mGLSurfaceView.isAttachedToWindow());
		assertTrue(BattleShip.m_webLayout.isAttachedToWindow());
		assertEquals(0, shadowOf(nm).size());
		assertEquals("BattleShip", BattleShip.app_name);
		assertTrue(sdk().contains("onCreate"));
	}

	@Test
	public void splashActivityOpensBattleShipAfterTwoSeconds() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// At 1.9 seconds nothing has started yet.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());

		// The extra 100 ms reaches 2 seconds, which must start BattleShip and finish the splash.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(BattleShip.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
