/*
 * Read-only record of one inspection booking: status, check date, plate number, name, department
 * id and nickname, all kept as strings.
 */
package com.rentebex.business.jianche;

/**
 * 检车预约记录
 */
public class JianCheMemberInfo {
	private String status;
	private String checkDate;
	private String carNum;
	private String name;
	private String departmentId;
	private String nickName;

	public String getStatus() {
		return status;
	}

	public String getCheckDate() {
		return checkDate;
	}

	public String getCarNum() {
		return carNum;
	}

	public String getName() {
		return name;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public String getNickName() {
		return nickName;
	}
}
