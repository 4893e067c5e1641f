/*
 * Robolectric tests of the merchant screen opened from the car hub's grid, run against the
 * Backend. The first test checks the four category buttons, paging from 10 to 13 merchants by a
 * pull, and switching category. It also checks the detail page's extras, the toast for a merchant
 * with no page, and a category chosen offline then refreshed online. The second test checks that a
 * page which failed while the server was down is fetched on the next pull, and what a recreated
 * screen shows. grid and name read the grid inside the pull-to-refresh view.
 */
package com.rentebex.business.enterprise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.business.auto.AutoCenterActivity;
import com.rentebex.business.auto.AutoListActivityTest;
import com.rentebex.business.auto.S4NewsWebActivity;

/** 商家 (from the car market hub): category buttons and each category's merchants, page by page. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseMainActivityTest {

	@Before
	public void setUp() throws Exception {
		// No reference is kept; the second test reaches the running server through Backend.get().
		Backend.start();
		Screens.returningUser("315");
	}

	@Test
	public void categoriesShowOnceEachAndEachShowsItsMerchantsPageByPage() throws Exception {
		AutoCenterActivity hub = Screens.start(AutoCenterActivity.class, null);
		((GridView) hub.findViewById(R.id.tabtwo_gridview)).performItemClick(null, 3, 3);
		// Position 3 of the hub grid, its fourth item, started this screen.
		EnterpriseMainActivity merchants = (EnterpriseMainActivity) Screens.next(hub);
		LinearLayout buttons = (LinearLayout) merchants.findViewById(R.id.elastic_linearlayout);
		// grid returns null until the content view is in place, hence the null check before
		// counting.
		Screens.waitFor(() -> grid(merchants) != null && grid(merchants).getCount() > 0);
		assertEquals(4, buttons.getChildCount());
		String[] names = { "4S店", "汽车维修", "汽车美容", "汽车用品" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((Button) buttons.getChildAt(i)).getText().toString());
		}
		// The first page has ten merchants; one pull adds the last three, so the last one sits at
		// index 12.
		assertEquals(10, grid(merchants).getCount());
		assertEquals("唐山起亚4S店", name(merchants, 0));
		AutoListActivityTest.pull(merchants, (PullToRefreshGridView) merchants.findViewById(R.id.contentgridview), true);
		assertEquals(13, grid(merchants).getCount());
		assertEquals("唐山丰田4S店", name(merchants, 12));

		buttons.getChildAt(1).performClick();
		Screens.waitFor(() -> grid(merchants).getCount() == 3);
		assertEquals("路通汽修厂", name(merchants, 2));
		grid(merchants).performItemClick(null, 2, 2);
		S4NewsWebActivity page = (S4NewsWebActivity) Screens.next(merchants);
		// A String extra also reads back through getSerializableExtra.
		assertEquals(System.getProperty("rentebex.server") + "/enterprise/17.html", page.getIntent().getSerializableExtra("url"));
		assertEquals("路通汽修厂", page.getIntent().getStringExtra("ename"));
		assertEquals("03154100000", page.getIntent().getStringExtra("mp"));
		grid(merchants).performItemClick(null, 0, 0);
		// Merchant 0 of this category has no page, so a tap shows this toast and starts nothing.
		assertEquals("暂无信息！", ShadowToast.getTextOfLatestToast());

		// a category tapped offline brings 刷新, which back online shows that category, its buttons once
		ConnectivityManager cm = (ConnectivityManager) merchants.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be put back after the offline tap.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		buttons.getChildAt(3).performClick();
		shadowOf(cm).setActiveNetworkInfo(online);
		merchants.findViewById(R.id.btnrefresh).performClick();
		// The two merchants belong to category 3, so refresh loaded the category tapped offline; a
		// button count of 4 shows the buttons were not added again.
		Screens.waitFor(() -> grid(merchants).getCount() == 2);
		assertEquals(4, buttons.getChildCount());
	}

	@Test
	public void aFailedPageIsAskedAgainAndATurnKeepsOneCategory() throws Exception {
		AutoCenterActivity hub = Screens.start(AutoCenterActivity.class, null);
		((GridView) hub.findViewById(R.id.tabtwo_gridview)).performItemClick(null, 3, 3);
		// Built through a controller so the same screen can be recreated later in the test.
		ActivityController<EnterpriseMainActivity> controller = Robolectric
				.buildActivity(EnterpriseMainActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
		EnterpriseMainActivity merchants = controller.get();
		Screens.waitFor(() -> grid(merchants) != null && grid(merchants).getCount() == 10);
		PullToRefreshGridView pull = (PullToRefreshGridView) merchants.findViewById(R.id.contentgridview);
		Backend.get().stop();
		// This pull fails with the server down; after the restart, the next pull must still bring
		// the second page, giving 13.
		AutoListActivityTest.pull(merchants, pull, true);
		Backend.start();
		AutoListActivityTest.pull(merchants, pull, true);
		assertEquals(13, grid(merchants).getCount());

		((LinearLayout) merchants.findViewById(R.id.elastic_linearlayout)).getChildAt(1).performClick();
		Screens.waitFor(() -> grid(merchants).getCount() == 3);
		// recreate destroys and rebuilds the activity as a configuration change does; the new
		// instance shows the first category's ten merchants again.
		EnterpriseMainActivity turned = controller.recreate().get();
		Screens.waitFor(() -> grid(turned) != null && grid(turned).getCount() == 10);
		assertEquals("唐山起亚4S店", name(turned, 0));
	}

	private static GridView grid(EnterpriseMainActivity screen) {
		View view = screen.findViewById(R.id.contentgridview);
		return view == null ? null : ((PullToRefreshGridView) view).getRefreshableView();
	}

	private static String name(EnterpriseMainActivity screen, int position) {
		GridView grid = grid(screen);
		// getView with no recycled view builds the row for any position, even one not laid out,
		// such as 12.
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.shortname)).getText().toString();
	}
}
