/*
 * Gson target for the wrapped reply: its field name matches the wrapper's single key.
 */
package com.rentebex.business.kaoshi;

import java.util.List;

public class KaoShiModeList {
	List<KaoShiModel> kaoShiModelList;

	public List<KaoShiModel> getKaoShiModelList() {
		return kaoShiModelList;
	}

	public void setKaoShiModelList(List<KaoShiModel> kaoShiModelList) {
		this.kaoShiModelList = kaoShiModelList;
	}


}
