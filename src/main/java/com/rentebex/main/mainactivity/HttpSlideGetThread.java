/*
 * Background thread that fetches each slide's bitmap, in list order, and hands it to the UI side.
 * For every SlideImageInfo it fills an ImgBean with the id, bitmap, image address, title and link,
 * then posts it to smartHandler as a message with what = 1. An exception on one slide is printed,
 * no message is sent for it, and the loop moves on to the next.
 */
package com.rentebex.main.mainactivity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.image.WebImage;
import com.rentebex.model.onlinemsg.SlideImageInfo;

import java.net.HttpURLConnection;
import java.util.List;

public class HttpSlideGetThread extends Thread {
	String TAG = "HttpImageGetThread";
	Handler smartHandler;
	Context ctx;
	List<SlideImageInfo> slideImageList;
	HttpURLConnection httpURLconnection;
	public HttpSlideGetThread(Handler smartHandler, Context ctx,
			List<SlideImageInfo> slideImageList) {
		super();
		this.smartHandler = smartHandler;
		this.ctx = ctx;
		this.slideImageList = slideImageList;
		Log.i(TAG, "创建线程httpgetthread");
	}

	@Override
	public void run() {
		for (int i = 0; i < slideImageList.size(); i++) {

			try {
				ImgBean imgBean = new ImgBean();
				imgBean.setId(slideImageList.get(i).getSlideId());
				
				WebImage wi = new WebImage(slideImageList.get(i).getPicPath());
				// Fetches the image on this worker thread, so the caller's thread is not blocked
				// by the download.
				imgBean.setBitmap(wi.getBitmap(ctx));
			
				imgBean.setImageUrl(slideImageList.get(i).getPicPath());
				imgBean.setTitle(slideImageList.get(i).getTitle());
				imgBean.setUrl(slideImageList.get(i).getUrl());
				Message msg = smartHandler.obtainMessage();
				msg.obj = imgBean;
				msg.what = 1;
				// The handler receives the bean on its own looper thread, one message per
				// successfully loaded slide.
				smartHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
