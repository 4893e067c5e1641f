/*
 * Walks the app from its launcher screen under Robolectric and prints each screen's visible text.
 * After starting Backend and Initial2, it polls every 100 ms, running the main looper, printing
 * new toasts and building any activity the current one started. A TabActivity is followed into its
 * current tab. The loop stops once no new screen has appeared for 20 polls, then names the screen
 * left waiting.
 */
package com.rentebex;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentebex.backend.Backend;
import com.rentebex.main.initial.Initial2;

/**
 * The start: runs the app's launcher under Robolectric, as Android would. Starts the backend
 * stand-in, creates Initial2, runs its looper and creates each activity the app starts in turn,
 * printing each screen's visible text, until the app waits for the user.
 * Run: mvn -B -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		Backend.start();
		Activity activity = show(Robolectric.buildActivity(Initial2.class).setup().get());
		String toast = null;
		// Waits while the app works on its own; two quiet seconds mean it waits for the user.
		for (int quiet = 0; quiet < 20; quiet++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			// Only a change in the latest toast text is printed, so the same toast shown twice in
			// a row appears once.
			if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
				toast = ShadowToast.getTextOfLatestToast();
				System.out.println("[toast] " + toast);
			}
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				activity = show(Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
				quiet = 0;
			}
		}
		System.out.println("== waiting for the user on " + activity.getClass().getSimpleName());
	}

	private static Activity show(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		// Recursion descends through nested tab hosts to an ordinary activity, which is the one
		// returned and then watched for further starts.
		if (activity instanceof TabActivity) {
			System.out.println("== " + activity.getClass().getSimpleName());
			print(activity.getWindow().getDecorView());
			// Robolectric's TabHost holds the tab's intent; the host starts the current tab itself.
			Intent tab = shadowOf(shadowOf(((TabActivity) activity).getTabHost()).getCurrentTabSpec()).getContentAsIntent();
			try {
				return show(Robolectric.buildActivity(
						Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
		return activity;
	}

	private static void print(View view) {
		// A hidden view also hides its whole subtree, so nothing under it is printed. Text views
		// with empty text are skipped as well.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
