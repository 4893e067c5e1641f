/*
 * Robolectric tests reach the brand hub through the search button of an article page, as
 * fromArticle does, with a Backend started for each test and a returning user. open also waits for
 * the A-Z list's adapter and idles, so tests can read laid-out children, tap hot entries, letters
 * and rows, and then check the model drawer, the pager's offer and used car pages, and the intents
 * that were started. The expected offer and car values are read from the backend's own JSON
 * through HttpHelper.sendGet, so they follow its data. offline clears the active network so that
 * only cached rows can appear, and backend.log shows which requests were made.
 */
package com.rentebex.business.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.s4news.S4News_InfoBean2;
import com.rentebex.bean.usedcar.UsedCarAll_InfoBean;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.auto.S4NewsInfo;
import com.rentebex.business.auto.S4NewsInfoList;
import com.rentebex.business.auto.S4NewsWebActivity;
import com.rentebex.business.brand.info.BrandInfoMainActivity;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.business.usedcar.UsedCarInfo;
import com.rentebex.business.usedcar.UsedCarInfoList;
import com.rentebex.common.Global;

/**
 * The brand hub as the search bar of the article pages opens it: the A-Z list with hot brands and
 * models, a brand's models in the drawer, the city 4S offers and the premium used cars.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandMainTest {

	/**
	 * Kept so tests can read the request log or stop the server.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("311");
	}

	@Test
	public void listShowsHotBrandsHotModelsAndBrandsUnderTheirLetters() {
		BrandMainActivity hub = open();
		ListView list = list(hub);
		// Child 0 is the header row holding the hot brands and hot models; brand rows start at
		// child 1.
		View hot = list.getChildAt(0);
		assertEquals(View.VISIBLE, hot.findViewById(R.id.brandhot_list).getVisibility());
		assertEquals("奥迪A4L", text(hot, R.id.autohot_tv1));
		assertEquals("丰田卡罗拉", text(hot, R.id.autohot_tv5));
		// The header keeps top_list hidden.
		assertEquals(View.GONE, hot.findViewById(R.id.top_list).getVisibility());
		assertEquals("A", text(list.getChildAt(1), R.id.catalog));
		assertEquals("奥迪", text(list.getChildAt(1), R.id.title));
		assertEquals("B", text(list.getChildAt(2), R.id.catalog));
		assertEquals("宝马", text(list.getChildAt(2), R.id.title));

		// The letter index scrolls to the letter's first brand; the heading shows once per letter
		letter(hub, "F").performClick();
		// Idles so the scroll that the letter asked for is laid out before the children are read.
		Screens.idle();
		assertEquals("F", text(list.getChildAt(0), R.id.catalog));
		assertEquals("丰田", text(list.getChildAt(0), R.id.title));
		// The second brand under F hides its heading, because the row above already shows the same
		// letter.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.catalog).getVisibility());
		assertEquals("福特", text(list.getChildAt(1), R.id.title));
	}

	@Test
	public void hotBrandOrBrandRowOpensItsModelsAndAModelOpensItsPage() {
		BrandMainActivity hub = open();
		ListView list = list(hub);
		// The drawer's model list has no adapter until a brand's models have loaded.
		ListView models = (ListView) hub.findViewById(R.id.right_listview);
		// The drawer starts closed.
		assertEquals(View.GONE, hub.findViewById(R.id.right).getVisibility());

		list.getChildAt(0).findViewById(R.id.brandbot_image2).performClick();
		Screens.waitFor(() -> models.getAdapter() != null);
		assertEquals(View.VISIBLE, hub.findViewById(R.id.right).getVisibility());
		assertEquals("宝马", text(hub.findViewById(R.id.right), R.id.right_textview));
		Screens.idle();
		// Rows are read as laid-out children, so the idle above is needed before counting the
		// three models.
		assertEquals(3, models.getChildCount());
		assertEquals("宝马3系", text(models.getChildAt(0), R.id.namecar));
		assertEquals("28.6-48.8", text(models.getChildAt(0), R.id.pricecar));
		// A model without prices shows no range
		assertEquals("宝马X1", text(models.getChildAt(2), R.id.namecar));
		// The price text of such a model is a single space, not an empty string.
		assertEquals(" ", text(models.getChildAt(2), R.id.pricecar));

		// A brand row in the A-Z list opens the drawer too and replaces its title.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("奥迪", text(hub.findViewById(R.id.right), R.id.right_textview));
		Screens.waitFor(() -> models.getAdapter() != null);
		Screens.idle();
		assertEquals("奥迪A6L", text(models.getChildAt(1), R.id.namecar));
		models.performItemClick(models.getChildAt(1), 1, 1);
		Intent page = shadowOf(hub).getNextStartedActivity();
		assertEquals(BrandInfoMainActivity.class.getName(), page.getComponent().getClassName());
		// The model's id goes out as the brandid extra, together with its image path.
		assertEquals("102", page.getStringExtra("brandid"));
		assertEquals("/upfile/auto/102.png", page.getStringExtra("image"));

		// A hot model opens its page directly
		list.getChildAt(0).findViewById(R.id.autohot_image2).performClick();
		assertEquals("201", shadowOf(hub).getNextStartedActivity().getStringExtra("brandid"));
	}

	@Test
	public void cachedListStaysOfflineAndATapThenToasts() {
		// One online visit fills the cache, and then the screen is finished.
		open().finish();
		offline();
		// Counts the requests logged so far; only the ones after this index are checked below.
		int asked = backend.log().size();

		BrandMainActivity hub = open();
		list(hub).getChildAt(0).findViewById(R.id.brandbot_image1).performClick();
		// Offline, a tap on a hot brand shows the network message.
		assertEquals(Global.NETWORKMSG, ShadowToast.getTextOfLatestToast());
		list(hub).performItemClick(list(hub).getChildAt(2), 2, 2);
		// Offline, a tap on a brand row leaves the drawer closed.
		assertEquals(View.GONE, hub.findViewById(R.id.right).getVisibility());
		// No GET to a /rest/ path may follow once the network is gone.
		for (String path : backend.log().subList(asked, backend.log().size())) {
			assertFalse(path, path.startsWith("GET /rest/"));
		}
	}

	@Test
	public void hubOpensWithTheServerDown() {
		backend.stop();
		BrandMainActivity hub = fromArticle();
		// The list view exists even though no data has arrived.
		Screens.waitFor(() -> list(hub) != null);
		// Many idle rounds give the failed calls time to reach the main thread before the check.
		for (int i = 0; i < 50; i++) {
			Screens.idle();
		}
		// With no server and no cache, the list never gets an adapter.
		assertNull(list(hub).getAdapter());
	}

	@Test
	public void cityOffersShowPricesAndOpenTheOffer() {
		BrandMainActivity hub = open();
		hub.findViewById(R.id.citylowprice).performClick();
		// The list shows the cached offers newest (highest id) first
		S4NewsInfo offer = null;
		// The backend's JSON array is wrapped in an object so Gson can read it into
		// S4NewsInfoList; ids are compared as numbers, so "12" beats "9", although it would not as
		// a string.
		for (S4NewsInfo o : new Gson().fromJson("{\"s4NewsInfoList\":"
				+ HttpHelper.sendGet("/rest/s4/listbycategory/315/2/0/" + Global.ROWS, "315") + "}",
				S4NewsInfoList.class).getS4NewsInfoList()) {
			if (offer == null || Integer.parseInt(o.getId()) > Integer.parseInt(offer.getId())) {
				offer = o;
			}
		}
		String title = offer.getTitle();
		// Page 1 of the hub's pager holds the city offers.
		ListView offers = inner(hub, 1);
		// position returns -1 until the title shows up, and 0 is the pull header, so a value above
		// 0 means a real row.
		Screens.waitFor(() -> position(offers, title) > 0);
		View row = offers.getAdapter().getView(position(offers, title), null, offers);
		assertEquals("会员价 ￥" + offer.getMember_price() + "万", text(row, R.id.mem_price));
		assertEquals("原价 ￥" + offer.getOriginal_price() + "万", text(row, R.id.org_price));
		offers.performItemClick(row, position(offers, title), 0);
		Intent web = shadowOf(hub).getNextStartedActivity();
		assertEquals(S4NewsWebActivity.class.getName(), web.getComponent().getClassName());
		// The offer's url and shop name are handed on to the web page.
		assertEquals(offer.getUrl(), web.getSerializableExtra("url"));
		assertEquals(offer.getShort_name(), web.getStringExtra("ename"));
	}

	@Test
	public void premiumUsedCarsShowOnlyPremiumCarsAndOpenTheCar() {
		// A car that the list of all used cars cached
		UsedCarAll_InfoBean cached = new UsedCarAll_InfoBean();
		cached.setId(99999);
		cached.setTitle("普通二手车");
		// Stores a car through DBHelper in the cache for all used cars; it must not show among the
		// premium cars.
		new DBHelper(RuntimeEnvironment.getApplication()).createUsedCarInfo(cached);

		BrandMainActivity hub = open();
		hub.findViewById(R.id.image).performClick();
		// The list shows the cached cars newest (highest id) first; the newest with a dealer's number
		UsedCarInfo car = null;
		for (UsedCarInfo c : new Gson().fromJson("{\"usedCarInfoList\":"
				+ HttpHelper.sendGet("/rest/usedcar/goodlist/315/0/50", "315") + "}", UsedCarInfoList.class)
				.getUsedCarInfoList()) {
			// Only cars with a dealer number count, and of those the one with the highest numeric
			// id wins.
			if (c.getMp() != null && (car == null || Integer.parseInt(c.getId()) > Integer.parseInt(car.getId()))) {
				car = c;
			}
		}
		String title = car.getTitle();
		// Page 2 of the pager holds the premium cars.
		ListView cars = inner(hub, 2);
		Screens.waitFor(() -> position(cars, title) > 0);
		// -1 means no row carries the title of the car cached above.
		assertEquals(-1, position(cars, "普通二手车"));
		View row = cars.getAdapter().getView(position(cars, title), null, cars);
		assertEquals("价格 ￥" + car.getPrice() + "万", text(row, R.id.item_price));
		cars.performItemClick(row, position(cars, title), 0);
		Intent web = shadowOf(hub).getNextStartedActivity();
		assertEquals(S4NewsWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(car.getUrl(), web.getSerializableExtra("url"));
		assertEquals(car.getShort_name(), web.getStringExtra("ename"));
		// The dealer number is handed on as the mp extra.
		assertEquals(car.getMp(), web.getStringExtra("mp"));
	}

	@Test
	public void footerPullShowsMoreOfTheCachedOffers() {
		// Offers the 4S lists cached before; offline the page shows the cache alone
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		// Fifteen cached offers, with ids 1 to 15.
		for (int id = 1; id <= 15; id++) {
			S4News_InfoBean2 cached = new S4News_InfoBean2();
			cached.setId(id);
			cached.setTitle("特价" + id);
			cached.setCreate_time("2015-04-20 10:00:00");
			db.createS4NewsInfo2(cached);
		}
		// The network is gone before the hub opens, so the page cannot fetch anything and shows
		// only the cache.
		offline();
		BrandMainActivity hub = fromArticle();
		Screens.waitFor(() -> list(hub) != null);
		hub.findViewById(R.id.citylowprice).performClick();
		ListView offers = inner(hub, 1);
		scrollToEnd(offers);
		// Child count minus 2 skips the footer; the last row is id 6, so the first page holds ten
		// offers, ids 15 down to 6.
		assertEquals("特价6", text(offers.getChildAt(offers.getChildCount() - 2), R.id.item_title));

		// Drag the list's end up and let go
		PullToRefreshListView pull = (PullToRefreshListView) offers.getParent().getParent();
		long t = SystemClock.uptimeMillis();
		// All events share one timestamp; the last move to -1000 drags the end of the list far
		// upward.
		int[] ys = { 400, 350, 340, -1000 };
		for (int i = 0; i < ys.length; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, -1000, 0));
		// The release must have started a refresh.
		assertEquals(PullToRefreshBase.State.REFRESHING, pull.getState());
		Screens.waitFor(() -> pull.getState() == PullToRefreshBase.State.RESET);
		scrollToEnd(offers);
		// After the footer pull the last row is id 1, the oldest of the fifteen.
		assertEquals("特价1", text(offers.getChildAt(offers.getChildCount() - 2), R.id.item_title));
	}

	private static void scrollToEnd(ListView list) {
		// Twenty scrolls of 400 pixels, 8000 pixels in all.
		for (int i = 0; i < 20; i++) {
			list.scrollListBy(400);
		}
		// Runs the main looper for 100 ms so the scrolled rows are laid out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The position of the list's row with the title, or -1. */
	private static int position(ListView list, String title) {
		// Builds every row, header and footer included; rows without an item_title are skipped.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View text = list.getAdapter().getView(i, null, list).findViewById(R.id.item_title);
			if (text != null && title.equals(((TextView) text).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network the app sees no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** The hub, as the search bar of an article page opens it. */
	private static BrandMainActivity fromArticle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsWebActivity.class);
		// The article url starts with the server base from the Global.SERVER property.
		intent.putExtra("url", System.getProperty(Global.SERVER) + "/news/1.html");
		Activity article = Screens.start(NewsWebActivity.class, intent);
		article.findViewById(R.id.search).performClick();
		return (BrandMainActivity) Screens.next(article);
	}

	private static BrandMainActivity open() {
		BrandMainActivity hub = fromArticle();
		// Waits for the list and its adapter, then idles so the rows are laid out for getChildAt.
		Screens.waitFor(() -> list(hub) != null && list(hub).getAdapter() != null);
		Screens.idle();
		return hub;
	}

	private static ListView list(Activity hub) {
		return (ListView) hub.findViewById(R.id.country_lvcountry);
	}

	/** The inner list of the pull-to-refresh page at the position. */
	private static ListView inner(BrandMainActivity hub, int page) {
		// Pager fragments carry the tag android:switcher:<pager id>:<position>, so a page can be
		// found without going through the pager's adapter.
		return (ListView) hub.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView()
				.findViewById(android.R.id.list);
	}

	private static View letter(Activity hub, String letter) {
		// The side bar's children follow the order of BrandMainFragment1.LETTERS, so a letter's
		// index in that string is its child position.
		return ((LinearLayout) hub.findViewById(R.id.sidrbar)).getChildAt(BrandMainFragment1.LETTERS.indexOf(letter));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
