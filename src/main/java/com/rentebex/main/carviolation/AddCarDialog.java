/*
 * Runs the add-car query for one vehicle behind a loading layout, then acts on the status code the
 * server returns. onCreate reads the request path, query string and owner from the launching
 * Intent. A background task posts them with the city id through HttpHelper, and onPostExecute
 * parses the reply into ResXrt and branches on WzSum's code. Code "2" asks the user for the last
 * four frame characters and hands the retry to AddClsCarDialog, and "3" sends the user back to
 * AddNewCarActivity. Any other code except "0" saves the car and opens WzcxSimpleActivity.
 */
package com.rentebex.main.carviolation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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

public class AddCarDialog extends CommonActivity {
	/**
	 * Static reference to the latest instance, assigned in onCreate so other screens can reach
	 * this activity.
	 */
	public static AddCarDialog instance = null; 
	private Intent intent;
	private Intent dialogIntent;
	private DBHelper dbHelper;
	private String cityId,carOwner;
	private LayoutInflater factory;
	private AlertDialog.Builder builder;
	LinearLayout item_image_layout; 
	/**
	 * Query string from the launching Intent, kept as a field because the code "2" dialog appends
	 * the user's entry to it when it builds the retry request.
	 */
	private String param2 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen acts as a modal loading dialog, so touches outside it do not close it.
		this.setFinishOnTouchOutside(false);
		setContentView(R.layout.add_car_dialog);
		instance = this ;
		item_image_layout = (LinearLayout)findViewById(R.id.page_loading);
		dialogIntent = new Intent(AddCarDialog.this,AddClsCarDialog.class);
		intent = new Intent(AddCarDialog.this,WzcxSimpleActivity.class);
		dbHelper = new DBHelper(this);
		cityId = StringUtil.getCityId(this);
		builder = new AlertDialog.Builder(this, 3);
		factory = LayoutInflater.from(AddCarDialog.this);
		carOwner = this.getIntent().getStringExtra("carOwnerStr");
		String param1 = this.getIntent().getStringExtra("param1");
		param2 = this.getIntent().getStringExtra("param2");
		// Both extras reach doInBackground as urls[0] and urls[1]; the post runs off the main
		// thread and its result comes back to onPostExecute on the main thread.
		new HttpAsyncTask1().execute(param1,param2);
	}
	
	private class HttpAsyncTask1 extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendMIPost(urls[0], urls[1],cityId);
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			Log.i("============================", result);
			// A result equal to "IOException" counts as no connection and ends in the "未连接" toast;
			// anything else is parsed as JSON.
			Gson gson = new Gson();
			ResXrt res = "IOException".equals(result) ? null : gson.fromJson(result, ResXrt.class);
			if (res!=null) {// 连接服务器成功
				WzAllInfo wzAllInfo = res.getWzall();// 服务器返回的信息
				// The result is attached before branching, but this intent is started only in the
				// final branch.
				intent.putExtra("wzAll", wzAllInfo);
								
				WzSum wzSum = wzAllInfo.getWzSum();
				// The owner from the launching Intent is stored on the summary before it may be
				// saved to the database.
				wzSum.setCar_owner(carOwner);
				String code = wzSum.getCode();				
				if ("0".equals(code)) {
					// Code "0" only shows a toast; the activity stays open with its loading
					// layout.
					Toast.makeText(getApplicationContext(), "服务器忙，请您稍后查询", Toast.LENGTH_SHORT).show();					
				} else if("2".equals(code)){
					item_image_layout.setVisibility(View.GONE);
					final View textEntryView = factory.inflate(R.layout.clsbdhinput, null);
					builder.setIcon(R.drawable.icon2);
					builder.setTitle("车架后四位有误，请您输入");
					builder.setView(textEntryView);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									EditText clsbdhText = (EditText) textEntryView.findViewById(R.id.clsbdh);
									String clsParam1 = "/rest/wzcache/dzjcbycls";
									// For example, a query string "a=1" and an entry "1234" give
									// "a=1&clsbdh=1234", which AddClsCarDialog posts to the
									// dzjcbycls path.
									String clsParam2 = param2 + "&clsbdh="
											+ clsbdhText.getText().toString();
									dialogIntent.putExtra("clsparam1", clsParam1);
									dialogIntent.putExtra("clsparam2", clsParam2);
									dialogIntent.putExtra("carOwnerStr", carOwner);
									startActivity(dialogIntent);
									AddCarDialog.this
											.finish();
								}
							});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
															AddCarDialog.this.finish();
							}
						});
					AlertDialog alert = builder.create();
					alert.show();
					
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
											
											// Any open AddNewCarActivity is closed first, so only
											// the one started next remains.
											if(AddNewCarActivity.instance != null){
												AddNewCarActivity.instance.finish();
											} 
											Intent intent = new Intent(
													AddCarDialog.this,
													AddNewCarActivity.class);
													startActivity(intent);
											AddCarDialog.this
													.finish();
										}
									});
							AlertDialog alert = builder.create();
							alert.show();
					Toast.makeText(getApplicationContext(), wzSum.getDesc(), Toast.LENGTH_LONG).show();	
				} else {
					// The car is saved before counting, so the count sent as "isZero" includes it.
					dbHelper.createWzCar(wzSum);
					int carSize = dbHelper.getCarSize();
					intent.putExtra("isZero", Integer.valueOf(carSize));
					startActivity(intent);
					AddCarDialog.this.finish();
				}
			} else {
				Toast.makeText(getApplicationContext(), "未连接", Toast.LENGTH_SHORT).show();
			}
			
			
		
	}
	
	}
	
}
