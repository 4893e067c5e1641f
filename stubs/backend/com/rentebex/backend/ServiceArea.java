/*
 * Backend stand-in, bookings and services: inspection, traffic police, exam booking and fees (/rest/checkcar, /rest/question, /rest/yuyue, /rest/paybk).
 */
package com.rentebex.backend;

class ServiceArea implements Backend.Area {

	@Override
	public void register(final Backend backend) {
	}
}
