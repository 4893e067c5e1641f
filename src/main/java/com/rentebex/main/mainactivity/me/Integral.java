/*
 * Read-only record of an item offered for points, with a text id, title, image paths, a double
 * price and a link. It has only getters, so nothing here changes a field.
 */
package com.rentebex.main.mainactivity.me;

import java.io.Serializable;

/**
 * 积分商品。Serializable so it can travel as the "Integral" extra.
 * imageUrl holds '#'-separated paths; id is numeric text.
 */
public class Integral implements Serializable {
	private String id;
	private String title;
	private String imageUrl;
	private double price;
	private String url;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public double getPrice() {
		return price;
	}

	public String getUrl() {
		return url;
	}
}
