/*
 * Shows the subject-one special-practice category screen, where each of fourteen buttons opens
 * KaoShiOneCategoryActivity for one topic category. A single listener turns the clicked button's
 * view id into a category id string from "1" to "14". It passes that id as the "topicCategoryId"
 * extra.
 */
package com.rentebex.business.kaoshi.one;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.rentebex.R;
import com.rentebex.common.CommonActivity;

/**
 * 科目一专项练习分类
 */
@SuppressLint("NewApi")
public class KaoShiOneMainCategoryActivity extends CommonActivity {

	/**
	 * Holds the last category chosen; it is kept between clicks and stays empty until the first
	 * click.
	 */
	private String categoryId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_kemu_1_main_category);
		
		// Enables the home arrow, which onOptionsItemSelected handles by finishing the activity.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setTitle("专项练习");
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// All fourteen buttons share categoryClickListener, which tells them apart by view id.
		Button btnShiJian = (Button) findViewById(R.id.categoryShiJian);
		btnShiJian.setOnClickListener(categoryClickListener);

		Button btnSuDu = (Button) findViewById(R.id.categorySudu);
		btnSuDu.setOnClickListener(categoryClickListener);

		Button btnJuli = (Button) findViewById(R.id.categoryJuli);
		btnJuli.setOnClickListener(categoryClickListener);

		Button btnFaKuan = (Button) findViewById(R.id.categoryFaKuan);
		btnFaKuan.setOnClickListener(categoryClickListener);

		Button btnJiFen = (Button) findViewById(R.id.categoryJiFen);
		btnJiFen.setOnClickListener(categoryClickListener);

		Button btnBiaoZhi = (Button) findViewById(R.id.categoryBiaoZhi);
		btnBiaoZhi.setOnClickListener(categoryClickListener);

		Button btnBiaoXian = (Button) findViewById(R.id.categoryBiaoXian);
		btnBiaoXian.setOnClickListener(categoryClickListener);

		Button btnShouShi = (Button) findViewById(R.id.categoryShouShi);
		btnShouShi.setOnClickListener(categoryClickListener);

		Button btnXingHao = (Button) findViewById(R.id.categoryXinHaoDeng);
		btnXingHao.setOnClickListener(categoryClickListener);

		Button btnDengGuang = (Button) findViewById(R.id.categoryDengGuang);
		btnDengGuang.setOnClickListener(categoryClickListener);

		Button btnYiBiao = (Button) findViewById(R.id.categoryYiBiao);
		btnYiBiao.setOnClickListener(categoryClickListener);

		Button btnZhuangZhi = (Button) findViewById(R.id.categoryZhuangZhi);
		btnZhuangZhi.setOnClickListener(categoryClickListener);

		Button btnLuKuang = (Button) findViewById(R.id.categoryLuKuang);
		btnLuKuang.setOnClickListener(categoryClickListener);
		
		Button btnJiuJia = (Button) findViewById(R.id.categoryJiuJia);
		btnJiuJia.setOnClickListener(categoryClickListener);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
	        case android.R.id.home:
	            // Closes this screen and returns to whatever screen opened it.
	            this.finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	        }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the menu has no entries.
		return true;
	}
	
	// 按钮监听
	View.OnClickListener categoryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Logs a fixed marker line on every click, before the id is resolved.
			Log.i("MainCategoryActivity",
					"$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");

			// The cases are not in numeric order. For example, the speed button (categorySudu)
			// sets "2" and the drunk-driving button (categoryJiuJia) sets "14"; each button id
			// maps to exactly one category id.
			switch (v.getId()) {
			case R.id.categoryShiJian:
				categoryId = "1";// 时间
				break;
			case R.id.categoryJuli:
				categoryId = "3";// 距离
				break;
			case R.id.categoryFaKuan:
				categoryId = "4";// 罚款
				break;
			case R.id.categoryBiaoXian:
				categoryId = "7";// 标线
				break;
			case R.id.categoryBiaoZhi:
				categoryId = "6";// 标志
				break;
			case R.id.categorySudu:
				categoryId = "2";// 速度
				break;
			case R.id.categoryShouShi:
				categoryId = "8";// 手势
				break;
			case R.id.categoryXinHaoDeng:
				categoryId = "9";// 信号灯
				break;
			case R.id.categoryJiFen:
				categoryId = "5";// 积分
				break;
			case R.id.categoryJiuJia:
				categoryId = "14";//酒驾，醉驾
				break;
			case R.id.categoryDengGuang:
				categoryId = "10";// 灯光
				break;
			case R.id.categoryYiBiao:
				categoryId = "11";// 仪表
				break;
			case R.id.categoryZhuangZhi:
				categoryId = "12";// 装置
				break;
			case R.id.categoryLuKuang:
				categoryId = "13";// 路况
				break;
			// An unmatched view id leaves categoryId unchanged, so the previous category, or the
			// empty string, is sent.
			default:
				break;
			}

			// Logs the id that will be sent, which helps when the mapping is changed.
			Log.i("MainCategoryActivity", "categoryId = " + categoryId);
			// Each click starts a new category screen, and this activity stays underneath it on
			// the back stack.
			Intent intent = new Intent(KaoShiOneMainCategoryActivity.this, KaoShiOneCategoryActivity.class);
			intent.putExtra("topicCategoryId", categoryId);
			startActivity(intent);
		}
	};
}
