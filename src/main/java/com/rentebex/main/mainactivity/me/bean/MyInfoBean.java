/*
 * Serializable holder for the counts and name returned by the user info request shown in the
 * Javadoc. Every value, counts included, is kept as a String, so callers must parse it before
 * doing arithmetic. Each field has a plain getter and setter and no validation.
 */
package com.rentebex.main.mainactivity.me.bean;

import java.io.Serializable;

/**
 * //json返回结果
 * <pre>
 *  {
 *    "sc":"100",
 *    "msize":"0",（message surface个数）
 *    "mscore":"0",（用户积分）
 *    "vsize":"0",（用户电子钥匙个数）
 *    "csize":"0",（被拍照上传获取默认车牌的次数 ）
 *    "name":"王五"
 *  }
 *  </pre>}
 *
 */
public class MyInfoBean implements Serializable {

	
	/**
	 * The sample response above lists no size key, unlike the other fields here.
	 */
	private String size;          /**消息推送个数*/
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	private String msize;         /**车主用户 推送个数*/
	public String getMsize() {
		return msize;
	}
	public void setMsize(String msize) {
		this.msize = msize;
	}
	/**
	 * Kept as text such as "0"; convert it, for example with Integer.parseInt, before comparing or
	 * adding scores.
	 */
	private String mscore;        /**用户积分*/
	public String getMscore() {
		return mscore;
	}
	public void setMscore(String mscore) {
		this.mscore = mscore;
	}
	private String vsize;         /**电子钥匙 个数*/
	public String getVsize() {
		return vsize;
	}
	public void setVsize(String vsize) {
		this.vsize = vsize;
	}
	private String csize;         /**被pz标注的次数 */
	public String getCsize() {
		return csize;
	}
	public void setCsize(String csize) {
		this.csize = csize;
	}
	private String name;     /**真实姓名*/
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
