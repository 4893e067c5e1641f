/*
 * Collects a driver's licence file number and, unless the stored city id is "1", an ID card
 * number, then hands a query to AddDriverDialog. Each add click reads both fields, refreshes the
 * network flag, and checks in order: whether the file number is already in the local database,
 * whether the network is up, and whether the required fields are non-blank. Input that passes
 * becomes a path and a query string, put on the dialog intent as "param1" and "param2". City id
 * and device identifier come from preferences loaded in onCreate, so the click handler relies on
 * onCreate having run.
 */
package com.rentebex.main.license;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.bean.DBHelper;
import com.rentebex.bean.DriverInfo_Data_InfoBean;
import com.rentebex.business.HttpHelper;
import com.rentebex.common.NetStatus;
import com.rentebex.common.ShowProgressDialog;
import com.rentebex.model.ResXrt;
import com.rentebex.model.driver.DriverInfo;
import com.rentebex.model.driver.VioInfo;

import java.util.List;

@SuppressLint("HandlerLeak")
public class AddDriverActivity extends ShowProgressDialog{
	
	private Button addBut;
	private Button backBtn;
	private EditText driverDabh,persionId,dabhOwner;
	private String dabh,idNum;
	private DBHelper dbHelper;
	String imei;
	Intent intent;
	Handler mhandler;
	Handler mhandlerSend;
	public ResXrt res;
	int driverSize=0;
	private Boolean netStatusResult=false;
	private NetStatus netStatus=new NetStatus();
	private Gson gson = new Gson();
	private Intent dialogIntent;
	SharedPreferences sp=null;	
	String cityId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets netStatusResult before the layout loads; the add handler calls this again, so each
		// click is judged on connectivity at click time.
		isNetWorkOk();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_cliense);
		
		// Missing "cityId" or "imei" keys fall back to an empty string, which never equals "1", so
		// both input fields are then required.
		sp=this.getSharedPreferences("MY_PRE",MODE_PRIVATE);
		dbHelper=new DBHelper(this);
		
		cityId=sp.getString("cityId", "");
		imei=sp.getString("imei", "");
		
		dialogIntent = new Intent(this,AddDriverDialog.class);
		
		//城市id为1时，只需要输入驾驶证档案编号，不需要录入身份证号
		if("1".equals(cityId)){
			// Hiding the ID label and input for city "1" matches the add handler, which checks
			// only the file number for that city.
			TextView idcard=(TextView)findViewById(R.id.idcard);
			idcard.setVisibility(View.GONE);
			EditText idcard_edit=(EditText)findViewById(R.id.idcard_edit);
			idcard_edit.setVisibility(View.GONE);	
		}
		// Must run after setContentView and before any click, since the add handler reads
		// driverDabh and persionId.
		initializeViews();
		
		//跳转到驾驶证列表页面
		intent=new Intent(AddDriverActivity.this,DriverInfoActivity.class);
		
		addBut=(Button)findViewById(R.id.addcliensebutton);
		backBtn = (Button)findViewById(R.id.backBtn);
		
		// Back starts a new licence-list screen and finishes this one rather than relying on the
		// back stack.
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
                intent.setClass(AddDriverActivity.this, DriverInfoActivity.class); 
                startActivity(intent); 
                finish();
			}
		});
		
		addBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dabh=driverDabh.getText().toString();//档案编号
				idNum=persionId.getText().toString();
				isNetWorkOk();
				driverSize=dbHelper.getDriverInfoSize();
				// The duplicate lookup uses the typed file number and runs before the network and
				// blank checks, so a repeat is reported even when offline.
				DriverInfo_Data_InfoBean driverInfo = dbHelper.getDriverInfoByDabh(dabh);
				if(driverInfo!=null){
					Toast tishi=Toast.makeText(getApplicationContext(), dabh+" 此驾照已经添加过了！", Toast.LENGTH_SHORT);
					tishi.show();
					
				}else if(netStatusResult){
					//城市id为1时，只需要输入驾驶证档案编号
					if("1".equals(cityId)){
						// A file number made only of spaces counts as blank, but the query below
						// uses the untrimmed text.
						if("".equals(dabh.trim())){
							Toast tishi=Toast.makeText(getApplicationContext(), "请您补全信息后再进行添加！", Toast.LENGTH_SHORT);
							tishi.show();
						}else{
							if(netStatusResult){	
								String param1 = "/rest/wzcache/jsz";
								// Example: cityId "1", imei "abc" and file number "123" give
								// "cityid=1&uid=abc&type=1&dabh=123&sfz=1111", with the fixed sfz
								// value used in place of an ID field.
								String param2 = "cityid="+cityId+"&uid="+imei+"&type=1&dabh="+driverDabh.getText().toString()+"&sfz="+"1111";
								dialogIntent.putExtra("param1", param1);
								dialogIntent.putExtra("param2", param2);
								// AddDriverDialog performs the request and saving; this activity
								// stays underneath it.
								startActivity(dialogIntent);
							}else{
								intent.putExtra("isZero",Integer.valueOf(driverSize));
								startActivity(intent);
								finish();
							}
						}
					}else{
						// For any other city, a blank file number or a blank ID number blocks the
						// request.
						if("".equals(dabh.trim())||"".equals(idNum.trim())){
							Toast tishi=Toast.makeText(getApplicationContext(), "请您补全信息后再进行添加！", Toast.LENGTH_SHORT);
							tishi.show();
							
						}else{
							if(netStatusResult){
								String param1 = "/rest/wzcache/jsz";
								// Same query as the city "1" case, except sfz carries the typed ID
								// number.
								String param2 = "cityid="+cityId+"&uid="+imei+"&type=1&dabh="+driverDabh.getText().toString()+"&sfz="+persionId.getText().toString();
								dialogIntent.putExtra("param1", param1);
								dialogIntent.putExtra("param2", param2);
								startActivity(dialogIntent);
							}else{
								intent.putExtra("isZero",Integer.valueOf(driverSize));
								startActivity(intent);
								finish();
							}
						}
					}
				}else{
					Toast tishi=Toast.makeText(getApplicationContext(), "网络异常，请检查网络后添加！", Toast.LENGTH_SHORT);
					tishi.show();
				}
			}
		});		
	}
	
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
	      @Override
	      protected String doInBackground(String... urls) {
	    	  return HttpHelper.sendMIPost(urls[0], urls[1],cityId);
	      }
			@Override
			protected void onPostExecute(String result) {
				if(result.trim().length()>0 && !"IOException".equals(result)){
					res=gson.fromJson(result, ResXrt.class);
					DriverInfo driver=res.getAllDriver().getDriverInfo();
					Log.i("DriverInfo = ", driver.getCclzrq()+driver.getDabh()+driver.getLjjf()+driver.getPersonId()+driver.getSyrq()+driver.getYxqz()+driver.getZjcx()+driver.getZt());
					List<VioInfo> vioList=res.getAllDriver().getVioList();
					dbHelper.createDriverInfo(driver);
					//城市id为1时才保存违法记录
					if("1".equals(cityId)&&vioList!=null&&vioList.size()>0){
						for (VioInfo vio: vioList) {
							dbHelper.createVioInfo(vio);
						}
					}
		            startActivity(intent);
		            finish();
				}else{
					Log.i("mhand", "没有数据返回不更新");
				}
	      }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private void initializeViews() {
		// These IDs must exist in activity_add_cliense; idcard_edit is the same view hidden for
		// city "1".
		driverDabh = (EditText)findViewById(R.id.cliense_num);
		persionId = (EditText)findViewById(R.id.idcard_edit);
		dabhOwner = (EditText)findViewById(R.id.cliense_owner);
	}
	/**
	 * check NetStatus
	 */
	public void isNetWorkOk(){
		// The stored result is what gates the add button's request path.
		netStatusResult = netStatus.isNetworkConnected(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		checkProgressDialog();
	}
}
