/*
 * Dialog-style screen that shows the title, link and optional image passed in its intent extras.
 * Share hands the title and link to the system chooser as plain text and then closes; cancel only
 * closes.
 */
package com.rentebex.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;

/**
 * 分享对话框：显示标题和链接，分享按钮把链接交给系统的分享选择
 */
public class ToolBarShareDialogActivity extends CommonActivity {
	private String url, title, image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_share_dialog_activity);
		setTitle("分享");
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		// 图片是图片服务器上的相对路径，如 "/upfile/tsjdcjsr.png"
		image = getIntent().getStringExtra("image");

		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText(title);
		TextView urlText = (TextView) findViewById(R.id.txvInfo);
		urlText.setText(url);
		// The image is loaded only when a non-empty path was passed. The path is appended to the
		// image server base, so "/upfile/x.png" becomes that base followed by "/upfile/x.png".
		if (image != null && image.length() > 0) {
			ImageView imageView = (ImageView) findViewById(R.id.image);
			ImageLoader.getInstance().displayImage(
					Global.getImageIp(StringUtil.getCityId(this)) + image, imageView, Global.options);
		}

		Button shareBtn = (Button) findViewById(R.id.action_share);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, title);
				// The text body holds the title, then a space, then the link. The subject carries
				// the title alone for targets that use it.
				send.putExtra(Intent.EXTRA_TEXT, title + " " + url);
				startActivity(Intent.createChooser(send, "分享到"));
				// Closes the dialog right after the chooser is launched, so back returns to the
				// screen that opened the share dialog.
				finish();
			}
		});

		Button cancelBtn = (Button) findViewById(R.id.toolbar_share_dialog_button_cancle);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
