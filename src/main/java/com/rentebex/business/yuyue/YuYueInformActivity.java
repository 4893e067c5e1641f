/*
 * Shows the reservation process and notice screen and lets the user go on only after all four
 * checkboxes are ticked. The agree button's listener checks them. When all are set it opens
 * RegStepYuyueActivity and finishes, so Back does not return here; otherwise it shows a long toast
 * asking the user to tick the boxes.
 */
package com.rentebex.business.yuyue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.rentebex.R;
import com.rentebex.business.member.RegStepYuyueActivity;

public class YuYueInformActivity  extends Activity{
	
	CheckBox kaoshijihua,xueyuanzhuce,kemuyuyue,gaozhishixiang;
	Button agree;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyue_inform);
		setTitle("互联网自主预约-业务办理流程与告知");
		kaoshijihua = (CheckBox)findViewById(R.id.kaoshijihua);
		xueyuanzhuce = (CheckBox)findViewById(R.id.xueyuanzhuce);
		kemuyuyue = (CheckBox)findViewById(R.id.kemuyuyue);
		gaozhishixiang = (CheckBox)findViewById(R.id.gaozhishixiang);
		agree = (Button)findViewById(R.id.agree);
		
		agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All four must be checked; leaving any one unchecked leads to the toast and the
				// user stays on this screen.
				if(kaoshijihua.isChecked() && xueyuanzhuce.isChecked() 
						&& kemuyuyue.isChecked() && gaozhishixiang.isChecked()){
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), RegStepYuyueActivity.class);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(getApplicationContext(), "请认真阅读业务办理流程与告知！同意条款请勾选红色字体前的方格选框", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
