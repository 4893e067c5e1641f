/*
 * Payment step opened from the fine form. On creation it shows a dialog saying the feature is
 * still under development, and the dialog's only button finishes this activity, which returns the
 * user to the form. Like the form, it reads the network state and the "MY_PRE" city id into fields
 * and checks the base-class progress dialog on pause.
 */
package com.rentebex.business.fakuan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.rentebex.R;
import com.rentebex.common.NetStatus;
import com.rentebex.common.ShowProgressDialog;
import com.rentebex.model.ResXrt;

//当前页面    缴纳罚款
@SuppressLint("HandlerLeak")
public class JiaoFakuanActivity extends ShowProgressDialog{

		Intent intent;

		Handler mhandler;
		Handler mhandlerSend;
		public ResXrt res;

		int driverSize = 0;
		private Boolean netStatusResult = false; // 网络状态
		// 定义工具类
		private NetStatus netStatus = new NetStatus();
		SharedPreferences sp = null;
		String cityId = "";
		private Context ctx;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Runs before super.onCreate. It only stores the NetStatus result in netStatusResult.
			isNetWorkOk();// 判断网络，

			super.onCreate(savedInstanceState);
			setContentView(R.layout.jiaofakuan);
			sp = getSharedPreferences("MY_PRE", Activity.MODE_PRIVATE);
			// Yields "" when no city id has been saved.
			cityId = sp.getString("cityId", "");
			intent = new Intent(JiaoFakuanActivity.this,
					FaKuanMainActivity.class);
			//提示用户正在开发中
          this.showDialog(JiaoFakuanActivity.this);

			}

			/**
			 * Builds and shows the dialog right away, using the given context as its owner.
			 */
			private void showDialog(Context context) {
			                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setIcon(R.drawable.icon2);
                                builder.setTitle("系统提示：");
                                builder.setMessage("此功能正在开发中......");
                                           builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                        // finish() removes this screen, and the form that
                                                        // started it comes back to the front.
                                                        JiaoFakuanActivity.this.finish();
                                                     }
                                            });
                                            builder.show();
                                            }

			@Override
			protected void onResume() {
				super.onResume();
			}
			@Override
			protected void onStop() {
				super.onStop();

			}

		  // 网络状态判断
			public void isNetWorkOk() {
				netStatusResult = netStatus.isNetworkConnected(this);
			}

			// 暂停页面时检查进度对话框
			@Override
			protected void onPause() {
				super.onPause();
				// Same pause handling as the form screen, delegated to ShowProgressDialog.
				this.checkProgressDialog();
			}
	}
