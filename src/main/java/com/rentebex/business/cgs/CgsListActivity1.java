/*
 * Shows a pull-to-refresh list of news rows from the local database, refreshed from a REST list
 * when the network is up at start. getData reads rows of category "7" and copies titles, image
 * paths, URLs and source names into static arrays on Constants; ItemAdapter and the click handler
 * read only those arrays. HttpAsyncTask stores each fetched item through handleDBData, then
 * reloads the arrays and resets the adapter. Pulling from the end grows the row limit page by
 * page. Pulling from the start only closes the refresh. Tapping a row opens NewsWebActivity with
 * that row's URL.
 */
package com.rentebex.business.cgs;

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
import android.widget.LinearLayout;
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
import com.rentebex.bean.newscenter.NewsCgs_InfoBean;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.news.NewsInfo;
import com.rentebex.business.news.NewsInfoList;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.business.usedcar.UsedCarInfo;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CgsListActivity1 extends CommonActivity  {

	public Gson gson = new Gson();
	public static final String tag = null;
	private ListView listView;
	/**
	 * Checked only once, in onCreate; a later change in connectivity is not seen.
	 */
	boolean networkFlag=true;
	List<NewsInfo> newsInfoList;
	private DBHelper dbHelper;
	/**
	 * Starts at 1, so the first pull from the end raises it to 2 and loads 2 * BASELIMITE rows.
	 */
	private int pageIndex = 1;
	List<UsedCarInfo> usedCarInfoList;
	private PullToRefreshListView mPullRefreshListView;

	private String cityId;
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.usedcar_list);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables pulling from either edge; onRefresh tells them apart by the current mode.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// DownDataTask fetches nothing; it only ends the refresh animation.
					new DownDataTask().execute();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					new PullDataTask().execute();
				}
			}

		});


		networkFlag=NetWorkHelper.isNetworkAvailable(this);
		cityId = StringUtil.getCityId(this);
		
		dbHelper = new DBHelper(this);
		
		// Runs before the adapter is set so ItemAdapter finds the Constants arrays sized to the
		// cached rows.
		List<NewsCgs_InfoBean> newsList = getData(Global.BASELIMITE);
		
		listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(new ItemAdapter());
		
		if (newsList.size() != 0) {

			listView.setAdapter(new ItemAdapter());
		}
		if (networkFlag) {
		// Only started when the network was available; on success the list is rebuilt from the
		// database, not from the raw response.
		new HttpAsyncTask().execute("/rest/news/list/2/7/0/"+Global.ROWS);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
				startImagePagerActivity(position);
			}
		});
	}



	/**
	 * Reads up to limit rows of category "7" and rebuilds all four static arrays with that size,
	 * index-aligned. An empty result gives zero-length arrays, and the list then shows no rows.
	 * Every call replaces the arrays, so the adapter always sees the latest read.
	 */
	public List<NewsCgs_InfoBean>getData(int limit){
		List<NewsCgs_InfoBean> newsList = dbHelper.getNewsInfoList("7", limit);
		
		Constants.CGSIMAGES = new String[newsList.size()];
		Constants.CGSTITLES = new String[newsList.size()];
		Constants.CGSURLS = new String[newsList.size()];
		Constants.CGSSOURCESNAMES=new String[newsList.size()];
		for (int i = 0; i < newsList.size(); i++) {
			
			Constants.CGSIMAGES[i] = newsList.get(i).getImage_url();
			Constants.CGSTITLES[i] = newsList.get(i).getTitle();
			Constants.CGSURLS[i] = newsList.get(i).getUrl();
			Constants.CGSSOURCESNAMES[i]=newsList.get(i).getSource_name();
			
			}
		
		return newsList;

	}


	
/**
 * Copies each fetched NewsInfo into a NewsCgs_InfoBean and writes it with createNewsInfo.
 * Integer.valueOf throws NumberFormatException for an id that is not numeric, which stops the loop
 * part way.
 */
public void handleDBData(List<NewsInfo> allList){
		
		for (int i = 0; i < allList.size(); i++) {
			
   NewsCgs_InfoBean newsInfo=new NewsCgs_InfoBean();
			
			newsInfo.setId(Integer.valueOf(allList.get(i).getId()));
			newsInfo.setImage_type(allList.get(i).getImage_type());
			newsInfo.setImage_url(allList.get(i).getImage_url());
			newsInfo.setUrl(allList.get(i).getUrl());
			newsInfo.setTitle(allList.get(i).getTitle());
			newsInfo.setCategory_id(allList.get(i).getCategory_id());
			newsInfo.setSource_name(allList.get(i).getSource_name());
			newsInfo.setCreate_time(allList.get(i).getCreate_time());
			
			dbHelper.createNewsInfo(newsInfo);
			
		}
		
		
		
		
	}
	@Override
	public void onBackPressed() {
		// Emptying the shared set makes images fade in again the next time they are shown.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}

	/**
	 * Row count comes from CGSTITLES; getItem and getItemId both return the position.
	 */
	class ItemAdapter extends BaseAdapter {

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			return Constants.CGSTITLES.length;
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
			ViewHolder holder;

			// Child views are looked up once per inflated row and cached in the tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_list_cgs, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
    			holder.source = (TextView) convertView.findViewById(R.id.item_source);
    			holder.image = (ImageView) convertView.findViewById(R.id.left_image);
              convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.title.setText(Constants.CGSTITLES[position]);
			holder.source.setText(Constants.CGSSOURCESNAMES[position]);

			// The URL is the city's image host plus the stored relative path; the listener fades
			// an image in the first time its URI loads.
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+Constants.CGSIMAGES[position], holder.image, Global.options, animateFirstListener);

			return convertView;
		}

		private class ViewHolder {
			public TextView title,source;
			public ImageView image;
			public LinearLayout item_image_layout;
		}
	}

	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, NewsWebActivity.class);
		// Subtracts one because the click position runs one ahead of the array index, e.g.
		// position 1 opens CGSURLS[0].
		intent.putExtra("url", Constants.CGSURLS[position-1]);
		startActivity(intent);
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so one set of shown URIs is shared by every listener and
		 * survives new adapters.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only a non-null bitmap whose URI is not yet recorded fades in over 500 ms; the
				// URI is then recorded so later loads show without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	
	
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
		// cityId is passed as the second argument to sendGet.
		String strResult=HttpHelper.sendGet(urls[0],cityId);
			 return strResult;
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {

			// The bare array is wrapped as {"newsInfoList":[...]} so Gson maps it onto
			// NewsInfoList's newsInfoList field.
			String news = ("{\"newsInfoList\":" + result + "}");
			NewsInfoList niList;
			// An empty response keeps the cached rows already shown.
			if ((result.length() > 0)) {

				niList = gson.fromJson(news, NewsInfoList.class);
				newsInfoList = niList.getNewsInfoList();
                handleDBData(newsInfoList);
				
				// Reloads only BASELIMITE rows, the first page, from the database after the new
				// items are stored.
				getData(Global.BASELIMITE);
				listView.setAdapter(new ItemAdapter());
			}
		}
	}
	
	  private class DownDataTask extends AsyncTask<Void, Void, String> {

	        @Override
	        protected String doInBackground(Void... params) {
	            return "0";
	        }

	        @Override
	        protected void onPostExecute(String result) {
	    	
	        	// Only closes the pull indicator; the data is left unchanged.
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
	            
	    	
	    	 // Each pull from the end widens the read instead of fetching a separate page, e.g. on
	    	 // the third pull pageIndex is 4 and 4 * BASELIMITE rows are read.
	    	 pageIndex++;
	    	 
	    	 int pullnum=Global.BASELIMITE*pageIndex;
	    	
	    	
	    	
	    	 
	    	// Replaces the static arrays with the larger read; the list is then redrawn and the
	    	// pull indicator closed.
	    	getData(pullnum);
	    	 
	         Global.notifyDataSetChanged(listView);
	         mPullRefreshListView.onRefreshComplete();	
	            super.onPostExecute(result);
	        }
	    }
}
