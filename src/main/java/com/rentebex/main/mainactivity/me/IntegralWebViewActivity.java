/*
 * Shows a points-mall item page in a WebView and lets the user exchange points for it. onCreate
 * reads the Integral extra and fills one MallChangeBean with order number, city, product id, phone
 * and quantity 1. initView then loads the item URL and wires the three buttons. The exchange
 * button posts that bean as JSON on a background HttpAsyncTask, whose reply decides between a
 * toast and a return to IntegralActivity.
 */
package com.rentebex.main.mainactivity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.brand.BrandMainActivity;
import com.rentebex.model.Result;
import com.rentebex.business.mall.tools.PathUtils;
import com.rentebex.common.StringUtil;
import com.rentebex.model.MallChangeBean;

public class IntegralWebViewActivity extends Activity implements View.OnClickListener {
    /**
     * Built once in onCreate and reused on every exchange tap, so repeated taps send the same
     * order number.
     */
    private MallChangeBean mallChangeBean = new MallChangeBean();
    private ProgressBar pb;
    private LinearLayout search;
    private LinearLayout toolbar_back;
    private ImageButton integral_webview_itn;
    private String webUrl;
    private WebView webView;
    private Gson gson = new Gson();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_integral_web_view);
        Intent intent = getIntent();
        // The launching intent must carry a Serializable Integral under the key "Integral"; with
        // no extras, getExtras() returns null and this line throws.
        Integral integral = (Integral) intent.getExtras().getSerializable("Integral");
        this.webUrl = integral.getUrl();
        this.mallChangeBean.setId(StringUtil.getOrderNo());
        // The stored city id and the item id are both parsed as ints, so a non-numeric value
        // throws NumberFormatException here.
        this.mallChangeBean.setCityId(Integer.parseInt(StringUtil.getCityId(this)));
        this.mallChangeBean.setProductId(Integer.parseInt(integral.getId()));
        this.mallChangeBean.setMp(StringUtil.getSjhm(this));
        this.mallChangeBean.setNum(1);
        initView();
    }

    private void initView() {
        this.webView = ((WebView) findViewById(R.id.integral_webview));
        this.integral_webview_itn = ((ImageButton) findViewById(R.id.right_integral));
        this.search = ((LinearLayout) findViewById(R.id.search));
        this.toolbar_back = ((LinearLayout) findViewById(R.id.toolbar_back));
        this.pb = ((ProgressBar) findViewById(R.id.pb));
        this.pb.setMax(100);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        // Despite its name this is a WebChromeClient used only for load progress; navigation keeps
        // the WebView's default handling.
        this.webView.setWebChromeClient(new MyWebViewClient());
        this.webView.loadUrl(this.webUrl);
        this.search.setOnClickListener(this);
        this.toolbar_back.setOnClickListener(this);
        this.integral_webview_itn.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                // Back re-opens the item list and finishes this page instead of popping the back
                // stack.
                startActivity(new Intent(this, IntegralActivity.class));
                finish();
                break;
            case R.id.search:
                startActivity(new Intent(this, BrandMainActivity.class));
                break;
            case R.id.right_integral:
                // doInBackground reads the post URL from params[0] and the JSON body from
                // params[1], so their order matters.
                new HttpAsyncTask().execute(new String[]{PathUtils.integral_post_url, this.gson.toJson(this.mallChangeBean)});
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        private HttpAsyncTask() {
        }

        protected String doInBackground(String... params) {
            return HttpHelper.sendPost(params[0], params[1], StringUtil.getCityId(IntegralWebViewActivity.this));
        }

        protected void onPostExecute(String result) {
            // An empty reply or the literal string "IOException" counts as no data; only other
            // replies are parsed as a Result.
            if (!TextUtils.isEmpty(result) && !"IOException".equals(result)) {
                Result res = IntegralWebViewActivity.this.gson.fromJson(result, Result.class);
                // Code "0" means the points are not enough and the page stays open; any other code
                // counts as success, which returns to IntegralActivity and closes this page.
                if ("0".equals(res.getCode())) {
                    Toast.makeText(IntegralWebViewActivity.this, "您的积分不足以兑换此商品", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(IntegralWebViewActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(IntegralWebViewActivity.this, IntegralActivity.class);
                    IntegralWebViewActivity.this.startActivity(intent);
                    IntegralWebViewActivity.this.finish();
                }
            } else {
                Toast.makeText(IntegralWebViewActivity.this, "无数据", 2).show();
            }
        }
    }

    private class MyWebViewClient extends WebChromeClient {
        private MyWebViewClient() {
        }

        public void onProgressChanged(WebView view, int newProgress) {
            IntegralWebViewActivity.this.pb.setProgress(newProgress);
            // At 100 the bar is set to GONE and nothing here shows it again, so later page loads
            // run without a visible bar.
            if (newProgress == 100) {
                IntegralWebViewActivity.this.pb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
