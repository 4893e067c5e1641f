/*
 * Fetches the brand's news list on the path ending in "/2" and renders it in a ListView, in the
 * same way as the "/1" list but through its own set of static arrays. onCreate stores the city id
 * and a one-time network check; onCreateView reads the "brandid" argument, hooks row clicks and,
 * only when the network was up, starts InitDataTask. The task downloads the reply off the main
 * thread, wraps it for Gson, and on success getData copies image path, title and link per article
 * into the shared arrays before a new ItemAdapter is set. Rendering and click handling read only
 * those arrays, so they must be filled first.
 */
package com.rentebex.business.brand.info;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.brand.model.AutoNews;
import com.rentebex.business.brand.model.AutoNewsList;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.List;

/**
 * Shows this brand's news list for the "/2" request. Rows are read from the static Constants
 * IMAGES2, TITLES2 and URLS2 arrays.
 */
public class Fragment5 extends Fragment {
	
	/**服务器接口相关信息**/
	private String brandId;
	private String cityId;
	private ListView listView;
	/**
	 * Holds the articles from the last good reply; stays null if no reply was parsed.
	 */
	List<AutoNews> newsInfoList;
	private Context ctx;
	/**
	 * Starts true but is replaced in onCreate by a single availability check made when the
	 * fragment is created.
	 */
	private boolean networkFlag = true;
	public Gson gson = new Gson();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored as the application context, which is only used to look up the city id sent with
		// the request and used to choose the image host.
		ctx = getActivity().getApplicationContext();
		cityId = StringUtil.getCityId(ctx);
		networkFlag = NetWorkHelper.isNetworkAvailable(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v  = inflater.inflate(R.layout.ac_image_list, container, false);
		@SuppressWarnings("unused")
		Bundle savedInstanceState1 = new Bundle();
		// Needs an arguments Bundle with "brandid"; getArguments is null when none was set.
		brandId = getArguments().getString("brandid");
		listView = (ListView) v.findViewById(android.R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startImagePagerActivity(position);
			}
		});
		
		if(networkFlag) {
			// For brandId "7" this requests "/rest/autonews/list/7/2"; the "/2" suffix is what
			// sets this list apart from the "/1" request.
			new InitDataTask().execute(new String[] { "/rest/autonews/list/" + brandId+"/2"});
		}
		
		return v;
	}
	
	//将数据存入数组
	public void getData() {
		// Each array is recreated at the list's length, keeping index i aligned across image,
		// title and link; zero articles gives empty arrays and an empty list.
		Constants.IMAGES2 = new String[newsInfoList.size()];
		Constants.TITLES2 = new String[newsInfoList.size()];
		Constants.URLS2 = new String[newsInfoList.size()];
		for(int i = 0; i < newsInfoList.size(); i++) {
			Constants.IMAGES2[i] = newsInfoList.get(i).getImageUrl();
			Constants.TITLES2[i] = newsInfoList.get(i).getTitle();
			Constants.URLS2[i] = newsInfoList.get(i).getUrl();
		}
	}
	
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), NewsWebActivity.class);
		// The clicked position is reduced by one before the lookup, so position 1 opens URLS2[0].
		intent.putExtra("url", Constants.URLS2[position-1]);
		startActivity(intent);
	}
	
	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// TITLES2's length sets the row count; getData gave it the same length as the other
			// two arrays.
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
			ViewHolder holder;
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View view = convertView;
			// Inflation and child lookups happen only for a new row; recycled rows take the holder
			// stored in their tag.
			if (view == null) {
				view = inflater.inflate(R.layout.item_list_image, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) view.findViewById(R.id.item_title);
				holder.source = (TextView) view.findViewById(R.id.item_source);
				holder.image = (ImageView) view.findViewById(R.id.right_image);
				holder.bigimage = (ImageView) view.findViewById(R.id.large_image);
				//多图新闻展示
				holder.item_image_layout = (LinearLayout) view.findViewById(R.id.item_image_layout);
				holder.image1 = (ImageView) view.findViewById(R.id.item_image_0);
				holder.image2 = (ImageView) view.findViewById(R.id.item_image_1);
				holder.image3 = (ImageView) view.findViewById(R.id.item_image_2);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			holder.title.setText(Constants.TITLES2[position]);
			// The source label is a fixed string, the same on every row.
			holder.source.setText("机动车驾驶人");
			
			//type固定为1：只显示右侧单图
			String type = "1";
			if ("1".equals(type)) {
				holder.image.setVisibility(View.VISIBLE);
				holder.bigimage.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.GONE);
				// Logs the full image URL under the "Fragment3" tag before loading it.
				Log.i("Fragment3", "imageUrl = "+Global.getImageIp(cityId) + Constants.IMAGES2[position]);
				// The image URL is built from the city's image host plus the relative path stored
				// for this position.
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + Constants.IMAGES2[position], holder.image, Global.options,null);
			} else if ("2".equals(type)) {
				holder.bigimage.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + Constants.IMAGES2[position], holder.bigimage, Global.options,null);
			} else if ("3".equals(type)) {
				holder.item_image_layout.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.bigimage.setVisibility(View.GONE);
				String [] image_arr = Constants.IMAGES2[position].split("#");
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + image_arr[0], holder.image1, Global.options,null);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + image_arr[1], holder.image2, Global.options,null);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + image_arr[2], holder.image3, Global.options,null);
			}
			return view;
		}
		
		private class ViewHolder {
			public TextView title;
			public TextView source;
			public ImageView image;
			public ImageView bigimage;
			public LinearLayout item_image_layout;
			public ImageView image1;
			public ImageView image2;
			public ImageView image3;
		}
	}
	
	private class InitDataTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			// Runs on a background thread and hands the response body to onPostExecute on the main
			// thread.
			return HttpHelper.sendGet(urls[0], cityId);
		}

		@Override
		protected void onPostExecute(String result) {

			// Nothing is changed when the reply is null or empty.
			if (result != null && result.length() > 0) {
				// The bare JSON array in the reply is wrapped as {"autoNewsList":[...]} so Gson
				// can map it onto AutoNewsList.
				result = "{\"autoNewsList\":" + result + "}";
				AutoNewsList niList;
				try {
					niList = gson.fromJson(result, AutoNewsList.class);
				} catch (JsonParseException e) {
					// A parse failure drops the reply without touching the list or the arrays.
					return;
				}
				newsInfoList = niList.getAutoNewsList();
				//更新列表之前先设置图片、文章标题、URL的存储数组的内容。
				getData();
				// Installing a fresh adapter makes the list redraw from the arrays getData just
				// filled.
				listView.setAdapter(new ItemAdapter());
			}
		}
	}
}
