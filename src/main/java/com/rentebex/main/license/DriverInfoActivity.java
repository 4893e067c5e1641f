/*
 * Shows the driver's licences stored in the local database as a list and routes each row to a
 * detail screen. onCreate reads preferences, the menu id and the stored licence count, and builds
 * the layout and ad banner through initUI. onResume fills the list through getWzSimpleData and
 * queryListViewItem, which also fill driverN, the per-row dabh array. The click, context-menu and
 * delete handlers all look rows up in driverN by position. A click passes the row's dabh to
 * AddDriverDialog with a query string when online, or to MainTabActivity when offline, and
 * deleting a row recreates the activity so the count is read again.
 */
package com.rentebex.main.license;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.Ad_Image_InfoBean;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.DriverInfo_Data_InfoBean;
import com.rentebex.business.cx.MemberCXMainActivity;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetStatus;
import com.rentebex.common.ShowProgressDialog;
import com.rentebex.common.webview.JianCheWebActivity;
import com.rentebex.main.mainactivity.MainContentActivity;
import com.rentebex.model.ResXrt;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 驾驶证查询界面
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class DriverInfoActivity extends ShowProgressDialog implements ActionBar.OnNavigationListener {

	// Key of an int extra carrying a menu resource id; onCreate copies it into menuId, falling
	// back to R.menu.bar, and onCreateOptionsMenu inflates it. The same key string is declared in
	// the other activities of this package.
	public static String MENU_ID = "com.rentebex.carviolationlistdemo.MENU_RESOURCE_ID";
	Button chexian;
	Button jianche;
	private Ad_Image_InfoBean adImage7;
	private ImageView adView7;
	private String url=null;
	
	private Boolean netStatusResult = false;
	private NetStatus netStatus = new NetStatus();
	// Read once in onCreate; onResume branches on it, so a changed count only shows after the
	// activity is recreated or started again.
	private int driverSize=0;
	String[] driverSum;
	// dabh of each list row, indexed by row position; getWzSimpleData fills it in the same order
	// as the adapter rows, so position n in a click or context-menu handler maps to driverN[n].
	String[] driverN;
	ListView myListView;
	private ActionBar bar = null;
	public ResXrt res;
	private DBHelper dbHelper; // 操作数据库的工具
	
	private Intent intent1; // 跳转添加驾照界面
	// Reused for every row click; each click overwrites its extras before starting it.
	private Intent dialogIntent; // 跳转到驾照详情对话框界面
	
	/***驾照数据操作定义***/
	private Dao<DriverInfo_Data_InfoBean, Integer> driverDataDao;
	private List<DriverInfo_Data_InfoBean> driverDatas;
	private int menuId = R.menu.bar;
	
	String cityChar= "A";
	
	String imei;
	
	String cityId = "";
	SharedPreferences sp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		intent1 = new Intent(DriverInfoActivity.this, AddDriverActivity.class);
		dialogIntent = new Intent(DriverInfoActivity.this,AddDriverDialog.class);
		dbHelper = new DBHelper(this);
		bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		sp = getSharedPreferences("MY_PRE", MODE_PRIVATE);
    	// cityId defaults to null and imei to the empty string when the preference is missing.
    	cityId = sp.getString("cityId", null);
    	imei = sp.getString("imei", "");
    	
		netStatusResult = netStatus.isNetworkConnected(this);
		Intent intente = getIntent();
		if (intente != null) {
			menuId = intente.getIntExtra(MENU_ID, R.menu.bar);
		}
		// initUI calls setContentView, so it must run before the findViewById calls below or they
		// would find no views.
		initUI();
		driverSize = dbHelper.getDriverInfoSize();
		jianche = (Button)findViewById(R.id.yuyuejianche);
		jianche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DriverInfoActivity.this,JianCheWebActivity.class);
				startActivity(intent);
			}
		});
		
		
		chexian = (Button)findViewById(R.id.chexiantuangou);
		chexian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DriverInfoActivity.this,MemberCXMainActivity.class);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void onResume() {   // 加载界面组件的地方
		super.onResume();
		// Runs on every resume, so the adapter is rebuilt from the database each time the activity
		// comes back to the foreground.
		myListView = (ListView) findViewById(R.id.cliense_list);
		// 数据库中有驾照记录时加载到listView中，否则点击提示区域跳转添加驾照
		if (driverSize > 0) {
			ImageView img = (ImageView) findViewById(R.id.add_car_tip_img);
			img.setVisibility(View.GONE);
			TextView tv = (TextView) findViewById(R.id.add_cliense_tip);
			tv.setVisibility(View.GONE);
			// Each map's three keys are bound to the three TextViews of the row layout in array
			// order.
			SimpleAdapter adapter = new SimpleAdapter(this, getWzSimpleData(),
					R.layout.cliense_main_listview_body, new String[] {
							"clienseNum", "clienseStatic", "clienseCore" },
					new int[] { R.id.car_num, R.id.cliense_static,
							R.id.cliense_core });
			myListView.setAdapter(adapter);
			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// 有网络时带上查询参数，无网络时直接显示
				@Override
				public void onItemClick(AdapterView<?> adapterView,
						View view, int position, long id) {
					
					dialogIntent.putExtra("dabh", driverN[position]);
					dialogIntent.putExtra("ishave", "1");
					showProgressDialog(1200);
					// Refreshes the network flag at click time instead of relying on the value
					// read in onCreate.
					isNetWorkOk();
					if(netStatusResult){
						DriverInfo_Data_InfoBean dbdriverInfo = dbHelper
								.getDriverInfoByDabh(driverN[position]);
						// Falls back to "1111" when the stored personId is null or only
						// whitespace.
						String s="1111";
						if(dbdriverInfo.getPersonId()!=null&&dbdriverInfo.getPersonId().trim().length()>0){
							s = dbdriverInfo.getPersonId();
						}
						String param1 = "/rest/wzcache/jsz";
						// E.g. dabh "D1" with no personId gives
						// "cityid=<cityId>&uid=<imei>&type=1&dabh=D1&sfz=1111"; a null cityId is
						// concatenated as the text "null".
						String param2 = "cityid="+cityId+"&uid="+imei+"&type=1&dabh="+dbdriverInfo.getDabh()+"&sfz="+s;
						dialogIntent.putExtra("param1", param1);
						dialogIntent.putExtra("param2", param2);
						dialogIntent.putExtra("flag", "1");
						startActivity(dialogIntent);
					}else{
						// Offline, the tab screen receives only the dabh, with no query
						// parameters.
						startActivity(new Intent(DriverInfoActivity.this, MainTabActivity.class).putExtra("dabh", driverN[position]));
					}
						
				}
			});
			ItemOnLongClick();
		} else { // 没有添加驾照，如果点击驾照添加
			// Empty state: the tip area becomes the entry point for adding a licence.
			LinearLayout ll = (LinearLayout) findViewById(R.id.add_cliense_linearlayout);
			ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(intent1);
					// Finishing means this instance, whose driverSize was read in onCreate, is not
					// resumed after the add screen.
					finish();
				}
			});
		}

	}

	private void ItemOnLongClick() {
		// Menu item ids 0 and 1 are the values onContextItemSelected switches on.
		myListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("删除驾照！");
				menu.add(0, 0, 0, "确定删除");
				menu.add(0, 1, 0, "取消删除");

			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {   // 长按item事件处理
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int listId = info.position;
		// The long-pressed row's position indexes driverN; the variable holds a dabh despite its
		// name.
		String carNum = driverN[listId];

		switch (item.getItemId()) {
		case 0:
			Toast.makeText(this, "删除" + carNum, Toast.LENGTH_SHORT).show();
			// Removes both the licence record and the violation records stored under the same
			// dabh.
			dbHelper.deleteDriverIfno(carNum);
			dbHelper.deleteVioIfno(carNum);
			showProgressDialog(1500);
			// recreate reruns onCreate, so driverSize is re-read and the empty-state branch is
			// taken after the last licence is deleted.
			recreate();  // 删除之后，重新加载当前页面
			break;
		// Item 1 ("cancel") falls here and changes nothing.
		default:
			break;
		}

		return super.onContextItemSelected(item);
	}

	private void initUI() {
		setContentView(R.layout.cliense_main);
		this.setTitle("驾驶证查询");
		
    	adView7 = (ImageView)findViewById(R.id.adimage7);
    	// Ad slot "7"; without a stored record the click target is Global.ADURL and no image is
    	// loaded.
    	adImage7 = dbHelper.getAdImageInfo("7");
    	if(adImage7!=null){
    		ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+adImage7.getImage_url(), adView7, Global.options);
    		url = adImage7.getUrl();
    	}else{
    		url = Global.ADURL;
    	}
    	adView7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
    			intent.setClass(getApplicationContext(), NewsWebActivity.class);
    			// url is read when the click happens, so it reflects whichever branch above set
    			// it.
    			intent.putExtra("url", url);
    			startActivity(intent);
			}
		});
		
	}

	// Builds one map per stored licence for the SimpleAdapter and refills driverN as a side
	// effect. E.g. a record with zt "A" and ljjf 6 becomes the labels "状态  A" and "  累计计分  6".
	private ArrayList<Map<String, Object>> getWzSimpleData() {
		netStatusResult = netStatus.isNetworkConnected(this);
		ArrayList<Map<String, Object>> mInfos = new ArrayList<Map<String, Object>>();
		queryListViewItem();
		int dbdriCount = driverDatas.size();
		driverSum = new String[dbdriCount];
		String[] clinum = new String[dbdriCount];
		driverN = new String[dbdriCount];
		String[] clistate = new String[dbdriCount];
		String[] core = new String[dbdriCount];
		for (int i = 0; i < dbdriCount; i++) {
			clinum[i] = driverDatas.get(i).getDabh();
			driverN[i] = driverDatas.get(i).getDabh();
				clistate[i] = "状态  " + driverDatas.get(i).getZt();

			core[i] = "  累计计分  " + driverDatas.get(i).getLjjf();
		}

		for (int i = 0; i < clinum.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("clienseNum", clinum[i]);
			item.put("clienseStatic", clistate[i]);
			item.put("clienseCore", core[i]);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainContentActivity and broadcasts the action "finish"; returning true
		// consumes the key, so the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MainContentActivity.class);
			startActivity(intent);
			getApplicationContext().sendBroadcast(new Intent("finish"));  
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 查询列表中内容
	private void queryListViewItem() {
		try {
			driverDataDao = dbHelper.getDriverInfoDataDao();
			// 创建Builder 返回创建QueryBuilder对象用来连接字段和操作行为
			QueryBuilder<DriverInfo_Data_InfoBean, Integer> queryBuilder = driverDataDao
					.queryBuilder();
			// 对ID排序
			queryBuilder = queryBuilder.orderBy("id", false);
			driverDatas = queryBuilder.query();
		} catch (SQLException e) {
			// On failure the exception is only printed and driverDatas keeps its previous value.
			e.printStackTrace();
		}

	}

	// Refreshes the shared network flag that the click handler reads right after this call.
	public void isNetWorkOk() {
		netStatusResult = netStatus.isNetworkConnected(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//处理图标事件
		boolean flag=true;
		// Home finishes this screen; the add icon opens AddDriverActivity and finishes this one;
		// other items go to the base class.
		if(item.getItemId()==android.R.id.home){
			finish();
		}else if(item.getItemId()==R.id.menu_action_icon1){
			Intent intent = new Intent(DriverInfoActivity.this,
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
		// No navigation item is handled here.
		return false;
	}

	
	 @Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	 protected void onPause() {
	 super.onPause();
	 // Pairs with the showProgressDialog calls made before starting another activity or
	 // recreating.
	 checkProgressDialog();
	 }
}
