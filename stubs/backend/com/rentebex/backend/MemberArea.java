/*
 * Backend stand-in, members, SMS codes, vouchers, comments, counts, opinions, points and uploads (/rest/member, /rest/sms, /rest/voucher, /rest/comment, /rest/my),
 * and the student login, registration and school list (/rest/yuyue/stulogin, /rest/yuyue/register, /rest/yuyue/schools).
 */
package com.rentebex.backend;

import java.util.List;
import java.util.Map;

class MemberArea implements Backend.Area {

	@Override
	public void register(final Backend backend) {
		backend.seed("member.json");
		// 车主登录：账号为手机号码
		backend.miPost("/rest/member/login", request -> {
			Map<String, Object> member = member(backend, request.form.get("account"));
			if (member == null || !String.valueOf(member.get("pwd")).equals(request.form.get("pwd"))) {
				return Backend.row("code", "0", "desc", "账号或密码错误");
			}
			return Backend.row("code", "1", "desc", "登录成功", "memberId", member.get("id"), "memberMp", member.get("mp"),
					"memberName", member.get("name"));
		});
		// 学员登录：账号为身份证号码
		backend.miPost("/rest/yuyue/stulogin", request -> {
			List<Map<String, Object>> found = backend.find("students", "SFZMHM", request.form.get("sfz"));
			if (found.isEmpty() || !String.valueOf(found.get(0).get("pwd")).equals(request.form.get("pwd"))) {
				return Backend.row("CODE", "0", "MESSAGE", "身份证号或密码错误");
			}
			return student(found.get(0), "登录成功");
		});
	}

	private static Map<String, Object> member(Backend backend, String mp) {
		List<Map<String, Object>> found = backend.find("members", "mp", mp);
		return found.isEmpty() ? null : found.get(0);
	}

	private static Map<String, Object> student(Map<String, Object> s, String message) {
		return Backend.row("CODE", "1", "MESSAGE", message, "SFZMHM", s.get("SFZMHM"), "XM", s.get("XM"), "JXBH",
				s.get("JXBH"), "JXMC", s.get("JXMC"), "ZKCX", s.get("ZKCX"), "SJHM", s.get("SJHM"));
	}
}
