/*
 * Runs a driving-test drill over difficult questions for subject one. onCreate sets up the action
 * bar and the ad slot, and starts a background task. That task reads the difficult topics from
 * DBHelper and flattens each one into parallel lists: option text, heading, explanation and
 * right-answer code. The task attaches a pager adapter when it finishes. Each page shows one
 * question with two or four radio options. A correct pick is marked green and slides to the next
 * page after 300 ms; a wrong pick is marked red, the right option is marked green and the analysis
 * is shown.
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
 * @第一题库:难题攻克
 *
 */
@SuppressLint("NewApi")
public class KaoShiOneDifficultActivity extends CommonActivity{

	private RadioGroup option;
	private RadioButton optionA;
	private RadioButton optionB;
	private RadioButton optionC;
	private RadioButton optionD;
	/**
	 * Option texts of the most recently built page, split from its '#'-joined option string.
	 */
	private String[] optionTexts;
	private RadioButton rightBtn;
	private ImageView imageQuestion;
	private ViewPager pager;
	private List<Topic_InfoBean1> list1;
	private DBHelper dbHelper ;
	
	List<Map<String, Object>> newlistems;
	/**
	 * Answer code '1' to '4' for the last pick, compared as a string with the right-answer code.
	 */
	private String checkedOption; //选中的值
	
	/**
	 * These four lists are filled in the same order as list1, so index i in each list belongs to
	 * the i-th topic and to pager position i.
	 */
	private List<String> optionList;
	private List<String> topicList;
	private List<String> explainList;   //分析集合
	private List<String>rightList;   //正确答案集合
	
	private Ad_Image_InfoBean adImage15;  //广告15
    private ImageView adView15;
    private String cityId;
    /**
     * Page opened when the ad is tapped; set by initad15 from the ad row or the global fallback.
     */
    private String url ;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_kemu_1_pager_adpter);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("科目一.难题攻克");
		
		dbHelper = new DBHelper(this);
		cityId = StringUtil.getCityId(this);
		
		optionList = new ArrayList<String>();
		topicList = new ArrayList<String>();
		explainList = new ArrayList<String>();
		rightList = new ArrayList<String>();
		pager = (ViewPager) findViewById(R.id.pager);
		// The lists are filled off the UI thread and the adapter is only attached afterwards, so
		// the pager has no pages until loading ends.
		new TopicAsyncTask().execute();
		
		initad15();
	}
	//广告15
	public void initad15(){
		// When there is no ad row for slot "15", no image is loaded but the click still opens
		// Global.ADURL.
		adImage15 = dbHelper.getAdImageInfo("15");
		adView15 = (ImageView) findViewById(R.id.adimage15);
		if (adImage15 != null) {
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + adImage15.getImage_url(), adView15, Global.options);
			url = adImage15.getUrl ();
		}else{
			url =Global.ADURL;
		}
		adView15.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),NewsWebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so only the home button reaches
		// onOptionsItemSelected.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
	    boolean retVal = true;
	    switch (item.getItemId()){
	    // The up arrow closes this screen; other items go to the superclass.
	    case android.R.id.home:
	           finish();
	          break;
	    default:
	          retVal = super.onOptionsItemSelected(item);
	          break;
	    }
	     return retVal;
	}
	
	//异步读取试题信息
	private class TopicAsyncTask extends AsyncTask<String, Void, String> {
		    
		    @Override
		    protected String doInBackground(String... params) {
		         // list1 is read again by instantiateItem for image data, so it must stay
		         // index-aligned with the four derived lists.
		         list1 = dbHelper.getTopicListByDifficult1();
		         String optionStr ="" ;
		         for(int i=0;i<list1.size();i++){
		        	 Topic_InfoBean1 topic = list1.get(i);
		        	 // Type "1" joins four answers, as in A#B#C#D; any other type joins only two,
		        	 // which the adapter shows as a true/false question because the split yields
		        	 // length 2.
		        	 if ("1".equals(topic.getType())) {
		        		 optionStr = String.valueOf(topic.getAnswer_a())+"#"+topic.getAnswer_b()+"#"+topic.getAnswer_c()
		        				 +"#"+topic.getAnswer_d();
					}else{
						optionStr = String.valueOf(topic.getAnswer_a())+"#"+topic.getAnswer_b();
					}
		        	 optionList.add(optionStr);
		        	 // Headings are numbered from 1; for example, index 0 with topic id 57 reads
		        	 // "1、question text(题号:57)".
		        	 topicList.add((i+1)+"、"+topic.getTopic()+"(题号:"+topic.getTopic_id()+")");
		        	 explainList.add(topic.getTopic_explain());
		        	 rightList.add(topic.getAnswer_right());
		         }
		       // The returned value is not used by onPostExecute.
		       return "0";
		    }
	       @Override
	       protected void onPostExecute(String result) {
	    	   // Runs on the UI thread after doInBackground, so the adapter sees fully filled
	    	   // lists.
	    	   pager.setAdapter(new ContPagerAdpter());
	       }
		}
		//页卡内容
		public class ContPagerAdpter extends PagerAdapter {

			private LayoutInflater inflater = getLayoutInflater();

			ContPagerAdpter() {}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The object is the page view that instantiateItem returned as its key.
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup view, final int position) {
				// Inflated without attaching, so it can be added to the container once it is fully
				// set up.
				final View kaotiLayout = inflater.inflate(R.layout.kaoshi_kemu_1_item_content, view, false);
				TextView textQusetion = (TextView)kaotiLayout.findViewById(R.id.question);
				final TextView textAnalysis = (TextView)kaotiLayout.findViewById(R.id.analysis);
				Topic_InfoBean1 topic = (Topic_InfoBean1)list1.get(position);

				if (topic!=null&&("1".equals(topic.getIs_img()))) {  //是图片
					imageQuestion = (ImageView)kaotiLayout.findViewById(R.id.questionimage);
					// Image address is the city's image host plus /upfile/kaoshi/1/, the topic id
					// and .jpg.
					ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) +"/upfile/kaoshi/1/"+topic.getId()+".jpg", imageQuestion, Global.options);
				}else{  //不是图片
					imageQuestion = (ImageView)kaotiLayout.findViewById(R.id.questionimage);
					imageQuestion.setVisibility(View.GONE);
				}
				textAnalysis.setVisibility(View.GONE);
				//初始化技巧、分析窗口
				
				option = (RadioGroup)kaotiLayout.findViewById(R.id.option);
				optionA = (RadioButton)kaotiLayout.findViewById(R.id.optionA);
				optionB = (RadioButton)kaotiLayout.findViewById(R.id.optionB);
				optionC = (RadioButton)kaotiLayout.findViewById(R.id.optionC);
				optionD = (RadioButton)kaotiLayout.findViewById(R.id.optionD);
				optionTexts = optionList.get(position).split("#");
				
				// Two parts mean a true/false question, so options C and D are hidden; otherwise
				// four parts are expected.
				if(2 == optionTexts.length){   //是否为判断题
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
				
				// The checked id is compared with option ids; every page inflates the same layout,
				// so the ids match on any page.
				option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
					@SuppressWarnings("deprecation")
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						//选中的答案
						if(optionA.getId() == checkedId){
							checkedOption = "1";
						}else if(optionB.getId() == checkedId){
							checkedOption = "2";
						}else if(optionC.getId() == checkedId){
							checkedOption = "3";
						}else if(optionD.getId() == checkedId){
							checkedOption = "4";
						}

						//正确答案
						String right = (String)rightList.get(position);
						// Right-answer codes 1 to 4 map to options A to D; rightBtn is looked up
						// inside this page's own layout.
						if("1".equals(right)){
							rightBtn = (RadioButton)kaotiLayout.findViewById(R.id.optionA);
						}else if("2".equals(right)){
							rightBtn = (RadioButton)kaotiLayout.findViewById(R.id.optionB);
						}else if("3".equals(right)){
							rightBtn = (RadioButton)kaotiLayout.findViewById(R.id.optionC);
						}else if("4".equals(right)){
							rightBtn = (RadioButton)kaotiLayout.findViewById(R.id.optionD);
						}
						// A pick is correct when its code equals the stored code; for example,
						// picking C gives "3", which matches a right value of "3".
						if(checkedOption.equals(rightList.get(position))){  //选中正确答案图标变换及窗口漂移
							RadioButton radiobtn = (RadioButton)group.findViewById(checkedId);
							
							Drawable drawable = getResources().getDrawable(R.drawable.kaoshi_false);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
							radiobtn.setCompoundDrawables(drawable, null, null, null);
							radiobtn.setTextColor(Color.GREEN);
							
							// The 300 ms delay keeps the green mark visible before the pager
							// slides to position+1.
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
							     pager.setCurrentItem(position+1,true);
								}
							}, 300); //延迟300毫秒漂移
						}else{                                        //答错，选中错误答案图标变换及窗口不漂移
							// The page does not advance on a wrong pick; the right option gets the
							// kaoshi_false icon in green, the picked one the kaoshi_true icon in
							// red, and this position's explanation is shown.
							RadioButton radiobtn = (RadioButton)group.findViewById(checkedId);
							
							Drawable rightDrawable = getResources().getDrawable(R.drawable.kaoshi_false);
							rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
							rightBtn.setCompoundDrawables(rightDrawable, null, null, null);
							rightBtn.setTextColor(Color.GREEN);
							
							Drawable drawable = getResources().getDrawable(R.drawable.kaoshi_true);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
							radiobtn.setCompoundDrawables(drawable, null, null, null);
							radiobtn.setTextColor(Color.RED);
				            textAnalysis.setVisibility(View.VISIBLE);
							textAnalysis.setText("试题分析 :"+(String)explainList.get(position));
						}
					}
				});
				// The heading comes from topicList, built during loading, not from the topic bean.
				textQusetion.setText(topicList.get(position));
				// The view added here is returned as the page key, which destroyItem and
				// isViewFromObject rely on.
				view.addView(kaotiLayout, 0);
				return kaotiLayout;
			}

			@Override
			public int getCount() {
				// One page per loaded topic.
				return topicList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The key object is the page view itself, so a page matches only its own view.
				return view.equals(object);
			}
	    }	
}
