/*
 * Tests the driving-exam screens for city 315. KaoShiChooseActivity downloads both question banks,
 * but the topicFlag preference turns "1" only after a license type is tapped and the banks are
 * stored. The stored banks are then read back through DBHelper. Without the server, the tap leaves
 * the download message showing and the flag at "0". The hub's six buttons open a different
 * practice or mock screen for subject one and subject four. The subject two and three tabs open
 * NewsWebActivity articles. The opened helper asserts the article screen and returns the URL it
 * was given.
 */
package com.rentebex.business.kaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.bean.DBHelper;
import com.rentebex.business.kaoshi.four.KaoShiFourDifficultActivity;
import com.rentebex.business.kaoshi.four.KaoShiFourEasyErrorActivity;
import com.rentebex.business.kaoshi.four.KaoShiFourMainCategoryActivity;
import com.rentebex.business.kaoshi.four.KaoShiFourMoNiBeforeActivity;
import com.rentebex.business.kaoshi.four.KaoShiFourOrderActivity;
import com.rentebex.business.kaoshi.four.KaoShiFourRandomActivity;
import com.rentebex.business.kaoshi.one.KaoShiOneDifficultActivity;
import com.rentebex.business.kaoshi.one.KaoShiOneEasyErrorActivity;
import com.rentebex.business.kaoshi.one.KaoShiOneMainCategoryActivity;
import com.rentebex.business.kaoshi.one.KaoShiOneMoNiBeforeActivity;
import com.rentebex.business.kaoshi.one.KaoShiOneOrderActivity;
import com.rentebex.business.kaoshi.one.KaoShiOneRandomActivity;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.common.CommonActivity;

/** The question bank download, the exam hub and the subject two and three pages. */
@RunWith(RobolectricTestRunner.class)
public class KaoShiTest {

	/**
	 * Kept so tests can stop the server or read its request log.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		// City 315 appears in the news request the subject-three tab makes.
		Screens.returningUser("315");
		// as the app's start screens do before the home grid
		CommonActivity.initImageLoader(RuntimeEnvironment.getApplication());
	}

	/**
	 * Reads topicFlag from MY_PRE, defaulting to "0" when the bank has never been stored.
	 */
	private static String topicFlag() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MY_PRE", Context.MODE_PRIVATE)
				.getString("topicFlag", "0");
	}

	@Test
	public void downloadStoresBothBanksThenOpensTheHub() {
		KaoShiChooseActivity choose = Screens.start(KaoShiChooseActivity.class, null);
		TextView state = (TextView) choose.findViewById(R.id.kaoshi_statetext);
		Screens.waitFor(() -> "请您选择驾照类型".equals(state.getText().toString()));
		// downloaded but nothing stored yet: the home grid must still come here
		assertEquals("0", topicFlag());
		GridView grid = (GridView) choose.findViewById(R.id.kaoshitypegrid);
		assertEquals("小车", Exam.text(grid.getChildAt(0), R.id.ItemText));
		// Tapping the first type (小车) is what stores the downloaded banks.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Screens.waitFor(choose::isFinishing);
		assertEquals("1", topicFlag());
		DBHelper db = new DBHelper(choose);
		// Subject one holds 1073 topics and subject four 900, so the last subject-four id is
		// "900".
		assertEquals(1073, db.getTopicOrderList1().size());
		assertEquals(900, db.getTopicOrderList4().size());
		assertEquals("科目四第900题（酒驾醉驾，多选题）", db.getTopic4ById("900").getTopic());
		// The flag, the stored banks and the opened hub are all checked, since each is a separate
		// effect of the tap.
		assertTrue(Screens.next(choose) instanceof KaoShiMainActivity);
	}

	@Test
	public void noBankWithoutTheServer() {
		backend.stop();
		// A failed download changes nothing on screen, so its end is detected by the background
		// pool's completed-task count.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Read before the screen starts, so any task that finishes afterwards pushes the count
		// past it.
		long done = tasks.getCompletedTaskCount();
		KaoShiChooseActivity choose = Screens.start(KaoShiChooseActivity.class, null);
		Screens.waitFor(() -> tasks.getCompletedTaskCount() > done);
		GridView grid = (GridView) choose.findViewById(R.id.kaoshitypegrid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Screens.idle();
		// The download message is still shown, so nothing was stored and the tap started no
		// screen.
		assertEquals("正在网络下载最新题库中。。。,请您等候！", Exam.text(choose.getWindow().getDecorView(),
				R.id.kaoshi_statetext));
		assertNull(shadowOf(choose).getNextStartedActivity());
		assertEquals("0", topicFlag());
	}

	@Test
	public void hubOpensEveryPracticeAndMockScreen() {
		KaoShiMainActivity hub = Screens.start(KaoShiMainActivity.class, null);
		// The buttons are in the same order as the class arrays, so button i must open class i of
		// the current subject.
		int[] buttons = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.button1, R.id.button2 };
		Class<?>[] one = { KaoShiOneOrderActivity.class, KaoShiOneRandomActivity.class,
				KaoShiOneMainCategoryActivity.class, KaoShiOneDifficultActivity.class, KaoShiOneEasyErrorActivity.class,
				KaoShiOneMoNiBeforeActivity.class };
		Class<?>[] four = { KaoShiFourOrderActivity.class, KaoShiFourRandomActivity.class,
				KaoShiFourMainCategoryActivity.class, KaoShiFourDifficultActivity.class,
				KaoShiFourEasyErrorActivity.class, KaoShiFourMoNiBeforeActivity.class };
		for (Class<?>[] subject : new Class<?>[][] { one, four }) {
			// Tab 1 or tab 4 switches the same six buttons between the two subjects.
			hub.findViewById(subject == one ? R.id.tab1 : R.id.tab4).performClick();
			Screens.idle();
			for (int i = 0; i < buttons.length; i++) {
				hub.findViewById(buttons[i]).performClick();
				// getNextStartedActivity consumes the intent, so each click is checked against its
				// own launch.
				assertEquals(subject[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	private static String opened(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Every tip opens NewsWebActivity; only the url extra tells the tips apart.
		assertEquals(NewsWebActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("url");
	}

	@Test
	public void subjectTwoAndThreeTipsOpenTheirArticles() {
		KaoShiMainActivity hub = Screens.start(KaoShiMainActivity.class, null);
		hub.findViewById(R.id.tab2).performClick();
		Screens.idle();
		hub.findViewById(R.id.topButton1).performClick();
		// Each tip is identified only by the end of its article URL.
		assertTrue(opened(hub).endsWith("/1171.html"));
		hub.findViewById(R.id.imagebtn5).performClick();
		assertTrue(opened(hub).endsWith("/1177.html"));

		hub.findViewById(R.id.tab3).performClick();
		Screens.idle();
		ListView list = (ListView) hub.findViewById(R.id.kaoshi_three_listview);
		Screens.waitFor(() -> list.getAdapter() != null);
		// The request log proves the list came from the city-315 news call.
		assertTrue(backend.log().contains("GET /rest/news/list/315/14/0/50"));
		// Sixteen tips, with the first and last rows read through fresh views.
		assertEquals(16, list.getAdapter().getCount());
		assertEquals("16项秘籍-(1)上车准备",
				Exam.text(list.getAdapter().getView(0, null, list), R.id.kaoshi_text));
		assertEquals("16项秘籍-(16)夜间行驶",
				Exam.text(list.getAdapter().getView(15, null, list), R.id.kaoshi_text));
		list.performItemClick(null, 0, 0);
		assertTrue(opened(hub).endsWith("/1183.html"));
		GridView center = (GridView) hub.findViewById(R.id.kaoshi_three_centergridview);
		// Grid position 1 is the one clicked; the id passed is 0.
		center.performItemClick(null, 1, 0);
		assertTrue(opened(hub).endsWith("/1181.html"));
	}
}
