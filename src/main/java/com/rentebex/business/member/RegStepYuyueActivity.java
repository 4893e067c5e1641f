/*
 * Collects a learner's real name, ID number, licence class and driving school, then passes the
 * finished registration request to RegYuYueDialog, which sends it. onCreate first checks the
 * network. If it is down, only a toast is shown. Otherwise it reads the city id, uid and phone
 * number, starts ShoolsAsyncTask to load the school list for that city, and wires the views. The
 * two spinner listeners keep zkcx and jxbh in step with the current selections through
 * index-aligned arrays. The submit button builds the request from those fields and the two text
 * boxes.
 */
package com.rentebex.business.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.yuyue.bean.SchoolInfo;
import com.rentebex.business.yuyue.bean.SchoolInfoList;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.List;

public class RegStepYuyueActivity extends CommonActivity {
	public static final String TAG = "RegStepStu";
	// 真实姓名
	private EditText xmText;
	private String xm;
	// 身份证
	private EditText sfzText;
	private String sfz;
	// 考车类型
	private String zkcx;
	/**
	 * Also the backing array of the licence-class spinner, so a spinner position is a direct index
	 * into it.
	 */
	private String[] zkcxs = { "C1", "C2", "C5", "B1", "B2", "A1", "A2", "A3" };

	// 驾校编号及名称
	private String jxbh;
	/**
	 * jxbhs holds school codes and jxmcs holds display names, index-aligned: spinner row i shows
	 * jxmcs[i] and selects jxbhs[i]. Both are filled only in ShoolsAsyncTask.onPostExecute.
	 */
	private String[] jxbhs;
	private String[] jxmcs;
	// 手机号码
	private String sjhm;
	private String cityId;
	private String uid;

	private Button subBtn;
	private ArrayAdapter<String> carsadapter;
	private ArrayAdapter<String> schoolsadapter;
	SharedPreferences sp = null;
	Spinner schoolsSelect;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reg_yuyue);
		// When the network is unavailable, initViews is never called, so the submit and back
		// buttons get no click listeners.
		if (!NetWorkHelper.isNetworkAvailable(this)) { // 检测网络是否可用
			Toast.makeText(RegStepYuyueActivity.this, Global.NETWORKMSG,
					Toast.LENGTH_LONG).show();
		} else {
			cityId = StringUtil.getCityId(RegStepYuyueActivity.this);
			uid = StringUtil.getUid(RegStepYuyueActivity.this);
			sjhm = StringUtil.getMp(RegStepYuyueActivity.this);
			// The task can start before initViews because onPostExecute runs on the main thread
			// only after onCreate returns, by which time schoolsSelect has been assigned.
			new ShoolsAsyncTask().execute("/rest/yuyue/schools/" + cityId); // 加载带驾校下拉列表
			initViews();
		}
	}

	private void initViews() {
		xmText = (EditText) findViewById(R.id.reg_name);
		sfzText = (EditText) findViewById(R.id.reg_person_id);
		subBtn = (Button) findViewById(R.id.submitBtn);
		Button backBtn = (Button) findViewById(R.id.resetBtn);
		schoolsSelect = (Spinner) findViewById(R.id.reg_carschool);

		Spinner carsSelect = (Spinner) findViewById(R.id.reg_cartype);

		carsadapter = new ArrayAdapter<String>(RegStepYuyueActivity.this,
				android.R.layout.simple_spinner_item, zkcxs);
		carsadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		carsSelect.setAdapter(carsadapter);
		// 下拉列表值设置
		schoolsSelect.setOnItemSelectedListener(new schoolsSpinnerSelectedListener());

		carsSelect.setOnItemSelectedListener(new carsSpinnerSelectedListener());
		subBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both fields must be non-blank after trimming, but the untrimmed text is what
				// gets sent.
				if (xmText.getText().toString().trim().length() > 0
						&& sfzText.getText().toString().trim().length() > 0) {
					subBtn.setText("正在为您提交...");
					xm = xmText.getText().toString();
					sfz = sfzText.getText().toString();
					String param1 = "/rest/yuyue/register";
					// Builds the form body from the current selections; for example, jxbh "J01"
					// and zkcx "C1" end the string with "&jxbh=J01&zkcx=C1".
					String param2 = "cityid=" + cityId + "&uid=" + uid
							+ "&sjhm=" + sjhm + "&xm=" + xm + "&sfz=" + sfz
							+ "&jxbh=" + jxbh + "&zkcx=" + zkcx;
					// The raw fields travel alongside param2 so the dialog can save them to
					// preferences on success without parsing the body.
					Intent intent = new Intent();
					intent.putExtra("param1", param1);
					intent.putExtra("param2", param2);
					intent.putExtra("sjhm", sjhm);
					intent.putExtra("xm", xm);
					intent.putExtra("sfz", sfz);
					intent.putExtra("jxbh", jxbh);
					intent.putExtra("zkcx", zkcx);
					intent.setClass(RegStepYuyueActivity.this,
							RegYuYueDialog.class);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "请补全信息，再提交！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RegStepYuyueActivity.this.finish(); // 退出界面
			}
		});
	}

	@SuppressLint("ShowToast")
	private class ShoolsAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			// GETs the school list for the path built in onCreate and returns the response body as
			// text.
			return HttpHelper.sendGet(urls[0], cityId);
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty or null reply leaves the school spinner with no adapter.
			if (result == null || result.length() == 0) {
				return;
			}
			Gson gson = new Gson();

			// The reply is a bare JSON array, so it is wrapped as {"schoolInfoList":[...]} to let
			// Gson map it onto the list field of SchoolInfoList.
			SchoolInfoList schools = gson.fromJson("{\"schoolInfoList\":"
					+ result + "}", SchoolInfoList.class);
			if (schools == null || schools.getSchoolInfoList() == null) {
				return;
			}
			List<SchoolInfo> infos = schools.getSchoolInfoList();
			jxbhs = new String[infos.size()];
			jxmcs = new String[infos.size()];
			for (int i = 0; i < infos.size(); i++) {
				jxbhs[i] = infos.get(i).getJXBH();
				jxmcs[i] = infos.get(i).getJXMC();
			}
			// The adapter shows only names; the matching code stays at the same index in jxbhs.
			schoolsadapter = new ArrayAdapter<String>(
					RegStepYuyueActivity.this,
					android.R.layout.simple_spinner_item, jxmcs);

			schoolsadapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Setting an adapter with items gives the spinner an initial selection at position 0,
			// which fills jxbh through schoolsSpinnerSelectedListener.
			schoolsSelect.setAdapter(schoolsadapter);
		}
	}

	class carsSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int position, long id) {
			// position indexes zkcxs directly because carsadapter was built from that same array.
			zkcx = zkcxs[position];
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	class schoolsSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int position, long id) {
			// Relies on jxbhs having been filled by ShoolsAsyncTask before the spinner has any
			// rows to select.
			jxbh = jxbhs[position];
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

}
