/*
 * Searches by keyword and lists the matching results; before any search a fixed grid of four
 * entries is shown. doSearch builds a path from the city id and the encoded keyword, shows the
 * loading view and runs SearchAsyncTask. Its onPostExecute parses the reply into s4NewsInfoList,
 * sets count and installs a new MyListAdapter, which reads both fields. A non-empty reply also
 * hides the keyboard and the grid area, and the loading view is hidden at the end of
 * onPostExecute.
 */
package com.rentebex.business.search;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.auto.S4NewsInfo;
import com.rentebex.business.auto.S4NewsInfoList;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Search4SActivity extends CommonActivity {

	private EditText keyWordText;
	private Gson gson;
	private String cityId;
	/**
	 * Result list from the last non-empty reply; MyListAdapter reads its rows from it by position.
	 */
	private List<S4NewsInfo> s4NewsInfoList;
	private ListView SearchListView;

	/**
	 * Shared by all getView calls; it only holds the row being bound at that moment.
	 */
	private ViewHolder holder;
	/**
	 * Row count reported by MyListAdapter; it is zero until a search returns and is then set to
	 * the size of s4NewsInfoList.
	 */
	private int count;

	private LinearLayout hotsearch;
	private View searchView;
	private GridView gridview;

	LinearLayout loading_layout;

	public final class ViewHolder {
		public TextView title;
		public TextView date;
		public TextView name;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gson = new Gson();
		cityId = StringUtil.getCityId(this);
		setContentView(R.layout.search_main);
		count = 0;
		gridview = (GridView) findViewById(R.id.recommendgrid);
		keyWordText = (EditText) findViewById(R.id.keyWord);
		hotsearch = (LinearLayout) findViewById(R.id.hotsearch_layout);
		loading_layout = (LinearLayout) findViewById(R.id.page_loading);
		SearchListView = (ListView) findViewById(R.id.search_list);
		initgridview();
	}

	public void doSearch(View v) {
		// searchView holds the clicked view here, but onPostExecute replaces it with the window's
		// decor view before hiding the keyboard.
		searchView = v;
		String keyWord = keyWordText.getText().toString();
		// The keyword goes into the path encoded. For example, city "1" with keyword "a b" gives
		// /rest/s4/searchbyname/1/a%20b/0/5.
		String searchurl = "/rest/s4/searchbyname" + "/" + cityId + "/" + Uri.encode(keyWord)
				+ "/0" + "/5";
		Log.i("SearchAllActivity", searchurl);
		new SearchAsyncTask().execute(searchurl);
		// Shown once the task has been started and hidden again in onPostExecute.
		loading_layout.setVisibility(View.VISIBLE);
	}

	public void dohotSearch(View v) {
		Toast.makeText(getApplicationContext(), "正在研发中", Toast.LENGTH_SHORT)
				.show();
	}

	public void initgridview() {
		// Four fixed entries, each a map from the keys ItemImage and ItemText to a drawable id and
		// a label; the SimpleAdapter binds them by key to the views with the matching ids in
		// R.layout.item.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.search_rank);
		map1.put("ItemText", "销量排行");
		lstImageItem.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.search_topnews);
		map2.put("ItemText", "汽车头条");
		lstImageItem.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.search_seal);
		map3.put("ItemText", "降价");
		lstImageItem.add(map3);

		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemImage", R.drawable.search_usedcar);
		map4.put("ItemText", "二手好车");
		lstImageItem.add(map4);

		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem,// 数据来源
				R.layout.item,// item的XML实现

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// ImageItem的XML文件里面的一个ImageView,一个TextView ID
				new int[] { R.id.ItemImage, R.id.ItemText });

		gridview.setAdapter(saImageItems);

	}

	public class MyListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyListAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the activity's count field, which is set before this adapter is created, so
			// the list shows as many rows as s4NewsInfoList holds.
			return count;
		}

		@Override
		public Object getItem(int position) {
			// No item object is exposed; getView binds each row directly from s4NewsInfoList.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row inflates the layout once and keeps its three TextViews in a ViewHolder
			// stored as the tag; a recycled row gets them back from the tag instead of looking
			// them up again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_list_search, null);

				holder.title = (TextView) convertView
						.findViewById(R.id.search_title);
				holder.name = (TextView) convertView
						.findViewById(R.id.search_name);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				convertView.setTag(holder); // 绑定ViewHolder对象
			} else {
				holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
			}
			holder.title.setText(s4NewsInfoList.get(position).getTitle());
			holder.name.setText(s4NewsInfoList.get(position).getShort_name());
			// The creation time is formatted through StringUtil.getStrDate before it is shown.
			holder.date.setText(StringUtil.getStrDate(s4NewsInfoList.get(
					position).getCreate_time()));

			return convertView;
		}

	}

	private class SearchAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... url) {

			return HttpHelper.sendGet(url[0], cityId);

		}

		@Override
		protected void onPostExecute(String result) {
			// An empty reply changes no list state and only hides the loading view.
			if (result.length() > 0) {
				// Wrapping the array under the key s4NewsInfoList lets Gson fill S4NewsInfoList;
				// for example a reply of [{...},{...}] is parsed into a list of two, so count
				// becomes 2.
				result = "{\"s4NewsInfoList\":" + result + "}";
				Log.i("SearchAllActivity result = ", result);
				S4NewsInfoList s4newsList = gson.fromJson(result,
						S4NewsInfoList.class);
				s4NewsInfoList = s4newsList.getS4NewsInfoList();
				count = s4NewsInfoList.size();
				// A new adapter is set on every search, so the list picks up the new count and
				// rows together.
				SearchListView.setAdapter(new MyListAdapter(Search4SActivity.this));
				// The keyboard is hidden through the decor view's window token; peekDecorView
				// returns null if the decor view does not exist yet, and then this step is
				// skipped.
				searchView = getWindow().peekDecorView();
				if (searchView != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(
							searchView.getWindowToken(), 0);
				}
				// Once hidden here, the grid area stays hidden for the rest of this activity's
				// life.
				hotsearch.setVisibility(View.GONE);

			}

			loading_layout.setVisibility(View.GONE);
		}
	}
}
