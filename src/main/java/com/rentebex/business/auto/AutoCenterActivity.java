/*
 * Shows an auto-services hub: a banner ad read from the local database and a grid of five cells,
 * each opening another activity. onCreate sets the layout and enables the action bar's up button.
 * It then calls initMainUI before initData, because initData needs the gridview that initMainUI
 * looks up. The banner's tap target is kept in the url field, and ItemClickListener uses the grid
 * position to choose the activity.
 */
package com.rentebex.business.auto;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.Ad_Image_InfoBean;
import com.rentebex.bean.DBHelper;
import com.rentebex.business.enterprise.EnterpriseMainActivity;
import com.rentebex.business.news.NewsMainActivity;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.business.search.Search4SActivity;
import com.rentebex.business.usedcar.UsedCarMainActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoCenterActivity extends CommonActivity {
	private DBHelper dbHelper;
 
	
	/**
	 * This is the target passed to NewsWebActivity when the banner is tapped. It is set once in
	 * initMainUI, from the stored ad or from Global.ADURL.
	 */
	String url=null;

	/** 从数据库读取的广告信息 */
	private Ad_Image_InfoBean adImage10;

	/** 广告 */
	private ImageView adView10;

	private String cityId; 
	private GridView gridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_center_main);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		initMainUI();
		initData();
	}

	/**
	 * 初始化主界面
	 */
	private void initMainUI() {
		dbHelper = new DBHelper(this);
		cityId = StringUtil.getCityId(this);
		// Reads the ad stored under key "10". A null result means none is saved, so no image is
		// loaded and the tap target falls back to Global.ADURL.
		adImage10 = dbHelper.getAdImageInfo("10");
		adView10 = (ImageView) findViewById(R.id.adimage10);
		if (adImage10 != null) {
			// The image address is the city's image host from Global.getImageIp joined with the
			// record's relative image_url.
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId) + adImage10.getImage_url(),
					adView10, Global.options);
			url = adImage10.getUrl();
		} else {
			url = Global.ADURL;
		}
		// The listener reads url at tap time, not when registered, so it sees whichever value was
		// chosen above.
		adView10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						NewsWebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
		gridview = (GridView) findViewById(R.id.tabtwo_gridview);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initData() {
		// 完成GridView的数据适配
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// Each map is one grid cell, with ItemImage holding a drawable resource id and ItemText
		// the label. The order of insertion fixes the position that ItemClickListener switches on,
		// so adding or reordering cells means updating that switch too.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.ibutton3);
		map.put("ItemText", "网上4S店");

		lstImageItem.add(map);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.ibutton9);
		map2.put("ItemText", "二手车");
		lstImageItem.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.search_rank);
		map3.put("ItemText", "4S店搜索");
		lstImageItem.add(map3);

		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemImage", R.drawable.search_seal);
		map4.put("ItemText", "商家");
		lstImageItem.add(map4);

		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.search_topnews);
		map5.put("ItemText", "汽车资讯");
		lstImageItem.add(map5);

		// SimpleAdapter binds the two keys, in order, to the ItemImage and ItemText views of
		// R.layout.tabtwo_item.
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
				R.layout.tabtwo_item, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });

		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * Replaces the grid's adapter with one built from data, from and to, always inflating
	 * R.layout.item with this activity as context.
	 */
	public void getGridView(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		SimpleAdapter saImageItems = new SimpleAdapter(this, data,
				R.layout.item, from, to);
		gridview.setAdapter(saImageItems);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home id is the up button enabled in onCreate; it simply closes this screen.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Position 0 opens AutoMainActivity, 1 UsedCarMainActivity, 2 Search4SActivity, 3
	 * EnterpriseMainActivity and 4 NewsMainActivity, matching the order of cells in initData. Any
	 * other position is ignored.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0,// The AdapterView where the
													// click happened
				View arg1,// The view within the AdapterView that was clicked
				int arg2,// The position of the view in the adapter
				long arg3// The row id of the item that was clicked
		) {
			// 根据点击事件的位置信息对不同的项进行响应
			switch (arg2) {
			case 0:
				startActivity(new Intent(AutoCenterActivity.this,
						AutoMainActivity.class));
				break;
			case 1:
				startActivity(new Intent(AutoCenterActivity.this,
						UsedCarMainActivity.class));
				break;
			case 2:
				startActivity(new Intent(AutoCenterActivity.this,
						Search4SActivity.class));
				break;
			case 3:
				startActivity(new Intent(AutoCenterActivity.this,
						EnterpriseMainActivity.class));
				break;
			case 4:
				startActivity(new Intent(AutoCenterActivity.this,
						NewsMainActivity.class));
				break;
			default:
				break;
			}

		}
	}
}
