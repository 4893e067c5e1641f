/*
 * Loads the enterprise categories for the user's city from the server and turns them into a row of
 * buttons, each of which shows an EnterpriseFragment for its category in container_ly.
 * CategoryAsyncTask fetches and parses the list, sorts it into the static Constants.EPCATEGORYID
 * and EPCATEGORYNAME arrays, then calls initalElastic to build the buttons. The static bid holds
 * the selected category id, which is also the view id of its button, so highlighting and the
 * refresh button both depend on it. The refresh button appears when the device is offline or the
 * list comes back empty.
 */
package com.rentebex.business.enterprise;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.bean.enterprise.CategoryInfoList;
import com.rentebex.bean.enterprise.EnterpriseCategoryInfo;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class EnterpriseMainActivity extends FragmentActivity {
	
	TabHost tabHost;
	private String cityId;
	private Button btnRefresh;
	
	private FragmentManager manager;
	
	/**
	 * Static, so it is shared by every instance and survives recreation. It holds the id of the
	 * selected category, which is also the view id of that category's button (set when the button
	 * is built). It starts at 1 until a category list is loaded.
	 */
	private static int bid = 1;
	private List<EnterpriseCategoryInfo> enterpriseCategoryInfoList;
	/**
	 * Used only to parse the category response in onPostExecute.
	 */
	public Gson gson = new Gson();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.enterprise_main);
	    manager=getSupportFragmentManager();
	    btnRefresh = (Button)findViewById(R.id.btnrefresh);
	    cityId = StringUtil.getCityId(this);
	    // When offline at start no request is made, so the refresh button is the only way to load
	    // the categories later.
	    if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(this, Global.NETWORKMSG, Toast.LENGTH_LONG).show();
			btnRefresh.setVisibility(View.VISIBLE);
		} else {
			new CategoryAsyncTask().execute();
		}
	    
	    btnRefresh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!NetWorkHelper.isNetworkAvailable(EnterpriseMainActivity.this)) {
						Toast.makeText(EnterpriseMainActivity.this, Global.NETWORKMSG, Toast.LENGTH_LONG).show();
					} else if (((LinearLayout) findViewById(R.id.elastic_linearlayout)).getChildCount() > 0) {
						FragmentTransaction transaction=manager.beginTransaction();
						transaction.replace(R.id.container_ly, new EnterpriseFragment(bid));
						transaction.commit();
						btnRefresh.setVisibility(View.GONE);
					} else {
						// No buttons yet, so the category list has never loaded and is fetched
						// again.
						new CategoryAsyncTask().execute();
						btnRefresh.setVisibility(View.GONE);
					}
				}
			});
	    
	}
	
	/**
	 * Needs Constants.EPCATEGORYID and EPCATEGORYNAME to be the same length, aligned by index, and
	 * hold only integer ids. onPostExecute fills and sorts them before calling this.
	 */
	private void initalElastic(){
		
		LinearLayout
	    elasticLinearLayout = (LinearLayout) findViewById(R.id.elastic_linearlayout);  
		for (int i = 0; i < Constants.EPCATEGORYID.length; i++) {
			Button button = new Button(this);
			button.setText(Constants.EPCATEGORYNAME[i]);
			// Using the numeric category id as the view id lets the click handler and
			// resetBtnDrawable find the button with findViewById(bid). An id that is not an
			// integer throws NumberFormatException here.
			button.setId((Integer.parseInt(Constants.EPCATEGORYID[i])));
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,              
                    LinearLayout.LayoutParams.WRAP_CONTENT
			);
			params2.topMargin = 1;
			button.setLayoutParams(params2);
			button.setTextSize(12);
			button.setBackgroundResource(R.drawable.btn_cgs_month);
			button.setTextColor(getResources().getColor(R.color.black));
			//为每个分类按钮添加onClickListener事件
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Runs before bid is overwritten, so the previously selected button is the one
					// reset to normal.
					resetBtnDrawable();
					Button btn=(Button) findViewById(v.getId());
					btn.setTextColor(0xFF57B1ED);
					btn.setBackgroundResource(R.drawable.btn_cgs_month2);
					// bid is updated even when offline, so a later refresh loads this category.
					bid=v.getId();
					
					if (!NetWorkHelper.isNetworkAvailable(EnterpriseMainActivity.this)) {
						Toast.makeText(EnterpriseMainActivity.this, Global.NETWORKMSG, Toast.LENGTH_LONG).show();
						btnRefresh.setVisibility(View.VISIBLE);
					} else {
						FragmentTransaction transaction=manager.beginTransaction();
						transaction.replace(R.id.container_ly, new EnterpriseFragment(bid));
						transaction.commit();
						btnRefresh.setVisibility(View.GONE);
					}
				}
			});
			// Adding at index i keeps the buttons in the sorted id order.
			elasticLinearLayout.addView(button, i, params2);
			// The first button starts highlighted, and its category is the one shown.
			if(i==0){
				// After sorting, the first button carries the smallest category id.
				bid = button.getId();
				button.setBackgroundResource(R.drawable.btn_cgs_month2);
				button.setTextColor(0xFF57B1ED);
				FragmentTransaction transaction=manager.beginTransaction();
				transaction.replace(R.id.container_ly, new EnterpriseFragment(bid));
				transaction.commit();
			}
		}
	}
	
	/*私有方法，重置按钮背景为普通状态
	 * */
	private void resetBtnDrawable(){
		// Works only when bid matches the id of a button already in the layout.
		Button b1=(Button) findViewById(bid);
		b1.setTextColor(0xFF000000);
		b1.setBackgroundResource(R.drawable.btn_cgs_month);
	}
	
	
	/**
	 * Formats the current time as "MMddHHmmss" (10 characters), appends Random.nextInt() as a
	 * decimal string, and keeps the first 15 characters. For example, "0315142530" + "987654321"
	 * gives "031514253098765".
	 */
	public String getRandom(){
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
    	Date date = new Date();
    	String key = format.format(date);
    	Random r= new Random();
		key = key + r.nextInt();
    	key = key.substring(0, 15);
    	return key;
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("arrayssort", "activityhuilai l ");
		if (!NetWorkHelper.isNetworkAvailable(EnterpriseMainActivity.this)) {
			Toast.makeText(EnterpriseMainActivity.this, Global.NETWORKMSG, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Fetches the categories on a background thread, then parses them and builds the UI on the
	 * main thread in onPostExecute.
	 */
	private class CategoryAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            return HttpHelper.sendGet("/rest/enterprise/categorys", cityId);
        }

        @Override
        protected void onPostExecute(String result) {
        	// An empty response does nothing, so the refresh button keeps whatever visibility it
        	// had.
        	if(result.length()>0){
        		// The response is a bare JSON array, so it is wrapped as the categoryList field
        		// for Gson to map it. For example, [{"id":"3"}] becomes
        		// {"categoryList":[{"id":"3"}]}.
        		String s = "{\"categoryList\":"+result+"}";
        		CategoryInfoList list = gson.fromJson(s,CategoryInfoList.class);
        		enterpriseCategoryInfoList = list.getCategoryList();
        		if(enterpriseCategoryInfoList != null &&enterpriseCategoryInfoList.size() != 0){
        			// Replaces the shared static arrays that initalElastic reads.
        			Constants.EPCATEGORYID = new String[enterpriseCategoryInfoList.size()];
        			Constants.EPCATEGORYNAME = new String[enterpriseCategoryInfoList.size()];
        			for (int i = 0; i < enterpriseCategoryInfoList.size(); i++) {
        				Constants.EPCATEGORYID[i] = enterpriseCategoryInfoList.get(i).getId();
        				Constants.EPCATEGORYNAME[i] = enterpriseCategoryInfoList.get(i).getName();
        			}
        			//按分类ID升序排序
        			for (int i = 0; i < Constants.EPCATEGORYID.length - 1; i++) {
        				for (int j = i+1; j < Constants.EPCATEGORYID.length; j++) {
        					int temp1 = Integer.parseInt(Constants.EPCATEGORYID[i]);
        					int temp2 = Integer.parseInt(Constants.EPCATEGORYID[j]);
        					if (temp1 > temp2) {
        						String temp = Constants.EPCATEGORYID[i];
        						Constants.EPCATEGORYID[i] = Constants.EPCATEGORYID[j];
        						Constants.EPCATEGORYID[j] = temp;
        						temp = Constants.EPCATEGORYNAME[i];
        						Constants.EPCATEGORYNAME[i] = Constants.EPCATEGORYNAME[j];
        						Constants.EPCATEGORYNAME[j] = temp;
							}
						}
					}
					initalElastic();
        		}else{
        			// A null or empty list shows the refresh button so the user can try again.
        			btnRefresh.setVisibility(View.VISIBLE);
        			Toast.makeText(EnterpriseMainActivity.this, "暂无信息！", Toast.LENGTH_LONG).show();
        			return;
        		}
        	}       	
        }
    }
	
	
}
