/*
 * One slide of the home carousel: a numeric id, an image path, a title and a link. HttpHelperTest
 * expects picPath to start with the server address.
 */
package com.rentebex.model.onlinemsg;

import java.io.Serializable;

/**
 * 首页滚动图片
 */
public class SlideImageInfo implements Serializable {

	private int slideId;
	private String picPath;
	private String title;
	private String url;

	public int getSlideId() {
		return slideId;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

}
