/*
 * Worker thread that loads each Image_Slide_InfoBean's picture and posts it to smartHandler. Each
 * entry becomes an ImgBean carrying its numeric id, bitmap, title, link and image address, sent as
 * a message with what = 1 in list order. A failure on one entry is printed and only that entry is
 * skipped.
 */
package com.rentebex.main.mainactivity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.image.WebImage;
import com.rentebex.bean.Image_Slide_InfoBean;

import java.net.HttpURLConnection;
import java.util.List;

public class HttpSmartImageThread extends Thread {
	String TAG = "HttpSmartImageThread";
	Handler smartHandler;
	Context ctx;
	List<Image_Slide_InfoBean> slideImageList;
	HttpURLConnection httpURLconnection;

	public HttpSmartImageThread(Handler smartHandler, Context ctx,
			List<Image_Slide_InfoBean> slideImageList) {
		super();
		this.smartHandler = smartHandler;
		this.ctx = ctx;
		this.slideImageList = slideImageList;
	}
	/**
	 * 根据链接地址获取图片bitmap
	 */
	@Override
	public void run() {
		for (int i = 0; i < slideImageList.size(); i++) {

			try {
				ImgBean imgBean = new ImgBean();
				// A non-numeric id throws NumberFormatException here, before any download, so that
				// slide gets no message.
				imgBean.setId(Integer.parseInt(slideImageList.get(i).getId()));
				WebImage wi = new WebImage(slideImageList.get(i).getImage_url());
				imgBean.setBitmap(wi.getBitmap(ctx));
				imgBean.setTitle(slideImageList.get(i).getTitle());
				imgBean.setUrl(slideImageList.get(i).getUrl());
				imgBean.setImageUrl(slideImageList.get(i).getImage_url());
				Message msg = smartHandler.obtainMessage();
				msg.obj = imgBean;
				msg.what = 1;
				smartHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
