/*
 * Shows a pull-to-refresh list of records, each with a title, short name, member and original
 * price, date and image, starting from rows cached in a local database. When the view is created,
 * a network fetch runs once: its records go to the database through handleDBData. getData then
 * reads up to a row limit back out and copies each field into parallel static arrays on Constants,
 * which ItemAdapter and the click handler index by position. Pulling the footer raises that limit
 * by one page and rereads it, while pulling the header only ends the refresh animation. Tapping a
 * row opens S4NewsWebActivity with that row's URL and short name.
 */
package com.rentebex.business.brand;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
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

public class BrandMainFragment2 extends Fragment {

	public static final String tag = null;

	private PullToRefreshListView mPullRefreshListView;
	private LayoutInflater layoutInflater;
	private ListView listView;
	/**
	 * Set in inflateAndSetupView and used in the request path, in the sendGet call and in the
	 * image host lookup.
	 */
	private String cityId;
	private Context ctx;
	public Gson gson = new Gson();
	/**
	 * Holds the list most recently parsed from the network; the rows shown come from the Constants
	 * arrays, not from this field.
	 */
	List<S4NewsInfo> s4NewsInfoList;
	// 数据库
	private DBHelper dbHelper;
	View layout;
	// 网络标志
	boolean networkFlag = true;

	/**
	 * Page count for footer pulls; only PullDataTask changes it, and only upward, so the row limit
	 * never shrinks while the fragment lives.
	 */
	private int pageIndex = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 赋值
		layoutInflater = inflater;

		// The inflater is kept because ItemAdapter inflates its rows with it later.
		return inflateAndSetupView(inflater, container, savedInstanceState,
				R.layout.auto_list);
	}

	private View inflateAndSetupView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, int layoutResourceId) {
		layout = inflater.inflate(layoutResourceId, container, false);
		ctx = getActivity();
		cityId = "315";

		mPullRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.pull_refresh_list);

		// 双向刷新
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// With Mode.BOTH either end can be pulled, so the current mode decides which task runs;
		// both branches stamp the same time label first.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							new DownDataTask().execute();
						} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							new PullDataTask().execute();
						}

					}
				});

		// 数据库获取
		dbHelper = new DBHelper(getActivity());

		// 网络判断
		networkFlag = NetWorkHelper.isNetworkAvailable(getActivity());
		listView = mPullRefreshListView.getRefreshableView();

		// getData also fills the Constants arrays, so an adapter set here shows cached rows before
		// the network answers; with no cached rows no adapter is set until HttpAsyncTask sets one.
		List<S4News_InfoBean2> dbS4NewsList = getData(Global.BASELIMITE);
		if (dbS4NewsList.size() != 0)
			listView.setAdapter(new ItemAdapter());

		// Network state is checked only once, here; without a network only cached rows are shown
		// and no fetch runs.
		if (networkFlag) {
			new HttpAsyncTask().execute("/rest/s4/listbycategory/" + cityId
					+ "/2/0/" + Global.ROWS);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startImagePagerActivity(position);
			}
		});
		return layout;
	}

	// 从数据库获取,并转换为bs所需类型,参数限制
	public List<S4News_InfoBean2> getData(int baseLimite) {
		// All seven arrays are reallocated at the list's size before filling, so they always share
		// one length, and a read that returns no rows leaves them empty, giving getCount 0.
		List<S4News_InfoBean2> s4NewsInfoList = dbHelper
				.getS4NewsInfoList2(baseLimite);
		// 数据装载
		Constants.S4NEWSTITLES2 = new String[s4NewsInfoList.size()];
	    Constants.MEMBERPRICES2 = new String[s4NewsInfoList.size()];
	    Constants.ORIGINALPRICES2 = new String[s4NewsInfoList.size()];
		Constants.S4NEWSNAMES2 = new String[s4NewsInfoList.size()];
		Constants.S4NEWSIMAGES2 = new String[s4NewsInfoList.size()];
		Constants.S4NEWSURLS2 = new String[s4NewsInfoList.size()];
		Constants.S4NEWSTIMES2 = new String[s4NewsInfoList.size()];

		for (int i = 0; i < s4NewsInfoList.size(); i++) {
			Constants.S4NEWSTITLES2[i] = s4NewsInfoList.get(i).getTitle();
		    Constants.MEMBERPRICES2[i] = s4NewsInfoList.get(i).getMember_price();
		    Constants.ORIGINALPRICES2[i] = s4NewsInfoList.get(i).getOriginal_price();
			Constants.S4NEWSNAMES2[i] = s4NewsInfoList.get(i).getShort_name();
			Constants.S4NEWSIMAGES2[i] = s4NewsInfoList.get(i).getImage_url();
			Constants.S4NEWSURLS2[i] = s4NewsInfoList.get(i).getUrl();
			Constants.S4NEWSTIMES2[i] = s4NewsInfoList.get(i).getCreate_time();
		}

		return s4NewsInfoList;
	}

	// 获得数据保存
	public void handleDBData(List<S4NewsInfo> s4NewsInfoList) {
		// 网络http请求后,保存本地数据库
		S4News_InfoBean2 s4NewsInfo;
		// Each network item is copied field by field into a new bean and saved. The id is parsed
		// with Integer.parseInt, so a non-numeric id throws NumberFormatException and ends the
		// loop, leaving the earlier items already saved.
		for (int i = 0; i < s4NewsInfoList.size(); i++) {
			s4NewsInfo = new S4News_InfoBean2();
			s4NewsInfo.setTitle(s4NewsInfoList.get(i).getTitle());
			s4NewsInfo.setMember_price(s4NewsInfoList.get(i).getMember_price());
			s4NewsInfo.setOriginal_price(s4NewsInfoList.get(i).getOriginal_price());
			s4NewsInfo.setShort_name(s4NewsInfoList.get(i).getShort_name());
			s4NewsInfo.setImage_url(s4NewsInfoList.get(i).getImage_url());
			s4NewsInfo.setUrl(s4NewsInfoList.get(i).getUrl());
			s4NewsInfo.setCreate_time(s4NewsInfoList.get(i).getCreate_time());

			s4NewsInfo.setId(Integer.parseInt(s4NewsInfoList.get(i).getId()));
			s4NewsInfo.setEid(s4NewsInfoList.get(i).getEid());

			dbHelper.createS4NewsInfo2(s4NewsInfo);
		}
	}

	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), S4NewsWebActivity.class);
		// The click position is shifted down by one before indexing the arrays, so position 1
		// opens the row stored at index 0.
		intent.putExtra("url", Constants.S4NEWSURLS2[position - 1]);
		intent.putExtra("ename", Constants.S4NEWSNAMES2[position - 1]);
		startActivity(intent);
	}

	/**
	 * 图片加载图列表
	 */

	class ItemAdapter extends BaseAdapter {
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			// The count follows whichever getData call ran last, because that call replaces every
			// array together.
			return Constants.S4NEWSNAMES2.length;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			// Row views are recycled: a new view gets its child lookups cached in a ViewHolder
			// tag, and a reused view reads them back instead of searching again.
			if (convertView == null) {
				view = layoutInflater.inflate(R.layout.item_list_s4news,
						parent, false);
				holder = new ViewHolder();

				holder.titletext = ((TextView) view.findViewById(R.id.item_title));
				holder.shortnametext = ((TextView) view.findViewById(R.id.item_shortname));
				holder.datetext = ((TextView) view.findViewById(R.id.item_date));
				holder.image = ((ImageView) view.findViewById(R.id.left_image));
				holder.memprice = ((TextView) view.findViewById(R.id.mem_price));
				holder.orgprice = ((TextView) view.findViewById(R.id.org_price));
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.titletext.setText(Constants.S4NEWSTITLES2[position]);
			holder.shortnametext.setText(Constants.S4NEWSNAMES2[position]);
			// Prices are shown with a currency prefix and a unit suffix, so a stored "12.5" reads
			// 会员价 ￥12.5万.
			holder.memprice.setText("会员价 ￥"+Constants.MEMBERPRICES2[position]+"万");
			holder.memprice.setTextColor(Color.parseColor("#FF0000"));
			
			holder.orgprice.setText("原价 ￥"+Constants.ORIGINALPRICES2[position]+"万");
			// The strike-through flag is set on every bind, so a recycled view keeps the same
			// look.
			holder.orgprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			
			holder.datetext
					.setText(StringUtil.getDatePoor(Constants.S4NEWSTIMES2[position]));
			// The image URL joins the host for cityId with the stored image path.
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId)
							+ Constants.S4NEWSIMAGES2[position], holder.image,
					Global.options, animateFirstListener);

			return view;
		}

		private class ViewHolder {
			public TextView titletext;
			public TextView shortnametext;
			public TextView orgprice;
			public TextView memprice;
			public TextView datetext;
			public ImageView image;

		}
	}

	/**
	 * 加载图片的监听类，用于图片加载渐显
	 * 
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so every listener instance shares one record of which URIs have already faded
		 * in; wrapping it in a synchronized list makes each contains and add lock the list.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The fade runs only the first time a URI finishes loading, so a row scrolled back
				// into view shows its image without animating again; a null bitmap records
				// nothing.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	// 网络请求线程方法
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendGet(urls[0], cityId);
		}

		@Override
		protected void onPostExecute(String result) {
			// The body is expected to be a bare JSON array; wrapping it as the s4NewsInfoList
			// member lets Gson map it onto S4NewsInfoList, so [{...}] becomes
			// {"s4NewsInfoList":[{...}]}. An empty body skips parsing and leaves the list as it
			// was.
			String jsonResult = "{\"s4NewsInfoList\":" + result + "}";
			if (result.length() > 0) {
				// 返回的s4NewsInfoList是个json数组
				S4NewsInfoList s4newsList = gson.fromJson(jsonResult,
						S4NewsInfoList.class);
				s4NewsInfoList = s4newsList.getS4NewsInfoList();
				handleDBData(s4NewsInfoList);
				// 读取本地数据显示
				getData(Global.BASELIMITE);
				listView = mPullRefreshListView.getRefreshableView();
				listView.setAdapter(new ItemAdapter());
			}
		}
	}

	/**
	 * 向上拉提交数据
	 * 
	 */
	private class PullDataTask extends AsyncTask<Void, Void, String> {

		/**
		 * No background work is done; the task only moves the refresh ending onto onPostExecute.
		 */
		@Override
		protected String doInBackground(Void... arg0) {
			// Simulates a background job.

			return "0";
		}

		@Override
		protected void onPostExecute(String data) {

			pageIndex++;
			// The row limit grows by one page per footer pull. pageIndex starts at 1, so with a base limit
			// of 10 the first pull reads 20 rows and the second reads 30.
			int pullnum = Global.BASELIMITE * pageIndex;
			// getData refills the arrays before the list is notified, so getCount already reports
			// the new length when the rows rebind.
			getData(pullnum);

			// Call onRefreshComplete when the list has been refreshed.
			Global.notifyDataSetChanged(listView);
			// onRefreshComplete is called last so the footer indicator hides only after the new
			// rows are in place.
			mPullRefreshListView.onRefreshComplete();

			super.onPostExecute(data);
		}
	}

	/**
	 * 下拉提交数据
	 * 
	 */
	private class DownDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg0) {
			// Simulates a background job.

			return "0";
		}

		@Override
		protected void onPostExecute(String data) {

			// Call onRefreshComplete when the list has been refreshed.
			listView.deferNotifyDataSetChanged();
			mPullRefreshListView.onRefreshComplete();

			super.onPostExecute(data);
		}
	}

}
