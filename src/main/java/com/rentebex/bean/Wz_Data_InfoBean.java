/*
 * Maps one vehicle query record onto an ORMLite table and lets it be passed around by Java
 * serialization. Apart from the generated integer id, every column is a String. Amounts such as
 * fine, count and score, and every date, are stored and returned as text with no parsing or
 * validation. The class has no behaviour beyond plain accessors, and ORMLite reads and writes the
 * annotated fields itself.
 */
package com.rentebex.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Wz_Data_InfoBean implements Serializable{
	/**
	 * An explicit serialization version; changing it makes instances serialized under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * ORMLite assigns this key on insert, so a new object holds 0 here until it is created; the
	 * column name comes from WZ_FIELD_NAME.
	 */
	@DatabaseField(generatedId = true, canBeNull = false, columnName = Wz_Data_InfoBean.WZ_FIELD_NAME)  
	private int id; 
	
	/**
	 * This is the only column declared non-null, so inserting a record whose car_num is null fails
	 * at the database layer; the column is named by CARNUM_FIELD_NAME.
	 */
	@DatabaseField(canBeNull = false, columnName = Wz_Data_InfoBean.CARNUM_FIELD_NAME)
	private String car_num;
	
	@DatabaseField
	private String car_owner;
	
	@DatabaseField
	private String fine;
	
	@DatabaseField
	private String count;
	
	@DatabaseField
	private String query_date;
	
	@DatabaseField
	private String car_type;
	
	@DatabaseField
	private String car_city_id;
	
	@DatabaseField
	private String status;
	
	@DatabaseField
	private String scrap_date;
	
	@DatabaseField
	private String update_date;
	
	@DatabaseField
	private String score;
	
	@DatabaseField
	private String check_date;
	
	@DatabaseField
	private String brand;
	
	@DatabaseField
	private String color;
	
	@DatabaseField
	private String car_frame_num;
	
	@DatabaseField
	private String between_days; 
	 
	/**
	 * These constants let queries name columns without string literals, and the annotations above
	 * read them directly, so renaming one changes the mapped column.
	 */
	public static final String WZ_FIELD_NAME = "id";
	public static final String CARNUM_FIELD_NAME = "car_num";
	/**
	 * 取两天之间的天数
	 */
	public String getBetween_days() {
		return between_days;
	}
	/**
	 * 设置两天之间的天数
	 */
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
	public String getCar_owner() {
		return car_owner;
	}
	public void setCar_owner(String car_owner) {
		this.car_owner = car_owner;
	}
	public String getCar_num() {
		return car_num;
	}
	public void setCar_num(String car_num) {
		this.car_num = car_num;
	}
	public String getCar_frame_num() {
		return car_frame_num;
	}
	public void setCar_frame_num(String car_frame_num) {
		this.car_frame_num = car_frame_num;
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
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getQuery_date() {
		return query_date;
	}
	public void setQuery_date(String query_date) {
		this.query_date = query_date;
	}
	public String getCar_type() {
		return car_type;
	}
	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}
	public String getCar_city_id() {
		return car_city_id;
	}
	public void setCar_city_id(String car_city_id) {
		this.car_city_id = car_city_id;
	} 
	
	
}
