/*
 * Backend stand-in, home: the startup call (/rest/app/online) with the version message, the ads by
 * slot id and the home slides of the caller's city; the push service's heartbeat
 * (/rest/app/heart/{city}/{imei}/{version}/{type}), which hands each device the city's push
 * messages it has not had yet; and the plain pages the ads, slides and messages link to. From
 * home.json; the startups and heartbeats are stored (tables "online" and "heart").
 */
package com.rentebex.backend;

import java.util.List;
import java.util.Map;

class HomeArea implements Backend.Area {

	@Override
	public void register(final Backend backend) {
		backend.seed("home.json");
		backend.miPost("/rest/app/online", request -> {
			String city = request.form.get("cityid");
			backend.add("online", Backend.row("cityid", city, "uid", request.form.get("uid"), "version",
					request.form.get("version"), "type", request.form.get("type")));
			return Backend.row("msg", backend.table("version").get(0), "msgList", backend.table("ads"),
					"slideImageList", backend.find("slides", "city", city));
		});
		backend.get("/rest/app/heart/", request -> {
			String city = request.arg(0), imei = request.arg(1);
			backend.add("heart", Backend.row("cityid", city, "imei", imei, "version", request.arg(2), "type",
					request.arg(3)));
			for (Map<String, Object> msg : backend.find("push", "city", city)) {
				if (!sent(backend.find("pushed", "imei", imei), msg.get("id"))) {
					backend.add("pushed", Backend.row("imei", imei, "id", msg.get("id")));
					return Backend.row("msg", msg);
				}
			}
			return Backend.row();
		});
		backend.pages("/ad/", "ads", "webUrl");
		backend.pages("/slide/", "slides", "url");
		backend.pages("/push/", "push", "url");
	}

	private static boolean sent(List<Map<String, Object>> pushed, Object id) {
		for (Map<String, Object> row : pushed) {
			if (row.get("id").equals(id)) {
				return true;
			}
		}
		return false;
	}
}
