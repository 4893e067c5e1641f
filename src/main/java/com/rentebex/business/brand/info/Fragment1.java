/*
 * Shows this brand's lowest prices in the current city. onCreate records the city id and whether
 * the network is up, and onCreateView reads the "brandid" argument and, when online, starts
 * InitDataTask on the city/brand price path. The task wraps the returned JSON array in an object
 * so Gson can fill AutoPriceList. getData copies each row into the three static arrays of
 * ConstantAutoPrices, and only then is ItemAdapter attached, because the adapter reads those
 * arrays and not autoPriceList. When offline no request is made and the list stays empty.
 */
package com.rentebex.business.brand.info;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.brand.model.AutoPrice;
import com.rentebex.business.brand.model.AutoPriceList;
import com.rentebex.business.brand.model.ConstantAutoPrices;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.List;

/**
 * 城市低价: 本城市该品牌各车型的最低报价
 */
public class Fragment1 extends Fragment {

	private ListView listView;
	private String brandId;
	private Context ctx;
	private String cityId;
	List<AutoPrice> autoPriceList;
	/**
	 * Set once in onCreate from the network check; onCreateView skips the request when it is
	 * false.
	 */
	private boolean networkFlag = true; // 请求网络标志

	public Gson gson = new Gson();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity().getApplicationContext();
		cityId = StringUtil.getCityId(ctx);
		networkFlag = NetWorkHelper.isNetworkAvailable(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment1, container, false);
		brandId = getArguments().getString("brandid");
		listView = (ListView) v.findViewById(R.id.fragment1list);

		if (networkFlag) {
			// 请求网络获取城市低价列表
			new InitDataTask().execute("/rest/autoprice/list/" + cityId + "/" + brandId);
		}
		return v;
	}

	/**
	 * 报价装入 ConstantAutoPrices, 列表从中读取
	 */
	public void getData() {
		// The arrays are replaced whole, sized to the new list, so all three always index in step;
		// an empty list gives the adapter zero rows.
		ConstantAutoPrices.MODELNAME = new String[autoPriceList.size()];
		ConstantAutoPrices.ENAME = new String[autoPriceList.size()];
		ConstantAutoPrices.PRICE = new String[autoPriceList.size()];
		for (int i = 0; i < autoPriceList.size(); i++) {
			ConstantAutoPrices.MODELNAME[i] = autoPriceList.get(i).getModelName();
			ConstantAutoPrices.ENAME[i] = autoPriceList.get(i).getEname();
			ConstantAutoPrices.PRICE[i] = autoPriceList.get(i).getPrice();
		}
	}

	// 城市低价列表
	private class InitDataTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return HttpHelper.sendGet(params[0], cityId);
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty response leaves the list without an adapter.
			if (result.length() > 0) {
				// 返回的是 json 数组
				AutoPriceList apList = gson.fromJson("{\"autoPriceList\":" + result + "}",
						AutoPriceList.class);
				autoPriceList = apList.getAutoPriceList();
				getData();
				listView.setAdapter(new ItemAdapter());
			}
		}
	}

	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count comes from the static arrays, so it reflects the most recent getData call.
			return ConstantAutoPrices.MODELNAME.length;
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
			// Row views are recycled: the holder built on first inflation is kept in the view's
			// tag and reused for later positions.
			if (view == null) {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.fragment1_list_item, parent, false);
				holder = new ViewHolder();
				holder.modelName = (TextView) view.findViewById(R.id.model_name);
				holder.price = (TextView) view.findViewById(R.id.car_price);
				holder.ename = (TextView) view.findViewById(R.id.item_mallname);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.modelName.setText(ConstantAutoPrices.MODELNAME[position]);
			// The price string is shown between the yuan sign and the 万 unit; for example, "12.5"
			// is displayed as 最低价 ￥12.5万.
			holder.price.setText("最低价 ￥" + ConstantAutoPrices.PRICE[position] + "万");
			holder.ename.setText(ConstantAutoPrices.ENAME[position]);
			return view;
		}

		private class ViewHolder {
			public TextView modelName;
			public TextView price;
			public TextView ename;
		}
	}
}
