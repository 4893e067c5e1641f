/*
 * Uploads a list of local image files, the phone-number field, the city id and a DES-encoded
 * remark as one multipart POST to "/uploadcxpic" on a host chosen per city, with a horizontal
 * progress dialog shown meanwhile. AsyncTask fixes the order: onPreExecute shows pd on the UI
 * thread, doInBackground builds and sends the request on a worker thread, and onPostExecute
 * dismisses pd and posts a Message with what = 1 to the caller's Handler. The entity's progress
 * listener and onProgressUpdate share totalSize and pd. Bytes sent are turned into a percentage of
 * totalSize and passed to the dialog.
 */
package com.rentebex.common.uppic;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rentebex.common.Global;
import com.rentebex.common.StringUtil;
import com.rentebex.main.bitmap.DESUtil;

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

public class HttpMultipartPost extends AsyncTask<String, Integer, String> {
    private Context context;
    private List<String> filePath;
    /**
     * Form field built once in the constructor, while cityIdStr keeps the raw text used to pick
     * the upload host.
     */
    private StringBody cityId;
    private String comments, cityIdStr;
    private Handler handler;
    /**
     * Value put into Message.what when a reply arrives; the receiving Handler sees 1.
     */
    private int UP_SUCCESS = 1;
    private ProgressDialog pd;
    /**
     * Written in doInBackground before the request runs and read by the listener on every transfer
     * callback.
     */
    private long totalSize;
    private String uploadUrl;

    public HttpMultipartPost(Context context, List<String> filePath,
                             Handler mHandler, String cityId, final String remark,final String username) {
        this.context = context;
        this.filePath = filePath;
        this.handler = mHandler;
        this.comments = remark;
        this.cityIdStr = cityId;
        try {
            // StringBody(String) declares UnsupportedEncodingException, which is only logged here.
            this.cityId = new StringBody(cityId);

        } catch (UnsupportedEncodingException e) {
            Log.i("传值错误", "cityId 搓球了");
            e.printStackTrace();
        }
    }


    /**
     * Runs on the UI thread before doInBackground, so pd exists by the time onProgressUpdate and
     * onPostExecute use it.
     */
    protected void onPreExecute() {
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在为您上传图片");
        pd.setCancelable(false);
        pd.show();
    }


    @Override
    protected String doInBackground(String... args) {
        String serverResponse = null;

        HttpClient httpClient = new DefaultHttpClient();
        HttpContext httpContext = new BasicHttpContext();
        // The city id selects the host, and the endpoint path is appended to it.
        uploadUrl = Global.getUploadIp(cityIdStr);
        HttpPost httpPost = new HttpPost(uploadUrl + "/uploadcxpic");

        try {
            CustomMultipartEntity multipartContent = new CustomMultipartEntity(

                    new CustomMultipartEntity.ProgressListener() {
                        @Override
                        public void transferred(long num) {
                            // The float cast avoids integer division; for example, num 512000 of
                            // totalSize 1024000 gives 0.5 * 100 = 50.
                            publishProgress((int) ((num / (float) totalSize) * 100));
                        }
                    });
            Log.i("HttpMultipartPost", "filePath size = " + filePath.size());
            for (int i = 0; i < filePath.size(); i++) {
                Log.i("HttpMultipartPost", "filePath = " + filePath.get(i));
                // Parts are named img0, img1 and so on in list order, and an empty list adds no
                // image parts.
                multipartContent.addPart("img" + i,
                        new FileBody(new File(filePath.get(i).toString())));

            }
            // Measured after the image parts and before the text parts below, so it counts only
            // the images.
            totalSize = multipartContent.getContentLength();

            String sjhm = StringUtil.getSjhm(context);
            StringBody stringBody1 = new StringBody(sjhm);
            Log.i("HttpMultipartPost", "remark = " + comments);
            // The remark field is overwritten with its DES-encoded form, which becomes the
            // "remark" part.
            comments = DESUtil.encode(comments);
            StringBody stringBody2 = new StringBody(comments);
            multipartContent.addPart("memberMp", stringBody1);
            multipartContent.addPart("cityId", cityId);
            multipartContent.addPart("remark", stringBody2);
            httpPost.setEntity(multipartContent);
            // This blocking call runs on the worker thread, and the whole response body is read
            // into a string.
            HttpResponse response = httpClient.execute(httpPost, httpContext);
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
    protected void onPostExecute(String result) {
        System.out.println("onPostExecute result: " + result);
        // The dialog is closed whatever the outcome.
        pd.dismiss();
        Message msg = new Message();
        // Sent only when the server answered.
        msg.what = UP_SUCCESS;
        if (result != null) {
            handler.sendMessage(msg);
        }
    }


    /**
     * Cancellation only prints a line.
     */
    protected void onCancelled() {
        System.out.println("cancle");
    }
}
