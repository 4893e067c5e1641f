/*
 * Drives the car-insurance claim flow in Robolectric against the in-process Backend, from the
 * origin screen to a stored claim. The main screen refuses to go on until an origin radio button
 * is checked, and its example-photo screen closes on a touch. Checking the imported origin opens
 * the upload screen and finishes the main one. One gallery photo and a remark are then sent, and
 * the test reads the stored row back from the backend's "claims" table. The setUp order matters:
 * the backend and the user state must exist before any screen starts, because the claim row
 * carries them.
 */
package com.rentebex.business.cx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.common.uppic.MemberCheXianMainActivity;

@RunWith(RobolectricTestRunner.class)
public class MemberCXTest {

	/**
	 * Kept so the test can read back the rows the upload stores.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// Started before any screen so the screens' calls have a server to reach.
		backend = Backend.start();
		// City "311" set here is what the stored claim's cityId is checked against.
		Screens.returningUser("311");
		// The logged-in owner supplies the memberMp value that the claim row is checked against.
		Screens.carOwnerLoggedIn();
	}

	@Test
	public void originChosenThenPhotosUploadedToTheServer() {
		MemberCXMainActivity main = Screens.start(MemberCXMainActivity.class, null);
		main.findViewById(R.id.cx_t_btn).performClick();
		// With no origin checked, the button only toasts; the next assertion shows no screen was
		// started.
		assertEquals("请选择车辆产地", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		main.findViewById(R.id.showpicBtn).performClick();
		Activity example = Screens.next(main);
		assertTrue(example instanceof ImageShower1);
		// A single down event at (1,1) is enough for the example screen to finish itself.
		example.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(example.isFinishing());

		((RadioButton) main.findViewById(R.id.made_out)).setChecked(true);
		main.findViewById(R.id.cx_t_btn).performClick();
		// Screens.next returns the activity main started, so the cast fails the test if any other
		// screen opened.
		MemberCheXianMainActivity upload = (MemberCheXianMainActivity) Screens.next(main);
		assertTrue(main.isFinishing());
		assertEquals("车辆产地：进口车", ((TextView) upload.findViewById(R.id.car_local)).getText().toString());

		// 点“添加图片”格，从相册选一张
		GridView grid = (GridView) upload.findViewById(R.id.noScrollgridview);
		// Position 0 is the add-image cell; a fresh view with no convertView is passed as the
		// clicked view.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// The gallery intent is captured so that the result can be delivered against it.
		Intent pick = shadowOf(upload).getNextStartedActivity();
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The content resolver serves these three bytes for the URI, so the upload screen has
		// image data to read without a real gallery.
		shadowOf(upload.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		// Two cells after one pick: the picked photo plus the add cell.
		assertEquals(2, grid.getAdapter().getCount());

		((EditText) upload.findViewById(R.id.et_comments)).setText("左前门剐蹭");
		upload.findViewById(R.id.activity_selectimg_send).performClick();
		// The send is asynchronous, so the test polls until the success toast appears rather than
		// asserting at once.
		Screens.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(upload.isFinishing());
		Map<String, Object> claim = backend.table("claims").get(0);
		assertEquals("13800000001", claim.get("memberMp"));
		assertEquals("311", claim.get("cityId"));
		assertEquals("左前门剐蹭", claim.get("remark"));
		// One image is stored, matching the single photo picked above.
		assertEquals(1, claim.get("images"));
	}
}
