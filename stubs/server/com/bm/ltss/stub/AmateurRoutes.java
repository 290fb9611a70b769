/* Stand-in of the app's server (stubs/server): amateur races (lists, detail, pictures, search, collects), sign-up orders and payment. */
package com.bm.ltss.stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.bm.ltss.utils.Contants.Code;
import com.google.gson.JsonObject;

/**
 * Table "amateurRaces": aid, typeId ("1".."5"), racTitle, logoImg, city, province, sponsor, coSponsor, startDate,
 * startTime, endDate, endTime, status (list tab: "0" in progress, "1" signing up, "2" over), state (sign-up: "0" not
 * open, "1" open, "2" race over, any other value closed: "3" while under way), intro, shareUrl, lmoney, phone, imgList.
 * Table "orders": one per sign-up (lstate "0" unpaid, "1" paid). Reminders (actions 15-19) and collects (22) come
 * from ActionRoutes' table.
 */
public class AmateurRoutes {

	static final String RACES = "amateurRaces";
	static final String ORDERS = "orders";

	/** 业余赛事提醒的类型：高尔夫、篮球、网球、足球、其他 */
	static final List<String> REMINDS = Arrays.asList("15", "16", "17", "18", "19");

	/** The fields of AmateurGameObject / AmateurCollcetInfo. */
	private static final String[] LIST_FIELDS = { "aid", "typeId", "racTitle", "logoImg", "city", "province", "sponsor",
			"startDate", "startTime" };

	/** 搜索的时间段：timezoon_array 的位置 → 距今天数（开始日期在今天前后这么多天内） */
	private static final int[] TIME_DAYS = { 0, 7, 30, 90 };

	public static void register(StubServer s) {
		Store db = s.store();

		// 业余赛事列表：type "" 或 "0" 为全部项目，status "" 为全部；userId 非空时只列出该用户设了提醒的赛事
		s.on(Code.AMATUTER_EVENT_LIST, req -> {
			String type = req.get("type");
			String status = req.get("status");
			String userId = req.get("userId");
			List<JsonObject> rows = db.filter(RACES, r -> (type.isEmpty() || "0".equals(type) || type.equals(Store.str(r, "typeId")))
					&& (status.isEmpty() || status.equals(Store.str(r, "status")))
					&& (userId.isEmpty() || db.hasAction(userId, REMINDS, Store.str(r, "aid"))));
			return Reply.page(req, listRows(sorted(rows)));
		});

		// 业余赛事详情：基本信息、图片，以及该用户的提醒/收藏/报名状态
		s.on(Code.AMATUTER_EVENT_DETAIL, req -> {
			JsonObject race = db.find(RACES, "aid", req.get("aid"));
			if (race == null) {
				return Reply.error("赛事不存在");
			}
			String userId = req.member();
			String aid = Store.str(race, "aid");
			JsonObject basic = race.deepCopy();
			basic.remove("imgList");
			JsonObject data = new JsonObject();
			data.add("basicInfo", basic);
			data.add("imgList", race.get("imgList").deepCopy());
			data.addProperty("alertStatus", db.hasAction(userId, REMINDS, aid) ? "1" : "0");
			data.addProperty("favoStatus", db.action(userId, "22", aid) != null ? "1" : "0");
			data.addProperty("signStatus", order(db, userId, aid, null) != null ? "1" : "0");
			return Reply.ok(data);
		});

		// 赛事图片集
		s.on(Code.AMATUTER_PICS, req -> {
			JsonObject race = db.find(RACES, "aid", req.get("aid"));
			return race == null ? Reply.error("赛事不存在") : Reply.ok(race.get("imgList").deepCopy());
		});

		// 搜索赛事：项目 type2Id、城市 city、时间段 time（1/2/3 = 7/30/90 天内）、状态 status、名称关键字 racTitle
		s.on(Code.AMATEUR_SEARCH_GAME, req -> {
			String type = req.get("type2Id");
			String city = req.get("city");
			String status = req.get("status");
			String word = req.get("racTitle").trim();
			int days = days(req.get("time"));
			LocalDate today = LocalDate.now();
			List<JsonObject> rows = db.filter(RACES, r -> (type.isEmpty() || type.equals(Store.str(r, "typeId")))
					&& (city.isEmpty() || city.equals(Store.str(r, "city")))
					&& (status.isEmpty() || status.equals(Store.str(r, "status")))
					&& Store.str(r, "racTitle").contains(word)
					&& (days == 0 || Math.abs(LocalDate.parse(Store.str(r, "startDate")).toEpochDay() - today.toEpochDay()) <= days));
			return Reply.page(req, listRows(sorted(rows)));
		});

		// 搜索资讯、视频：NEWS_LIST 的过滤（type1Id、type2Id、isVideo），另按标题关键字 title
		s.on(Code.AMATEUR_SEARCH_INFO, req -> Reply.page(req, NewsRoutes.news(db, req, req.get("title").trim())));

		// 我收藏的业余赛事（类型 22），最近收藏的在前
		s.on(Code.COLLECT_AMATEUR_EVENT_LIST, req -> {
			String userId = req.member();
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject a : db.filter(ActionRoutes.ACTIONS, a -> Store.str(a, "userId").equals(userId) && "22".equals(Store.str(a, "type")))) {
				JsonObject race = db.find(RACES, "aid", Store.str(a, "relId"));
				if (race != null) {
					rows.add(0, race);
				}
			}
			return Reply.page(req, listRows(rows));
		});

		// 报名：报名中的赛事才收，一人一赛事一单；生成未支付订单（金额为报名费）
		s.on(Code.USER_SIGN_UP, req -> {
			String memberId = req.member();
			JsonObject race = db.find(RACES, "aid", req.get("aid"));
			if (db.find(AccountRoutes.MEMBERS, "memberId", memberId) == null) {
				return Reply.error("请先登录");
			}
			if (race == null) {
				return Reply.error("赛事不存在");
			}
			if (!"1".equals(Store.str(race, "state"))) {
				return Reply.error("0".equals(Store.str(race, "state")) ? "报名尚未开始" : "报名已结束");
			}
			if (order(db, memberId, Store.str(race, "aid"), null) != null) {
				return Reply.error("您已报名该赛事");
			}
			JsonObject o = new JsonObject();
			o.addProperty("orderId", db.nextId(ORDERS, "orderId"));
			o.addProperty("memberId", memberId);
			for (String f : new String[] { "aid", "racTitle", "logoImg", "startDate", "lmoney" }) {
				o.addProperty(f, Store.str(race, f));
			}
			for (String f : new String[] { "name", "team", "sex", "birthday", "telephone", "weixin", "email" }) {
				o.addProperty(f, req.get(f));
			}
			o.addProperty("lstate", "0");
			o.addProperty("payWay", "");
			o.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
			o.addProperty("lsponsor", Store.str(race, "sponsor"));
			o.addProperty("person", "");
			o.addProperty("phone", Store.str(race, "phone"));
			o.addProperty("telphone", Store.str(race, "phone"));
			db.insert(ORDERS, o);
			return Reply.code(Reply.SUCCESS, "报名成功，请尽快支付");
		});

		// 该用户在该赛事的未支付订单：data {orderId, lmoney}
		s.on(Code.UNPAY_ORDER_NUM, req -> {
			JsonObject o = order(db, req.member(), req.get("aid"), "0");
			if (o == null) {
				return Reply.noData();
			}
			JsonObject data = new JsonObject();
			data.addProperty("orderId", Store.str(o, "orderId"));
			data.addProperty("lmoney", Store.str(o, "lmoney"));
			return Reply.ok(data);
		});

		// 支付：问支付服务（Billing），未付答 999999；已付则订单记为已支付并记下支付方式
		s.on(Code.PAY, req -> {
			JsonObject o = db.find(ORDERS, "orderId", req.get("orderId"));
			String memberId = req.member();
			if (o == null || (!memberId.isEmpty() && !memberId.equals(Store.str(o, "memberId")))) {
				return Reply.error("订单不存在");
			}
			if ("1".equals(Store.str(o, "lstate"))) {
				return Reply.error("订单已支付");
			}
			if (!s.billing().isPaid(Store.str(o, "orderId"))) {
				return Reply.error("支付未完成");
			}
			o.addProperty("lstate", "1");
			o.addProperty("payWay", req.get("payWay"));
			return Reply.ok();
		});
	}

	/** The member's latest order for the race (any state when lstate is null), or null. */
	private static JsonObject order(Store db, String memberId, String aid, String lstate) {
		List<JsonObject> found = db.filter(ORDERS, o -> Store.str(o, "memberId").equals(memberId) && Store.str(o, "aid").equals(aid)
				&& (lstate == null || lstate.equals(Store.str(o, "lstate"))));
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	private static int days(String time) {
		try {
			int i = Integer.parseInt(time.trim());
			return i > 0 && i < TIME_DAYS.length ? TIME_DAYS[i] : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Soonest start first; races that are over, latest first. */
	private static List<JsonObject> sorted(List<JsonObject> rows) {
		Comparator<JsonObject> byStart = Comparator.comparing(r -> Store.str(r, "startDate") + " " + Store.str(r, "startTime"));
		List<JsonObject> coming = new ArrayList<JsonObject>();
		List<JsonObject> over = new ArrayList<JsonObject>();
		for (JsonObject r : rows) {
			("2".equals(Store.str(r, "status")) ? over : coming).add(r);
		}
		coming.sort(byStart);
		over.sort(Collections.reverseOrder(byStart));
		coming.addAll(over);
		return coming;
	}

	/** The list models' fields of each race. */
	static List<JsonObject> listRows(List<JsonObject> races) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : races) {
			JsonObject row = new JsonObject();
			for (String f : LIST_FIELDS) {
				row.addProperty(f, Store.str(r, f));
			}
			out.add(row);
		}
		return out;
	}
}
