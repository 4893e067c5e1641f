/*
 * Shows the current user's vouchers for the city and links each voucher to a comment screen.
 * VoucherAsyncTask fetches the list by city and the getSjhm value, wraps the returned array so
 * Gson can parse it, and copies every voucher's fields into parallel static arrays in
 * Constants_voucher. initView then counts status "0" vouchers for the totals and hands the arrays
 * to ItemAdapter, which renders one row per index and routes comment clicks by status. A fetch
 * starts from onCreate when getSjhm gives a value, and again from every onResume when a network is
 * available.
 */
package com.rentebex.main.mainactivity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;
import com.rentebex.common.uppic.PublishedActivity2;
import com.rentebex.main.mainactivity.me.bean.Constants_voucher;
import com.rentebex.main.mainactivity.me.bean.VoucherInfo;
import com.rentebex.main.mainactivity.me.bean.VoucherList;

import java.util.List;

/** 代金卷列表 */
public class VoucherListActivity extends Activity {

	private Gson gson;
	private String cityId;
	private TextView tvvoucherMoney;
	private TextView tvvoucherCount;
	private ListView listView;
	private LinearLayout backshake;
	private LinearLayout lookcomment;
	private TextView tvcommentcount;

	/**
	 * Holds the parsed server list. Its fields are copied into the static Constants_voucher
	 * arrays, and the rest of the screen reads those arrays instead of this list.
	 */
	private List<VoucherInfo> voucher_property_getlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_content_me_voucher);
		cityId = StringUtil.getCityId(this);
		
		//网络判断
		if (!NetWorkHelper.isNetworkAvailable(VoucherListActivity.this)) {
			// Without a network, only the back row is wired and no fetch starts here. onResume,
			// which runs after onCreate, then shows the network toast.
			backshake = (LinearLayout) findViewById(R.id.backshake);
			backshake.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			return;
		} else {
			String mp = StringUtil.getSjhm(VoucherListActivity.this).toString();
			// A non-empty value from StringUtil.getSjhm is required to fetch. Otherwise a dialog
			// is shown whose button closes the screen.
			if (mp != null && mp.length() > 0) {
				VoucherAsyncTask voucher_task = new VoucherAsyncTask();
				voucher_task.execute();
			} else {
				new AlertDialog.Builder(this)
						.setIcon(R.drawable.ic_launcher).setTitle("提示")
						.setMessage("您还没有登录！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).show();
			}

		}
	}

	VoucherAsyncTask task = new VoucherAsyncTask();

	public class VoucherAsyncTask extends AsyncTask<String, Void, String> {
		// 背景线程处理
		@Override
		protected String doInBackground(String... params) {
			// The path carries the city id and the getSjhm value as two segments, and sendGet also
			// receives cityId.
			String url = "/rest/voucher/listbymp/" + cityId + "/"
					+ StringUtil.getSjhm(VoucherListActivity.this).toString();
			return HttpHelper.sendGet(url, cityId);
		}

		@Override
		protected void onPostExecute(String result) {

			// The response is expected to be a bare JSON array. Wrapping it, so that [{...},{...}]
			// becomes {"voucherList":[{...},{...}]}, lets Gson map it onto VoucherList.
			String newResult = "{\"voucherList\":" + result + "}";
			Log.i("find", newResult);
			gson = new Gson();
			if(newResult.length()>0){
				// An empty reply gives a null list, which falls into the empty branch below.
				VoucherList infoList = result.length() == 0 ? null : gson.fromJson(newResult, VoucherList.class);
				voucher_property_getlist = infoList != null ? infoList.getVoucherlist() : null;
				Log.i("voucherlist","size:"+(voucher_property_getlist == null ? 0 : voucher_property_getlist.size()));
				if (voucher_property_getlist == null||voucher_property_getlist.size()==0) {
					// With no vouchers, only the back row is wired, and the static arrays keep
					// whatever they held before.
					backshake = (LinearLayout) findViewById(R.id.backshake);
					backshake.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
					return;
				} else {
					// All nine arrays are sized to the list, so index i in each one refers to the
					// same voucher. initView and ItemAdapter depend on that alignment.
					Constants_voucher.ID = new String[voucher_property_getlist.size()];
					Constants_voucher.ENAME = new String[voucher_property_getlist.size()];
					Constants_voucher.MP = new String[voucher_property_getlist.size()];
					Constants_voucher.CITYID = new String[voucher_property_getlist.size()];
					Constants_voucher.EID = new String[voucher_property_getlist.size()];
					Constants_voucher.CATEGORYID = new String[voucher_property_getlist.size()];
					Constants_voucher.IDCODE = new String[voucher_property_getlist.size()];
					Constants_voucher.CREATETIME = new String[voucher_property_getlist.size()];
					Constants_voucher.STATUS = new String[voucher_property_getlist.size()];
		
					for (int i = 0; i < voucher_property_getlist.size(); i++) {
						Constants_voucher.ID[i] = voucher_property_getlist.get(
								i).getId();
						Constants_voucher.ENAME[i] = voucher_property_getlist
								.get(i).getEname();
						Constants_voucher.MP[i] = voucher_property_getlist.get(i)
								.getMp();
						Constants_voucher.CITYID[i] = voucher_property_getlist
								.get(i).getCityId();
						Constants_voucher.EID[i] = voucher_property_getlist.get(i)
								.getEid();
						Constants_voucher.CATEGORYID[i] = voucher_property_getlist
								.get(i).getCategoryId();
						Constants_voucher.IDCODE[i] = voucher_property_getlist.get(
								i).getIdCode();
						Constants_voucher.CREATETIME[i] = voucher_property_getlist
								.get(i).getCreateTime();
						Constants_voucher.STATUS[i] = voucher_property_getlist.get(
								i).getStatus();
					}
					
					// Called only after the arrays are filled, since initView and the adapter
					// index into them.
					initView();
				}
			}	
		}

	}

	private void initView() {

		listView = (ListView) findViewById(R.id.djqlistview);
		backshake = (LinearLayout) findViewById(R.id.backshake);
		lookcomment = (LinearLayout) findViewById(R.id.LinearLayoutlookcomment);

		// Only entries whose STATUS is "0" are counted. The loop bound is IDCODE's length, which
		// equals STATUS's length because both are sized together.
		int counts = 0;
		for (int i = 0; i < Constants_voucher.IDCODE.length; i++) {

			if ("0".equals(Constants_voucher.STATUS[i])) {

				counts = counts + 1;
			}

		}

		String voucherCount = String.valueOf(counts);
		tvvoucherCount = (TextView) findViewById(R.id.vouchercount);
		tvvoucherCount.setText(voucherCount);

		// Each status "0" voucher counts as 50, so a count of 3 becomes "150" and is shown as
		// 150.00.
		String voucherMoney = String.valueOf(counts * 50);
		tvvoucherMoney = (TextView) findViewById(R.id.vouchermoney);
		tvvoucherMoney.setText(voucherMoney + ".00");

		setListener();

	}

	/**
	 * While an item is selected, the list lets its descendants take focus first. With nothing
	 * selected, the list itself takes focus before them.
	 */
	private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			parent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

		}
	};

	private void setListener() {

		ItemAdapter adapter = new ItemAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemSelectedListener(onItemSelectedListener);

		backshake.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lookcomment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uses only the first voucher's eid. Index 0 exists because initView, and so this
				// listener, is reached only with a non-empty list.
				String eid = Constants_voucher.EID[0];
				if (eid != null && eid.length() > 0) {
					Intent intent = new Intent();
					intent.setClass(VoucherListActivity.this,
							EnterpriseCommentActivity.class);
					intent.putExtra("eid", Constants_voucher.EID[0]);
					startActivity(intent);

				} else {

					Toast.makeText(VoucherListActivity.this, "亲，您还没有代金券哟",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count and item data come straight from the static arrays, so the adapter
			// reflects the last fetch that returned vouchers.
			return Constants_voucher.ID.length;
		}

		@Override
		public Object getItem(int position) {
			return Constants_voucher.ID[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A fresh holder is built on every call, but it is replaced by the tagged one when
			// convertView is recycled.
			ViewHolder viewHolder = new ViewHolder();

			if (convertView == null) {

				convertView = getLayoutInflater().inflate(
						R.layout.item_listview_activity_xcdjq, parent, false);

				viewHolder.descripInfo = (TextView) convertView
						.findViewById(R.id.descripinfo);
				viewHolder.code = (TextView) convertView.findViewById(R.id.code);
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.imagemoney);
				viewHolder.comment = (LinearLayout) convertView
						.findViewById(R.id.linearlayoutgotocomment);
				viewHolder.commenttv = (TextView) convertView
						.findViewById(R.id.lycommnettv);
				viewHolder.commentiv = (ImageView) convertView
						.findViewById(R.id.lycommentiv);

				convertView.setTag(viewHolder);

			} else {

				viewHolder = (ViewHolder) convertView.getTag();

			}

			viewHolder.code.setText(Constants_voucher.IDCODE[position] + "");
			viewHolder.descripInfo.setText(Constants_voucher.ENAME[position]);

			//判断当前代金券状态
			final int pos = position;
			// Statuses "1" and "2" share image money_04, and "0" uses money_03. "2" greys the
			// comment label while the others keep it blue. A status outside these three leaves the
			// recycled row's earlier image and color.
			if ("1".equals(Constants_voucher.STATUS[position])) {
				viewHolder.image.setBackgroundResource(R.drawable.money_04);
				viewHolder.comment.setVisibility(View.VISIBLE);
				viewHolder.commenttv.setTextColor(Color.parseColor("#41ABF1"));
			} else if ("0".equals(Constants_voucher.STATUS[position])) {
				viewHolder.image.setBackgroundResource(R.drawable.money_03);
				viewHolder.comment.setVisibility(View.VISIBLE);
				viewHolder.commenttv.setTextColor(Color.parseColor("#41ABF1"));
			} else if ("2".equals(Constants_voucher.STATUS[position])) {

				viewHolder.image.setBackgroundResource(R.drawable.money_04);
				viewHolder.comment.setVisibility(View.VISIBLE);
				viewHolder.commenttv.setTextColor(Color.parseColor("#a6a6a6"));
			}

			viewHolder.comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// pos is captured per row, so the click reads the status at click time. "2"
					// and "0" only show a toast, while any other status, including "1", opens
					// PublishedActivity2 with the voucher's eid and idcode.
					if ("2".equals(Constants_voucher.STATUS[pos])) {

						Toast.makeText(getApplicationContext(), "亲，此张代金券已评论过了哟",
								Toast.LENGTH_SHORT).show();

					} else if ("0".equals(Constants_voucher.STATUS[pos])) {

						Toast.makeText(getApplicationContext(), "亲，此张代金券未使用不能评论哟",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent();
						intent.setClass(getBaseContext(),
								PublishedActivity2.class);
						intent.putExtra("eid", Constants_voucher.EID[pos]);
						intent.putExtra("idcode", Constants_voucher.IDCODE[pos]);
						startActivity(intent);
					}
				}
			});

			return convertView;
		}

		private class ViewHolder {

			public ImageView image;
			public TextView code;
			public TextView descripInfo;
			public LinearLayout comment;
			public TextView commenttv;
			public ImageView commentiv;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// This also runs right after onCreate, so a first launch with a network starts a second
		// fetch here. Each fetch that returns vouchers rebuilds the arrays and sets a new adapter.
		// Unlike onCreate, no getSjhm check is made before fetching.
		if (!NetWorkHelper.isNetworkAvailable(VoucherListActivity.this)) {
			Toast.makeText(getApplicationContext(), Global.NETWORKMSG,
					Toast.LENGTH_SHORT).show();
		} else {

			VoucherAsyncTask voucher_task = new VoucherAsyncTask();
			voucher_task.execute();
		}

	}

}
