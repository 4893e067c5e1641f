/*
 * Shows a list of exams fetched from the server for the stored user, with a tappable banner ad and
 * four buttons that open queue screens. onCreate reads the city and user values, builds the views,
 * then starts HttpAsyncTask. Its onPostExecute wraps the reply under "exams", parses it with Gson,
 * replaces the exams list and sets count, which MyListAdapter reports as its size. The task and
 * the adapter share the exams and count fields, so rows appear only after a reply is parsed.
 * Tapping a row's button sends that ExamList and kskm "3" to YuYueDetailActivity.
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
import android.widget.Button;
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
import com.rentebex.business.yuyue.bean.ExamList;
import com.rentebex.business.yuyue.bean.ExamListBean;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamListActivity3 extends CommonActivity {

	private ListView mListView;
	private List<ExamList> exams;
	String uid; 
	String zkcx;
	String jxbh;
	String kskm;
	LinearLayout item_image_layout;
	/**
	 * Row count reported by the adapter; it stays 0 until a reply is parsed, so the list is empty
	 * while loading or after a failed request.
	 */
	private int count; //数组长度 
	/**
	 * Two background colors that alternate by row position.
	 */
	private int[] colors = new int[] { 0xFFFFFFFF, 0xFFF4F4F4 };//颜色集  
	private Button queueAddBtn;
	private Button queueQueryBtn;
	private Button queueInfoBtn;
	private Button queueCancelBtn;
	private String cityid;

	private DBHelper dbHelper;

	private ImageView adView13;

	private Ad_Image_InfoBean adImage13;
	/**
	 * Link opened when the banner is tapped: the stored ad's own URL, or Global.ADURL when no ad
	 * is stored.
	 */
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a network only a toast is shown; no layout is set and no request is started.
		if (!NetWorkHelper.isNetworkAvailable(this)) {  
			Toast.makeText(getBaseContext(), Global.NETWORKMSG,Toast.LENGTH_LONG).show();
		} else{
			setContentView(R.layout.kesanyuyue_list);
			this.cityid = StringUtil.getCityId(this);
			dbHelper=new DBHelper(this);
			// Ad record stored under the key "13"; when it is null the image is left as laid out
			// and the default link is used.
			adImage13 = dbHelper.getAdImageInfo("13");
			adView13=(ImageView) findViewById(R.id.adimage13);
			if(adImage13!=null){
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityid)+adImage13.getImage_url(),adView13,Global.options);
				url=adImage13.getUrl();
			}else{
				url=Global.ADURL;
			}
			// The listener reads url when tapped, so it uses whichever value was chosen above.
			adView13.setOnClickListener(new View.OnClickListener() {
				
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
			zkcx = StringUtil.getZkcx(this);
			// Fixed here rather than read from storage; the same value is also passed to the
			// detail screen.
			kskm = "3";
			// Loading view, hidden once a reply has been parsed.
			item_image_layout = (LinearLayout) findViewById(R.id.page_loading);
			exams = new ArrayList<ExamList>();	
			// initViews must run before the request starts, because onPostExecute refreshes the
			// adapter that initViews sets on mListView.
			initViews();
			final String url_reserve = "/rest/yuyue/examlist";
			// Built by plain concatenation with no encoding; for example, cityid a, uid b, jxbh c
			// and zkcx d give "cityid=a&uid=b&jxbh=c&kskm=3&zkcx=d".
			String param = "cityid=" + cityid + "&uid=" + uid + "&jxbh="+jxbh+ "&kskm=" + kskm+"&zkcx="+zkcx;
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
			// A null, empty or "IOException" reply leaves the list empty and the loading view
			// still showing.
			if (result == null || result.length() == 0 || "IOException".equals(result)) {
				return;
			}
			// The reply is a bare JSON array, so it is wrapped as the "exams" field of
			// ExamListBean before parsing; for example, [{...}] becomes {"exams":[{...}]}.
			result="{\"exams\":"+result+"}";
			Gson gson = new Gson();
			ExamListBean kslist = gson.fromJson(result, ExamListBean.class);
			exams = kslist.getExams();
			// The adapter reads count rather than the list size, so count must be set before
			// notifyDataSetChanged.
			count = exams.size();
			((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
			item_image_layout.setVisibility(View.GONE);
		}	
	}

	//初始化控件
	public void initViews() {
		// These ids come from R.layout.kesanyuyue_list, so this method only works after
		// setContentView.
		mListView = (ListView) findViewById(R.id.kesanlv_yuyue);
		queueAddBtn=(Button) findViewById(R.id.kesan1);
		queueAddBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), QueueAddActivity.class);
				startActivity(intent);
			}
		});
		queueQueryBtn=(Button) findViewById(R.id.kesan2);
		queueQueryBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), QueueAddActivity.class);
				startActivity(intent);
			}
		});
		queueInfoBtn=(Button) findViewById(R.id.kesan3);
		queueInfoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), QueueInfoDialog.class);
				startActivity(intent);
			}
		});
		queueCancelBtn=(Button) findViewById(R.id.kesan4);
		queueCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), QueueCancelDialog.class);
				startActivity(intent);
			}
		});
		// The adapter is created last and reads exams and count from the activity each time a row
		// is drawn.
		mListView.setAdapter(new MyListAdapter(this));
	}


	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true after opening MemberCenterActivity, so the default
		// back handling does not run; any other key goes to the superclass.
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
			// Returns count, not exams.size(), so rows appear only after onPostExecute sets it.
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
			// a ViewHolder tag, so reuse skips the findViewById calls.
			if (convertView == null) {

				holder=new ViewHolder();  
				convertView = mInflater.inflate(R.layout.yuyue_item, null);
				holder.ksbh = (TextView)convertView.findViewById(R.id.ksbh);
				holder.ksrq = (TextView)convertView.findViewById(R.id.ksrq);
				holder.kcmc = (TextView)convertView.findViewById(R.id.kcmc);
				holder.jxmc = (TextView)convertView.findViewById(R.id.jxmc);
				holder.kskm = (TextView)convertView.findViewById(R.id.kskm);
				holder.zkcx = (TextView)convertView.findViewById(R.id.zkcx);
				holder.ksme = (TextView)convertView.findViewById(R.id.ksme);
				holder.syme = (TextView)convertView.findViewById(R.id.syme);
				holder.yyBtn = (Button) convertView.findViewById(R.id.yy_yy);
				convertView.setTag(holder);  
			}else{  
				//取出holder  
				holder = (ViewHolder) convertView.getTag();  
			}
			
			// Every field is set on each call because a recycled view still holds the text of an
			// earlier row.
			holder.ksbh.setText(" "+exams.get(position).getKSBH());
			holder.ksrq.setText(exams.get(position).getKSRQ());
			holder.kcmc.setText(exams.get(position).getKCMC());
			holder.jxmc.setText(exams.get(position).getJXMC());
			holder.kskm.setText(exams.get(position).getKSKM());
			holder.zkcx.setText(exams.get(position).getZKCX());
			holder.ksme.setText(String.valueOf(exams.get(position).getKSME()));
			holder.syme.setText(String.valueOf(exams.get(position).getSYME()));
			// A new listener is set on each bind and captures this call's position, so a recycled
			// button opens the row it currently shows.
			holder.yyBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// putExtra only accepts a Serializable or Parcelable object here, so ExamList
					// must be one of those.
					final ExamList exam=exams.get(position);
					Intent intent=new Intent();
					intent.putExtra("exam", exam);
					intent.putExtra("kskm", "3");
					intent.setClass(ExamListActivity3.this,YuYueDetailActivity.class);
					startActivity(intent);					
				}
			});
			// Row 0 gets colors[0], row 1 gets colors[1] and row 2 gets colors[0] again.
			int colorPos = position % colors.length;  
			convertView.setBackgroundColor(colors[colorPos]);
			return convertView;
		}
		
	}
	
	
	/**
	 * Cached child views of one row, stored as that row view's tag.
	 */
	public final class ViewHolder{ 
		public TextView ksbh; 
		public TextView ksrq;
		public TextView jxmc; 
		public TextView kskm; 
		public TextView zkcx; 
		public TextView ksme; 
		public TextView syme; 
		public Button leftBtn; 
		public TextView kcmc; 
		public Button yyBtn; 
	} 
}
