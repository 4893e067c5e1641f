/*
 * Lists the current user's reservations from the server, with a banner ad at the top. onCreate
 * reads the stored user values, sets the adapter, then starts HttpAsyncTask. onPostExecute parses
 * the reply into reserves, sets count (which MyListAdapter returns as its size) and refreshes the
 * list. A reply of exactly one item whose CODE is "0" is treated as a message: its MESSAGE is
 * shown as a toast and count is not changed. The back key opens MemberCenterActivity.
 */
package com.rentebex.business.yuyue;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.Ad_Image_InfoBean;
import com.rentebex.bean.DBHelper;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.member.MemberCenterActivity;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.business.yuyue.bean.ReserveList;
import com.rentebex.business.yuyue.bean.ReserveListBean;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyYYListActivity extends CommonActivity {

	private ListView mListView;
	private List<ReserveList> reserves;
	String uid; 
	String jxbh;
	String sfz;
	String xm;
	LinearLayout item_image_layout;
	/**
	 * Adapter size; it stays 0 until a reply with reservation rows arrives.
	 */
	private int count; //数组长度 
	private int[] colors = new int[] { 0xFFFFFFFF, 0xFFF4F4F4 };//颜色集  
	private String cityid;
	private DBHelper dbHelper;

	private ImageView adView14;

	private Ad_Image_InfoBean adImage14;
	/**
	 * Link for the banner: the stored ad's URL, or Global.ADURL when no ad is stored.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a network only a toast is shown; no layout is set and no request is started.
		if (!NetWorkHelper.isNetworkAvailable(this)) {  
			Toast.makeText(getBaseContext(), Global.NETWORKMSG,Toast.LENGTH_LONG).show();
		} else{
			setContentView(R.layout.yuyue_list);
			this.cityid = StringUtil.getCityId(this);
			dbHelper=new DBHelper(this);
			// Ad record stored under the key "14"; it is shown in the R.id.adimage11 view of
			// yuyue_list.
			adImage14 = dbHelper.getAdImageInfo("14");
			adView14=(ImageView) findViewById(R.id.adimage11);
			if(adImage14!=null){
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityid)+adImage14.getImage_url(),adView14,Global.options);
				url=adImage14.getUrl();
			}else{
				url=Global.ADURL;
			}
			adView14.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(getApplicationContext(), NewsWebActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			});
			uid = StringUtil.getUid(this);
			jxbh = StringUtil.getJxbh(this);
			xm = StringUtil.getXm(this);
			sfz = StringUtil.getSfz(this);
			item_image_layout = (LinearLayout) findViewById(R.id.page_loading);
			reserves = new ArrayList<ReserveList>();
			// initViews must run before the request, because onPostExecute casts and refreshes the
			// adapter set there.
			initViews();
			final String url_reserve = "/rest/yuyue/reservelist";
			// Built by plain concatenation with no encoding; for example, values a to e give
			// "cityid=a&uid=b&jxbh=c&sfz=d&xm=e".
			String param = "cityid=" + cityid + "&uid=" + uid + "&jxbh="+jxbh+ "&sfz=" + sfz+"&xm="+xm;
			new HttpAsyncTask().execute(url_reserve, param);
		}
	}

	// 开启网络请求
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			// urls[0] is the path and urls[1] is the query string; this runs off the UI thread.
			return HttpHelper.sendMIPost(urls[0], urls[1],cityid);
		}

		@Override
		protected void onPostExecute(String result) {
			// The bare reply is wrapped under "reserves" so Gson can build ReserveListBean. A failed
			// request ("" or "IOException") gives no bean.
			Gson gson = new Gson();
			ReserveListBean kslist = result.length()==0 || "IOException".equals(result) ? null
					: gson.fromJson("{\"reserves\":"+result+"}", ReserveListBean.class);
			// A failed request, or a parsed bean with no reserves list, goes to the "no
			// reservations" toast and leaves the loading view showing.
			if(kslist!=null && kslist.getReserves()!=null){
				reserves = kslist.getReserves();
				// A single item with CODE "0" counts as a message: only its MESSAGE is shown, and
				// count stays as it was (0 on first load), so no row is drawn. For example,
				// [{"CODE":"0","MESSAGE":"m"}] shows the toast "m".
				if(reserves.size()==1){
					ReserveList bean=reserves.get(0);
					if("0".equals(bean.getCODE())){
						item_image_layout.setVisibility(View.GONE);
						Toast.makeText(getBaseContext(), bean.getMESSAGE(),
								Toast.LENGTH_LONG).show();
					}else{
						count = reserves.size();
						item_image_layout.setVisibility(View.GONE);
					}
				}else{
					// Any other size, including 0, becomes the row count and hides the loading
					// view.
					count = reserves.size();
					item_image_layout.setVisibility(View.GONE);
				}
				((MyListAdapter) mListView.getAdapter()).notifyDataSetChanged();
			}else{
				Toast.makeText(getBaseContext(), "您目前没有预约", Toast.LENGTH_LONG).show();
			}
			
		}	
	}

	//初始化控件
	public void initViews() {
		// This id comes from R.layout.yuyue_list, so this method only works after setContentView.
		mListView = (ListView) findViewById(R.id.lv_yuyue);
		//自定义适配器
		mListView.setAdapter(new MyListAdapter(this));
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			intent.setClass(this.getApplicationContext(), MemberCenterActivity.class);
			startActivity(intent);
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	/**
	 * 
	 * <p>自定义的List 适配器，用于控制list的样式和展现形式
	 */
	public class MyListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		
		public MyListAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// Returns count, not reserves.size(), so a lone message item is never drawn as a row.
			return count;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when no recycled view is given; its child views are cached in
			// a ViewHolder tag so reuse skips the findViewById calls.
			if (convertView == null) {

				holder=new ViewHolder();  
				convertView = mInflater.inflate(R.layout.yuyue_my_item, null);
				holder.ksbh = (TextView)convertView.findViewById(R.id.ksbh);
				holder.kcmc = (TextView)convertView.findViewById(R.id.kcmc);
				holder.ksrq = (TextView)convertView.findViewById(R.id.ksrq);
				holder.yylx = (TextView)convertView.findViewById(R.id.yylx);
				holder.jxmc = (TextView)convertView.findViewById(R.id.jxmc);
				holder.kskm = (TextView)convertView.findViewById(R.id.kskm);
				holder.zkcx = (TextView)convertView.findViewById(R.id.zkcx);
				holder.xm = (TextView)convertView.findViewById(R.id.xm);
				holder.sjhm = (TextView)convertView.findViewById(R.id.sjhm);
				holder.sfz = (TextView)convertView.findViewById(R.id.sfz);
				holder.zt = (TextView)convertView.findViewById(R.id.zt);
				convertView.setTag(holder);  
			}else{  
				//取出holder  
				holder = (ViewHolder) convertView.getTag();  
			}
			
			// Every field is set on each call because a recycled view still holds the text of an
			// earlier row.
			holder.ksbh.setText(reserves.get(position).getKSBH());
			holder.kcmc.setText(reserves.get(position).getKCMC());
			holder.ksrq.setText(reserves.get(position).getKSRQ());
			holder.yylx.setText(reserves.get(position).getYYLX());
			holder.jxmc.setText(reserves.get(position).getJXMC());
			holder.kskm.setText(reserves.get(position).getKSKM());
			holder.zkcx.setText(reserves.get(position).getZKCX());
			holder.xm.setText(reserves.get(position).getXM());
			holder.sfz.setText(reserves.get(position).getSFZMHM());
			holder.sjhm.setText(reserves.get(position).getSJHM());
			holder.zt.setText(reserves.get(position).getZT());
			// Row 0 gets colors[0], row 1 gets colors[1] and row 2 gets colors[0] again.
			int colorPos = position % colors.length;  
			convertView.setBackgroundColor(colors[colorPos]);
			return convertView;
		}
		
	}
	
	
	/**
	 * Cached child views of one reservation row, stored as that row view's tag.
	 */
	public final class ViewHolder{ 
		public TextView ksbh; 
		public TextView kcmc; 
		public TextView ksrq; 
		public TextView yylx; 
		public TextView jxmc; 
		public TextView kskm; 
		public TextView zkcx; 
		public TextView xm; 
		public TextView sjhm; 
		public TextView sfz; 
		public TextView zt; 
	} 
}
