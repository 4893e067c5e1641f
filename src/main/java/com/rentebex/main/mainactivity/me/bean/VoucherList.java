/*
 * Wraps a list of VoucherInfo entries taken from the voucher list response shown in the Javadoc,
 * behind a getter and setter.
 */
package com.rentebex.main.mainactivity.me.bean;

import java.util.List;

/**
 * //json返回结果
 * <pre>
 * voucherlist":[
 *        {
 *        "categoryId":"1",(所属小区ID)
 *        "mp":"13800000002",(会员电话)
 *        "status":"0",(电子凭证状态)
 *        "createTime":"1429155415627",(电子凭证时间)      
 *        "idCode":"81235xx",(电子凭证IdCode)
 *        "eName":"李四-宜居花园-0-四川",(电子凭证名称)
 *        "cityId":"1",(所属城市ID)
 *        "eId":"122",(电子凭证ID)
 *        "id":"1101"(电子凭证服务端ID)
 *        }]}
 * </pre>
 *
 */
public class VoucherList {

	/**
	 * The accessors spell the property voucherlist in lowercase, like the key in the sample above,
	 * while the field itself is named voucherList.
	 */
	private List<VoucherInfo> voucherList;

	public List<VoucherInfo> getVoucherlist() {
		return voucherList;
	}

	public void setVoucherlist(List<VoucherInfo> voucherlist) {
		this.voucherList = voucherlist;
	}
	
	
}
