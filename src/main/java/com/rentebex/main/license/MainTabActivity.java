/*
 * Hosts two tabs, each running its own activity: JianZhengListActivity for inspection and renewal
 * details, and VioListActivity for violations. onCreate sets the layout and calls setupTab once
 * per tab. setupTab forwards the dabh extra and, when online, the DriverInfo extra to each tab's
 * intent, and builds an indicator view from R.layout.tab. The options menu follows the same
 * MENU_ID convention as the other screens.
 */
package com.rentebex.main.license;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.common.NetStatus;
import com.rentebex.model.driver.DriverInfo;

import java.io.Serializable;

/**
 * tab界面，显示驾驶证检换证和违法页面
 */
@SuppressLint("NewApi")
public class MainTabActivity extends TabActivity implements ActionBar.OnNavigationListener {
	/**
	 * Same extra key as in the other activities of this package; onCreate reads it into menuId
	 * with R.menu.bar as fallback.
	 */
	public static String MENU_ID = "com.rentebex.carviolationlistdemo.MENU_RESOURCE_ID";
	private TabHost tabhost;
	private ActionBar bar = null;
	private int menuId = R.menu.bar;
	private DriverInfo driInfo; // 驾驶证信息
	String dabh;
	private Boolean netStatusResult = false;
	private NetStatus netStatus = new NetStatus();
	@Override
	@SuppressLint("NewApi")
	@TargetApi(11)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		Intent intente = getIntent();
		if (intente != null) {
			menuId = intente.getIntExtra(MENU_ID, R.menu.bar);
		}

		// The layout must be set before getTabHost and the setupTab calls.
		setContentView(R.layout.tab_main);
		tabhost = getTabHost();
		
		// Tabs are indexed in the order added, so index 0 below selects this tab.
		setupTab(JianZhengListActivity.class,
				"tab1", "检换证",R.drawable.icon_1_n);
		setupTab(VioListActivity.class, "tab2", "检违法",R.drawable.icon_2_n);
		//设置当前显示tab
		tabhost.setCurrentTab(0);

	}

	/**
	 * Builds one tab: the content intent starts ccls with the extras "tab", "driver" and "dabh",
	 * and the indicator is an inflated view with an optional icon.
	 */
	private void setupTab(Class<?> ccls, String name, String label, Integer iconId) {
		 
		 // Network is checked again for each tab; when offline, driInfo keeps its previous value,
		 // which is null before the first online call.
		 netStatusResult = netStatus.isNetworkConnected(this);
		Intent intent = new Intent().setClass(this, ccls);
		intent.putExtra("tab", (Serializable) name);
		if(netStatusResult){
			driInfo = (DriverInfo) getIntent().getSerializableExtra(
					"driver");
			}
		dabh = (String)getIntent().getSerializableExtra("dabh");
		intent.putExtra("driver", driInfo);
	    intent.putExtra("dabh", (Serializable) dabh);
		View tab = LayoutInflater.from(this).inflate(R.layout.tab, null);
		ImageView image = (ImageView) tab.findViewById(R.id.imageView1);
		TextView text = (TextView) tab.findViewById(R.id.textView1);
		// A null iconId leaves the layout's default image.
		if (iconId != null) {
			image.setImageResource(iconId);
		}
		text.setText(label);

		TabHost.TabSpec spec = tabhost.newTabSpec(name).setIndicator(tab)
				.setContent(intent);
		tabhost.addTab(spec);
		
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
		// Home finishes the tab host; the add icon opens AddDriverActivity and finishes it; other
		// items go to the base class.
		if(item.getItemId()==android.R.id.home){
			finish();
		}else if(item.getItemId()==R.id.menu_action_icon1){
			Intent intent = new Intent(MainTabActivity.this,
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
	
	 @Override
	protected void onResume() {
		super.onResume();
	}
	 @Override
	protected void onStop() {
		super.onStop();
	}


}
