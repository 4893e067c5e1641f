/*
 * Walks the mall from its home page to an unpaid order under Robolectric. A backend is started
 * before each test, and its goods, colours and receivers tables are changed where a case needs it.
 * The static helpers, shared with MallOrderTest, log in through shared preferences, read a view's
 * text, find a view by its label, wait for the next started activity and build the detail intent.
 * A purchase runs from detail to buy, then colour and quantity, then confirm with the stored
 * receiver, then the pay page; each step is checked on screen and in the backend's rows or request
 * log.
 */
package com.rentebex.business.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.business.member.MemberLoginActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;

/** The mall: home, category lists, details, buying, the receiver address and the pay page. */
@RunWith(RobolectricTestRunner.class)
public class MallShopTest {

	/**
	 * Phone number used for login, receivers and orders; MallOrderTest imports it.
	 */
	static final String MP = "13800000001";
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("311");
		// Initial2 (a CommonActivity) sets up the image loader when the app starts
		CommonActivity.initImageLoader(RuntimeEnvironment.getApplication());
	}

	/** Logged in, as CarOwnerLoginDialog leaves the prefs. */
	static void login() {
		// MY_PRE with phone and name set counts as logged in; commit writes synchronously, so the
		// next screen sees the values.
		RuntimeEnvironment.getApplication().getSharedPreferences("MY_PRE", Context.MODE_PRIVATE).edit()
				.putString(Global.SJHM, MP).putString(Global.XM, "张三").commit();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The view showing the text (a label a user taps). */
	static View find(View view, String text) {
		// Depth-first: the view itself first, then each child in order. The first exact match of
		// the whole text wins, and null means none matched.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// The instanceof check in the loop condition keeps leaf views from being cast to
		// ViewGroup.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void waitForNext(Activity a) {
		// peek leaves the intent queued, so Screens.next can still take it afterwards.
		Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	static Intent details(String id) {
		// The URL is read from the system property named by Global.SERVER, the same value the
		// tests compare started intents against.
		return new Intent().putExtra("id", id).putExtra("url",
				System.getProperty(Global.SERVER) + "/mall/goods/" + id + ".html");
	}

	@Test
	public void myOrdersLeadToTheMallHomeWithSlidesGoodsAndMenus() {
		login();
		MallMyOrderActivity orders = Screens.start(MallMyOrderActivity.class, null);
		// The link is found by its label, the way a user would tap it.
		find(orders.getWindow().getDecorView(), "逛商城").performClick();
		MallMainActivity home = (MallMainActivity) Screens.next(orders);
		LinearLayout list = (LinearLayout) home.findViewById(R.id.list_mall);
		Screens.waitFor(() -> list.getChildCount() > 0);
		// the first page: five of the twelve goods, and the four slides' indicator
		assertEquals(5, list.getChildCount());
		assertEquals(4, ((ViewGroup) home.findViewById(R.id.gallery_point_linear)).getChildCount());
		View fourth = list.getChildAt(3);
		assertEquals("车载手机支架", ((TextView) fourth.findViewById(R.id.goodsinfo)).getText().toString());
		assertEquals("19.9", ((TextView) fourth.findViewById(R.id.price)).getText().toString());
		fourth.performClick();
		Intent good = shadowOf(home).getNextStartedActivity();
		assertEquals(MallDetailsInfoActivity.class.getName(), good.getComponent().getClassName());
		assertEquals("4", good.getStringExtra("id"));
		// The detail intent carries the good's id and the URL built as details builds it.
		assertEquals(details("4").getStringExtra("url"), good.getStringExtra("url"));
		// the gallery wraps: position 5 is the second slide, the oil
		home.images_ga.performItemClick(null, 5, 5);
		assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void aMenuListsItsCategoryAndAGoodOpensItsDetails() {
		MallMainActivity home = Screens.start(MallMainActivity.class, null);
		home.findViewById(R.id.mallmenu2).performClick();
		Activity menu = Screens.next(home);
		assertEquals("车载电器", text(menu, R.id.menutitle));
		ListView list = (ListView) menu.findViewById(R.id.listview1);
		Screens.waitFor(() -> list.getAdapter() != null);
		// The menu's category holds three goods; row 1 is the good with id 5.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("高清行车记录仪", ((TextView) row.findViewById(R.id.goodsinfo)).getText().toString());
		list.performItemClick(row, 1, 1);
		Intent good = shadowOf(menu).getNextStartedActivity();
		assertEquals("5", good.getStringExtra("id"));
		assertEquals(details("5").getStringExtra("url"), good.getStringExtra("url"));
	}

	@Test
	public void anEmptyCategorySaysSo() {
		// Removing category 4's goods makes the list request come back empty.
		backend.table("mallGoods").removeIf(g -> "4".equals(g.get("category")));
		Activity menu = Screens.start(MallMenuListActivity.class,
				new Intent().putExtra("menu", "4").putExtra("menutitle", "汽车装饰"));
		Screens.waitFor(() -> "暂无商品".equals(ShadowToast.getTextOfLatestToast()));
		// An empty reply shows a toast and leaves the list without an adapter.
		assertNull(((ListView) menu.findViewById(R.id.listview1)).getAdapter());
	}

	@Test
	public void buyingLoggedOutOpensTheLoginWithTheMallFlag() {
		Activity good = Screens.start(MallDetailsInfoActivity.class, details("4"));
		good.findViewById(R.id.goodsbuy).performClick();
		Intent login = shadowOf(good).getNextStartedActivity();
		assertEquals(MemberLoginActivity.class.getName(), login.getComponent().getClassName());
		// Without the login prefs, buy starts the member login with flag "9" and never requests
		// payinfo.
		assertEquals("9", login.getStringExtra(Global.MEMEBERFLAG));
		assertFalse(backend.log().toString().contains("payinfo"));
	}

	@Test
	public void aColourAndAQuantityMakeAnUnpaidOrderAndThePayPageAnswersUnpaid() {
		login();
		// A stored receiver lets the confirm page show an address without the address form.
		backend.add("mallReceivers", Backend.row("mp", MP, "receiverName", "张三", "receiverMp", MP, "receiverAddress",
				"河北唐山市新华道1号", "receiverCityId", "315"));
		Activity good = Screens.start(MallDetailsInfoActivity.class, details("4"));
		good.findViewById(R.id.goodsbuy).performClick();
		// The purchase screen starts asynchronously, so the test waits for it before taking it.
		waitForNext(good);
		Activity purchase = Screens.next(good);
		assertEquals("车载手机支架", text(purchase, R.id.title));
		RadioGroup colours = (RadioGroup) purchase.findViewById(R.id.colorlist);
		assertEquals("白色", ((TextView) colours.getChildAt(1)).getText().toString());
		colours.getChildAt(1).performClick();
		purchase.findViewById(R.id.countdecrease).performClick();
		// After decrease the count reads 1, so it does not go below that; the two adds then make
		// 3.
		assertEquals("1", text(purchase, R.id.count));
		purchase.findViewById(R.id.countadd).performClick();
		purchase.findViewById(R.id.countadd).performClick();
		purchase.findViewById(R.id.rlconfirm).performClick();
		Activity confirm = Screens.next(purchase);
		Screens.waitFor(() -> confirm.findViewById(R.id.lyaddressinfo).getVisibility() == View.VISIBLE);
		assertEquals("白色", text(confirm, R.id.colorName));
		assertEquals("3", text(confirm, R.id.count));
		// 3 × 19.9 = 59.7 in both money fields.
		assertEquals("59.7", text(confirm, R.id.money1));
		assertEquals("59.7", text(confirm, R.id.money2));
		assertEquals("河北唐山市新华道1号", text(confirm, R.id.receiverAddress));

		confirm.findViewById(R.id.rlconfirmorder).performClick();
		waitForNext(confirm);
		Map<String, Object> order = backend.table("mallOrders").get(0);
		assertEquals("[4, 6, 3, 0]", List.of(order.get("productId"), order.get("colorId"), order.get("num"),
				order.get("status")).toString());
		Activity pay = Screens.next(confirm);
		assertEquals(order.get("orderId"), text(pay, R.id.ordernum));
		assertEquals("59.7", text(pay, R.id.money));
		pay.findViewById(R.id.gotopay).performClick();
		assertEquals("暂不支持在线支付，订单未付款", ShadowToast.getTextOfLatestToast());
		// Paying is refused by toast, and the row's status stays 0.
		assertEquals("0", backend.table("mallOrders").get(0).get("status"));
	}

	@Test
	public void theAddressIsFilledWithACityFromTheListAndTheOrderKeepsItsQuantity() throws Exception {
		login();
		// Started directly with the extras a purchase passes, colour 5 and count 3. It runs
		// through a controller so it can be resumed after the address is saved.
		ActivityController<? extends Activity> confirmed = Robolectric.buildActivity(MallConfirmOrderActivity.class,
				new Intent().putExtra("productId", "4").putExtra("title", "车载手机支架").putExtra("name", "手机支架")
						.putExtra("price", "19.9").putExtra("colorId", "5").putExtra("colorName", "黑色")
						.putExtra("count", "3"))
				.setup();
		Activity confirm = confirmed.get();
		// No receiver is stored for MP, so the confirm page asks for one by toast.
		Screens.waitFor(() -> "请填写收货信息".equals(ShadowToast.getTextOfLatestToast()));
		confirm.findViewById(R.id.rlinputaddress).performClick();
		Activity address = Screens.next(confirm);
		address.findViewById(R.id.rlsubmit).performClick();
		// The submit is checked before the fields are filled, so an empty name is rejected first.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

		address.findViewById(R.id.rl_city_Choose).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(address).getNextStartedActivityForResult();
		// The same start also sits in the plain started list, so it is taken there too to keep
		// that queue clear.
		shadowOf(address).getNextStartedActivity(); // the same start, as the plain list holds it
		// The chooser is started by hand with the captured intent, so its result can be handed
		// back below.
		Activity cities = Screens.start(MallCityChooseActivity.class, choose.intent);
		ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
		Screens.waitFor(() -> list.getAdapter() != null);
		int shijiazhuang = 0;
		// Linear scan for the city row; if the label were missing, getView would run past the end
		// and throw.
		while (!"河北石家庄市".equals(((TextView) list.getAdapter().getView(shijiazhuang, null, list)
				.findViewById(R.id.city)).getText().toString())) {
			shijiazhuang++;
		}
		list.performItemClick(null, shijiazhuang, shijiazhuang);
		assertTrue(cities.isFinishing());
		// Handing the chooser's result code and intent back to the address form fills address1.
		shadowOf(address).receiveResult(choose.intent, shadowOf(cities).getResultCode(),
				shadowOf(cities).getResultIntent());
		assertEquals("河北石家庄市", text(address, R.id.address1));

		((EditText) address.findViewById(R.id.takegoodsname)).setText("李四");
		((EditText) address.findViewById(R.id.takegoodsphone)).setText("13900000009");
		((EditText) address.findViewById(R.id.address2)).setText("中山路8号");
		address.findViewById(R.id.rlsubmit).performClick();
		Screens.waitFor(address::isFinishing);
		Map<String, Object> receiver = backend.find("mallReceivers", "mp", MP).get(0);
		assertEquals("河北石家庄市中山路8号", receiver.get("receiverAddress"));
		// The chosen city maps to cityId 311, and the full address joins city and street.
		assertEquals("311", receiver.get("receiverCityId"));

		confirmed.pause().resume();
		// Resuming the confirm page reloads the receiver just saved.
		Screens.waitFor(() -> confirm.findViewById(R.id.lyaddressinfo).getVisibility() == View.VISIBLE);
		assertEquals("李四", text(confirm, R.id.receiverName));
		confirm.findViewById(R.id.rlconfirmorder).performClick();
		waitForNext(confirm);
		// The order keeps quantity 3 from the extras.
		assertEquals("3", backend.table("mallOrders").get(0).get("num"));
	}

	@Test
	public void aGoodWithNoColoursCannotBeBought() {
		login();
		backend.table("mallColors").removeIf(c -> "4".equals(c.get("goodsId")));
		Activity good = Screens.start(MallDetailsInfoActivity.class, details("4"));
		good.findViewById(R.id.goodsbuy).performClick();
		// With no colours for good 4, buy shows a toast and starts nothing.
		Screens.waitFor(() -> "此商品暂不可购买".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(good).getNextStartedActivity());
	}
}
