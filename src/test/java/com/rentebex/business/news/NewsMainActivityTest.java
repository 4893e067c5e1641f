/*
 * Exercises the news centre, a ViewPager of fragments, against a backend started per test. It
 * covers each tab's pull-to-refresh list, opening articles and offers, pulls up and down, a photo
 * group's pager, a stopped server and a lost network. page swipes the pager and finds the fragment
 * by the tag FragmentPagerAdapter gives it. list waits until that page's inner list holds the
 * expected rows plus its header and footer. row and title index rows past the header and the first
 * visible position. drag feeds raw touch events, and calls counts REST requests in the backend's
 * log.
 */
package com.rentebex.business.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.bean.DBHelper;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.auto.AutoCenterActivity;
import com.rentebex.business.auto.S4NewsWebActivity;
import com.rentebex.business.leche.ImagePagerActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;

/** The news centre: its tabs' lists, their pulls, photo groups, and how the car market opens it. */
@RunWith(RobolectricTestRunner.class)
public class NewsMainActivityTest {

	/**
	 * Kept for adding rows, stopping the server and reading its request log.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		// "311" is the city used in the REST paths and the news rows below.
		Screens.returningUser("311");
		// as the app's start (a CommonActivity) does before any of these screens
		CommonActivity.initImageLoader(RuntimeEnvironment.getApplication());
	}

	@Test
	public void carMarketOpensTheNewsCentre() {
		AutoCenterActivity center = Screens.start(AutoCenterActivity.class, null);
		GridView grid = (GridView) center.findViewById(R.id.tabtwo_gridview);
		// The fifth tile of the car market grid, index 4, is the one that opens the news centre.
		assertEquals("汽车资讯", ((TextView) grid.getChildAt(4).findViewById(R.id.ItemText)).getText().toString());
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		assertTrue(Screens.next(center) instanceof NewsMainActivity);
	}

	@Test
	public void recommendedTabListsTheCitysNewsNewestFirstAndOpensAnArticle() {
		NewsMainActivity news = Screens.start(NewsMainActivity.class, null);
		ListView list = list(news, 0, 3).getRefreshableView();
		assertEquals("购置税减半车型一览", title(list, 0));
		assertEquals("雨季用车保养要点", title(list, 1));
		assertEquals("新车上牌流程全解", title(list, 2));
		// The recommended rows are also kept in the DBHelper cache: all three come back when up to
		// 10 are asked for.
		assertEquals(3, new DBHelper(news).getNewsGoodInfoList(10).size());

		// Position 2 is the second article, because the inner list's header takes position 0.
		list.performItemClick(row(list, 1), 2, 2);
		Intent article = shadowOf(news).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), article.getComponent().getClassName());
		// The article's url arrives with the server address in front of its path.
		assertEquals(System.getProperty(Global.SERVER) + "/news/141.html", article.getStringExtra("url"));
		assertEquals("雨季用车保养要点", article.getStringExtra("title"));
		assertEquals("/upfile/news/141.png", article.getStringExtra("image"));
	}

	@Test
	public void eachNewsTabShowsItsCategory() {
		NewsMainActivity news = Screens.start(NewsMainActivity.class, null);
		// pages, firsts and sizes are read by the same index; tab 7 also starts with the
		// recommended list's first headline.
		int[] pages = { 1, 2, 3, 6, 7 };
		String[] firsts = { "春季车展新车图集", "城市SUV油耗实测", "轮胎更换周期提醒", "周末郊游好去处", "购置税减半车型一览" };
		int[] sizes = { 3, 2, 2, 2, 2 };
		for (int i = 0; i < pages.length; i++) {
			assertEquals("tab " + pages[i], firsts[i], title(list(news, pages[i], sizes[i]).getRefreshableView(), 0));
		}
	}

	/** Uses the car market's answers (MarketArea): the newest offer and premium used car of the city. */
	@Test
	public void offerAndUsedCarTabsOpenTheOfferPage() {
		NewsMainActivity news = Screens.start(NewsMainActivity.class, null);
		// Expected values come straight from the server, so the check holds for whatever data the
		// tab reads. A row count of -1 accepts any number of rows.
		Map<String, String> offer = newest("/rest/s4/listbycategory/311/2/0/" + Global.ROWS);
		ListView offers = list(news, 4, -1).getRefreshableView();
		assertEquals(offer.get("title"), title(offers, 0));
		// Position 1 is the first row after the header.
		offers.performItemClick(row(offers, 0), 1, 1);
		Intent page = shadowOf(news).getNextStartedActivity();
		assertEquals(S4NewsWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(offer.get("url"), page.getStringExtra("url"));
		assertEquals(offer.get("short_name"), page.getStringExtra("ename"));

		Map<String, String> car = newest("/rest/usedcar/goodlist/311/0/" + Global.ROWS);
		ListView cars = list(news, 5, -1).getRefreshableView();
		assertEquals(car.get("title"), title(cars, 0));
		cars.performItemClick(row(cars, 0), 1, 1);
		page = shadowOf(news).getNextStartedActivity();
		assertEquals(car.get("url"), page.getStringExtra("url"));
		assertEquals(car.get("short_name"), page.getStringExtra("ename"));
		assertEquals(car.get("mp"), page.getStringExtra("mp"));
	}

	@Test
	public void pullingUpShowsTheCachedRowsBeyondTheFirstTen() {
		list(Screens.start(NewsMainActivity.class, null), 0, 3);
		// twelve newer articles come in; the next visit fetches the newest ten and keeps the rest
		for (int i = 0; i < 12; i++) {
			// Ids 300–311 are higher than any earlier article, so these twelve come first; "新闻11"
			// (id 311) heads the list.
			backend.add("news", Backend.row("id", String.valueOf(300 + i), "city", "311", "category_id", "1", "good", "1",
					"image_type", "1", "image_url", "/upfile/news/300.png", "url", "@/news/300.html", "title",
					"新闻" + i, "source_name", "交通晚报", "create_time", "2015-04-23 08:00:00"));
		}
		NewsMainActivity news = Screens.start(NewsMainActivity.class, null);
		PullToRefreshListView pull = list(news, 0, 10);
		ListView list = pull.getRefreshableView();
		assertEquals("新闻11", title(list, 0));

		// Scrolling near the end and dragging up from 300 to -600 starts a refresh from the end.
		list.setSelection(10);
		layout();
		drag(pull, 300, -600);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, pull.getCurrentMode());
		Screens.waitFor(() -> !pull.isRefreshing());
		list.setSelection(13);
		layout();
		// 15 rows = the 12 new articles plus the 3 cached ones; row 12 is the first of the older
		// cached articles.
		assertEquals(15, list.getCount());
		assertEquals("新车上牌流程全解", title(list, 12));
	}

	@Test
	public void pullingDownEndsTheRefreshWithTheSameRows() {
		NewsMainActivity news = Screens.start(NewsMainActivity.class, null);
		PullToRefreshListView pull = list(news, 0, 3);
		// Dragging down from 50 to 900 at the top starts a refresh from the start, and the first
		// row is unchanged once it ends.
		drag(pull, 50, 900);
		assertTrue(pull.isRefreshing());
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull.getCurrentMode());
		Screens.waitFor(() -> !pull.isRefreshing());
		assertEquals("购置税减半车型一览", title(pull.getRefreshableView(), 0));
	}

	@Test
	public void aPhotoGroupPagesThroughItsPhotos() {
		NewsMainActivity news = Screens.start(NewsMainActivity.class, null);
		// Page 8 holds a grid of photo groups rather than a list.
		GridView groups = (GridView) page(news, 8).findViewById(R.id.gridview);
		Screens.waitFor(() -> groups.getAdapter() != null && groups.getChildCount() == 3);
		groups.performItemClick(groups.getChildAt(1), 1, 1);
		Activity pager = Screens.next(news);
		assertTrue(pager instanceof ImagePagerActivity);
		ViewPager photos = (ViewPager) pager.findViewById(R.id.pager);
		Screens.waitFor(() -> photos.getAdapter() != null);
		assertEquals(2, photos.getAdapter().getCount());
		// Opening the group at index 1 requested the photo list with path "/rest/photo/list/2",
		// and the pager got its two photos.
		assertTrue(backend.log().contains("GET /rest/photo/list/2"));
		photos.setCurrentItem(1);
		layout();
		assertEquals(1, photos.getCurrentItem());
		// the pages load the group's two photos
		Screens.waitFor(() -> backend.log().containsAll(
				Arrays.asList("GET /upfile/photo/21.png", "GET /upfile/photo/22.png")));
	}

	@Test
	public void aFailedCallKeepsTheCachedRows() throws Exception {
		// The first visit fills the cache. After the server stops, the second visit still shows
		// the cached rows once the calls have had time to fail, while the photo grid stays empty.
		list(Screens.start(NewsMainActivity.class, null), 0, 3);
		backend.stop();
		NewsMainActivity news = Screens.start(NewsMainActivity.class, null);
		ListView list = list(news, 0, 3).getRefreshableView();
		waitForCalls();
		assertEquals("购置税减半车型一览", title(list, 0));
		GridView groups = (GridView) page(news, 8).findViewById(R.id.gridview);
		waitForCalls();
		assertEquals(0, groups.getCount());
	}

	@Test
	public void offlineTheListsShowTheCacheAndPhotosSayNoNetwork() throws InterruptedException {
		list(Screens.start(NewsMainActivity.class, null), 0, 3);
		waitForCalls();
		// Calls are counted before the network goes away. The same count afterwards shows the
		// offline visit made no REST request.
		int calls = calls();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connectivity service report no network.
		shadowOf(cm).setActiveNetworkInfo(null);
		NewsMainActivity news = Screens.start(NewsMainActivity.class, null);
		assertEquals("新车上牌流程全解", title(list(news, 0, 3).getRefreshableView(), 2));
		page(news, 8);
		assertEquals(Global.NETWORKMSG, ShadowToast.getTextOfLatestToast());
		assertEquals(calls, calls());
	}

	private int calls() {
		// Only "GET /rest/" entries count, so image downloads are left out.
		return (int) backend.log().stream().filter(call -> call.startsWith("GET /rest/")).count();
	}

	/** The news centre's page (swiped to), once its view exists. */
	private static View page(NewsMainActivity news, int position) {
		((ViewPager) news.findViewById(R.id.pager)).setCurrentItem(position);
		// Idling lets the pager add the fragment for the new position; if it has not been created,
		// fragment is null and getView throws.
		Screens.idle();
		Fragment fragment = news.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return fragment.getView();
	}

	/** The page's list, once it shows the given number of rows (-1: some rows). */
	private static PullToRefreshListView list(NewsMainActivity news, int position, int rows) {
		// For rows = 3, the wait ends when the inner adapter holds 5 entries.
		PullToRefreshListView pull = (PullToRefreshListView) page(news, position).findViewById(R.id.news_refresh_list);
		// the inner list adds the pull header and footer
		Screens.waitFor(() -> pull.getRefreshableView().getAdapter() != null
				&& (rows < 0 ? pull.getRefreshableView().getAdapter().getCount() > 2
						: pull.getRefreshableView().getAdapter().getCount() == rows + 2));
		layout();
		return pull;
	}

	/** The row of a server list with the highest id, which the lists show first. */
	private static Map<String, String> newest(String path) {
		// Asks the server directly with the same city "311" the screens use.
		List<Map<String, String>> rows = new Gson().fromJson(HttpHelper.sendGet(path, "311"),
				new TypeToken<List<Map<String, String>>>() {
				}.getType());
		Map<String, String> newest = rows.get(0);
		for (Map<String, String> row : rows) {
			// Ids are compared as integers, so "10" beats "9", which a string comparison would get
			// wrong. An empty list throws at rows.get(0).
			if (Integer.parseInt(row.get("id")) > Integer.parseInt(newest.get("id"))) {
				newest = row;
			}
		}
		return newest;
	}

	private static View row(ListView list, int row) {
		// Child index = row + 1 for the header − the first visible position. For example, row 1
		// with position 0 at the top is child 2. A row scrolled out of view gives null.
		return list.getChildAt(row + 1 - list.getFirstVisiblePosition());
	}

	private static String title(ListView list, int row) {
		return ((TextView) row(list, row).findViewById(R.id.item_title)).getText().toString();
	}

	private static void layout() {
		// Runs the main looper for 100 ms so layout and posted messages complete, for example
		// after setSelection or setCurrentItem.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/** Lets the calls started by the screens fail or finish. */
	private static void waitForCalls() throws InterruptedException {
		// Network calls run on real background threads, so the test sleeps in real time before
		// idling to deliver their results to the screens.
		Thread.sleep(500);
		Screens.idle();
	}

	/** A finger dragged over the list from one height to another and lifted. */
	static void drag(View view, int from, int to) {
		// One down event at from, 20 evenly spaced moves 10 ms apart, then an up event at 300 ms,
		// all at x = 100. From 300 to -600, each step moves -900 × i / 20 = -45 × i pixels, so the
		// first move lands at 255.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100,
					from + (to - from) * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, to, 0));
	}
}
