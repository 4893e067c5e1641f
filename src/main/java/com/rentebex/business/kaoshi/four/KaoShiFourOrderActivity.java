/*
 * Loads the subject-four practice questions from the local database on a background thread and
 * shows them one per page in a ViewPager, grading each answer as it is given. The background task
 * flattens each row into four parallel lists (options joined by '#', numbered question text,
 * explanation, answer code), and the adapter is attached only once loading ends. The adapter reads
 * list4 and those lists by the same page position, so they must stay equal in length and order. A
 * correct answer moves to the next page after 300 ms. A wrong one marks the right option and shows
 * the explanation. A text box also lets the user jump to a page by number.
 */
package com.rentebex.business.kaoshi.four;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.kaoshi.Topic_InfoBean4;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class KaoShiFourOrderActivity extends CommonActivity {
	private ViewPager pager;
	private DBHelper dbHelper;
	private String cityId;
	/**
	 * These four lists are filled together by the background task, one entry per row of list4, so
	 * index i in each belongs to question i and to page i.
	 */
	private List<String> optionList; // 试题选项
	private List<String> topicList; // 试题
	private List<String> explainList; // 注释
	private List<String> rightList; // 正确答案
	/**
	 * Rows as read from the database; instantiateItem reads them directly for the image kind and
	 * question type of each page.
	 */
	private List<Topic_InfoBean4> list4;
	List<Map<String, Object>> newlistems;
	/**
	 * These widget fields are reassigned on every instantiateItem call, and the pager also builds
	 * neighbouring pages, so they point at whichever page was inflated last.
	 */
	private RadioGroup option;
	private String[] optionTexts;
	private RadioButton optionA, optionB, optionC, optionD;
	private RadioButton rightBtn;
	private Button submitBtn;
	/**
	 * Answer code of the last multi-select page checked or submitted; getRight reads it.
	 */
	private String right;
	private ImageView imageQuestion;
	private GifView gifView;
	/**
	 * Holds "1" to "4" for options A to D, the same codes rightList uses, so the two compare as
	 * strings.
	 */
	private String checkedOption;
	private RadioButton radiobtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_kemu_1_pager_adpter);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("科目四.顺序练习");
		dbHelper = new DBHelper(KaoShiFourOrderActivity.this);
		cityId = StringUtil.getCityId(KaoShiFourOrderActivity.this);
		optionList = new ArrayList<String>();
		topicList = new ArrayList<String>();
		explainList = new ArrayList<String>();
		rightList = new ArrayList<String>();

		pager = (ViewPager) findViewById(R.id.pager);
		// The pager has no adapter, and so no pages, until the task's onPostExecute sets one.
		new TopicAsyncTask().execute();
		initgoto();
	}

	public void initgoto() {
		final EditText editText = (EditText) findViewById(R.id.edittextgoto);
		Button gotobtn = (Button) findViewById(R.id.gotobtn);
		gotobtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input is 1-based and the pager is 0-based: typing 5 opens page index 4. Text
				// that isn't a whole number is ignored.
				int item;
				try {
					item = Integer.parseInt(editText.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				// ViewPager clamps the index to the existing pages, so 0 or a number past the end
				// opens the first or last question.
				pager.setCurrentItem(item - 1);

			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// The action-bar up arrow closes this screen.
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu items are inflated; returning true only lets the framework show the menu.
		return true;
	}

	/**
	 * Runs the database read off the main thread; onPostExecute runs on the main thread, where the
	 * adapter may safely be set. The params and the "0" result carry nothing.
	 */
	private class TopicAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			list4 = dbHelper.getTopicOrderList4();
			for (int i = 0; i < list4.size(); i++) {
				Topic_InfoBean4 topic = list4.get(i);
				String optionStr = "";
				// Types "1" and "3" get four options and the rest get two. For example, a type "2"
				// row with answers X and Y gives "X#Y". The split in instantiateItem uses this
				// count to decide how many buttons to show.
				if ("1".equals(topic.getType()) || "3".equals(topic.getType())) {
					optionStr = topic.getAnswer_a() + "#" + topic.getAnswer_b()
							+ "#" + topic.getAnswer_c() + "#"
							+ topic.getAnswer_d();
				} else {
					optionStr = topic.getAnswer_a() + "#" + topic.getAnswer_b();
				}
				optionList.add(optionStr);
				// The page's question text is the row id, a separator, then the question itself.
				topicList.add(topic.getId() + "、" + topic.getTopic());
				explainList.add(topic.getTopic_explain());
				rightList.add(topic.getAnswer_right());
			}
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			pager.setAdapter(new ContPagerAdpter());
		}

	}

	public class ContPagerAdpter extends PagerAdapter {

		private LayoutInflater inflater = KaoShiFourOrderActivity.this
				.getLayoutInflater();

		/** 销毁数据对象 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Each page object is its inflated view, so it can be removed from the container
			// directly.
			container.removeView((View) object);
		}

		/** 获取数据对象个数 */
		@Override
		public int getCount() {
			// Counts topicList, whose length matches list4, because instantiateItem indexes both
			// by position.
			return topicList.size();
		}

		/** 初始化对象 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A final copy so the anonymous listeners below can read the page position.
			final int position1 = position;
			final View view = inflater.inflate(R.layout.kaoshi_kemu_4_item_content,
					container, false);
			TextView questionText = (TextView) view
					.findViewById(R.id.question);
			final TextView analysisText = (TextView) view
					.findViewById(R.id.analysis);
			Topic_InfoBean4 topic = list4.get(position);
			// Is_img "1" loads a jpg named by the row id from the city's image host, e.g. id 12
			// gives host + "/upfile/kaoshi/4/12.jpg". "2" shows a GIF chosen by topic_id at 900 by
			// 500. Anything else hides both views.
			if (topic != null && "1".equals(topic.getIs_img())) {
				imageQuestion = (ImageView) view.findViewById(R.id.questionimage);
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId) + "/upfile/kaoshi/4/"
								+ topic.getId() + ".jpg", imageQuestion,
						Global.options);
				gifView = (GifView) view
						.findViewById(R.id.questiongif);
				gifView.setVisibility(View.GONE);
			} else if (topic != null && "2".equals(topic.getIs_img())) {
				imageQuestion = (ImageView) view.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
				gifView = (GifView) view
						.findViewById(R.id.questiongif);
				gifView = Global.getGifViewById(topic.getTopic_id(), gifView);
				gifView.setShowDimension(900, 500);
				gifView.setGifImageType(GifView.GifImageType.COVER);
			} else {
				imageQuestion = (ImageView) view.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
				gifView = (GifView) view
						.findViewById(R.id.questiongif);
				gifView.setVisibility(View.GONE);
			}
			analysisText.setVisibility(View.GONE);

			option = (RadioGroup) view.findViewById(R.id.option);
			optionA = (RadioButton) view.findViewById(R.id.optionA);
			optionB = (RadioButton) view.findViewById(R.id.optionB);
			optionC = (RadioButton) view.findViewById(R.id.optionC);
			optionD = (RadioButton) view.findViewById(R.id.optionD);

			// Two pieces hide options C and D. Otherwise four pieces are read, as built for types
			// "1" and "3".
			optionTexts = optionList.get(position).split("#");
			if (2 == optionTexts.length) {
				optionA.setText(optionTexts[0]);
				optionB.setText(optionTexts[1]);
				optionC.setVisibility(View.GONE);
				optionD.setVisibility(View.GONE);
			} else {
				optionA.setText(optionTexts[0]);
				optionB.setText(optionTexts[1]);
				optionC.setText(optionTexts[2]);
				optionD.setText(optionTexts[3]);
			}

			// Types "1" and "2" answer on a single check. Every other type is multi-select: checks
			// are appended to the page's picks and judged only on submit.
			if ("1".equals(topic.getType()) || "2".equals(topic.getType())) {
				option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Every page inflates the same layout, so these ids match the checked
						// button whichever page last set the option fields.
						if (optionA.getId() == checkedId) {
							checkedOption = "1";
						} else if (optionB.getId() == checkedId) {
							checkedOption = "2";
						} else if (optionC.getId() == checkedId) {
							checkedOption = "3";
						} else if (optionD.getId() == checkedId) {
							checkedOption = "4";
						}
						// Looks up the button of the correct answer so it can be marked if the
						// pick is wrong.
						String right = rightList.get(position1);
						if ("1".equals(right)) {
							rightBtn = (RadioButton) view
									.findViewById(R.id.optionA);
						}else if ("2".equals(right)) {
							rightBtn = (RadioButton) view
									.findViewById(R.id.optionB);
						}else if ("3".equals(right)) {
							rightBtn = (RadioButton) view
									.findViewById(R.id.optionC);
						}else if ("4".equals(right)) {
							rightBtn = (RadioButton) view
									.findViewById(R.id.optionD);
						}
						// On a match the picked button is marked green and the pager advances. On
						// a miss the correct button turns green, the picked one red, and the
						// explanation appears.
						if (checkedOption.equals(rightList.get(position1))) {
							RadioButton radioButton = (RadioButton) group
									.findViewById(checkedId);
							Drawable d = getResources().getDrawable(R.drawable.kaoshi_false);
							d.setBounds(0, 0, d.getMinimumWidth(),d.getMinimumHeight()); 
							radioButton.setCompoundDrawables(d, null, null, null);
							radioButton.setTextColor(Color.GREEN);
							
							// The delay lets the mark show before the page turns. On the last page
							// position1 + 1 is clamped, so the pager stays put.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									pager.setCurrentItem(position1 + 1, true);
								}
							}, 300);
						} else {
							RadioButton radioButton = (RadioButton) group
									.findViewById(checkedId);
							
							Drawable rightIcon = getResources().getDrawable(R.drawable.kaoshi_false);
							rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(),rightIcon.getMinimumHeight()); 
							rightBtn.setCompoundDrawables(rightIcon, null, null, null);
							rightBtn.setTextColor(Color.GREEN);
							
							Drawable wrongIcon = getResources().getDrawable(R.drawable.kaoshi_true);
							wrongIcon.setBounds(0, 0, wrongIcon.getMinimumWidth(),wrongIcon.getMinimumHeight());
							radioButton.setCompoundDrawables(wrongIcon, null, null, null);
							radioButton.setTextColor(Color.RED);
							analysisText.setVisibility(View.VISIBLE);
							analysisText.setText("试题分析 :"+explainList.get(position1));
						}
					}
				});

			}else{
				// Picks of this page only, so selections from another page don't carry over into
				// this one.
				final StringBuilder picked = new StringBuilder();
				submitBtn = (Button) view.findViewById(R.id.submitQuestion);
				submitBtn.setVisibility(View.VISIBLE);
				option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each digit is appended at most once, in click order, so checking C then
						// A gives "31". The RadioGroup keeps one button checked at a time, so
						// picks build up only in this StringBuilder.
						if (optionA.getId() == checkedId) {
							if (picked.indexOf("1") < 0) picked.append("1");
							radiobtn = (RadioButton) view
									.findViewById(R.id.optionA);
						} else if (optionB.getId() == checkedId) {
							if (picked.indexOf("2") < 0) picked.append("2");
							radiobtn = (RadioButton) view
									.findViewById(R.id.optionB);
						} else if (optionC.getId() == checkedId) {
							if (picked.indexOf("3") < 0) picked.append("3");
							radiobtn = (RadioButton) view
									.findViewById(R.id.optionC);
						} else if (optionD.getId() == checkedId) {
							if (picked.indexOf("4") < 0) picked.append("4");
							radiobtn = (RadioButton) view
									.findViewById(R.id.optionD);
						}
						// Stored here so getRight can spell out this page's answer after a wrong
						// submit.
						right = rightList.get(position1);
						Drawable radiobtn_d = getResources().getDrawable(R.drawable.kaoshi_false);
						radiobtn_d.setBounds(0, 0, radiobtn_d.getMinimumWidth(),radiobtn_d.getMinimumHeight()); 
						radiobtn.setCompoundDrawables(radiobtn_d, null, null, null);
						radiobtn.setTextColor(Color.GREEN);
					}
				});
				
				submitBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// Fewer than two picks are rejected as too few for a multi-select answer.
						if (picked.length() < 2) {
							analysisText.setVisibility(View.VISIBLE);
							analysisText.setText("此题为多选题，请选择两个以上的选项再提交！");
						} else {
							right = rightList.get(position1);
							// Compares picks with the answer regardless of order.
							if (isRight(picked.toString(),right)) {
								new Handler().postDelayed(new Runnable() {
									public void run() {
										pager.setCurrentItem(position1 + 1, true);
									}
								}, 300);
							} else {
								analysisText.setVisibility(View.VISIBLE);
								analysisText.setText("正确答案"+getRight()+" -- 试题分析 :"+explainList.get(position1));
								// Clears the picks so the next attempt starts empty. Icons already
								// set on the buttons stay.
								picked.setLength(0);
							}
						}
						
						
					}
				});
			}

			questionText.setText(topicList.get(position));
			container.addView(view, 0);
			return view;
		}

		/**
		 * Returns true only when both strings have the same length (2, 3 or 4) and each character
		 * of myOption occurs in right. For example, "31" against "13" is true, and "12" against
		 * "13" is false. Other lengths give false. Since picks hold no repeated digit, equal
		 * length plus containment means the same set.
		 */
		public boolean isRight(String myOption,String right){
			boolean isright = false;
			if (right.length() == myOption.length()) {
				if (right.length()==2) {
					String first = myOption.substring(0, 1);
					String last = myOption.substring(1, 2);
					if (right.contains(first)&&right.contains(last)) {
						isright = true;
					}
				}
				if (right.length()==3) {
					String first = myOption.substring(0, 1);
					String middle = myOption.substring(1, 2);
					String last = myOption.substring(2, 3);
					if (right.contains(first)&&right.contains(middle)&&right.contains(last)) {
						isright = true;
					}
				}
				if (right.length()==4) {
					String first = myOption.substring(0, 1);
					String middle = myOption.substring(1, 2);
					String middle1 = myOption.substring(2, 3);
					String last = myOption.substring(3, 4);
					if (right.contains(first)&&right.contains(middle)&&right.contains(middle1)&&right.contains(last)) {
						isright = true;
					}
				}
			}
			return isright;
		}
		/** 判断是否由对象生成界面 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are their own views, so identity decides the match.
			return view.equals(object);
		}

		/**
		 * Builds letters in fixed A to D order from the digits in right, so "31" gives "AC". It
		 * reads the field right, which holds the answer of the page submitted.
		 */
		public String getRight() {
			// Gives an empty string when right holds none of the digits 1 to 4.
			String result = "";
			if (right.contains("1")) {
				result += "A";
			}
			if (right.contains("2")) {
				result += "B";
			}
			if (right.contains("3")) {
				result += "C";
			}
			if (right.contains("4")) {
				result += "D";
			}
			return result;
		}
	}
	
}
