package com.rentebex.bean.s4news;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 4S 店资讯
 */
@DatabaseTable(tableName = "s4newsgood_infobean")
public class S4NewsGood_InfoBean {

	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private String eid;

	@DatabaseField
	private String title;

	@DatabaseField
	private String short_name;

	@DatabaseField
	private String url;

	@DatabaseField
	private String image_url;

	@DatabaseField
	private String create_time;

	public S4NewsGood_InfoBean() {
	}

	public int getId() {
		return id;
	}

	public String getEid() {
		return eid;
	}

	public String getTitle() {
		return title;
	}

	public String getShort_name() {
		return short_name;
	}

	public String getUrl() {
		return url;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getCreate_time() {
		return create_time;
	}
}
