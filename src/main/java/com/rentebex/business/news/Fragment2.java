/*
 * Shows a city's news list in a pull-to-refresh list, backed by a local database cache. At startup
 * it reads cached rows through getData, which copies them into the static Constants ...2 arrays
 * that both ItemAdapter and the click handler index. If the network was available at onCreate, it
 * also fetches the first page from the server, saves it with handleDBData and rebuilds the
 * adapter. Pulling from the footer raises the row limit by one page and rereads the cache, while
 * pulling from the header only ends the refresh. dbHelper is created in onCreateView, so getData
 * and handleDBData can only run after that.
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
import com.rentebex.bean.newscenter.News1_InfoBean;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class Fragment2 extends Fragment {
	/**
	 * Message code posted to the shared handler each time the fragment becomes visible to the
	 * user.
	 */
	private static final int SET_LIST = 0;
	

	private Context ctx;

	/**
	 * City id read once in onCreate; it picks the server request path and the image host prefix
	 * for every thumbnail.
	 */
	private String cityId;
	private PullToRefreshListView newsPullRefreshListView;

	
	private DBHelper dbHelper;
	public Gson gson = new Gson();
	private ListView listView;
	
	/**
	 * Latest list parsed from the server response; it is written to the database, and the adapter
	 * never reads it directly.
	 */
	List<NewsInfo> newsInfoList;
	
	RefreshableView refreshableView;

	ImageLoaderConfiguration config;
	/**
	 * Network state sampled once in onCreate; when false, onCreateView skips the server request
	 * and shows only cached rows.
	 */
	boolean networkFlag = true;
	protected boolean isVisible;
	/**
	 * Static, so one handler is shared by every Fragment2 instance.
	 */
	static  Handler handler  = new  Handler();
     @Override  
     public  void setUserVisibleHint( boolean isVisibleToUser){  
	   // Only a change to visible posts SET_LIST; hiding the fragment posts nothing, and the
	   // superclass call records both cases.
	   if (isVisibleToUser) {
	       
		      handler.obtainMessage( SET_LIST).sendToTarget();
		   }
	    super.setUserVisibleHint(isVisibleToUser);  
     } 
     @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is kept rather than the activity, so this field does not tie the
		// fragment to one activity instance.
		ctx = getActivity().getApplicationContext();
		cityId = StringUtil.getCityId(ctx);
		networkFlag = NetWorkHelper.isNetworkAvailable(getActivity());
	}
		
		@Override  
		  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		    View v = inflater.inflate(R.layout.ac_image_list, container, false);
		    newsPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.news_refresh_list);
			// BOTH enables pulling from the header and from the footer. onRefresh tells the two
			// apart by the current mode (PULL_FROM_START or PULL_FROM_END).
			newsPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			// Set a listener to be invoked when the list should be refreshed.
			newsPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// The label holds the abbreviated date and time of this refresh and is set on
					// whichever end was pulled.
					String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						new DownDataTask().execute();
					} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// A footer pull loads one more page from the cache through PullDataTask.
						new PullDataTask().execute();
					}
				}
			});
		
		   // dbHelper must exist before getData runs just below.
		   dbHelper = new DBHelper(getActivity());
		   listView = (ListView) v.findViewById(android.R.id.list);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
					startImagePagerActivity(position);
				}
			});	
			
			// Cached rows are shown before any server response arrives; the adapter is set only
			// when the cache holds at least one row, because an empty cache leaves every array at
			// length 0.
			List<News1_InfoBean> newsList = getData(Global.BASELIMITE);
			if(newsList.size() != 0) {
				listView.setAdapter(new ItemAdapter());
			}			
			if(networkFlag)
				new InitDataTask().execute("/rest/news/list/"+cityId+"/1/0/"+Global.ROWS);
		    return v;
		  }
	
	/**
	 * Copies each server item into a News1_InfoBean field by field and inserts it with
	 * createNewsInfo1, one insert per item; an empty list writes nothing.
	 */
	public void handleDBData(List<NewsInfo> allList) {
		for (int i = 0; i < allList.size(); i++) {
			News1_InfoBean newsInfo = new News1_InfoBean();
			newsInfo.setId(Integer.valueOf(allList.get(i).getId()));
			newsInfo.setImage_type(allList.get(i).getImage_type());
			newsInfo.setImage_url(allList.get(i).getImage_url());
			newsInfo.setUrl(allList.get(i).getUrl());
			newsInfo.setTitle(allList.get(i).getTitle());
			newsInfo.setSource_name(allList.get(i).getSource_name());
			newsInfo.setCreate_time(allList.get(i).getCreate_time());
			dbHelper.createNewsInfo1(newsInfo);
		}
	}
	
	/**
	 * Reads up to limit rows and replaces all six static Constants arrays with new ones of that
	 * length, so index i in every array describes row i. The adapter's row count and the click
	 * handler both read these arrays, so each call changes what the list shows; zero rows leaves
	 * them all empty.
	 */
	public List<News1_InfoBean> getData(int limit) {
		List<News1_InfoBean> newsList = dbHelper.getNewsInfoList1(limit);
		Constants.IMAGES2 = new String[newsList.size()];
		Constants.TITLES2 = new String[newsList.size()];
		Constants.URLS2 = new String[newsList.size()];
		Constants.TYPES2 = new String[newsList.size()];
		Constants.SOURCESNAMES2 = new String[newsList.size()];
		Constants.TIMES2 = new String[newsList.size()];
		for (int i = 0; i < newsList.size(); i++) {
			Constants.IMAGES2[i] = newsList.get(i).getImage_url();
			Constants.TITLES2[i] = newsList.get(i).getTitle();
			Constants.URLS2[i] = newsList.get(i).getUrl();
			Constants.TYPES2[i] = newsList.get(i).getImage_type();
			Constants.SOURCESNAMES2[i] =newsList.get(i).getSource_name();
			Constants.TIMES2[i] =newsList.get(i).getCreate_time();
		}
		return newsList;
	}
	
	/**
	 * The click position is shifted down by one before indexing, so position 1 opens array entry
	 * 0; the intent carries that entry's url, title and image path.
	 */
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), NewsWebActivity.class);
		intent.putExtra("url", Constants.URLS2[position-1]);
		intent.putExtra("title", Constants.TITLES2[position-1]);
		intent.putExtra("image", Constants.IMAGES2[position-1]);
		startActivity(intent);
	}

	/**
	 * Reads the static Constants arrays instead of keeping its own list, so its row count always
	 * equals the length set by the last getData call.
	 */
	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return Constants.TITLES2.length;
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
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// Recycled rows reuse the ViewHolder stored in the view tag, so findViewById runs only
			// when a row view is first inflated.
			if (view == null) {
				view = inflater.inflate(R.layout.item_list_image, parent, false);
				holder = new ViewHolder();
				holder.item_layout =  (RelativeLayout) view.findViewById(R.id.item_layout);
				holder.title = (TextView) view.findViewById(R.id.item_title);
				holder.source = (TextView) view.findViewById(R.id.item_source);
				holder.time =  (TextView) view.findViewById(R.id.publish_time);
				holder.image = (ImageView) view.findViewById(R.id.right_image);
				holder.bigimage = (ImageView) view.findViewById(R.id.large_image);
				holder.item_image_layout =  (LinearLayout) view.findViewById(R.id.item_image_layout);
				holder.image1 = (ImageView) view.findViewById(R.id.item_image_0);
				holder.image2 = (ImageView) view.findViewById(R.id.item_image_1);
				holder.image3 = (ImageView) view.findViewById(R.id.item_image_2);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.title.setText(Constants.TITLES2[position]);
			holder.source.setText(Constants.SOURCESNAMES2[position]);
			holder.time.setText(StringUtil.getDatePoor(Constants.TIMES2[position]));
			// The type chooses the layout: 1 shows a small right-hand image, 2 a large image and 3
			// a strip of three images; each branch hides the other two views.
			String type = Constants.TYPES2[position];
			if("1".equals(type)) {
				holder.image.setVisibility(View.VISIBLE);
				holder.bigimage.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+Constants.IMAGES2[position],  holder.image, Global.options, null);
			}else if("2".equals(type)) {
				holder.bigimage.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+Constants.IMAGES2[position],  holder.bigimage, Global.options, null);
			}else if("3".equals(type)) {
				holder.item_image_layout.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.bigimage.setVisibility(View.GONE);
				// Type 3 entries hold three image paths joined by '#', for example
				// a.jpg#b.jpg#c.jpg, and each path is prefixed with the city's image host.
				String imageArr[]=Constants.IMAGES2[position].split("#");
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+imageArr[0],  holder.image1, Global.options, null);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+imageArr[1],  holder.image2, Global.options, null);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+imageArr[2],  holder.image3, Global.options, null);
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

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading; the static
	 * synchronized list remembers URIs across instances and loader threads.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
	 * Loads the news list from the server, stores it and shows it.
	 */
	private class InitDataTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendGet(urls[0],cityId);
		}

		@Override
		protected void onPostExecute(String result) {
			// The server returns a bare array, so it is wrapped as {"newsInfoList": ...} to match
			// the NewsInfoList shape Gson expects.
			String json = "{\"newsInfoList\":"+result+ "}";
			 // An empty response leaves the cached list and current adapter untouched.
			 if (result.length() > 0) {
				NewsInfoList niList = gson.fromJson(json, NewsInfoList.class);
				newsInfoList = niList.getNewsInfoList();
				// The fresh items are saved first, then the cache is reread so the arrays include
				// them, and finally a new adapter replaces the old one.
				handleDBData(newsInfoList);
				getData(Global.BASELIMITE);
				listView.setAdapter(new ItemAdapter());
			}
		}
	}
	
	/**
	 * Does nothing in the background; a header pull only ends the refresh animation and leaves the
	 * rows as loaded.
	 */
	private class DownDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			// Call onRefreshComplete when the list has been refreshed.
			listView.deferNotifyDataSetChanged();
			newsPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Page counter for footer pulls; it starts at 1 to match the first cached page and only grows.
	 */
	private int pageIndex = 1;
	private class PullDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			// Call onRefreshComplete when the list has been refreshed.
			 pageIndex++;
			 // If BASELIMITE were 10, the first footer pull would read 20 rows and the second 30;
			 // each pull rereads from the first row instead of appending.
			 int pullnum = Global.BASELIMITE * pageIndex;
			getData(pullnum);
			Global.notifyDataSetChanged(listView);
			newsPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
