/*
 * Lists news for a brand and opens a tapped item's link in NewsWebActivity. onCreate reads the
 * city id and checks the network once. onCreateView reads the brand id, wires the list click and,
 * only if the network was available, starts InitDataTask. Its onPostExecute parses the response,
 * getData copies image paths, titles and links into static arrays in Constants, and then
 * ItemAdapter is attached. The adapter and the click handler read those shared arrays, not
 * newsInfoList. Without a network no request is made and the list has no adapter.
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

public class Fragment3 extends Fragment {

	private ListView listView;
	private String brandId;
	private Context ctx;
	private String cityId;
	List<AutoNews> newsInfoList;
	/**
	 * Set once in onCreate. A connection that appears later does not start a request from this
	 * fragment.
	 */
	private boolean networkFlag = true; // 请求网络标志

	public Gson gson = new Gson();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity().getApplicationContext();
		// Passed to the request and used to choose the image host for row images.
		cityId = StringUtil.getCityId(ctx);
		networkFlag = NetWorkHelper.isNetworkAvailable(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.ac_image_list, container, false);
	
		Bundle params = new Bundle();
		// Requires arguments holding "brandid".
		brandId = getArguments().getString("brandid");

		// 品牌新闻列表
		listView = (ListView) v.findViewById(android.R.id.list);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				startImagePagerActivity(position);
			}
		});

		if (networkFlag) {
			// 请求网络获取品牌新闻列表
			new InitDataTask().execute("/rest/autonews/list/" + brandId + "/0");
		}


		return v;
	}

	/**
	 * Requires newsInfoList to be set. It replaces the three Constants arrays with equal-length
	 * arrays, so index i describes the same news item in each. Because the arrays are static, they
	 * keep the last loaded brand's news after this fragment is gone.
	 */
	public void getData() {

		Constants.IMAGES1 = new String[newsInfoList.size()];
		Constants.TITLES1 = new String[newsInfoList.size()];
		Constants.URLS1 = new String[newsInfoList.size()];

		for (int i = 0; i < newsInfoList.size(); i++) {
			Constants.IMAGES1[i] = newsInfoList.get(i).getImageUrl();
			Constants.TITLES1[i] = newsInfoList.get(i).getTitle();
			Constants.URLS1[i] = newsInfoList.get(i).getUrl();
		}

	}

	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), NewsWebActivity.class);
		intent.putExtra("url", Constants.URLS1[position - 1]);
		startActivity(intent);
	}

	// 品牌新闻列表
	private class InitDataTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread and passes the city id as the second argument to sendGet.
			return HttpHelper.sendGet(params[0], cityId);
		}

		// onPostExecute方法用于在执行完后台任务后更新UI,显示结果
		@Override
		protected void onPostExecute(String result) {

			// An empty body skips parsing and leaves any earlier adapter in place.
			if (result.length() > 0) {
				// The body is a bare JSON array, so it is wrapped to match the autoNewsList field
				// of AutoNewsList.
				result = "{\"autoNewsList\":" + result + "}";
				AutoNewsList niList = gson.fromJson(result, AutoNewsList.class);
				newsInfoList = niList.getAutoNewsList();
				getData();
				listView.setAdapter(new ItemAdapter());
			}

		}
	}

	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes from TITLES1, which getData sizes to the parsed list.
			return Constants.TITLES1.length;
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
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View view = convertView;
			LayoutInflater inflater = getActivity().getLayoutInflater();
			final ViewHolder holder;

			// New rows look up their child views once and cache them in a ViewHolder stored as the
			// tag. Recycled rows take the holder back from the tag.
			if (view == null) 
			{
				view = inflater.inflate(R.layout.item_list_image, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) view.findViewById(R.id.item_title);
				holder.source = (TextView) view.findViewById(R.id.item_source);
				holder.image = (ImageView) view.findViewById(R.id.right_image);
				holder.bigimage = (ImageView) view.findViewById(R.id.large_image);

				holder.item_image_layout = (LinearLayout) view.findViewById(R.id.item_image_layout);
				holder.image1 = (ImageView) view.findViewById(R.id.item_image_0);
				holder.image2 = (ImageView) view.findViewById(R.id.item_image_1);
				holder.image3 = (ImageView) view.findViewById(R.id.item_image_2);

				view.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) view.getTag();
			}
			holder.title.setText(Constants.TITLES1[position]);
			holder.source.setText("机动车驾驶人");
			// The type is fixed at "1", so each row takes the small right-hand image branch and
			// hides the large-image and three-image layouts.
			final String type = "1";

			if ("1".equals(type)) { // 1小图
				// Each branch sets all three visibilities, because a recycled row may still carry
				// another layout's settings.
				holder.image.setVisibility(View.VISIBLE);
				holder.bigimage.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.GONE);

				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+ Constants.IMAGES1[position], holder.image, Global.options, null);

			} else if ("2".equals(type)) { // 2大图
				
				holder.bigimage.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.GONE);

				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+ Constants.IMAGES1[position],
						holder.bigimage, Global.options, null);

			} else if ("3".equals(type)) { // 3多图
				// 显示3个图片
				holder.item_image_layout.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.bigimage.setVisibility(View.GONE);

				// Expects three paths joined by "#": "a.jpg#b.jpg#c.jpg" fills the three image
				// cells in order.
				String[] imageArr = Constants.IMAGES1[position].split("#");
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + imageArr[0],holder.image1, Global.options, null);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + imageArr[1],holder.image2, Global.options, null);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + imageArr[2],holder.image3, Global.options, null);

			}

			return view;
		}

		/**
		 * Caches a row's child views so getView does not search the row on every bind.
		 */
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

}
