/*
 * Base activity that every screen here extends: each live instance closes itself when a broadcast
 * with action "finish" arrives, and the shared Universal Image Loader is configured before any
 * subclass shows images. Subclasses must call both super.onCreate and super.onDestroy so the
 * receiver is registered and unregistered in pairs.
 */
package com.rentebex.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 界面基类：收到 "finish" 广播时关闭，并在首次使用时初始化图片加载器
 */
public class CommonActivity extends Activity {

	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initImageLoader(this);
		registerReceiver(finishReceiver, new IntentFilter("finish"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	public static void initImageLoader(Context context) {
		// Only the first call in a process configures the loader, so later calls do nothing. It
		// uses the application context so the loader keeps no reference to an activity.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}
}
