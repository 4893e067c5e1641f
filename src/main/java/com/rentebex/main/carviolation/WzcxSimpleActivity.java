/*
 * Shows the user's saved vehicles with their cached violation count, fine and points, and sends a
 * tapped car either to an online query dialog or to an offline violation list. onCreate reads the
 * city id and device id from the "MY_PRE" preferences and loads the advert and the car count from
 * DBHelper. onResume builds the list only when that count is above zero. The carN, wzCount and
 * clsbdhs arrays filled by getWzSimpleData are indexed by list position in the click and
 * context-menu handlers, so they must stay in step with the adapter rows. Deleting a car recreates
 * the activity so that everything is reloaded.
 */
package com.rentebex.main.carviolation;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.Ad_Image_InfoBean;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.Wz_Data_InfoBean;
import com.rentebex.business.jianche.JianCheMainActivity2;
import com.rentebex.business.member.MemberLoginActivity;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetStatus;
import com.rentebex.common.ShowProgressDialog;
import com.rentebex.common.StringUtil;
import com.rentebex.main.mainactivity.MainContentActivity;
import com.rentebex.model.ResXrt;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class WzcxSimpleActivity extends ShowProgressDialog implements
		ActionBar.OnNavigationListener {
	public ResXrt res;
	// Intent extra key that chooses the options menu resource; R.menu.bar is used when the extra
	// is absent.
	public static String MENU_ID = "com.rentebex.carviolationlistdemo.MENU_RESOURCE_ID";
	private DBHelper dbHelper;
	private Intent intent0;
	private Intent intent1;
	private Intent intent2;
	private Boolean netStatusResult = false;
	private NetStatus netStatus = new NetStatus();
	Button jianche;
	Button chexian;
	ListView myListView;

	private Ad_Image_InfoBean adImage5;
	private ImageView adView5;
	String adUrl;

	// Read once in onCreate and not refreshed in onResume, so a change to the stored cars shows
	// only after the activity is recreated.
	private int carSize = 0;
	private String param1;
	private String param2;
	private String imei;
	private List<Wz_Data_InfoBean> wzDatas;
	// wzCount, carN and clsbdhs are parallel arrays with one entry per list row, rebuilt each time
	// getWzSimpleData runs.
	String[] wzCount;
	String[] carN;
	String[] clsbdhs;

	private int menuId = R.menu.bar;
	// Kept as "A" when the stored city id matches no case in getCityChar.
	private String cityChar = "A";
	private String cityId = "";
	SharedPreferences sp = null;
	// Province prefix plus city letter, for example "冀A"; it is shown before the plate when a car
	// has no owner name.
	String where;

	String carNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Closes any AddNewCarActivity still open through its static instance, so returning here
		// does not leave that screen behind on the stack.
		if (AddNewCarActivity.instance != null) {
			AddNewCarActivity.instance.finish();
		}
		setContentView(R.layout.wzcx_main);
		setTitle("交通违法查询");

		intent0 = new Intent(WzcxSimpleActivity.this, QueryCarDialog.class);
		intent2 = new Intent(WzcxSimpleActivity.this,
				ViolationListActivity.class);
		intent1 = new Intent(WzcxSimpleActivity.this, AddNewCarActivity.class);
		ActionBar bar = getActionBar();
		dbHelper = new DBHelper(this);

		bar.setDisplayHomeAsUpEnabled(true);

		initUI();

		// getCarBelong fills cityId, imei, cityChar and where, which are later used to build the
		// list labels and the query parameters.
		sp = getSharedPreferences("MY_PRE", Context.MODE_PRIVATE);
		getCarBelong(sp);

		netStatusResult = netStatus.isNetworkConnected(WzcxSimpleActivity.this);

		Intent intente = getIntent();
		if (intente != null) {
			menuId = intente.getIntExtra(MENU_ID, R.menu.bar);
		}

		carSize = dbHelper.getCarSize();

		jianche = (Button) findViewById(R.id.yuyuejianche);

		jianche.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Logged-in users go straight to the inspection booking screen; others go to
				// login, which receives member flag "4".
				if (StringUtil.isLogin(WzcxSimpleActivity.this)) {
					intent.setClass(WzcxSimpleActivity.this,
							JianCheMainActivity2.class);
					startActivity(intent);
				} else {

					intent.putExtra(Global.MEMEBERFLAG, "4");
					intent.setClass(WzcxSimpleActivity.this,
							MemberLoginActivity.class);
					startActivity(intent);
				}

			}
		});

		chexian = (Button) findViewById(R.id.chexiantuangou);

	}

	protected void onStart() {
		super.onStart();
		// Looked up in onStart, which runs before onResume, so the list view exists when onResume
		// attaches its adapter.
		myListView = (ListView) findViewById(R.id.car_list);
	}

	// The context menu uses item id 0 to confirm deletion and id 1 to cancel;
	// onContextItemSelected acts only on id 0.
	private void ItemOnLongClick() {
		myListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("删除车辆！");

				// 添加菜单项
				menu.add(0, 0, 0, "确定删除");
				menu.add(0, 1, 0, "取消删除");
			}
		});
	}

	// The menu info position indexes carN, so it depends on the array from the latest
	// getWzSimpleData call. Id 0 removes both the car row and its detail rows, then recreate()
	// re-runs onCreate, which re-reads carSize, while the following onResume rebuilds the arrays.
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int listId = menuInfo.position;
		String carNum = carN[listId];

		switch (item.getItemId()) {
		case 0:

			Toast.makeText(this, "删除" + carNum, Toast.LENGTH_SHORT).show();

			dbHelper.deleteWzCar(carNum);
			dbHelper.deleteWzCarDetailByCarNum(carNum);
			showProgressDialog(2000);

			recreate();

			break;

		default:
			break;

		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// Loads advert id "5" from the database; without it, clicks open Global.ADURL instead of the
	// advert's own URL.
	private void initUI() {

		// advertise

		adImage5 = dbHelper.getAdImageInfo("5");

		adView5 = (ImageView) findViewById(R.id.adimage5);

		if (adImage5 != null) {

			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId) + adImage5.getImage_url(),
					adView5, Global.options);

			adUrl = adImage5.getUrl();
		} else {

			adUrl = Global.ADURL;
		}

		adView5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				// 设置跳转到的activity
				intent.setClass(getApplicationContext(), NewsWebActivity.class);

				// set URL
				intent.putExtra("url", adUrl);
				startActivity(intent);

			}
		});

	}


	// Builds one map per stored car. Example: an empty owner, car_num "12345" and where "冀A" give
	// the label "冀A 12345". A null count becomes "0", shown as "违章  0". An empty check date shows
	// "暂无数据"; otherwise the text comes from the day gap between today and that date.
	private ArrayList<Map<String, Object>> getWzSimpleData() {
		netStatusResult = netStatus.isNetworkConnected(WzcxSimpleActivity.this);

		ArrayList<Map<String, Object>> mInfos = new ArrayList<Map<String, Object>>();

		wzDatas = dbHelper.getWzSimpleDataList();

		int wzCarCount = wzDatas.size();

		wzCount = new String[wzCarCount];
		String[] cars = new String[wzCarCount];
		carN = new String[wzCarCount];
		clsbdhs = new String[wzCarCount];
		String[] lastchecktime = new String[wzCarCount];
		String[] carviolatecount = new String[wzCarCount];
		String[] carviolatemoney = new String[wzCarCount];
		String[] carviolatepoint = new String[wzCarCount];

		String nowDay = StringUtil.DateToString(new Date(), "yyyy-MM-dd");

		for (int i = 0; i < wzCarCount; i++) {

			if (wzDatas.get(i).getCar_owner() == null
					|| "".equals(wzDatas.get(i).getCar_owner().trim())) {
				cars[i] = where + " " + wzDatas.get(i).getCar_num();

			} else {
				cars[i] = wzDatas.get(i).getCar_owner();
			}

			wzCount[i] = wzDatas.get(i).getCount() != null ? wzDatas.get(i)
					.getCount() : "0";
			// A null plate becomes a placeholder, and a null frame number becomes "", which the
			// click handler uses to choose the endpoint.
			carN[i] = wzDatas.get(i).getCar_num() != null ? wzDatas.get(i)
					.getCar_num() : "无牌照信息";
			clsbdhs[i] = wzDatas.get(i).getCar_frame_num() != null ? wzDatas
					.get(i).getCar_frame_num() : "";

			String checkDate = wzDatas.get(i).getCheck_date();
			if (checkDate == null || "".equals(checkDate)) {
				lastchecktime[i] = "暂无数据";
			} else {

				lastchecktime[i] = StringUtil.getBetweenDays(nowDay, checkDate);
			}

			carviolatecount[i] = "违章  "
					+ (wzDatas.get(i).getCount() != null ? wzDatas.get(i)
							.getCount() : "0");

			carviolatemoney[i] = "  罚款  "
					+ (wzDatas.get(i).getFine() != null ? wzDatas.get(i)
							.getFine() : "0");

			carviolatepoint[i] = "  扣分  "
					+ (wzDatas.get(i).getScore() != null ? wzDatas.get(i)
							.getScore() : "0");
		}

		// The map keys must match the from-array given to SimpleAdapter in onResume, or those
		// columns render blank.
		for (int i = 0; i < cars.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("carNumber", cars[i]);
			item.put("lastchecktime", "     距检车：" + lastchecktime[i]);
			item.put("carViolateCount", carviolatecount[i]);
			item.put("carViolateMoney", carviolatemoney[i]);
			item.put("carViolatePoint", carviolatepoint[i]);

			mInfos.add(item);
		}

		return mInfos;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(menuId, menu);
		return true;
	}

	public void isNetWorkOk() {
		netStatusResult = netStatus.isNetworkConnected(WzcxSimpleActivity.this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation closes any open AddNewCarActivity as well as this screen.
		if (item.getItemId() == android.R.id.home) {
			if (AddNewCarActivity.instance != null) {
				AddNewCarActivity.instance.finish();
			}

			finish();

			return true;
		}

		// Opens the add-car screen and finishes this one; that screen's instance is finished again
		// when this activity is next created.
		if (item.getItemId() == R.id.menu_action_icon1) {
			Intent intent = new Intent(WzcxSimpleActivity.this,
					AddNewCarActivity.class);
			startActivity(intent);

			finish();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		return false;
	}

	// Public wrapper that lets other code trigger recreate().
	public void recreat() {
		recreate();
	}

	protected void onResume() {
		super.onResume();

		// With cars stored, the empty-state tip is hidden and the list is bound; otherwise the add
		// area is made clickable and opens AddNewCarActivity.
		if (carSize > 0) {
			ImageView img = (ImageView) findViewById(R.id.add_car_tip_img);
			img.setVisibility(View.GONE);
			TextView tv = (TextView) findViewById(R.id.add_car_tip);
			tv.setVisibility(View.GONE);

			SimpleAdapter adapter = new SimpleAdapter(
					WzcxSimpleActivity.this,
					getWzSimpleData(),
					R.layout.row_main_listview_body,
					new String[] { "carNumber", "lastchecktime",
							"carViolateCount", "carViolateMoney",
							"carViolatePoint" },
					new int[] { R.id.car_num, R.id.lastchecktime,
							R.id.car_violation_count, R.id.car_violation_money,
							R.id.car_violation_point });

			myListView.setAdapter(adapter);

			myListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView, View view,
								int position, long id) {

							intent0.putExtra("carNumber", carN[position]);
							// Integer.valueOf needs a numeric count string; a null count was
							// stored as "0" earlier, but any other non-numeric text would throw
							// here.
							intent0.putExtra("ishave",
									Integer.valueOf(wzCount[position]));

							// Connectivity is checked again at tap time, so the online or offline
							// route reflects the current network state.
							isNetWorkOk();

							if (netStatusResult == true) {

								carNum = carN[position];

								// A null frame number is stored as the empty string, so the
								// frame-number endpoint is skipped when the stored value is the
								// empty string.
								if (!"".equals(clsbdhs[position])) {
									// Example: cityId "311", imei "u1", cityChar "A", carNum
									// "12345" and frame "F1" give
									// "cityid=311&uid=u1&type=1&carnum=A12345&clsbdh=F1". Only the
									// city letter, not the province prefix, is put in front of the
									// plate.
									param1 = "/rest/wzcache/dzjcbycls";
									param2 = "cityid=" + cityId + "&uid="
											+ imei + "&type=1&carnum="
											+ cityChar + carNum + "&clsbdh="
											+ clsbdhs[position];
								} else {
									param1 = "/rest/wzcache/dzjc";
									param2 = "cityid=" + cityId + "&uid="
											+ imei + "&type=1&carnum="
											+ cityChar + carNum;
								}

								Log.i("WzcxSimpleActivity", "param1 = " + param1);
								Log.i("WzcxSimpleActivity", "param2 = " + param2);

								intent0.putExtra("param1", param1);
								intent0.putExtra("param2", param2);

								startActivity(intent0);
							} else {
								// With no network, the list activity opens with only the plate and
								// the cached count.
								intent2.putExtra("carNumber", carN[position]);
								intent2.putExtra("ishave",
										Integer.valueOf(wzCount[position]));
								startActivity(intent2);
							}

						}

					});

			// Re-registers the context menu listener on every resume; setting the listener again
			// replaces the previous one.
			ItemOnLongClick();

		} else {
			LinearLayout ll = (LinearLayout) findViewById(R.id.add_linearlayout);
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(intent1);

					finish();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens the main screen and broadcasts "finish" instead of only closing this
		// activity; returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();

			// 设置跳转到的activity
			intent.setClass(getApplicationContext(), MainContentActivity.class);

			startActivity(intent);

			getApplicationContext().sendBroadcast(new Intent("finish"));

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void getCarBelong(SharedPreferences sp) {

		// cityChar must be resolved first because where is built from it.
		getCityChar(sp);

		where = "冀" + cityChar;
	}

	// Maps the stored city id to the plate letter that follows the province prefix
	public void getCityChar(SharedPreferences sp) {

		// imei is read here and later passed as the uid query parameter.
		cityId = sp.getString("cityId", "");

		imei = sp.getString("imei", "");

		// An empty id maps to 0, which falls to default and keeps the current cityChar; a
		// non-empty, non-numeric id would throw. Example: "315" gives "B".
		switch ("".equals(cityId) ? 0 : Integer.valueOf(cityId)) {
		case 311:
			cityChar = "A";
			break;
		case 315:
			cityChar = "B";
			break;
		case 335:
			cityChar = "C";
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
		case 314:
			cityChar = "H";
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
		default:
			break;
		}

	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

}
