/*
 * Maps one vehicle violation detail to an ORMLite table with a generated id. car_num tags each row
 * with its vehicle, and description, date, fine, place and score hold the detail text. car_num and
 * comment_time have setters only, so they are stored but cannot be read back through this class.
 */
package com.rentebex.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 车辆违章明细 (按 car_num 查询)
 */
@DatabaseTable(tableName = "wz_detail_infobean")
public class Wz_Detail_InfoBean {

	/**
	 * With a generated id, saving the same detail again adds a new row, so refreshing a vehicle's
	 * list requires clearing its old rows.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String car_num;

	@DatabaseField
	private String description;

	/**
	 * date is text, so any ordering on it is lexical and only matches time order if every value
	 * uses the same fixed-width format.
	 */
	@DatabaseField
	private String date;

	@DatabaseField
	private String fine;

	@DatabaseField
	private String place;

	@DatabaseField
	private String score;

	@DatabaseField
	private String comment_time;

	public Wz_Detail_InfoBean() {
	}

	public void setCar_num(String car_num) {
		this.car_num = car_num;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFine() {
		return fine;
	}

	public void setFine(String fine) {
		this.fine = fine;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}
}
