/*
 * Runs a practice quiz of questions read from the local database, one question per swipeable page.
 * A background task reads the question rows and fills four parallel lists (options, question
 * texts, explanations, right answers) that share one index per question, then installs the pager
 * adapter. Each page shows an optional image or GIF and the options split on "#". Types "1" and
 * "2" are graded on each tap; other types collect taps and are graded on submit. A correct answer
 * moves to the next page after 300 ms, and a wrong one shows the explanation.
 */
package com.rentebex.business.kaoshi.four;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.Ad_Image_InfoBean;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.kaoshi.Topic_InfoBean4;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class KaoShiFourEasyErrorActivity extends CommonActivity {
	/**
	 * Digit "1" to "4" of the option last tapped on an immediately graded page; it is one field
	 * shared by every page.
	 */
	private String checkedOption;
	/**
	 * Reassigned each time a page is built, so these point at the buttons of the page built most
	 * recently. The listeners only compare their ids, which match on every page because each page
	 * inflates the same layout.
	 */
	private RadioButton option1RB, option2RB, option3RB, option4RB;// 答案文本框
	private List<String> optionList;// 答案项部分文本数据集
	private List<String> topicList;// 题目问题部分文本数据集
	private List<String> right1List;// 正确答案项集合
	private List<String> explainList;// 解释分析部分文本数据集
	private RadioGroup option;
	private ViewPager pager;
	private DBHelper dBHelper;
	/**
	 * Question rows; the row at index i matches entry i of each of the four lists above.
	 */
	private List<Topic_InfoBean4> list4;
	private String cityId;
	private ImageView imageQuestion;
	private GifView gifView;
	private String[] optionText;
	/**
	 * Button of the right answer on the page last graded on tap, coloured green when the pick is
	 * wrong.
	 */
	private RadioButton rightBtn;
	private Button submit;
	List<Map<String, Object>> newlistems;

	private Ad_Image_InfoBean adImage15;
	/**
	 * Target page for a tap on the ad image: the ad record's url, or Global.ADURL when there is no
	 * record.
	 */
	private String url;
	private ImageView adView15;

	/**
	 * Right-answer digits of the multi-choice page last tapped or submitted; getRight reads this
	 * field rather than taking a parameter.
	 */
	private String right;
	/**
	 * Last tapped button on a multi-choice page, marked green by its listener.
	 */
	private RadioButton radiobtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_kemu_1_pager_adpter);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("科目四.易错题练习");

		dBHelper = new DBHelper(this);
		cityId = StringUtil.getCityId(this);
		// The lists are created before the task starts, because its background step appends to
		// them.
		optionList = new ArrayList<String>();
		topicList = new ArrayList<String>();
		explainList = new ArrayList<String>();
		right1List = new ArrayList<String>();
		pager = (ViewPager) findViewById(R.id.pager);

		// The pager gets no adapter until this task finishes, so it shows no pages while the rows
		// load.
		new TopicAsyncTask().execute();
		
		initad15();
	}

	public class ContPagerAdpter extends PagerAdapter {
		private LayoutInflater inflater;

		ContPagerAdpter() {
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int index) {
			final View kaotiLayout = inflater.inflate(
					R.layout.kaoshi_kemu_4_item_content, view, false);
			TextView textQusetion = (TextView) kaotiLayout
					.findViewById(R.id.question);
			final TextView textAnalysis = (TextView) kaotiLayout
					.findViewById(R.id.analysis);
			
			Topic_InfoBean4 topic = list4.get(index);
			// 根据是不是有图片问题，来显示出来
			if (topic != null && "1".equals(topic.getIs_img())) {
				imageQuestion = (ImageView) kaotiLayout
						.findViewById(R.id.questionimage);
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId) + "/upfile/kaoshi/4/"
								+ topic.getId() + ".jpg", imageQuestion,
						Global.options);
				
				gifView = (GifView) kaotiLayout.findViewById(R.id.questiongif);
				gifView.setVisibility(GifView.GONE);
			} else if (topic != null && "2".equals(topic.getIs_img())) {
				imageQuestion = (ImageView) kaotiLayout.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
				gifView = (GifView) kaotiLayout.findViewById(R.id.questiongif);
			    gifView = Global.getGifViewById(topic.getTopic_id(), gifView);
				gifView.setShowDimension(900, 500);
				gifView.setGifImageType(GifView.GifImageType.COVER);
			} else {
				imageQuestion = (ImageView) kaotiLayout.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
				
				gifView = (GifView) kaotiLayout.findViewById(R.id.questiongif);
				gifView.setVisibility(GifView.GONE);
			}
			textAnalysis.setVisibility(View.GONE);
			option = (RadioGroup) kaotiLayout.findViewById(R.id.option);
			 option1RB = (RadioButton) kaotiLayout.findViewById(R.id.optionA);
			 option2RB = (RadioButton) kaotiLayout.findViewById(R.id.optionB);
			 option3RB = (RadioButton) kaotiLayout.findViewById(R.id.optionC);
			 option4RB = (RadioButton) kaotiLayout.findViewById(R.id.optionD);
			// Example: "Yes#No" splits into two parts, so C and D are hidden.
			optionText = optionList.get(index).split("#");

			if (2 == optionText.length) {
				option1RB.setText(optionText[0]);
				option2RB.setText(optionText[1]);
				option3RB.setVisibility(View.GONE);
				option4RB.setVisibility(View.GONE);
			} else {
				option1RB.setText(optionText[0]);
				option2RB.setText(optionText[1]);
				option3RB.setText(optionText[2]);
				option4RB.setText(optionText[3]);
			}

			// Types "1" and "2" are graded as soon as an option is tapped.
			if ("1".equals(topic.getType()) || "2".equals(topic.getType())) {

				option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (option1RB.getId() == checkedId) {
							checkedOption = "1";
						} else if (option2RB.getId() == checkedId) {
							checkedOption = "2";
						} else if (option3RB.getId() == checkedId) {
							checkedOption = "3";
						} else if (option4RB.getId() == checkedId) {
							checkedOption = "4";
						}
						// Maps the stored answer digit to its button: "1" is A, "2" is B, "3" is C
						// and "4" is D.
						String rightItem = right1List.get(index);
						if ("1".equals(rightItem)) {
							rightBtn = (RadioButton) kaotiLayout.findViewById(R.id.optionA);
						} else if ("2".equals(rightItem)) {
							rightBtn = (RadioButton) kaotiLayout.findViewById(R.id.optionB);
						} else if ("3".equals(rightItem)) {
							rightBtn = (RadioButton) kaotiLayout.findViewById(R.id.optionC);
						} else if ("4".equals(rightItem)) {
							rightBtn = (RadioButton) kaotiLayout.findViewById(R.id.optionD);
						}
						// Example: tapping C sets "3"; if the answer is "3", the tapped button
						// turns green and the pager moves to index + 1 after 300 ms.
						if (checkedOption.equals(right1List.get(index))) {
							// 成功选择了正确的答案
							RadioButton radiobtn = (RadioButton) group.findViewById(checkedId);
							Drawable bottomDrawable = getResources().getDrawable(R.drawable.kaoshi_false);  
							bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());  
							radiobtn.setCompoundDrawables(bottomDrawable, null, null, null);
			    		    radiobtn.setTextColor(Color.GREEN);
			    		    		
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {// 延时0.3秒秒进入下一题目
									 pager.setCurrentItem(index + 1, true);
								}
							}, 300);
						} else {// 选择了错误答案
							// Wrong pick: the right button is coloured green, the tapped one red,
							// and the explanation for this index is shown.
							RadioButton radiobtn = (RadioButton) group.findViewById(checkedId);
							Drawable bottomDrawable = getResources().getDrawable(R.drawable.kaoshi_false);  
							bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());  
							rightBtn.setCompoundDrawables(bottomDrawable, null, null, null);
							rightBtn.setTextColor(Color.GREEN);
							
							Drawable bottomDrawable1 = getResources().getDrawable(R.drawable.kaoshi_true);  
							bottomDrawable1.setBounds(0, 0, bottomDrawable1.getMinimumWidth(), bottomDrawable1.getMinimumHeight());  
							radiobtn.setCompoundDrawables(bottomDrawable1, null, null, null);
							radiobtn.setTextColor(Color.RED);
							
							textAnalysis.setVisibility(View.VISIBLE);
							textAnalysis.setText("试题分析 :" + explainList.get(index));
						}
					}
					
				});
			} else {
				// 多选题，本页的选项
				final StringBuilder picked = new StringBuilder();
				 submit = (Button) kaotiLayout.findViewById(R.id.submitQuestion);
				submit.setVisibility(View.VISIBLE);

				option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (option1RB.getId() == checkedId) {
							// Digits are appended in tap order, so tapping B then D gives "24".
							// A digit already picked is not appended again, so tapping A, B, A
							// gives "12".
							if (picked.indexOf("1") < 0) picked.append("1");
							// The group keeps only one button checked, but each tapped digit stays
							// in picked, and every tapped button is marked green.
							radiobtn = (RadioButton) kaotiLayout.findViewById(R.id.optionA);
							
						} else if (option2RB.getId() == checkedId) {
							if (picked.indexOf("2") < 0) picked.append("2");
							radiobtn = (RadioButton) kaotiLayout.findViewById(R.id.optionB);
						
						} else if (option3RB.getId() == checkedId) {
							if (picked.indexOf("3") < 0) picked.append("3");
							radiobtn = (RadioButton) kaotiLayout.findViewById(R.id.optionC);
						} else if (option4RB.getId() == checkedId) {
							if (picked.indexOf("4") < 0) picked.append("4");
							radiobtn = (RadioButton) kaotiLayout.findViewById(R.id.optionD);
						}
						// Stored so that getRight can turn it into letters if the submit turns out
						// wrong.
						right = right1List.get(index);
						Drawable bottomDrawable = getResources().getDrawable(R.drawable.kaoshi_false);
			   		    bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());  
			   		    radiobtn.setCompoundDrawables(bottomDrawable, null, null, null);
			   		    radiobtn.setTextColor(Color.GREEN);
					}

				});

				// 提交时选项的提交判断
				submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Fewer than two picks are rejected with a hint and do not count as a wrong
						// answer.
						if (picked.length() < 2) {
							textAnalysis.setVisibility(View.VISIBLE);
							textAnalysis.setText("此题为多选题，请选择两个以上的选项再提交！");
						} else {
							right = right1List.get(index);
							// Grading ignores order: picks of "42" match an answer of "24".
							if (isRight(picked.toString(), right)) {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {// 延时0.3秒秒进入下一题目
										pager.setCurrentItem(index + 1, true);
									}
								}, 300);
							} else {
								// Clearing the picks lets the user choose again from nothing, but
								// the green marks on the buttons stay.
								picked.setLength(0);
								textAnalysis.setVisibility(View.VISIBLE);
								// getRight turns the answer digits into letters, e.g. "134"
								// becomes "ACD".
								textAnalysis.setText("正确答案" + getRight() + " -- 试题分析 :"
										+ explainList.get(index));
							}
						}
					}
				});
			}

			textQusetion.setText(topicList.get(index));
			view.addView(kaotiLayout, 0);
			return kaotiLayout;
		}

		/**
		 * Returns true only when both strings have the same length (2, 3 or 4) and every picked
		 * digit appears in the answer. Since picked never repeats a digit, this means both hold
		 * the same set. Example: "31" against "13" is true; "12" against "123" is false because
		 * the lengths differ. Any other length returns false.
		 */
		public boolean isRight(String checkedOption, String right) {
			boolean flag = false;
			if (right.length() == checkedOption.length()) {
				if (right.length() == 2) {
					String right1 = checkedOption.substring(0, 1);
					String right2 = checkedOption.substring(1, 2);
					if (right.contains(right1) && right.contains(right2)) {
						flag = true;
					}
				} else if (right.length() == 3) {
					String right1 = checkedOption.substring(0, 1);
					String right2 = checkedOption.substring(1, 2);
					String right3 = checkedOption.substring(2, 3);
					if (right.contains(right1) && right.contains(right2)
							&& right.contains(right3)) {
						flag = true;
					}
				} else if (right.length() == 4) {
					String right1 = checkedOption.substring(0, 1);
					String right2 = checkedOption.substring(1, 2);
					String right3 = checkedOption.substring(2, 3);
					String right4 = checkedOption.substring(3, 4);
					if (right.contains(right1) && right.contains(right2)
							&& right.contains(right3) && right.contains(right4)) {
						flag = true;
					}
				}
			}
			return flag;
		}

		/**
		 * Letters come out in A to D order whatever the order of the digits, e.g. "31" gives "AC".
		 */
		public String getRight() {
			String rightAnswer = "";
			if (KaoShiFourEasyErrorActivity.this.right.contains("1")) {
				rightAnswer += "A";
			}
			if (KaoShiFourEasyErrorActivity.this.right.contains("2")) {
				rightAnswer += "B";
			}
			if (KaoShiFourEasyErrorActivity.this.right.contains("3")) {
				rightAnswer += "C";
			}
			if (KaoShiFourEasyErrorActivity.this.right.contains("4")) {
				rightAnswer += "D";
			}
			return rightAnswer;
		}

		@Override
		public int getCount() {
			// The adapter is only made after the lists are full, so this count matches list4.
			return topicList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so the key and the
			// view are the same.
			return view.equals(object);
		}
	}

	/**
	 * 加载题数据
	 * 
	 */
	private class TopicAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... args) {
			// Runs off the UI thread and fills the shared lists; the adapter is installed
			// afterwards in onPostExecute.
			list4 = dBHelper.getTopicListByEasyError4();
			for (int i = 0; i < list4.size(); i++) {
				Topic_InfoBean4 topiBean = list4.get(i);
				String option = "";
				// Types "1" and "3" join four answers with "#", and all other types join two; this
				// decides which branch the page builder takes.
				if ("1".equals(topiBean.getType())
						|| "3".equals(topiBean.getType())) {
					option = topiBean.getAnswer_a() + "#"
							+ topiBean.getAnswer_b() + "#"
							+ topiBean.getAnswer_c() + "#"
							+ topiBean.getAnswer_d();
				} else {
					option = topiBean.getAnswer_a() + "#"
							+ topiBean.getAnswer_b();
				}
				optionList.add(option);
				// Example: the first row becomes "1、" + topic + "(题号:" + topic_id + ")", numbered
				// from 1 by position.
				topicList.add((i + 1) + "、" + topiBean.getTopic() + "(题号:"
						+ topiBean.getTopic_id() + ")");

				explainList.add(topiBean.getTopic_explain());
				right1List.add(topiBean.getAnswer_right());
			}

			// onPostExecute does not use the result.
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread once the lists are full, so the adapter sees complete data.
			pager.setAdapter(new ContPagerAdpter());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true shows a menu with no items added.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow enabled in onCreate closes this screen.
		case android.R.id.home:
			KaoShiFourEasyErrorActivity.this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	public void initad15(){
		// Looks up the ad record with key "15"; its image URL is the city's image host followed by
		// image_url.
		adImage15 = dBHelper.getAdImageInfo("15");
		adView15 = (ImageView)findViewById(R.id.adimage15);
		if(adImage15 != null){
			Log.i("KaoShiOneOrderActivity", "adImage15 url = " + adImage15.getUrl());
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+adImage15.getImage_url(), adView15,Global.options);
			
			url = adImage15.getUrl();
		}else {
			url = Global.ADURL;
		}
		// The listener reads url when tapped and passes it to NewsWebActivity as the "url" extra.
		adView15.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),  NewsWebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
	}
}
