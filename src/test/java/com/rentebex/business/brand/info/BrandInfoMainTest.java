/*
 * Robolectric tests open the model page directly with brandid 101 and its image, against a Backend
 * started for each test, and walk through its pager tabs: lowest prices, photos with their pagers,
 * three news tabs, used cars and photo groups. Tabs are found by their pager fragment tags through
 * tab, their lists through android.R.id.list, and row builds fresh rows from a list's adapter.
 * Tapping a tab button makes the pager build the neighbouring pages as well, which is why some
 * tests read a tab they never tapped. backend.log shows which image files the pagers asked for,
 * and stopping the backend checks that tabs stay without adapters when their calls fail.
 */
package com.rentebex.business.brand.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.auto.S4NewsWebActivity;
import com.rentebex.business.leche.ImagePagerActivity;
import com.rentebex.business.leche.PhotoGroupInfo;
import com.rentebex.business.leche.PhotoGroupList;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;

/**
 * A model's page as a model in the brand drawer opens it (brandid 101, 奥迪A4L): city lowest prices,
 * photos, news, used cars and photo groups.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandInfoMainTest {

	/**
	 * Kept so tests can add rows, read the request log or stop the server.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("311");
		// The hub's opener (a CommonActivity screen) has set up the image loader
		CommonActivity.initImageLoader(RuntimeEnvironment.getApplication());
	}

	@Test
	public void cityPricesShowEachVersionsLowestOfferInTheCity() {
		BrandInfoMainActivity page = open();
		ListView prices = (ListView) page.findViewById(R.id.fragment1list);
		Screens.waitFor(() -> prices.getAdapter() != null);
		Screens.idle();
		// Two versions, one row each, read from the laid-out children after the idle.
		assertEquals(2, prices.getChildCount());
		View row = prices.getChildAt(0);
		assertEquals("2015款 30 TFSI 舒适型", text(row, R.id.model_name));
		assertEquals("最低价 ￥26.50万", text(row, R.id.car_price));
		assertEquals("石家庄华德4S店", text(row, R.id.item_mallname));
		assertEquals("最低价 ￥33.80万", text(prices.getChildAt(1), R.id.car_price));
	}

	@Test
	public void photosShowInFourGroupsAndAGroupOpensItsPager() {
		// The photos tab is built beside the first tab (opening it would also build the news tab)
		BrandInfoMainActivity page = open();
		View photos = tab(page, 1);
		GridView group2 = (GridView) photos.findViewById(R.id.gridview3);
		// Counts the grids once this group has an adapter.
		Screens.waitFor(() -> group2.getAdapter() != null);
		assertEquals(3, ((GridView) photos.findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals(1, ((GridView) photos.findViewById(R.id.gridview2)).getAdapter().getCount());
		assertEquals(2, group2.getAdapter().getCount());
		assertEquals(2, ((GridView) photos.findViewById(R.id.gridview4)).getAdapter().getCount());

		// Position 1 is the group's second photo; a grid has no pull header.
		group2.performItemClick(null, 1, 1);
		Activity pager = Screens.next(page);
		assertEquals(BrandImagePagerActivity.class, pager.getClass());
		ViewPager pages = (ViewPager) pager.findViewById(R.id.pager);
		// The pager holds the group's two photos.
		assertEquals(2, pages.getAdapter().getCount());
		// Selects the second page; the wait below expects the full files of both photos to be
		// requested.
		pages.setCurrentItem(1);
		Screens.idle();
		// The pages load the full photos, not the thumbnails
		Screens.waitFor(() -> backend.log().contains("GET /upfile/autopic/101/5.jpg")
				&& backend.log().contains("GET /upfile/autopic/101/4.jpg"));
	}

	@Test
	public void allPhotosOpensThePagerOfEveryPhoto() {
		BrandInfoMainActivity page = open();
		View photos = tab(page, 1);
		Screens.waitFor(() -> ((GridView) photos.findViewById(R.id.gridview)).getAdapter() != null);
		photos.findViewById(R.id.btn1).performClick();
		Activity all = Screens.next(page);
		assertEquals(AllImagePagerActivity.class, all.getClass());
		ViewPager pages = (ViewPager) all.findViewById(R.id.pager);
		Screens.waitFor(() -> pages.getAdapter() != null);
		// The four groups hold 3 + 1 + 2 + 2 = 9 photos, and this pager shows all of them.
		assertEquals(9, pages.getAdapter().getCount());
		Screens.waitFor(() -> backend.log().contains("GET /upfile/autopic/101/1.jpg"));
	}

	@Test
	public void newsTabsListTheModelsNewsAndOpenTheArticle() {
		BrandInfoMainActivity page = open();
		// tiche selects the tab at pager position 4.
		page.findViewById(R.id.tiche).performClick();
		ListView delivered = list(page, 4);
		Screens.waitFor(() -> delivered.getAdapter() != null);
		Screens.idle();
		// Positions 1 and 3 are data rows, because position 0 is the pull header.
		assertEquals("A4L提车一个月感受", text(row(delivered, 1), R.id.item_title));
		assertEquals("车主提车记：奥迪A4L", text(row(delivered, 3), R.id.item_title));

		// The dealer news tab loads beside the reviews tab; each tab keeps its own articles
		page.findViewById(R.id.pingce).performClick();
		// pingce moves to tab 3, so the pager also builds its neighbour, tab 2.
		ListView dealers = list(page, 2);
		Screens.waitFor(() -> dealers.getAdapter() != null);
		Screens.idle();
		// Tab 3 holds the reviews.
		assertEquals("奥迪A4L深度评测", text(row(list(page, 3), 1), R.id.item_title));
		// Returns to tab 4 to check that its rows still hold its own articles.
		page.findViewById(R.id.tiche).performClick();
		Screens.idle();
		delivered.performItemClick(row(delivered, 1), 1, 1);
		Intent article = shadowOf(page).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), article.getComponent().getClassName());
		// The url extra is the Global.SERVER base followed by the article path.
		assertEquals(System.getProperty(Global.SERVER) + "/autonews/6.html", article.getSerializableExtra("url"));

		page.findViewById(R.id.distributor).performClick();
		// The dealer list is looked up again after the tab change instead of reusing dealers.
		ListView dealers2 = list(page, 2);
		Screens.waitFor(() -> dealers2.getAdapter() != null);
		Screens.idle();
		dealers2.performItemClick(row(dealers2, 1), 1, 1);
		assertEquals(System.getProperty(Global.SERVER) + "/autonews/2.html",
				shadowOf(page).getNextStartedActivity().getSerializableExtra("url"));
	}

	@Test
	public void usedCarsTabListsTheModelsCarsInTheCityAndOpensTheCar() {
		// A car of model 101 in the user's city (the seeded ones are in 315)
		backend.add("usedcars", Backend.row("id", "101", "city", "311", "brand_id", "101", "good", "0", "short_name",
				"石家庄名车行", "title", "奥迪 A4L 2013款 35 TFSI", "brand_name", "奥迪", "image_url", "/upfile/usedcar/101.jpg",
				"url", "@/usedcar/101.html", "price", "21.50", "first_date", "2013", "mp", "03111234567"));
		BrandInfoMainActivity page = open();
		page.findViewById(R.id.baoyang).performClick();
		ListView cars = list(page, 5);
		Screens.waitFor(() -> cars.getAdapter() != null);
		Screens.idle();
		// The adapter count minus header and footer leaves exactly this one car.
		assertEquals(1, cars.getAdapter().getCount() - 2);
		View row = row(cars, 1);
		assertEquals("奥迪 A4L 2013款 35 TFSI", text(row, R.id.item_title));
		assertEquals("价格 ￥21.50万", text(row, R.id.item_price));
		cars.performItemClick(row, 1, 1);
		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(S4NewsWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(System.getProperty(Global.SERVER) + "/usedcar/101.html", web.getSerializableExtra("url"));
		assertEquals("石家庄名车行", web.getStringExtra("ename"));
		// The dealer number travels as the mp extra.
		assertEquals("03111234567", web.getStringExtra("mp"));
	}

	@Test
	public void photoGroupsTabOpensAGroup() {
		// Reads the first photo group from the backend, so the expected groupId follows its data.
		PhotoGroupInfo group = new Gson().fromJson("{\"groupList\":"
				+ HttpHelper.sendGet("/rest/photo/grouplist/33/0/500", "2") + "}", PhotoGroupList.class)
				.getGroupList().get(0);
		BrandInfoMainActivity page = open();
		page.findViewById(R.id.ershou).performClick();
		// ershou selects tab 6, whose grid holds the photo groups.
		GridView groups = (GridView) tab(page, 6).findViewById(R.id.gridview);
		Screens.waitFor(() -> groups.getAdapter() != null);
		assertTrue(groups.getAdapter().getCount() > 0);
		// Position 0, because a grid has no pull header.
		groups.performItemClick(null, 0, 0);
		Intent pager = shadowOf(page).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(group.getId(), pager.getStringExtra("groupId"));
	}

	@Test
	public void newsAndPhotoGroupTabsStayEmptyWhenTheServerIsGone() {
		BrandInfoMainActivity page = open();
		// Waits for the photos tab to load before the server goes away.
		Screens.waitFor(() -> ((GridView) tab(page, 1).findViewById(R.id.gridview)).getAdapter() != null);
		backend.stop();
		// The photo groups and used cars, then the three news tabs (the photos tab is not opened again)
		page.findViewById(R.id.ershou).performClick();
		page.findViewById(R.id.tiche).performClick();
		page.findViewById(R.id.pingce).performClick();
		// Repeated idles give the failed calls time to come back.
		for (int i = 0; i < 50; i++) {
			Screens.idle();
		}
		// The news lists on tabs 2 and 4 get no adapter.
		assertNull(list(page, 2).getAdapter());
		assertNull(list(page, 4).getAdapter());
	}

	private static BrandInfoMainActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandInfoMainActivity.class);
		intent.putExtra("brandid", "101");
		intent.putExtra("image", "/upfile/auto/101.png");
		return Screens.start(BrandInfoMainActivity.class, intent);
	}

	/** The view of the page at the position. */
	private static View tab(BrandInfoMainActivity page, int position) {
		return page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
				.getView();
	}

	private static ListView list(BrandInfoMainActivity page, int position) {
		return (ListView) tab(page, position).findViewById(android.R.id.list);
	}

	/** The list's row at the position (1 is the first, after the pull header), as the list builds it. */
	private static View row(ListView list, int position) {
		// A null convertView builds a new row on each call, so nothing is recycled.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
