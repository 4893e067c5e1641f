/*
 * Tests the find tab for city 311 against the backend. The tab loads the city's items into a list,
 * and a row opens a web page whose loader hides once the page finishes. The web page's share
 * button opens a sheet showing the page title and link. The sheet's share action starts a chooser
 * and closes the sheet, and its cancel button also closes it. With the backend stopped, the list
 * never gets an adapter.
 */
package com.rentebex.business.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.ToolBarShareDialogActivity;

/** The find tab, its pages and the share sheet they open. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

	/**
	 * Kept so one test can stop the server before the tab loads.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("311");
		// as the app's start (a CommonActivity) does before the tabs
		CommonActivity.initImageLoader(RuntimeEnvironment.getApplication());
	}

	@Test
	public void findTabListsTheCitysItemsAndOpensOne() {
		MainContentFindActivity find = Screens.start(MainContentFindActivity.class, null);
		ListView list = (ListView) find.findViewById(R.id.findlistview);
		// The list is filled asynchronously; three child rows means the city's items have arrived.
		Screens.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);

		// The second row opens its own page, /find/2.html, in FindWebActivity.
		list.performItemClick(list.getChildAt(1), 1, 1);
		FindWebActivity web = (FindWebActivity) Screens.next(find);
		WebView wv = (WebView) web.findViewById(R.id.wv);
		assertEquals(server() + "/find/2.html", shadowOf(wv).getLastLoadedUrl());
		// the page's loader goes once the page has loaded
		shadowOf(wv).getWebViewClient().onPageFinished(wv, server() + "/find/2.html");
		// GONE, not INVISIBLE, is what the page's finish callback sets.
		assertEquals(View.GONE, web.findViewById(R.id.page_loading).getVisibility());
	}

	@Test
	public void shareSheetShowsThePagesTitleAndLinkAndCloses() {
		Intent page = new Intent(RuntimeEnvironment.getApplication(), FindWebActivity.class);
		page.putExtra("url", server() + "/find/1.html");
		// Started directly with a url extra, skipping the list, so the share sheet is tested on
		// its own.
		FindWebActivity web = Screens.start(FindWebActivity.class, page);
		web.findViewById(R.id.shareweb).performClick();
		Activity sheet = Screens.next(web);
		assertTrue(sheet instanceof ToolBarShareDialogActivity);
		// The title comes from the page at /find/1.html, not from the URL.
		assertEquals("机动车驾驶人", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
		assertEquals(server() + "/find/1.html", ((TextView) sheet.findViewById(R.id.txvInfo)).getText().toString());

		sheet.findViewById(R.id.action_share).performClick();
		Intent chooser = shadowOf(sheet).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent, which is unpacked from EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the title, one space, then the link.
		assertEquals("机动车驾驶人 " + server() + "/find/1.html", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(sheet.isFinishing());

		web.findViewById(R.id.shareweb).performClick();
		// A second sheet is opened because the first has already finished itself.
		Activity again = Screens.next(web);
		again.findViewById(R.id.toolbar_share_dialog_button_cancle).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void aFailedCallLeavesTheTabEmpty() throws Exception {
		// Stopped before the screen starts, so its very first call fails.
		backend.stop();
		MainContentFindActivity find = Screens.start(MainContentFindActivity.class, null);
		// The failing call runs off the main thread, so the test waits a moment and then lets the
		// main looper run its callbacks.
		Thread.sleep(500);
		Screens.idle();
		// A failed load leaves the list with no adapter at all, not an empty one.
		assertEquals(null, ((ListView) find.findViewById(R.id.findlistview)).getAdapter());
	}

	/**
	 * Base server URL, read from the system property whose name Global.SERVER holds.
	 */
	private static String server() {
		return System.getProperty(Global.SERVER);
	}
}
