/*
 * Shows a pull-to-refresh list of used cars. On start it loads cached rows from the local database
 * into the shared Constants arrays, and when the network is up it also fetches a fresh list from
 * the server. Each fetched item is stored through dbHelper, then the database is read again and
 * the adapter is rebound. getData is where the parallel Constants arrays are refilled, and
 * ItemAdapter and startImagePagerActivity take row data only from those arrays, so a list change
 * must pass through getData before the adapter is notified.
 */
package com.rentebex.business.usedcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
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
import com.rentebex.bean.usedcar.UsedCar_InfoBean2;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.auto.S4NewsWebActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UsedCarPrice2ListActivity extends CommonActivity {

	public static final String tag = null;

	private ListView listView;

	private DBHelper dbHelper;

	public Gson gson = new Gson();

	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Holds the last list parsed from the server response; it feeds handleDBData, while the
	 * adapter reads the Constants arrays instead.
	 */
	List<UsedCarInfo> usedCarInfoList;

	/** 手机上下文 */
	private Context ctx;
	private String cityId;
	
	/** 网络状态 */
	boolean networkFlag = true;

	/**
	 * Counts the pages loaded by footer pulls; starting at 1 makes the first window
	 * Global.BASELIMITE rows.
	 */
	private int pageIndex = 1;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.usedcar_list);
		ctx = this;
		cityId = StringUtil.getCityId(ctx);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables header and footer pulls, and onRefresh tells them apart by the current
		// mode.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = mPullRefreshListView.getRefreshableView();

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							new DownDataTask().execute();
						} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							new PullDataTask().execute();
						}
					}

				});

		dbHelper = new DBHelper(this);
		networkFlag = NetWorkHelper.isNetworkAvailable(this);
		// Cached rows are read first so the list can show data before the request returns; getData
		// also fills the arrays the adapter needs, and the adapter is set only when at least one
		// row came back.
		List<UsedCar_InfoBean2> dbUsedCarList = getData(Global.BASELIMITE);
		if (dbUsedCarList.size() != 0) {
			listView.setAdapter(new ItemAdapter());
		}
		if (networkFlag) {
			// The path is built from the city id; the response is handled by
			// HttpAsyncTask.onPostExecute on the UI thread.
			new HttpAsyncTask().execute("/rest/usedcar/listbyprice/"+cityId+"/3/0/50");
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startImagePagerActivity(position);
			}
		});
	}

	/**
	 * Passes limit to dbHelper and rebuilds all eight Constants arrays at the returned list's
	 * size, so index i of every array holds the fields of row i. The arrays are replaced, not
	 * appended to, so the adapter count follows the latest call; an empty result leaves
	 * zero-length arrays.
	 */
	public List<UsedCar_InfoBean2> getData(int limit) {
		// 通过dbHelper获取数据
		List<UsedCar_InfoBean2> usedCarInfoList = dbHelper
				.getUsedCarList2(limit);
		Constants.USEDCARNAMES2 = new String[usedCarInfoList.size()];
		Constants.USEDCARTITLES2 = new String[usedCarInfoList.size()];
		Constants.USEDCABRAND2 = new String[usedCarInfoList.size()];
		Constants.USEDCARIMAGES2 = new String[usedCarInfoList.size()];
		Constants.USEDCARURLS2 = new String[usedCarInfoList.size()];
		
		Constants.USEDCARPRICES2 = new String[usedCarInfoList.size()];
		Constants.USEDCARFIRSTDATES2 = new String[usedCarInfoList.size()];
		Constants.MPS2 = new String[usedCarInfoList.size()];
		for (int i = 0; i < usedCarInfoList.size(); i++) {
			Constants.USEDCARNAMES2[i] = usedCarInfoList.get(i).getShort_name();
			Constants.USEDCARTITLES2[i] = usedCarInfoList.get(i).getTitle();
			Constants.USEDCABRAND2[i] = usedCarInfoList.get(i).getBrand_name();
			Constants.USEDCARIMAGES2[i] = usedCarInfoList.get(i).getImage_url();
			Constants.USEDCARURLS2[i] = usedCarInfoList.get(i).getUrl();
			
			Constants.USEDCARPRICES2[i] = usedCarInfoList.get(i).getPrice();
			Constants.USEDCARFIRSTDATES2[i] = usedCarInfoList.get(i)
					.getFirst_date();
			Constants.MPS2[i] = usedCarInfoList.get(i).getMp();
		}
		return usedCarInfoList;

	}

	/**
	 * Converts each server item into a UsedCar_InfoBean2 and hands it to createUsedCarInfo2, one
	 * call per item in list order. The id string goes through Integer.parseInt, so a non-numeric
	 * id throws NumberFormatException.
	 */
	public void handleDBData(List<UsedCarInfo> usedCarInfoList) {
		for (int i = 0; i < usedCarInfoList.size(); i++) {
			UsedCar_InfoBean2 usedCarInfo = new UsedCar_InfoBean2();
			usedCarInfo.setId(Integer.parseInt(usedCarInfoList.get(i).getId()));
			usedCarInfo.setShort_name(usedCarInfoList.get(i).getShort_name());
			usedCarInfo.setTitle(usedCarInfoList.get(i).getTitle());
			usedCarInfo.setBrand_name(usedCarInfoList.get(i).getBrand_name());
			usedCarInfo.setImage_url(usedCarInfoList.get(i).getImage_url());
			usedCarInfo.setUrl(usedCarInfoList.get(i).getUrl());
			
			usedCarInfo.setPrice(usedCarInfoList.get(i).getPrice());
			usedCarInfo.setFirst_date(usedCarInfoList.get(i).getFirst_date());
			usedCarInfo.setMp(usedCarInfoList.get(i).getMp());
			dbHelper.createUsedCarInfo2(usedCarInfo);
		}
	}

	@Override
	public void onBackPressed() {
		// The set is static and outlives this activity, so clearing it makes images fade in again
		// the next time this screen shows them.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}

	/**
	 * Fades an image in only the first time its URI finishes loading. For example, if the same URI
	 * loads twice, the first load animates for 500 ms and the second is shown directly.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap records nothing, so a later successful load of that URI still fades
			// in.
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
	 * 通过异步从服务器端获取数据，并且更新
	 * 
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {

			return HttpHelper.sendGet(urls[0],cityId);
		}

		@Override
		protected void onPostExecute(String result) {
			// The response is expected to be a bare JSON array, and wrapping it under the key
			// usedCarInfoList lets Gson map it onto UsedCarInfoList. For example, [{...}] becomes
			// {"usedCarInfoList":[{...}]}.
			String jsonString = "{\"usedCarInfoList\":" + result
					+ "}";
			// A null or empty response leaves the cached list on screen untouched.
			if (result != null && result.length() > 0) {
				UsedCarInfoList usedList = gson.fromJson(jsonString,
						UsedCarInfoList.class);
				usedCarInfoList = usedList.getUsedCarInfoList();
				handleDBData(usedCarInfoList);

				// The rows are stored first and then read back with Global.BASELIMITE, so the
				// screen shows database contents rather than the raw response. The return value is
				// ignored because this call is made to refill the arrays.
				getData(Global.BASELIMITE);
				listView = mPullRefreshListView.getRefreshableView();
				listView.setAdapter(new ItemAdapter());
			}

		}
	}

	class ItemAdapter extends BaseAdapter {

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			// All eight arrays share one length, so the names array stands for the row count.
			return Constants.USEDCARNAMES2.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not a row object; row data lives in the Constants
			// arrays.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_list_usedcar,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.left_image);
				holder.titletext = (TextView) view.findViewById(R.id.item_title);
				holder.brandnametext = (TextView) view
						.findViewById(R.id.item_brandname);
				holder.firstdatetext = (TextView) view
						.findViewById(R.id.item_firstdate);
				holder.pricetext = (TextView) view.findViewById(R.id.item_price);
				holder.mallname = (TextView) view.findViewById(R.id.item_mallname);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.titletext.setText(Constants.USEDCARTITLES2[position]);
			holder.brandnametext.setText("品牌："
					+ Constants.USEDCABRAND2[position]);
			holder.firstdatetext.setText("购车时间:"
					+ Constants.USEDCARFIRSTDATES2[position] + "年");
			holder.pricetext.setText("价格 ￥"
					+ Constants.USEDCARPRICES2[position] + "万");
			holder.pricetext.setTextColor(Color.parseColor("#FF0000"));
			holder.mallname.setText(Constants.USEDCARNAMES2[position]);
			holder.mallname.setTextColor(Color.parseColor("#FF0000"));
			// The image URL is the city's image host from Global.getImageIp followed by the stored
			// image path.
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId)
							+ Constants.USEDCARIMAGES2[position], holder.image,
					Global.options, animateFirstListener);
			return view;
		}

		private class ViewHolder {
			public TextView titletext, brandnametext, firstdatetext,
					pricetext,mallname;
			public ImageView image;
		}
	}

	/**
	 * 普通的数据下方刷新的异步请求类，而不是请求服务器端刷新，其只是刷新数据的长度而已。
	 * 
	 */
	private class PullDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// No background work is done; the fixed result only triggers onPostExecute on the UI
			// thread.
			String strResult = "0";

			return strResult;
		}

		@Override
		protected void onPostExecute(String result) {
			pageIndex++;
			// The window grows by one page per footer pull. For example, with BASELIMITE 10, the
			// first pull raises pageIndex to 2 and loads 20 rows, and the next loads 30. A header refresh
			// does not reset pageIndex.
			int pullnum = Global.BASELIMITE * pageIndex;
			// The arrays are rebuilt before the notify so that getCount reports the new, larger
			// length.
			getData(pullnum);
			Global.notifyDataSetChanged(listView);
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * 当下拉刷新的时候调用的异步执行刷新类
	 * 
	 */
	private class DownDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String strResult = "0";

			return strResult;
		}

		@Override
		protected void onPostExecute(String result) {
			// A header pull reloads nothing and only schedules a redraw of the current data before
			// ending the refresh animation.
			listView.deferNotifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * 打开所选二手车的详情页面
	 * 
	 * 列表位置减一，跳过下拉刷新的头部视图
	 */
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, S4NewsWebActivity.class);
		// The url, ename and mp extras are all read at the same shifted index, so they describe
		// one car.
		intent.putExtra("url", Constants.USEDCARURLS2[position-1]);
		intent.putExtra("ename", Constants.USEDCARNAMES2[position-1]);
		intent.putExtra("mp", Constants.MPS2[position-1]);
		startActivity(intent);
	}

}
