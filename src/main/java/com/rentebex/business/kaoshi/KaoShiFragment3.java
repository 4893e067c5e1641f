/*
 * Shows three lists of exam-tip items: a top grid of two, a center grid of fourteen and a bottom
 * list of sixteen. Tapping an item opens a fixed page for that position in NewsWebActivity through
 * the "url" extra. Both grids are filled from hard-coded label and icon maps through
 * SimpleAdapter. The bottom list is filled from the network: HttpAsyncTask fetches in the
 * background, copies 16 of the first 23 entries into KaoShiFragmentConstants' static arrays, and
 * only then attaches ButtonListAdapter, which reads those arrays in reverse. onCreateView must run
 * first, since it sets the context, city id, inflater and views the rest uses.
 */
package com.rentebex.business.kaoshi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.kaoshi.three.KaoShiKeMuThreeMainActivity;
import com.rentebex.business.news.NewsInfo;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.business.news.RefreshableView;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class KaoShiFragment3 extends Fragment {
	private GridView centerGridView;// 中间的gridview
	private GridView topGridView;// 顶部gridview
	private ListView buttomListView;// 底部listview listview需要adapter，需要IMAGE_URL
	/**
	 * Kept from onCreateView so ButtonListAdapter can inflate rows after the fetch finishes.
	 */
	private LayoutInflater inflater1;
	private Context ctx;
	/**
	 * Read once in onCreateView, then used both for the list request and to build each row's image
	 * address.
	 */
	private String cityId;
	protected boolean isVisible;
	public Gson gson = new Gson();
	/**
	 * Message code posted by setUserVisibleHint.
	 */
	private static final int SET_LIST = 0;
	/**
	 * Static, so one handler is shared by every instance of this fragment.
	 */
	static Handler handler = new Handler();

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// A message is queued only when the page becomes visible, not when it is hidden, and it is
		// queued before the superclass records the new hint.
		if (isVisibleToUser) {
			handler.obtainMessage(SET_LIST).sendToTarget();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ctx and cityId are assigned before any init method runs, because initbuttomgridview
		// starts the fetch, which reads cityId.
		this.inflater1 = inflater;
		this.ctx = getActivity();
		this.cityId = StringUtil.getCityId(ctx);
		View v = inflater.inflate(R.layout.kaoshi_frame_3, container, false);

		centerGridView = (GridView) v
				.findViewById(R.id.kaoshi_three_centergridview);
		// Each init call follows its findViewById, because the init method calls setAdapter on the
		// field that was just assigned.
		initcentergridview();
		
		topGridView = (GridView) v
				.findViewById(R.id.kaoshi_three_topgridview);
		inittopgridview();
		
		buttomListView = (ListView)v.findViewById(R.id.kaoshi_three_listview);
		// Starts the network fetch, so the bottom list has no rows until that task posts its
		// result.
		initbuttomgridview();
		return v;
	}
	

	/**
	 * Builds two items, each with an "ItemImage" icon and an "ItemText" label; their order fixes
	 * the positions that topItemClickListener switches on.
	 */
	public void inittopgridview() {
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.kemu4);
		map1.put("ItemText", "评判标准");
		lstImageItem.add(map1);
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.kemu4);
		map2.put("ItemText", "考试秘笈");
		lstImageItem.add(map2);


		// The from and to arrays pair by index, so ItemImage fills kaoshi_img and ItemText fills
		// kaoshi_text in each kaoshi_grid_item3 cell.
		SimpleAdapter saImageItems = new SimpleAdapter(getActivity(), 
				lstImageItem,// 数据来源
				R.layout.kaoshi_grid_item3,

				new String[] { "ItemImage", "ItemText" },

				new int[] { R.id.kaoshi_img, R.id.kaoshi_text });

		topGridView.setAdapter(saImageItems);
		
		topGridView.setOnItemClickListener(new topItemClickListener());
		
		
	}

	/**
	 * Builds fourteen items in display order; list position n is case n in
	 * CenterItemClickListener. For example, the fifth map added (map5) sits at position 4.
	 */
	public void initcentergridview() {

		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.keyikaogui);
		map1.put("ItemText", "路考秘笈");
		lstImageItem.add(map1);
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.keyikaogui);
		map2.put("ItemText", "夜考须知");
		lstImageItem.add(map2);
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.keyikaogui);
		map3.put("ItemText", "考场经验");
		lstImageItem.add(map3);
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemImage", R.drawable.keyikaogui);
		map4.put("ItemText", "克服恐惧");
		lstImageItem.add(map4);
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.datijiqiao);
		map5.put("ItemText", "上车起步");
		lstImageItem.add(map5);
		HashMap<String, Object> map5_1 = new HashMap<String, Object>();
		map5_1.put("ItemImage", R.drawable.datijiqiao);
		map5_1.put("ItemText", "夜间驾驶");
		lstImageItem.add(map5_1);
		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("ItemImage", R.drawable.datijiqiao);
		map6.put("ItemText", "跟车超车会车");
		lstImageItem.add(map6);
		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("ItemImage", R.drawable.datijiqiao);
		map7.put("ItemText", "通过路口");
		lstImageItem.add(map7);
		HashMap<String, Object> map7_1 = new HashMap<String, Object>();
		map7_1.put("ItemImage", R.drawable.datijiqiao);
		map7_1.put("ItemText", "通过人行横道");
		lstImageItem.add(map7_1);
		HashMap<String, Object> map7_2 = new HashMap<String, Object>();
		map7_2.put("ItemImage", R.drawable.datijiqiao);
		map7_2.put("ItemText", "通过公交汽车站");
		lstImageItem.add(map7_2);
		HashMap<String, Object> map7_3 = new HashMap<String, Object>();
		map7_3.put("ItemImage", R.drawable.datijiqiao);
		map7_3.put("ItemText", "安全行驶");
		lstImageItem.add(map7_3);
		HashMap<String, Object> map8 = new HashMap<String, Object>();
		map8.put("ItemImage", R.drawable.datijiqiao);
		map8.put("ItemText", "变更车道");
		lstImageItem.add(map8);
		HashMap<String, Object> map8_1 = new HashMap<String, Object>();
		map8_1.put("ItemImage", R.drawable.datijiqiao);
		map8_1.put("ItemText", "掉头");
		lstImageItem.add(map8_1);
		HashMap<String, Object> map8_2 = new HashMap<String, Object>();
		map8_2.put("ItemImage", R.drawable.datijiqiao);
		map8_2.put("ItemText", "靠边停车");
		lstImageItem.add(map8_2);
		

		// Same key-to-view binding as the top grid, but each cell uses the kaoshi_grid_item1
		// layout.
		SimpleAdapter saImageItems = new SimpleAdapter(getActivity(), 
				lstImageItem,// 数据来源
				R.layout.kaoshi_grid_item1,
				
				new String[] { "ItemImage", "ItemText" },
				
				new int[] { R.id.kaoshi_img, R.id.kaoshi_text });
		
		centerGridView.setAdapter(saImageItems);
		
		centerGridView.setOnItemClickListener(new CenterItemClickListener());
	}


	/**
	 * Builds labelled maps and a SimpleAdapter, then starts the fetch and attaches the click
	 * listener whose cases 0 to 15 line up with the 16 rows ButtonListAdapter shows.
	 */
	public void initbuttomgridview() {
		
		//最外层简单列表数据集合
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.keyikaogui);
		map1.put("ItemText", "16项秘籍-(1)上车准备");
		lstImageItem.add(map1);
		
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.keyikaogui);
		map2.put("ItemText", "16项秘籍-(2)起步");
		lstImageItem.add(map2);
		
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.keyikaogui);
		map3.put("ItemText", "16项秘籍-(3)直线行驶");
		lstImageItem.add(map3);
		
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemImage", R.drawable.keyikaogui);
		map4.put("ItemText", "16项秘籍-(4)变更车道");
		lstImageItem.add(map4);
		
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.keyikaogui);
		map5.put("ItemText", "16项秘籍-(5)靠边停车");
		lstImageItem.add(map5);
		
		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("ItemImage", R.drawable.keyikaogui);
		map6.put("ItemText", "16项秘籍-(6)通过路口");
		lstImageItem.add(map6);
		
		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("ItemImage", R.drawable.keyikaogui);
		map7.put("ItemText", "16项秘籍-(7)路口左转弯");
		lstImageItem.add(map7);
		
		HashMap<String, Object> map8 = new HashMap<String, Object>();
		map8.put("ItemImage", R.drawable.keyikaogui);
		map8.put("ItemText", "16项秘籍-(8)路口右转弯");
		lstImageItem.add(map8);
		
		HashMap<String, Object> map9 = new HashMap<String, Object>();
		map9.put("ItemImage", R.drawable.keyikaogui);
		map9.put("ItemText", "16项秘籍-(9)通过人行横道线");
		lstImageItem.add(map9);
		
		HashMap<String, Object> map10 = new HashMap<String, Object>();
		map10.put("ItemImage", R.drawable.keyikaogui);
		map10.put("ItemText", "16项秘籍-(10)通过学校区域");
		lstImageItem.add(map10);
		
		HashMap<String, Object> map11 = new HashMap<String, Object>();
		map11.put("ItemImage", R.drawable.keyikaogui);
		map11.put("ItemText", "16项秘籍-(11)通过公共汽车站");
		lstImageItem.add(map11);
		
		HashMap<String, Object> map12 = new HashMap<String, Object>();
		map12.put("ItemImage", R.drawable.keyikaogui);
		map12.put("ItemText", "16项秘籍-(12)会车");
		lstImageItem.add(map4);
		
		
		HashMap<String, Object> map13 = new HashMap<String, Object>();
		map13.put("ItemImage", R.drawable.keyikaogui);
		map13.put("ItemText", "16项秘籍-(13)超车");
		lstImageItem.add(map13);
		
		
		HashMap<String, Object> map14 = new HashMap<String, Object>();
		map14.put("ItemImage", R.drawable.keyikaogui);
		map14.put("ItemText", "16项秘籍-(14)掉头");
		lstImageItem.add(map14);
		
		
		HashMap<String, Object> map15 = new HashMap<String, Object>();
		map15.put("ItemImage", R.drawable.keyikaogui);
		map15.put("ItemText", "16项秘籍-(15)百米加减档");
		lstImageItem.add(map15);
		
		
		HashMap<String, Object> map16 = new HashMap<String, Object>();
		map16.put("ItemImage", R.drawable.keyikaogui);
		map16.put("ItemText", "16项秘籍-(16)夜间行驶");
		lstImageItem.add(map16);
		

		SimpleAdapter saImageItems = new SimpleAdapter(getActivity(), 
				lstImageItem,// 数据来源
				R.layout.kaoshi_grid_item2,
				
				new String[] { "ItemImage", "ItemText" },
				
				new int[] { R.id.kaoshi_img, R.id.kaoshi_text });

		
		// 列表的适配器在网络数据加载完成后设置
		new HttpAsyncTask()
			.execute();
		
	
		
		// The listener can be attached before any adapter exists; it only fires once onPostExecute
		// has set one.
		buttomListView.setOnItemClickListener(new ButtomItemClickListener());
	}
	
	
	
	
	
	

	RefreshableView refreshableView;
	ImageLoaderConfiguration config;
	List<KaoShiModel> kaoShiModelList;
	List<NewsInfo> newsInfoList;


		
	boolean networkFlag = true;
	
		

	
	
	



	/**
	 * Opens KaoShiKeMuThreeMainActivity from whatever view it is registered on.
	 */
	class MyBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(getActivity(),
					KaoShiKeMuThreeMainActivity.class);
			startActivity(intent);
			
		}

	}

	/**
	 * Rows come from the static arrays in KaoShiFragmentConstants rather than from fields of this
	 * adapter, so it must only be created after onPostExecute has filled them.
	 */
	class ButtonListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// After a successful fill this is 16. Before any fill the array is null, which is why
			// the adapter is not attached until the fetch has succeeded.
			return KaoShiFragmentConstants.IMAGE_URL.length;
		}

		@Override
		public Object getItem(int position) {
			// Click handling in ButtomItemClickListener works from the position, so no item object
			// is needed here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call; convertView is not reused.
			View view = inflater1.inflate(R.layout.kaoshi_grid_item2, parent,
					false);

			// Row position p shows array entry 15 - p. Position 0 shows entry 15, which came from
			// response index 22. Position 15 shows entry 0, which came from response index 1.
			ImageView imageView = (ImageView) view
					.findViewById(R.id.kaoshi_img);

			// 显示图片（倒序）
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId)
							+ KaoShiFragmentConstants.IMAGE_URL[15 - position],
					imageView, Global.options);

			TextView title = (TextView) view.findViewById(R.id.kaoshi_text);
			title.setText(KaoShiFragmentConstants.TITLE[15 - position]);

			return view;
		}

	}

	// 中间gridview点击监听类
	class CenterItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The intent is built before the switch but started only inside a matching case.
			Intent intent = new Intent();
			intent.setClass(getActivity(), NewsWebActivity.class);
			switch (position) {
			case 0:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/1182.html");
				startActivity(intent);
				break;
			case 1:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/1181.html");
				startActivity(intent);
				break;
			
			case 2:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/1184.html");
				startActivity(intent);
				break;
			case 3:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/1186.html");
				startActivity(intent);
				break;
			case 4:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/1197.html");
				startActivity(intent);
				break;
			case 5:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/1197.html");
				startActivity(intent);
				break;
			case 6:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/1190.html");
				startActivity(intent);
				break;
			case 7:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/1196.html");
				startActivity(intent);
				break;
			case 8:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/1196.html");
				startActivity(intent);
				break;
			case 9:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/1196.html");
				startActivity(intent);
				break;
			case 10:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/1196.html");
				startActivity(intent);
				break;
			case 11:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/1205.html");
				startActivity(intent);
				break;
			case 12:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/1205.html");
				startActivity(intent);
				break;
			case 13:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/1205.html");
				startActivity(intent);
				break;
			
			
			
			}
		}

	}
	
	// 底部listview点击监听类
		class ButtomItemClickListener implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), NewsWebActivity.class);
				switch (position) {
				case 0:
					intent.putExtra("url", "http://m.news-portal.example/news/2/1/1183.html");
					startActivity(intent);
					break;
				case 1:
					intent.putExtra("url", "http://m.news-portal.example/news/2/1/1185.html");
					startActivity(intent);
					break;
				
				case 2:
					intent.putExtra("url", "http://m.news-portal.example/news/2/1/1187.html");
					startActivity(intent);
					break;
				case 3:
					intent.putExtra("url", "http://m.news-portal.example/news/2/1/1189.html");
					startActivity(intent);
					break;
				case 4:
					intent.putExtra("url", "http://m.news-portal.example/news/2/1/1191.html");
					startActivity(intent);
					break;
				case 5:
					intent.putExtra("url", "http://m.news-portal.example/news/2/1/1192.html");
					startActivity(intent);
					break;
				case 6:
					intent.putExtra("url", "http://m.news-portal.example/news/2/1/1193.html");
					startActivity(intent);
					break;
				case 7:
					intent.putExtra("url", "http://m.news-portal.example/news/2/1/1194.html");
					startActivity(intent);
					break;
				case 8:
					intent.putExtra("url", "http://m.news-portal.example/news/2/1/1195.html");
					startActivity(intent);
					break;
				case 9:
					intent.putExtra("url", "http://m.news-portal.example/news/2/1/1198.html");
					startActivity(intent);
					break;
				case 10:
					intent.putExtra("url", "http://m.news-portal.example/news/2/1/1199.html");
					startActivity(intent);
					break;
				case 11:
					intent.putExtra("url", "http://m.news-portal.example/news/2/1/1200.html");
					startActivity(intent);
					break;
				case 12:
					intent.putExtra("url", "http://m.news-portal.example/news/2/1/1201.html");
					startActivity(intent);
					break;
				case 13:
					intent.putExtra("url", "http://m.news-portal.example/news/2/1/1202.html");
					startActivity(intent);
					break;
				case 14:
					intent.putExtra("url", "http://m.news-portal.example/news/2/1/1203.html");
					startActivity(intent);
					break;
				case 15:
					intent.putExtra("url", "http://m.news-portal.example/news/2/1/1204.html");
					startActivity(intent);
					break;
				
				
				
				}
			}

		}
	
	// topMenu点击监听类
	class topItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), NewsWebActivity.class);
			switch (position) {
			case 0:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/1180.html");
				startActivity(intent);
				break;
			case 1:
				intent.putExtra("url", "http://m.news-portal.example/news/2/1/1188.html");
				startActivity(intent);
				break;
			 
			
			}
			
		}

	}
	
	/**
	 * Fetches the bottom list's data on a background thread. onPostExecute then runs on the UI
	 * thread, so it may touch buttomListView directly.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
    	
    	@Override
		protected String doInBackground(String... urls) {
			// Sends a GET for a fixed path along with the city id set in onCreateView; whatever
			// string comes back goes to onPostExecute unchanged.
			return HttpHelper.sendGet("/rest/news/list/315/14/0/50", cityId);
		}

		@Override
		protected void onPostExecute(String result) {
			// Wraps the reply so Gson can map it onto KaoShiModeList's field of the same name. For
			// example, [a,b] becomes {"kaoShiModelList":[a,b]}.
			result = "{\"kaoShiModelList\":"
					+ result + "}";
			Gson gson = new Gson();
			final KaoShiModeList kaoShiModeList;
			// If the reply is not valid JSON, this returns without attaching an adapter and leaves
			// the static arrays as they were.
			try {
				kaoShiModeList = gson.fromJson(result,
						KaoShiModeList.class);
			} catch (JsonParseException e) {
				return;
			}
			Log.i("kaoshi3", result);
			// A null reply concatenates to {"kaoShiModelList":null}, which gives a null list and
			// lands here, so the bottom list stays empty.
			if (kaoShiModeList == null || kaoShiModeList.getKaoShiModelList() == null) {
				return;
			}
			kaoShiModelList = kaoShiModeList.getKaoShiModelList();
			Log.i("kaoshi3", "size:" + kaoShiModelList.size());			
			// At least 23 entries are needed, because the loop below reads indexes 0 to 22. A
			// shorter reply returns here and leaves the static arrays untouched.
			if (kaoShiModelList.size() < 23) {
				return;
			}
			
			// Fresh 16-slot arrays replace the old ones before filling. They are static, so any
			// other instance reading them sees the new values.
			KaoShiFragmentConstants.ID = new String[16];
			KaoShiFragmentConstants.TITLE = new String[16];			
			KaoShiFragmentConstants.IMAGE_URL = new String[16];
			
			// 从前23条中跳过指定位置，取出16条
			int j = 0;
			// There are 23 indexes, and the 7 skipped ones (0, 8, 9, 15, 17, 19, 21) leave 16, so
			// j ends at exactly 16. Responses with fewer than 23 entries returned early above.
			// Dropping a skip index would push j past 15.
			for (int i = 0; i < 23; i++) {
				// A skipped index copies nothing and leaves j unchanged.
				if(i == 0 || i == 8 || i == 9 || i == 15 || i == 17 || i == 19 || i == 21 ){
					
				}else{
					KaoShiFragmentConstants.ID[j] = kaoShiModelList
							.get(i).getId();
					KaoShiFragmentConstants.TITLE[j] = kaoShiModelList
							.get(i).getTitle();
					Log.i("kaoshi3", kaoShiModelList.get(i).getTitle());
					KaoShiFragmentConstants.IMAGE_URL[j] = kaoShiModelList
							.get(i).getImage_url();
					j++;
				}
				
			}
    		
			 // Attached only after all 16 slots are filled, so getCount returns 16 and getView
			 // never reads an empty slot.
			 buttomListView.setAdapter(new ButtonListAdapter());	
		
		}
    }
	
}
