/*
 * Collects an account and password and, when the network is available, forwards them by Intent to
 * one of two login dialog activities, chosen by the flag passed in the launching Intent. Values
 * read from the "MY_PRE" preferences prefill the account field in masked form. If present, they
 * also replace the typed account before it is forwarded. Each onCreate stores the activity in a
 * static field for other code to reach. The fastreg and findpassword methods take a View, as click
 * handlers do.
 */
package com.rentebex.business.member;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rentebex.R;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

public class MemberLoginActivity extends CommonActivity {
	public static MemberLoginActivity instance = null;
	private EditText accountText;
	private EditText pwdText;
	private Button loginbt;
	String account;
	String pwd;
	String memberFlag;
	String sjhm;
	private String sfz;
	private ActionBar bar = null;
	private SharedPreferences sp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 返回actionbar */
		bar = getActionBar();// 得到actionBar
		bar.setDisplayHomeAsUpEnabled(true);
		// Read before the layout is set; if the extra is absent this is null, which the click
		// handler routes to CarOwnerLoginDialog.
		memberFlag = getIntent().getStringExtra(Global.MEMEBERFLAG);
		setContentView(R.layout.member_login);
		instance = this;
		sp = getSharedPreferences("MY_PRE", Context.MODE_PRIVATE);
		// The "" defaults let the equals and length() checks below run without null checks.
		sfz = sp.getString(Global.SFZ, "");
		sjhm = sp.getString(Global.SJHM, "");
		setTitle("学员与会员登录");
		initViews();
	}

	private void initViews() {
		accountText = (EditText) findViewById(R.id.username_edit);
		// sfz wins over sjhm; only the masked form from StringUtil is shown, never the raw stored
		// value.
		if(!"".equals(sfz)){
			accountText.setText(StringUtil.getMiSfz(sfz));
		}else if(!"".equals(sjhm)){
			accountText.setText(StringUtil.getMiSjhm(sjhm));
		}
		pwdText = (EditText) findViewById(R.id.password_edit);
		loginbt = (Button) findViewById(R.id.bt_login);

		loginbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!NetWorkHelper.isNetworkAvailable(MemberLoginActivity.this)) {
					Toast.makeText(getBaseContext(), Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();
				} else {
					account = accountText.getText().toString().trim();
					pwd = pwdText.getText().toString().trim();
					// Trimming first means input of only spaces counts as empty and triggers the
					// prompt.
					if (account.length() > 0 && pwd.length() > 0) {
						// Flag "1" or "2" goes to StuLoginDialog; any other value, including null,
						// goes to CarOwnerLoginDialog.
						if ("1".equals(memberFlag) || "2".equals(memberFlag)) {
							Intent intent = new Intent();
							intent.putExtra(Global.MEMEBERFLAG, memberFlag);
							// The stored sfz replaces the field text, so the masked prefill is
							// never sent as the account.
							if(sfz.length() >0){					
								account = sfz;	
							}		
							intent.putExtra("account", account);
							intent.putExtra("pwd", pwd);
							intent.setClass(MemberLoginActivity.this,
									StuLoginDialog.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.putExtra(Global.MEMEBERFLAG, memberFlag);
							// Same rule as the other branch, but with the stored sjhm.
							if(sjhm.length() >0){					
								account = sjhm;	
							}		
							intent.putExtra("account", account);
							intent.putExtra("pwd", pwd);
							intent.setClass(MemberLoginActivity.this,
									CarOwnerLoginDialog.class);
							startActivity(intent);
						}
					} else {
						Toast.makeText(getApplicationContext(), "请您填写账号和密码",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	public void fastreg(View view) {
		// Any stored value blocks registration. Otherwise it opens RegStepOneActivity and
		// finishes, so Back does not return to this screen.
		if (sfz.length() > 0 || sjhm.length() > 0) {
			Toast.makeText(getApplicationContext(), "您已经注册过，请直接登录",
					Toast.LENGTH_SHORT).show();
		} else {
			startActivity(new Intent(this, RegStepOneActivity.class));
			finish();
		}
	}

	public void findpassword(View view) {
		Toast.makeText(getApplicationContext(), "正在研发中", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		// Home-as-up was enabled in onCreate; the event is consumed by returning true.
		case android.R.id.home:// 触摸actionbar的返回按钮
			this.finish();
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}
}
