/*
 * Drives the points shop of the Me tab against the local backend. shop() opens the shop from
 * MainContentMeActivity and waits until both the gift grid and the member's points have loaded.
 * gift() builds a gift's item view from the grid's adapter. The tests redeem either from the
 * grid's own button or from a gift's page, then check the toasts, the points shown, and the
 * member's score and changes rows in the backend.
 */
package com.rentebex.main.mainactivity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class IntegralTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// A new store for each test, so the member starts at 300 points and with no changes rows.
		backend = Backend.start();
		Screens.returningUser("311");
		Screens.carOwnerLoggedIn();
	}

	private static String score(Backend backend) {
		// This takes the first members row with that mp. The score is held as text, so 300 less
		// 200 reads back as "100".
		return (String) backend.find("members", "mp", "13800000001").get(0).get("score");
	}

	private static IntegralActivity shop() {
		MainContentMeActivity me = Screens.start(MainContentMeActivity.class, null);
		me.findViewById(R.id.linearlayoutintegral).performClick();
		final IntegralActivity shop = (IntegralActivity) Screens.next(me);
		final GridView grid = (GridView) shop.findViewById(R.id.integral_listview);
		// Both loads are asynchronous. Waiting for two gifts and "300" keeps the tests from
		// reading an empty grid or count.
		Screens.waitFor(() -> grid.getAdapter().getCount() == 2 && "300".equals(MeTabTest.text(shop, R.id.integral_count)));
		return shop;
	}

	private static View gift(Activity shop, int position) {
		GridView grid = (GridView) shop.findViewById(R.id.integral_listview);
		// A fresh view from the adapter, with no convertView, rather than the one on screen.
		// Clicks on its button go to whatever listener the adapter sets while building it.
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void theMembersPointsAndTheGiftsThenRedeemingOneAndOneTooDear() {
		final IntegralActivity shop = shop();
		assertEquals("张三", MeTabTest.text(shop, R.id.nickname));
		View perfume = gift(shop, 0);
		assertEquals("汽车香水", ((TextView) perfume.findViewById(R.id.integral_titile_txt)).getText().toString());
		assertEquals("200\t\t积分", ((TextView) perfume.findViewById(R.id.integral_count_txt)).getText().toString());
		// 300 points less the perfume's 200 leaves 100, both on screen and in the backend, with
		// exactly one changes row.
		perfume.findViewById(R.id.integral_btn).performClick();
		Screens.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast())
				&& "100".equals(MeTabTest.text(shop, R.id.integral_count)));
		assertEquals("100", score(backend));
		assertEquals(1, backend.table("changes").size());
		// With 100 points left, the second gift is refused and the stored score is not touched.
		gift(shop, 1).findViewById(R.id.integral_btn).performClick();
		Screens.waitFor(() -> "您的积分不足以兑换此商品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("100", score(backend));
		// 图片和列表都来自服务器设置的地址
		assertTrue(backend.log().contains("GET /upfile/gift/1.png"));
	}

	@Test
	public void aGiftsPageRedeemsItAndGoesBackToTheShop() {
		IntegralActivity shop = shop();
		GridView grid = (GridView) shop.findViewById(R.id.integral_listview);
		// Clicking the first grid item opens its page and finishes the shop. The page, not the
		// shop, then redeems and starts a new IntegralActivity.
		grid.performItemClick(gift(shop, 0), 0, 0);
		final Activity page = Screens.next(shop);
		assertTrue(shop.isFinishing());
		page.findViewById(R.id.right_integral).performClick();
		Screens.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("100", score(backend));
		assertEquals(IntegralActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
