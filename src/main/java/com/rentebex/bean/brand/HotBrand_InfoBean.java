/*
 * Stores one entry of a hot list for ORMLite. It has the same id, pid, name and pic as
 * AutoBrand_InfoBean but no letter. autoBrandType tells the two lists apart and holds
 * BrandMainFragment1.HOT_BRAND or HOT_AUTO.
 */
package com.rentebex.bean.brand;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 热门品牌 (按 auto_brand_type 分类)
 */
@DatabaseTable(tableName = "hotbrand_infobean")
public class HotBrand_InfoBean {

	/**
	 * This single-column primary key is shared by both list types, so the table can hold only one
	 * row per id whichever list it belongs to.
	 */
	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private int pid;

	@DatabaseField
	private String name;

	@DatabaseField
	private String pic;

	/**
	 * The column is named auto_brand_type rather than after the field, so raw queries must use
	 * that name.
	 */
	@DatabaseField(columnName = "auto_brand_type")
	private int autoBrandType;

	public HotBrand_InfoBean() {
	}

	public int getId() {
		return id;
	}

	public int getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public int getAutoBrandType() {
		return autoBrandType;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setAutoBrandType(int autoBrandType) {
		this.autoBrandType = autoBrandType;
	}
}
