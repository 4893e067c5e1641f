/*
 * Shows a pull-to-refresh list of used cars, cached in a local database and copied into parallel
 * static arrays on Constants that the list adapter reads. onCreate fills those arrays from the
 * cache through getData and, when the network is up, starts HttpAsyncTask. That task parses the
 * JSON reply with Gson, stores each car through handleDBData, reloads the arrays and sets a new
 * ItemAdapter. Pulling from the end raises the row limit by one page and reloads from the
 * database, while pulling from the start only ends the refresh. Tapping a row opens
 * S4NewsWebActivity with that car's url, name and mp.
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
import com.rentebex.bean.usedcar.UsedCar_InfoBean1;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.auto.S4NewsWebActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UsedCarPrice1ListActivity extends CommonActivity {
	public static final String tag = null;
	private Context ctx;
	private PullToRefreshListView mPullRefreshListView;
	
	public Gson gson = new Gson();
	/**
	 * Holds the last list parsed from the server; handleDBData receives it as a parameter rather
	 * than reading this field.
	 */
	List<UsedCarInfo> usedCarInfoList;
	boolean networkFlag = true;
	private String cityId;
	/**
	 * Number of pages shown; starts at 1 and is raised by each pull from the end, which then loads
	 * BASELIMITE times this many rows.
	 */
	private int pageIndex = 1;
	private DBHelper dbHelper;
	private ListView listView;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.usedcar_list);
		ctx = this;
		cityId = StringUtil.getCityId(ctx);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH lets onRefresh see both PULL_FROM_START and PULL_FROM_END below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = mPullRefreshListView.getRefreshableView();
		// set the listener of pull to refresh
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Both branches stamp the header with the current time before starting their task.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					new DownDataTask().execute();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					new PullDataTask().execute();
				}
			}
		});
		dbHelper = new DBHelper(this);
		networkFlag = NetWorkHelper.isNetworkAvailable(this);
		// getData also refills the Constants arrays, so the adapter set next reads this cached
		// data; with an empty cache no adapter is set until the HTTP task succeeds.
		List<UsedCar_InfoBean1> dbUsedCarList = getData(Global.BASELIMITE);
		if (dbUsedCarList.size() != 0) {
			listView.setAdapter(new ItemAdapter());
		}
		if (networkFlag) {
			HttpAsyncTask task = new HttpAsyncTask();
			// The reply is expected to be a bare JSON array, which onPostExecute wraps before
			// parsing.
			task.execute("/rest/usedcar/listbyprice/"+cityId+"/4/0/50");
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				startImagePagerActivity(position);
			}
		});
	}
	/**
	 * Asks dbHelper for up to limite rows and replaces all eight Constants arrays with new ones
	 * sized to the result, filling index i of each from row i so they stay the same length. For
	 * example, limite 20 with 7 cached rows gives eight arrays of length 7, and getCount then
	 * reports 7.
	 */
	public List<UsedCar_InfoBean1> getData(int limite) {
		List<UsedCar_InfoBean1> usedCarInfoList = dbHelper.getUsedCarList1(limite);
		Constants.USEDCARNAMES1 = new String[usedCarInfoList.size()];
		Constants.USEDCARTITLES1 = new String[usedCarInfoList.size()];
		Constants.USEDCABRAND1 = new String[usedCarInfoList.size()];
		Constants.USEDCARIMAGES1 = new String[usedCarInfoList.size()];
		Constants.USEDCARURLS1 = new String[usedCarInfoList.size()];
		Constants.USEDCARPRICES1 = new String[usedCarInfoList.size()];
		Constants.USEDCARFIRSTDATES1 = new String[usedCarInfoList.size()];
		Constants.MPS1= new String[usedCarInfoList.size()];
		for (int i = 0; i < usedCarInfoList.size(); i++) {
			Constants.USEDCARNAMES1[i] = usedCarInfoList.get(i).getShort_name();
			Constants.USEDCARTITLES1[i] = usedCarInfoList.get(i).getTitle();
			Constants.USEDCABRAND1[i] = usedCarInfoList.get(i).getBrand_name();
			Constants.USEDCARIMAGES1[i] = usedCarInfoList.get(i).getImage_url();
			Constants.USEDCARURLS1[i] = usedCarInfoList.get(i).getUrl();
			Constants.USEDCARPRICES1[i] = usedCarInfoList.get(i).getPrice();
			Constants.USEDCARFIRSTDATES1[i] = usedCarInfoList.get(i).getFirst_date();
			Constants.MPS1[i]=usedCarInfoList.get(i).getMp();
		}
		return usedCarInfoList;
	}
	/**
	 * Copies each server entry into a UsedCar_InfoBean1 and passes it to createUsedCarInfo1;
	 * Integer.parseInt throws NumberFormatException on a non-numeric id, which stops the loop part
	 * way.
	 */
	public void handleDBData(List<UsedCarInfo> usedCarInfoList) {
		for (int i = 0; i < usedCarInfoList.size(); i++) {
			UsedCar_InfoBean1 usedCarInfo = new UsedCar_InfoBean1();
			usedCarInfo.setId(Integer.parseInt(usedCarInfoList.get(i).getId()));
			usedCarInfo.setShort_name(usedCarInfoList.get(i).getShort_name());
			usedCarInfo.setTitle(usedCarInfoList.get(i).getTitle());
			usedCarInfo.setBrand_name(usedCarInfoList.get(i).getBrand_name());
			usedCarInfo.setImage_url(usedCarInfoList.get(i).getImage_url());
			usedCarInfo.setUrl(usedCarInfoList.get(i).getUrl());
			usedCarInfo.setPrice(usedCarInfoList.get(i).getPrice());
			usedCarInfo.setFirst_date(usedCarInfoList.get(i).getFirst_date());
			usedCarInfo.setMp(usedCarInfoList.get(i).getMp());
			dbHelper.createUsedCarInfo1(usedCarInfo);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Emptying the shared set makes images fade in again the next time the list is built.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}
	/**
	 * The list position counts the header, so the array index is position minus one; tapping the
	 * first car gives position 1 and index 0.
	 */
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, S4NewsWebActivity.class);
		// the list's refresh header occupies position 0
		intent.putExtra("url", Constants.USEDCARURLS1[position - 1]);
		intent.putExtra("ename", Constants.USEDCARNAMES1[position - 1]);
		intent.putExtra("mp", Constants.MPS1[position - 1]);
		startActivity(intent);
	}
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every listener instance; it holds each URI already faded in
		 * and grows until onBackPressed clears it.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first successful load of a URI fades in over 500 ms; later loads of the
				// same URI, such as when a recycled row is bound again, show without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	class ItemAdapter extends BaseAdapter {
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		
		@Override
		public int getCount() {
			// The count comes from the static arrays, so once getData replaces them and the list
			// is notified, the new length is shown.
			return Constants.USEDCARNAMES1.length;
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
			// A recycled row keeps its ViewHolder in the tag, which avoids looking up the six
			// views again.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_list_usedcar, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.left_image);
				holder.titletext = (TextView) view.findViewById(R.id.item_title);
				holder.brandnametext = (TextView) view.findViewById(R.id.item_brandname);
				holder.firstdatetext=(TextView) view.findViewById(R.id.item_firstdate);
				holder.pricetext =(TextView) view.findViewById(R.id.item_price);
				holder.mallname=(TextView) view.findViewById(R.id.item_mallname);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.titletext.setText(Constants.USEDCARTITLES1[position]);
			holder.brandnametext.setText("品牌："+Constants.USEDCABRAND1[position]);
			holder.firstdatetext.setText("购车时间:"+Constants.USEDCARFIRSTDATES1[position]+"年");
			holder.pricetext.setText("价格 ￥"+Constants.USEDCARPRICES1[position]+"万");
			holder.pricetext.setTextColor(Color.parseColor("#FF0000"));
			holder.mallname.setText(Constants.USEDCARNAMES1[position]);
			holder.mallname.setTextColor(Color.parseColor("#FF0000"));
			// The image address is the city's image host prefix followed by the stored image path.
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+Constants.USEDCARIMAGES1[position], holder.image, Global.options, animateFirstListener);
			return view;
		}
		private class ViewHolder {
			public ImageView image;
			public TextView titletext;
			public TextView brandnametext;
			public TextView firstdatetext;
			public TextView pricetext;
			public TextView mallname;
		}
	}
	private class PullDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return "0";
		}
		@Override
		protected void onPostExecute(String result) {
			// pageIndex is raised before the limit is computed: with BASELIMITE 10, the first pull
			// from the end makes pageIndex 2 and reloads up to 20 rows from the database, with no
			// network call.
			pageIndex++;
			int pullnum = Global.BASELIMITE*pageIndex;
			getData(pullnum);
			Global.notifyDataSetChanged(listView);
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	private class DownDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return "0";
		}
		@Override
		protected void onPostExecute(String result) {
			// Nothing is reloaded here; this task only ends the refresh animation.
			listView.deferNotifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			String re = HttpHelper.sendGet(urls[0], cityId);
			return re;
		}
		@Override
		protected void onPostExecute(String result) {
			// Wraps the bare array under the key usedCarInfoList so Gson can map it onto
			// UsedCarInfoList.
			String json = "{\"usedCarInfoList\":" + result + "}";

			// An empty reply skips parsing and leaves the cached list on screen.
			if (result.length() > 0) {
				UsedCarInfoList usedList = gson.fromJson(json, UsedCarInfoList.class);
				usedCarInfoList = usedList.getUsedCarInfoList();
				handleDBData(usedCarInfoList);
				// Reloads only the first BASELIMITE rows, so the arrays drop back to one page
				// while pageIndex keeps its value.
				getData(Global.BASELIMITE);
				listView = mPullRefreshListView.getRefreshableView();
				// A new adapter replaces any set in onCreate, so the list reads the freshly filled
				// arrays.
				listView.setAdapter(new ItemAdapter());
			}

		}
	}
}
