/*
 * Downloads the file at the start intent's "downUrl" into the app's external files directory, or
 * the internal one when there is none, and shows its progress in one custom notification.
 * onStartCommand fills the shared fields and posts the first notification on the main thread. A
 * worker thread then streams the download and posts progress, done or error messages to the
 * handler, which updates that same notification. The done and error messages each stop the
 * service; after done, tapping the notification opens the installer on the file.
 */
package com.rentebex.common.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;

import com.rentebex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本：把 downUrl 的文件存到应用的文件目录，通知栏显示进度，下载完成点击通知安装
 */
@SuppressLint("HandlerLeak")
public class UpdateService extends Service {
	/**
	 * Every notify call uses this id, so each update replaces the one notification instead of
	 * adding another.
	 */
	private static final int NOTIFY_ID = 0;
	private static final int DOWN_PROGRESS = 1;
	private static final int DOWN_OK = 2;
	private static final int DOWN_ERROR = 3;

	private String downUrl, appName;
	private File apkFile;
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews views;

	// 在主线程更新通知
	private Handler handler = new Handler() {
		// The handler is created during construction on the main thread, so the worker thread's
		// messages are handled there, where the shared views and notification change.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_PROGRESS:
				// arg1 is the whole percent sent by the worker thread, from 0 to 100.
				views.setTextViewText(R.id.notificationPercent, msg.arg1 + "%");
				views.setProgressBar(R.id.notificationProgress, 100, msg.arg1, false);
				notificationManager.notify(NOTIFY_ID, notification);
				break;
			case DOWN_OK:
				Intent install = new Intent(Intent.ACTION_VIEW);
				// 安装程序经 FileProvider 的 content 地址读取安装包
				install.setDataAndType(FileProvider.getUriForFile(UpdateService.this, getPackageName() + ".fileprovider", apkFile),
						"application/vnd.android.package-archive");
				// NEW_TASK lets the installer start outside any activity task, and the read grant
				// lets it open the content address.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				views.setTextViewText(R.id.notificationTitle, appName + " 下载完成，点击安装");
				views.setTextViewText(R.id.notificationPercent, "100%");
				views.setProgressBar(R.id.notificationProgress, 100, 100, false);
				notification.contentIntent = PendingIntent.getActivity(UpdateService.this, 0, install,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				// Tapping the finished notification also removes it.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(NOTIFY_ID, notification);
				// The notification stays after the service stops, because notify posted it apart
				// from the service.
				stopSelf();
				break;
			case DOWN_ERROR:
				views.setTextViewText(R.id.notificationTitle, appName + " 下载失败");
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(NOTIFY_ID, notification);
				stopSelf();
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		downUrl = intent.getStringExtra("downUrl");
		appName = intent.getStringExtra("app_name");
		// This is null when shared storage is not available, hence the fallback.
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getFilesDir();
		}
		// The file is named after "app_name", so a later download with the same name overwrites
		// it.
		apkFile = new File(dir, appName + ".apk");

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_launcher, appName + " 开始下载", System.currentTimeMillis());
		views = new RemoteViews(getPackageName(), R.layout.notification_item);
		views.setImageViewResource(R.id.notificationImage, R.drawable.ic_launcher);
		views.setTextViewText(R.id.notificationTitle, appName + " 正在下载");
		views.setTextViewText(R.id.notificationPercent, "0%");
		views.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = views;
		notificationManager.notify(NOTIFY_ID, notification);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
					conn.setConnectTimeout(10000);
					// This is -1 when the server sends no length; then total is not positive, no
					// progress message is sent, and only the final one arrives.
					long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buffer = new byte[4096];
					long count = 0;
					int len, percent = 0;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						count += len;
						// 每增加 5% 更新一次通知
						if (total > 0 && count * 100 / total >= percent + 5) {
							// With total 1000 and percent 0, the first update comes at 50 bytes
							// (5%); if one read then jumps from 7% to 13%, percent becomes 13 and
							// the next update waits for 18%.
							percent = (int) (count * 100 / total);
							handler.sendMessage(handler.obtainMessage(DOWN_PROGRESS, percent, 0));
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					// This is sent only after the output is closed, so the file is complete before
					// the install notification can open it.
					handler.sendEmptyMessage(DOWN_OK);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including a connect timeout after 10 seconds or a malformed
					// address, ends in the error notification.
					handler.sendEmptyMessage(DOWN_ERROR);
				}
			}
		}).start();
		// If the process is killed, the download is not restarted.
		return START_NOT_STICKY;
	}
}
