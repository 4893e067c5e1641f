/*
 * Shows a pull-to-refresh list of news items for the current city, cached in a local database and
 * refreshed from a REST endpoint. On create it fills the list from cached rows, then, if a network
 * was available at that moment, fetches the category list, writes each item to the database and
 * rebuilds the adapter. getData copies database rows into the static parallel arrays in Constants,
 * which the adapter and the click handler read by index. Those arrays must therefore be refilled
 * before any adapter is set or notified. Pulling from the end widens the row limit one page at a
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
import com.rentebex.bean.s4news.S4News_InfoBean4;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AutoListActivity4 extends CommonActivity {
	private DBHelper dbHelper;
	private Context ctx;
	private String cityId;
	private ListView listView;
	private PullToRefreshListView mPullRefreshListView;
	public static final String tag = null;

	public Gson gson = new Gson();

	/**
	 * Last list parsed from the server; it is assigned only when HttpAsyncTask gets a non-empty
	 * response.
	 */
	List<S4NewsInfo> s4NewsInfoList;

	/**
	 * Sampled once in onCreate, so a network that appears later does not start a fetch on this
	 * screen.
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
				// Current date and time, abbreviated, shown as the last-updated label of whichever
				// loading layout was pulled.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// A top pull starts no fetch: DownDataTask returns a fixed result and then
					// only ends the refresh animation.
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
		// Reads the first BASELIMITE cached rows into the arrays; the adapter is attached only
		// when the cache is non-empty, otherwise the list has no adapter until the HTTP result
		// arrives.
		List<S4News_InfoBean4> dbS4NewsList = getData(Global.BASELIMITE);

		if (dbS4NewsList.size() != 0) {
			listView.setAdapter(new ItemAdapter());
		}
		if (networkFlag) {
			// The request path is built from the city id, fixed segments and Global.ROWS, and
			// AsyncTask runs it off the main thread.
			new HttpAsyncTask().execute("/rest/s4/listbycategory/" + cityId + "/6/0/" + Global.ROWS);
		}


		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startImagePagerActivity(position);
			}
		});

	}

	/**
	 * Queries at most limite rows and reallocates all five arrays to the returned row count, so
	 * index i in every array refers to the same row; zero rows leaves zero-length arrays and the
	 * adapter reports zero items.
	 */
	public List<S4News_InfoBean4> getData(int limite) {
		List<S4News_InfoBean4> s4NewsInfoList = dbHelper.getS4NewsInfoList4(limite);

		S4NEWSTITLES4 = new String[s4NewsInfoList.size()];
		S4NEWSNAMES4 = new String[s4NewsInfoList.size()];
		S4NEWSIMAGES4 = new String[s4NewsInfoList.size()];
		S4NEWSURLS4 = new String[s4NewsInfoList.size()];
		S4NEWSTIMES4 = new String[s4NewsInfoList.size()];
		for (int i = 0; i < s4NewsInfoList.size(); i++) {
			S4NEWSTITLES4[i] = s4NewsInfoList.get(i).getTitle();
			S4NEWSNAMES4[i] = s4NewsInfoList.get(i).getShort_name();
			S4NEWSIMAGES4[i] = s4NewsInfoList.get(i).getImage_url();
			S4NEWSURLS4[i] = s4NewsInfoList.get(i).getUrl();
			S4NEWSTIMES4[i] = s4NewsInfoList.get(i).getCreate_time();
		}
		return s4NewsInfoList;
	}

	/**
	 * Turns each parsed item into a database bean and inserts it; an empty list writes nothing,
	 * and a non-numeric id makes Integer.parseInt throw, ending the loop with the earlier rows
	 * already stored.
	 */
	public void handleDBData(List<S4NewsInfo> t) {
		for (int i = 0; i < t.size(); i++) {
			S4News_InfoBean4 s4NewsInfo = new S4News_InfoBean4();
			s4NewsInfo.setTitle(t.get(i).getTitle());
			s4NewsInfo.setShort_name(t.get(i).getShort_name());
			s4NewsInfo.setImage_url(t.get(i).getImage_url());
			s4NewsInfo.setUrl(t.get(i).getUrl());
			s4NewsInfo.setCreate_time(t.get(i).getCreate_time());

			s4NewsInfo.setId(Integer.parseInt(t.get(i).getId()));
			s4NewsInfo.setEid(t.get(i).getEid());

			dbHelper.createS4NewsInfo4(s4NewsInfo);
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
	 * Starts at 1 and is raised before each bottom-pull limit is computed, so the first pull
	 * already asks for two pages.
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
			// For example, with a base of 10, the first pull-up reads 20 rows and the second reads
			// 30.
			int pullnum = Global.BASELIMITE * pageIndex;

			// The arrays are rebuilt before notifying, so getCount sees the new length when the
			// list redraws.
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
				// The raw response becomes the value of the key s4NewsInfoList, letting Gson bind
				// it to the holder class field of the same name.
				result = "{\"s4NewsInfoList\":" + result + "}";
				S4NewsInfoList s4newsList = gson.fromJson(result, S4NewsInfoList.class);
				s4NewsInfoList = s4newsList.getS4NewsInfoList();

				// Stores first and then reloads from the database, so the list shows the first
				// BASELIMITE stored rows rather than the raw response; a new adapter replaces any
				// earlier one.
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
		 * Each adapter gets its own listener, but all of them share the static set of
		 * already-faded URIs.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {

			// All five arrays have the same length after getData, so the names array alone gives
			// the row count.
			return S4NEWSNAMES4.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; row data is read from the static arrays, not from here.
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
			// Inflates only when no recycled view is offered and caches the looked-up views in the
			// tag, so reused rows skip findViewById.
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
			holder.titletext.setText(S4NEWSTITLES4[position]);
			holder.shortnametext.setText(S4NEWSNAMES4[position]);
			holder.datetext.setText(StringUtil.getDatePoor(S4NEWSTIMES4[position]));
			// The image URL is the city's image host followed by the stored path, and the listener
			// decides whether it fades in.
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + S4NEWSIMAGES4[position], holder.image,
					Global.options, animateFirstListener);
			return view;
		}
	}

	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, S4NewsWebActivity.class);
		// The clicked position is shifted down by one, so tapping position 1 opens the row at
		// array index 0.
		intent.putExtra("url", S4NEWSURLS4[position - 1]);
		intent.putExtra("ename", S4NEWSNAMES4[position - 1]);
		startActivity(intent);
	}

	/**
	 * Remembers in a static synchronized list which image URIs have already been faded in.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A 500 ms fade runs only the first time a given URI finishes loading; later loads
				// of the same URI appear without it.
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
		// Clearing the list here makes images fade in again the next time this screen is opened.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}
}
