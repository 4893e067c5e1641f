/*
 * Backend stand-in, car violations and driving licences (/rest/wzcache, /rest/wzcount).
 */
package com.rentebex.backend;

class CarArea implements Backend.Area {

	@Override
	public void register(final Backend backend) {
	}
}
