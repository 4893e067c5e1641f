/*
 * Backend stand-in, members, SMS codes, vouchers, comments, counts, opinions, points and uploads (/rest/member, /rest/sms, /rest/voucher, /rest/comment, /rest/my).
 */
package com.rentebex.backend;

class MemberArea implements Backend.Area {

	@Override
	public void register(final Backend backend) {
	}
}
