/*
 * Shows a leaderboard for today, this month or this year, fetched over HTTP. onCreate reads the
 * score, time and type extras, stamps the heading and clock through time_binding, then loads
 * today's list. Tab changes set periodLabel and call refresh, which re-stamps the date and calls
 * data_load; data_load builds a REST path from cityId, type and the date strings. HttpAsyncTask
 * fetches in the background, parses the JSON with Gson on the UI thread, copies each row into the
 * shared Constants arrays, and installs a new MyAdapter that reads only those arrays. time_binding
 * must run before data_load, because data_load parses the date strings it sets.
 */
package com.rentebex.business.kaoshi.game;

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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.StringUtil;

import java.util.Calendar;
import java.util.List;

public class KaoShiRankingActivity extends Activity {
	
	
	private ListView listview;
	
	private List<UserRankInfo> userRankInfoList;
	
	/**
	 * Prefix for the heading. time_binding appends 排行榜, so "本月" shows "本月排行榜".
	 */
	String periodLabel = "今日";
	int recive_resurt_score,recive_time_m,recive_time_s;
	String s_rangkinglist;
	/**
	 * Set by time_binding as unpadded numbers, such as month "3"; data_load adds the leading zero.
	 */
	private String str_year, str_month, str_day;
	
	private String cityId;
	
	private String type;

	/**
	 * getView uses entries 0 to 2 for the first three ranks and entry 3 for every later rank.
	 */
	private int[] medalImages = new int[] { R.drawable.ceshiyongjinpai, R.drawable.ceshiyongyinpai,
			R.drawable.ceshiyongtongpai ,
			R.drawable.ceshiyongqita, R.drawable.ceshiyongqita, 
			R.drawable.ceshiyongqita, R.drawable.ceshiyongqita,
			R.drawable.ceshiyongqita, R.drawable.ceshiyongqita,
			R.drawable.ceshiyongqita, R.drawable.ceshiyongqita
} ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaoshi_frame_moni_ranking);
		
		cityId = StringUtil.getCityId(this);
		// The launching intent must carry extras; a null Bundle makes the getInt calls below
		// throw.
		Bundle b_recive = this.getIntent().getExtras();
		recive_resurt_score = b_recive.getInt("result_score");
		recive_time_m = b_recive.getInt("result_time_m");
		recive_time_s = b_recive.getInt("result_time_s");		
		type = b_recive.getString("result_type");		
		
		listview=(ListView) findViewById(R.id.listView1);
		
		// Fills str_year, str_month and str_day before data_load parses them.
		time_binding();
    	// Flag 1 requests the daily list, which matches the initial periodLabel "今日".
    	data_load(1);
		
		Button btn_fanhui=(Button) findViewById(R.id.button1);
		btn_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	KaoShiRankingActivity.this.finish();
            }
        });	
		
		RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup);
		//设置监听器
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			//当按钮的选择状态改变的时候掉用
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//获取被选择按钮的ID
				int radioButtonId = group.getCheckedRadioButtonId();
				//根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				//更新文本内容，以符合选中项
				int selectedId = rb.getId();
				// periodLabel is set before refresh so that time_binding builds the title for the
				// newly chosen tab.
				if (selectedId == R.id.tap1) {
					periodLabel="今日";
					refresh(1);
					
				} else if (selectedId == R.id.tap2) {
					periodLabel="本月";
					refresh(2);
					
				} else if (selectedId == R.id.tap3) {
					periodLabel="本年";
					refresh(3);
					
				} else if (selectedId == R.id.tap4) {
					periodLabel="总排行";
					refresh(4);
					
				}
			}
		});	
		

	}
	
	/**
	 * Refreshes the date strings and heading first, so the request uses the current date.
	 */
	public void refresh(int flag) {
		
		time_binding();
		data_load(flag);
	}
	
	/**
	 * Flag 1 requests by day, 2 by month and 3 by year; any other flag sends no request.
	 */
	public void data_load(int flag) {
		
    	switch (flag) {
		case 1:
			String geturl = "/rest/ksgame/listbyday/"+cityId+"/"+type+"/"+str_year;
			// Pads to two digits. Month 3 and day 7 end the path with "-03-07", and month 11 gives
			// "-11".
			if(Integer.parseInt(str_month)<10){
				geturl += "-0"+ str_month;
			}else{
				geturl += "-"+ str_month;
			}
			if(Integer.parseInt(str_day)<10){
				geturl += "-0"+ str_day;
				
			}else{
				geturl += "-"+ str_day;
			
			}
			Log.i("geturl", geturl);
			// The request runs off the UI thread, and its body is handled in onPostExecute.
			new HttpAsyncTask().execute(geturl);
			break;
		case 2:
			String geturl2 = "/rest/ksgame/listbymonth/"+cityId+"/"+type+"/"+str_year;
			if(Integer.parseInt(str_month)<10){
				geturl2 += "-0"+str_month;
			}else{
				geturl2 += "-"+ str_month;
			}
			Log.i("geturl", geturl2);
			new HttpAsyncTask().execute(geturl2);
			break;
		case 3:
			String geturl3 = "/rest/ksgame/listbyyear/"+cityId+"/"+type+"/"+str_year;
			Log.i("geturl", geturl3);
			new HttpAsyncTask().execute(geturl3);
			break;
			
		default:
			break;
		}

		
	}
	
	/**
	 * 界面渲染，获得时间，写入排行
	 */
	public void time_binding() {
		// Runs on every tab change and reads the clock afresh each time.
		TextView tv_rankinglist = (TextView) findViewById(R.id.textView2);
		TextView tv_time_binding = (TextView) findViewById(R.id.textView3);
		//获得当前时间
		Calendar c = Calendar.getInstance();
		//设置当前日期
		str_year = c.get(Calendar.YEAR) + "";
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
		str_month = (c.get(Calendar.MONTH) + 1) + "";
		str_day = c.get(Calendar.DAY_OF_MONTH) + ""; 
		// HOUR uses the 12-hour clock (0–11). None of the time fields are padded, so 3 hours, 5
		// minutes and 9 seconds shows as "3:5:9".
		String str_hour = c.get(Calendar.HOUR) + "";
		String str_minute = c.get(Calendar.MINUTE) + "";
		String str_second = c.get(Calendar.SECOND) + "";
		String dateTime= str_year + "年" + str_month + "月" + str_day + "日" + "  "
		+str_hour+":"+str_minute+":"+str_second;
		
		tv_time_binding.setText(dateTime);
		
		s_rangkinglist = periodLabel + "排行榜";
		tv_rankinglist.setText(s_rangkinglist);

	}
	
	//用AsyncTask获取排行榜数据
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			// Passes the path and cityId to HttpHelper.sendGet. The returned string, which may be
			// null, reaches onPostExecute.
			return HttpHelper.sendGet(urls[0], cityId);
		}
		// onPostExecute---处理网络抓取结果
		@Override
		protected void onPostExecute(String result) {
			
			Log.i("urlget", "result:" + result);
			// The result is expected to be a bare JSON array. Wrapping it under the key
			// userRankInfoList lets Gson fill UserRankInfoList's field of that name. The check
			// below skips a missing or empty result.
			String json = "{\"userRankInfoList\":" + result + "}";
			if (result != null && result.trim().length() > 0) {
				Gson gson = new Gson();
				UserRankInfoList userRankInfoList_temp;
				try {
					userRankInfoList_temp = gson.fromJson(json, UserRankInfoList.class);
				} catch (JsonParseException e) {
					// On malformed JSON the previous list and adapter stay on screen unchanged.
					return;
				}
				if (userRankInfoList_temp == null || userRankInfoList_temp.getUserRankInfoList() == null) {
					return;
				}
				userRankInfoList = userRankInfoList_temp.getUserRankInfoList();
				// All three arrays are replaced together and sized to the list, so MyAdapter's
				// count and indexes stay aligned.
				Constants.SCORES = new Integer[userRankInfoList.size()];
				Constants.TIMES = new String[userRankInfoList.size()];
				Constants.NAMES = new String[userRankInfoList.size()];
				for (int i=0;i<userRankInfoList.size();i++){
					Constants.SCORES[i] = userRankInfoList.get(i).getScore();
					Constants.TIMES[i] = userRankInfoList.get(i).getTime();
					Constants.NAMES[i] = userRankInfoList.get(i).getName();
				}
				// A fresh adapter is set rather than notifying the old one, because the arrays it
				// reads were replaced.
				listview.setAdapter(new MyAdapter());
				return;
			}
			
		}  
	}
	
	/**
     * 用于排行榜使用的listview里面，读取数据需要配适器
     */
	class MyAdapter extends BaseAdapter{

		/**
		 * Reads the static arrays. This adapter is only created after onPostExecute has filled
		 * them.
		 */
		@Override
		public int getCount() {		
			return Constants.SCORES.length;
		}

		@Override
		public Object getItem(int position) {
			return Constants.SCORES[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is built on each call but is replaced by the tagged one when a row is
			// recycled.
			ViewHolder vh = new ViewHolder();		
			if(convertView==null){			
				convertView=getLayoutInflater().inflate(R.layout.kaoshi_ranklist_buju, null);			
				vh.rankText=(TextView) convertView.findViewById(R.id.mingci);
				vh.medalImage=(ImageView) convertView.findViewById(R.id.imageView3);
				vh.tv1=(TextView) convertView.findViewById(R.id.textView1);
				vh.tv2=(TextView) convertView.findViewById(R.id.textView2);
				vh.tv3=(TextView) convertView.findViewById(R.id.textView3);
				convertView.setTag(vh);			
			}else{			
				vh=(ViewHolder) convertView.getTag();			
			}		
			vh.rankText.setText("第"+(position+1)+"名");
			// Example: position 4 shows "第5名" with medalImages[3], while positions 0–2 use their
			// own entries.
			if(position<=2){
				vh.medalImage.setImageResource(medalImages[position]);
			}else{
				vh.medalImage.setImageResource(medalImages[3]);
			}
			vh.tv1.setText(Constants.NAMES[position].toString());
			vh.tv2.setText(Constants.TIMES[position].toString());	
			vh.tv3.setText(Constants.SCORES[position].toString());		
			return convertView;	
		}
		/**
		 * Caches a row's child views on its tag, so recycled rows skip findViewById.
		 */
		public class ViewHolder{			
			TextView rankText;
			ImageView medalImage;
			TextView tv1;
			TextView tv2;
			TextView tv3;
		}
	}
	
}
