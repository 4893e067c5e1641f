/*
 * A serializable holder for two TopicInfo lists, list1 and list4, each null until set; the fields
 * are package-private, so classes in this package can reach them directly.
 */
package com.rentebex.bean.kaoshi;

import java.io.Serializable;
import java.util.List;

public class AllTopic implements Serializable {

	private static final long serialVersionUID = -2206142058712373927L;

	List<TopicInfo> list1;
	
	List<TopicInfo> list4;

	public List<TopicInfo> getList1() {
		return list1;
	}

	public void setList1(List<TopicInfo> list1) {
		this.list1 = list1;
	}

	public List<TopicInfo> getList4() {
		return list4;
	}

	public void setList4(List<TopicInfo> list4) {
		this.list4 = list4;
	}
	
	
	
}
