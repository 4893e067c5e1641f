/*
 * Shows the comment list for one enterprise. onCreate reads the enterprise id from the intent and
 * the city id, then starts HttpAsyncTask only when a network is available. When the task finishes,
 * it parses the reply and copies each comment's fields into the parallel static arrays on
 * Constants_comment, then attaches a ListItemAdapter that reads those arrays by row position. Each
 * row reformats the time with strToDateLong and splits the image field on ':' with
 * stringAnalytical to fill up to five image slots. The arrays must be filled before the adapter is
 * set, because the adapter reads nothing else.
 */
package com.rentebex.main.mainactivity.me;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;
import com.rentebex.main.mainactivity.me.bean.CommentInfo;
import com.rentebex.main.mainactivity.me.bean.CommentList;
import com.rentebex.main.mainactivity.me.bean.Constants_comment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EnterpriseCommentActivity extends Activity {
	private LinearLayout backLayout;
	private ListView lvcomment;
	/**
	 * Enterprise id from the "eid" intent extra; it forms the last segment of the request path.
	 */
	private String eid ;
	private List<CommentInfo> commentLists;
	private String cityId ;
	private Gson gson;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment_enterprise);
		cityId = StringUtil.getCityId(EnterpriseCommentActivity.this);
		eid = getIntent().getStringExtra("eid");
		backLayout = (LinearLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvcomment = (ListView) findViewById(R.id.comment_list);
		// Without a network only a toast is shown, no request is made and the list stays empty.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(this.getApplicationContext(), Global.NETWORKMSG, Toast.LENGTH_SHORT).show();
		} else {
			new HttpAsyncTask().execute();
		}
		
	}
	/**
	 * Parses an English month-name timestamp with a 0-11 hour (KK) plus an AM/PM marker and
	 * rewrites it as a 24-hour string, so an hour of 02 with PM comes out as 14. If parsing fails,
	 * the input is returned unchanged and shown as received.
	 */
	public static String strToDateLong(String strDate) {  
        DateFormat formatFrom = new SimpleDateFormat("MMM dd,yyyy KK:mm:ss aa", Locale.ENGLISH);
        Date date = null;
		try {
			date = formatFrom.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return strDate;
		}
        // The output uses the default locale and the 24-hour HH field, so the AM/PM marker is
        // dropped.
        DateFormat formatTo= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strtodate = formatTo.format(date);
        return strtodate;
	}
	/**
	 * Splits on the separator and drops empty pieces at the start and end: "a:b:c" gives {a,b,c},
	 * ":a:b" gives {a,b}, and "a:" gives {a}. An inner double separator keeps an empty piece, so
	 * "a::b" gives {a,"",b}. A string with no separator comes back as a one-element array.
	 */
	public static String[] stringAnalytical(String string,char separator){
		String strArray[] = null;
		if (string.indexOf(separator)!= -1) {
			char array[] = string.toCharArray();
			int setArray = 0;
			// separators at the first and last position are not counted
			for (int i = 1; i < array.length-1; i++) {
				if (array[i] == separator) {
					setArray++;
				}
			}
			// The array size is the number of inner separators plus one, because the two end
			// positions were skipped in the count. This matches the number of pieces the loop
			// below writes.
			strArray = new String[setArray+1];
			int j=0;
			int index=0;
			String tempe = string; 
			index = tempe.indexOf(separator);
			// A leading separator is cut off so that no empty first piece is produced.
			if (index == 0) {
				tempe = string.substring(index+1);
			}
			// This covers the case where the only separator was the leading one. For example, ":a"
			// becomes {a}.
			if (tempe.indexOf(separator) == -1) {
				return new String[] {tempe};
			}
			// The loop ends only at its top check. After the last piece is stored, `continue`
			// returns there, finds no separator and breaks.
			while(true){
				index = tempe.indexOf(separator);
					if (index == -1) {
						break;
					}else {
						strArray[j] = tempe.substring(0,index);
						j++;
					}
				tempe = tempe.substring(index+1);
				if (tempe.indexOf(separator) == -1) {
					// A trailing separator leaves an empty remainder, which is not stored. So
					// "a:b:" gives {a,b}.
					if (tempe.length()>0) {
						strArray[j] = tempe.substring(0);
						j++;
						continue;
					}
				}
			}
		}else {
			return new String[] {string};
		}
		return strArray;
	}
	/**
	 * Row count and every field come from the Constants_comment arrays by the same position. The
	 * arrays must stay the same length, which holds because onPostExecute allocates and fills them
	 * together.
	 */
	class ListItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return Constants_comment.CONTENT.length;
		}

		@Override
		public Object getItem(int position) {
			return Constants_comment.CONTENT[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("static-access")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = new ViewHolder();
			String array[];
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_list_enterprise_comment, parent, false);
				viewHolder.tvuser = (TextView)convertView.findViewById(R.id.username);
				viewHolder.tvepname = (TextView)convertView.findViewById(R.id.commentep);
				viewHolder.tvtime = (TextView)convertView.findViewById(R.id.commenttime);
				viewHolder.tvcontent = (TextView)convertView.findViewById(R.id.commentcontent);
				viewHolder.ivlevel = (ImageView)convertView.findViewById(R.id.commentlevelimage);
				viewHolder.tvlevel = (TextView)convertView.findViewById(R.id.commentleveltext);
				viewHolder.images[0] = (ImageView)convertView.findViewById(R.id.commentimage1);
				viewHolder.images[1] = (ImageView)convertView.findViewById(R.id.commentimage2);
				viewHolder.images[2] = (ImageView)convertView.findViewById(R.id.commentimage3);
				viewHolder.images[3] = (ImageView)convertView.findViewById(R.id.commentimage4);
				viewHolder.images[4] = (ImageView)convertView.findViewById(R.id.commentimage5);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Level "1", "2" and "3" choose the label and drawable. Any other number leaves the
			// level views as they were, and a non-numeric level throws NumberFormatException.
			if (Constants_comment.LEVEL[position] != null && Constants_comment.LEVEL[position].length()>0) {
				switch (Integer.parseInt(Constants_comment.LEVEL[position])) {
				case 1:
					viewHolder.tvlevel.setText("好评");
					viewHolder.ivlevel.setBackgroundResource(R.drawable.comment_level_1);
					break;
				case 2:
					viewHolder.tvlevel.setText("中评");
					viewHolder.ivlevel.setBackgroundResource(R.drawable.comment_level_2);
					break;
				case 3:
					viewHolder.tvlevel.setText("差评");
					viewHolder.ivlevel.setBackgroundResource(R.drawable.comment_level_3);
					break;
				}
			}
			viewHolder.tvuser.setText(Constants_comment.NAME[position]);
			viewHolder.tvepname.setText(Constants_comment.ENAME[position]);
			viewHolder.tvtime.setText(strToDateLong(Constants_comment.TIME[position]));
			viewHolder.tvcontent.setText(Constants_comment.CONTENT[position]);
			// With more than five pieces only the first five are shown. Otherwise each piece fills
			// one slot and the remaining slots are hidden from the end: two pieces show slots 0
			// and 1, and the second loop hides slots 4, 3 and 2.
			if (Constants_comment.IMAGEURL[position] != null && Constants_comment.IMAGEURL[position].length()>0 ) {
				array = stringAnalytical(Constants_comment.IMAGEURL[position], ':');
				Log.i("comment", "leng:"+array.length);
				if (array.length>5) {
					for(int i = 0;i<5;i++){
						viewHolder.images[i].setVisibility(View.VISIBLE);
						// Each image URL is the city's image host followed by the piece taken from
						// the field.
						ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) +array[i], viewHolder.images[i],Global.options);
					}
				}else {
					for(int i = 0;i<array.length;i++){
						viewHolder.images[i].setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(Global.getImageIp(cityId) +array[i], viewHolder.images[i],Global.options);
					}
					for(int i = 0;i<5-array.length;i++){
						viewHolder.images[4-i].setVisibility(View.GONE);
					}
				}
			}else {
				// An empty or null image field hides all five slots.
				viewHolder.images[0].setVisibility(View.GONE);
				viewHolder.images[1].setVisibility(View.GONE);
				viewHolder.images[2].setVisibility(View.GONE);
				viewHolder.images[3].setVisibility(View.GONE);
				viewHolder.images[4].setVisibility(View.GONE);
			}
			return convertView;
		}
		private class ViewHolder{
			public TextView tvuser,tvepname,tvtime,tvcontent,tvlevel;
			public ImageView[] images = new ImageView[5];
			public ImageView ivlevel;
		}
	}
	/**
	 * Grid adapter over the ':'-separated image paths given to its constructor. getView inflates a
	 * fresh cell on every call and always loads from the image host for city "2".
	 */
	class GVAdapter extends BaseAdapter {
		String imageUrl[];
		public GVAdapter(String urls) {
			imageUrl = stringAnalytical(urls, ':');
		}
		@Override
		public int getCount() {
			return imageUrl.length;
		}

		@Override
		public Object getItem(int position) {
			return imageUrl[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("static-access")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = getLayoutInflater().inflate(R.layout.comment_item_grid_image, parent, false);
			ImageView img = (ImageView)convertView.findViewById(R.id.image);
			ImageLoader.getInstance().displayImage(Global.getImageIp("2") + imageUrl[position], img,Global.options,null);
			return convertView;
		}
	
	}
	/**
	 * doInBackground ignores its arguments. The path is built from the activity's cityId and eid
	 * fields.
	 */
	public class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendGet("/rest/comment/"+"listbyeid"+"/"+cityId+"/"+eid, cityId);
		}

		// onPostExecute displays the results of the AsyncTask.

		@Override
		protected void onPostExecute(String result) {
			// The reply is a bare JSON array, so it is wrapped as the value of "commentList" to
			// match the CommentList type for Gson.
			String json = "{\"commentList\":"+result+"}";
			Log.i("comment", json);
			gson = new Gson();
			// An empty reply ends processing here, and the list keeps whatever it showed before.
			if (result.length() > 0) {
				CommentList list = gson.fromJson(json,CommentList.class);

				commentLists = list.getCommentList();
				// A missing or empty comment list also leaves the arrays and the list unchanged.
				if (commentLists!=null&&commentLists.size()>0) {
					// The arrays are reallocated to exactly the number of comments on each
					// successful reply.
					Constants_comment.CONTENT = new String[commentLists.size()];
					Constants_comment.ENAME = new String[commentLists.size()];
					Constants_comment.IMAGEURL = new String[commentLists.size()];
					Constants_comment.MP = new String[commentLists.size()];
					Constants_comment.TIME = new String[commentLists.size()];
					Constants_comment.NAME = new String[commentLists.size()];;
					Constants_comment.LEVEL = new String[commentLists.size()];;
					for (int i = 0; i< commentLists.size(); i++) {
						Constants_comment.CONTENT[i] = commentLists.get(i).getContent();
						Constants_comment.ENAME[i] = commentLists.get(i).getEname();
						Constants_comment.IMAGEURL[i] = commentLists.get(i).getImageUrl();
						Constants_comment.MP[i] = commentLists.get(i).getMp();
						Constants_comment.TIME[i] = commentLists.get(i).getTime();
						Constants_comment.NAME[i] = commentLists.get(i).getName();
						Constants_comment.LEVEL[i] = commentLists.get(i).getLevel();
					}
					// The adapter is set only after every array is filled, because getView reads
					// all of them for each row.
					lvcomment.setAdapter(new ListItemAdapter());
				}
			}
		}
	}


}
