/*
 * Shows used cars from the local database in a pull-to-refresh list and refreshes them from the
 * server. onCreate loads up to Global.BASELIMITE stored rows into the Constants.ALL arrays through
 * getData. When the network is up, HttpAsyncTask fetches the city's list, parses it with Gson,
 * writes each car to the database, reloads the arrays and installs a new adapter. Pulling from the
 * end loads a larger prefix of the stored rows, while pulling from the start only ends the
 * refresh. The adapter reads only the shared static arrays, so getData must refill them before the
 * list is drawn or notified.
 */
package com.rentebex.business.usedcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.usedcar.UsedCarAll_InfoBean;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.auto.S4NewsWebActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UsedCarAllListActivity extends CommonActivity {
	
	private DBHelper dbHelper;
	private Context ctx;
	private String cityId;
	/**
	 * Used in HttpAsyncTask to turn the wrapped server JSON into a UsedCarInfoList.
	 */
	public Gson gson = new Gson();
	//判断网络是否连接
	boolean networkFlag = true;
	private ListView listView;
	// 下拉刷新组件
	private PullToRefreshListView mPullRefreshListView;
	//上拉加载的页数
	private int pageIndex = 1;
	
	/**
	 * Holds the most recent list parsed from the server.
	 */
	List<UsedCarInfo> usedCarInfoList;
	
	public static final String tag = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usedcar_list);
		ctx = this;
		cityId = StringUtil.getCityId(ctx);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		// Allows both pull directions; onRefresh tells them apart with getCurrentMode.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Current date and time, shown as the last-updated label for either direction.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Do work to refresh the list here.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// 下拉刷新
					new DownDataTask().execute();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// 上拉加载更多
					new PullDataTask().execute();
				}
			}
		});
		
		
		// 初始化数据库实例
		dbHelper = new DBHelper(this);
		// 检查网络是否连接
		networkFlag = NetWorkHelper.isNetworkAvailable(UsedCarAllListActivity.this);

		/** 实例化Listview */
		listView = mPullRefreshListView.getRefreshableView();
		
		// Fills the Constants.ALL arrays before any adapter reads them. With an empty database no
		// adapter is set, and the list stays blank until HttpAsyncTask installs one.
		List<UsedCarAll_InfoBean> d = getData(Global.BASELIMITE);
		if (d.size() != 0) {
			listView.setAdapter(new ItemAdapter());
		}
		if (networkFlag) {
			/** 访问网络获取最新二手车数据更新到数据库和UI界面中 */
			new HttpAsyncTask().execute(new String[] { "/rest/usedcar/alllist/" + cityId + "/0/50" });
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is passed unchanged; startImagePagerActivity subtracts one before
				// indexing the arrays.
				startImagePagerActivity(position);
			}
		});
		
	}
	
	/**
	 * The argument is passed straight to getUsedCarAllList as a row limit, not a position. All
	 * eight arrays are reallocated to the returned size so index i lines up across them. For
	 * example, 7 returned rows give every array length 7. The list is returned so callers can
	 * check whether it is empty.
	 */
	public List<UsedCarAll_InfoBean> getData(int position) {
		List<UsedCarAll_InfoBean> usedCarInfoList = dbHelper.getUsedCarAllList(position);
		Constants.ALLUSEDCARNAMES = new String[usedCarInfoList.size()];
		Constants.ALLUSEDCARTITLES = new String[usedCarInfoList.size()];
		Constants.ALLUSEDCABRAND = new String[usedCarInfoList.size()];
		Constants.ALLUSEDCARIMAGES = new String[usedCarInfoList.size()];
		Constants.ALLUSEDCARURLS = new String[usedCarInfoList.size()];
		Constants.ALLUSEDCARPRICES = new String[usedCarInfoList.size()];
		Constants.ALLUSEDCARFIRSTDATES = new String[usedCarInfoList.size()];
		Constants.ALLMPS = new String[usedCarInfoList.size()];

		for (int i = 0; i < usedCarInfoList.size(); i++) {
			Constants.ALLUSEDCARNAMES[i] = usedCarInfoList.get(i).getShort_name();
			Constants.ALLUSEDCARTITLES[i] = usedCarInfoList.get(i).getTitle();
			Constants.ALLUSEDCABRAND[i] = usedCarInfoList.get(i).getBrand_name();
			Constants.ALLUSEDCARIMAGES[i] = usedCarInfoList.get(i).getImage_url();
			Constants.ALLUSEDCARURLS[i] = usedCarInfoList.get(i).getUrl();
			Constants.ALLUSEDCARPRICES[i] = usedCarInfoList.get(i).getPrice();
			Constants.ALLUSEDCARFIRSTDATES[i] = usedCarInfoList.get(i).getFirst_date();
			Constants.ALLMPS[i] = usedCarInfoList.get(i).getMp();
		}
		return usedCarInfoList;
	}
	
	/**
	 * Copies each server record into a new database bean and stores it with createUsedCarInfo. The
	 * string id goes through Integer.parseInt, so a non-numeric id throws NumberFormatException.
	 * The loop then stops, and rows already written stay written.
	 */
	public void handleDBData(List<UsedCarInfo> usedCarInfoList) {
		for (int i = 0; i < usedCarInfoList.size(); i++) {
			// 从服务器接到最新的数据存入数据库
			UsedCarAll_InfoBean usedCarInfo = new UsedCarAll_InfoBean();
			usedCarInfo.setId(Integer.parseInt(usedCarInfoList.get(i).getId()));
			usedCarInfo.setShort_name(usedCarInfoList.get(i).getShort_name());
			usedCarInfo.setTitle(usedCarInfoList.get(i).getTitle());
			usedCarInfo.setBrand_name(usedCarInfoList.get(i).getBrand_name());
			usedCarInfo.setImage_url(usedCarInfoList.get(i).getImage_url());
			usedCarInfo.setUrl(usedCarInfoList.get(i).getUrl());
			usedCarInfo.setPrice(usedCarInfoList.get(i).getPrice());
			usedCarInfo.setFirst_date(usedCarInfoList.get(i).getFirst_date());
			usedCarInfo.setMp(usedCarInfoList.get(i).getMp());
			dbHelper.createUsedCarInfo(usedCarInfo);
		}
	}

	@Override
	public void onBackPressed() {
		// The fade-in record is static and outlives the activity; clearing it makes images fade in
		// again on the next visit.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}
	
	class ItemAdapter extends BaseAdapter {

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		@Override
		public int getCount() {
			// Row count comes from the array length, so getData must replace the arrays before the
			// list is notified.
			return Constants.ALLUSEDCARNAMES.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			// Inflates a row only when no recycled view exists, caching its child views in a
			// ViewHolder stored as the view's tag.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_list_usedcar, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.left_image);
				holder.titletext = (TextView) view.findViewById(R.id.item_title);
				holder.brandnametext = (TextView) view.findViewById(R.id.item_brandname);
				holder.firstdatetext = (TextView) view.findViewById(R.id.item_firstdate);
				holder.pricetext = (TextView) view.findViewById(R.id.item_price);
				holder.mallname = (TextView) view.findViewById(R.id.item_mallname);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Fields are read by the same position from parallel arrays; labels and unit suffixes
			// are added around the raw stored strings.
			holder.titletext.setText(Constants.ALLUSEDCARTITLES[position]);
			holder.brandnametext.setText("品牌：" + Constants.ALLUSEDCABRAND[position]);
			holder.firstdatetext.setText("购车时间:" + Constants.ALLUSEDCARFIRSTDATES[position] + "年");
			holder.pricetext.setText("价格 ￥" + Constants.ALLUSEDCARPRICES[position] + "万");
			holder.pricetext.setTextColor(Color.parseColor("#FF0000"));
			holder.mallname.setText(Constants.ALLUSEDCARNAMES[position]);
			holder.mallname.setTextColor(Color.parseColor("#FF0000"));
			
			// The full image URL is the city-specific prefix from Global.getImageIp plus the
			// relative path stored in the array.
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + Constants.ALLUSEDCARIMAGES[position], holder.image, Global.options, animateFirstListener);
			return view;
		}

		private class ViewHolder {
			public TextView titletext;
			public ImageView image;
			public TextView firstdatetext;
			public TextView brandnametext;
			public TextView pricetext;
			public TextView mallname;
		}
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Shared by every listener instance and synchronized because the image loader's callbacks
		 * can come from other threads; contains on a LinkedList scans every stored URI.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is ignored. Only the first successful load of each URI fades in over
			// 500 ms, and later loads of that URI show without animation.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/**
	 * Uses position minus one to index the ALL arrays, then passes that car's URL, name and mp as
	 * extras to S4NewsWebActivity.
	 */
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, S4NewsWebActivity.class);
		Log.i("UsedCarAllActivity", Constants.ALLUSEDCARURLS[position-1]);
		intent.putExtra("url", Constants.ALLUSEDCARURLS[position-1]);
		intent.putExtra("ename", Constants.ALLUSEDCARNAMES[position-1]);
		intent.putExtra("mp", Constants.ALLMPS[position-1]);
		startActivity(intent);
	}	
	
	
	// 下拉刷新的异步类
	private class DownDataTask extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			// No work is done in the background; the result string is not read.
			return "0";
		}
		@Override
		protected void onPostExecute(String result) {
			// Nothing is reloaded here, so a pull from the start only redraws the current arrays
			// and ends the refresh.
			listView.deferNotifyDataSetChanged();
			// 在适配器adapter里面添加新的数据后，需要调用mPullRefreshListView.onRefreshComplete()，通知调用onRefreshComplete来告知mPullRefreshListView数据已经更新完成
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	// 上拉从本地数据库加载更多的异步类
			private class PullDataTask extends AsyncTask<Void, Void, String>{
				@Override
				protected String doInBackground(Void... params) {
					return "0";
				}
				@Override
				protected void onPostExecute(String result) {
					// pageIndex counts pages. The query re-reads from the first row rather than appending.
					// For example, on the second pull pageIndex becomes 2 and 2 × BASELIMITE rows are
					// loaded.
					pageIndex++;
					int pullnum = Global.BASELIMITE*pageIndex;
					// The arrays must be replaced before notifying, because the adapter reads them
					// directly.
					getData(pullnum);
					Global.notifyDataSetChanged(listView);
					// 在适配器adapter里面添加新的数据后，需要调用mPullRefreshListView.onRefreshComplete()，通知调用onRefreshComplete来告知mPullRefreshListView数据已经更新完成
					mPullRefreshListView.onRefreshComplete();
					super.onPostExecute(result);
				}
			}
	
	
	// 关于网络的异步类
	private class HttpAsyncTask extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... urls) {
			// Runs off the UI thread; the response body is returned to onPostExecute as a string.
			return HttpHelper.sendGet(urls[0], cityId);
		}
		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			// An empty response leaves the list and database as they are.
			if (result.length() > 0) {
				// The server body is a bare JSON array, so it is wrapped in an object with a
				// usedCarInfoList field for Gson to map; "[{...}]" becomes
				// {"usedCarInfoList":[{...}]}.
				result = "{\"usedCarInfoList\":"+ result + "}";
				UsedCarInfoList usedList = gson.fromJson(result, UsedCarInfoList.class);
				usedCarInfoList = usedList.getUsedCarInfoList();
				
				// The order matters: store the new rows, reload the first BASELIMITE rows from the
				// database, and only then build the adapter that reads the arrays. pageIndex is
				// left unchanged.
				handleDBData(usedCarInfoList);
				
				getData(Global.BASELIMITE);
				
				/** 实例化Listview */  
				listView = mPullRefreshListView.getRefreshableView();
				listView.setAdapter(new ItemAdapter());
			}
		}
	}
}
