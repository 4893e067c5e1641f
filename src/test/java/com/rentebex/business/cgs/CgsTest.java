/*
 * Robolectric tests that drive the vehicle office screens against the Backend started before each
 * test. The tests click views, follow the activities they start through Screens, and then read
 * rows from pull-to-refresh lists and grids. rows waits until a list's adapter holds the wanted
 * rows plus header and footer, layout runs the main looper so children exist, and drag sends a
 * synthetic finger drag. Two tests take the network away through the shadow ConnectivityManager to
 * check that the lists fall back on rows stored by DBHelper.
 */
package com.rentebex.business.cgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.newscenter.NewsCgs_InfoBean;
import com.rentebex.business.auto.AutoListActivityTest;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.common.Global;

/** The vehicle office: its notices, the monthly lists and its news lists. */
@RunWith(RobolectricTestRunner.class)
public class CgsTest {

	/**
	 * Kept so a test can stop the server partway through.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("311");
	}

	@Test
	public void noticesOpenTheirPagesAndTheMonthlyListsShowTheMonth() {
		CgsMainActivity2 office = Screens.start(CgsMainActivity2.class, null);
		// A notice button starts NewsWebActivity directly, with the notice page in the "url"
		// extra.
		office.findViewById(R.id.daobanbtn1).performClick();
		Intent notice = shadowOf(office).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("http://m.news-portal.example/news/2/1/474.html", notice.getStringExtra("url"));
		office.findViewById(R.id.daobanbtn9).performClick();
		assertEquals("http://m.news-portal.example/news/2/1/466.html",
				shadowOf(office).getNextStartedActivity().getStringExtra("url"));

		office.findViewById(R.id.driver_linearlayout).performClick();
		Activity drivers = Screens.next(office);
		assertTrue(drivers instanceof JsrggActivity);
		drivers.findViewById(R.id.btnmonth2).performClick();
		GridView grid = (GridView) drivers.findViewById(R.id.contentgridview);
		// Clicking a month only changes the adapter; the grid's children are built on the next
		// layout pass, which idling the looper runs.
		layout();
		assertEquals(4, grid.getCount());
		assertEquals("王五", text(grid.getChildAt(0), R.id.holdername));
		assertEquals("记分满分", text(grid.getChildAt(0), R.id.servicename));

		office.findViewById(R.id.vehicle_linearlayout).performClick();
		Activity vehicles = Screens.next(office);
		assertTrue(vehicles instanceof JdcggActivity);
		vehicles.findViewById(R.id.btnmonth1).performClick();
		GridView grid2 = (GridView) vehicles.findViewById(R.id.contentgridview);
		layout();
		assertEquals("张三", text(grid2.getChildAt(0), R.id.holdername));
		assertEquals("小型汽车", text(grid2.getChildAt(0), R.id.platetype));
	}

	@Test
	public void newsListsShowTheOfficesNewsAndOpenAnArticle() {
		CgsMainActivity2 office = Screens.start(CgsMainActivity2.class, null);
		office.findViewById(R.id.ly1).performClick();
		Activity first = Screens.next(office);
		// Child 0 is the pull header, so child 1 and position 1 are the first news row.
		ListView list = rows(first, 3);
		assertEquals("机动车检验预约开通", text(list.getChildAt(1), R.id.item_title));
		assertEquals("车管所", text(list.getChildAt(1), R.id.item_source));
		// The shown rows were also stored under category "7", which the offline tests below rely
		// on.
		assertEquals(3, new DBHelper(first).getNewsInfoList("7", Global.BASELIMITE).size());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent article = shadowOf(first).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(server() + "/news/173.html", article.getStringExtra("url"));

		// The second and third lists open their articles in CgsWebActivity, and both show the same
		// article at their third row.
		for (int id : new int[] { R.id.ly2, R.id.ly3 }) {
			office.findViewById(id).performClick();
			Activity other = Screens.next(office);
			ListView others = rows(other, 3);
			others.performItemClick(others.getChildAt(3), 3, 3);
			Activity page = Screens.next(other);
			assertTrue(page instanceof CgsWebActivity);
			assertEquals(server() + "/news/171.html",
					shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
		}
	}

	@Test
	public void pullingEitherWayKeepsTheRows() {
		Activity news = Screens.start(CgsListActivity2.class, null);
		ListView list = rows(news, 3);
		PullToRefreshListView pull = (PullToRefreshListView) news.findViewById(R.id.pull_refresh_list);
		// Dragging down from 50 to 900 pulls from the top, then dragging from 300 to -600 pulls
		// from the end; each refresh must end before the next drag.
		drag(pull, 50, 900);
		Screens.waitFor(() -> !pull.isRefreshing());
		drag(pull, 300, -600);
		Screens.waitFor(() -> !pull.isRefreshing());
		layout();
		// Five is the three rows plus header and footer, so neither pull added or dropped a row.
		assertEquals(5, list.getCount());
		assertEquals("车管所五一假期办公安排", text(list.getChildAt(3), R.id.item_title));
	}

	@Test
	public void withoutTheServerTheListKeepsItsCache() throws Exception {
		// The first start, with the server up, stores the rows.
		rows(Screens.start(CgsListActivity1.class, null), 3);
		backend.stop();
		Activity news = Screens.start(CgsListActivity1.class, null);
		// Gives the request to the stopped server real time to fail before the looper runs its
		// result.
		Thread.sleep(500);
		Screens.idle();
		assertEquals("机动车检验预约开通", text(rows(news, 3).getChildAt(1), R.id.item_title));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Offline, the third list shows its three stored rows; subtracting two removes the header
		// and footer.
		assertEquals(3, rows(Screens.start(CgsListActivity3.class, null), 3).getCount() - 2);
	}

	@Test
	public void theCacheShowsTenRowsAndAPullFromTheEndShowsTheNext() throws Exception {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		// Twelve stored rows of category "7": offline, the list shows ten of them first and the
		// other two after the pull.
		for (int id = 1; id <= 12; id++) {
			NewsCgs_InfoBean row = new NewsCgs_InfoBean();
			row.setId(id);
			row.setCategory_id("7");
			row.setTitle("通知" + id);
			db.createNewsInfo(row);
		}
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity news = Screens.start(CgsListActivity1.class, null);
		rows(news, 10);
		AutoListActivityTest.pull(news, true);
		rows(news, 12);
	}

	/** The screen's list once it shows the given number of rows (plus the pull header and footer). */
	private static ListView rows(Activity screen, int rows) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Waits for the exact count, so an adapter still holding an earlier number of rows does
		// not pass.
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 2);
		layout();
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void layout() {
		// Runs 100 ms of main looper time, enough for queued layout and posted work to run.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	private static String server() {
		// The server base address, read from the system property named by Global.SERVER.
		return System.getProperty(Global.SERVER);
	}

	/** A finger dragged over the list from one height to another and lifted. */
	private static void drag(View view, int from, int to) {
		// All events share t as their down time; the twenty moves follow 10 ms apart, and the lift
		// comes at 300 ms. For a drag from 50 to 900, move 10 is at 50 + 850 * 10 / 20 = 475.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100,
					from + (to - from) * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, to, 0));
	}
}
