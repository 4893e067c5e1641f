/*
 * Gson-filled row of city lowest prices; Fragment1 copies each field into ConstantAutoPrices and
 * shows the price as text.
 */
package com.rentebex.business.brand.model;

/**
 * 城市低价: 车型在本城市的最低报价及报价的经销商
 */
public class AutoPrice {

	private String modelName;
	private String ename;
	private String price;

	public String getModelName() {
		return modelName;
	}

	public String getEname() {
		return ename;
	}

	public String getPrice() {
		return price;
	}

}
