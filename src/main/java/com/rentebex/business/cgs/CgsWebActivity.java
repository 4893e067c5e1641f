/*
 * Shows one web page in a full-screen WebView with the action bar hidden. The page address comes
 * from the "url" intent extra, with a fixed default when it is absent and a bundled offline page
 * when no network is available. Links are kept inside the same WebView, and the inherited progress
 * dialog runs until a page finishes loading. The back key first moves back through the WebView
 * history before closing the screen.
 */
package com.rentebex.business.cgs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.rentebex.R;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.ShowProgressDialog;

@SuppressLint("SetJavaScriptEnabled")
public class CgsWebActivity extends ShowProgressDialog {
    private WebView wv;
    private String url;
    private ImageView writecommentimg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_web);
        getActionBar().hide();
        // The dialog is started before any load begins; only onPageFinished stops it.
        showProgressDialog(5800);
        initMainUI();
        // The extra is read as a Serializable and cast, so a non-String value stored under "url"
        // would throw ClassCastException.
        url = (String) getIntent().getSerializableExtra("url");
        if (url == null) {
            url = "http://www.traffic-portal.example/";
        }
        // This check runs after the null fallback, so with no network the bundled asset page
        // replaces any requested address.
        if (!NetWorkHelper.isNetworkAvailable(this)) {
            url = "file:///android_asset/weilianjie.html";
        }
        loadUrl(url, wv);
        toolbartouch();
    }

    private void initMainUI() {
        wv = (WebView) findViewById(R.id.wv);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadUrl(url, view);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                stopProgressDialog();
            }
        });
    }

    /**
     * The settings are applied again on every load; setting the same values repeatedly has no
     * further effect.
     */
    private void loadUrl(String url, WebView wv) {
        wv.getSettings().setSaveFormData(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv.loadUrl(url);
    }

    public void toolbartouch() {
        writecommentimg = (ImageView) findViewById(R.id.action_write_comment);
        writecommentimg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN shows the toast, so one tap shows it once. Returning false
                // leaves the touch unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Toast.makeText(getApplicationContext(), "正在开发中。。。。。。", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first. Only when there is no history does it call
        // finish, and the key is still passed to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            return super.onKeyDown(keyCode, event);
        }
    }
}
