/*
 * Shared helpers for the exam tests. download drives KaoShiChooseActivity until both banks are
 * stored and returns the screen it opens. pager and page wait for a ViewPager and find the page
 * showing a given position. topic maps a page's question text back to its row in the backend's
 * bank lists. press and tick drive dialogs and the main-looper clock.
 */
package com.rentebex.business.kaoshi;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;

/** Test help for the exam screens: the bank as the app downloads it, pager pages, the clock. */
public class Exam {

	/** Downloads and stores both banks through KaoShiChooseActivity; returns the screen it opens. */
	public static Activity download() {
		KaoShiChooseActivity choose = Screens.start(KaoShiChooseActivity.class, null);
		TextView state = (TextView) choose.findViewById(R.id.kaoshi_statetext);
		Screens.waitFor(() -> "请您选择驾照类型".equals(state.getText().toString()));
		GridView grid = (GridView) choose.findViewById(R.id.kaoshitypegrid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The choose screen closes only after the banks are stored, so its finishing marks the
		// download's end.
		Screens.waitFor(choose::isFinishing);
		return Screens.next(choose);
	}

	/** The screen's question pager, once its topics are loaded. */
	public static ViewPager pager(Activity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// The adapter is set once the topics load; the idle call after it lets the first pages be
		// laid out.
		Screens.waitFor(() -> pager.getAdapter() != null);
		Screens.idle();
		return pager;
	}

	/** Shows the page at a position and returns it (its question reads "position+1、..."). */
	public static View page(ViewPager pager, int position) {
		pager.setCurrentItem(position);
		Screens.idle();
		// The pager holds only a few nearby pages as children, in no fixed order, so the page is
		// found by its question prefix rather than by index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Position 4 matches a question starting with "5、".
			if (text(page, R.id.question).startsWith((position + 1) + "、")) {
				return page;
			}
		}
		throw new AssertionError("no page " + position);
	}

	/** The stored topic a page shows ("...第N题..."), from the backend's bank list1 or list4. */
	public static Map<String, Object> topic(String list, View page) {
		Matcher m = Pattern.compile("第(\\d+)题").matcher(text(page, R.id.question));
		// assertNotNull fails the test when no topic number is found; find() must succeed before
		// group(1) can be read.
		assertNotNull(m.find() ? m : null);
		// The first stored row whose topicId equals the number in the question.
		return Backend.get().find(list, "topicId", m.group(1)).get(0);
	}

	/** Taps a button of the dialog shown last. */
	public static void press(int which) {
		// Acts on whichever alert dialog was shown last, so it must be called right after the
		// dialog appears.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		Screens.idle();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Lets the given time pass on the main looper (answer delays, exam clock). */
	public static void tick(long millis) {
		// Advances the paused main looper's clock and runs every message that comes due within the
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
