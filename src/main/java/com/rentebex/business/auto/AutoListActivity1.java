/*
 * Lists 4S store news in a pull-to-refresh list, first from the local database and then from a
 * fresh server download. getData copies database rows into the static Constants arrays, and
 * ItemAdapter reads those arrays by position. The same arrays tie together loading, display and
 * click handling. On start, cached rows are shown if any exist; when the network is available,
 * HttpAsyncTask fetches the list, stores it through handleDBData and reloads the first page.
 * Pulling from the end enlarges the database read page by page, while pulling from the start only
 * ends the refresh gesture.
 */
package com.rentebex.business.auto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.rentebex.bean.s4news.S4News_InfoBean1;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AutoListActivity1 extends CommonActivity {

	/**
	 * Holds the last list parsed from the server and is replaced on each successful download.
	 */
	List<S4NewsInfo> s4NewsInfoList;
	public Gson gson = new Gson();
	private ListView listView;
	boolean networkFlag = true;
	public static final String tag = null;

	private DBHelper dbHelper;

	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Counts the BASELIMITE-sized pages now read from the database; it starts at 1 and only
	 * increases.
	 */
	private int pageIndex = 1;

	private String cityId;
	private Context ctx;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.auto_list);
		ctx=this;
		cityId = StringUtil.getCityId(ctx);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH allows pulling from the start and from the end; onRefresh tells the two apart by
		// the current mode.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Formats the current time as an abbreviated date and time for the last-updated
				// label.
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							label);
					new DownDataTask().execute();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							label);
					new PullDataTask().execute();
				}
			}

		});
		dbHelper = new DBHelper(this);
		networkFlag = NetWorkHelper.isNetworkAvailable(this);
		listView = mPullRefreshListView.getRefreshableView();
		// Fills the Constants arrays from up to BASELIMITE stored rows. The adapter is attached
		// only when at least one row exists, so an empty cache shows nothing until the download
		// finishes.
		List<S4News_InfoBean1> dbS4NewsList = getData(Global.BASELIMITE);
		if (dbS4NewsList.size() != 0) {
			listView.setAdapter(new ItemAdapter());
		}
		if (networkFlag) {
			// Runs only if the network was available at creation; the path is built from the city
			// id, the fixed segments "/5/0/" and Global.ROWS.
			new HttpAsyncTask().execute("/rest/s4/listbycategory/" + cityId
					+ "/5/0/" + Global.ROWS);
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
	 * Rebuilds all five Constants arrays at the size of the returned list, so they always share
	 * one length and index i in each describes the same row. The adapter's count follows
	 * S4NEWSNAMES1.length.
	 */
	public List<S4News_InfoBean1> getData(int limit) {
		List<S4News_InfoBean1> s4NewsInfoList = dbHelper
				.getS4NewsInfoList1(limit);
		Constants.S4NEWSTITLES1 = new String[s4NewsInfoList.size()];
		Constants.S4NEWSNAMES1 = new String[s4NewsInfoList.size()];
		Constants.S4NEWSIMAGES1 = new String[s4NewsInfoList.size()];
		Constants.S4NEWSURLS1 = new String[s4NewsInfoList.size()];
		Constants.S4NEWSTIMES1 = new String[s4NewsInfoList.size()];
		for (int i = 0; i < s4NewsInfoList.size(); i++) {
			Constants.S4NEWSTITLES1[i] = s4NewsInfoList.get(i).getTitle();
			Constants.S4NEWSNAMES1[i] = s4NewsInfoList.get(i).getShort_name();
			Constants.S4NEWSIMAGES1[i] = s4NewsInfoList.get(i).getImage_url();
			Constants.S4NEWSURLS1[i] = s4NewsInfoList.get(i).getUrl();
			Constants.S4NEWSTIMES1[i] = s4NewsInfoList.get(i).getCreate_time();
		}
		return s4NewsInfoList;
	}

	/**
	 * Writes each downloaded item to the database through createS4NewsInfo1. The string id is
	 * parsed with Integer.parseInt, which throws NumberFormatException for a non-numeric or null
	 * id and ends the loop there.
	 */
	public void handleDBData(List<S4NewsInfo> s4NewsInfoList) {
		for (int i = 0; i < s4NewsInfoList.size(); i++) {
			S4News_InfoBean1 s4NewsInfo = new S4News_InfoBean1();
			s4NewsInfo.setId(Integer.parseInt(s4NewsInfoList.get(i).getId()));
			s4NewsInfo.setEid(s4NewsInfoList.get(i).getEid());
			s4NewsInfo.setTitle(s4NewsInfoList.get(i).getTitle());
			s4NewsInfo.setShort_name(s4NewsInfoList.get(i).getShort_name());
			s4NewsInfo.setImage_url(s4NewsInfoList.get(i).getImage_url());
			s4NewsInfo.setUrl(s4NewsInfoList.get(i).getUrl());
			s4NewsInfo.setCreate_time(s4NewsInfoList.get(i).getCreate_time());
			dbHelper.createS4NewsInfo1(s4NewsInfo);
		}
	}

	@Override
	public void onBackPressed() {
		// The fade-in record is static, so it is cleared here to let images fade in again when the
		// screen is reopened.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}

	/**
	 * Subtracts one from the click position before indexing the shared arrays, so position 1 maps
	 * to entry 0 for both the url and ename extras.
	 */
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, S4NewsWebActivity.class);
		intent.putExtra("url", Constants.S4NEWSURLS1[position - 1]);
		intent.putExtra("ename", Constants.S4NEWSNAMES1[position - 1]);
		startActivity(intent);
	}

	class ItemAdapter extends BaseAdapter {

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			// Because the count follows the names array, the list size changes only after getData
			// rebuilds the arrays and the list is notified or given a new adapter.
			return Constants.S4NEWSNAMES1.length;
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
			// A row is inflated only when no recycled view is offered; a recycled view carries its
			// ViewHolder in the tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.auto_common,
						parent, false);
				holder = new ViewHolder();
				holder.titletext = ((TextView) view
						.findViewById(R.id.item_title));
				holder.shortnametext = ((TextView) view
						.findViewById(R.id.item_shortname));
				holder.datetext = ((TextView) view.findViewById(R.id.item_date));
				holder.image = ((ImageView) view.findViewById(R.id.left_image));
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.titletext.setText(Constants.S4NEWSTITLES1[position]);
			holder.shortnametext.setText(Constants.S4NEWSNAMES1[position]);
			holder.datetext.setText(StringUtil
					.getDatePoor(Constants.S4NEWSTIMES1[position]));
			// The image address is the city's image host joined with the row's relative image
			// path; animateFirstListener fades it in the first time each address loads.
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId) + Constants.S4NEWSIMAGES1[position],
					holder.image, Global.options, animateFirstListener);

			return view;
		}

		private class ViewHolder {
			public TextView titletext;
			public TextView shortnametext;
			public TextView datetext;
			public ImageView image;
		}

	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * A static, synchronized list shared by every listener instance, recording each image
		 * address already faded in.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades over 500 ms only on the first successful load of an address; later
					// loads of the same address are not animated here.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * 利用AsyncTask模拟下拉刷新耗时操作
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

	private class PullDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			// Each pull from the end widens the read by one page: pageIndex goes from 1 to 2, so
			// the read asks for 2 × BASELIMITE rows, then 3 × BASELIMITE, and each read covers the
			// earlier rows again.
			pageIndex++;
			int pullnum = Global.BASELIMITE * pageIndex;
			getData(pullnum);
			// The list is notified only after the arrays are rebuilt, and the refresh gesture is
			// ended after that.
			Global.notifyDataSetChanged(listView);
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * 通过API获取返回String数据，doInBackground 向URL发起请求
	 **/
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			// Runs on a background thread; sendGet returns the empty string on failure.
			return HttpHelper.sendGet(urls[0], cityId);
		}

		@Override
		protected void onPostExecute(String result) {
			// Wraps the body as the value of s4NewsInfoList so that Gson can map it onto the list
			// held by S4NewsInfoList.
			String s = "{\"s4NewsInfoList\":" + result + "}";
			// An empty result, which sendGet returns on failure, skips the update and leaves the
			// cached list on screen.
			if (result.length() > 0) {
				// 更新数据库
				S4NewsInfoList s4newsList = gson.fromJson(s,
						S4NewsInfoList.class);
				s4NewsInfoList = s4newsList.getS4NewsInfoList();
				handleDBData(s4NewsInfoList);

				// 刷新UI
				getData(Global.BASELIMITE);
				// A new adapter is set instead of notifying the old one, which also covers the
				// case where none was attached because the cache was empty.
				listView = mPullRefreshListView.getRefreshableView();
				listView.setAdapter(new ItemAdapter());
			}
		}

	}

}
