/*
 * Shows one enterprise category as a grid that loads ten entries per page from a REST endpoint and
 * appends the next page when the user pulls from the end. The category id arrives through the
 * constructor, is carried in the arguments, and is read back in onCreateView. onCreateView builds
 * the views and requests page 1. Each response is parsed with Gson and appended to the list shared
 * with EnterpriseGridViewAdapter. Tapping an item opens S4NewsWebActivity for that item's
 * cheap_url when the item has one.
 */
package com.rentebex.business.enterprise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rentebex.R;
import com.rentebex.bean.enterprise.EnterpriseInfo;
import com.rentebex.business.auto.S4NewsWebActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class EnterpriseFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<GridView>  {
	private Gson gson=new Gson();
	/**
	 * Page number of the latest request. onRefresh increments it before each request, and the
	 * error path steps it back.
	 */
	private int num=1;
	
	private int bid;
	private PullToRefreshGridView pullToRefreshGridView;
	private List<EnterpriseInfo> list;
	private EnterpriseGridViewAdapter adapter;
	private String cityId;
	
	/**
	 * The category id comes in through this constructor and is kept in the fragment arguments,
	 * so that a fragment the system restores through the empty constructor reads it back.
	 */
	@SuppressLint("ValidFragment")
	public EnterpriseFragment(int b){
		this.bid = b;
		Bundle args = new Bundle();
		args.putInt("bid", b);
		setArguments(args);
	}

	public EnterpriseFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_enterprise, container, false);
		// Reads the id from the arguments rather than the field, because a fragment recreated
		// through the empty constructor has bid 0 but keeps its arguments.
		bid = getArguments().getInt("bid");
		// initView must run first because it sets cityId, queue, list and adapter, which getData
		// and its callbacks use.
		initView(view);
		getData(num);
		return view;
	}
	
	/**
	 * 得到数据
	 */
	private void getData(final int n){
		// The URL is the city's base address, then
		// /rest/enterprise/listbycategory/cityId/bid/page/10, where the last segment is the page
		// size. For example, city 5, category 3 and page 2 give a URL ending in /5/3/2/10.
		final StringRequest request = new StringRequest(Global.getIp(cityId) + "/rest/enterprise/listbycategory/" +cityId+"/"+bid+"/"+n+"/" + 10,new Response.Listener<String>() {		
			@Override
			public void onResponse(String s) {
				List<EnterpriseInfo> data = gson.fromJson(s, new TypeToken<List<EnterpriseInfo>>() {}.getType());
				// Appends rather than replaces, so pages build up in arrival order. The adapter
				// holds this same list object, so notifying it is enough to show the new entries.
				list.addAll(data);
				adapter.notifyDataSetChanged();
				//pullToRefreshGridView刷新完成
				pullToRefreshGridView.onRefreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// The page failed, so the next pull asks for it again.
				num = n - 1;
				// Ends the refresh state on failure as well. For example, a failed page 3 sets num
				// to 2, so the next pull increments num to 3 and retries that page.
				pullToRefreshGridView.onRefreshComplete();
			}
		});
		queue.add(request);
	}
	
	private RequestQueue queue;
	private void initView(View view) {
		cityId = StringUtil.getCityId(getActivity());
		queue = Volley.newRequestQueue(getActivity());
		pullToRefreshGridView=(PullToRefreshGridView)view.findViewById(R.id.contentgridview);
		// Only pulls from the end are enabled, so each pull loads a further page and there is no
		// pull-down reload of page 1.
		pullToRefreshGridView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
		// The list is passed to the adapter by reference, and getData appends to this same object.
		list = new ArrayList<EnterpriseInfo>();
		adapter = new EnterpriseGridViewAdapter(list, getActivity());
		pullToRefreshGridView.setAdapter(adapter);
		pullToRefreshGridView.setOnRefreshListener(this); //添加刷新监听
		//点击事件
		pullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Items without a cheap_url get a toast. Other items pass mp, short_name and the
				// url to S4NewsWebActivity as the extras mp, ename and url.
				if(list.get(position).getCheap_url()!=null&&list.size()>0){
					Intent intent=new Intent(getActivity(),S4NewsWebActivity.class);
					intent.putExtra("mp", list.get(position).getMp());
					intent.putExtra("ename", list.get(position).getShort_name());
					intent.putExtra("url", list.get(position).getCheap_url());
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "暂无信息！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 刷新监听
	 */
	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// Advances to the next page before requesting it.
		num++;
		getData(num);
	}
}
