/*
 * Sends the two string extras "param1" and "param2", with the stored city id, to the server on a
 * background task, then parses the JSON reply. A reply with code "1" passes its SMS code to
 * RegStepTwoActivity and closes this screen. Any other reply shows a toast.
 */
package com.rentebex.business.member;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;
import com.rentebex.model.Result;

public class SendSmsCodeDialog extends CommonActivity {
	private String cityId;
	// 加载提示
	LinearLayout item_image_layout;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_smscode_dialog);
		item_image_layout = (LinearLayout) findViewById(R.id.page_loading);
		cityId = StringUtil.getCityId(this);
	
		 // Built before the task starts, so onPostExecute only has to add the SMS code extra.
		 intent = new Intent(SendSmsCodeDialog.this,RegStepTwoActivity.class);	 
		// 获取传递的参数
		String param1 = this.getIntent().getStringExtra("param1");
		String param2 = this.getIntent().getStringExtra("param2");
		Log.i("RegCarOwnersnsDialog", "param1 = " + param1);
		Log.i("RegCarOwnersnsDialog", "param2 = " + param2);

		new HttpAsyncTask1().execute(param1, param2);
	}

	// 访问服务器
	private class HttpAsyncTask1 extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			// urls[0] and urls[1] are param1 and param2, in the order passed to execute.
			return HttpHelper.sendMIPost(urls[0], urls[1], cityId);
		}

		@Override
		protected void onPostExecute(String result) {
			Gson gson = new Gson();
			// The literal reply "IOException" is treated as a network failure and skips parsing.
			Result res = "IOException".equals(result) ? null : gson
					.fromJson(result, Result.class);
			// A null result falls back to the generic network message; otherwise the server's
			// description is shown.
			if (res == null || !"1".equals(res.getCode())) {
				Toast.makeText(getApplicationContext(), res != null ? res.getDesc() : Global.NETWORKMSG,
						Toast.LENGTH_SHORT).show();
			} else {
				intent.putExtra(Global.SMSCODE, res.getSmsCode());
				startActivity(intent);
				// Finishing removes this screen, so going back from the next step does not return
				// here.
				finish();
			}
		}
	}
}
