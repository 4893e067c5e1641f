/*
 * Exit confirmation screen that also shows the database's ad slot "16". Tapping the ad opens
 * NewsWebActivity with its link and closes the screen; the cancel button only closes it. The
 * confirm button registers MainActivity's shared receiver for the "com.rentebex" action,
 * broadcasts msg "1" to it, sends an app-wide "finish" broadcast and closes. onDestroy unregisters
 * the receiver only when the static receiverRegistered flag says the confirm path registered it.
 */
package com.rentebex.main.mainactivity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.Ad_Image_InfoBean;
import com.rentebex.bean.DBHelper;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;
import com.rentebex.business.news.NewsWebActivity;

public class ExitActivity extends CommonActivity{
	private String cityId;
	private ImageView adView16;
	private Ad_Image_InfoBean adImage16;
	private DBHelper dbHelper;		
	private String adUrl;
	/**
	 * Static, so the flag is shared by every instance of this screen; it is set on confirm and
	 * cleared in onDestroy.
	 */
	private static boolean receiverRegistered = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exitdialog);
		cityId = StringUtil.getCityId(this);
		initView();
	}

	private void initView() {				
		dbHelper = new DBHelper(ExitActivity.this);
		adView16 = (ImageView) findViewById(R.id.adimage16);
		adImage16 = dbHelper.getAdImageInfo("16");
		if(adImage16!=null){
			ImageLoader.getInstance().displayImage(Global.getImageIp(cityId)+adImage16.getImage_url(), adView16, Global.options);
			adUrl = adImage16.getUrl();
		}else{
			// Without a slot-16 record, the ad click opens Global.ADURL.
			adUrl = Global.ADURL;
		}
		Button sure_exit = (Button)findViewById(R.id.bt_exit);
		Button no_exit = (Button)findViewById(R.id.bt_noexit);		
		adView16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {							
				startActivity(new Intent(ExitActivity.this,NewsWebActivity.class).putExtra("url", adUrl));
				ExitActivity.this.finish();
			}
		});	
		no_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExitActivity.this.finish();
			}
		});	
		sure_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentFilter filter_dynamic = new IntentFilter();                        
                filter_dynamic.addAction("com.rentebex");
                // Registers the receiver before sending, so it receives the "com.rentebex" broadcast
                // with msg "1".
                registerReceiver(MainActivity.dynamicReceiver, filter_dynamic);
                receiverRegistered = true;
				Intent intent=new Intent();       
				intent.setAction("com.rentebex");   //action与接收器相同      
				intent.putExtra("msg","1");    
				sendBroadcast(intent);
				
				// Sent through the application context with no extras, separate from the
				// "com.rentebex" broadcast above.
				getApplicationContext().sendBroadcast(new Intent("finish"));
				ExitActivity.this.finish();
								
			}
		});	
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();		
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so this guard limits the call to the confirm path.
		if(receiverRegistered){
			 unregisterReceiver(MainActivity.dynamicReceiver);
       	   	receiverRegistered = false;
		 }
		super.onDestroy();
	}
}
