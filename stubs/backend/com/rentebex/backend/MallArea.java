/*
 * Backend stand-in, the mall: goods, slides, colours, receivers, orders and refunds (/rest/mall).
 */
package com.rentebex.backend;

class MallArea implements Backend.Area {

	@Override
	public void register(final Backend backend) {
	}
}
