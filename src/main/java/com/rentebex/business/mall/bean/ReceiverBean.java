/*
 * Plain bean for a delivery recipient: an mp value plus the receiver's name, mp, city id and
 * address. All are strings with direct getters and setters that do no checking.
 */
package com.rentebex.business.mall.bean;

/**
 * 收货人信息
 * 
 * @ClassName: ReceiverBean
 */
public class ReceiverBean {
	/**
	 * mp is kept apart from receiveMp, and no setter links the two, so they can hold different
	 * values.
	 */
	private String mp;
	private String receiveName;
	private String receiveMp;
	/**
	 * The city id is kept as a string, so whatever format the caller passes is stored unchanged.
	 */
	private String receiveCityId;
	private String receiveAddress;

	public String getMp() {
		return mp;
	}

	public void setMp(String mp) {
		this.mp = mp;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getReceiveMp() {
		return receiveMp;
	}

	public void setReceiveMp(String receiveMp) {
		this.receiveMp = receiveMp;
	}

	public String getReceiveCityId() {
		return receiveCityId;
	}

	public void setReceiveCityId(String receiveCityId) {
		this.receiveCityId = receiveCityId;
	}

	public String getReceiveAddress() {
		return receiveAddress;
	}

	public void setReceiveAddress(String receiveAddress) {
		this.receiveAddress = receiveAddress;
	}

}
