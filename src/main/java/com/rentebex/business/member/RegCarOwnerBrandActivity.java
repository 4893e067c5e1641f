/*
 * Loads the cached brand list from the database through BrandMainFragment1.getData and shows it at
 * once. When a network is available, it fetches /rest/auto/brandlist, stores the result with
 * handleDBData, re-reads the database and refreshes the adapter. Tapping a brand requests
 * /rest/auto/childlist/<id> and opens the right-hand drawer. When setCars succeeds, ItemAdapter2
 * shows the ConstantCars arrays. Tapping a car returns that row's entries from those same arrays
 * and finishes. The static ConstantCars arrays and the brandName field are the state shared
 * between these steps.
 */
package com.rentebex.business.member;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.brand.BrandMainFragment1;
import com.rentebex.business.brand.RegSortAdapter;
import com.rentebex.business.brand.SortModel;
import com.rentebex.business.brand.model.AllBrandInfo;
import com.rentebex.business.brand.model.ConstantCars;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;

import java.util.List;

/**
 * 车主注册: 选择车型。品牌 A-Z 列表 (与 BrandMainFragment1 同一份数据), 点品牌在右侧抽屉列出车型,
 * 点车型返回 brandid (车型 id), brandname, carname, image。
 */
public class RegCarOwnerBrandActivity extends CommonActivity {

	private ListView sortListView;
	private DrawerLayout drawerLayout;
	private RelativeLayout rightLayout;
	private TextView rightTextView;
	private ListView rightList;
	private RegSortAdapter adapter;
	private ItemAdapter2 itemAdapter2;
	/**
	 * Replaced after each brand refresh. The row index minus one points into it.
	 */
	private List<SortModel> sourceDateList;
	private DBHelper dbHelper;
	// 当前抽屉中的品牌名
	private String brandName;
	public Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		setContentView(R.layout.fragment_main);
		// Must exist before getData and handleDBData use it.
		dbHelper = new DBHelper(this);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		rightLayout = (RelativeLayout) findViewById(R.id.right);
		rightTextView = (TextView) findViewById(R.id.right_textview);
		rightList = (ListView) findViewById(R.id.right_listview);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		// Created before either RegSortAdapter constructor receives it.
		itemAdapter2 = new ItemAdapter2();

		// Connects the letter side bar to the brand list so that a letter can move the list.
		BrandMainFragment1.letterBar((LinearLayout) findViewById(R.id.sidrbar), sortListView);

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 has no entry in the brand list. Row n maps to entry n-1; for example,
				// tapping row 3 opens sourceDateList.get(2).
				if (position > 0) {
					openRight(sourceDateList.get(position - 1).getName());
				}
			}
		});

		// 选择车型返回
		rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				// The tapped row index is used directly on the ConstantCars arrays, matching the
				// order in which ItemAdapter2.getView draws them.
				intent.putExtra("brandid", ConstantCars.CARID[arg2].toString());
				intent.putExtra("brandname", brandName);
				intent.putExtra("carname", ConstantCars.CARNAMES[arg2]);
				intent.putExtra("image", ConstantCars.CARIMAGES[arg2]);
				// Returns RESULT_OK with four extras. Leaving by the back key sets no result, so
				// the caller sees RESULT_CANCELED.
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// 本地数据
		sourceDateList = BrandMainFragment1.getData(dbHelper);
		// With an empty cache no adapter is set here; the brand-list task creates one later.
		if (sourceDateList.size() != 0) {
			adapter = new RegSortAdapter(this, sourceDateList, drawerLayout,
					rightLayout, itemAdapter2);
			sortListView.setAdapter(adapter);
		}

		// Without a network, only the cached brands are shown.
		if (NetWorkHelper.isNetworkAvailable(this)) {
			new HttpAsyncTask().execute("/rest/auto/brandlist");
		}
	}

	/**
	 * 右侧抽屉显示该品牌下的车型
	 */
	private void openRight(String name) {
		// Checks the network first. When offline, brandName, the title and the drawer stay
		// unchanged.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(this, Global.NETWORKMSG, Toast.LENGTH_LONG).show();
			return;
		}
		brandName = name;
		rightTextView.setText(name);
		// Removes the previous brand's cars so they are not shown while the new request runs.
		rightList.setAdapter(null);
		new HttpAsyncTask2().execute("/rest/auto/childlist/" + BrandMainFragment1.brandId(name));
		// The drawer opens at once, before the car list arrives.
		drawerLayout.openDrawer(rightLayout);
	}

	/**
	 * 抽屉中的车型列表, 读 ConstantCars
	 */
	public class ItemAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			// The count follows whatever ConstantCars holds at draw time. CARPRICES and CARIMAGES
			// must be at least this long.
			return ConstantCars.CARNAMES.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not a car object.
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
			// Inflates and binds the holder only when there is no view to reuse; recycled rows
			// reuse the stored holder.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.barndright_list_item2,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.car_image);
				holder.name = (TextView) view.findViewById(R.id.car_name);
				holder.price = (TextView) view.findViewById(R.id.car_pice);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.name.setText(ConstantCars.CARNAMES[position]);
			holder.price.setText(ConstantCars.CARPRICES[position]);
			// Car images always use the host for key "2", unlike the city-based host used
			// elsewhere.
			ImageLoader.getInstance().displayImage(
					Global.getImageIp("2") + ConstantCars.CARIMAGES[position],
					holder.image, Global.options);
			return view;
		}

		private class ViewHolder {
			public ImageView image;
			public TextView name;
			public TextView price;
		}
	}

	// 品牌列表
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendGet(urls[0], "2");
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty body or the literal text "null" is ignored, so the cached list stays on
			// screen.
			if ((result.length() > 0) && (!"null".equals(result))) {
				AllBrandInfo allBrandInfo = gson.fromJson(result, AllBrandInfo.class);
				BrandMainFragment1.handleDBData(dbHelper, allBrandInfo);
				sourceDateList = BrandMainFragment1.getData(dbHelper);
				// The adapter is still null when the cache was empty at start; otherwise only its
				// data is swapped.
				if (adapter == null) {
					adapter = new RegSortAdapter(RegCarOwnerBrandActivity.this,
							sourceDateList, drawerLayout, rightLayout, itemAdapter2);
					sortListView.setAdapter(adapter);
				} else {
					adapter.updateListView(sourceDateList);
				}
			}
		}
	}

	// 车型列表
	private class HttpAsyncTask2 extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendGet(urls[0], "2");
		}

		@Override
		protected void onPostExecute(String result) {
			// On failure the list keeps the null adapter set in openRight, and the title shows
			// that there is no data.
			if (BrandMainFragment1.setCars(gson, result, true)) {
				rightList.setAdapter(itemAdapter2);
			} else {
				rightTextView.setText("暂无数据！");
			}
		}
	}
}
