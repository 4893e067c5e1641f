/*
 * Submits the booking passed in from JianCheActivity and shows the server's reply. onCreate fills
 * a CheckCarBean from stored user data and the intent extras, serializes it with Gson and posts it
 * through HttpAsyncTask. The reply either reveals the result panels with its description or closes
 * the screen. The confirm control then hands the extras on to JianCheResultActivity.
 */
package com.rentebex.business.jianche;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.StringUtil;
import com.rentebex.model.Result;

public class JianCheDialog extends CommonActivity {

	 
	 LinearLayout lypdinfo,lypdok;
	 LinearLayout item_image_layout;
	 String sfz,cityid,uid,membermp,departmentid,carnum,date,carnumber;
	 private TextView pdstatue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianche_success_dialog);
		
		// User values come from StringUtil; cityid and the stationid extra must be numeric text
		// because Integer.parseInt reads them below.
		cityid = StringUtil.getCityId(this);
		uid = StringUtil.getUid(this);
		membermp = StringUtil.getSjhm(this);
        
		departmentid = getIntent().getStringExtra("stationid");
		carnum = getIntent().getStringExtra("carnumber");
		date = getIntent().getStringExtra("date");
		
		// The loading overlay is hidden and the result panels are shown only when a reply parses.
		item_image_layout = (LinearLayout) findViewById(R.id.page_loading);
		pdstatue = (TextView) findViewById(R.id.pdstatue);
		lypdinfo = (LinearLayout) findViewById(R.id.pd_info);
		lypdok = (LinearLayout) findViewById(R.id.pd_ok);
		
		String path = "/rest/checkcar/add";
		Gson gson = new Gson();
		CheckCarBean ycjc = new CheckCarBean();
		ycjc.setCityId(Integer.parseInt(cityid));
		ycjc.setMp(membermp);
		ycjc.setCarNum(carnum);
		ycjc.setDepartmentId(Integer.parseInt(departmentid));
		ycjc.setCheckDate(date);
		
		Log.i("dddddddddddddddddddsendtest", gson.toJson(ycjc));
		// params[0] is the path and params[1] the JSON body, which doInBackground reads in that
		// order.
		new HttpAsyncTask().execute(path, gson.toJson(ycjc));
		
		LinearLayout pdconfirm = (LinearLayout) findViewById(R.id.pd_confirm);
		pdconfirm.setOnClickListener(new MyClickListener());
		
	}

	/**
	 * Finishes without opening the result screen.
	 */
	public void doconfirm(View view) {
		JianCheDialog.this.finish();
	}	 
	 
	/***
	 * 
	 * @ClassName: HttpAsyncTask Note: 提交检车预约*****异步
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// 发送请求
			String msg = HttpHelper.sendPost(params[0], params[1],
					cityid);

			return msg;
		}

		@Override
		protected void onPostExecute(String msg) {
			Result result = null;
			// A null reply, one of five characters or fewer, or one that does not parse counts as
			// failure, which shows a toast and closes the screen.
			if (msg != null && msg.length() > 5) {
				Gson gson = new Gson();
				try {
					result = gson.fromJson(msg, Result.class);
				} catch (JsonSyntaxException e) {
					result = null;
				}
			}
			if (result != null) {
				item_image_layout.setVisibility(View.GONE);
				lypdinfo.setVisibility(View.VISIBLE);
				lypdok.setVisibility(View.VISIBLE);
				pdstatue.setVisibility(View.VISIBLE);
				Log.i("sendtest", "msg:" + msg);
				Log.i("sendtest", "result:" + result);
				// Shows the reply's desc field; no other field of Result is checked here.
				pdstatue.setText(result.getDesc());
			} else {
				Toast.makeText(JianCheDialog.this, "服务器忙！", Toast.LENGTH_SHORT)
						.show();
				
				JianCheDialog.this.finish();
				
			}

		}

	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the pd_confirm control is handled; other ids do nothing.
			switch (v.getId()) {
			// 提交确定按钮
			case R.id.pd_confirm:
				// Values are read again from the starting intent rather than from the fields set
				// in onCreate, and station is passed on as received.
				String carnumber = getIntent().getStringExtra("carnumber");
				String date = getIntent().getStringExtra("date");
				String station = getIntent().getStringExtra("station");
				String stationid = getIntent().getStringExtra("stationid");
				Intent intent = new Intent();
				intent.setClass(JianCheDialog.this, JianCheResultActivity.class);
				intent.putExtra("carnumber", carnumber);
				intent.putExtra("date", date);
				intent.putExtra("stationid", stationid);
				intent.putExtra("station", station);
				startActivity(intent);
				// Finishes so that going back from the result screen does not return here.
				JianCheDialog.this.finish();
				break;
			default:
				break;
			}
		}
	}	
}
