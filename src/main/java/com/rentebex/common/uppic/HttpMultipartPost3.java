/*
 * Sends product-review images and fields as one multipart POST to a host picked per city, while a
 * horizontal progress dialog shows the upload. AsyncTask fixes the order: onPreExecute creates pd
 * on the UI thread, doInBackground assembles the entity and executes the request on a worker
 * thread, onProgressUpdate turns published percentages into dialog progress, and onPostExecute
 * parses the reply into Result with Gson. The listener and doInBackground share totalSize, which
 * is assigned before the request runs. All three UI-thread callbacks use pd. The eid argument is
 * sent under the part name "productid".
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
 * Uploads files with a product review to "/uploadmallcomment". It notifies the handler only when
 * the JSON code is "1", and otherwise shows a toast and dismisses the dialog.
 */
public class HttpMultipartPost3 extends AsyncTask<String, Integer, String> {
    private Context context;
    private List<String> filePath;
    private StringBody cityId;
    /**
     * These are kept raw from the constructor, and comments is overwritten with its DES-encoded
     * text at send time.
     */
    private String comments, cityIdStr, eid, level;
    private Handler handler;
    /**
     * This value is placed in Message.what when the server's code is "1".
     */
    private int UP_SUCCESS = 1;
    private ProgressDialog pd;
    private long totalSize;
    private String uploadUrl;

    /**
     * @param context    上下文
     * @param filePath   文件地址
     * @param mHandler   消息队列
     * @param cityId     城市id
     * @param eid        商品ID
     * @param remark     上传语
     * @param level      评分
     * @param username   用户名
     */

    public HttpMultipartPost3(Context context, List<String> filePath,
                              Handler mHandler, String cityId, final String eid, final
                              String remark, final String level, final String username) {
        this.context = context;
        this.filePath = filePath;
        this.handler = mHandler;
        this.eid = eid;
        this.comments = remark;
        this.level = level;
        this.cityIdStr = cityId;
        try {
            Log.i("HttpMultipartPost", "cityIdStr:" + cityIdStr);
            // StringBody(String) declares UnsupportedEncodingException, which is caught and logged
            // below.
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
        pd.setCancelable(false);
        // The dialog cannot be cancelled by the user; onPostExecute dismisses it.
        pd.show();
    }


    @Override
    protected String doInBackground(String... args) {
        String serverResponse = null;

        HttpClient httpClient = new DefaultHttpClient();
        HttpContext httpContext = new BasicHttpContext();
        // The city id selects the host, and the full URL is logged on the next line.
        uploadUrl = Global.getUploadIp(cityIdStr);
        HttpPost httpPost = new HttpPost(uploadUrl + "/uploadmallcomment");
        Log.i("HttpMultipartPost", uploadUrl + "/uploadmallcomment");

        try {
            CustomMultipartEntity multipartContent = new CustomMultipartEntity(

                    new CustomMultipartEntity.ProgressListener() {
                        @Override
                        public void transferred(long num) {
                            // The float cast avoids integer division; for example, num 750000 of
                            // totalSize 1000000 gives 0.75 * 100 = 75.
                            publishProgress((int) ((num / (float) totalSize) * 100));
                        }
                    });
            Log.i("HttpMultipartPost", "filePath size = " + filePath.size());
            for (int i = 0; i < filePath.size(); i++) {
                Log.i("HttpMultipartPost", "filePath = " + filePath.get(i));
                // Images become parts img0, img1 and so on in list order.
                multipartContent.addPart("img" + i,
                        new FileBody(new File(filePath.get(i).toString())));

            }
            // Read after the image parts and before the text parts, so only the images are
            // counted.
            totalSize = multipartContent.getContentLength();
            Log.i("HttpMultipartPost", "comments:" + String.valueOf(comments));
            Log.i("HttpMultipartPost", "eid:" + String.valueOf(eid));
            Log.i("HttpMultipartPost", "level:" + String.valueOf(level));
            Log.i("HttpMultipartPost", "cityid" + cityId);

            // The value from StringUtil.getSjhm becomes the "mp" part.
            String sjhm = StringUtil.getSjhm(context);
            Log.i("HttpMultipartPost", "mp:" + sjhm);
            StringBody memberMp = new StringBody(sjhm);
            // The review text is DES-encoded before it becomes the "content" part.
            comments = DESUtil.encode(comments);
            StringBody stringBody2 = new StringBody(comments);
            StringBody eidBody = new StringBody(eid);
            StringBody levelBody = new StringBody(level);
            // The text parts follow the images in this order: cityid, mp, productid, content,
            // level.
            multipartContent.addPart("cityid", cityId);
            multipartContent.addPart("mp", memberMp);
            multipartContent.addPart("productid", eidBody);
            multipartContent.addPart("content", stringBody2);
            multipartContent.addPart("level", levelBody);
            httpPost.setEntity(multipartContent);
            // The request blocks on the worker thread, and the body is read fully into a string.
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
    protected void onPostExecute(String json) {
        Log.i("HttpMultipartPost", "msg:" + json);
        // A null or empty reply is not parsed and goes straight to the toast.
        if (json != null && json.length() > 0) {
            Gson gson = new Gson();
            // A body that is not valid JSON, or parses to null, takes the failure path.
            Result result = null;
            try {
                result = gson.fromJson(json, Result.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            // With "1".equals, a null code fails safely; {"code":"1"} notifies the Handler, and
            // {"code":"2"} shows the toast.
            String code = result != null ? result.getCode() : null;
            if ("1".equals(code)) {
                // Each of the three branches dismisses pd itself, so the dialog closes on every
                // outcome.
                pd.dismiss();
                //上传成功
                Message msg = new Message();
                msg.what = UP_SUCCESS;
                handler.sendMessage(msg);
            } else {
                pd.dismiss();
                Toast.makeText(context, "上传失败，请稍后上传", Toast.LENGTH_SHORT).show();
            }
        } else {
            pd.dismiss();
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
