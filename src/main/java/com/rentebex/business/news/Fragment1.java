/*
 * Shows a pull-to-refresh news list backed by a local database. onCreateView first fills the list
 * from stored rows, then, if the network was available in onCreate, InitDataTask fetches items,
 * stores them through handleDBData, reloads and sets a fresh adapter. getData copies database rows
 * into Constants' suffix-1 arrays, which ItemAdapter and startImagePagerActivity read by position,
 * so those arrays are the shared state and must be filled before an adapter is set. A header pull
 * only ends the refresh, while a footer pull widens the database window through pageIndex.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.newscenter.NewsGood_InfoBean;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class Fragment1 extends Fragment {
	
	private static final int SET_LIST = 0;
	
	static Handler handler = new Handler();

	ImageLoaderConfiguration config;
    private PullToRefreshListView newsPullRefreshListView;
    private ListView listView;
    private Context ctx;
    private String cityId;
    public Gson gson = new Gson();
    List<NewsInfo> newsInfoList;
    /**
     * Overwritten in onCreate and read once in onCreateView to decide whether InitDataTask runs.
     */
    boolean networkFlag = true;
    /**
     * Multiplier of Global.BASELIMITE for the number of rows getData reads; only PullDataTask
     * increments it.
     */
    private int pageIndex = 1;
    private DBHelper dbHelper;
    RefreshableView refreshableView;
    protected boolean isVisible;   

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
		// The city id goes into the request path, the HttpHelper call and the image host prefix.
		cityId = StringUtil.getCityId(ctx);
		// Checked once per creation, so a later change in connectivity is not seen until the
		// fragment is created again.
		this.networkFlag = NetWorkHelper.isNetworkAvailable(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ac_image_list, container, false);

		newsPullRefreshListView = (PullToRefreshListView)v.findViewById(R.id.news_refresh_list);
	    // BOTH enables header and footer pulls; onRefresh tells them apart by the current mode.
	    newsPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	    newsPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	                @Override
	                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	                        // The abbreviated current date and time becomes the last-updated label
	                        // for either pull direction.
	                        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
	                                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
	                        
	                        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
	                        		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	                        		// A header pull fetches nothing new; DownDataTask only
	                        		// finishes the refresh.
	                        		new DownDataTask().execute();
	                        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
	                        		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	                        		new PullDataTask().execute();
	                        }
	                }
	    });
		// Created before getData below, which reads rows through it.
		dbHelper = new DBHelper(getActivity());
		listView = (ListView) v.findViewById(android.R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The raw list position is passed on; startImagePagerActivity shifts it down by
				// one before indexing the arrays.
				startImagePagerActivity(position);
			}
		});
		// Fills the arrays from up to BASELIMITE stored rows; with an empty database no adapter is
		// set until InitDataTask completes.
		List<NewsGood_InfoBean> newsList = getData(Global.BASELIMITE);
		if (newsList.size() != 0) {
			listView.setAdapter(new ItemAdapter());  
		}
		if (networkFlag) {
			// Path is city id, offset 0 and Global.ROWS, e.g.
			// /rest/news/listbygood/<cityId>/0/<ROWS>.
			new InitDataTask().execute("/rest/news/listbygood/"+cityId + "/0/"+Global.ROWS);
		}
		return v;
	}
	
	private class InitDataTask extends AsyncTask<String, Void, String> {		
        @Override
        protected String doInBackground(String... data) {
            // Runs off the UI thread; the returned body is handed to onPostExecute on the UI
            // thread.
            return HttpHelper.sendGet(data[0], cityId);
        }
        @Override
    	protected void onPostExecute(String result) {
        	// The body becomes the value of a newsInfoList key so Gson can map the whole string
        	// onto NewsInfoList.
        	String jsonStr = "{\"newsInfoList\":" + result + "}";
    		// An empty body skips parsing and leaves the list as loaded from the database.
    		if (result.length() > 0) {
    			NewsInfoList niList = gson.fromJson(jsonStr, NewsInfoList.class);
    			newsInfoList = niList.getNewsInfoList();
    			handleDBData(newsInfoList);
    			// The return value is ignored; the call matters because it rewrites the arrays,
    			// now including the stored rows, before the new adapter reads them.
    			getData(Global.BASELIMITE);
    			listView.setAdapter(new ItemAdapter());
    		}
    	}
	}
	
	/**
	 * @param allList
	 * 处理init数据，保存数据库
	 */
	public void handleDBData(List<NewsInfo> allList) {
		// Copies seven fields of each downloaded item into a bean and makes one createNewsGoodInfo
		// call per item, in list order; an empty list stores nothing.
		for(int i = 0;i<allList.size();i++) {
   			NewsGood_InfoBean newsInfo = new NewsGood_InfoBean();
   			newsInfo.setId(Integer.valueOf(allList.get(i).getId()));
   			newsInfo.setImage_type(allList.get(i).getImage_type());
   			newsInfo.setImage_url(allList.get(i).getImage_url());
   			newsInfo.setUrl(allList.get(i).getUrl());
   			newsInfo.setTitle(allList.get(i).getTitle());
   			newsInfo.setSource_name(allList.get(i).getSource_name());
   			newsInfo.setCreate_time(allList.get(i).getCreate_time());
   			dbHelper.createNewsGoodInfo(newsInfo);
		}
	}
	
	/**
	 * Reads up to pullnum rows and replaces all six arrays with new ones sized to the row count,
	 * filling index i from row i; for example pullnum 20 with only 13 stored rows gives arrays of
	 * length 13.
	 */
	public List<NewsGood_InfoBean> getData(int pullnum) {
		List<NewsGood_InfoBean> newsList = dbHelper.getNewsGoodInfoList(pullnum);
		Constants.IMAGES1 = new String[newsList.size()];
		Constants.TITLES1 = new String[newsList.size()];
		Constants.URLS1 = new String[newsList.size()];
		Constants.TYPES1 = new String[newsList.size()];
		Constants.SOURCESNAMES1 = new String[newsList.size()];
		Constants.TIMES1 = new String[newsList.size()];
		for(int i = 0;i<newsList.size();i++) {	
			Constants.IMAGES1[i] = newsList.get(i).getImage_url();
			Constants.TITLES1[i] = newsList.get(i).getTitle();
			Constants.URLS1[i] = newsList.get(i).getUrl();
			Constants.TYPES1[i] = newsList.get(i).getImage_type();
			Constants.SOURCESNAMES1[i] = newsList.get(i).getSource_name();
			Constants.TIMES1[i] = newsList.get(i).getCreate_time();
		}
		return newsList;
	}

    private void startImagePagerActivity(int position) {
           Intent intent = new Intent(getActivity(), NewsWebActivity.class);
           // A tap on position 1 opens the item at index 0 of each array.
           intent.putExtra("url", Constants.URLS1[position - 1]);
           intent.putExtra("title", Constants.TITLES1[position - 1]);
           intent.putExtra("image", Constants.IMAGES1[position - 1]);
           startActivity(intent);
    }

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so every listener shares one list of URIs already animated; it
		 * grows by one for each new URI.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a URI fades in over 500 ms; later loads of the
				// same URI appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	private class ItemAdapter extends BaseAdapter {

		private ImageLoadingListener AnimateFirstDisplayListener;
		@Override
		public int getCount() {
			// The count follows the last getData call, since all six arrays share that length.
			return Constants.TITLES1.length;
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
			View v = convertView;
			ViewHolder holder;
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// A holder is built only for a newly inflated row and stored as its tag; recycled rows
			// reuse the holder.
			if (convertView == null) {
				v = inflater.inflate(R.layout.item_list_image, parent, false);
				holder = new ViewHolder();
				holder.title = ((TextView) v.findViewById(R.id.item_title));
				holder.source = ((TextView) v.findViewById(R.id.item_source));
				holder.time = ((TextView) v.findViewById(R.id.publish_time));
				holder.image = ((ImageView) v.findViewById(R.id.right_image));
				holder.bigimage = ((ImageView) v.findViewById(R.id.large_image));
				holder.item_image_layout = (LinearLayout) v.findViewById(R.id.item_image_layout);
				holder.image1 = ((ImageView) v.findViewById(R.id.item_image_0));
				holder.image2 = ((ImageView) v.findViewById(R.id.item_image_1));
				holder.image3 = ((ImageView) v.findViewById(R.id.item_image_2));
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			holder.title.setText(Constants.TITLES1[position]);
			holder.source.setText(Constants.SOURCESNAMES1[position]);
			holder.time.setText(StringUtil.getDatePoor(Constants.TIMES1[position]));
			// Type "1" shows the small right image, "2" the large image, "3" three images; any
			// other value sets only the texts.
			String type = Constants.TYPES1[position];
			if ("1".equals(type)) {
				holder.image.setVisibility(View.VISIBLE);
				holder.bigimage.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.GONE);
				
				// The image URL is the city's image host prefix followed by the stored path.
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId) + Constants.IMAGES1[position], holder.image, Global.options,
						AnimateFirstDisplayListener);
			} else if ("2".equals(type)) {
				holder.bigimage.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId) + Constants.IMAGES1[position], holder.bigimage, Global.options, null);
			} else if ("3".equals(type)) {
				holder.item_image_layout.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.bigimage.setVisibility(View.GONE);
				// image paths of a three-picture item are joined with '#'
				String imageArr[] = Constants.IMAGES1[position].split("#");
				
				// Needs at least three parts; "a.jpg#b.jpg#c.jpg" loads a.jpg, b.jpg and c.jpg
				// into the three slots.
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId) + imageArr[0], holder.image1, Global.options, null);
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId) + imageArr[1], holder.image2, Global.options, null);
				ImageLoader.getInstance().displayImage(
						Global.getImageIp(cityId) + imageArr[2], holder.image3, Global.options, null);
			}
			return v;
		}

		private class ViewHolder {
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
	private class DownDataTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... arg0) {
	        // No work is done here; the constant result only lets onPostExecute end the refresh on
	        // the UI thread.
	        return "0";
		}

	    @Override
        protected void onPostExecute(String result) {
			// The arrays are untouched, so the header pull leaves the list content as it was.
			listView.deferNotifyDataSetChanged();
			newsPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * A footer pull widens the database window, not the network query. pageIndex starts at 1, so with a
	 * limit of 10 the first pull reads 20 rows and the next reads 30.
	 */
	private class PullDataTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... arg0) {
			return "0";
		}

	    @Override
        protected void onPostExecute(String result) {
	    	pageIndex++;
	    	int pullnum = Global.BASELIMITE * pageIndex;
	    	// Replaces the arrays with a longer window before the adapter is told to re-read its
	    	// count.
	    	getData(pullnum);
			Global.notifyDataSetChanged(listView);
			// Ends the footer loading indicator; without it the list would stay in its refreshing
			// state.
			newsPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
