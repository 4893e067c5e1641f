/*
 * Turns each MsgBean in the list into an ImgBean carrying its id, web URL, image URL and flag, and
 * posts it to the handler with what set to 1, one message per entry in list order. Separately,
 * conn stores a GET connection in a field that getImage then reads through readStream, so conn
 * must run before getImage.
 */
package com.rentebex.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rentebex.main.mainactivity.ImgBean;
import com.rentebex.model.pushmsg.MsgBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 *	HTTP 获取广告图片
 *
 */
public class HttpAdImageGetThread extends Thread {

	String TAG="HttpAdImageGetThread";

	Handler adHandler;
	Context ctx;
	List<MsgBean> msgList;
	/**
	 * Shared by conn and getImage; null until conn runs, and each conn call replaces it.
	 */
	HttpURLConnection httpURLconnection;

	public HttpAdImageGetThread(Handler adHandler,Context ctx,List<MsgBean> msgList) {
		this.adHandler=adHandler;
		this.ctx=ctx;
		this.msgList=msgList;
		Log.i(TAG,"创建线程HttpAdImageGetThread");
	}

	/**
	 *@param imgPath   网络图片url路径
	 */
	public void conn(String imgPath) throws IOException
	{
		URL url=new URL(imgPath);
		httpURLconnection=(HttpURLConnection) url.openConnection();
		httpURLconnection.setRequestMethod("GET");
		httpURLconnection.setReadTimeout(8000);
	}

	public void run() {
		for(int i=0;i<msgList.size();i++)
		{
		    // A failure while building or sending one entry is only printed, so that entry is
		    // skipped and the loop goes on.
		    try
			{
				ImgBean imgBean=new ImgBean();
				imgBean.setId(Integer.valueOf(msgList.get(i).getId()));
				imgBean.setUrl(msgList.get(i).getWebUrl());
				imgBean.setImageUrl(msgList.get(i).getUrl());
				imgBean.setFlag(msgList.get(i).getFlag());
				Message msg=adHandler.obtainMessage();
				msg.obj=imgBean;
				msg.what=1;
				adHandler.sendMessage(msg);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 *	得到图片字节数组，响应码不是200时返回null
	 */
	public byte[] getImage() throws Exception
	{
		byte[] bt=null;
		// Any status other than 200 returns null without reading the body.
		if(httpURLconnection.getResponseCode()==200)
		{
			InputStream is=httpURLconnection.getInputStream();//获取输入流
			bt=readStream(is);//把输入流转换成字节数组
			is.close();
		}
		return bt;
	}

	/**
	 *	将输入流转换成字节数组
	 */
	public byte[] readStream(InputStream inputStream) throws Exception
	{
		ByteArrayOutputStream bout=new ByteArrayOutputStream();
		byte[] buffer=new byte[1024];
		int len=0;
		// read returns -1 at end of stream; each chunk is copied by its real length, so a
		// 2500-byte body may arrive as 1024, 1024 and 452.
		while((len=inputStream.read(buffer))!=-1)
		{
			bout.write(buffer,0,len);
		}
		bout.close();
		// Closing here means getImage's later close call acts on an already closed stream.
		inputStream.close();

		return bout.toByteArray();
	}
}
