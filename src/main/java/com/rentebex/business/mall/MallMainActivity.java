/*
 * Shows a shopping home screen built from one server reply. onCreate requests the mall index; the
 * JSON reply fills the static slide and goods arrays in MallSlideConstants and MallGoodConstants,
 * and a background task then downloads the full-size slide images into imagesCache. Only after
 * that task ends does init() build the slide gallery, its indicator points, the first page of
 * goods and the back-to-top button, so init depends on both tasks finishing in that order. Goods
 * rows are appended five at a time when a drag ends at the bottom of the scroll view. A Timer task
 * advances the gallery every five seconds through a main-thread Handler, while a helper thread and
 * the lifecycle callbacks use timeFlag, timeCondition and isExit to wake, pause and stop it.
 */
package com.rentebex.business.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.mall.bean.MallGoodConstants;
import com.rentebex.business.mall.bean.MallGoodInfo;
import com.rentebex.business.mall.bean.MallSlideConstants;
import com.rentebex.business.mall.bean.MallSlideInfo;
import com.rentebex.business.mall.tools.GuideGallery;
import com.rentebex.business.mall.tools.ImageAdapter;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MallMainActivity extends Activity {

	/**
	 * Container that addMallGoods appends each goods row to.
	 */
	LinearLayout listMall;
	Uri uri;
	Intent intent;

	/**
	 * Keyed by each slide image URL as the server sent it (before "_sm" is removed), plus the
	 * "background_non_load" icon entry; written by LoadingImageAsncTask on a worker thread and by
	 * init on the main thread.
	 */
	public HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	/**
	 * Index of the indicator point currently highlighted, so changePointView knows which one to
	 * reset.
	 */
	private int positon = 0; // 现在的位置
	private Thread timeThread = null; // 处理广告栏滚动异步线程
	/**
	 * onResume clears this; the helper thread, seeing false, wakes the timer task once and sets it
	 * back to true.
	 */
	public boolean timeFlag = true; // 异步线程中添加的控制广告栏滚动的变量
	/**
	 * Set only in onDestroy; ends the helper thread loop and makes a late LoadingImageAsncTask
	 * skip starting the carousel.
	 */
	private volatile boolean isExit = false; // 控制异步线程退出变量。
	public ImageTimerTask timeTaks = null;
	public List<String> urls;
	public GuideGallery images_ga;
	/**
	 * Next gallery position, computed on the Timer thread and sent to the handler.
	 */
	int gallerypisition = 0;
	/**
	 * One timer per activity; it is cancelled in onDestroy and is not restarted afterwards.
	 */
	Timer autoGallery = new Timer();
	/**
	 * Counts ACTION_MOVE events since the last ACTION_UP, to tell a drag from a tap.
	 */
	private int index = 0;
	private String cityId="";
	/**
	 * Index of the first goods item not yet shown; addMallGoods advances it by five per call.
	 */
	private int intPosition=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mall_main);
		//TODO 将城市ID固定了，需要改成动态的
		cityId = "315";
		ImageLoader.getInstance();
		listMall = (LinearLayout) findViewById(R.id.list_mall);		
		// Without a network only the toast is shown: no request is made, so init never runs and
		// the gallery and goods stay empty, while the menu tiles wired below still work.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(getApplicationContext(), Global.NETWORKMSG, Toast.LENGTH_SHORT).show();
		}else{
			new HttpAsyncTask().execute("/rest/mall/index");
		}
		inital();
	}

	/**
	 * All four menu tiles get the same listener type; MyLinstener tells them apart by view id.
	 */
	private void inital() {
		LinearLayout menu1 = (LinearLayout) findViewById(R.id.mallmenu1);
		menu1.setOnClickListener(new MyLinstener());
		
		LinearLayout menu2 = (LinearLayout) findViewById(R.id.mallmenu2);
		menu2.setOnClickListener(new MyLinstener());
		
		LinearLayout menu3 = (LinearLayout) findViewById(R.id.mallmenu3);
		menu3.setOnClickListener(new MyLinstener());
		
		LinearLayout menu4 = (LinearLayout) findViewById(R.id.mallmenu4);
		menu4.setOnClickListener(new MyLinstener());
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Reads MallSlideConstants and MallGoodConstants, so it must run only after HttpAsyncTask has
	 * filled them; it is called from LoadingImageAsncTask.onPostExecute on the main thread.
	 */
	private void init() {
		Bitmap image = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon);

		imagesCache.put("background_non_load", image);
		images_ga = (GuideGallery) findViewById(R.id.image_wall_gallery);
		images_ga.setImageActivity(this);
		// Arrays.asList wraps the array as a fixed-size list backed by it.
		List<String> imageUrls = Arrays.asList(MallSlideConstants.IMAGEURL);

		ImageAdapter imageAdapter = new ImageAdapter(imageUrls, this);
		images_ga.setAdapter(imageAdapter);

		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		pointLinear.setBackgroundColor(Color.argb(200, 135, 135, 152));
		// Four indicator points, the first shown as current.
		for (int i = 0; i < 4; i++) {
			ImageView imageView = new ImageView(MallMainActivity.this);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				imageView.setBackgroundResource(R.drawable.feature_point);
			}
			pointLinear.addView(imageView);
		}
		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Gallery positions wrap onto the loaded slides, e.g. with four slides
				// position 6 opens slide 2.
				int p = arg2 % MallSlideConstants.URL.length;
				System.out.println(arg2 + "arg2");
				Log.i("arg", "arg2:" + arg2);
				Log.i("arg", "p:" + p);
				Log.i("arg", "id:" + MallSlideConstants.ID[p]);
				Log.i("arg", "name:" + MallSlideConstants.NAME[p]);
				Log.i("arg", "imageurl:" + MallSlideConstants.IMAGEURL[p]);
				Log.i("arg", "url:" + MallSlideConstants.URL[p]);
				String url = MallSlideConstants.URL[p];
				Intent intent = new Intent();
				intent.setClass(MallMainActivity.this,
						MallDetailsInfoActivity.class);
				if (url != null && url.length() > 0) {
					if (MallSlideConstants.ID[p] != null
							&& MallSlideConstants.ID[p].length() > 0) {
						intent.putExtra("id", MallSlideConstants.ID[p]);
						intent.putExtra("url", url);
						startActivity(intent);
					} else {
						Toast.makeText(MallMainActivity.this, "暂无信息！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MallMainActivity.this, "暂无信息！",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		// Shows the first page of up to five goods; an empty goods list adds nothing.
		if(intPosition<MallGoodConstants.ID.length){
			addMallGoods(intPosition);
		}
		final ScrollView scrollView = (ScrollView)findViewById(R.id.sv1);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {			
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;
				case MotionEvent.ACTION_UP:
					break;

				case MotionEvent.ACTION_MOVE:					
					index++;
					break;
				}				
				// 滑动后抬起且已到底部时加载下一页商品
				if(event.getAction()==MotionEvent.ACTION_UP){					
					// index > 0 means at least one move since the last up, so a plain tap never
					// loads more; it is reset so the next gesture starts at zero.
					if(index > 0){
						index = 0;
						ScrollView s = (ScrollView)v;
						View view = (View)s.getChildAt(0);
						// Bottom test: content height <= scrollY + viewport height, e.g. content
						// 2000, viewport 800, scrollY 1200 gives 2000 <= 2000 and loads the next
						// page.
						if(view.getMeasuredHeight() <= s.getScrollY() + s.getHeight()){							
							if(intPosition<MallGoodConstants.ID.length){
								addMallGoods(intPosition);
							}else{
								Toast.makeText(getApplicationContext(), "没有更多了", Toast.LENGTH_SHORT).show();
							}												
						}
					}							
				}
				// Returning false leaves the event to the ScrollView, so normal scrolling still
				// happens.
				return false;
			}
		});
		RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.mallrl);		
	    // Inflated with no parent, so its placement comes only from the params built below.
	    View view = this.getLayoutInflater().inflate(R.layout.mall_top_button, null);
	    LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.top);
	    linearLayout.setVisibility(View.VISIBLE);
	    linearLayout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				scrollView.scrollTo(0, 0);
			}
		});
	    // Pins the back-to-top button to the bottom-right corner, with margins of 30 and 100
	    // pixels.
	    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    p.rightMargin = 30;
	    p.bottomMargin = 100;
	    relativeLayout.addView(view,p);
	}
	
	/**
	 * Adds rows for indices time up to but not including time+5, capped at the array length; e.g.
	 * with 12 goods and time 10 only rows 10 and 11 are added. intPosition then grows by five
	 * whatever the count, becoming 15, so the next bottom-reach shows the toast.
	 */
	private void addMallGoods(int time){
		int i=0;
		int len;
		if(time+5<=MallGoodConstants.ID.length){
			len = time+5;
		}else{
			len = MallGoodConstants.ID.length;
		}
		for (i = time; i < len; i++) {
			View view = this.getLayoutInflater().inflate(
					R.layout.mall_list_item, null);

			TextView goodsid = (TextView) view.findViewById(R.id.goodsid);
			// The id and url are stored in the row's own TextViews so the click listener can read
			// them back from the clicked view instead of capturing i.
			goodsid.setText(MallGoodConstants.ID[i]);

			TextView goodsinfo = (TextView) view
					.findViewById(R.id.goodsinfo);
			goodsinfo.setText(MallGoodConstants.TITLE[i]);

			TextView goodsfeature = (TextView) view
					.findViewById(R.id.goodsfeature);
			goodsfeature.setText(MallGoodConstants.FEATURE[i]);

			TextView price = (TextView) view.findViewById(R.id.price);
			price.setText(MallGoodConstants.PRICE[i]);

			TextView salesvolume = (TextView) view
					.findViewById(R.id.salesvolume);
			salesvolume.setText(MallGoodConstants.SALESVOLUME[i]);

			TextView jdprice = (TextView) view.findViewById(R.id.jdprice);
			jdprice.setText(MallGoodConstants.JDPRICE[i]);

			TextView taoprice = (TextView) view.findViewById(R.id.taoprice);
			taoprice.setText(MallGoodConstants.TAOPRICE[i]);

			TextView goodsurl = (TextView) view.findViewById(R.id.goodsurl);
			goodsurl.setText(MallGoodConstants.URL[i]);

			ImageView imageView1 = (ImageView) view.findViewById(R.id.image);
			// Image is loaded asynchronously by Universal Image Loader from the prefix
			// Global.getImageIp returns for cityId plus the item's image path.
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId) + MallGoodConstants.IMAGEURL[i], imageView1);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TextView goodsidText = (TextView) v
							.findViewById(R.id.goodsid);
					String goodid = goodsidText.getText().toString();

					TextView goodsurlText = (TextView) v
							.findViewById(R.id.goodsurl);
					String goodurl = goodsurlText.getText().toString();

					Intent intent = new Intent();
					intent.setClass(MallMainActivity.this,
							MallDetailsInfoActivity.class);
					// A row with an empty url shows a toast instead of opening the details screen.
					if (goodurl != null && goodurl.length() > 0) {
						intent.putExtra("id", goodid);
						intent.putExtra("url", goodurl);
						startActivity(intent);
					} else {
						Toast.makeText(MallMainActivity.this, "暂无信息！",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			listMall.addView(view);
		}
		intPosition = intPosition+5;
	}

	/**
	 * Moves the highlight from the point at positon to the point at cur and remembers cur; if
	 * either index has no child, e.g. cur 4 with four points, nothing changes and positon keeps
	 * its value.
	 */
	public void changePointView(int cur) {
		Log.i("changePointView", "cur:" + cur);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.gallery_point_linear);
		View old = linearLayout.getChildAt(positon);
		View now = linearLayout.getChildAt(cur);
		if (null == old || null == now) {
			return;
		}
		old.setBackgroundResource(R.drawable.feature_point);
		now.setBackgroundResource(R.drawable.feature_point_cur);
		positon = cur;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Within about 1.5 s the helper thread sees this, sets timeCondition to true and notifies
		// the timer task.
		this.timeFlag = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (timeTaks != null) {
			// With timeCondition false, the next ImageTimerTask run blocks in wait instead of
			// advancing the gallery.
			timeTaks.timeCondition = false;
		}
	}

	@Override
	protected void onDestroy() {
		// isExit goes first so the helper loop ends; cancelling stops future timer runs; the
		// interrupt cuts the helper's sleep; the notifyAll, done under the task's monitor,
		// releases a run already blocked in wait.
		isExit = true;
		autoGallery.cancel();
		if (timeThread != null) {
			timeThread.interrupt();
		}
		if (timeTaks != null) {
			synchronized (timeTaks) {
				timeTaks.timeCondition = true;
				timeTaks.notifyAll();
			}
		}
		super.onDestroy();
	}

	/**
	 * Downloads every slide image in the background, then starts the carousel and builds the
	 * screen on the main thread.
	 */
	class LoadingImageAsncTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPostExecute(Bitmap result) {
			// Skips everything if the activity was destroyed while images were downloading.
			if (isExit) {
				return;
			}
			timeTaks = new ImageTimerTask();
			// First advance after five seconds, then every five seconds; scheduleAtFixedRate runs
			// late tasks in quick succession to catch up.
			autoGallery.scheduleAtFixedRate(timeTaks, 5000, 5000);
			timeThread = new Thread() {
				public void run() {
					while (!isExit) {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// notifyAll requires holding the task's monitor, hence the synchronized
						// block.
						synchronized (timeTaks) {
							if (!timeFlag) {
								timeTaks.timeCondition = true;
								timeTaks.notifyAll();
							}
						}
						// Reset outside the lock, so only the first loop after each onResume wakes
						// the task.
						timeFlag = true;
					}
				}
			};
			timeThread.start();
			init();
		}
		@Override
		protected Bitmap doInBackground(String... arg0) {
			Bitmap tempBitmap = null;
			try {
				Log.i("malltesttempUrl", "jintest");
				// Each URL has "_sm" removed (replaceAll reads it as a regex, here literal text)
				// and the image host prefixed; any exception ends the loop, leaving later slides
				// uncached, and onPostExecute still runs.
				for (int i = 0; i < MallSlideConstants.IMAGEURL.length; i++) {
					String url = MallSlideConstants.IMAGEURL[i];
					String tempUrl = url.replaceAll("_sm","");
					Log.i("replaceurl", "tempUrl:" + tempUrl);
					tempUrl = Global.getImageIp(cityId) + tempUrl;
					URL myFileUrl = new URL(tempUrl);
					URLConnection conn = myFileUrl.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					tempBitmap = BitmapFactory.decodeStream(is);
					is.close();
					
					Log.i("malltestt", "put:" + MallSlideConstants.IMAGEURL[i]);
					imagesCache.put(MallSlideConstants.IMAGEURL[i], tempBitmap);
				}
				
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Returns the last decoded bitmap, which onPostExecute does not use.
			return tempBitmap;
		}
	}

	/**
	 * Each run waits while timeCondition is false, then posts the next position to
	 * autoGalleryHandler, since the Timer thread cannot change views itself.
	 */
	public class ImageTimerTask extends TimerTask {
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			synchronized (this) {
				while (timeCondition == false) {
					try {
						Thread.sleep(100);
						this.wait();
					} catch (InterruptedException e) {
						// Clears the interrupt status; the loop re-checks timeCondition, so an
						// interrupt alone never ends the wait.
						Thread.interrupted();
					}
				}
			}
			try {
				// One past the current selection, e.g. selected 3 gives 4.
				gallerypisition = images_ga.getSelectedItemPosition() + 1;
				System.out.println(gallerypisition + "");
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("pos", gallerypisition);
				message.setData(bundle);
				message.what = 1;
				autoGalleryHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Used only in the handler's log output.
	 */
	int count = 1;
	/**
	 * Created when the activity is built on the main thread, so the no-argument Handler binds to
	 * that looper and setSelection runs on the UI thread.
	 */
	final Handler autoGalleryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				Log.i("timere", "pos:" + msg.getData().getInt("pos"));
				Log.i("timere", "count:" + count);
				images_ga.setSelection(msg.getData().getInt("pos"));
				count++;
				break;
			}
		}

	};

	/**
	 * Fetches the given path for cityId off the main thread; onPostExecute then parses the reply
	 * on the main thread.
	 */
	private class HttpAsyncTask extends  AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return HttpHelper.sendGet(params[0], cityId);		
		}		
		
		@Override
		protected void onPostExecute(String result) {				
			// A null or empty reply returns silently, so the image task and init never start.
			if (result == null || result.length() == 0) {
				return;
			}
			Gson gson = new Gson();
            MallAllInfo mallAllInfo = gson.fromJson(result, MallAllInfo.class);
            List<MallSlideInfo> mallSlideInfos = mallAllInfo.getSlideList();
            List<MallGoodInfo> mallGoodInfos = mallAllInfo.getGoodList();
            Log.i("malltest", "sile:"+mallSlideInfos.size());
            // Every array is replaced with one sized to its list, so lengths match the list sizes
            // that the click handler and addMallGoods rely on through URL.length and ID.length.
            MallSlideConstants.FEATURE =new String[mallSlideInfos.size()];
            MallSlideConstants.ID = new String[mallSlideInfos.size()];
            MallSlideConstants.IMAGEURL = new String[mallSlideInfos.size()];
            MallSlideConstants.JDPRICE = new String[mallSlideInfos.size()];
            MallSlideConstants.NAME = new String[mallSlideInfos.size()];
            MallSlideConstants.PRICE = new String[mallSlideInfos.size()];
            MallSlideConstants.SALESVOLUME = new String[mallSlideInfos.size()];
            MallSlideConstants.TAOPRICE = new String[mallSlideInfos.size()];
            MallSlideConstants.TITLE = new String[mallSlideInfos.size()];        
            MallSlideConstants.URL = new String[mallSlideInfos.size()];
            
            MallGoodConstants.FEATURE =new String[mallGoodInfos.size()];
            MallGoodConstants.ID = new String[mallGoodInfos.size()];
            MallGoodConstants.IMAGEURL = new String[mallGoodInfos.size()];
            MallGoodConstants.JDPRICE = new String[mallGoodInfos.size()];
            MallGoodConstants.NAME = new String[mallGoodInfos.size()];
            MallGoodConstants.PRICE = new String[mallGoodInfos.size()];
            MallGoodConstants.SALESVOLUME = new String[mallGoodInfos.size()];
            MallGoodConstants.TAOPRICE = new String[mallGoodInfos.size()];
            MallGoodConstants.TITLE = new String[mallGoodInfos.size()];        
            MallGoodConstants.URL = new String[mallGoodInfos.size()];
            
            int i;
            for(i=0;i<mallSlideInfos.size();i++){
            	MallSlideConstants.FEATURE[i] = mallSlideInfos.get(i).getFeature();
            	MallSlideConstants.ID[i]= mallSlideInfos.get(i).getId();
            	MallSlideConstants.IMAGEURL[i] = mallSlideInfos.get(i).getImageUrl();
            	MallSlideConstants.JDPRICE[i] = mallSlideInfos.get(i).getJdPrice();
            	MallSlideConstants.NAME[i] = mallSlideInfos.get(i).getName();
            	MallSlideConstants.PRICE[i] = mallSlideInfos.get(i).getPrice();
            	MallSlideConstants.SALESVOLUME[i] = mallSlideInfos.get(i).getSalesVolume();
            	MallSlideConstants.TAOPRICE[i] = mallSlideInfos.get(i).getTaoPrice();
            	MallSlideConstants.TITLE[i] = mallSlideInfos.get(i).getTitle();
            	MallSlideConstants.URL[i] = mallSlideInfos.get(i).getUrl();
            }
            for(i=0;i<mallGoodInfos.size();i++){
            	MallGoodConstants.FEATURE[i] = mallGoodInfos.get(i).getFeature();
            	MallGoodConstants.ID[i]= mallGoodInfos.get(i).getId();
            	MallGoodConstants.IMAGEURL[i] = mallGoodInfos.get(i).getImageUrl();
            	MallGoodConstants.JDPRICE[i] = mallGoodInfos.get(i).getJdPrice();
            	MallGoodConstants.NAME[i] = mallGoodInfos.get(i).getName();
            	MallGoodConstants.PRICE[i] = mallGoodInfos.get(i).getPrice();
            	MallGoodConstants.SALESVOLUME[i] = mallGoodInfos.get(i).getSalesVolume();
            	MallGoodConstants.TAOPRICE[i] = mallGoodInfos.get(i).getTaoPrice();
            	MallGoodConstants.TITLE[i] = mallGoodInfos.get(i).getTitle();
            	MallGoodConstants.URL[i] = mallGoodInfos.get(i).getUrl();
            }
            // Started only now because doInBackground iterates the freshly filled
            // MallSlideConstants.IMAGEURL.
            new LoadingImageAsncTask().execute();
        }	
	}
	
	/**
	 * Each tile opens MallMenuListActivity with a menu number "1" to "4" and a title extra; any
	 * other view id does nothing.
	 */
	private class MyLinstener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch(v.getId()){
			case R.id.mallmenu1:
				intent.setClass(MallMainActivity.this, MallMenuListActivity.class);
				intent.putExtra("menu", "1");
				intent.putExtra("menutitle", "维修保养");
				startActivity(intent);				
				break;
			case R.id.mallmenu2:
				intent.setClass(MallMainActivity.this, MallMenuListActivity.class);
				intent.putExtra("menu", "2");
				intent.putExtra("menutitle", "车载电器");
				startActivity(intent);				
				break;
			case R.id.mallmenu3:
				intent.setClass(MallMainActivity.this, MallMenuListActivity.class);
				intent.putExtra("menu", "3");
				intent.putExtra("menutitle", "美容清洗");
				startActivity(intent);
				break;
			case R.id.mallmenu4:
				intent.setClass(MallMainActivity.this, MallMenuListActivity.class);
				intent.putExtra("menu", "4");
				intent.putExtra("menutitle", "汽车装饰");
				startActivity(intent);
				break;
			}
			
		}
	}
}
