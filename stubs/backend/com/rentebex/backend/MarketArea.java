/*
 * Backend stand-in, the car market: 4S offers, used cars, search and merchants (/rest/s4, /rest/usedcar, /rest/enterprise).
 * Lists are the city's rows of market.json, newest (highest id) first, paged by {page}/{rows}.
 * Used-car price bands, from the car's price in 万元: 1 = 20 and more, 2 = 10 to 20, 3 = 5 to 10,
 * 4 = under 5 (UsedCarPrice1..4ListActivity ask for bands 4, 3, 2, 1: cheapest first).
 * Merchant pages count from 1, as EnterpriseFragment asks; the other lists count from 0.
 * The pages the offers, used cars and merchants link to are plain pages of their rows.
 */
package com.rentebex.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class MarketArea implements Backend.Area {

	@Override
	public void register(final Backend backend) {
		backend.seed("market.json");
		backend.pages("/s4/", "s4news", "url");
		backend.pages("/usedcar/", "usedcars", "url");
		backend.pages("/enterprise/", "enterprises", "cheap_url");
		// {city}/{category}/{page}/{rows}
		backend.get("/rest/s4/listbycategory/", request -> Backend.page(
				rows(backend, "s4news", request.arg(0), row -> request.arg(1).equals(row.get("category"))),
				request.arg(2), request.arg(3)));
		// {city}/{keyword}/{page}/{rows}: the keyword in the offer's title or shop name; with no keyword
		// the client sends {city}/{page}/{rows}, and every offer of the city matches
		backend.get("/rest/s4/searchbyname/", request -> {
			int k = request.args.length < 4 ? 0 : 1;
			String keyword = k == 0 ? "" : request.arg(1);
			return Backend.page(rows(backend, "s4news", request.arg(0),
					row -> text(row, "title").contains(keyword) || text(row, "short_name").contains(keyword)),
					request.arg(1 + k), request.arg(2 + k));
		});
		// {city}/{page}/{rows}
		backend.get("/rest/usedcar/alllist/", request -> Backend.page(rows(backend, "usedcars", request.arg(0), row -> true),
				request.arg(1), request.arg(2)));
		backend.get("/rest/usedcar/goodlist/", request -> Backend.page(
				rows(backend, "usedcars", request.arg(0), row -> "1".equals(row.get("good"))), request.arg(1), request.arg(2)));
		// {city}/{band}/{page}/{rows}
		backend.get("/rest/usedcar/listbyprice/", request -> Backend.page(
				rows(backend, "usedcars", request.arg(0), row -> request.arg(1).equals(band(text(row, "price")))),
				request.arg(2), request.arg(3)));
		// {city}/{brandid}/{page}/{rows}
		backend.get("/rest/usedcar/listbybrand/", request -> Backend.page(
				rows(backend, "usedcars", request.arg(0), row -> request.arg(1).equals(row.get("brand_id"))),
				request.arg(2), request.arg(3)));
		backend.get("/rest/enterprise/categorys", request -> backend.table("enterprise_categorys"));
		// {city}/{category}/{page from 1}/{rows}
		backend.get("/rest/enterprise/listbycategory/", request -> Backend.page(
				rows(backend, "enterprises", request.arg(0), row -> request.arg(1).equals(row.get("category"))),
				String.valueOf(Integer.parseInt(request.arg(2)) - 1), request.arg(3)));
	}

	/** The city's rows of a table that pass the filter, highest id first. */
	private static List<Map<String, Object>> rows(Backend backend, String table, String city,
			Predicate<Map<String, Object>> filter) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : backend.find(table, "city", city)) {
			if (filter.test(row)) {
				found.add(row);
			}
		}
		found.sort(Comparator.comparingInt((Map<String, Object> row) -> Integer.parseInt(text(row, "id"))).reversed());
		return found;
	}

	private static String text(Map<String, Object> row, String column) {
		return String.valueOf(row.get(column));
	}

	private static String band(String price) {
		double p = Double.parseDouble(price);
		return p >= 20 ? "1" : p >= 10 ? "2" : p >= 5 ? "3" : "4";
	}
}
