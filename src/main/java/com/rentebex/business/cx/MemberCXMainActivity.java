/*
 * Asks for the car's origin, offers a sample-image screen, and on submit saves the choice to the
 * MY_PRE preferences as member_car_type before opening MemberCheXianMainActivity. The choice lives
 * in a static int: 0 means none chosen, 1 means made_in and 2 means made_out. Submit shows a toast
 * while the value is 0. A successful submit resets the value to 0 and finishes this screen.
 */
package com.rentebex.business.cx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.rentebex.R;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.ShowProgressDialog;
import com.rentebex.common.uppic.MemberCheXianMainActivity;

/**
 * 车险理赔服务模块主界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class MemberCXMainActivity extends ShowProgressDialog {
	String cityId=null;
	SharedPreferences sp=null;
	
	//上传信息的Intent
	Intent upintent=new Intent();
	
	//代表车辆性质
	//1 代表国产车
	//2 代表进口车
	private static int member_car_type= 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_uppic);
		// This must run before initViews, which takes its editor from sp.
		sp = this.getSharedPreferences("MY_PRE", Context.MODE_PRIVATE);
		initViews();
	}

	/**
	 * 加载界面信息
	 */
	private void initViews() {
		final SharedPreferences.Editor editor = sp.edit();
		final RadioGroup group = (RadioGroup) this.findViewById(R.id.car_type_radioGroup);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the checked id back from the group instead of using checkedId. Any id
				// other than the two buttons leaves the previous value unchanged.
				int radioButtonId = group.getCheckedRadioButtonId();//获取到被选中单RadioButton的ID  
				switch(radioButtonId){
					case R.id.made_in:
						member_car_type=1;
						break;
					case R.id.made_out:
						member_car_type=2;
						break;
			
				}
			}
		});
		
		//点击显示图片示例按钮，跳转到显示示例界面
		Button showExampleBtn=(Button)this.findViewById(R.id.showpicBtn);
		showExampleBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The single upintent field is reused on every click, and only its target class is
				// set.
				upintent.setClass(getApplicationContext(), ImageShower1.class);
				startActivity(upintent);
			}
		});
		
		//点击提交按钮，跳转到提交界面
		Button fastTgBtn=(Button) findViewById(R.id.cx_t_btn);
		fastTgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(member_car_type==1||member_car_type==2){
					editor.putInt("member_car_type", member_car_type);
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), MemberCheXianMainActivity.class);
					// The value is committed before the next screen starts so that screen can read
					// it from MY_PRE. It is then reset because the static field would otherwise
					// carry the choice into the next visit.
					editor.commit();
					member_car_type=0;
					MemberCXMainActivity.this.startActivity(intent);
					finish();
				}else{
					Toast.makeText(getApplicationContext(),"请选择车辆产地", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
	public boolean getNetStatic() {
		return NetWorkHelper.isNetworkAvailable(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	 @Override  
    protected void onStop() {  
		super.onStop();
    }  
	 
	/**
	 * 关闭进度对话框
	 */
	@Override
	protected void onPause() {
		super.onPause();
		checkProgressDialog();
	}
}
