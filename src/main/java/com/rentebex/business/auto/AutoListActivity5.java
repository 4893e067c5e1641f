/*
 * Shows a pull-to-refresh list of news items for the current city, cached in a local database and
 * refreshed from a REST endpoint that uses a different category segment than AutoListActivity4.
 * Startup draws whatever rows are cached, then, if a network was available, fetches the list,
 * stores it and rebuilds the adapter. getData copies the rows into the static parallel arrays in
 * Constants, which getView and the click handler index directly. Those arrays must be refilled
 * before the adapter is set or notified. A pull from the end raises the row limit by one page each
 * time.
 */
package com.rentebex.business.auto;

import static com.rentebex.business.auto.Constants.*;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.s4news.S4News_InfoBean5;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AutoListActivity5 extends CommonActivity {
	private DBHelper dbHelper;
	private Context ctx;
	private String cityId;
	private ListView listView;
	private PullToRefreshListView mPullRefreshListView;
	public static final String tag = null;

	public Gson gson = new Gson();

	/**
	 * Holds the most recent server list; it is only written by HttpAsyncTask when the response is
	 * non-empty.
	 */
	List<S4NewsInfo> s4NewsInfoList;

	/**
	 * Checked once during onCreate; a later change in connectivity does not trigger a fetch here.
	 */
	boolean networkFlag = true;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.auto_list);
		ctx = this;

		cityId = StringUtil.getCityId(ctx);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Abbreviated date and time, set as the last-updated text on the loading layout
				// that was pulled.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// A top pull only redraws and ends the refresh; DownDataTask fetches nothing.
					new DownDataTask().execute();

				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {

					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					new PullDataTask().execute();
				}
			}
		});
		dbHelper = new DBHelper(this);
		networkFlag = NetWorkHelper.isNetworkAvailable(this);


		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();

		ImageLoader.getInstance().init(config);

		//init Adapter

		listView = mPullRefreshListView.getRefreshableView();
		// Cached rows fill the arrays first; an empty cache means no adapter is attached until the
		// server response is handled.
		List<S4News_InfoBean5> dbS4NewsList = getData(Global.BASELIMITE);

		if (dbS4NewsList.size() != 0) {
			listView.setAdapter(new ItemAdapter());
		}
		if (networkFlag) {
			// The path combines the city id, fixed segments and Global.ROWS; the request runs on
			// AsyncTask's background thread.
			new HttpAsyncTask().execute("/rest/s4/listbycategory/" + cityId + "/7/0/" + Global.ROWS);
		}


		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startImagePagerActivity(position);
			}
		});

	}

	/**
	 * Reads up to limite rows and resizes all five arrays to the result, keeping index i aligned
	 * across them; no rows yields empty arrays and a count of zero.
	 */
	public List<S4News_InfoBean5> getData(int limite) {
		List<S4News_InfoBean5> s4NewsInfoList = dbHelper.getS4NewsInfoList5(limite);

		S4NEWSTITLES5 = new String[s4NewsInfoList.size()];
		S4NEWSNAMES5 = new String[s4NewsInfoList.size()];
		S4NEWSIMAGES5 = new String[s4NewsInfoList.size()];
		S4NEWSURLS5 = new String[s4NewsInfoList.size()];
		S4NEWSTIMES5 = new String[s4NewsInfoList.size()];
		for (int i = 0; i < s4NewsInfoList.size(); i++) {
			S4NEWSTITLES5[i] = s4NewsInfoList.get(i).getTitle();
			S4NEWSNAMES5[i] = s4NewsInfoList.get(i).getShort_name();
			S4NEWSIMAGES5[i] = s4NewsInfoList.get(i).getImage_url();
			S4NEWSURLS5[i] = s4NewsInfoList.get(i).getUrl();
			S4NEWSTIMES5[i] = s4NewsInfoList.get(i).getCreate_time();
		}
		return s4NewsInfoList;
	}

	/**
	 * Copies each parsed item into a bean and inserts it; the id is parsed first, so a non-numeric
	 * id throws NumberFormatException before that item is stored, leaving earlier items stored.
	 */
	public void handleDBData(List<S4NewsInfo> t) {
		for (int i = 0; i < t.size(); i++) {
			S4News_InfoBean5 s4NewsInfo = new S4News_InfoBean5();

			s4NewsInfo.setId(Integer.parseInt(t.get(i).getId()));
			s4NewsInfo.setEid(t.get(i).getEid());

			s4NewsInfo.setTitle(t.get(i).getTitle());
			s4NewsInfo.setShort_name(t.get(i).getShort_name());
			s4NewsInfo.setImage_url(t.get(i).getImage_url());
			s4NewsInfo.setUrl(t.get(i).getUrl());
			s4NewsInfo.setCreate_time(t.get(i).getCreate_time());
			dbHelper.createS4NewsInfo5(s4NewsInfo);
		}
	}

	private class DownDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String result = "0";
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			listView.deferNotifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

	/**
	 * Begins at 1 and is incremented before use, so the first bottom pull reads two pages of rows.
	 */
	private int pageIndex = 1;

	private class PullDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String result = "0";

			return result;// 表示没有新数据被更新
		}

		@Override
		protected void onPostExecute(String result) {// result等于doInBackground的返回值
			pageIndex++;
			// For example, with a base of 10, pulls read 20, then 30, then 40 rows.
			int pullnum = Global.BASELIMITE * pageIndex;

			// The arrays must be rebuilt before the notify call so the adapter reports the larger
			// count.
			getData(pullnum);
			Global.notifyDataSetChanged(listView);
			mPullRefreshListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {

			return HttpHelper.sendGet(urls[0], cityId);
		}

		@Override
		protected void onPostExecute(String result) {

			if (result.length() > 0) {
				// Wrapping the response under the key s4NewsInfoList lets Gson fill the holder
				// class field with that name.
				result = "{\"s4NewsInfoList\":" + result + "}";
				S4NewsInfoList s4newsList = gson.fromJson(result, S4NewsInfoList.class);
				s4NewsInfoList = s4newsList.getS4NewsInfoList();

				// The response is stored and the list reloaded from the database, so only the
				// first BASELIMITE stored rows are shown, through a fresh adapter.
				handleDBData(s4NewsInfoList);
				getData(Global.BASELIMITE);
				listView = mPullRefreshListView.getRefreshableView();
				listView.setAdapter(new ItemAdapter());
			}
		}
	}

	class ItemAdapter extends BaseAdapter {

		private class ViewHolder {
			public TextView titletext;
			public TextView shortnametext;
			public TextView datetext;
			public ImageView image;

		}

		/**
		 * The listener instance is per adapter, while its record of faded URIs is static and
		 * shared.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			// getData gives all five arrays one length, so the names array gives the row count.
			return S4NEWSNAMES5.length;
		}

		@Override
		public Object getItem(int position) {
			// The position is returned as the item; rows are read straight from the static arrays.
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
			// A new row is inflated only when nothing is recycled; the holder kept in the tag
			// spares later findViewById calls.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.auto_common, parent, false);
				holder = new ViewHolder();

				holder.titletext = (TextView) view.findViewById(R.id.item_title);
				holder.shortnametext = (TextView) view.findViewById(R.id.item_shortname);
				holder.datetext = (TextView) view.findViewById(R.id.item_date);
				holder.image = (ImageView) view.findViewById(R.id.left_image);

				view.setTag(holder);
			}
			else {
				holder = (ViewHolder) view.getTag();
			}

			holder.titletext.setText(S4NEWSTITLES5[position]);
			holder.shortnametext.setText(S4NEWSNAMES5[position]);
			holder.datetext.setText(StringUtil.getDatePoor(S4NEWSTIMES5[position]));
			// The image host for the city is prefixed to the stored path, and the listener handles
			// the first-display fade.
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + S4NEWSIMAGES5[position], holder.image,
					Global.options, animateFirstListener);
			return view;
		}
	}

	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, S4NewsWebActivity.class);
		// Position is reduced by one before indexing, so position 1 maps to array index 0.
		intent.putExtra("url", S4NEWSURLS5[position - 1]);
		intent.putExtra("ename", S4NEWSNAMES5[position - 1]);
		startActivity(intent);
	}

	/**
	 * Tracks, in a static synchronized list, the image URIs that have already been faded in.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only a URI's first completed load gets the 500 ms fade, after which the URI is
				// recorded.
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
		// Emptying the list lets images fade in again on the next visit to this screen.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}
}
