/*
 * Runs a heartbeat loop on a Handler created with the service: every 30 s it reloads cityId, imei
 * and version from the "MY_PRE" preferences and, when the network is up, sends a GET to the heart
 * path through an AsyncTask. The reply is parsed with Gson, and a message in it becomes a status
 * bar notification that opens WebNotifyView with the message url. onStart schedules the first beat
 * one interval later, each beat schedules the next, and onDestroy removes the pending beat.
 */
package com.rentebex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.NetStatus;
import com.rentebex.model.ResXrt;
import com.rentebex.model.pushmsg.MsgBean;

import java.util.Random;

/**
 * 心跳服务
 */
public class RentebexService extends Service {

	private String TAG = "rentebexService";

	private Context mContext;
	private NotificationManager mNotificationManager;
	private Notification mNotification;

	/**
	 * Time of the last send; starting at 0 lets the first check pass, since the current time is
	 * far past 30000 ms.
	 */
	private long sendTime = 0L;
	private Handler mHandler = new Handler();
	/**
	 * 30 * 1000 = 30000 ms, used both as the repost delay and as the minimum gap between sends.
	 */
	private static final long HEART_BEAT_RATE = 30 * 1000;// 心跳包时间间隔(ms)

	private Gson gson = new Gson();
	
	private String cityId;
	private String imei;
	private String version;
	
	//从shared中取城市id
    SharedPreferences sp = null;

	// 心跳包代码封装成一个Runnable，每隔一段时间去执行一下
	private Runnable heartBeatRunnable = new Runnable() {
		@Override
		public void run() {

			mContext = RentebexService.this;

			// Values are reread on every beat, so a change takes effect on the next one; with all
			// three missing the path becomes "/rest/app/heart////1".
			sp = mContext.getSharedPreferences("MY_PRE", MODE_PRIVATE);
		    cityId = sp.getString("cityId", "");
		    imei = sp.getString("imei", "");
		    version = sp.getString("version", "");
			
		    Log.i("RentebexService ","cityId="+cityId);
		    Log.i("RentebexService ","imei="+imei);
		    Log.i("RentebexService ","version="+version);
		    
			if (System.currentTimeMillis() - sendTime >= HEART_BEAT_RATE) {
				// Set true once the task is started, not when the server answers; with no network
				// sendTime stays unchanged and the next beat tries again.
				boolean isSuccess = false;
				// 先判断网络是否连接
				if (NetStatus.getNetWorkStatus(mContext)) {
					Toast.makeText(mContext, "dddd", Toast.LENGTH_SHORT).show();
					sendMsg();// 发送心跳包
					Log.i("Http 发送心跳", "发送完毕");
					isSuccess = true;
				}
				if (isSuccess) {
					sendTime = System.currentTimeMillis();
				}
			}
			// Reposts whatever happened above, so the loop only stops when onDestroy removes it.
			mHandler.postDelayed(this, HEART_BEAT_RATE);// 每隔一定的时间发送一次心跳
		}
	};

	public void sendMsg() {

		
		HttpAsyncTask task = new HttpAsyncTask();
		// With cityId 12, imei abc and version 2 the path is "/rest/app/heart/12/abc/2/1"; the
		// values are joined without encoding.
		task.execute("/rest/app/heart/" + cityId + "/" + imei + "/" + version + "/1");

		Toast.makeText(mContext, "dddd", Toast.LENGTH_SHORT).show();
		
		Log.i("xintiao", "发送完毕");
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
	
		@Override
		protected String doInBackground(String... params) {
			return HttpHelper.sendGet(params[0],cityId);
		}

		 // onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
		
			// Only a non-empty reply is parsed; a reply whose msg is null shows nothing.
			if (result.length()>0) {
				ResXrt res = gson.fromJson(result, ResXrt.class);
				
				MsgBean msg = res.getMsg();
				
				if(msg!=null){
					// The title is passed as describe too, so it also serves as the ticker text.
					showNotification(msg.getTitle(),msg.getTitle(),msg.getUrl());
				}
				
			}
		}
	}	
	
	public void onStart(final Intent intent, int startId) {
		Log.i(TAG, "=============> rentebexService.onStart");

		// 开启心跳检测
		mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);// 开启心跳包发送，首次心跳在一个间隔后发送

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "=============> rentebexService.onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	public void onCreate() {
		
		Log.i(TAG, "=============> rentebexService.onCreate");
		
	}

	private void showNotification(String title, String describe, String url) {
		mContext = RentebexService.this;
		mNotification = new Notification(R.drawable.ic_launcher, describe,
				System.currentTimeMillis());
		// 设置通知默认声音
		mNotification.defaults = Notification.DEFAULT_SOUND;
		mNotificationManager = (NotificationManager) getSystemService(mContext.NOTIFICATION_SERVICE);
		// 设置通知栏点击后自动消失
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

		// 获得Intent对象，该Intent对象关联了WebNotifyView视图
		Intent notificationIntent = new Intent(RentebexService.this,
				WebNotifyView.class);
		// PendingIntent
		// 实质是Intent对象的封装，如果需要在将来的某一时刻以Intent所指定的规则执行某种行为，就可用PendingInt将其包装起来
		Bundle b = new Bundle();
		b.putString("url", url);
		notificationIntent.putExtras(b);
		
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// extras, so tapping an older notification opens the newest url.
		PendingIntent mContentIntent = PendingIntent.getActivity(
				RentebexService.this, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// 设置通知消息的属性
		mNotification.setLatestEventInfo(RentebexService.this, title, title,
				mContentIntent);
		// Ids fall in 1..99; a repeated id replaces the notification already shown under it.
		Random rand = new Random();
		// 向通知栏发出通知
		mNotificationManager.notify(rand.nextInt(99) + 1, mNotification);
	}

	public void onResume() {
		Log.i(TAG, "=============> rentebexService.onCreate");
		
	}

	public void onDestroy() {
		// Stops further beats; an AsyncTask already running is not cancelled and still reaches
		// onPostExecute.
		mHandler.removeCallbacks(heartBeatRunnable);
		super.onDestroy();
	}

	public boolean onUnbind(Intent intent) {
		
		Log.i(TAG, "================> rentebexService.onUnbind");
		return super.onUnbind(intent);
	}

	public void onRebind(Intent intent) {
		
		Log.i(TAG, "=========> rentebexService.onRebind");
		super.onRebind(intent);
	}


	@Override
	public IBinder onBind(Intent intent) {
		
		Log.i(TAG, "==========> rentebexService.onBind");
		// Returning null gives binding clients no interface, so the service works only when
		// started.
		return null;
	}
}
