/*
 * Gson-filled record for one brand or model, with id, pid, picture path, name, low and high price,
 * and the letter used for grouping.
 */
package com.rentebex.business.brand.model;

/**
 * 品牌车型
 */
public class AutoBrand {

	private Integer id;
	private Integer pid;
	private String pic;
	private String name;
	private Double low_price;
	private Double high_price;
	// 首字母 (A-Z), 品牌列表按它分组
	private String letter;

	public Integer getId() {
		return id;
	}

	public Integer getPid() {
		return pid;
	}

	public String getPic() {
		return pic;
	}

	public String getName() {
		return name;
	}

	public Double getLow_price() {
		return low_price;
	}

	public Double getHigh_price() {
		return high_price;
	}

	public String getLetter() {
		return letter;
	}

}
