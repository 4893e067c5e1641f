/*
 * Shows a practice run of the error-prone questions as a swipeable pager, one question per page,
 * with an ad banner below. onCreate starts TopicAsyncTask, which reads the topics from DBHelper in
 * the background and fills four parallel lists (options, question text, explanation and right
 * answer) indexed like list1. Only onPostExecute then attaches ContPagerAdpter, so the adapter
 * never reads half-filled lists. Each page compares the chosen option with rightList and either
 * moves to the next page after 300 ms or marks both answers and reveals the explanation.
 */
package com.rentebex.business.kaoshi.one;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.Ad_Image_InfoBean;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.kaoshi.Topic_InfoBean1;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 易错题
 */
@SuppressLint("NewApi")
public class KaoShiOneEasyErrorActivity extends CommonActivity {

	/**
	 * Gets its adapter only once the topic lists are loaded; page listeners also use it to move to
	 * the next page.
	 */
	private ViewPager pager;
	private RadioGroup option;
	/**
	 * Reassigned by instantiateItem for each page it inflates; rightBtn is looked up again on
	 * every answer.
	 */
	private RadioButton rightBtn, optionA, optionB, optionC, optionD;
	private ImageView adView15, imageQuestion;

	/**
	 * Filled in the same loop, so index i in each list refers to list1.get(i); options are joined
	 * with '#' for later splitting.
	 */
	private List<String> optionList;
	private List<String> topicList;
	private List<String> rightList;
	private List<String> explainList;
	List<Map<String, Object>> newlistems;
	private List<Topic_InfoBean1> list1;
	private String[] optionTexts;
	/**
	 * Answer number of the tapped option, "1" to "4" for A to D, compared as a string with the
	 * rightList entry.
	 */
	private String checkedOption;
	private String cityId;
	/**
	 * Target of the ad click: the ad record's url, or Global.ADURL when there is no record for
	 * slot "15".
	 */
	private String url;
	private Ad_Image_InfoBean adImage15;
	private DBHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_kemu_1_pager_adpter);

		// init title
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setTitle("科目一.易错题练习");
		// The helper and the city id must exist before both the background query and initad15 run.
		dbHelper = new DBHelper(KaoShiOneEasyErrorActivity.this);
		cityId = StringUtil.getCityId(KaoShiOneEasyErrorActivity.this);

		optionList = new ArrayList<String>();
		topicList = new ArrayList<String>();
		explainList = new ArrayList<String>();
		rightList = new ArrayList<String>();
		pager = (ViewPager) findViewById(R.id.pager);

		// Runs the database query off the UI thread; the pager has no adapter until it finishes.
		new TopicAsyncTask().execute();

		initad15();
	}

	/**
	 * Loads the ad for slot "15" and builds its image address from the city's image host plus the
	 * stored relative path. The click listener reads url only when tapped, so it uses whatever
	 * value was last assigned here.
	 */
	public void initad15() {
		adImage15 = dbHelper.getAdImageInfo("15");
		adView15 = (ImageView) findViewById(R.id.adimage15);

		if (adImage15 != null) {
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId) + adImage15.getImage_url(),
					adView15, Global.options);
			url = adImage15.getUrl();
		} else {
			url=Global.ADURL;
		}

		adView15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), NewsWebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home arrow enabled in onCreate closes this screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the menu has no entries.
		return true;
	}

	/**
	 * Builds one page per topic on demand, reading list1 and the parallel lists at the page
	 * position.
	 */
	public class ContPagerAdpter extends PagerAdapter {
		private LayoutInflater inflater;

		ContPagerAdpter() {
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added and returned.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// Inflated without attaching; the view is added to the container at the end of this
			// method.
			final View kaotiLayout = inflater.inflate(
					R.layout.kaoshi_kemu_1_item_content, view, false);
			TextView textQusetion = (TextView) kaotiLayout
					.findViewById(R.id.question);
			final TextView textAnalysis = (TextView) kaotiLayout
					.findViewById(R.id.analysis);

			Topic_InfoBean1 topic = list1.get(position);
			// Only topics flagged with is_img "1" load a picture, from /upfile/kaoshi/1/<topic
			// id>.jpg on the city's image host; otherwise the image view is hidden.
			if (topic != null && "1".equals(topic.getIs_img())) {
				// set image
				imageQuestion = (ImageView) kaotiLayout
						.findViewById(R.id.questionimage);
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId) + "/upfile/kaoshi/1/"
								+ topic.getId() + ".jpg", imageQuestion,
						Global.options);
			} else {
				imageQuestion = (ImageView) kaotiLayout
						.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
			}

			// The explanation starts hidden and is shown only after a wrong answer.
			textAnalysis.setVisibility(View.GONE);
			option = (RadioGroup) kaotiLayout.findViewById(R.id.option);
			optionA = (RadioButton) kaotiLayout.findViewById(R.id.optionA);
			optionB = (RadioButton) kaotiLayout.findViewById(R.id.optionB);
			optionC = (RadioButton) kaotiLayout.findViewById(R.id.optionC);
			optionD = (RadioButton) kaotiLayout.findViewById(R.id.optionD);

			// Type "1" topics were joined as four answers and all others as two, so the split
			// gives 4 or 2 parts. For example, "yes#no" gives 2 parts and hides options C and D.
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
					// 获取正确答案id (1,2,3,4)
					String right = rightList.get(position);
					if ("1".equals(right)) {
						rightBtn = (RadioButton) kaotiLayout
								.findViewById(R.id.optionA);
					} else if ("2".equals(right)) {
						rightBtn = (RadioButton) kaotiLayout
								.findViewById(R.id.optionB);
					} else if ("3".equals(right)) {
						rightBtn = (RadioButton) kaotiLayout
								.findViewById(R.id.optionC);
					} else if ("4".equals(right)) {
						rightBtn = (RadioButton) kaotiLayout
								.findViewById(R.id.optionD);
					}

					// 判断对错 (1,正确答案并跳转,2显示失败答案与正确答案，提示看解析)
					if (checkedOption.equals(rightList.get(position))) {
						RadioButton radiobtn = (RadioButton) group
								.findViewById(checkedId);
						Drawable drawable = getResources().getDrawable(
								R.drawable.kaoshi_false);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						radiobtn.setCompoundDrawables(drawable, null, null,
								null);
						radiobtn.setTextColor(0xFF00ff00);
						// 跳转
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								pager.setCurrentItem(position + 1, true);
							}
						}, 300);
					} else {
						// Wrong answer: the correct button is styled green and the chosen one red,
						// and the explanation from explainList is shown after a fixed label.
						RadioButton radiobtn = (RadioButton) group
								.findViewById(checkedId);
						Drawable drawableright = getResources().getDrawable(
								R.drawable.kaoshi_false);
						drawableright.setBounds(0, 0,
								drawableright.getMinimumWidth(),
								drawableright.getMinimumHeight());
						rightBtn.setCompoundDrawables(drawableright, null,
								null, null);
						rightBtn.setTextColor(0xFF00ff00);
						Drawable drawable = getResources().getDrawable(
								R.drawable.kaoshi_true);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						radiobtn.setCompoundDrawables(drawable, null, null,
								null);
						radiobtn.setTextColor(0xFFff0000);

						textAnalysis.setVisibility(View.VISIBLE);
						textAnalysis.setText("试题分析 :"
								+ explainList.get(position));
					}
				}
			});

			textQusetion.setText(topicList.get(position));
			// Index 0 places the page first among the container's children. The returned view is
			// also the key that isViewFromObject checks.
			view.addView(kaotiLayout, 0);
			return kaotiLayout;
		}

		@Override
		public int getCount() {
			// The page count comes from topicList, which holds one entry per element of list1.
			return topicList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// True only when the view is the object returned by instantiateItem, since that method
			// returns the view itself.
			return arg0.equals(arg1);
		}
	}

	private class TopicAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			// Fetches the error-prone topics; each one adds exactly one entry to every parallel
			// list.
			list1 = dbHelper.getTopicListByEasyError1();

			for (int i = 0; i < list1.size(); i++) {
				Topic_InfoBean1 topic = list1.get(i);

				String optionStr = "";
				if ("1".equals(topic.getType())) {
					optionStr = topic.getAnswer_a() + "#" + topic.getAnswer_b()
							+ "#" + topic.getAnswer_c() + "#"
							+ topic.getAnswer_d();
				} else {
					optionStr = topic.getAnswer_a() + "#" + topic.getAnswer_b();
				}
				optionList.add(optionStr);
				// The question text is prefixed with its 1-based position and suffixed with the
				// topic id, so index 0 becomes "1、<topic>(题号:<id>)".
				topicList.add(String.valueOf(i + 1) + "、" + topic.getTopic()
						+ "(题号:" + topic.getTopic_id() + ")");
				explainList.add(topic.getTopic_explain());
				rightList.add(topic.getAnswer_right());
			}
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after the loop has finished, so the adapter sees complete
			// lists.
			pager.setAdapter(new ContPagerAdpter());
		}
	}

}
