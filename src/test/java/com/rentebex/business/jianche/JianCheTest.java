/*
 * Tests vehicle-inspection booking against the backend for a logged-in owner in city 311. The main
 * screen lists the owner's bookings, and a row opens its station's day. The add button opens a
 * form where a station, a date within 30 days and a plate are chosen. Submitting opens
 * JianCheDialog, which books and shows a status line, then leads to the station's day result. The
 * book helper starts the dialog directly with the same extras the form and the rows send, which
 * lets duplicate bookings be tested without the form. The older spinner form is shown to send its
 * plate and date under the dialog's keys. Dates are compared as yyyy-MM-dd strings built by day.
 */
package com.rentebex.business.jianche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class JianCheTest {

	/**
	 * Kept so tests can look bookings up in the "checkcars" table.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("311");
		// The logged-in owner fills the form's nickname and phone; the stored booking's mp is
		// checked against it.
		Screens.carOwnerLoggedIn();
	}

	@Test
	public void bookingFromMyBookingsToTheStationsDay() {
		JianCheMainActivity2 main = Screens.start(JianCheMainActivity2.class, null);
		ListView records = (ListView) main.findViewById(R.id.listview1);
		// The records load asynchronously, so the test waits for the adapter before counting.
		Screens.waitFor(() -> records.getAdapter() != null);
		assertEquals(1, records.getAdapter().getCount());
		View row = records.getAdapter().getView(0, null, records);
		assertEquals("已检测", text(row, R.id.status));
		assertEquals("冀A12345", text(row, R.id.carnumber));
		assertEquals("石家庄市第一机动车检测站", text(row, R.id.jianchestation));

		main.findViewById(R.id.rladd).performClick();
		JianCheOneActivity form = (JianCheOneActivity) Screens.next(main);
		// The form arrives prefilled with the nickname and the 冀A plate prefix, so only the digits
		// after the prefix are typed.
		assertEquals("张三", text(form, R.id.tvnickname));
		assertEquals("冀A", text(form, R.id.jianchen_txcarnumber));
		RadioGroup stations = (RadioGroup) form.findViewById(R.id.jianche_zhan);
		// The stations arrive from the server as radio buttons; three means they have loaded.
		Screens.waitFor(() -> stations.getChildCount() == 3);
		((RadioButton) stations.getChildAt(1)).setChecked(true);
		// Three days ahead is within the 30-day window, so the date passes the form's check.
		String date = pickDate(form, 3);
		((EditText) form.findViewById(R.id.jianche_carnumber)).setText("66666");
		form.findViewById(R.id.rlsubmit).performClick();

		JianCheDialog dialog = (JianCheDialog) Screens.next(form);
		// Submitting hands over to the dialog and closes the form.
		assertTrue(form.isFinishing());
		TextView status = (TextView) dialog.findViewById(R.id.pdstatue);
		// The status line is shown only once the booking call returns.
		Screens.waitFor(() -> status.getVisibility() == View.VISIBLE);
		// The prefix and digits make the full plate 冀A66666; station button 1 is the 裕华 station,
		// stored as departmentId "2".
		assertEquals("预约成功：冀A66666，" + date + "，石家庄市裕华机动车检测站", status.getText().toString());
		Map<String, Object> booking = backend.find("checkcars", "carNum", "冀A66666").get(0);
		assertEquals("2", booking.get("departmentId"));
		assertEquals(date, booking.get("checkDate"));
		assertEquals("13800000001", booking.get("mp"));

		dialog.findViewById(R.id.pd_confirm).performClick();
		// Confirming opens the chosen station's day, which now counts the new booking.
		JianCheResultActivity result = (JianCheResultActivity) Screens.next(dialog);
		TextView count = (TextView) result.findViewById(R.id.carcount);
		Screens.waitFor(() -> count.getText().length() > 0);
		assertEquals("1", count.getText().toString());
		assertEquals("石家庄市裕华机动车检测站", text(result, R.id.jianchestation));
		ListView cars = (ListView) result.findViewById(R.id.listview1);
		assertEquals("冀A66666", text(cars.getAdapter().getView(0, null, cars), R.id.carnumber));
	}

	@Test
	public void myBookingRowOpensItsStationsDay() {
		JianCheMainActivity2 main = Screens.start(JianCheMainActivity2.class, null);
		ListView records = (ListView) main.findViewById(R.id.listview1);
		Screens.waitFor(() -> records.getAdapter() != null);
		View row = records.getAdapter().getView(0, null, records);
		// A fresh row view is passed with position and id 0.
		records.performItemClick(row, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// These are the same extra keys that book passes to JianCheDialog.
		assertEquals("1", intent.getStringExtra("stationid"));
		assertEquals("2015-03-12", intent.getStringExtra("date"));
		assertEquals("冀A12345", intent.getStringExtra("carnumber"));
	}

	@Test
	public void formRefusesTodayNoStationAndAShortPlate() {
		JianCheOneActivity form = Screens.start(JianCheOneActivity.class, null);
		RadioGroup stations = (RadioGroup) form.findViewById(R.id.jianche_zhan);
		Screens.waitFor(() -> stations.getChildCount() == 3);
		((EditText) form.findViewById(R.id.jianche_carnumber)).setText("12345");
		form.findViewById(R.id.rlsubmit).performClick();
		// The date is checked first; with none picked, submit toasts the 30-day message.
		assertEquals("请选择当前日期30天之内的时间", ShadowToast.getTextOfLatestToast());
		pickDate(form, 31);
		form.findViewById(R.id.rlsubmit).performClick();
		// 31 days is refused and 30 is accepted below, so the window includes day 30.
		assertEquals("请选择当前日期30天之内的时间", ShadowToast.getTextOfLatestToast());
		pickDate(form, 30);
		form.findViewById(R.id.rlsubmit).performClick();
		// The station is checked after the date.
		assertEquals("请选择检测站", ShadowToast.getTextOfLatestToast());
		((RadioButton) stations.getChildAt(0)).setChecked(true);
		((EditText) form.findViewById(R.id.jianche_carnumber)).setText("1234");
		form.findViewById(R.id.rlsubmit).performClick();
		// Four digits after the prefix are refused where five pass; nothing was started by any
		// failed submit.
		assertEquals("请您正确填写车牌号码！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void aCarBookedTwiceOnADayIsRefused() {
		String date = day(5);
		book("冀A77777", date, "1");
		// The same plate and day at another station is refused, and no second row is stored.
		JianCheDialog second = book("冀A77777", date, "3");
		assertEquals("冀A77777已预约" + date + "检车，请勿重复预约", text(second, R.id.pdstatue));
		assertEquals(1, backend.find("checkcars", "carNum", "冀A77777").size());
	}

	@Test
	public void olderFormSendsPlateAndDateUnderTheDialogsKeys() {
		JianCheActivity form = Screens.start(JianCheActivity.class, null);
		Spinner dates = (Spinner) form.findViewById(R.id.jianche_date);
		Spinner stations = (Spinner) form.findViewById(R.id.jianche_line);
		Screens.waitFor(() -> dates.getAdapter() != null && stations.getAdapter() != null);
		// Date spinner position 1 books day(2), two days ahead, as checked below.
		dates.setSelection(1);
		// Station spinner position 2 is stored as departmentId "3".
		stations.setSelection(2);
		Screens.idle();
		((EditText) form.findViewById(R.id.jianche_carnumber)).setText("88888");
		// doConfirm is called directly, and its intent is then fed to the dialog by hand so that
		// the dialog reads the old form's extras.
		form.doConfirm(null);
		Intent intent = shadowOf(form).getNextStartedActivity();
		JianCheDialog dialog = Screens.start(JianCheDialog.class, intent);
		TextView status = (TextView) dialog.findViewById(R.id.pdstatue);
		Screens.waitFor(() -> status.getVisibility() == View.VISIBLE);
		// The older form stores the plate as typed, with no prefix.
		Map<String, Object> booking = backend.find("checkcars", "carNum", "88888").get(0);
		assertEquals(day(2), booking.get("checkDate"));
		assertEquals("3", booking.get("departmentId"));
	}

	/**
	 * Starts the booking dialog straight from extras and returns it once its status is visible, so
	 * callers can read the result.
	 */
	private JianCheDialog book(String plate, String date, String station) {
		Intent intent = new Intent().putExtra("carnumber", plate).putExtra("date", date).putExtra("stationid", station);
		JianCheDialog dialog = Screens.start(JianCheDialog.class, intent);
		TextView status = (TextView) dialog.findViewById(R.id.pdstatue);
		Screens.waitFor(() -> status.getVisibility() == View.VISIBLE);
		return dialog;
	}

	/** 点日期，在日期框里选 days 天后并确定 */
	private static String pickDate(JianCheOneActivity form, int days) {
		// The date dialog is shown on click; the idle call lets it appear before it is fetched.
		form.findViewById(R.id.pickdate).performClick();
		Screens.idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// Calendar months are 0-based both here and in updateDate, so the month passes through
		// unchanged.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// The positive button writes the picked date into the form; the idle call lets that land
		// before the check.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// The form shows the date in the same yyyy-MM-dd form that the bookings store.
		assertEquals(day(days), text(form, R.id.showdate));
		return day(days);
	}

	/**
	 * Today plus the given number of days as yyyy-MM-dd; day(0) is today.
	 */
	private static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * Text of a view in the activity's own layout.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Text of a view inside a row or other detached view.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
