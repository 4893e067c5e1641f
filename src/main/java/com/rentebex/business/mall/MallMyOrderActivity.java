/*
 * Lists the signed-in user's mall orders and opens one order's detail screen on tap. The phone
 * number from StringUtil.getSjhm goes into the order list path. HttpAsyncTask fetches the list
 * from both onCreate and onResume, and each successful reply replaces myOrderInfoList and attaches
 * a new ItemAdapter. The click handler and the adapter both turn the numeric status into the same
 * display text. The handler also sends the order's fields and a computed total to
 * MallMyOrderDetailActivity.
 */
package com.rentebex.business.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.mall.bean.MyOrderInfo;
import com.rentebex.business.mall.bean.MyOrderInfoList;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.math.BigDecimal;
import java.util.List;

public class MallMyOrderActivity extends Activity {
	ListView	listView;
	/**
	 * Replaced on each successful fetch; the adapter and the click handler both index it by row
	 * position.
	 */
	private List<MyOrderInfo>	myOrderInfoList;
	private String cityId = "";
	/**
	 * The user's phone number, used as the last segment of the order list path.
	 */
	private String mp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mall_my_order);
		RelativeLayout rlBack = (RelativeLayout)findViewById(R.id.rlback);
		rlBack.setOnClickListener(new MyClickListener());
		mp =StringUtil.getSjhm(this);
		cityId = "315";
		ImageLoader.getInstance();
		listView = (ListView) findViewById(R.id.listview1);
		// The handler is set before any data arrives, but rows exist only after the adapter is
		// attached, so myOrderInfoList is filled by the time a click comes in.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 订单状态
				String orderStatus = "";
				// The status arrives as a string and must be numeric, or Integer.valueOf throws.
				int statu = Integer.valueOf(myOrderInfoList.get(position).getStatus());
				// Codes 0 to 5 get display text; any other code leaves it empty, while the raw
				// code is still passed on as orderStatusId.
				switch (statu) {
				case 0:
					orderStatus = "订单生成，未付款";
					break;
				case 1:
					orderStatus = "付款成功";
					break;
				case 2:
					orderStatus = "已发货 ";
					break;
				case 3:
					orderStatus = "交易成功";
					break;
				case 4:
					orderStatus = "退款申请处理中";
					break;
				case 5:
					orderStatus = "退款成功";
					break;
				default:
					break;
				}

				Intent intent = new Intent();
				intent.setClass(MallMyOrderActivity.this,
						MallMyOrderDetailActivity.class);
				intent.putExtra("orderNumber", myOrderInfoList.get(position).getOrderId());
				intent.putExtra("productId", myOrderInfoList.get(position).getProductId());
				intent.putExtra("receiverName", myOrderInfoList.get(position).getReceiverName());
				intent.putExtra("receiverAddress", myOrderInfoList.get(position).getReceiverAddress());
				intent.putExtra("receiverMp", myOrderInfoList.get(position).getReceiverMp());
				intent.putExtra("image", myOrderInfoList.get(position).getImageUrl());
				intent.putExtra("title", myOrderInfoList.get(position).getProductName());
				intent.putExtra("price", myOrderInfoList.get(position).getMemberPrice());
				intent.putExtra("colorName", myOrderInfoList.get(position).getColorName());
				intent.putExtra("num", myOrderInfoList.get(position).getNum());
				intent.putExtra("orderStatus",orderStatus);
				intent.putExtra("orderStatusId",myOrderInfoList.get(position).getStatus());
				// Total is member price times quantity, e.g. "19.90" and "3" give 59.70, which
				// floatValue turns into the string "59.7".
				BigDecimal price = new BigDecimal(myOrderInfoList.get(position).getMemberPrice());
				int num = Integer.valueOf(myOrderInfoList.get(position).getNum());
				intent.putExtra("money", String.valueOf(price.multiply(new BigDecimal(num)).floatValue()));
				startActivity(intent);
			}
		});
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(getApplicationContext(), Global.NETWORKMSG,
					Toast.LENGTH_SHORT).show();
		} else {
			// The path holds a fixed city segment followed by the phone number.
			new HttpAsyncTask().execute(new String[] { 
					"/rest/mall/orderlist/315/"+mp });
		
		}

	}
	
	/**
	 * onResume also runs right after onCreate, so on first start the list is requested twice; it
	 * refetches each time the activity comes back to the foreground, such as after the detail
	 * screen closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(getApplicationContext(), Global.NETWORKMSG,
					Toast.LENGTH_SHORT).show();
		} else {
			new HttpAsyncTask().execute(new String[] { 
					"/rest/mall/orderlist/315/"+mp });
		
		}
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			// Runs off the main thread and passes the city id along with the path.
			return HttpHelper.sendGet(urls[0], cityId);
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			Log.i("myorder", String.valueOf(result));
			// A null reply, or one of five characters or fewer, shows the busy toast and leaves
			// any list already shown in place.
			if(result!=null&&result.length()>5){
				// The reply is a bare JSON array; wrapping it as {"myOrderInfoList":[...]} lets
				// Gson fill the list field of MyOrderInfoList.
				String json="{\"myOrderInfoList\":"+result+"}";
				Log.i("myorder", json);
				Gson gson = new Gson();
				MyOrderInfoList myList = gson.fromJson(json, MyOrderInfoList.class);
				myOrderInfoList = myList.getMyOrderInfoList();
				Log.i("myorder", "size:"+myOrderInfoList.size());
				// An empty list is not special-cased here: the adapter is still attached and
				// simply shows no rows.
				listView.setAdapter(new ItemAdapter());
			}else{
				Toast.makeText(MallMyOrderActivity.this, "服务器忙！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Adapts myOrderInfoList to rows; getItem and getItemId both return the position itself.
	 */
	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return myOrderInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			ViewHolder holder;
			// A fresh row is inflated and its views looked up once; a recycled row reuses the
			// ViewHolder stored in its tag.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.item_list_myorder, null);
				holder = new ViewHolder();
				holder.tvOrderStatus = (TextView) view.findViewById(R.id.order_status);
				holder.tvId = (TextView) view.findViewById(R.id.goods_id);
				holder.tvTitle = (TextView) view.findViewById(R.id.product_name);
				holder.tvOrderNumber = (TextView) view.findViewById(R.id.order_number);
				holder.tvPrice = (TextView) view.findViewById(R.id.price);
				holder.tvGoodsCount = (TextView) view.findViewById(R.id.goods_count);
				holder.tvUrl = (TextView) view.findViewById(R.id.goodsurl);
				holder.ivImage = (ImageView) view.findViewById(R.id.image);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Image paths are relative and get the city's image host prefixed before ImageLoader
			// loads them into the row.
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId)
							+ myOrderInfoList.get(position).getImageUrl(),
							holder.ivImage, Global.options);
			holder.tvId
					.setText(myOrderInfoList.get(position).getProductId());
			holder.tvTitle
					.setText(myOrderInfoList.get(position).getProductName());
			holder.tvOrderNumber
					.setText(myOrderInfoList.get(position).getOrderId());
			holder.tvPrice
			        .setText(myOrderInfoList.get(position).getMemberPrice());
			holder.tvGoodsCount
			        .setText(myOrderInfoList.get(position).getNum());
			// 订单状态
			String orderStatus = "";
			// Uses the same code-to-text mapping as the click handler; both must change together
			// if status codes change.
			int statu = Integer.valueOf(myOrderInfoList.get(position).getStatus());
			switch (statu) {
			case 0:
				orderStatus = "订单生成，未付款";
				break;
			case 1:
				orderStatus = "付款成功";
				break;
			case 2:
				orderStatus = "已发货 ";
				break;
			case 3:
				orderStatus = "交易成功";
				break;
			case 4:
				orderStatus = "退款申请处理中";
				break;
			case 5:
				orderStatus = "退款成功";
				break;
			default:
				break;
			}
			// Set on every call, even when the text is empty, so a recycled row never keeps
			// another order's status.
			holder.tvOrderStatus.setText(orderStatus);
			return view;
		}

		private class ViewHolder {
			public ImageView ivImage;
			public TextView tvId;
			public TextView tvTitle;
			public TextView tvOrderNumber;
			public TextView tvUrl;
			public TextView tvPrice;
			public TextView tvGoodsCount;
			public TextView tvOrderStatus;
		}
	
	}
	/** 逛商城 (layout onClick) */
	public void gotomall(View v) {
		startActivity(new Intent(this, MallMainActivity.class));
	}

	/**
	 * Handles only the back bar, which finishes the activity; clicks from any other view do
	 * nothing.
	 */
	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlback:
				finish();
				break;
			}
		}
	}

}
