/*
 * Shows a pull-to-refresh news list that is backed by a local database and a remote news service.
 * On creation, getData reads cached rows and copies them into static parallel arrays in Constants,
 * and ItemAdapter draws every row from those arrays. When the network is available, InitDataTask
 * fetches JSON and parses it with Gson. It stores the rows through handleDBData, reloads the
 * arrays and sets a new adapter. Pulling from the end raises the row limit one page at a time,
 * while pulling from the start only ends the refresh animation.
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
import com.rentebex.bean.newscenter.News2_InfoBean;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("HandlerLeak") 
public class Fragment3 extends Fragment {
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// When the fragment becomes visible, a SET_LIST message is posted to the shared handler
		// before the superclass records the hint.
		if (isVisibleToUser) {
			handler.obtainMessage(SET_LIST).sendToTarget();//把消息加入消息队列，等待处理。

		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	private static final int SET_LIST = 0;
	static Handler handler = new Handler();

  //城市ID
  private String cityId;
  RefreshableView refreshableView;

	public Gson gson = new Gson();
	/**
	 * Holds the list most recently parsed from the server response; it stays null until
	 * InitDataTask succeeds.
	 */
	List<NewsInfo> newsInfoList;
  /**
   * Sampled once in onCreate; onCreateView starts the server fetch only when it is true.
   */
  boolean networkFlag = true;
  protected boolean isVisible;
private Context ctx;
  private PullToRefreshListView newsPullRefreshListView;
  private ListView listView;
  private DBHelper dbHelper;
  /**
   * Counts the pages currently loaded; PullDataTask multiplies it by Global.BASELIMITE to get the
   * row limit.
   */
  private int pageIndex = 1;

  ImageLoaderConfiguration config;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ctx = getActivity().getApplicationContext();
    cityId = StringUtil.getCityId(ctx);
    cityId="2";	
  	networkFlag = NetWorkHelper.isNetworkAvailable(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.ac_image_list, container, false);
    newsPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.news_refresh_list);
    
    
    // BOTH turns on pull from the start and pull from the end; the listener below checks the
    // current mode to choose a task.
    newsPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    newsPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The formatted time is computed on every refresh, but only a pull from the end sets it as
        // the last-updated label.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
          new DownDataTask().execute();
        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
          refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
          //上拉加载更多
          new PullDataTask().execute();
        }
      }
    });
    
    dbHelper = new DBHelper(getActivity());

    listView = (ListView) v.findViewById(android.R.id.list);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startImagePagerActivity(position);
      }
    });
    
    
    // getData has to run before any ItemAdapter is created, because the adapter reads its row
    // count and contents from the Constants arrays that getData fills.
    List<News2_InfoBean> newsList = getData(Global.BASELIMITE);
    // The cached adapter is attached only when the database already holds rows; otherwise the list
    // stays empty until InitDataTask sets one.
    if(newsList.size()!=0){
    	listView.setAdapter(new ItemAdapter());
    }
    if(networkFlag){
      // The request path is built from the city id, a fixed 2 and 0, and Global.ROWS; with cityId
      // "2" it starts "/rest/news/list/2/2/0/".
      new InitDataTask().execute(new String[] { "/rest/news/list/"+cityId+"/2/0/"+Global.ROWS });
    }


    return v;
  }
  

	/**
	 * Copies each parsed NewsInfo field by field into a News2_InfoBean and saves it through
	 * dbHelper. The string id is parsed with Integer.valueOf, so a non-numeric id throws
	 * NumberFormatException and stops the loop partway through.
	 */
	public void handleDBData(List<NewsInfo> allList) {

	    for (int i = 0; i <allList.size(); i++) {
	    	News2_InfoBean newsInfo = new News2_InfoBean();
	    	newsInfo.setId(Integer.valueOf(allList.get(i).getId()));
	    	newsInfo.setImage_type(allList.get(i).getImage_type());
	    	newsInfo.setImage_url(allList.get(i).getImage_url());
	    	newsInfo.setUrl(allList.get(i).getUrl());
	    	newsInfo.setTitle(allList.get(i).getTitle());
	    	newsInfo.setSource_name(allList.get(i).getSource_name());
	    	newsInfo.setCreate_time(allList.get(i).getCreate_time());
		    dbHelper.createNewsInfo2(newsInfo);

	    }
	  }
  

	  /**
	   * Reads up to limit rows from the database and rebuilds all six static arrays to exactly
	   * that row count. Index i in each array describes the same news item. An empty result leaves
	   * zero-length arrays, so getCount returns 0.
	   */
	  public List<News2_InfoBean> getData(int limit) {
		  List<News2_InfoBean> newsList = dbHelper.getNewsInfoList2(limit);
	    Constants.IMAGES3 = new String[newsList.size()];
	    Constants.TITLES3 = new String[newsList.size()];
	    Constants.URLS3 = new String[newsList.size()];
	    Constants.TYPES3 = new String[newsList.size()];
	    Constants.SOURCESNAMES3 = new String[newsList.size()];
	    Constants.TIMES3 = new String[newsList.size()];
	    for (int i = 0; i < newsList.size(); i++) {
	    	Constants.IMAGES3[i] = newsList.get(i).getImage_url();
	    	Constants.TITLES3[i] = newsList.get(i).getTitle();
	    	Constants.URLS3[i] = newsList.get(i).getUrl();
	    	Constants.TYPES3[i] = newsList.get(i).getImage_type();
	    	Constants.SOURCESNAMES3[i] = newsList.get(i).getSource_name();
	    	Constants.TIMES3[i] = newsList.get(i).getCreate_time();
	    }
	    return newsList;
	  }
  
  /**
   * Subtracts one from the click position, so position 1 opens element 0 of the arrays; the list's
   * first position is treated as a header row.
   */
  private void startImagePagerActivity(int position) {
	  Intent intent = new Intent(getActivity(), NewsWebActivity.class);
	  intent.putExtra("url", Constants.URLS3[position-1]);
	  intent.putExtra("title", Constants.TITLES3[position-1]);
	  intent.putExtra("image", Constants.IMAGES3[position-1]);
	  startActivity(intent);
  }

  /**
   * Fades an image in over 500 ms only the first time its URI finishes loading. The synchronized
   * static list remembers the URIs already shown, across all instances.
   */
  private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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

  private class ItemAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      // The row count follows the length of the TITLES3 array, so a new getData call changes the
      // count the next time the list asks.
      return Constants.TITLES3.length;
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
      if (view == null) {
        view = inflater.inflate(R.layout.item_list_image, parent, false);
        holder = new ViewHolder();
        holder.item_layout = (RelativeLayout)view.findViewById(R.id.item_layout);
        holder.title = (TextView) view.findViewById(R.id.item_title);
        holder.source = (TextView) view.findViewById(R.id.item_source);
        holder.time = (TextView) view.findViewById(R.id.publish_time);
        holder.image = (ImageView) view.findViewById(R.id.right_image);
        holder.bigimage = (ImageView) view.findViewById(R.id.large_image);
        holder.item_image_layout = (LinearLayout)view.findViewById(R.id.item_image_layout);
        holder.image1 = (ImageView) view.findViewById(R.id.item_image_0);
        holder.image2 = (ImageView) view.findViewById(R.id.item_image_1);
        holder.image3 = (ImageView) view.findViewById(R.id.item_image_2);
        
        view.setTag(holder);
      } else {
        holder = (ViewHolder) view.getTag();
      }
      holder.title.setText(Constants.TITLES3[position]);
      holder.source.setText(Constants.SOURCESNAMES3[position]);
      holder.time.setText(StringUtil.getDatePoor(Constants.TIMES3[position]));

      String type = Constants.TYPES3[position];

      // The image type picks the layout: "1" shows the small right image, "2" the large image, and
      // "3" a row of three images. Each branch hides the other two views, because a recycled row
      // may still show a different layout.
      if("1".equals(type)){
    	  holder.image.setVisibility(View.VISIBLE);
    	  holder.bigimage.setVisibility(View.GONE);
    	  holder.item_image_layout.setVisibility(View.GONE);
    	  ImageLoader.getInstance().displayImage(Global.TSIMAGEIP+Constants.IMAGES3[position], holder.image, Global.options, null);


      }else if("2".equals(type)){
    	  holder.bigimage.setVisibility(View.VISIBLE);
    	  holder.image.setVisibility(View.GONE);
    	  holder.item_image_layout.setVisibility(View.GONE);
    	  ImageLoader.getInstance().displayImage(Global.TSIMAGEIP+Constants.IMAGES3[position], holder.bigimage, Global.options, null);
    	  
      }else if("3".equals(type)){

    	  holder.item_image_layout.setVisibility(View.VISIBLE);
    	  holder.image.setVisibility(View.GONE);
    	  holder.bigimage.setVisibility(View.GONE);
    	  
  		  // For type 3 the image field holds three paths joined by "#"; for example,
  		  // "a.jpg#b.jpg#c.jpg" splits into three parts, which fill image1 to image3 in order.
  		  String[] imageArr=Constants.IMAGES3[position].split("#");
		  ImageLoader.getInstance().displayImage(Global.TSIMAGEIP+imageArr[0],holder.image1, Global.options, null);
		  ImageLoader.getInstance().displayImage(Global.TSIMAGEIP+imageArr[1],holder.image2, Global.options, null);
		  ImageLoader.getInstance().displayImage(Global.TSIMAGEIP+imageArr[2],holder.image3, Global.options, null);

      }
      
      return view;
    }

    private class ViewHolder {
    	public RelativeLayout item_layout;
    	public TextView title;
        public TextView source;
        public TextView time;
        public ImageView image;
        public ImageView bigimage;
        public LinearLayout item_image_layout;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        
    }
    
  }
  
	private class InitDataTask extends AsyncTask<String,Void,String>{

		@Override
		protected  String doInBackground(String... params) {
			// Runs the GET off the main thread; the second argument "2" is passed to HttpHelper as
			// given.
			String result =  HttpHelper.sendGet(params[0],"2");
		    return result;
		}
		@Override
		protected void onPostExecute(String result) {
			
			//返回结果处理
			String jsonBean = "{\"newsInfoList\":"+result+"}";
			// An empty response skips parsing, storing and adapter replacement, so the cached list
			// stays on screen.
			if(result.length() > 0){
				NewsInfoList niList =gson.fromJson(jsonBean, NewsInfoList.class);
				newsInfoList = niList.getNewsInfoList();
				//存入数据库
				handleDBData(newsInfoList);
				//读取新闻列表
				getData(Global.BASELIMITE);
				//向页面填充数据
				listView.setAdapter(new ItemAdapter());;
			}
			
		}

	}

  /**
   * Does no work in the background; on completion it only ends the pull-from-start animation and
   * does not reload any data.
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

  /**
   * Loads one more page from the database. If Global.BASELIMITE were 10, the first pull would
   * raise pageIndex from 1 to 2 and reread up to 20 rows.
   */
  private class PullDataTask extends AsyncTask<Void, Void, String> {

    @Override
    protected String doInBackground(Void... params) {
        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
      pageIndex += 1;
      int pullnum = Global.BASELIMITE * pageIndex ;
      // getData replaces the static arrays, and the existing adapter picks up the new length
      // through getCount once it is notified.
      getData(pullnum);
      Global.notifyDataSetChanged(listView);

      listView.deferNotifyDataSetChanged();
      // onRefreshComplete must be called so that the pull-to-refresh view leaves its refreshing
      // state and accepts the next pull.
      newsPullRefreshListView.onRefreshComplete();

      super.onPostExecute(result);
    }
  }

}
