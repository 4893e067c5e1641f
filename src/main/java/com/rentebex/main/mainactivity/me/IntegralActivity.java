/*
 * Shows the user's name and points total above a grid of items that can be redeemed with points.
 * onCreate creates one Volley queue, and getInfo and getData each add a request to it. getData's
 * reply is appended to totalList, which the IntegralGridViewAdapter holds by reference, so
 * notifyDataSetChanged redraws the grid. The activity is the adapter's Callback, so a successful
 * redemption calls click() and the summary is fetched again. Tapping an item opens
 * IntegralWebViewActivity with that item, and the back layout returns to MainContentMeActivity;
 * both paths finish this activity.
 */
package com.rentebex.main.mainactivity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentebex.R;
import com.rentebex.business.mall.tools.PathUtils;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;
import com.rentebex.main.mainactivity.me.bean.MyInfoBean;
import com.rentebex.model.MallChangeBean;

import java.util.ArrayList;
import java.util.List;

public class IntegralActivity extends Activity implements AdapterView.OnItemClickListener, IntegralGridViewAdapter.Callback, View.OnClickListener{
	private GridView gridView;
	private IntegralGridViewAdapter adapter;
	/**
	 * The adapter holds this same list, so anything added here shows up once the adapter is
	 * notified.
	 */
	private List<Integral> totalList;
	private RequestQueue queue;
	private String cityId;
	private LinearLayout integral_back;
	private Gson gson = new Gson();
	
	private TextView nicknameTxt;
	private TextView countTxt;
	
	private MallChangeBean mallChangeBean;
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.activity_integral);
        cityId =StringUtil.getCityId(this);
        queue=Volley.newRequestQueue(this);
        gridView = (GridView) findViewById(R.id.integral_listview);
        nicknameTxt = (TextView) findViewById(R.id.nickname);
        countTxt = (TextView) findViewById(R.id.integral_count);
        integral_back = (LinearLayout) findViewById(R.id.integral_back);
        getInfo();
        initView();
        getData();
    }
    
    private void initView(){
    	totalList = new ArrayList<Integral>();
    	adapter = new IntegralGridViewAdapter(totalList, this, queue, this);
    	gridView.setAdapter(adapter);
    	gridView.setOnItemClickListener(this);
    	integral_back.setOnClickListener(this);
    }
    
    /**
     * Requests the name and points for this city and the stored phone number. An empty reply and
     * any error leave both labels as they were.
     */
    private void getInfo(){
    	StringRequest request = new StringRequest(
				Global.getIp(cityId) + "/rest/my/count/"	+ cityId + "/" + StringUtil.getSjhm(this),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						if(!TextUtils.isEmpty(s)){
							MyInfoBean myInfoBean = gson.fromJson(s, MyInfoBean.class);
							if(myInfoBean!=null){
								nicknameTxt.setText(myInfoBean.getName());
								countTxt.setText(myInfoBean.getMscore());
								
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				});
		queue.add(request);
    }
    
    /**
     * initView has already run by the time this reply can arrive, so totalList and adapter are set
     * when the listener uses them.
     */
    private void getData(){
    	StringRequest request = new StringRequest(PathUtils.integral_main_url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A TypeToken is needed because Gson cannot infer the element type of a generic
				// List from a plain class.
				List<Integral> list = gson.fromJson(response, new TypeToken<List<Integral>>(){}.getType());
				if (list != null) {
					// Items are appended, not replaced. This is called once from onCreate, so the
					// list is filled only once.
					totalList.addAll(list);
				}
				adapter.notifyDataSetChanged();
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
		});
    	queue.add(request);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
    		long id) {
    	Intent intent = new Intent(this,IntegralWebViewActivity.class);
    	Bundle bundle = new Bundle();
    	// The item is passed under the key "Integral"; the class must be Serializable for
    	// putSerializable to accept it.
    	bundle.putSerializable("Integral", totalList.get(position));
    	intent.putExtras(bundle);
    	startActivity(intent);
    	finish();
    }

	@Override
	public void click() {
		getInfo();
	}

	@Override
	public void onClick(View arg0) {
		startActivity(new Intent(this,MainContentMeActivity.class));
		finish();
	}
    
}
