/*
 * Walks the registration screens under Robolectric. A car owner goes from phone, to SMS code, to
 * the details form, to the result dialog, to the voucher list. A student uses a single form with
 * spinners. Further tests cover the form's rule messages, the code screen's countdown and the
 * brand picker. Results are checked both on screen and in the server's stored rows, which
 * backend.find reads by table and field. Shared helpers start the code screen, return a model from
 * the picker and collect the toast of one submit.
 */
package com.rentebex.business.member;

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

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.common.Global;
import com.rentebex.main.mainactivity.me.VoucherListActivity;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Kept from setUp so tests can look up the smscodes, members and students rows the screens
	 * caused the server to store.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("311");
	}

	/**
	 * Returns "" when the key is absent, as the "nothing stored" checks expect.
	 */
	private static String pref(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MY_PRE", Context.MODE_PRIVATE)
				.getString(key, "");
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Phone → SMS code dialog → the code screen, as RegStepOneActivity starts them. */
	private static Activity codeScreen(String phone) {
		RegStepOneActivity one = Screens.start(RegStepOneActivity.class, null);
		type(one, R.id.reg_phone, phone);
		one.findViewById(R.id.carowner_regfast).performClick();
		// The SMS dialog finishes itself once the code request is done; the screen it started next
		// is the code entry screen returned below.
		final Activity sms = Screens.next(one);
		Screens.waitFor(() -> sms.isFinishing());
		return Screens.next(sms);
	}

	@Test
	public void carOwnerRegistersWithTheSmsCodeAndAModelAndGetsVouchers() {
		Activity two = codeScreen("13811112222");
		// The code is read back from the server's smscodes rows, one per phone here, so the test
		// types the code that was actually issued.
		List<Map<String, Object>> codes = backend.find("smscodes", "mp", "13811112222");
		assertEquals(1, codes.size());
		type(two, R.id.reg_smscode, (String) codes.get(0).get("code"));
		two.findViewById(R.id.btn_submit).performClick();
		Activity details = Screens.next(two);
		assertEquals("冀A", text(details, R.id.car_local));
		type(details, R.id.reg_nickname, "小王");
		type(details, R.id.reg_name, "王小二");
		// "A88888" passes the plate-length rule that rejects "A88" in eachFormRuleGivesItsMessage.
		type(details, R.id.reg_carnum, "A88888");
		type(details, R.id.reg_pw, "abc123");
		type(details, R.id.reg_rpw, "abc123");
		pickModel(details);
		assertEquals("大众 朗逸", text(details, R.id.tv_car_brand));
		details.findViewById(R.id.reg_submitBtn).performClick();
		final Activity dialog = Screens.next(details);
		Screens.waitFor(() -> dialog.findViewById(R.id.pdstatue).getVisibility() == View.VISIBLE);
		// The dialog announces two vouchers; the voucher list opened by confirming must then hold
		// two rows and show a count of "2".
		assertEquals("注册成功！已获得2张修车代金券", text(dialog, R.id.pdstatue));
		assertEquals("13811112222", pref(Global.SJHM));
		assertEquals("王小二", pref(Global.XM));
		Map<String, Object> member = backend.find("members", "mp", "13811112222").get(0);
		// "601" is the brandid pickModel returned, which shows the picked model is what gets
		// posted. The password is stored exactly as typed.
		assertEquals("601", member.get("brandid"));
		assertEquals("abc123", member.get("pwd"));
		dialog.findViewById(R.id.pd_confirm).performClick();
		final Activity vouchers = Screens.next(dialog);
		assertTrue(vouchers instanceof VoucherListActivity);
		// The list fills after a server call, so the test waits on its row count rather than
		// reading it at once.
		Screens.waitFor(() -> ((ListView) vouchers.findViewById(R.id.djqlistview)).getCount() == 2);
		assertEquals("2", text(vouchers, R.id.vouchercount));
	}

	@Test
	public void aWrongSmsCodeStopsAtTheCodeScreen() {
		Activity two = codeScreen("13811113333");
		// "000000x" cannot match the issued code. The rejection shows as a toast, and no further
		// screen is started.
		type(two, R.id.reg_smscode, "000000x");
		two.findViewById(R.id.btn_submit).performClick();
		assertEquals("短信验证码输入错误！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(two).getNextStartedActivity());
	}

	@Test
	public void theCountdownGoesOnWhenTheCodeScreenComesBack() {
		Intent intent = new Intent().putExtra(Global.SMSCODE, "123456");
		// setup() runs create, start and resume. The Global.SMSCODE extra is passed as the code
		// screen expects to receive it.
		ActivityController<RegStepTwoActivity> two = Robolectric.buildActivity(RegStepTwoActivity.class, intent).setup();
		TextView button = (TextView) two.get().findViewById(R.id.getSmsBtn);
		Screens.waitFor(() -> button.getText().toString().startsWith("倒计时"));
		// The countdown text is captured after pausing and idling. After resuming, the wait passes
		// only if the text changes, that is, if the count carried on.
		two.pause();
		Screens.idle();
		String left = button.getText().toString();
		two.resume();
		Screens.waitFor(() -> !left.equals(button.getText().toString()));
		// Ends the screen's lifecycle before the test finishes.
		two.pause().stop().destroy();
	}

	@Test
	public void aRegisteredPhoneGetsNoCode() {
		RegStepOneActivity one = Screens.start(RegStepOneActivity.class, null);
		// Ten digits are rejected on the spot with a toast. The registered number below gets past
		// that check, but the server refuses it: the toast arrives later and no smscodes row is
		// written.
		type(one, R.id.reg_phone, "1380000000");
		one.findViewById(R.id.carowner_regfast).performClick();
		assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
		type(one, R.id.reg_phone, "13800000001");
		one.findViewById(R.id.carowner_regfast).performClick();
		Screens.next(one);
		Screens.waitFor(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(backend.find("smscodes", "mp", "13800000001").isEmpty());
	}

	@Test
	public void eachFormRuleGivesItsMessage() {
		// The details screen is started directly, so the phone that earlier steps would have
		// stored under Global.MP is stored here. It reaches param2 as "mp=13811114444&".
		RuntimeEnvironment.getApplication().getSharedPreferences("MY_PRE", Context.MODE_PRIVATE).edit()
				.putString(Global.MP, "13811114444").commit();
		RegStepCarOwnerActivity details = Screens.start(RegStepCarOwnerActivity.class, null);
		type(details, R.id.reg_nickname, "小王");
		type(details, R.id.reg_name, "王小二");
		type(details, R.id.reg_carnum, "A88");
		type(details, R.id.reg_pw, "abc");
		type(details, R.id.reg_rpw, "abc");
		// Each submit fixes one field and expects the next rule's message, which shows the order
		// of the checks: plate length, completeness (the model is still missing), password length
		// 6–12 ("abc" is 3), a four-digit invite code (an empty one is allowed) and matching
		// passwords ("abc123" against "abc").
		assertEquals("请输入五位车牌号!", submit(details));
		type(details, R.id.reg_carnum, "A88888");
		assertEquals("请填写完整注册信息", submit(details));
		pickModel(details);
		assertEquals("请输入6-12位密码", submit(details));
		type(details, R.id.reg_pw, "abc123");
		type(details, R.id.reg_icode, "12");
		assertEquals("请输入四位邀请码!", submit(details));
		type(details, R.id.reg_icode, "");
		assertEquals("两次密码输入不一致!", submit(details));
		assertNull(shadowOf(details).getNextStartedActivity());
		// 无车: plate and model are hidden and not asked for
		details.findViewById(R.id.rb2).performClick();
		assertEquals(View.GONE, details.findViewById(R.id.linearlayoutchexing).getVisibility());
		type(details, R.id.reg_carnum, "");
		type(details, R.id.reg_rpw, "abc123");
		details.findViewById(R.id.reg_submitBtn).performClick();
		// With rb2 checked and both passwords equal to "abc123", submitting starts
		// RegCarOwnerDialog with the form's parameters in param2.
		Intent dialog = shadowOf(details).getNextStartedActivity();
		assertEquals(RegCarOwnerDialog.class.getName(), dialog.getComponent().getClassName());
		assertTrue(dialog.getStringExtra("param2").contains("mp=13811114444&"));
	}

	@Test
	public void theBrandPickerReturnsTheTappedModelAndTheRegistrationPostsIt() {
		RuntimeEnvironment.getApplication().getSharedPreferences("MY_PRE", Context.MODE_PRIVATE).edit()
				.putString(Global.MP, "13811115555").commit();
		RegStepCarOwnerActivity details = Screens.start(RegStepCarOwnerActivity.class, null);
		// Here the picker runs for real. Tapping the first brand row after index 0 loads that
		// brand's models, and tapping a model finishes the picker.
		details.findViewById(R.id.linearlayoutchexing).performClick();
		final Activity picker = Screens.next(details);
		final ListView brands = (ListView) picker.findViewById(R.id.country_lvcountry);
		Screens.waitFor(() -> brands.getAdapter() != null && brands.getCount() > 1);
		Screens.idle();
		assertEquals("奥迪", ((TextView) brands.getChildAt(1).findViewById(R.id.title)).getText().toString());
		brands.performItemClick(brands.getChildAt(1), 1, 1);
		final ListView models = (ListView) picker.findViewById(R.id.right_listview);
		Screens.waitFor(() -> models.getAdapter() != null);
		Screens.idle();
		assertEquals("奥迪A6L", ((TextView) models.getChildAt(1).findViewById(R.id.car_name)).getText().toString());
		models.performItemClick(models.getChildAt(1), 1, 1);
		assertTrue(picker.isFinishing());
		// Robolectric does not deliver a finished screen's result by itself, so the picker's
		// result code and intent are fed back by hand.
		shadowOf(details).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		assertEquals("奥迪 奥迪A6L", text(details, R.id.tv_car_brand));
		type(details, R.id.reg_nickname, "小李");
		type(details, R.id.reg_name, "李四");
		type(details, R.id.reg_carnum, "B66666");
		type(details, R.id.reg_pw, "abc123");
		type(details, R.id.reg_rpw, "abc123");
		details.findViewById(R.id.reg_submitBtn).performClick();
		final Activity dialog = Screens.next(details);
		Screens.waitFor(() -> dialog.findViewById(R.id.pdstatue).getVisibility() == View.VISIBLE);
		// "102" is the brandid the picker returned for 奥迪A6L, now stored on the member row.
		assertEquals("102", backend.find("members", "mp", "13811115555").get(0).get("brandid"));
	}

	/** 车型: the picker is opened for a result, which comes back as RegCarOwnerBrandActivity sets it. */
	private static void pickModel(Activity details) {
		// The form reads brandid, brandname, carname and image from the result, and shows
		// brandname and carname joined by a space, such as "大众 朗逸".
		details.findViewById(R.id.linearlayoutchexing).performClick();
		Intent picker = shadowOf(details).getNextStartedActivity();
		assertEquals(RegCarOwnerBrandActivity.class.getName(), picker.getComponent().getClassName());
		// (receiveResult finds only screens started for a result)
		shadowOf(details).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("brandid", "601")
				.putExtra("brandname", "大众").putExtra("carname", "朗逸").putExtra("image", "/upfile/auto/601.png"));
	}

	private static String submit(Activity details) {
		// Resetting first means a submit that shows no toast returns null, not the previous
		// message.
		ShadowToast.reset();
		details.findViewById(R.id.reg_submitBtn).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void studentRegistersWithASchoolOfTheCity() {
		final RegStepYuyueActivity reg = Screens.start(RegStepYuyueActivity.class, null);
		final Spinner schools = (Spinner) reg.findViewById(R.id.reg_carschool);
		// The school list comes from the server, so the test waits for the spinner's adapter.
		Screens.waitFor(() -> schools.getAdapter() != null);
		assertEquals(2, schools.getAdapter().getCount());
		assertEquals("石家庄交通驾校", schools.getAdapter().getItem(1));
		// School index 1 is stored as JXBH "2", and car type index 4 as ZKCX "B2".
		schools.setSelection(1);
		((Spinner) reg.findViewById(R.id.reg_cartype)).setSelection(4);
		// Lets the selection listeners run before the form is read on submit.
		Screens.idle();
		type(reg, R.id.reg_name, "孙七");
		type(reg, R.id.reg_person_id, "130102199505055678");
		reg.findViewById(R.id.submitBtn).performClick();
		final Activity dialog = Screens.next(reg);
		Screens.waitFor(() -> dialog.findViewById(R.id.pdstatue).getVisibility() == View.VISIBLE);
		assertEquals("注册成功，初始密码为身份证号后六位", text(dialog, R.id.pdstatue));
		Map<String, Object> student = backend.find("students", "SFZMHM", "130102199505055678").get(0);
		assertEquals("2", student.get("JXBH"));
		assertEquals("B2", student.get("ZKCX"));
		assertEquals("孙七", pref(Global.XM));
		assertEquals("130102199505055678", pref(Global.SFZ));
		// Confirming the student's success dialog starts MemberCenterActivity.
		dialog.findViewById(R.id.pd_confirm).performClick();
		assertEquals(MemberCenterActivity.class.getName(),
				shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
	}
}
