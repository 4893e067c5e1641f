/*
 * Backend stand-in, car brands, models, photos and prices (/rest/auto, /rest/autopic, /rest/autonews,
 * /rest/autoprice), from brand.json: brands (pid 0) and their models (pid = brand id) with the hot
 * ones marked, each model's photos by category, its news by kind (0, 1, 2) and the dealers' offers
 * by city, of which each version's lowest is answered; the pages the model news links to.
 * /rest/auto/brandlist is a path of this stand-in's own (the app's code names none for the list).
 */
package com.rentebex.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BrandArea implements Backend.Area {

	/** At most this many of a model's newest photos per category in /rest/autopic/newlist. */
	private static final int NEW_PER_CATEGORY = 6;

	@Override
	public void register(final Backend backend) {
		backend.seed("brand.json");
		backend.pages("/autonews/", "autonews", "url");
		// {topList: brands, hotBrand: {brandHotList: hot brands, autoHotList: hot models}}
		backend.get("/rest/auto/brandlist", request -> {
			List<Map<String, Object>> brands = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> hotBrands = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> hotModels = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> auto : backend.table("autos")) {
				boolean brand = "0".equals(String.valueOf(auto.get("pid")));
				boolean hot = "1".equals(auto.get("hot"));
				if (brand) {
					brands.add(item(auto));
				}
				if (hot) {
					(brand ? hotBrands : hotModels).add(item(auto));
				}
			}
			return Backend.row("topList", brands, "hotBrand",
					Backend.row("brandHotList", hotBrands, "autoHotList", hotModels));
		});
		// /rest/auto/childlist/{brandId}: the brand's models
		backend.get("/rest/auto/childlist/", request -> {
			List<Map<String, Object>> models = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> auto : backend.find("autos", "pid", request.arg(0))) {
				models.add(item(auto));
			}
			return models;
		});
		// /rest/autopic/list/{modelId}: all the model's photos
		backend.get("/rest/autopic/list/", request -> pics(backend.find("autopics", "brandid", request.arg(0))));
		// /rest/autopic/newlist/{modelId}: the newest photos of each category
		backend.get("/rest/autopic/newlist/", request -> {
			List<Map<String, Object>> rows = backend.find("autopics", "brandid", request.arg(0));
			Collections.reverse(rows);
			Map<Object, Integer> counts = new LinkedHashMap<Object, Integer>();
			List<Map<String, Object>> newest = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : rows) {
				Integer n = counts.getOrDefault(row.get("picCategory"), 0);
				if (n < NEW_PER_CATEGORY) {
					newest.add(row);
					counts.put(row.get("picCategory"), n + 1);
				}
			}
			return pics(newest);
		});
		// /rest/autonews/list/{modelId}/{kind}: newest first
		backend.get("/rest/autonews/list/", request -> {
			List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : backend.find("autonews", "brandid", request.arg(0))) {
				if (request.arg(1).equals(row.get("type"))) {
					news.add(0, Backend.row("title", row.get("title"), "imageUrl", row.get("imageUrl"), "url",
							row.get("url")));
				}
			}
			return news;
		});
		// /rest/autoprice/list/{cityId}/{modelId}: each version's lowest offer in the city
		backend.get("/rest/autoprice/list/", request -> {
			Map<Object, Map<String, Object>> lowest = new LinkedHashMap<Object, Map<String, Object>>();
			for (Map<String, Object> offer : backend.find("autoprices", "city", request.arg(0))) {
				if (!request.arg(1).equals(offer.get("brandid"))) {
					continue;
				}
				Map<String, Object> low = lowest.get(offer.get("modelName"));
				if (low == null || Double.parseDouble(String.valueOf(offer.get("price"))) < Double
						.parseDouble(String.valueOf(low.get("price")))) {
					lowest.put(offer.get("modelName"), offer);
				}
			}
			List<Map<String, Object>> prices = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> offer : lowest.values()) {
				prices.add(Backend.row("modelName", offer.get("modelName"), "ename", offer.get("ename"), "price",
						offer.get("price")));
			}
			return prices;
		});
	}

	/** A brand or model as the app's AutoBrand reads it. */
	private static Map<String, Object> item(Map<String, Object> auto) {
		return Backend.row("id", auto.get("id"), "pid", auto.get("pid"), "pic", auto.get("pic"), "name",
				auto.get("name"), "low_price", auto.get("low_price"), "high_price", auto.get("high_price"), "letter",
				auto.get("letter"));
	}

	private static List<Map<String, Object>> pics(List<Map<String, Object>> rows) {
		List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			pics.add(Backend.row("picUrl", row.get("picUrl"), "picCategory", row.get("picCategory")));
		}
		return pics;
	}
}
