/*
 * Shows a loading view while it posts two Intent strings plus the city id through
 * HttpHelper.sendMIPost in the background. It then parses the reply into a Result with Gson and
 * shows a status text. On code "1", or on a null or empty reply, it saves sjhm, xm and carnum to
 * the "MY_PRE" preferences. The result field is set in onPostExecute and read by doconfirm to pick
 * the next screen, so a confirm before the task ends sees null and just closes.
 */
package com.rentebex.business.member;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;
import com.rentebex.main.mainactivity.me.VoucherListActivity;

public class RegCarOwnerDialog extends CommonActivity {
	LinearLayout item_image_layout;
	private String sjhm;
	private String xm;
	private String carnum;
	private String cityId;
	private TextView pdstatue;
	private com.rentebex.model.Result result;
	SharedPreferences sp = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kesan_dialog);
		item_image_layout = (LinearLayout) findViewById(R.id.page_loading);
		pdstatue = (TextView) findViewById(R.id.pdstatue);
		sp = getSharedPreferences("MY_PRE", Context.MODE_PRIVATE);
		cityId =StringUtil.getCityId(this);
		// sjhm comes from StringUtil.getMp, not from the Intent, unlike xm and carnum.
		sjhm = StringUtil.getMp(RegCarOwnerDialog.this);
		xm = getIntent().getStringExtra("xm");
		carnum = getIntent().getStringExtra("carnum");
		String param1 =  getIntent().getStringExtra("param1");
		String param2 =  getIntent().getStringExtra("param2");
		Log.i("RegCarOwnerDialog", "param1 = "+ param1);
		// Logs only whether param2 is present, never its value.
		Log.i("RegCarOwnerDialog", "param2 set = "+ (param2 != null));
		HttpAsyncTask task = new HttpAsyncTask();
		task.execute(param1,param2);

	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread; the order param1, param2 must match the execute call.
			return HttpHelper.sendMIPost(params[0],params[1], cityId);
		}

		@Override
		protected void onPostExecute(String msg) {
			Log.i("regparam", "msg" + msg);
			if (msg != null && msg.length() > 0) {
				Gson gson = new Gson();
				// The literal reply "IOException" is treated as failure with a null result and is
				// not handed to Gson.
				result = "IOException".equals(msg) ? null : gson.fromJson(msg, com.rentebex.model.Result.class);
				item_image_layout.setVisibility(View.GONE);
				pdstatue.setVisibility(View.VISIBLE);
				pdstatue.setTextSize(15);
				// Only code "1" counts as success and writes the preferences.
				if (result != null && "1".equals(result.getCode())) {				
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(Global.SJHM, sjhm);
					editor.putString(Global.XM, xm);
					editor.putString(Global.CARNUM, carnum);
					editor.commit();
					if(result.getvSize().toString()!=null&&result.getvSize().toString().length()>0){
						// Example: desc plus vSize "3" shows desc followed by "已获得3张修车代金券".
						int vsize = Integer.parseInt(result.getvSize().toString());
						pdstatue.setText(result.getDesc() + "已获得"+ vsize + "张"+"修车代金券");
					}else{
						pdstatue.setText(result.getDesc());
					}					
				} else {
					// A null result falls back to the shared network message.
					pdstatue.setText(result != null ? result.getDesc() : Global.NETWORKMSG);
				}

			} else {
				// A null or empty reply is still shown as a successful registration and saves the
				// same three values.
				item_image_layout.setVisibility(View.GONE);
				pdstatue.setVisibility(View.VISIBLE);
				pdstatue.setTextSize(15);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(Global.SJHM, sjhm);
				editor.putString(Global.XM, xm);
				editor.putString(Global.CARNUM, carnum);
				editor.commit();
				Log.i("global", "sjhm:" + Global.SJHM + "xm:" + Global.XM);
				pdstatue.setText("您已注册成功！暂时没有您的车型");
			}

		}

	}

	public void doconfirm(View view) {
		// result is null if the reply was "IOException" or empty, or if the task has not finished
		// yet.
		if(result==null){
			this.finish();
		}else{
			// Code "1" leads to VoucherListActivity; any other code returns to
			// RegStepCarOwnerActivity.
			if ("1".equals(result.getCode())) {
				if(result.getvSize().toString()==null||result.getvSize().toString().length()<=0){
					finish();
				}
				Intent intent = new Intent();
				intent.setClass(RegCarOwnerDialog.this, VoucherListActivity.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(RegCarOwnerDialog.this, RegStepCarOwnerActivity.class);
				startActivity(intent);
				finish();
			}
		}
		
	}

}
