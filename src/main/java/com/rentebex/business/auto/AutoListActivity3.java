/*
 * Shows a pull-to-refresh list of entries for the category segment 7, cached in the database and
 * refreshed from the server, with no price fields. getData copies up to a row limit from DBHelper
 * into five static arrays in Constants, and ItemAdapter and the click handler read those arrays by
 * index. For that reason they are rebuilt before an adapter is set or notified of new rows. After
 * configuring the shared ImageLoader, onCreate shows any cached rows. HttpAsyncTask then fetches
 * fresh JSON, stores it via handleDBData, reloads the first page and attaches a new adapter.
 * Bottom pulls enlarge the loaded row count one page at a time.
 */
package com.rentebex.business.auto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.s4news.S4News_InfoBean3;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AutoListActivity3 extends CommonActivity {
    public static final String tag = null;

    private Context ctx;
    public Gson gson = new Gson();
    private DBHelper dbHelper;
    /**
     * Set from the network check in onCreate. When it is false, no server request is made and only
     * cached rows appear.
     */
    boolean networkFlag = true;
    private ListView listView;
    private String cityId;
    private PullToRefreshListView mPullRefreshListView;

    List<S4NewsInfo> s4NewsInfoList;
    /**
     * Pages loaded so far. It grows by one on each bottom pull and sets the row limit for getData.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.auto_list);
        ctx = this;
        cityId = StringUtil.getCityId(ctx);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        // Enables pulling from both ends, and onRefresh chooses a task from the mode that was
        // actually used.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Abbreviated current date and time, used as the last-updated label for the pull
                // that triggered the refresh.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    DownDataTask downDataTask = new DownDataTask();
                    downDataTask.execute();
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    PullDataTask pullDataTask = new PullDataTask();
                    pullDataTask.execute();
                }
            }
        });

        dbHelper = new DBHelper(this);
        networkFlag = NetWorkHelper.isNetworkAvailable(this);
        // Configures the process-wide ImageLoader with default settings before any adapter calls
        // displayImage on it.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
        listView = mPullRefreshListView.getRefreshableView();

        // Populates the Constants arrays from the cache. The adapter is attached only when at
        // least one row exists.
        List<S4News_InfoBean3> dbS4NewsList = getData(Global.BASELIMITE);

        if (dbS4NewsList.size() != 0) {
            listView.setAdapter(new ItemAdapter());
        }

        if (networkFlag) {
            HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
            // Same request shape as the other list screens but with the category segment 7.
            // HttpAsyncTask handles the reply.
            httpAsyncTask.execute("/rest/s4/listbycategory/" + cityId + "/7/0/" + Global.ROWS);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startImagePagerActivity(position);
            }
        });
    }

    /**
     * Reads up to limit rows and rebuilds the five Constants arrays at the returned size, so each
     * array length equals the row count. A query that returns no rows leaves empty arrays and an
     * empty list.
     */
    public List<S4News_InfoBean3> getData(int limit) {
        List<S4News_InfoBean3> s4NewsInfoList = dbHelper.getS4NewsInfoList3(limit);
        Constants.S4NEWSTITLES3 = new String[s4NewsInfoList.size()];
        Constants.S4NEWSNAMES3 = new String[s4NewsInfoList.size()];
        Constants.S4NEWSIMAGES3 = new String[s4NewsInfoList.size()];
        Constants.S4NEWSURLS3 = new String[s4NewsInfoList.size()];
        Constants.S4NEWSTIMES3 = new String[s4NewsInfoList.size()];
        for (int i = 0; i < s4NewsInfoList.size(); i++) {
            Constants.S4NEWSTITLES3[i] = s4NewsInfoList.get(i).getTitle();
            Constants.S4NEWSNAMES3[i] = s4NewsInfoList.get(i).getShort_name();
            Constants.S4NEWSIMAGES3[i] = s4NewsInfoList.get(i).getImage_url();
            Constants.S4NEWSURLS3[i] = s4NewsInfoList.get(i).getUrl();
            Constants.S4NEWSTIMES3[i] = s4NewsInfoList.get(i).getCreate_time();
        }
        return s4NewsInfoList;
    }

    /**
     * Maps each fetched item onto an S4News_InfoBean3 and writes it with createS4NewsInfo3.
     * Integer.parseInt on the string id throws for a non-numeric value and skips the items after
     * it.
     */
    public void handleDBData(List<S4NewsInfo> s4NewsInfoList) {
        for (int i = 0; i < s4NewsInfoList.size(); i++) {
            S4News_InfoBean3 s4NewsInfo = new S4News_InfoBean3();
            s4NewsInfo.setTitle(s4NewsInfoList.get(i).getTitle());
            s4NewsInfo.setShort_name(s4NewsInfoList.get(i).getShort_name());
            s4NewsInfo.setImage_url(s4NewsInfoList.get(i).getImage_url());
            s4NewsInfo.setUrl(s4NewsInfoList.get(i).getUrl());
            s4NewsInfo.setCreate_time(s4NewsInfoList.get(i).getCreate_time());
            s4NewsInfo.setId(Integer.parseInt(s4NewsInfoList.get(i).getId()));
            s4NewsInfo.setEid(s4NewsInfoList.get(i).getEid());

            // 插入到s4news_info
            dbHelper.createS4NewsInfo3(s4NewsInfo);
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the URIs that have already faded in, so the animation plays again on the next
        // visit.
        AnimateFirstDisplayListener.displayedImages.clear();
        super.onBackPressed();
    }

    /**
     * On a successful load, fades the image in over 500 ms the first time its URI is seen and
     * records the URI so repeats skip the animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * One synchronized list shared by all adapters of this screen, and emptied in
         * onBackPressed.
         */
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

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            // Performs the GET in the background, passing the path and cityId to HttpHelper.
            return HttpHelper.sendGet(urls[0], cityId);
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // Gives the bare JSON array a named wrapper key so Gson can deserialize it into
            // S4NewsInfoList's list field.
            String jsondata = "{\"s4NewsInfoList\":" + result + "}";
            // Only a non-empty response is parsed, stored and redisplayed. An empty one keeps the
            // current rows.
            if (result.length() > 0) {
                S4NewsInfoList s4newsList = gson.fromJson(jsondata, S4NewsInfoList.class);
                s4NewsInfoList = s4newsList.getS4NewsInfoList();
                handleDBData(s4NewsInfoList);
                getData(Global.BASELIMITE);
                listView = mPullRefreshListView.getRefreshableView();
                listView.setAdapter(new ItemAdapter());
            }
        }

    }

    /**
     * Adapter over the Constants arrays, rebuilt by getData. The position doubles as both item and
     * id.
     */
    class ItemAdapter extends BaseAdapter {

        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

        public int getCount() {
            // The names array has the same length as the other four, so it gives the row count.
            return Constants.S4NEWSNAMES3.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;
            // New rows inflate auto_common and cache their views in a ViewHolder tag, and recycled
            // rows reuse that holder.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.auto_common, parent, false);
                holder = new ViewHolder();
                holder.titletext = ((TextView) view.findViewById(R.id.item_title));
                holder.shortnametext = ((TextView) view.findViewById(R.id.item_shortname));
                holder.datetext = ((TextView) view.findViewById(R.id.item_date));
                holder.image = ((ImageView) view.findViewById(R.id.left_image));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.titletext.setText(Constants.S4NEWSTITLES3[position]);
            holder.shortnametext.setText(Constants.S4NEWSNAMES3[position]);
            holder.datetext.setText(StringUtil.getDatePoor(Constants.S4NEWSTIMES3[position]));

            // Builds the image URL from the city's image host plus the stored path, using the
            // shared fade-in listener.
            ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + Constants.S4NEWSIMAGES3[position],
                    holder.image, Global.options, animateFirstListener);
            return view;
        }

        private class ViewHolder {
            public TextView titletext, shortnametext, datetext;
            public ImageView image;
        }
    }

    /**
     * Top pull. It does no loading and only notifies the list and closes the refresh indicator
     * once the empty background step returns.
     */
    private class DownDataTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return "0";
        }

        @Override
        protected void onPostExecute(String result) {
            listView.deferNotifyDataSetChanged();
            // 刷新列表
            mPullRefreshListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    private class PullDataTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return "0";
        }

        @Override
        protected void onPostExecute(String result) {
            // Grows the window by one page. For example, pageIndex goes from 1 to 2 and the query
            // limit becomes 2 × BASELIMITE rows, all reloaded from the start.
            pageIndex = pageIndex + 1;
            int pullnum = Global.BASELIMITE * pageIndex;
            getData(pullnum);
            // Tells the list that the rebuilt arrays changed before the refresh indicator is
            // closed.
            Global.notifyDataSetChanged(listView);
            // 刷新列表
            mPullRefreshListView.onRefreshComplete();

            super.onPostExecute(result);
        }

    }

    // 跳转到新闻详情页面
    private void startImagePagerActivity(int position) {
        // Starts the detail web page with the row's url and name. Indexes use position - 1, so the
        // first data row at position 1 reads array entry 0.
        Intent intent = new Intent(this, S4NewsWebActivity.class);
        intent.putExtra("url", Constants.S4NEWSURLS3[position - 1]);
        intent.putExtra("ename", Constants.S4NEWSNAMES3[position - 1]);
        startActivity(intent);
    }

}
