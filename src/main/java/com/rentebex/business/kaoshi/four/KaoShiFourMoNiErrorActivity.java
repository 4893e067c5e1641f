/*
 * Replays the wrong answers from a subject-four mock exam, one question per ViewPager page.
 * TopicAsyncTask reads the "errorList" extra and flattens each topic into parallel lists of option
 * text, question text, explanation and right answer. It then installs ContPagerAdpter on the UI
 * thread, which reads those lists and list4 by page position. Single-answer pages grade on each
 * check: a right answer advances after 300 ms, and a wrong one marks both options and shows the
 * explanation. Multi-answer topics collect picks and grade on a submit button, and an ad banner
 * from the local database opens a web page when tapped.
 */
package com.rentebex.business.kaoshi.four;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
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
import com.rentebex.common.Global;
import com.rentebex.common.ShowProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 科目四 模拟考试错题重做 */
@SuppressLint("NewApi")
public class KaoShiFourMoNiErrorActivity extends ShowProgressDialog {

	/**
	 * Stays empty until onPostExecute sets the adapter, which happens only after the lists are
	 * filled.
	 */
	private ViewPager pager;

	private RadioGroup option;

	private RadioButton optionA;

	private RadioButton optionB;

	private RadioButton optionC;

	private RadioButton optionD;

	/**
	 * Parallel lists indexed by page position, one entry per topic in list4 and in the same order.
	 * optionList entries are answer texts joined with "#".
	 */
	private List<String> optionList;

	/**
	 * Right-answer codes: a single digit "1" to "4" for A to D, or for multi-answer topics a
	 * string of such digits that is checked by membership.
	 */
	private List<String> rightList;

	private List<String> topicList;
	
	private List<String> explainList;

	/**
	 * These page fields are reassigned on every instantiateItem call. They therefore point at the
	 * most recently built page, which ViewPager may build ahead of the page on screen.
	 */
	private String[] optionTexts;

	private String checkedOption;

	private RadioButton rightBtn;

	private ImageView imageQuestion;

	private ImageView adView15;

	private String cityId;

	private DBHelper dbHelper;
	
	private Ad_Image_InfoBean adImage15;

	private String url;

	/**
	 * Deserialised "errorList" extra, set in doInBackground and read by instantiateItem for each
	 * topic's image flag and type.
	 */
	private ArrayList<Topic_InfoBean4> list4;

	List<Map<String, Object>> newlistems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_kemu_1_pager_adpter);
		// 显示返回标志
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		getActionBar().setTitle("科目四.模拟考试错题重做");

		dbHelper = new DBHelper(this);

		optionList = new ArrayList<String>();
		topicList = new ArrayList<String>();
		explainList = new ArrayList<String>();
		rightList = new ArrayList<String>();

		pager = (ViewPager) findViewById(R.id.pager);
		// The task fills the lists and then sets the adapter, while initad15 runs at once on the
		// UI thread without waiting for it.
		TopicAsyncTask qsTopicAsyncTask = new TopicAsyncTask();
		qsTopicAsyncTask.execute();
		initad15();
	}
	
	/** 显示广告 */
	public void initad15(){
		// Reads ad slot "15" from the local database. When it is absent no image is loaded and a
		// tap opens Global.ADURL.
		adImage15 = dbHelper.getAdImageInfo("15");
		adView15 = (ImageView)this.findViewById(R.id.adimage15);
		if(adImage15 != null){
			Log.i("KaoShiOneOrderActivity", "adImage15 url = " + adImage15.getUrl());
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + adImage15.getImage_url(), adView15, Global.options);
			url = adImage15.getUrl();
		}else{
			url = Global.ADURL;
		}
		// The listener reads the url field at click time, not when it is attached.
		adView15.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(KaoShiFourMoNiErrorActivity.this.getApplicationContext(), NewsWebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			res = true;
			break;
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}

		return res;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/** Viewpager */
	public class ContPagerAdpter extends PagerAdapter {

		private LayoutInflater inflater = getLayoutInflater();

		ContPagerAdpter() {
		}

		@Override
		public int getCount() {
			// The page count follows topicList, which the task fills before the adapter exists.
			return topicList.size();
		}

		/** Create the page for the given position */
		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			final View kaotiLayout = inflater.inflate(
					R.layout.kaoshi_kemu_4_item_content, view, false);

			TextView textQusetion = (TextView) kaotiLayout
					.findViewById(R.id.question);
			final TextView textAnalysis = (TextView) kaotiLayout
					.findViewById(R.id.analysis);
			Topic_InfoBean4 topic = list4.get(position);
			// Topics flagged "1" load an image, named by topic id; "2" shows the topic's GIF. All
			// other topics hide the image view.
			if (topic != null && "1".equals(topic.getIs_img())) {
				imageQuestion = (ImageView) kaotiLayout
						.findViewById(R.id.questionimage);
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId) + "/upfile/kaoshi/4/"
								+ topic.getId() + ".jpg", imageQuestion,
						Global.options);
			} else if (topic != null && "2".equals(topic.getIs_img())) {
				kaotiLayout.findViewById(R.id.questionimage).setVisibility(View.GONE);
				GifView gifView = Global.getGifViewById(topic.getTopic_id(),
						(GifView) kaotiLayout.findViewById(R.id.questiongif));
				gifView.setShowDimension(900, 500);
				gifView.setGifImageType(GifView.GifImageType.COVER);
			} else {
				imageQuestion = (ImageView) kaotiLayout
						.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
			}
			// The explanation stays hidden until the answer is graded.
			textAnalysis.setVisibility(View.GONE);

			option = (RadioGroup) kaotiLayout.findViewById(R.id.option);
			optionA = (RadioButton) kaotiLayout.findViewById(R.id.optionA);
			optionB = (RadioButton) kaotiLayout.findViewById(R.id.optionB);
			optionC = (RadioButton) kaotiLayout.findViewById(R.id.optionC);
			optionD = (RadioButton) kaotiLayout.findViewById(R.id.optionD);

			// Splitting on "#" gives two parts for two-answer topics, so "Yes#No" hides C and D.
			// Every other count takes the else branch, which reads exactly four parts.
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

			// Single-answer grading: converts the checked button to "1" to "4" and compares it
			// with rightList at this page's captured position.
			option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (optionA.getId() == checkedId) {
						checkedOption = "1";
					} else if (optionB.getId() == checkedId) {
						checkedOption = "2";
					} else if (optionC.getId() == checkedId) {
						checkedOption = "3";
					} else if (optionD.getId() == checkedId) {
						checkedOption = "4";
					}

					// rightBtn is looked up in this page's kaotiLayout, so it marks the right
					// option on the page being answered.
					String right = rightList.get(position);
					if ("1".equals(right)) {
						rightBtn = (RadioButton) kaotiLayout.findViewById(R.id.optionA);
					} else if ("2".equals(right)) {
						rightBtn = (RadioButton) kaotiLayout.findViewById(R.id.optionB);
					} else if ("3".equals(right)) {
						rightBtn = (RadioButton) kaotiLayout.findViewById(R.id.optionC);
					} else if ("4".equals(right)) {
						rightBtn = (RadioButton) kaotiLayout.findViewById(R.id.optionD);
					}
					// On a match the choice turns green and the pager moves to the next page after
					// 300 ms. On the last page position + 1 is past the end, and setCurrentItem
					// clamps it.
					if (checkedOption.equals(rightList.get(position))) {
						RadioButton radiobtn = (RadioButton) group.findViewById(checkedId);
						Drawable drawable = getResources().getDrawable(R.drawable.kaoshi_false);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
						radiobtn.setCompoundDrawables(drawable, null, null,null);
						radiobtn.setTextColor(0xFF00FF00);
						new Handler().postDelayed(new Runnable() {
			                public void run() {
			                	pager.setCurrentItem(position + 1, true);
			                }
				        }, 300);
					} else {
						// On a mismatch the right option turns green, the chosen one turns red and
						// the explanation is shown. The page does not advance, so the user swipes
						// on.
						RadioButton radiobtn = (RadioButton) group.findViewById(checkedId);
						Drawable drawableRight = getResources().getDrawable(R.drawable.kaoshi_false);
						drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),drawableRight.getMinimumHeight());
							
						rightBtn.setCompoundDrawables(drawableRight, null,null, null);
						rightBtn.setTextColor(0xFF00FF00);
						Drawable drawable = getResources().getDrawable(R.drawable.kaoshi_true);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
						radiobtn.setCompoundDrawables(drawable, null, null,null);
						radiobtn.setTextColor(0xFFFF0000);
						textAnalysis.setVisibility(View.VISIBLE);
						textAnalysis.setText("试题分析 :" + explainList.get(position));
					}
				}
			});

			// 多选题：本页依次点选的选项，点提交后判断（替换上面的单选判断）
			if ("3".equals(topic.getType())) {
				// picked belongs to this page and holds each chosen digit once, in click order.
				// This listener replaces the single-answer one above, because a RadioGroup keeps
				// only one checked-change listener.
				final StringBuilder picked = new StringBuilder();
				Button submitBtn = (Button) kaotiLayout.findViewById(R.id.submitQuestion);
				submitBtn.setVisibility(View.VISIBLE);
				option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The digit is the checked button's child index plus one. It lines up with
						// the answer codes only while A to D are the group's first four children.
						String digit = String.valueOf(group.indexOfChild(group.findViewById(checkedId)) + 1);
						if (picked.indexOf(digit) < 0) picked.append(digit);
						((RadioButton) group.findViewById(checkedId)).setTextColor(0xFF00FF00);
					}
				});
				submitBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String right = rightList.get(position);
						// Lengths must match first, and && then stops before charAt can read past
						// picked. Example: right "134" and picked "413" pass because each picked
						// digit is found in right, and letters becomes "ACD".
						boolean isRight = picked.length() == right.length();
						String letters = "";
						for (int i = 0; i < right.length(); i++) {
							isRight = isRight && right.indexOf(picked.charAt(i)) >= 0;
							letters += (char) ('A' + right.charAt(i) - '1');
						}
						textAnalysis.setVisibility(View.VISIBLE);
						// Fewer than two picks only shows a prompt and keeps the picks. This test
						// runs before isRight is used.
						if (picked.length() < 2) {
							textAnalysis.setText("此题为多选题，请选择两个以上的选项再提交！");
						} else if (isRight) {
							textAnalysis.setVisibility(View.GONE);
							new Handler().postDelayed(new Runnable() {
								public void run() {
									pager.setCurrentItem(position + 1, true);
								}
							}, 300);
						} else {
							// A wrong submission clears the picks so the next try starts empty,
							// though the buttons keep the green colour set on click.
							picked.setLength(0);
							textAnalysis.setText("正确答案" + letters + " -- 试题分析 :" + explainList.get(position));
						}
					}
				});
			}

			textQusetion.setText(topicList.get(position));
			// The inflated page is both added to the container and returned as the key that
			// isViewFromObject compares.
			view.addView(kaotiLayout, 0);

			return kaotiLayout;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0.equals(arg1);
		}

		/** Called when removing the control of the page in ViewPager. */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	private class TopicAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {

			// Expects an ArrayList of Topic_InfoBean4, which KaoShiFourMoNiResultActivity sends.
			// Without the extra, list4 is null and size() throws.
			list4 = (ArrayList<Topic_InfoBean4>) getIntent()
					.getSerializableExtra("errorList");
			for (int i = 0; i < list4.size(); i++) {
				String optionStr = "";
				Topic_InfoBean4 topic = list4.get(i);
				// Types "1" and "3" carry four answers. Every other type gets two, which the page
				// renders with C and D hidden.
				if ("1".equals(topic.getType()) || "3".equals(topic.getType())) {
					optionStr = topic.getAnswer_a() + "#" + topic.getAnswer_b()
							+ "#" + topic.getAnswer_c() + "#"
							+ topic.getAnswer_d();
				} else {
					optionStr = topic.getAnswer_a() + "#" + topic.getAnswer_b();
				}
				optionList.add(optionStr);
				// The question text gets a 1-based number prefix and the topic id in parentheses.
				topicList.add(String.valueOf((i + 1)) + "、" + topic.getTopic()
						+ "(题号:" + topic.getTopic_id() + ")");
				explainList.add(topic.getTopic_explain());
				rightList.add(topic.getAnswer_right());
			}

			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after all four lists are filled, so the adapter never sees
			// partial data.
			pager.setAdapter(new ContPagerAdpter());
		}
	}
}
