/*
 * Base activity that tracks one progress dialog. showProgressDialog shows it and schedules a
 * dismiss after the given number of milliseconds. stopProgressDialog, or any other call to
 * checkProgressDialog, closes it early.
 */
package com.rentebex.common;

import android.app.ProgressDialog;
import android.os.Handler;

/**
 * 带加载进度框的界面基类：进度框显示给定的毫秒数后，或页面加载完时关闭
 */
public class ShowProgressDialog extends CommonActivity {

	private ProgressDialog progressDialog;
	private Handler handler = new Handler();

	private Runnable dismiss = new Runnable() {
		@Override
		public void run() {
			checkProgressDialog();
		}
	};

	public void showProgressDialog(int time) {
		startProgressDialog("正在加载，请稍候...");
		handler.postDelayed(dismiss, time);
	}

	public void startProgressDialog(String message) {
		// The dialog is indeterminate and cancelable, so the user can close it with the back key.
		progressDialog = ProgressDialog.show(this, null, message, true, true);
	}

	public void stopProgressDialog() {
		checkProgressDialog();
	}

	/** 关闭仍在显示的进度框 */
	public void checkProgressDialog() {
		// The pending timed dismiss is removed first, so an early stop also stops the timer from
		// running later.
		handler.removeCallbacks(dismiss);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
