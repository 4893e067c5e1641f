/*
 * Shows the inspection and renewal details of one licence as a single list row, with an ad banner
 * above it. The dabh comes from the launching intent. Online, the row is built from the serialized
 * DriverInfo extra, and a background thread writes that object into the local database. Offline,
 * the row comes from the stored record for the same dabh. onCreate calls getDetailData while
 * building the adapter, so both the row and the database write start during creation.
 */
package com.rentebex.main.license;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.Ad_Image_InfoBean;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.DriverInfo_Data_InfoBean;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetStatus;
import com.rentebex.common.ShowProgressDialog;
import com.rentebex.common.StringUtil;
import com.rentebex.model.driver.DriverInfo;
import com.rentebex.model.wzmsg.WzData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检证查询列表，显示驾驶证检换证信息
 */
@SuppressLint("NewApi")
public class JianZhengListActivity extends ShowProgressDialog implements
		ActionBar.OnNavigationListener {

	public static String MENU_ID = "com.rentebex.carviolationlistdemo.MENU_RESOURCE_ID";
	/**
	 * Set only on the online path of getDetailData and read later by DbHandleThread.
	 */
	private DriverInfo driInfo; // 驾驶证信息
	private DBHelper dbHelper; // 操作数据库工具
	private Boolean netStatusResult = false;
	private NetStatus netStatus = new NetStatus();
	private String cityId;
	String dabh;
	private Ad_Image_InfoBean adImage8;
	private ImageView adView8;
	private String url=null;
	private int menuId = R.menu.bar; // 菜单index
	List<WzData> dataList; // 车辆违法数据
	List<WzData> allDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intente = getIntent();
		if (intente != null) {
			menuId = intente.getIntExtra(MENU_ID, R.menu.bar);
		}
		dbHelper = new DBHelper(this);
		// Used as the image host argument for the ad banner below.
		cityId = StringUtil.getCityId(JianZhengListActivity.this);
		
		// ishave is fixed at 1, so clienseflag is always true; the toast counts the stored violations.
		int ishave = 1;
		Toast.makeText(getApplicationContext(), dbHelper.getVioInfoByDabh((String) getIntent().getSerializableExtra("dabh")).size()+"条违章", Toast.LENGTH_SHORT)
		.show();
		boolean clienseflag = ishave == 0 ? false : true;
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.cliense_list);
		// Ad slot "8"; without a stored record the click target is Global.ADURL.
		adImage8 = dbHelper.getAdImageInfo("8");
    	adView8 = (ImageView)findViewById(R.id.adimage8);
    	if(adImage8!=null){
    		ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+adImage8.getImage_url(), adView8, Global.options);
    		url = adImage8.getUrl();
    	}else{
    		url = Global.ADURL;
    	}
    	adView8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
    			intent.setClass(getApplicationContext(), NewsWebActivity.class);
    			intent.putExtra("url", url);
    			startActivity(intent);
			}
		});
		
		if (clienseflag) {
			ListView myListView = (ListView) findViewById(R.id.violation_listview);

			// Six keys map in order to the six TextViews of the row layout; getDetailData always
			// returns exactly one row.
			SimpleAdapter adapter = new SimpleAdapter(this, getDetailData(),
					R.layout.jianhuanzheng_detail_listview_body, new String[] {
							"vio_time", "zt", "vio_address", "yxqz",
							"vio_detail", "vio_money" }, new int[] {
							R.id.car_violation_time, R.id.car_violation_zt,
							R.id.car_violation_address, R.id.car_violation_yxqz,
							R.id.car_violation_detail, R.id.car_violation_money });
			myListView.setAdapter(adapter);
			// With one row always present, the empty-state image and text are hidden.
			ImageView imgNo = (ImageView) findViewById(R.id.violation_list_img);
			imgNo.setVisibility(View.GONE);
			TextView tvNo = (TextView) findViewById(R.id.violation_isempty);
			tvNo.setVisibility(View.GONE);

		}
	}

	/**
	 * Builds the single detail row: each key receives a Chinese label plus one licence field, e.g.
	 * "vio_time" carries the dabh and "vio_address" the zjcx value, and "vio_money" a fixed
	 * notice.
	 */
	private ArrayList<Map<String, Object>> getDetailData() {
		netStatusResult = netStatus.isNetworkConnected(this);
		ArrayList<Map<String, Object>> mInfos=null;
		
		// Kept in a field because DbHandleThread is created with it.
		dabh = (String) getIntent().getSerializableExtra("dabh");
		if (netStatusResult) { // 判断是否有网络
			// This extra is supplied by MainTabActivity, which adds it only when it was itself
			// online.
			driInfo = (DriverInfo) getIntent().getSerializableExtra("driver");
			Log.i("driver", driInfo.getDabh());
			
				String vio_time = "档案编号    " + driInfo.getDabh();
				String zt = "状态    " + driInfo.getZt();
				String vio_address = "准驾车型    " + driInfo.getZjcx();
				String yxqz = "有效期至    " + driInfo.getYxqz();
				String vio_detail = "审验日期    " + driInfo.getSyrq();
				// Fixed text, the same in both branches.
				String vio_money = "可提前30天提交身体条件证明";

				mInfos = new ArrayList<Map<String, Object>>();
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("vio_time", vio_time);
				item.put("zt", zt);
				item.put("vio_address", vio_address);
				item.put("yxqz", yxqz);
				item.put("vio_detail", vio_detail);
				item.put("vio_money", vio_money);
				mInfos.add(item);
				// The write runs on its own thread, so the row is returned without waiting for it.
				DbHandleThread dbThread = new DbHandleThread(dabh);
				dbThread.start();
			
		} else { //无网络，加载数据库中的驾驶证资料
				mInfos = new ArrayList<Map<String, Object>>();
				// Offline, the row comes from the stored record for this dabh.
				DriverInfo_Data_InfoBean dri = dbHelper.getDriverInfoByDabh(dabh);
				String vio_time = "档案编号    " + dri.getDabh();
				String zt = "状态    " + dri.getZt();
				String vio_address = "准驾车型    " + dri.getZjcx();
				String yxqz = "有效期至    " + dri.getYxqz();
				String vio_detail = "审验日期    " + dri.getSyrq();
				String vio_money = "可提前30天提交身体条件证明";

				Map<String, Object> item = new HashMap<String, Object>();
				item.put("vio_time", vio_time);
				item.put("zt", zt);
				item.put("vio_address", vio_address);
				item.put("yxqz", yxqz);
				item.put("vio_detail", vio_detail);
				item.put("vio_money", vio_money);
				mInfos.add(item);
			}
		
		return mInfos;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(this.menuId, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//处理图标事件
		boolean flag=true;
		if(item.getItemId()==android.R.id.home){
			finish();
		}else if(item.getItemId()==R.id.menu_action_icon1){
			Intent intent = new Intent(JianZhengListActivity.this,
					AddDriverActivity.class);
			startActivity(intent);
			finish();
		}else{
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}
	

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		return false;
	}


	/**
	 * Moves the database write off the UI thread. dabh is passed in, while driInfo is read from
	 * the outer field when run executes.
	 */
	class DbHandleThread extends Thread { // 将下载的驾驶证数据保存到本地数据库
		String dabh;

		public DbHandleThread(String carNum) {
			this.dabh = carNum;
		}

		@Override
		public void run() {
			// Deleting first means the created record takes the place of whatever was stored for
			// this dabh rather than sitting beside it.
			dbHelper.deleteDriverIfno(dabh);
			dbHelper.createDriverInfo(driInfo);
		}
	}
	
	 @Override
	protected void onResume() {
		super.onResume();
	}
	 @Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	 protected void onPause() {
	 super.onPause();
	 // Handles the progress dialog of the base class whenever this activity leaves the foreground.
	 checkProgressDialog();
	 }

}
