/*
 * A color option of a product: a top-level image URL paired with a nested ColorInfo. Both classes
 * implement Serializable, because serializing the outer object also writes the nested one.
 */
package com.rentebex.business.mall.bean;

import java.io.Serializable;

/**
 * 商品的一种颜色：该颜色的商品图片 imageUrl，和颜色本身 color。
 * Serializable because it travels inside PayInfo.
 */
public class ColorListInfo implements Serializable {
	private String imageUrl;
	/**
	 * Must remain Serializable, or serializing the outer object fails with
	 * NotSerializableException.
	 */
	private ColorInfo color;

	public String getImageUrl() {
		return imageUrl;
	}

	public ColorInfo getColor() {
		return color;
	}

	/**
	 * 颜色（JSON 中的 color 对象）
	 */
	public static class ColorInfo implements Serializable {
		private String id;
		private String name;
		/**
		 * The color's own image, separate from the outer imageUrl.
		 */
		private String imageUrl;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImageUrl() {
			return imageUrl;
		}
	}
}
