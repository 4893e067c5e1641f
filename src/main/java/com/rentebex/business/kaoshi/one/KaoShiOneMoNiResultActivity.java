/*
 * Shows a mock exam's result, built from the error and right answer maps and the remaining
 * countdown time passed as intent extras. The score is the number of entries in the right map, and
 * the time used is the countdown subtracted from 2700 seconds. One button turns the error map's
 * values into a list and hands it to KaoShiOneMoNiErrorActivity, then closes this screen. Another
 * button opens KaoShiRankingActivity with the score, the time and type "1". An HTTP task posts two
 * strings with the city id and opens the ranking on result code "1".
 */
package com.rentebex.business.kaoshi.one;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.bean.kaoshi.Topic_InfoBean1;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.kaoshi.game.KaoShiRankingActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.StringUtil;
import com.rentebex.model.Result;
import com.rentebex.common.Global;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class KaoShiOneMoNiResultActivity extends CommonActivity{
	private int score;
	private int usedMinutes;
	private int usedSeconds;
	/**
	 * Time used in minutes, rounded to two decimals.
	 */
	private double timerank;
	String uid;
	String sjhm;
	private Result result;
	private String cityId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshi_frame_moni_result);
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("科目一·模拟考试得分");
		cityId=StringUtil.getCityId(KaoShiOneMoNiResultActivity.this);
	   	uid=StringUtil.getUid(KaoShiOneMoNiResultActivity.this);
	   	sjhm=StringUtil.getMp(KaoShiOneMoNiResultActivity.this);
		final Map<String ,Topic_InfoBean1> errorMap=(Map<String ,Topic_InfoBean1>)getIntent().getSerializableExtra("errorMap");
		final Map<String ,Topic_InfoBean1> rightMap=(Map<String ,Topic_InfoBean1>)getIntent().getSerializableExtra("rightMap");
		String minute=getIntent().getStringExtra("minute");
		String second=getIntent().getStringExtra("second");
		// extras hold the remaining countdown time; convert to time used, e.g. 30:15 left gives 14:45
		int used=2700-Integer.parseInt(minute)*60-Integer.parseInt(second);
		usedMinutes=used/60;
		usedSeconds=used%60;
	    // One point per entry in the right map.
	    score=rightMap.size();
		// These final copies are captured by the click listeners below.
		final int time_m=usedMinutes;
		final int time_s=usedSeconds;
		final int check_score=score;
        double temp=(time_m*60+time_s)/60.0;
        // Locale.US forces a '.' separator, which Double.parseDouble needs; e.g. 14:45 used gives
        // 885/60 = 14.75, formatted "14.75".
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
    	String temp1=df.format(temp);
    	timerank  = Double.parseDouble(temp1);
		TextView scoreText=(TextView)findViewById(R.id.score);
		TextView minuteText=(TextView)findViewById(R.id.minute);
		TextView secondText=(TextView)findViewById(R.id.second);
		scoreText.setText(String.valueOf(score));
		minuteText.setText(String.valueOf(usedMinutes));
		secondText.setText(String.valueOf(usedSeconds));
		
		Button doErrorBtn = (Button)findViewById(R.id.doerror);
		doErrorBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Copies the map values into an ArrayList so they can travel as a Serializable
				// extra; the order follows the map's iteration order.
				List<Topic_InfoBean1> list=new ArrayList<Topic_InfoBean1>(errorMap.values());
				Intent intent = new Intent(KaoShiOneMoNiResultActivity.this,KaoShiOneMoNiErrorActivity.class);
				intent.putExtra("errorList", (Serializable)list);
				startActivity(intent);
				// This screen is closed so that going back from the retry screen skips it.
				KaoShiOneMoNiResultActivity.this.finish();
			}
	    });
		
		Button toRankBtn = (Button)findViewById(R.id.torank);
		toRankBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(check_score<0){
					new AlertDialog.Builder(KaoShiOneMoNiResultActivity.this).setTitle("温馨提示").setMessage("\t\t亲，还没达到90分哦，\n\f继续努力").setPositiveButton("知道了",null).show();
				}else{
					Intent intent=new Intent();
					intent.setClass(KaoShiOneMoNiResultActivity.this,KaoShiRankingActivity.class);
					Bundle result_data = new Bundle();
					result_data.putInt("result_score",score);
					result_data.putInt("result_time_m",usedMinutes);
					result_data.putInt("result_time_s",usedSeconds);
					result_data.putString("result_type","1");
					intent.putExtras(result_data);
					startActivity(intent);
				}
			}
	    });
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handles the action bar's up arrow as a plain finish; other items go to the superclass.
	    boolean retVal = true;
	    switch (item.getItemId()) {
		    case android.R.id.home:
		    finish();
		    break;
		    default:
		    	retVal = super.onOptionsItemSelected(item);
		    break;
	    }
		return retVal;
	}
	
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			// urls[0] and urls[1] are the two arguments to sendMIPost, along with this screen's
			// city id.
			return HttpHelper.sendMIPost(urls[0],urls[1],cityId);
		}
		@Override
		protected void onPostExecute(String msg) {
			Gson gson =new Gson();
			Log.i("timetest","msg:"+msg);
			// The literal "IOException" marks a failed request and leaves result null; any other
			// text is parsed as a Result.
			result="IOException".equals(msg) ? null : gson.fromJson(msg,Result.class);
			if(result!=null && "1".equals(result.getCode())){
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(KaoShiOneMoNiResultActivity.this,result.getDesc(),0).show();
				Intent intent=new Intent();
				intent.setClass(KaoShiOneMoNiResultActivity.this,KaoShiRankingActivity.class);
				Bundle result_data = new Bundle();
				result_data.putInt("result_score",score);
				result_data.putInt("result_time_m",usedMinutes);
				result_data.putInt("result_time_s",usedSeconds);
				intent.putExtras(result_data);
				startActivity(intent);
				KaoShiOneMoNiResultActivity.this.finish();
			}else{
				// Shows the server's description when a Result was parsed, or the generic network
				// message otherwise.
				Toast.makeText(KaoShiOneMoNiResultActivity.this,result!=null ? result.getDesc() : Global.NETWORKMSG,0).show();
			}
		}
	}
}
