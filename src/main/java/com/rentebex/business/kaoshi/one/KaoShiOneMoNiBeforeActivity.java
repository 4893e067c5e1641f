/*
 * Entry screen for the practice exam: its button opens the exam screen and finishes this one, so
 * backing out of the exam does not land here. The action bar's up arrow also closes it.
 */
package com.rentebex.business.kaoshi.one;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.rentebex.R;
import com.rentebex.common.CommonActivity;

/**
 * 模拟考试之前的界面跳转
 */
public class KaoShiOneMoNiBeforeActivity extends CommonActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_frame_1_moni_before);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true); // 返回键
		getActionBar().setTitle("科目一·模拟考试");

		Button moniBeForebtn1 = (Button) findViewById(R.id.moniBeForebtn1);
		moniBeForebtn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 跳转到理论考试的模拟考试
				startActivity(new Intent(KaoShiOneMoNiBeforeActivity.this,
						KaoShiOneMoNiActivity.class));
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow finishes the screen; every other item goes to the superclass.
		switch (item.getItemId()) {
		// 返回按钮
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
