/*
 * Shows the traffic-violation list for one car and a summary header for it. onCreate reads the
 * city id from shared preferences to build the plate prefix. It fills the header from the car's
 * stored record, shows a sponsor image, and fills the list only when the intent's "ishave" count
 * is nonzero. getDetailData picks the row source by network state. Online it uses the WzAllInfo
 * passed in the intent and starts a thread that rewrites the stored details; offline it reads the
 * stored details. The row click handler reads netStatusResult, dataList and wzDetails, so it
 * indexes the same list that built the rows.
 */
package com.rentebex.main.carviolation;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.Ad_Image_InfoBean;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.Wz_Data_InfoBean;
import com.rentebex.bean.Wz_Detail_InfoBean;
import com.rentebex.business.jianche.JianCheMainActivity2;
import com.rentebex.business.member.MemberLoginActivity;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetStatus;
import com.rentebex.common.ShowProgressDialog;
import com.rentebex.common.StringUtil;
import com.rentebex.model.wzmsg.WzAllInfo;
import com.rentebex.model.wzmsg.WzData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ViolationListActivity extends ShowProgressDialog implements
		ActionBar.OnNavigationListener {
	/**
	 * Intent extra key for the menu resource to inflate; when absent, menuId falls back to
	 * R.menu.bar.
	 */
	public static String MENU_ID = "com.rentebex.carviolationlistdemo.MENU_RESOURCE_ID";
	WzAllInfo wzAll;
	SharedPreferences sp = null;
	String cityId;
	String cityChar;
	String where;
	String carNumber;
	List<WzData> dataList;
	List<WzData> allDataList;
	private List<Wz_Detail_InfoBean> wzDetails; // 本地单个车辆违章详细列表
	private DBHelper dbHelper;
	/**
	 * Set by getDetailData and read later by row clicks to choose between dataList and wzDetails.
	 */
	private Boolean netStatusResult = false;
	private NetStatus netStatus = new NetStatus();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("交通违法查询");
		bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		Intent intente = getIntent();
		dbHelper=new DBHelper(this);
		if (null != intente) {
			menuId = intente.getIntExtra(MENU_ID, R.menu.bar);
		}
		// The cast unboxes the extra, so the starting intent must carry "ishave" as an Integer.
		int ishave = (Integer) getIntent().getSerializableExtra("ishave");
		Toast.makeText(getApplicationContext(), ishave + "条违章", Toast.LENGTH_SHORT)
		.show();
		boolean wzcountflag = true;
		// Zero skips building the list, so the empty-state layout, image and text stay visible.
		if(ishave == 0){
			wzcountflag = false;
		}else{
			wzcountflag = true;
		}
		sp = getSharedPreferences("MY_PRE",
				Context.MODE_PRIVATE);
		// Must run before getCarInfoView, which prints where, and before the ad load, which uses
		// cityId.
		getCarBelong(sp);
		setContentView(R.layout.violation_list);
		// Needed before getCarInfoView and getDetailData, since both look the car up by this plate
		// number.
		carNumber=(String) getIntent().getSerializableExtra("carNumber");
		getCarInfoView();
		// Ad slot "6"; with no stored ad the image is not loaded and clicks open Global.ADURL
		// instead.
		adImage6 = dbHelper.getAdImageInfo("6");
		adView6=(ImageView) findViewById(R.id.adimage6);
		if(adImage6!=null){
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)
					+ adImage6.getImage_url(), adView6, Global.options);
			// The click listener reads url when tapped, so it opens whichever link was chosen
			// here.
			url=adImage6.getUrl();
		}else{
			url=Global.ADURL;
		}
		adView6.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(),NewsWebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);				
			}
		});
		
		if (wzcountflag) {

			ListView myListView = (ListView) findViewById(R.id.violation_listview);
			// getDetailData runs here, once, and sets netStatusResult and the lists the click
			// handler relies on. Each key in the string array feeds the view id at the same index.
			SimpleAdapter adapter = new SimpleAdapter(this, getDetailData(),
					R.layout.row_violation_detail_listview_body, new String[] {
							"vio_time", "vio_address", "vio_detail",
							"vio_money", "vio_point", "vio_comms" }, new int[] {
							R.id.car_violation_time, R.id.car_violation_address,
							R.id.car_violation_detail, R.id.car_violation_money,
							R.id.car_violation_point, R.id.car_violation_comms });
			myListView.setAdapter(adapter);
			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.putExtra("cityId", cityId);
					// position matches the row order, because both lists are traversed in order
					// when the rows are built.
					intent.putExtra("addr", netStatusResult ? dataList.get(position).getPlace() : wzDetails.get(position).getPlace());
					intent.setClass(getApplicationContext(),
							BigDatasWebActivity.class);
					startActivity(intent);
				}
			});
			LinearLayout linearLayout=(LinearLayout) findViewById(R.id.violation_list_linearlayout);
			// Rows exist, so the empty-state views are hidden.
			linearLayout.setVisibility(View.GONE);
			ImageView imageView=(ImageView) findViewById(R.id.violation_list_img);
			imageView.setVisibility(View.GONE);
			TextView textView=(TextView) findViewById(R.id.violation_isempty);
			textView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds one map per violation under the six adapter keys. A null date, place, description,
	 * fine or score becomes "0". Fine and score get text labels: a fine of "200" gives "罚款200",
	 * and a null score gives "  扣分0". The comments column is the same fixed text on every row.
	 */
	private ArrayList<Map<String, Object>> getDetailData() {

		ArrayList<Map<String, Object>> mInfos;
		netStatusResult = netStatus.isNetworkConnected(this);
		if (netStatusResult) {// 有网络
			// Kept in a field because DbHandleThread reads it to store these violations.
			wzAll = (WzAllInfo) getIntent().getSerializableExtra("wzAll");
			// The online branch needs the "wzAll" extra; a null WzAllInfo here would throw.
			dataList = wzAll.getWzDataList();
			int wznum = dataList.size();
			String[] vio_time = new String[wznum];
			String[] vio_address = new String[wznum];
			String[] vio_detail = new String[wznum];
			String[] vio_money = new String[wznum];
			String[] vio_point = new String[wznum];
			String[] vio_comms = new String[wznum];
			int i = 0;
			for (i = 0; i < wznum; i++) {
				vio_time[i] = (dataList.get(i).getDate() != null) ? dataList.get(i)
						.getDate() : "0";
				vio_address[i] = (dataList.get(i).getPlace() != null) ? dataList
						.get(i).getPlace() : "0";
				vio_detail[i] = (dataList.get(i).getDescriptin() != null) ? dataList
						.get(i).getDescriptin() : "0";
				vio_money[i] = "罚款"
						+ ((dataList.get(i).getFine() != null) ? dataList.get(i)
								.getFine() : "0");
				vio_point[i] = "  扣分"
						+ ((dataList.get(i).getScore() != null) ? dataList.get(i)
								.getScore() : "0");
				vio_comms[i] = "大数据分析";
			}

			mInfos = new ArrayList<Map<String, Object>>();
			for (i = 0; i < dataList.size(); i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("vio_time", vio_time[i]);
				item.put("vio_address", vio_address[i]);
				item.put("vio_detail", vio_detail[i]);
				item.put("vio_money", vio_money[i]);
				item.put("vio_point", vio_point[i]);
				item.put("vio_comms", vio_comms[i]);
				mInfos.add(item);
			}
			
			// Started after the rows are built. The method returns without waiting, so the list
			// shows while the stored copy is replaced.
			DbHandleThread dbThread= new DbHandleThread(carNumber);
			dbThread.start();
			return mInfos;
			
		} else { // 没网络
			mInfos = new ArrayList<Map<String, Object>>();
			// Offline, rows come from the details last stored for this plate, which may be an
			// empty list.
			wzDetails = dbHelper.getDetailWzDataListByCarNum(carNumber);
			int dcount = wzDetails.size();
			String[] vio_time = new String[dcount];
			String[] vio_address = new String[dcount];
			String[] vio_detail = new String[dcount];
			String[] vio_money = new String[dcount];
			String[] vio_point = new String[dcount];
			String[] vio_comms = new String[dcount];
			int de=0;
			for ( de = 0; de < dcount; de++) {
				vio_time[de] = (wzDetails.get(de).getDate() != null) ? wzDetails.get(de).getDate()
						: "0";
				vio_address[de] = (wzDetails.get(de).getPlace() != null) ? wzDetails
						.get(de).getPlace() : "0";
				vio_detail[de] = (wzDetails.get(de).getDescription() != null) ? wzDetails
						.get(de).getDescription() : "0";
				vio_money[de] = "罚款"
						+ ((wzDetails.get(de).getFine() != null) ? wzDetails.get(de)
								.getFine() : "0");
				vio_point[de] = "  扣分"
						+ ((wzDetails.get(de).getScore() != null) ? wzDetails.get(de)
								.getScore() : "0");
				vio_comms[de] = "大数据分析";
			}
			for (de = 0; de < wzDetails.size(); de++) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("vio_time", vio_time[de]);
				item.put("vio_address", vio_address[de]);
				item.put("vio_detail", vio_detail[de]);
				item.put("vio_money", vio_money[de]);
				item.put("vio_point", vio_point[de]);
				item.put("vio_comms", vio_comms[de]);
				mInfos.add(item);
			}
			return mInfos;
		}	
	}

	private ActionBar bar = null;
	/**
	 * Overwritten in onCreate by the intent's MENU_ID extra, then read by onCreateOptionsMenu.
	 */
	private int menuId = R.menu.bar;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(menuId, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = true;

		// The up arrow just closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.menu_action_icon1) {
			// Opens the add-car screen and closes this one, so back does not return here.
			Intent intent = new Intent(this, AddNewCarActivity.class);
			startActivity(intent);
			finish();
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {

		// Returning false leaves navigation items unhandled.
		return false;
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	private String url=null;//广告赞助 的广告链接
	private ImageView adView6;
	private Ad_Image_InfoBean adImage6;
	/**
	 * Fills the header from the stored car record. The record must exist, since its fields are
	 * read without a null check.
	 */
	public void getCarInfoView() {
		TextView cn = (TextView) findViewById(R.id.carNumber);
		TextView ct = (TextView) findViewById(R.id.checktime);
		TextView ns = (TextView) findViewById(R.id.nowstate);
		TextView bt = (TextView) findViewById(R.id.between_time);
		LinearLayout ll1 = (LinearLayout) findViewById(R.id.ll_test_car);
		
		Wz_Data_InfoBean wzif  = dbHelper.getCarInfoByNum(carNumber);
		// Prefixes the stored plate with where, e.g. "冀A" for city id 311.
		cn.setText(where + wzif.getCar_num()); 
		ct.setText(wzif.getCheck_date());
		ns.setText(wzif.getStatus());
	
		String nowDay = StringUtil.DateToString(new Date(), "yyyy-MM-dd");
		String checkDate = wzif.getCheck_date();
		// The day count is computed only for a non-empty check date; otherwise placeholder text is
		// shown.
		if (null != checkDate && !"".equals(checkDate)) {
			bt.setText(StringUtil.getBetweenDays(nowDay, checkDate));
		} else {
			bt.setText("暂无数据");
		}
		ll1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Logged-in users go to the inspection screen; others go to login with member flag
				// "4".
				if(StringUtil.isLogin(ViolationListActivity.this)){
					intent.setClass(ViolationListActivity.this,JianCheMainActivity2.class);
					startActivity(intent);
				}else
				{
					intent.putExtra(Global.MEMEBERFLAG, "4");
					intent.setClass(ViolationListActivity.this, MemberLoginActivity.class);
					startActivity(intent);
			
				}
			}
		});
	}

	/**
	 * Sets cityId and cityChar through getCityChar, then builds where from them.
	 */
	public void getCarBelong(SharedPreferences sp) {
		getCityChar(sp);
		where = "冀" + cityChar;
	}

	public void getCityChar(SharedPreferences sp) {
		cityId = sp.getString("cityId", "");
		// An empty id maps to 0, which matches no case. A non-numeric id makes Integer.valueOf
		// throw NumberFormatException.
		switch ("".equals(cityId) ? 0 : Integer.valueOf(cityId)) {
		case 311:
			cityChar = "A";
			break;
		case 335:
			cityChar = "C";
			break;
		case 315:
			cityChar = "B";
			break;
		case 314:
			cityChar = "H";
			break;
		case 4:
			cityChar = "D";
			break;
		case 5:
			cityChar = "E";
			break;
		case 6:
			cityChar = "F";
			break;
		case 7:
			cityChar = "G";
			break;
		case 9:
			cityChar = "J";
			break;
		case 10:
			cityChar = "R";
			break;
		case 11:
			cityChar = "T";
			break;
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
	}
	
	/**
	 * Writes the fetched violations to the database off the UI thread. It reads the wzAll field,
	 * which is set before start.
	 */
	class DbHandleThread extends  Thread {
		String carNum;
		public DbHandleThread(String carNum){
			this.carNum=carNum;
		}


		@Override
		public void run() {
			//先删后加：
			dbHelper.deleteWzCarDetailByCarNum(carNum);
			// Delete before insert, so a refresh replaces the car's details instead of adding
			// duplicates. The car's main row then gets the new violation total.
			dbHelper.createWzCarDetail(wzAll);
			//更新主表
			dbHelper.updateWzCarByCarNum(carNum,wzAll.getWzSum());
		}
		
	}

}
