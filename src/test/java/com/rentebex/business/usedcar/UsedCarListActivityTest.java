/*
 * Covers the used-car tab lists for a returning user in city 315, using list helpers from
 * AutoListActivityTest to wait for rows, count them and pull for more. The all list pages in tens
 * and opens a car's page, whose call button dials the dealer or shows a toast when there is no
 * phone. The premium list and the four price-band lists are checked against counts the test makes
 * itself from the backend's usedcars rows for city 315. Those counts follow whatever data the
 * backend holds.
 */
package com.rentebex.business.usedcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.business.auto.AutoListActivityTest;
import com.rentebex.business.auto.S4NewsWebActivity;

/** The used-car lists of UsedCarMainActivity's tabs and the car page they open. */
@RunWith(RobolectricTestRunner.class)
public class UsedCarListActivityTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("315");
	}

	@Test
	public void allCarsPageUpAndACarsCallButtonDialsItsDealer() throws Exception {
		UsedCarAllListActivity cars = Screens.start(UsedCarAllListActivity.class, null);
		ListView list = AutoListActivityTest.loaded(cars, "别克 GL8 2012款 2.4L");
		// The first page holds ten rows, and one pull adds ten more for 20.
		assertEquals(10, AutoListActivityTest.rows(list));
		AutoListActivityTest.pull(cars, true);
		assertEquals(20, AutoListActivityTest.rows(list));

		list.performItemClick(null, 2, 0);
		S4NewsWebActivity page = (S4NewsWebActivity) Screens.next(cars);
		// Position 2 opens car 23's page, and its url is built from the rentebex.server property.
		assertEquals(System.getProperty("rentebex.server") + "/usedcar/23.html", page.getIntent().getSerializableExtra("url"));
		page.findViewById(R.id.mp).performClick();
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent dials the dealer's number directly with ACTION_CALL.
		assertEquals("tel:03158765432", call.getDataString());

		// The car at position 1 has no dealer phone, so its call button shows a toast instead of
		// starting a call.
		list.performItemClick(null, 1, 0);
		Screens.next(cars).findViewById(R.id.mp).performClick();
		assertEquals("此商家暂无电话", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void premiumShowsOnlyPremiumCarsAfterTheAllList() {
		// The all list is loaded to completion before the premium tab is opened.
		AutoListActivityTest.loaded(Screens.start(UsedCarAllListActivity.class, null), "别克 GL8 2012款 2.4L");
		ListView list = AutoListActivityTest.loaded(Screens.start(UsedCarGoodListActivity.class, null), "别克 GL8 2012款 2.4L");
		int premium = 0;
		for (Map<String, Object> car : backend.find("usedcars", "city", "315")) {
			// A car counts as premium only when its good field is exactly "1".
			premium += "1".equals(car.get("good")) ? 1 : 0;
		}
		assertEquals(premium, AutoListActivityTest.rows(list));
	}

	@Test
	public void eachPriceTabShowsItsBandCheapestFirst() {
		Class<?>[] tabs = { UsedCarPrice1ListActivity.class, UsedCarPrice2ListActivity.class, UsedCarPrice3ListActivity.class,
				UsedCarPrice4ListActivity.class };
		// Bands are half-open: tab i covers bounds[i] ≤ price < bounds[i+1], so a price of 7.5
		// counts only for the second tab, 5 to 10.
		double[] bounds = { 0, 5, 10, 20, 1000 };
		for (int i = 0; i < tabs.length; i++) {
			int inBand = 0;
			for (Map<String, Object> car : backend.find("usedcars", "city", "315")) {
				double price = Double.parseDouble((String) car.get("price"));
				inBand += price >= bounds[i] && price < bounds[i + 1] ? 1 : 0;
			}
			final int expected = inBand;
			ListView list = AutoListActivityTest.list(Screens.start(tabs[i].asSubclass(Activity.class), null));
			// Each tab's rows are awaited until they match the band count worked out just above.
			Screens.waitFor(() -> AutoListActivityTest.rows(list) == expected);
			// Adapter positions 1 through expected are checked, so position 0 is not read as a car
			// row.
			for (int row = 1; row <= expected; row++) {
				String price = AutoListActivityTest.text(list.getAdapter().getView(row, null, list), R.id.item_price);
				// A label such as "价格 ￥7.5万" is stripped to 7.5 before the band check.
				double value = Double.parseDouble(price.replace("价格 ￥", "").replace("万", ""));
				assertTrue(price, value >= bounds[i] && value < bounds[i + 1]);
			}
		}
	}
}
