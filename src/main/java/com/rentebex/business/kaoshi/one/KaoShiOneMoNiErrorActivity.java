/*
 * Shows the questions missed in a mock exam, passed in the intent as "errorList", as swipeable
 * pages for a retry. onCreate starts a background task that splits the list into four parallel
 * lists (option texts, question text, explanation, right answer), all indexed by page position.
 * The pager adapter is set only in the task's onPostExecute, so pages are built from filled lists.
 * Each page gets a radio listener that checks the chosen option against the right answer: a match
 * moves to the next page after 300 ms, and a miss marks both buttons and shows the explanation. An
 * ad image from the local database opens a web page when tapped.
 */
package com.rentebex.business.kaoshi.one;

import android.annotation.SuppressLint;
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
import com.rentebex.common.Global;
import com.rentebex.common.ShowProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class KaoShiOneMoNiErrorActivity extends ShowProgressDialog{
	private ViewPager pager;
	/**
	 * Holds one entry per question, in the same order as list1, like explainList, rightList and
	 * optionList.
	 */
	private List<String> topicList;
	private List<String> explainList;
	private List<String> rightList;
	/**
	 * These view fields are overwritten by each page the adapter instantiates, so they point at
	 * the most recently built page rather than the visible one.
	 */
	private RadioGroup option;
	private RadioButton optionA;
	private RadioButton optionB;
	private RadioButton optionC;
	private RadioButton optionD;
	private RadioButton rightBtn;
	/**
	 * One page's option texts, split from optionList on '#'; reassigned for every page.
	 */
	private String[] optionTexts;
	private List<String> optionList;
	private ImageView imageQuestion;
	/**
	 * Holds "1" to "4" for option A to D, the same codes as the right answer in rightList.
	 */
	private String checkedOption;
	private ArrayList<Topic_InfoBean1> list1;
	private String cityId; 
	List<Map<String,Object>> newlistems;
	private ImageView adView15;
	private DBHelper dbHelper;
	private Ad_Image_InfoBean adImage15;
	/**
	 * The click target for the ad, set in initad15 from the database row or from Global.ADURL.
	 */
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_kemu_1_pager_adpter);
		getActionBar().setTitle("科目一.模拟考试错题重做");
        optionList = new ArrayList<String>();
        topicList = new ArrayList<String>();
        explainList=new ArrayList<String>();
        rightList=new ArrayList<String>();
		dbHelper=new DBHelper(this);
        pager = (ViewPager) findViewById(R.id.pager);
        // The task fills the lists and list1 before it sets the adapter.
        new TopicAsyncTask().execute(); 
        initad15();
	}
	
	public class ContPagerAdpter extends PagerAdapter {
	        private LayoutInflater inflater = getLayoutInflater();
	        @Override
	        public void destroyItem(ViewGroup container, int position, Object object) {
	            container.removeView((View) object);
	        }

	        @Override
	        public Object instantiateItem(ViewGroup view, final int position) {
	            // The view is not attached here; addView below adds it, and destroyItem removes
	            // it.
	            final View kaotiLayout = inflater.inflate(R.layout.kaoshi_kemu_1_item_content, view, false);
	            final TextView textQusetion = (TextView)kaotiLayout.findViewById(R.id.question);
	            final TextView textAnalysis=(TextView)kaotiLayout.findViewById(R.id.analysis);
	            Topic_InfoBean1 topic = list1.get(position);
	            if (topic!=null&&"1".equals(topic.getIs_img())) {
	            	imageQuestion = (ImageView)kaotiLayout.findViewById(R.id.questionimage);
	                ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+"/upfile/kaoshi/1/"+topic.getId()+".jpg",imageQuestion , Global.options);
	            }else{
					imageQuestion = (ImageView)kaotiLayout.findViewById(R.id.questionimage);
	        		imageQuestion.setVisibility(View.GONE);
	            }
				// The analysis stays hidden until a wrong option is chosen.
				textAnalysis.setVisibility(View.GONE);
	            option = (RadioGroup)kaotiLayout.findViewById(R.id.option);
	            optionA = (RadioButton)kaotiLayout.findViewById(R.id.optionA);
	            optionB = (RadioButton)kaotiLayout.findViewById(R.id.optionB);
	            optionC = (RadioButton)kaotiLayout.findViewById(R.id.optionC);
	            optionD = (RadioButton)kaotiLayout.findViewById(R.id.optionD);
	            optionTexts = optionList.get(position).split("#");
	            // two options means a true/false question
	            if (2==optionTexts.length) {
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
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Every page is inflated from the same layout, so the option ids match
						// whichever page last set the fields.
						if(optionA.getId()==checkedId){checkedOption="1";}
						else if(optionB.getId()==checkedId){checkedOption="2";}
						else if(optionC.getId()==checkedId){checkedOption="3";}
						else if(optionD.getId()==checkedId){checkedOption="4";}
						RadioButton radiobtn=null;
						String right=rightList.get(position);
						// The right button is looked up in this page's own layout, using the
						// captured position.
						if("1".equals(right))rightBtn=(RadioButton)kaotiLayout.findViewById(R.id.optionA);
						else if("2".equals(right))rightBtn=(RadioButton)kaotiLayout.findViewById(R.id.optionB);
						else if("3".equals(right))rightBtn=(RadioButton)kaotiLayout.findViewById(R.id.optionC);
						else if("4".equals(right))rightBtn=(RadioButton)kaotiLayout.findViewById(R.id.optionD);
						if(checkedOption.equals(rightList.get(position))){
							radiobtn = (RadioButton) group.findViewById(checkedId);
							Drawable drawable1 = getResources().getDrawable(R.drawable.kaoshi_false);
							drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
							radiobtn.setCompoundDrawables(drawable1, null, null, null);
							radiobtn.setTextColor(Color.GREEN);
							// On the last page position+1 is past the end, and ViewPager clamps it
							// to the last item.
							new Handler().postDelayed(new Runnable(){
				        		   public void run() {
				        			   pager.setCurrentItem(position+1, true);
				        		   }
				        		}, 300);
						}else{
							// On a miss the right option is shown in green, the chosen one in red,
							// and the explanation is shown.
							radiobtn = (RadioButton) group.findViewById(checkedId);
							Drawable rightDrawable = getResources().getDrawable(R.drawable.kaoshi_false);
							rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
							rightBtn.setCompoundDrawables(rightDrawable, null, null, null);
							rightBtn.setTextColor(Color.GREEN);
							Drawable drawable1 = getResources().getDrawable(R.drawable.kaoshi_true);
							drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
							radiobtn.setCompoundDrawables(drawable1, null, null, null);
							radiobtn.setTextColor(Color.RED);
							textAnalysis.setVisibility(View.VISIBLE);
							textAnalysis.setText("试题分析 :"+explainList.get(position));
						}
					}
				});
	            textQusetion.setText(topicList.get(position));
	            // The page is inserted at index 0 and returned as its own key object.
	            view.addView(kaotiLayout, 0);
	            return kaotiLayout;
	        }
	        @Override
	        public int getCount() {
	            return topicList.size();
	        }
	        @Override
	        public boolean isViewFromObject(View view, Object object) {
	            // instantiateItem returns the page view itself, so the key is compared with the
	            // view directly.
	            return view.equals(object);
	        }
	}

    private class TopicAsyncTask extends AsyncTask<String, Void, String> {
    	@Override
    	protected String doInBackground(String... urls) {
            // The extra is read on the background thread; its element order sets the page order.
            list1=(ArrayList<Topic_InfoBean1>)getIntent().getSerializableExtra("errorList");
			for(int i=0;i<list1.size();i++){
				Topic_InfoBean1 topic=list1.get(i);
				String optionStr=null;
				// Type "1" joins four answers with '#'; any other type joins two, which the
				// adapter treats as true/false.
				if("1".equals(topic.getType())){
					optionStr=topic.getAnswer_a()+"#"+topic.getAnswer_b()+"#"+topic.getAnswer_c()+"#"+topic.getAnswer_d();
				}else{
					optionStr=topic.getAnswer_a()+"#"+topic.getAnswer_b();
				}
				optionList.add(optionStr);
				// Numbers questions from 1 and appends the topic id, e.g. i=0 gives
				// "1、<topic>(题号:<id>)".
				topicList.add(String.valueOf(i+1)+"、"+topic.getTopic()+"(题号:"+topic.getTopic_id()+")");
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
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any items.
		return true;
	}

	public void initad15() {
		// Ad slot "15" is read from the local database; a null result falls back to Global.ADURL
		// for the click.
		adImage15=dbHelper.getAdImageInfo("15");
		adView15=(ImageView)findViewById(R.id.adimage15);
		if(adImage15!=null){
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+adImage15.getImage_url(),adView15 , Global.options);
			url=adImage15.getUrl();
		}else{
			url=Global.ADURL;
		}
		adView15.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), NewsWebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}       	
	    });

	}
}
