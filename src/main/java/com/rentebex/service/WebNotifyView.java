/*
 * Opens the "url" extra in a WebView with JavaScript on and keeps followed links inside it. The
 * back key steps through the page history before it leaves the screen.
 */
package com.rentebex.service;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentebex.R;
import com.rentebex.common.CommonActivity;

/**
 * 推送通知打开的网页
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebNotifyView extends CommonActivity {
	private WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_notify_view);
		String url = getIntent().getStringExtra("url");
		wv = (WebView) findViewById(R.id.webview);
		wv.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先回到上一页
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			// Returning true consumes the key, so the screen stays open until the WebView has no
			// earlier page to return to.
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
