/*
 * Backend stand-in, the driving exam (/rest/kaoshi, /rest/ksgame).
 */
package com.rentebex.backend;

class ExamArea implements Backend.Area {

	@Override
	public void register(final Backend backend) {
	}
}
