/*
 * Holds the question categories that Gson parses from the wrapped reply in PoliceActivity, under
 * the key policeInfoList.
 */
package com.rentebex.business.police;

import java.util.List;

public class QuestionInfoList {
	  private List<QuestionInfo> policeInfoList;

	public List<QuestionInfo> getPoliceInfoList() {
		return policeInfoList;
	}

	public void setPoliceInfoList(List<QuestionInfo> policeInfoList) {
		this.policeInfoList = policeInfoList;
	}

}
