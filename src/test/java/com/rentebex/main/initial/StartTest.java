/*
 * Drives the launch screens under Robolectric against a local test backend that is started again
 * before each test. The splash sends a fresh install on to the city grid. For a returning user it
 * reports online and opens the tabs. The city grid either saves the chosen city and opens the
 * guide, or refuses with a toast. Each test starts a screen, waits for the intent it queues, then
 * checks the target class, the extras, the saved preferences and the rows the backend recorded.
 * The application context and the fixed device id from setUp are shared by every test, and
 * offline() switches the network off for the rest of a test.
 */
package com.rentebex.main.initial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.bean.Ad_Image_InfoBean;
import com.rentebex.bean.DBHelper;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.common.Global;
import com.rentebex.main.lead.UserLeadActivity;
import com.rentebex.main.mainactivity.MainContentActivity;
import com.rentebex.model.ResXrt;

/** The splash (Initial2), the city choice (SearchCity) and the guide (UserLeadActivity). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * New for each test. Its tables keep what the app sent, and last() reads them back.
	 */
	private Backend backend;
	private Context app;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		app = RuntimeEnvironment.getApplication();
		// Fixed device id. A first install saves it as imei and reports it as uid, as the
		// city-choice test asserts.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000009");
	}

	@Test
	public void freshInstallRunsOnToTheCityChoice() {
		Initial2 splash = Screens.start(Initial2.class, null);
		// The splash moves on asynchronously, so the test waits using peek. Peek leaves the intent
		// queued for the get on the next line, which consumes it.
		Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(SearchCity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// The splash ends itself once it has handed over to the next screen.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void returningUserGoesOnlineAndOpensTheTabsWithTheReply() {
		Screens.returningUser("315");
		Initial2 splash = Screens.start(Initial2.class, null);
		Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent tabs = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainContentActivity.class.getName(), tabs.getComponent().getClassName());
		ResXrt res = (ResXrt) tabs.getSerializableExtra("res");
		assertEquals("春季车辆年检提醒", res.getSlideImageList().get(0).getTitle());
		assertEquals(6, res.getSlideImageList().get(0).getSlideId());
		assertEquals("2.0", res.getMsg().getId());
		// The uid sent differs from the device id set in setUp, so for a returning user it is not
		// taken from the telephony shadow.
		Map<String, Object> online = last(backend.table("online"));
		assertEquals("315", online.get("cityid"));
		assertEquals("860000000000001", online.get("uid"));
		assertEquals("1.0", online.get("version"));
	}

	@Test
	public void returningUserOfflineOpensTheTabsWithoutAReply() {
		Screens.returningUser("311");
		offline();
		Initial2 splash = Screens.start(Initial2.class, null);
		Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent tabs = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainContentActivity.class.getName(), tabs.getComponent().getClassName());
		// Offline, the tabs get no extras at all rather than an empty reply, so getExtras() is
		// null.
		assertNull(tabs.getExtras());
	}

	@Test
	public void returningUserTapOnTheSplashAdOpensItWhileTheSplashWaits() throws Exception {
		Screens.returningUser("311");
		Ad_Image_InfoBean ad = new Ad_Image_InfoBean();
		ad.setId("1");
		ad.setImage_url("/upfile/ad/1.png");
		ad.setUrl(Global.ADURL + "ad/1.html");
		ad.setFlag("1");
		// The ad row is written to the local database before the splash is built, so the splash
		// finds it for adimage1.
		new DBHelper(app).createAdInfo(ad);
		// Built with a controller rather than through Screens, so the test can later pause and
		// resume it the way coming back from the ad page would.
		ActivityController<Initial2> controller = Robolectric.buildActivity(Initial2.class).setup();
		Initial2 splash = controller.get();
		splash.findViewById(R.id.adimage1).performClick();
		Intent page = shadowOf(splash).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(Global.ADURL + "ad/1.html", page.getStringExtra("url"));
		// Two seconds of real time plus an idle pass give the splash time to move on. The null on
		// the next check shows it holds back while the ad page is open.
		Thread.sleep(2000);
		Screens.idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
		// 广告页关闭后继续
		controller.pause().resume();
		// Only after the resume does the splash carry on to the tabs.
		Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(MainContentActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void supportedCityIsSavedAndLeadsThroughTheGuideToTheTabs() {
		SearchCity cities = Screens.start(SearchCity.class, null);
		GridView grid = (GridView) cities.findViewById(R.id.citygridview);
		// Grid position 2 is a supported city. The preferences below show it saved as cityId 335,
		// along with the first-run flags and the device id from setUp.
		grid.performItemClick(null, 2, 2);
		SharedPreferences sp = app.getSharedPreferences("MY_PRE", 0);
		assertEquals("335", sp.getString("cityId", null));
		assertEquals("1", sp.getString("isFirst", null));
		assertEquals("1.0", sp.getString("version", null));
		assertEquals("860000000000009", sp.getString("imei", null));
		assertEquals("1", sp.getString("type", null));

		// The guide's enter button stays hidden until the pager reaches its third page, index 2.
		UserLeadActivity guide = (UserLeadActivity) Screens.next(cities);
		View enter = guide.findViewById(R.id.bt);
		assertEquals(View.GONE, enter.getVisibility());
		((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(2);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		Screens.waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
		Intent tabs = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainContentActivity.class.getName(), tabs.getComponent().getClassName());
		// isInstall marks tabs opened from a first install; the splash route does not set it.
		assertEquals("1", tabs.getStringExtra("isInstall"));
		ResXrt res = (ResXrt) tabs.getSerializableExtra("res");
		assertEquals(11, res.getSlideImageList().get(0).getSlideId());
		// The first install reports itself online, using the device id as uid.
		assertEquals("860000000000009", last(backend.table("online")).get("uid"));
	}

	@Test
	public void otherCityOrNoNetworkIsRefused() {
		SearchCity cities = Screens.start(SearchCity.class, null);
		GridView grid = (GridView) cities.findViewById(R.id.citygridview);
		// Position 5 is a city without data: it gets the refusal toast and nothing more.
		grid.performItemClick(null, 5, 5);
		assertEquals("您所在的城市即将开放数据！", ShadowToast.getTextOfLatestToast());
		offline();
		// Position 0 is accepted in the other launch tests, so its refusal here comes from the
		// lost network alone.
		grid.performItemClick(null, 0, 0);
		assertEquals("请您联网后继续安装！", ShadowToast.getTextOfLatestToast());
		// Neither refusal starts a screen or saves a city.
		assertNull(shadowOf(cities).getNextStartedActivity());
		assertNull(app.getSharedPreferences("MY_PRE", 0).getString("cityId", null));
	}

	/**
	 * A null active network is what the app's connectivity check treats as offline. It stays that
	 * way for the rest of the test.
	 */
	private void offline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * Returns the newest row of a backend table. An empty table throws IndexOutOfBoundsException
	 * from get(-1).
	 */
	private static Map<String, Object> last(List<Map<String, Object>> rows) {
		return rows.get(rows.size() - 1);
	}
}
