/*
 * Backend stand-in, home: the startup call (/rest/app/online) with the version message, the ads by
 * slot id and the home slides of the caller's city, from home.json.
 */
package com.rentebex.backend;

class HomeArea implements Backend.Area {

	@Override
	public void register(final Backend backend) {
		backend.seed("home.json");
		backend.miPost("/rest/app/online", request -> {
			String city = request.form.get("cityid");
			return Backend.row("msg", backend.table("version").get(0), "msgList", backend.find("ads", "city", city),
					"slideImageList", backend.find("slides", "city", city));
		});
	}
}
