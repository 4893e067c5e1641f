/*
 * Shows the signed-in member's profile. onCreate reads the city id and sjhm through StringUtil,
 * opens the "MY_PRE" preferences and wires the back row to finish(). If the network is up, it
 * starts HttpAsyncTask, which fetches the member record in the background. On the UI thread, the
 * task parses the JSON into a MemberInfoBean, fills five text views and saves the nickname to
 * preferences under Global.NICKNAME.
 */
package com.rentebex.main.mainactivity.me;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;
import com.rentebex.main.mainactivity.me.bean.MemberInfoBean;

/**
 * 我的资料
 */
public class MemberInfoActivity extends Activity {
	private LinearLayout backLayout;
	private String cityId;
	private String sjhm;
	private MemberInfoBean memberInfoBean;
	/**
	 * Opened in onCreate before the task can finish, because onPostExecute writes the nickname
	 * through it.
	 */
	SharedPreferences sp = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_member_info);
		// Both values must be set before HttpAsyncTask is constructed, because its url field
		// captures them at construction time.
		cityId=StringUtil.getCityId(MemberInfoActivity.this);
		sjhm=StringUtil.getSjhm(MemberInfoActivity.this);
		sp=getSharedPreferences("MY_PRE",MemberInfoActivity.MODE_PRIVATE);
		backLayout = (LinearLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// With no network only a toast appears, and the text views keep their layout defaults.
		if(!NetWorkHelper.isNetworkAvailable(MemberInfoActivity.this)){
			Toast.makeText(getApplicationContext(), Global.NETWORKMSG, Toast.LENGTH_SHORT).show();
		}else{
			HttpAsyncTask httpAsyncTask=new HttpAsyncTask();
			httpAsyncTask.execute();
		}
		
	}
	
	/**
	 * 异步获取数据
	 */
	class HttpAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * A field initializer runs when the task object is created in onCreate, so the path uses
		 * cityId and sjhm as they were at that moment.
		 */
		String url="/rest/member/info/"+cityId+"/"+sjhm;
		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendGet(url,cityId);
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i("memberinfo", String.valueOf(result));
			Gson gson=new Gson();
			// A null or empty response skips both the view updates and the preferences write,
			// leaving the screen unchanged.
			if(result!=null&&result.length()>0){
				memberInfoBean=gson.fromJson(result,MemberInfoBean.class);
				TextView tvnickName=(TextView)findViewById(R.id.nickname);
				tvnickName.setText(memberInfoBean.getNickName());
				TextView tvname=(TextView)findViewById(R.id.name);
				tvname.setText(memberInfoBean.getName());
				TextView tvmp=(TextView)findViewById(R.id.mp);
				tvmp.setText(memberInfoBean.getMp());
				TextView tvautoName=(TextView)findViewById(R.id.autoname);
				tvautoName.setText(memberInfoBean.getAutoName());
				TextView tvcarNum=(TextView)findViewById(R.id.carnum);
				tvcarNum.setText(memberInfoBean.getCarNum());
				//先将昵称存到sp中，方便其他Activity调用
				SharedPreferences.Editor editor3 = sp.edit();
			    // commit() writes synchronously, so the nickname is persisted before the read and
			    // log that follow.
			    editor3.putString(Global.NICKNAME, memberInfoBean.getNickName());
			    editor3.commit();
				String nickString=StringUtil.getNickName(MemberInfoActivity.this);
				Log.i("memberlogin", "infoNICKNAME:"+nickString);
			}
		}
	}
}
