/*
 * Shows a brand's pictures in four grids, grouped by picture category, and opens a pager screen
 * when a grid cell is tapped. onCreateView stores the inflater and city id, then
 * inflateAndSetupView reads the brand id, binds the grids, starts HttpAsyncTask and attaches the
 * click listeners. When the response arrives on the UI thread, onPostExecute parses it, sorts the
 * picture paths into per-category lists and arrays, and only then sets the adapters. The adapters
 * share the fragment's inflater, city id and arrays, so they depend on onCreateView and
 * onPostExecute having run first.
 */
package com.rentebex.business.brand.info;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.brand.model.AutoPic;
import com.rentebex.business.brand.model.AutoPicList;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Fragment2 extends Fragment {
	private GridView gridView1;
	private GridView gridView2;
	private GridView gridView3;
	private GridView gridView4;
	private GridView gridView5;
	private Intent intent;
	/**
	 * Parallel arrays rebuilt on each response: index i holds the path and category of the same
	 * parsed picture.
	 */
	private String[] imageUrls;
	private String[] picCategorys;
	private String brandId; 
	/**
	 * Per-category path lists. Lists 1 to 4 hold categories "1", "2", "3" and "5". The click
	 * handlers pass these lists to the pager.
	 */
	private ArrayList<String> imageUrlList1;
	private ArrayList<String> imageUrlList2;
	private ArrayList<String> imageUrlList3;
	private ArrayList<String> imageUrlList4;
	private ArrayList<String> imageUrlList5;
	/**
	 * Array copies of the category lists, read by the matching adapters for counts and cell paths.
	 */
	private String[] imageUrls1;
	private String[] imageUrls2;
	private String[] imageUrls3;
	private String[] imageUrls4;
	private String[] imageUrls5;
	/**
	 * Replaced in onCreateView by StringUtil.getCityId. The adapters use it to pick the image host
	 * that prefixes every path.
	 */
	private String cityId = "315";
	/**
	 * Kept from onCreateView so the inner adapters can inflate grid cells without an inflater of
	 * their own.
	 */
	private LayoutInflater inflater1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflater1 = inflater;
		cityId = StringUtil.getCityId(getActivity());
		return inflateAndSetupView(inflater, container, savedInstanceState,
				R.layout.fragment2);
	}

	private View inflateAndSetupView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, int layoutResourceId) 
	{
		View layout = inflater.inflate(layoutResourceId, container, false);
		Bundle params = new Bundle();
		// Requires arguments holding "brandid". The same id builds the request path and is
		// forwarded by the all-pictures button.
		brandId = getArguments().getString("brandid");
		gridView1 = (GridView) layout.findViewById(R.id.gridview);
		gridView2 = (GridView) layout.findViewById(R.id.gridview2);
		gridView3 = (GridView) layout.findViewById(R.id.gridview3);
		gridView4 = (GridView) layout.findViewById(R.id.gridview4);
		// Starts before the listeners are attached. The grids have no adapter until onPostExecute
		// runs. For example, brand id "12" requests "/rest/autopic/newlist/12".
		new HttpAsyncTask().execute("/rest/autopic/newlist/" + brandId );
		// Each grid's listener opens the pager with that grid's whole category list; the start
		// methods receive the tapped position but do not pass it on.
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				startImagePagerActivity1(position);
			}
		});

		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				startImagePagerActivity2(position);
			}
		});

		gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				startImagePagerActivity3(position);
			}
		});
		
		gridView4.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				startImagePagerActivity4(position);
			}
		});
		// 全部图片
		layout.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the brand id is passed, so the all-pictures screen gets no paths from this
				// fragment.
				startActivity(new Intent(getActivity(), AllImagePagerActivity.class).putExtra("brandid", brandId));
			}
		});
		return layout;
	}

	/**
	 * 网络请求。
	 *
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread; the response text goes unchanged to onPostExecute.
			return HttpHelper.sendGet(params[0], "2");
		}

		// onPostExecute方法用于在执行完后台任务后更新UI,显示结果
		@Override
		protected void onPostExecute(String result) {
			Gson gson = new Gson();
			// The body is a bare JSON array, so it is wrapped in an object with an autoPicList
			// field to match AutoPicList for Gson: [{...}] becomes {"autoPicList":[{...}]}.
			result = "{\"autoPicList\":" + result + "}";
			AutoPicList list;
			// A parse error and a missing list both fall back to an empty list, so every array
			// below gets length zero and the grids show nothing instead of failing.
			try {
				list = gson.fromJson(result, AutoPicList.class);
			} catch (JsonParseException e) {
				list = null;
			}
			List<AutoPic> autoPicList = list != null ? list.getAutoPicList() : null;
			if (autoPicList == null) {
				autoPicList = new ArrayList<AutoPic>();
			}
			// All arrays and lists are replaced here, not appended to, so each response fully
			// defines what the grids show.
			imageUrls = new String[autoPicList.size()];
			imageUrlList1 = new ArrayList<String>();
			imageUrlList2 = new ArrayList<String>();
			imageUrlList3 = new ArrayList<String>();
			imageUrlList4 = new ArrayList<String>();
			imageUrlList5 = new ArrayList<String>();
			picCategorys = new String[autoPicList.size()];
			for(int i=0; i<autoPicList.size(); i++)
			{
				AutoPic autoPic = autoPicList.get(i);
				imageUrls[i] = autoPic.getPicUrl();
				picCategorys[i] = autoPic.getPicCategory();
				String url = imageUrls[i];
				// Categories "1", "2" and "3" go to lists 1 to 3, and "5" goes to list 4. Any
				// other category, including null, stays only in imageUrls and picCategorys.
				if("1".equals(autoPic.getPicCategory()))
				{
					imageUrlList1.add(url);
				}
				else if("2".equals(autoPic.getPicCategory()))
				{
					imageUrlList2.add(url);
				}
				else if("3".equals(autoPic.getPicCategory()))
				{
					imageUrlList3.add(url);
				}
				else if("5".equals(autoPic.getPicCategory()))
				{
					imageUrlList4.add(url);
				}
			}
			// The arrays are taken after the loop, so each adapter's count matches its finished
			// list.
			imageUrls1 = imageUrlList1.toArray(new String[imageUrlList1.size()]);
			imageUrls2 = imageUrlList2.toArray(new String[imageUrlList2.size()]);
			imageUrls3 = imageUrlList3.toArray(new String[imageUrlList3.size()]);
			imageUrls4 = imageUrlList4.toArray(new String[imageUrlList4.size()]);
		
			// Grid 2 gets the category "3" adapter and grid 3 the category "2" adapter.
			// startImagePagerActivity2 and 3 pass imageUrlList3 and imageUrlList2, so each grid's
			// cells and its pager show the same list.
			gridView1.setAdapter(new ImageAdapter1());
			gridView2.setAdapter(new ImageAdapter3());
			gridView3.setAdapter(new ImageAdapter2());
			gridView4.setAdapter(new ImageAdapter4());
		}
	}
	
	/**
	 * Each call builds a new Intent in the shared intent field. The pager receives the list under
	 * the "imageList" key.
	 */
	private void startImagePagerActivity1(int position) 
	{
		intent = new Intent(getActivity(), BrandImagePagerActivity.class);
		intent.putStringArrayListExtra("imageList", imageUrlList1);
		startActivity(intent);
	}

	private void startImagePagerActivity2(int position) 
	{
		intent = new Intent(getActivity(), BrandImagePagerActivity.class);
		intent.putStringArrayListExtra("imageList", imageUrlList3);
		startActivity(intent);
	}
	
	private void startImagePagerActivity3(int position) {
		intent = new Intent(getActivity(), BrandImagePagerActivity.class);
		intent.putStringArrayListExtra("imageList", imageUrlList2);
		startActivity(intent);
	}
	
	private void startImagePagerActivity4(int position) 
	{
		intent = new Intent(getActivity(), BrandImagePagerActivity.class);
		intent.putStringArrayListExtra("imageList", imageUrlList4);
		startActivity(intent);
	}

	/**
	 * Uses the same cell logic as the category adapters but over imageUrls, which holds every
	 * parsed picture regardless of category. It needs onPostExecute to have set that array before
	 * getCount is called.
	 */
	public class ImageAdapter extends BaseAdapter 
	{
		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns no item object, so callers must work from the position and this adapter's
			// array.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// Inflates a new cell only when the grid has no recycled view to reuse.
			if (convertView == null) {
				imageView = (ImageView) inflater1.inflate(
						R.layout.fragment2_item_grid_image, parent, false);
			} else {
				imageView = (ImageView) convertView;
			}

			// The image source is the city's image host joined to the stored relative path. The
			// loader fills the reused view with this cell's image.
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + imageUrls[position], imageView, Global.options);
			return imageView;
		}
	}

	public class ImageAdapter1 extends BaseAdapter 
	{
		@Override
		public int getCount() {
			// Counts category "1" pictures; onPostExecute sets the array before this adapter is
			// attached.
			return imageUrls1.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = (ImageView) inflater1.inflate(
						R.layout.fragment2_item_grid_image, parent, false);
			} else {
				imageView = (ImageView) convertView;
			}

			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + imageUrls1[position], imageView, Global.options);
			return imageView;
		}
	}
	
	public class ImageAdapter2 extends BaseAdapter 
	{
		@Override
		public int getCount() {
			// Counts category "2" pictures; this adapter is attached to gridView3.
			return imageUrls2.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = (ImageView) inflater1.inflate(
						R.layout.fragment2_item_grid_image, parent, false);
			} else {
				imageView = (ImageView) convertView;
			}

			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + imageUrls2[position], 
					imageView, Global.options);
			return imageView;
		}
	}
	
	public class ImageAdapter3 extends BaseAdapter 
	{
		@Override
		public int getCount() {
			// Counts category "3" pictures; this adapter is attached to gridView2.
			return imageUrls3.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = (ImageView) inflater1.inflate(
						R.layout.fragment2_item_grid_image, parent, false);
			} else {
				imageView = (ImageView) convertView;
			}

			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + imageUrls3[position], 
					imageView, Global.options);
			return imageView;
		}
	}
	
	public class ImageAdapter4 extends BaseAdapter 
	{
		@Override
		public int getCount() {
			// Counts category "5" pictures, which are collected in the fourth list.
			return imageUrls4.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = (ImageView) inflater1.inflate(
						R.layout.fragment2_item_grid_image, parent, false);
			} else {
				imageView = (ImageView) convertView;
			}

			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + imageUrls4[position], 
					imageView, Global.options);
			return imageView;
		}
	}
}
