/*
 * Robolectric tests drive the 4S offer list screens and the offer page against a Backend started
 * fresh for each test, with a returning user set up through Screens. Each list test starts a
 * screen, waits in loaded until the first data row carries an expected title, and then acts on the
 * list: it taps a row, builds a row through the adapter, or pulls with the shared pull helper.
 * rows takes off the pull header and footer, so counts are data rows only, and adapter position 1
 * is the first data row because position 0 is the header. pull scrolls to the list's end before an
 * upward drag, so the footer starts the refresh rather than the header.
 */
package com.rentebex.business.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;

/** The 4S offer lists (AutoListActivity1..5) and the offer page they open. */
@RunWith(RobolectricTestRunner.class)
public class AutoListActivityTest {

	/**
	 * Kept so a test can add rows to the server, or stop it, after setUp has started it.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		// The same 315 is the city value that the rows added in the cache test carry.
		Screens.returningUser("315");
	}

	@Test
	public void tapOpensTheOfferWithItsShopAndNoNumberToCall() {
		AutoListActivity1 offers = Screens.start(AutoListActivity1.class, null);
		ListView list = loaded(offers, "宝马X1新车到店");
		// Position 1 skips the pull header, so this taps the first offer.
		list.performItemClick(null, 1, 0);
		S4NewsWebActivity page = (S4NewsWebActivity) Screens.next(offers);
		// The expected url is the rentebex.server system property followed by the offer's path.
		assertEquals(System.getProperty("rentebex.server") + "/s4/12.html", page.getIntent().getSerializableExtra("url"));
		assertEquals("唐山宝马4S店", ((Button) page.findViewById(R.id.enterprise)).getText().toString());
		// This shop has no number, so the test expects a toast text rather than any started
		// screen.
		page.findViewById(R.id.mp).performClick();
		assertEquals("此商家暂无电话", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void specialOffersShowTheirPrices() {
		AutoListActivity2 offers = Screens.start(AutoListActivity2.class, null);
		ListView list = loaded(offers, "宝马X1新车到店");
		// A null convertView makes the adapter build a fresh row, so the texts do not depend on
		// what the list has laid out.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("会员价 ￥27.90万", text(row, R.id.mem_price));
		assertEquals("原价 ￥29.80万", text(row, R.id.org_price));
	}

	@Test
	public void cachedOffersStayAndTheFooterPullShowsOlderOnes() throws Exception {
		// The first visit fills the cache before the newer offers are added to the server.
		loaded(Screens.start(AutoListActivity1.class, null), "宝马X1新车到店");
		// three new offers: the server's first page no longer holds the three oldest cached ones
		for (int i = 1; i <= 3; i++) {
			backend.add("s4news", Backend.row("id", String.valueOf(100 + i), "city", "315", "category", "5", "title",
					"新到店" + i, "short_name", "唐山宝马4S店", "url", "@/s4/new.html", "create_time", "2015-05-01 09:00:00"));
		}
		AutoListActivity1 offers = Screens.start(AutoListActivity1.class, null);
		ListView list = loaded(offers, "新到店3");
		// Only ten rows show, so the three oldest cached offers that the new first page pushed out
		// are not shown yet.
		assertEquals(10, rows(list));
		// A pull down from the top leaves the count at 10.
		pull(offers, false);
		assertEquals(10, rows(list));
		// The footer pull brings back the three older rows: 10 + 3 = 13.
		pull(offers, true);
		assertEquals(13, rows(list));
		// Position 13 is the last data row, because position 0 is the header.
		assertEquals("雅阁试驾会报名", text(list.getAdapter().getView(13, null, list), R.id.item_title));
	}

	@Test
	public void aServerFailureLeavesTheCachedOffers() throws Exception {
		// This first visit caches four offers.
		loaded(Screens.start(AutoListActivity4.class, null), "免费空调检测");
		backend.stop();
		AutoListActivity4 offers = Screens.start(AutoListActivity4.class, null);
		// the refused call ends at once; its reply must not throw away the cached rows
		Thread.sleep(500);
		Screens.idle();
		// The four cached rows are still there after the refused call's reply has been handled.
		assertEquals(4, rows(list(offers)));
	}

	@Test
	public void thePageHidesItsLoaderWhenLoadedAndOnlyBackClosesIt() {
		S4NewsWebActivity page = Screens.start(S4NewsWebActivity.class, null);
		WebView wv = (WebView) page.findViewById(R.id.wv);
		// Calls the WebView client's onPageFinished directly through the shadow, so no page is
		// fetched.
		shadowOf(wv).getWebViewClient().onPageFinished(wv, "http://www.app.example/");
		assertEquals(View.GONE, page.findViewById(R.id.page_loading).getVisibility());
		// A key other than back must not finish the page.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(page.isFinishing());
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	/**
	 * Returns the ListView inside the pull-to-refresh wrapper, and row positions in these tests
	 * refer to it.
	 */
	public static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The screen's list once its first row shows the title. */
	public static ListView loaded(Activity screen, String firstTitle) {
		ListView list = list(screen);
		// The title is read from a freshly built row at position 1, the first one after the
		// header; rows(list) > 0 is checked first, so getView is never called on a missing or
		// empty adapter.
		Screens.waitFor(() -> rows(list) > 0 && firstTitle.equals(text(list.getAdapter().getView(1, null, list), R.id.item_title)));
		return list;
	}

	public static int rows(ListView list) {
		// A null adapter counts as no rows; otherwise getCount includes the header and footer
		// views, so 12 items with one header and one footer give 10.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A user's pull on the list: down from the top, or up at the end of the list; waits till it is done. */
	public static void pull(Activity screen, boolean up) throws Exception {
		pull(screen, (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list), up);
	}

	/**
	 * Drags from the middle of the view in 20 moves of 40 pixels, 800 in all: downward for a
	 * header pull, upward for a footer pull.
	 */
	public static void pull(Activity screen, PullToRefreshBase<? extends AbsListView> view, boolean up) throws Exception {
		AbsListView list = view.getRefreshableView();
		// Only a ListView has footer views; for any other AbsListView the footer count is zero.
		int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		// Selecting the last row before the footers puts the list at its end, so the drag can pull
		// the footer; position 0 puts it at the top.
		list.setSelection(up ? list.getCount() - 1 - footers : 0);
		// Lays the screen out after the selection, so the pull view sees the new scroll position
		// before the touches arrive.
		layout(screen);
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		int step = up ? -40 : 40;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + 20 * step, 0));
		// Checks that the release really began a refresh, so the wait below tests something.
		assertTrue("the pull started no refresh", view.isRefreshing());
		Screens.waitFor(() -> !view.isRefreshing());
		// A second layout makes the rows added by the refresh visible to the assertions that
		// follow.
		layout(screen);
	}

	/** Lays the screen out as a frame would. */
	private static void layout(Activity screen) {
		View d = screen.getWindow().getDecorView();
		// Measures at the window's current size with EXACTLY specs, so the layout keeps its
		// present bounds.
		d.measure(View.MeasureSpec.makeMeasureSpec(d.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(d.getHeight(), View.MeasureSpec.EXACTLY));
		d.layout(d.getLeft(), d.getTop(), d.getRight(), d.getBottom());
	}
}
