/*
 * Fills each cell of the points-item grid with the first image, title and price of an Integral,
 * and gives the cell a button that sends a redemption request. The click fills a MallChangeBean
 * with a fresh order number, the city, the product id, the stored phone number and a quantity of
 * 1. It serializes the bean with Gson and posts it through HttpAsyncTask. The reply code decides
 * which toast is shown, and a success calls the owner's Callback. The list is held by reference,
 * so items the owner adds appear after notifyDataSetChanged.
 */
package com.rentebex.main.mainactivity.me;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.mall.tools.PathUtils;
import com.rentebex.common.StringUtil;
import com.rentebex.main.bitmap.BitmapCache;
import com.rentebex.model.MallChangeBean;

import java.util.List;

public class IntegralGridViewAdapter extends BaseAdapter {
	private List<Integral> list;
	private Context context;
	private Gson gson = new Gson();
	public LayoutInflater inflater;
	private int num;
	private RequestQueue queue;
	private Callback callback;
	
	public IntegralGridViewAdapter(List<Integral> list, Context context, RequestQueue queue, Callback callback) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.queue = queue;
		this.callback = callback;
	}
	@Override
	public int getCount() {
		// A null list gives zero cells instead of throwing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		this.num = position;
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_integral_gridview,parent,false);
			holder.titleTxt = (TextView) convertView.findViewById(R.id.integral_titile_txt);
			holder.countTxt = (TextView) convertView.findViewById(R.id.integral_count_txt);
			holder.integralImg = (ImageView) convertView.findViewById(R.id.integral_gridview_img);
			holder.imgBtn = (ImageView) convertView.findViewById(R.id.integral_btn);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Integral integral = list.get(position);
		ImageLoader imageLoader = new ImageLoader(queue, new BitmapCache());
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(holder.integralImg, R.drawable.stubimg,
				R.drawable.ic_launcher);
		// The image field holds '#'-separated paths and only the first is shown. For example,
		// "a.jpg#b.jpg" loads mainurlString + "a.jpg", requested at a maximum of 200 by 100.
		String[] imageUrl = integral.getImageUrl().split("#");
		String imgUrl = PathUtils.mainurlString + imageUrl[0];
		imageLoader.get(imgUrl, imageListener, 200, 100);
		
		holder.titleTxt.setText(integral.getTitle());
		// The price is truncated to an int before display, so 120.9 shows as 120, followed by two
		// tabs and the points label.
		holder.countTxt.setText((int) integral.getPrice() + "\t\t积分");
		
		final MallChangeBean mallChangeBean =  new MallChangeBean();
		mallChangeBean.setId(StringUtil.getOrderNo());
		// Integer.parseInt throws if the city id or the item id is not numeric, and the cell then
		// fails to bind.
		mallChangeBean.setCityId(Integer.parseInt(StringUtil.getCityId(context)));
		mallChangeBean.setProductId(Integer.parseInt(integral.getId()));
		mallChangeBean.setMp(StringUtil.getSjhm(context));
		mallChangeBean.setNum(1);
		
		holder.imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.integral_btn:
					// The fields are set again at click time so that each tap gets a new order
					// number and the current city and phone number.
					mallChangeBean.setId(StringUtil.getOrderNo());
					mallChangeBean.setCityId(Integer.parseInt(StringUtil.getCityId(context)));
					mallChangeBean.setProductId(Integer.parseInt(integral.getId()));
					mallChangeBean.setMp(StringUtil.getSjhm(context));
					mallChangeBean.setNum(1);
					// params[0] is the post URL and params[1] is the JSON body read by
					// doInBackground.
					new HttpAsyncTask().execute(PathUtils.integral_post_url,gson.toJson(mallChangeBean));
					break;
				default:
					break;
				}
				
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView integralImg;
		TextView titleTxt;
		TextView countTxt;
		ImageView imgBtn;
	}
	
	private class HttpAsyncTask extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... params) {
			Log.i("params[0]======>", params[0]);
			Log.i("params[1]======>", params[1]);
			return HttpHelper.sendPost(params[0], params[1],StringUtil.getCityId(context));
		}
		
		@Override
		protected void onPostExecute(String msg) {
			Log.i("msg=======>>>>", "msg=======>>>>" + msg);
			// An empty reply or the literal "IOException" counts as no data. Otherwise a code of
			// "0" means too few points, and any other code counts as success.
			if (!TextUtils.isEmpty(msg) && !"IOException".equals(msg)) {
				String code = gson.fromJson(msg, com.rentebex.model.Result.class).getCode();
				if ("0".equals(code)) {
					Toast.makeText(context, "您的积分不足以兑换此商品", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(context, "兑换成功", Toast.LENGTH_SHORT).show();
					// On success the owner is notified so it can reload the points total.
					callback.click();
				}
			}else {
				Toast.makeText(context, "无数据", 2).show();
			}
		}
	}

	/**
	 * Implemented by the owning activity and called once after each successful redemption.
	 */
	public interface Callback {
		public void click();
	}
}
