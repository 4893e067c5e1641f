/*
 * Builds the home tab: a hidden rolling slide pager, a six-entry function grid, and up to two
 * banner ads read from the local database. When the stored version differs from the one passed in,
 * it also shows an upgrade dialog. onCreate reads launch extras and preferences, wires the UI,
 * then starts background threads whose results come back through three Handlers. installHandler
 * and smarthandler both append to the shared imgList and call reloadMethod once their own counter
 * reaches five, which fills the parallel arrays and rebuilds the pager and grid. A static receiver
 * and a static handler let a broadcast finish the activity.
 */
package com.rentebex.main.mainactivity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.Ad_Image_InfoBean;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.Image_Slide_InfoBean;
import com.rentebex.business.auto.AutoCenterActivity;
import com.rentebex.business.cgs.CgsMainActivity2;
import com.rentebex.business.kaoshi.KaoShiChooseActivity;
import com.rentebex.business.kaoshi.KaoShiMainActivity;
import com.rentebex.business.member.MemberCenterActivity;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;
import com.rentebex.common.update.UpdateService;
import com.rentebex.common.uppic.PublishedActivity2;
import com.rentebex.main.carviolation.WzcxSimpleActivity;
import com.rentebex.main.license.DriverInfoActivity;
import com.rentebex.model.ResXrt;
import com.rentebex.model.onlinemsg.SlideImageInfo;
import com.rentebex.model.pushmsg.MsgBean;
import com.rentebex.service.HttpAdImageGetThread;
import com.rentebex.service.RentebexService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 程序的主界面，含广告
 */
@SuppressLint({ "NewApi", "HandlerLeak" }) 
public class MainActivity<MyReceiver, MyBroadcast> extends CommonActivity  implements
		ViewSwitcher.ViewFactory, ActionBar.OnNavigationListener{
	
	private ImageView imgae;
	private GridView gridview;
	private ArrayList<View> dots;
	private TextView title;
	private LinearLayout mViewPagerLay;
	// Parallel arrays, each sized five in onCreate; index i of imageIDs, bitmaps, titles, url and
	// imageUrl describes the same slide, and only reloadMethod writes them.
	private int[] imageIDs;
	private Bitmap[] bitmaps;
	private String[] titles;
	private String[] url;
	private String[] imageUrl;
	private Handler smarthandler;
	private Handler installHandler;
	private Handler adhandler;
	// Counts slides delivered to installHandler; reloadMethod runs from that handler only when the
	// count is exactly five.
	private int installedSlides = 0;
	// Size of the server slide list when an install or first-launch refresh starts; while it stays
	// 0, onCreate falls back to refreshing the slides already stored in the database.
	private int updateSize = 0;
	// Counterpart of installedSlides for smarthandler, with the same trigger at five.
	private int updatedSlides = 0;
	private SharedPreferences sp = null;
	public static  String MENU_ID = "com.rentebex.carviolationlistdemo.MENU_RESOURCE_ID";
	private Context ctx;
	// isFirst and isInstall are compared with "1"; any other value, including null from a missing
	// extra, counts as not set.
	private String isFirst;
	private String isInstall;
	private List<MsgBean> adList;
	private List<SlideImageInfo> slideImageList;
	private ImageView adView2;
	private ImageView adView3;
	private String adUrl2;
	private String adUrl3;
	private DBHelper dbHelper;
	private String cityId;
	private String ioExceptionFlag; //1  代表发生IO异常
	private String topicFlag;
	private ResXrt res;  //启动集成的接口
	private MsgBean version;
	// Shared by installHandler and smarthandler; it is cleared once in onCreate and only appended
	// to afterwards, so reloadMethod reads slides in arrival order.
	List<ImgBean> imgList = new ArrayList<ImgBean>();
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		dbHelper = new DBHelper(this);
		sp = ctx.getSharedPreferences("MY_PRE", MODE_PRIVATE);
		cityId = StringUtil.getCityId(ctx);
		isFirst = sp.getString("isFirst", "0");
		topicFlag =  sp.getString("topicFlag", "0");
		setContentView(R.layout.activity_main);
		// The res extra carries the version message and the slide and ad lists; when it is absent,
		// no network refresh is started and no upgrade check runs.
		res =(ResXrt) getIntent().getSerializableExtra("res");
		if(res!=null){
			version = res.getMsg(); //应用版本信息
		}
		isInstall = (String) getIntent().getSerializableExtra("isInstall");
		ioExceptionFlag = getIntent().getStringExtra(Global.IOEXCEPTIONFLAG);
		// initMainUI calls checkVersion, so version must already be set here; the arrays created
		// below are first written by reloadMethod.
		initMainUI();
		bitmaps = new Bitmap[5];
		imageIDs = new int[5];
		imageUrl = new String[5];
		titles = new String[5];
		url = new String[5];
		// Removes isInstall from the activity's intent after it has been copied into the field, so
		// later getIntent reads no longer see it.
		this.getIntent().removeExtra("isInstall");
		/* 响应服务端推送消息的handler */
		mhandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 257:
					// 退出
					MainActivity.this.finish();
					break;
				}
			}
		};
		startService(new Intent(this, RentebexService.class));

		/**
		 * 广告图片处理的句柄
		 */
		adhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (msg.obj != null) {
						ImgBean img = (ImgBean) msg.obj;
						Ad_Image_InfoBean adImage = new Ad_Image_InfoBean();
						adImage.setId(String.valueOf(img.getId()));
						adImage.setUrl(img.getUrl());
						adImage.setImage_url(img.getImageUrl());
						adImage.setFlag(img.getFlag());
						// When isInstall is "1", a new ad row is inserted; otherwise the existing
						// row is updated.
						if ("1".equals(isInstall)) {
							dbHelper.createAdInfo(adImage);
						} else {
							dbHelper.updateAdImage(adImage);
						}
					}
				} catch (Exception ee) {
					// A failure while copying or storing one message is logged and swallowed, so
					// later messages are still handled.
					Log.i("imghand", "加载过程出现异常");
					ee.printStackTrace();
				}

			}
		};
		imgList.clear();
		/**
		 * 第一次启动更新图片
		 */
		installHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (msg.obj != null) {
						// The counter is incremented before the cast and database write, so a
						// message that then throws still counts toward five.
						installedSlides++;
						ImgBean img = (ImgBean) msg.obj;
						Image_Slide_InfoBean slide = new Image_Slide_InfoBean();
						slide.setId(String.valueOf(img.getId()));
						slide.setImage_url(img.getImageUrl());
						slide.setTitle(img.getTitle());
						slide.setUrl(img.getUrl());
						if ("1".equals(isInstall)) {
							dbHelper.createImageBean(slide);
						} else {
							dbHelper.updateImageBean(slide);
						}
						imgList.add(img);
						// Only the fifth delivered slide triggers the reload; with fewer than five
						// messages, this path never builds the pager.
						if(installedSlides==5){
							reloadMethod(imgList);
						}
					}
				} catch (Exception ee) {
					Log.i("imghand", "加载过程出现异常");
					ee.printStackTrace();
				}

			}
		};
		/**
		 * 更新图片
		 */
		smarthandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				 try {
					if(msg.obj!=null){
					// Unlike installHandler, this handler writes nothing to the database, because
					// these slides come from rows already stored.
					updatedSlides++;
					ImgBean img =(ImgBean) msg.obj;
					imgList.add(img);
					if(updatedSlides==5){
						reloadMethod(imgList);
					}
				  }
				  } catch (Exception ee) {
						Log.i("imghand", "加载过程出现异常");
						ee.printStackTrace();
					}
			}
		};
		// A non-install launch with isFirst "1", a res extra and no I/O failure flagged by the
		// caller refreshes slides and ads from the server lists.
		if (!("1".equals(isInstall))&& "1".equals(isFirst) && res!=null && !"1".equals(ioExceptionFlag)) {
			adList = res.getMsgList();
			slideImageList = res.getSlideImageList();
			if (slideImageList != null) {
				updateSize = slideImageList.size();
				HttpSlideGetThread httpSmart = new HttpSlideGetThread(installHandler,ctx, slideImageList);
				httpSmart.start();
			}
			if (adList != null) {
				HttpAdImageGetThread  httpadImage = new HttpAdImageGetThread(adhandler,ctx, adList);
				httpadImage.start();
			}
		}
		// On install, the same refresh runs regardless of isFirst or the I/O flag, and the
		// handlers insert rows instead of updating them; the two blocks never both run, because
		// one requires isInstall "1" and the other excludes it.
		if ("1".equals(isInstall) && res!=null) {
			adList = res.getMsgList();
			slideImageList = res.getSlideImageList();
			if (slideImageList != null) {
				updateSize = slideImageList.size();
				HttpSlideGetThread httpSmart = new HttpSlideGetThread(installHandler, ctx,slideImageList);
				httpSmart.start();
			}
			if (adList != null) {
				HttpAdImageGetThread httpadImage = new HttpAdImageGetThread(adhandler,ctx, adList);
				httpadImage.start();
			}
		}
       List<Image_Slide_InfoBean> slideImages =  dbHelper.getSlideImages();
       // This runs only when neither block above set updateSize (no refresh started, or an empty
       // slide list) and the database holds slides. For example, a later launch with isFirst "0"
       // leaves updateSize at 0 and refreshes the stored slides.
       if(updateSize==0&&slideImages!=null&&slideImages.size()>0){//非升级，即启动超过一次
    	 //第二次启动就不再在启动页初始化数据
    	   HttpSmartImageThread  httpSmart = new HttpSmartImageThread(smarthandler,ctx, slideImages);
			httpSmart.start();
       }
		// Ads are drawn from the database rows as they stand at this moment; rows written later by
		// adhandler show up on a later creation.
		adImageTouch();
	}
	
	// Copies the ImgBeans into the parallel arrays by position and rebuilds the pager. The arrays
	// hold five entries, so the list must not exceed five. Clearing mViewPagerLay first keeps a
	// single pager in the layout.
	public void reloadMethod(List<ImgBean> imgList){
		for (int i = 0; i < imgList.size(); i++) {
			imageIDs[i] = i;
			imageUrl[i]=imgList.get(i).getImageUrl();
			bitmaps[i] = imgList.get(i).getBitmap();
			url[i] = imgList.get(i).getUrl();
			titles[i] = imgList.get(i).getTitle();
		}
		mViewPagerLay.removeAllViews();
		initData();
	}

	// Builds a RollViewPager over the five arrays and adds it, hidden, to the container. It then
	// fills the grid with six fixed entries whose order matches the cases in ItemClickListener.
	private void initData() {
		// 将图片装载到数组中
		// 设置循环滚动的图片id
		
		RollViewPager mViewPager = new RollViewPager(this, dots,
				R.drawable.dot_focus, R.drawable.dot_normal,
				new RollViewPager.OnPagerClickCallback() {
					// 实现自己的OnPagerClickCallback接口，这里的position为点击的第几张图片，从0开始
					@Override
					public void onPagerClick(int position) {
						String s= imageUrl[position];
						// Clicking a slide that has no image URL does nothing.
						if(s!=null&&s.length()>0 ){
							Intent intent = new Intent();
							intent.setClass(MainActivity.this, NewsWebActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("url", url[position]);
							bundle.putString("title", titles[position]);
							// Keeps everything after the first "m"; if there is no "m", indexOf
							// returns -1 and the whole string is kept.
							s = s.substring(s.indexOf("m")+1, s.length());
							bundle.putString("image", s);
							intent.putExtras(bundle);
							// If a NewsWebActivity is already in the task, the activities above it
							// are closed instead of stacking another copy.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}
				});
		mViewPager.setResImageIds(imageIDs);
		// 设置翻页视图图片标题
		mViewPager.setTitle(title, titles);
		// 设置翻页视图的图片
		mViewPager.setImageBitmaps(bitmaps);
		// 开始自动滚动
		mViewPager.startRoll();
		// The pager rolls but stays hidden; mViewPagerLay is also hidden in initMainUI, so the
		// slides stay off screen.
		mViewPager.setVisibility(View.GONE);
		mViewPagerLay.addView(mViewPager);

		// 在gridview中添加图标
		// 生成动态数组，加入数据
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// Each map pairs a drawable with a label, and list position becomes the click position, so
		// inserting or reordering entries shifts the switch cases.
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.ibutton2);
		map1.put("ItemText", "违法查询");
		lstImageItem.add(map1);
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.ibutton13);
		map2.put("ItemText", "驾证查询");
		lstImageItem.add(map2);
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.ibutton12);
		map3.put("ItemText", "车管所");
		lstImageItem.add(map3);
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemImage", R.drawable.membercenter);
		map4.put("ItemText", "会员中心");
		lstImageItem.add(map4);
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.ibutton15);
		map5.put("ItemText", "网上车市");
		lstImageItem.add(map5);
		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("ItemImage", R.drawable.ibutton1);
		map7.put("ItemText", "驾考宝典");
		lstImageItem.add(map7);
		
		// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem,// 数据来源
				R.layout.item,// item的XML实现

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// ImageItem的XML文件里面的一个ImageView,一个TextView ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		// 添加并且显示
		gridview.setAdapter(saImageItems);

		gridview.setOnItemClickListener(new ItemClickListener());

	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0,// The AdapterView where the
													// click happened
				View arg1,// The view within the AdapterView that was clicked
				int arg, long arg3)// The position of the view in the adapter
		{
			// Cases 0 to 5 follow the order of lstImageItem; case 6 has no grid entry, so this
			// grid never reaches it.
			switch (arg) {

			case 0:
				startActivity(new Intent(MainActivity.this,
						 WzcxSimpleActivity.class));
				break;
			case 1:
				startActivity(new Intent(MainActivity.this,
						DriverInfoActivity.class));
				break;
			case 2:
				startActivity(new Intent(MainActivity.this,
						CgsMainActivity2.class));

				break;
			case 3:
				startActivity(new Intent(MainActivity.this,
						MemberCenterActivity.class));
				break;
			case 4:
				startActivity(new Intent(MainActivity.this,
						AutoCenterActivity.class));
				break;
			case 5:
				// topicFlag is read from preferences in onCreate, so a later change is seen only
				// after the activity is recreated.
				if("1".equals(topicFlag)){ //表示已经考完试
					startActivity(new Intent(MainActivity.this,
							KaoShiMainActivity.class));
				}else{
				startActivity(new Intent(MainActivity.this,
						KaoShiChooseActivity.class));
				}
				break;
				
			case 6:
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, PublishedActivity2.class);
				intent.putExtra("eid", "29");
				intent.putExtra("idcode", "-2");
				startActivity(intent);
				break;

			default:
				break;
			}

		}
	}
	// Looks up the views, including the five dot indicators that RollViewPager uses, loads the
	// header image from the city's image host, and hides the pager container. It also runs the
	// upgrade check, which needs sp and version set beforehand.
	private void initMainUI() {
		imgae = (ImageView) findViewById(R.id.img_main);
		ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + "/jdcjsr/1.jpg", imgae);
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.dot_0));
		dots.add(findViewById(R.id.dot_1));
		dots.add(findViewById(R.id.dot_2));
		dots.add(findViewById(R.id.dot_3));
		dots.add(findViewById(R.id.dot_4));
		gridview = (GridView) findViewById(R.id.gridview);
		title = (TextView) findViewById(R.id.title);
		mViewPagerLay =(LinearLayout) findViewById(R.id.viewpager);
		mViewPagerLay.setVisibility(View.GONE);
		if(version!=null){
			checkVersion(version);
		}
	}
	
	/**
	 * 版本升级
	 */
	public void checkVersion(MsgBean msg) {
		// 获取版本
		String oldversion = sp.getString("version", "");
		// 跟新比较
		if (oldversion.equals(msg.getId())) {
			// app 最新版本
			Log.i("app update = ", "app 最新版本");
		} else {
			// Reached whenever the stored "version" differs from msg.getId(), including when
			// nothing was stored yet.
			final String downUrl = msg.getUrl();
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("机动车驾驶人升级提醒").setMessage(msg.getDesc())
					.setPositiveButton("更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 启动后台服务，进行下载
									Intent updateIntent = new Intent(
											MainActivity.this,
											UpdateService.class);
									// UpdateService receives the download URL and the app name
									// from resources; the dialog itself downloads nothing.
									updateIntent.putExtra("downUrl", downUrl);
									updateIntent.putExtra("app_name",
											getResources().getString(
													R.string.app_name));
									startService(updateIntent);

								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			alert.create().show();

		}

	}
	
	// 注册广播 非数字广播
	public static BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only action "com.rentebex" with a "msg" extra of "1" closes the main screen; a matching
			// intent must carry that extra.
			if (intent.getAction().equals("com.rentebex")) {

				if (intent.getStringExtra("msg").equals("1")) {
					Message m = new Message();
					m.what = 257;
					mhandler.sendMessage(m);

				}
			}
		}
	};
	// Static so that the static receiver can reach it; it is null until a MainActivity's onCreate
	// assigns it, and each new instance replaces it.
	static Handler mhandler;


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 广告进行构图
	 */
	public void adImageTouch() {
		// Ad slots "2" and "3" are shown only when their row exists and its flag is "1"; otherwise
		// each view keeps its layout visibility and gets no listener.
		Ad_Image_InfoBean adImageInfo2 = dbHelper.getAdImageInfo("2");
		adView2 = (ImageView) findViewById(R.id.adimage2);
		if (adImageInfo2 != null  && "1".equals(adImageInfo2.getFlag())) {
			adView2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId) + adImageInfo2.getImage_url(),
					adView2, Global.options);
			adUrl2 = adImageInfo2.getUrl();
			adView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this,
							NewsWebActivity.class);
					intent.putExtra("url", adUrl2);
					startActivity(intent);
				}
			});
		}

		Ad_Image_InfoBean adImageInfo3 = dbHelper.getAdImageInfo("3");
		adView3 = (ImageView) findViewById(R.id.adimage3);
		if (adImageInfo3 != null && "1".equals(adImageInfo3.getFlag())) {
			adUrl3 = adImageInfo3.getUrl();
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId) + adImageInfo3.getImage_url(),
					adView3, Global.options);
			adView3.setVisibility(View.VISIBLE);
			adView3.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The ad opens on ACTION_DOWN, not on a completed tap; returning false leaves
					// the event to other handlers.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Intent intent = new Intent(MainActivity.this,
								NewsWebActivity.class);
						intent.putExtra("url", adUrl3);
						startActivity(intent);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
					}
					return false;
				}
			});

		}
	}


	@Override 
	protected void onDestroy() {
		// The bound of five matches the array size set in onCreate; null slots are skipped, and
		// isRecycled keeps a bitmap from being recycled twice.
		for(int i = 0;i < 5;i++){
			if (bitmaps[i] != null) {
                // 回收
				if(!bitmaps[i].isRecycled()){
				bitmaps[i].recycle();
				}
            }
		}
		super.onDestroy();
		
	}

	@Override
	public View makeView() {
		return null;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕捉返回键
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back opens ExitActivity instead of closing this screen; only ACTION_DOWN is
			// consumed, and other actions fall through to the default handling.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				Intent intent =new Intent();
				intent.setClass(getApplicationContext(), ExitActivity.class);
				startActivity(intent);
				return true;
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
}
