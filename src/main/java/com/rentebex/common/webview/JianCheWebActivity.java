/*
 * Shows the vehicle-inspection booking web page for the stored city, with JavaScript and DOM
 * storage enabled. It loads a bundled offline page instead when no network is available at start.
 * A loading layout covers the page until the first page finishes. Back steps through the web
 * history before it leaves the screen.
 */
package com.rentebex.common.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.rentebex.R;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

/**
 * 预约检车网页
 */
@SuppressLint("SetJavaScriptEnabled")
public class JianCheWebActivity extends CommonActivity {
	private WebView wv;
	private LinearLayout item_image_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianchemain);
		setTitle("预约检车");
		item_image_layout = (LinearLayout) findViewById(R.id.page_loading);
		String cityId = StringUtil.getCityId(this);
		// For city id "311" the path ends in /rest/checkcar/yuyue/311 after the server base.
		String url = Global.getIp(cityId) + "/rest/checkcar/yuyue/" + cityId;
		// 没有网络时加载本地提示页面
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			url = "file:///android_asset/weilianjie.html";
		}
		wv = (WebView) findViewById(R.id.webview);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// This runs for the offline page too, so the loading layout always goes away. It
				// is never shown again for later pages.
				item_image_layout.setVisibility(View.GONE);
			}
		});
		wv.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先回到上一页
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			// Returning true consumes the key, so the activity stays open while there is history
			// left.
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
