/*
 * Shows a pull-to-refresh list of category-2 shop news in a fragment, backed by a local database
 * and a set of static arrays in Constants. On view creation, getData copies cached rows from the
 * database into those arrays, and ItemAdapter draws every row from them. If the network was up at
 * onCreate, HttpAsyncTask fetches fresh rows, handleDBData stores them, and getData refills the
 * arrays before a new adapter is set. Pulling from the end raises the row limit through page;
 * pulling from the start only ends the refresh. Tapping an item opens S4NewsWebActivity with that
 * item's URL and short name.
 */
package com.rentebex.business.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.ListView;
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
import com.rentebex.bean.s4news.S4News_InfoBean2;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.auto.Constants;
import com.rentebex.business.auto.S4NewsInfo;
import com.rentebex.business.auto.S4NewsInfoList;
import com.rentebex.business.auto.S4NewsWebActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("HandlerLeak") public class Fragment5 extends Fragment{
	/**
	 * Static, so every instance of this fragment shares it; setUserVisibleHint sends SET_LIST
	 * messages to it.
	 */
	static Handler handler = new Handler();
	public Gson gson = new Gson();
	/**
	 * Read once in onCreate and decides whether onCreateView starts the HTTP fetch; it is not
	 * checked again later.
	 */
	boolean networkFlag = true;
	private DBHelper dbHelper;
	private PullToRefreshListView newsPullRefreshListView;
	RefreshableView refreshableView;
	private static final int SET_LIST = 0; 
	private ListView listView;
	private String cityId;
	protected boolean isVisible;
	static Handler mhandler;
	/**
	 * Number of pages loaded so far; PullDataTask increments it before computing the limit, so the
	 * first pull from the end asks for twice BASELIMITE rows.
	 */
	private int page = 1;
	@Override  
	public void setUserVisibleHint(boolean isVisibleToUser) {  
	   // Only a change to visible posts a message; hiding the fragment sends nothing.
	   if (isVisibleToUser) {  
	      handler.obtainMessage(SET_LIST).sendToTarget();
	   }  
	   super.setUserVisibleHint(isVisibleToUser);  
	} 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		networkFlag = NetWorkHelper.isNetworkAvailable(getActivity());
		// cityId is used in the request path, in the image host lookup and by HttpHelper.sendGet.
		cityId = StringUtil.getCityId(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.ac_image_list, container, false);
		newsPullRefreshListView = (PullToRefreshListView)v.findViewById(R.id.news_refresh_list);
		// BOTH enables pulling from either end; the listener below picks a task from the current
		// mode.
		newsPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		newsPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// Pull from start runs DownDataTask, which loads no new data and only ends the
					// refresh animation.
					new DownDataTask().execute();
				}else if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// Pull from end runs PullDataTask, which re-reads a larger slice of the
					// database.
					new PullDataTask().execute();
				}
			}
		});
		
		// Must exist before getData below, which reads through it.
		dbHelper = new DBHelper(getActivity());
		listView = (ListView)v.findViewById(android.R.id.list);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// startImagePagerActivity subtracts one from this position, so position 1 opens
				// array entry 0.
				startImagePagerActivity(position);
			}
		});
		
		// Besides returning rows, getData refills the Constants arrays that ItemAdapter reads;
		// with an empty cache no adapter is set until the HTTP result arrives.
		List<S4News_InfoBean2> s4NewsList = getData(Global.BASELIMITE);
		if(s4NewsList.size() != 0) {
			listView.setAdapter(new ItemAdapter());
		}
		
		//查询类别为2的记录
		if(networkFlag) {
			// Path is city, category 2, offset 0, then Global.ROWS as the row count.
			new HttpAsyncTask().execute("/rest/s4/listbycategory/" + cityId + "/2" + "/0/" + Global.ROWS);
		}
		
		return v;
	}
	
	/**
	 * Holds no data of its own; each call reads the static Constants arrays by position, so
	 * getData must refill them before the list redraws.
	 */
	public class ItemAdapter extends BaseAdapter{
		private class ViewHolder{
			public TextView titletext;
			public TextView shortnametext;
			public TextView memprice;
			public TextView orgprice;
			public TextView datetext;
			public ImageView image;	
		}

		public ItemAdapter(){
			super();
		}
		
		@Override
		public int getCount() {
			// All six arrays are allocated together in getData with the same length, so any of
			// them gives the row count.
			return Constants.S4NEWSNAMES2.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a row object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View view;
			ViewHolder holder;
			
			// Inflates and caches child views only for a new row view; recycled views reuse their
			// ViewHolder from the tag.
			if(convertView == null){
				view = inflater.inflate(R.layout.item_list_s4news, parent, false);
				holder = new ViewHolder();
				holder.titletext = (TextView) view.findViewById(R.id.item_title);
				holder.shortnametext = (TextView) view.findViewById(R.id.item_shortname);
				holder.datetext = (TextView) view.findViewById(R.id.item_date);
				holder.image = (ImageView) view.findViewById(R.id.left_image);
				holder.memprice = (TextView) view.findViewById(R.id.mem_price);
				holder.orgprice = (TextView) view.findViewById(R.id.org_price);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}
			
			holder.titletext.setText(Constants.S4NEWSTITLES2[position]);
			holder.shortnametext.setText(Constants.S4NEWSNAMES2[position]);
			holder.memprice.setText("会员价 ￥" + Constants.MEMBERPRICES2[position] + "万");
			holder.memprice.setTextColor(Color.parseColor("#FF0000"));
			holder.orgprice.setText("原价 ￥" + Constants.ORIGINALPRICES2[position] + "万");
			holder.orgprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.datetext.setText("2015-04-22");
			// Image URL is the city's image host joined with the stored relative path.
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + Constants.S4NEWSIMAGES2[position], holder.image, Global.options, null);
			
			return view;
		}
	}
	
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), S4NewsWebActivity.class);
		intent.putExtra("url", Constants.S4NEWSURLS2[position - 1]);
		intent.putExtra("ename", Constants.S4NEWSNAMES2[position - 1]);
		startActivity(intent);
	}
	
	/**
	 * Fades an image in only the first time its URI finishes loading; URIs seen are kept in a
	 * static synchronized list shared by all listeners.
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
	
	ImageLoaderConfiguration config;
	
	//取数据通用
	List<S4NewsInfo> s4NewsInfoList;
	/**
	 * Fetches on a background thread; parsing, storing and resetting the adapter happen in
	 * onPostExecute on the main thread.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			String url = urls[0];
			String responseBody = HttpHelper.sendGet(url,cityId);
			return responseBody;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(result.length() > 0) {
				// Wraps the returned JSON array in an object so Gson can map it onto
				// S4NewsInfoList; "[{...}]" becomes {"s4NewsInfoList":[{...}]}.
				result = "{\"s4NewsInfoList\":" + result +"}";
				//汇总信息实体类
				S4NewsInfoList s4newsList = gson.fromJson(result, S4NewsInfoList.class);
				//实体类列表
				s4NewsInfoList = s4newsList.getS4NewsInfoList();
				//保存至数据库
				handleDBData(s4NewsInfoList);
				// Return value is unused; the call matters because it refills the Constants arrays
				// that the new adapter reads.
				getData(Global.BASELIMITE);
				listView.setAdapter(new ItemAdapter());
			}
		}
	}
	
	//存入数据库
	public void handleDBData(List<S4NewsInfo> s4NewsInfoList) {
		// Converts each fetched row and writes it through dbHelper; the id goes through
		// Integer.parseInt, so a non-numeric id throws and ends the loop, leaving earlier rows
		// stored.
		for(int i = 0; i < s4NewsInfoList.size(); i++) {
			S4News_InfoBean2 s4NewsInfo = new S4News_InfoBean2();
			s4NewsInfo.setId(Integer.parseInt(s4NewsInfoList.get(i).getId()));
			s4NewsInfo.setTitle(s4NewsInfoList.get(i).getTitle());
			s4NewsInfo.setMember_price(s4NewsInfoList.get(i).getMember_price());
			s4NewsInfo.setOriginal_price(s4NewsInfoList.get(i).getOriginal_price());
			s4NewsInfo.setShort_name(s4NewsInfoList.get(i).getShort_name());
			s4NewsInfo.setImage_url(s4NewsInfoList.get(i).getImage_url());	
			s4NewsInfo.setUrl(s4NewsInfoList.get(i).getUrl());	
			//设置类别为1
			s4NewsInfo.setEid("1");
			//存入数据库
			dbHelper.createS4NewsInfo2(s4NewsInfo);
		}
	}
	
	/**
	 * Reads up to limit rows, replaces all six static arrays with new ones sized to the row count
	 * and fills them in parallel by index; zero rows gives empty arrays and a count of zero.
	 */
	public List<S4News_InfoBean2> getData(int limit) {
		//从数据库中取出数据生成列表
		List<S4News_InfoBean2> s4NewsInfoList = dbHelper.getS4NewsInfoList2(limit);
		Constants.S4NEWSTITLES2  = new String[s4NewsInfoList.size()];
		Constants.MEMBERPRICES2  = new String[s4NewsInfoList.size()];
		Constants.ORIGINALPRICES2  = new String[s4NewsInfoList.size()];
		Constants.S4NEWSNAMES2  = new String[s4NewsInfoList.size()];
		Constants.S4NEWSIMAGES2  = new String[s4NewsInfoList.size()];
		Constants.S4NEWSURLS2  = new String[s4NewsInfoList.size()];
		for(int i = 0; i < s4NewsInfoList.size(); i++) {
			Constants.S4NEWSTITLES2[i] = s4NewsInfoList.get(i).getTitle();
			Constants.MEMBERPRICES2[i] = s4NewsInfoList.get(i).getMember_price();
			Constants.ORIGINALPRICES2[i] = s4NewsInfoList.get(i).getOriginal_price();
			Constants.S4NEWSNAMES2[i] = s4NewsInfoList.get(i).getShort_name();
			Constants.S4NEWSIMAGES2[i] = s4NewsInfoList.get(i).getImage_url();
			Constants.S4NEWSURLS2[i] = s4NewsInfoList.get(i).getUrl();
		}
		return s4NewsInfoList;
	}
	
	/**
	 * Does no work in the background; it exists to finish the pull-from-start gesture on the main
	 * thread.
	 */
	private class DownDataTask extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			return "0";
		}
		@Override
		protected void onPostExecute(String result) {
			listView.deferNotifyDataSetChanged();
			// Without this call the pull-to-refresh header stays in its loading state.
			newsPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
		}
	
	private class PullDataTask extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {
			return "0";
		}
		@Override
		protected void onPostExecute(String result) {
			// With BASELIMITE of 10, the first pull makes page 2 and reads up to 20 rows; the next
			// reads up to 30.
			page++;
			int pullnum = Global.BASELIMITE * page;
			getData(pullnum);
			Global.notifyDataSetChanged(listView);
			// Ends the pull-from-end refresh after the arrays have been refilled.
			newsPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
