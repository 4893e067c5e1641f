/*
 * Read-only violation detail for one car, with everything kept as text, fine and score included.
 * The field and its getter are both spelled descriptin, and data mapped by field name has to use
 * that spelling.
 */
package com.rentebex.model.wzmsg;

import java.io.Serializable;

/**
 * 车辆违法明细
 */
public class WzData implements Serializable {

	private String carNum;
	private String date;
	private String place;
	private String descriptin;
	private String fine;
	private String score;

	public String getCarNum() {
		return carNum;
	}

	public String getDate() {
		return date;
	}

	public String getPlace() {
		return place;
	}

	public String getDescriptin() {
		return descriptin;
	}

	public String getFine() {
		return fine;
	}

	public String getScore() {
		return score;
	}

}
