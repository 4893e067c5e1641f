/*
 * Request parameter holder with four String fields: cityId, dabh, personId and pid. The empty
 * constructor creates it, and the setters fill it one field at a time.
 */
package com.rentebex.model.driver;

public class DriverReqXrt {

	
	/**
	 * An explicit no-argument constructor; every field stays null until its setter runs.
	 */
	public DriverReqXrt() {
		
	}
	
	private String cityId;

	private String dabh;

	private String personId;

	private String pid;

	
	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDabh() {
		return dabh;
	}

	public void setDabh(String dabh) {
		this.dabh = dabh;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	
	
}
