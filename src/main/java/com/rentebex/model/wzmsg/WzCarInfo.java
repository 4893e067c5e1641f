/*
 * Serializable holder of four String values (carNum, wzFrameNum, type and owner). It is built
 * either empty and filled through setters, or all at once through the four-argument constructor.
 */
package com.rentebex.model.wzmsg;

import java.io.Serializable;

public class WzCarInfo implements Serializable {

	public WzCarInfo() {

	}

	/**
	 * Stores the arguments in the order given with no checks; because all four are Strings,
	 * passing them in the wrong order silently swaps fields without a compile error.
	 */
	public WzCarInfo(String carNum, String wzFrameNum, String type, String owner) {
		super();
		this.carNum = carNum;
		this.wzFrameNum = wzFrameNum;
		this.type = type;
		this.owner = owner;
	}

	private String carNum;

	private String wzFrameNum;

	private String type;

	private String owner;

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getWzFrameNum() {
		return wzFrameNum;
	}

	public void setWzFrameNum(String wzFrameNum) {
		this.wzFrameNum = wzFrameNum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

}
