/*
 * Asks the user to confirm cancelling their subject three queue entry, then posts the cancellation
 * and shows the server's reply in the dialog layout. The AlertDialog is shown over the
 * kesan_dialog content view. The positive button looks up the loading and status views before
 * starting the AsyncTask, and onPostExecute then toggles those views. The negative button closes
 * this activity without sending a request.
 */
package com.rentebex.business.yuyue;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class QueueCancelDialog extends CommonActivity {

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

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确认取消科目三排队");
        builder.setTitle("提示");

        // 确认取消排队
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // These lookups must happen before execute, since onPostExecute uses both views
                // and would fail on null fields.
                item_image_layout = (LinearLayout) findViewById(R.id.page_loading);
                pdstatue = (TextView) findViewById(R.id.pdstatue);
                String path = "/rest/yuyue/queuecancel";
                // The cancellation identifies the user only by city, uid and ID number; no hall
                // code is sent.
                String params = "cityid=" + cityid + "&uid=" + uid + "&sfz="
                        + sfz;

                new HttpAsyncTask().execute(path, params);// 执行请求操作
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining finishes the whole activity, not just the alert.
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Bound from the layout to close the screen once the reply has been read.
     */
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
            // The loading view is hidden and the status view shown on success and failure alike;
            // when result is null, the status keeps its layout text.
            item_image_layout.setVisibility(View.GONE);
            pdstatue.setVisibility(View.VISIBLE);
            if (result != null) {
                pdstatue.setText(result.getMESSAGE());
            }
        }
    }

}
