/*
 * Submits a refund reason for the order number passed in the Intent under "orderNumber". initial
 * shows that number and wires the back and submit areas to MyListener. sub checks the order
 * number, the reason text and the network in that order, then turns a Refund into JSON with Gson
 * and posts it off the main thread through HttpAsyncTask. onPostExecute closes the screen only
 * when the reply parses as a Result with code "1"; every other outcome shows a retry toast and
 * keeps the form open.
 */
package com.rentebex.business.mall;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.mall.bean.Refund;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.model.Result;

public class MallRefundActivity extends Activity {

	
	private String orderNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_mall_refund);
		// This is null when the extra is absent; sub reports that case instead of posting.
		this.orderNumber = getIntent().getStringExtra("orderNumber");
		this.initial();
	}
	
	private void initial() {

		RelativeLayout rlTopBack = (RelativeLayout) findViewById(R.id.topBack);
		rlTopBack.setOnClickListener(new MyListener());

		TextView tvorderNumber = (TextView) findViewById(R.id.orderNumber);
		tvorderNumber.setText(this.orderNumber);

		RelativeLayout rlSubmit = (RelativeLayout) findViewById(R.id.submit);
		rlSubmit.setOnClickListener(new MyListener());

	}
	
	private void sub(){		
		
		EditText etReasonRefund = (EditText) findViewById(R.id.reasonRefund);
		String reasonRefund = etReasonRefund.getText().toString();
		if(orderNumber ==null){
			Toast.makeText(this, "订单有误，请联系客服", Toast.LENGTH_SHORT).show();
			return;
		}
		// getText().toString() gives a string, so in practice only the length test applies; a
		// reason made only of spaces has length above 0 and passes.
		if(reasonRefund ==null ||reasonRefund.length()<=0){
		     Toast.makeText(this, "退款理由不能为空", Toast.LENGTH_SHORT).show();
		        return;
		}
		
		Refund refund = new Refund();
		refund.setOrderId(orderNumber);
		refund.setContent(reasonRefund);
		Gson gson = new Gson();
		String path = "/rest/mall/refund";
		// The network is checked after validation, so input errors are reported even while
		// offline.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(getApplicationContext(), Global.NETWORKMSG, Toast.LENGTH_SHORT).show();
			return;
		}
		Log.i("refund","id:"+refund.getOrderId());
		 Log.i("refund","con:"+refund.getContent());
		// doInBackground reads these by position: params[0] is the path and params[1] is the JSON
		// body.
		new HttpAsyncTask().execute(path, gson.toJson(refund));
	     
	}
	
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Passes the same fixed "315" that MallPurchaseActivity uses as its cityId.
			return HttpHelper.sendPost(params[0], params[1], "315");
		}

		@Override
		protected void onPostExecute(String msg) {
			Log.i("refund","msg:"+msg);
			// An empty or null reply falls to the else branch and shows the same retry toast.
			if (!TextUtils.isEmpty(msg)) {
				Gson gson = new Gson();
				// A body that is not JSON shaped like Result ends in the retry message, since Gson throws on malformed text.
				Result result = null;
				try {
					result = gson.fromJson(msg, Result.class);
				} catch (JsonParseException e) {
					Log.i("refund", "parse:" + e);
				}
				// Only code "1" counts as success; the server's desc text is shown and the form
				// closes.
				if (result != null && "1".equals(result.getCode())) {
					Toast.makeText(MallRefundActivity.this, result.getDesc(), Toast.LENGTH_SHORT).show();
					MallRefundActivity.this.finish();
				} else {
					Toast.makeText(MallRefundActivity.this, "提交不成功，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MallRefundActivity.this, "提交不成功，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		} 
	}
	
	
	
	class MyListener implements View.OnClickListener {

		public void onClick(View view) {
			switch (view.getId()) {
			// 返回按键
			case R.id.topBack:
				MallRefundActivity.this.finish();
				break;
			case R.id.submit:
				sub();
				break;

			default:
				break;
			}

		}
	}
}
