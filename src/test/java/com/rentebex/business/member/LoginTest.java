/*
 * Drives the member login screen under Robolectric against a Backend started before each test, and
 * checks three things after a login: the status text on the dialog screen that follows, what was
 * stored in the "MY_PRE" shared preferences, and which screen confirming the dialog starts. login
 * puts the member flag on the start intent and passes the started screen to logIn. logIn types the
 * credentials, taps the button and waits until the dialog's status view is visible, and every test
 * then reads that view. logIn is public static, so it can be called from outside this class.
 */
package com.rentebex.business.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.common.Global;
import com.rentebex.main.mainactivity.me.MemberInfoActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test begins with the server up;
		// anUnreachableServerLogsNobodyIn stops it itself.
		Backend.start();
		Screens.returningUser("311");
	}

	/**
	 * The same "MY_PRE" file the screens write to. A missing key reads as "", so "nothing stored"
	 * is asserted as equality with "".
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MY_PRE", Context.MODE_PRIVATE);
	}

	/**
	 * The flag goes under Global.MEMEBERFLAG: "8" for a car owner, "2" for a student whose
	 * identity number is kept under Global.SFZ, and null for no flag at all.
	 */
	static Activity login(String flag, String account, String pwd) {
		Intent intent = new Intent();
		intent.putExtra(Global.MEMEBERFLAG, flag);
		return logIn(Screens.start(MemberLoginActivity.class, intent), account, pwd);
	}

	/** Types account and password on the login screen, taps 登录 and waits for the dialog's answer. */
	public static Activity logIn(Activity login, String account, String pwd) {
		((EditText) login.findViewById(R.id.username_edit)).setText(account);
		((EditText) login.findViewById(R.id.password_edit)).setText(pwd);
		login.findViewById(R.id.bt_login).performClick();
		// The dialog is the screen the login click started, not the login screen itself.
		final Activity dialog = Screens.next(login);
		// The tests read pdstatue's text as the server's answer only after this wait ends, that
		// is, once the view has become visible.
		Screens.waitFor(() -> dialog.findViewById(R.id.pdstatue).getVisibility() == View.VISIBLE);
		return dialog;
	}

	@Test
	public void carOwnerLogsInAndGoesOnByTheFlag() {
		// With flag "8", confirming a successful login starts MemberInfoActivity and finishes the
		// dialog.
		Activity dialog = login("8", "13800000001", "123456");
		assertEquals("登录成功", ((TextView) dialog.findViewById(R.id.pdstatue)).getText().toString());
		assertEquals("13800000001", prefs().getString(Global.SJHM, ""));
		assertEquals("张三", prefs().getString(Global.XM, ""));
		dialog.findViewById(R.id.pd_confirm).performClick();
		assertEquals(MemberInfoActivity.class.getName(),
				shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStoresNothing() {
		// With no flag, confirming after a failed login starts MemberLoginActivity again.
		Activity dialog = login(null, "13800000001", "000000");
		assertEquals("账号或密码错误", ((TextView) dialog.findViewById(R.id.pdstatue)).getText().toString());
		assertEquals("", prefs().getString(Global.SJHM, ""));
		dialog.findViewById(R.id.pd_confirm).performClick();
		assertEquals(MemberLoginActivity.class.getName(),
				shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void studentWithAWrongPasswordGetsTheServersMessage() {
		Activity dialog = login("2", "130102199001011234", "654321");
		assertEquals("身份证号或密码错误", ((TextView) dialog.findViewById(R.id.pdstatue)).getText().toString());
		assertEquals("", prefs().getString(Global.SFZ, ""));
	}

	@Test
	public void anUnreachableServerLogsNobodyIn() {
		// With the server stopped, neither the phone login nor the student login ("2") may store
		// anything; the dialog text is not checked.
		Backend.get().stop();
		login(null, "13800000001", "123456");
		assertEquals("", prefs().getString(Global.SJHM, ""));
		login("2", "130102199001011234", "123456");
		assertEquals("", prefs().getString(Global.SFZ, ""));
	}

	@Test
	public void theStoredPhoneIsShownMaskedAndSentWhole() {
		// The phone is stored before the screen starts, so the screen fills the username field
		// with it masked: "13800000001" shows as "138****0001", keeping the first three and last
		// four digits. The login still succeeds, so the whole number is what gets sent.
		prefs().edit().putString(Global.SJHM, "13800000001").commit();
		MemberLoginActivity login = Screens.start(MemberLoginActivity.class, new Intent());
		assertEquals("138****0001", ((EditText) login.findViewById(R.id.username_edit)).getText().toString());
		((EditText) login.findViewById(R.id.password_edit)).setText("123456");
		login.findViewById(R.id.bt_login).performClick();
		final Activity dialog = Screens.next(login);
		Screens.waitFor(() -> dialog.findViewById(R.id.pdstatue).getVisibility() == View.VISIBLE);
		assertEquals("登录成功", ((TextView) dialog.findViewById(R.id.pdstatue)).getText().toString());
		// 已登录过的不能再注册
		login.findViewById(R.id.bt_fastreg).performClick();
		// The toast comes from the fast-register button on the same login screen after the
		// successful login.
		assertEquals("您已经注册过，请直接登录", ShadowToast.getTextOfLatestToast());
	}
}
