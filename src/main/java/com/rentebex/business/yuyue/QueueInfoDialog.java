/*
 * Posts a queue status request as soon as the screen opens, then shows the server message in place
 * of the loading view. The user's city, uid and ID number come from StringUtil, and doconfirm
 * closes the screen.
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

public class QueueInfoDialog extends CommonActivity {
    String uid;
    String sfz;

    LinearLayout item_image_layout;
    private String cityid;
    private TextView pdstatue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kesan_dialog);

        cityid = StringUtil.getCityId(this);
        uid = StringUtil.getUid(this);
        sfz = StringUtil.getSfz(this);
        // Views are resolved before the request starts, so onPostExecute can toggle them.
        item_image_layout = (LinearLayout) findViewById(R.id.page_loading);
        pdstatue = (TextView) findViewById(R.id.pdstatue);
        String path = "/rest/yuyue/queueinfo";
        String params = "cityid=" + cityid + "&uid=" + uid + "&sfz=" + sfz;

        new HttpAsyncTask().execute(path, params);// 执行请求操作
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
            // A literal "IOException" reply marks a failed request and leaves result null.
            ReturnMessage result = "IOException".equals(msg) ? null : gson.fromJson(msg, ReturnMessage.class);
            item_image_layout.setVisibility(View.GONE);
            pdstatue.setVisibility(View.VISIBLE);
            // On failure, the status view is shown with its layout text unchanged.
            if (result != null) {
                pdstatue.setText(result.getMESSAGE());
            }
        }
    }
}
