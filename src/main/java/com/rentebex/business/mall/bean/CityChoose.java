package com.rentebex.business.mall.bean;

/**
 * 城市选择列表中的一项。Only the element type of CityChooseList; nothing reads its members yet.
 */
public class CityChoose {
}
