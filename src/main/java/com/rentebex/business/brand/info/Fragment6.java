/*
 * Lists used cars for one brand in the current city and opens a chosen car's page in
 * S4NewsWebActivity. onCreate takes a single network check and the city id; onCreateView reads
 * "brandid", hooks row clicks and, if the network was up, starts HttpAsyncTask on a path built
 * from city, brand, a start of 0 and Global.ROWS. When the reply arrives it is wrapped and parsed
 * into UsedCarInfoList, getData copies eight fields per car into parallel static arrays in the
 * usedcar Constants class, and a new ItemAdapter is set. Rows and clicks both read those arrays by
 * index, so they must be filled before the adapter is set.
 */
package com.rentebex.business.brand.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.auto.S4NewsWebActivity;
import com.rentebex.business.usedcar.Constants;
import com.rentebex.business.usedcar.UsedCarInfo;
import com.rentebex.business.usedcar.UsedCarInfoList;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.List;

@SuppressLint("HandlerLeak")
public class Fragment6 extends Fragment {

	private String brandId;
	private ListView listView;
	/**
	 * Null until a reply has been parsed; getData reads it without a null check.
	 */
	List<UsedCarInfo> usedCarInfoList;
	private Context ctx;
	private String cityId;
	ImageLoaderConfiguration config;
	public Gson gson = new Gson();
	
	/**
	 * The message code sent to the static handler each time the fragment becomes visible.
	 */
	private static final int SET_LIST = 0;
	
	static Handler mhandler; 
	
	boolean networkFlag = true;
	
	static Handler handler = new Handler();
	
	protected boolean isVisible;
	
	/**
	 * Each time the fragment becomes visible to the user it posts an empty SET_LIST message to the
	 * shared static handler, before the superclass records the new hint.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			handler.obtainMessage(SET_LIST).sendToTarget();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Network availability is read once here; onCreateView uses it to decide whether to
		// request data.
		networkFlag = NetWorkHelper.isNetworkAvailable(getActivity());
		ctx = getActivity().getApplicationContext();
		cityId = StringUtil.getCityId(ctx);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v  = inflater.inflate(R.layout.ac_image_list, container, false);
		@SuppressWarnings("unused")
		Bundle savedInstanceState1 = new Bundle();
		// The fragment needs an arguments Bundle with "brandid", since getArguments returns null
		// without one.
		brandId = getArguments().getString("brandid");
		Log.i("Fragment6", "brandId = "+brandId);
		listView = (ListView) v.findViewById(android.R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startImagePagerActivity(position);
			}
		});
		
		if(networkFlag) {
			// With cityId "3" and brandId "12" the path is "/rest/usedcar/listbybrand/3/12/0/"
			// followed by Global.ROWS; cityId is also passed to HttpHelper.sendGet.
			new HttpAsyncTask().execute(new String[] { "/rest/usedcar/listbybrand/"+cityId+"/"+brandId+"/0/"+ Global.ROWS});
		}
		
		return v;
	}
	
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), S4NewsWebActivity.class);
		// The link, short name and mp extras are all read at position-1, so position 2 sends the
		// values stored at index 1.
		intent.putExtra("url", Constants.USEDCARURLS[position-1]);
		intent.putExtra("ename",Constants.USEDCARNAMES[position-1]);
		intent.putExtra("mp",Constants.MPS[position-1]);
		startActivity(intent);
	}
	
	public void getData() {
		// These arrays belong to the usedcar Constants class, not this package's; each of the
		// eight is reallocated to the list size so index i in every array describes the same car,
		// and an empty list leaves them all empty.
		Constants.USEDCARNAMES = new String[usedCarInfoList.size()];
		Constants.USEDCARTITLES = new String[usedCarInfoList.size()];
		Constants.USEDCABRAND = new String[usedCarInfoList.size()];
		Constants.USEDCARIMAGES = new String[usedCarInfoList.size()];
		Constants.USEDCARURLS = new String[usedCarInfoList.size()];
		Constants.USEDCARPRICES = new String[usedCarInfoList.size()];
		Constants.USEDCARFIRSTDATES = new String[usedCarInfoList.size()];
		Constants.MPS = new String[usedCarInfoList.size()];
		for(int i = 0 ; i<usedCarInfoList.size(); i++) {
			Constants.USEDCARNAMES[i]=usedCarInfoList.get(i).getShort_name();
			Constants.USEDCARTITLES[i]=usedCarInfoList.get(i).getTitle();
			Constants.USEDCABRAND[i]=usedCarInfoList.get(i).getBrand_name();
			Constants.USEDCARIMAGES[i]=usedCarInfoList.get(i).getImage_url();
			Constants.USEDCARURLS[i]=usedCarInfoList.get(i).getUrl();
			Constants.USEDCARPRICES[i]=usedCarInfoList.get(i).getPrice();
			Constants.USEDCARFIRSTDATES[i]=usedCarInfoList.get(i).getFirst_date();
			Constants.MPS[i]=usedCarInfoList.get(i).getMp();
		}
	}

	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count is taken from USEDCARNAMES, which getData sized like the other seven
			// arrays.
			return Constants.USEDCARNAMES.length;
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
			ViewHolder holder;
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View view = convertView;
			// Only a new row is inflated and searched for its children; recycled rows reuse the
			// holder kept in their tag.
			if (view == null) {
				view = inflater.inflate(R.layout.item_list_usedcar, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.left_image);
				holder.titletext = (TextView) view.findViewById(R.id.item_title);
				holder.brandnametext= (TextView) view.findViewById(R.id.item_brandname);
				holder.firstdatetext = (TextView) view.findViewById(R.id.item_firstdate);
				holder.pricetext = (TextView) view.findViewById(R.id.item_price);
				holder.mallname = (TextView) view.findViewById(R.id.item_mallname);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			holder.titletext.setText(Constants.USEDCARTITLES[position]);
			holder.brandnametext.setText("品牌："+Constants.USEDCABRAND[position]);
			// The first-purchase field gets the "年" suffix plus padding spaces, and a price of
			// "12.5" shows as "价格 ￥12.5万".
			holder.firstdatetext.setText("购车时间:"+Constants.USEDCARFIRSTDATES[position]+"年     ");
			holder.pricetext.setText("价格 ￥"+Constants.USEDCARPRICES[position]+"万");
			// The price and short-name colours are set on every bind, so recycled rows always show
			// them in red.
			holder.pricetext.setTextColor(Color.parseColor("#FF0000"));
			holder.mallname.setText(Constants.USEDCARNAMES[position]);
			holder.mallname.setTextColor(Color.parseColor("#FF0000"));
			// The car's image URL joins the city's image host and the stored relative path.
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) + Constants.USEDCARIMAGES[position], holder.image, Global.options,null);
			return view;
		}

		private class ViewHolder {
			public TextView titletext;
			public TextView brandnametext;
			public TextView firstdatetext;
			public TextView pricetext;
			public TextView mallname;
			public ImageView image;
			public LinearLayout item_image_layout;
			
		}
	}

	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... uriAPI) {
			// Runs on a background thread and returns the response body for the request path.
			return HttpHelper.sendGet(uriAPI[0], cityId);
		}
			
		@Override
		protected void onPostExecute(String result) {
			// A null or empty reply leaves the list untouched.
			if (result != null && result.length() > 0) {
				// The reply is a bare JSON array, so it is wrapped as {"usedCarInfoList":[...]} to
				// match UsedCarInfoList's field.
				result = "{\"usedCarInfoList\":" + result + "}";
				UsedCarInfoList usedList = gson.fromJson(result, UsedCarInfoList.class);
				usedCarInfoList =  usedList.getUsedCarInfoList();
				getData();
				// The new adapter makes the list redraw from the arrays getData just filled.
				listView.setAdapter(new ItemAdapter());
				
			}
		}
	}

}
