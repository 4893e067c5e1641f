/*
 * Backend stand-in, bookings and services: inspection stations and bookings (/rest/checkcar), traffic
 * police questions (/rest/question), exam sessions, bookings and the subject-three queue (/rest/yuyue,
 * but stulogin, register and schools are MemberArea's), the re-exam fee order (/rest/paybk: the
 * order only; the bank gateway is not rebuilt and nothing marks an order paid) and the insurance
 * photo upload (/uploadcxpic), from service.json.
 */
package com.rentebex.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.rentebex.main.bitmap.DESUtil;

class ServiceArea implements Backend.Area {

	private Backend backend;

	@Override
	public void register(final Backend backend) {
		this.backend = backend;
		backend.seed("service.json");

		// 检车
		backend.get("/rest/checkcar/stations/", request -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> s : backend.find("stations", "city", request.arg(0))) {
				rows.add(Backend.row("id", s.get("id"), "name", s.get("name")));
			}
			return rows;
		});
		backend.get("/rest/checkcar/dates/", request -> {
			// 可预约明天起 30 天；日期的 id 就是日期，JianCheDialog 把它作为 checkDate 提交
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			Calendar day = Calendar.getInstance();
			for (int i = 1; i <= 30; i++) {
				day.add(Calendar.DAY_OF_MONTH, 1);
				String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
				rows.add(Backend.row("id", date, "date", date));
			}
			return rows;
		});
		backend.get("/rest/checkcar/recordlist/", request -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : backend.find("checkcars", "mp", request.arg(1))) {
				if (request.arg(0).equals(b.get("cityId"))) {
					rows.add(Backend.row("status", b.get("status"), "checkDate", b.get("checkDate"), "carNum",
							b.get("carNum"), "name", station(b.get("departmentId")).get("name"), "departmentId",
							b.get("departmentId")));
				}
			}
			return rows;
		});
		backend.post("/rest/checkcar/add", request -> {
			Map<String, Object> bean = backend.gson.fromJson(request.formData, Map.class);
			String city = text(bean.get("cityId"));
			String station = text(bean.get("departmentId"));
			String carNum = (String) bean.get("carNum");
			String date = (String) bean.get("checkDate");
			Map<String, Object> s = station(station);
			if (!city.equals(s.get("city"))) {
				return result("0", "该检测站不存在");
			}
			for (Map<String, Object> b : backend.find("checkcars", "carNum", carNum)) {
				if (String.valueOf(date).equals(b.get("checkDate"))) {
					return result("0", carNum + "已预约" + date + "检车，请勿重复预约");
				}
			}
			backend.add("checkcars", Backend.row("cityId", city, "departmentId", station, "mp", bean.get("mp"),
					"carNum", carNum, "checkDate", date, "status", "0"));
			return result("1", "预约成功：" + carNum + "，" + date + "，" + s.get("name"));
		});
		backend.get("/rest/checkcar/list/", request -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : backend.find("checkcars", "departmentId", request.arg(1))) {
				if (request.arg(0).equals(b.get("cityId")) && request.arg(2).equals(b.get("checkDate"))) {
					List<Map<String, Object>> members = backend.find("members", "mp", text(b.get("mp")));
					rows.add(Backend.row("nickName", members.isEmpty() ? "" : members.get(0).get("nickName"),
							"carNum", b.get("carNum")));
				}
			}
			return rows;
		});

		// 交警在线
		backend.get("/rest/question/categorys", request -> {
			return backend.table("categories");
		});
		backend.miPost("/rest/question/add", request -> {
			List<Map<String, Object>> category = backend.find("categories", "id", request.form.get("categoryid"));
			if (category.isEmpty()) {
				return result("0", "请选择问题类型");
			}
			backend.add("questions", Backend.row("cityid", request.form.get("cityid"), "uid", request.form.get("uid"),
					"membermp", request.form.get("membermp"), "categoryid", request.form.get("categoryid"), "content",
					request.form.get("content")));
			return result("1", "您的" + category.get(0).get("name") + "问题已提交，交警将尽快答复");
		});

		// 考试预约
		backend.miPost("/rest/yuyue/examlist", request -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> e : backend.find("exams", "KSKM", request.form.get("kskm"))) {
				if (e.get("city").equals(request.form.get("cityid")) && e.get("JXBH").equals(request.form.get("jxbh"))
						&& e.get("ZKCX").equals(request.form.get("zkcx"))) {
					rows.add(Backend.row("KSBH", e.get("KSBH"), "KSRQ", e.get("KSRQ"), "KCMC", e.get("KCMC"), "JXMC",
							e.get("JXMC"), "KSKM", e.get("KSKM"), "ZKCX", e.get("ZKCX"), "KSME", e.get("KSME"), "SYME",
							e.get("SYME"), "YYZZSJ", e.get("YYZZSJ")));
				}
			}
			return rows;
		});
		backend.miPost("/rest/yuyue/reserve", request -> {
			Map<String, String> f = request.form;
			List<Map<String, Object>> found = backend.find("exams", "KSBH", f.get("ksbh"));
			if (found.isEmpty() || !found.get(0).get("city").equals(f.get("cityid"))) {
				return message("0", "考试场次不存在");
			}
			Map<String, Object> exam = found.get(0);
			if (!exam.get("KSKM").equals(f.get("kskm")) || !exam.get("ZKCX").equals(f.get("zkcx"))
					|| !exam.get("JXBH").equals(f.get("jxbh"))) {
				return message("0", "该场次不是您的考试科目或准考车型");
			}
			for (Map<String, Object> r : backend.find("reservations", "SFZMHM", f.get("sfz"))) {
				if (r.get("KSKM").equals(f.get("kskm"))) {
					return message("0", "您已预约科目" + f.get("kskm") + "考试，请勿重复预约");
				}
			}
			synchronized (backend) {
				long left = ((Number) exam.get("SYME")).longValue();
				if (left <= 0) {
					return message("0", "该场次已约满");
				}
				exam.put("SYME", left - 1);
			}
			backend.add("reservations", Backend.row("city", f.get("cityid"), "KSBH", exam.get("KSBH"), "SFZMHM",
					f.get("sfz"), "JXBH", f.get("jxbh"), "KSKM", exam.get("KSKM"), "ZKCX", exam.get("ZKCX"), "ZT",
					"预约成功"));
			return message("1", "预约成功：" + exam.get("KSRQ") + " " + exam.get("KCMC"));
		});
		backend.miPost("/rest/yuyue/reservelist", request -> {
			Map<String, String> f = request.form;
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> students = backend.find("students", "SFZMHM", f.get("sfz"));
			for (Map<String, Object> r : backend.find("reservations", "SFZMHM", f.get("sfz"))) {
				if (r.get("city").equals(f.get("cityid"))) {
					Map<String, Object> exam = backend.find("exams", "KSBH", (String) r.get("KSBH")).get(0);
					rows.add(Backend.row("KSBH", r.get("KSBH"), "KCMC", exam.get("KCMC"), "KSRQ", exam.get("KSRQ"),
							"YYLX", "自主预约", "JXMC", exam.get("JXMC"), "KSKM", r.get("KSKM"), "ZKCX", r.get("ZKCX"), "XM",
							f.get("xm"), "SFZMHM", r.get("SFZMHM"), "SJHM",
							students.isEmpty() ? "" : students.get(0).get("SJHM"), "ZT", r.get("ZT")));
				}
			}
			if (rows.isEmpty()) {
				rows.add(message("0", "您目前没有预约"));
			}
			return rows;
		});

		// 科目三排队
		backend.miPost("/rest/yuyue/queueadd", request -> {
			Map<String, String> f = request.form;
			List<Map<String, Object>> venue = backend.find("venues", "KCBH", f.get("kcbh"));
			if (venue.isEmpty()) {
				return message("0", "考场不存在");
			}
			Map<String, Object> mine = queued(f.get("sfz"));
			if (mine != null) {
				return message("0", "您已在" + venueName(mine) + "排队，前面还有" + ahead(mine) + "人");
			}
			mine = Backend.row("KCBH", f.get("kcbh"), "SFZ", f.get("sfz"), "XM", f.get("xm"), "JXBH", f.get("jxbh"),
					"ZKCX", f.get("zkcx"));
			backend.add("queues", mine);
			return message("1", "您已在" + venue.get(0).get("KCMC") + "排队，排在第" + (ahead(mine) + 1) + "位");
		});
		backend.miPost("/rest/yuyue/queuequery", request -> {
			return message("1", "当前排队" + backend.find("queues", "KCBH", request.form.get("kcbh")).size() + "人");
		});
		backend.miPost("/rest/yuyue/queueinfo", request -> {
			Map<String, Object> mine = queued(request.form.get("sfz"));
			if (mine == null) {
				return message("0", "您目前没有排队");
			}
			return message("1", "您在" + venueName(mine) + "排队，前面还有" + ahead(mine) + "人");
		});
		backend.miPost("/rest/yuyue/queuecancel", request -> {
			Map<String, Object> mine = queued(request.form.get("sfz"));
			if (mine == null) {
				return message("0", "您目前没有排队");
			}
			synchronized (backend) {
				backend.table("queues").remove(mine);
			}
			return message("1", "已取消" + venueName(mine) + "的排队");
		});

		// 补考费：只生成订单和网关表单所需的字段，不连接银行，订单保持未付
		backend.miPost("/rest/paybk/fee", request -> order(request, "1"));
		backend.miPost("/rest/paybk/feenocard", request -> order(request, "2"));

		// 车险理赔照片
		backend.post("/uploadcxpic", request -> {
			Map<String, Object> claim = Backend.row();
			int images = 0;
			String body = new String(request.body, StandardCharsets.ISO_8859_1);
			String boundary = body.substring(0, body.indexOf("\r\n"));
			for (String part : body.split(boundary)) {
				int head = part.indexOf("\r\n\r\n");
				int name = part.indexOf("name=\"");
				if (head < 0 || name < 0) {
					continue;
				}
				if (part.substring(0, head).contains("filename=")) {
					images++;
				} else {
					String key = part.substring(name + 6, part.indexOf('"', name + 6));
					String value = part.substring(head + 4, part.lastIndexOf("\r\n"));
					claim.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
			claim.put("remark", DESUtil.decode((String) claim.get("remark")));
			claim.put("images", images);
			backend.add("claims", claim);
			return result("1", "上传成功");
		});
	}

	private Map<String, Object> station(Object id) {
		List<Map<String, Object>> found = backend.find("stations", "id", text(id));
		return found.isEmpty() ? Backend.row() : found.get(0);
	}

	private Map<String, Object> queued(String sfz) {
		List<Map<String, Object>> found = backend.find("queues", "SFZ", sfz);
		return found.isEmpty() ? null : found.get(0);
	}

	private Object venueName(Map<String, Object> entry) {
		return backend.find("venues", "KCBH", (String) entry.get("KCBH")).get(0).get("KCMC");
	}

	/** 同一考场排在前面的人数 */
	private int ahead(Map<String, Object> entry) {
		List<Map<String, Object>> line = backend.find("queues", "KCBH", (String) entry.get("KCBH"));
		return line.indexOf(entry);
	}

	private Map<String, Object> order(Backend.Request request, String payType) throws Exception {
		Map<String, String> f = request.form;
		long amount = ((Number) backend.find("fees", "examtype", f.get("examtype")).get(0).get("amount")).longValue();
		Map<String, Object> merchant = backend.table("merchant").get(0);
		String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String ordId = date + String.format("%08d", backend.table("orders").size() + 1);
		String transAmt = String.format("%012d", amount * 100);
		backend.add("orders", Backend.row("ordId", ordId, "sfz", f.get("sfz"), "tel", f.get("tel"), "addr",
				f.get("addr"), "examtype", f.get("examtype"), "transAmt", transAmt, "payType", payType, "paid", "0"));
		String fields = merchant.get("merId") + ordId + transAmt + merchant.get("curyId") + date
				+ merchant.get("transType");
		StringBuilder chk = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(fields.getBytes(StandardCharsets.UTF_8))) {
			chk.append(String.format("%02X", b));
		}
		return Backend.row("merId", merchant.get("merId"), "ordId", ordId, "transAmt", transAmt, "curyId",
				merchant.get("curyId"), "transDate", date, "transType", merchant.get("transType"), "version",
				merchant.get("version"), "bgRetUrl", "@/rest/paybk/notify", "pageRetUrl", "@/rest/paybk/return",
				"gateId", "2".equals(payType) ? merchant.get("gateId") : null, "chkValue", chk.toString());
	}

	/** Gson reads the posted numbers as Long (311) */
	private static String text(Object value) {
		return String.valueOf(value);
	}

	private static Map<String, Object> result(String code, String desc) {
		return Backend.row("code", code, "desc", desc);
	}

	private static Map<String, Object> message(String code, String message) {
		return Backend.row("CODE", code, "MESSAGE", message);
	}
}
