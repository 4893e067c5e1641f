/*
 * Shows a grid of photo group images fetched from the server and opens an image pager for the
 * tapped group. onCreateView either warns that there is no network or starts HttpAsyncTask. Its
 * result fills the parallel imageUrls and groupIds arrays before ImageAdapter is attached, and the
 * adapter draws from imageUrls while the click handler reads groupIds at the same position. The
 * request is not retried, so without a network the grid stays empty.
 */
package com.rentebex.business.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.leche.ImagePagerActivity;
import com.rentebex.business.leche.PhotoGroupInfo;
import com.rentebex.business.leche.PhotoGroupList;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;

import java.util.List;

/**
 * @desc 三面
* 
 */
@SuppressLint("HandlerLeak")
public class Fragment9 extends Fragment {
	protected boolean isVisible;
	private GridView gridView;
	private final static int SET_LIST = 0;
	/**
	 * Static and shared by all instances; setUserVisibleHint posts SET_LIST to it each time the
	 * page becomes visible.
	 */
	static Handler handler = new Handler(); 
	List<NewsInfo> newsInfoList;
	ImageLoaderConfiguration config ;
	/**
	 * Filled together in onPostExecute, so index i in imageUrls and groupIds always refers to the
	 * same group.
	 */
	private String[] imageUrls;  // 装载图片地址
	private String[] groupIds;  // 装载图片id号
	public Gson gson = new Gson();
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
    	if (isVisibleToUser) {
    	   	handler.obtainMessage(SET_LIST).sendToTarget(); 
    	}
    	super.setUserVisibleHint(isVisibleToUser);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.lc_activity_main, container, false);
		gridView = (GridView)v.findViewById(R.id.gridview);
		// 判断是否有Network 
		if (!NetWorkHelper.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), Global.NETWORKMSG, Toast.LENGTH_LONG).show();
		} else {
			// path 静态内容地址链接
			String path = "/rest/photo/grouplist/33/0/500";
			new HttpAsyncTask().execute(path);
		}
		// 点击子项跳转事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startImagePagerActivity(position);
			}
		});
		return v;
	}
	
	// 点击子项跳转事件
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		// groupIds is set only after a non-empty response, and the grid has no adapter before
		// then, so there is nothing to tap earlier.
		intent.putExtra("groupId", groupIds[position]);
		startActivity(intent);
	}
	
	// 请求图片信息
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			String content = HttpHelper.sendGet(urls[0], "2");
			return content;
		}
		@Override
		protected void onPostExecute(String result) {
			// 异步回调结果，如果有返回数据则添加adapter
			Gson gson = new Gson();
			// The response body is wrapped in an object with a groupList key so that Gson can map
			// it onto PhotoGroupList; an empty result skips parsing and leaves the grid without an
			// adapter.
			String stringAll = "{\"groupList\":"+result+"}";
			if (result.length() > 0) {
				// 转成bean信息
				PhotoGroupList photoGroupList = gson.fromJson(stringAll, PhotoGroupList.class);
				// 取到欲显示的bean信息链表
				List<PhotoGroupInfo> groupList = photoGroupList.getGroupList();
				// 从bean数组中装入欲显示的图片数组
				imageUrls = new String[groupList.size()];
				groupIds = new String[groupList.size()];
				for (int i = 0; i < groupList.size(); i++) {
					PhotoGroupInfo item = groupList.get(i);
					imageUrls[i] = item.getImage_url();
					groupIds[i] = item.getId();
				}
				gridView.setAdapter(new ImageAdapter());	
			}
		}
	}

	// 图片网格适配器
	public class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// imageUrls already exists here, because the adapter is only created after
			// onPostExecute has filled it.
			return imageUrls.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// The inflated layout's root is itself the ImageView, so a recycled cell can be cast
			// and reused directly.
			if (convertView == null) {
				imageView = (ImageView) inflater.inflate(R.layout.lc_item_grid_image, parent, false);
			} else {
				imageView = (ImageView) convertView;
			}
			// The address is the host string from Global.getImageIp("2") joined to the group's
			// image path.
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + imageUrls[position], imageView, Global.options);
			return imageView;
		}
	}
}
