/*
 * Carries a single read-only ip string and is not Serializable.
 */
package com.rentebex.model.onlinemsg;

public class IpInfo {

	private String ip;

	public String getIp() {
		return ip;
	}

}
