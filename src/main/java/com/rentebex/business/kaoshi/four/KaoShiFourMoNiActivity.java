/*
 * Runs a timed 50-question practice exam. A background task loads the questions from the local
 * database into four parallel lists, indexed by question, and only then attaches a pager adapter
 * that builds one page per question. Answering a page scores it into rightMap or errorMap, marks
 * it in checkedMap so it is scored once, and moves the pager to the next page. A one-second
 * countdown runs on the main thread. Both the countdown reaching zero and a confirmed submit pass
 * the two score maps and the time left to the result screen, then close this activity.
 */
package com.rentebex.business.kaoshi.four;

import android.annotation.SuppressLint;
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
import android.util.Log;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"NewApi", "UseSparseArrays"})
public class KaoShiFourMoNiActivity extends CommonActivity {

	private Button submitBtn;
	// topic, option, optionA to optionD, imageQuestion and gifView are overwritten by every
	// instantiateItem call. ViewPager also builds neighbouring pages off screen, so these fields
	// point at the last page built, which need not be the page on screen.
	private Topic_InfoBean4 topic;
	private Topic_InfoBean4 tempTopic;
	private RadioGroup option;
	private RadioButton optionA;
	private RadioButton optionB;
	private RadioButton optionC;
	private RadioButton optionD;
	private DBHelper dbHelper;
	private String cityId;
	private ViewPager pager;
	// Filled in doInBackground. Its index matches a page position and the same index in
	// optionList, topicList, explainList and rightList.
	private List<Topic_InfoBean4> list4;
	// One '#'-joined string per question, with four options for types "1" and "3" and two options
	// otherwise, split again when the page is built.
	private List<String> optionList;
	private List<String> topicList;
	private List<String> explainList;
	// Correct answer per question as option digits, for example "2" for a single answer or "134"
	// for several.
	private List<String> rightList;
	private String right;
	private String checkedOption;
	private RadioButton radiobtn = null;
	private RadioButton rightBtn;
	// Keyed by topic id, so each question counts at most once in either map, and these maps are
	// what the result screen receives.
	private Map<String, Topic_InfoBean4> errorMap;
	private Map<String, Topic_InfoBean4> rightMap;
	private TextView timeTV;
	// Remaining exam time in seconds (45 minutes)
	private long count = 2700;
	private long minute;
	private long second;
	// Cleared only when the countdown reaches zero, so the task stops rescheduling itself.
	private boolean run = true;
	private Button submitbar;
	private ImageView adView15;
	private Ad_Image_InfoBean adImage15;
	private String url;

	// Keyed by page position. A non-null entry means the question is answered, and every answer
	// path checks it before scoring.
	private Map<Integer, Topic_InfoBean4> checkedMap;
	private String[] optionTexts;
	private TextView numText;

	private final Handler handler = new Handler();

	// Counts down once per second while run is true; it stops rescheduling itself once run is
	// cleared or the exam is left.
	private final Runnable task = new Runnable() {

		public void run() {
			// count is decremented before it is shown. The first tick, one second after onCreate,
			// turns 2700 into 2699 and displays "44:59".
			if (run && !isFinishing()) {
				handler.postDelayed(this, 1000);
				count--;
			}

			minute = count / 60;
			// Stopping here is reached from the tick that brings count to 0. The result screen
			// then receives minute 0 and second 0.
			if (count == 0) {
				handler.removeCallbacks(task);
				run = false;
				Intent intent = new Intent(KaoShiFourMoNiActivity.this,
						KaoShiFourMoNiResultActivity.class);
				intent.putExtra("errorMap", (Serializable) errorMap);
				intent.putExtra("rightMap", (Serializable) rightMap);
				intent.putExtra("minute", String.valueOf(minute));
				intent.putExtra("second", String.valueOf(count % 60));
				startActivity(intent);
				finish();
			}
			second = count % 60;
			// second is not zero-padded, so 125 seconds left shows as "2:5".
			timeTV.setText(String.valueOf(minute) + ":" + second);
		}
	};
	private ImageView imageQuestion;
	private GifView gifView;

	// Sets up the views, the data lists and the ad, starts the countdown one second after creation
	// and starts the question load. The pager has no adapter until that load finishes.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_moni_1_pager_adpter);
		getActionBar().setTitle("科目四.模拟考试");
		getActionBar().hide();

		timeTV = (TextView) findViewById(R.id.timetv);
		numText = (TextView) findViewById(R.id.num);
		numText.setText("1/50");

		handler.postDelayed(task, 1 * 1000);

		dbHelper = new DBHelper(this);

		cityId = StringUtil.getCityId(this);
		optionList = new ArrayList<String>();
		topicList = new ArrayList<String>();
		explainList = new ArrayList<String>();
		rightList = new ArrayList<String>();
		errorMap = new HashMap<String, Topic_InfoBean4>();
		rightMap = new HashMap<String, Topic_InfoBean4>();
		checkedMap = new HashMap<Integer, Topic_InfoBean4>();

		pager = (ViewPager) findViewById(R.id.pager);
		// The lists above must exist before this runs, because doInBackground appends to them.
		new TopicAsyncTask().execute(new String[0]);

		initad15();
		final KaoShiFourMoNiActivity activity = this;
		submitbar = (Button) findViewById(R.id.submitbar);
		submitbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("提示");
				builder.setMessage("真的要交卷吗？");

				builder.setCancelable(false);
				// The submit confirmation sends the minute and second from the last tick, not a
				// fresh reading of count.
				builder.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(
										KaoShiFourMoNiActivity.this,
										KaoShiFourMoNiResultActivity.class);
								intent.putExtra("errorMap",
										(Serializable) errorMap);
								intent.putExtra("rightMap",
										(Serializable) rightMap);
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
				builder.show();
			}
		});
	}

	// Reads ad record "15" from the database. If no record is found, the click URL falls back to
	// Global.ADURL and no image is loaded, but the ad view still opens that URL in
	// NewsWebActivity.
	public void initad15() {
		adImage15 = dbHelper.getAdImageInfo("15");
		adView15 = (ImageView) findViewById(R.id.adimage15);
		if (null != adImage15) {
			Log.i("KaoShiOneOrderActivity",
					"adImage15 url = " + adImage15.getUrl());
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId) + adImage15.getImage_url(),
					adView15, Global.options);
			url = adImage15.getUrl();
		} else {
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

	// Back does not leave at once. It asks for confirmation, and only the dialog's negative button
	// ("确定") finishes the activity, without opening the result screen.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("警告")
					.setMessage("题还没做完，确定要退出吗？")
					.setCancelable(false)
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									KaoShiFourMoNiActivity.this.finish();
								}
							})
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Returns true without adding any items.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		// Removing the pending tick stops the countdown from running, or from opening the result
		// screen, after the activity is destroyed.
		handler.removeCallbacks(task);
		super.onDestroy();
	}

	// Builds one page per question from the parallel lists. Its count is topicList.size(), so it
	// depends on the load having finished before it is attached.
	public class ContPagerAdpter extends PagerAdapter {
		private LayoutInflater inflater = getLayoutInflater();

		ContPagerAdpter() {
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return topicList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0.equals(arg1);
		}

		/**
		 * Builds one question page. It shows an image, a GIF or neither depending on is_img, fills
		 * in the options, and attaches answer handlers only if checkedMap has no entry for this
		 * position.
		 */
		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			final int position1 = position;

			final View kaotiLayout = inflater.inflate(
					R.layout.kaoshi_kemu_4_item_content, view, false);

			TextView textQusetion = (TextView) kaotiLayout
					.findViewById(R.id.question);

			final TextView textAnalysis = (TextView) kaotiLayout
					.findViewById(R.id.analysis);

			topic = list4.get(position);

			// is_img "1" loads a JPEG named after the topic id. "2" shows a GIF looked up by
			// topic_id at 900x500. Any other value, or a null topic, hides both views.
			if (null != topic
					&& "1".equals(topic.getIs_img()) ) {
				imageQuestion = (ImageView) kaotiLayout
						.findViewById(R.id.questionimage);
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId) + "/upfile/kaoshi/4/"
								+ topic.getId() + ".jpg", imageQuestion,
						Global.options);
				gifView = (GifView) kaotiLayout.findViewById(R.id.questiongif);
				
				gifView.setVisibility(View.GONE);
			} else if (null != topic
					&& "2".equals(topic.getIs_img())) {
				imageQuestion = (ImageView) kaotiLayout
						.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
				gifView = (GifView) kaotiLayout.findViewById(R.id.questiongif);
				gifView = Global.getGifViewById(topic.getTopic_id(), gifView);
				gifView.setShowDimension(900, 500);
				gifView.setGifImageType(com.ant.liao.GifView.GifImageType.COVER);
			}else {
				imageQuestion = (ImageView) kaotiLayout
						.findViewById(R.id.questionimage);
				imageQuestion.setVisibility(View.GONE);
				gifView = (GifView) kaotiLayout.findViewById(R.id.questiongif);
				gifView.setVisibility(View.GONE);
			}
			textAnalysis.setVisibility(View.GONE);
			option = (RadioGroup) kaotiLayout.findViewById(R.id.option);
			optionA = (RadioButton) kaotiLayout.findViewById(R.id.optionA);
			optionB = (RadioButton) kaotiLayout.findViewById(R.id.optionB);
			optionC = (RadioButton) kaotiLayout.findViewById(R.id.optionC);
			optionD = (RadioButton) kaotiLayout.findViewById(R.id.optionD);

			optionTexts = optionList.get(position).split("#");

			// Two parts hide options C and D. Any other count is read as four parts, matching the
			// two layouts built in doInBackground.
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
			// A page rebuilt after its question was answered gets no listeners at all. Its buttons
			// are fresh and unchecked, so it cannot be scored again.
			Topic_InfoBean4 isUsed = checkedMap.get(position1);

			if (null == isUsed) {
				// Types "1" and "2" take a single answer when an option is checked. Every other
				// type uses the multi-select buttons and a submit button.
				if ("1".equals(topic.getType()) || "2".equals(topic.getType())) {
					// Single answer: checking an option answers the question at once
					option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							if (checkedMap.get(position1) != null) return; // 已答过的题不再计分

							// The comparison works through whichever page's buttons the optionA to
							// optionD fields hold, because every page inflates the same layout and
							// so uses the same view ids.
							if (optionA.getId() == checkedId) {
								checkedOption = "1";
							} else if (optionB.getId() == checkedId) {
								checkedOption = "2";
							} else if (optionC.getId() == checkedId) {
								checkedOption = "3";
							} else if (optionD.getId() == checkedId) {
								checkedOption = "4";
							}

							// rightBtn is found inside this page's layout, so the correct option
							// is highlighted on the page the user answered.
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

							// Scoring compares the one checked digit with the stored answer. For
							// example, checking option B gives "2", which matches an answer of
							// "2".
							if (checkedOption.equals(rightList.get(position1))) {

								RadioButton radiobtn = (RadioButton) group.findViewById(checkedId);
								Drawable drawable = getResources().getDrawable(
										R.drawable.kaoshi_false);

								drawable.setBounds(0, 0, drawable.getMinimumWidth(),
										drawable.getMinimumHeight());

								radiobtn.setCompoundDrawables(drawable, null, null, null);
								radiobtn.setTextColor(Color.GREEN);

								tempTopic = list4.get(position1);
								rightMap.put(tempTopic.getTopic_id(), tempTopic);
								checkedMap.put(position1, tempTopic);

								// The correct case moves on after 500 ms and the wrong case after
								// 600 ms. On the last page, position 49, the move to position 50
								// goes past the last page.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										pager.setCurrentItem(position1 + 1, true);
									}
								}, 500);
								// The counter shows the next question's number. Answering position
								// 0 sets "2/50", and answering position 49 shows a toast instead
								// because 51 is more than 50.
								if (position1 + 1 + 1 > 50) {
									Toast.makeText(getApplicationContext(), "已是最后一题",
											Toast.LENGTH_SHORT).show();
								} else {
									numText.setText(String.valueOf(String
											.valueOf(position1 + 1 + 1)) + "/50");
								}
							} else {
								// A wrong pick marks both the correct option and the chosen one
								// before the question is recorded in errorMap.
								RadioButton radiobtn = (RadioButton) group.findViewById(checkedId);
								Drawable rightDrawable = getResources().getDrawable(
										R.drawable.kaoshi_false);

								rightDrawable.setBounds(0, 0,
										rightDrawable.getMinimumWidth(),
										rightDrawable.getMinimumHeight());

								rightBtn.setCompoundDrawables(rightDrawable, null, null,
										null);
								rightBtn.setTextColor(Color.GREEN);

								Drawable drawable = getResources().getDrawable(
										R.drawable.kaoshi_true);

								drawable.setBounds(0, 0, drawable.getMinimumWidth(),
										drawable.getMinimumHeight());

								radiobtn.setCompoundDrawables(drawable, null, null, null);
								radiobtn.setTextColor(Color.RED);

								tempTopic = list4.get(position1);
								errorMap.put(tempTopic.getTopic_id(), tempTopic);
								checkedMap.put(position1, tempTopic);

								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										pager.setCurrentItem(position1 + 1, true);
									}
								}, 600);
								if (position1 + 1 + 1 > 50) {
									Toast.makeText(getApplicationContext(), "已是最后一题",
											Toast.LENGTH_SHORT).show();
								} else {
									numText.setText(String.valueOf(String
											.valueOf(position1 + 1 + 1)) + "/50");
								}
							}
						}
					});
				} else {
					// Each button gets its own listener so that each button keeps its own toggle
					// state. This page's picks build up as digits in the order they were clicked,
					// e.g. C then A gives "31".
					final StringBuilder picked = new StringBuilder();
					RadioButton radiobtnA = (RadioButton) kaotiLayout
							.findViewById(R.id.optionA);
					radiobtnA.setOnClickListener(new MyRadioListener(picked));
					RadioButton radiobtnB = (RadioButton) kaotiLayout
							.findViewById(R.id.optionB);
					radiobtnB.setOnClickListener(new MyRadioListener(picked));
					RadioButton radiobtnC = (RadioButton) kaotiLayout
							.findViewById(R.id.optionC);
					radiobtnC.setOnClickListener(new MyRadioListener(picked));
					RadioButton radiobtnD = (RadioButton) kaotiLayout
							.findViewById(R.id.optionD);
					radiobtnD.setOnClickListener(new MyRadioListener(picked));

					// The submit button shows only on multi-select pages.
					submitBtn = (Button) kaotiLayout
							.findViewById(R.id.submitQuestion);
					submitBtn.setVisibility(View.VISIBLE);

					submitBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (checkedMap.get(position1) != null) return; // 已交过的题不再计分
							// Fewer than two picks shows a prompt in the analysis view and scores
							// nothing, so the user can pick again and resubmit.
							if (picked.length() <= 1) {
								textAnalysis.setVisibility(View.VISIBLE);
								textAnalysis
										.setText("此题为多选题，请选择两个以上的选项再提交！");
							} else {
								// Storing the answer in the field right is what getRight reads
								// later.
								right = rightList.get(position1);

								if (!isRight(picked.toString(), right)) {
									Log.i("testok", "cuol:" + picked);
									tempTopic = list4.get(position1);

									errorMap.put(tempTopic.getTopic_id(),
											tempTopic);
									checkedMap.put(position1, tempTopic);

									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											pager.setCurrentItem(
													position1 + 1, true);
										}
									}, 600);
									if (position1 + 1 + 1 > 50) {
										Toast.makeText(
												getApplicationContext(), "已是最后一题",
												Toast.LENGTH_SHORT).show();
									} else {
										numText.setText(String.valueOf(String
												.valueOf(position1 + 1 + 1))
												+ "/50");
									}
								} else {
									Log.i("testok", "duil:" + picked);
									tempTopic = list4.get(position1);
									rightMap.put(tempTopic.getTopic_id(),
											tempTopic);
									checkedMap.put(position1, tempTopic);

									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											pager.setCurrentItem(
													position1 + 1, true);
										}
									}, 500);
									if (position1 + 1 + 1 > 50) {
										Toast.makeText(
												getApplicationContext(), "已是最后一题",
												Toast.LENGTH_SHORT).show();
									} else {
										numText.setText(String.valueOf(String
												.valueOf(position1 + 1 + 1))
												+ "/50");
									}
								}
							}
						}
					});
				}
			}

			textQusetion.setText(topicList.get(position));

			view.addView(kaotiLayout, 0);

			return kaotiLayout;

		}

		/**
		 * True only when both strings have the same length of 2, 3 or 4 and every picked digit
		 * appears in right. Picks never repeat a digit, because each button toggles its own digit,
		 * so this is a set comparison that ignores order. Picked "31" against right "13" is true.
		 * Picked "13" against right "12" is false. Any length of 1 or over 4 is false.
		 */
		public boolean isRight(String checkedOption, String right) {
			if (right.length() == checkedOption.length()) {
				if (right.length() == 2) {
					String str1 = checkedOption.substring(0, 1);
					String str2 = checkedOption.substring(1, 2);
					if (right.contains(str1) && right.contains(str2)) {
						return true;
					} else {
						return false;
					}
				} else if (right.length() == 3) {
					String str1 = checkedOption.substring(0, 1);
					String str2 = checkedOption.substring(1, 2);
					String str3 = checkedOption.substring(2, 3);
					if (right.contains(str1) && right.contains(str2)
							&& right.contains(str3)) {
						return true;
					} else {
						return false;
					}

				} else if (right.length() == 4) {
					String str1 = checkedOption.substring(0, 1);
					String str2 = checkedOption.substring(1, 2);
					String str3 = checkedOption.substring(2, 3);
					String str4 = checkedOption.substring(3, 4);
					if (right.contains(str1) && right.contains(str2)
							&& right.contains(str3) && right.contains(str4)) {
						return true;
					} else {
						return false;
					}
				}
			}
			return false;
		}

		/**
		 * Turns the digits in the last multi-select answer into letters, always in A to D order.
		 * For example, right "31" gives "AC".
		 */
		public String getRight() {
			String rightStr = "";
			if (right.contains("1")) {
				rightStr = "A";
			}
			if (right.contains("2")) {
				rightStr = rightStr + "B";
			}
			if (right.contains("3")) {
				rightStr = rightStr + "C";
			}
			if (right.contains("4")) {
				rightStr = rightStr + "D";
			}
			return rightStr;
		}

		/**
		 * One listener per button toggles that button's digit in the page's shared picks and swaps
		 * its icon and text colour.
		 */
		class MyRadioListener implements View.OnClickListener {
			/**
			 * true while this button's digit is in picked, the picks of its page.
			 */
			boolean flag = false;
			StringBuilder picked;

			MyRadioListener(StringBuilder picked) {
				this.picked = picked;
			}

			@Override
			public void onClick(View v) {
				RadioButton tempRb = (RadioButton) v;
				Log.i("testkaoshi", "cqian:  " + picked);
				// Deselecting finds the button's digit in picked and deletes it. Picks "312" with
				// B deselected become "31". The letter icon is restored and the text turns black.
				if (flag) {
					Log.i("testkaoshi", "xuanzhaong");
					flag = false;
					int p = 0;
					Drawable drawable = null;
					switch (v.getId()) {
					case R.id.optionA:
						drawable = getResources().getDrawable(
								R.drawable.kaoshi_a);
						p = picked.indexOf("1");
						break;
					case R.id.optionB:
						drawable = getResources().getDrawable(
								R.drawable.kaoshi_b);
						p = picked.indexOf("2");
						break;
					case R.id.optionC:
						drawable = getResources().getDrawable(R.drawable.kao_c);
						p = picked.indexOf("3");
						break;
					case R.id.optionD:
						drawable = getResources().getDrawable(
								R.drawable.kaoshi_d);
						p = picked.indexOf("4");
						break;
					default:
						drawable = getResources().getDrawable(
								R.drawable.kaoshi_a);
						break;
					}

					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());

					tempRb.setCompoundDrawables(drawable, null, null, null);
					picked.deleteCharAt(p);

					Log.i("testkaoshi", "chou:  " + picked);
					tempRb.setTextColor(Color.BLACK);
				} else {
					Log.i("testkaoshi", "xuanzhongl:" + picked);
					// Selecting appends the digit at the end of picked and shows the selected icon
					// and colour.
					flag = true;
					switch (v.getId()) {
					case R.id.optionA:
						picked.append("1");
						break;
					case R.id.optionB:
						picked.append("2");
						break;
					case R.id.optionC:
						picked.append("3");
						break;
					case R.id.optionD:
						picked.append("4");
						break;
					default:
						break;
					}
					Drawable drawable = getResources().getDrawable(
							R.drawable.kaoshi_false);

					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());

					tempRb.setCompoundDrawables(drawable, null, null, null);
					tempRb.setTextColor(0xFF31BDDF);

				}

				Log.i("testok", picked.toString());
			}
		}
	}

	// Loads the exam questions off the main thread and fills the parallel lists. The returned "0"
	// is not used.
	private class TopicAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			list4 = dbHelper.getTopicMoNiList4();
			Log.i("listcount", "list4:" + list4.size());
			for (int i = 0; i < list4.size(); i++) {
				Topic_InfoBean4 topic = list4.get(i);
				String optionStr;
				// Types "1" and "3" get four option texts and every other type gets two. This
				// count decides how many parts the page's split("#") returns.
				if ("1".equals(topic.getType()) || "3".equals(topic.getType())) {
					optionStr = topic.getAnswer_a() + "#" + topic.getAnswer_b()
							+ "#" + topic.getAnswer_c() + "#"
							+ topic.getAnswer_d();
				} else {
					optionStr = topic.getAnswer_a() + "#" + topic.getAnswer_b();
				}
				optionList.add(optionStr);
				// Each question text is prefixed with its one-based number, so index 0 becomes
				// "1、" followed by the question.
				topicList.add(String.valueOf(i + 1) + "、" + topic.getTopic());
				explainList.add(topic.getTopic_explain());
				rightList.add(topic.getAnswer_right());
			}
			Log.i("listcount", "topicList:" + topicList.size());
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			// The adapter is attached only here, on the main thread, after every list is complete.
			pager.setAdapter(new ContPagerAdpter());
		}

	}
}
