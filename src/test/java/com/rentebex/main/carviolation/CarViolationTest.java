/*
 * Walks through violation lookup for a returning user's cars. It covers adding a car through the
 * add form and its query dialog, the optional prompt for frame digits, the stored car list with
 * its violation summary, the violation list, offline reading from the local database, and
 * deletion. The helpers chain screens: add fills the form and returns the query dialog once it
 * finishes or shows an alert or toast, frame answers the prompt on that dialog, and query taps the
 * first stored car and returns the violation list. Results are checked on screen and in the
 * DBHelper database. The backend's tables are changed mid-test to force the missing-city,
 * new-record and server-down cases.
 */
package com.rentebex.main.carviolation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.rentebex.business.jianche.JianCheMainActivity2;
import com.rentebex.business.member.MemberLoginActivity;
import com.rentebex.common.Global;

@RunWith(RobolectricTestRunner.class)
public class CarViolationTest {

	private Backend backend;
	/**
	 * Opened on the application context and used to check which cars and violation records the
	 * screens stored.
	 */
	private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("311");
	}

	/** The add form filled and sent from the list's add icon; returns the query dialog once it is done. */
	private static Activity add(String num, String cls, String owner) {
		WzcxSimpleActivity list = Screens.start(WzcxSimpleActivity.class, null);
		// The add icon sits in the options menu, so it is clicked as a menu item.
		shadowOf(list).clickMenuItem(R.id.menu_action_icon1);
		Activity form = Screens.next(list);
		((EditText) form.findViewById(R.id.add_car_num)).setText(num);
		((EditText) form.findViewById(R.id.chejia_edit)).setText(cls);
		((EditText) form.findViewById(R.id.car_owner)).setText(owner);
		form.findViewById(R.id.addcarbutton).performClick();
		Activity dialog = Screens.next(form);
		// The dialog can end in three ways: it finishes on success, an alert asks for frame digits
		// or reports an unknown car, or a toast reports an error.
		Screens.waitFor(() -> dialog.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null
				|| ShadowToast.getTextOfLatestToast() != null);
		return dialog;
	}

	/** The frame digits entered at the prompt; returns the second query dialog once it is done. */
	private static Activity frame(Activity dialog, String digits) {
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) prompt.findViewById(R.id.clsbdh)).setText(digits);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Pending work from the button click is run before the next screen is read.
		Screens.idle();
		Activity cls = Screens.next(dialog);
		// The second query finishes itself whether it succeeds or is refused, so the wait ends in
		// both cases.
		Screens.waitFor(cls::isFinishing);
		return cls;
	}

	/** The first stored car tapped in the list, online; returns the violation list it opens. */
	private static Activity query() {
		WzcxSimpleActivity list = Screens.start(WzcxSimpleActivity.class, null);
		((ListView) list.findViewById(R.id.car_list)).performItemClick(null, 0, 0);
		Activity query = Screens.next(list);
		// Online, tapping a car opens a query dialog that finishes and then starts the violation
		// list.
		Screens.waitFor(query::isFinishing);
		return Screens.next(query);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(Activity activity, int list, int position) {
		ListView view = (ListView) activity.findViewById(list);
		return view.getAdapter().getView(position, null, view);
	}

	private static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void addedCarIsListedWithItsViolationSummary() {
		WzcxSimpleActivity empty = Screens.start(WzcxSimpleActivity.class, null);
		empty.findViewById(R.id.add_linearlayout).performClick();
		assertTrue(Screens.next(empty) instanceof AddNewCarActivity);
		Activity list = Screens.next(add("12345", "", "张三"));
		assertTrue(list instanceof WzcxSimpleActivity);
		View row = row(list, R.id.car_list, 0);
		// car_num shows the owner's name when one was given, here 张三 rather than the plate.
		assertEquals("张三", text(row, R.id.car_num));
		// The summary reads 2 violations, a 300 fine and 9 points, with the spacing kept exactly
		// as the row builds it.
		assertEquals("违章  2", text(row, R.id.car_violation_count));
		assertEquals("  罚款  300", text(row, R.id.car_violation_money));
		assertEquals("  扣分  9", text(row, R.id.car_violation_point));
	}

	@Test
	public void frameNumberAskedForLeadsToTheSecondQueryAndKeepsTheOwner() {
		// Plate 88888 with an empty frame field leads to the frame prompt. The 6789 entered there
		// is stored with the car, and the owner 李四 is kept.
		Activity list = Screens.next(frame(add("88888", "", "李四"), "6789"));
		assertEquals("李四", text(row(list, R.id.car_list, 0), R.id.car_num));
		assertEquals("6789", db.getCarInfoByNum("88888").getCar_frame_num());
	}

	@Test
	public void wrongFrameDigitsAreRefusedAndNothingIsStored() {
		// Frame "1111" given in the form still gets the prompt, and then the digits 1234 are
		// refused.
		frame(add("88888", "1111", ""), "1234");
		assertEquals("请您确认车架后四位，再次添加车辆查询！", ShadowToast.getTextOfLatestToast());
		assertNull(db.getCarInfoByNum("88888"));
	}

	@Test
	public void unknownCarAndBusyServerGiveTheirMessages() {
		add("99999", "", "");
		// Plate 99999 gets the unknown-car alert, which shows the plate as 冀A99999.
		assertEquals("车牌冀A99999没有该车请重新输入",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Resetting both shadows clears the earlier alert and toast, so add's wait and the next
		// assertion see only the second attempt.
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		// With wz_cities emptied, the second add ends in the busy-server toast and no car is
		// stored.
		backend.table("wz_cities").clear();
		add("12345", "", "");
		assertEquals("服务器忙，请您稍后查询", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.getCarSize());
	}

	@Test
	public void queryOpensTheViolationsAndStoresThemForOfflineUse() {
		Screens.next(add("12345", "", ""));
		Activity violations = query();
		assertEquals("冀A12345", ((TextView) violations.findViewById(R.id.carNumber)).getText().toString());
		View row = row(violations, R.id.violation_listview, 0);
		assertEquals("2026-05-01 08:30", text(row, R.id.car_violation_time));
		assertEquals("中山路与建设大街交口", text(row, R.id.car_violation_address));
		assertEquals("闯红灯", text(row, R.id.car_violation_detail));
		assertEquals("罚款200", text(row, R.id.car_violation_money));
		assertEquals("  扣分6", text(row, R.id.car_violation_point));
		// The records are written to the database after the list shows, so their count is awaited.
		Screens.waitFor(() -> db.getDetailWzDataListByCarNum("12345").size() == 2);

		// Offline, a tap on the stored car opens ViolationListActivity straight away from the two
		// saved records.
		offline();
		WzcxSimpleActivity list = Screens.start(WzcxSimpleActivity.class, null);
		((ListView) list.findViewById(R.id.car_list)).performItemClick(null, 0, 0);
		violations = Screens.next(list);
		assertTrue(violations instanceof ViolationListActivity);
		assertEquals("违反禁止标线指示", text(row(violations, R.id.violation_listview, 1), R.id.car_violation_detail));
	}

	@Test
	public void violationRecordedSinceTheCarWasAddedShowsOnTheNextQuery() {
		Screens.next(add("66666", "", ""));
		// A record for A66666 is added after the car was stored, so only a fresh query can show
		// it.
		backend.add("wz_records", Backend.row("hphm", "A66666", "date", "2026-07-01 10:00", "place", "新华路",
				"descriptin", "违法停车", "fine", "150", "score", "0"));
		assertEquals("违法停车", text(row(query(), R.id.violation_listview, 0), R.id.car_violation_detail));
		// After that query the car's stored count becomes "1", the one new record.
		Screens.waitFor(() -> "1".equals(db.getCarInfoByNum("66666").getCount()));
	}

	@Test
	public void violationOpensThePlaceStatisticsAndTheRankings() throws Exception {
		Screens.next(add("12345", "", ""));
		Activity violations = query();
		((ListView) violations.findViewById(R.id.violation_listview)).performItemClick(null, 0, 0);
		BigDatasWebActivity web = (BigDatasWebActivity) Screens.next(violations);
		String host = Global.getIp("311");
		String url = shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl();
		// The loaded url keeps the place name unencoded.
		assertEquals(host + "/rest/wzcount/wztotal/311/中山路与建设大街交口", url);
		// For the direct fetch the place is URL-encoded as UTF-8, and the page reports 2
		// violations and a 350 fine for that place.
		assertTrue(fetch(host + "/rest/wzcount/wztotal/311/" + URLEncoder.encode("中山路与建设大街交口", "utf-8"))
				.contains("违法 2 起，罚款 350 元"));
		// leftdo loads ranking 0 into wvl, and rightdo loads ranking 1 into wvr.
		web.leftdo(null);
		assertEquals(host + "/rest/wzcount/ranking/311/0",
				shadowOf((WebView) web.findViewById(R.id.wvl)).getLastLoadedUrl());
		web.rightdo(null);
		assertEquals(host + "/rest/wzcount/ranking/311/1",
				shadowOf((WebView) web.findViewById(R.id.wvr)).getLastLoadedUrl());
	}

	private static String fetch(String url) throws Exception {
		// try-with-resources closes the stream, and the whole body is decoded as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void longPressDeletesTheCarAndItsRecords() {
		Screens.next(add("12345", "", ""));
		query();
		Screens.waitFor(() -> db.getDetailWzDataListByCarNum("12345").size() == 2);
		WzcxSimpleActivity list = Screens.start(WzcxSimpleActivity.class, null);
		// The override gives the menu item an AdapterContextMenuInfo for position 0, so the
		// handler acts on the first car.
		list.onContextItemSelected(new RoboMenuItem(0) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
		assertEquals(0, db.getCarSize());
		// Deleting the car also removes the two violation records saved by the query.
		assertEquals(0, db.getDetailWzDataListByCarNum("12345").size());
	}

	@Test
	public void inspectionBookingAsksForLoginFirst() {
		WzcxSimpleActivity list = Screens.start(WzcxSimpleActivity.class, null);
		list.findViewById(R.id.yuyuejianche).performClick();
		// Without a phone number in MY_PRE, the button sends the user to member login with flag
		// "4".
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(MemberLoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("4", intent.getStringExtra(Global.MEMEBERFLAG));
		// Once SJHM is written, the same button opens JianCheMainActivity2 instead.
		RuntimeEnvironment.getApplication().getSharedPreferences("MY_PRE", Context.MODE_PRIVATE).edit()
				.putString(Global.SJHM, "13800000000").commit();
		list.findViewById(R.id.yuyuejianche).performClick();
		assertEquals(JianCheMainActivity2.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void serverDownGivesMessagesNotACrash() {
		Screens.next(add("12345", "", ""));
		// With the backend stopped, tapping the stored car ends in the busy-server toast rather
		// than a crash.
		backend.stop();
		WzcxSimpleActivity list = Screens.start(WzcxSimpleActivity.class, null);
		((ListView) list.findViewById(R.id.car_list)).performItemClick(null, 0, 0);
		Screens.next(list);
		Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("服务器忙，请您稍后查询", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// Adding a new car with the backend stopped shows the 未连接 toast instead.
		add("66666", "", "");
		assertEquals("未连接", ShadowToast.getTextOfLatestToast());
	}
}
