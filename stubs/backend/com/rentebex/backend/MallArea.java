/*
 * Backend stand-in, the mall: goods, slides, colours, receivers, orders and refunds (/rest/mall), the
 * goods pages (/mall/goods/{id}.html), the mall comment upload (/uploadmallcomment) and the member's
 * mall comments listed back (/rest/comment/mlistbymp), from mall.json. Orders are stored unpaid
 * (status 0); nothing here marks one paid.
 */
package com.rentebex.backend;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import com.rentebex.main.bitmap.DESUtil;

class MallArea implements Backend.Area {

	@Override
	public void register(final Backend backend) {
		backend.seed("mall.json");
		backend.get("/rest/mall/index", request -> {
			List<Map<String, Object>> slides = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> slide : backend.table("mallSlides")) {
				Map<String, Object> s = good(backend, slide.get("goodsId"));
				s.put("imageUrl", slide.get("imageUrl"));
				slides.add(s);
			}
			List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : backend.table("mallGoods")) {
				goods.add(good(backend, g.get("id")));
			}
			return Backend.row("slideList", slides, "goodList", goods);
		});
		// /rest/mall/listbycategory/{menu}/{page}/{rows}
		backend.get("/rest/mall/listbycategory/", request -> {
			List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : backend.find("mallGoods", "category", request.arg(0))) {
				goods.add(Backend.row("id", g.get("id"), "title", g.get("title"), "feature", g.get("feature"), "price",
						g.get("price"), "salesVolume", g.get("salesVolume"), "aprice", g.get("jdPrice"), "url",
						g.get("url"), "imageUrl", g.get("imageUrl")));
			}
			return Backend.page(goods, request.arg(1), request.arg(2));
		});
		backend.get("/mall/goods/", request -> {
			Map<String, Object> g = good(backend, request.arg(0).replace(".html", ""));
			return "<html><body><h3>" + g.get("title") + "</h3><p>" + g.get("feature") + "</p><p>￥" + g.get("price")
					+ "</p></body></html>";
		});
		// /rest/mall/payinfo/{mp}/{id}: the member's receiver, the good and its colours
		backend.get("/rest/mall/payinfo/", request -> {
			Map<String, Object> g = good(backend, request.arg(1));
			List<Map<String, Object>> colors = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : backend.find("mallColors", "goodsId", request.arg(1))) {
				colors.add(Backend.row("imageUrl", c.get("imageUrl"), "color",
						Backend.row("id", c.get("id"), "name", c.get("name"), "imageUrl", c.get("imageUrl"))));
			}
			return Backend.row("member", receiver(backend, request.arg(0)), "product",
					Backend.row("title", g.get("title"), "price", g.get("price"), "name", g.get("name")), "colorList",
					colors);
		});
		backend.get("/rest/mall/receiver/", request -> receiver(backend, request.arg(0)));
		backend.post("/rest/mall/receiver/add", request -> {
			Map<String, Object> r = json(backend, request.formData);
			String mp = String.valueOf(r.get("mp"));
			if (r.get("mp") == null || mp.isEmpty()) {
				return Backend.row("code", "0", "desc", "请先登录");
			}
			backend.table("mallReceivers").removeAll(backend.find("mallReceivers", "mp", mp));
			backend.add("mallReceivers", Backend.row("mp", mp, "receiverName", r.get("receiveName"), "receiverMp",
					r.get("receiveMp"), "receiverAddress", r.get("receiveAddress"), "receiverCityId",
					r.get("receiveCityId")));
			return Backend.row("code", "1", "desc", "保存成功");
		});
		backend.post("/rest/mall/order", request -> {
			Map<String, Object> o = json(backend, request.formData);
			String mp = String.valueOf(o.get("mp"));
			String productId = text(o.get("productId"));
			String colorId = text(o.get("colorId"));
			Map<String, Object> receiver = receiver(backend, mp);
			boolean colorOfGood = false;
			for (Map<String, Object> c : backend.find("mallColors", "goodsId", productId)) {
				colorOfGood |= colorId.equals(c.get("id"));
			}
			if (!colorOfGood || Long.parseLong(text(o.get("num"))) < 1 || receiver.isEmpty()) {
				return Backend.row("code", "0", "desc", "订单信息有误");
			}
			backend.add("mallOrders", Backend.row("orderId", o.get("orderId"), "mp", mp, "cityId", text(o.get("cityId")),
					"type", o.get("type"), "productId", productId, "colorId", colorId, "num", text(o.get("num")),
					"status", "0", "receiverName", receiver.get("receiverName"), "receiverMp",
					receiver.get("receiverMp"), "receiverAddress", receiver.get("receiverAddress")));
			return Backend.row("code", "1", "desc", "生成订单成功");
		});
		// /rest/mall/orderlist/{city}/{mp}, newest first
		backend.get("/rest/mall/orderlist/", request -> {
			List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : backend.find("mallOrders", "mp", request.arg(1))) {
				if (request.arg(0).equals(o.get("cityId"))) {
					Map<String, Object> g = good(backend, o.get("productId"));
					Map<String, Object> c = backend.find("mallColors", "id", String.valueOf(o.get("colorId"))).get(0);
					orders.add(0, Backend.row("status", o.get("status"), "orderId", o.get("orderId"), "productId",
							o.get("productId"), "productName", g.get("title"), "memberPrice", g.get("price"), "num",
							o.get("num"), "imageUrl", c.get("imageUrl"), "receiverName", o.get("receiverName"),
							"receiverAddress", o.get("receiverAddress"), "receiverMp", o.get("receiverMp"), "colorName",
							c.get("name")));
				}
			}
			return orders;
		});
		// A refund is asked for a paid order (paid, shipped or done); it then waits as status 4
		backend.post("/rest/mall/refund", request -> {
			Map<String, Object> r = json(backend, request.formData);
			List<Map<String, Object>> found = backend.find("mallOrders", "orderId", String.valueOf(r.get("orderId")));
			if (found.isEmpty() || !Arrays.asList("1", "2", "3").contains(found.get(0).get("status"))) {
				return Backend.row("code", "0", "desc", "该订单不能退款");
			}
			found.get(0).put("status", "4");
			found.get(0).put("refundReason", r.get("content"));
			return Backend.row("code", "1", "desc", "退款申请已提交");
		});
		backend.get("/rest/mall/citylist", request -> backend.table("mallCities"));
		// HttpMultipartPost3: img0.., cityid, mp, productid, content (DES), level
		backend.post("/uploadmallcomment", request -> {
			Map<String, String> parts = new LinkedHashMap<String, String>();
			List<String> images = new ArrayList<String>();
			multipart(request.body, parts, images);
			if (good(backend, parts.get("productid")).get("id") == null) {
				return Backend.row("code", "0", "desc", "没有该商品");
			}
			backend.add("mallComments", Backend.row("cityId", parts.get("cityid"), "mp", parts.get("mp"), "productId",
					parts.get("productid"), "content", DESUtil.decode(parts.get("content")), "level", parts.get("level"),
					"cimageUrl", String.join(":", images), "createTime",
					new SimpleDateFormat("MMM dd,yyyy KK:mm:ss aa", Locale.ENGLISH).format(new Date())));
			return Backend.row("code", "1", "desc", "评论成功");
		});
		// My comments, the goods list: /rest/comment/mlistbymp/{city}/{mp}, newest first
		backend.get("/rest/comment/mlistbymp/", request -> {
			List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : backend.find("mallComments", "mp", request.arg(1))) {
				if (request.arg(0).equals(c.get("cityId"))) {
					Map<String, Object> g = good(backend, c.get("productId"));
					comments.add(0, Backend.row("pimageUrl", g.get("imageUrl"), "title", g.get("title"), "memberPrice",
							g.get("price"), "level", c.get("level"), "createTime", c.get("createTime"), "content",
							c.get("content"), "cimageUrl", c.get("cimageUrl")));
				}
			}
			return comments;
		});
	}

	/** A copy of the good with that id (empty if there is none). */
	private static Map<String, Object> good(Backend backend, Object id) {
		List<Map<String, Object>> found = backend.find("mallGoods", "id", String.valueOf(id));
		return found.isEmpty() ? new LinkedHashMap<String, Object>() : new LinkedHashMap<String, Object>(found.get(0));
	}

	/** The member's receiver as MemberInfo reads it (empty if none was saved). */
	private static Map<String, Object> receiver(Backend backend, String mp) {
		List<Map<String, Object>> found = backend.find("mallReceivers", "mp", mp);
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		if (!found.isEmpty()) {
			r.putAll(found.get(0));
			r.remove("mp");
		}
		return r;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> json(Backend backend, String text) {
		return backend.gson.fromJson(text, Map.class);
	}

	/** A JSON number (read as 315 or 315.0) or string as the app's text. */
	private static String text(Object value) {
		return value instanceof Number ? String.valueOf(((Number) value).longValue()) : String.valueOf(value);
	}

	/** Splits a multipart/form-data body: text parts by name, file parts as stored image paths. */
	private static void multipart(byte[] body, Map<String, String> parts, List<String> images) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = all.substring(0, all.indexOf("\r\n"));
		for (String part : all.split(Pattern.quote(delimiter))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String head = part.substring(0, end);
			String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=")) {
				images.add("/upfile/mallcomment/" + System.nanoTime() + "_" + name + ".jpg");
			} else {
				String value = part.substring(end + 4, part.length() - 2);
				parts.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
}
