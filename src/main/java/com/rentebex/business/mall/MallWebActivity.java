/*
 * Shows a web page in a WebView, with a progress dialog from ShowProgressDialog running until a
 * page finishes loading. onCreate enables the action bar's up arrow, starts the dialog, sets the
 * WebViewClient in initMainUI, takes the address from the "url" extra in getUrl, and loads it.
 * Links tapped in the page pass back through loadUrl so they open in the same WebView, and the
 * back key goes back through WebView history before it closes the activity.
 */
package com.rentebex.business.mall;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.rentebex.R;
import com.rentebex.common.ShowProgressDialog;

@SuppressLint({"SetJavaScriptEnabled", "ShowToast"})
public class MallWebActivity extends ShowProgressDialog{
	private WebView wv;
	private String url;
	private Boolean netStatusResult = false;
	SharedPreferences sp = null;
	private long exitTime = 0;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(R.layout.mall_web);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		
		// Started before any load, so the onPageFinished callback set in initMainUI can stop it.
		this.showProgressDialog(6800);
		
		this.initMainUI();
		
		
		// Must run before loadUrl, since it fills the url field that loadUrl reads.
		this.getUrl();
		
		this.loadUrl(this.url, this.wv);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while history exists; with no history, it finishes the
		// activity and still passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.wv.canGoBack()) {
			this.wv.goBack();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}	}

	/**
	 * 初始化WebView，页面内链接在当前WebView中打开
	 */
	private void initMainUI() {
		this.wv = (WebView) findViewById(R.id.wv);
			this.wv.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView webview, String url) {
					MallWebActivity.this.stopProgressDialog();
				}

				// Returning true marks the link as handled here; loadUrl then opens it in this
				// same view with the settings applied again.
				public boolean shouldOverrideUrlLoading(WebView webView, String url) {
					loadUrl(url, webView);
					return true;
				} 
				
			});
		}
		
	/**
	 * 访问地址
	 */
	private void loadUrl(String  url,WebView wv) {

		// These settings are applied again on every call, including each followed link.
		wv.getSettings().setSaveFormData(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(0);
		wv.loadUrl(url);
		new HtmlShow();
	}

	class HtmlShow {
		private String result;

		/**
		 * Joins the stored "cityId" and "imei" values from MY_PRE with a colon; missing values
		 * come out as the text null, giving "null:null" when neither is stored.
		 */
		public String getContent() {
			Context mContext = MallWebActivity.this;
			sp = mContext.getSharedPreferences("MY_PRE", Context.MODE_PRIVATE);
			this.result = sp.getString("cityId", null);
			this.result = this.result + ":" + sp.getString("imei", null);
			return this.result;
		}
	}

	
	public void getUrl() {
		url = (String) getIntent().getSerializableExtra("url");

		// A missing or empty extra falls back to a fixed default address.
		if (url == null || url.length() == 0) {
			url = "http://www.shop.example/";
		}
	}
	public void addcardo(View v){
		Toast.makeText(getApplicationContext(), "正在开发中。。。。。。", 10).show();
	}
	public void buynowdo(View v){
		Toast.makeText(getApplicationContext(), "正在开发中。。。。。。", 10).show();
	}
	
	@Override   
	public boolean onOptionsItemSelected(MenuItem item) {   
	    switch (item.getItemId()) {   
	    // Handles the up arrow enabled in onCreate, closing the page the same way as back with no
	    // history.
	    case android.R.id.home:   
	    	this.finish();
	       return true;
	    } 
	    
	    return super.onOptionsItemSelected(item); 
	    }   
}
