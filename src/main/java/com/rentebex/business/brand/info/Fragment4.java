/*
 * Fetches one brand's news list from the server and shows it as a ListView of rows, each with a
 * title, a fixed source label and a right-hand thumbnail. onCreate records the city id and whether
 * the network is up. onCreateView reads the "brandid" argument, wires row clicks and, only when
 * the network was up, starts InitDataTask on the path ending in "/1". The task parses the reply,
 * getData copies each item's image path, title and link into the static Constants IMAGES3, TITLES3
 * and URLS3 arrays, and then ItemAdapter is installed. The adapter and the click handler both read
 * those static arrays rather than the list, so getData must finish before setAdapter.
 */
package com.rentebex.business.brand.info;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class Fragment4 extends Fragment {
	
	private String brandId;
	private String cityId;
	private ListView listView;
	/**
	 * Null until InitDataTask delivers a parsed reply; getData reads it and does not check for
	 * null.
	 */
	List<AutoNews> newsInfoList;
	private Context ctx;
	/**
	 * Checked once in onCreate and read once in onCreateView, so a network that comes back later
	 * does not start a load for an existing fragment.
	 */
	private boolean networkFlag = true;
	public Gson gson = new Gson();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context outlives the activity; it is only used here to look up the city
		// id, which is used both for the request and for the image host.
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
		// The fragment must be created with an arguments Bundle holding "brandid", because
		// getArguments returns null otherwise.
		brandId = getArguments().getString("brandid");
		listView = (ListView) v.findViewById(android.R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startImagePagerActivity(position);
			}
		});
		
		if(networkFlag) {
			// With brandId "12" the request path is "/rest/autonews/list/12/1"; cityId is passed
			// separately to HttpHelper.sendGet in the task.
			new InitDataTask().execute(new String[] { "/rest/autonews/list/" + brandId+"/1"});
		}
		
		return v;
	}
	//将网络数据存入数组
	public void getData() {
		// All three arrays are reallocated to the list's size, so index i in each refers to the
		// same article; an empty list gives zero-length arrays and an empty list view.
		Constants.IMAGES3 = new String[newsInfoList.size()];
		Constants.TITLES3 = new String[newsInfoList.size()];
		Constants.URLS3 = new String[newsInfoList.size()];
		for(int i = 0; i < newsInfoList.size(); i++) {
			Constants.IMAGES3[i] = newsInfoList.get(i).getImageUrl();
			Constants.TITLES3[i] = newsInfoList.get(i).getTitle();
			Constants.URLS3[i] = newsInfoList.get(i).getUrl();
		}
	}
	
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), NewsWebActivity.class);
		// The link is looked up at position-1, so a click at position 2 opens URLS3[1].
		intent.putExtra("url", Constants.URLS3[position-1]);
		startActivity(intent);
	}
	
	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count comes from TITLES3, which getData sized to match IMAGES3 and URLS3.
			return Constants.TITLES3.length;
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
			// A new row is inflated and its children looked up once; a recycled row gets its
			// holder back from the view tag instead.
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
			
			holder.title.setText(Constants.TITLES3[position]);
			// Every row gets the same fixed source label.
			holder.source.setText("机动车驾驶人");
			
			//type固定为1：只显示右侧单图
			String type = "1";
			if ("1".equals(type)) {
				holder.image.setVisibility(View.VISIBLE);
				holder.bigimage.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.GONE);
				// The thumbnail URL is the city's image host from Global.getImageIp followed by
				// the stored relative image path.
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + Constants.IMAGES3[position], holder.image, Global.options,null);
			} else if ("2".equals(type)) {
				holder.bigimage.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + Constants.IMAGES3[position], holder.bigimage, Global.options,null);
			} else if ("3".equals(type)) {
				holder.item_image_layout.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.bigimage.setVisibility(View.GONE);
				String [] image_arr = Constants.IMAGES3[position].split("#");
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
			// Runs off the main thread and returns the raw response body for the path.
			return HttpHelper.sendGet(urls[0], cityId);
		}

		@Override
		protected void onPostExecute(String result) {

			// A null or empty reply leaves the list without an adapter.
			if (result != null && result.length() > 0) {
				// The server returns a bare JSON array, so it is wrapped, e.g. "[{...}]" becomes
				// {"autoNewsList":[{...}]}, to match AutoNewsList's field.
				result = "{\"autoNewsList\":" + result + "}";
				AutoNewsList niList;
				try {
					niList = gson.fromJson(result, AutoNewsList.class);
				} catch (JsonParseException e) {
					// A malformed reply ends the task quietly, leaving the list and the static
					// arrays as they were.
					return;
				}
				newsInfoList = niList.getAutoNewsList();
				//更新列表之前先设置图片、文章标题、URL的存储数组的内容。
				getData();
				
				// A new adapter is set on each load, so the list redraws from the freshly filled
				// arrays.
				listView.setAdapter(new ItemAdapter());
			}
		}
	}
	
}
