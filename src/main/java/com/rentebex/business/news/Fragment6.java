/*
 * Shows a pull-to-refresh list of used-car listings backed by a local database cache. On view
 * creation, getData reads up to Global.BASELIMITE cached rows from DBHelper and copies each field
 * into parallel static arrays in Constants; ItemAdapter and the item click handler read those
 * arrays by position. If the network was available at creation, HttpAsyncTask fetches a JSON
 * array, stores each entry through handleDBData, refills the arrays and installs a fresh adapter.
 * Pulling from the end raises pageIndex and reloads with a larger limit, while pulling from the
 * start only ends the refresh.
 */
package com.rentebex.business.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.usedcar.UsedCarGood_InfoBean;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.auto.S4NewsWebActivity;
import com.rentebex.business.usedcar.Constants;
import com.rentebex.business.usedcar.UsedCarInfo;
import com.rentebex.business.usedcar.UsedCarInfoList;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class Fragment6 extends Fragment{
	private ListView listView;
	/**
	 * Set once in onCreate and not rechecked afterwards, so it decides whether the single server
	 * fetch in onCreateView runs.
	 */
	boolean networkFlag=true;
	private List<UsedCarGood_InfoBean> usedCarGoodList;
	
	private PullToRefreshListView newsPullRefreshListView;
	/**
	 * Page counter for pull-from-end loading; it is never reset, so each such pull raises the row
	 * limit by another Global.BASELIMITE.
	 */
	private int pageIndex=1;
	/**
	 * 异步加载图片
	 */
	ImageLoaderConfiguration config;
	private Context ctx;
	private String cityId;
	public Gson gson = new Gson();
	List<UsedCarInfo> usedCarInfoList;
	RefreshableView refreshableView;
	private DBHelper dbHelper;
	
	protected boolean isVisible;
	static Handler handler = new Handler();
	private static final int SET_LIST = 0;
	static Handler mhandler;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	// Posts SET_LIST to the shared static handler each time this page becomes visible.
	if (isVisibleToUser) {
	handler.obtainMessage(SET_LIST).sendToTarget();
	}
	super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Network availability is sampled here, before any view exists.
		networkFlag=NetWorkHelper.isNetworkAvailable(this.getActivity());
		ctx = this.getActivity().getApplicationContext();
		// The city id is appended to the fetch path and also passed to HttpHelper.sendGet and
		// Global.getImageIp.
		cityId = StringUtil.getCityId(ctx);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.ac_image_list, container, false);
		newsPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.news_refresh_list);
		
		// BOTH enables both pull directions; onRefresh branches on which end the user pulled.
		newsPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		newsPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 显示最后更新的时间
				String label = DateUtils.formatDateTime(getActivity(),System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					new DownDataTask().execute();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					new PullDataTask().execute();
				} 					
			}
		});
		
		// Must be created before getData is called below, because getData queries it.
		dbHelper = new DBHelper(getActivity());
		
		listView = (ListView) v.findViewById(android.R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startImagePagerActivity(position);
			}
		});
		
		// The cache is shown first; the adapter is only attached when the cache returned at least
		// one row.
		usedCarGoodList = getData(Global.BASELIMITE);
		if(usedCarGoodList.size()!=0){
			listView.setAdapter(new ItemAdapter());
		}
		
		if(networkFlag){
			new HttpAsyncTask().execute("/rest/usedcar/goodlist/" + cityId+"/0/"+Global.ROWS);
		}
		return v;
	}
	
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this.getActivity(), S4NewsWebActivity.class);
		// The clicked position is reduced by one before indexing the Constants arrays, so these
		// three arrays must be at least as long as the clicked position.
		intent.putExtra("url", Constants.USEDCARURLS[position-1]);
		intent.putExtra("ename", Constants.USEDCARNAMES[position-1]);
		intent.putExtra("mp", Constants.MPS[position-1]);
		startActivity(intent);
	}
	
	/**
	 * Converts each downloaded UsedCarInfo into a UsedCarGood_InfoBean and writes it to the
	 * database one row at a time.
	 */
	public void handleDBData(List<UsedCarInfo> usedCarInfoList){
		for (int i = 0; i < usedCarInfoList.size(); i++) {
			UsedCarGood_InfoBean usedCarInfo = new UsedCarGood_InfoBean();
			// The id arrives as a string; a non-numeric id makes parseInt throw
			// NumberFormatException, stopping the loop with the earlier rows already written.
			usedCarInfo.setId(Integer.parseInt(usedCarInfoList.get(i).getId()));
			usedCarInfo.setShort_name(usedCarInfoList.get(i).getShort_name());
			usedCarInfo.setTitle(usedCarInfoList.get(i).getTitle());
			usedCarInfo.setBrand_name(usedCarInfoList.get(i).getBrand_name());
			usedCarInfo.setImage_url(usedCarInfoList.get(i).getImage_url());
			usedCarInfo.setUrl(usedCarInfoList.get(i).getUrl());
			usedCarInfo.setPrice(usedCarInfoList.get(i).getPrice());
			usedCarInfo.setFirst_date(usedCarInfoList.get(i).getFirst_date());
			usedCarInfo.setMp(usedCarInfoList.get(i).getMp());
			dbHelper.createUsedCarGoodInfo(usedCarInfo);
		}
	}
	/**
	 * Loads at most limit rows and rebuilds every Constants array from them, returning the same
	 * list.
	 */
	public List<UsedCarGood_InfoBean> getData(int limit) {
		List<UsedCarGood_InfoBean> usedCarInfoList = dbHelper.getUsedCarGoodInfoList(limit);
		// All eight arrays are replaced together with the same length, because getCount uses
		// USEDCARNAMES.length while getView indexes the others by the same position.
		Constants.USEDCARNAMES = new String[usedCarInfoList.size()];
		Constants.USEDCARTITLES = new String[usedCarInfoList.size()];
		Constants.USEDCABRAND = new String[usedCarInfoList.size()];
		Constants.USEDCARIMAGES = new String[usedCarInfoList.size()];
		Constants.USEDCARURLS = new String[usedCarInfoList.size()];
		Constants.USEDCARPRICES = new String[usedCarInfoList.size()];
		Constants.USEDCARFIRSTDATES = new String[usedCarInfoList.size()];
		Constants.MPS = new String[usedCarInfoList.size()];
		for (int i = 0; i < usedCarInfoList.size(); i++) {
			Constants.USEDCARNAMES[i]= usedCarInfoList.get(i).getShort_name(); 	
			Constants.USEDCARTITLES[i]=usedCarInfoList.get(i).getTitle();
			Constants.USEDCABRAND[i]=usedCarInfoList.get(i).getBrand_name();
			Constants.USEDCARIMAGES[i]=usedCarInfoList.get(i).getImage_url();
			Constants.USEDCARURLS[i]=usedCarInfoList.get(i).getUrl();
			Constants.USEDCARPRICES[i]=usedCarInfoList.get(i).getPrice();
			Constants.USEDCARFIRSTDATES[i]=usedCarInfoList.get(i).getFirst_date();
			Constants.MPS[i]=usedCarInfoList.get(i).getMp();
		}
		return usedCarInfoList;
	}
	
	
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			// Runs off the UI thread; the returned body is handed to onPostExecute on the UI
			// thread.
			return HttpHelper.sendGet(urls[0],cityId);
		}

		@Override
		protected void onPostExecute(String result) {
			// The response is a bare JSON array, so it is wrapped as the usedCarInfoList field;
			// Gson then maps it onto UsedCarInfoList.
			String json = "{\"usedCarInfoList\":" + result + "}";
			// An empty body skips parsing, leaving the cached list on screen.
			if(result.length()>0){
				UsedCarInfoList usedList = gson.fromJson(json, UsedCarInfoList.class);
				usedCarInfoList = usedList.getUsedCarInfoList();
				handleDBData(usedCarInfoList);
				// Called only to refill the Constants arrays from the now-updated database; the
				// return value is not needed.
				getData(Global.BASELIMITE);
				listView.setAdapter(new ItemAdapter());
			}
		}
	}
	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading; later loads of
	 * the same URI skip the animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		

		/**
		 * Static, so the record of shown URIs is shared by every listener instance; the
		 * synchronized wrapper guards concurrent add and contains calls.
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
	 * Holds no data of its own; every value comes from the Constants arrays as filled by the
	 * latest getData call.
	 */
	private class ItemAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return Constants.USEDCARNAMES.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a listing.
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
			
			final LayoutInflater inflater = getActivity().getLayoutInflater();	
			
			// Only a freshly inflated row looks up its child views; a recycled row reuses the
			// ViewHolder stored in its tag.
			if (view == null) {
				view = inflater.inflate(R.layout.item_list_usedcar, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.left_image);
				holder.titletext = (TextView) view.findViewById(R.id.item_title);
				holder.brandnametext = (TextView) view.findViewById(R.id.item_brandname);
				holder.firstdatetext  = (TextView) view.findViewById(R.id.item_firstdate);
				holder.pricetext  = (TextView) view.findViewById(R.id.item_price);
				holder.mallname = (TextView) view.findViewById(R.id.item_mallname);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.titletext.setText(Constants.USEDCARTITLES[position]);
			holder.brandnametext.setText("品牌："+Constants.USEDCABRAND[position]);
			holder.firstdatetext.setText("购车时间:"+Constants.USEDCARFIRSTDATES[position]+"年     ");
			holder.pricetext.setText("价格 ￥"+Constants.USEDCARPRICES[position]+"万");
			holder.pricetext.setTextColor(Color.parseColor("#FF0000")); 
			holder.mallname.setText(Constants.USEDCARNAMES[position]);
			holder.mallname.setTextColor(Color.parseColor("#FF0000")); 
			
			// The stored image path is appended to the city's image host from Global.getImageIp.
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+Constants.USEDCARIMAGES[position], holder.image,Global.options, null);
							
			return view;
		}
		private class ViewHolder {
			public TextView titletext;
			public TextView brandnametext;
			public TextView firstdatetext;
			public TextView mallname;
			public TextView pricetext;
			public ImageView image;
			public LinearLayout item_image_layout;
			
		}
	}

	private class DownDataTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// No loading happens in the background; the constant result only triggers
			// onPostExecute.
			return "0";
		}
		
		@Override
		protected void onPostExecute(String result) {
			 // Ends the pull-from-start refresh without reloading the Constants arrays.
			 listView.deferNotifyDataSetChanged();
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
			// Example: with pageIndex at 1, the first pull from the end makes it 2, so the limit
			// becomes twice Global.BASELIMITE.
			pageIndex++;
			int pullnum=Global.BASELIMITE*pageIndex;
			// Reloads a larger slice from the database cache only; no network request is made.
			getData(pullnum);
			Global.notifyDataSetChanged(listView);
			// Must be called so the pull-to-refresh view leaves its loading state.
			newsPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
		
		
	}
}
