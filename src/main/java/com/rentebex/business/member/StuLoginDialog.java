/*
 * Logs a learner in with the account and password passed in the intent. On success it stores the
 * profile returned by the server in the "MY_PRE" preferences. memberFlag chooses the next screen:
 * "1" leads to booking an exam (YuYueMainActivity) and "2" leads to paying the resit fee
 * (PayBuKaoFeeActivity). HttpAsyncTask fills stu, and the confirm button's handler routes by that
 * field.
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
import com.rentebex.business.yuyue.PayBuKaoFeeActivity;
import com.rentebex.business.yuyue.YuYueMainActivity;
import com.rentebex.business.yuyue.bean.StuInfo;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;

// 学员登陆
public class StuLoginDialog extends CommonActivity {

	LinearLayout item_image_layout;
	private TextView pdstatue;
	private Button confirmBtn;

	private String account;
	private String pwd;
	private String cityid;
	private String uid;
	
	private StuInfo stu;	
	private String memberFlag;

	SharedPreferences sp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stulogin_dialog);
		item_image_layout = (LinearLayout) findViewById(R.id.page_loading);
		pdstatue = (TextView) findViewById(R.id.pdstatue);
		confirmBtn = (Button) findViewById(R.id.pd_confirm);
		
		sp = getSharedPreferences("MY_PRE", MODE_PRIVATE);
		cityid =StringUtil.getCityId(StuLoginDialog.this);
		uid =StringUtil.getUid(StuLoginDialog.this);

		// 获取登陆表单参数
		account = this.getIntent().getStringExtra("account");
		pwd = this.getIntent().getStringExtra("pwd");
		memberFlag = this.getIntent().getStringExtra(Global.MEMEBERFLAG);

		// 请求服务器预约学员登陆
		String param1 = "/rest/yuyue/stulogin";
		// The login account is sent as the sfz (ID number) parameter.
		String param2 = "cityid=" + cityid + "&uid=" + uid +
						"&sfz=" + account + "&pwd=" + pwd;
		new HttpAsyncTask().execute(param1, param2);

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // 后台请求成功进入下一页
				// stu is null while the request is still running, after an "IOException" reply, or
				// when Gson returns null.
				if(stu == null)
					finish();
				else if ("1".equals(stu.getCODE())) {
					
					Intent intent = new Intent();
					// Only a successful login leaves this screen for another one; every other path
					// simply closes the dialog.
					if("1".equals(memberFlag))
						intent.setClass(StuLoginDialog.this,
								YuYueMainActivity.class);
					else if("2".equals(memberFlag))
						intent.setClass(StuLoginDialog.this,
								PayBuKaoFeeActivity.class);
					
					startActivity(intent);
					finish();
				}else{
					finish();
				} 

			}
		});
	}

	// 访问服务器
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendMIPost(urls[0], urls[1], cityid);
		}

		@Override
		protected void onPostExecute(String result) {
			Gson gson = new Gson();
			// A reply equal to the text "IOException" counts as a failed request and leaves stu
			// null.
			stu = "IOException".equals(result) ? null : gson.fromJson(result, StuInfo.class);
			item_image_layout.setVisibility(View.GONE);
			pdstatue.setVisibility(View.VISIBLE);
			if (stu == null)
				return;
			if ("1".equals(stu.getCODE())) {
				// The button label matches the destination chosen later by the same memberFlag
				// check in the click handler.
				if("1".equals(memberFlag))
					confirmBtn.setText("直接进入预约考试");
				else if("2".equals(memberFlag))
					confirmBtn.setText("直接进入缴纳补考费");
				
				// Unlike the registration dialog, the saved values come from the server's StuInfo
				// rather than from what the user typed.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(Global.SFZ, stu.getSFZMHM());
				editor.putString(Global.XM, stu.getXM());
				editor.putString(Global.JXBH, stu.getJXBH());
				editor.putString(Global.ZKCX, stu.getZKCX());
				editor.putString(Global.SJHM, stu.getSJHM());
				editor.commit();
				pdstatue.setText(stu.getMESSAGE());
			} else {
				pdstatue.setText(stu.getMESSAGE());
			}
		}
	}
}
