/*
 * Serializable response holder for registration and SMS verification calls. code carries one of
 * the status values listed above and desc a message, while the other fields hold the SMS code,
 * member identity details and a count. All of them are Strings with plain getters and setters and
 * no checks.
 */
package com.rentebex.model;

import java.io.Serializable;

/**
 * 000	 下发短信验证码成功
 * 001	手机已注册\未注册成功，需创建项目
 * 002	手机已注册，需注册项目
 * 003	重复注册，更新会员成功
 * 004	注册成功
 * 005	下发验证码次数在60秒内超过4次
 */

public class Result implements Serializable {
	
	/**
	 * Compare it as a String, for example code.equals("005"), because parsing it to an int would
	 * drop the leading zeros and make "005" indistinguishable from "5".
	 */
	private String code;
	private String desc;
	private String smsCode;
	private String memberId;
	private String memberMp;
	private String memberPersonId;
	private String memberName;
	
	/**
	 * Its accessors keep the lowercase v after get and set: getvSize and setvSize.
	 */
	private String vSize;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getSmsCode() {
		return smsCode;
	}
	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	
	public String getMemberMp() {
		return memberMp;
	}
	public void setMemberMp(String memberMp) {
		this.memberMp = memberMp;
	}
	public String getMemberPersonId() {
		return memberPersonId;
	}
	public void setMemberPersonId(String memberPersonId) {
		this.memberPersonId = memberPersonId;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getvSize() {
		return vSize;
	}
	public void setvSize(String vSize) {
		this.vSize = vSize;
	}
	
	
}
