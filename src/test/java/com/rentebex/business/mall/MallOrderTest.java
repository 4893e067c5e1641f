/*
 * Checks the mall order screens under Robolectric. Each test starts a backend, logs in with
 * MallShopTest's phone number, and seeds two orders of product 4 in colour 6 at quantity 3: one
 * unpaid and one paid. The tests open MallMyOrderActivity, wait for its list and tap a row to
 * reach the detail, then the refund form or the comment screen. They check both the screen text
 * and the rows the backend stored. The comment test ends by fetching the comment list over HTTP
 * and parsing it through Gson into CommentList2.
 */
package com.rentebex.business.mall;

import static com.rentebex.business.mall.MallShopTest.MP;
import static com.rentebex.business.mall.MallShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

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
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.uppic.PublishedActivity2;
import com.rentebex.main.mainactivity.me.MyCommentListActivity;
import com.rentebex.main.mainactivity.me.bean.CommentInfo2;
import com.rentebex.main.mainactivity.me.bean.CommentList2;

/** My mall orders: the list with each status, the detail, a refund and a comment with photos. */
@RunWith(RobolectricTestRunner.class)
public class MallOrderTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("311");
		CommonActivity.initImageLoader(RuntimeEnvironment.getApplication());
		// Writes the phone number the seeded orders are keyed by, so the list finds them.
		MallShopTest.login();
		// two orders as the stand-in stores them; the second was paid by a test's own call
		order("202403011000000001", "0");
		order("202403021000000002", "1");
	}

	/**
	 * Every seeded order shares phone MP, city, product 4, colour 6, quantity 3 and receiver; only
	 * the id and status differ.
	 */
	private void order(String orderId, String status) {
		backend.add("mallOrders", Backend.row("orderId", orderId, "mp", MP, "cityId", "315", "type", "1", "productId",
				"4", "colorId", "6", "num", "3", "status", status, "receiverName", "张三", "receiverMp", MP,
				"receiverAddress", "河北唐山市新华道1号"));
	}

	/** Row i's status label. */
	private static String status(ListView list, int i) {
		// A fresh row view is built for index i each call, so the label reflects the adapter's
		// current data.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.order_status)).getText()
				.toString();
	}

	/** My orders' list, once loaded. */
	private static ListView orders(Activity myOrders) {
		ListView list = (ListView) myOrders.findViewById(R.id.listview1);
		// The adapter is set only once the list has loaded, so null means not loaded yet.
		Screens.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void aPaidOrderOpensItsDetailAndARefundShowsAsPending() throws Exception {
		// Built through a controller so the test can pause and resume it later to reload the list.
		ActivityController<MallMyOrderActivity> mine = Robolectric.buildActivity(MallMyOrderActivity.class).setup();
		ListView list = orders(mine.get());
		// newest first
		assertEquals("付款成功", status(list, 0));
		assertEquals("订单生成，未付款", status(list, 1));
		list.performItemClick(null, 0, 0);
		Activity detail = Screens.next(mine.get());
		assertEquals("付款成功", text(detail, R.id.orderStatus));
		assertEquals("白色", text(detail, R.id.colorName));
		// 59.7 is the seeded quantity 3 times the price 19.9.
		assertEquals("59.7", text(detail, R.id.moneytwo));
		// A paid order offers a refund but no comment.
		assertEquals(View.GONE, detail.findViewById(R.id.comment).getVisibility());

		detail.findViewById(R.id.refund).performClick();
		Activity refund = Screens.next(detail);
		assertEquals("202403021000000002", text(refund, R.id.orderNumber));
		refund.findViewById(R.id.submit).performClick();
		// An empty reason is rejected by toast.
		assertEquals("退款理由不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) refund.findViewById(R.id.reasonRefund)).setText("买错了颜色");
		refund.findViewById(R.id.submit).performClick();
		// The submit completes asynchronously, so the test waits for the form to finish.
		Screens.waitFor(refund::isFinishing);
		assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
		// The reason is stored on the order's backend row.
		assertEquals("买错了颜色", backend.find("mallOrders", "orderId", "202403021000000002").get(0).get("refundReason"));

		mine.pause().resume();
		// Pausing and resuming reloads the list; the new status is polled for because the reload
		// is asynchronous.
		Screens.waitFor(() -> "退款申请处理中".equals(status(list, 0)));
	}

	@Test
	public void anUnpaidOrderOffersNeitherRefundNorComment() {
		MallMyOrderActivity mine = Screens.start(MallMyOrderActivity.class, null);
		// Row 1 is the older, unpaid order.
		orders(mine).performItemClick(null, 1, 1);
		Activity detail = Screens.next(mine);
		assertEquals("订单生成，未付款", text(detail, R.id.orderStatus));
		assertEquals(View.GONE, detail.findViewById(R.id.refund).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.comment).getVisibility());
	}

	@Test
	public void aDoneOrderIsCommentedWithAPhotoAndMyCommentsListIt() throws Exception {
		// Status "3" is set directly on the row so the detail offers a comment.
		backend.find("mallOrders", "orderId", "202403021000000002").get(0).put("status", "3");
		MallMyOrderActivity mine = Screens.start(MallMyOrderActivity.class, null);
		orders(mine).performItemClick(null, 0, 0);
		Activity detail = Screens.next(mine);
		assertEquals("交易成功", text(detail, R.id.orderStatus));
		detail.findViewById(R.id.comment).performClick();
		Activity write = Screens.next(detail);
		assertTrue(write instanceof PublishedActivity2);

		// a photo picked from the gallery
		GridView photos = (GridView) write.findViewById(R.id.noScrollgridview);
		// Cell 0 starts a picker for result; the reply carries a content URI whose stream the
		// shadow resolver serves as two bytes.
		photos.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(write.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] { 1, 2 }));
		shadowOf(write).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		// One photo plus the add cell makes two cells.
		assertEquals(2, photos.getAdapter().getCount());

		((EditText) write.findViewById(R.id.et_comments)).setText("支架很稳，白色好看");
		// rb2 gives the level 2 checked in the reply below.
		write.findViewById(R.id.rb2).performClick();
		write.findViewById(R.id.activity_selectimg_send).performClick();
		Screens.waitFor(write::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		// my comments' goods list reads this reply
		String reply = HttpHelper.sendGet("/rest/comment/mlistbymp/311/" + MP, "311");
		// The reply is a bare JSON array, so it is wrapped in an object under commentList to fit
		// CommentList2.
		List<CommentInfo2> comments = new Gson().fromJson("{\"commentList\":" + reply + "}", CommentList2.class)
				.getCommentList();
		assertEquals(1, comments.size());
		CommentInfo2 c = comments.get(0);
		assertEquals("[车载手机支架, 19.9, 2, 支架很稳，白色好看]",
				List.of(c.getTitle(), c.getMemberPrice(), c.getLevel(), c.getContent()).toString());
		// stringAnalytical over ':' yields a single entry, matching the one photo uploaded.
		assertEquals(1, MyCommentListActivity.stringAnalytical(c.getCimageUrl(), ':').length);
		// The creation time, formatted by strToDateLong, must be today's date.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				MyCommentListActivity.strToDateLong(c.getCreateTime()));
	}
}
