/*
 * Exam home screen with four tab buttons above one fragment container. Each tab click calls
 * showTab, which builds a new fragment for that subject, swaps it into content_frame and recolours
 * the tabs so that only the chosen one is highlighted. onCreate shows tab 0 first, and the up
 * button closes the activity.
 */
package com.rentebex.business.kaoshi;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.rentebex.R;

/**
 * 驾考主界面：科目一至科目四四个标签，下方显示对应科目的页面
 */
public class KaoShiMainActivity extends FragmentActivity {

	private FragmentManager manager;
	private Button[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_main);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("驾考");
		manager = getSupportFragmentManager();
		tabs = new Button[] { (Button) findViewById(R.id.tab1),
				(Button) findViewById(R.id.tab2),
				(Button) findViewById(R.id.tab3),
				(Button) findViewById(R.id.tab4) };
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		showTab(0);
	}

	/**
	 * 0、3 为科目一、科目四的练习页，1、2 为科目二、科目三的页面
	 */
	private void showTab(int index) {
		Fragment fragment;
		// Any index other than 1 to 3 falls to the default and shows subject one.
		switch (index) {
		case 1:
			fragment = new KaoShiFragment2();
			break;
		case 2:
			fragment = new KaoShiFragment3();
			break;
		case 3:
			fragment = new KaoShiFragment4();
			break;
		default:
			fragment = new KaoShiFragment1();
			break;
		}
		// A new fragment is built on every call, so a previously shown subject page is rebuilt and
		// not kept.
		manager.beginTransaction().replace(R.id.content_frame, fragment)
				.commit();
		for (int i = 0; i < tabs.length; i++) {
			// Recolouring every tab clears the highlight of the previously chosen one.
			tabs[i].setTextColor(i == index ? 0xFF57B1ED : Color.BLACK);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
