/*
 * Shows a pull-to-refresh list of news rows of category "7" read from a local database, and opens
 * a row's URL in CgsWebActivity when it is tapped. Rows come from the server through HttpAsyncTask
 * and are stored by handleDBData. getData then copies them into four parallel static arrays in
 * Constants, and ItemAdapter reads those arrays directly. So getData must refill the arrays before
 * an adapter is set or the list redraws. Pulling down only ends the refresh, while pulling up
 * raises the query limit by one page.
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
import com.rentebex.business.usedcar.UsedCarInfo;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CgsListActivity2 extends CommonActivity{
    public static final String tag = null;	
	public  Gson  gson =  new Gson() ; 
	/**
	 * Set once in onCreate; when false, the server fetch is skipped and only database rows are
	 * shown.
	 */
	boolean networkFlag = true;
	/**
	 * Used both for the HTTP request and as the key for the image host prefix.
	 */
	private String cityId;
    /**
     * Page count for pull-up loading; the database query limit is Global.BASELIMITE times this
     * value.
     */
    private  int pageIndex=1 ;	
    private PullToRefreshListView mPullRefreshListView;
    private ListView listView ;
    private DBHelper dbHelper;
 
    List<NewsInfo> newsInfoList;
	List<UsedCarInfo> usedCarInfoList;
    
    @Override  
    public void onCreate(Bundle icicle){
    	super.onCreate(icicle);
        setContentView( R.layout.usedcar_list);
        this.mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH enables pull-down and pull-up; the listener tells them apart by the current mode.
        this.mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
        	@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// DownDataTask fetches nothing; it only notifies the list and ends the
					// refresh.
					new DownDataTask().execute();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					new PullDataTask().execute();
				}
			}
		});
    	networkFlag = NetWorkHelper.isNetworkAvailable(this);
	    cityId = StringUtil.getCityId(this);
        // dbHelper must exist before getData queries it, and getData must run before the adapter
        // is set, because ItemAdapter.getCount reads Constants.CGSTITLES.length.
        dbHelper = new DBHelper(this);   
        List<NewsCgs_InfoBean> newsList= getData( Global.BASELIMITE );
        listView = this.mPullRefreshListView.getRefreshableView();
		listView.setAdapter(new ItemAdapter());
		if(newsList.size()!=  0  ){
			listView.setAdapter(new ItemAdapter());
		}	
		
	    if(networkFlag){
	    String url="/rest/news/list/2/7/0/"+Global.ROWS;	
		new HttpAsyncTask().execute(url);
	}
		 
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// startImagePagerActivity subtracts one from this position before indexing
				// Constants.CGSURLS.
				startImagePagerActivity(position);
			}    
        });

        
    }
      
    /**
     * Loads up to limit rows of category "7" and gives all four Constants arrays a new array of
     * the list's size. It fills index i of each array from row i, so the arrays stay parallel. An
     * empty result leaves zero-length arrays and no rows. For example, limit 10 with 4 stored rows
     * gives arrays of length 4.
     */
    public List<NewsCgs_InfoBean>  getData(int limit){
    	 List<NewsCgs_InfoBean> newsList = dbHelper.getNewsInfoList("7", limit);
    	 Constants.CGSIMAGES = new String[newsList.size()];
    	 Constants.CGSTITLES = new String[newsList.size()];
    	 Constants.CGSURLS = new String[newsList.size()];
    	 Constants.CGSSOURCESNAMES = new String[newsList.size()];
    	 
    	 for( int i=0;i< newsList.size() ; i++ ){
    		 Constants.CGSIMAGES[i] =  newsList.get(i).getImage_url();
    		 Constants.CGSTITLES[i] =  newsList.get(i).getTitle();
    		 Constants.CGSURLS[i]= newsList.get(i).getUrl();
    		 Constants.CGSSOURCESNAMES[i]=  newsList.get(i).getSource_name();
    	 }
    	 
    	 return  newsList;
    }
    
    /**
     * Copies each fetched NewsInfo into a NewsCgs_InfoBean and writes it with one createNewsInfo
     * call per item. The id is parsed with Integer.valueOf, so a non-numeric id throws
     * NumberFormatException at that item.
     */
    public void  handleDBData( List<NewsInfo> allList){
    	for( int i = 0 ;i < allList.size() ; i ++ ){
    		NewsCgs_InfoBean newsInfo = new NewsCgs_InfoBean();
    		newsInfo.setId(Integer.valueOf (allList.get(i).getId()));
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
    	  // The fade-in record is static and shared by every AnimateFirstDisplayListener, so
    	  // clearing it makes images fade in again on their next load.
    	  AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}



	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, CgsWebActivity.class);
		// Position 1 reads CGSURLS[0], the first row's URL, which is passed under the "url" extra.
		intent.putExtra("url",  Constants.CGSURLS[position-1]     );
		startActivity(intent);
	}

	
    /**
     * Holds no data of its own; each call reads the current Constants arrays, so replacing them
     * and notifying the list changes the rows.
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
			View view = convertView;
			final ViewHolder holder;
			// Inflates the row and caches its child views in a ViewHolder tag only for a new view;
			// a recycled view reuses its tag.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_list_cgs, parent, false);
				holder = new ViewHolder();
				holder.title = ((TextView) view.findViewById(R.id.item_title));
				holder.source = ((TextView) view.findViewById(R.id.item_source));
				holder.image = (ImageView) view.findViewById(R.id.left_image);
		
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.title.setText(Constants.CGSTITLES[position]);       
			holder.source.setText(Constants.CGSSOURCESNAMES[position]);
			// The image URL is the city's host prefix from Global.getImageIp followed by the
			// stored image_url.
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+Constants.CGSIMAGES[position], holder.image, Global.options, animateFirstListener);

			return view;
		}

		private class ViewHolder {
			public TextView title;
			public TextView source;
			public ImageView image;
			  public  LinearLayout  item_image_layout  ;
		}
	}

    /**
     * Fades an image in only the first time its URI finishes loading; later loads of that URI show
     * it without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * contains scans this LinkedList linearly, so its cost grows with each distinct URI
		 * recorded.
		 */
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
	 * The GET runs in doInBackground off the main thread; onPostExecute runs on the main thread
	 * and updates the database, arrays and list.
	 */
	private class  HttpAsyncTask  extends AsyncTask<String, Void, String>  {  
	      
	       @Override  
	     protected String doInBackground(String... temp) {
	    	return  HttpHelper.sendGet(temp[0],cityId);
	     }  
	   
	 protected void onPostExecute(String result) {
		 // Wraps the response body as the value of a newsInfoList key so Gson can map it into a
		 // NewsInfoList object.
		 String source="{\"newsInfoList\":"+result+"}";
		 // An empty response skips parsing, the database write and the list refresh.
		 if(result.length() > 0 ){
			NewsInfoList niList = gson.fromJson(source, NewsInfoList.class);
	        newsInfoList = niList.getNewsInfoList();
	        handleDBData(newsInfoList);
            // Reloads the first Global.BASELIMITE rows, including the ones just written; a new
            // adapter then shows the resized arrays.
            getData(Global.BASELIMITE );
			listView.setAdapter(new ItemAdapter());
		 }
	}
	}     
	 
	 /**
	  * Pull-down handler: the background step returns a fixed "0" and touches neither network nor
	  * database.
	  */
	 private class DownDataTask extends AsyncTask<Void, Void, String> {
	 	@Override
	 	protected String doInBackground(Void... params) {
	 		return "0";
	 	}
	 	@Override
	 	protected void onPostExecute(String result) {
	 		listView.deferNotifyDataSetChanged();
	 		// Ends the refreshing state so the pull-to-refresh header hides.
	 		mPullRefreshListView.onRefreshComplete();
	 		super.onPostExecute(result);
	 	}
	 } 
	 
	private class PullDataTask extends AsyncTask<Void, Void, String> {
	
	protected String doInBackground(Void... params) {
		return "0";
	}
	
	protected void onPostExecute(String result) {
		// pageIndex counts pages. With a base limit of 10, the first pull-up gives 20 and the next gives
		// 30.
		pageIndex=pageIndex+1;
		int pullnum =   Global.BASELIMITE*pageIndex;
		// Refills the arrays with up to pullnum rows; if fewer rows are stored, they hold all of
		// them.
		getData(pullnum);
		// The arrays are refilled before the redraw, since the adapter reads them during layout.
		Global.notifyDataSetChanged(listView);
 		mPullRefreshListView.onRefreshComplete();
		super.onPostExecute(result);
	}
	}   
	
}
