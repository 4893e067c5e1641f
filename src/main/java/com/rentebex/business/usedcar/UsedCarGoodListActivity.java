/*
 * Shows a pull-to-refresh list of used cars whose rows are read from static arrays on Constants,
 * which getData fills from the local database. On creation, cached rows are shown first. If the
 * network is up, HttpAsyncTask downloads a JSON list, saves each entry to the database, refills
 * the arrays and attaches a new adapter. A footer pull raises the row limit by one page and
 * rereads the database, and a header pull only ends the refresh. Tapping a row opens
 * S4NewsWebActivity with that row's url, name and mp. The arrays must be refilled before the
 * adapter is notified, because the adapter and the click handler read them by index.
 */
package com.rentebex.business.usedcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.rentebex.bean.usedcar.UsedCarGood_InfoBean;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.auto.S4NewsWebActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UsedCarGoodListActivity extends CommonActivity{

	public static final String tag = null;

	public Gson gson = new Gson();
	List<UsedCarInfo> usedCarInfoList;
	boolean networkFlag = true;
	private ListView listView;
	/**
	 * Page multiplier for footer pulls; only PullDataTask increases it, and no code path here
	 * resets it.
	 */
	private int pageIndex = 1;
	private DBHelper dbHelper;
	private String cityId;
	private Context ctx;
	private PullToRefreshListView mPullRefreshListView;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.usedcar_list);
		ctx=this;
		cityId=StringUtil.getCityId(ctx);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Both pull directions stamp the current date and time as the last-updated label, then
		// start their own task.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
				{
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					new DownDataTask().execute();
				}
				else if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
				{
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					new PullDataTask().execute();
				}

			}
		});
		//初始化数据库连
		dbHelper=new DBHelper(this);

		networkFlag=NetWorkHelper.isNetworkAvailable(this);

		listView = mPullRefreshListView.getRefreshableView();
		// An empty cache leaves the list without an adapter; in that case HttpAsyncTask attaches
		// one after a non-empty download.
		List<UsedCarGood_InfoBean> dbUsedCarList=getData(Global.BASELIMITE);
		if (dbUsedCarList.size()!=0){
			listView.setAdapter(new ItemAdapter());
		}
//		网络优先  
		if (networkFlag){
			// Parsing and the database writes both run in onPostExecute, on the UI thread.
			new HttpAsyncTask().execute("/rest/usedcar/goodlist/"+cityId+"/0/50");
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The raw position is passed on, and startImagePagerActivity removes the header
				// offset.
				startImagePagerActivity(position);
			}
		});

	}

	/**
	 * Reads up to i rows and replaces all eight Constants arrays with new arrays of that size,
	 * filled so that index j in each refers to the same row. ItemAdapter and
	 * startImagePagerActivity read only these arrays, so this must run before the list is redrawn.
	 * An empty result yields zero-length arrays and an empty list.
	 */
	public List<UsedCarGood_InfoBean> getData(int i)
	{
		//读取数据库 
		List<UsedCarGood_InfoBean> usedCarInfoList= dbHelper.getUsedCarGoodInfoList(i);
		Constants.GOODUSEDCARNAMES=new String[usedCarInfoList.size()];
		Constants.GOODUSEDCARTITLES=new String[usedCarInfoList.size()];
		Constants.GOODUSEDCABRAND=new String[usedCarInfoList.size()];

		Constants.GOODUSEDCARIMAGES=new String[usedCarInfoList.size()];
		Constants.GOODUSEDCARURLS=new String[usedCarInfoList.size()];
		Constants.GOODUSEDCARPRICES=new String[usedCarInfoList.size()];
		Constants.GOODUSEDCARFIRSTDATES=new String[usedCarInfoList.size()];
		Constants.GOODMPS=new String[usedCarInfoList.size()];

		for (int j=0;j<usedCarInfoList.size();j++){
			Constants.GOODUSEDCARNAMES[j]=usedCarInfoList.get(j).getShort_name();
			Constants.GOODUSEDCARTITLES[j]=usedCarInfoList.get(j).getTitle();
			Constants.GOODUSEDCABRAND[j]=usedCarInfoList.get(j).getBrand_name();
			Constants.GOODUSEDCARIMAGES[j]=usedCarInfoList.get(j).getImage_url();
			Constants.GOODUSEDCARURLS[j]=usedCarInfoList.get(j).getUrl();
			Constants.GOODUSEDCARPRICES[j]=usedCarInfoList.get(j).getPrice(); 
			Constants.GOODUSEDCARFIRSTDATES[j]=usedCarInfoList.get(j).getFirst_date();
			Constants.GOODMPS[j]=usedCarInfoList.get(j).getMp();

		}
		return usedCarInfoList;
	}

	/**
	 * Copies each downloaded entry into a bean and stores it with createUsedCarGoodInfo. A
	 * non-numeric id makes Integer.parseInt throw, which stops the loop and skips the remaining
	 * entries.
	 */
	public void handleDBData(List<UsedCarInfo> usedCarInfoList)
	{
		for (int i = 0; i < usedCarInfoList.size(); i++) {	
			UsedCarGood_InfoBean usedCarInfo = new UsedCarGood_InfoBean();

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



	@Override
	public void onBackPressed() {
		// The fade-in record is static and outlives this activity; clearing it makes images fade
		// in again on the next visit.
		AnimateFirstDisplayListener.displayedImages.clear();

		super.onBackPressed();
	}


	// list positions are shifted by one for the pull-to-refresh header
	private void startImagePagerActivity( int position) {
		Intent intent = new Intent(UsedCarGoodListActivity.this, S4NewsWebActivity.class);
		// Example: the first car row arrives as position 1 and reads index 0 of each array.
		intent.putExtra("url", Constants.GOODUSEDCARURLS[position-1]);
		intent.putExtra("ename", Constants.GOODUSEDCARNAMES[position-1]);
		intent.putExtra("mp", Constants.GOODMPS[position-1]);
		startActivity(intent);
	}

	/**
	 * Does no background work; finishing only asks the list to redraw and stops the header
	 * spinner, so a header pull fetches nothing new.
	 */
	private class DownDataTask extends AsyncTask<Void, Void, String>
	{

		@Override
		protected String doInBackground(Void... params)
		{
			String His="0";

			return His;
		}


		@Override
		protected void onPostExecute(String result)
		{

			listView.deferNotifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}



	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			String His=HttpHelper.sendGet(urls[0],cityId);
			return His;
		}

		@Override
		protected void onPostExecute(String result) {	
			// Wraps the bare array body so Gson can map it to UsedCarInfoList's field, e.g.
			// [{...}] becomes {"usedCarInfoList":[{...}]}.
			String jsonStr="{\"usedCarInfoList\":"+result+"}";

			// An empty body leaves the database, the arrays and the list untouched.
			if (result.length() > 0) {
				UsedCarInfoList usedList = gson.fromJson(jsonStr,UsedCarInfoList.class);				
				usedCarInfoList = usedList.getUsedCarInfoList();
				handleDBData(usedCarInfoList);
				// Rereads one page from the database, so the list shows stored rows rather than
				// the raw download.
				getData(Global.BASELIMITE);
				listView = mPullRefreshListView.getRefreshableView();
				listView.setAdapter(new ItemAdapter());
			}
		}
	}



	/**
	 * Fades each image in over 500 ms only the first time its URI finishes loading. The
	 * synchronized static list is shared by all adapters and is cleared on back press.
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
	 * Rows are indexed straight into the Constants arrays, and the row count is the length of the
	 * names array, so all arrays must keep the same length.
	 */
	class ItemAdapter extends BaseAdapter {

		//异步加载图片
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


		public int getCount() {
			return Constants.GOODUSEDCARNAMES.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			View view = convertView;
			// A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_list_usedcar, parent, false);
				holder = new ViewHolder();
				holder.image = ((ImageView) view.findViewById(R.id.left_image));
				holder.titletext = ((TextView) view.findViewById(R.id.item_title));
				holder.brandnametext = ((TextView) view.findViewById(R.id.item_brandname));
				holder.firstdatetext = ((TextView) view.findViewById(R.id.item_firstdate));
				holder.pricetext = ((TextView) view.findViewById(R.id.item_price));
				holder.mallname = ((TextView) view.findViewById(R.id.item_mallname));

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.titletext.setText(Constants.GOODUSEDCARTITLES[position]);
			holder.brandnametext.setText("品牌："+Constants.GOODUSEDCABRAND[position]);
			holder.firstdatetext.setText("购车时间:"+Constants.GOODUSEDCARFIRSTDATES[position]+"年");

			holder.pricetext.setText("价格 ￥"+Constants.GOODUSEDCARPRICES[position]+"万");
			holder.pricetext.setTextColor(Color.parseColor("#FF0000"));

			holder.mallname.setText(Constants.GOODUSEDCARNAMES[position]);
			holder.mallname.setTextColor(Color.parseColor("#FF0000"));

			// The image path is relative; a city-specific host from Global is put in front of it.
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+Constants.GOODUSEDCARIMAGES[position], holder.image, Global.options, animateFirstListener);

			return view;
		}


		private class ViewHolder {
			public TextView titletext;
			public TextView brandnametext;
			public TextView firstdatetext;
			public TextView pricetext;
			public TextView mallname;


			public ImageView image;
		}
	}

	/**
	 * Does no background work; the page increase and the database read run in onPostExecute, on
	 * the UI thread.
	 */
	private class PullDataTask extends AsyncTask<Void, Void, String>
	{

		@Override
		protected String doInBackground(Void... params)
		{
			String His="0";

			return His;
		}


		@Override
		protected void onPostExecute(String result)
		{
			// The row limit grows by one page on each footer pull. Since pageIndex starts at 1, if
			// BASELIMITE were 10 the pulls would read 20, then 30, then 40 rows.
			pageIndex++;
			int pullnum=Global.BASELIMITE*pageIndex;

			getData(pullnum);
			// Redraws with the existing adapter, which picks up the resized arrays through
			// getCount and getView.
			Global.notifyDataSetChanged(listView);
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
