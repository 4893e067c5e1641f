/*
 * Backend stand-in, news, vehicle office, find tab and photo groups (/rest/news, /rest/photo, /rest/find).
 */
package com.rentebex.backend;

class NewsArea implements Backend.Area {

	@Override
	public void register(final Backend backend) {
	}
}
