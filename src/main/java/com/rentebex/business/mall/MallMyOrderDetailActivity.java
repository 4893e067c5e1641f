/*
 * Shows one order from the intent extras that the calling screen passes in, and offers next steps
 * by order status. The order number and product id are kept in fields because the click listener
 * needs them after onCreate has finished. One listener class serves three views: the back bar
 * finishes the screen, the refund button opens MallRefundActivity with the order number, and the
 * comment button opens PublishedActivity2 with the product id. The status id alone decides which
 * buttons appear.
 */
package com.rentebex.business.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.common.Global;
import com.rentebex.common.uppic.PublishedActivity2;

/**
 * 订单详情: 显示 MallMyOrderActivity 传来的订单信息; 已付款的订单可申请退款, 交易成功的订单可评价商品
 */
public class MallMyOrderDetailActivity extends Activity {

	/**
	 * Fixed city id, used only to pick the image host prefix through Global.getImageIp.
	 */
	private String cityId = "315";
	private String orderNumber;
	private String productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mall_my_order_detail);

		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rlback);
		rlBack.setOnClickListener(new MyClickListener());

		Intent intent = getIntent();
		orderNumber = intent.getStringExtra("orderNumber");
		productId = intent.getStringExtra("productId");

		// 订单的各项: 界面上的 id 与 intent 的 extra 一一对应
		int[] ids = { R.id.orderStatus, R.id.title, R.id.price, R.id.colorName, R.id.productNum,
				R.id.moneytwo, R.id.receiverName, R.id.receiverAddress, R.id.receiverMp };
		// Paired with ids by index: the extra at position i fills the view at position i, so any
		// new field must go into both arrays at the same index. The loop runs over ids.length, so
		// a shorter extras array would throw.
		String[] extras = { "orderStatus", "title", "price", "colorName", "num", "money", "receiverName",
				"receiverAddress", "receiverMp" };
		for (int i = 0; i < ids.length; i++) {
			((TextView) findViewById(ids[i])).setText(intent.getStringExtra(extras[i]));
		}
		((TextView) findViewById(R.id.ordernumber)).setText(orderNumber);
		ImageView imageView = (ImageView) findViewById(R.id.image);
		// The image URL is the city host followed by the "image" extra; a missing extra becomes
		// the text "null" by string concatenation.
		ImageLoader.getInstance().displayImage(
				Global.getImageIp(cityId) + intent.getStringExtra("image"),
				imageView, Global.options);

		// 退款: 只对已付款、已发货、交易成功 (1, 2, 3) 的订单
		Button btnRefund = (Button) findViewById(R.id.refund);
		btnRefund.setOnClickListener(new MyClickListener());
		// The "1".equals(...) style means a missing status extra (null) hides both buttons instead
		// of throwing. For example, status "2" shows refund only, and "3" shows both buttons.
		String orderStatusId = intent.getStringExtra("orderStatusId");
		if ("1".equals(orderStatusId) || "2".equals(orderStatusId)
				|| "3".equals(orderStatusId)) {
			btnRefund.setVisibility(View.VISIBLE);
		} else {
			btnRefund.setVisibility(View.GONE);
		}

		// 评价 (文字、好评/中评/差评、图片): 只对交易成功 (3) 的订单
		Button btnComment = (Button) findViewById(R.id.comment);
		btnComment.setOnClickListener(new MyClickListener());
		btnComment.setVisibility("3".equals(orderStatusId) ? View.VISIBLE : View.GONE);
	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Views not listed in the switch do nothing when clicked.
			switch (v.getId()) {
			case R.id.rlback:
				finish();
				break;
			case R.id.refund:
				Intent intent = new Intent();
				intent.setClass(MallMyOrderDetailActivity.this, MallRefundActivity.class);
				// The refund screen receives only the order number.
				intent.putExtra("orderNumber", orderNumber);
				startActivity(intent);
				break;
			case R.id.comment:
				Intent comment = new Intent();
				comment.setClass(MallMyOrderDetailActivity.this, PublishedActivity2.class);
				// The outgoing key is "productid" in lower case, unlike the "productId" extra this
				// screen reads.
				comment.putExtra("productid", productId);
				startActivity(comment);
				break;
			}
		}
	}
}
