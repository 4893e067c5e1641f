/*
 * Shows a pull-to-refresh list of used-car listings for a fixed city id, backed by a local
 * database cache and by static arrays in Constants. On creation, getData copies cached rows into
 * those arrays, which ItemAdapter and the click handler read by position. If the network is
 * available, an HTTP request fetches up to 50 listings. The JSON is parsed with Gson and each row
 * is stored through DBHelper, then the arrays are reloaded and a new adapter is set. A header pull
 * only redraws the list, a footer pull raises pageIndex and reloads with a larger row limit, and
 * tapping a row opens S4NewsWebActivity with that row's url, name and mp.
 */
package com.rentebex.business.brand;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BrandMainFragment3 extends Fragment {
	private LayoutInflater layoutInflater;

	public static final String tag = null;

	public Gson gson = new Gson();

	/**
	 * Holds the listings parsed from the most recent HTTP response and is replaced on each
	 * successful load.
	 */
	List<UsedCarInfo> usedCarInfoList = null;

	/**
	 * Checked once while building the view and decides whether the HTTP request is sent at all.
	 */
	boolean networkFlag = true;

	private String cityId;

	private PullToRefreshListView mPullRefreshListView;

	private ListView listView;

	private Context ctx;

	private View layout;

	private DBHelper dbHelper;

	/**
	 * Multiplier for the row limit used by footer pulls; it only increases, so each footer pull
	 * asks for more rows than the last.
	 */
	private int pageIndex = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.layoutInflater = inflater;
		return inflateAndSetupView(inflater, container, savedInstanceState, R.layout.usedcar_list);
	}

	private View inflateAndSetupView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, int layoutResId) {
		layout = inflater.inflate(layoutResId, container, false);
		ctx = this.getActivity();

		// Fixed city id, used in the request path, passed to HttpHelper.sendGet and used to pick
		// the image host prefix.
		cityId = "315";
		mPullRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.pull_refresh_list);

		// BOTH enables the header and the footer pull, which the listener below tells apart by
		// current mode.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Header pull reloads, footer pull loads more rows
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
		// Must be created before getData below, which reads through it.
		dbHelper = new DBHelper(getActivity());
		networkFlag = NetWorkHelper.isNetworkAvailable(getActivity());

		listView = mPullRefreshListView.getRefreshableView();
		// Besides returning rows, getData fills the Constants arrays; when the cache is empty no
		// adapter is set until the HTTP load finishes.
		List<UsedCarGood_InfoBean> all_InfoBeans = getData(Global.BASELIMITE);
		if (all_InfoBeans.size() != 0)
			listView.setAdapter(new ItemAdapter());
		if (networkFlag) {
			// With city 315 the request path is "/rest/usedcar/goodlist/315/0/50".
			new HttpAsyncTask()
					.execute("/rest/usedcar/goodlist/" + cityId + "/0/"
							+ "50");
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startImagePagerActivity(position);
			}

		});
		return layout;
	}

	/**
	 * Reads up to limte cached rows and rebuilds all eight static arrays at the row count, so
	 * index i in every array describes the same row; an empty result leaves zero-length arrays and
	 * an empty list.
	 */
	public List<UsedCarGood_InfoBean> getData(int limte) {

		List<UsedCarGood_InfoBean> usedCarInfoList = dbHelper
				.getUsedCarGoodInfoList(limte);
		Constants.GOODUSEDCARNAMES = new String[usedCarInfoList.size()];
		Constants.GOODUSEDCARTITLES = new String[usedCarInfoList.size()];
		Constants.GOODUSEDCABRAND = new String[usedCarInfoList.size()];
		Constants.GOODUSEDCARIMAGES = new String[usedCarInfoList.size()];
		Constants.GOODUSEDCARURLS = new String[usedCarInfoList.size()];
		Constants.GOODUSEDCARPRICES = new String[usedCarInfoList.size()];
		Constants.GOODUSEDCARFIRSTDATES = new String[usedCarInfoList.size()];
		Constants.GOODMPS = new String[usedCarInfoList.size()];
		for (int i = 0; i < usedCarInfoList.size(); i++) {
			Constants.GOODUSEDCARNAMES[i] = usedCarInfoList.get(i)
					.getShort_name();
			Constants.GOODUSEDCARTITLES[i] = usedCarInfoList.get(i).getTitle();
			Constants.GOODUSEDCABRAND[i] = usedCarInfoList.get(i)
					.getBrand_name();
			Constants.GOODUSEDCARIMAGES[i] = usedCarInfoList.get(i)
					.getImage_url();
			Constants.GOODUSEDCARURLS[i] = usedCarInfoList.get(i).getUrl();
			Constants.GOODUSEDCARPRICES[i] = usedCarInfoList.get(i).getPrice();
			Constants.GOODUSEDCARFIRSTDATES[i] = usedCarInfoList.get(i)
					.getFirst_date();
			Constants.GOODMPS[i] = usedCarInfoList.get(i).getMp();
		}
		return usedCarInfoList;
	}

	/**
	 * Copies each fetched listing into a bean and stores it; Integer.parseInt throws
	 * NumberFormatException if an id is not numeric, stopping the loop partway.
	 */
	public void handleDBData(List<UsedCarInfo> usedCarInfoList) {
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

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... paras) {

			// Runs off the UI thread; the returned body is handed to onPostExecute on the UI
			// thread.
			return HttpHelper.sendGet(paras[0], cityId);
		}

		@Override
		protected void onPostExecute(String result) {

			// Wraps the raw JSON array so Gson can map it onto the usedCarInfoList field, for
			// example "[{...}]" becomes {"usedCarInfoList":[{...}]}.
			String bStr = "{\"usedCarInfoList\":" + result + "}";
			// An empty response leaves both the cache and the displayed list unchanged.
			if (result.length() > 0) {
				UsedCarInfoList usedList = gson.fromJson(bStr,
						UsedCarInfoList.class);
				usedCarInfoList = usedList.getUsedCarInfoList();

				handleDBData(usedCarInfoList);
				// Reloads the arrays from the database so stored rows are shown. A new adapter is
				// set, which also covers the case where none was set at creation.
				getData(Global.BASELIMITE);
				listView = mPullRefreshListView.getRefreshableView();
				listView.setAdapter(new ItemAdapter());
			}

		}
	}

	class ItemAdapter extends BaseAdapter {
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {

			// Count comes from the names array alone; getData keeps all arrays the same length, so
			// the other lookups by position stay in range.
			return Constants.GOODUSEDCARNAMES.length;
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			// Only new rows are inflated and have their views looked up; recycled rows reuse the
			// ViewHolder kept in the tag.
			if (convertView == null) {

				view = layoutInflater.inflate(R.layout.item_list_usedcar,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.left_image);
				holder.titletext = (TextView) view.findViewById(R.id.item_title);
				holder.brandnametext = (TextView) view
						.findViewById(R.id.item_brandname);
				holder.firstdatetext = (TextView) view
						.findViewById(R.id.item_firstdate);
				holder.pricetext = (TextView) view.findViewById(R.id.item_price);
				holder.mallname = (TextView) view.findViewById(R.id.item_mallname);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.titletext.setText(Constants.GOODUSEDCARTITLES[position]);
			holder.brandnametext.setText("品牌：" + Constants.GOODUSEDCABRAND[position]);
			holder.firstdatetext.setText("购车时间:"
					+ Constants.GOODUSEDCARFIRSTDATES[position] + "年");
			holder.pricetext.setText("价格 ￥"
					+ Constants.GOODUSEDCARPRICES[position] + "万");
			holder.pricetext.setTextColor(Color.parseColor("#FF0000"));
			holder.mallname.setText(Constants.GOODUSEDCARNAMES[position]);
			holder.mallname.setTextColor(Color.parseColor("#FF0000"));
			// Image URL is the city's host prefix followed by the stored image path.
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId)
							+ Constants.GOODUSEDCARIMAGES[position],
					holder.image, Global.options, animateFirstListener);
			return view;

		}

		private class ViewHolder {
			public TextView titletext;
			public ImageView image;
			public TextView brandnametext;
			public TextView firstdatetext;
			public TextView pricetext;
			public TextView mallname;

		}
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every adapter instance and an image URI fades in only the
		 * first time it is shown while the process lives.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {

				ImageView imageView = (ImageView) view;
				// A first load fades in over 500 ms; later displays of the same URI, such as when
				// a row is recycled, appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	// Positions are offset by one because of the pull-to-refresh header row
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), S4NewsWebActivity.class);
		// Index is position minus one, so the first listing, at list position 1, reads array index
		// 0.
		intent.putExtra("url", Constants.GOODUSEDCARURLS[position - 1]);

		intent.putExtra("ename", Constants.GOODUSEDCARNAMES[position - 1]);
		intent.putExtra("mp", Constants.GOODMPS[position - 1]);
		startActivity(intent);
	}

	private class PullDataTask extends
			AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			// Nothing runs in the background; the work happens in onPostExecute on the UI thread,
			// and the returned value is not read.
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {

			pageIndex++;
			// The row limit grows with each footer pull. Since pageIndex starts at 1 and is raised before
			// use, a base of 10 gives 20 rows on the first pull and 30 on the next.
			int pullnum = Global.BASELIMITE * pageIndex;
			// With a base of 10 and pageIndex raised to 2, this reloads up to 20 rows and rebuilds
			// the arrays before the list is redrawn.
			getData(pullnum);
			Global.notifyDataSetChanged(listView);
			// Ends the footer loading indicator; without it the list stays in its refreshing
			// state.
			mPullRefreshListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

	private class DownDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			return "0";
		}

		@Override
		protected void onPostExecute(String result) {

			// A header pull fetches nothing from the database or network; it only asks the list to
			// refresh its rows and then ends the indicator.
			listView.deferNotifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
