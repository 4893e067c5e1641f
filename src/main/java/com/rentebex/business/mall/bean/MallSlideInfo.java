package com.rentebex.business.mall.bean;

/**
 * 商城首页轮播图（slideList 的一项），字段与商品相同
 */
public class MallSlideInfo extends MallGoodInfo {
}
