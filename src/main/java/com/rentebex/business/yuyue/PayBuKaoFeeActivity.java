/*
 * Lets a user pick an exam subject and a payment route, then posts a make-up exam fee request and
 * hands the parsed reply to BankWebActivity. onCreate stops after the network check when offline,
 * so the ad image, radio listener and subject menu are only wired when a connection exists.
 * Choosing a subject through the popup menu sets kmid and the displayed fee, and the radio group
 * sets payType. dopay combines these with the stored identity and the typed address into one POST
 * run on an AsyncTask. A parsed reply starts the bank page and closes this screen, while a failure
 * only shows a toast.
 */
package com.rentebex.business.yuyue;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentebex.R;
import com.rentebex.bean.Ad_Image_InfoBean;
import com.rentebex.bean.DBHelper;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.enterprise.MenuHelper;
import com.rentebex.business.enterprise.OnMenuClick;
import com.rentebex.business.member.MemberCenterActivity;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.business.yuyue.bean.AppServiceInfo;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴纳补考费用
 */
public class PayBuKaoFeeActivity extends CommonActivity implements OnMenuClick {

    private String kmtext = "科目一";
    /**
     * Subject code sent as examtype. It stays empty until a menu item is picked, and dopay then
     * sends "1".
     */
    private String kmid = "";
    private String cityid = "";
    private String sfz = "";
    private String sjhm = "";
    private TextView tv_payfee;// 应缴金额
    private TextView placeText; //邮寄地址
    private RadioGroup payradioGroup;
    private RadioButton chinapayradio, onlinepayradio;
    private Button paybtn;
    private Gson gson = new Gson();
    private AppServiceInfo result;
    /**
     * "1" selects the card payment endpoint and "2" the no-card endpoint; it starts at "1".
     */
    private String payType = "1";
    private String place;
    private String url;
    /**
     * Fees kept parallel to menuData by index, filled in onCreate.
     */
    private String[] payfee;

    // 【控件】
    private FrameLayout container;
    private Button selectbtn;
    private MenuHelper mMenuHelper;
    private List<String> menuData;

    //【广告图片】
    private DBHelper dbHelper;
    private ImageView adView15;// 缴纳补考费用
    private Ad_Image_InfoBean adImage15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_bukaofee);
        setTitle("缴纳补考费");
        // Returning here leaves paybtn and the other views null; dopay checks paybtn to detect
        // this case.
        if (!NetWorkHelper.isNetworkAvailable(this)) {
            Toast.makeText(getBaseContext(), Global.NETWORKMSG, Toast.LENGTH_LONG).show();
            return;
        }
        //广告图片显示15---缴纳补考费用
        cityid = StringUtil.getCityId(this);
        dbHelper = new DBHelper(this);
        adImage15 = dbHelper.getAdImageInfo("15");
        adView15 = ((ImageView) findViewById(R.id.adimage15));
        // With no stored ad record for slot "15", no image is loaded and a click opens
        // Global.ADURL instead.
        if (adImage15 != null) {
            ImageLoader.getInstance().displayImage(Global.getImageIp(cityid) + adImage15.getImage_url(), adView15, Global.options);
            url = adImage15.getUrl();
        } else {
            url = Global.ADURL;
        }
        adView15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), NewsWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        sfz = StringUtil.getSfz(this);
        sjhm = StringUtil.getSjhm(this);
        tv_payfee = (TextView) findViewById(R.id.fee);
        placeText = (TextView) findViewById(R.id.et_place);

        payradioGroup = (RadioGroup) findViewById(R.id.payradioGroup);
        chinapayradio = (RadioButton) findViewById(R.id.chinapay);
        onlinepayradio = (RadioButton) findViewById(R.id.onlinepay);
        payradioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.chinapay) {
                            payType = "1";
                        }
                        if (checkedId == R.id.onlinepay) {
                            payType = "2";
                        }
                    }
                });
        paybtn = (Button) findViewById(R.id.pay);
        // Order must match menuData in initspiner, since onPopupMenuClick uses one position for
        // both arrays. For example, picking index 1 shows "￥85" and sends examtype "2".
        payfee = new String[]{"50", "85", "105"};
        initspiner();
    }


    public void initspiner() {
        // 【-------------选择科目--------------】
        container = (FrameLayout) findViewById(R.id.paycontainer);
        selectbtn = (Button) findViewById(R.id.payselectbtn);

        menuData = new ArrayList<String>();
        /** 菜单数据 */
        menuData.add("科目一");
        menuData.add("科目二");
        menuData.add("科目三");

        // MenuHelper receives this activity as its OnMenuClick, so menu selections arrive in
        // onPopupMenuClick.
        mMenuHelper = new MenuHelper(this, selectbtn, this, menuData, container);
        selectbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMenuHelper.showMenu();
            }
        });
    }

    /**
     * Bound from the layout. It uses whatever subject, payment type and address are current when
     * tapped.
     */
    public void dopay(View view) {
        // paybtn is null only when onCreate returned early without a network, so the same network
        // message is shown here.
        if (paybtn == null) {
            Toast.makeText(getBaseContext(), Global.NETWORKMSG, Toast.LENGTH_LONG).show();
            return;
        }
        paybtn.setText("正在跳转省网银");
        // Disabling the button, and making the view unclickable below, keeps repeated taps from
        // sending further requests; neither is restored in this class.
        paybtn.setEnabled(false);
        place = placeText.getText().toString();
        String path;

        if ("1".equals(payType)) {
            path = "/rest/paybk/fee";
        } else {
            path = "/rest/paybk/feenocard";
        }

        // No menu pick yet means subject one, which matches the initial kmtext.
        if (kmid.toString().equals("")) {
            kmid = "1";
        }
        // The address is whatever the text field holds, possibly empty.
        String params = "cityid=" + cityid + "&sfz=" + sfz + "&tel=" + sjhm
                + "&addr=" + place + "&examtype=" + kmid;
        new HttpAsyncTask().execute(path, params);
        view.setClickable(false);
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return HttpHelper.sendMIPost(params[0], params[1], cityid);
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String msg) {
            // The literal string "IOException" marks a failed request; any other reply is parsed
            // as AppServiceInfo.
            result = "IOException".equals(msg) ? null : gson.fromJson(msg, AppServiceInfo.class);
            if (result != null) {
                Intent intent = new Intent();
                intent.putExtra("AppServiceInfo", result);
                intent.putExtra("payType", payType);
                intent.setClass(PayBuKaoFeeActivity.this, BankWebActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so going back from the bank page does not return
                // here.
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "网络未连接", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onPopupMenuClick(int position) {
        kmtext = menuData.get(position);
        selectbtn.setText(kmtext);
        // Menu positions are zero-based while examtype runs from 1 to 3, hence the +1.
        kmid = String.valueOf(position + 1);
        tv_payfee.setText("￥" + payfee[position]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键回到会员中心
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(),
                    MemberCenterActivity.class);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
