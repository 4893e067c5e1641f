/*
 * Backend stand-in, the car market: 4S offers, used cars, search and merchants (/rest/s4, /rest/usedcar, /rest/enterprise).
 */
package com.rentebex.backend;

class MarketArea implements Backend.Area {

	@Override
	public void register(final Backend backend) {
	}
}
