/*
 * Shows the questions of one subject-four practice category as swipeable pages and grades each
 * answer as it is given. onCreate reads the category ID from the intent and starts TopicAsyncTask.
 * That task loads the questions from DBHelper off the main thread and fills four parallel lists
 * indexed by question position, then attaches ContPagerAdpter to the pager. Types "1" and "2" are
 * graded on the first pick, while other types collect picks and are graded by a submit button. An
 * ad image loaded from the database opens a web page when tapped.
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
public class KaoShiFourCategoryActivity extends CommonActivity {
	
	private DBHelper dbHelper;
	private String cityId;
	private ViewPager pager;
	private String categoryId;
	private GifView gifView;
	private RadioGroup option;
	private RadioButton optionA;
	private RadioButton optionB;
	private RadioButton optionC;
	private RadioButton optionD;
	private ImageView imageQuestion;
	private Button submitBtn;
	private String[] optionTexts;
	/**
	 * Digit "1" to "4" of the latest single-pick choice, compared as a string against the entry in
	 * rightList.
	 */
	private String checkedOption;
	private RadioButton radiobtn =null;
	/**
	 * Questions loaded by TopicAsyncTask. optionList, topicList, explainList and rightList hold
	 * derived strings at the same index, so index N in any of them describes entry N here.
	 */
	private List<Topic_InfoBean4> list4;
	private List<String> topicList;
	private List<String> optionList; 
	private List<String> explainList;
	private List<String> rightList;
	/**
	 * Correct-answer digits of the multi-select page touched last; written before each grading and
	 * read back by getRight.
	 */
	private String right;
	private RadioButton rightBtn;
	List<Map<String, Object>> newlistems;
	private Ad_Image_InfoBean adImage15;
	private ImageView adView15;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_kemu_1_pager_adpter);
		
        ActionBar actionBar = getActionBar(); // 获得标题栏
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true); // 给左上角图标的左边加上一个返回的图标。
        getActionBar().setTitle("科目四.专项练习");
		
		// 获取用户所在城市ID
		dbHelper = new DBHelper(this);
		cityId = StringUtil.getCityId(KaoShiFourCategoryActivity.this);
		
		//查找出题库
		categoryId = getIntent().getStringExtra("topicCategoryId");
		
		// The lists must exist before the task starts, because doInBackground appends to them and
		// the adapter reads them afterwards.
		optionList = new ArrayList<String>();
		topicList = new ArrayList<String>();
		explainList = new ArrayList<String>();
		rightList = new ArrayList<String>();
		
		pager = (ViewPager)findViewById(R.id.pager);
		// The pager has no adapter, and so shows no pages, until this task's onPostExecute runs.
		new TopicAsyncTask().execute();
		
		initad15();
	}
	
	public void initad15(){
		adImage15 = dbHelper.getAdImageInfo("15");
		adView15 = (ImageView) findViewById(R.id.adimage15);
		// With a stored ad, its image is loaded from the city's image host plus its relative path,
		// and a tap opens its own URL; without one, a tap opens Global.ADURL.
		if(adImage15 != null){
			Log.i("KaoShiOneOrderActivity", "adImage15 url = " + adImage15.getUrl());
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + adImage15.getImage_url(), adView15, Global.options);
			url = adImage15.getUrl();
		}else{
			url = Global.ADURL;
		}
		adView15.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), NewsWebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
	}

	public class ContPagerAdpter extends PagerAdapter {
		
		private LayoutInflater inflater = getLayoutInflater();

		ContPagerAdpter() {}

		@Override
		public int getCount() {
			// topicList is filled to the same length as list4 and the other parallel lists, so any
			// position below this count is valid in all of them.
			return KaoShiFourCategoryActivity.this.topicList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so a plain equality check
			// matches a view to its key.
			return arg0.equals(arg1);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(final ViewGroup view, final int position) {
			// The page is not attached here because it is added to the container explicitly at the
			// end of this method.
			final View kaotiLayout = inflater.inflate(R.layout.kaoshi_kemu_4_item_content, view, false);
			final TextView textQusetion = (TextView)kaotiLayout.findViewById(R.id.question);
			final TextView textAnalysis = (TextView)kaotiLayout.findViewById(R.id.analysis);
			Topic_InfoBean4 topic = (Topic_InfoBean4)list4.get(position);
			// An is_img of "1" loads a JPG named by the topic ID and hides the GIF. An is_img of
			// "2" hides the JPG and shows a GIF found by topic_id, drawn at 900 by 500. Any other
			// value hides both.
			if(topic != null && "1".equals(topic.getIs_img())){//使用JPG图片存放数据
				imageQuestion = (ImageView)kaotiLayout.findViewById(R.id.questionimage);
				ImageLoader.getInstance().displayImage( Global.getImageIp(cityId) + "/upfile/kaoshi/4/"+ topic.getId() + ".jpg", imageQuestion, Global.options);
				gifView = (GifView)kaotiLayout.findViewById(R.id.questiongif);
				gifView.setVisibility(View.GONE);
			}else if(topic != null && "2".equals(topic.getIs_img())){
				imageQuestion = (ImageView)kaotiLayout.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
				gifView = (GifView)kaotiLayout.findViewById(R.id.questiongif);
				gifView = Global.getGifViewById(topic.getTopic_id(), gifView);
				//设置显示图片的宽高
				gifView.setShowDimension(900, 500);
				//设置图片的显示类别
				gifView.setGifImageType(GifView.GifImageType.COVER);
			}else{
				imageQuestion = (ImageView)kaotiLayout.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
				gifView = (GifView)kaotiLayout.findViewById(R.id.questiongif);
				gifView.setVisibility(View.GONE);
			}
			textAnalysis.setVisibility(View.GONE);
			option = (RadioGroup)kaotiLayout.findViewById(R.id.option);
			optionA = (RadioButton)kaotiLayout.findViewById(R.id.optionA);
			optionB = (RadioButton)kaotiLayout.findViewById(R.id.optionB);
			optionC = (RadioButton)kaotiLayout.findViewById(R.id.optionC);
			optionD = (RadioButton)kaotiLayout.findViewById(R.id.optionD);
			// Options arrive joined by "#". For example, "Yes#No" splits into 2 parts, which hides
			// C and D; any other count fills all four buttons from the first four parts.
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
			//当题目为多选的时候显示选择确定按钮
			if("1".equals(topic.getType()) || "2".equals(topic.getType())){
				// Types "1" and "2" are graded on the first pick, with no submit button.
				option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Every page inflates the same layout, so these button IDs are the same on
						// every page.
						if(optionA.getId() == checkedId){
							checkedOption ="1";
						}else if(optionB.getId() == checkedId){
							checkedOption ="2";
						}else if(optionC.getId() == checkedId){
							checkedOption ="3";
						}else if(optionD.getId() == checkedId){
							checkedOption ="4";
						}
						// The answer digit is mapped to its button so it can be marked when the
						// pick is wrong.
						String right = rightList.get(position);
						if("1".equals(right)){
							rightBtn = (RadioButton)kaotiLayout.findViewById(R.id.optionA);
						}else if("2".equals(right)){
							rightBtn = (RadioButton)kaotiLayout.findViewById(R.id.optionB);
						}else if("3".equals(right)){
							rightBtn = (RadioButton)kaotiLayout.findViewById(R.id.optionC);
						}else if("4".equals(right)){
							rightBtn = (RadioButton)kaotiLayout.findViewById(R.id.optionD);
						}
						// On a correct pick, only the chosen button is marked, and the pager moves
						// to position + 1 after 300 ms.
						if(checkedOption.equals(rightList.get(position))){
							RadioButton radiobtn = (RadioButton)group.findViewById(checkedId);
							Drawable drawable = getResources().getDrawable(R.drawable.kaoshi_false);							
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());   
							radiobtn.setCompoundDrawables(drawable, null, null, null);
							radiobtn.setTextColor(Color.GREEN);//设置文本颜色
							//选择后等待0.3s自动到下一题
							new Handler().postDelayed(new Runnable(){
								public void run(){
										pager.setCurrentItem(position + 1, true);
								}
							}, 300);
						}else{
							// On a wrong pick, the correct button turns green, the chosen one
							// turns red, and the explanation for this position is shown.
							RadioButton radiobtn = (RadioButton)group.findViewById(checkedId);
							Drawable drawable = getResources().getDrawable(R.drawable.kaoshi_false);							
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());   
							rightBtn.setCompoundDrawables(drawable, null, null, null);
							rightBtn.setTextColor(Color.GREEN);
							//选择错误
							drawable = getResources().getDrawable(R.drawable.kaoshi_true);							
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());   
							radiobtn.setCompoundDrawables(drawable, null, null, null);
							radiobtn.setTextColor(Color.RED);//设置文本颜色
							//提示后解析结果
							textAnalysis.setVisibility(View.VISIBLE);
							textAnalysis.setText("试题分析 :" + explainList.get(position));
						}
					}
				});
			}else{
				// This page's picks. Every checked change appends that button's digit once, so picking
				// A, C, A leaves "13"; a wrong submit empties them for the next try.
				final StringBuilder picked = new StringBuilder();
				// Only the types that collect several picks show the submit button.
				submitBtn = (Button)kaotiLayout.findViewById(R.id.submitQuestion);
				submitBtn.setVisibility(View.VISIBLE);
				option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						if(optionA.getId() == checkedId){
							if(picked.indexOf("1") < 0) picked.append("1");
							radiobtn = (RadioButton)kaotiLayout.findViewById(R.id.optionA);
						}else if(optionB.getId() == checkedId){
							if(picked.indexOf("2") < 0) picked.append("2");
							radiobtn = (RadioButton)kaotiLayout.findViewById(R.id.optionB);
						}else if(optionC.getId() == checkedId){
							if(picked.indexOf("3") < 0) picked.append("3");
							radiobtn = (RadioButton)kaotiLayout.findViewById(R.id.optionC);
						}else if(optionD.getId() == checkedId){
							if(picked.indexOf("4") < 0) picked.append("4");
							radiobtn = (RadioButton)kaotiLayout.findViewById(R.id.optionD);
						}
						// Each pick marks its button and refreshes the shared answer field, but
						// grading waits for the submit button.
						right = rightList.get(position);
						Drawable drawable = getResources().getDrawable(R.drawable.kaoshi_false);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						radiobtn.setCompoundDrawables(drawable, null, null, null);
						radiobtn.setTextColor(Color.GREEN);
					}
				});
				//点击提交按钮后一次性提交该题目的答案
				submitBtn.setOnClickListener(new  View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Fewer than two picks are refused with a hint.
						if(picked.length() < 2){
							textAnalysis.setVisibility(View.VISIBLE);
							textAnalysis.setText("此题为多选题，请选择两个以上的选项再提交！");
							return;
						}
						// getRight reads this shared field rather than a parameter, so it must be
						// set before the call below.
						right = rightList.get(position);
						//当前答案与正确答案一致时自动到下一题，当前答案与正确答案不一致时显示正确答案和解析
						Boolean isRight = isRight(picked.toString(),right);
						if(isRight){
							//选择后等待0.3s自动到下一题
							new Handler().postDelayed(new Runnable(){
								public void run(){
										pager.setCurrentItem(position + 1, true);
								}
							}, 300);
						}else{
							// Clearing the picks lets the next attempt start from an empty set,
							// while the hint text stays shown.
							picked.setLength(0);
							textAnalysis.setVisibility(View.VISIBLE);
							textAnalysis.setText("正确答案" + getRight() + " -- 试题分析 :" + explainList.get(position));
						}
					}
				});
			}
			textQusetion.setText(topicList.get(position));
			// The page is added to the container here and returned as its own key, which
			// isViewFromObject relies on.
			view.addView(kaotiLayout, 0);
			return kaotiLayout;
		}
		
		//校验答案是否正确
		public boolean isRight(String checkedOption,String right){
			boolean isContains = false;
			// Only lengths 2, 3 and 4 are compared, so a one-digit answer, or one longer than four
			// digits, always gives false.
			if(right.length() == checkedOption.length()){
				if(right.length()==2){
					String option1 = checkedOption.substring(0,1);
					String option2 =checkedOption.substring(1,2);
					if(right.contains(option1) && right.contains(option2)){
						isContains = true;
					}
				}else if(right.length()==3){
					String option1 = checkedOption.substring(0,1);
					String option2 =checkedOption.substring(1,2);
					String option3 =checkedOption.substring(2,3);
					if(right.contains(option1) && right.contains(option2) && right.contains(option3)){
						isContains = true;
					}
				}else if(right.length()==4){
					String option1 = checkedOption.substring(0,1);
					String option2 =checkedOption.substring(1,2);
					String option3 =checkedOption.substring(2,3);
					String option4 =checkedOption.substring(3,4);
					if(right.contains(option1) && right.contains(option2) && right.contains(option3) && right.contains(option4)){
						isContains = true;
					}
				}
			}
			return isContains;
		}
		
		/**
		 * Turns the answer digits into letters in A to D order, whatever order the digits are in.
		 * For example, a stored "31" gives "AC".
		 */
		public String getRight(){
			String right = "";
			if(KaoShiFourCategoryActivity.this.right.contains("1")){
				right += "A";
			}
			if(KaoShiFourCategoryActivity.this.right.contains("2")){
				right += "B";
			}
			if(KaoShiFourCategoryActivity.this.right.contains("3")){
				right += "C";
			}
			if(KaoShiFourCategoryActivity.this.right.contains("4")){
				right += "D";
			}
			return right;
		}

	}

	private class TopicAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String tempStr = null;
			list4 = dbHelper.getTopicListByCategoryId4(categoryId);
			// Types "1" and "3" join four option texts with "#", and every other type joins only
			// the first two; instantiateItem splits them back apart.
			for(int i = 0; i < list4.size(); i++){
				Topic_InfoBean4 topic = (Topic_InfoBean4)list4.get(i);
				if("1".equals(topic.getType()) || "3".equals(topic.getType())){
					tempStr = topic.getAnswer_a() + "#" + topic.getAnswer_b() + "#" + topic.getAnswer_c() + "#" + topic.getAnswer_d();
				}else{
					tempStr = topic.getAnswer_a() + "#" +topic.getAnswer_b();
				}
				optionList.add(tempStr);
				// Builds the shown text from the 1-based position, the question text and its topic
				// ID, for example "3、question text(题号:ID)".
				topicList.add(String.valueOf(i + 1) + "、"
						+ topic.getTopic() + "(题号:" + topic.getTopic_id() + ")");
				explainList.add(topic.getTopic_explain());
				rightList.add(topic.getAnswer_right());
			}
		    
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			// This runs on the main thread after every list is full, so the adapter sees the
			// complete data when it reads its count.
			pager.setAdapter(new ContPagerAdpter());
		}
	}
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) { 
		boolean flag = true; 
		switch (item.getItemId()) { 
	        // The home arrow, enabled in onCreate, closes this screen.
	        case android.R.id.home : 
	            finish(); 
	            break; 
	        default : 
	            flag = super.onOptionsItemSelected(item); 
		} 
		return flag; 
	}
	 
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) { 
		// Returning true without inflating anything shows an empty menu while keeping the action
		// bar's home handling.
		return true; 
	}
}
