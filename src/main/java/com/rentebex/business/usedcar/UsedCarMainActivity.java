/*
 * Hosts six tabs, each showing its own list activity launched from an intent. The order of the
 * addTab calls is the tab order, and the first tab added is the one shown first. The up arrow
 * finishes the screen.
 */
package com.rentebex.business.usedcar;

import android.app.ActionBar;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TabHost;

import com.rentebex.R;

/**
 * 二手车：全部、精品和四个价位列表的标签页容器
 */
public class UsedCarMainActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usedcar_main);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("二手车");
		TabHost tabHost = getTabHost();
		// Each tab spec needs a distinct tag, because TabHost looks tabs up by tag.
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("全部")
				.setContent(new Intent(this, UsedCarAllListActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("精品")
				.setContent(new Intent(this, UsedCarGoodListActivity.class)));
		// 价位一至四即 UsedCarPrice1..4ListActivity（服务器价位 4、3、2、1）
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("价位一")
				.setContent(new Intent(this, UsedCarPrice1ListActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("价位二")
				.setContent(new Intent(this, UsedCarPrice2ListActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab5").setIndicator("价位三")
				.setContent(new Intent(this, UsedCarPrice3ListActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab6").setIndicator("价位四")
				.setContent(new Intent(this, UsedCarPrice4ListActivity.class)));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up closes the whole tab container, along with the activities hosted in its tabs.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
