/*
 * Hosts four tabs: the exam lists for subjects one to three, and the user's own bookings. Each tab
 * runs its own activity from an intent, and the tabs appear in the order they are added. The up
 * arrow finishes the screen.
 */
package com.rentebex.business.yuyue;

import android.app.ActionBar;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TabHost;

import com.rentebex.R;

/**
 * 考试预约：科目一、二、三考试场次和我的预约的标签页容器（学员登录后进入）
 */
public class YuYueMainActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyue_main);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("考试预约");
		TabHost tabHost = getTabHost();
		// The tag strings must stay distinct, because TabHost uses them to find tabs.
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("科目一")
				.setContent(new Intent(this, ExamListActivity1.class)));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("科目二")
				.setContent(new Intent(this, ExamListActivity2.class)));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("科目三")
				.setContent(new Intent(this, ExamListActivity3.class)));
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("我的预约")
				.setContent(new Intent(this, MyYYListActivity.class)));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up finishes this container together with the activities hosted in its tabs.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
