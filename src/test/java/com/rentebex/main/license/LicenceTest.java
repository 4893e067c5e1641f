/*
 * Tests the driving-licence screens under Robolectric against a local backend and the app's own
 * database. Every test runs as a returning user with city id 311 and starts with an empty licence
 * list. Adding an archive number with an id card number runs a query dialog. Its result either
 * lands in the list and the database, or shows the server's message in an alert. The helpers chain
 * screens the way a user walks them: add() goes from list to form to dialog, done() waits for the
 * dialog's outcome, and open() goes from a list tap to the details tab host. row() and text() read
 * list rows built through the adapter.
 */
package com.rentebex.main.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.bean.DBHelper;
import com.rentebex.common.Global;
import com.rentebex.common.webview.JianCheWebActivity;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

	private static final String DABH = "130100123456";
	private Backend backend;
	/**
	 * Queried directly, so tests check what the screens saved or left out without going through
	 * any screen.
	 */
	private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("311");
	}

	/** The add form filled and sent from the empty licence list; returns the query dialog. */
	private static Activity add(String dabh, String sfz) {
		DriverInfoActivity list = Screens.start(DriverInfoActivity.class, null);
		list.findViewById(R.id.add_cliense_linearlayout).performClick();
		Activity form = Screens.next(list);
		((EditText) form.findViewById(R.id.cliense_num)).setText(dabh);
		((EditText) form.findViewById(R.id.idcard_edit)).setText(sfz);
		form.findViewById(R.id.addcliensebutton).performClick();
		// The form's submit starts the query dialog. It is returned without waiting, so done() or
		// the caller decides what to wait for.
		return Screens.next(form);
	}

	/**
	 * Waits for either outcome of a query: the dialog finishing on success, or an alert on a
	 * refusal or server error. It returns the dialog so Screens.next can take the screen the
	 * dialog opened.
	 */
	private static Activity done(Activity dialog) {
		Screens.waitFor(() -> dialog.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
		return dialog;
	}

	/**
	 * Builds the row view through the adapter, so it exists whether or not the list has been laid
	 * out.
	 */
	private static View row(Activity activity, int list, int position) {
		ListView view = (ListView) activity.findViewById(list);
		return view.getAdapter().getView(position, null, view);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The stored licence tapped in the list; returns the details tab host. */
	private static TabActivity open() {
		DriverInfoActivity list = Screens.start(DriverInfoActivity.class, null);
		((ListView) list.findViewById(R.id.cliense_list)).performItemClick(null, 0, 0);
		Activity next = Screens.next(list);
		// Online, a tap first re-queries through the same AddDriverDialog, and the tab host
		// follows once that dialog finishes. Offline, no dialog appears and the tab host comes
		// next at once.
		if (next instanceof AddDriverDialog) {
			Screens.waitFor(next::isFinishing);
			next = Screens.next(next);
		}
		return (TabActivity) next;
	}

	@Test
	public void addedLicenceIsListedWithStatusAndPoints() {
		// A successful query returns to the list, which shows the reply's status and points. The
		// reply's two violations are stored under the same archive number.
		Activity list = Screens.next(done(add(DABH, "130102199001011234")));
		View row = row(list, R.id.cliense_list, 0);
		assertEquals(DABH, text(row, R.id.car_num));
		assertEquals("状态  正常", text(row, R.id.cliense_static));
		assertEquals("  累计计分  6", text(row, R.id.cliense_core));
		assertEquals(2, db.getVioInfoByDabh(DABH).size());
	}

	@Test
	public void wrongIdNumberShowsTheServersMessageAndStoresNothing() {
		done(add(DABH, "130102199001010000"));
		assertEquals("身份证号码与档案编号不符",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The refused number leaves no driver row behind.
		assertNull(db.getDriverInfoByDabh(DABH));
	}

	@Test
	public void tapRequeriesAndShowsTheLicenceAndItsViolations() {
		Screens.next(done(add(DABH, "130102199001011234")));
		TabActivity tabs = open();
		// The details open on the licence tab, where each licence field is a row of the list.
		Activity licence = Screens.tab(tabs);
		View row = row(licence, R.id.violation_listview, 0);
		assertEquals("档案编号    " + DABH, text(row, R.id.car_violation_time));
		assertEquals("状态    正常", text(row, R.id.car_violation_zt));
		assertEquals("准驾车型    C1", text(row, R.id.car_violation_address));
		assertEquals("有效期至    2030-08-01", text(row, R.id.car_violation_yxqz));
		// The toast reports how many violations the re-query returned.
		assertEquals("2条违章", ShadowToast.getTextOfLatestToast());
		// Tab 1 holds the violations screen, read through its adapter in the same way.
		tabs.getTabHost().setCurrentTab(1);
		Activity violations = Screens.tab(tabs);
		ListView list = (ListView) violations.findViewById(R.id.violation_listview);
		assertEquals(2, list.getAdapter().getCount());
		row = row(violations, R.id.violation_listview, 0);
		assertEquals("号牌号码    冀A12345", text(row, R.id.car_violation_time));
		assertEquals("违章描述    驾驶机动车违反道路交通信号灯通行的", text(row, R.id.car_violation_desc));
		assertEquals("扣分    6", text(row, R.id.car_violation_score));
		assertEquals("罚款金额    200", text(row, R.id.car_violation_fkje));
	}

	@Test
	public void offlineTapShowsTheStoredLicence() {
		Screens.next(done(add(DABH, "130102199001011234")));
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Backend requests are counted before the tap. The same count afterwards shows the details
		// came from the database alone.
		int asked = backend.log().size();
		TabActivity tabs = open();
		assertEquals("有效期至    2030-08-01", text(row(Screens.tab(tabs), R.id.violation_listview, 0), R.id.car_violation_yxqz));
		assertEquals(asked, backend.log().size());
	}

	@Test
	public void deleteRemovesTheLicenceWithItsViolations() {
		Screens.next(done(add(DABH, "130102199001011234")));
		DriverInfoActivity list = Screens.start(DriverInfoActivity.class, null);
		// A context-menu selection for item id 0 on position 0, as a long-press on the first row
		// would deliver it. The assertions show this item deletes.
		list.onContextItemSelected(new RoboMenuItem(0) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
		// The licence's violations are removed with it.
		assertEquals(0, db.getDriverInfoSize());
		assertEquals(0, db.getVioInfoByDabh(DABH).size());
	}

	@Test
	public void inspectionBookingOpensTheCitysBookingPage() throws Exception {
		DriverInfoActivity list = Screens.start(DriverInfoActivity.class, null);
		list.findViewById(R.id.yuyuejianche).performClick();
		Activity web = Screens.next(list);
		assertTrue(web instanceof JianCheWebActivity);
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		// The booking URL is the city's server address followed by the city id.
		assertEquals(Global.getIp("311") + "/rest/checkcar/yuyue/311", url);
		// The page is fetched over HTTP from the running backend to check what it serves for that
		// city.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("石家庄市第一机动车检测站"));
		}
	}

	@Test
	public void serverDownOrBusyIsNotACrash() {
		// An empty wz_cities table makes the backend answer with its busy message instead of a
		// result.
		backend.table("wz_cities").clear();
		done(add(DABH, "130102199001011234"));
		assertEquals("服务器忙，请您稍后查询",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Cleared so the first alert does not carry over into the second attempt.
		ShadowAlertDialog.reset();
		// With the backend stopped, the request fails outright. The test waits for the app to log
		// under tag mhand rather than for a dialog, then checks that nothing was stored.
		backend.stop();
		add(DABH, "130102199001011234");
		Screens.waitFor(() -> !ShadowLog.getLogsForTag("mhand").isEmpty());
		assertEquals(0, db.getDriverInfoSize());
	}
}
