/*
 * Confirms an order for one product. It shows the product from intent extras and the total, price
 * times count. The member's saved receiver is fetched with a GET to /rest/mall/receiver/{mp} on
 * create and on every resume. Plus and minus buttons change the count. Confirming requires a
 * loaded receiver phone, then posts an OrderBean to /rest/mall/order; on success
 * MallOnlinePayActivity opens with the order's details. memberInfo is shared: the GET task sets
 * it, and the confirm and change-address clicks read it.
 */
package com.rentebex.business.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.mall.bean.MemberInfo;
import com.rentebex.business.mall.bean.OrderBean;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;
import com.rentebex.common.SysApplication;
import com.rentebex.model.Result;

import java.math.BigDecimal;

public class MallConfirmOrderActivity extends Activity {

	private String mp;
	private Button countDecrease;
	private Button countAdd;
	private TextView countTextView;
	private String cityId = "";
	private TextView monenyTextView1;
	private TextView monenyTextView2;
	private String price;
	private String imageUrl;
	private String title;
	private String colorName;
	private String count;
	private String productId;
	private String colorId;
	private String name;
	/**
	 * The order total as a float, taken from a BigDecimal product. It is shown in both money views
	 * and passed on as the "money" extra.
	 */
	private Float moneny;
	/**
	 * Made fresh in submit() and forwarded to the pay screen as "ordernum".
	 */
	private String orderNum;
	RelativeLayout rlInputAddress;
	LinearLayout lyAddressInfo;
	/**
	 * Null until the receiver GET returns a non-empty reply. Each later reply replaces it.
	 */
	private MemberInfo memberInfo;
	/**
	 * The working count. Each plus or minus click parses it again from the count text.
	 */
	int countInt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mall_confirm_order);
		SysApplication.getInstance().addActivity(this);
		// Sent with every GET and POST through HttpHelper, and used as the order's city id.
		cityId = "315";
		mp = StringUtil.getSjhm(this);
		countDecrease = (Button) findViewById(R.id.countdecrease);
		countDecrease.setOnClickListener(new MyButtonListener());
		countAdd = (Button) findViewById(R.id.countadd);
		countAdd.setOnClickListener(new MyButtonListener());
		countTextView = (TextView) findViewById(R.id.count);
		
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rlback);
		rlBack.setOnClickListener(new MyButtonListener());
		rlInputAddress = (RelativeLayout) findViewById(R.id.rlinputaddress);
		rlInputAddress.setOnClickListener(new MyButtonListener());
		lyAddressInfo = (LinearLayout) findViewById(R.id.lyaddressinfo);
		LinearLayout lyChangeAddress = (LinearLayout) findViewById(R.id.lychangeaddress);
		lyChangeAddress.setOnClickListener(new MyButtonListener());
		RelativeLayout rlConfirmOrder = (RelativeLayout) findViewById(R.id.rlconfirmorder);
		rlConfirmOrder.setOnClickListener(new MyButtonListener());
		productId = getIntent().getStringExtra("productId");
		imageUrl = getIntent().getStringExtra("imageUrl");
		title = getIntent().getStringExtra("title");
		name = getIntent().getStringExtra("name");
		price = getIntent().getStringExtra("price");
		colorId = getIntent().getStringExtra("colorId");
		colorName = getIntent().getStringExtra("colorName");
		count = getIntent().getStringExtra("count");
		monenyTextView1 = (TextView) findViewById(R.id.money1);
		monenyTextView2 = (TextView) findViewById(R.id.money2);
		// Must run after the money views are found, because it writes the first total into them.
		inital();
		
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(
					this.getApplicationContext(),
					Global.NETWORKMSG,
					Toast.LENGTH_SHORT).show();
	    } else {
			// onResume runs right after onCreate, so opening the screen sends this GET twice.
			new HttpAsyncTask().execute("/rest/mall/receiver/" + mp);
	    }
	}

	private void inital() {
		ImageView imageView = (ImageView) findViewById(R.id.image);
		ImageLoader.getInstance().displayImage(imageUrl, imageView);
		TextView tvtitle = (TextView) findViewById(R.id.title);
		tvtitle.setText(title);
		TextView tvprice = (TextView) findViewById(R.id.price);
		tvprice.setText(price);
		TextView tvcolorName = (TextView) findViewById(R.id.colorName);
		tvcolorName.setText(colorName);
		TextView tvcount = (TextView) findViewById(R.id.count);
		tvcount.setText(count);
		// A missing or non-numeric price or count throws here. Example: price "12.5" and count "3"
		// give 37.5.
		moneny = new BigDecimal(price).multiply(new BigDecimal(Integer.valueOf(count))).floatValue();
		monenyTextView1.setText(String.valueOf(moneny));
		monenyTextView2.setText(String.valueOf(moneny));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching again on resume shows an address just saved in MallChangeAddressActivity once
		// that screen closes.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(
					this.getApplicationContext(),
					Global.NETWORKMSG,
					Toast.LENGTH_SHORT).show();
	    } else {
			new HttpAsyncTask().execute("/rest/mall/receiver/" + mp);
	    }
	}

	/**
	 * Builds the order from the current count, which the plus and minus clicks keep in step, and
	 * sends type "1". A non-numeric productId, colorId or count throws while parsing.
	 */
	private void submit() {
		// A new number on every submit, so each retry posts a different order id.
		orderNum = StringUtil.getOrderNo();
		OrderBean orderBean = new OrderBean();
		orderBean.setMp(mp);
		orderBean.setOrderId(orderNum);
		orderBean.setType("1");
		orderBean.setCityId(Integer.parseInt(cityId));
		orderBean.setProductId(Integer.parseInt(productId));
		orderBean.setColorId(Integer.parseInt(colorId));
		orderBean.setNum(Integer.parseInt(count));
		Gson gson1 = new Gson();
		String param1 = "/rest/mall/order";
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(
					this.getApplicationContext(),
					Global.NETWORKMSG,
					Toast.LENGTH_SHORT).show();
        } else {
			new HttpAsyncTask2().execute(param1,gson1.toJson(orderBean));
        }
	}
	
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendGet(urls[0], cityId);
		}

		@Override
		protected void onPostExecute(String result) {
			// When the reply carries a receiver phone, the stored-address panel is shown and the
			// input prompt hidden. An empty reply, or one without a phone, does the opposite and
			// shows a toast.
			if(result!=null && result.length()>0){
				Gson gson = new Gson();
				memberInfo = gson.fromJson(result, MemberInfo.class);
				if(memberInfo.getReceiverMp()!=null && memberInfo.getReceiverMp().length()>0){
					rlInputAddress.setVisibility(View.GONE);
					lyAddressInfo.setVisibility(View.VISIBLE);
					TextView receiverName = (TextView) findViewById(R.id.receiverName);
					receiverName.setText(memberInfo.getReceiverName());
					TextView receiverAddress = (TextView) findViewById(R.id.receiverAddress);
					receiverAddress.setText(memberInfo.getReceiverAddress());
					TextView receiverMp = (TextView) findViewById(R.id.receiverMp);
					receiverMp.setText(memberInfo.getReceiverMp());
				}else{
					Toast.makeText(MallConfirmOrderActivity.this, "请填写收货信息", Toast.LENGTH_SHORT).show();
					rlInputAddress.setVisibility(View.VISIBLE);
					lyAddressInfo.setVisibility(View.GONE);
				}
			}else{
				Toast.makeText(MallConfirmOrderActivity.this, "请填写收货信息", Toast.LENGTH_SHORT).show();
				rlInputAddress.setVisibility(View.VISIBLE);
				lyAddressInfo.setVisibility(View.GONE);
			}
		}

	}
	
	private class HttpAsyncTask2 extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendPost(urls[0],urls[1], cityId);
		}

		@Override
		protected void onPostExecute(String msg) {
			Gson gson = new Gson();
			// The literal "IOException" is treated as failure, and a null reply also parses to
			// null, so both go to the failure toast.
			Result result = "IOException".equals(msg) ? null : gson.fromJson(msg, Result.class);
			// The pay screen is started on top of this one, and this screen is not finished.
			if(result!=null && "1".equals(result.getCode())){
				Toast.makeText(MallConfirmOrderActivity.this, "生成订单成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("productId", productId);
				intent.putExtra("colorId", colorId);
				intent.putExtra("money", String.valueOf(moneny));
				intent.putExtra("name", name);
				intent.putExtra("title", title);
				intent.putExtra("count", count);
				intent.putExtra("ordernum", orderNum);
				intent.setClass(MallConfirmOrderActivity.this, MallOnlinePayActivity.class);
				startActivity(intent);
			}else{
				Toast.makeText(MallConfirmOrderActivity.this, "生成订单失败，请稍后重新提交订单", Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	class MyButtonListener implements OnClickListener {
		/**
		 * One Intent per listener instance, reused on every click. Only the change-address
		 * listener adds extras, so the input-address path opens MallChangeAddressActivity with an
		 * empty form.
		 */
		Intent intent = new Intent();
		
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.rlback:
				finish();
				break;
			case R.id.rlinputaddress:
				intent.setClass(MallConfirmOrderActivity.this, MallChangeAddressActivity.class);
				startActivity(intent);
				break;
			case R.id.lychangeaddress:
				// Reads the memberInfo that the receiver GET stored.
				intent.putExtra("receiverAddress", memberInfo.getReceiverAddress());
				intent.putExtra("receiverName", memberInfo.getReceiverName());
				intent.putExtra("receiverMp", memberInfo.getReceiverMp());
				intent.putExtra("receiverCityId", memberInfo.getReceiverCityId());
				intent.setClass(MallConfirmOrderActivity.this, MallChangeAddressActivity.class);
				startActivity(intent);
				break;
			case R.id.countdecrease:
				// The count never drops below 1. Going from 2 to 1 greys the button; at 1 the
				// count stays 1, but the total is still recomputed.
				countInt = Integer.parseInt(countTextView.getText().toString());
				if(countInt>1){
					countInt--;
					if(countInt==1){
						countDecrease.setTextColor(Color.parseColor("#989898"));
					}
				}
				countTextView.setText(String.valueOf(countInt));
				// The total is recomputed from the unit price on each click. Example: price "12.5"
				// and count 4 give 50.0.
				moneny = new BigDecimal(price).multiply(new BigDecimal(countInt)).floatValue();
				monenyTextView1.setText(String.valueOf(moneny));
				monenyTextView2.setText(String.valueOf(moneny));
				count=String.valueOf(countInt);
				break;
			case R.id.countadd:
				// Restores the minus button's colour. There is no upper limit on the count.
				countDecrease.setTextColor(Color.parseColor("#000000"));
				countInt = Integer.parseInt(countTextView.getText().toString());
				countInt++;
				countTextView.setText(String.valueOf(countInt));
				moneny = new BigDecimal(price).multiply(new BigDecimal(countInt)).floatValue();
				monenyTextView1.setText(String.valueOf(moneny));
				monenyTextView2.setText(String.valueOf(moneny));
				count=String.valueOf(countInt);
				break;
			case R.id.rlconfirmorder:
				// Orders are sent only once a receiver phone has loaded. Otherwise the user is
				// asked for receiver details.
				if(memberInfo!=null && memberInfo.getReceiverMp()!=null && memberInfo.getReceiverMp().length()>0){
					submit();
				}else{
					Toast.makeText(getApplicationContext(), "请填写收货信息", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
}
