/*
 * Adapts the enterprise list shared with EnterpriseFragment to grid cells. It reads the list live,
 * so appended items appear after notifyDataSetChanged. Each cell shows the short name, title and
 * cheap_url as text, plus an image that Universal Image Loader fetches from the city's image base
 * address joined with the item's image_url. Recycled cells reuse the ViewHolder stored in their
 * tag, so findViewById runs only when a cell is first inflated.
 */
package com.rentebex.business.enterprise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.enterprise.EnterpriseInfo;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;

import java.util.List;

public class EnterpriseGridViewAdapter extends BaseAdapter {
	private List<EnterpriseInfo> list;
	public LayoutInflater inflater;
	private Context context;
	public EnterpriseGridViewAdapter(List<EnterpriseInfo> list, Context context) {
		super();
		this.list = list;
		this.context=context;
		inflater = LayoutInflater.from(context);		
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it follows the slot in the list, not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.enterprise_main_contentgiredview_item, parent, false);
			holder = new ViewHolder();
			holder.epname=(TextView)convertView.findViewById(R.id.shortname);
			holder.eptiltle=(TextView) convertView.findViewById(R.id.title);
			holder.topeimage=(ImageView)convertView.findViewById(R.id.image);
			holder.epcheapurl=(TextView)convertView.findViewById(R.id.cheapurl);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		final EnterpriseInfo e=list.get(position);
		holder.epname.setText(e.getShort_name());
		holder.eptiltle.setText(e.getTitle());
		// The city id is looked up from context on each bind. The image address is the base and
		// image_url joined by plain concatenation.
		ImageLoader.getInstance().displayImage(Global.getImageIp(StringUtil.getCityId(context)) + e.getImage_url(), holder.topeimage, Global.options);
		holder.epcheapurl.setText(e.getCheap_url());
		return convertView;
	}
	
	class ViewHolder {
		public TextView epname;
		public TextView eptiltle;
		public ImageView topeimage;
		public TextView epcheapurl;
	}

}
