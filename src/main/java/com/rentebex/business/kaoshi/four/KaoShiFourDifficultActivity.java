/*
 * Shows a pager of hard practice questions loaded from the local database, one page per question,
 * and grades answers as the user taps. onCreate starts TopicAsyncTask, which fills four parallel
 * lists indexed by question position: option texts joined by "#", numbered question text,
 * explanation and correct-answer digits. Only after that does the task install ContPagerAdpter,
 * which reads those lists by page position. Single-answer pages grade on each check; other pages
 * collect tapped options and grade on submit through isRight and getRight, which share the
 * activity's right field. A correct answer moves the pager to the next page after 300 ms.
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

/**
 * 科目四 专项练习-----难题
 */
@SuppressLint("NewApi")
public class KaoShiFourDifficultActivity extends CommonActivity {

	private Button submitBtn;

	private RadioGroup option;

	private RadioButton optionA;
	private RadioButton optionB;
	private RadioButton optionC;
	private RadioButton optionD;
	
	/**
	 * Digit "1" to "4" of the option last checked on a single-answer page, compared as a string
	 * with the digit stored in rightList.
	 */
	private String checkedOption;
	private String[] optionTexts;
	/**
	 * Correct-answer digits of the multiple-answer page last checked or submitted; getRight reads
	 * this field, so it must be set before getRight is called.
	 */
	private String right;
	
	/**
	 * Shared by every page, so it holds the button checked on whichever multiple-answer page fired
	 * last.
	 */
	private RadioButton radiobtn = null;
	/**
	 * Correct option's button on the single-answer page whose listener fired last.
	 */
	private RadioButton rightBtn ;
	
	private ImageView imageQuestion;
	private GifView gifView;

	/**
	 * These lists are filled together by TopicAsyncTask, so index i of each describes
	 * list4.get(i).
	 */
	private List<String> optionList;
	private List<String> topicList;
	private List<String> explainList;
	private List<String> rightList;
	private List<Topic_InfoBean4> list4;
	
	List<Map<String, Object>> newlistems;

	private ViewPager pager;
	
	private DBHelper dbHelper;
	private String cityId;
	
	private Ad_Image_InfoBean adImage15;//每题解析加载广告
	private ImageView adView15;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_kemu_1_pager_adpter);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);// 在应用图标后面显示一个返回符号
		getActionBar().setTitle("科目四.难题练习");
		
		dbHelper = new DBHelper(this);
		cityId = StringUtil.getCityId(this);
		optionList = new ArrayList<String>();
		topicList = new ArrayList<String>();
		explainList = new ArrayList<String>();
		rightList = new ArrayList<String>();
		pager = (ViewPager) findViewById(R.id.pager);
		
		// Loading runs off the main thread, and the pager gets its adapter only in onPostExecute,
		// so it shows no pages until every list is complete.
		new TopicAsyncTask().execute();
		
		initad15(); // 练习难题，解析最下面--广告
	}
	
	/**
     * 初始化练习难题界面【解析】底部的广告
     */
	public void initad15(){
    	
    	// When no ad is stored under "15" the image is left unloaded but the click still works,
    	// opening Global.ADURL.
    	adImage15 = dbHelper.getAdImageInfo("15");
		adView15 = (ImageView) findViewById(R.id.adimage15);
		if (adImage15 != null) {
			Log.i("KaoShiOneOrderActivity", "adImage15 url = " + adImage15.getUrl());
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId) + adImage15.getImage_url(), adView15, Global.options);
			url = adImage15.getUrl();
		}else{
			url = Global.ADURL;
		}

		// The listener reads the url field at click time, so it opens whichever link the branch
		// above chose.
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean flag = false;
		switch (item.getItemId()) {
	        // The back arrow enabled in onCreate closes this screen.
	        case android.R.id.home:
	            finish();
	            flag = true;
	            break;
	        default:
	            flag = super.onOptionsItemSelected(item);
	            break;
		}
		return flag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu stays empty.
		return true;
	}

	/**
	 * 加载题库，填充数据
	 */
	private class TopicAsyncTask extends AsyncTask<String,Void,String>{

		@Override
		protected String doInBackground(String... params) {
			
			// Runs on the background thread; the lists below must not be read by the pager until
			// onPostExecute.
			list4 = dbHelper.getTopicListByDifficult4();
			
			for (int i = 0; i < list4.size(); i++) {
				Topic_InfoBean4 topic = list4.get(i);
				
				String option = "";
				// Types "1" and "3" carry four answers and every other type two; two answers X and
				// Y give "X#Y", which instantiateItem splits back into two texts and so hides
				// options C and D.
				if("1".equals(topic.getType()) || "3".equals(topic.getType())){
					option = topic.getAnswer_a() + "#" + topic.getAnswer_b() + "#" + topic.getAnswer_c() + "#" + topic.getAnswer_d();
				}else{
					option = topic.getAnswer_a() + "#" + topic.getAnswer_b();
				}
				optionList.add(option);
				
				// Numbering counts from 1: index 0 shows as "1、" followed by the question text
				// and, in brackets, the topic id.
				topicList.add(i + 1 + "、" + topic.getTopic() + "(题号:"+ topic.getTopic_id() + ")");
				explainList.add(topic.getTopic_explain());
				rightList.add(topic.getAnswer_right());
				
			}
			// onPostExecute ignores this value.
			return "0";
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread after all lists are filled, so getCount and instantiateItem
			// see complete data.
			pager.setAdapter(new ContPagerAdpter());
		}
	}

	public class ContPagerAdpter extends PagerAdapter {

		private LayoutInflater inflater = getLayoutInflater();

		ContPagerAdpter() {
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// instantiateItem returns the page view itself as its key, so the key is the view to
			// remove.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {

			// Inflated unattached; it is added to the container at the end of this method.
			final View kaotiLayout = inflater.inflate(R.layout.kaoshi_kemu_4_item_content, view, false);
			TextView textQusetion = (TextView) kaotiLayout.findViewById(R.id.question);
			final TextView textAnalysis = (TextView) kaotiLayout.findViewById(R.id.analysis);
			
			Topic_InfoBean4 topic = list4.get(position);
			// is_img "1" loads a static jpg named by the row id, "2" shows a gif chosen by topic
			// id, and anything else hides both image views.
			if(topic != null && "1".equals(topic.getIs_img())){
				
				imageQuestion = (ImageView) kaotiLayout.findViewById(R.id.questionimage);
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId) + "/upfile/kaoshi/4/" + topic.getId() + ".jpg", imageQuestion, Global.options);
				gifView = (GifView) kaotiLayout.findViewById(R.id.questiongif);
				gifView.setVisibility(View.GONE);
				
			}else if(topic != null && "2".equals(topic.getIs_img())){
				
				imageQuestion = (ImageView) kaotiLayout.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
				gifView = (GifView) kaotiLayout.findViewById(R.id.questiongif);
				gifView = Global.getGifViewById(topic.getTopic_id(),gifView);
				gifView.setShowDimension(900, 500);
				gifView.setGifImageType(GifView.GifImageType.COVER);
				
			}else{
				
				imageQuestion = (ImageView) kaotiLayout.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
				gifView = (GifView) kaotiLayout.findViewById(R.id.questiongif);
				gifView.setVisibility(View.GONE);
			}
			
			textAnalysis.setVisibility(View.GONE); // 是否显示解析
			// These option fields belong to the activity and are overwritten by every page built;
			// the listeners compare checkedId with optionA.getId() and the like, which matches on
			// any page because each page's buttons carry the same resource ids.
			option = (RadioGroup) kaotiLayout.findViewById(R.id.option);

			optionA = (RadioButton) kaotiLayout.findViewById(R.id.optionA);
			optionB = (RadioButton) kaotiLayout.findViewById(R.id.optionB);
			optionC = (RadioButton) kaotiLayout.findViewById(R.id.optionC);
			optionD = (RadioButton) kaotiLayout.findViewById(R.id.optionD);

			optionTexts = optionList.get(position).split("#");
			
			// Two texts mean a two-answer question, so C and D are hidden; otherwise four texts
			// are expected.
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
			
			// Types "1" and "2" are graded on each check; every other type waits for the submit
			// button.
			if ("1".equals(topic.getType())  || "2".equals(topic.getType())) {
				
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
						
						// This local right hides the field, and rightBtn is looked up in this
						// page's layout, so marking always hits the page whose listener fired.
						String right = rightList.get(position);
						if("1".equals(right)){
							rightBtn = (RadioButton) kaotiLayout.findViewById(R.id.optionA);
						}else if("2".equals(right)){
							rightBtn = (RadioButton) kaotiLayout.findViewById(R.id.optionB);
						}else if("3".equals(right)){
							rightBtn = (RadioButton) kaotiLayout.findViewById(R.id.optionC);
						}else if("4".equals(right)){
							rightBtn = (RadioButton) kaotiLayout.findViewById(R.id.optionD);
						}
						
						// A correct pick is marked green and the pager advances; a wrong one shows
						// the explanation and stays.
						if (checkedOption.equals(rightList.get(position))) {
							
							RadioButton radiobtn = (RadioButton)group.findViewById(checkedId);
						    Drawable drawable = getResources().getDrawable(R.drawable.kaoshi_false);
					        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					        radiobtn.setCompoundDrawables(drawable, null, null, null);
					        radiobtn.setTextColor(Color.GREEN); // 设置选项的字体颜色
							
							// The Handler is created on the main thread, so the page change runs
							// there 300 ms later, leaving the marked option visible briefly.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									pager.setCurrentItem(position + 1, true); // 跳转到下一页
								}
							}, 300);

						} else {
							// 获取选中的RadioButton
							RadioButton radiobtn = (RadioButton)group.findViewById(checkedId);
						    Drawable drawable = getResources().getDrawable(R.drawable.kaoshi_false);
					        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					        // Both the correct option (green) and the wrong pick (red) are marked,
					        // so the user sees each alongside the explanation.
					        rightBtn.setCompoundDrawables(drawable, null, null, null);
							rightBtn.setTextColor(Color.GREEN);
							
							// 给选错的RadioButton加上图标并标红
							Drawable drawableTrue = getResources().getDrawable(R.drawable.kaoshi_true);
							drawableTrue.setBounds(0, 0, drawableTrue.getMinimumWidth(), drawableTrue.getMinimumHeight());
					        radiobtn.setCompoundDrawables(drawableTrue, null, null, null);
							radiobtn.setTextColor(Color.RED);
							
							textAnalysis.setVisibility(View.VISIBLE);
							textAnalysis.setText("试题分析 :" + explainList.get(position));
						}
						
					}
				});
				
			} else {
				// Each check appends its digit once, so picked records the options tapped on this page,
				// not only the one currently checked; a wrong submit empties it for the next try.
				final StringBuilder picked = new StringBuilder();
				// Only multiple-answer pages show the submit button.
				submitBtn = (Button) kaotiLayout.findViewById(R.id.submitQuestion);
				submitBtn.setVisibility(View.VISIBLE);
				option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (optionA.getId() == checkedId) {
							// The indexOf guard keeps picked free of repeated digits, which
							// isRight relies on when it compares lengths.
							if (picked.indexOf("1") < 0) picked.append("1");
							radiobtn = (RadioButton) kaotiLayout.findViewById(R.id.optionA);
						} else if (optionB.getId() == checkedId) {
							if (picked.indexOf("2") < 0) picked.append("2");
							radiobtn = (RadioButton) kaotiLayout.findViewById(R.id.optionB);
						} else if (optionC.getId() == checkedId) {
							if (picked.indexOf("3") < 0) picked.append("3");
							radiobtn = (RadioButton) kaotiLayout.findViewById(R.id.optionC);
						} else if(optionD.getId() == checkedId){
							if (picked.indexOf("4") < 0) picked.append("4");
							radiobtn = (RadioButton) kaotiLayout.findViewById(R.id.optionD);
						}
						
						// Stores this page's answer in the shared field; each check is marked
						// green before grading, since grading waits for submit.
						right = rightList.get(position);
						Drawable drawable = getResources().getDrawable(R.drawable.kaoshi_false);
				        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				        radiobtn.setCompoundDrawables(drawable, null, null, null);
				        radiobtn.setTextColor(Color.GREEN); // 设置选项的字体颜色
					}

				});
				
				submitBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A RadioGroup holds one check at a time, so picked counts the distinct
						// options tapped; fewer than two shows a prompt instead of grading.
						if(picked.length() < 2){
							textAnalysis.setVisibility(View.VISIBLE);
							textAnalysis.setText("此题为多选题，请选择两个以上的选项再提交！");
						}else{
							right = rightList.get(position);
							// On a wrong answer picked is emptied so only later taps count, and
							// getRight turns the right field set just above into letters.
							if(!isRight(picked.toString(), right)){
								picked.setLength(0);
								textAnalysis.setVisibility(View.VISIBLE);
								textAnalysis.setText("正确答案" + getRight() + " -- 试题分析 :" + explainList.get(position));
							}else{
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										pager.setCurrentItem(position + 1, true); // 跳转到下一页
									}
								}, 300);
							}
						}
					}
				});
				
			}
			// Question text is set last, from the same position used for the options and answer.
			textQusetion.setText(topicList.get(position));

			// The page is inserted at index 0 of the container.
			view.addView(kaotiLayout, 0);

			return kaotiLayout;
		}
		
		/**
		 * Treats both strings as sets of option digits: equal length plus every answer digit found
		 * in right means the same set, e.g. picked "413" against right "134" gives true, while
		 * "12" against "124" fails the length check. Lengths other than 2, 3 or 4 always give
		 * false.
		 */
		public boolean isRight(String answer, String right) {
            boolean result = false;
            if (right.length() == answer.length()) {
                if (right.length() == 2) {
                    String spt_usrans[] = { answer.substring(0, 1), answer.substring(1, 2) };
                    if (right.contains(spt_usrans[0]) && right.contains(spt_usrans[1]))
                        result = true;
                } else if (right.length() == 3) {
                    String spt_usrans[] = { answer.substring(0, 1),answer.substring(1, 2), answer.substring(2, 3) };
                    if (right.contains(spt_usrans[0]) && right.contains(spt_usrans[1]) && right.contains(spt_usrans[2]))
                        result = true;
                } else if (right.length() == 4) {
                    String spt_usrans[] = { answer.substring(0, 1), answer.substring(1, 2), answer.substring(2, 3),answer.substring(3, 4) };
                    if (right.contains(spt_usrans[0]) && right.contains(spt_usrans[1])&& right.contains(spt_usrans[2]) && right.contains(spt_usrans[3]))
                        result = true;
                }
            }
            return result;
		}

		
		 /**
		  * 若答案不对，则显示正确答案给用户check
		  */
        public String getRight() {
            // Maps each digit in right to its letter in fixed order A to D, whatever order the
            // digits appear in, e.g. "42" gives "BD"; an empty result comes back when no digit 1
            // to 4 is present.
            String text = "";
            if (right.contains("1")) {
            	text = "A";
            }
            if (right.contains("2")) {
            	text += "B";
            }
            if (right.contains("3")) {
            	text += "C";
            }
            if (right.contains("4")) {
            	text += "D";
            }
            return text;
        }
		
		@Override
		public int getCount() {
			// Counts questions from topicList, which matches list4 in size because the task adds
			// one entry per topic.
			return topicList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key is its own view, so identity comparison suffices.
			return view.equals(object);
		}
	}
}
