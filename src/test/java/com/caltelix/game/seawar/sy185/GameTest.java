/*
 * Base of the Robolectric tests: it resets static game state, starts the game from the manifest's
 * launcher as a user would, and gives access to what the log, the alarm manager and exit attempts
 * recorded. The Lua bridge and SDK stubs only log, so lua() and sdk() read those tags back as
 * ordered call records. Subclasses call launch() in their own @Before method, which JUnit runs
 * after this class's resetProcess.
 */
package com.caltelix.game.seawar.sy185;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the game as Android does, and reads what Lua and the SDK were told. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected Application app;
	protected ActivityController<BattleShip> controller;
	protected BattleShip game;

	@Before
	public void resetProcess() {
		app = RuntimeEnvironment.getApplication();
		// isVideoBack is static and outlives any one activity, so every test sets it back to false
		// before it starts.
		BattleShip.isVideoBack = false;
	}

	/** Runs the package's launch intent, then follows the splash into BattleShip. */
	@SuppressWarnings("unchecked")
	protected BattleShip launch() throws Exception {
		// If the manifest declares no launcher activity, this returns null and the next line
		// throws NullPointerException.
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher =
				(Class<? extends Activity>) Class.forName(start.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(launcher, start).setup().get();
		// One second of main-looper time lets the splash's delayed start of the next activity run
		// before that start is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// BattleShip is built from the intent the splash started, so it receives what Android
		// would deliver after the splash.
		controller = Robolectric.buildActivity(BattleShip.class, shadowOf(splash).getNextStartedActivity()).setup();
		return game = controller.get();
	}

	/**
	 * Messages logged under one tag, oldest first; the list is empty when nothing was logged.
	 */
	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	protected static List<String> lua() {
		return logs("Cocos2dxLuaJavaBridge");
	}

	protected static List<String> sdk() {
		return logs("SFOnlineHelper");
	}

	protected ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** Runs a job that ends the process, stopping it at System.exit. */
	protected static void upToExit(Runnable job) {
		SecurityManager before = System.getSecurityManager();
		// This manager allows everything except exit, so System.exit throws a SecurityException
		// that ends the job at that point.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			job.run();
			// If the job returns without exiting, fail throws an AssertionError, which the
			// SecurityException catch does not take.
			fail("the job did not end the process");
		} catch (SecurityException expected) {
		} finally {
			// The earlier manager is put back whether or not the job ends in an exit.
			System.setSecurityManager(before);
		}
	}
}
