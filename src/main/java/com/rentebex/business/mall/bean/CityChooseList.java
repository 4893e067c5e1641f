/*
 * Wraps a list of CityChoose entries in one bean, so a whole list can be stored or read through a
 * single field.
 */
package com.rentebex.business.mall.bean;

import java.util.List;

public class CityChooseList {
	List<CityChoose> cityChooseList;

	public List<CityChoose> getCityChooseList() {
		return cityChooseList;
	}

	public void setCityChooseList(List<CityChoose> cityChooseList) {
		this.cityChooseList = cityChooseList;
	}

	
}
