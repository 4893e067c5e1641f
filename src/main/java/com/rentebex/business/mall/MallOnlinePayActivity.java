/*
 * Shows the order number, title and amount taken from the extras "ordernum", "title" and "money".
 * The pay button makes no request of any kind: it only shows a toast, so the order stays unpaid.
 * The back bar finishes the screen.
 */
package com.rentebex.business.mall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentebex.R;

/**
 * 在线支付: 显示订单号、商品和金额。支付服务不在本应用中, 订单保持未付款。
 */
public class MallOnlinePayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mall_online_pay);

		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rlback);
		rlBack.setOnClickListener(new MyClickListener());

		TextView tvOrderNum = (TextView) findViewById(R.id.ordernum);
		// The key is "ordernum", not the "orderNumber" key that the order detail screen uses.
		tvOrderNum.setText(getIntent().getStringExtra("ordernum"));
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(getIntent().getStringExtra("title"));
		TextView tvMoney = (TextView) findViewById(R.id.money);
		tvMoney.setText(getIntent().getStringExtra("money"));

		Button btnPay = (Button) findViewById(R.id.gotopay);
		btnPay.setOnClickListener(new MyClickListener());
	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlback:
				finish();
				break;
			case R.id.gotopay:
				// This toast is the pay button's only effect.
				Toast.makeText(MallOnlinePayActivity.this, "暂不支持在线支付，订单未付款",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
