/*
 * Car-insurance claim upload screen. PicGridAdapter collects images picked from the gallery, and
 * the send button gives those paths, the city, the remark and the stored member name to
 * HttpMultipartPost. Its handler closes the screen on success. onActivityResult must reach the
 * adapter, or picked images never appear.
 */
package com.rentebex.common.uppic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentebex.R;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.StringUtil;

/**
 * 车险理赔上传：从相册选图片、填写备注，经 HttpMultipartPost 上传
 */
@SuppressLint("HandlerLeak")
public class MemberCheXianMainActivity extends CommonActivity {
	private String cityId;
	private EditText remarkText;
	private PicGridAdapter adapter;

	// HttpMultipartPost 上传结束后发来消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message code 1 is handled; any other code leaves the screen open.
			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, because Android rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selectimg2);
		cityId = StringUtil.getCityId(this);
		remarkText = (EditText) findViewById(R.id.et_comments);

		// MemberCXMainActivity 存入的车辆产地：1 国产车，2 进口车
		int carType = getSharedPreferences("MY_PRE", MODE_PRIVATE).getInt("member_car_type", 0);
		TextView carTypeText = (TextView) findViewById(R.id.car_local);
		// The default of 0, meaning no stored value, leaves the text as the layout defines it.
		if (carType == 1) {
			carTypeText.setText("车辆产地：国产车");
		} else if (carType == 2) {
			carTypeText.setText("车辆产地：进口车");
		}

		// A limit of Integer.MAX_VALUE means the grid always keeps its add cell, so there is
		// effectively no cap on images.
		adapter = new PicGridAdapter(this, (GridView) findViewById(R.id.noScrollgridview), Integer.MAX_VALUE);

		Button backBtn = (Button) findViewById(R.id.activity_selectimg_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button sendBtn = (Button) findViewById(R.id.activity_selectimg_send);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At least one image is required; the remark may be empty.
				if (adapter.picPaths.size() == 0) {
					Toast.makeText(getApplicationContext(), "请您选择要上传的图片", Toast.LENGTH_SHORT).show();
					return;
				}
				new HttpMultipartPost(MemberCheXianMainActivity.this, adapter.picPaths, handler, cityId,
						remarkText.getText().toString(), StringUtil.getXm(MemberCheXianMainActivity.this)).execute();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery results for this screen come back to the activity, so they are forwarded for the
		// adapter to copy and show.
		adapter.onActivityResult(requestCode, resultCode, data);
	}
}
