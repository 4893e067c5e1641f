/*
 * Runs a timed practice exam: a background task reads the exam questions from the local database
 * into parallel lists, and a ViewPager adapter builds one page per question from them. Picking an
 * option grades that question once, marks the right and chosen buttons, files the question into
 * the right or error map keyed by topic id, and slides to the next page. A Handler tick counts
 * down the time every second. When the time reaches zero, or the user confirms hand-in, both maps
 * and the time are passed to the result screen. The back key asks before leaving, and onDestroy
 * stops the countdown.
 */
package com.rentebex.business.kaoshi.one;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.Ad_Image_InfoBean;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.kaoshi.Topic_InfoBean1;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模拟考试 界面类
 */
@SuppressLint({ "NewApi", "UseSparseArrays" })
public class KaoShiOneMoNiActivity extends CommonActivity {
	// Ad record for slot "15" from the database; when none is stored, initad15 falls back to a
	// static link.
	private Ad_Image_InfoBean adImage15;
	private ImageView adView15;
	// optionList, topicList, rightList and explainList are parallel to list1: index i in each
	// belongs to list1.get(i). They are filled in doInBackground and read by the adapter by page
	// position.
	private List<String> optionList;
	private List<String> topicList;
	private List<String> rightList;
	private List<String> explainList;
	private List<Topic_InfoBean1> list1;
	// Reassigned each time instantiateItem builds a page, as are the widget fields below, so they
	// hold the most recently built page's views.
	private Topic_InfoBean1 topic;
	private ImageView imageQuestion;
	private RadioGroup option;
	private RadioButton optionA;
	private RadioButton optionB;
	private RadioButton optionC;
	private RadioButton optionD;
	private Button submitbar; // 交卷
	private RadioButton rightBtn;
	// "1" to "4" for options A to D, set in the check listener and compared with the stored right
	// answer.
	private String checkedOption;
	private ViewPager pager; // 内容快切换
	private TextView numText; // 题目处于第几题
	private TextView timeTV;
	private String[] optionTexts;
	private String cityId;
	private String url;
	private DBHelper dbHelper;
	// errorMap and rightMap are keyed by topic id and go to the result screen; checkedMap is keyed
	// by page position and marks questions already graded.
	private Map<String, Topic_InfoBean1> errorMap;
	private Map<String, Topic_InfoBean1> rightMap;
	private Map<Integer, Topic_InfoBean1> checkedMap;
	private Topic_InfoBean1 tempTopic;
	// Counts down one per tick; 2700 = 45 × 60.
	private long count = 2700l; // 考试时长45分钟（秒）
	private long minute; // 分钟变量
	private long second; // 秒钟变量
	// Cleared on time-out and in onDestroy so the tick stops re-posting itself.
	private boolean run = true; // 全局标记，是否定时运行
	private final Handler handler = new Handler();
	private final Runnable task = new Runnable() {
		public void run() {
			if (run && !isFinishing()) {
				// Re-posts itself every second while run is true and the exam is open; clearing run
				// or leaving the exam ends the countdown.
				handler.postDelayed(this, 1000);
				count--;
			}
			// Example: count 125 gives minute 2 and second 5, shown as "2:5", since the seconds
			// are not zero-padded.
			minute = count / 60;
			// At zero the tick stops itself and opens the result screen with "minute" and "second"
			// as strings, both "0" here, then finishes this activity.
			if (count == 0) { // 倒记时结束
				handler.removeCallbacks(task); // 停止定时任务继续给Handler
				run = false;
				Intent intent = new Intent(KaoShiOneMoNiActivity.this,
						KaoShiOneMoNiResultActivity.class);
				// HashMap is Serializable, so the maps can go as extras.
				intent.putExtra("errorMap", (Serializable) errorMap);
				intent.putExtra("rightMap", (Serializable) rightMap);
				intent.putExtra("minute", String.valueOf(minute));
				intent.putExtra("second", String.valueOf(count % 60));
				startActivity(intent);
				finish();

			}
			second = count % 60;
			timeTV.setText(String.valueOf(minute) + ":" + second);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_moni_1_pager_adpter);

		final ActionBar bar = getActionBar();
		bar.setTitle("科目一.模拟考试");
		bar.hide();
		// 倒记时
		timeTV = (TextView) findViewById(R.id.timetv);
		numText = (TextView) findViewById(R.id.num);
		// The first tick comes after one second and lowers count before displaying it, so the
		// timer first shows 2699 as "44:59".
		handler.postDelayed(task, 1000); // 开启
		dbHelper = new DBHelper(this);
		cityId = StringUtil.getCityId(this);
		optionList = new ArrayList<String>();
		topicList = new ArrayList<String>();
		explainList = new ArrayList<String>();
		rightList = new ArrayList<String>();
		errorMap = new HashMap<String, Topic_InfoBean1>();
		rightMap = new HashMap<String, Topic_InfoBean1>();
		checkedMap = new HashMap<Integer, Topic_InfoBean1>();
		pager = (ViewPager) findViewById(R.id.pager);
		// Questions load off the main thread; the pager gets its adapter only in onPostExecute, so
		// no pages appear until loading ends.
		new TopicMoNiAsyncTask().execute();
		initad15();
		submitbar = (Button) findViewById(R.id.submitbar);
		submitbar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						KaoShiOneMoNiActivity.this);
				builder.setTitle("提示");
				builder.setMessage("真的要交卷吗？");
				builder.setCancelable(false);
				// Confirming hand-in sends the same extras as the time-out path, using minute and
				// second from the last tick.
				builder.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(
										KaoShiOneMoNiActivity.this,
										KaoShiOneMoNiResultActivity.class);
								intent.putExtra("errorMap", (Serializable) errorMap);
								intent.putExtra("rightMap", (Serializable) rightMap);
								intent.putExtra("minute", String.valueOf(minute));
								intent.putExtra("second", String.valueOf(second));
								startActivity(intent);
								finish();
							}
						});
				builder.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * 添加广告15
	 */
	public void initad15() {
		// 如果数据库中没有广告则使用，静态广告
		adImage15 = dbHelper.getAdImageInfo("15");
		adView15 = (ImageView) findViewById(R.id.adimage15);
		// A stored ad is loaded from the city's image server and its own link is used; otherwise
		// Global.ADURL is used.
		if (adImage15 != null) {
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId) + adImage15.getImage_url(),
					adView15, Global.options);
			url = adImage15.getUrl();
		} else {
			// 使用静态广告
			url = Global.ADURL;
		}
		// Opens the link chosen above in the in-app web page.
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

	// 一个异步任务读取数据库，组装list
	private class TopicMoNiAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			list1 = dbHelper.getTopicMoNiList1(); // 获取模拟考试题
			for (int i = 0; i < list1.size(); i++) {
				String optionStr;
				Topic_InfoBean1 topic = list1.get(i);
				// Type "1" joins four options with "#"; any other type joins two, which
				// instantiateItem later tells apart by the split length.
				if ("1".equals(topic.getType())) { // 选择题
					optionStr = topic.getAnswer_a() + "#" + topic.getAnswer_b()
							+ "#" + topic.getAnswer_c() + "#"
							+ topic.getAnswer_d();
				} else { // 判断题
					optionStr = topic.getAnswer_a() + "#" + topic.getAnswer_b();
				}
				optionList.add(optionStr);
				// Questions are numbered from 1, so index 0 shows as "1、" plus the text.
				topicList.add((i + 1) + "、" + topic.getTopic());
				explainList.add(topic.getTopic_explain());
				rightList.add(topic.getAnswer_right());

			}
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after all lists are filled, so getCount sees the final size.
			pager.setAdapter(new ContPagerAdpter());

		}
	}

	// ViewPager的适配器
	public class ContPagerAdpter extends PagerAdapter {
		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return topicList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			final View kaotiLayout = inflater.inflate(
					R.layout.kaoshi_kemu_1_item_content, view, false);
			TextView textQusetion = (TextView) kaotiLayout
					.findViewById(R.id.question);
			TextView textAnalysis = (TextView) kaotiLayout
					.findViewById(R.id.analysis);
			topic = list1.get(position);
			// The image URL is the city's image server plus the topic id, e.g. id 57 gives
			// "/upfile/kaoshi/1/57.jpg" after the server base.
			if (topic != null && "1".equals(topic.getIs_img())) {
				imageQuestion = (ImageView) kaotiLayout
						.findViewById(R.id.questionimage);
				// 设置题目图片
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId)
								+ "/upfile/kaoshi/1/" + topic.getId()
								+ ".jpg", imageQuestion, Global.options);
			} else {
				imageQuestion = (ImageView) kaotiLayout
						.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
			}
			textAnalysis.setVisibility(View.GONE);
			option = (RadioGroup) kaotiLayout.findViewById(R.id.option);
			optionA = (RadioButton) kaotiLayout.findViewById(R.id.optionA);
			optionB = (RadioButton) kaotiLayout.findViewById(R.id.optionB);
			optionC = (RadioButton) kaotiLayout.findViewById(R.id.optionC);
			optionD = (RadioButton) kaotiLayout.findViewById(R.id.optionD);
			// Two parts mean a true/false question, so options C and D are hidden; otherwise all
			// four buttons get text.
			optionTexts = optionList.get(position).split("#");
			if (2 == optionTexts.length) { // 判断题
				optionA.setText(optionTexts[0]);
				optionB.setText(optionTexts[1]);
				optionC.setVisibility(View.GONE);
				optionD.setVisibility(View.GONE);
			} else { // 选择题
				optionA.setText(optionTexts[0]);
				optionB.setText(optionTexts[1]);
				optionC.setText(optionTexts[2]);
				optionD.setText(optionTexts[3]);
			}
			// The listener keeps this page's position and layout, so each page is graded against
			// its own right answer.
			option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(final RadioGroup group,
						final int checkedId) {
					if (optionA.getId() == checkedId) {
						checkedOption = "1";
					} else if (optionB.getId() == checkedId) {
						checkedOption = "2";
					} else if (optionC.getId() == checkedId) {
						checkedOption = "3";
					} else if (optionD.getId() == checkedId) {
						checkedOption = "4";
					}
					// 正确答案的序号（1-4）
					String right = rightList.get(position);
					// Finds this page's button for the right answer so it can be marked if the
					// pick is wrong.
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
					// Once a position is in checkedMap, later picks on that page return at once,
					// with no new grading, marking or page change.
					Topic_InfoBean1 isUsed = null;
					isUsed = checkedMap.get(position);
					if (isUsed != null)
						return;
					else {
						// Right pick: the chosen button turns green, the topic goes into rightMap
						// and checkedMap, and the pager moves on.
						if (checkedOption.equals(rightList.get(position))) {
							RadioButton radiobtn = (RadioButton) group
									.findViewById(checkedId);
							Drawable rightDrawable = KaoShiOneMoNiActivity.this
									.getResources().getDrawable(
											R.drawable.kaoshi_false);
							rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
									rightDrawable.getMinimumHeight());
							radiobtn.setCompoundDrawables(rightDrawable, null, null,
									null);
							radiobtn.setTextColor(Color.GREEN);
							tempTopic = list1.get(position);
							rightMap.put(tempTopic.getTopic_id(), tempTopic);
							checkedMap.put(position, tempTopic);
							// The page change is delayed so the marking is visible before the
							// slide: 500 ms after a right pick, 600 ms after a wrong one.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									pager.setCurrentItem(position + 1, true);
								}
							}, 500);
							// The counter shows the next question out of a fixed 100: answering
							// position 4 (question 5) shows "6/100"; from position 98 on, a toast
							// is shown and the counter is left as is.
							if (position + 2 >= 100) { // 题目总数
								Toast.makeText(getApplicationContext(),
										"已是最后一题", Toast.LENGTH_SHORT).show();
							} else {
								numText.setText(String.valueOf(position + 2)
										+ "/100");
							}
						} else { // 错误
							// Wrong pick: the right button turns green, the chosen one red with
							// the other icon, and the topic goes into errorMap and checkedMap.
							RadioButton radiobtn = (RadioButton) group
									.findViewById(checkedId);
							Drawable rightDrawable = KaoShiOneMoNiActivity.this
									.getResources().getDrawable(
											R.drawable.kaoshi_false);
							rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
									rightDrawable.getMinimumHeight());
							rightBtn.setCompoundDrawables(rightDrawable, null, null,
									null);
							rightBtn.setTextColor(Color.GREEN);

							// 显示错误答案
							Drawable error = KaoShiOneMoNiActivity.this
									.getResources().getDrawable(
											R.drawable.kaoshi_true);
							error.setBounds(0, 0, error.getMinimumWidth(),
									error.getMinimumHeight());
							radiobtn.setCompoundDrawables(error, null, null,
									null);
							radiobtn.setTextColor(Color.RED);
							tempTopic = list1.get(position);
							errorMap.put(tempTopic.getTopic_id(), tempTopic);
							checkedMap.put(position, tempTopic);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									pager.setCurrentItem(position + 1, true);
								}
							}, 600);
							if (position + 2 >= 100) { // 题目总数
								Toast.makeText(getApplicationContext(),
										"已是最后一题", Toast.LENGTH_SHORT).show();
							} else {
								numText.setText(String.valueOf(position + 2)
										+ "/100");
							}
						}
					}
				}
			});
			textQusetion.setText(topicList.get(position));
			// Added at index 0; the pager places pages by the key object returned here, not by
			// child order.
			view.addView(kaotiLayout, 0);
			return kaotiLayout;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page key is the inflated view itself, as returned by instantiateItem.
			return arg0.equals(arg1);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages the pager drops are removed; returning to one rebuilds it, and checkedMap
			// still blocks regrading.
			container.removeView((View) object);
		}
	}

	/**
	 * 捕获返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true so back never closes the screen directly. "确定" is the negative button and
		// finishes; "取消" only closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("警告").setMessage("题还没做完，确定要退出吗？").setCancelable(false)
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops re-posting and removes any pending tick, so the countdown cannot fire and open the
		// result screen after the activity is destroyed.
		run = false;
		handler.removeCallbacks(task);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any items.
		return true;
	}
}
