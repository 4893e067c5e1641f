/*
 * Shows one web page in a WebView under a header that carries the shop name and a call button. The
 * address comes from the "url" extra, falls back to a fixed site when that extra is absent, and is
 * replaced by a bundled asset page when no network is found. Once a page finishes loading, the
 * loading view is hidden. The back key walks WebView history before closing the screen, and the
 * search bar opens BrandMainActivity.
 */
package com.rentebex.business.auto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rentebex.R;
import com.rentebex.business.brand.BrandMainActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.NetWorkHelper;

@SuppressLint("SetJavaScriptEnabled")
public class S4NewsWebActivity extends CommonActivity {
	private WebView wv;
	private Button enterpriseBtn;
	private String ename;
	private LinearLayout item_image_layout;
	private Button mpBtn;
	/**
	 * Phone number from the "mp" extra; it may be null, which callmp checks before dialing.
	 */
	private String mp;
	private String url;
	private LinearLayout search;
	private LinearLayout toolbar_back;

	SharedPreferences sp = null;

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.s4news_web);

		item_image_layout = (LinearLayout) findViewById(R.id.page_loading);// 在等待...的图标

		ename = getIntent().getStringExtra("ename");
		mp = getIntent().getStringExtra("mp");
		wv = (WebView) findViewById(R.id.wv);
		enterpriseBtn = (Button) findViewById(R.id.enterprise);
		mpBtn = (Button) findViewById(R.id.mp);
		enterpriseBtn.setText(ename);
		mpBtn.setText("打电话");
		
		url = (String) getIntent().getSerializableExtra("url");
		if(url == null){
			url = "http://www.app.example/";
		}

		// The network check runs after the default is chosen, so when offline it overrides a
		// passed URL as well as the fallback.
		boolean isNetWorkConect = NetWorkHelper.isNetworkAvailable(this);// 判定是否联网
		if (!isNetWorkConect) {
			// 本地化的问题页面
			url = "file:///android_asset/weilianjie.html";
		}

		
		// Must follow the lookup of wv above, since loadUrl configures and uses that view.
		loadUrl(url);
		
		search = (LinearLayout) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			  
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(S4NewsWebActivity.this, BrandMainActivity.class);
                startActivity(intent);
            }
        });

		getActionBar().hide();
		toolbar_back = (LinearLayout) findViewById(R.id.toolbar_back);
		toolbar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	private void loadUrl(String url) {
		wv.getSettings().setLoadsImagesAutomatically(true);
		wv.setWebViewClient(new WebViewClient() {

			/**
			 * @param view
			 *            当前的页面的webview 代表当前的页面webview
			 * @param url
			 *            当前的页面的url 代表当前的页面url
			 */
			@Override
			public void onPageFinished(WebView view, String url) {

				// Images were already enabled before loading, so this only turns them back on if
				// they were switched off in between.
				if (!wv.getSettings().getLoadsImagesAutomatically()) {
					wv.getSettings().setLoadsImagesAutomatically(true);
				}
				// Runs for every finished page, including links and back navigation, so the
				// loading view stays hidden after the first load.
				item_image_layout.setVisibility(View.GONE);

			}

		});

		wv.getSettings().setSaveFormData(true);    //设置 WebView 是否应保存表单数据。 
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setJavaScriptEnabled(true);
		// 设置 WebView 是否应启用 JavaScript。
		wv.setScrollBarStyle(0); // 设置滚动条样式为0。

		wv.loadUrl(url);

	}

	public void gotoenterprise(View v) {
		Toast.makeText(getApplicationContext(), "亲," + ename + "欢迎您！进店有好礼！", Toast.LENGTH_SHORT).show();
	}

	public void callmp(View v) {
		if(mp != null){
			// ACTION_CALL places the call directly instead of opening the dialer, which needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mp));
			startActivity(intent);
		}else {
			Toast.makeText(getApplicationContext(), "此商家暂无电话", Toast.LENGTH_SHORT).show();
		}
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean refs = true;
		// Back with history goes to the previous page and consumes the key; with no history it
		// falls through to the branch below.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else {
			// Back with no history finishes the activity, and the key is still passed to the
			// superclass for its result.
			if (keyCode == KeyEvent.KEYCODE_BACK) finish();
			refs = super.onKeyDown(keyCode, event);
		}
		return refs;
	}

}
