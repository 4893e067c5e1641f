/*
 * Dialog screen that checks a member's account and password against the login endpoint, then
 * offers a single confirm button. onCreate reads the credentials and memberFlag from the Intent
 * and starts HttpAsyncTask. onPostExecute parses the reply into result, saves the member's phone
 * and name on success and labels the button. doconfirm then uses result and memberFlag to open the
 * matching feature screen, or to reopen the login screen, and closes MemberLoginActivity.instance
 * on the way.
 */
package com.rentebex.business.member;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.cx.MemberCXMainActivity;
import com.rentebex.business.fakuan.FaKuanMainActivity;
import com.rentebex.business.jianche.JianCheMainActivity2;
import com.rentebex.business.police.PoliceActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;
import com.rentebex.common.uppic.MemberCheXianMainActivity;
import com.rentebex.main.mainactivity.me.MemberInfoActivity;
import com.rentebex.model.Result;

public class CarOwnerLoginDialog extends CommonActivity{
	private Button confirmBtn;
	/**
	 * Both are read through StringUtil in onCreate; cityid is also passed to sendMIPost along with
	 * the request body.
	 */
	private String cityid,uid;
	/**
	 * memberFlag is read twice, once for the button label in onPostExecute and once for the
	 * destination in doconfirm, so the two if-chains must map the same values.
	 */
	private String account,pwd,memberFlag;
	/**
	 * This is the "MY_PRE" preferences file, where a successful login writes the member's phone
	 * and name.
	 */
	SharedPreferences sp = null;
	LinearLayout item_image_layout;
	/**
	 * result is set only in onPostExecute, so before the reply arrives it is null and pressing
	 * confirm just closes the dialog.
	 */
	private Result result;
	private TextView pdstatue;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kesan_dialog);		
		item_image_layout=(LinearLayout) findViewById(R.id.page_loading);		
		pdstatue=(TextView) findViewById(R.id.pdstatue);
		confirmBtn= (Button) findViewById(R.id.pd_confirm);
		sp = getSharedPreferences("MY_PRE", MODE_PRIVATE);		
		cityid= StringUtil.getCityId(this);
		uid = StringUtil.getUid(this);	
		account=this.getIntent().getStringExtra("account");
		pwd=this.getIntent().getStringExtra("pwd");
		memberFlag=this.getIntent().getStringExtra(Global.MEMEBERFLAG);
		String url ="/rest/member/login";	
		// The body is a key=value&… string built from the values above; a missing extra is
		// concatenated as the text "null".
		String content="cityid="+cityid+"&uid="+uid+"&account="+account+"&pwd="+pwd;
		// urls[0] becomes the request path and urls[1] the body inside doInBackground.
		new HttpAsyncTask().execute(url,content);// 开始验证登录密码		
	}
	
	/**
	 * Click handler for the confirm button, bound by name rather than by a listener in this class.
	 * A null result closes the dialog. Code "1" opens the screen chosen by memberFlag. Any other
	 * code sends the user back to a fresh login screen.
	 */
	public void doconfirm(View view){
		if (result==null) {
			finish();
		} else if ("1".equals(result.getCode())) {
			Intent intent = new Intent();
			if ("3".equals(memberFlag)) {
				intent.setClass(this, FaKuanMainActivity.class);
			} else if ("4".equals(memberFlag)) {
				intent.setClass(this, JianCheMainActivity2.class);
			} else if ("5".equals(memberFlag)) {
				intent.setClass(this, PoliceActivity.class);
			}else if ("6".equals(memberFlag)) {
				intent.setClass(this, MemberCXMainActivity.class);
			}else if ("7".equals(memberFlag)) {
				intent.setClass(this, MemberCheXianMainActivity.class);
			}else if ("8".equals(memberFlag)) {
				intent.setClass(this, MemberInfoActivity.class);
			} else {
				finish();
				// MemberLoginActivity.instance is a static reference that must be non-null
				// whenever this dialog is confirmed after a reply.
				MemberLoginActivity.instance.finish();
				return;
			}
			startActivity(intent);
			finish();
			MemberLoginActivity.instance.finish();
		} else {
			// The old login screen is closed and a new one is started with the same flag, so a
			// retry still leads to the same destination.
			MemberLoginActivity.instance.finish();
			Intent intent = new Intent();
			intent.putExtra(Global.MEMEBERFLAG, memberFlag);
			intent.setClass(this, MemberLoginActivity.class);
			startActivity(intent);
			finish();
		}
	};
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {// 异步任务类
		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendMIPost(
					urls[0],
					urls[1],cityid);
		}
		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String msg) {
			Log.i("memberlogin", "msg:"+msg);
			Gson gson = new Gson();
			// Malformed JSON is caught and leaves result null, which is treated the same as no
			// reply.
			try {
				result = gson.fromJson(msg, Result.class);
			} catch (JsonSyntaxException e) {
				result = null;
			}
			 // The loading view is hidden before the null check, so progress disappears even when
			 // the reply cannot be used.
			 item_image_layout.setVisibility(View.GONE);// 隐藏加载提示
			 pdstatue.setVisibility(View.VISIBLE);			
			if (result == null) {
				return;
			}
			if ("1".equals(result.getCode())) {
				// The phone and name are written in two separate edits, each committed
				// synchronously before the next one.
				SharedPreferences.Editor editor = sp.edit(); // 获取编辑器
				editor.putString(Global.SJHM, result.getMemberMp());
				editor.commit();
				editor = sp.edit(); // 获取编辑器
				editor.putString(Global.XM, result.getMemberName());
				editor.commit();
				Log.i("memberlogin", "xm:"+Global.XM);
				// These labels mirror the destinations in doconfirm, for example "4" reads as
				// check-car booking and leads to JianCheMainActivity2.
				if("3".equals(memberFlag)){
					confirmBtn.setText("直接进入缴纳罚款");	
				}else if("4".equals(memberFlag)){
					confirmBtn.setText("直接进入预约检车");	
				}else if("5".equals(memberFlag)){
					confirmBtn.setText("直接进入交警在线");	
				}else if("6".equals(memberFlag)){
					confirmBtn.setText("直接进入会员车险");
				}else if("7".equals(memberFlag)){
				    confirmBtn.setText("直接进入违法随手拍");
			     }else if("8".equals(memberFlag)){
				    confirmBtn.setText("直接进入会员信息");
			     }else{
					confirmBtn.setText("返回上一页");	
				}	
				// The server's description is shown for both success and failure, so the text
				// under the button always comes from the reply.
				pdstatue.setText(result.getDesc());
			} else {
				pdstatue.setText(result.getDesc());
				confirmBtn.setText("返回登录页面重新登录");				
			}
		}
	}	
}
