/*
 * City picker for mall addresses that returns the chosen city's id and name as extras with
 * RESULT_OK. onCreate wires the back button, list clicks and a side bar with one TextView per
 * letter A to Z, then starts HttpAsyncTask when online. Its onPostExecute parses the JSON array,
 * sorts cities by upper-cased letter and attaches ItemAdapter. Letter jumps and section headers
 * both rely on that sort, since getPositionForSection scans for the first city with a matching
 * first letter. Until the response arrives cityChooseList is null, so side-bar taps return early.
 */
package com.rentebex.business.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.mall.bean.CityChoose;
import com.rentebex.business.mall.bean.CityChooseList;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 收货地址的城市选择: 按首字母分组的城市列表, 右侧字母索引; 点城市返回 id 和 name
 */
public class MallCityChooseActivity extends Activity {

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private ListView listView;
	private List<CityChoose> cityChooseList;
	/**
	 * Passed with the request in doInBackground.
	 */
	private String cityId = "315";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mall_city_choose);

		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rlback);
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.country_lvcountry);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The position maps directly into the sorted list, because the adapter has no
				// header rows.
				intent.putExtra("id", cityChooseList.get(position).getId());
				intent.putExtra("name", cityChooseList.get(position).getName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// 字母索引
		LinearLayout sideBar = (LinearLayout) findViewById(R.id.sidrbar);
		for (int i = 0; i < LETTERS.length(); i++) {
			// One-character string; for example, i = 2 gives "C", which is compared against
			// getLetter's result.
			final String letter = LETTERS.substring(i, i + 1);
			TextView tv = new TextView(this);
			tv.setText(letter);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cityChooseList == null) {
						return;
					}
					// For example, with sorted letters [A, B, B, D], tapping "B" gives position 1,
					// while tapping "C" gives -1 and the list does not move.
					int position = getPositionForSection(letter);
					if (position != -1) {
						listView.setSelection(position);
					}
				}
			});
			sideBar.addView(tv);
		}

		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(getApplicationContext(), Global.NETWORKMSG,
					Toast.LENGTH_SHORT).show();
		} else {
			new HttpAsyncTask().execute("/rest/mall/citylist");
		}
	}

	/**
	 * 首字母
	 */
	private String getLetter(int position) {
		// Takes the first character and upper-cases it; for example, "sh" gives "S", so lower-case
		// letters still match the side bar.
		return cityChooseList.get(position).getLetter().substring(0, 1).toUpperCase();
	}

	/**
	 * 该字母的第一个城市的位置, 没有时为 -1
	 */
	private int getPositionForSection(String letter) {
		// Scans linearly from the start, so the first match is the head of the section as long as
		// the list is sorted by letter.
		for (int i = 0; i < cityChooseList.size(); i++) {
			if (letter.equals(getLetter(i))) {
				return i;
			}
		}
		return -1;
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendGet(urls[0], cityId);
		}

		@Override
		protected void onPostExecute(String result) {
			// A null or empty response shows a busy toast and leaves the list empty.
			if (result != null && result.length() > 0) {
				// 返回的是 json 数组
				Gson gson = new Gson();
				CityChooseList list = gson.fromJson("{\"cityChooseList\":" + result + "}",
						CityChooseList.class);
				cityChooseList = list.getCityChooseList();
				// Compares whole upper-cased letter strings, so cities sharing a first letter end
				// up adjacent, which both the headers and the side bar need.
				Collections.sort(cityChooseList, new Comparator<CityChoose>() {
					@Override
					public int compare(CityChoose c1, CityChoose c2) {
						return c1.getLetter().toUpperCase().compareTo(c2.getLetter().toUpperCase());
					}
				});
				listView.setAdapter(new ItemAdapter());
			} else {
				Toast.makeText(MallCityChooseActivity.this, "服务器忙！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cityChooseList.size();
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
		public View getView(int position, View view, ViewGroup viewgroup) {
			ViewHolder holder;
			if (view == null) {
				// Inflated with a null parent, so the row layout's root layout params are not
				// applied.
				view = getLayoutInflater().inflate(R.layout.item_listview_mall_city_choose, null);
				holder = new ViewHolder();
				holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
				holder.tvName = (TextView) view.findViewById(R.id.city);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// 字母标题只在该字母的第一个城市上显示
			String letter = getLetter(position);
			// Every row rescans from the start; for example, with letters [A, A, B], rows 0 and 2
			// show headers and row 1 hides its header.
			if (position == getPositionForSection(letter)) {
				holder.tvLetter.setVisibility(View.VISIBLE);
				holder.tvLetter.setText(letter);
			} else {
				holder.tvLetter.setVisibility(View.GONE);
			}
			holder.tvName.setText(cityChooseList.get(position).getName());
			return view;
		}

		private class ViewHolder {
			public TextView tvLetter;
			public TextView tvName;
		}
	}
}
