/*
 * Screen for posting a review with text, a rating and up to five images from PicGridAdapter. When
 * the intent carries a productid, it posts through HttpMultipartPost3 with that id. Otherwise it
 * posts through HttpMultipartPost2 with the eid and idcode extras. On success, the shared handler
 * shows a toast and closes the screen.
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
import android.widget.RadioGroup;
import android.widget.Toast;

import com.rentebex.R;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.StringUtil;

/**
 * 发表商家评论：评论内容、好评/中评/差评、从相册选的图片，经 HttpMultipartPost2 上传；
 * 从商城订单详情来 (带 productid) 时是商品评论，经 HttpMultipartPost3 上传
 */
@SuppressLint("HandlerLeak")
public class PublishedActivity2 extends CommonActivity {
	// 评论列表每条最多显示五张图片
	private static final int MAX_PHOTOS = 5;
	/**
	 * These values are read once from the intent in onCreate. productid being non-null decides
	 * which uploader is used.
	 */
	private String eid, idcode, cityId, productid;
	private EditText contentText;
	private RadioGroup levelGroup;
	private PicGridAdapter adapter;

	// HttpMultipartPost2 只在服务器返回 code "1" 时发来消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other message code leaves the screen open so the user can try again.
			if (msg.what == 1) {
				Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selectimg);
		eid = getIntent().getStringExtra("eid");
		idcode = getIntent().getStringExtra("idcode");
		productid = getIntent().getStringExtra("productid");
		cityId = StringUtil.getCityId(this);
		contentText = (EditText) findViewById(R.id.et_comments);
		levelGroup = (RadioGroup) findViewById(R.id.radiogroupcomment);

		// MAX_PHOTOS limits how many images can be picked, because the add cell disappears once
		// five are chosen.
		adapter = new PicGridAdapter(this, (GridView) findViewById(R.id.noScrollgridview), MAX_PHOTOS);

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
				String content = contentText.getText().toString();
				// Text made only of whitespace counts as empty. Unlike the claim upload screen,
				// images are optional here.
				if (content.trim().length() == 0) {
					Toast.makeText(getApplicationContext(), "请填写评论内容", Toast.LENGTH_SHORT).show();
					return;
				}
				// 1 好评，2 中评，3 差评（与 EnterpriseCommentActivity 的显示相同）
				String level = "1";
				// If the first button is selected or none is checked, the level stays "1".
				if (levelGroup.getCheckedRadioButtonId() == R.id.rb2) {
					level = "2";
				} else if (levelGroup.getCheckedRadioButtonId() == R.id.rb3) {
					level = "3";
				}
				// Returning after the product upload ensures only one request is sent per tap.
				if (productid != null) {
					new HttpMultipartPost3(PublishedActivity2.this, adapter.picPaths, handler, cityId, productid,
							content, level, StringUtil.getXm(PublishedActivity2.this)).execute();
					return;
				}
				new HttpMultipartPost2(PublishedActivity2.this, adapter.picPaths, handler, cityId, eid, idcode,
						content, level, StringUtil.getXm(PublishedActivity2.this)).execute();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery results are forwarded so the adapter can add the picked image to the grid.
		adapter.onActivityResult(requestCode, resultCode, data);
	}
}
