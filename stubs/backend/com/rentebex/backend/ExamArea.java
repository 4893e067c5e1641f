/*
 * Backend stand-in, the driving exam (/rest/kaoshi, /rest/ksgame), from exam.json: the two question
 * banks generated from their description (numbered topics of each type and category, with answers,
 * explanations, difficult / easy-error flags, picture and GIF questions), the exam ranking by city,
 * subject and day, month or year, and subject three's articles (category 14 of city 315's news).
 */
package com.rentebex.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class ExamArea implements Backend.Area {

	@Override
	public void register(final Backend backend) {
		backend.seed("exam.json");
		for (Map<String, Object> bank : backend.table("banks")) {
			generate(backend, bank);
		}
		LocalDate today = LocalDate.now();
		for (Map<String, Object> row : backend.table("ranking")) {
			row.put("date", date(today, String.valueOf(row.get("when"))).toString());
		}
		// both banks in one reply, as KaoShiChooseActivity stores them
		backend.get("/rest/kaoshi/alltopic",
				request -> Backend.row("list1", backend.table("list1"), "list4", backend.table("list4")));
		// /rest/ksgame/listbyday|listbymonth|listbyyear/{city}/{type}/{yyyy-MM-dd|yyyy-MM|yyyy}
		for (String by : new String[] { "listbyday", "listbymonth", "listbyyear" }) {
			backend.get("/rest/ksgame/" + by + "/", request -> ranking(backend, request.arg(0), request.arg(1),
					request.arg(2)));
		}
		// /rest/news/list/315/14/{page}/{rows}: subject three's articles, newest first (the rest of
		// /rest/news/list/ is NewsArea's)
		backend.get("/rest/news/list/315/14/", request -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(backend.table("kesan"));
			rows.sort(Comparator.comparing((Map<String, Object> row) -> Long.valueOf(String.valueOf(row.get("id"))))
					.reversed());
			return Backend.page(rows, request.arg(0), request.arg(1));
		});
	}

	/**
	 * Topics 1..count of a bank: the bank's types in turn, its categories in equal runs; the right
	 * answer goes round the options (and the multi-select answers), every n-th topic is difficult,
	 * easy-error or a picture question, and the listed topics show a GIF.
	 */
	private static void generate(Backend backend, Map<String, Object> bank) {
		List<String> types = strings(bank.get("types"));
		List<String> categories = strings(bank.get("categories"));
		List<String> multi = strings(bank.get("multi"));
		List<String> gifs = strings(bank.get("gifs"));
		int count = number(bank.get("count"));
		for (int n = 1; n <= count; n++) {
			String type = types.get((n - 1) % types.size());
			int k = (n - 1) / types.size();
			String category = categories.get((n - 1) * categories.size() / count);
			Map<String, Object> kind = backend.find("types", "type", type).get(0);
			List<String> options = strings(kind.get("options"));
			String right = "3".equals(type) ? multi.get(k % multi.size()) : String.valueOf(k % options.size() + 1);
			String explain = "";
			for (char digit : right.toCharArray()) {
				explain += (explain.isEmpty() ? "" : "、") + options.get(digit - '1');
			}
			String img = gifs.contains(String.valueOf(n)) ? "2" : n % number(bank.get("image")) == 0 ? "1" : "0";
			backend.add(String.valueOf(bank.get("list")), Backend.row("topicId", String.valueOf(n), "topic",
					bank.get("subject") + "第" + n + "题（"
							+ backend.find("topic_categories", "id", category).get(0).get("name") + "，" + kind.get("name")
							+ "）",
					"topicExplain", "正确答案：" + explain, "answerA", options.get(0), "answerB", options.get(1),
					"answerC", options.size() > 2 ? options.get(2) : "", "answerD",
					options.size() > 3 ? options.get(3) : "", "answerRight", right, "isDifficult",
					n % number(bank.get("difficult")) == 0 ? "1" : "0", "isEasyError",
					n % number(bank.get("easyError")) == 0 ? "1" : "0", "isImg", img, "sectionCategory", category,
					"type", type, "errorTimes", "0", "categoryId", category));
		}
	}

	/** The players of a city and subject whose date starts with the asked day, month or year, best first. */
	private static List<Map<String, Object>> ranking(Backend backend, String city, String type, String date) {
		List<Map<String, Object>> reply = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : backend.find("ranking", "city", city)) {
			if (type.equals(row.get("type")) && String.valueOf(row.get("date")).startsWith(date)) {
				reply.add(Backend.row("name", row.get("name"), "score", row.get("score"), "time", row.get("time")));
			}
		}
		reply.sort(Comparator.comparing((Map<String, Object> row) -> -number(row.get("score")))
				.thenComparing(row -> String.valueOf(row.get("time"))));
		return reply;
	}

	/** A seeded "when": today, another day this month, another month this year, or last year. */
	private static LocalDate date(LocalDate today, String when) {
		switch (when) {
		case "month":
			return today.withDayOfMonth(today.getDayOfMonth() == 1 ? 2 : 1);
		case "year":
			return today.withMonth(today.getMonthValue() == 1 ? 2 : 1).withDayOfMonth(1);
		case "past":
			return today.minusYears(1);
		default:
			return today;
		}
	}

	@SuppressWarnings("unchecked")
	private static List<String> strings(Object list) {
		return (List<String>) list;
	}

	private static int number(Object value) {
		return ((Number) value).intValue();
	}
}
