/*
 * Shows a pull-to-refresh list of used cars for the current city, first from rows cached in the
 * local database and then from a REST fetch when the network is up. getData copies database rows
 * into static parallel arrays in Constants, and ItemAdapter and the item-click handler read only
 * those arrays, so getData must run before an adapter is set or an item is tapped. Fetched JSON is
 * parsed with Gson, written to the database by handleDBData, then read back through getData.
 * Pulling from the bottom grows the row limit; pulling from the top only redraws.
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
import com.rentebex.bean.usedcar.UsedCar_InfoBean3;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.auto.S4NewsWebActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UsedCarPrice3ListActivity extends CommonActivity{
	private Context ctx;
	public static final String tag = null;
	public Gson gson = new Gson();

	private DBHelper dbHelper;
	
	private String cityId;

	/**
	 * Read once in onCreate; it is not checked again when the user refreshes.
	 */
	boolean networkFlag = true;

	/**
	 * Holds the last list parsed from the network response; it is replaced on each successful
	 * fetch.
	 */
	List<UsedCarInfo> usedCarInfoList;

	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;

	// 上拉加载的页数
	private int pageIndex = 1;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.usedcar_list);
		//新建一个上下文引用变量
		ctx = this;
		cityId = StringUtil.getCityId(ctx );
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// 显示上次刷新的时间
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Do work to refresh the list here.
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
									label);
							// 刷新表格内容
							new DownDataTask().execute();
						} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
									label);
							// 刷新表格内容
							new PullDataTask().execute();
						}

					}
				});

		// Must be created before getData below, which reads through it.
		dbHelper = new DBHelper(this);

		networkFlag = NetWorkHelper.isNetworkAvailable(this);

		// Fills the Constants arrays from cached rows before any adapter exists, so getCount has
		// an array to measure.
		List<UsedCar_InfoBean3>dbUsedCarList = getData(Global.BASELIMITE);

		// With an empty cache no adapter is set here; the list stays blank until HttpAsyncTask
		// finishes.
		if (dbUsedCarList.size() != 0) {
			listView.setAdapter(new ItemAdapter());
		}

		if (networkFlag) {
			// The city id is embedded in the request path and also passed separately to
			// HttpHelper.sendGet.
			new HttpAsyncTask()
					.execute("/rest/usedcar/listbyprice/"+cityId+"/2/0/50");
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
	 * Reads at most limit rows and rebuilds all eight static arrays at the row count, so index i
	 * in every array refers to the same row; an empty result gives zero-length arrays and an empty
	 * list. Each call replaces the arrays that any live adapter reads.
	 */
	public List<UsedCar_InfoBean3>getData(int limit) {
		List<UsedCar_InfoBean3> usedCarInfoList = dbHelper
				.getUsedCarList3(limit);

		Constants.USEDCARNAMES3 = new String[usedCarInfoList.size()];
		Constants.USEDCARTITLES3 = new String[usedCarInfoList.size()];
		Constants.USEDCABRAND3 = new String[usedCarInfoList.size()];
		Constants.USEDCARIMAGES3 = new String[usedCarInfoList.size()];
		Constants.USEDCARURLS3 = new String[usedCarInfoList.size()];
		Constants.USEDCARPRICES3 = new String[usedCarInfoList.size()];
		Constants.USEDCARFIRSTDATES3 = new String[usedCarInfoList.size()];
		Constants.MPS3 = new String[usedCarInfoList.size()];

		for (int i = 0; i < usedCarInfoList.size(); i++) {
			Constants.USEDCARNAMES3[i] = usedCarInfoList.get(i).getShort_name();
			Constants.USEDCARTITLES3[i] = usedCarInfoList.get(i).getTitle();
			Constants.USEDCABRAND3[i] = usedCarInfoList.get(i).getBrand_name();
			Constants.USEDCARIMAGES3[i] = usedCarInfoList.get(i).getImage_url();
			Constants.USEDCARURLS3[i] = usedCarInfoList.get(i).getUrl();
			Constants.USEDCARPRICES3[i] = usedCarInfoList.get(i).getPrice();
			Constants.USEDCARFIRSTDATES3[i] = usedCarInfoList.get(i)
					.getFirst_date();
			Constants.MPS3[i] = usedCarInfoList.get(i).getMp();
		}
		return usedCarInfoList;
	}

	/**
	 * Converts each network item to a database bean field by field and stores it; the id is parsed
	 * with Integer.parseInt, so a non-numeric id throws NumberFormatException and stops the loop
	 * partway.
	 */
	public void handleDBData(List<UsedCarInfo> usedCarInfoList) {
		for (int i = 0; i < usedCarInfoList.size(); i++) {
			UsedCar_InfoBean3 usedCarInfo = new UsedCar_InfoBean3();
			usedCarInfo.setId(Integer.parseInt(usedCarInfoList.get(i).getId()));
			usedCarInfo.setShort_name(usedCarInfoList.get(i).getShort_name());
			usedCarInfo.setTitle(usedCarInfoList.get(i).getTitle());
			usedCarInfo.setBrand_name(usedCarInfoList.get(i).getBrand_name());
			usedCarInfo.setImage_url(usedCarInfoList.get(i).getImage_url());
			usedCarInfo.setUrl(usedCarInfoList.get(i).getUrl());
			usedCarInfo.setPrice(usedCarInfoList.get(i).getPrice());
			usedCarInfo.setFirst_date(usedCarInfoList.get(i).getFirst_date());
			usedCarInfo.setMp(usedCarInfoList.get(i).getMp());
			dbHelper.createUsedCarInfo3(usedCarInfo);
		}
	}

	/**
	 * Fades in an image only the first time its URI is shown; the URI list is static and
	 * synchronized, so it is shared by every adapter instance and image-loading thread.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed load delivers a null bitmap and is ignored, so that URI can still fade in
			// on a later successful load.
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

	@Override
	public void onBackPressed() {
		// Clearing the shared URI list lets images fade in again the next time this screen opens.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}

	/**
	 * The list position is shifted down by one before indexing the arrays, so position 1 opens the
	 * first row; the url, short name and mp of that row are passed as extras.
	 */
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, S4NewsWebActivity.class);
		intent.putExtra("url", Constants.USEDCARURLS3[position - 1]);
		intent.putExtra("ename", Constants.USEDCARNAMES3[position - 1]);
		intent.putExtra("mp", Constants.MPS3[position - 1]);
		startActivity(intent);
	}

	class ItemAdapter extends BaseAdapter {

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			// Tied to the names array, so the row count changes whenever getData rebuilds the
			// arrays.
			return Constants.USEDCARNAMES3.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			// New rows inflate the layout and cache their child views in a ViewHolder on the view
			// tag; recycled rows reuse that holder instead of calling findViewById again.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_list_usedcar,
						parent, false);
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

			holder.titletext.setText(Constants.USEDCARTITLES3[position]);
			holder.brandnametext.setText("品牌："+Constants.USEDCABRAND3[position]);
			holder.firstdatetext.setText("购车时间:"+Constants.USEDCARFIRSTDATES3[position]+"年");
			holder.pricetext.setText("价格 ￥"+Constants.USEDCARPRICES3[position]+"万");
			holder.pricetext.setTextColor(Color.parseColor("#FF0000"));
			holder.mallname.setText(Constants.USEDCARNAMES3[position]);
			holder.mallname.setTextColor(Color.parseColor("#FF0000"));
			// The image address is the city-specific image host joined with the relative path
			// stored for the row.
			ImageLoader.getInstance()
					.displayImage(Global.getImageIp(cityId)+Constants.USEDCARIMAGES3[position],
							holder.image, Global.options, animateFirstListener);

			return view;
		}

		private class ViewHolder {
			public TextView titletext;
			public TextView pricetext;
			public ImageView image;
			public TextView brandnametext;
			public TextView firstdatetext;
			public TextView mallname;
		}
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return HttpHelper.sendGet(params[0],cityId);
		}

		@Override
		protected void onPostExecute(String result) {
			// The response body is wrapped as the value of a usedCarInfoList key so Gson can map
			// it onto UsedCarInfoList.
			String resultString = "{\"usedCarInfoList\":" + result + "}";
			if (result.length() > 0) {
				UsedCarInfoList usedList = gson.fromJson(resultString,
						UsedCarInfoList.class);
				usedCarInfoList = usedList.getUsedCarInfoList();
				// Order matters: rows are stored first, getData then reloads the arrays from the
				// database, and only then is a new adapter attached to read them.
				handleDBData(usedCarInfoList);
				getData(Global.BASELIMITE);
				listView = mPullRefreshListView.getRefreshableView();
				listView.setAdapter(new ItemAdapter());
			}
		}
	}
	
	/**
	 * Handles a pull from the top: it fetches nothing and only asks the list to redraw its current
	 * data. onRefreshComplete runs in onPostExecute, after the refresh callback has already
	 * returned.
	 */
	private class DownDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			listView.deferNotifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Handles a pull from the bottom by rereading the database with a larger limit, all on the
	 * main thread in onPostExecute.
	 */
	private class PullDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			pageIndex++;
			// Each pull from the bottom reloads from the start with a larger limit rather than
			// fetching just the next page. For example, the first pull sets pageIndex to 2 and reads 2 ×
			// BASELIMITE rows.
			int pullnum = Global.BASELIMITE * pageIndex;
			getData(pullnum);
			// getCount reads the rebuilt names array, so the redraw shows the extra rows; once the
			// database holds fewer rows than the limit, the count stops growing while pageIndex
			// keeps rising.
			Global.notifyDataSetChanged(listView);
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
