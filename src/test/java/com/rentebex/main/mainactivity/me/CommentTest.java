/*
 * Tests voucher comments under Robolectric against a local backend, running as a returning user
 * with city id 311. A logged-in car owner opens the voucher list from the me tab and comments on a
 * used voucher with a picked photo. The same owner then reads the merchant's comments back. Unused
 * vouchers and refused uploads are turned away. Checks read both the screens and the backend's
 * tables, and the uploaded image is fetched from the image server so its bytes can be compared.
 * row() and text() read list rows built through the adapter.
 */
package com.rentebex.main.mainactivity.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.uppic.PublishedActivity2;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("311");
		// as the app's start (Initial2, a CommonActivity) leaves it for the screens after it
		CommonActivity.initImageLoader(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds the row through the adapter, so it exists whether or not the list has been laid out.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Logs the car owner in, opens the vouchers from the me tab, and waits until the list has its
	 * adapter, so callers can read rows at once.
	 */
	private VoucherListActivity vouchers() {
		Screens.carOwnerLoggedIn();
		MainContentMeActivity me = Screens.start(MainContentMeActivity.class, null);
		me.findViewById(R.id.linearlayoutcoupons).performClick();
		final VoucherListActivity vouchers = (VoucherListActivity) Screens.next(me);
		Screens.waitFor(() -> ((ListView) vouchers.findViewById(R.id.djqlistview)).getAdapter() != null);
		return vouchers;
	}

	@Test
	public void aUsedVoucherIsCommentedWithAPhotoAndTheCommentIsListedBack() throws Exception {
		VoucherListActivity vouchers = vouchers();
		ListView list = (ListView) vouchers.findViewById(R.id.djqlistview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("1", MeTabTest.text(vouchers, R.id.vouchercount));
		assertEquals("50.00", MeTabTest.text(vouchers, R.id.vouchermoney));
		// Row 0 is the used voucher; the unused one is row 1.
		View used = row(list, 0);
		assertEquals("8123", text(used, R.id.code));
		used.findViewById(R.id.linearlayoutgotocomment).performClick();
		PublishedActivity2 publish = (PublishedActivity2) Screens.next(vouchers);
		// 相册选一张图片
		GridView grid = (GridView) publish.findViewById(R.id.noScrollgridview);
		// Tapping item 0 of the still-empty photo grid starts a pick intent.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent pick = shadowOf(publish).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		byte[] photo = Files.readAllBytes(new File("stubs/backend/placeholder.png").toPath());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The content resolver serves the placeholder bytes for the picked URI, so the screen can
		// read the photo as it would a gallery item.
		shadowOf(publish.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo));
		// Returning RESULT_OK with the URI adds the photo, which leaves one more grid item than
		// before.
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(2, grid.getAdapter().getCount());
		((EditText) publish.findViewById(R.id.et_comments)).setText("换机油很快，服务周到");
		// rb2 chooses the level that is stored as 2 and shown with its level text in the list
		// below.
		publish.findViewById(R.id.rb2).performClick();
		publish.findViewById(R.id.activity_selectimg_send).performClick();
		// The send completes asynchronously. The success toast and the closed progress dialog
		// together mark its end.
		Screens.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The comment is stored under the logged-in owner's phone number with the chosen level,
		// and the voucher's status moves to 2.
		Map<String, Object> stored = backend.find("comments", "mp", "13800000001").get(0);
		assertEquals("换机油很快，服务周到", stored.get("content"));
		assertEquals("2", stored.get("level"));
		assertEquals("2", backend.find("vouchers", "idCode", "8123").get(0).get("status"));
		// The stored image path is relative to the city's image server, and fetching it returns
		// the photo's exact bytes.
		try (InputStream in = new URL(Global.getImageIp("311") + stored.get("imageUrl")).openStream()) {
			assertArrayEquals(photo, in.readAllBytes());
		}
		// 查看商家评价：第一张代金券的商家
		vouchers.findViewById(R.id.LinearLayoutlookcomment).performClick();
		final Activity comments = Screens.next(vouchers);
		final ListView commentList = (ListView) comments.findViewById(R.id.comment_list);
		Screens.waitFor(() -> commentList.getAdapter() != null);
		// Two comments: one the backend already held, and the new one at row 1.
		assertEquals(2, commentList.getAdapter().getCount());
		View mine = row(commentList, 1);
		assertEquals("换机油很快，服务周到", text(mine, R.id.commentcontent));
		assertEquals("中评", text(mine, R.id.commentleveltext));
		assertEquals("老张", text(mine, R.id.username));
		assertEquals("石家庄五星汽修", text(mine, R.id.commentep));
		// With one photo, the first image slot shows and the second stays hidden.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.commentimage1).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.commentimage2).getVisibility());
	}

	@Test
	public void anUnusedVoucherCannotBeCommented() {
		VoucherListActivity vouchers = vouchers();
		row((ListView) vouchers.findViewById(R.id.djqlistview), 1).findViewById(R.id.linearlayoutgotocomment)
				.performClick();
		// Row 1 is unused, so the tap gives a toast and no screen.
		assertEquals("亲，此张代金券未使用不能评论哟", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(vouchers).getNextStartedActivity());
	}

	@Test
	public void aRefusedUploadSaysSoAndClosesItsDialog() {
		Screens.carOwnerLoggedIn();
		// Started directly, with no photo, using an eid and idcode whose upload the backend
		// refuses, as the toast shows.
		PublishedActivity2 publish = Screens.start(PublishedActivity2.class,
				new Intent().putExtra("eid", "30").putExtra("idcode", "5521"));
		((EditText) publish.findViewById(R.id.et_comments)).setText("还没去过");
		publish.findViewById(R.id.activity_selectimg_send).performClick();
		Screens.waitFor(() -> "上传失败，请稍后上传".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The screen stays open, and the comments table holds nothing for this owner.
		assertFalse(publish.isFinishing());
		assertEquals(0, backend.find("comments", "mp", "13800000001").size());
	}

	@Test
	public void myCommentsListTheMembersVoucherComments() {
		// A different member's phone number and name in the preferences. The first row of the list
		// is that member's comment.
		RuntimeEnvironment.getApplication().getSharedPreferences("MY_PRE", Context.MODE_PRIVATE).edit()
				.putString(Global.SJHM, "13800000002").putString(Global.XM, "李四").commit();
		final Activity mine = Screens.start(MyCommentListActivity.class, null);
		final ListView list = (ListView) mine.findViewById(R.id.listview1);
		Screens.waitFor(() -> list.getAdapter() != null);
		View voucherComment = row(list, 0);
		assertEquals("师傅手艺好，价格公道", text(voucherComment, R.id.commentcontent));
		assertEquals("2015-03-05", text(voucherComment, R.id.commenttime));
		assertEquals("好评", text(voucherComment, R.id.commentleveltext));
	}
}
