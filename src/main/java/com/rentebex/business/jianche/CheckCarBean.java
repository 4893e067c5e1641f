/*
 * Request body for a check-car booking, serialized by Gson in JianCheDialog. Field names become
 * the JSON keys, so renaming a field changes the posted JSON.
 */
package com.rentebex.business.jianche;

/**
 * 车检预约
 */
public class CheckCarBean {
 
	 /**
	  * cityId and departmentId are ints, so JianCheDialog parses their string sources before
	  * setting them.
	  */
	 private int cityId;
	 private int departmentId;
	 private String mp;
	 private String carNum;
	 private String checkDate;
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public int getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}
	public String getMp() {
		return mp;
	}
	public void setMp(String mp) {
		this.mp = mp;
	}
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	public String getCheckDate() {
		return checkDate;
	}
	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}
 
	
}
