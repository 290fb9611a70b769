/* Stand-in of the app's server (stubs/server): index paths (banners, advert detail, the reminder calendar, custom actions, the member's profile). */
package com.bm.ltss.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import com.bm.ltss.utils.Contants.Code;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Tables "banners" (aid, aimg, racId, typeId, type "1" index / "2" amateur), "ads" (aid, name, beginTime,
 * aimg, intro) and "customActions" (eid, memberId, title, content, address, edate, edatetime, type "1" major
 * index / "2" amateur index / "" elsewhere). The calendar reads the member's reminders from "actions"
 * (side "1": types 11-14, side "2": types 15-19); a reminder sits on its race's start date and time.
 */
public class IndexRoutes {

	static final String CUSTOM = "customActions";

	public static void register(StubServer s) {
		Store db = s.store();

		// 轮播图：type "1" 首页广告，"2" 业余赛事
		s.on(Code.INDEX_BANNER, req -> {
			List<JsonObject> rows = db.filter("banners", b -> req.get("type").isEmpty() || Store.str(b, "type").equals(req.get("type")));
			if (rows.isEmpty()) {
				return Reply.noData();
			}
			JsonArray data = new JsonArray();
			for (JsonObject b : rows) {
				JsonObject o = new JsonObject();
				for (String f : new String[] { "aid", "aimg", "racId", "typeId" }) {
					o.addProperty(f, Store.str(b, f));
				}
				data.add(o);
			}
			return Reply.ok(data);
		});

		// 广告详情：只答 000000 或 999999（其他答复会让详情页的进度框一直开着）
		s.on(Code.BANNER_DETAIL, req -> {
			JsonObject ad = db.find("ads", "aid", req.get("aid"));
			return ad == null ? Reply.error("广告不存在") : Reply.ok(ad);
		});

		// 个人资料
		s.on(Code.PERSON_INFO, req -> {
			JsonObject m = db.find(AccountRoutes.MEMBERS, "memberId", req.member());
			if (m == null) {
				return Reply.error("用户不存在");
			}
			JsonObject data = new JsonObject();
			for (String f : new String[] { "name", "headImg", "telphone", "weixin", "birthday" }) {
				data.addProperty(f, Store.str(m, f));
			}
			JsonArray items = new JsonArray();
			for (String item : Store.str(m, "items").split(",")) {
				if (!item.trim().isEmpty()) {
					items.add(item.trim());
				}
			}
			data.add("items", items);
			return Reply.ok(data);
		});

		// 首页日历：这个月有提醒的日期
		s.on(Code.INDEX_PAGE, req -> {
			TreeSet<String> dates = new TreeSet<String>();
			for (JsonObject r : reminders(db, req.member(), req.get("type"))) {
				if (!req.get("month").isEmpty() && Store.str(r, "startDate").startsWith(req.get("month"))) {
					dates.add(Store.str(r, "startDate"));
				}
			}
			return Reply.ok(startDates(dates));
		});

		// 全年日历：这一年的提醒和自定义行动的日期（type 为空时两边都算）
		s.on(Code.CALENDER_LIST, req -> {
			String year = req.get("year");
			TreeSet<String> dates = new TreeSet<String>();
			for (JsonObject r : reminders(db, req.member(), req.get("type"))) {
				dates.add(Store.str(r, "startDate"));
			}
			for (JsonObject a : actions(db, req.member(), "", req.get("type"))) {
				dates.add(Store.str(a, "edate"));
			}
			dates.removeIf(d -> year.isEmpty() || !d.startsWith(year + "-"));
			return Reply.ok(startDates(dates));
		});

		// 某天的赛事提醒（edate 为空时不按日期筛选）
		s.on(Code.INDEX_GET_REMIND, req -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : reminders(db, req.member(), req.get("type"))) {
				if (Store.str(r, "startDate").startsWith(req.get("edate"))) {
					JsonObject o = new JsonObject();
					for (String f : new String[] { "id", "type", "name", "startTime" }) {
						o.addProperty(f, Store.str(r, f));
					}
					rows.add(o);
				}
			}
			return Reply.page(req, rows);
		});

		// 我的行动（edate、type 为空时不筛选）
		s.on(Code.GET_MY_ACTION, req -> Reply.page(req, actions(db, req.member(), req.get("edate"), req.get("type"))));

		// 行动详情
		s.on(Code.CUSTOM_DETAILS, req -> {
			JsonObject a = db.find(CUSTOM, "eid", req.get("eid"));
			return a == null ? Reply.error("活动不存在") : Reply.ok(a);
		});

		// 添加行动；带本人的 eid 时修改它（MODIFY_CUSTOM_DETAILS 同一路径）
		s.on(Code.CALENDER_CUSTOM, req -> {
			String member = req.member();
			if (db.find(AccountRoutes.MEMBERS, "memberId", member) == null) {
				return Reply.error("用户不存在");
			}
			if (req.get("content").trim().isEmpty()) {
				return Reply.error("内容不能为空");
			}
			if (!req.get("edate").matches("\\d{4}-\\d{2}-\\d{2}")) {
				return Reply.error("日期不能为空");
			}
			if (req.get("edatetime").trim().isEmpty()) {
				return Reply.error("时间不能为空");
			}
			JsonObject a;
			if (req.get("eid").isEmpty()) {
				a = new JsonObject();
				a.addProperty("eid", db.nextId(CUSTOM, "eid"));
				a.addProperty("memberId", member);
				a.addProperty("type", req.get("type"));
				db.insert(CUSTOM, a);
			} else {
				a = db.find(CUSTOM, "eid", req.get("eid"));
				if (a == null || !Store.str(a, "memberId").equals(member)) {
					return Reply.error("活动不存在");
				}
			}
			for (String f : new String[] { "title", "content", "address", "edate", "edatetime" }) {
				a.addProperty(f, req.get(f));
			}
			return Reply.ok();
		});

		// 删除行动（INDEX_CUSTOM_DELETE = DELETE_INDEX_CUSTOM）；已经没有时答 "已删除"
		s.on(Code.INDEX_CUSTOM_DELETE, req -> {
			JsonObject a = db.find(CUSTOM, "eid", req.get("eid"));
			if (a == null) {
				return Reply.error("已删除");
			}
			if (!req.member().isEmpty() && !Store.str(a, "memberId").equals(req.member())) {
				return Reply.error(ActionRoutes.OPERATE_FAIL);
			}
			db.table(CUSTOM).remove(a);
			return Reply.ok();
		});
	}

	/** The dates as the app's CalenderStateDateBean list: [{startDate}]. */
	private static JsonArray startDates(TreeSet<String> dates) {
		JsonArray data = new JsonArray();
		for (String d : dates) {
			JsonObject o = new JsonObject();
			o.addProperty("startDate", d);
			data.add(o);
		}
		return data;
	}

	/** The member's custom actions with that date prefix and type ("" = any), by date and time. */
	static List<JsonObject> actions(Store db, String member, String edate, String type) {
		List<JsonObject> rows = db.filter(CUSTOM, a -> Store.str(a, "memberId").equals(member) && Store.str(a, "edate").startsWith(edate)
				&& (type.isEmpty() || Store.str(a, "type").equals(type)));
		rows.sort(Comparator.comparing((JsonObject a) -> Store.str(a, "edate")).thenComparing(a -> Store.str(a, "edatetime")));
		return rows;
	}

	/**
	 * The member's reminders of a side ("1" major: 11-14, "2" amateur: 15-19, else both) as the app's
	 * IndexRemind (id, type, name, startTime) plus startDate, by start. type is the major sport ("1" golf,
	 * "2" basketball, "3" tennis, "4" football) or the amateur sport ("1".."5").
	 */
	static List<JsonObject> reminders(Store db, String member, String side) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject act : db.filter(ActionRoutes.ACTIONS, a -> Store.str(a, "userId").equals(member))) {
			int t;
			try {
				t = Integer.parseInt(Store.str(act, "type"));
			} catch (NumberFormatException e) {
				continue;
			}
			boolean major = t >= 11 && t <= 14;
			boolean amateur = t >= 15 && t <= 19;
			if (!(major && !"2".equals(side) || amateur && !"1".equals(side))) {
				continue;
			}
			String relId = Store.str(act, "relId");
			JsonObject race;
			String name;
			if (t == 11) {
				race = db.find(MajorRoutes.RACES, "racId", relId);
				name = race == null ? "" : Store.str(race, "racName");
			} else if (major) {
				race = db.find(MajorRoutes.MATCHES, "tid", relId);
				name = race == null ? "" : teamName(db, Store.str(race, "team1")) + " VS " + teamName(db, Store.str(race, "team2"));
			} else {
				race = db.find(AmateurRoutes.RACES, "aid", relId);
				name = race == null ? "" : Store.str(race, "racTitle");
			}
			if (race == null) {
				continue;
			}
			JsonObject r = new JsonObject();
			r.addProperty("id", relId);
			r.addProperty("type", String.valueOf(major ? t - 10 : t - 14));
			r.addProperty("name", name);
			r.addProperty("startTime", Store.str(race, "startTime"));
			r.addProperty("startDate", Store.str(race, "startDate"));
			out.add(r);
		}
		out.sort(Comparator.comparing((JsonObject r) -> Store.str(r, "startDate")).thenComparing(r -> Store.str(r, "startTime")));
		return out;
	}

	private static String teamName(Store db, String btid) {
		JsonObject team = db.find(MajorRoutes.TEAMS, "btid", btid);
		return team == null ? "" : Store.str(team, "name");
	}
}
