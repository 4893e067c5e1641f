/*
 * Posts image files with review fields (city id, phone number, eid, idcode, DES-encoded content
 * and level) as one multipart request to a host picked per city, while a horizontal progress
 * dialog tracks the upload. AsyncTask orders the work: onPreExecute shows pd on the UI thread,
 * doInBackground builds and sends the entity on a worker thread, and onProgressUpdate receives the
 * percentages that the entity's listener publishes. onPostExecute then dismisses pd and parses the
 * reply with Gson into Result. totalSize is written by doInBackground before the request executes
 * and is read by the listener callback during the send. An empty, missing or unparsable reply
 * leads to a toast instead of a Handler message.
 */
package com.rentebex.common.uppic;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;
import com.rentebex.main.bitmap.DESUtil;
import com.rentebex.model.Result;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Uploads files with comment fields to "/uploadcomment". The handler is notified only when the
 * server's JSON code is "1".
 */
public class HttpMultipartPost2 extends AsyncTask<String, Integer, String> {
    private Context context;
    private List<String> filePath;
    private StringBody cityId;
    /**
     * The raw values are kept as given, but comments is replaced by its encoded text when the
     * request is built.
     */
    private String comments, cityIdStr, eid, idcode, level;
    private Handler handler;
    /**
     * This is the Message.what value sent on success.
     */
    private int UP_SUCCESS = 1;
    private ProgressDialog pd;
    private long totalSize;
    private String uploadUrl;

    public HttpMultipartPost2(Context context, List<String> filePath,
                              Handler mHandler, String cityId, final String eid, final
                              String idcode, final String remark, final String level,final String
                              username) {
        this.context = context;
        this.filePath = filePath;
        this.handler = mHandler;
        this.eid = eid;
        this.idcode = idcode;
        this.comments = remark;
        this.level = level;
        this.cityIdStr = cityId;
        try {
            // Any UnsupportedEncodingException from StringBody is caught and only logged.
            this.cityId = new StringBody(cityId);

        } catch (UnsupportedEncodingException e) {
            Log.i("传值错误", "cityId 搓球了");
            e.printStackTrace();
        }
    }


    protected void onPreExecute() {
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在为您上传");
        // Not cancellable; onPostExecute dismisses it.
        pd.setCancelable(false);
        pd.show();
    }


    @Override
    protected String doInBackground(String... args) {
        String serverResponse = null;

        HttpClient httpClient = new DefaultHttpClient();
        HttpContext httpContext = new BasicHttpContext();
        // The city id chooses the upload host, and "/uploadcomment" is appended to it.
        uploadUrl = Global.getUploadIp(cityIdStr);
        HttpPost httpPost = new HttpPost(uploadUrl + "/uploadcomment");

        try {
            CustomMultipartEntity multipartContent = new CustomMultipartEntity(

                    new CustomMultipartEntity.ProgressListener() {
                        @Override
                        public void transferred(long num) {
                            // The float cast prevents integer division; for example, num 300000 of
                            // totalSize 1200000 gives 0.25 * 100 = 25.
                            publishProgress((int) ((num / (float) totalSize) * 100));
                        }
                    });
            Log.i("HttpMultipartPost", "filePath size = " + filePath.size());
            for (int i = 0; i < filePath.size(); i++) {
                Log.i("HttpMultipartPost", "filePath = " + filePath.get(i));
                // Parts are named img0 to imgN-1 in list order, and an empty list sends only the
                // text parts.
                multipartContent.addPart("img" + i,
                        new FileBody(new File(filePath.get(i).toString())));

            }
            // Taken before any text part is added, so the total covers the image parts alone.
            totalSize = multipartContent.getContentLength();
            Log.i("HttpMultipartPost", "comments:" + String.valueOf(comments));
            Log.i("HttpMultipartPost", "eid:" + String.valueOf(eid));
            Log.i("HttpMultipartPost", "idcode:" + String.valueOf(idcode));
            Log.i("HttpMultipartPost", "level:" + String.valueOf(level));

            String sjhm = StringUtil.getSjhm(context);
            StringBody memberMp = new StringBody(sjhm);
            // The content is DES-encoded before it becomes the "content" part.
            comments = DESUtil.encode(comments);
            StringBody stringBody2 = new StringBody(comments);
            StringBody eidBody = new StringBody(eid);
            StringBody idcodeBody = new StringBody(idcode);
            StringBody levelBody = new StringBody(level);
            // These part names differ from HttpMultipartPost, which uses "cityId" and "memberMp"
            // where this uses "cityid" and "mp".
            multipartContent.addPart("cityid", cityId);
            multipartContent.addPart("mp", memberMp);
            multipartContent.addPart("eid", eidBody);
            multipartContent.addPart("idcode", idcodeBody);
            multipartContent.addPart("content", stringBody2);
            multipartContent.addPart("level", levelBody);
            httpPost.setEntity(multipartContent);
            HttpResponse response = httpClient.execute(httpPost, httpContext);
            // The call blocks on the worker thread until the full body has been read as a string.
            serverResponse = EntityUtils.toString(response.getEntity());


        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("serverResponse: ", String.valueOf(serverResponse));


        return serverResponse;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        pd.setProgress((int) (progress[0]));

    }

    @Override
    protected void onPostExecute(String json) {
        Log.i("HttpMultipartPost", String.valueOf(json));
        // The dialog is dismissed before the reply is inspected, so it closes on every path.
        pd.dismiss();
        // A null or empty reply skips parsing and only shows the toast.
        if (json != null && json.length() > 0) {
            Gson gson = new Gson();
            // A body that is not valid JSON for Result counts as failure.
            Result result = null;
            try {
                result = gson.fromJson(json, Result.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            // Comparing with "1".equals makes a null result or null code count as failure;
            // {"code":"1"} sends what = 1, while {"code":"0"} shows the toast.
            String code = result != null ? result.getCode() : null;
            if ("1".equals(code)) {
                //上传成功
                Message msg = new Message();
                msg.what = UP_SUCCESS;
                handler.sendMessage(msg);
            } else {
                Toast.makeText(context, "上传失败，请稍后上传", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "上传失败，请稍后上传", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Cancellation only prints a line.
     */
    protected void onCancelled() {
        System.out.println("cancle");
    }
}
