/*
 * Shows a pull-to-refresh list of news items that is filled from a local database and refreshed
 * from the server. onCreate reads the city id and the network state. onCreateView wires the list,
 * reads cached rows through getData and, when online, starts InitDataTask, whose result
 * handleDBData stores before getData rereads and a new adapter is attached. getData copies every
 * row into the static Constants arrays ending in 8, and ItemAdapter, the click handler and the
 * page loader all read those arrays, so they must be refilled before the list is redrawn. Pulling
 * down only closes the refresh indicator; pulling up raises pageNum and rereads a larger window of
 * rows.
 */
package com.rentebex.business.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.newscenter.News4_InfoBean;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @desc 荟萃
 * 
 */
@SuppressLint("HandlerLeak")
public class Fragment8 extends Fragment {
	
	private final static int SET_LIST = 0;
	/**
	 * Static, so one handler is shared by every instance; it is a plain Handler with no message
	 * handling of its own, and setUserVisibleHint posts SET_LIST to it.
	 */
	static Handler handler = new Handler(); 
	/**
	 * Read once in onCreate, then used in the list path, as the second argument of
	 * HttpHelper.sendGet and in Global.getImageIp when building image addresses.
	 */
	private String cityId;		// http连接附加参数
	protected boolean isVisible;
	private Context ctx;
	private ListView listView;
	public Gson gson = new Gson();
	private DBHelper dbHelper;
	/**
	 * Last list parsed from the server by InitDataTask; it stays null until the first non-empty
	 * response arrives.
	 */
	List<NewsInfo> newsInfoList;
	ImageLoaderConfiguration config ;
	RefreshableView refreshableView;
	private PullToRefreshListView newsPullRefreshListView;
	/**
	 * Taken once in onCreate and not checked again, so a connection that appears later does not
	 * start the server load in onCreateView.
	 */
	boolean networkFlag = true;
	/**
	 * Starts at 1 and only grows in PullDataTask, so each pull from the bottom widens the database
	 * read by Global.BASELIMITE rows; pulling down does not reset it.
	 */
	private int pageNum = 1;
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
    	// Posts SET_LIST to the shared handler each time the page becomes visible, before the
    	// superclass records the hint.
    	if (isVisibleToUser) {
    	   	handler.obtainMessage(SET_LIST).sendToTarget(); 
    	}
    	super.setUserVisibleHint(isVisibleToUser);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is kept instead of the activity; here it is used only to read
		// the city id.
		ctx =  getActivity().getApplicationContext();
		// 得到CityId
		cityId = StringUtil.getCityId(ctx);
		// 网络连接判断
		networkFlag = NetWorkHelper.isNetworkAvailable(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ac_image_list, container, false);

		// 得到PullToRefreshListView对象 AttachToAdapter
		newsPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.news_refresh_list);
		// 设置模式为再拉时刷新头，拉后刷新头尾都显示
		newsPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 拉时事件监听器
		newsPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			// 执行刷新动作的方法
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 显示当前日期
				String label = DateUtils.formatDateTime(getActivity(),System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
					// 设置最近更新者时间
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					//刷新方法
					new DownDataTask().execute();
				}else if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
					// 设置最近更新者时间
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					//加载更多
					new PullDataTask().execute();
				}
			}
		});
		// The helper must exist before getData runs just below, because getData reads the cache
		// through it.
		dbHelper = new DBHelper(getActivity());
		// 获得listview列
		listView = (ListView) v.findViewById(android.R.id.list);
		// listView的子项点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				startImagePagerActivity(position);
			}
		});
		// 获取数据库数据，默认读取Global.BASELIMITE行数据
		List<News4_InfoBean> newsList = getData(Global.BASELIMITE);
		// 判断数据，如果存在则加载数据适配器
		if (newsList.size()!=0) {
			// An adapter is attached only when the cache holds rows; getData has already filled
			// the Constants arrays it reads, so getCount equals the number of cached rows.
			listView.setAdapter(new ItemAdapter());		
		}
		// 没有网络时不加载网络数据
		if(networkFlag){
			// path 静态内容地址链接
			String path = "/rest/news/list/"+cityId+"/5/0/"+Global.ROWS;
			// 加载静态数据
			new InitDataTask().execute(path);
		}
		return v;
	}
	
	/*
	 * @desc 写入本地数据库
	 * @param List<NewsInfo> allList 服务器返回新闻数据
	 */
	 public void handleDBData(List<NewsInfo> allList) {
		// Copies each server item field by field into a News4_InfoBean and hands it to
		// createNewsInfo4. The id arrives as a string, and Integer.valueOf throws
		// NumberFormatException on a non-numeric one, which stops the loop with the earlier rows
		// already written.
		for (int i = 0; i < allList.size(); i++) {
			News4_InfoBean newsInfo = new News4_InfoBean();
			newsInfo.setId(Integer.valueOf(allList.get(i).getId()));
			newsInfo.setImage_type(allList.get(i).getImage_type());
			newsInfo.setImage_url(allList.get(i).getImage_url());
			newsInfo.setUrl(allList.get(i).getUrl());
			newsInfo.setTitle(allList.get(i).getTitle());
			newsInfo.setSource_name(allList.get(i).getSource_name());
			newsInfo.setCreate_time(allList.get(i).getCreate_time());
			dbHelper.createNewsInfo4(newsInfo);
		}
	}
	/*
	 * @desc 读取本地数据
	 * @param int limited 限制条目数据
	 */
	 public List<News4_InfoBean> getData(int limited) {
		// Reads at most limited rows, then rebuilds all six Constants arrays at that size so that
		// index i in every array describes the same row; an empty result leaves zero-length arrays
		// and ItemAdapter then reports no items.
		List<News4_InfoBean> newsList = dbHelper.getNewsInfoList4(limited);
		// 设置新闻4各属性值
		Constants.IMAGES8 = new String[newsList.size()];
		Constants.TITLES8 = new String[newsList.size()];
		Constants.URLS8 = new String[newsList.size()];
		Constants.TYPES8 = new String[newsList.size()];
		Constants.SOURCESNAMES8 = new String[newsList.size()];
		Constants.TIMES8 = new String[newsList.size()];
		for (int i = 0; i < newsList.size(); i++) {
			Constants.IMAGES8[i] = newsList.get(i).getImage_url();
			Constants.TITLES8[i] = newsList.get(i).getTitle();
			Constants.URLS8[i] = newsList.get(i).getUrl();
			Constants.TYPES8[i] = newsList.get(i).getImage_type();
			Constants.SOURCESNAMES8[i] = newsList.get(i).getSource_name();
			Constants.TIMES8[i] = newsList.get(i).getCreate_time();
		}
		return newsList;
	}
	 
	/*
	 * @desc 子项跳转页面，参数为网址和标题
	 * @param int position listview子项位置
	 */
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), NewsWebActivity.class);
		// The position is shifted down by one before the arrays are indexed, so position 1 opens
		// the row at index 0.
		intent.putExtra("url", Constants.URLS8[position-1]);
		intent.putExtra("title", Constants.TITLES8[position-1]);
		intent.putExtra("image", Constants.IMAGES8[position-1]);
		startActivity(intent);
	}

	
	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. The static
	 * synchronized list remembers URIs across all instances and loader threads, so the same image
	 * shown again in a recycled row appears without the fade.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is ignored and does not mark the URI as shown, so a later successful
			// load still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/*
	 * @desc 初始加载静态数据，在荟萃左侧请求服务器数据写入数据库
	 *    如果存在网络数据，直接刷新荟萃左部列表
	 */
	private class InitDataTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			//此处加载一级导航静态内容的请求
			String content = HttpHelper.sendGet(params[0], cityId);
			return content;
		}
		@Override
		protected void onPostExecute(String result) {
			// The response body is wrapped in an object with a newsInfoList key so that Gson can
			// map it onto NewsInfoList's list field.
			String stringAll = "{\"newsInfoList\":"+result+"}";
			// 如果有网络数据，修改界面并更新本地数据库
			if (result.length() > 0) {
				NewsInfoList niList = gson.fromJson(stringAll, NewsInfoList.class);
				newsInfoList = niList.getNewsInfoList();
				// 得到左侧的数据内容
				handleDBData(newsInfoList);
				// Rereads the first Global.BASELIMITE rows so the Constants arrays include what
				// was just stored before the new adapter is attached.
				getData(Global.BASELIMITE);
				//加载数据
				listView.setAdapter(new ItemAdapter());			
			} 
		}
	}
	
	/**
	 * Does no background work; onPostExecute only asks the list to refresh and closes the
	 * pull-down indicator, so a pull from the top rereads neither the database nor the server.
	 */
	private class DownDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return "0";
		}
		@Override
		protected void onPostExecute(String result) {
			listView.deferNotifyDataSetChanged();
			newsPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	
	/*
	 * @desc 左侧listAdapter类
	 */
	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The count follows whatever getData last stored in the shared title array.
			return Constants.TITLES8.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// A recycled row brings its holder in its tag, so findViewById runs only when a row is
			// first inflated.
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_list_image, parent, false);
				holder = new ViewHolder();

				holder.item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
				holder.title = (TextView) view.findViewById(R.id.item_title);
				holder.source = (TextView) view.findViewById(R.id.item_source);
				holder.time = (TextView) view.findViewById(R.id.publish_time);
				holder.image = (ImageView) view.findViewById(R.id.right_image);
				holder.bigimage = (ImageView)view.findViewById(R.id.large_image);
				holder.item_image_layout = (LinearLayout)view.findViewById(R.id.item_image_layout); 
				holder.image1 = (ImageView)view.findViewById(R.id.item_image_0); 
				holder.image2 = (ImageView)view.findViewById(R.id.item_image_1); 
				holder.image3 = (ImageView)view.findViewById(R.id.item_image_2); 
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// 左部数据内容
			holder.title.setText(Constants.TITLES8[position]);
			holder.source.setText(Constants.SOURCESNAMES8[position]);
			// TIMES8 holds the stored create_time; the text StringUtil.getDatePoor returns for it
			// is what the time field shows.
			String gaptime = StringUtil.getDatePoor(Constants.TIMES8[position]);
			holder.time.setText(gaptime);
			String typeImage = Constants.TYPES8[position];
			// TYPES8 chooses the layout: "1" shows the small right image, "2" the large image, "3"
			// the row of three images. Any other value changes no visibility, so a recycled row
			// keeps the previous row's image views.
			if("1".equals(typeImage)){
				// 只有一幅图片
				holder.image.setVisibility(View.VISIBLE);
				holder.bigimage.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.GONE);
				// The image address is the host string from Global.getImageIp(cityId) joined
				// directly to the stored path.
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+Constants.IMAGES8[position], holder.image, Global.options, null);  
			}else if("2".equals(typeImage)){
				// 只有一幅大图片
				holder.bigimage.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+Constants.IMAGES8[position], holder.bigimage, Global.options, null); 		
			}else if("3".equals(typeImage)){
				// 有三幅小图片
				holder.item_image_layout.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.bigimage.setVisibility(View.GONE);
				// For type 3 the stored image field holds paths separated by '#';
				// "a.jpg#b.jpg#c.jpg" splits into three, one per small view, while fewer than
				// three parts makes arr[2] throw ArrayIndexOutOfBoundsException.
				String[] arr = Constants.IMAGES8[position].split("#");
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+arr[0], holder.image1, Global.options, null);  
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+arr[1], holder.image2, Global.options, null); 
				ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+arr[2], holder.image3, Global.options, null);
			}
			return view;

		}
		/**
		 * Caches the row's child views so getView can fill a recycled row without searching its
		 * view tree again.
		 */
		private class ViewHolder {
			public RelativeLayout item_layout;
			public LinearLayout item_image_layout;
			public TextView title;
			public TextView source;
			public TextView time;
			public ImageView image;
			public ImageView image1;
			public ImageView image2;
			public ImageView image3;
			public ImageView bigimage;
		}
	}
	
	/*
	 * @desc 加载更多
	 */
	private class PullDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return "0";
		}
		@Override
		protected void onPostExecute(String result) {
			// With pageNum starting at 1, the first pull makes it 2 and rereads 2 ×
			// Global.BASELIMITE rows from the database, the next pull 3 × Global.BASELIMITE, and
			// so on; no server request is made.
			pageNum++;
			// 获取数据行数，并且执行分页加载
			int pullnum = Global.BASELIMITE*pageNum;
			// 显示数据
			getData(pullnum);
			// The existing adapter is kept; only the arrays it reads were swapped by getData, and
			// the list is handed to Global.notifyDataSetChanged before the indicator is closed.
			Global.notifyDataSetChanged(listView);
			newsPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
}
