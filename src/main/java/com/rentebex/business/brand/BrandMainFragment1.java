/*
 * Shows car brands grouped by initial, with a letter side bar and a drawer listing the models of a
 * tapped brand. onCreateView first fills the list from the local database through getData. When
 * online, HttpAsyncTask fetches the brand list, handleDBData stores it and getData rebuilds the
 * list for SortAdapter. Tapping a brand calls openRight, whose HttpAsyncTask2 passes the reply to
 * setCars, and ItemAdapter then draws the drawer from ConstantCars. State is shared through static
 * arrays in Constants, BrandHotConstants, AutoHotConstants and ConstantCars, so getData must run
 * before brandId and setCars before ItemAdapter is attached.
 */
package com.rentebex.business.brand;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.brand.AutoBrand_InfoBean;
import com.rentebex.bean.brand.HotBrand_InfoBean;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.brand.info.BrandInfoMainActivity;
import com.rentebex.business.brand.model.AllBrandInfo;
import com.rentebex.business.brand.model.AutoBrand;
import com.rentebex.business.brand.model.AutoBrandList;
import com.rentebex.business.brand.model.AutoHotConstants;
import com.rentebex.business.brand.model.BrandHotConstants;
import com.rentebex.business.brand.model.ConstantCars;
import com.rentebex.business.brand.model.Constants;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 品牌 A-Z 列表：热门品牌、热门车型在顶部，品牌按首字母分组，右侧字母索引；点品牌在右侧抽屉列出车型。
 * 数据先从本地库读取，再从服务器 /rest/auto/brandlist 更新并存库。
 */
public class BrandMainFragment1 extends Fragment {

	// HotBrand_InfoBean 的 auto_brand_type: 1 热门品牌, 2 热门车型
	public static final int HOT_BRAND = 1;
	public static final int HOT_AUTO = 2;
	/**
	 * A letter's position in this string is its sort key in getData and its place on the side bar.
	 * "#" comes last, so non-letter brands sort after Z.
	 */
	public static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

	private Context ctx;
	private ListView sortListView;
	private DrawerLayout drawerLayout;
	private RelativeLayout rightLayout;
	private TextView rightTextView;
	private ListView rightList;
	private SortAdapter adapter;
	private ItemAdapter itemAdapter;
	/**
	 * getData replaces this list on every reload; the click handler reads it at position - 1.
	 */
	private List<SortModel> sourceDateList;
	private DBHelper dbHelper;
	private LayoutInflater layoutInflater;
	/**
	 * One Gson instance is shared by both tasks and passed into setCars.
	 */
	public Gson gson = new Gson();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutInflater = inflater;
		View layout = inflater.inflate(R.layout.fragment_main, container, false);
		ctx = getActivity();
		dbHelper = new DBHelper(ctx);

		drawerLayout = (DrawerLayout) layout.findViewById(R.id.drawerlayout);
		rightLayout = (RelativeLayout) layout.findViewById(R.id.right);
		rightTextView = (TextView) layout.findViewById(R.id.right_textview);
		rightList = (ListView) layout.findViewById(R.id.right_listview);
		sortListView = (ListView) layout.findViewById(R.id.country_lvcountry);
		itemAdapter = new ItemAdapter();

		// The side bar is built before any adapter exists; its taps do nothing until an adapter is
		// set.
		letterBar((LinearLayout) layout.findViewById(R.id.sidrbar), sortListView);

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 第 0 行是热门品牌, 由 SortAdapter 处理
				if (position > 0) {
					// For example, tapping row 3 opens the brand at index 2 of sourceDateList.
					openRight(sourceDateList.get(position - 1).getName());
				}
			}
		});

		// 本地数据
		sourceDateList = getData(dbHelper);
		// With an empty database, no adapter is set here; HttpAsyncTask creates it later if the
		// fetch succeeds.
		if (sourceDateList.size() != 0) {
			adapter = new SortAdapter(ctx, sourceDateList, drawerLayout,
					rightLayout, itemAdapter);
			sortListView.setAdapter(adapter);
		}

		// Offline, only cached data is shown, and nothing in this method retries later.
		if (NetWorkHelper.isNetworkAvailable(ctx)) {
			new HttpAsyncTask().execute("/rest/auto/brandlist");
		}
		return layout;
	}

	/**
	 * 从数据库读取品牌、热门品牌、热门车型, 填入 Constants / BrandHotConstants / AutoHotConstants,
	 * 返回按首字母排好的列表
	 */
	public static List<SortModel> getData(DBHelper dbHelper) {
		// Each call replaces the Constants arrays with new ones sized to the current rows, rather
		// than appending to them.
		List<AutoBrand_InfoBean> autoBrandList = dbHelper.getAutoBrandList();
		Constants.CARNAMES = new String[autoBrandList.size()];
		Constants.CARIMAGES = new String[autoBrandList.size()];
		Constants.CARID = new Integer[autoBrandList.size()];
		Constants.CARPID = new Integer[autoBrandList.size()];
		List<SortModel> list = new ArrayList<SortModel>();
		// The Constants arrays keep database order while list is sorted afterwards, so an index in
		// one does not match the other; brandId bridges the two by name.
		for (int i = 0; i < autoBrandList.size(); i++) {
			Constants.CARNAMES[i] = autoBrandList.get(i).getName();
			Constants.CARIMAGES[i] = autoBrandList.get(i).getPic();
			Constants.CARID[i] = autoBrandList.get(i).getId();
			Constants.CARPID[i] = autoBrandList.get(i).getPid();
			SortModel sortModel = new SortModel();
			sortModel.setName(autoBrandList.get(i).getName());
			sortModel.setSortLetters(getAlpha(autoBrandList.get(i).getLetter()));
			list.add(sortModel);
		}
		// A-Z 在前, # 在最后
		Collections.sort(list, new Comparator<SortModel>() {
			@Override
			public int compare(SortModel o1, SortModel o2) {
				// For example, letters B, #, A give indices 1, 26, 0 and sort as A, B, #.
				// Collections.sort is stable, so brands with the same letter keep their database
				// order.
				return LETTERS.indexOf(o1.getSortLetters())
						- LETTERS.indexOf(o2.getSortLetters());
			}
		});

		// The hot arrays are filled the same way as the brand arrays but are not sorted.
		List<HotBrand_InfoBean> brandHotList = dbHelper.getHotBrandList(HOT_BRAND);
		BrandHotConstants.CARNAMES = new String[brandHotList.size()];
		BrandHotConstants.CARIMAGES = new String[brandHotList.size()];
		BrandHotConstants.CARID = new Integer[brandHotList.size()];
		BrandHotConstants.CARPID = new Integer[brandHotList.size()];
		for (int i = 0; i < brandHotList.size(); i++) {
			BrandHotConstants.CARNAMES[i] = brandHotList.get(i).getName();
			BrandHotConstants.CARIMAGES[i] = brandHotList.get(i).getPic();
			BrandHotConstants.CARID[i] = brandHotList.get(i).getId();
			BrandHotConstants.CARPID[i] = brandHotList.get(i).getPid();
		}

		List<HotBrand_InfoBean> autoHotList = dbHelper.getHotBrandList(HOT_AUTO);
		AutoHotConstants.CARNAMES = new String[autoHotList.size()];
		AutoHotConstants.CARIMAGES = new String[autoHotList.size()];
		AutoHotConstants.CARID = new Integer[autoHotList.size()];
		AutoHotConstants.CARPID = new Integer[autoHotList.size()];
		for (int i = 0; i < autoHotList.size(); i++) {
			AutoHotConstants.CARNAMES[i] = autoHotList.get(i).getName();
			AutoHotConstants.CARIMAGES[i] = autoHotList.get(i).getPic();
			AutoHotConstants.CARID[i] = autoHotList.get(i).getId();
			AutoHotConstants.CARPID[i] = autoHotList.get(i).getPid();
		}
		return list;
	}

	/**
	 * 网络数据保存到数据库: 品牌更新, 热门品牌和热门车型整组替换
	 */
	public static void handleDBData(DBHelper dbHelper, AllBrandInfo allBrandInfo) {
		// Called from onPostExecute, so these database writes run on the UI thread. Brands are
		// only written, never deleted here, so a brand missing from a new response stays in the
		// table.
		for (AutoBrand autoBrand : allBrandInfo.getTopList()) {
			AutoBrand_InfoBean bean = new AutoBrand_InfoBean();
			bean.setId(autoBrand.getId());
			bean.setPid(autoBrand.getPid());
			bean.setName(autoBrand.getName());
			bean.setPic(autoBrand.getPic());
			bean.setLetter(autoBrand.getLetter());
			dbHelper.createAutoBrandInfo(bean);
		}
		// Each hot list is cleared by its type before reinserting, so entries dropped from the
		// response disappear and the other type's rows are untouched.
		dbHelper.deleteAutoBrandInfo2(HOT_BRAND);
		for (AutoBrand autoBrand : allBrandInfo.getHotBrand().getBrandHotList()) {
			dbHelper.createAutoBrandInfo2(toHotBrand(autoBrand, HOT_BRAND));
		}
		dbHelper.deleteAutoBrandInfo2(HOT_AUTO);
		for (AutoBrand autoBrand : allBrandInfo.getHotBrand().getAutoHotList()) {
			dbHelper.createAutoBrandInfo2(toHotBrand(autoBrand, HOT_AUTO));
		}
	}

	/**
	 * No letter is copied, because HotBrand_InfoBean has no such column; type decides which hot
	 * list the row joins.
	 */
	private static HotBrand_InfoBean toHotBrand(AutoBrand autoBrand, int type) {
		HotBrand_InfoBean bean = new HotBrand_InfoBean();
		bean.setId(autoBrand.getId());
		bean.setPid(autoBrand.getPid());
		bean.setName(autoBrand.getName());
		bean.setPic(autoBrand.getPic());
		bean.setAutoBrandType(type);
		return bean;
	}

	/**
	 * 首字母: A-Z 大写, 其余为 "#"
	 */
	public static String getAlpha(String str) {
		// str must be non-null and contain a non-blank character, or trim/substring throws. For
		// example, " bmw" gives "B" and "9x" gives "#".
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	/**
	 * 品牌列表右侧的字母索引: 点字母跳到该字母的第一个品牌 (列表的第 0 行是热门品牌)
	 */
	public static void letterBar(LinearLayout sideBar, final ListView sortListView) {
		// The bar gets 27 TextViews, one per character of LETTERS, in that order.
		for (int i = 0; i < LETTERS.length(); i++) {
			final String letter = LETTERS.substring(i, i + 1);
			TextView tv = new TextView(sideBar.getContext());
			tv.setText(letter);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list's adapter must implement SectionIndexer for this cast to succeed; a
					// null adapter means no data has loaded yet.
					SectionIndexer adapter = (SectionIndexer) sortListView.getAdapter();
					if (adapter == null) {
						return;
					}
					// The letter's char code is passed as the section number; -1 means no brand
					// has that initial, so the tap is ignored.
					int position = adapter.getPositionForSection(letter.charAt(0));
					if (position != -1) {
						// The +1 skips the header row. For example, if the first C brand is
						// element 5 of the data, the list jumps to row 6.
						sortListView.setSelection(position + 1);
					}
				}
			});
			sideBar.addView(tv);
		}
	}

	/**
	 * 品牌名对应的品牌 id (Constants 里没有这个名字时是第一个品牌的)
	 */
	public static Integer brandId(String name) {
		// This scans linearly and stops at the first match, so with duplicate names the first
		// wins. If nothing matches, index 0 is used, which requires getData to have loaded at
		// least one brand.
		int brandIndex = 0;
		for (int i = 0; i < Constants.CARNAMES.length; i++) {
			if (name.equals(Constants.CARNAMES[i])) {
				brandIndex = i;
				break;
			}
		}
		return Constants.CARID[brandIndex];
	}

	/**
	 * 服务器返回的车型数组填入 ConstantCars, 价格与抽屉所属列表的适配器相同: SortAdapter 在两个价格都有
	 * 且都不为 0.0 时显示 "低-高", 否则 " "; 注册用的 RegSortAdapter 在两个价格都有时显示 "低-高",
	 * 否则 "暂无 "。没有数据时返回 false
	 */
	public static boolean setCars(Gson gson, String result, boolean registration) {
		// result must be non-null. On false, ConstantCars keeps whatever arrays the previous call
		// left.
		if ((result.length() == 0) || ("null".equals(result))) {
			return false;
		}
		// The reply is a bare JSON array, so it is wrapped as {"carList":[...]} to fit
		// AutoBrandList.
		String a = "{\"carList\":" + result + "}";
		List<AutoBrand> carList = gson.fromJson(a, AutoBrandList.class).getCarList();
		// All five arrays are replaced together with the same length, so ItemAdapter and the click
		// listener can index any of them by one position.
		ConstantCars.CARIMAGES = new String[carList.size()];
		ConstantCars.CARNAMES = new String[carList.size()];
		ConstantCars.CARID = new Integer[carList.size()];
		ConstantCars.CARPID = new Integer[carList.size()];
		ConstantCars.CARPRICES = new String[carList.size()];
		for (int i = 0; i < carList.size(); i++) {
			AutoBrand car = carList.get(i);
			ConstantCars.CARID[i] = car.getId();
			ConstantCars.CARPID[i] = car.getPid();
			ConstantCars.CARIMAGES[i] = car.getPic();
			ConstantCars.CARNAMES[i] = car.getName();
			// Precedence makes this priced && (registration || (low != "0.0" && high != "0.0")).
			// For example, low 0.0 and high 12.5 show " " here and "0.0-12.5" for registration.
			boolean priced = car.getLow_price() != null && car.getHigh_price() != null;
			if (priced && (registration || !"0.0".equals(car.getLow_price().toString())
					&& !"0.0".equals(car.getHigh_price().toString()))) {
				ConstantCars.CARPRICES[i] = car.getLow_price() + "-" + car.getHigh_price();
			} else {
				ConstantCars.CARPRICES[i] = registration ? "暂无 " : " ";
			}
		}
		return true;
	}

	/**
	 * 右侧抽屉显示该品牌下的车型
	 */
	private void openRight(String name) {
		// Offline, a toast is shown and the drawer stays closed.
		if (!NetWorkHelper.isNetworkAvailable(ctx)) {
			Toast.makeText(ctx, Global.NETWORKMSG, Toast.LENGTH_LONG).show();
			return;
		}
		rightTextView.setText(name);
		// The listener reads ConstantCars by the clicked position; this is valid because the
		// drawer list shows exactly those arrays.
		rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.setClass(ctx, BrandInfoMainActivity.class);
				intent.putExtra("brandid", ConstantCars.CARID[arg2].toString());
				intent.putExtra("image", ConstantCars.CARIMAGES[arg2].toString());
				startActivity(intent);
			}
		});
		// Clearing the adapter hides the previous brand's models while the new request runs.
		rightList.setAdapter(null);
		new HttpAsyncTask2().execute("/rest/auto/childlist/" + brandId(name));
		// The drawer opens at once, before the model list arrives.
		drawerLayout.openDrawer(rightLayout);
	}

	/**
	 * 抽屉中的车型列表, 读 ConstantCars
	 */
	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// ConstantCars.CARNAMES must already be set; this adapter is only attached after
			// setCars returns true.
			return ConstantCars.CARNAMES.length;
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
			ViewHolder holder;
			// Rows are recycled, and the ViewHolder stored in the tag avoids repeating
			// findViewById.
			if (view == null) {
				view = layoutInflater.inflate(R.layout.barndright_list_item,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.imagecar);
				holder.name = (TextView) view.findViewById(R.id.namecar);
				holder.price = (TextView) view.findViewById(R.id.pricecar);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.name.setText(ConstantCars.CARNAMES[position]);
			holder.price.setText(ConstantCars.CARPRICES[position]);
			// The image address is Global.getImageIp("2") followed by the model's pic.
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
			// Runs off the UI thread; only the network call happens here.
			return HttpHelper.sendGet(urls[0], "2");
		}

		@Override
		protected void onPostExecute(String result) {
			// The reply must be non-null; empty or "null" replies leave the current list as it is.
			if ((result.length() > 0) && (!"null".equals(result))) {
				// 返回 {"topList":[...],"hotBrand":{"brandHotList":[...],"autoHotList":[...]}}
				AllBrandInfo allBrandInfo = gson.fromJson(result, AllBrandInfo.class);
				handleDBData(dbHelper, allBrandInfo);
				// 读取本地数据显示
				sourceDateList = getData(dbHelper);
				// The adapter is created here when onCreateView found no cached brands; otherwise
				// it is given the new list.
				if (adapter == null) {
					adapter = new SortAdapter(ctx, sourceDateList, drawerLayout,
							rightLayout, itemAdapter);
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
			// On failure, the header shows a no-data message instead of the brand name and the
			// list stays empty.
			if (setCars(gson, result, false)) {
				rightList.setAdapter(itemAdapter);
			} else {
				rightTextView.setText("暂无数据！");
			}
		}
	}
}
