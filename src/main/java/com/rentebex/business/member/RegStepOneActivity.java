/*
 * First registration screen, which takes a mobile number. The car-owner button saves the number in
 * the MY_PRE preferences under Global.MP, then starts SendSmsCodeDialog with the SMS request path
 * and query string, and finishes. The other button opens YuYueInformActivity without any checks.
 * Network availability is checked in onCreate only to show a warning, and checked again to block
 * the car-owner request when offline.
 */
package com.rentebex.business.member;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rentebex.R;
import com.rentebex.business.yuyue.YuYueInformActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

public class RegStepOneActivity extends CommonActivity {

	public static final String TAG = "RegStepOne";

	private EditText mpText;

	private SharedPreferences sp = null;

	private String cityId;
	private String uid;
	private String mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		// The up arrow is handled in onOptionsItemSelected, which simply finishes.
		actionBar.setDisplayHomeAsUpEnabled(true);
		this.setTitle("快速注册");

		setContentView(R.layout.reg_fast_one);
		// Must be set before the car-owner click handler runs, because it writes the number
		// through sp.
		sp = getSharedPreferences("MY_PRE", Context.MODE_PRIVATE);
		cityId = StringUtil.getCityId(RegStepOneActivity.this);
		uid = StringUtil.getUid(RegStepOneActivity.this);
		initViews();
		// Only warns; the screen stays usable offline, and the click handler checks again.
		boolean networkAvaliable = NetWorkHelper.isNetworkAvailable(this);
		if (!networkAvaliable) {
			Toast.makeText(getBaseContext(), Global.NETWORKMSG,
					Toast.LENGTH_LONG).show();
		}

	}

	private void initViews() {
		mpText = (EditText) findViewById(R.id.reg_phone);
		Button yuyueReg = (Button) findViewById(R.id.xueyuan_regfast);
		yuyueReg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegStepOneActivity.this, YuYueInformActivity.class));
			}

		});
		Button carOwnerReg = (Button) findViewById(R.id.carowner_regfast);
		carOwnerReg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean networkAvaliable = NetWorkHelper
						.isNetworkAvailable(RegStepOneActivity.this);
				if (!networkAvaliable) {
					Toast.makeText(getBaseContext(), Global.NETWORKMSG,
							Toast.LENGTH_LONG).show();
				} else {
					mp = mpText.getText().toString();

					// Only the length is checked, so any 11-character entry passes.
					if (TextUtils.isEmpty(mp) || mp.length() != 11) {// 判断手机号是否填写
						Toast.makeText(getApplicationContext(), "请填写正确手机号",
								Toast.LENGTH_SHORT).show();
					} else {
						// 调用车主注册接口
						String param1 = "/rest/sms/regcode";
						// cityId and uid were read once in onCreate, so later changes to them are
						// not picked up here.
						String param2 = "cityid=" + cityId + "&" + "uid=" + uid
								+ "&" + "mp=" + mp;
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								SendSmsCodeDialog.class);
						// commit writes synchronously, so the number is stored before this
						// activity finishes.
						SharedPreferences.Editor editor = sp.edit();
						editor.putString(Global.MP, mp);
						editor.commit();
						intent.putExtra("param1", param1);
						intent.putExtra("param2", param2);
						startActivity(intent);
						finish();
					}
				}
			}
		});
	}

	/**
	 * Both screens handle the home item the same way: finish and report it as consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
