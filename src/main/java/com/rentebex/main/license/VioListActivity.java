/*
 * Lists the stored violation records for the file number passed in the "dabh" extra, and shows the
 * database's ad slot "8" above them. onCreate loads the records through DBHelper into vioList,
 * binds the ad, and only when the list is non-empty builds a SimpleAdapter from getDetailData,
 * hiding the placeholder image and empty-list text. The options menu resource comes from the
 * MENU_ID extra and is inflated later in onCreateOptionsMenu; the home item closes the screen, and
 * the add icon opens AddDriverActivity and closes this one.
 */
package com.rentebex.main.license;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.Ad_Image_InfoBean;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.VioInfo_Data_InfoBean;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetStatus;
import com.rentebex.common.ShowProgressDialog;
import com.rentebex.common.StringUtil;
import com.rentebex.model.wzmsg.WzData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class VioListActivity extends ShowProgressDialog implements
		ActionBar.OnNavigationListener {

	List<WzData> dataList;
	List<WzData> allDataList;
	/**
	 * Filled once in onCreate, before getDetailData reads it, so getDetailData depends on that
	 * order.
	 */
	List<VioInfo_Data_InfoBean> vioList;
	/**
	 * Intent extra key whose int value picks the menu resource that onCreateOptionsMenu inflates.
	 */
	public static String MENU_ID = "com.rentebex.carviolationlistdemo.MENU_RESOURCE_ID";	
	String dabh;
	private Ad_Image_InfoBean adImage8;
	private ImageView adView8;	
	private DBHelper dbHelper;	
	private String url = null;
	private String cityId;
	private NetStatus netStatus = new NetStatus();

	private int menuId = R.menu.bar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dabh = (String) this.getIntent().getSerializableExtra("dabh");
		cityId = StringUtil.getCityId(this);	
		
		// 获得当前的菜单级别
		Intent intente = getIntent();
		if (intente != null) {
			// Falls back to R.menu.bar when the extra is absent, so menuId always holds a menu
			// resource before the menu is created.
			menuId = intente.getIntExtra(MENU_ID, R.menu.bar);
		}		
	
		dbHelper = new DBHelper(this);
		vioList = dbHelper.getVioInfoByDabh(dabh);
		// ishave and the derived clienseflag both equal "at least one record", so the list is only
		// built when vioList has entries.
		boolean ishave = vioList.size()==0?false:true;

		boolean clienseflag = (ishave == false) ? false : true;

		// Must precede every findViewById below, which would otherwise return null.
		setContentView(R.layout.cliense_list);
		
		adImage8 = dbHelper.getAdImageInfo("8");
		adView8 = (ImageView) findViewById(R.id.adimage8);		
		if(adImage8!=null){
			// The full image address is the city-specific image host from Global joined with the
			// record's relative image_url.
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+adImage8.getImage_url(), adView8, Global.options);
			url = adImage8.getUrl();							
		}else{
			// With no slot-8 record the view keeps its layout image and a click opens Global.ADURL
			// instead.
			url = Global.ADURL;
		}
	
		adView8.setOnClickListener(new View.OnClickListener() {
		@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), NewsWebActivity.class);
				// Reads the url field when clicked, so it uses whichever value the branch above
				// set.
				intent.putExtra("url", url);		
				startActivity(intent);				
			}
		});		

		if (clienseflag) {

			// The seven map keys bind in order to the seven view ids; getDetailData must put the
			// same keys for each row to show text.
			ListView myListView = (ListView) findViewById(R.id.violation_listview);
			//regist all items
			SimpleAdapter adapter = new SimpleAdapter(this, getDetailData(),
					R.layout.cliense_detail_listview_body, new String[] { "vio_time",
						"vio_address", "vio_detail","vio_money", "vio_desc", "vio_score","vio_fkje"},
					new int[] { R.id.car_violation_time,
						R.id.car_violation_address,
						R.id.car_violation_detail,R.id.car_violation_money, R.id.car_violation_desc,
						R.id.car_violation_score,R.id.car_violation_fkje });
			myListView.setAdapter(adapter);
			((ImageView) findViewById(R.id.violation_list_img))
					.setVisibility(View.GONE);
			((TextView) findViewById(R.id.violation_isempty))
					.setVisibility(View.GONE);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}
	
	/**
	 * Builds one map per record, each value being a fixed label plus the record's field; on an
	 * empty list it makes the placeholder views visible and returns an empty list.
	 */
	private ArrayList<Map<String, Object>> getDetailData() {
		netStatus.isNetworkConnected(this);

		ArrayList<Map<String, Object>> mInfos = new ArrayList<Map<String, Object>>();
		Map<String, Object> infos;
		int vioSum = vioList.size();

		if (vioSum != 0) {
			String[] vio_time = new String[vioSum];
			String[] vio_address = new String[vioSum];
			String[] vio_detail = new String[vioSum];
			String[] vio_money = new String[vioSum];
			String[] vio_desc = new String[vioSum];
			String[] vio_score = new String[vioSum];
			String[] vio_fkje = new String[vioSum];

			for (int i = 0; i < vioSum; i++) {
				vio_time[i] = "号牌号码    " +vioList.get(i).getHphm();
				vio_address[i] = "违法地址    " + vioList.get(i).getWfdz();
				vio_detail[i] = "违法事件    " + vioList.get(i).getWfsj();
				vio_money[i] = "采集机关    " + vioList.get(i).getCljgmc();
				vio_desc[i] =  "违章描述    " + vioList.get(i).getDesc();
				// A null or empty score is shown as 0, e.g. a score of "" gives the label followed
				// by "0".
				vio_score[i] = "扣分    " + (("".equals(vioList.get(i).getScore())||vioList.get(i).getScore()==null)?"0":vioList.get(i).getScore());
				vio_fkje[i] = "罚款金额    " + vioList.get(i).getFkje();
			}

			// The second pass joins the seven arrays by index, so row i of the list always shows
			// record i.
			for (int i = 0; i < vioSum; i++) {
				infos = new HashMap<String, Object>();
				infos.put("vio_time", vio_time[i]);
				infos.put("vio_address", vio_address[i]);
				infos.put("vio_detail", vio_detail[i]);
				infos.put("vio_money", vio_money[i]);
				infos.put("vio_desc", vio_desc[i]);
				infos.put("vio_score", vio_score[i]);
				infos.put("vio_fkje", vio_fkje[i]);

				mInfos.add(infos);
			}
		}else{	
			((ImageView) findViewById(R.id.violation_list_img))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.violation_isempty))
					.setVisibility(View.VISIBLE);						
		}
		return mInfos;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(menuId, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = false;
		if (item.getItemId() == android.R.id.home) {
			VioListActivity.this.finish();
			b = true;
		} else if (item.getItemId() == R.id.menu_action_icon1) {
			Intent intent = new Intent(this, AddDriverActivity.class);
			this.startActivity(intent);
			this.finish();
			b = true;
		} else {
			b = super.onOptionsItemSelected(item);
		}
		return b;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Returns false, so navigation selections are left unhandled.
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

	@Override
	protected void onPause() {
		super.onPause();
		checkProgressDialog();
	}

}
