/*
 * Drives the subject-four question screens under Robolectric against a backend started before
 * every test, as a returning user with the question bank downloaded in setUp. The helpers turn a
 * topic's stored answer digits into taps: answer picks the right digits or a wrong set of the same
 * kind, and pick taps them and submits when the page has a submit button. Each test reads a page's
 * topic, answers it, and checks colours, analysis text, paging, the mock exam score and the
 * countdown. Time is moved with Exam.tick before the auto-advance or timeout is checked.
 */
package com.rentebex.business.kaoshi.four;

import static org.junit.Assert.assertEquals;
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
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.business.kaoshi.Exam;
import com.rentebex.common.CommonActivity;

/** Subject four: practice with single, true/false, multi-select, picture and GIF questions; the mock exam. */
@RunWith(RobolectricTestRunner.class)
public class KaoShiFourTest {

	/**
	 * Indexed by answer digit minus one, so '1' maps to optionA and '4' to optionD; any other
	 * digit would throw ArrayIndexOutOfBoundsException in pick.
	 */
	private static final int[] OPTIONS = { R.id.optionA, R.id.optionB, R.id.optionC, R.id.optionD };

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start();
		Screens.returningUser("315");
		// The image loader is initialised by hand because picture questions load through it; the
		// order test waits for that image request in the backend log.
		CommonActivity.initImageLoader(RuntimeEnvironment.getApplication());
		// Downloaded before any screen starts, so every pager opens with its topics already
		// present.
		Exam.download();
	}

	/** Taps the options of the digits given ("134": A, C, D), then 提交 on a multi-select page. */
	private static void pick(View page, String digits) {
		for (char digit : digits.toCharArray()) {
			// The index is digit - '1', so a '0' or '5' in the string falls outside OPTIONS.
			page.findViewById(OPTIONS[digit - '1']).performClick();
		}
		// Only multi-select pages show submit, so single and true/false pages are judged on the
		// tap alone and this step is skipped.
		if (page.findViewById(R.id.submitQuestion).getVisibility() == View.VISIBLE) {
			page.findViewById(R.id.submitQuestion).performClick();
		}
	}

	/** The right answer, or a wrong one of the same kind. */
	private static String answer(Map<String, Object> topic, boolean right) {
		// Holds option digits as a string: one digit for single and true/false, several for
		// multi-select.
		String answer = (String) topic.get("answerRight");
		if (right) {
			return answer;
		}
		// Type "3" is multi-select: the wrong answer is "1234" unless that is the right one, in
		// which case it is "12".
		if ("3".equals(topic.get("type"))) {
			return "1234".equals(answer) ? "12" : "1234";
		}
		// Single choice (type "1") wraps within four options and the rest within two. For example,
		// right 4 gives 4 % 4 + 1 = 1, and true/false 2 gives 2 % 2 + 1 = 1, so the result always
		// differs from the right digit and stays in range.
		return String.valueOf(Integer.parseInt(answer) % ("1".equals(topic.get("type")) ? 4 : 2) + 1);
	}

	@Test
	public void orderPracticeJudgesEachKindOfQuestion() {
		KaoShiFourOrderActivity order = Screens.start(KaoShiFourOrderActivity.class, null);
		ViewPager pager = Exam.pager(order);
		// The order practice pager holds the whole bank of 900 topics.
		assertEquals(900, pager.getAdapter().getCount());
		// 1: single choice with a GIF
		View page = Exam.page(pager, 0);
		assertEquals(View.VISIBLE, page.findViewById(R.id.questiongif).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.questionimage).getVisibility());
		pick(page, answer(Exam.topic("list4", page), true));
		// optionA turns green only because the first topic's right answer is A.
		assertEquals(Color.GREEN, ((RadioButton) page.findViewById(R.id.optionA)).getCurrentTextColor());
		Exam.tick(300);
		// After a right answer and 300 of tick, the pager has moved on to the second page.
		assertEquals(1, pager.getCurrentItem());
		// 2: true/false, answered wrong
		page = Exam.page(pager, 1);
		pick(page, answer(Exam.topic("list4", page), false));
		// A wrong true/false answer keeps the page and fills the analysis with the right option's
		// text.
		assertEquals("试题分析 :正确答案：正确", Exam.text(page, R.id.analysis));
		// 3: multi-select ("12"), judged on 提交 whatever was answered before
		page = Exam.page(pager, 2);
		page.findViewById(R.id.optionA).performClick();
		page.findViewById(R.id.submitQuestion).performClick();
		// A single selection on a multi-select page is refused with a prompt rather than judged.
		assertEquals("此题为多选题，请选择两个以上的选项再提交！", Exam.text(page, R.id.analysis));
		page.findViewById(R.id.optionB).performClick();
		page.findViewById(R.id.submitQuestion).performClick();
		Exam.tick(300);
		// A and B together match the answer, so after the tick the pager sits on index 3.
		assertEquals(3, pager.getCurrentItem());
		// 6: multi-select ("134") answered A, C only
		((EditText) order.findViewById(R.id.edittextgoto)).setText("6");
		order.findViewById(R.id.gotobtn).performClick();
		page = Exam.page(pager, 5);
		pick(page, "13");
		// A partial pick counts as wrong, and the analysis spells out every right option.
		assertEquals("正确答案ACD -- 试题分析 :正确答案：选项A、选项C、选项D", Exam.text(page, R.id.analysis));
		// tried again as A, C, A, D: the picks start over and count each option once
		pick(page, "1314");
		Exam.tick(300);
		// The retried A, C, D is judged right, so the pager moves on to index 6.
		assertEquals(6, pager.getCurrentItem());
		// an empty go-to box leaves the page as it is
		((EditText) order.findViewById(R.id.edittextgoto)).setText("");
		order.findViewById(R.id.gotobtn).performClick();
		assertEquals(6, pager.getCurrentItem());
		// 13: a picture question
		((EditText) order.findViewById(R.id.edittextgoto)).setText("13");
		order.findViewById(R.id.gotobtn).performClick();
		page = Exam.page(pager, 12);
		// Page 13 (index 12) is a picture question: the GIF view is hidden and the image view
		// shown.
		assertEquals(View.GONE, page.findViewById(R.id.questiongif).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.questionimage).getVisibility());
		// The image is fetched from the backend, so the test polls until the request path shows in
		// its log.
		Screens.waitFor(() -> backend.log().contains("GET /upfile/kaoshi/4/13.jpg"));
	}

	@Test
	public void practiceListsHoldTheirTopics() {
		assertEquals(900, Exam.pager(Screens.start(KaoShiFourRandomActivity.class, null)).getAdapter().getCount());

		KaoShiFourMainCategoryActivity categories = Screens.start(KaoShiFourMainCategoryActivity.class, null);
		// The category tap opens a pager whose size must equal the list4 rows with categoryId
		// "10", so the count follows the data rather than a fixed number.
		categories.findViewById(R.id.categoryDengGuang_4).performClick();
		ViewPager pager = Exam.pager(Screens.next(categories));
		assertEquals(backend.find("list4", "categoryId", "10").size(), pager.getAdapter().getCount());
		// The first question's text carries its category label in the bracketed suffix.
		assertTrue(Exam.text(Exam.page(pager, 0), R.id.question).contains("（灯光，"));

		pager = Exam.pager(Screens.start(KaoShiFourDifficultActivity.class, null));
		assertEquals(backend.find("list4", "isDifficult", "1").size(), pager.getAdapter().getCount());

		Activity easyError = Screens.start(KaoShiFourEasyErrorActivity.class, null);
		// The easy-error screen sets its own action bar title.
		assertEquals("科目四.易错题练习", easyError.getActionBar().getTitle());
		pager = Exam.pager(easyError);
		assertEquals(backend.find("list4", "isEasyError", "1").size(), pager.getAdapter().getCount());
	}

	@Test
	public void mockExamCountsTwoPointsARightAnswerAndReviewsTheWrongOnes() {
		KaoShiFourMoNiBeforeActivity before = Screens.start(KaoShiFourMoNiBeforeActivity.class, null);
		// The before page announces 50 questions.
		assertEquals("考题数量    50题", Exam.text(before.getWindow().getDecorView(), R.id.tx2));
		before.findViewById(R.id.moniBeForebtn1).performClick();
		Activity exam = Screens.next(before);
		ViewPager pager = Exam.pager(exam);
		assertEquals(50, pager.getAdapter().getCount());
		// Five minutes pass before any answer, which the result's minute field later shows as 5.
		Exam.tick(5 * 60000);
		int multi = 0;
		for (int i = 0; i < 50; i++) {
			View page = Exam.page(pager, i);
			Map<String, Object> topic = Exam.topic("list4", page);
			// Even pages are answered right and odd pages wrong, then each page gets the opposite
			// answer. Only the first answer counts, so 25 right answers at two points each make
			// 50.
			pick(page, answer(topic, i % 2 == 0));
			pick(page, answer(topic, i % 2 != 0)); // a second answer does not count
			// Counting multi-select pages proves that the submit path of pick was exercised too.
			multi += "3".equals(topic.get("type")) ? 1 : 0;
		}
		assertTrue(multi > 0);
		exam.findViewById(R.id.submitbar).performClick();
		Exam.press(DialogInterface.BUTTON_POSITIVE); // 是
		Activity result = Screens.next(exam);
		assertEquals(KaoShiFourMoNiResultActivity.class, result.getClass());
		View shown = result.getWindow().getDecorView();
		// The score is 50 = 25 right × 2, and the minute 5 comes from the tick before answering.
		assertEquals("50 5", Exam.text(shown, R.id.score) + " " + Exam.text(shown, R.id.minute));
		assertTrue(Integer.parseInt(Exam.text(shown, R.id.second)) < 10); // 5 minutes and the answering

		result.findViewById(R.id.doerror).performClick();
		Activity review = Screens.next(result);
		assertEquals("科目四.模拟考试错题重做", review.getActionBar().getTitle());
		pager = Exam.pager(review);
		// The review holds exactly the 25 wrongly answered topics.
		assertEquals(25, pager.getAdapter().getCount());
		for (int i = 0; i < 25; i++) {
			View page = Exam.page(pager, i);
			Map<String, Object> topic = Exam.topic("list4", page);
			if ("2".equals(topic.get("isImg"))) {
				// A topic with isImg "2" shows no picture in the review.
				assertEquals(View.GONE, page.findViewById(R.id.questionimage).getVisibility());
			}
			pick(page, answer(topic, true));
			Exam.tick(300);
			// Each right answer moves on after the tick, except on the last page, where the pager
			// stays at index 24.
			assertEquals(Math.min(i + 1, 24), pager.getCurrentItem());
		}
	}

	@Test
	public void mockExamTimesOutToItsOwnResult() {
		Activity exam = Screens.start(KaoShiFourMoNiActivity.class, null);
		Exam.pager(exam);
		// 2699000 ms is one second short of 45 minutes, so no result yet; the next 1000 reaches
		// 2700000 and the result opens by itself.
		Exam.tick(2699000);
		assertNull(shadowOf(exam).getNextStartedActivity());
		Exam.tick(1000);
		Activity result = Screens.next(exam);
		assertEquals(KaoShiFourMoNiResultActivity.class, result.getClass());
		View shown = result.getWindow().getDecorView();
		// Nothing was answered, so the score is 0 and the time is the full 45 minutes and 0
		// seconds.
		assertEquals("0 45 0", Exam.text(shown, R.id.score) + " " + Exam.text(shown, R.id.minute) + " "
				+ Exam.text(shown, R.id.second));
	}
}
