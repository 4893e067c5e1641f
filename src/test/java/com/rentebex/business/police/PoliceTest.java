/*
 * Sends a question to the police through the question screen for a logged-in car owner and checks
 * that the backend stores it. The screen loads its category spinner asynchronously. Confirming
 * with an empty description only raises a toast. A chosen category plus text starts the dialog
 * screen with the category id, and that dialog posts the question and shows the reply text.
 */
package com.rentebex.business.police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PoliceTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("311");
		Screens.carOwnerLoggedIn();
	}

	@Test
	public void questionOfAChosenCategoryIsSentAndAnswered() {
		PoliceActivity police = Screens.start(PoliceActivity.class, null);
		Spinner categories = (Spinner) police.findViewById(R.id.question_type);
		// The spinner has no adapter until the categories load, so the count is read only after
		// this wait.
		Screens.waitFor(() -> categories.getAdapter() != null);
		assertEquals(4, categories.getAdapter().getCount());
		// With no description typed, confirm shows a toast and starts no screen.
		police.doConfirm(null);
		assertEquals("请您填写问题描述!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(police).getNextStartedActivity());

		// Spinner position 2 is sent as questionid "3", and the same "3" is later stored as
		// categoryid.
		categories.setSelection(2);
		Screens.idle();
		((EditText) police.findViewById(R.id.qusetion_desc)).setText("驾驶证到期怎么换证");
		police.doConfirm(null);
		Intent intent = shadowOf(police).getNextStartedActivity();
		assertEquals("3", intent.getStringExtra("questionid"));

		PoliceDialog dialog = Screens.start(PoliceDialog.class, intent);
		TextView reply = (TextView) dialog.findViewById(R.id.pdstatue);
		// The reply text is read only after the status view turns visible.
		Screens.waitFor(() -> reply.getVisibility() == View.VISIBLE);
		assertEquals("您的驾驶证业务问题已提交，交警将尽快答复", reply.getText().toString());
		Map<String, Object> question = backend.table("questions").get(0);
		assertEquals("3", question.get("categoryid"));
		assertEquals("驾驶证到期怎么换证", question.get("content"));
		// membermp is not typed on this screen; it comes from the car owner logged in during
		// setUp.
		assertEquals("13800000001", question.get("membermp"));
	}
}
