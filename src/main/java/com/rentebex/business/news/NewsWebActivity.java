/*
 * Shows one news page in a WebView, using the url, title and image passed in the intent, with a
 * bottom bar for search, share, comment and back. onCreate reads the extras and hides the bar when
 * the title or the image is empty. It falls back to a default address when url is missing and to a
 * bundled offline page when there is no network, then calls loadUrl, which configures the WebView
 * and hides the loading layout once a page finishes. The share button forwards the same three
 * values, and the back key steps back through WebView history before closing the activity.
 */
package com.rentebex.business.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rentebex.R;
import com.rentebex.business.brand.BrandMainActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.ToolBarShareDialogActivity;

/**
 * @desc 新闻详情网页
 */
@SuppressLint("SetJavaScriptEnabled")
public class NewsWebActivity extends CommonActivity {
	private ImageView writecommentimg;
	private WebView wv;
	private String url;
	private String title;
	private String image;
	private FrameLayout buttombar;
	private LinearLayout item_image_layout;
	private LinearLayout search;
	private LinearLayout toolbar_back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_web);
		buttombar = (FrameLayout)findViewById(R.id.tool_bar_layout);
		item_image_layout = (LinearLayout)findViewById(R.id.page_loading);
		// Each extra is cast to String, so a value of another type under these keys throws
		// ClassCastException.
		url = (String) getIntent().getSerializableExtra("url");
		title = (String) getIntent().getSerializableExtra("title");
		image = (String) getIntent().getSerializableExtra("image");
		// 如果标题为空，隐藏底部bar
		if (title == null || title.length() <= 0) {
			buttombar.setVisibility(View.GONE);
		} 
		// 如果图片为空，隐藏底部bar
		if (image == null || image.length() <= 0) {
			buttombar.setVisibility(View.GONE);
		} 
		if (url == null) {
			url = "http://www.portal.example/";
		}

		// 没有网络时加载本地提示页面
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			url = "file:///android_asset/weilianjie.html";
		}
		
		loadUrl(url);
		// 把底部bar设成正在开发中
		this.toolbartouch();
		search = (LinearLayout)findViewById(R.id.search);
		// 底部搜索bar的点击事件
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(NewsWebActivity.this,BrandMainActivity.class);
				startActivity(intent);
			}
		});
		// 隐藏默认的标题栏
		getActionBar().hide();
		// 定义分享动作
		ImageView action_share = (ImageView)findViewById(R.id.action_share);
		action_share.setOnClickListener(new MyOnClickListener());
		// 返回键
		toolbar_back = (LinearLayout)findViewById(R.id.toolbar_back);
		toolbar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadUrl(String url) {
		// All settings are applied before wv.loadUrl, so JavaScript, DOM storage and zoom are
		// already on for the first page.
		wv = (WebView) findViewById(R.id.wv);
		wv.getSettings().setLoadsImagesAutomatically(true);
		wv.setWebViewClient(new WebViewClient() {
			// Runs after every finished page, including pages reached through links; it switches
			// image loading back on if it was turned off, then hides the loading layout.
			@Override
			public void onPageFinished(WebView view, String url) {
				// 判断setLoadsImagesAutomatically属性是不是为true
				if (!wv.getSettings().getLoadsImagesAutomatically()) {
					// 恢复图片自动加载
					wv.getSettings().setLoadsImagesAutomatically(true);
				}
				// loading动作结束
				item_image_layout.setVisibility(View.GONE);
			}
		});
		// 允许保存表单的浏览页面
		wv.getSettings().setSaveFormData(true);
		// 允许使用缩放支持
		wv.getSettings().setSupportZoom(true);
		// 允许开启DOM存储支持
		wv.getSettings().setDomStorageEnabled(true);
		// 允许开启javascript
		wv.getSettings().setJavaScriptEnabled(true);
		// 0 is View.SCROLLBARS_INSIDE_OVERLAY, which draws the scrollbars over the content.
		wv.setScrollBarStyle(0);
		wv.loadUrl(url);
	}
	
	public void toolbartouch(){
	// 底部写评论按钮的点击事件
	writecommentimg = (ImageView) findViewById(R.id.action_write_comment);
	writecommentimg.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Shows a notice on press; returning false leaves the touch unconsumed, so the view's
			// other handling still receives the event.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Toast.makeText(getApplicationContext(), "正在开发中。。。。。。", Toast.LENGTH_SHORT).show();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
			}
			return false;
		}
	});
}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键的动作，该组件如果返回会这回到前一个显示内容，而不是前一个activity
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {   
        	wv.goBack();
            return true;
        } else {
        	// With no WebView history the back key closes the activity, and the event is still
        	// passed on to the superclass.
        	if (keyCode == KeyEvent.KEYCODE_BACK) {
        		finish();
        	}
            return super.onKeyDown(keyCode, event);
        }
	}
	
	/**
	 * 分享按钮点击事件
	 * 
	 */
	class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The listener is attached only to action_share, so only that case does anything.
			switch (v.getId()) {
			case R.id.action_share:
					Intent intent = new Intent();
					// The url field is the one loadUrl received, so the shared address is the
					// default or offline one whenever those replaced the intent value.
					intent.putExtra("url", url);
					intent.putExtra("title", title);
					intent.putExtra("image", image);
					intent.setClass(NewsWebActivity.this, ToolBarShareDialogActivity.class);
					startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
