/*
 * Queries the subject three queue for one exam hall as soon as the screen opens, then shows the
 * hall name together with the server message. The hall code and name arrive as intent extras,
 * which QueueAddActivity's dopdsearch methods supply. The rest of the request comes from the
 * stored profile, and doconfirm closes the screen.
 */
package com.rentebex.business.yuyue;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentebex.R;
import com.rentebex.business.HttpHelper;
import com.rentebex.business.yuyue.bean.ReturnMessage;
import com.rentebex.common.CommonActivity;
import com.rentebex.common.StringUtil;

public class QueueQueryDialog extends CommonActivity {
    String uid;
    String jxbh;
    String zkcx;
    String kskm;
    String kcbh;
    String kcmc;

    LinearLayout item_image_layout;
    private String cityid;
    private TextView pdstatue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kesan_dialog);
        item_image_layout = (LinearLayout) findViewById(R.id.page_loading);
        pdstatue = (TextView) findViewById(R.id.pdstatue);
        // The hall name is used only for display; the hall code is sent as kcbh.
        kcmc = getIntent().getStringExtra("kcmc");
        kcbh = getIntent().getStringExtra("kcbh");
        cityid = StringUtil.getCityId(this);
        uid = StringUtil.getUid(this);
        jxbh = StringUtil.getJxbh(this);
        zkcx = StringUtil.getZkcx(this);
        // Fixed to subject three, matching QueueAddActivity.
        kskm = "3";

        String path = "/rest/yuyue/queuequery";
        String params = "cityid=" + cityid + "&uid=" + uid + "&kcbh=" + kcbh
                + "&jxbh=" + jxbh + "&kskm=" + kskm + "&zkcx=" + zkcx;

        new HttpAsyncTask().execute(path, params);
    }

    public void doconfirm(View view) {
        finish();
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
            ReturnMessage result = "IOException".equals(msg) ? null : gson.fromJson(msg, ReturnMessage.class);
            item_image_layout.setVisibility(View.GONE);
            pdstatue.setVisibility(View.VISIBLE);

            // Prefixing the hall name keeps the result readable even on failure, when only the
            // name, the colon and an empty message are shown.
            pdstatue.setText(kcmc + " : " + (result == null ? "" : result.getMESSAGE()));
        }
    }
}
