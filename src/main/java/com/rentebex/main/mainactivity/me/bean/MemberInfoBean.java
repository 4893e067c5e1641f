/*
 * Mutable holder of five String fields describing a vehicle owner; each setter stores its argument
 * as given, so null or unexpected text passes through unchanged to whoever reads it.
 */
package com.rentebex.main.mainactivity.me.bean;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until its
 * setter runs.
 */
public class MemberInfoBean {
	//车主的电话号码
	private String mp;
	public String getMp() {
		return mp;
	}
	public void setMp(String mp) {
		this.mp = mp;
	}
	//车主的昵称
	private String nickName;
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	//车型
	private String autoName;
	public String getAutoName() {
		return autoName;
	}
	public void setAutoName(String autoName) {
		this.autoName = autoName;
	}
	//车牌号码（车架号）
	private String carNum;
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	//车主的真实姓名
	private String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
