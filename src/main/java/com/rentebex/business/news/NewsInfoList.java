/*
 * Read-only wrapper around one list of NewsInfo, which stays null until set by reflection.
 */
package com.rentebex.business.news;

import java.util.List;

public class NewsInfoList {

	private List<NewsInfo> newsInfoList;

	public List<NewsInfo> getNewsInfoList() {
		return newsInfoList;
	}

}
