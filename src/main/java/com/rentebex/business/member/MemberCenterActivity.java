/*
 * Member-centre screen that shows an ad banner and a four-cell feature grid. initMainUI loads the
 * ad for slot "9" from the local DBHelper store and sets the banner's click target, then initData
 * fills the grid with a SimpleAdapter. ItemClickListener routes each cell either straight to its
 * feature when StringUtil reports a login, or to MemberLoginActivity with a MEMEBERFLAG value that
 * later screens use to pick the destination.
 */
package com.rentebex.business.member;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.rentebex.business.cx.MemberCXMainActivity;
import com.rentebex.business.jianche.JianCheMainActivity2;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.business.police.PoliceActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;
import com.rentebex.main.mainactivity.MainContentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberCenterActivity extends CommonActivity {
	private GridView gridview;
	/**
	 * This is the ad record stored for slot "9"; it is null when the database holds none.
	 */
	private Ad_Image_InfoBean adImage9;
	private ImageView adView9;
	private DBHelper dbHelper;
	private String cityId;
	/**
	 * The banner's click listener reads url when the banner is tapped, and initMainUI sets it
	 * once, either to the ad's link or to Global.ADURL.
	 */
	String url = null;
	SharedPreferences sp = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabtwo_main);
		cityId = StringUtil.getCityId(this);
		// The theme must provide an action bar; getActionBar returns null otherwise, and the next
		// line would throw.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle("会员中心");

		// This must run before initData, which sets an adapter on the gridview looked up here.
		initMainUI();
		
		initData();

	}

	/*
	 * 初始化界面
	 */
	private void initMainUI() {
		dbHelper = new DBHelper(this);
		// 获取9号位置广告对象
		adImage9 = dbHelper.getAdImageInfo("9");
		adView9 = (ImageView) this.findViewById(R.id.adimage9);
		// Without an ad record, no image is loaded and the view keeps whatever its layout shows,
		// but taps still open Global.ADURL.
		if (adImage9 != null) {
			// The image address is the city's image host joined with the ad's relative image_url.
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId)+adImage9.getImage_url(), adView9,
					Global.options);
			url = adImage9.getUrl();
		} else {
			url = Global.ADURL;
		}

		adView9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到Webview
				Intent intent = new Intent();
				// NewsWebActivity receives the page to show under the "url" extra.
				intent.setClass(getApplicationContext(), NewsWebActivity.class);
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

	// 初始化数据
	private void initData() {
		// 图标
		int icno[] = { R.drawable.ibutton5, R.drawable.ibutton14,
				R.drawable.ibutton4, R.drawable.ibutton7};
		// 图标下的文字
		String name[] = { "预约考试", "缴纳补考费", "预约检车", "交警在线" };
		// Each map is one grid cell; its keys must match the from array given to SimpleAdapter
		// below.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// 项目下有"ItemImage","ItemText"两项，分别对应viewImages中的两项
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", icno[0]);
		map1.put("ItemText", name[0]);
		lstImageItem.add(map1);
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", icno[1]);
		map2.put("ItemText", name[1]);
		lstImageItem.add(map2);

		HashMap<String, Object> map13 = new HashMap<String, Object>();
		map13.put("ItemImage", icno[2]);
		map13.put("ItemText", name[2]);
		lstImageItem.add(map13);
		HashMap<String, Object> map14 = new HashMap<String, Object>();
		map14.put("ItemImage", icno[3]);
		map14.put("ItemText", name[3]);
		lstImageItem.add(map14);
	
		// from and to are paired by index, so "ItemImage" binds the drawable id to R.id.ItemImage
		// and "ItemText" binds the label to R.id.ItemText.
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem,// 数据来源
				R.layout.tabtwo_item,// tabtwo_item的XML实现

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// ImageItem的XML文件里面的一个ImageView,一个TextView ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		// 添加并且显示
		gridview.setAdapter(saImageItems);
	
		// 添加消息处理
		gridview.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * Back starts MainContentActivity and sends the "finish" broadcast, then returns true so the
	 * default back handling, which would finish this activity, is skipped.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MainContentActivity.class);
			this.startActivity(intent);
			getApplicationContext().sendBroadcast(new Intent("finish"));// 退出整个应用
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * This replaces the grid's adapter with one built from the given data and the from/to
	 * mappings, always using the R.layout.item layout.
	 */
	public void getGridView(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {

		SimpleAdapter saImageItems = new SimpleAdapter(this,
				data,// 数据来源

				R.layout.item,

				// 动态数组与ImageItem对应的子项
				from,

				// 子项对应的视图ID
				to);

		// 添加并且显示

		gridview.setAdapter(saImageItems);

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the action bar's Up arrow is handled here, and it closes this screen; every other
		// item goes to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 添加点击
	class ItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * arg2 is the cell position, in the order the maps were added in initData.
		 */
		public void onItemClick(AdapterView<?> arg0,// The AdapterView where the
													// click happened
				View arg1,// The view within the AdapterView that was clicked
				int arg2,// The position of the view in the adapter
				long arg3// The row id of the item that was clicked
		) {

			// 次列表事件处理
			switch (arg2) {
			case 0:// 预约考试
			case 1:// 缴纳补考费
				Intent intent12 = new Intent();
				// Positions 0 and 1 always go through login, with flag "1" or "2";
				// CarOwnerLoginDialog.doconfirm has no destination for either flag, so after a
				// successful login it just closes.
				intent12.putExtra(Global.MEMEBERFLAG, arg2 == 0 ? "1" : "2");
				intent12.setClass(MemberCenterActivity.this, MemberLoginActivity.class);
				startActivity(intent12);
				break;
			
			case 2:// 预约检车
				Intent intent13 = new Intent();
				// When not logged in, flag "4" is passed, which CarOwnerLoginDialog maps to
				// JianCheMainActivity2, the same screen the logged-in path opens.
				if(StringUtil.isLogin(MemberCenterActivity.this)){
					intent13.setClass(MemberCenterActivity.this, JianCheMainActivity2.class);
					startActivity(intent13);
				}else{
					intent13.putExtra(Global.MEMEBERFLAG, "4");
					intent13.setClass(MemberCenterActivity.this, MemberLoginActivity.class);
					startActivity(intent13);
				}
				break;
			case 3:// 交警在线
				Intent intent14 = new Intent();
				if(StringUtil.isLogin(MemberCenterActivity.this)){
					intent14.setClass(MemberCenterActivity.this, PoliceActivity.class);
					startActivity(intent14);
				}else{
					// Flag "5" is mapped by CarOwnerLoginDialog to PoliceActivity, so both paths
					// end on the same screen.
					intent14.putExtra(Global.MEMEBERFLAG, "5");
				intent14.setClass(MemberCenterActivity.this, MemberLoginActivity.class);
					startActivity(intent14);
				}
				break;	
			case 4:// 会员车险
				Intent intent15 = new Intent();
				if(StringUtil.isLogin(MemberCenterActivity.this)){
					intent15.setClass(MemberCenterActivity.this, MemberCXMainActivity.class);
					startActivity(intent15);
				}else{
					intent15.putExtra(Global.MEMEBERFLAG, "8");
					intent15.setClass(MemberCenterActivity.this, MemberLoginActivity.class);
					startActivity(intent15);
				}
				break;		
			}

		}

	}

}
