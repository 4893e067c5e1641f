package com.rentebex.bean.product;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 商品信息
 */
@DatabaseTable(tableName = "product_infobean4")
public class Product_InfoBean4 {

	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private String title;

	@DatabaseField
	private String url;

	@DatabaseField
	private String image_url;

	@DatabaseField
	private String image_type;

	@DatabaseField
	private String original_price;

	@DatabaseField
	private String member_price;

	public Product_InfoBean4() {
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getImage_type() {
		return image_type;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public String getMember_price() {
		return member_price;
	}
}
