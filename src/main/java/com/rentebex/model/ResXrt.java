/*
 * Combined startup reply holding one MsgBean, a list of MsgBeans, the slide images, a WzAllInfo
 * and an AllDriver. UserLeadActivity maps the whole "/rest/app/online" reply onto it with Gson and
 * passes it as the Serializable "res" extra, so every field must be serializable as well.
 */
package com.rentebex.model;

import com.rentebex.model.driver.AllDriver;
import com.rentebex.model.onlinemsg.SlideImageInfo;
import com.rentebex.model.pushmsg.MsgBean;
import com.rentebex.model.wzmsg.WzAllInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的集成信息
 */
public class ResXrt implements Serializable {

	private MsgBean msg;
	private List<MsgBean> msgList;
	private List<SlideImageInfo> slideImageList;
	private WzAllInfo wzall;
	private AllDriver allDriver;

	public MsgBean getMsg() {
		return msg;
	}

	public List<MsgBean> getMsgList() {
		return msgList;
	}

	public List<SlideImageInfo> getSlideImageList() {
		return slideImageList;
	}

	public WzAllInfo getWzall() {
		return wzall;
	}

	public AllDriver getAllDriver() {
		return allDriver;
	}

}
