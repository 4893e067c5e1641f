/*
 * Runs a sequential practice quiz. A background task reads ordered questions from the local
 * database into four parallel lists, and a ViewPager then shows one question per page. Each page's
 * RadioGroup marks the chosen answer against the stored correct one. A correct choice moves to the
 * next page; a wrong one highlights the right answer and shows the explanation. A "go to" box
 * jumps to a 1-based question number, and an ad image opens its link in NewsWebActivity.
 */
package com.rentebex.business.kaoshi.one;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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

//顺序练习
@SuppressLint("NewApi")
public class KaoShiOneOrderActivity extends CommonActivity {
	private ViewPager pager;
	List<Map<String, Object>> newlistems;
	private DBHelper dbHelper;

	private String cityId;
	/**
	 * Questions in database order. It is filled in the background and read by the adapter, so it
	 * must be loaded before the adapter is created.
	 */
	private List<Topic_InfoBean1> list1;

	/**
	 * These four lists are parallel: index i in each belongs to list1.get(i), and the adapter
	 * reads all of them by page position.
	 */
	private List<String> topicList;
	private List<String> explainList;
	private List<String> rightList;
	private List<String> optionList;

	private RadioButton optionA;
	private RadioButton optionB;
	private RadioButton optionC;
	private RadioButton optionD;
	private RadioGroup option;
	/**
	 * Holds "1" to "4" for options A to D, so it can be compared directly with the rightList
	 * entry.
	 */
	private String checkedOption;
	private String[] optionTexts;
	private RadioButton rightBtn;
	private ImageView adView15;
	private Ad_Image_InfoBean adImage15;
	/**
	 * Link opened when the ad is tapped. It comes from the ad record, or falls back to
	 * Global.ADURL when slot 15 has none.
	 */
	private String url;
	private ImageView imageQuestion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_kemu_1_pager_adpter);
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setTitle("科目一.顺序练习");
		dbHelper = new DBHelper(this);
		cityId = StringUtil.getCityId(this);

		optionList = new ArrayList<String>();
		topicList = new ArrayList<String>();
		explainList = new ArrayList<String>();
		rightList = new ArrayList<String>();

		pager = (ViewPager) findViewById(R.id.pager);

		// The adapter is attached only in onPostExecute, so the pager stays empty until the
		// database read finishes.
		new TopicAsyncTask().execute();
		initad15();
		initgoto();
	}

	public void initgoto() {
		final EditText editText = (EditText) findViewById(R.id.edittextgoto);
		Button gotobtn = (Button) findViewById(R.id.gotobtn);
		gotobtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int number;
				try {
					// Questions are shown 1-based and pages are 0-based. Entering 5 parses to 5
					// and selects page 4.
					number = Integer.parseInt(editText.getText().toString());
				} catch (NumberFormatException e) {
					// ignore empty or non-numeric input
					return;
				}
				// ViewPager clamps the index to its page range, so 0 or a number past the last
				// question lands on the first or last page.
				pager.setCurrentItem(number - 1);
			}
		});
	}

	// ad
	public void initad15() {
		// Slot "15" selects this screen's ad record; null means no ad is stored.
		adImage15 = dbHelper.getAdImageInfo("15");
		adView15 = (ImageView) findViewById(R.id.adimage15);
		if (adImage15 != null) {
			// The image URL is the city-specific image host followed by the record's relative
			// path.
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId) + adImage15.getImage_url(),
					adView15, Global.options);
			url = adImage15.getUrl();
		} else {
			url = Global.ADURL;
		}
		adView15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), NewsWebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
	}

	/**
	 * Pages are built from the parallel lists. Each page is a plain inflated View that also serves
	 * as its own key.
	 */
	public class ContPagerAdpter extends PagerAdapter {
		private LayoutInflater inflater = getLayoutInflater();

		ContPagerAdpter() {
		}

		@Override
		public int getCount() {
			return topicList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself, so identity with the key is enough.
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The position is copied into a final local so the answer listener can still read the
			// lists for this page later.
			final int position1 = position;
			final View kaotiLayout = inflater.inflate(
					R.layout.kaoshi_kemu_1_item_content, view, false);
			TextView textQusetion = (TextView) kaotiLayout
					.findViewById(R.id.question);
			final TextView textAnalysis = (TextView) kaotiLayout
					.findViewById(R.id.analysis);
			Topic_InfoBean1 topic = list1.get(position);

			// When is_img is "1", the picture is fetched from the image host by question id.
			// Otherwise the image view is hidden.
			if (topic != null && "1".equals(topic.getIs_img())) {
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

			// The explanation stays hidden until a wrong answer is chosen.
			textAnalysis.setVisibility(View.GONE);
			option = (RadioGroup) kaotiLayout.findViewById(R.id.option);
			optionA = (RadioButton) kaotiLayout.findViewById(R.id.optionA);
			optionB = (RadioButton) kaotiLayout.findViewById(R.id.optionB);
			optionC = (RadioButton) kaotiLayout.findViewById(R.id.optionC);
			optionD = (RadioButton) kaotiLayout.findViewById(R.id.optionD);

			// This reverses the "#" join done in the background task. A true/false question gives
			// two parts, for example "A#B", so C and D are hidden; any other length is read as
			// four options.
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

			option.setOnCheckedChangeListener(new OnCheckedChangeListener() {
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

					// Finds the button for the stored correct answer ("1" to "4" maps to A to D)
					// so it can be highlighted when the choice is wrong.
					String right = rightList.get(position1);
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

					// Both sides are "1" to "4" strings. For example, picking optionB gives "2",
					// which matches a stored answer of "2".
					if (checkedOption.equals(rightList.get(position1))) {
						RadioButton radiobtn = (RadioButton) group
								.findViewById(checkedId);
						Drawable drawable = getResources().getDrawable(
								R.drawable.kaoshi_false);
						drawable.setBounds(0, 0,
								drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						radiobtn.setCompoundDrawables(drawable, null, null,
								null);
						radiobtn.setTextColor(Color.GREEN);
						// answered correctly: move on to the next question
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								// After a 300 ms pause, the next page is selected with animation
								// so the green mark is visible first.
								pager.setCurrentItem(position1 + 1, true);
							}
						}, 300);
					} else {
						// Wrong choice: the correct button is drawn green with one icon, and the
						// chosen button red with the other.
						RadioButton radiobtn = (RadioButton) group
								.findViewById(checkedId);
						Drawable drawable = getResources().getDrawable(
								R.drawable.kaoshi_false);
						drawable.setBounds(0, 0,
								drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						rightBtn.setCompoundDrawables(drawable, null, null,
								null);
						rightBtn.setTextColor(Color.GREEN);
						// mark the wrong choice and show the explanation
						Drawable drawable1 = getResources().getDrawable(
								R.drawable.kaoshi_true);
						drawable1.setBounds(0, 0,
								drawable1.getMinimumWidth(),
								drawable1.getMinimumHeight());
						radiobtn.setCompoundDrawables(drawable1, null, null,
								null);
						radiobtn.setTextColor(Color.RED);

						// The explanation text comes from the same position in explainList.
						textAnalysis.setVisibility(View.VISIBLE);
						textAnalysis.setText("试题分析 :"
								+ explainList.get(position1));
					}
				}
			});
			textQusetion.setText(topicList.get(position));
			view.addView(kaotiLayout, 0);
			return kaotiLayout;
		}
	}

	// 考题
	private class TopicAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			// This runs off the UI thread. It only fills the lists, and the view work waits for
			// onPostExecute.
			list1 = dbHelper.getTopicOrderList1();
			for (int i = 0; i < list1.size(); i++) {
				String optionStr;
				Topic_InfoBean1 topic = list1.get(i);
				// Type "1" questions carry four answers; any other type is stored with only A and
				// B, which later gives a two-part split.
				if ("1".equals(topic.getType())) {
					optionStr = topic.getAnswer_a() + "#" + topic.getAnswer_b()
							+ "#" + topic.getAnswer_c() + "#"
							+ topic.getAnswer_d();
				} else {
					optionStr = topic.getAnswer_a() + "#" + topic.getAnswer_b();
				}
				optionList.add(optionStr);
				// The display text puts the question id in front of its wording, joined by "、".
				topicList.add(topic.getId() + "、" + topic.getTopic());
				explainList.add(topic.getTopic_explain());
				rightList.add(topic.getAnswer_right());
			}
			// The result is not read; onPostExecute only needs to know that the load has
			// completed.
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after doInBackground, so the adapter sees fully built lists.
			pager.setAdapter(new ContPagerAdpter());

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the action bar with only the Up button.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up arrow enabled in onCreate closes this screen.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
