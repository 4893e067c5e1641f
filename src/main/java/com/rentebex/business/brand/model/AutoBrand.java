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

}
