/*
 * Stand-in for android-smart-image-view's WebImage (com.loopj.android.image), which no registry
 * serves. Only the members the app calls; the download is handed on to universal-image-loader.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class WebImage {

	private String url;

	public WebImage(String url) {
		this.url = url;
	}

	/** Blocking fetch of the image at the url; null when it cannot be had. */
	public Bitmap getBitmap(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader.loadImageSync(url);
	}
}
