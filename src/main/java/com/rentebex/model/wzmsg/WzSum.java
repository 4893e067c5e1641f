/*
 * Serializable flat record of String fields covering a vehicle's colour, brand, plate, type, frame
 * number, owner and city. It also holds fields named score, fine and times, a code and desc pair,
 * several dates and a status. Nothing is parsed or checked: numbers and dates stay as text, so
 * callers must convert them before arithmetic or comparison.
 */
package com.rentebex.model.wzmsg;

import java.io.Serializable;

public class WzSum implements Serializable {

	/**
	 * Held as text; parse it before numeric use, for example Integer.parseInt("30") gives 30,
	 * while parsing an empty or non-numeric value throws NumberFormatException.
	 */
	private String between_days;

	private String color;

	private String brand;
	
	/**
	 * Shares its name with WzCarInfo.carNum, but the two classes share no code, so copying between
	 * them is done by hand.
	 */
	private String carNum;

	private String score;

	private String fine;

	private String times;

	/**
	 * These fields use snake_case names, unlike carNum above, so any mapping by name must match
	 * each spelling exactly.
	 */
	private String car_type;

	private String car_frame_num;

	private String car_owner;

	private String car_city_id;

	private String code;

	private String desc;

	/**
	 * Dates are kept in whatever text form was set; comparing them as Strings orders them
	 * correctly only if every value uses one fixed-width format, such as yyyy-MM-dd.
	 */
	private String update_date;

	private String check_date;

	private String scrap_date;

	private String status;

	
	public String getBetween_days() {
		return between_days;
	}

	public void setBetween_days(String between_days) {
		this.between_days = between_days;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getFine() {
		return fine;
	}

	public void setFine(String fine) {
		this.fine = fine;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getCar_frame_num() {
		return car_frame_num;
	}

	public void setCar_frame_num(String car_frame_num) {
		this.car_frame_num = car_frame_num;
	}

	public String getCar_owner() {
		return car_owner;
	}

	public void setCar_owner(String car_owner) {
		this.car_owner = car_owner;
	}

	public String getCar_city_id() {
		return car_city_id;
	}

	public void setCar_city_id(String car_city_id) {
		this.car_city_id = car_city_id;
	}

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

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public String getCheck_date() {
		return check_date;
	}

	public void setCheck_date(String check_date) {
		this.check_date = check_date;
	}

	public String getScrap_date() {
		return scrap_date;
	}

	public void setScrap_date(String scrap_date) {
		this.scrap_date = scrap_date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
