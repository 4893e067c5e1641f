/*
 * Shows the member's own comments in one ListView, with two buttons that switch between the two
 * kinds. Button id 1 runs HttpAsyncTask, which wraps the response array as {"commentList":...},
 * parses it into CommentList and copies each field into the static parallel arrays of
 * Constants_comment that ListItemAdapter reads. Button id 2 runs HttpAsyncTask2, which parses into
 * CommentList2 and keeps the list in commentLists2 for ListItemAdapter2. The static bid holds the
 * highlighted button's id, so resetBtnDrawable can restore its look before the next one is
 * highlighted. The stringAnalytical helper splits ':'-joined image paths, and strToDateLong
 * reformats timestamps for the rows.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;
import com.rentebex.main.mainactivity.me.bean.CommentInfo;
import com.rentebex.main.mainactivity.me.bean.CommentInfo2;
import com.rentebex.main.mainactivity.me.bean.CommentList;
import com.rentebex.main.mainactivity.me.bean.CommentList2;
import com.rentebex.main.mainactivity.me.bean.Constants_comment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 我的评价
 * 
 */
public class MyCommentListActivity extends Activity {
	/**
	 * Id of the currently highlighted button. It is static, so it keeps its value across instances
	 * of this activity. It starts at 1 to match the first button, which initalElastic highlights.
	 */
	private static int bid=1;
	private LinearLayout backLayout;
	private ListView lvcomment;
	private List<CommentInfo> commentLists;
	private List<CommentInfo2> commentLists2;
	private Gson gson;
	private String cityId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_content_me_mycomment);
		cityId=StringUtil.getCityId(MyCommentListActivity.this);
		ImageLoader.getInstance();
		backLayout = (LinearLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		lvcomment=(ListView)findViewById(R.id.listview1);
		// The first load always fetches the button-1 kind, matching the default highlight.
		if(!NetWorkHelper.isNetworkAvailable(MyCommentListActivity.this)){
			Toast.makeText(getApplicationContext(), Global.NETWORKMSG, Toast.LENGTH_SHORT).show();
		}else{
			HttpAsyncTask httpAsyncTask=new HttpAsyncTask();
			httpAsyncTask.execute();
		}
		// The buttons are built whether or not the network is up, so the user can retry by
		// tapping.
		initalElastic();
		
	}
	/**
	 *  弹力风格布局
	 */
	private void initalElastic() {
		final LinearLayout elasticLinearLayout = (LinearLayout) findViewById(R.id.elastic_linearlayout);
		// btnText and btnId are parallel arrays. Each id becomes the button's view id, which the
		// click handler, bid and resetBtnDrawable all look up.
		String btnText[] ={"代金券评论","商品评论"};
		String btnId[] = {"1","2"};		
		for (int i = 0; i < btnId.length; i++) {
			Button button = new Button(this);	
			button.setText(btnText[i]);
			button.setId(Integer.parseInt(btnId[i]));			
		    LinearLayout.LayoutParams params;
		    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    params.topMargin=1;			
			button.setLayoutParams(params);
			button.setTextSize(12);
			button.setBackgroundResource(R.drawable.btn_cgs_month);
			button.setTextColor(this.getResources().getColor(R.color.black));
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Must run before bid is reassigned below, since it un-highlights the button
					// whose id bid still holds.
					resetBtnDrawable();
					Button btn = (Button) MyCommentListActivity.this
							.findViewById(v.getId());
					btn.setTextColor(0xff57b1ed);
					btn.setBackgroundResource(R.drawable.btn_cgs_month2);
					// bid is updated only after the reset, so the next click restores this button.
					bid = v.getId();
					if(!NetWorkHelper.isNetworkAvailable(MyCommentListActivity.this)){
						Toast.makeText(MyCommentListActivity.this, Global.NETWORKMSG, Toast.LENGTH_LONG).show();
					}else{
						// The view id picks the fetch: 1 loads the first kind, 2 loads the product
						// kind.
						if (v.getId() == 1) {
							HttpAsyncTask httpAsyncTask = new HttpAsyncTask();
									httpAsyncTask.execute();
						} else if (v.getId() == 2) {
								HttpAsyncTask2 httpAsyncTask2=new HttpAsyncTask2();
								httpAsyncTask2.execute();
					    }else{
					    	Toast.makeText(MyCommentListActivity.this , "暂无可用数据", Toast.LENGTH_LONG).show();
					    }
					}
					
				}
			});
			// Inserting at index i keeps the buttons in array order.
			elasticLinearLayout.addView(button,i,params);
			// Highlight the first button at build time so the style agrees with the initial bid of
			// 1.
			if (i == 0) {
				button.setBackgroundResource(R.drawable.btn_cgs_month2);
				button.setTextColor(0xff57b1ed);
			}
			
		}
	}
	
	/**
	 * Restores the default text colour and background of the button whose id is in bid.
	 */
	private void resetBtnDrawable() {
		Button b1 = (Button) MyCommentListActivity.this.findViewById(bid);
		b1.setTextColor(android.graphics.Color.BLACK);
		b1.setBackgroundResource(R.drawable.btn_cgs_month);
	}

	
	/**
	 * 异步获取评论数据
	 */
	public class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			// The path is built when the task runs, so it reads the current cityId and sjhm.
			String url="/rest/comment/listbymp/"+cityId+"/"+StringUtil.getSjhm(MyCommentListActivity.this);
			return HttpHelper.sendGet(url,cityId);
		}

		@Override
		protected void onPostExecute(String result) {
           // Wraps the bare array so Gson can map it onto CommentList's commentList field. For
           // example, "[{...}]" becomes {"commentList":[{...}]}. A null result concatenates as the
           // text null, which parses to a null list that the size check below then drops.
           String jsonStr = "{\"commentList\":" + result + "}";
           Log.i("comment", jsonStr);
		   gson = new Gson();
		   if(jsonStr.length()>0){
			   CommentList casualList;
			   try {
				   // On a parse error the trace is printed and the update is abandoned, so the
				   // list keeps whatever it showed before.
				   casualList = gson.fromJson(jsonStr,
						CommentList.class);
			   } catch (JsonParseException e) {
				   e.printStackTrace();
				   return;
			   }
	           commentLists = casualList.getCommentList();
	           // A missing or empty list leaves the static arrays and the current adapter
	           // untouched.
	           if(commentLists!=null&&commentLists.size()>0){
	        	   // All seven arrays are reallocated to the same length so index i describes one
	        	   // comment in every array. ListItemAdapter relies on this and takes its count
	        	   // from CONTENT alone.
	        	   Constants_comment.CONTENT = new String[commentLists.size()];
					Constants_comment.ENAME = new String[commentLists.size()];
					Constants_comment.IMAGEURL = new String[commentLists.size()];
					Constants_comment.MP = new String[commentLists.size()];
					Constants_comment.TIME = new String[commentLists.size()];
					Constants_comment.NAME = new String[commentLists.size()];
					Constants_comment.LEVEL = new String[commentLists.size()];
					for (int i = 0; i < commentLists.size(); i++) {
						Constants_comment.CONTENT[i] = commentLists.get(i).getContent();
						Constants_comment.ENAME[i] = commentLists.get(i).getEname();
						Constants_comment.IMAGEURL[i]=commentLists.get(i).getImageUrl();
						Constants_comment.MP[i]=commentLists.get(i).getMp();
						Constants_comment.TIME[i]=commentLists.get(i).getTime();
						Constants_comment.NAME[i]=commentLists.get(i).getName();
						Constants_comment.LEVEL[i]=commentLists.get(i).getLevel();
					}
					// A fresh adapter makes the ListView re-read the newly filled static arrays.
					lvcomment.setAdapter(new ListItemAdapter());
	           }     
		   }
		}
	}
	
	/**
	 * 异步获取商品评论数据
	 */
	public class HttpAsyncTask2 extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			String url="/rest/comment/mlistbymp/"+cityId+"/"+StringUtil.getSjhm(MyCommentListActivity.this);
			return HttpHelper.sendGet(url,cityId);
		}

		@Override
		protected void onPostExecute(String result) {
		
           Log.i("comment", String.valueOf(result));

           // Responses shorter than five characters are treated as bad data. For example, an empty
           // array "[]" is two characters, so it shows the toast and keeps the previous list.
           if(result==null||result.length()<5){
        	   Toast.makeText(MyCommentListActivity.this , "数据有误！", Toast.LENGTH_SHORT).show();
        	   return;
           }
           
           // Uses the same wrapping as HttpAsyncTask, so the array lands in CommentList2's
           // commentList field.
           String jsonStr = "{\"commentList\":" + result + "}";
		   gson = new Gson();
		   CommentList2 casualList = gson.fromJson(jsonStr,
					CommentList2.class);
           commentLists2 = casualList.getCommentList();
           Log.i("comment", "commentLists2.size:"+commentLists2.size());
           // ListItemAdapter2 reads commentLists2 directly, so the field has to be assigned before
           // the adapter is set.
           lvcomment.setAdapter(new ListItemAdapter2());		 
		}
	}
	
	/**
	 * 代金券评论
	 *
	 */
	class ListItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counting from CONTENT alone is correct because HttpAsyncTask gives all seven arrays
			// the same length.
			return Constants_comment.CONTENT.length;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A new holder is built on every call, but on a recycled row it is replaced by the one
			// stored in the view's tag.
			ViewHolder viewHolder = new ViewHolder();
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_list_mycomment, parent,false);
				viewHolder.tvename = (TextView) convertView.findViewById(R.id.commentep);
				viewHolder.tvtime = (TextView) convertView.findViewById(R.id.commenttime);
				viewHolder.tvcontent= (TextView) convertView.findViewById(R.id.commentcontent);
				viewHolder.ivlevel = (ImageView) convertView.findViewById(R.id.commentlevelimage);
				viewHolder.tvlevel = (TextView) convertView.findViewById(R.id.commentleveltext);	
				viewHolder.images[0] = (ImageView) convertView.findViewById(R.id.commentimage1);
				viewHolder.images[1] = (ImageView) convertView.findViewById(R.id.commentimage2);
				viewHolder.images[2] = (ImageView) convertView.findViewById(R.id.commentimage3);
				viewHolder.images[3] = (ImageView) convertView.findViewById(R.id.commentimage4);
				viewHolder.images[4] = (ImageView) convertView.findViewById(R.id.commentimage5);
				// The tag carries the holder so recycled rows can skip the findViewById lookups.
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Levels 1, 2 and 3 each set a label and a matching drawable. An empty level, or any
			// other number, leaves both as they were, which on a recycled row means the previous
			// row's values. A non-numeric level makes parseInt throw NumberFormatException.
			if(Constants_comment.LEVEL[position]!=null&&Constants_comment.LEVEL[position].length()>0){
				int level=Integer.parseInt(Constants_comment.LEVEL[position]);
				switch(level){
				case 1: viewHolder.tvlevel.setText("好评");
				        viewHolder.ivlevel.setBackgroundResource(R.drawable.comment_level_1);
				        break;
				case 2: viewHolder.tvlevel.setText("中评");
				        viewHolder.ivlevel.setBackgroundResource(R.drawable.comment_level_2);
				        break;
				case 3: viewHolder.tvlevel.setText("差评");
				        viewHolder.ivlevel.setBackgroundResource(R.drawable.comment_level_3);
				        break;
				default:
				        break;        
				}
			}
		
			viewHolder.tvename.setText(Constants_comment.ENAME[position]);
			// Reformats the stored timestamp to a date-only string through strToDateLong.
			viewHolder.tvtime.setText(MyCommentListActivity.strToDateLong(Constants_comment.TIME[position]));
			viewHolder.tvcontent.setText(Constants_comment.CONTENT[position]);
			
			if(Constants_comment.IMAGEURL[position]!=null&&Constants_comment.IMAGEURL[position].length()>0){
				// IMAGEURL holds image paths joined by ':', and each path is appended to
				// Global.getImageIp(cityId). For example, "a.jpg:b.jpg" shows slots 0 and 1.
				String[] imageUrls=stringAnalytical(Constants_comment.IMAGEURL[position],':');
				for(int i=0;i<imageUrls.length;i++){
					viewHolder.images[i].setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							Global.getImageIp(cityId)+imageUrls[i],
							viewHolder.images[i],Global.options);
				}
				// Hides the unused slots from the end. With two paths, i runs 0 to 2 and hides
				// slots 4, 3 and 2.
				for(int i=0;i<5-imageUrls.length;i++){
					viewHolder.images[4-i].setVisibility(View.GONE);
				}
			}else{
				// All five slots are hidden explicitly, because a recycled row may still show
				// images from an earlier position.
				viewHolder.images[0].setVisibility(View.GONE);
				viewHolder.images[1].setVisibility(View.GONE);
				viewHolder.images[2].setVisibility(View.GONE);
				viewHolder.images[3].setVisibility(View.GONE);
				viewHolder.images[4].setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Caches the row's child views, including exactly five image slots matching commentimage1
		 * to commentimage5.
		 */
		private class ViewHolder {
			public TextView tvename;
			public TextView tvtime;
			public TextView tvcontent;
			public ImageView ivlevel;
			public TextView tvlevel;
			public ImageView images[] = new ImageView[5];
		}
	}
	
	/**
	 * 商品评论
	 *
	 */
	class ListItemAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			// The count comes from the list that HttpAsyncTask2 assigned just before creating this
			// adapter.
			return commentLists2.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder = new ViewHolder();
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_list_mycomment2, parent,false);
				viewHolder.ivproductImage =(ImageView) convertView.findViewById(R.id.productImage);
				viewHolder.tvtitle = (TextView) convertView.findViewById(R.id.title);
				viewHolder.tvcolor = (TextView) convertView.findViewById(R.id.productcolor);
				viewHolder.tvename = (TextView) convertView.findViewById(R.id.commentep);
				viewHolder.tvtime = (TextView) convertView.findViewById(R.id.commenttime);
				viewHolder.tvcontent= (TextView) convertView.findViewById(R.id.commentcontent);
				viewHolder.ivlevel = (ImageView) convertView.findViewById(R.id.commentlevelimage);
				viewHolder.tvlevel = (TextView) convertView.findViewById(R.id.commentleveltext);	
				viewHolder.images[0] = (ImageView) convertView.findViewById(R.id.commentimage1);
				viewHolder.images[1] = (ImageView) convertView.findViewById(R.id.commentimage2);
				viewHolder.images[2] = (ImageView) convertView.findViewById(R.id.commentimage3);
				viewHolder.images[3] = (ImageView) convertView.findViewById(R.id.commentimage4);
				viewHolder.images[4] = (ImageView) convertView.findViewById(R.id.commentimage5);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// The product image is requested on every bind, so a recycled row's image view is
			// repointed to this position's URL.
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(cityId)+commentLists2.get(position).getPimageUrl(),
					viewHolder.ivproductImage,Global.options);
			viewHolder.tvtitle.setText(commentLists2.get(position).getTitle());
			viewHolder.tvcolor.setText(commentLists2.get(position).getMemberPrice());
			// Uses the same level-to-label and drawable mapping as ListItemAdapter, with the same
			// carry-over for empty or unknown levels.
			if(commentLists2.get(position).getLevel()!=null&&commentLists2.get(position).getLevel().length()>0){
				int level=Integer.parseInt(commentLists2.get(position).getLevel());
				switch(level){
				case 1: viewHolder.tvlevel.setText("好评");
				        viewHolder.ivlevel.setBackgroundResource(R.drawable.comment_level_1);
				        break;
				case 2: viewHolder.tvlevel.setText("中评");
				        viewHolder.ivlevel.setBackgroundResource(R.drawable.comment_level_2);
				        break;
				case 3: viewHolder.tvlevel.setText("差评");
				        viewHolder.ivlevel.setBackgroundResource(R.drawable.comment_level_3);
				        break;
				default:
				        break;        
				}
			}
		
			// This adapter takes the time from createTime, whereas ListItemAdapter uses the time
			// field.
			viewHolder.tvtime.setText(MyCommentListActivity.strToDateLong(commentLists2.get(position).getCreateTime()));
			viewHolder.tvcontent.setText(commentLists2.get(position).getContent());
			
			if(commentLists2.get(position).getCimageUrl()!=null&&
					commentLists2.get(position).getCimageUrl().length()>0){
				// CimageUrl uses the same ':'-joined format. The show and hide logic below mirrors
				// ListItemAdapter.
				String[] imageUrls=stringAnalytical(commentLists2.get(position).getCimageUrl(),':');
				for(int i=0;i<imageUrls.length;i++){
					viewHolder.images[i].setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							Global.getImageIp(cityId)+imageUrls[i],
							viewHolder.images[i],Global.options);
				}
				for(int i=0;i<5-imageUrls.length;i++){
					viewHolder.images[4-i].setVisibility(View.GONE);
				}
			}else{
				viewHolder.images[0].setVisibility(View.GONE);
				viewHolder.images[1].setVisibility(View.GONE);
				viewHolder.images[2].setVisibility(View.GONE);
				viewHolder.images[3].setVisibility(View.GONE);
				viewHolder.images[4].setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			public ImageView ivproductImage;
			public TextView tvtitle;
			public TextView tvcolor;
			public TextView tvename;
			public TextView tvtime;
			public TextView tvcontent;
			public ImageView ivlevel;
			public TextView tvlevel;
			public ImageView images[] = new ImageView[5];
		}
	}
	
	/**
	 * Splits a string on the separator, dropping one leading separator and a trailing empty part.
	 */
	public static String[] stringAnalytical(String str, char tutorSeparator) {
		// Separators are first counted to size the result array.
		int count = 0;
		int index;
		String[] strArray = null;
		if (str.indexOf(tutorSeparator) != -1) {
			char[] strchar = str.toCharArray();
			// The loop skips the first and last characters, because a leading separator is dropped
			// and a trailing one only produces an empty part that is not stored. For example,
			// ":a:b:" counts one inner separator, giving an array of two.
			for (int i = 1; i < strchar.length - 1; i++) {
				if (strchar[i] == tutorSeparator) {
					count++;
				}
			} 
			strArray = new String[count + 1]; 	
			count = 0; 	
			index = str.indexOf(tutorSeparator); 
			// Only one leading separator is removed. "::a" keeps an empty first part.
			if (index == 0) { 
				str = str.substring(index + 1); 
			}
			// If nothing is left to split after the leading separator is dropped, the remainder is
			// returned alone. For example, ":a" gives ["a"], and ":" gives [""].
			if (str.indexOf(tutorSeparator) == -1) {
				strArray = new String[] { str };
				return strArray; 	
			} else { 
				// Each pass stores the text before the next separator and advances past it. For
				// example, "a:b:c" stores "a", then "b", then the remainder "c".
				while ((index = str.indexOf(tutorSeparator)) != -1) { 					
					strArray[count] = str.substring(0, index);
					count++;								
					str = str.substring(index + 1);
					
					if (str.indexOf(tutorSeparator) == -1) { 				
						// Skipping an empty remainder means "a:b:" yields ["a","b"] and never
						// stores a third element.
						if (str.length() > 0) {									
							strArray[count] = str.substring( 0 );
							count++;
						}
					} 				
				} 
			}
		} else {
			// Without any separator the whole input is the single element, including when it is
			// empty.
			strArray = new String[] { str };
			return strArray; 
		}
		return strArray;
	}
	
	/**
	 *时间转换
	 *@param strDate
	 *@return
	 */
	public static String strToDateLong(String strDate){
		// KK is the 0–11 hour and aa is the AM/PM marker. The English locale lets month
		// abbreviations parse whatever the device language.
		SimpleDateFormat formatFrom=new SimpleDateFormat("MMM dd,yyyy KK:mm:ss aa", Locale.ENGLISH);  
		Date date = null;
		// Null input gives an empty string, so the row shows blank text.
		if (strDate == null) {
			return "";
		}
		try {
			date = formatFrom.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparseable input is returned unchanged, so the row shows the raw server text.
			return strDate;
		}
		// The output keeps only year, month and day and drops the time.
		SimpleDateFormat formatTo=new SimpleDateFormat("yyyy-MM-dd");
		String strtodate=formatTo.format(date);
		return strtodate;
	}
}
