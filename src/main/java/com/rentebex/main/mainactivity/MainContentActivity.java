/*
 * Hosts the home screen and two other content screens as tabs in a TabHost, each with an indicator
 * view inflated from its own layout.
 */
package com.rentebex.main.mainactivity;

import android.app.ActionBar;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.rentebex.R;
import com.rentebex.business.find.MainContentFindActivity;
import com.rentebex.main.mainactivity.me.MainContentMeActivity;
import com.rentebex.model.ResXrt;

/**
 * 主界面的标签页容器
 */
public class MainContentActivity extends TabActivity {
	Intent intent1;
	Bundle bundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		setContentView(R.layout.activity_main_content);
		// Replaces the empty Bundle created with the field by the launch extras, which is null
		// when the intent carries none.
		bundle = getIntent().getExtras();
		View view1 = getLayoutInflater().inflate(R.layout.tab_main_btn1, null);
		View view2 = getLayoutInflater().inflate(R.layout.tab_main_btn2, null);
		View view3 = getLayoutInflater().inflate(R.layout.tab_main_btn3, null);
		intent1 = new Intent(this, MainActivity.class);
		// Only the first tab receives isInstall and res; MainActivity relies on them, while the
		// other two tabs start with no extras.
		String isInstall = getIntent().getStringExtra("isInstall");
		ResXrt res =(ResXrt) getIntent().getSerializableExtra("res");
		intent1.putExtra("isInstall", isInstall);
		// res is stored as a Serializable, matching the getSerializableExtra read in MainActivity;
		// isInstall is read there the same way, which also works for a String.
		intent1.putExtra("res", res);
		TabHost tabHost = getTabHost();
		// Tabs are added in order, so tab1 holds index 0 and is shown first.
		tabHost.addTab(tabHost
				.newTabSpec("tab1")
				.setIndicator(view1)
				.setContent(intent1));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(view2)
				.setContent(new Intent(this, MainContentFindActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(view3)
				.setContent(new Intent(this, MainContentMeActivity.class)));
	}

}
