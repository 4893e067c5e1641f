/*
 * Stores one car brand for ORMLite: id, pid, name, pic and letter. BrandMainFragment1.handleDBData
 * copies server data into it, and getData later reads it back. letter holds a raw initial that
 * getAlpha reduces to A-Z or "#".
 */
package com.rentebex.bean.brand;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 车型分类
 */
@DatabaseTable(tableName = "autobrand_infobean")
public class AutoBrand_InfoBean {

	/**
	 * The primary key is copied from the server's brand id, so saving the same brand again targets
	 * the same key rather than adding a row.
	 */
	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private int pid;

	@DatabaseField
	private String name;

	@DatabaseField
	private String pic;

	@DatabaseField
	private String letter;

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

	public String getLetter() {
		return letter;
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

	public void setLetter(String letter) {
		this.letter = letter;
	}
}
