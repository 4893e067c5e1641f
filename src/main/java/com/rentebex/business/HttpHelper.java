/*
 * Sends form or GET requests to a per-city server and returns the response body as a String. Each
 * call joins Global.getIp(cityId) with a relative path and uses a new DefaultHttpClient. The POST
 * variants send one urlencoded field named formData. sendMIPost also passes it through
 * DESUtil.encode before sending and through DESUtil.decode on the reply. No exception reaches the
 * caller: failures give an empty string, or the literal "IOException" from the POST methods when
 * the connection fails.
 */
package com.rentebex.business;

import android.util.Log;

import com.rentebex.common.Global;
import com.rentebex.main.bitmap.DESUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/*
 * Http连接，HTTP Post方式请求内容
 */
public class HttpHelper {

	public static String TAG = "HttpHelper";

	/*
	 * 带密码的提交（Post）
	 * 
	 * @param url 请求的链接
	 * 
	 * @param formData 提交内容
	 */
	public static String sendMIPost(String url, String formData, String cityId) {
		String result = "";
		try {
			// If encoding throws, the exception is only printed and the original formData is sent
			// as is.
			formData = DESUtil.encode(formData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String addr = Global.getIp(cityId) + url;
		List<BasicNameValuePair> map = new LinkedList<BasicNameValuePair>();
		map.add(new BasicNameValuePair("formData", formData));
		try {
			HttpPost postMethod = new HttpPost(addr);
			postMethod.setEntity(new UrlEncodedFormEntity(map, "utf-8"));
			HttpClient httpClient = new DefaultHttpClient();
			// Limits only the time to establish the connection, to 10000 ms; the client's other
			// parameters keep their defaults.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			HttpResponse response = httpClient.execute(postMethod);
			result = EntityUtils.toString(response.getEntity(), "utf-8");
			try {
				// If decoding throws, result keeps the raw response text that was already read.
				result = DESUtil.decode(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// 服务器暂时无法访问
			Log.i("HttpHelper", " IOException network is refused");
			e.printStackTrace();
			// This marker is returned instead of a body, so a refused or unreachable server can be
			// told apart from the empty string of other failures. ClientProtocolException is
			// caught first, so it yields "" and not this marker.
			result = "IOException";
		}
		return result;
	}

	/*
	 * 提交（Post）
	 * 
	 * @param url 请求的链接
	 * 
	 * @param formData 提交内容
	 */
	public static String sendPost(String url, String formData, String cityId) {
		String result = "";
		String addr = Global.getIp(cityId) + url;
		List<BasicNameValuePair> map = new LinkedList<BasicNameValuePair>();
		map.add(new BasicNameValuePair("formData", formData));
		try {
			HttpPost postMethod = new HttpPost(addr);
			postMethod.setEntity(new UrlEncodedFormEntity(map, "utf-8"));
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			HttpResponse response = httpClient.execute(postMethod);
			result = EntityUtils.toString(response.getEntity(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// 服务器暂时无法访问
			Log.i("HttpHelper", " IOException network is refused");
			e.printStackTrace();
			result = "IOException";
		}
		return result;
	}

	/*
	 * Get方式提交内容，返回String型数据
	 * 
	 * @param url 传入的URL路径
	 */
	public static String sendGet(String url, String cityId) {
		String result = "";
		// Unlike the POST methods, every failure here returns the empty string and no marker is
		// used.
		HttpGet getMethod = new HttpGet(Global.getIp(cityId) + url);

		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse response = httpClient.execute(getMethod);
			result = EntityUtils.toString(response.getEntity(), "utf-8");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
