/*
 * Posts a violation query for a car in the background. When the server answers with usable data,
 * it opens ViolationListActivity with the result. The launching Intent supplies the path and query
 * string, plus "ishave" and "carNumber", which are passed on to the list screen. A failed post,
 * unparseable JSON, a missing summary or a code of "0" all end in the same busy toast, with this
 * screen left open.
 */
package com.rentebex.main.carviolation;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.StringUtil;
import com.rentebex.model.ResXrt;
import com.rentebex.model.wzmsg.WzAllInfo;

public class QueryCarDialog extends CommonActivity  {
	private Intent intent;
	private String cityId;
	LinearLayout item_image_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setFinishOnTouchOutside(false);
		setContentView(R.layout.add_car_dialog);
		item_image_layout = (LinearLayout)findViewById(R.id.page_loading);
		intent = new Intent(QueryCarDialog.this,ViolationListActivity.class);
		cityId = StringUtil.getCityId(this);
		// The extra is read as a Serializable and unboxed from Integer; onPostExecute overwrites
		// it on success.
		int ishave = (Integer) this.getIntent().getSerializableExtra("ishave");
		String carNumber = this.getIntent().getStringExtra("carNumber");
		intent.putExtra("ishave", ishave);
		intent.putExtra("carNumber", carNumber);
		String param1 = this.getIntent().getStringExtra("param1");
		String param2 = this.getIntent().getStringExtra("param2");
		new HttpAsyncTask().execute(param1, param2);
	}
	
	
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendMIPost(urls[0], urls[1], cityId);
		}

		// 方法onPostExecute显示异步HTTP操作的结果
		@Override
		protected void onPostExecute(String result) {
			Gson gson = new Gson();
			ResXrt res = null;
			try {
				// A parse error is caught and handled like a failed connection.
				res = "IOException".equals(result) ? null : gson.fromJson(result, ResXrt.class);
			} catch (JsonParseException e) {
				res = null;
			}
			if (res==null || res.getWzall()==null || res.getWzall().getWzSum()==null) {// 连接服务器失败
				Toast.makeText(getApplicationContext(), "服务器忙，请您稍后查询", Toast.LENGTH_SHORT).show();		
			} else {// 连接服务器成功
				WzAllInfo allInfo = res.getWzall();// 服务器返回的信息			
				String code = res.getWzall().getWzSum().getCode();
				if ("0".equals(code)) {
					Toast.makeText(getApplicationContext(), "服务器忙，请您稍后查询", Toast.LENGTH_SHORT).show();					
				} else{
					intent.putExtra("wzAll", allInfo);// 传值到其他Activity
					// "ishave" becomes the number of violation records returned, replacing the
					// value passed on from the launching Intent.
					intent.putExtra("ishave", allInfo.getWzDataList().size());
					startActivity(intent);
					QueryCarDialog.this.finish();
				}
			} 		
		}
}
}
