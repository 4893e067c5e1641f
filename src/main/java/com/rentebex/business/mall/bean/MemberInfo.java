/*
 * Read-only receiver contact and address. It is Serializable so that it can be written inside a
 * serialized parent object.
 */
package com.rentebex.business.mall.bean;

import java.io.Serializable;

/**
 * 收货人信息。Serializable because it travels inside PayInfo.
 */
public class MemberInfo implements Serializable {
	private String receiverMp;
	private String receiverName;
	private String receiverAddress;
	/**
	 * Held as a string, like every other field here, and not checked.
	 */
	private String receiverCityId;

	public String getReceiverMp() {
		return receiverMp;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public String getReceiverCityId() {
		return receiverCityId;
	}
}
