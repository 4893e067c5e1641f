/*
 * Opens a tab container whose five tabs each run an AutoListActivity1 to 5 inside it, and adds an
 * up arrow to the action bar that closes the container.
 */
package com.rentebex.business.auto;

import android.app.ActionBar;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TabHost;

import com.rentebex.R;

/**
 * 网上4S店：五个分类列表的标签页容器
 */
public class AutoMainActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_main);
		// Requires a theme with an action bar; getActionBar returns null otherwise, and the calls
		// below would throw.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("网上4S店");
		// TabActivity runs each tab's Intent as an embedded activity, and the first tab added is
		// the one shown at start.
		TabHost tabHost = getTabHost();
		// 标签顺序即列表顺序 AutoListActivity1..5
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("推荐")
				.setContent(new Intent(this, AutoListActivity1.class)));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("特价")
				.setContent(new Intent(this, AutoListActivity2.class)));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("热销")
				.setContent(new Intent(this, AutoListActivity3.class)));
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("活动")
				.setContent(new Intent(this, AutoListActivity4.class)));
		tabHost.addTab(tabHost.newTabSpec("tab5").setIndicator("精品")
				.setContent(new Intent(this, AutoListActivity5.class)));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow finishes this activity, returning to whatever started it.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
