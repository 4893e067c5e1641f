/*
 * Shows the subject-four topic-practice menu of eleven category buttons. One shared click listener
 * maps each button's view id to a numeric category id string and stores it in categoryId. It then
 * sends that string as the "topicCategoryId" extra to KaoShiFourCategoryActivity. The action bar's
 * up arrow finishes the screen.
 */
package com.rentebex.business.kaoshi.four;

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

/** 科目四  章节内容————*/
@SuppressLint("NewApi")
public class KaoShiFourMainCategoryActivity extends CommonActivity{
	
	/**
	 * Holds the last chosen category id. It starts empty and is never reset between clicks, so a
	 * click that matches no case in the switch sends the previous value, or "" before any match.
	 */
	private String categoryId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_kemu_4_main_category);
		// 显示返回标志
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		getActionBar().setTitle("专项练习");
		
		// 显示返回标志
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// All eleven buttons share categoryClickListener, which tells them apart only by view id.
		// A new category button needs both a listener here and a case in that switch.
		Button btnShiJian = (Button) findViewById(R.id.categoryShiJian_4);
		btnShiJian.setOnClickListener(categoryClickListener);
		Button btnJuli = (Button) findViewById(R.id.categoryJuli_4);
		btnJuli.setOnClickListener(categoryClickListener);
		Button btnBiaoXian = (Button) findViewById(R.id.categoryBiaoXian_4);
		btnBiaoXian.setOnClickListener(categoryClickListener);
		Button btnBiaoZhi = (Button) findViewById(R.id.categoryBiaoZhi_4);
		btnBiaoZhi.setOnClickListener(categoryClickListener);
		Button btnSuDu = (Button) findViewById(R.id.categorySuDu_4);
		btnSuDu.setOnClickListener(categoryClickListener);
		Button btnShouShi = (Button) findViewById(R.id.categoryShouShi_4);
		btnShouShi.setOnClickListener(categoryClickListener);
		Button btnXingHao = (Button) findViewById(R.id.categoryXingHaoDeng_4);
		btnXingHao.setOnClickListener(categoryClickListener);
		Button btnJiuJia = (Button) findViewById(R.id.categoryJiuJia_4);
		btnJiuJia.setOnClickListener(categoryClickListener);
		Button btnDengGuang = (Button) findViewById(R.id.categoryDengGuang_4);
		btnDengGuang.setOnClickListener(categoryClickListener);
		Button btnZhuangZhi = (Button) findViewById(R.id.categoryZhuangZhi_4);
		btnZhuangZhi.setOnClickListener(categoryClickListener);
		Button btnLuKuang = (Button) findViewById(R.id.categoryLuKuang_4);
		btnLuKuang.setOnClickListener(categoryClickListener);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Nothing is inflated, so this activity adds no options-menu items of its own.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res=false;

		switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home. Finishing returns to
            // whichever screen launched this one.
            case android.R.id.home:
                finish();
                res = true;
                break;
            default:
            	res = super.onOptionsItemSelected(item);
            break;
        }

        return res;
	}
	
	 View.OnClickListener categoryClickListener = new View.OnClickListener() {
		 public void onClick(View v) {
			 // The ids do not follow button order. For example, categorySuDu_4 sends "2" and
			 // categoryJiuJia_4 sends "14". They travel as String extras, not ints.
			 switch (v.getId()) {
			 case R.id.categoryShiJian_4:
				 categoryId = "1";
				 break;
			 case R.id.categoryJuli_4:
				 categoryId = "3";
				 break;
			 case R.id.categoryBiaoXian_4:
				 categoryId = "7";
				 break;
			 case R.id.categoryBiaoZhi_4:
				 categoryId = "6";
				 break;
			 case R.id.categorySuDu_4:
				 categoryId = "2";
				 break;
			 case R.id.categoryShouShi_4:
				 categoryId = "8";
				 break;
			 case R.id.categoryXingHaoDeng_4:
				 categoryId = "9";
				 break;
			 case R.id.categoryJiuJia_4:
				 categoryId = "14";
				 break;
			 case R.id.categoryDengGuang_4:
				 categoryId = "10";
				 break;
			 case R.id.categoryZhuangZhi_4:
				 categoryId = "12";
				 break;
			 case R.id.categoryLuKuang_4:
				 categoryId = "13";
				 break;
			 }
			 Log.i("FourMainCategoryActivity", "categoryId = " + categoryId);
			 // A new Intent is built per click. This screen stays on the back stack, so leaving
			 // the category screen lands here again.
			 Intent intent = new Intent(KaoShiFourMainCategoryActivity.this,KaoShiFourCategoryActivity.class);  
			 intent.putExtra("topicCategoryId", categoryId); 
			 startActivity(intent);
		 }
	 };
}
