/*
 * Serializable bean that groups a member, a product and that product's colour list, so the three
 * can be passed around as one object.
 */
package com.rentebex.business.mall.bean;

import java.io.Serializable;
import java.util.List;

public class PayInfo implements Serializable {
	/**
	 * A fixed version id keeps serialized PayInfo data readable across builds while the fields
	 * stay compatible; serialization only succeeds if the member, product and list elements it
	 * holds are serializable too.
	 */
	private static final long serialVersionUID = 6339679595292787181L;

	private  MemberInfo member;
	private  ProductInfo product;
	private List<ColorListInfo> colorList;

	public MemberInfo getMember() {
		return member;
	}

	public void setMember(MemberInfo member) {
		this.member = member;
	}

	public ProductInfo getProduct() {
		return product;
	}

	public void setProduct(ProductInfo product) {
		this.product = product;
	}

	public List<ColorListInfo> getColorList() {
		return colorList;
	}

	public void setColorList(List<ColorListInfo> colorList) {
		this.colorList = colorList;
	}

}
