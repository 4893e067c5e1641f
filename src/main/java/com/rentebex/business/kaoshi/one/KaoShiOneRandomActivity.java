/*
 * Shows a pager of randomly drawn subject-one exam questions loaded from the local database, plus
 * a tappable ad image. onCreate creates empty lists, starts TopicAsyncTask and sets up the ad. The
 * task fills the question, option, explanation and right-answer lists in step, and its
 * onPostExecute then attaches ContPagerAdpter. Each page is built from those lists by position.
 * Choosing an option marks the page and either moves on or shows the explanation.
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
import com.rentebex.common.Global;
import com.rentebex.common.ShowProgressDialog;
import com.rentebex.common.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//科目一随机练习
@SuppressLint("NewApi")
public class KaoShiOneRandomActivity extends ShowProgressDialog {
	/**
	 * Rows returned by the database; the adapter reads each page's image flag and id from here by
	 * position, so it must stay index-aligned with the string lists below.
	 */
	private List<Topic_InfoBean1> list1;
	private String cityId;
	private DBHelper dbHelper;
	private Ad_Image_InfoBean adImage15;
	private ImageView adView15;
	
	private ViewPager pager;
	/**
	 * topicList, explainList, rightList and optionList are appended in the same loop pass, so
	 * index i in each refers to the same topic; getCount uses topicList's size.
	 */
	private List<String>topicList;//题目列表
	private List<String>explainList;//解析列表
	private List<String>rightList;//正确选项
	private RadioGroup option;
	private RadioButton optionA,optionB,optionC,optionD,rightBtn;//optionA,B,C,D
	private String[] optionTexts;//每题的选项

	private ImageView imageQuestion;//显示题目对应的图片
	
	/**
	 * Holds "1" to "4" for the chosen button, the same codes rightList stores, so the two are
	 * compared as strings.
	 */
	private String checkedOption;
	private List<String>optionList;//每题的所有选项，以#分隔
	List<Map<String, Object>> newlistems;

	/**
	 * Target page for the ad tap; set in initad15 and read when the click listener runs.
	 */
	private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaoshi_kemu_1_pager_adpter);
        ActionBar  ab=getActionBar();
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("科目一.随机练习");

        dbHelper = new DBHelper(this);
		// The city id selects the image host prefix through Global.getImageIp for both the ad and
		// question images.
		cityId =StringUtil.getCityId(KaoShiOneRandomActivity.this);

        optionList=new ArrayList<String>();
     	topicList=new ArrayList<String>();
     	explainList=new ArrayList<String>();
     	rightList=new ArrayList<String>();
     	
     	pager=(ViewPager) findViewById(R.id.pager);
        // The adapter is only attached in onPostExecute, so the pager stays empty until the lists
        // are filled.
        new TopicAsyncTask().execute();
		initad15();
		super.showProgressDialog(3500);
    }

	/**
	 * Reads ad slot "15" from the database. When there is no record, no image is loaded and the
	 * tap falls back to Global.ADURL. Either way, a tap opens NewsWebActivity with the url extra.
	 */
	public void initad15(){
		adImage15 =dbHelper.getAdImageInfo("15");
		adView15 =(ImageView)findViewById(R.id.adimage15);
		if(adImage15 !=null){
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+adImage15.getImage_url(), adView15, Global.options);
			url=adImage15.getUrl();
		}else{
			url=Global.ADURL;
		}
		adView15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.setClass(getApplicationContext(), NewsWebActivity.class);
				intent.putExtra("url",url);
				startActivity(intent);
			}
		});
	}

     //异步加载题库
     private class TopicAsyncTask extends AsyncTask<String,Void,String > {
 		@Override
 		protected String doInBackground(String... params) {
			// Runs off the UI thread and only fills lists; no view is touched here.
			list1=dbHelper.getTopicRandomList1();
			for(int i=0;i<list1.size();i++){
				Topic_InfoBean1 topic=list1.get(i);
				String optionStr="";
				//选择题
				if("1".equals(topic.getType())){
					optionStr=topic.getAnswer_a()+"#"+topic.getAnswer_b()+"#"+
					topic.getAnswer_c()+"#"+topic.getAnswer_d();	
				}else{//判断题
					optionStr=topic.getAnswer_a()+"#"+topic.getAnswer_b();
				}
				optionList.add(optionStr);
				// For i = 2 this yields "3、" + topic text + "(题号:" + topic id + ")", so numbering
				// starts at 1.
				topicList.add((i+1)+"、"+topic.getTopic()+"(题号:"+topic.getTopic_id()+")");
				explainList.add(topic.getTopic_explain());
				rightList.add(topic.getAnswer_right());
			}
			// The returned value is not read by onPostExecute.
			return "0";
 		}	
 		
 		@Override
 		protected void onPostExecute(String result) {
 			// Runs on the UI thread after doInBackground has finished, so the adapter sees
 			// complete lists.
 			pager.setAdapter(new ContPagerAdpter());
 		}
     }
      
 	public class ContPagerAdpter extends PagerAdapter{
 		private LayoutInflater inflater = getLayoutInflater();

 		ContPagerAdpter() {}
 		
 		@Override
 		public int getCount() {
 			return topicList.size();
 		} 

 		@Override
 		public boolean isViewFromObject(View view, Object object) {
 			// Each page's key object is the inflated layout itself, as returned by
 			// instantiateItem.
 			return view.equals(object);
 		}
  		
 		@Override
 		public void destroyItem(ViewGroup container, int position, Object object) {
 			container.removeView((View) object);
 		}

 		@Override
 		public Object instantiateItem(final ViewGroup view, final int index) {
 			int position = index;
 			final View kaotiLayout = inflater.inflate(R.layout.kaoshi_kemu_1_item_content, view, false);
 			TextView textQusetion=(TextView)kaotiLayout.findViewById(R.id.question);
 			final TextView textAnalysis=(TextView)kaotiLayout.findViewById(R.id.analysis);
			Topic_InfoBean1 topic=list1.get(position);
			// Questions flagged "1" load host + "/upfile/kaoshi/1/" + id + ".jpg". Otherwise the
			// image view is hidden.
			if(topic!=null&&"1".equals(topic.getIs_img())){
				imageQuestion=(ImageView)kaotiLayout.findViewById(R.id.questionimage);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)
						+"/upfile/kaoshi/1/"+topic.getId()+".jpg", imageQuestion, Global.options);
			}else{
				imageQuestion=(ImageView)kaotiLayout.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
			}
 			// The explanation stays hidden until a chosen option does not match the right answer.
 			textAnalysis.setVisibility(View.GONE);
 			//选项
 			option=(RadioGroup)kaotiLayout.findViewById(R.id.option);
 			optionA=(RadioButton)kaotiLayout.findViewById(R.id.optionA);
 			optionB=(RadioButton)kaotiLayout.findViewById(R.id.optionB);
 			optionC=(RadioButton)kaotiLayout.findViewById(R.id.optionC);
 			optionD=(RadioButton)kaotiLayout.findViewById(R.id.optionD);
 			optionTexts =optionList.get(position).split("#"); 
			//判断题 2个选项，选择题 4个选项
 			if(2==optionTexts.length){
				optionA.setText(optionTexts[0]);
				optionB.setText(optionTexts[1]);
				optionC.setVisibility(View.GONE);optionD.setVisibility(View.GONE);
			}else{
				optionA.setText(optionTexts[0]);
				optionB.setText(optionTexts[1]);
				optionC.setText(optionTexts[2]);
				optionD.setText(optionTexts[3]);
			}
 			option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
 				@Override
 				public void onCheckedChanged(RadioGroup group, int checkedId) {
 					if(optionA.getId()==checkedId){
 						checkedOption ="1";
 					}else if(optionB.getId()==checkedId){
 						checkedOption ="2";
 					}else if(optionC.getId()==checkedId){
 						checkedOption ="3";
 					}else if(optionD.getId()==checkedId){
 						checkedOption ="4";
 					}
 					// Maps the stored right-answer code to that button in this page's own layout,
 					// so it can be highlighted when the choice does not match.
 					String right=rightList.get(index);
 					if("1".equals(right)){
 						rightBtn=(RadioButton)kaotiLayout.findViewById(R.id.optionA);
 					}else if("2".equals(right)){
 						rightBtn=(RadioButton)kaotiLayout.findViewById(R.id.optionB);
 					}else if("3".equals(right)){
 						rightBtn=(RadioButton)kaotiLayout.findViewById(R.id.optionC);
 					}else if("4".equals(right)){
 						rightBtn=(RadioButton)kaotiLayout.findViewById(R.id.optionD);
 					}
 					// On a match, the chosen button gets the kaoshi_false drawable and green text,
 					// then after 300 ms the pager moves to index + 1 with animation.
 					if(checkedOption.equals(rightList.get(index))){
 				        RadioButton radiobtn = (RadioButton) group.findViewById(checkedId);
 //                        点中的答对了 改变状态
 				        Drawable drawable= getResources().getDrawable(R.drawable.kaoshi_false);
 				        // setCompoundDrawables draws nothing unless the drawable has bounds, so
 				        // they are set to its minimum size first.
 				        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
 				        radiobtn.setCompoundDrawables(drawable,null,null,null);
 				        radiobtn.setTextColor(Color.GREEN);
 						new Handler().postDelayed(new Runnable(){
 				        public void run() {
 				        	pager.setCurrentItem(index+1, true);
 				        } 
 				        }, 300);
 					}else{
 				        // On a mismatch, the right button gets kaoshi_false and green text, the
 				        // chosen one gets kaoshi_true and red text, and the explanation is shown
 				        // with a "试题分析 :" prefix.
 				        RadioButton radiobtn = (RadioButton) group.findViewById(checkedId);
 				        Drawable rightDrawable= getResources().getDrawable(R.drawable.kaoshi_false);
 				        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
 				        rightBtn.setCompoundDrawables(rightDrawable,null,null,null);
 				        rightBtn.setTextColor(Color.GREEN);
 //                        点中的答错了 改变状态
 				        Drawable drawable= getResources().getDrawable(R.drawable.kaoshi_true);
 				        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
 				        radiobtn.setCompoundDrawables(drawable,null,null,null);
 				        radiobtn.setTextColor(Color.RED);
 						textAnalysis.setVisibility(View.VISIBLE);
 						textAnalysis.setText("试题分析 :"+explainList.get(index));
 					}
 				}
 				
 			});

 			textQusetion.setText(topicList.get(position));
 			// The page is added to the container and the same view is returned, which is what
 			// isViewFromObject compares against.
 			view.addView(kaotiLayout, 0);
 			return kaotiLayout;
 		}
 	}
 	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The home/up button enabled in onCreate closes the activity; every other item goes to the
		// superclass.
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
