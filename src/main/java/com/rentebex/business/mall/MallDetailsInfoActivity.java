/*
 * Shows a mall product's detail page in a WebView and lets the user start a purchase from it. The
 * page address and product id come from the launching intent. Tapping the buy area does one of two
 * things: with no value in mp it opens the member login screen, and otherwise it fetches pay info
 * in the background. When that info parses and its product title, price, name and color list are
 * all filled in, it opens MallPurchaseActivity. The progress dialog started in onCreate is
 * dismissed only when the page finishes loading.
 */
package com.rentebex.business.mall;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.mall.bean.ColorListInfo;
import com.rentebex.business.mall.bean.PayInfo;
import com.rentebex.business.mall.bean.ProductInfo;
import com.rentebex.business.member.MemberLoginActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.ShowProgressDialog;
import com.rentebex.common.StringUtil;
import com.rentebex.common.SysApplication;

import java.util.List;

/**
 * <p>商城商品详情</p>
 */
public class MallDetailsInfoActivity extends ShowProgressDialog {

    /**
     * Both come from the launching intent; id is also used in the pay-info request path and is
     * passed on as "productid".
     */
    private String url;
    private String id;

    private  WebView wv;
    /**
     * Sent with every pay-info request as the second argument to HttpHelper.sendGet; it is fixed
     * in onCreate.
     */
    private String cityId = "";
    /**
     * Null or empty means the buy click opens the login screen instead of sending a request.
     */
    private String mp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mall_details_info);
        SysApplication.getInstance().addActivity(this);
        // Stays visible until onPageFinished calls stopProgressDialog.
        startProgressDialog("正在为您加载...");

        cityId = "315";

        mp = StringUtil.getSjhm(this);

        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new MyListener());

        RelativeLayout goodsbuy = (RelativeLayout) findViewById(R.id.goodsbuy);
        goodsbuy.setOnClickListener(new MyListener());

        id = this.getIntent().getStringExtra("id");
        url = this.getIntent().getStringExtra("url");

        // Called last, after the listeners are attached and id is read, so a click during loading
        // already has a product id.
        loadUrl(url);

    }


    /**
     * <p>加载地址</p>
     * @param loadurl
     */
    private void loadUrl(String loadurl) {

        wv = (WebView) findViewById(R.id.wv);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) { //设置网页页面加载完毕
                stopProgressDialog();
                // Images are enabled before loading starts, so this only restores the setting if
                // it was turned off while the page loaded.
                if (!wv.getSettings().getLoadsImagesAutomatically()) {  //设置webview在页面加载完毕时是否自动加载图片，false为否，true为是
                    wv.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });


        wv.getSettings().setSaveFormData(true); // 设置webview是否保存表单数据
        wv.getSettings().setSupportZoom(true);// 设置是否支持变焦
        wv.getSettings().setDomStorageEnabled(true);//设置网页存储开关，为true时，网页可以访问本地存储，为false时，网页不能访问本地存储

        // JavaScript and DOM storage together let the page's scripts run and keep local data.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//设置加载网页滚动条     SCROLLBARS_INSIDE_OVERLAY滚动条覆盖在内容区域内
        wv.loadUrl(loadurl); //加载网页


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so after the user returns from MemberLoginActivity a new value
        // takes effect without recreating this activity.
        mp = StringUtil.getSjhm(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item closes the screen, like the back layout.
            case android.R.id.home:
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * 触发事件方法
     */
    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;


                case R.id.goodsbuy:
                    // A missing or empty mp sends the user to login with member flag "9", and no
                    // request is sent.
                    if (mp == null || mp.length() <= 0) {
                        Intent intent = new Intent();
                        intent.putExtra(Global.MEMEBERFLAG, "9");
                        intent.setClass(MallDetailsInfoActivity.this, MemberLoginActivity.class);
                        startActivity(intent);
                    } else {

                        if (NetWorkHelper.isNetworkAvailable(MallDetailsInfoActivity.this)) {
                            // For example, an mp of "abc" and an id of "12" give
                            // "/rest/mall/payinfo/abc/12". Without a network only the
                            // Global.NETWORKMSG toast appears.
                            new HttpAsyncTask().execute("/rest/mall/payinfo/" + mp + "/" + id);
                        } else {
                            Toast.makeText(getApplicationContext(), Global.NETWORKMSG, Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;


            }
        }


    }


    /**
     * 内部类
     * 开启一个异步任务
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // Runs off the UI thread and returns the raw response text, which onPostExecute parses
            // on the UI thread.
            return HttpHelper.sendGet(urls[0], cityId);
        }
        // 解析支付信息，商品信息完整时跳转到购买页面
        @Override
        protected void onPostExecute(String result) {
            Log.i("paytest",String.valueOf(result));
            Gson gson = new Gson();

            // Gson returns null for null or empty input, so such a response ends at the "not
            // available" toast below.
            PayInfo payInfo = gson.fromJson(result, PayInfo.class);

            if (payInfo == null) {
                Toast.makeText(MallDetailsInfoActivity.this, "此商品暂不可购买", Toast.LENGTH_SHORT).show();
                return;
            }

            payInfo.getMember();

            ProductInfo productInfo = payInfo.getProduct();

            String title = productInfo.getTitle();

            String price = productInfo.getPrice();

            String name = productInfo.getName();

            List<ColorListInfo> colorList = payInfo.getColorList();

            // The fields are checked in order and only the first empty one is logged. For example,
            // a title "A" and a price "" log "price:" and show one toast.
            if(title == null || title.length() <= 0){
                Toast.makeText(MallDetailsInfoActivity.this, "此商品暂不可购买", Toast.LENGTH_SHORT).show();
                Log.i("MallDetailsInfoActivity","title:"+title);
            }else if(price == null || price.length() <= 0){
                Toast.makeText(MallDetailsInfoActivity.this, "此商品暂不可购买", Toast.LENGTH_SHORT).show();
                Log.i("MallDetailsInfoActivity","price:"+price);
            }else if(name == null || name.length() <= 0){
                Toast.makeText(MallDetailsInfoActivity.this, "此商品暂不可购买", Toast.LENGTH_SHORT).show();
                Log.i("MallDetailsInfoActivity","name:"+name);
            }else if(colorList == null || colorList.size() <= 0){
                Toast.makeText(MallDetailsInfoActivity.this, "此商品暂不可购买", Toast.LENGTH_SHORT).show();
                Log.i("MallDetailsInfoActivity","colorList:"+(colorList == null ? 0 : colorList.size()));
            }else {

                Intent intent2 = new Intent();
                intent2.setClass(MallDetailsInfoActivity.this, MallPurchaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("productid",id);
                // The whole parsed PayInfo goes to the purchase screen as a Serializable, together
                // with the product id, so it does not need to be fetched again.
                bundle.putSerializable("payinfo",payInfo);
                intent2.putExtras(bundle);
                startActivity(intent2);

            }


        }

    }
}
