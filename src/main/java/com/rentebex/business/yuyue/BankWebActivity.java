/*
 * Shows a one-button HTML payment form in a WebView, filled from the AppServiceInfo and payType
 * passed in the launching Intent. onCreate builds the markup with getPayHtml, hands it to
 * HtmlAsyncTask, and then builds the dialog, handler and WebView in initMainUI. The task's
 * onPostExecute runs on the main thread only after onCreate returns, so loadUrl finds handler and
 * wv already set. loadUrl shows the spinner through message 0, and the chrome client hides it with
 * message 1 once loading reaches 100. The back key opens PayBuKaoFeeActivity instead of leaving
 * normally.
 */
package com.rentebex.business.yuyue;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.rentebex.R;
import com.rentebex.business.yuyue.bean.AppServiceInfo;
import com.rentebex.common.CommonActivity;

@SuppressLint("SetJavaScriptEnabled")
public class BankWebActivity extends CommonActivity {

	private WebView wv;
	private Handler handler;

	private ProgressDialog pd; // 进度条
	private String payType;

	private AppServiceInfo appServiceInfo;

	/**
	 * Passes its single string straight through unchanged; its only effect is to defer loadUrl to
	 * a later main-thread callback, which runs after initMainUI.
	 */
	private class HtmlAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return params[0];
		}
		@Override
		protected void onPostExecute(String msg) {
			loadUrl(msg, wv);
		}

	}

	@Override
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.initialweb);
		setTitle("缴纳补考费");
		
		// Both extras are read before getPayHtml runs, because that method reads payType and
		// dereferences appServiceInfo for every field.
		appServiceInfo = (AppServiceInfo) getIntent().getSerializableExtra("AppServiceInfo");
		payType = getIntent().getStringExtra("payType");
		
		String htmlStr=getPayHtml(appServiceInfo);
		Log.i("bankwebhtmlstr", htmlStr);
		
		// Starting the task before initMainUI works only because onPostExecute cannot run until
		// this method returns; calling loadUrl directly here would find handler and wv still null.
		new HtmlAsyncTask().execute(htmlStr);

		initMainUI();

	}


	/**
	 * 初始化界面
	 */
	private void initMainUI() {
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");

		// Message 0 shows the spinner and message 1 hides and cancels it; any other code is
		// ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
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

	}

	/**
	 * Turns on JavaScript, DOM storage, zoom and form saving, then loads the HTML with a null base
	 * URL, so the form's absolute action address is the target of the submit.
	 */
	private void loadUrl(String htmlStr, WebView wv) {
		handler.sendEmptyMessage(0);
		wv.getSettings().setSaveFormData(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) { // 载入进度改变而触发
				// Only the final value 100 ends the spinner; intermediate progress values leave it
				// showing.
				if (progress == 100) {
					handler.sendEmptyMessage(1); // 如果全部载入,隐藏进度对话框
				}
				super.onProgressChanged(view, progress);
			}
		});

	}
	
	/**
	 * Concatenates hidden inputs taken from appServiceInfo into a POST form with a submit button
	 * the user must tap; nothing in this class submits it automatically.
	 */
	public String getPayHtml(AppServiceInfo appServiceInfo){
		
		String gateId="";
		// Only payType "2" fills GateId from appServiceInfo; any other value, null included, sends
		// an empty GateId. Priv1 is always sent empty.
		if("2".equals(payType)){
			gateId="<input type=\"hidden\" id=\"GateId\" name=\"GateId\" value='"+attr(appServiceInfo.getGateId())+"' />";
			
		}else{
			gateId="<input type=\"hidden\" id=\"GateId\" name=\"GateId\" value=\"\" />";
		}
		
		
		  String html="<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\">"
					+"<head>"
				    +"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head><body><form method=\"post\" action=\"https://payment.chinapay.com/pay/TransGet0\" id=\"form1\" target=\"_self\">"
				    +"<div><input type=\"submit\" name=\"btnOk\" value=\"确认付款\" id=\"btnOk\" style=\"margin:auto;height:100px; width:260px;font-size:35px;\" /></div>"
					+"<input type=\"hidden\" id=\"MerId\" name=\"MerId\" value='"+attr(appServiceInfo.getMerId())+"' />"
				    +"<input type=\"hidden\" id=\"OrdId\" name=\"OrdId\" value='"+attr(appServiceInfo.getOrdId())+"' />"
				    +"<input type=\"hidden\" id=\"TransAmt\" name=\"TransAmt\" value='"+attr(appServiceInfo.getTransAmt())+"' />"
					+"<input type=\"hidden\" id=\"CuryId\" name=\"CuryId\" value='"+attr(appServiceInfo.getCuryId())+"' />"
				    +"<input type=\"hidden\" id=\"TransDate\" name=\"TransDate\" value='"+attr(appServiceInfo.getTransDate())+"' />"
				    +"<input type=\"hidden\" id=\"TransType\" name=\"TransType\" value='"+attr(appServiceInfo.getTransType())+"' />"
					+"<input type=\"hidden\" id=\"Version\" name=\"Version\" value='"+attr(appServiceInfo.getVersion())+"' />"
				    +"<input type=\"hidden\" id=\"BgRetUrl\" name=\"BgRetUrl\" value='"+attr(appServiceInfo.getBgRetUrl())+"' />"
					+"<input type=\"hidden\" id=\"PageRetUrl\" name=\"PageRetUrl\" value='"+attr(appServiceInfo.getPageRetUrl())+"' />"
				    +gateId
				    +"<input type=\"hidden\" id=\"Priv1\" name=\"Priv1\" value=\"\" />"
				    +"<input type=\"hidden\" id=\"ChkValue\" name=\"ChkValue\" value='"+attr(appServiceInfo.getChkValue())+"' /></form></body></html>";

		
		return html;
		
	}

	/**
	 * String.valueOf turns null into the text "null", and htmlEncode then escapes quotes,
	 * ampersands and angle brackets, so a value such as a'b cannot end the single-quoted value
	 * attribute early.
	 */
	private static String attr(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts PayBuKaoFeeActivity and consumes the key without calling finish here, so
		// this activity stays on the stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), PayBuKaoFeeActivity.class);
			startActivity(intent);

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
