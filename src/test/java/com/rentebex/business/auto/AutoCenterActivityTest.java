/*
 * Drives the car-market hub. Each test starts Backend, marks city 315 as a returning user, then
 * starts AutoCenterActivity and follows what a tap opens. The tab tests switch each TabActivity to
 * every tab in turn, start that tab's screen by hand, and wait until its pull-to-refresh list has
 * loaded. The offer tabs are checked against the newest backend title of each tab's category, so
 * the backend data decides what counts as loaded.
 */
package com.rentebex.business.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.bean.Ad_Image_InfoBean;
import com.rentebex.bean.DBHelper;
import com.rentebex.business.enterprise.EnterpriseMainActivity;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.business.search.Search4SActivity;
import com.rentebex.business.usedcar.UsedCarAllListActivity;
import com.rentebex.business.usedcar.UsedCarGoodListActivity;
import com.rentebex.business.usedcar.UsedCarMainActivity;
import com.rentebex.business.usedcar.UsedCarPrice1ListActivity;
import com.rentebex.business.usedcar.UsedCarPrice2ListActivity;
import com.rentebex.business.usedcar.UsedCarPrice3ListActivity;
import com.rentebex.business.usedcar.UsedCarPrice4ListActivity;

/** The car market hub (网上车市) and the two tab screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class AutoCenterActivityTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("315");
	}

	@Test
	public void adOpensTheStoredAdPage() {
		Ad_Image_InfoBean ad = new Ad_Image_InfoBean();
		ad.setId("10");
		ad.setImage_url("/upfile/ad/10.png");
		ad.setUrl("http://127.0.0.1/ad/10.html");
		// Stored before Screens.start so the row exists when the hub is created. Tapping adimage10
		// must then open NewsWebActivity with this row's url.
		new DBHelper(RuntimeEnvironment.getApplication()).createAdInfo(ad);
		AutoCenterActivity hub = Screens.start(AutoCenterActivity.class, null);
		hub.findViewById(R.id.adimage10).performClick();
		Intent page = shadowOf(hub).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1/ad/10.html", page.getSerializableExtra("url"));
	}

	@Test
	public void onlineShopsHoldTheFiveOfferListsEachWithItsCategory() {
		TabActivity shops = (TabActivity) open(0, "网上4S店");
		assertEquals(AutoMainActivity.class, shops.getClass());
		// Category per tab: tabs 1 and 2 use 5, tabs 3 and 5 use 7, and tab 4 uses 6. Each tab's
		// first row must match the newest title of its category for city 315.
		String[] categories = { "5", "5", "7", "6", "7" };
		for (int i = 0; i < 5; i++) {
			shops.getTabHost().setCurrentTab(i);
			Activity tab = Screens.tab(shops);
			assertEquals("AutoListActivity" + (i + 1), tab.getClass().getSimpleName());
			String newest = titles("s4news", "category", categories[i]).get(0);
			ListView list = list(tab);
			// The adapter may be null until the tab's load finishes, so the check repeats until
			// the first data row shows the expected title or 30 s pass.
			Screens.waitFor(() -> list.getAdapter() != null && firstTitle(list).equals(newest));
		}
	}

	@Test
	public void usedCarsHoldAllPremiumAndFourPriceBands() {
		TabActivity used = (TabActivity) open(1, "二手车");
		assertEquals(UsedCarMainActivity.class, used.getClass());
		Class<?>[] lists = { UsedCarAllListActivity.class, UsedCarGoodListActivity.class, UsedCarPrice1ListActivity.class,
				UsedCarPrice2ListActivity.class, UsedCarPrice3ListActivity.class, UsedCarPrice4ListActivity.class };
		for (int i = 0; i < lists.length; i++) {
			used.getTabHost().setCurrentTab(i);
			Activity tab = Screens.tab(used);
			assertEquals(lists[i], tab.getClass());
			ListView list = list(tab);
			// getCount of a list with header or footer views includes them, so a count above 2 is
			// taken to mean data rows have arrived.
			Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		}
	}

	@Test
	public void searchAndMerchantsAreTheHubsOtherCells() {
		assertEquals(Search4SActivity.class, open(2, "4S店搜索").getClass());
		assertEquals(EnterpriseMainActivity.class, open(3, "商家").getClass());
	}

	/** Taps the hub's cell at the position (checking its label) and starts the screen it opens. */
	private static Activity open(int position, String label) {
		AutoCenterActivity hub = Screens.start(AutoCenterActivity.class, null);
		GridView grid = (GridView) hub.findViewById(R.id.tabtwo_gridview);
		// Checking the label first makes the test fail at once if the grid's order changes,
		// instead of opening the wrong screen.
		assertEquals(label, ((TextView) grid.getChildAt(position).findViewById(R.id.ItemText)).getText().toString());
		grid.performItemClick(grid.getChildAt(position), position, position);
		return Screens.next(hub);
	}

	private static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static String firstTitle(ListView list) {
		// A count no larger than the header and footer total means no data rows yet. That is
		// reported as an empty title, so waitFor keeps polling.
		if (list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount()) {
			return "";
		}
		// Index getHeaderViewsCount() is the first data row after the headers.
		return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.item_title)).getText().toString();
	}

	/** Titles of the city's rows with column = value, newest first. */
	private List<String> titles(String table, String column, String value) {
		List<String> titles = new ArrayList<String>();
		List<Map<String, Object>> rows = backend.find(table, column, value);
		// Ids are numeric text sorted descending so the newest comes first. Parsing keeps "10"
		// ahead of "9", which a string comparison would reverse.
		rows.sort((a, b) -> Integer.parseInt((String) b.get("id")) - Integer.parseInt((String) a.get("id")));
		for (Map<String, Object> row : rows) {
			if ("315".equals(row.get("city"))) {
				titles.add((String) row.get("title"));
			}
		}
		// Rows of other cities are dropped. This assertion makes an empty result fail here rather
		// than as a timeout in waitFor.
		assertTrue(titles.size() > 0);
		return titles;
	}
}
