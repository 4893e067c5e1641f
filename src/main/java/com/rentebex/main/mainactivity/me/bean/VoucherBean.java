/*
 * Maps the voucher response shown in the Javadoc: ecsize carries the voucher count as text and
 * vlist carries the entries, each as a VoucherInfo.
 */
package com.rentebex.main.mainactivity.me.bean;

import java.util.List;

/**
 * //json返回结果
 * <pre>
 * {
 *    ecsize":"18"（电子凭证个数）
 *    "vlist":[
 *    {
 *        "categoryId":"1",(所属小区ID)
 *        "mp":"13800000001",(会员电话)
 *        "status":"1",(电子凭证状态)
 *        "createTime":"1425064856683",(电子凭证时间)      
 *        "idCode":"ZXJZ",(电子凭证IdCode)
 *        "eName":"张三-朝阳-20-五车房",(电子凭证服务端名称)
 *        "cityId":"1",(所属城市ID)
 *        "eId":"120",(电子凭证ID)
 *        "id":"1055"(电子凭证服务端ID)
 *        }]}
 * </pre>
 *
 */
public class VoucherBean {

	/**
	 * Stored apart from vlist, and nothing in this class ties the two together, so this value is
	 * not guaranteed to equal vlist.size().
	 */
	private String ecsize;
	public String getEcsize() {
		return ecsize;
	}
	public void setEcsize(String ecsize) {
		this.ecsize = ecsize;
	}
	
	/**
	 * Starts null and stays so until setVlist is called, so check it before iterating.
	 */
	private List<VoucherInfo> vlist;
	public List<VoucherInfo> getVlist() {
		return vlist;
	}
	public void setVlist(List<VoucherInfo> vlist) {
		this.vlist = vlist;
	}
	
	
}
