/*
 * Lists find entries for the user's city as images and opens the tapped entry's page in
 * FindWebActivity. HttpAsyncTask fetches the list in the background and copies the image, page and
 * title fields into the static arrays of ConstantsFindInfo. Only then does it install ItemAdapter,
 * which reads those arrays by position. The item click looks up its url in the same arrays, so
 * list position, adapter and arrays must stay in step. Back opens ExitActivity.
 */
package com.rentebex.business.find;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.find.bean.ConstantsFindInfo;
import com.rentebex.business.find.bean.FindInfo;
import com.rentebex.business.find.bean.FindInfoList;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;
import com.rentebex.main.mainactivity.ExitActivity;

import java.util.List;

public class MainContentFindActivity extends Activity {	
	private ListView listView;
	private String cityId;
	private Gson gson;
	List<FindInfo> findList;
	List<FindInfo> testlist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_content_find);
		listView = (ListView) findViewById(R.id.findlistview);
		// The city id is read once and used both for the request path and for the image host.
		cityId = StringUtil.getCityId(this);
		ImageLoader.getInstance();
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(getApplicationContext(), Global.NETWORKMSG,
					Toast.LENGTH_SHORT).show();
		} else {
			new HttpAsyncTask().execute();
		}
		//点击监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {       
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MainContentFindActivity.this, FindWebActivity.class);
				// The position indexes FINDURL, which holds the entries in the order the adapter
				// shows them.
				intent.putExtra("url", ConstantsFindInfo.FINDURL[position]);
				startActivity(intent);
				
			}
		});
	}

	@Override
	protected void onResume() {
		// This also runs right after onCreate, so the first display fetches here as well, and each
		// return to the screen refreshes the list.
		super.onResume();
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(getApplicationContext(), Global.NETWORKMSG,
					Toast.LENGTH_SHORT).show();
		} else {
			new HttpAsyncTask().execute();
		}
	}

	/**
	 * @ClassName: HttpAsyncTask
	 * @Description: 获取网络数据*****异步
	 */
	public class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// The city id goes into the path and is also passed to the helper on its own.
			String msg = HttpHelper.sendGet("/rest/find/list/" + cityId,cityId);
			return msg;
		}
		@Override
		protected void onPostExecute(String msg) {
			if(msg.length()>0){
			// Wraps the reply, expected to be a JSON array, under the findInfoList key so Gson can
			// map it onto FindInfoList; for example [{...}] becomes {"findInfoList":[{...}]}.
			msg = "{\"findInfoList\":" + msg + "}";
			Log.i("find", msg);
			gson = new Gson();
				FindInfoList findInfoList = gson.fromJson(msg, FindInfoList.class);
				findList = findInfoList.getFindInfoList();
				Log.i("find", "size:" + (findList != null ? findList.size() : 0));
				// A null or empty list leaves the arrays and the current adapter unchanged.
				if (findList != null && findList.size() != 0) {
					//初始化常量数组
					ConstantsFindInfo.IMAGEURL = new String[findList.size()];
					ConstantsFindInfo.FINDURL = new String[findList.size()];
					ConstantsFindInfo.TITLE = new String[findList.size()];
					for (int i = 0; i < findList.size(); i++) {
						ConstantsFindInfo.IMAGEURL[i] = findList.get(i).getImageUrl();
						ConstantsFindInfo.FINDURL[i] = findList.get(i).getFindUrl();
						ConstantsFindInfo.TITLE[i] = findList.get(i).getTitle();
					}
					// The adapter is set only after the arrays are filled, because getCount reads
					// IMAGEURL.length.
					listView.setAdapter(new ItemAdapter());
				}
			}
		}
	}
	/**
	 * @ClassName: ItemAdapter
	 * @Description: 获取发现图片，显示在listview上
	 */
	class ItemAdapter extends BaseAdapter {
		ViewHolder viewHolder = new ViewHolder();
		@Override
		public int getCount() {
			return ConstantsFindInfo.IMAGEURL.length;
		}

		@Override
		public Object getItem(int position) {
			return ConstantsFindInfo.IMAGEURL[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView; 
			// A new row inflates the layout and stores its holder as the tag; a recycled row takes
			// its holder back from the tag, so it skips another findViewById.
			if (null == convertView) {
				view = getLayoutInflater().inflate(R.layout.item_list_find,parent, false); 
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) view.findViewById(R.id.image);
				view.setTag(viewHolder); 
			} else{
				viewHolder = (ViewHolder) view.getTag();
			}
			Log.i("find", Global.getImageIp(cityId)
				+ ConstantsFindInfo.IMAGEURL[position]);
			// The image address is the city's image host from Global followed by the stored
			// relative path.
			ImageLoader.getInstance().displayImage(
				Global.getImageIp(cityId)
						+ ConstantsFindInfo.IMAGEURL[position],
						viewHolder.image, Global.options, null);
			return view;
		}

		private class ViewHolder {
			public ImageView image;
			public TextView title;
			public LinearLayout comment;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// A Back key press opens ExitActivity and is consumed; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ExitActivity.class);
			startActivity(intent);
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
