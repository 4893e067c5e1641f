/*
 * Sends the registration request built by RegStepYuyueActivity and shows the server's answer.
 * onCreate reads the extras and starts HttpAsyncTask with param1 as the path and param2 as the
 * body. onPostExecute parses a ReturnMessage, swaps the loading view for the status text and, when
 * CODE is "1", saves the learner's fields to the "MY_PRE" preferences. doconfirm then routes by
 * that same stored result.
 */
package com.rentebex.business.member;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.yuyue.bean.ReturnMessage;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;

// 考生报名 
public class RegYuYueDialog extends CommonActivity {

	LinearLayout item_image_layout;
	
	private TextView pdstatue;
	private Button confirmBtn;
	
	private ReturnMessage result;
	
	SharedPreferences sp = null;
	 private String sjhm;
		private String jxbh;
		private String zkcx;
		private String xm;
		private String sfz;

	/**
	 * Starts empty and is replaced in onCreate before the request starts.
	 */
	private String cityId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kesan_dialog);
		item_image_layout = (LinearLayout) findViewById(R.id.page_loading);
		pdstatue = (TextView)findViewById(R.id.pdstatue);
		confirmBtn = (Button)findViewById(R.id.pd_confirm);
		
		sp = getSharedPreferences("MY_PRE", MODE_PRIVATE);
		cityId =StringUtil.getCityId(RegYuYueDialog.this);
		
		sjhm =getIntent().getStringExtra("sjhm");
		jxbh =getIntent().getStringExtra("jxbh");
		zkcx =getIntent().getStringExtra("zkcx");
		xm =getIntent().getStringExtra("xm");
		sfz =getIntent().getStringExtra("sfz");
		// 请求服务器预约学员注册
		String param1 =getIntent().getStringExtra("param1");
		String param2 =getIntent().getStringExtra("param2");
		new HttpAsyncTask().execute(param1,param2);
	}
	
	/**
	 * Three outcomes: no parsed result closes the dialog; CODE "1" opens the member centre; any
	 * other code reopens the registration form as a new screen.
	 */
	public void doconfirm(View view) { // 后台请求成功进入下一页
		if(result == null)
			finish();
		else if ("1".equals(result.getCODE())) { 
			Intent intent = new Intent();
			intent.setClass(RegYuYueDialog.this, MemberCenterActivity.class);
			startActivity(intent);
			this.finish();
		}else{
			Intent intent = new Intent();
			intent.setClass(RegYuYueDialog.this, RegStepYuyueActivity.class);
			startActivity(intent);
			this.finish();
		} 
	}

	// 访问服务器
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendMIPost(urls[0], urls[1], cityId);
		}

		@Override
		protected void onPostExecute(String result) {
			Gson gson = new Gson();
			// A reply equal to the text "IOException" is treated as a failed request and leaves
			// result null.
			RegYuYueDialog.this.result = "IOException".equals(result) ? null : gson.fromJson(result,
					ReturnMessage.class);
			item_image_layout.setVisibility(View.GONE);
			pdstatue.setVisibility(View.VISIBLE);
			// With no result, the status view becomes visible with whatever text the layout gives
			// it.
			if (RegYuYueDialog.this.result == null)
				return;
			if ("1".equals(RegYuYueDialog.this.result.getCODE())) {
				confirmBtn.setText("直接进入会员中心");
				// commit writes the preferences synchronously, so they are stored before the
				// success message appears.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(Global.SFZ, sfz);
				editor.putString(Global.SJHM, sjhm);
				editor.putString(Global.XM, xm);
				editor.putString(Global.JXBH, jxbh);
				editor.putString(Global.ZKCX, zkcx);
				editor.commit();
				pdstatue.setText(RegYuYueDialog.this.result.getMESSAGE());
			}else{
				pdstatue.setText(RegYuYueDialog.this.result.getMESSAGE());
			}
		}
	}

}
