/*
 * Shows a city's news list backed by a local database cache, with pull-to-refresh at both ends.
 * onCreate reads the city id and network state, then onCreateView reads cached rows through
 * getData and, when online, starts InitDataTask to fetch JSON, store it through handleDBData and
 * rebuild the adapter. getData copies each row into the static Constants.*4 arrays, which
 * ItemAdapter and startImagePagerActivity read by position, so it must run before an adapter is
 * set or refreshed. A pull from the top only ends the refresh animation, while a pull from the
 * bottom re-reads a larger slice of the cache.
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
import com.rentebex.bean.newscenter.News5_InfoBean;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class Fragment4 extends Fragment {
	/**
	 * What-code posted on the shared handler each time the fragment becomes visible to the user.
	 */
	private static final int SET_LIST = 0;
	/**
	 * Static, so one Handler is shared by every instance of this fragment.
	 */
	static Handler handler = new Handler();
	private Context ctx;
	private String cityId;
	public Gson gson = new Gson();
	List<NewsInfo> newsInfoList;
	private DBHelper dbHelper;
	/**
	 * Read once in onCreate and not checked again, so a later change in connectivity does not
	 * affect whether InitDataTask runs.
	 */
	boolean networkFlag = true;
    private ListView listView;
    RefreshableView refreshableView;
    ImageLoaderConfiguration config;
    protected boolean isVisible;
	private PullToRefreshListView newsPullRefreshListView;
	/**
	 * Page counter for load-more; PullDataTask increments it, and nothing here resets it.
	 */
	private int pageIndex = 1;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			handler.obtainMessage(SET_LIST).sendToTarget();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity().getApplicationContext();
		cityId = StringUtil.getCityId(ctx);
		networkFlag = NetWorkHelper.isNetworkAvailable(getActivity());
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ac_image_list, container, false); 
		newsPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.news_refresh_list);
		// BOTH enables the pull-from-start and pull-from-end gestures handled in the listener
		// below.
		newsPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		newsPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The current date and time, abbreviated, becomes the "last updated" label of
				// whichever end was pulled.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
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
		dbHelper = new DBHelper(getActivity());
		listView = (ListView) v.findViewById(android.R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startImagePagerActivity(position);
			}
		});
    	// Filling the Constants arrays here is required before ItemAdapter, whose count is the
    	// length of TITLES4; an adapter is set only if the cache already holds rows, otherwise
    	// InitDataTask sets it later.
    	List<News5_InfoBean> newsList = getData(Global.BASELIMITE);
    	if(newsList.size() != 0){
    		listView.setAdapter(new ItemAdapter());
    	}
    	if(networkFlag){
            // Builds the list request path from the city id, fixed segments and Global.ROWS, which
            // caps the number of rows requested.
            new InitDataTask().execute(new String[] { "/rest/news/list/" + cityId + "/" + 4 + "/" + 0 + "/" + Global.ROWS});
    	}
    	return v;
    }

	/**
	 * Converts each fetched item into a database bean and stores it; Integer.valueOf throws on a
	 * non-numeric id, which stops the loop after the rows already stored.
	 */
	public void handleDBData(List<NewsInfo> newsInfoList){
		for (int i = 0; i < newsInfoList.size(); i++) {
			News5_InfoBean news2InfoBean = new News5_InfoBean();
			news2InfoBean.setId(Integer.valueOf(newsInfoList.get(i).getId()));
			news2InfoBean.setImage_type(newsInfoList.get(i).getImage_type());
			news2InfoBean.setImage_url(newsInfoList.get(i).getImage_url());
			news2InfoBean.setUrl(newsInfoList.get(i).getUrl());
			news2InfoBean.setTitle(newsInfoList.get(i).getTitle());
			news2InfoBean.setSource_name(newsInfoList.get(i).getSource_name());
			news2InfoBean.setCreate_time(newsInfoList.get(i).getCreate_time());
			dbHelper.createNewsInfo5(news2InfoBean);
    	}
	}
	
	/**
	 * Reads up to limit cached rows and rebuilds all six Constants.*4 arrays with the same length,
	 * so index i in each array refers to the same row; an empty cache yields zero-length arrays.
	 */
	public List<News5_InfoBean> getData(int limit){
		List<News5_InfoBean> newsList = dbHelper.getNewsInfoList5(limit);
		// 获取数据
		Constants.IMAGES4 = new String[newsList.size()];
		Constants.TITLES4 = new String[newsList.size()];
		Constants.URLS4 = new String[newsList.size()];
		Constants.TYPES4 = new String[newsList.size()];
		Constants.SOURCESNAMES4 = new String[newsList.size()];
		Constants.TIMES4 = new String[newsList.size()];
		for (int i = 0; i < newsList.size(); i++) {
			Constants.IMAGES4[i] = newsList.get(i).getImage_url();
			Constants.TITLES4[i] = newsList.get(i).getTitle();
			Constants.URLS4[i] = newsList.get(i).getUrl();
			Constants.TYPES4[i] = newsList.get(i).getImage_type();
			Constants.SOURCESNAMES4[i] = newsList.get(i).getSource_name();
			Constants.TIMES4[i] = newsList.get(i).getCreate_time();
    	}
		return newsList;
	}

	private void startImagePagerActivity(int position) {
		// position counts the pull-to-refresh header row
		Intent intent = new Intent(getActivity(), NewsWebActivity.class);
		intent.putExtra("url", Constants.URLS4[position-1]);
		intent.putExtra("title", Constants.TITLES4[position-1]);
		intent.putExtra("image", Constants.IMAGES4[position-1]);
		startActivity(intent);
	}
	
	/**
	 * Binds rows using only the static Constants.*4 arrays, so it shows whatever getData filled
	 * last.
	 */
	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Constants.TITLES4.length;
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
			ViewHolder holder;
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// Inflates and caches the child views only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_list_image, parent, false);
				holder = new ViewHolder();
				holder.item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
				holder.title = (TextView) view.findViewById(R.id.item_title);
				holder.source = (TextView) view.findViewById(R.id.item_source);
				holder.time = (TextView) view.findViewById(R.id.publish_time);
				holder.image = (ImageView) view.findViewById(R.id.right_image);
				holder.bigimage = (ImageView) view.findViewById(R.id.large_image);
				
				holder.item_image_layout = (LinearLayout) view.findViewById(R.id.item_image_layout);
				holder.image1 = (ImageView) view.findViewById(R.id.item_image_0);
				holder.image2 = (ImageView) view.findViewById(R.id.item_image_1);
				holder.image3 = (ImageView) view.findViewById(R.id.item_image_2);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.title.setText(Constants.TITLES4[position]);
			holder.source.setText(Constants.SOURCESNAMES4[position]);
			// Shows the publish time converted by StringUtil.getDatePoor instead of the raw stored
			// value.
			holder.time.setText(StringUtil.getDatePoor(Constants.TIMES4[position]));
			String type = Constants.TYPES4[position];
			// The image type picks the layout: "1" shows a small side image, "2" a large image,
			// and "3" a strip of three images; each branch hides the other two.
			if("1".equals(type)){
				holder.image.setVisibility(View.VISIBLE);
				holder.bigimage.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.GONE);
				// Image paths are relative and are prefixed with the city's image host from
				// Global.getImageIp.
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+Constants.IMAGES4[position], holder.image, Global.options, null);
			} else if("2".equals(type)){
				holder.bigimage.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+Constants.IMAGES4[position], holder.bigimage, Global.options, null);
			} else if("3".equals(type)){
				holder.item_image_layout.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.bigimage.setVisibility(View.GONE);
				// For type "3" the stored image field holds several paths joined by '#', for
				// example "a.jpg#b.jpg#c.jpg" gives three parts, and it needs at least three parts
				// for the indexes below.
				String[] imageArr = Constants.IMAGES4[position].split("#");
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+imageArr[0], holder.image1, Global.options, null);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+imageArr[1], holder.image2, Global.options, null);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+imageArr[2], holder.image3, Global.options, null);
			}
			return view;
		}

		private class ViewHolder {
			public RelativeLayout item_layout;
			public TextView title;
			public TextView source;
			public TextView time;
			public ImageView image;
			public ImageView bigimage;
			
			public LinearLayout item_image_layout;
			public ImageView image1;
			public ImageView image2;
			public ImageView image3;
		}
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the set of already-faded URIs is shared by all listener
		 * instances and threads.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Fades the image in over 500 ms only the first time each URI finishes loading, then
			// records the URI so later loads show without animation.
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
	 * 异步任务访问网络获取数据
	 * 
	 */
	private class InitDataTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread and returns the raw response body for the given path and
			// city.
			return HttpHelper.sendGet(params[0], cityId);
		}

		@Override
		protected void onPostExecute(String json) {
			// An empty response leaves both the cache and the list untouched.
			if (json.length() > 0) {
				// Wraps the returned JSON array, for example [{...},{...}], as
				// {"newsInfoList":[...]} so Gson can map it onto the NewsInfoList field.
				json = "{\"newsInfoList\":"+json+"}";
				NewsInfoList niList = gson.fromJson(json, NewsInfoList.class);
				newsInfoList = niList.getNewsInfoList();
				handleDBData(newsInfoList);
				// Re-reads the cache after storing so the Constants arrays include the new rows
				// before the fresh adapter is attached.
				getData(Global.BASELIMITE);
				listView.setAdapter(new ItemAdapter());
			}
		}
	}
	
	// 下拉刷新
	private class DownDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg0) {
			// Does no background work; the task exists only to finish the pull-from-start gesture
			// on the main thread.
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			listView.deferNotifyDataSetChanged();
			// Hides the refresh header; without this call the pull indicator stays visible.
			newsPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	// 上拉加载更多
	private class PullDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg0) {
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			// pageIndex starts at 1, so the first load-more reads 2 × BASELIMITE cached rows, the next 3 ×
			// BASELIMITE, and so on. Each step re-reads from the start of the cache.
			pageIndex++;
			// The product overflows int only if BASELIMITE × pageIndex passes Integer.MAX_VALUE.
			int pullnum = Global.BASELIMITE * pageIndex;
			getData(pullnum);
			// Global.notifyDataSetChanged tells the list to redraw from the regrown Constants
			// arrays.
			Global.notifyDataSetChanged(listView);
			newsPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
