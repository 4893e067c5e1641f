package com.rentebex.bean.enterprise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 企业信息
 */
@DatabaseTable(tableName = "enterprise_infobean3")
public class Enterprise_InfoBean3 {

	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private String short_name;

	@DatabaseField
	private String title;

	@DatabaseField
	private String url;

	@DatabaseField
	private String image_type;

	@DatabaseField
	private String image_url;

	public Enterprise_InfoBean3() {
	}

	public int getId() {
		return id;
	}

	public String getShort_name() {
		return short_name;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImage_type() {
		return image_type;
	}

	public String getImage_url() {
		return image_url;
	}
}
