/*
 * Checks the Me tab (MainContentMeActivity) both logged in and as a guest. It covers what the tab
 * shows once its asynchronous counts load, which screen each row opens, the alert for rows a guest
 * can't use, the stored member's info page, and sending an opinion to the backend. text() reads a
 * TextView's text and is shared with IntegralTest; tap() clicks a view and returns the intent that
 * the click started.
 */
package com.rentebex.main.mainactivity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.business.find.FindWebActivity;
import com.rentebex.business.mall.MallMyOrderActivity;
import com.rentebex.business.member.MemberLoginActivity;
import com.rentebex.common.Global;
import com.rentebex.common.ToolBarShareDialogActivity;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// Fresh store per test. The guest test skips carOwnerLoggedIn, so only returningUser
		// applies there.
		backend = Backend.start();
		Screens.returningUser("311");
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent tap(Activity me, int id) {
		me.findViewById(id).performClick();
		// Robolectric pops the next started intent, so each tap sees only its own intent, and null
		// when the click started nothing.
		return shadowOf(me).getNextStartedActivity();
	}

	@Test
	public void loggedInShowsTheNameTheMemberTotalAndTheMembersCounts() {
		Screens.carOwnerLoggedIn();
		final MainContentMeActivity me = Screens.start(MainContentMeActivity.class, null);
		// mscore and the member count are filled in later from the backend, so the test waits for
		// both before reading any field.
		Screens.waitFor(() -> text(me, R.id.mscore).length() > 0 && text(me, R.id.member_counttext).length() > 0);
		assertEquals("张三", text(me, R.id.tv_username));
		assertEquals("已登录", text(me, R.id.tv_userislogin));
		assertEquals("300", text(me, R.id.mscore));
		assertEquals("1", text(me, R.id.vsize));
		assertEquals("2人", text(me, R.id.member_counttext));
		assertEquals("0311-55501234", text(me, R.id.phonenumbertext2));
		// The shown number loses its dash in the dial intent: 0311-55501234 becomes
		// tel:031155501234.
		assertEquals("tel:031155501234", tap(me, R.id.linearlayoutcall).getDataString());
		assertEquals(ToolBarShareDialogActivity.class.getName(), tap(me, R.id.linearlayoutshare).getComponent()
				.getClassName());
		assertEquals(FindWebActivity.class.getName(), tap(me, R.id.linearlayoutclause).getComponent().getClassName());
		assertEquals(IntegralActivity.class.getName(), tap(me, R.id.linearlayoutintegral).getComponent().getClassName());
		assertEquals(MyCommentListActivity.class.getName(), tap(me, R.id.linearlayoutmycomment).getComponent()
				.getClassName());
		assertEquals(MallMyOrderActivity.class.getName(), tap(me, R.id.linearlayoutmymallorder).getComponent()
				.getClassName());
		// 已登录时「会员登录」不再打开登录
		assertNull(tap(me, R.id.linearlayoutuser));
	}

	@Test
	public void aGuestIsAskedToLogInAndTheLoginGoesOnToMyInfo() {
		final MainContentMeActivity me = Screens.start(MainContentMeActivity.class, null);
		Screens.waitFor(() -> text(me, R.id.member_counttext).length() > 0);
		assertEquals("游客", text(me, R.id.tv_username));
		for (int row : new int[] { R.id.linearlayoutcoupons, R.id.linearlayoutadvise, R.id.linearlayoutuserinfo }) {
			// A guest's click starts nothing and shows the not-logged-in alert instead. The alert
			// is dismissed before the next row is tried.
			assertNull(tap(me, row));
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("您还没有登录！", shadowOf(alert).getMessage().toString());
			alert.dismiss();
		}
		Intent login = tap(me, R.id.linearlayoutuser);
		assertEquals(MemberLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("8", login.getStringExtra(Global.MEMEBERFLAG));
	}

	@Test
	public void myInfoShowsTheStoredMember() {
		Screens.carOwnerLoggedIn();
		final MainContentMeActivity me = Screens.start(MainContentMeActivity.class, null);
		me.findViewById(R.id.linearlayoutuserinfo).performClick();
		final Activity info = Screens.next(me);
		// The info page fills in from the stored member after it opens, so the name is waited for
		// before any field is read.
		Screens.waitFor(() -> text(info, R.id.name).length() > 0);
		assertEquals("张三", text(info, R.id.name));
		assertEquals("老张", text(info, R.id.nickname));
		assertEquals("13800000001", text(info, R.id.mp));
		assertEquals("大众 朗逸", text(info, R.id.autoname));
		assertEquals("冀A12345", text(info, R.id.carnum));
	}

	@Test
	public void anOpinionIsStoredAndAnswered() {
		Screens.carOwnerLoggedIn();
		final MainContentMeActivity me = Screens.start(MainContentMeActivity.class, null);
		me.findViewById(R.id.linearlayoutadvise).performClick();
		Activity opinion = Screens.next(me);
		opinion.findViewById(R.id.oponionsend).performClick();
		assertEquals("请填写意见后在上传", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) opinion.findViewById(R.id.opiniontext)).setText("希望增加夜间检车");
		opinion.findViewById(R.id.oponionsend).performClick();
		// The second send is asynchronous, so the test waits for both the stored row and the
		// success dialog's title.
		Screens.waitFor(() -> !backend.table("opinions").isEmpty() && "提交成功"
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		Map<String, Object> stored = backend.table("opinions").get(0);
		// The row keeps the logged-in member's mp, the same 13800000001 by which IntegralTest
		// looks up the score.
		assertEquals("13800000001", stored.get("mp"));
		assertEquals("希望增加夜间检车", stored.get("content"));
	}
}
