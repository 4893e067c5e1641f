/*
 * Shows vehicle notices for a selected month in a grid. A month button click restores the
 * previously highlighted button, highlights the clicked one and fills the name array. It then
 * calls dataLoad, which builds four rows from the parallel arrays and binds them to the grid. The
 * arrays and the static selected-button id are shared between the click listener and dataLoad. The
 * order of those steps matters because dataLoad reads the names set just before it.
 */
package com.rentebex.business.cgs;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.rentebex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class JdcggActivity extends Activity {

	/**
	 * No adapter is set in onCreate, so the grid stays empty until a month button is clicked.
	 */
	private GridView contentGridView;
	String[] txt_name = null;
	String[] txt_leixing = null;
	String[] txt_paihao = null;
	String[] txt_data = null;
	String[] txt_serverse_name = null;
	String[] txt_serverse_neirong = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jdcgg_activity);
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowTitleEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setTitle("机动车公告");
		Button btnmonth1 = (Button) findViewById(R.id.btnmonth1);
		Button btnmonth2 = (Button) findViewById(R.id.btnmonth2);
		Button btnmonth3 = (Button) findViewById(R.id.btnmonth3);
		Button btnmonth4 = (Button) findViewById(R.id.btnmonth4);
		Button btnmonth5 = (Button) findViewById(R.id.btnmonth5);
		Button btnmonth6 = (Button) findViewById(R.id.btnmonth6);
		Button btnmonth7 = (Button) findViewById(R.id.btnmonth7);
		Button btnmonth8 = (Button) findViewById(R.id.btnmonth8);
		Button btnmonth9 = (Button) findViewById(R.id.btnmonth9);
		Button btnmonth10 = (Button) findViewById(R.id.btnmonth10);
		Button btnmonth11 = (Button) findViewById(R.id.btnmonth11);
		Button btnmonth12 = (Button) findViewById(R.id.btnmonth12);
		
		btnmonth1.setOnClickListener(new MyBtnOnClickListener());
		btnmonth2.setOnClickListener(new MyBtnOnClickListener());
		btnmonth3.setOnClickListener(new MyBtnOnClickListener());
		btnmonth4.setOnClickListener(new MyBtnOnClickListener());
		btnmonth5.setOnClickListener(new MyBtnOnClickListener());
		btnmonth6.setOnClickListener(new MyBtnOnClickListener());
		btnmonth7.setOnClickListener(new MyBtnOnClickListener());
		btnmonth8.setOnClickListener(new MyBtnOnClickListener());
		btnmonth9.setOnClickListener(new MyBtnOnClickListener());
		btnmonth10.setOnClickListener(new MyBtnOnClickListener());
		btnmonth11.setOnClickListener(new MyBtnOnClickListener());
		btnmonth12.setOnClickListener(new MyBtnOnClickListener());
		contentGridView = (GridView) findViewById(R.id.contentgridview);
		
	}
	
	/**
	 * Precondition: txt_name must already be assigned, which onClick always does first. The loop
	 * runs exactly four times and reads index i of all six arrays, so each array needs at least
	 * four entries or ArrayIndexOutOfBoundsException is thrown. For example, row 0 combines
	 * element 0 of every array.
	 */
	public void dataLoad(){
		txt_leixing = new String[] { "小型汽车", "大型汽车", "小型汽车", "大型汽车"};
		txt_paihao = new String[] { "京B04307", "京B04587","京B06507", "京B07807"};
		txt_data = new String[] { "2015-04-13", "2015-04-13","2015-04-13", "2015-04-13"};
		txt_serverse_name = new String[] { "逾期未转入", "客货运车辆逾期未检验","逾期未转入", "客货运车辆逾期未检验"};
		txt_serverse_neirong = new String[] { "您的小型汽车京P779J5转入业务办理期限为2015-05-07，机动车临时号牌已失效，请尽快办理转入业务。", "sf","sf", "sf"};
		ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < 4; i++) {
        	HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemText0", txt_name[i]);
            map.put("itemText1", txt_leixing[i]);
            map.put("itemText2", txt_paihao[i]);
            map.put("itemText3", txt_data[i]);
            map.put("itemText4", txt_serverse_name[i]);
            map.put("itemText5", txt_serverse_neirong[i]);
            imageItem.add(map);
        }
        // Keys and view ids are paired by position: itemText0 goes to holdername and so on, up to
        // itemText5 going to servicecontent. Reordering one array without the other would put text
        // in the wrong views.
        SimpleAdapter gvadapter = new SimpleAdapter(this, imageItem,R.layout.jdcgg_activity_gridview_item,
				new String[] { "itemText0", "itemText1","itemText2", "itemText3","itemText4", "itemText5" }, new int[] {R.id.holdername,R.id.platetype,R.id.platenumber,R.id.relateddate,R.id.servicename,R.id.servicecontent });
		contentGridView.setAdapter(gvadapter);
	}
	
	class MyBtnOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The reset must run before bid is overwritten, because it uses bid to find the
			// previously highlighted button.
			resetBtnDrawable();
			bid = v.getId();
			changeBtnDrawable(v);
			// This is the default name order that months 3 to 12 display. Buttons 1 and 2 replace
			// it before dataLoad, with month 1 using the same order.
			txt_name = new String[] { "张三", "李四", "王五","赵六"};
			switch (v.getId()) {
			case R.id.btnmonth1:
				txt_name = new String[] { "张三", "李四", "王五","赵六"};
				dataLoad();
				break;
			case R.id.btnmonth2:
				txt_name = new String[] { "王五", "张三", "李四","赵六"};
				dataLoad();
				break;
			case R.id.btnmonth3:
				dataLoad();
				break;
			case R.id.btnmonth4:
				dataLoad();
				break;
			case R.id.btnmonth5:
				dataLoad();
				break;
			case R.id.btnmonth6:
				dataLoad();
				break;
			case R.id.btnmonth7:
				dataLoad();
				break;
			case R.id.btnmonth8:
				dataLoad();
				break;
			case R.id.btnmonth9:
				dataLoad();
				break;
			case R.id.btnmonth10:
				dataLoad();
				break;
			case R.id.btnmonth11:
				dataLoad();
				break;
			case R.id.btnmonth12:
				dataLoad();
				break;
			default:
				break;
			}
			
		}
	}
	/**
	 * Because bid is static, all instances share it and it keeps its value across activity
	 * recreation. It starts at the month 1 button, so the first click removes month 1's highlight.
	 */
	private static int bid = R.id.btnmonth1;
	private void resetBtnDrawable() {
		// bid must be the id of a Button present in the current layout for this lookup and cast to
		// succeed.
		Button btn0 = (Button) findViewById(bid);
		btn0.setBackgroundResource(R.drawable.btn_cgs_month);
	}
	
	private void changeBtnDrawable(View v) {
		// The button is looked up again by its id, so v itself must be one of the month Buttons.
		Button btn0 = (Button) findViewById(v.getId());
		btn0.setBackgroundResource(R.drawable.btn_cgs_month2);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up calls finish and returns to the previous screen on the back stack; other items go to
		// the superclass.
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
