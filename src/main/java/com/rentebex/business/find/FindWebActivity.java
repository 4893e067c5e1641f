/*
 * Shows a web page in a WebView from the url extra it was started with, and hides a loading
 * overlay when the page finishes. onCreate reads the extra, loads it, and wires a share control
 * that passes the same url to ToolBarShareDialogActivity. The up arrow closes the screen.
 */
package com.rentebex.business.find;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.rentebex.R;
import com.rentebex.common.ToolBarShareDialogActivity;

/**
 * @Description:Web页面
 */
public class FindWebActivity extends Activity {
	private WebView wv;
	private LinearLayout item_image_layout;
	private LinearLayout shareweb;
	/**
	 * Kept in a field so the share click sends the url that was loaded.
	 */
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_web);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true); 
		actionBar.setDisplayHomeAsUpEnabled(true);
		item_image_layout = (LinearLayout) findViewById(R.id.page_loading);
		shareweb = (LinearLayout) findViewById(R.id.shareweb);
		url = getIntent().getStringExtra("url");
		loadUrl(url);
		shareweb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(FindWebActivity.this, ToolBarShareDialogActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "机动车驾驶人");
				// The same fixed title and image path go with every share, whatever page is shown.
				intent.putExtra("image", "/upfile/tsjdcjsr.png");
				startActivity(intent);
			}
		});
		
	}

	private void loadUrl(String url) {
		wv = (WebView) findViewById(R.id.wv);
		wv.getSettings().setLoadsImagesAutomatically(true);

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Turns image loading back on if something switched it off before the page
				// finished.
				if (!wv.getSettings().getLoadsImagesAutomatically())  
				{  
					wv.getSettings().setLoadsImagesAutomatically(true);
				}  
				// The loading overlay stays visible until this callback runs.
				item_image_layout.setVisibility(View.GONE);
			}  
		});
		wv.getSettings().setSaveFormData(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setDomStorageEnabled(true); // 开启支持DOM storage API功能
		wv.getSettings().setJavaScriptEnabled(true); // 支持JavaScript
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
		// Settings are applied before this call so the first load already uses them.
		wv.loadUrl(url);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
	        case android.R.id.home:
	        	// The up arrow finishes this activity instead of navigating to a parent.
	        	FindWebActivity.this.finish();
	        	break;
	        default:
	            result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}

}
