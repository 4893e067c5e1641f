/*
 * Shows the goods of one mall category named in the launching intent. onCreate reads the category
 * and its title from the extras. When a network is available, it starts a background GET, and Gson
 * parses the JSON array reply into mallGoodInfos. ItemAdapter and the row click handler are
 * attached only after that list is filled and non-empty, so the adapter never runs against an
 * unset list. Tapping a row opens MallDetailsInfoActivity with the id and url read back from that
 * row's text views.
 */
package com.rentebex.business.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.mall.bean.MallMenuGood;
import com.rentebex.business.mall.bean.MallMenuGoodList;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;

import java.util.List;

public class MallMenuListActivity extends Activity  {
	
	
	ListView listView;
	private String cityId = "";
	/**
	 * Filled only by onPostExecute and read by ItemAdapter by position, so it must be set before
	 * the adapter is attached.
	 */
	private List<MallMenuGood> mallGoodInfos;
	/**
	 * Both come from the launching intent's extras; menu goes into the request path and menutitle
	 * into the header.
	 */
	private String menu,menutitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mall_menu_list);
		
		// Sent along with every request and used in getView to pick the image host.
		cityId= "315";
		menu = getIntent().getStringExtra("menu");
		menutitle = getIntent().getStringExtra("menutitle");
		ImageLoader.getInstance();
		listView = (ListView) findViewById(R.id.listview1);
		TextView tvmenutitle=(TextView)findViewById(R.id.menutitle);
		tvmenutitle.setText(menutitle);
		
		// Without a network only a toast is shown and no request is made, so the list stays empty
		// until the activity is opened again.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(getApplicationContext(),Global.NETWORKMSG,Toast.LENGTH_SHORT).show();
		} else {
			// The category is embedded in the path; the reply is handled on the main thread in
			// onPostExecute.
			new HttpAsyncTask().execute(new String[] { 
					"/rest/mall/listbycategory/"+menu+"/0/30" });
				}
		
		RelativeLayout rlbackLayout = (RelativeLayout) findViewById(R.id.rlback);
		rlbackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Installs the row click handler; it is called from onPostExecute right after the adapter is
	 * set.
	 */
	private void inital() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id and url come from the row's own text views, which getView filled from the
				// same list entry, not from getItem, which only returns the position.
				TextView tvid = (TextView)view.findViewById(R.id.goodsid);
				TextView tvurl = (TextView)view.findViewById(R.id.goodsurl);
				String goodsid = tvid.getText().toString();
				String url = tvurl.getText().toString();

				Intent intent = new Intent();   
				intent.setClass(MallMenuListActivity.this, MallDetailsInfoActivity.class);
				// Both the url and the id must be non-empty to open the details; a missing url or
				// id shows the same toast.
				if(url!=null&&url.length()>0){
					if(goodsid!=null&&goodsid.length()>0){
						intent.putExtra("id", goodsid);   
						intent.putExtra("url", url);   
					    startActivity(intent);
					}else{
						Toast.makeText(MallMenuListActivity.this, "暂无信息！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(MallMenuListActivity.this, "暂无信息！", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			// Runs off the main thread and passes the city id along with the path.
			return HttpHelper.sendGet(urls[0], cityId);
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			Log.i("mallmenu", String.valueOf(result));
			// A null reply, or one of five characters or fewer such as an empty array "[]", is
			// treated as no goods.
			if(result!=null&&result.length()>5){
				// The reply is a bare JSON array; wrapping it as {"mallMenuGoodList":[...]} lets
				// Gson fill the list field of MallMenuGoodList.
				String json="{\"mallMenuGoodList\":"+result+"}";
				Log.i("mallmenu", json);
				Gson gson = new Gson();
				MallMenuGoodList mallList = gson.fromJson(json, MallMenuGoodList.class);
				mallGoodInfos = mallList.getMallMenuGoodList();
				// A missing or empty list returns before the adapter and click handler are set up.
				if(mallGoodInfos==null||mallGoodInfos.isEmpty()){
					Toast.makeText(MallMenuListActivity.this, "暂无商品", Toast.LENGTH_SHORT).show();
					return;
				}
				Log.i("mallmenu", String.valueOf(mallGoodInfos.get(0).getTitle()));
				
				// Set only once mallGoodInfos is non-empty, so getCount always sees a filled list.
				listView.setAdapter(new ItemAdapter());
				inital();
			}else{
				Toast.makeText(MallMenuListActivity.this, "暂无商品", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Adapts mallGoodInfos to rows; getItem and getItemId both return the position itself.
	 */
	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			return mallGoodInfos.size();
		}

		@Override
		public Object getItem(int position) {
			
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			ViewHolder holder;
			// A fresh row is inflated and its views looked up once; a recycled row reuses the
			// ViewHolder stored in its tag.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.mall_list_item, null);
				holder = new ViewHolder();
				holder.tvId = (TextView) view.findViewById(R.id.goodsid);
				holder.tvTitle = (TextView) view.findViewById(R.id.goodsinfo);
				holder.tvFeature = (TextView) view.findViewById(R.id.goodsfeature);
				holder.tvPrice = (TextView) view.findViewById(R.id.price);
				holder.tvSalesvolume = (TextView) view.findViewById(R.id.salesvolume);
				holder.tvAprice= (TextView) view.findViewById(R.id.jdprice);
				holder.tvUrl = (TextView) view.findViewById(R.id.goodsurl);
				holder.ivImage = (ImageView) view.findViewById(R.id.image);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			// Every field is rewritten on each call because a recycled row still shows the
			// previous item's text.
			holder.tvId
					.setText(mallGoodInfos.get(position).getId());
			holder.tvTitle
					.setText(mallGoodInfos.get(position).getTitle());
			holder.tvFeature
					.setText(mallGoodInfos.get(position).getFeature());
			holder.tvPrice
			        .setText(mallGoodInfos.get(position).getPrice());
			holder.tvSalesvolume
			        .setText(mallGoodInfos.get(position).getSalesVolume());
			holder.tvAprice
					.setText(mallGoodInfos.get(position).getAprice());
			holder.tvUrl
			        .setText(mallGoodInfos.get(position).getUrl());
			// Image paths are relative; prefixing the city's image host gives the full address,
			// which ImageLoader loads into the row.
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId)
							+ mallGoodInfos.get(position).getImageUrl(),
							holder.ivImage, Global.options);
			return view;
		}

		private class ViewHolder {
			public ImageView ivImage;
			public TextView tvId;
			public TextView tvTitle;
			public TextView tvFeature;
			public TextView tvPrice;
			public TextView tvSalesvolume;
			public TextView tvAprice;
			public TextView tvUrl;
		}
	
	}

}
