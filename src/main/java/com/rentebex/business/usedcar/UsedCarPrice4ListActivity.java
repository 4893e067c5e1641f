/*
 * Shows used cars ordered by price in a pull-to-refresh list backed by a local database table.
 * onCreate first fills the shared Constants arrays from the database through getData and attaches
 * an ItemAdapter if any rows exist. When the network is up, HttpAsyncTask then fetches a fresh
 * list, stores each record with handleDBData, refills the arrays and attaches a new adapter. The
 * adapter and the click handler read only those parallel Constants arrays, so getData must run
 * before the list draws. Pulling from the end loads a larger slice from the database, and tapping
 * a row opens a web detail page.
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
import com.rentebex.bean.usedcar.UsedCar_InfoBean4;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.auto.S4NewsWebActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 按价格列出的二手车列表
 * 
 */
public class UsedCarPrice4ListActivity extends CommonActivity {
	public final static String tag = null;

	/**
	 * Created in onCreate before the first getData call; every read and write of cached cars goes
	 * through it.
	 */
	private DBHelper dbHelper;

	private PullToRefreshListView mPullRefreshListView;
	public Gson gson = new Gson();
	/**
	 * Holds the last list parsed from the server; only HttpAsyncTask.onPostExecute writes it.
	 */
	List<UsedCarInfo> usedCarInfoList;
	private ListView listView;
	private Context ctx;
	private String cityId;
	/**
	 * Set once in onCreate and decides whether the server fetch is started at all.
	 */
	boolean networkFlag = true;
	/**
	 * Page counter for pull-from-end loads; it starts at 1 and is only ever increased, so the
	 * first pull asks for BASELIMITE * 2 rows.
	 */
	private int pageIndex = 1;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.usedcar_list);

		ctx = this;

		cityId = StringUtil.getCityId(ctx);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables both pull directions: the listener sends pull-from-start to DownDataTask
		// and pull-from-end to PullDataTask.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = mPullRefreshListView.getRefreshableView();

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Both branches stamp the same time label; any other mode does nothing.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					new DownDataTask().execute();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					new PullDataTask().execute();
				}

			}
		});

		dbHelper = new DBHelper(this);
		networkFlag = NetWorkHelper.isNetworkAvailable(this);
		// 从数据库中加载数据
		List<UsedCar_InfoBean4> usedCar_InfoBeans = getData(Global.BASELIMITE);

		// With an empty table no adapter is set here and the list stays blank until HttpAsyncTask
		// attaches one; getData has still made zero-length arrays.
		if (usedCar_InfoBeans.size() != 0)
			// 设置适配器
			listView.setAdapter(new ItemAdapter());

		// 如果网络开启
		if (networkFlag) {

			// 后台获取二手车的信息
			HttpAsyncTask usedcarHttpAsyncTask = new HttpAsyncTask();
			// HttpHelper.sendGet receives this relative path together with cityId.
			usedcarHttpAsyncTask.execute("/rest/usedcar/listbyprice/" + cityId + "/1/0/50");
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startImagePagerActivity(position);

			}
		});

	}

	/**
	 * Reads up to baselimite rows and replaces all eight Constants arrays with new ones of the
	 * same length, so index i in each array describes row i. An attached adapter sees the new
	 * length on its next getCount. For example, 30 rows give eight arrays of length 30.
	 */
	public List<UsedCar_InfoBean4> getData(int baselimite) {

		// 获取二手车表的数据
		List<UsedCar_InfoBean4> usedCarInfoList = dbHelper.getUsedCarList4(baselimite);

		// 初始化二手车表新闻标题图片的集合
		Constants.USEDCARNAMES4 = new String[usedCarInfoList.size()];
		Constants.USEDCARTITLES4 = new String[usedCarInfoList.size()];
		Constants.USEDCABRAND4 = new String[usedCarInfoList.size()];
		Constants.USEDCARIMAGES4 = new String[usedCarInfoList.size()];
		Constants.USEDCARURLS4 = new String[usedCarInfoList.size()];
		Constants.USEDCARPRICES4 = new String[usedCarInfoList.size()];
		Constants.USEDCARFIRSTDATES4 = new String[usedCarInfoList.size()];
		Constants.MPS4 = new String[usedCarInfoList.size()];

		for (int i = 0; i < usedCarInfoList.size(); i++) {
			Constants.USEDCARNAMES4[i] = usedCarInfoList.get(i).getShort_name();

			Constants.USEDCARTITLES4[i] = usedCarInfoList.get(i).getTitle();

			Constants.USEDCABRAND4[i] = usedCarInfoList.get(i).getBrand_name();

			Constants.USEDCARIMAGES4[i] = usedCarInfoList.get(i).getImage_url();

			Constants.USEDCARURLS4[i] = usedCarInfoList.get(i).getUrl();

			Constants.USEDCARPRICES4[i] = usedCarInfoList.get(i).getPrice();

			Constants.USEDCARFIRSTDATES4[i] = usedCarInfoList.get(i).getFirst_date();

			Constants.MPS4[i] = usedCarInfoList.get(i).getMp();
		}

		return usedCarInfoList;
	}

	/**
	 * Copies each server record into a UsedCar_InfoBean4 and passes it to createUsedCarInfo4. The
	 * id goes through Integer.parseInt, so a non-numeric id throws NumberFormatException and ends
	 * the loop, leaving the earlier rows written.
	 */
	public void handleDBData(List<UsedCarInfo> usedCarInfoList) {

		for (int i = 0; i < usedCarInfoList.size(); i++) {
			UsedCar_InfoBean4 usedCar_InfoBean4 = new UsedCar_InfoBean4();
			usedCar_InfoBean4.setId(Integer.parseInt(usedCarInfoList.get(i).getId()));
			usedCar_InfoBean4.setShort_name(usedCarInfoList.get(i).getShort_name());
			usedCar_InfoBean4.setTitle(usedCarInfoList.get(i).getTitle());
			usedCar_InfoBean4.setBrand_name(usedCarInfoList.get(i).getBrand_name());
			usedCar_InfoBean4.setImage_url(usedCarInfoList.get(i).getImage_url());
			usedCar_InfoBean4.setUrl(usedCarInfoList.get(i).getUrl());
			usedCar_InfoBean4.setPrice(usedCarInfoList.get(i).getPrice());
			usedCar_InfoBean4.setFirst_date(usedCarInfoList.get(i).getFirst_date());
			usedCar_InfoBean4.setMp(usedCarInfoList.get(i).getMp());

			dbHelper.createUsedCarInfo4(usedCar_InfoBean4);
		}

	}

	/**
	 * Row count and row content come from the static Constants arrays rather than from a list
	 * owned by the adapter; getItem and getItemId both just return the position.
	 */
	class ItemAdapter extends BaseAdapter {

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			return Constants.USEDCARNAMES4.length;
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
			// Views are inflated and looked up only for a new row; a recycled row gets its holder
			// back from the view tag.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_list_usedcar, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.left_image);
				holder.titletext = (TextView) view.findViewById(R.id.item_title);
				holder.brandnametext = (TextView) view.findViewById(R.id.item_brandname);
				holder.firstdatetext = (TextView) view.findViewById(R.id.item_firstdate);
				holder.pricetext = (TextView) view.findViewById(R.id.item_price);
				holder.mallname = (TextView) view.findViewById(R.id.item_mallname);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.titletext.setText(Constants.USEDCARTITLES4[position]);
			holder.brandnametext.setText("品牌：" + Constants.USEDCABRAND4[position]);
			holder.firstdatetext.setText("购车时间:" + Constants.USEDCARFIRSTDATES4[position] + "年");
			holder.pricetext.setText("价格 ￥" + Constants.USEDCARPRICES4[position] + "万");
			holder.pricetext.setTextColor(Color.parseColor("#FF0000"));
			holder.mallname.setText(Constants.USEDCARNAMES4[position]);
			holder.mallname.setTextColor(Color.parseColor("#FF0000"));

			// The URL joins the city-specific image host from Global.getImageIp with the stored
			// image path; the listener fades in only images not shown before.
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId) + Constants.USEDCARIMAGES4[position], holder.image, Global.options,
					animateFirstListener);

			return view;
		}

		private class ViewHolder {
			public TextView mallname;
			public ImageView image;
			public TextView titletext;
			public TextView brandnametext;
			public TextView firstdatetext;
			public TextView pricetext;

		}
	}

	@Override
	public void onBackPressed() {
		// Emptying the static set makes images fade in again the next time this list is shown.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}

	/** 跳转到详情页面（列表位置含头部，故减一） */
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, S4NewsWebActivity.class);
		intent.putExtra("url", Constants.USEDCARURLS4[position - 1]);
		intent.putExtra("ename", Constants.USEDCARNAMES4[position - 1]);
		intent.putExtra("mp", Constants.MPS4[position - 1]);
		startActivity(intent);
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it outlives each adapter and activity instance in the process; it is wrapped
		 * in a synchronized list.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The first load of a URL animates for 500 ms and records it; a later load of the
				// same URL finds it in the list and is shown without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}

	}

	/**
	 * 从后台获取二手车信息
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			// Runs off the main thread and returns the raw response body.
			return HttpHelper.sendGet(urls[0], cityId);
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			// 如果获取结果不为空
			if (result.length() > 0) {
				// 封装成json串
				result = "{\"usedCarInfoList\":" + result + "}";

				// 转成UsedCarInfoList对象
				UsedCarInfoList usedCarInfoList = gson.fromJson(result, UsedCarInfoList.class);

				// The body was wrapped above under the key usedCarInfoList so that Gson can map
				// the bare array onto UsedCarInfoList.
				UsedCarPrice4ListActivity.this.usedCarInfoList = usedCarInfoList.getUsedCarInfoList();

				// The records are stored first, so that getData re-reads them from the database
				// together with older cached rows before the adapter is built.
				handleDBData(UsedCarPrice4ListActivity.this.usedCarInfoList);

				getData(Global.BASELIMITE);
				// 初始化listview
				listView = mPullRefreshListView.getRefreshableView();
				// A new adapter is needed because onCreate sets none when the table was empty.
				listView.setAdapter(new ItemAdapter());
			}
		}
	}

	/**
	 * 下拉刷新：通知列表数据变化并结束刷新
	 */
	private class DownDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Does no work; the task only moves the UI steps into onPostExecute, which runs on the
			// main thread.
			return "0";
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			// A pull from the start loads no new data; it only signals a change and ends the pull
			// indicator.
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

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			int pullnum;
			pageIndex += 1;
			// If BASELIMITE were 10, the first pull would raise pageIndex to 2 and read 20 rows,
			// and the second would read 30.
			pullnum = Global.BASELIMITE * pageIndex;
			getData(pullnum);
			// getData replaced the arrays, so the list must be notified before it picks up the
			// larger count.
			Global.notifyDataSetChanged(listView);
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
