/*
 * Sends the retry request built by AddCarDialog, whose path, query string and owner arrive as
 * "clsparam1", "clsparam2" and "carOwnerStr", and handles the reply much as that class does. A
 * background task posts them with the city id, and onPostExecute parses the JSON into ResXrt and
 * branches on WzSum's code. Unlike AddCarDialog, code "2" does not prompt again; it shows a toast
 * and returns to WzcxSimpleActivity without saving.
 */
package com.rentebex.main.carviolation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.StringUtil;
import com.rentebex.model.ResXrt;
import com.rentebex.model.wzmsg.WzAllInfo;
import com.rentebex.model.wzmsg.WzSum;

public class AddClsCarDialog extends CommonActivity {
	private Intent intent;
	private DBHelper dbHelper;
	private String cityId, carOwner;
	private AlertDialog.Builder builder;
	LinearLayout item_image_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside this dialog-styled window do not close it.
		this.setFinishOnTouchOutside(false);
		setContentView(R.layout.add_car_dialog);
		item_image_layout = (LinearLayout)findViewById(R.id.page_loading);
		builder = new AlertDialog.Builder(this, 3);
		intent = new Intent(AddClsCarDialog.this,WzcxSimpleActivity.class);
		dbHelper = new DBHelper(this);
		cityId = StringUtil.getCityId(this);
		carOwner = this.getIntent().getStringExtra("carOwnerStr");
		String param1 = this.getIntent().getStringExtra("clsparam1");
		String param2 = this.getIntent().getStringExtra("clsparam2");
		new HttpAsyncTask1().execute(param1,param2);
		
	}
	
	private class HttpAsyncTask1 extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... urls) {	
			return HttpHelper.sendMIPost(urls[0], urls[1],cityId);
		}
		
		@Override
		protected void onPostExecute(String result) {
			Gson gson = new Gson();
			// A reply of "IOException" means the post failed, so it leads to the "未连接" toast
			// instead of a parse.
			ResXrt res = "IOException".equals(result) ? null : gson.fromJson(result, ResXrt.class);
			if (res!=null) {// 连接服务器成功
				WzAllInfo wzAllInfo = res.getWzall();// 服务器返回的信息
				intent.putExtra("wzAll", wzAllInfo);
				WzSum wzSum = wzAllInfo.getWzSum();
				// The owner is set on the summary before the final branch saves it.
				wzSum.setCar_owner(carOwner);
				String code = wzSum.getCode();				
				if ("0".equals(code)) {
					Toast.makeText(getApplicationContext(), "服务器忙，请您稍后查询", Toast.LENGTH_SHORT).show();					
				} else if("2".equals(code)){
					item_image_layout.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "请您确认车架后四位，再次添加车辆查询！", Toast.LENGTH_LONG).show();
					// This new Intent shadows the field and carries no extras, so
					// WzcxSimpleActivity opens without the query result.
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), WzcxSimpleActivity.class);
					startActivity(intent);
					AddClsCarDialog.this.finish();
				} else if("3".equals(code)){ 
					item_image_layout.setVisibility(View.GONE);
					builder.setIcon(R.drawable.icon2);
					builder.setTitle("提示");
					builder.setMessage(wzSum.getDesc()+"没有该车请重新输入");
					builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {										
											// Closes any open AddNewCarActivity before starting a
											// new one, so the user is left with a single entry
											// form.
											if(AddNewCarActivity.instance != null){
												AddNewCarActivity.instance.finish();
											}
											Intent intent = new Intent(
													AddClsCarDialog.this,
													AddNewCarActivity.class);
													startActivity(intent);
													AddClsCarDialog.this
													.finish();
										}
									});
							AlertDialog alert = builder.create();
							alert.show();
					Toast.makeText(getApplicationContext(), wzSum.getDesc(), Toast.LENGTH_LONG).show();	
				} else {
					// The car is stored first, so the count sent as "isZero" already includes it.
					dbHelper.createWzCar(wzSum);
					int carSize = dbHelper.getCarSize();
					intent.putExtra("isZero", Integer.valueOf(carSize));
					startActivity(intent);
					AddClsCarDialog.this.finish();
				}
			} else {
				Toast.makeText(getApplicationContext(), "未连接", Toast.LENGTH_SHORT).show();
			}		
		}		
	}	
}
