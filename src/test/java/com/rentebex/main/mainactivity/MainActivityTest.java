/*
 * Robolectric tests of the tab host, the home screen and the exit dialog, each run against a fresh
 * Backend. firstRunTabs walks a new install from city choice through the guide to the tabs, and
 * firstRun goes on to the home tab once its grid has an adapter. laterLaunch does the same from
 * the splash for a returning user. The checks cover slides stored through DBHelper and rolled over
 * time, ads, grid buttons, an update offer whose download is run through UpdateService, and the
 * exit dialog reached by back. Started activities and services are read back from Robolectric's
 * shadows, not run, unless a test builds them.
 */
package com.rentebex.main.mainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.Image_Slide_InfoBean;
import com.rentebex.business.auto.AutoCenterActivity;
import com.rentebex.business.cgs.CgsMainActivity2;
import com.rentebex.business.find.MainContentFindActivity;
import com.rentebex.business.kaoshi.KaoShiChooseActivity;
import com.rentebex.business.kaoshi.KaoShiMainActivity;
import com.rentebex.business.member.MemberCenterActivity;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.common.Global;
import com.rentebex.common.update.UpdateService;
import com.rentebex.main.carviolation.WzcxSimpleActivity;
import com.rentebex.main.initial.Initial2;
import com.rentebex.main.initial.SearchCity;
import com.rentebex.main.license.DriverInfoActivity;
import com.rentebex.main.mainactivity.me.MainContentMeActivity;
import com.rentebex.model.ResXrt;

/** The tabs (MainContentActivity), the home screen (MainActivity) and the exit dialog (ExitActivity). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Kept so tests can edit the server's data and read its request log.
	 */
	private Backend backend;
	private Context app;
	/**
	 * Reads what the screens stored in the app's database.
	 */
	private DBHelper db;
	private String server;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		app = RuntimeEnvironment.getApplication();
		db = new DBHelper(app);
		// The base address that every expected page address starts with.
		server = System.getProperty(Global.SERVER);
	}

	@Test
	public void tabsAreHomeFindAndMe() {
		MainContentActivity tabs = firstRunTabs();
		TabHost host = tabs.getTabHost();
		Class<?>[] screens = { MainActivity.class, MainContentFindActivity.class, MainContentMeActivity.class };
		String[] labels = { "首页", "发现", "我的" };
		for (int i = 0; i < 3; i++) {
			// The tabs are tagged tab1 to tab3, in order.
			TabHost.TabSpec tab = shadowOf(host).getSpecByTag("tab" + (i + 1));
			assertEquals(labels[i], ((TextView) shadowOf(tab).getIndicatorAsView()).getText().toString());
			assertEquals(screens[i].getName(), shadowOf(tab).getContentAsIntent().getComponent().getClassName());
		}
		Intent home = shadowOf(shadowOf(host).getSpecByTag("tab1")).getContentAsIntent();
		// On a first run, the home tab is marked as a new install and is handed the five slides in
		// "res".
		assertEquals("1", home.getStringExtra("isInstall"));
		assertEquals(5, ((ResXrt) home.getSerializableExtra("res")).getSlideImageList().size());
	}

	@Test
	public void firstRunStoresTheSlidesWhichRollAndOpenTheirPage() {
		MainActivity main = firstRun();
		List<Image_Slide_InfoBean> slides = db.getSlideImages();
		assertEquals(5, slides.size());
		assertEquals("春季车辆年检提醒", slides.get(0).getTitle());
		assertEquals(server + "/slide/1.html", slides.get(0).getUrl());
		TextView title = (TextView) main.findViewById(R.id.title);
		assertEquals("春季车辆年检提醒", title.getText().toString());
		// Four seconds of main looper time move the slide show from the first slide to the second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("驾考新规解读", title.getText().toString());

		// After the roll, the shown page is the second slide, so its page and title are the ones
		// started.
		Intent page = tapSlide(main);
		assertEquals(NewsWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server + "/slide/2.html", page.getStringExtra("url"));
		assertEquals("驾考新规解读", page.getStringExtra("title"));
		assertEquals("/upfile/slide/2.png", page.getStringExtra("image"));
	}

	@Test
	public void laterLaunchUpdatesTheStoredSlides() {
		firstRun();
		// Changes slide 3's title on the server before the splash fetches the slides again.
		backend.find("slides", "slideId", "3").get(0).put("title", "二手车过户新规");
		MainActivity main = laterLaunch();
		Screens.waitFor(() -> "二手车过户新规".equals(db.getSlideImageById("3").getTitle()));
		// The count is still five, so the stored slide was updated in place, not added.
		assertEquals(5, db.getSlideImages().size());
		assertFalse(main.isFinishing());
	}

	@Test
	public void adsTwoAndThreeOpenTheirPages() {
		firstRun();
		MainActivity main = laterLaunch();
		View ad2 = main.findViewById(R.id.adimage2);
		View ad3 = main.findViewById(R.id.adimage3);
		assertEquals(View.VISIBLE, ad2.getVisibility());
		assertEquals(View.VISIBLE, ad3.getVisibility());
		// Ad 2 answers a click, while ad 3 opens its page on the touch down alone.
		ad2.performClick();
		assertEquals(server + "/ad/2.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
		long now = SystemClock.uptimeMillis();
		ad3.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server + "/ad/3.html", page.getStringExtra("url"));
	}

	@Test
	public void gridButtonsOpenTheirScreens() {
		MainActivity main = firstRun();
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		Class<?>[] screens = { WzcxSimpleActivity.class, DriverInfoActivity.class, CgsMainActivity2.class,
				MemberCenterActivity.class, AutoCenterActivity.class, KaoShiChooseActivity.class };
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// 题库下载完后驾考宝典进考试首页
		app.getSharedPreferences("MY_PRE", 0).edit().putString("topicFlag", "1").commit();
		// A fresh home screen is started so its grid is built after the flag is stored.
		MainActivity again = Screens.start(MainActivity.class, null);
		GridView grid2 = (GridView) again.findViewById(R.id.gridview);
		Screens.waitFor(() -> grid2.getAdapter() != null);
		// Position 5, the exam button, now leads to the exam home instead of the choice screen.
		grid2.performItemClick(null, 5, 5);
		assertEquals(KaoShiMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerServerVersionIsOfferedAndDownloaded() throws Exception {
		firstRun();
		// The first run's version check offers the server's version 2.0 in a dialog.
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本2.0：违法查询更快", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Other services may be started on launch; this skips their intents until it reaches the
		// UpdateService one.
		while (!UpdateService.class.getName().equals(start.getComponent().getClassName())) {
			start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertEquals(server + "/upfile/app/rentebex.apk", start.getStringExtra("downUrl"));
		// Robolectric only records started services, so the service is built and given its start
		// command by hand.
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download runs on the service's own thread, and contentIntent is set only by the done
		// message.
		Screens.waitFor(() -> shadowOf(notices).getNotification(0).contentIntent != null);
		Notification done = shadowOf(notices).getNotification(0);
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// the installer, another app, is handed a content address of the package that it may read
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Robolectric provides an external files directory, so the file lands there, named from
		// "app_name".
		File apk = new File(app.getExternalFilesDir(null), start.getStringExtra("app_name") + ".apk");
		assertEquals(apk.getName(), install.getData().getLastPathSegment());
		// The saved bytes must equal, byte for byte, the file the test server sends for the
		// package address.
		assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/backend/placeholder.png").toPath()),
				Files.readAllBytes(apk.toPath())));
		// Proves the file came over HTTP from the test server.
		assertTrue(backend.log().contains("GET /upfile/app/rentebex.apk"));
	}

	@Test
	public void sameVersionOffersNoUpdate() {
		Screens.returningUser("311");
		// The stored version equals the server's, so the launch must show no dialog.
		app.getSharedPreferences("MY_PRE", 0).edit().putString("version", "2.0").commit();
		laterLaunch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backOpensTheExitDialogWhoseAdOpensItsPage() {
		MainActivity main = firstRun();
		ExitActivity exit = back(main);
		exit.findViewById(R.id.adimage16).performClick();
		Intent page = shadowOf(exit).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server + "/ad/16.html", page.getStringExtra("url"));
		// Opening the ad also closes the exit dialog.
		assertTrue(exit.isFinishing());
	}

	@Test
	public void confirmingExitClosesEveryScreen() {
		MainActivity main = firstRun();
		// A second screen is opened so the exit can be seen to close more than the home screen.
		Activity article = Screens.start(NewsWebActivity.class, tapSlide(main));
		ExitActivity exit = back(main);
		exit.findViewById(R.id.bt_exit).performClick();
		Screens.idle();
		assertTrue(exit.isFinishing());
		assertTrue(main.isFinishing());
		// Confirming exit finishes all three open screens, not only the two in front.
		assertTrue(article.isFinishing());
	}

	@Test
	public void decliningExitStays() {
		MainActivity main = firstRun();
		ExitActivity exit = back(main);
		// Declining closes only the dialog.
		exit.findViewById(R.id.bt_noexit).performClick();
		Screens.idle();
		assertTrue(exit.isFinishing());
		assertFalse(main.isFinishing());
	}

	private ExitActivity back(MainActivity main) {
		// onKeyDown must consume back by returning true, and it starts the exit screen instead of
		// closing the home screen.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		return (ExitActivity) Screens.next(main);
	}

	/** Taps the slide the home pager shows (the pager is laid out by hand: the code keeps it GONE). */
	private static Intent tapSlide(MainActivity main) {
		// The pager is the first child of the viewpager container; it is measured and laid out at
		// 480 by 180 so its pages get positions.
		ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.viewpager)).getChildAt(0);
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 180);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The shown page is the one whose left edge equals the scroll: with scrollX at 480,
			// that is the page laid out at 480, the second one.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				pager.getChildAt(i).performClick();
			}
		}
		return shadowOf(main).getNextStartedActivity();
	}

	/** A returning user's launch: the splash goes online and opens the tabs; their home tab. */
	private MainActivity laterLaunch() {
		Initial2 splash = Screens.start(Initial2.class, null);
		// The splash starts the tabs later, not while it starts up, so this waits until a start is
		// recorded.
		Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// The tab host's home tab activity, as Screens.tab gives it.
		MainActivity main = (MainActivity) Screens.tab((MainContentActivity) Screens.next(splash));
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		Screens.waitFor(() -> grid.getAdapter() != null);
		return main;
	}

	private MainContentActivity firstRunTabs() {
		// A fixed device id is set on the shadow telephony service before the first screen starts,
		// so the first run reads that value.
		shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setDeviceId("860000000000009");
		SearchCity cities = Screens.start(SearchCity.class, null);
		((GridView) cities.findViewById(R.id.citygridview)).performItemClick(null, 0, 0);
		// The first city was picked, which starts the guide screen.
		Activity guide = Screens.next(cities);
		guide.findViewById(R.id.bt).performClick();
		// The guide starts the tabs after its button's work, not at once, so the wait comes before
		// Screens.next.
		Screens.waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
		return (MainContentActivity) Screens.next(guide);
	}

	/** A fresh install run on to the home tab, which has stored and shown the five slides. */
	private MainActivity firstRun() {
		MainActivity main = (MainActivity) Screens.tab(firstRunTabs());
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		Screens.waitFor(() -> grid.getAdapter() != null);
		return main;
	}

	private static Intent content(TabHost host, String tag) {
		return shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
	}
}
