/*
 * Lets a user apply to join the subject three queue at one of four exam halls, and open a per-hall
 * queue query. The radio group sets the hall code kcbh. dopdconfirm posts that code with the
 * stored user profile to the queue-add endpoint on an AsyncTask, whose result updates the confirm
 * button and the message view. The four dopdsearch methods each open QueueQueryDialog, passing a
 * fixed hall code and name as intent extras.
 */
package com.rentebex.business.yuyue;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.yuyue.bean.ReturnMessage;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.StringUtil;

public class QueueAddActivity extends CommonActivity {
    private RadioGroup kaochagnradioGroup;
    private RadioButton kch1radio;

    String uid;
    String jxbh;
    String zkcx;
    String xm;
    String sfz;
    String kskm;
    private String cityid;
    // 【控件】
    private TextView message;
    /**
     * Hall code sent with the application. It starts at "AK001", the same code the first radio
     * maps to.
     */
    private String kcbh = "AK001";
    private Button confirm;
    private RadioButton kch2radio;
    private RadioButton kch3radio;
    private RadioButton kch4radio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_paidui);
        setTitle("科目三排队申请与人数查询");
        //【用户信息初始化】
        cityid = StringUtil.getCityId(this);
        uid = StringUtil.getUid(this);
        jxbh = StringUtil.getJxbh(this);
        zkcx = StringUtil.getZkcx(this);
        xm = StringUtil.getXm(this);
        sfz = StringUtil.getSfz(this);
        // Queueing here is for subject three only, so the exam subject is fixed.
        kskm = "3";
        kaochagnradioGroup = (RadioGroup) findViewById(R.id.kchradioGroup);
        kch1radio = (RadioButton) findViewById(R.id.kaochang1);
        kch2radio = (RadioButton) findViewById(R.id.kaochang2);
        kch3radio = (RadioButton) findViewById(R.id.kaochang3);
        kch4radio = (RadioButton) findViewById(R.id.kaochang4);
        message = (TextView) findViewById(R.id.message);
        confirm = (Button) findViewById(R.id.pdconfirm);
        kaochagnradioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Every branch also resets the button text and re-enables it, so after one
                        // application finishes, picking a hall again lets the user send another.
                        if (checkedId == R.id.kaochang1) {
                            kcbh = "AK001";
                            confirm.setText("申请排队");
                            confirm.setEnabled(true);
                        } else if (checkedId == R.id.kaochang2) {
                            kcbh = "AK002";
                            confirm.setText("申请排队");
                            confirm.setEnabled(true);
                        } else if (checkedId == R.id.kaochang3) {
                            kcbh = "AK003";
                            confirm.setText("申请排队");
                            confirm.setEnabled(true);
                        } else if (checkedId == R.id.kaochang4) {
                            // The fourth hall maps to "AK030", not "AK004"; dopdsearch4 uses the
                            // same code.
                            kcbh = "AK030";
                            confirm.setText("申请排队");
                            confirm.setEnabled(true);
                        }
                    }
                });

    }

    /**
     * Bound from the layout. Each search method's hall code must stay in step with the code the
     * radio listener sets for that hall, so queries and applications refer to the same hall.
     */
    public void dopdsearch1(View view) {
        Intent intent = new Intent();
        intent.putExtra("kcbh", "AK001");
        intent.putExtra("kcmc", "交管局京赞路分场(京赞)");
        intent.setClass(getApplicationContext(), QueueQueryDialog.class);
        startActivity(intent);
    }

    public void dopdsearch2(View view) {
        Intent intent = new Intent();
        intent.putExtra("kcbh", "AK002");
        intent.putExtra("kcmc", "交管局学府路分场(友谊)");
        intent.setClass(getApplicationContext(), QueueQueryDialog.class);
        startActivity(intent);
    }

    public void dopdsearch3(View view) {
        Intent intent = new Intent();
        intent.putExtra("kcbh", "AK003");
        intent.putExtra("kcmc", "交管局方兴路分场(裕翔)");
        intent.setClass(getApplicationContext(), QueueQueryDialog.class);
        startActivity(intent);
    }

    public void dopdsearch4(View view) {
        Intent intent = new Intent();
        intent.putExtra("kcbh", "AK030");
        intent.putExtra("kcmc", "交管局平山分场");
        intent.setClass(getApplicationContext(), QueueQueryDialog.class);
        startActivity(intent);

    }

    /**
     * Disables the confirm button until a hall is picked again, so one tap sends one request.
     */
    public void dopdconfirm(View view) {
        confirm.setText("正在申请排队中...请您等候!");
        confirm.setEnabled(false);
        String path = "/rest/yuyue/queueadd";
        // Profile values are those read from StringUtil in onCreate, and kcbh is the current radio
        // choice.
        String params = "cityid=" + cityid + "&uid=" + uid + "&kcbh=" + kcbh
                + "&jxbh=" + jxbh + "&kskm=" + kskm + "&zkcx=" + zkcx + "&xm="
                + xm + "&sfz=" + sfz;
        new HttpAsyncTask().execute(path, params);
    }

    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return HttpHelper.sendMIPost(params[0], params[1], cityid);
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String msg) {
            Gson gson = new Gson();
            // A literal "IOException" reply means the request failed, and it is treated the same
            // as a missing result.
            ReturnMessage result = "IOException".equals(msg) ? null : gson.fromJson(msg, ReturnMessage.class);
            // Only a reply whose CODE is "1" counts as success; a null result or any other code
            // shows the failure text.
            if (result != null && "1".equals(result.getCODE())) {
                confirm.setText("申请排队成功！");
            } else {
                confirm.setText("申请排队失败");
            }
            // The server MESSAGE is shown for both success and failure; a failed request clears
            // the message view.
            message.setText(result == null ? "" : result.getMESSAGE());
        }
    }


}
