/*
 * Test helpers that drive activities through Robolectric. start builds and sets up a screen after
 * emptying the image loader caches. next and tab follow an intent recorded by a shadow. waitFor
 * polls a condition while draining the main looper. Posted results reach the UI only when the main
 * looper runs, so tests call idle or waitFor after any action that posts work. returningUser and
 * carOwnerLoggedIn write to the "MY_PRE" preference file, which the app also reads.
 */
package com.rentebex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.common.Global;

/**
 * Test help: starts screens as Android would, follows the screens the app starts, and waits for
 * the app's background work while running the main looper.
 */
public class Screens {

	/**
	 * Creates, starts and resumes a screen with the given intent (or none). The image loader's
	 * caches, which outlive a test, are emptied first, so that the screen fetches its images.
	 */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Skipped until the app has initialised the loader, which has not happened yet before the
		// first screen of a run is built.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The screen the given one started last, created as Android would. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// followed only once.
		assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
		return start(type(intent), intent);
	}

	/** The screen a TabActivity's current tab holds (Robolectric does not start it). */
	public static Activity tab(TabActivity host) {
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return start(type(intent), intent);
	}

	/** Runs the main looper until the condition holds (at most 30 s of background work). */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is wall-clock time checked between 20 ms sleeps. A condition that never
		// holds ends in an AssertionError after about 30 s instead of hanging the run.
		long end = System.currentTimeMillis() + 30000;
		idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			idle();
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A returning user of the city, as SearchCity leaves the prefs. */
	public static void returningUser(String cityId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("MY_PRE", Context.MODE_PRIVATE).edit()
				.putString("cityId", cityId).putString("isFirst", "1").putString("version", "1.0")
				.putString("imei", "860000000000001").putString("type", "1").commit();
	}

	/** A car owner logged in, as CarOwnerLoginDialog leaves the prefs. */
	public static void carOwnerLoggedIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("MY_PRE", Context.MODE_PRIVATE).edit()
				.putString(Global.SJHM, "13800000001").putString(Global.XM, "张三").commit();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> type(Intent intent) {
		try {
			// The intent must name an explicit component. Its class is loaded by name and cast
			// unchecked, on the assumption that it is an Activity.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
