/*
 * Shows traffic violation statistics in three stacked WebViews. The main view shows a page for the
 * city and address from the launching Intent, and leftdo and rightdo open two ranking views. Only
 * one view is visible at a time, and the static state field records which one (0 main, 1 left, 2
 * right) so the back key can act on it. Every load goes through loadUrl, which posts message 0 to
 * show a progress dialog, and each view's WebChromeClient posts message 1 to dismiss it at
 * progress 100. Without a network, a bundled asset page replaces the server pages.
 */
package com.rentebex.main.carviolation;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.rentebex.R;
import com.rentebex.business.brand.BrandMainActivity;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetStatus;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.ToolBarShareDialogActivity;

@SuppressLint("HandlerLeak")
public class BigDatasWebActivity extends CommonActivity {
	private WebView wv,wvl,wvr;
	private LinearLayout toolbar_back, search,shareweb;
	/**
	 * Static, so its value is shared by every instance of this activity; it is set by leftdo,
	 * rightdo and the back key.
	 */
	private static int state = 0; // 判断当前Web位置
	private String addr,cityId,url;
	/**
	 * Read once in onCreate. leftdo and rightdo use this snapshot, while getUrl checks the network
	 * again through NetWorkHelper.
	 */
	private Boolean netStatusResult = false;
	ProgressDialog pd; // 显示加载图
	Handler handler;
	private NetStatus netStatus = new NetStatus();
	SharedPreferences sp = null;
	

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		 setTitle("交通违法大数据分析"); 
		getActionBar().hide();        //  隐藏ActionBar
		setContentView(R.layout.bigdataweb);
		
		search = (LinearLayout) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BigDatasWebActivity.this,
						BrandMainActivity.class));
			}
		});
		toolbar_back = (LinearLayout) findViewById(R.id.toolbar_back);
		toolbar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// initMainUI must run before loadUrl, because loadUrl sends to the handler that initMainUI
		// creates.
		netStatusResult = netStatus.isNetworkConnected(getBaseContext());
		initMainUI();
		getUrl();
		loadUrl(url, wv);
		
		shareweb = (LinearLayout)findViewById(R.id.shareweb);
		shareweb.setOnClickListener(new View.OnClickListener() {
		@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BigDatasWebActivity.this, ToolBarShareDialogActivity.class);
        		// url is the main page address from getUrl, and the ranking pages use local
        		// variables, so the shared link is always the main page.
        		intent.putExtra("url", url);
        		intent.putExtra("title", "机动车驾驶人");
        		intent.putExtra("image", "/upfile/tsjdcjsr.png");
				startActivity(intent);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On a view with history, back rewinds it to its first page in one press. On a view
		// without history, back hides a ranking view and shows the main one, or finishes from the
		// main view.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (state == 1) {
				if (wvl.canGoBack()) {
					while (wvl.canGoBack()) {
						wvl.goBack();
					}
				} else if (!wvl.canGoBack()) {
					wvl.setVisibility(View.GONE);
					wv.setVisibility(View.VISIBLE);
					state = 0;
				}
			} else if (state == 2) {
				if (wvr.canGoBack()) {
					while (wvr.canGoBack()) {
						wvr.goBack();
					}
				} else if (!wvr.canGoBack()) {
					wvr.setVisibility(View.GONE);
					wv.setVisibility(View.VISIBLE);
					state = 0;
				}
			} else if (state == 0) {
				if (wv.canGoBack()) {
					while (wv.canGoBack()) {
						wv.goBack();
					}
				} else if (!wv.canGoBack()) {
					finish();
				}
			}
			// Consuming the back key keeps the default handler from also acting on it.
			return true;
		} else if(keyCode == KeyEvent.KEYCODE_MENU) {
			// the menu key keeps the activity open
		}else{
			// Keys other than back and menu finish the activity before the default handling runs.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initMainUI() {
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");

		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Message 0 shows the spinner; message 1 hides and cancels it.
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						pd.show();
						break;

					case 1:
						pd.hide();
						pd.cancel();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		
		wv = (WebView) findViewById(R.id.wv);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links load in the same view through loadUrl, so the spinner also shows for
				// in-page navigation; returning true stops the default handling.
				loadUrl(url, view);
				return true;
			}

		});

		wvl = (WebView) findViewById(R.id.wvl);
		wvl.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadUrl(url, view);
				return true;
			}
		});

		wvr = (WebView) findViewById(R.id.wvr);
		wvr.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadUrl(url, view);
				return true;
			}
		});

		wvr.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		wvl.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadUrl(String url, WebView wv) {
		// The spinner is shown before the load starts, and the view's WebChromeClient hides it at
		// progress 100.
		handler.sendEmptyMessage(0);
		wv.getSettings().setSaveFormData(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv.loadUrl(url);
	}
	
	public void getUrl(){
		addr = this.getIntent().getStringExtra("addr");
		cityId = this.getIntent().getStringExtra("cityId");
		if(!NetWorkHelper.isNetworkAvailable(this)){
			url = "file:///android_asset/weilianjie.html"; 
		}else{
			// For example, cityId "12" and addr "ab" give the prefix from Global.getIp("12")
			// followed by "/rest/wzcount/wztotal/12/ab".
			url = Global.getIp(cityId)+"/rest/wzcount/wztotal/"+cityId+"/"+addr;
		}
	}

	public void leftdo(View view) {
		state = 1;
		wv.setVisibility(View.GONE);
		wvr.setVisibility(View.GONE);
		wvl.setVisibility(View.VISIBLE);
		// Rewinds any earlier history of this view before the new ranking page loads.
		while (wvl.canGoBack()) {
			wvl.goBack();
		}
		// The trailing "/0" selects this view's ranking, and rightdo sends "/1" instead.
		String url = netStatusResult ? Global.getIp(cityId)
				+ "/rest/wzcount/ranking/" + cityId + "/0"
				: "file:///android_asset/weilianjie.html";
		loadUrl(url, wvl);
	}
	
	public void rightdo(View view) {
		state = 2;
		wv.setVisibility(View.GONE);
		wvl.setVisibility(View.GONE);
		wvr.setVisibility(View.VISIBLE);
		while (wvr.canGoBack()) {
			wvr.goBack();
		}
		String url = netStatusResult ? Global.getIp(cityId)
				+ "/rest/wzcount/ranking/" + cityId + "/1"
				: "file:///android_asset/weilianjie.html";
		loadUrl(url, wvr);
	}
}
