/*
 * Exercises exam booking, subject-three queueing and the booking notice for one student, whose
 * details are written to MY_PRE before each test. Booking goes through YuYueDetailActivity in two
 * ways: from a session row in the main tabs, or by starting the detail page directly with a bean
 * built from a backend exam row. Either way, confirm waits for the button's final result and keeps
 * the status line in the message field for the next assertion. The backend's exams, reservations
 * and queues tables are read afterwards to check what was stored. fromMemberCentre is also used by
 * the fee payment test to log in and reach the screen behind a member-centre tile.
 */
package com.rentebex.business.yuyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.business.member.LoginTest;
import com.rentebex.business.member.MemberCenterActivity;
import com.rentebex.business.member.RegStepOneActivity;
import com.rentebex.business.member.RegStepYuyueActivity;
import com.rentebex.business.member.StuLoginDialog;
import com.rentebex.common.Global;

@RunWith(RobolectricTestRunner.class)
public class YuYueTest {

	/**
	 * The student id is written to MY_PRE, typed as the login id, and used to find the student's
	 * reservation and queue rows.
	 */
	private static final String SFZ = "130102199001011234";
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("311");
		// 学员登录后 StuLoginDialog 写入的
		RuntimeEnvironment.getApplication().getSharedPreferences("MY_PRE", Context.MODE_PRIVATE).edit()
				.putString(Global.SFZ, SFZ).putString(Global.XM, "王五").putString(Global.JXBH, "1")
				.putString(Global.ZKCX, "C1").putString(Global.SJHM, "13800000003").commit();
	}

	@Test
	public void eachTabListsItsOwnSubjectsSessions() {
		YuYueMainActivity main = Screens.start(YuYueMainActivity.class, null);
		// Expected session numbers per tab in row order: tab 0 holds two sessions, and tabs 1 and
		// 2 hold one each.
		String[][] sessions = { { "K1-0501", "K1-0508" }, { "K2-0503" }, { "K3-0506" } };
		for (int tab = 0; tab < 3; tab++) {
			main.getTabHost().setCurrentTab(tab);
			Activity list = Screens.tab(main);
			// The third subject's tab uses a list with its own id, while the first two share
			// lv_yuyue.
			ListView exams = (ListView) list.findViewById(tab == 2 ? R.id.kesanlv_yuyue : R.id.lv_yuyue);
			Screens.waitFor(() -> exams.getChildCount() > 0);
			assertEquals(sessions[tab].length, exams.getChildCount());
			for (int i = 0; i < sessions[tab].length; i++) {
				assertEquals(sessions[tab][i], text(exams.getChildAt(i), R.id.ksbh).trim());
				// Each row's kskm equals tab + 1, so tab 0 lists only subject "1".
				assertEquals(String.valueOf(tab + 1), text(exams.getChildAt(i), R.id.kskm).trim());
			}
		}
		// Tab 3 holds the student's own bookings rather than a session list.
		main.getTabHost().setCurrentTab(3);
		assertTrue(Screens.tab(main) instanceof MyYYListActivity);
	}

	@Test
	public void studentLogsInFromTheMemberCentreBooksAndSeesBothBookings() {
		// Clearing MY_PRE removes the student keys set in setUp, so the student must log in from
		// the member centre. returningUser is applied again after the clear.
		RuntimeEnvironment.getApplication().getSharedPreferences("MY_PRE", Context.MODE_PRIVATE).edit().clear()
				.commit();
		Screens.returningUser("311");
		YuYueMainActivity main = (YuYueMainActivity) fromMemberCentre(0, "直接进入预约考试");
		assertEquals("预约成功!", book(main, 0, R.id.lv_yuyue, "K1-0501"));
		assertEquals("预约成功!", book(main, 2, R.id.kesanlv_yuyue, "K3-0506"));
		// message holds the status of the last booking, here the subject-three session with its
		// date and place.
		assertEquals("预约成功：2030-05-06 交管局方兴路分场(裕翔)", message);
		// SYME of K3-0506 reads 2 once it has been booked.
		assertEquals(2L, backend.find("exams", "KSBH", "K3-0506").get(0).get("SYME"));

		main.getTabHost().setCurrentTab(3);
		ListView rows = (ListView) Screens.tab(main).findViewById(R.id.lv_yuyue);
		// The bookings list fills asynchronously, so its count is read only once it is non-empty.
		Screens.waitFor(() -> rows.getCount() > 0);
		assertEquals(2, rows.getCount());
		// Bookings are listed in the order they were made: row 0 is K1-0501 and row 1 is K3-0506.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("K3-0506", text(row, R.id.ksbh));
		assertEquals("3", text(row, R.id.kskm));
		assertEquals("王五", text(row, R.id.xm));
		assertEquals("预约成功", text(row, R.id.zt));
		assertEquals("K1-0501", text(rows.getChildAt(0), R.id.ksbh));
	}

	/**
	 * 会员中心的格子 → 学员与会员登录 → 学员登录成功，确认按钮写着 confirm；返回确认后打开的屏
	 */
	static Activity fromMemberCentre(int tile, String confirm) {
		MemberCenterActivity centre = Screens.start(MemberCenterActivity.class, null);
		GridView grid = (GridView) centre.findViewById(R.id.tabtwo_gridview);
		// The tile index is passed as view, position and id. In these tests tile 0 leads to
		// booking and tile 1 to fee payment.
		grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
		// The screen opened by the tile is filled with the student id and password, and a student
		// login must end in StuLoginDialog.
		Activity dialog = LoginTest.logIn(Screens.next(centre), SFZ, "123456");
		assertEquals(StuLoginDialog.class, dialog.getClass());
		assertEquals("登录成功", text(dialog, R.id.pdstatue));
		assertEquals(confirm, text(dialog, R.id.pd_confirm));
		dialog.findViewById(R.id.pd_confirm).performClick();
		// Returns the screen the confirm button started.
		return Screens.next(dialog);
	}

	/** 在预约页的一个科目下预约该场次，返回按钮上的结果 */
	private String book(YuYueMainActivity main, int tab, int listId, String ksbh) {
		main.getTabHost().setCurrentTab(tab);
		Activity sessions = Screens.tab(main);
		ListView exams = (ListView) sessions.findViewById(listId);
		Screens.waitFor(() -> exams.getChildCount() > 0);
		// Only the first row is booked, and it must be the expected session.
		assertEquals(ksbh, text(exams.getChildAt(0), R.id.ksbh).trim());
		exams.getChildAt(0).findViewById(R.id.yy_yy).performClick();
		return confirm((YuYueDetailActivity) Screens.next(sessions));
	}

	@Test
	public void fullSessionAndASecondBookingOfASubjectAreRefused() {
		// K1-0508 is refused as full.
		assertEquals("预约失败!", reserve("K1-0508", "1"));
		assertEquals("该场次已约满", message);
		assertEquals("预约成功!", reserve("K1-0501", "1"));
		// A second booking of the same session is refused as a repeat of subject 1, and only one
		// reservation row remains.
		assertEquals("预约失败!", reserve("K1-0501", "1"));
		assertEquals("您已预约科目1考试，请勿重复预约", message);
		assertEquals(1, backend.find("reservations", "SFZMHM", SFZ).size());
	}

	@Test
	public void noBookingsIsToldNotListed() {
		MyYYListActivity mine = Screens.start(MyYYListActivity.class, null);
		Screens.waitFor(() -> mine.findViewById(R.id.page_loading).getVisibility() == View.GONE);
		assertEquals("您目前没有预约", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) mine.findViewById(R.id.lv_yuyue)).getAdapter().getCount());
	}

	@Test
	public void subjectThreeQueueJoinedCountedShownAndCancelled() {
		ExamListActivity3 sessions = Screens.start(ExamListActivity3.class, null);
		sessions.findViewById(R.id.kesan1).performClick();
		QueueAddActivity queue = (QueueAddActivity) Screens.next(sessions);
		((RadioButton) queue.findViewById(R.id.kaochang2)).setChecked(true);
		Button confirm = (Button) queue.findViewById(R.id.pdconfirm);
		confirm.performClick();
		// The message appears only after the request returns, so its length is what the wait
		// watches.
		Screens.waitFor(() -> text(queue, R.id.message).length() > 0);
		assertEquals("申请排队成功！", confirm.getText().toString());
		// The student is third in the queue at the chosen site.
		assertEquals("您已在交管局学府路分场(友谊)排队，排在第3位", text(queue, R.id.message));
		assertEquals("王五", backend.find("queues", "SFZ", SFZ).get(0).get("XM"));

		queue.dopdsearch2(null);
		assertEquals("交管局学府路分场(友谊) : 当前排队3人", dialogText(Screens.next(queue)));
		sessions.findViewById(R.id.kesan3).performClick();
		// Two people are ahead, one fewer than the queue position of 3.
		assertEquals("您在交管局学府路分场(友谊)排队，前面还有2人", dialogText(Screens.next(sessions)));

		sessions.findViewById(R.id.kesan4).performClick();
		Activity cancel = Screens.next(sessions);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认取消科目三排队", shadowOf(ask).getMessage().toString());
		// Confirming the alert cancels the queue and removes the student's queue rows.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("已取消交管局学府路分场(友谊)的排队", dialogText(cancel));
		assertTrue(backend.find("queues", "SFZ", SFZ).isEmpty());
	}

	@Test
	public void studentRegistrationShowsTheNoticeThatNeedsAllFourTicks() {
		RegStepOneActivity reg = Screens.start(RegStepOneActivity.class, null);
		reg.findViewById(R.id.xueyuan_regfast).performClick();
		YuYueInformActivity notice = (YuYueInformActivity) Screens.next(reg);
		int[] ticks = { R.id.kaoshijihua, R.id.xueyuanzhuce, R.id.kemuyuyue, R.id.gaozhishixiang };
		// Only the first three of the four boxes are ticked, so agreeing shows the toast and
		// starts nothing.
		for (int i = 0; i < 3; i++) {
			((CheckBox) notice.findViewById(ticks[i])).setChecked(true);
		}
		notice.findViewById(R.id.agree).performClick();
		assertEquals("请认真阅读业务办理流程与告知！同意条款请勾选红色字体前的方格选框", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(notice).getNextStartedActivity());
		((CheckBox) notice.findViewById(ticks[3])).setChecked(true);
		// With all four boxes ticked, agreeing opens RegStepYuyueActivity and closes the notice.
		notice.findViewById(R.id.agree).performClick();
		Intent next = shadowOf(notice).getNextStartedActivity();
		assertEquals(RegStepYuyueActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(notice.isFinishing());
	}

	/**
	 * Filled by confirm with the detail page's status line, so it reflects the most recent booking
	 * of the current test.
	 */
	private String message;

	/** 从详情页预约一个场次，返回按钮上的结果 */
	private String reserve(String ksbh, String kskm) {
		Map<String, Object> exam = backend.find("exams", "KSBH", ksbh).get(0);
		// The backend row is turned into JSON and back into an ExamList, so the detail page
		// receives a bean with the row's fields as its "exam" extra.
		com.rentebex.business.yuyue.bean.ExamList bean = backend.gson.fromJson(backend.gson.toJson(exam),
				com.rentebex.business.yuyue.bean.ExamList.class);
		return confirm(Screens.start(YuYueDetailActivity.class,
				new Intent().putExtra("exam", bean).putExtra("kskm", kskm)));
	}

	private String confirm(YuYueDetailActivity detail) {
		Button confirm = (Button) detail.findViewById(R.id.confirm);
		confirm.performClick();
		// Both outcomes, "预约成功!" and "预约失败!", end with "!", so the wait ends on success or failure
		// alike.
		Screens.waitFor(() -> confirm.getText().toString().endsWith("!"));
		message = text(detail, R.id.yystatue);
		return confirm.getText().toString();
	}

	private static String dialogText(Activity dialog) {
		TextView status = (TextView) dialog.findViewById(R.id.pdstatue);
		// The text is read only after the status view becomes visible.
		Screens.waitFor(() -> status.getVisibility() == View.VISIBLE);
		return status.getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
