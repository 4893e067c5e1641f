/*
 * Shows a city's image news as a pull-to-refresh list, backed by a local database cache. onCreate
 * reads the city id and network state, and onCreateView fills the list from the cache. When the
 * network is up, onCreateView also starts InitDataTask, which fetches JSON, parses it with Gson,
 * writes the rows to the database, reloads them and attaches a new adapter. getData copies
 * database rows into parallel static arrays on Constants, and both the adapter and the click
 * handler read only those arrays, so getData must run before either uses them. Pulling up widens
 * the database read, and pulling down only ends the refresh indicator.
 */
package com.rentebex.business.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.newscenter.News3_InfoBean;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/*图片新闻列表*/
@SuppressLint("HandlerLeak")
public class Fragment7 extends Fragment {
	/**
	 * Message code posted to the shared handler whenever the page becomes visible.
	 */
	private static final int SET_LIST = 0;
	private Context ctx;
	private String cityId;
	private PullToRefreshListView newsPullRefreshListView;
	/**
	 * Static, so every instance of this fragment shares one handler.
	 */
	static Handler handler = new Handler();
	private DBHelper dbHelper;
	ImageLoaderConfiguration config;
	protected boolean isVisible;
	public Gson gson = new Gson();
	List<NewsInfo> newsInfoList; // 新闻列表实体类集合
	RefreshableView refreshableView;
	/**
	 * Replaced in onCreate by the real network state; onCreateView checks it to decide whether to
	 * start the network load.
	 */
	boolean networkFlag = true;
	private ListView listView;
	private int pageIndex = 1;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only becoming visible posts a message; becoming hidden just passes the flag to the
		// superclass.
		if (isVisibleToUser) {
			handler.obtainMessage(SET_LIST).sendToTarget();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity().getApplicationContext();
		// City id and network state are read once per fragment creation, so later changes are not
		// seen until the fragment is created again.
		cityId = StringUtil.getCityId(ctx);
		networkFlag = NetWorkHelper.isNetworkAvailable(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ac_image_list, container, false);

		newsPullRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.news_refresh_list);
		// 初始化下拉刷新
		newsPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		newsPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);// 获取时间字符串

						// Both branches set the same timestamp label and differ only in which task
						// runs.
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							// 下拉刷新
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							new DownDataTask().execute();
						} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							// 上拉刷新
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							new PullDataTask().execute();
						}
					}
				});
		dbHelper = new DBHelper(getActivity()); // 数据库连接

		// Click positions are passed on unchanged; startImagePagerActivity subtracts one before
		// indexing the arrays.
		listView = (ListView) v.findViewById(android.R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startImagePagerActivity(position);
			}
		});
		// Besides reading the cache, this call fills the Constants arrays the adapter needs, so it
		// must come before setAdapter. With an empty cache no adapter is attached until
		// InitDataTask finishes.
		List<News3_InfoBean> newsList = getData(Global.BASELIMITE);
		if (newsList.size() != 0) { // 有缓存
			listView.setAdapter(new ItemAdapter());
		}
		if (networkFlag) {
			// The request path joins the city id with fixed segments and Global.ROWS.
			new InitDataTask().execute(
					"/rest/news/list/" + cityId + "/6/0/"+Global.ROWS); // 获取网络数据
		}

		return v;
	}

	/* 将新闻列表存入数据库 */
	public void handleDBData(List<NewsInfo> allList) {
		// Copies each fetched item into a database bean. An empty list writes nothing, and a
		// non-numeric id makes Integer.valueOf throw, which stops the loop after the earlier rows
		// are already stored.
		for (int i = 0; i < allList.size(); i++) {
			News3_InfoBean newsInfo = new News3_InfoBean();
			newsInfo.setId(Integer.valueOf(allList.get(i).getId()));
			newsInfo.setImage_type(allList.get(i).getImage_type());
			newsInfo.setImage_url(allList.get(i).getImage_url());
			newsInfo.setUrl(allList.get(i).getUrl());
			newsInfo.setTitle(allList.get(i).getTitle());
			newsInfo.setSource_name(allList.get(i).getSource_name());
			newsInfo.setCreate_time(allList.get(i).getCreate_time());
			dbHelper.createNewsInfo3(newsInfo);
		}
	}

	/* 在数据库的新闻列表中取出要显示的所有数据 */
	public List<News3_InfoBean> getData(int limit) {
		List<News3_InfoBean> newsList = dbHelper.getNewsInfoList3(limit); // 从数据库中取出数据
		// The arrays are reallocated on every call and sized to the rows returned, so index i in
		// each of them describes the same row, and their length becomes the adapter's count.
		Constants.IMAGES7 = new String[newsList.size()];
		Constants.TITLES7 = new String[newsList.size()];
		Constants.URLS7 = new String[newsList.size()];
		Constants.TYPES7 = new String[newsList.size()];
		Constants.SOURCESNAMES7 = new String[newsList.size()];
		Constants.TIMES7 = new String[newsList.size()];
		for (int i = 0; i < newsList.size(); i++) {
			Constants.IMAGES7[i] = newsList.get(i).getImage_url();
			Constants.TITLES7[i] = newsList.get(i).getTitle();
			Constants.URLS7[i] = newsList.get(i).getUrl();
			Constants.TYPES7[i] = newsList.get(i).getImage_type();
			Constants.SOURCESNAMES7[i] = newsList.get(i).getSource_name();
			Constants.TIMES7[i] = newsList.get(i).getCreate_time();
		}
		return newsList;
	}

	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), NewsWebActivity.class);
		// Positions are shifted down by one, so clicked position 1 reads index 0 of every array.
		intent.putExtra("url", Constants.URLS7[position - 1]);
		intent.putExtra("title", Constants.TITLES7[position - 1]);
		String type = Constants.TYPES7[position - 1];
		// For type "3" the image field holds several paths joined by '#'; only the first is sent,
		// so "a.jpg#b.jpg#c.jpg" passes "a.jpg".
		if ("3".equals(type)) {
			String[] imageArr = Constants.IMAGES7[position - 1].split("#");
			intent.putExtra("image", imageArr[0]);
		} else {
			intent.putExtra("image", Constants.IMAGES7[position - 1]);
		}
		startActivity(intent);
	}

	/* 适配器 */
	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count follows whichever getData call ran last, so the list must be told to
			// refresh after the arrays are replaced.
			return Constants.TITLES7.length;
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
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View view = convertView;
			final ViewHolder holder;
			// A new row inflates its layout and caches its child views in a holder stored as the
			// tag; a recycled row reuses that holder.
			if (view == null) {
				view = inflater.inflate(R.layout.item_list_image, parent,
						false);
				holder = new ViewHolder();
				holder.item_layout = (RelativeLayout) view
						.findViewById(R.id.item_layout);
				holder.title = (TextView) view.findViewById(R.id.item_title);
				holder.source = (TextView) view.findViewById(R.id.item_source);
				holder.time = (TextView) view.findViewById(R.id.publish_time);
				holder.image = (ImageView) view.findViewById(R.id.right_image);
				// 定义显示大图
				holder.bigimage = (ImageView) view
						.findViewById(R.id.large_image);
				holder.item_image_layout = (LinearLayout) view
						.findViewById(R.id.item_image_layout);
				holder.image1 = (ImageView) view.findViewById(R.id.item_image_0);
				holder.image2 = (ImageView) view.findViewById(R.id.item_image_1);
				holder.image3 = (ImageView) view.findViewById(R.id.item_image_2);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.title.setText(Constants.TITLES7[position]);
			holder.source.setText(Constants.SOURCESNAMES7[position]);
			holder.time.setText(StringUtil
					.getDatePoor(Constants.TIMES7[position]));
			String type = Constants.TYPES7[position];
			// "1" shows the small right image, "2" the large image and "3" the three-image strip.
			// Other values change no visibility, so the row keeps whatever its inflated or
			// recycled view already had.
			if ("1".equals(type)) {
				holder.image.setVisibility(View.VISIBLE);
				holder.bigimage.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.GONE);
				// Stored image paths are relative; each is prefixed with the city's image host
				// from Global.getImageIp.
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId) + Constants.IMAGES7[position],
						holder.image, Global.options, null);
			} else if ("2".equals(type)) {
				holder.bigimage.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId) + Constants.IMAGES7[position],
						holder.bigimage, Global.options, null);
			} else if ("3".equals(type)) {
				holder.item_image_layout.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.bigimage.setVisibility(View.GONE);
				// Type "3" needs at least three '#'-separated parts; fewer makes imageArr[1] or
				// imageArr[2] throw ArrayIndexOutOfBoundsException.
				String[] imageArr = Constants.IMAGES7[position].split("#");
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId) + imageArr[0],
						holder.image1, Global.options, null);
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId) + imageArr[1],
						holder.image2, Global.options, null);
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId) + imageArr[2],
						holder.image3, Global.options, null);
			}
			return view;
		}

		/**
		 * Holds the row's child views so getView avoids repeated findViewById calls.
		 */
		private class ViewHolder {
			public RelativeLayout item_layout;
			public TextView title;
			public TextView source;
			public TextView time;
			public ImageView bigimage;
			public ImageView image;
			public LinearLayout item_image_layout;
			public ImageView image1;
			public ImageView image2;
			public ImageView image3;
		}
	}

	/**
	 * Fades an image in only the first time its URI finishes loading. The static synchronized list
	 * is shared across instances and threads, and it gains one entry for each distinct URI.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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

	// 初始化数据
	private class InitDataTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = HttpHelper.sendGet(params[0], cityId);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The response is a bare JSON array, so it is wrapped under the "newsInfoList" key to
			// match NewsInfoList for Gson. The wrapped string is only parsed when the result is
			// non-null and non-empty.
			String s = "{\"newsInfoList\":" + result + "}";
			if (result != null && result.length() > 0) {
				NewsInfoList niList = gson.fromJson(s, NewsInfoList.class);
				newsInfoList = niList.getNewsInfoList();
				// The order matters: store first, then getData reloads the first BASELIMITE rows
				// into the arrays, then a fresh adapter picks up their new length.
				handleDBData(newsInfoList);
				getData(Global.BASELIMITE);
				ItemAdapter adapter = new ItemAdapter();
				listView.setAdapter(adapter);
			}
		}
	}

	// 下拉刷新
	private class DownDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// No background work is done; the constant result only drives onPostExecute.
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			listView.deferNotifyDataSetChanged();
			// Hides the pull indicator; until this runs the list stays in its refreshing state.
			newsPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	// 上拉刷新，加载更多
	private class PullDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			// pageIndex counts loaded pages starting at 1, so each pull-up widens the database read by one
			// page: with a BASELIMITE of 10, the first pull reads 20 rows and the second 30. No
			// network request is made here.
			pageIndex++;
			int pullnum = Global.BASELIMITE * pageIndex;
			getData(pullnum);
			// The arrays were just replaced with a longer read, so the list is told to redraw with
			// the new count.
			Global.notifyDataSetChanged(listView);

			listView.deferNotifyDataSetChanged();
			newsPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
