/*
 * Lists the exams for subject code "2", fetched from the exam-list service for the stored city,
 * user, school and vehicle class, under an advertising banner keyed "12". onCreate loads the
 * banner from DBHelper, attaches MyListAdapter to the empty list, and then starts HttpAsyncTask.
 * The task's onPostExecute wraps and parses the reply, stores it in exams and count, and notifies
 * the adapter. The adapter sizes itself from count, so rows exist only once data has arrived. A
 * row's button opens YuYueDetailActivity with that exam, and back opens MemberCenterActivity.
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

public class ExamListActivity2 extends CommonActivity {

	// 数据
	private List<ExamList> exams;
	/**
	 * Size reported by getCount; it stays 0 until the reply is parsed, so getView never runs
	 * against the empty initial list.
	 */
	private int count;
	private ListView mListView;
	String uid;
	String jxbh;
	String kskm;
	String zkcx;
	private String cityid;
	private DBHelper dbHelper;
	private Ad_Image_InfoBean adImage12;
	private ImageView adView12;
	private String url;
	LinearLayout item_image_layout;
	/**
	 * Two backgrounds alternated by position, white first.
	 */
	private int[] colors = { 0xFFFFFFFF, 0xFFF4F4F4 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no network the user only sees a toast; the layout is never set and nothing is
		// fetched.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(getBaseContext(), Global.NETWORKMSG, Toast.LENGTH_LONG).show();
		} else {

			setContentView(R.layout.yuyue_list);
			cityid = StringUtil.getCityId(this);

			// 广告图片查询与载入
			
			dbHelper=new DBHelper(this);
			adImage12=dbHelper.getAdImageInfo("12");
			adView12 = (ImageView) findViewById(R.id.adimage11);
			// A stored ad entry "12" provides the image and the link; otherwise nothing is loaded
			// and a click opens Global.ADURL.
			if(adImage12!=null){
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityid)+adImage12.getImage_url(), adView12, Global.options);
				url=adImage12.getUrl();

			}else{
				url=Global.ADURL;
			}
			adView12.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 跳转广告网页显示界面
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),
							NewsWebActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			});

			
			uid = StringUtil.getUid(this);
			jxbh = StringUtil.getJxbh(this);
			zkcx = StringUtil.getZkcx(this);
			// Subject code for this screen, sent in the request body and again as the kskm extra
			// on selection.
			kskm = "2";
			exams = new ArrayList<ExamList>();
			item_image_layout = (LinearLayout) this
					.findViewById(R.id.page_loading);
			initViews();

			String uri = "/rest/yuyue/examlist";// 获取考试列表的URL
			// Body assembled by plain concatenation, for example
			// cityid=...&uid=...&jxbh=...&kskm=2&zkcx=..., with no URL encoding of the values.
			String content = "cityid=" + cityid + "&uid=" + uid + "&jxbh="
					+ jxbh + "&kskm=" + kskm + "&zkcx=" + zkcx;

			new HttpAsyncTask().execute(uri, content);

		}
	}

	public void initViews() {
		mListView = (ListView) findViewById(R.id.lv_yuyue);
		mListView.setAdapter(new MyListAdapter(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MemberCenterActivity.class);
			startActivity(intent);

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return HttpHelper.sendMIPost(params[0], params[1],cityid);// 调用http的Post请求

		}

		@Override
		protected void onPostExecute(String result) {
			// A null, empty or "IOException" reply ends the method early, so the loading layout
			// stays up and no rows appear.
			if (result == null || result.length() == 0 || "IOException".equals(result)) {
				return;
			}
			// Wraps the bare JSON array in an object with an "exams" key so Gson can map it onto
			// ExamListBean; a three-element array gives count 3.
			String s = "{\"exams\":" + result + "}";
			Gson mGson = new Gson();
			ExamListBean examlistbean = mGson.fromJson(s, ExamListBean.class);

			exams = examlistbean.getExams();
			count = exams.size();
			// 通知列表数据已变化
			((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
			// The loading view goes away only after the data is bound.
			item_image_layout.setVisibility(View.GONE);
		}
	}

	public class MyListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyListAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Always null; rows take their data from exams by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Only a fresh row is inflated and given a ViewHolder tag; recycled rows fetch the
			// cached holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.yuyue_item, null);

				holder.ksbh = (TextView) convertView.findViewById(R.id.ksbh);
				holder.ksrq = (TextView) convertView.findViewById(R.id.ksrq);
				holder.kcmc = (TextView) convertView.findViewById(R.id.kcmc);
				holder.jxmc = (TextView) convertView.findViewById(R.id.jxmc);
				holder.kskm = (TextView) convertView.findViewById(R.id.kskm);
				holder.zkcx = (TextView) convertView.findViewById(R.id.zkcx);
				holder.ksme = (TextView) convertView.findViewById(R.id.ksme);
				holder.syme = (TextView) convertView.findViewById(R.id.syme);
				holder.yyBtn = (Button) convertView.findViewById(R.id.yy_yy);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only the exam number gets a leading space; the other fields are set as returned.
			holder.ksbh.setText(" " + exams.get(position).getKSBH());
			holder.ksrq.setText(exams.get(position).getKSRQ());
			holder.kcmc.setText(exams.get(position).getKCMC());
			holder.jxmc.setText(exams.get(position).getJXMC());
			holder.kskm.setText(exams.get(position).getKSKM());
			holder.zkcx.setText(exams.get(position).getZKCX());
			holder.ksme.setText(String.valueOf(exams.get(position).getKSME()));
			holder.syme.setText(String.valueOf(exams.get(position).getSYME()));
			// The listener is rebound each time because the row view may be recycled from another
			// position; the captured position picks the exam to pass on.
			holder.yyBtn.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {

					ExamList exam = exams.get(position);

					Intent intent = new Intent();
					intent.putExtra("exam", exam);
					intent.putExtra("kskm", "2");
					intent.setClass(ExamListActivity2.this,
							YuYueDetailActivity.class);
					ExamListActivity2.this.startActivity(intent);

				}
			});
			//设置颜色
			int colorPos = position % colors.length;  
			// Example: position 3 gives 3 % 2 = 1, the 0xFFF4F4F4 background.
			convertView.setBackgroundColor(colors[colorPos]);  
			return convertView;

		}
	}

	/**
	 * Caches a row's child views so binding a recycled row needs no findViewById calls.
	 */
	public final class ViewHolder {
		public TextView ksbh;
		public TextView ksrq;
		public TextView kcmc;
		public TextView jxmc;
		public TextView kskm;
		public TextView zkcx;
		public TextView ksme;
		public TextView syme;
		public Button leftBtn;
		public Button yyBtn;
	}

}
