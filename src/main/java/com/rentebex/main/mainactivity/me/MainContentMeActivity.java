/*
 * Builds the member screen: name and login state, member count, score, and rows that open other
 * activities. onCreate binds every row to a MyLyOnClickListener, starts MemberCountAsyncTask for
 * the total member count, and, when a phone number is stored, MeAsyncTask for the member's own
 * figures. onResume repeats the login check and refresh on each return. The isLogin field, set
 * from the stored name, gates most rows. MeAsyncTask hands its parsed MyInfoBean to inital, the
 * only code that reads it.
 */
package com.rentebex.main.mainactivity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.find.FindWebActivity;
import com.rentebex.business.mall.MallMyOrderActivity;
import com.rentebex.business.member.MemberLoginActivity;
import com.rentebex.business.member.RegStepOneActivity;
import com.rentebex.common.Global;
import com.rentebex.common.NetWorkHelper;
import com.rentebex.common.StringUtil;
import com.rentebex.common.ToolBarShareDialogActivity;
import com.rentebex.main.mainactivity.ExitActivity;
import com.rentebex.main.mainactivity.me.bean.MemberCount;
import com.rentebex.main.mainactivity.me.bean.MyInfoBean;

public class MainContentMeActivity extends Activity {
    /**
     * Read once in onCreate; used in both request URLs and to pick the phone number shown.
     */
    private String cityId;
    private String globalmp;
    private String globalxm;
    /**
     * True when the stored name is non-empty; onResume and the advise, coupons, comment,
     * mall-order and user rows branch on it.
     */
    private boolean isLogin;
    private LinearLayout lyadvise;
    private LinearLayout lycall;
    private LinearLayout lyclause;
    private LinearLayout lycoupons;
    private LinearLayout lyintegral;
    private LinearLayout lymycomment;
    private LinearLayout lymymallorder;
    private LinearLayout lyshare;
    private LinearLayout lyuser;
    private LinearLayout lyuserinfo;
    private MemberCount memberCount;
    /**
     * mp holds the number the call row dials; mp2 holds the display form passed to
     * OpinionActivity.
     */
    private TextView mp;
    private TextView mp2;
    /**
     * Set only by MeAsyncTask just before it calls inital, so inital always sees a parsed bean.
     */
    private MyInfoBean myInfoBean;
    /**
     * rlcount1 and rlcount2 are shown only while logged in and hidden for guests.
     */
    private RelativeLayout rlcount1;
    private RelativeLayout rlcount2;
    private TextView tv_userislogin;
    private TextView tv_username;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_content_me2);
        this.lycall = ((LinearLayout) findViewById(R.id.linearlayoutcall));
        this.lycall.setOnClickListener(new MyLyOnClickListener());
        this.lyshare = ((LinearLayout) findViewById(R.id.linearlayoutshare));
        this.lyshare.setOnClickListener(new MyLyOnClickListener());
        this.lyintegral = ((LinearLayout) findViewById(R.id.linearlayoutintegral));
        this.lyintegral.setOnClickListener(new MyLyOnClickListener());
        this.lycoupons = ((LinearLayout) findViewById(R.id.linearlayoutcoupons));
        this.lycoupons.setOnClickListener(new MyLyOnClickListener());
        this.lyclause = ((LinearLayout) findViewById(R.id.linearlayoutclause));
        this.lyclause.setOnClickListener(new MyLyOnClickListener());
        this.lyuser = ((LinearLayout) findViewById(R.id.linearlayoutuser));
        this.lyuser.setOnClickListener(new MyLyOnClickListener());
        this.lyuserinfo = ((LinearLayout) findViewById(R.id.linearlayoutuserinfo));
        this.lyuserinfo.setOnClickListener(new MyLyOnClickListener());
        this.lyadvise = ((LinearLayout) findViewById(R.id.linearlayoutadvise));
        this.lyadvise.setOnClickListener(new MyLyOnClickListener());
        this.lymycomment = ((LinearLayout) findViewById(R.id.linearlayoutmycomment));
        this.lymycomment.setOnClickListener(new MyLyOnClickListener());
        this.lymymallorder = ((LinearLayout) findViewById(R.id.linearlayoutmymallorder));
        this.lymymallorder.setOnClickListener(new MyLyOnClickListener());
        this.mp = ((TextView) findViewById(R.id.phonenumbertext));
        this.mp2 = ((TextView) findViewById(R.id.phonenumbertext2));
        this.tv_username = ((TextView) findViewById(R.id.tv_username));
        this.tv_userislogin = ((TextView) findViewById(R.id.tv_userislogin));
        this.rlcount1 = ((RelativeLayout) findViewById(R.id.rlcount1));
        this.rlcount2 = ((RelativeLayout) findViewById(R.id.rlcount2));
        this.cityId = StringUtil.getCityId(this);
        // For city id "311" both phone views are overwritten with fixed text; for any other city
        // the layout's text stays.
        if ("311".equals(this.cityId)) {
            this.mp.setText("031155501234");
            this.mp2.setText("0311-55501234");
        }
        // The member-count request needs no login, so it runs for guests too.
        if (NetWorkHelper.isNetworkAvailable(this)) {
            new MemberCountAsyncTask().execute(new String[0]);
        } else {
            Toast.makeText(getApplicationContext(), Global.NETWORKMSG, Toast.LENGTH_SHORT).show();
        }
        this.globalxm = StringUtil.getXm(this);
        this.globalmp = StringUtil.getSjhm(this);
        Log.i("memberlogin", "globalmp:" + this.globalmp);
        Log.i("memberlogin", "globalxm:" + this.globalxm);
        // Login state is judged by the stored name alone; a stored name with no phone shows as
        // logged in but skips the personal request below.
        if (this.globalxm == null || this.globalxm.length() <= 0) {
            this.tv_username.setText("游客");
            this.tv_userislogin.setText("未登录");
            this.rlcount1.setVisibility(View.INVISIBLE);
            this.rlcount2.setVisibility(View.INVISIBLE);
            this.isLogin = false;
        } else {
            this.tv_username.setText(this.globalxm);
            this.tv_userislogin.setText("已登录");
            this.rlcount1.setVisibility(View.VISIBLE);
            this.rlcount2.setVisibility(View.VISIBLE);
            this.isLogin = true;
        }
        // The personal request puts the phone number in its URL, so without one only a login
        // prompt is shown.
        if (this.globalmp == null || this.globalmp.length() <= 0) {
            Toast.makeText(getApplicationContext(), "请登录", Toast.LENGTH_SHORT).show();
        } else if (NetWorkHelper.isNetworkAvailable(this)) {
            new MeAsyncTask().execute(new String[0]);
        } else {
            Toast.makeText(getApplicationContext(), Global.NETWORKMSG, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rereads name and phone through getMemberNameAndPhone, where index 0 is the name and index 1
     * the phone, then writes visit size, score and member size from myInfoBean. Unlike onCreate
     * and onResume it leaves rlcount visibility alone. It writes member_counttext, the view
     * MemberCountAsyncTask also fills, so the task that finishes last sets the shown count.
     */
    private void inital() {
        this.globalmp = StringUtil.getMemberNameAndPhone(this)[1];
        this.globalxm = StringUtil.getMemberNameAndPhone(this)[0];
        if (this.globalxm == null || this.globalxm.length() <= 0) {
            this.tv_username.setText("游客");
            this.tv_userislogin.setText("未登录");
            this.isLogin = false;
        } else {
            this.tv_username.setText(this.globalxm);
            this.tv_userislogin.setText("已登录");
            this.isLogin = true;
        }
        TextView tvvsize = (TextView) findViewById(R.id.vsize);
        tvvsize.setText(this.myInfoBean.getVsize());
        TextView tvmscore = (TextView) findViewById(R.id.mscore);
        tvmscore.setText(this.myInfoBean.getMscore());
        TextView numbersizeTextView = (TextView) findViewById(R.id.member_counttext);
        // For example, an msize of 25 shows as "25人".
        numbersizeTextView.setText(new StringBuilder(String.valueOf(this.myInfoBean.getMsize())).append("人").toString());
    }

    /**
     * Dials at once with ACTION_CALL rather than opening the dialer; Android allows that only when
     * the app holds the CALL_PHONE permission. A null number shows a toast instead.
     */
    public void callmp(String mp) {
        if (mp != null) {
            startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + mp)));
        } else {
            Toast.makeText(this, "此商家暂无电话", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Android calls this after onCreate too, so on first open while logged in a second MeAsyncTask
     * starts besides the one from onCreate. While logged in it only refreshes and returns early.
     * Otherwise it rereads name and phone, so a login made on another screen is picked up here,
     * and it refreshes once a phone is present.
     */
    protected void onResume() {
        super.onResume();
        if (this.isLogin) {
            if (NetWorkHelper.isNetworkAvailable(this)) {
                new MeAsyncTask().execute(new String[0]);
                return;
            } else {
                Toast.makeText(getApplicationContext(), Global.NETWORKMSG, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        this.globalmp = StringUtil.getMemberNameAndPhone(this)[1];
        this.globalxm = StringUtil.getMemberNameAndPhone(this)[0];
        if (this.globalxm == null || this.globalxm.length() <= 0) {
            this.tv_username.setText("游客");
            this.tv_userislogin.setText("未登录");
            this.rlcount1.setVisibility(View.INVISIBLE);
            this.rlcount2.setVisibility(View.INVISIBLE);
            this.isLogin = false;
        } else {
            this.tv_username.setText(this.globalxm);
            this.tv_userislogin.setText("已登录");
            this.rlcount1.setVisibility(View.VISIBLE);
            this.rlcount2.setVisibility(View.VISIBLE);
            this.isLogin = true;
        }
        if (this.globalmp == null || this.globalmp.length() <= 0) {
            Toast.makeText(getApplicationContext(), "请登录", Toast.LENGTH_SHORT).show();
        } else if (NetWorkHelper.isNetworkAvailable(this)) {
            new MeAsyncTask().execute(new String[0]);
        } else {
            Toast.makeText(getApplicationContext(), Global.NETWORKMSG, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens ExitActivity instead of finishing this activity, and the key event is
        // consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            // Other keys, and the back key's key-up event, fall through to the default handling.
            return super.onKeyDown(keyCode, event);
        }
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), ExitActivity.class);
        startActivity(intent);
        return true;
    }

    /**
     * Fetches the member's own figures; the result is parsed into MyInfoBean and passed to inital.
     */
    class MeAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Built when the task object is created, so it uses the cityId and globalmp held at that
         * moment; for example, city "311" and phone P give "/rest/my/count/311/P".
         */
        String url = ("/rest/my/count/" + MainContentMeActivity.this.cityId + "/" + MainContentMeActivity.this.globalmp);

        MeAsyncTask() {
        }

        protected String doInBackground(String... arg0) {
            return HttpHelper.sendGet(this.url, MainContentMeActivity.this.cityId);
        }

        protected void onPostExecute(String result) {
            Gson gson = new Gson();
            Log.i("memem", String.valueOf(result));
            // A null or empty reply leaves the screen unchanged; any other reply is parsed as
            // MyInfoBean JSON.
            if (result != null && result.length() > 0) {
                MainContentMeActivity.this.myInfoBean = gson.fromJson(result, MyInfoBean.class);
                MainContentMeActivity.this.inital();
            }
        }
    }

    class MemberCountAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Depends only on the city, unlike MeAsyncTask, which also needs the phone.
         */
        String url = ("/rest/member/count/" + MainContentMeActivity.this.cityId);

        MemberCountAsyncTask() {
        }

        protected String doInBackground(String... arg0) {
            return HttpHelper.sendGet(this.url, MainContentMeActivity.this.cityId);
        }

        protected void onPostExecute(String result) {
            Gson gson = new Gson();
            if (result != null && result.length() > 0) {
                MainContentMeActivity.this.memberCount = gson.fromJson(result, MemberCount.class);
                TextView numbersizeTextView = (TextView) MainContentMeActivity.this.findViewById(R.id.member_counttext);
                // Shows the total followed by "人", for example 1200 becomes "1200人".
                numbersizeTextView.setText(new StringBuilder(String.valueOf(MainContentMeActivity.this.memberCount.getSize())).append("人").toString());
            }
        }
    }

    /**
     * One class serves every row and switches on the clicked view's id; each case starts an
     * activity or shows a dialog and then returns.
     */
    class MyLyOnClickListener implements View.OnClickListener {
        MyLyOnClickListener() {
        }

        public void onClick(View v) {
            Intent toopinonIntent;
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.linearlayoutadvise:
                    if (MainContentMeActivity.this.isLogin) {
                        toopinonIntent = new Intent();
                        // Sends the display-form number from mp2 under "mp"; the "" prefix yields
                        // a String extra.
                        toopinonIntent.putExtra("mp", "" + MainContentMeActivity.this.mp2.getText().toString());
                        toopinonIntent.setClass(MainContentMeActivity.this, OpinionActivity.class);
                        MainContentMeActivity.this.startActivity(toopinonIntent);
                        return;
                    }
                    // Guests get a one-button dialog saying they are not logged in; the button
                    // only dismisses it.
                    new AlertDialog.Builder(MainContentMeActivity.this).setIcon(R.drawable.hint_icon).setTitle("提示").setMessage("您还没有登录！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                case R.id.linearlayoutuserinfo:
                    // This row checks StringUtil.isLogin instead of the isLogin field, so its gate
                    // can differ from the other rows.
                    if (StringUtil.isLogin(MainContentMeActivity.this)) {
                        intent.setClass(MainContentMeActivity.this, MemberInfoActivity.class);
                        MainContentMeActivity.this.startActivity(intent);
                        return;
                    }
                    new AlertDialog.Builder(MainContentMeActivity.this).setIcon(R.drawable.hint_icon).setTitle("提示").setMessage("您还没有登录！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                case R.id.linearlayoutcall:
                    // The number comes from the mp view, so the "311" override in onCreate decides
                    // what is dialed.
                    MainContentMeActivity.this.callmp(MainContentMeActivity.this.mp.getText().toString());
                    return;
                case R.id.linearlayoutclause:
                    intent.setClass(MainContentMeActivity.this, FindWebActivity.class);
                    // Opens FindWebActivity on a fixed terms page passed in the "url" extra.
                    intent.putExtra("url", "http://m.driverapp.example/common/service.html");
                    MainContentMeActivity.this.startActivity(intent);
                    return;
                case R.id.linearlayoutintegral:
                    intent.setClass(MainContentMeActivity.this, IntegralActivity.class);
                    MainContentMeActivity.this.startActivity(intent);
                    return;
                case R.id.linearlayoutuser:
                    // Only guests go to the login page, with member flag "8"; a tap while logged
                    // in does nothing.
                    if (!MainContentMeActivity.this.isLogin) {
                        intent.putExtra(Global.MEMEBERFLAG, "8");
                        intent.setClass(MainContentMeActivity.this, MemberLoginActivity.class);
                        MainContentMeActivity.this.startActivity(intent);
                        return;
                    }
                    return;
                case R.id.linearlayoutregster:
                    intent.setClass(MainContentMeActivity.this, RegStepOneActivity.class);
                    MainContentMeActivity.this.startActivity(intent);
                    return;
                case R.id.linearlayoutshare:
                    // The share activity gets the download link, a title and an image path as
                    // extras.
                    intent.putExtra("url", "http://shouji.baidu.com/software/item?docid=7870409&from=as");
                    intent.putExtra("title", "机动车驾驶人");
                    intent.putExtra("image", "/upfile/tsjdcjsr.png");
                    intent.setClass(MainContentMeActivity.this, ToolBarShareDialogActivity.class);
                    MainContentMeActivity.this.startActivity(intent);
                    return;
                case R.id.linearlayoutcoupons:
                    if (MainContentMeActivity.this.isLogin) {
                        intent.setClass(MainContentMeActivity.this, VoucherListActivity.class);
                        MainContentMeActivity.this.startActivity(intent);
                        return;
                    }
                    new AlertDialog.Builder(MainContentMeActivity.this).setIcon(R.drawable.hint_icon).setTitle("提示").setMessage("您还没有登录！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                case R.id.linearlayoutmycomment:
                    if (MainContentMeActivity.this.isLogin) {
                        intent.setClass(MainContentMeActivity.this, MyCommentListActivity.class);
                        MainContentMeActivity.this.startActivity(intent);
                        return;
                    }
                    new AlertDialog.Builder(MainContentMeActivity.this).setIcon(R.drawable.hint_icon).setTitle("提示").setMessage("您还没有登录！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                case R.id.linearlayoutmymallorder:
                    if (MainContentMeActivity.this.isLogin) {
                        toopinonIntent = new Intent();
                        // The mall order list gets the phone number under the key "hymp".
                        toopinonIntent.putExtra("hymp", MainContentMeActivity.this.globalmp);
                        toopinonIntent.setClass(MainContentMeActivity.this, MallMyOrderActivity.class);
                        MainContentMeActivity.this.startActivity(toopinonIntent);
                        return;
                    }
                    new AlertDialog.Builder(MainContentMeActivity.this).setIcon(R.drawable.hint_icon).setTitle("提示").setMessage("您还没有登录！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                default:
                    return;
            }
        }
    }
}
