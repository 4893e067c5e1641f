/*
 * Read-only message record shared by push, ad and version replies. HttpHelperTest reads id "2.0"
 * from ResXrt's msg and "1" from its list, so id may hold dotted text as well as plain numbers.
 */
package com.rentebex.model.pushmsg;

import java.io.Serializable;

/**
 * 推送消息、广告和版本信息
 */
public class MsgBean implements Serializable {

	private String id;
	private String title;
	private String desc;
	private String url;
	private String webUrl;
	private String flag;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getFlag() {
		return flag;
	}

}
