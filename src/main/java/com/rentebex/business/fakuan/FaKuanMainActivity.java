/*
 * Form for paying a fine. It collects a ticket number and a verification code, and the
 * verification image is a fixed drawable. On submit, if either field is blank after trimming, a
 * toast asks the user to fill in everything. Otherwise it opens JiaoFakuanActivity. The network
 * state and city id are read at creation and kept in fields.
 */
package com.rentebex.business.fakuan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.rentebex.R;
import com.rentebex.common.NetStatus;
import com.rentebex.common.ShowProgressDialog;
import com.rentebex.model.ResXrt;

//当前页面为——缴罚款
@SuppressLint("HandlerLeak")
public class FaKuanMainActivity extends ShowProgressDialog {

	private Button tijaoBut;
	private Context ctx;
	Intent intent;

	/** 用户输入值 */
	private EditText fadanbianhao; //pingzhenghao
	private EditText yanzhengma;
	private ImageView imgYZM;

	Handler mhandler;
	Handler mhandlerSend;
	public ResXrt res;

	int driverSize = 0;
	private Boolean netStatusResult = false; // 网络状态
	// 定义工具类
	private NetStatus netStatus = new NetStatus();
	SharedPreferences sp = null;
	String cityId = "";

	//用户输入内容
	private String fdbh;
	private String yzm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Queries NetStatus before super.onCreate runs. The result is stored in netStatusResult
		// and logged below.
		isNetWorkOk();// 判断网络，

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tijiaofakuan);
		setTitle("缴纳罚款");

		// The city id comes from the private "MY_PRE" preferences and is "" when it has not been
		// saved.
		sp = getSharedPreferences("MY_PRE", Activity.MODE_PRIVATE);
		cityId = sp.getString("cityId", "");
		initializeViews();
		// Built once and reused on every successful submit.
		intent = new Intent(FaKuanMainActivity.this,
				JiaoFakuanActivity.class);

		Log.i("isNetWork", String.valueOf(netStatusResult));

		/**
		 * 监听提交按钮
		 */
		tijaoBut = (Button) findViewById(R.id.tijiaofadanBtn);
		tijaoBut.setOnClickListener(new View.OnClickListener() {
			/**
			 * 获取用户输入的值
			 */
			@Override
			public void onClick(View v) {
				fdbh = fadanbianhao.getText().toString();
				yzm = yanzhengma.getText().toString();
					
				//判断输入值是否为空
				if ("".equals(fdbh.trim())
						|| "".equals(yzm.trim())) {
							
							Toast tishi = Toast.makeText(
									getApplicationContext(),
									"请您补全信息后再进行提交！", Toast.LENGTH_SHORT);
							tishi.show();
						
				}else {
				FaKuanMainActivity.this.startActivity(intent); // 跳转
							
			}
			}
		});
}

	@Override
		protected void onResume() {
			super.onResume();
		}
		@Override
		protected void onStop() {
			super.onStop();

		}

		// UI界面
		private void initializeViews() {
			fadanbianhao = (EditText) findViewById(R.id.fadanbianhao); //pingzhenghao
			yanzhengma = (EditText) findViewById(R.id.yanzhengma);
			imgYZM = (ImageView) findViewById(R.id.yanzhengmaxinxi);
			imgYZM.setImageResource(R.drawable.yanzhengma);
		}
	
		// 网络状态判断
		public void isNetWorkOk() {
			netStatusResult = netStatus.isNetworkConnected(this);
		}

		// 暂停页面时检查进度对话框
		@Override
		protected void onPause() {
			super.onPause();
			// Delegates to the base class each time the screen is paused.
			this.checkProgressDialog();

		}
}
