/*
 * Shows a loading layout while posting the query passed in by the launching intent, then stores
 * the licence it returns. onCreate reads "param1", "param2", an optional "flag" and "dabh", and
 * starts HttpAsyncTask1, whose onPostExecute parses the JSON into ResXrt on the UI thread. A code
 * of "0" shows the server description in an alert and saves nothing; any other code updates or
 * inserts the licence depending on flag. Violation records are saved only for city "311", then
 * control moves to the main screen when updating or the licence list when adding.
 */
package com.rentebex.main.license;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.StringUtil;
import com.rentebex.model.ResXrt;
import com.rentebex.model.driver.DriverInfo;
import com.rentebex.model.driver.VioInfo;

import java.util.List;

public class AddDriverDialog extends CommonActivity {

	LinearLayout item_image_layout;// 请求等待layout
	private DBHelper dbHelper;
	private String flag;// 为"1"时更新已有驾驶证，否则新增驾驶证
	private String cityId;// 城市id
	private Intent intent;// 跳回驾驶证列表页面
	private Intent intent1;// 跳转到主页面

	/**
	 * 生命周期方法
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_car_dialog);
		item_image_layout = (LinearLayout) findViewById(R.id.page_loading);// 添加进度条
																			// layout
		intent = new Intent(this, DriverInfoActivity.class);
		intent1 = new Intent(this, MainTabActivity.class);
		dbHelper = new DBHelper(this);
		cityId = StringUtil.getCityId(this);
		String param1 = getIntent().getStringExtra("param1");
		String param2 = getIntent().getStringExtra("param2");
		// AddDriverActivity puts no "flag" extra, so for it this is null and the insert path is
		// taken.
		flag = getIntent().getStringExtra("flag");
		String dabh = (String) getIntent().getSerializableExtra("dabh");
		// Forwarded to the main screen intent; null when the launcher sent no "dabh".
		intent1.putExtra("dabh", dabh);
		// The first argument is the request path and the second the query string.
		new HttpAsyncTask1().execute(param1, param2);
	}

	private class HttpAsyncTask1 extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendMIPost(urls[0], urls[1], cityId);
		}

		@Override
		protected void onPostExecute(String result) {
			// A blank body or the literal "IOException" string skips parsing entirely.
			if (result.trim().length() > 0 && !"IOException".equals(result)) {
				Gson gson = new Gson();
				com.rentebex.model.ResXrt res = gson
						.fromJson(result, ResXrt.class);
				DriverInfo driver = res.getAllDriver().getDriverInfo();
				
				Log.i("jishizheng", "result:" + result);
				Log.i("jishizheng", "code:" + driver.getCode());
				Log.i("jishizheng", "desc:" + driver.getDesc());
				// Code "0" is treated as a failed lookup: only the description is shown, and
				// finishing on OK returns to the calling screen.
				if ("0".equals(driver.getCode())) {
					
					new AlertDialog.Builder(AddDriverDialog.this)
							.setIcon(R.drawable.hint_icon)
							.setTitle("提示")
							.setMessage(driver.getDesc())
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
	                                            int which) {
											dialog.dismiss();
											AddDriverDialog.this.finish();
	                                        }
	                                     }).show();
				} else {
					
					List<VioInfo> vioList = res.getAllDriver().getVioList();
						
						if("1".equals(flag)){
							// Updating replaces the row for this file number, then removes its old
							// violations; only city "311" gets new ones inserted below, so other
							// cities end with none.
							dbHelper.updateDriByDabh(driver.getDabh(), driver);
							dbHelper.deleteVioIfno(driver.getDabh());
						}else{
							dbHelper.createDriverInfo(driver);
						}

						if ("311".equals(cityId)&&vioList != null&&vioList.size()>0) {
							for (VioInfo vio : vioList) {
								dbHelper.createVioInfo(vio);
							}
						}
					// Only the main screen intent carries the driver; the list intent gets no
					// extras.
					intent1.putExtra("driver", driver);
					if ("1".equals(flag)) {
						startActivity(intent1);
					} else {
						startActivity(intent);
					}
					// Finishing keeps back navigation from returning to this loading screen.
					AddDriverDialog.this.finish();
				}

			} else {
				// A blank or failed response is only logged, and the loading view stays on screen.
				Log.i("mhand", "没有数据返回不更新");
			}

		}
	}
}
