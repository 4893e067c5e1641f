/*
 * Edits the member's receiver address and saves it to the server. The name, phone and region are
 * filled in from intent extras. Tapping the city row opens MallCityChooseActivity, and its result
 * replaces the region text and the city id. On submit, four fields are checked, then a
 * ReceiverBean is posted as JSON to /rest/mall/receiver/add on a background task. A reply with
 * code "1" closes the screen.
 */
package com.rentebex.business.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.mall.bean.ReceiverBean;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;
import com.rentebex.model.Result;

public class MallChangeAddressActivity extends Activity {

	/**
	 * The region line. inital() sets it, onActivityResult replaces it, and submit() puts it in
	 * front of the detail address.
	 */
	TextView etaddress1;
	
	RelativeLayout rlCityChoose;
	/**
	 * Besides being the fallback city id, this is passed as the third argument of
	 * HttpHelper.sendPost on every save.
	 */
	private String cityId = "";
	private String mp;
	private String receiverAddress;
	private String receiverName;
	private String receiverMp;
	/**
	 * Comes from the "receiverCityId" extra and is overwritten by the city chooser's "id". It is
	 * null when neither has supplied a value.
	 */
	private String receiverCityId;
	private String receiverCity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mall_change_address);
		// cityId is always 315 here, so without a receiverCityId extra the switch in inital() picks the
		// 河北唐山市 case for the region text.
		cityId="315";
		// Sent as the ReceiverBean's mp on submit.
		mp = StringUtil.getSjhm(this);
		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rlback);
		rlBack.setOnClickListener(new MyClickListener());
		
		RelativeLayout rlSubmit = (RelativeLayout) findViewById(R.id.rlsubmit);
		rlSubmit.setOnClickListener(new MyClickListener());
		
		receiverAddress = getIntent().getStringExtra("receiverAddress");
		receiverName = getIntent().getStringExtra("receiverName");
		receiverMp = getIntent().getStringExtra("receiverMp");
		receiverCityId = getIntent().getStringExtra("receiverCityId");
		// This must run after the extras are read, because it copies receiverName, receiverMp and
		// receiverCityId into the form.
		inital();
	}

	private void inital() {
		EditText etname = (EditText) findViewById(R.id.takegoodsname);
		etname.setText(receiverName);
		EditText etphone = (EditText) findViewById(R.id.takegoodsphone);
		etphone.setText(receiverMp);
		etaddress1 = (TextView) findViewById(R.id.address1);
		
		// The region text follows receiverCityId when given, else cityId. parseInt throws on a
		// non-numeric id. An id with no case leaves the region text as the layout's default.
		int icityId = Integer.parseInt(!TextUtils.isEmpty(receiverCityId) ? receiverCityId : cityId);
		switch (icityId) {
		case 311:
			etaddress1.setText("河北石家庄市");
			break;
		case 315:
			etaddress1.setText("河北唐山市");
			break;
		case 314:
			etaddress1.setText("河北承德市");
			break;
		case 335:
			etaddress1.setText("河北秦皇岛市");
			break;
		default:
			break;
		}
		
		rlCityChoose = (RelativeLayout) findViewById(R.id.rl_city_Choose);
		rlCityChoose.setOnClickListener(new MyClickListener());
	}
	
	/**
	 * The checks run in a fixed order: name, phone, region, detail address. The first empty field
	 * shows its toast and returns, so nothing is sent. Only length is tested, so text made only of
	 * spaces passes.
	 */
	private void submit() {
		EditText etname = (EditText) findViewById(R.id.takegoodsname);
		EditText etphone = (EditText) findViewById(R.id.takegoodsphone);
		EditText etaddress2 = (EditText) findViewById(R.id.address2);
		if(etname.getText().toString()==null || etname.getText().toString().length()<=0){
			Toast.makeText(MallChangeAddressActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if(etphone.getText().toString()==null || etphone.getText().toString().length()<=0){
			Toast.makeText(MallChangeAddressActivity.this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if(etaddress1.getText().toString()==null || etaddress1.getText().toString().length()<=0){
			Toast.makeText(MallChangeAddressActivity.this, "省市区不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if(etaddress2.getText().toString()==null || etaddress2.getText().toString().length()<=0){
			Toast.makeText(MallChangeAddressActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		ReceiverBean receiverBean = new ReceiverBean();
		
		  receiverBean.setMp(mp); 
          receiverBean.setReceiveName(etname.getText().toString());
          // The two parts are joined with no separator. For example, "河北唐山市" plus "X路1号" becomes
          // "河北唐山市X路1号".
          String receiverAddress = etaddress1.getText().toString()+etaddress2.getText().toString();
          receiverBean.setReceiveAddress(receiverAddress);
          receiverBean.setReceiveMp(etphone.getText().toString());
          // The chosen city (or, with none chosen, cityId, whose region text is shown) goes into the body.
          receiverBean.setReceiveCityId(receiverCityId != null ? receiverCityId : cityId);
          Gson gson1 = new Gson();
          String param1 = "/rest/mall/receiver/add";
          // Without a network only a toast is shown, and the form keeps its contents so the user
          // can submit again.
          if (!NetWorkHelper.isNetworkAvailable(this)) {
 			Toast.makeText(
 					this.getApplicationContext(),
 					Global.NETWORKMSG,
 					Toast.LENGTH_SHORT).show();
          } else {
 			// The path and the JSON body arrive in doInBackground as urls[0] and urls[1].
 			new HttpAsyncTask().execute(param1,gson1.toJson(receiverBean));
          }
	}
	
	/**
	 * requestCode and resultCode are not checked. Any result that carries data replaces the city
	 * id and the region text with the chooser's "id" and "name", so the id that is submitted
	 * follows the last pick.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			receiverCityId = data.getStringExtra("id");
			receiverCity = data.getStringExtra("name");
			Log.i("address1",receiverCityId);
			Log.i("address1",receiverCity);
			etaddress1.setText(receiverCity);
		}
	}

	/**
	 * Posts on a background thread. onPostExecute then runs on the UI thread, which lets it show
	 * toasts and call finish().
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			return HttpHelper.sendPost(urls[0],urls[1], cityId);
		}

		@Override
		protected void onPostExecute(String msg) {
			// An empty reply or the literal "IOException" counts as failure. Any other reply is
			// parsed as a Result. After a successful finish(), MallConfirmOrderActivity's onResume
			// fetches the receiver again, so the saved address appears there.
			if(!TextUtils.isEmpty(msg) && !"IOException".equals(msg)){
				Gson gson = new Gson();
				Result result = gson.fromJson(msg, Result.class);
				if("1".equals(result.getCode())){
					Toast.makeText(MallChangeAddressActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(MallChangeAddressActivity.this, "保存不成功，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(MallChangeAddressActivity.this, "保存不成功，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * Each view gets its own instance. The view id chooses between going back, picking a city and
	 * submitting.
	 */
	class MyClickListener implements OnClickListener {
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.rlback:
				finish();
				break;
			case R.id.rl_city_Choose:
				Intent intent = new Intent();
				intent.setClass(MallChangeAddressActivity.this, MallCityChooseActivity.class);
				// Request code 0. onActivityResult does not read it.
				startActivityForResult(intent, 0);
				break;
			case R.id.rlsubmit:
				submit();
				break;
			}
		}
	}
}
