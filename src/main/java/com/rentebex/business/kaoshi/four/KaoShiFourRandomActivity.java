/*
 * Runs a random practice session over exam questions. A background task loads a random question
 * list from the local database and turns each question into parallel lists of title, "#"-joined
 * options, explanation and right answer, all indexed by position. Only after those lists are full
 * does onPostExecute attach ContPagerAdpter, which builds one page per question as the pager needs
 * it. Pages of type 1 or 2 are judged as soon as an option is checked; other types collect picks
 * and are judged by a submit button through isRight. A right answer turns to the next page after
 * 300 ms; a wrong one shows the explanation.
 */
package com.rentebex.business.kaoshi.four;

import android.annotation.SuppressLint;
import android.app.ActionBar;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.kaoshi.Topic_InfoBean4;
import com.rentebex.common.Global;
import com.rentebex.common.ShowProgressDialog;
import com.rentebex.common.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 科目四随机练习
 */
@SuppressLint("NewApi")
public class KaoShiFourRandomActivity extends ShowProgressDialog {
	
	/**
	 * Questions in the order the database returned them; index i here matches index i of
	 * topicList, optionList, explainList and rightList.
	 */
	private List<Topic_InfoBean4> list4;
	private DBHelper dbHelper;
	private String cityId;
	private ViewPager pager;
	/**
	 * Parallel per-question lists filled in doInBackground; the adapter reads them by page
	 * position, so they must keep the same length and order as list4.
	 */
	private List<String> topicList;
	private List<String> explainList ;
	private List<String> rightList;
	private List<String> optionList;
	private String[] optionTexts;
	List<Map<String, Object>> newlistems;
	private RadioButton optionA;
	private RadioButton optionB;
	private RadioButton optionC;
	private RadioButton optionD;
	private RadioGroup option;
	private Button submitBtn;
	/**
	 * Digit "1" to "4" of the last single-answer pick, compared as a string against the page's
	 * right-answer entry.
	 */
	private String checkedOption;
	/**
	 * Right-answer digits of the last multi-answer page touched; getRight reads this field, so it
	 * must be set before that call.
	 */
	private String right;
	private RadioButton rightBtn;
	/**
	 * Last button picked on any multi-answer page; shared by all pages.
	 */
	private RadioButton  radiobtn =null;
	private ImageView imageQuestion;
	private GifView gifView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_kemu_1_pager_adpter);
		
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowTitleEnabled(true);// 显示标题
		actionbar.setDisplayHomeAsUpEnabled(true);// 显示返回按钮
		getActionBar().setTitle("科目四.随机练习");
		
		dbHelper = new DBHelper(KaoShiFourRandomActivity.this);
		// The city id picks the image host used for questions that carry a picture.
		cityId = StringUtil.getCityId(KaoShiFourRandomActivity.this);
		optionList = new ArrayList<String>();
		topicList = new  ArrayList<String>();;
		explainList = new ArrayList<String>();
		rightList = new ArrayList<String>();
		pager =(ViewPager) findViewById(R.id.pager);
		// The lists fill off the main thread, and the pager gets no adapter until the task
		// finishes, so no page is built from half-filled lists.
		new TopicAsyncTask().execute();
		super.showProgressDialog(2500);
	}
	
	 public boolean onOptionsItemSelected(MenuItem item) {
		 boolean result = true;
	        switch (item.getItemId()) {
	        // The action bar's up button closes this screen.
	        case android.R.id.home:
	        	finish();
	        	break;
	        default:
	            result = super.onOptionsItemSelected(item);
	            break;
	        }
		return result;
	}

    /**
     * Returns true without adding any items, so the menu has no entries.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

	/**
	 * Builds question pages on demand; each page's listeners capture that page's position and
	 * views in their closures.
	 */
	public class ContPagerAdpter extends PagerAdapter {
		private LayoutInflater inflater = getLayoutInflater();
		
		ContPagerAdpter() {}
		
		@Override
		public int getCount() {
			// The count comes from topicList, which is already full when the adapter is created.
			return topicList.size();
		}
		
		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
		    
			final View kaotiLayout = inflater.inflate(R.layout.kaoshi_kemu_4_item_content, view, false);
			final TextView textQusetion = (TextView)kaotiLayout.findViewById(R.id.question);
			final TextView textAnalysis = (TextView)kaotiLayout.findViewById(R.id.analysis);
			// is_img "1" loads a JPG named by the topic id from the city's image host; "2" shows a
			// GIF chosen by topic_id; any other value, or a null topic, hides both views.
			final Topic_InfoBean4 topic = list4.get(position);
			if(topic!=null && "1".equals(topic.getIs_img())){
				imageQuestion = (ImageView)kaotiLayout.findViewById(R.id.questionimage);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+"/upfile/kaoshi/4/"+topic.getId()+".jpg",imageQuestion,Global.options);
				gifView = (GifView) kaotiLayout.findViewById(R.id.questiongif); 
				gifView.setVisibility(View.GONE);
			}else if(topic!=null && "2".equals(topic.getIs_img())){
				imageQuestion = (ImageView)kaotiLayout.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
				gifView = (GifView) kaotiLayout.findViewById(R.id.questiongif); 
				gifView = Global.getGifViewById(topic.getTopic_id(),gifView);
				gifView.setShowDimension(900,500);// 显示控件的大小
				gifView.setGifImageType(GifView.GifImageType.COVER);// 设置图片显示类型   
			}else{
				imageQuestion = (ImageView)kaotiLayout.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
				gifView = (GifView) kaotiLayout.findViewById(R.id.questiongif); 
				gifView.setVisibility(View.GONE);
			}
			textAnalysis.setVisibility(View.GONE);
			// These fields are overwritten by every page built, including neighbours the pager
			// builds ahead. The id checks in the listeners still work because every page inflates
			// the same layout, so each button has the same resource id on every page.
			option = (RadioGroup) kaotiLayout.findViewById(R.id.option);
			optionA = (RadioButton)kaotiLayout.findViewById(R.id.optionA);
			optionB = (RadioButton)kaotiLayout.findViewById(R.id.optionB);
			optionC = (RadioButton)kaotiLayout.findViewById(R.id.optionC);
			optionD = (RadioButton)kaotiLayout.findViewById(R.id.optionD);
			// Two parts mean a two-option question, and C and D are hidden; otherwise four parts
			// fill A to D. Example: "yes#no" shows A "yes" and B "no" only.
			optionTexts = optionList.get(position).split("#");
			if(2==optionTexts.length){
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
			if ("1".equals(topic.getType())|| "2".equals(topic.getType())) {
				option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,int checkedId) {
						 if (optionA.getId() == checkedId) {
							checkedOption = "1"; 
						 } else if (optionB.getId() == checkedId) {
							checkedOption = "2"; 
						 } else if (optionC.getId() == checkedId) { 
							 checkedOption = "3"; 
						 } else if (optionD.getId() == checkedId) { 
							 checkedOption = "4"; 
						 }
						// The right button is looked up in this page's own layout, not in the
						// shared fields, so the marks land on the page that was answered.
						String right = rightList.get(position);
						if("1".equals(right)){
							 rightBtn =  (RadioButton)kaotiLayout.findViewById(R.id.optionA); 
						}else if("2".equals(right)){
							 rightBtn =  (RadioButton)kaotiLayout.findViewById(R.id.optionB); 
						}else if("3".equals(right)){
							 rightBtn = (RadioButton)kaotiLayout.findViewById(R.id.optionC); 
						}else if("4".equals(right)){
							 rightBtn = (RadioButton)kaotiLayout.findViewById(R.id.optionD); 
						}
						// On a match, the checked button gets the kaoshi_false icon and green
						// text, and the pager turns. On a mismatch, the right button gets
						// kaoshi_false and green text, the checked one gets kaoshi_true and red
						// text, and the explanation appears.
						if(checkedOption.equals(rightList.get(position))){
							 RadioButton radiobtn = (RadioButton) group.findViewById(checkedId);
							 Drawable drawable = getResources().getDrawable(R.drawable.kaoshi_false);   
							 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
							 radiobtn.setCompoundDrawables(drawable, null, null, null);
							 radiobtn.setTextColor(0xFF00ff00);
							// 延时后翻到下一题
							 new Handler().postDelayed(new Runnable() {
								  @Override
								  public void run() {
									  pager.setCurrentItem(position + 1, true); 
								  }
							 }, 300);
						}else{
							RadioButton radiobtn = (RadioButton) group.findViewById(checkedId);
							Drawable  drawable = getResources().getDrawable(R.drawable.kaoshi_false);   
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
							rightBtn.setCompoundDrawables(drawable, null, null, null);
							rightBtn.setTextColor(0xFF00ff00);
							Drawable  drawable2 = getResources().getDrawable(R.drawable.kaoshi_true);   
							drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());  
							radiobtn.setCompoundDrawables(drawable2, null, null, null);
							radiobtn.setTextColor(0xFFff0000);
							textAnalysis.setVisibility(View.VISIBLE);
							textAnalysis.setText("试题分析 :"+explainList.get(position));
						}
					}
				});
			} else {
				// Picks of this page only, so that appended picks start from empty.
				final StringBuilder picked = new StringBuilder();
				// Questions that are neither type 1 nor type 2 take several picks and are judged
				// only when the submit button is pressed.
				submitBtn = (Button)kaotiLayout.findViewById(R.id.submitQuestion);
				submitBtn.setVisibility(View.VISIBLE);
				 option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
				     public void onCheckedChanged(RadioGroup group, int checkedId) { 
				    	 if (optionA.getId() == checkedId) {
							// RadioGroup keeps only one button checked, so each new pick appends
							// its digit once. Tapping A, C, A leaves "13". Checking an already
							// checked button fires no change and appends nothing.
							if (picked.indexOf("1") < 0) picked.append("1"); 
							radiobtn = (RadioButton)kaotiLayout.findViewById(R.id.optionA);
						 } else if (optionB.getId() == checkedId) {
							if (picked.indexOf("2") < 0) picked.append("2"); 
							radiobtn = (RadioButton)kaotiLayout.findViewById(R.id.optionB);
						 } else if (optionC.getId() == checkedId) { 
							 if (picked.indexOf("3") < 0) picked.append("3"); 
							 radiobtn = (RadioButton)kaotiLayout.findViewById(R.id.optionC);
						 } else if (optionD.getId() == checkedId) { 
							 if (picked.indexOf("4") < 0) picked.append("4"); 
							 radiobtn = (RadioButton)kaotiLayout.findViewById(R.id.optionD);
						 }
				    	 // Each pick marks the picked button with the kaoshi_false icon and green
				    	 // text. Checking another option does not clear the mark.
				    	 right = rightList.get(position);
				    	 Drawable  drawable = getResources().getDrawable(R.drawable.kaoshi_false);   
				    	 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				    	 radiobtn.setCompoundDrawables(drawable, null, null, null);
				    	 radiobtn.setTextColor(0xFF00ff00);
				     } 
				  }); 
				submitBtn.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With fewer than two distinct picks, only a prompt is shown; the picks
						// are kept and nothing is judged.
						if(picked.length() < 2){
							// 多选题未勾选或只勾选了一个选项
							textAnalysis.setVisibility(View.VISIBLE);
							textAnalysis.setText("此题为多选题，请选择两个以上的选项再提交！");
						}else{
							right = rightList.get(position);
							// A wrong answer clears the picks so the next try starts empty. It
							// shows the right letters through getRight, which reads the field set
							// just above. Example: right "24" shows "BD".
							if(!isRight(picked.toString(),right)){
								picked.setLength(0);
								textAnalysis.setVisibility(View.VISIBLE);
								textAnalysis.setText("正确答案"+getRight()+" -- 试题分析 :"+explainList.get(position));
							}else{
								// 延时后翻到下一题
								new Handler().postDelayed(new Runnable() {
									  @Override
									  public void run() {
										  pager.setCurrentItem(position + 1, true); 
									  }
								}, 300);
							}
						}
					}
				});
			}
			textQusetion.setText(topicList.get(position));
			// A page rebuilt after destroyItem gets a new, empty picked builder and no marks.
			view.addView(kaotiLayout,0);
			return kaotiLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated view itself as the page key, so the key and the
			// view are compared directly.
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view drops all state of the page; going back to it builds it again
				// from scratch.
				container.removeView((View) object);
		}
		
		/** 判断答题是否正确 */
		public boolean isRight(String checkedOption, String right) {
			// Picks never repeat a digit, because each is appended only if absent. So equal length
			// plus every picked digit being found in right means the same set, in any order.
			// Example: right "134" with picks "413" gives true; picks "12" fail the length check.
			// Lengths other than 2, 3 or 4 give false.
			boolean checked = false;
			if(right.length() == checkedOption.length()){
				if(right.length() == 2){
					String rightOne = checkedOption.substring(0, 1);
					String rightTwo = checkedOption.substring(1, 2);
					checked = right.contains(rightOne)
							&& right.contains(rightTwo);
				}else if(right.length() == 3){
					String rightOne = checkedOption.substring(0, 1);
					String rightTwo = checkedOption.substring(1, 2);
					String rightThree = checkedOption.substring(2, 3);
					checked = right.contains(rightOne)
							&& right.contains(rightTwo)
							&& right.contains(rightThree);
				}else if(right.length() == 4){
					String rightOne = checkedOption.substring(0, 1);
					String rightTwo = checkedOption.substring(1, 2);
					String rightThree = checkedOption.substring(2, 3);
					String rightFour = checkedOption.substring(3, 4);
					checked = right.contains(rightOne)
							&& right.contains(rightTwo)
							&& right.contains(rightThree)
							&& right.contains(rightFour);
				}
			}
			return checked;
		}
		 
		public String getRight(){
			// Letters always come out in A to D order, whatever the order of the digits. Example:
			// right "31" gives "AC".
			String aoption = "";
			if(right.contains("1")){
				aoption = "A";
			}
			if(right.contains("2")){
				aoption += "B";
			}
			if(right.contains("3")){
				aoption += "C";
			}
			if(right.contains("4")){
				aoption += "D";
			}
			return aoption;
		}
	}
	
	/**
	 * 获取题目
	 */
	private class TopicAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... arg0) {
			list4 = dbHelper.getTopicRandomList4();
			for (int i = 0; i < list4.size(); i++) {
				Topic_InfoBean4 topic = list4.get(i);
				String option = "";
				// Types 1 and 3 are stored with four options and all others with two; the page
				// code relies on this count when it splits on "#".
				if ("1".equals(topic.getType()) ||"3".equals(topic.getType())) {
					option = topic.getAnswer_a() + "#" + topic.getAnswer_b()+ "#" + topic.getAnswer_c() + "#" + topic.getAnswer_d();
				} else {
					option = topic.getAnswer_a() + "#" + topic.getAnswer_b();
				}
				optionList.add(option);
				// The title is numbered from 1 and ends with the topic_id. Example: the third
				// question with topic_id 57 ends in "(题号:57)".
				topicList.add(String.valueOf(i + 1) + "、" + topic.getTopic() + "(题号:" + topic.getTopic_id() + ")");
				explainList.add(topic.getTopic_explain());
				rightList.add(topic.getAnswer_right());
			}
			return "0";
		}
		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread after every list is complete, so getCount and each page see
			// full data.
			pager.setAdapter(new ContPagerAdpter());
		}
	}
}
