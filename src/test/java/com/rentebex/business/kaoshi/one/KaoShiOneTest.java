/*
 * Drives the subject-one screens under Robolectric against a backend started before every test. It
 * covers order, random, category, difficult and easy-error practice, then the 100-question mock
 * exam with its 45-minute clock, the result, the ranking tabs and the wrong-answer review. The
 * answer helper reads a topic's right digit, taps that option or the one after it, and returns the
 * button so its colour can be checked. Exam.tick moves time so that auto-advance, the clock text
 * and the timeout can be asserted without waiting.
 */
package com.rentebex.business.kaoshi.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.business.kaoshi.Exam;
import com.rentebex.business.kaoshi.game.KaoShiRankingActivity;
import com.rentebex.common.CommonActivity;

/** Subject one: practice, the mock exam, its result, review and ranking. */
@RunWith(RobolectricTestRunner.class)
public class KaoShiOneTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("315");
		CommonActivity.initImageLoader(RuntimeEnvironment.getApplication());
		Exam.download();
	}

	/**
	 * Indexed by answer digit minus one: '1' is optionA, '4' is optionD.
	 */
	private static final int[] OPTIONS = { R.id.optionA, R.id.optionB, R.id.optionC, R.id.optionD };

	/** Taps the page's right option, or (wrong) the one after it. */
	private static RadioButton answer(View page, Map<String, Object> topic, boolean right) {
		// n is the zero-based index of the single right digit.
		int n = Integer.parseInt((String) topic.get("answerRight")) - 1;
		// Type "1" has four options and the others two, so a wrong pick wraps. For example, right
		// D (n=3) becomes (3+1)%4 = 0, optionA, and true/false 2 (n=1) becomes (1+1)%2 = 0, also
		// optionA.
		int options = "1".equals(topic.get("type")) ? 4 : 2;
		RadioButton option = (RadioButton) page.findViewById(OPTIONS[right ? n : (n + 1) % options]);
		option.performClick();
		return option;
	}

	@Test
	public void orderPracticeMovesOnWhenRightAndExplainsWhenWrong() {
		KaoShiOneOrderActivity order = Screens.start(KaoShiOneOrderActivity.class, null);
		ViewPager pager = Exam.pager(order);
		// Order practice holds all 1073 topics.
		assertEquals(1073, pager.getAdapter().getCount());
		View page = Exam.page(pager, 0);
		// The question text shows number, bank label, number again, and category and kind in
		// brackets.
		assertEquals("1、科目一第1题（时间，单选题）", Exam.text(page, R.id.question));
		assertEquals(Color.GREEN, answer(page, Exam.topic("list1", page), true).getCurrentTextColor());
		Exam.tick(300);
		assertEquals(1, pager.getCurrentItem());

		page = Exam.page(pager, 1);
		// The second topic is true/false: optionC is hidden and optionA carries the true label.
		assertEquals(View.GONE, page.findViewById(R.id.optionC).getVisibility());
		assertEquals("正确", ((RadioButton) page.findViewById(R.id.optionA)).getText().toString());
		// A wrong pick turns red, the right option A turns green, and the analysis names it; after
		// the tick the pager stays on index 1.
		assertEquals(Color.RED, answer(page, Exam.topic("list1", page), false).getCurrentTextColor());
		assertEquals(Color.GREEN, ((RadioButton) page.findViewById(R.id.optionA)).getCurrentTextColor());
		assertEquals("试题分析 :正确答案：正确", Exam.text(page, R.id.analysis));
		Exam.tick(300);
		assertEquals(1, pager.getCurrentItem());

		// go to question 13, a picture question
		((EditText) order.findViewById(R.id.edittextgoto)).setText("13");
		order.findViewById(R.id.gotobtn).performClick();
		// Go-to moves at once, without a tick: 13 lands on index 12.
		assertEquals(12, pager.getCurrentItem());
		page = Exam.page(pager, 12);
		assertEquals(View.VISIBLE, page.findViewById(R.id.questionimage).getVisibility());
		// The request is polled for in the backend log; the following topic is not a picture
		// question, so its image view stays hidden.
		Screens.waitFor(() -> backend.log().contains("GET /upfile/kaoshi/1/13.jpg"));
		assertEquals(View.GONE, Exam.page(pager, 13).findViewById(R.id.questionimage).getVisibility());
	}

	@Test
	public void practiceListsHoldTheirTopics() {
		assertEquals(1073, Exam.pager(Screens.start(KaoShiOneRandomActivity.class, null)).getAdapter().getCount());

		KaoShiOneMainCategoryActivity categories = Screens.start(KaoShiOneMainCategoryActivity.class, null);
		categories.findViewById(R.id.categoryJiuJia).performClick();
		ViewPager pager = Exam.pager(Screens.next(categories));
		// Count checked against list1 rows with categoryId "14", not a fixed number.
		assertEquals(backend.find("list1", "categoryId", "14").size(), pager.getAdapter().getCount());
		assertTrue(Exam.text(Exam.page(pager, 0), R.id.question).contains("（酒驾醉驾，"));

		pager = Exam.pager(Screens.start(KaoShiOneDifficultActivity.class, null));
		assertEquals(backend.find("list1", "isDifficult", "1").size(), pager.getAdapter().getCount());
		// The difficult list's first topic is number 7, shown as the suffix at the end of its
		// text.
		assertTrue(Exam.text(Exam.page(pager, 0), R.id.question).endsWith("(题号:7)"));

		pager = Exam.pager(Screens.start(KaoShiOneEasyErrorActivity.class, null));
		assertEquals(backend.find("list1", "isEasyError", "1").size(), pager.getAdapter().getCount());
		// The easy-error list's second page is topic 22.
		assertTrue(Exam.text(Exam.page(pager, 1), R.id.question).endsWith("(题号:22)"));
	}

	@Test
	public void mockExamScoresReviewsAndRanks() {
		KaoShiOneMoNiBeforeActivity before = Screens.start(KaoShiOneMoNiBeforeActivity.class, null);
		before.findViewById(R.id.moniBeForebtn1).performClick();
		Activity exam = Screens.next(before);
		ViewPager pager = Exam.pager(exam);
		assertEquals(100, pager.getAdapter().getCount());
		Exam.tick(10 * 60000 + 15000);
		// 10 minutes 15 seconds have gone, so the 45-minute clock reads 34:45.
		assertEquals("34:45", Exam.text(exam.getWindow().getDecorView(), R.id.timetv));

		View first = Exam.page(pager, 0);
		// Only the first answer on a page counts, so the second, wrong tap leaves the first page
		// worth one point.
		answer(first, Exam.topic("list1", first), true);
		answer(first, Exam.topic("list1", first), false); // a second answer does not count
		Exam.tick(500);
		View second = Exam.page(pager, 1);
		Map<String, Object> wrong = Exam.topic("list1", second);
		answer(second, wrong, false);
		Exam.tick(600);
		// Unlike practice, the mock exam moves on after a wrong answer too, so two answered pages
		// leave the counter at 3/100.
		assertEquals("3/100", Exam.text(exam.getWindow().getDecorView(), R.id.num));

		exam.findViewById(R.id.submitbar).performClick();
		Exam.press(DialogInterface.BUTTON_POSITIVE); // 是
		Activity result = Screens.next(exam);
		View shown = result.getWindow().getDecorView();
		// One right answer scores 1, one point each here.
		assertEquals("1", Exam.text(shown, R.id.score));
		assertEquals("10", Exam.text(shown, R.id.minute));
		int seconds = Integer.parseInt(Exam.text(shown, R.id.second)); // 10:15, then the answering
		// 15 seconds had already passed, plus 1.1 s of ticks and the answering itself, so the
		// window 16 to 24 allows for run time.
		assertTrue(seconds >= 16 && seconds < 25);

		result.findViewById(R.id.torank).performClick();
		KaoShiRankingActivity ranking = (KaoShiRankingActivity) Screens.next(result);
		ListView list = (ListView) ranking.findViewById(R.id.listView1);
		// The ranking loads asynchronously, so the list is usable only once its adapter is set.
		Screens.waitFor(() -> list.getAdapter() != null);
		assertEquals("今日排行榜", Exam.text(ranking.getWindow().getDecorView(), R.id.textView2));
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		// Today's list has three rows; index 1 is second place with a masked name, time and score.
		assertEquals("第2名 赵*华 18分40秒 96", Exam.text(row, R.id.mingci) + " " + Exam.text(row, R.id.textView1)
				+ " " + Exam.text(row, R.id.textView2) + " " + Exam.text(row, R.id.textView3));
		// Pairs of tab label and expected row count: month gives 4 rows and year 5, read at 2i and
		// 2i+1.
		String[] counts = { "本月", "4", "本年", "5" };
		int[] tabs = { R.id.tap2, R.id.tap3 };
		for (int i = 0; i < tabs.length; i++) {
			((RadioButton) ranking.findViewById(tabs[i])).performClick();
			int count = Integer.parseInt(counts[2 * i + 1]);
			// Each tab reloads asynchronously, so the test waits for the new count before checking
			// the title.
			Screens.waitFor(() -> list.getAdapter().getCount() == count);
			assertEquals(counts[2 * i] + "排行榜", Exam.text(ranking.getWindow().getDecorView(), R.id.textView2));
		}
		// On the year tab the top row scores 100.
		assertEquals("100", Exam.text(list.getAdapter().getView(0, null, list), R.id.textView3));

		result.findViewById(R.id.doerror).performClick();
		ViewPager review = Exam.pager(Screens.next(result));
		assertEquals(1, review.getAdapter().getCount());
		// The review holds only the one wrong topic, identified by its topicId suffix.
		assertTrue(Exam.text(Exam.page(review, 0), R.id.question).endsWith("(题号:" + wrong.get("topicId") + ")"));
	}

	@Test
	public void mockExamEndsAfter45MinutesAndBackAsksFirst() {
		KaoShiOneMoNiActivity exam = Screens.start(KaoShiOneMoNiActivity.class, null);
		Exam.pager(exam);
		exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back does not finish the exam but shows a dialog; its positive button keeps the exam
		// running, so the clock continues.
		assertFalse(exam.isFinishing());
		Exam.press(DialogInterface.BUTTON_POSITIVE); // 取消
		Exam.tick(2699000);
		// One second short of 45 minutes nothing has started; the final second opens the result.
		assertNull(shadowOf(exam).getNextStartedActivity());
		Exam.tick(1000);
		View shown = Screens.next(exam).getWindow().getDecorView();
		assertEquals("0 45 0", Exam.text(shown, R.id.score) + " " + Exam.text(shown, R.id.minute) + " "
				+ Exam.text(shown, R.id.second));

		// leaving the exam stops its clock
		KaoShiOneMoNiActivity left = Screens.start(KaoShiOneMoNiActivity.class, null);
		left.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The negative button confirms leaving.
		Exam.press(DialogInterface.BUTTON_NEGATIVE); // 确定
		assertTrue(left.isFinishing());
		Exam.tick(2700000);
		// A full 45 minutes later no result has started, so the countdown ended with the activity.
		assertNull(shadowOf(left).getNextStartedActivity());
	}
}
