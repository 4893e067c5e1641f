/*
 * Backend stand-in, news, vehicle office, find tab and photo groups (/rest/news, /rest/photo, /rest/find),
 * from news.json: articles by city and category (newest first, paged), the recommended ones, photo
 * groups and their photos, and the find tab's items of a city; the pages the articles and find items
 * link to.
 */
package com.rentebex.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class NewsArea implements Backend.Area {

	@Override
	public void register(final Backend backend) {
		backend.seed("news.json");
		backend.pages("/news/", "news", "url");
		backend.pages("/find/", "finds", "findUrl");
		// /rest/news/list/{city}/{category}/{page}/{rows}
		backend.get("/rest/news/list/", request -> Backend.page(
				newest(match(backend.find("news", "city", request.arg(0)), "category_id", request.arg(1))),
				request.arg(2), request.arg(3)));
		// /rest/news/listbygood/{city}/{page}/{rows}: the recommended articles of the city
		backend.get("/rest/news/listbygood/", request -> Backend.page(
				newest(match(backend.find("news", "city", request.arg(0)), "good", "1")), request.arg(1),
				request.arg(2)));
		// /rest/photo/grouplist/{category}/{page}/{rows}
		backend.get("/rest/photo/grouplist/", request -> Backend.page(
				photos(backend.find("photogroups", "category", request.arg(0))), request.arg(1), request.arg(2)));
		// /rest/photo/list/{groupId}: the group's photos, as {id, image_url} like the groups
		backend.get("/rest/photo/list/", request -> photos(backend.find("photos", "group_id", request.arg(0))));
		// /rest/find/list/{city}
		backend.get("/rest/find/list/", request -> backend.find("finds", "city", request.arg(0)));
	}

	private static List<Map<String, Object>> match(List<Map<String, Object>> rows, String column, String value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			if (String.valueOf(row.get(column)).equals(value)) {
				found.add(row);
			}
		}
		return found;
	}

	private static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
		rows.sort(Comparator.comparing((Map<String, Object> row) -> Long.valueOf(String.valueOf(row.get("id"))))
				.reversed());
		return rows;
	}

	private static List<Map<String, Object>> photos(List<Map<String, Object>> rows) {
		List<Map<String, Object>> reply = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			reply.add(Backend.row("id", row.get("id"), "image_url", row.get("image_url")));
		}
		return reply;
	}
}
