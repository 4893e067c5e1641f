/*
 * Pays a resit fee from end to end. The student logs in through member-centre tile 1, picks a
 * subject from the drop-down list placed in the page's container, enters a place, chooses online
 * payment and submits. Submitting stores an order in the backend and finishes the page. The bank
 * page it starts loads a form into its WebView that carries the new order id, the amount and a
 * gate id.
 */
package com.rentebex.business.yuyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PayBuKaoFeeTest {

	@Test
	public void studentLogsInFromTheMemberCentreAndTheBankFormCarriesTheUnpaidOrder() throws Exception {
		Backend backend = Backend.start();
		Screens.returningUser("311");
		PayBuKaoFeeActivity pay = (PayBuKaoFeeActivity) YuYueTest.fromMemberCentre(1, "直接进入缴纳补考费");
		Button subject = (Button) pay.findViewById(R.id.payselectbtn);
		subject.performClick();
		FrameLayout container = (FrameLayout) pay.findViewById(R.id.paycontainer);
		// The subject menu is taken as the last child of paycontainer, which the test treats as
		// the list the button click opened.
		ListView menu = (ListView) container.getChildAt(container.getChildCount() - 1);
		menu.performItemClick(null, 2, 2);
		assertEquals("科目三", subject.getText().toString());
		// Choosing position 2 sets the button to 科目三 and the fee to ￥105, and the order below
		// stores examtype "3".
		assertEquals("￥105", ((TextView) pay.findViewById(R.id.fee)).getText().toString());
		((EditText) pay.findViewById(R.id.et_place)).setText("石家庄市裕华路1号");
		((RadioButton) pay.findViewById(R.id.onlinepay)).setChecked(true);
		pay.findViewById(R.id.pay).performClick();
		// Submitting is asynchronous, so the check on finishing waits until a next screen has been
		// started.
		Screens.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertTrue(pay.isFinishing());

		Map<String, Object> order = backend.table("orders").get(0);
		assertEquals("3", order.get("examtype"));
		assertEquals("石家庄市裕华路1号", order.get("addr"));
		// The tel comes from the SJHM the student login stored, not from anything typed on this
		// page.
		assertEquals("13800000003", order.get("tel"));
		// payType "2" is what the checked onlinepay radio button produces.
		assertEquals("2", order.get("payType"));
		BankWebActivity bank = (BankWebActivity) Screens.next(pay);
		// 表单只装进 WebView，不提交：测试里不连接银行网关
		String form = shadowOf((WebView) bank.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data;
		// The form's OrdId must equal the ordId of the order the backend just stored.
		assertTrue(form.contains("name=\"OrdId\" value='" + order.get("ordId") + "'"));
		// The ￥105 fee appears as 10500 padded with zeros to twelve digits.
		assertTrue(form.contains("name=\"TransAmt\" value='000000010500'"));
		assertTrue(form.contains("name=\"GateId\" value='8607'"));
	}
}
