/*
 * Backend stand-in, car brands, models, photos and prices (/rest/auto, /rest/autopic, /rest/autonews, /rest/autoprice).
 */
package com.rentebex.backend;

class BrandArea implements Backend.Area {

	@Override
	public void register(final Backend backend) {
	}
}
