/*
 * Tests the traffic-ticket form's guard and where it leads. Submitting with only the ticket number
 * toasts and starts nothing; once the verification code is also filled, the pay screen opens. The
 * pay screen shows an in-development alert, and confirming that alert finishes the pay screen.
 */
package com.rentebex.business.fakuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.rentebex.R;
import com.rentebex.Screens;

@RunWith(RobolectricTestRunner.class)
public class FaKuanTest {

	@Test
	public void ticketFormLeadsToTheInDevelopmentNotice() {
		// No backend is started here, since nothing in this flow is checked against stored data.
		Screens.returningUser("311");
		FaKuanMainActivity form = Screens.start(FaKuanMainActivity.class, null);
		((EditText) form.findViewById(R.id.fadanbianhao)).setText("1301021500012345");
		form.findViewById(R.id.tijiaofadanBtn).performClick();
		// One empty field is enough for the incomplete-form toast.
		assertEquals("请您补全信息后再进行提交！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());

		((EditText) form.findViewById(R.id.yanzhengma)).setText("8k3d");
		form.findViewById(R.id.tijiaofadanBtn).performClick();
		JiaoFakuanActivity pay = (JiaoFakuanActivity) Screens.next(form);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("此功能正在开发中......", shadowOf(notice).getMessage().toString());
		// The positive button closes the pay screen; the idle call lets the finish run before the
		// check.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertTrue(pay.isFinishing());
	}
}
