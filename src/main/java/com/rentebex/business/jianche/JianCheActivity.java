/*
 * Lets the user book a vehicle inspection by choosing a station and a date from two spinners and
 * typing a plate number. When the network is up, onCreate builds the views and starts two
 * background requests. Each reply fills a parallel name and id array and the matching spinner
 * adapter. The spinner listeners copy the chosen id into jianchestation or jianchedate, and
 * doConfirm passes those ids and the plate to JianCheDialog.
 */
package com.rentebex.business.jianche;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.List;

public class JianCheActivity extends CommonActivity {
	private ArrayAdapter<String> stationadapter;
	private ArrayAdapter<String> dateadapter;

	Spinner stationSelect;
	Spinner dateSelect;
	// 默认车牌
	String cityChar = "A";
	private String cityId = "";
	private String jianchestation;
	private String jianchedate;
	/**
	 * Each name array runs parallel to its id array: spinner row i picks ids[i].
	 */
	private String[] jianchestations;
	private String[] jianchestationids;
	private String[] jianchedates;
	private String[] jianchedateids;

	private TextView txcarnumber;
	private EditText etcarnumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianche);
		setTitle("预约检车");
		// 初始化view
		initViews();
		// 先判断网络是否有效
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			Toast.makeText(this, Global.NETWORKMSG, Toast.LENGTH_LONG).show();
		} else {
			// The two requests run independently, so either spinner can fill first, or only one
			// fills if the other reply fails.
			cityId = StringUtil.getCityId(this);
			// 检修站点
			new JiancheStationAsyncTask()
					.execute("/rest/checkcar/stations/" + cityId);
			// 检修日期
			new JiancheDateAsyncTask().execute("/rest/checkcar/dates/" + cityId);
		}

	}

	/**
	 * 方法介绍：初始化View
	 */
	public void initViews() {
		// The city id is read here as well as in onCreate because the plate label needs it even
		// when offline.
		cityId = StringUtil.getCityId(this);
		// 车牌号码前缀
		txcarnumber = (TextView) findViewById(R.id.jianchen_txcarnumber);
		// The label shows the fixed prefix plus the city letter; for example, city id 335 gives
		// the letter C.
		txcarnumber.setText("车牌号码 ：冀" + getCityChar(cityId));
		etcarnumber = (EditText) findViewById(R.id.jianche_carnumber);
		// 日期
		dateSelect = (Spinner) findViewById(R.id.jianche_date);
		dateSelect.setOnItemSelectedListener(new dateSpinnerSelectedListener());
		// 站点
		stationSelect = (Spinner) findViewById(R.id.jianche_line);
		stationSelect
				.setOnItemSelectedListener(new stationSpinnerSelectedListener());

	}

	/**
	 * 方法名：doConfirm 方法介绍：确认按钮
	 */
	public void doConfirm(View view) {
		String carnum = etcarnumber.getText().toString();
		// 输入车牌正确才跳转dialog
		if (carnum != null && carnum.length() == 5) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), JianCheDialog.class);
			intent.putExtra("carnumber", carnum);
			// jianchedate and jianchestation hold ids from the selected spinner rows, not display
			// text, and they stay null if no reply filled the spinners.
			intent.putExtra("date", jianchedate);
			intent.putExtra("stationid", jianchestation);
			startActivity(intent);
		} else {
			Toast.makeText(getApplication(), "请您正确填写车牌号码！",Toast.LENGTH_SHORT).show();
		}
	}

	public String getCityChar(String cityId) {
		// cityId must be numeric text, or valueOf throws NumberFormatException.
		switch (Integer.valueOf(cityId)) {
		case 1:
			cityChar = "A";
			break;
		case 335:
			cityChar = "C";
			break;
		case 325:
			cityChar = "B";
			break;
		case 314:
			cityChar = "H";
			break;
		case 9:
			cityChar = "J";
			break;
		case 6:
			cityChar = "F";
			break;
		case 5:
			cityChar = "E";
			break;
		case 7:
			cityChar = "G";
			break;
		case 4:
			cityChar = "D";
			break;
		case 11:
			cityChar = "T";
			break;
		case 10:
			cityChar = "R";
			break;
		default:
			break;
		}
		// An unlisted id returns whatever cityChar already holds, which starts as A.
		return cityChar;
	}

	/***
	 * 
	 * @ClassName: JiancheStationAsyncTask 检修地点
	 */
	private class JiancheStationAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// 获取检修站点
			String msg = HttpHelper.sendGet(params[0], cityId);
			return msg;
		}

		protected void onPostExecute(String msg) {
			Gson gson = new Gson();
			// Wraps the array reply under jiancheInfoList so Gson can map it onto the list holder
			// class.
			msg = "{\"jiancheInfoList\":" + msg + "}";
			Log.i("school msg ", msg);
			JianCheStationInfoList jianchestationInfoList;
			try {
				jianchestationInfoList = gson.fromJson(msg,
						JianCheStationInfoList.class);
			} catch (JsonParseException e) {
				jianchestationInfoList = null;
			}
			// A parse error or a missing list shows the network message and leaves the station
			// spinner empty.
			if (jianchestationInfoList == null
					|| jianchestationInfoList.getJiancheInfoList() == null) {
				Toast.makeText(JianCheActivity.this, Global.NETWORKMSG,
						Toast.LENGTH_LONG).show();
				return;
			}
			List<JianCheStationInfo> jiancheList = jianchestationInfoList
					.getJiancheInfoList();
			// Names feed the spinner, and ids are looked up by the selected position.
			jianchestations = new String[jiancheList.size()];
			jianchestationids = new String[jiancheList.size()];
			for (int i = 0; i < jiancheList.size(); i++) {
				jianchestations[i] = jiancheList.get(i).getName();
				jianchestationids[i] = jiancheList.get(i).getId();
			}

			stationadapter = new ArrayAdapter<String>(JianCheActivity.this,
					android.R.layout.simple_spinner_item, jianchestations);
			// 将adapter 添加到spinner中
			stationSelect.setAdapter(stationadapter);

		}
	}

	/***
	 * 
	 * @ClassName: JiancheDateAsyncTask 检修日期
	 *             
	 */
	private class JiancheDateAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// 获取检修日期
			String msg = HttpHelper.sendGet(params[0], cityId);
			return msg;
		}

		protected void onPostExecute(String msg) {
			Gson gson = new Gson();
			// Same wrapping and failure handling as the station task, applied to the date list.
			msg = "{\"jiancheInfoList\":" + msg + "}";
			Log.i("school msg ", msg);
			JianCheDateInfoList jianchedateInfoList;
			try {
				jianchedateInfoList = gson.fromJson(msg,
						JianCheDateInfoList.class);
			} catch (JsonParseException e) {
				jianchedateInfoList = null;
			}
			if (jianchedateInfoList == null
					|| jianchedateInfoList.getJiancheInfoList() == null) {
				Toast.makeText(JianCheActivity.this, Global.NETWORKMSG,
						Toast.LENGTH_LONG).show();
				return;
			}
			List<JianCheDateInfo> jiancheList = jianchedateInfoList
					.getJiancheInfoList();
			jianchedates = new String[jiancheList.size()];
			jianchedateids = new String[jiancheList.size()];
			for (int i = 0; i < jiancheList.size(); i++) {
				// The spinner shows the date text, while its id is the value that gets sent.
				jianchedates[i] = jiancheList.get(i).getDate();
				jianchedateids[i] = jiancheList.get(i).getId();
			}

			dateadapter = new ArrayAdapter<String>(JianCheActivity.this,
					android.R.layout.simple_spinner_item, jianchedates);
			// 将adapter 添加到spinner中
			dateSelect.setAdapter(dateadapter);

		}
	}

	class dateSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes the id array behind the date adapter. The spinner selects its
			// first row once the adapter is set, so this runs even without a tap.
			jianchedate = jianchedateids[position];
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	class stationSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Stores the station id for the chosen row; doConfirm sends it as stationid.
			jianchestation = jianchestationids[position];
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
}
