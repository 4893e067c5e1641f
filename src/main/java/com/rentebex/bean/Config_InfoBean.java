/*
 * Stores one key/value setting as an ORMLite row whose integer id is generated by the database on
 * insert.
 */
package com.rentebex.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 全局配置 (key, value)
 */
@DatabaseTable(tableName = "config_infobean")
public class Config_InfoBean {

	/**
	 * No uniqueness is declared on key, so two rows can share the same key.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String key;

	@DatabaseField
	private String value;

	public Config_InfoBean() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
