/*
 * Shows a category's practice questions, one per ViewPager page. onCreate reads topicCategoryId
 * and starts TopicAsyncTask. That task loads topics from DBHelper off the UI thread and builds
 * parallel lists indexed by page: options joined with "#", question text, explanation and
 * right-answer number. onPostExecute then installs ContPagerAdpter, which reads those lists. Each
 * page compares the chosen option number with rightList. A correct pick is marked green and the
 * pager advances after 300 ms. A wrong pick is marked red, the right option is marked green, and
 * the explanation appears. An ad image from DBHelper slot "15" opens NewsWebActivity with its url,
 * or Global.ADURL if there is no ad.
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
 * 科目一.  专项题练习
 *
 */
@SuppressLint("NewApi") 
public class KaoShiOneCategoryActivity extends CommonActivity {	
	/**
	 * Supplies both the topic list and the ad record.
	 */
	private DBHelper dbHelper;
	private String categoryId;
	/** 用户选择的答案*/
	private String checkedOption;
	/** 选项（A、B、C、D）文本内容*/
	private List<String> optionList;
	/** 题目内容*/
	private List<String> topicList;
	/** 题目解析内容*/
	private List<String> explainList;
	/** 题目的正确答案*/
	private List<String> rightList;
	/**
	 * Raw topics. Index i lines up with optionList, topicList, explainList and rightList at i.
	 */
	private List<Topic_InfoBean1> list1;
	/**
	 * These fields are overwritten by each instantiateItem call, so they hold the last page built.
	 * The listener's id comparisons still work, because every page inflates the same layout and
	 * gets the same ids.
	 */
	private RadioGroup option;
	/** 选项（A）*/
	private RadioButton optionA;
	/** 选项（b）*/
	private RadioButton optionB;
	/** 选项（C）*/
	private RadioButton optionC;
	/** 选项（D）*/
	private RadioButton optionD;
	private ImageView imageQuestion;	
	private ViewPager pager;
	private String cityId;	
	/** 正确答案对应的选项*/
	private RadioButton rightBtn;
	//广告图片位
	private Ad_Image_InfoBean adImage15;
	//广告图片位
	private ImageView adView15;
	private String url;
	/**
	 * Shared across pages and overwritten each time a page is built.
	 */
	private String []optionTexts;
	List<Map<String,Object>> newlistems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_kemu_1_pager_adpter);
		
		//ActionBar设置
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("科目一.专项题练习");
		
		dbHelper = new DBHelper(this);
		cityId = StringUtil.getCityId(this);
		// Selects which topics the background task loads.
		categoryId = getIntent().getStringExtra("topicCategoryId");
		optionList = new ArrayList<String>();
		topicList = new ArrayList<String>();
		explainList = new ArrayList<String>();
		rightList = new ArrayList<String>();		
		pager = (ViewPager) findViewById(R.id.pager);
		// The pager stays empty until onPostExecute sets the adapter.
		new TopicAsyncTask().execute();
		initad15();
	}
	
	/**
	 * 加载广告图片位
	 */
	 
	public void initad15(){
		
		// If slot "15" has no record, no image is loaded, but a click still opens Global.ADURL.
		adImage15 = dbHelper.getAdImageInfo("15");
		adView15 = (ImageView) findViewById(R.id.adimage15);
		if (adImage15 != null) {
			// 异步加载广告图片
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId) + adImage15.getImage_url(), adView15,
					Global.options);
			// Stored in a field that the click listener reads at click time.
			url = adImage15.getUrl();
		} else {
			url = Global.ADURL;
		}
		adView15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						NewsWebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			 return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the menu is empty; back-navigation is
		// handled in onOptionsItemSelected.
		return true;
	}
	
	/**
	 *  通过继承PagerAdpter,实现一个PagerAdpter
	 */
	public class ContPagerAdpter extends PagerAdapter {
		
		private LayoutInflater inflater = KaoShiOneCategoryActivity.this.getLayoutInflater();

		ContPagerAdpter() {}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the page view returned by instantiateItem, as isViewFromObject relies
			// on.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			final int itemPosition = position;
			final View kaotiLayout = inflater.inflate(
					R.layout.kaoshi_kemu_1_item_content, view, false);
			
			TextView textQusetion = (TextView)kaotiLayout.findViewById(R.id.question);
			final TextView textAnalysis = (TextView)kaotiLayout.findViewById(R.id.analysis);
			Topic_InfoBean1 topic = list1.get(position);
			// Image topics load from a path built from the topic id: id 25 gives
			// "/upfile/kaoshi/1/25.jpg" after the city's image base.
			if(topic != null && "1".equals(topic.getIs_img())) {
				imageQuestion = (ImageView)kaotiLayout.findViewById(R.id.questionimage);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + "/upfile/kaoshi/1/" + topic.getId()+".jpg",
	    					imageQuestion, Global.options);
			} else {
				imageQuestion = (ImageView)kaotiLayout.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
			}
			// The explanation stays hidden until a wrong answer is picked.
			textAnalysis.setVisibility(View.GONE);
			/**
			 * 选择事件的监听事件
			 */
			option = (RadioGroup)kaotiLayout.findViewById(R.id.option);
			optionA = (RadioButton)kaotiLayout.findViewById(R.id.optionA);
			optionB = (RadioButton)kaotiLayout.findViewById(R.id.optionB);
			optionC = (RadioButton)kaotiLayout.findViewById(R.id.optionC);
			optionD = (RadioButton)kaotiLayout.findViewById(R.id.optionD);
			// Two parts means a two-option topic, so C and D are hidden; otherwise four parts are
			// read.
			optionTexts = optionList.get(position).split("#");
			if(2 == optionTexts.length){
				optionA.setText(optionTexts[0]);	
				optionB.setText(optionTexts[1]);	
				optionC.setVisibility(View.GONE);
				optionD.setVisibility(View.GONE);
			}else{
				optionA.setText(optionTexts[0]);	
				optionB.setText(optionTexts[1]);	
				optionC.setText(optionTexts[2]);	
				optionD.setText(optionTexts[3]);	
			}

			option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Maps the checked button to "1"–"4", the same numbering as answer_right.
					if (optionA.getId() == checkedId) {
						checkedOption = "1";
					} else if (optionB.getId() == checkedId) {
						checkedOption = "2";
					} else if (optionC.getId() == checkedId) {
						checkedOption = "3";
					} else if (optionD.getId() == checkedId) {
						checkedOption = "4";
					}					
					// The right button is looked up in this page's own layout, not in the shared
					// fields.
					String right = rightList.get(itemPosition);
					if ("1".equals(right)) {
						rightBtn = (RadioButton)kaotiLayout.findViewById(R.id.optionA);
					} else if ("2".equals(right)) {
						rightBtn = (RadioButton)kaotiLayout.findViewById(R.id.optionB);
					} else if ("3".equals(right)) {
						rightBtn = (RadioButton)kaotiLayout.findViewById(R.id.optionC);
					} else if ("4".equals(right)) {
						rightBtn = (RadioButton)kaotiLayout.findViewById(R.id.optionD);
					}
					// Example: if the right answer is "2" and B is picked, this branch runs. On
					// the last page the target index equals getCount, and ViewPager clamps it to
					// the last page.
					if (checkedOption.equals(rightList.get(itemPosition))) {
						RadioButton radiobtn = (RadioButton) group.findViewById(checkedId);
						Drawable drawable = getResources().getDrawable(R.drawable.kaoshi_false);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						radiobtn.setCompoundDrawables(drawable, null, null, null);
						radiobtn.setTextColor(Color.GREEN);
						/**
						 * 选对后延时跳转到下一题
						 */
						new Handler().postDelayed(new Runnable() {   
					        @Override
					        public void run() {   
					        	pager.setCurrentItem((itemPosition + 1), true);					        	
					        }   
					     }, 300);						
					} else {
						// Wrong answer: the right option gets the green marking, the pick gets
						// red, and the explanation is shown.
						RadioButton radiobtn = (RadioButton) group.findViewById(checkedId);
						//答案错误时，将正确答案改为绿色，错误答案改为红色
						Drawable drawable2 = getResources().getDrawable(R.drawable.kaoshi_false);
						drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
						rightBtn.setCompoundDrawables(drawable2, null, null, null);
						rightBtn.setTextColor(Color.GREEN);
						Drawable drawable = getResources().getDrawable(R.drawable.kaoshi_true);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						radiobtn.setCompoundDrawables(drawable, null, null, null);
						radiobtn.setTextColor(Color.RED);
						textAnalysis.setVisibility(View.VISIBLE);
						textAnalysis.setText("试题分析 :" + explainList.get(itemPosition));					
					}
				}
			});
			textQusetion.setText(topicList.get(position));
			// The returned view also serves as this page's key object.
			view.addView(kaotiLayout, 0);
			return kaotiLayout;
		}

		@Override
		public int getCount() {
			// Equals list1's size, since the background task adds one entry per topic.
			return topicList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

	}

	/**
	 * 通过新开一个AsyncTask的子类，去获取试题
	 */
	private class TopicAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {			
			// Runs off the UI thread. The lists are only read after onPostExecute installs the
			// adapter.
			list1 = dbHelper.getTopicListByCategoryId1(categoryId);
			String optionStr;
			for (int i = 0; i < list1.size(); i++) {
				Topic_InfoBean1 topic = list1.get(i);
				// Type "1" topics get four options, such as "a#b#c#d"; all others get two, "a#b".
				if("1".equals(topic.getType())){
					//将答案a b c d按“ABCD”的顺序用#拼接
					optionStr = topic.getAnswer_a() + "#" + topic.getAnswer_b() + "#" + topic.getAnswer_c() + "#" + topic.getAnswer_d();
				}else{
					optionStr = topic.getAnswer_a() + "#" + topic.getAnswer_b();
				}
				//将题目要显示的答案放在一个集合里，则optionList.get(i)代表第(i+1)道题要显示的答案
				optionList.add(optionStr);
				// Numbers questions from 1: i = 0, topic "X" and topic_id 12 give "1、X(题号:12)".
				topicList.add((i + 1) + "、" + topic.getTopic() + "(题号:" + topic.getTopic_id() + ")");
				//将题目要解析的内容放在一个集合里，则explainList.get(i)代表第(i+1)道题要显示的解析内容
				explainList.add(topic.getTopic_explain());
				//将正确答案放在一个集合里，则rightList.get(i)代表第(i+1)道题正确选项序号
				rightList.add(topic.getAnswer_right());
			}
			// onPostExecute ignores this value.
			return "0";
		}

		// onPostExecute---处理执行结果
		@Override
		protected void onPostExecute(String result) {
			// Set on the UI thread once every list is complete.
			pager.setAdapter(new ContPagerAdpter());
		}
	}
}
