/*
 * Shows a splash screen with an optional ad image while a worker thread raises a simulated
 * progress counter and posts each value to a UI-thread handler, which picks the next screen. The
 * stored "isFirst" preference selects the route. When it is "1", progress rises by 5 per 200 ms
 * tick; at 40 the handler either posts an online request through HttpAsyncTask, which opens
 * MainContentActivity with the reply, or opens it directly when offline. Otherwise progress rises
 * by 15 per tick, and the final message adds a launcher shortcut and opens SearchCity. The
 * progressRunning flag is shared by the UI thread and the worker and stalls the counter.
 */
package com.rentebex.main.initial;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rentebex.R;
import com.rentebex.bean.Ad_Image_InfoBean;
import com.rentebex.bean.DBHelper;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetStatus;
import com.rentebex.common.StringUtil;
import com.rentebex.main.mainactivity.MainContentActivity;
import com.rentebex.model.ResXrt;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class Initial2 extends CommonActivity {

	public static String versionName; // 版本名
 	public static int versionCode; // 版本号
	private String imei, cityId;
	private int mProgressStatus = 0;
	private Thread timeWork;
	private Handler mmHandler;
	private Intent intent0, intent1;
	private ImageView adView1;
	public ResXrt res ;
	/**
	 * SearchCity writes "1" here after a city is chosen; onCreate replaces this initializer with
	 * the stored value, which defaults to "0".
	 */
	private String isFirst = "1", version;
	

	private Boolean netStatusResult = false;// 判断网络状态
	private NetStatus netStatus = new NetStatus();
	private Gson gson = new Gson();
	private DBHelper dbHelper;
 
	ImageLoaderConfiguration config;
	DisplayImageOptions options;
	private SharedPreferences sp = null;
	private Ad_Image_InfoBean adImage1;
    /**
     * Cleared on the UI thread when the ad is tapped and set again in onResume; while false,
     * doWork returns the same value, so the worker keeps posting but the counter does not move.
     */
    private boolean progressRunning = true;
    private String url;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.initial);
		dbHelper = new DBHelper(Initial2.this);
			
		sp = getSharedPreferences("MY_PRE", MODE_PRIVATE);
		isFirst = sp.getString("isFirst", "0");// 第一次初始化置标志位
		cityId = StringUtil.getCityId(Initial2.this);
		imei = StringUtil.getUid(Initial2.this);
		version = sp.getString("version", "");
		
	    adImage1 = dbHelper.getAdImageInfo("1");
	
		adView1 = (ImageView) findViewById(R.id.adimage1);
	
		DisplayImageOptions options = new DisplayImageOptions.Builder()
	    .showStubImage(R.drawable.white)
	    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .cacheOnDisc()
	    .build();
		
		// With no stored ad row the image is not loaded, and a tap falls back to Global.ADURL.
		if(adImage1 != null){
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+adImage1.getImage_url(),adView1,options, new AnimateFirstDisplayListener());
			url = adImage1.getUrl();
		}else{
			url = Global.ADURL;
		}
		
		// Only the "1" route, which runs about 4 s, makes the ad clickable; a tap pauses progress,
		// so the startup request waits until the user comes back.
		if("1".equals(isFirst)){
			adView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), NewsWebActivity.class);
				progressRunning = false;
				intent.putExtra("url", url);
				startActivity(intent);		
			}
			
			});
		}
		
		 // Network state is sampled once here, and the handler uses this snapshot at 40, so a
		 // connection change during the splash is not seen.
		 netStatusResult = netStatus.isNetworkConnected(Initial2.this);
		 
		 intent0 = new Intent(Initial2.this, MainContentActivity.class);
		 intent1 = new Intent(Initial2.this, SearchCity.class);
		
		 mmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
	
			if (msg.what == 0x111) {
				// /////////////////////////在加载进度到一定长度的情况下，并且第一次查看时走这里////////////////////
				if (100 - msg.arg1 == 60) {
					if ("1".equals(isFirst)) {// 第一次
						// 网络可用
						if (netStatusResult) {
							// 向服务器请求更新数据
							String path = "/rest/app/online";
							String params = "cityid=" + cityId + "&uid=" + imei
									+ "&version=" + version + "&type=1";
							new HttpAsyncTask().execute(path, params);
		
						}
						// /////网络不可用
						else {
							startActivity(intent0);
							finish();
						}
					}
				}
			}
			// 进度达到100后进入
			else {
				// Reached by the 0x110 message sent after progress passes 100; on the "1" route it
				// does nothing, and leaving is up to the branch above.
				if (!"1".equals(isFirst)) {// 不是第一次
	
					addShortcut();
					startActivity(intent1);
					finish();
				}
			}
		}
	};
			// 新建一个进度条消息
			timeWork = new Thread(new Runnable() {
		@Override
		public void run() {
			Message m;
			while (true) {
				mProgressStatus = doWork();
				m = new Message();
	
				// Values below 100 go out as 0x111 with the value in arg1; the first value of 100
				// or more ends the loop, e.g. steps of 15 give 90 and then 105, so only 0x110
				// follows.
				if (mProgressStatus < 100) {
					m.what = 0x111;
					m.arg1 = mProgressStatus;
					mmHandler.sendMessage(m); // 发送一个进度条消息
				} else {
					break;
				}
			}
			// m is the fresh Message from the last pass, which was never sent, so it can carry the
			// final 0x110.
			m.what = 0x110;
			mmHandler.sendMessage(m);// 发送一个进度条消息
		}
	
		// Adds the route's step only while progressRunning is set, then sleeps 200 ms, so each
		// loop pass paces one progress message.
		private int doWork() {
			if(progressRunning){
				if (!"1".equals(isFirst)) {// 不是第一次，进度每次自增长15
					mProgressStatus += 15;
				} else {
					// 第一次进入时，进度每次自增长5
					mProgressStatus += 5;
				}
			}

			// 模拟一个耗时的计算的过程
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return mProgressStatus;
		}
	});
		timeWork.start(); // 启动线程
	}

	public boolean getIsNetWort() {
		return netStatus.isNetworkConnected(Initial2.this);
	}

	 

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the counter that a tap on the ad paused before NewsWebActivity opened.
		progressRunning = true;
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 在桌面创建快捷方式
	private void addShortcut() {
		// Builds the launcher INSTALL_SHORTCUT broadcast: the label comes from app_name, the
		// launch intent is a MAIN intent aimed at this activity's class, and the icon is icon2.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra("android.intent.extra.shortcut.NAME", getString(R.string.app_name));
		shortcut.putExtra("duplicate", false);// 不允许重复创建
		ComponentName comp = new ComponentName(getPackageName(), "." + getLocalClassName());
		Log.i("comp", comp.toString());
		shortcut.putExtra("android.intent.extra.shortcut.INTENT",
				new Intent("android.intent.action.MAIN").setComponent(comp));
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon2);
		shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconRes);
		sendBroadcast(shortcut);
	}
	
 
	/**
	 * Fades each loaded image in over 500 ms and appends its URI to a static synchronized list
	 * shared by all instances; a null bitmap is skipped.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	    @Override
	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	        if (loadedImage != null) {
	            ImageView imageView = (ImageView) view;
	             FadeInBitmapDisplayer.animate(imageView, 500);
	            displayedImages.add(imageUri);
	        }
	    }
	}
	
		class DbHandleThread extends Thread {
			String carNum;

			public DbHandleThread(String carNum) {
				this.carNum = carNum;
			}

			public void run() {
				
			}
		}
		
	 
		
		
		/**
		 * Runs the startup POST off the UI thread; execute must get the path first and the query
		 * string second, matching params[0] and params[1].
		 */
		private class HttpAsyncTask extends AsyncTask<String,Void,String>{

			@Override
			protected String doInBackground(String... params) {
				return HttpHelper.sendMIPost(params[0], params[1] , cityId);
			}
			
			@Override
			protected void onPostExecute(String result) {
				Log.i("ddddddddddddddddddddddddddddddddddddddddddddddddd", result);
				// A reply equal to the string "IOException" counts as a failed request, so
				// MainContentActivity gets Global.IOEXCEPTIONFLAG set to "1" and no data.
				if("IOException".equals(result)){
					 intent0.putExtra(Global.IOEXCEPTIONFLAG, "1");
					 startActivity(intent0);
					 finish();
				}else{

		        // A blank or unparsable reply opens MainContentActivity without data.
		        if(result.trim().length()>0){
		        	try {
		        		res = gson.fromJson(result, ResXrt.class);

		        		// ResXrt has to be Serializable or Parcelable for this putExtra overload
		        		// to accept it.
		        		intent0.putExtra("res", res);
		        	} catch (JsonParseException e) {
		        		Log.i("mhand", "reply could not be parsed");
		        	}
		        	startActivity(intent0);
					finish();
		        	
				}else{
					Log.i("mhand", "没有数据返回不更新");
					startActivity(intent0);
					finish();
				}
				}
		        	
			}
		}
	
			
			
}
