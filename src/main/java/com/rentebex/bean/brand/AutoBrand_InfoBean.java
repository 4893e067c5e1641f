package com.rentebex.bean.brand;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 车型分类
 */
@DatabaseTable(tableName = "autobrand_infobean")
public class AutoBrand_InfoBean {

	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private int pid;

	@DatabaseField
	private String name;

	@DatabaseField
	private String pic;

	public AutoBrand_InfoBean() {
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
}
