/*
 * The only 4S table that adds original_price and member_price on top of the shared columns. Both
 * are text, like the string prices in S4NewsInfo.
 */
package com.rentebex.bean.s4news;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 4S 店优惠 (带原价, 会员价)
 */
@DatabaseTable(tableName = "s4news_infobean2")
public class S4News_InfoBean2 extends S4News_InfoBean {

	@DatabaseField
	private String original_price;

	@DatabaseField
	private String member_price;

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getMember_price() {
		return member_price;
	}

	public void setMember_price(String member_price) {
		this.member_price = member_price;
	}
}
