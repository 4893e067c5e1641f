/*
 * Backend stand-in, car violations and driving licences (/rest/wzcache, /rest/wzcount), from
 * car.json: the cities whose violation records the server holds (wz_cities; any other city is
 * "busy", code "0"), the cars by plate with the last four frame digits the server checks (wz_cars),
 * their violations (wz_records), the licences by file number (jsz_drivers) and theirs
 * (jsz_records). The wzcount pages count the city's violations by place and by kind; the
 * inspection booking page (/rest/checkcar/yuyue/{city}, opened by JianCheWebActivity) lists the
 * city's inspection stations (ServiceArea's stations).
 */
package com.rentebex.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CarArea implements Backend.Area {

	@Override
	public void register(final Backend backend) {
		backend.seed("car.json");
		backend.miPost("/rest/wzcache/dzjc", request -> car(backend, request.form, false));
		backend.miPost("/rest/wzcache/dzjcbycls", request -> car(backend, request.form, true));
		backend.miPost("/rest/wzcache/jsz", request -> driver(backend, request.form));
		backend.get("/rest/wzcount/wztotal/", request -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> wz : records(backend, request.arg(0))) {
				if (request.arg(1).equals(wz.get("place"))) {
					found.add(wz);
				}
			}
			int fine = 0;
			for (Map<String, Object> wz : found) {
				fine += Integer.parseInt(String.valueOf(wz.get("fine")));
			}
			return page(request.arg(1), "违法 " + found.size() + " 起，罚款 " + fine + " 元", count(found, "descriptin"));
		});
		backend.get("/rest/wzcount/ranking/", request -> {
			boolean byPlace = "0".equals(request.arg(1));
			return page(byPlace ? "违法地点排行" : "违法行为排行", "", count(records(backend, request.arg(0)),
					byPlace ? "place" : "descriptin"));
		});
		backend.get("/rest/checkcar/yuyue/", request -> {
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>预约检车</title></head>"
					+ "<body><h3>预约检车</h3><ul>");
			for (Map<String, Object> station : backend.find("stations", "city", request.arg(0))) {
				html.append("<li>").append(station.get("name")).append("</li>");
			}
			return html.append("</ul></body></html>").toString();
		});
	}

	/** dzjc / dzjcbycls: the car's violation summary and list, or the code telling why not. */
	private static Object car(Backend backend, Map<String, String> form, boolean byCls) {
		String carnum = form.get("carnum");
		Map<String, Object> sum = new LinkedHashMap<String, Object>();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> car = null;
		for (Map<String, Object> row : backend.find("wz_cars", "hphm", carnum)) {
			if (row.get("city").equals(form.get("cityid"))) {
				car = row;
			}
		}
		String cls = car == null ? "" : String.valueOf(car.get("clsbdh"));
		if (backend.find("wz_cities", "city", form.get("cityid")).isEmpty()) {
			sum.put("code", "0");
			sum.put("desc", "服务器忙");
		} else if (car == null) {
			sum.put("code", "3");
			sum.put("desc", "车牌冀" + carnum);
		} else if (!cls.isEmpty() && !(byCls && cls.equals(form.get("clsbdh")))) {
			sum.put("code", "2");
			sum.put("desc", "请输入车架号后四位");
		} else {
			String num = carnum.substring(1);
			int fine = 0, score = 0;
			for (Map<String, Object> wz : backend.find("wz_records", "hphm", carnum)) {
				fine += Integer.parseInt(String.valueOf(wz.get("fine")));
				score += Integer.parseInt(String.valueOf(wz.get("score")));
				list.add(Backend.row("carNum", num, "date", wz.get("date"), "place", wz.get("place"), "descriptin",
						wz.get("descriptin"), "fine", wz.get("fine"), "score", wz.get("score")));
			}
			sum.putAll(Backend.row("code", "1", "desc", "查询成功", "carNum", num, "car_frame_num", cls, "car_city_id",
					form.get("cityid"), "times", String.valueOf(list.size()), "fine", String.valueOf(fine), "score",
					String.valueOf(score), "update_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
			for (String key : new String[] { "car_type", "brand", "color", "status", "check_date", "scrap_date" }) {
				sum.put(key, car.get(key));
			}
		}
		return Backend.row("wzall", Backend.row("wzSum", sum, "wzDataList", list));
	}

	/** jsz: the licence by file number, checked against the ID number, with its violations. */
	private static Object driver(Backend backend, Map<String, String> form) {
		List<Map<String, Object>> found = backend.find("jsz_drivers", "dabh", form.get("dabh"));
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		List<Map<String, Object>> vios = new ArrayList<Map<String, Object>>();
		if (backend.find("wz_cities", "city", form.get("cityid")).isEmpty()) {
			info.putAll(Backend.row("code", "0", "desc", "服务器忙，请您稍后查询"));
		} else if (found.isEmpty()) {
			info.putAll(Backend.row("code", "0", "desc", "没有查到该驾驶证，请核对档案编号"));
		} else if (!found.get(0).get("personId").equals(form.get("sfz"))) {
			info.putAll(Backend.row("code", "0", "desc", "身份证号码与档案编号不符"));
		} else {
			info.putAll(found.get(0));
			info.remove("city");
			info.putAll(Backend.row("code", "1", "desc", "查询成功"));
			vios = backend.find("jsz_records", "dabh", form.get("dabh"));
		}
		return Backend.row("allDriver", Backend.row("driverInfo", info, "vioList", vios));
	}

	/** The violations of the city's cars. */
	private static List<Map<String, Object>> records(Backend backend, String city) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> car : backend.find("wz_cars", "city", city)) {
			list.addAll(backend.find("wz_records", "hphm", String.valueOf(car.get("hphm"))));
		}
		return list;
	}

	/** Counts the rows by a column, most first. */
	private static List<Map.Entry<String, Integer>> count(List<Map<String, Object>> rows, String column) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Map<String, Object> row : rows) {
			counts.merge(String.valueOf(row.get(column)), 1, Integer::sum);
		}
		List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
		list.sort((a, b) -> b.getValue() - a.getValue());
		return list;
	}

	private static String page(String title, String summary, List<Map.Entry<String, Integer>> counts) {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3><p>" + summary + "</p><ol>");
		for (Map.Entry<String, Integer> e : counts) {
			html.append("<li>").append(e.getKey()).append("：").append(e.getValue()).append(" 起</li>");
		}
		return html.append("</ol></body></html>").toString();
	}
}
