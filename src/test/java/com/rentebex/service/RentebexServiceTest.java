/*
 * Follows the push path from end to end. The home screen starts RentebexService, and the service
 * sends a heartbeat to the backend. The reply becomes one notification, whose intent opens
 * WebNotifyView on a server page. A second run, with nothing new to push, must add no
 * notification.
 */
package com.rentebex.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.common.Global;
import com.rentebex.main.mainactivity.MainActivity;

/** The push service, started by the home screen, and the page its notification opens. */
@RunWith(RobolectricTestRunner.class)
public class RentebexServiceTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
	}

	@Test
	public void heartbeatMessageBecomesANotificationThatOpensItsPage() throws Exception {
		Screens.returningUser("315");
		MainActivity home = Screens.start(MainActivity.class, null);
		Intent start = shadowOf(home).getNextStartedService();
		assertEquals(RentebexService.class.getName(), start.getComponent().getClassName());
		// Robolectric only records a started service, so the test creates the service itself and
		// runs its start command with the same intent.
		Robolectric.buildService(RentebexService.class, start).create().startCommand(0, 1);
		NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Moves the main looper's clock 30 seconds ahead so that posts delayed up to then run. The
		// notification may still come after that, hence the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Screens.waitFor(() -> shadowOf(notices).size() == 1);
		List<Map<String, Object>> beats = backend.table("heart");
		assertEquals("860000000000001", beats.get(0).get("imei"));
		assertEquals("1.0", beats.get(0).get("version"));

		Notification notice = shadowOf(notices).getAllNotifications().get(0);
		assertEquals("本周六车管所正常办公", notice.extras.getString(Notification.EXTRA_TITLE));
		// The PendingIntent is not fired here, so its saved intent is started by hand to open the
		// page.
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		WebNotifyView page = (WebNotifyView) Screens.start(WebNotifyView.class, open);
		// The expected address is built from Global.SERVER, which Backend.start pointed at the
		// local backend's port.
		String url = System.getProperty(Global.SERVER) + "/push/2.html";
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		// 已推送过的消息不再推送：没有 msg 的回复不发通知
		Robolectric.buildService(RentebexService.class, start).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Screens.waitFor(() -> backend.table("heart").size() == 2);
		// The sleep and idle give any late notification time to be posted before the count is
		// checked, so a count of 1 shows that none came.
		Thread.sleep(200);
		Screens.idle();
		assertEquals(1, shadowOf(notices).size());
	}
}
