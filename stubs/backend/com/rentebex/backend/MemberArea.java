/*
 * Backend stand-in, members (member.json): car-owner login and registration with its SMS code (made
 * here and returned in the reply, as the protocol does; no SMS is sent) and the vouchers a new member
 * gets, one per merchant of the city; the member's info and counts; opinions; vouchers and merchant
 * comments, written with photos through /uploadcomment (a used voucher's eid and idcode) and listed
 * back, the photos served from /upfile/comment/; the points shop's gifts, their pages and redeeming; and the
 * student login, registration and school list (/rest/yuyue/stulogin, /register, /schools).
 * A new member's car model name comes from BrandArea's "autos" table when it holds the chosen id;
 * the goods comments (/rest/comment/mlistbymp, /uploadmallcomment) are MallArea's.
 */
package com.rentebex.backend;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import com.rentebex.main.bitmap.DESUtil;

class MemberArea implements Backend.Area {

	/** The comment time as the app parses it (EnterpriseCommentActivity.strToDateLong). */
	private static final String TIME = "MMM dd,yyyy KK:mm:ss aa";
	private final Random random = new Random();

	@Override
	public void register(final Backend backend) {
		backend.seed("member.json");
		backend.pages("/gift/", "gifts", "url");
		// 车主登录：账号为手机号码
		backend.miPost("/rest/member/login", request -> {
			Map<String, Object> member = member(backend, request.form.get("account"));
			if (member == null || !String.valueOf(member.get("pwd")).equals(request.form.get("pwd"))) {
				return Backend.row("code", "0", "desc", "账号或密码错误");
			}
			return Backend.row("code", "1", "desc", "登录成功", "memberId", member.get("id"), "memberMp", member.get("mp"),
					"memberName", member.get("name"));
		});
		// 注册验证码：已注册的手机号不再下发
		backend.miPost("/rest/sms/regcode", request -> {
			String mp = request.form.get("mp");
			if (member(backend, mp) != null) {
				return Backend.row("code", "0", "desc", "该手机号已注册，请直接登录");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			backend.add("smscodes", Backend.row("mp", mp, "code", code));
			return Backend.row("code", "1", "desc", "验证码已发送", "smsCode", code);
		});
		// 车主注册：存入会员，按城市的商家各发一张修车代金券
		backend.miPost("/rest/member/regcarowner", request -> {
			Map<String, String> f = request.form;
			String mp = f.get("mp");
			if (mp == null || mp.isEmpty() || member(backend, mp) != null) {
				return Backend.row("code", "0", "desc", "该手机号已注册，请直接登录");
			}
			synchronized (backend) {
				backend.add("members", Backend.row("id", String.valueOf(backend.table("members").size() + 1), "cityId",
						f.get("cityid"), "mp", mp, "pwd", f.get("pwd"), "name", f.get("name"), "nickName",
						f.get("nickname"), "carNum", f.get("carnum"), "brandid", f.get("brandid"), "autoName",
						autoName(backend, f.get("brandid")), "icode", f.get("icode"), "score", "0"));
				int size = 0;
				for (Map<String, Object> merchant : backend.find("merchants", "cityId", f.get("cityid"))) {
					String id = String.valueOf(backend.table("vouchers").size() + 1001);
					backend.add("vouchers", Backend.row("id", id, "eName", merchant.get("eName"), "mp", mp, "cityId",
							f.get("cityid"), "eId", merchant.get("eId"), "categoryId", merchant.get("categoryId"),
							"idCode", String.format("%04d", random.nextInt(10000)), "createTime",
							String.valueOf(System.currentTimeMillis()), "status", "0"));
					size++;
				}
				return Backend.row("code", "1", "desc", "注册成功！", "memberMp", mp, "memberName", f.get("name"), "vSize",
						String.valueOf(size));
			}
		});
		// 会员总数
		backend.get("/rest/member/count/",
				request -> Backend.row("size", String.valueOf(backend.find("members", "cityId", request.arg(0)).size())));
		// 城市的会员数、我的代金券（未使用的）、积分、姓名；没有这个会员时为空
		backend.get("/rest/my/count/", request -> {
			Map<String, Object> member = member(backend, request.arg(1));
			if (member == null) {
				return "";
			}
			int vsize = 0;
			for (Map<String, Object> v : backend.find("vouchers", "mp", request.arg(1))) {
				vsize += "0".equals(v.get("status")) ? 1 : 0;
			}
			return Backend.row("msize", String.valueOf(backend.find("members", "cityId", request.arg(0)).size()),
					"mscore", member.get("score"), "vsize", String.valueOf(vsize), "name", member.get("name"));
		});
		backend.get("/rest/member/info/", request -> {
			Map<String, Object> member = member(backend, request.arg(1));
			if (member == null) {
				return "";
			}
			return Backend.row("mp", member.get("mp"), "nickName", member.get("nickName"), "name", member.get("name"),
					"autoName", member.get("autoName"), "carNum", member.get("carNum"));
		});
		backend.miPost("/rest/member/opinion", request -> {
			backend.add("opinions", Backend.row("cityId", request.form.get("cityid"), "mp", request.form.get("mp"),
					"content", request.form.get("content")));
			return Backend.row("desc", "提交成功");
		});
		backend.get("/rest/voucher/listbymp/", request -> backend.find("vouchers", "mp", request.arg(1)));
		backend.get("/rest/comment/listbyeid/", request -> comments(backend, "eid", request.arg(1)));
		backend.get("/rest/comment/listbymp/", request -> comments(backend, "mp", request.arg(1)));
		// 代金券评论：只有本人已使用（status 1）的代金券可评，评后为已评（status 2）
		backend.post("/uploadcomment", request -> {
			Map<String, byte[]> parts = parts(request.body);
			String mp = text(parts, "mp");
			Map<String, Object> voucher = null;
			for (Map<String, Object> v : backend.find("vouchers", "mp", mp)) {
				if (v.get("idCode").equals(text(parts, "idcode")) && v.get("eId").equals(text(parts, "eid"))
						&& "1".equals(v.get("status"))) {
					voucher = v;
				}
			}
			if (voucher == null) {
				return Backend.row("code", "0", "desc", "此代金券不能评论");
			}
			synchronized (backend) {
				StringBuilder images = new StringBuilder();
				int n = backend.table("comments").size() + 1;
				for (int i = 0; parts.containsKey("img" + i); i++) {
					String path = "/upfile/comment/" + n + "_" + i + ".jpg";
					backend.add("commentImages", Backend.row("path", path, "bytes", parts.get("img" + i)));
					images.append(i > 0 ? ":" : "").append(path);
				}
				voucher.put("status", "2");
				Map<String, Object> member = member(backend, mp);
				backend.add("comments", Backend.row("eid", voucher.get("eId"), "ename", voucher.get("eName"), "mp", mp,
						"name", member == null ? mp : member.get("nickName"), "content",
						DESUtil.decode(text(parts, "content")), "level", text(parts, "level"), "imageUrl",
						images.toString(), "time", new SimpleDateFormat(TIME, Locale.ENGLISH).format(new Date())));
			}
			return Backend.row("code", "1", "desc", "评论成功");
		});
		backend.get("/upfile/comment/", request -> {
			List<Map<String, Object>> found = backend.find("commentImages", "path", request.path);
			if (found.isEmpty()) {
				throw new IllegalArgumentException("no such path");
			}
			return found.get(0).get("bytes");
		});
		// 积分商城
		backend.get("/rest/mall/changelist", request -> backend.table("gifts"));
		backend.post("/rest/mall/change", request -> {
			Map<String, Object> change = backend.gson.fromJson(request.formData, Map.class);
			Map<String, Object> member = member(backend, String.valueOf(change.get("mp")));
			List<Map<String, Object>> gift = backend.find("gifts", "id", String.valueOf(change.get("productId")));
			synchronized (backend) {
				long cost = gift.isEmpty() ? Long.MAX_VALUE
						: ((Number) gift.get(0).get("price")).longValue() * ((Number) change.get("num")).longValue();
				long score = member == null ? 0 : Long.parseLong(String.valueOf(member.get("score")));
				if (score < cost) {
					return Backend.row("code", "0", "desc", "积分不足");
				}
				member.put("score", String.valueOf(score - cost));
				backend.add("changes", change);
			}
			return Backend.row("code", "1", "desc", "兑换成功");
		});
		// 学员登录：账号为身份证号码
		backend.miPost("/rest/yuyue/stulogin", request -> {
			List<Map<String, Object>> found = backend.find("students", "SFZMHM", request.form.get("sfz"));
			if (found.isEmpty() || !String.valueOf(found.get(0).get("pwd")).equals(request.form.get("pwd"))) {
				return Backend.row("CODE", "0", "MESSAGE", "身份证号或密码错误");
			}
			return student(found.get(0), "登录成功");
		});
		// 学员注册：初始密码为身份证号后六位
		backend.miPost("/rest/yuyue/register", request -> {
			Map<String, String> f = request.form;
			String sfz = f.get("sfz");
			if (!backend.find("students", "SFZMHM", sfz).isEmpty()) {
				return Backend.row("CODE", "0", "MESSAGE", "该身份证号已注册");
			}
			List<Map<String, Object>> school = backend.find("schools", "JXBH", f.get("jxbh"));
			Map<String, Object> s = Backend.row("SFZMHM", sfz, "pwd", sfz.substring(Math.max(0, sfz.length() - 6)), "XM",
					f.get("xm"), "JXBH", f.get("jxbh"), "JXMC", school.isEmpty() ? null : school.get(0).get("JXMC"), "ZKCX",
					f.get("zkcx"), "SJHM", f.get("sjhm"), "city", f.get("cityid"));
			backend.add("students", s);
			return student(s, "注册成功，初始密码为身份证号后六位");
		});
		backend.get("/rest/yuyue/schools/", request -> {
			List<Map<String, Object>> schools = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> s : backend.find("schools", "city", request.arg(0))) {
				schools.add(Backend.row("JXBH", s.get("JXBH"), "JXMC", s.get("JXMC")));
			}
			return schools;
		});
	}

	private static Map<String, Object> member(Backend backend, String mp) {
		List<Map<String, Object>> found = backend.find("members", "mp", mp);
		return found.isEmpty() ? null : found.get(0);
	}

	/** 品牌 车型, from BrandArea's models (pid = the brand's id). */
	private static String autoName(Backend backend, String modelId) {
		List<Map<String, Object>> model = backend.find("autos", "id", modelId);
		if (model.isEmpty()) {
			return null;
		}
		List<Map<String, Object>> brand = backend.find("autos", "id", String.valueOf(model.get(0).get("pid")));
		return (brand.isEmpty() ? "" : brand.get(0).get("name") + " ") + model.get(0).get("name");
	}

	private static List<Map<String, Object>> comments(Backend backend, String column, String value) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : backend.find("comments", column, value)) {
			list.add(Backend.row("content", c.get("content"), "ename", c.get("ename"), "imageUrl", c.get("imageUrl"), "mp",
					c.get("mp"), "time", c.get("time"), "name", c.get("name"), "level", c.get("level")));
		}
		return list;
	}

	private static Map<String, Object> student(Map<String, Object> s, String message) {
		return Backend.row("CODE", "1", "MESSAGE", message, "SFZMHM", s.get("SFZMHM"), "XM", s.get("XM"), "JXBH",
				s.get("JXBH"), "JXMC", s.get("JXMC"), "ZKCX", s.get("ZKCX"), "SJHM", s.get("SJHM"));
	}

	/** The parts of a multipart/form-data body by name (the boundary is its first line). */
	private static Map<String, byte[]> parts(byte[] body) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = all.substring(0, all.indexOf("\r\n"));
		Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
		for (String part : all.split("\r\n" + Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0) {
				continue;
			}
			parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
					part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1));
		}
		return parts;
	}

	private static String text(Map<String, byte[]> parts, String name) {
		return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : "";
	}
}
