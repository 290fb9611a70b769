/* Stand-in of the app's server (stubs/server): major races (tabs of every sport, golf and tennis tournaments, golf leaderboards and videos, tennis matches, golf search). */
package com.bm.ltss.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import com.bm.ltss.utils.Contants.Code;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Tables: "raceTypes" (type1Id, type2Id, type3Id, type3Name), "majorRaces" (golf "1" and tennis "3"
 * tournaments), "golfScores" (leaderboard rows by racId and epicycle), "golfVideos" (by racId), "matches"
 * and "teams" (tennis matches of a tournament by racId). alertStatus is "1" when the member has the
 * reminder in "actions" (type 11 for a race; 12, 13 or 14 for a match), else "0".
 */
public class MajorRoutes {

	static final String RACE_TYPES = "raceTypes";
	static final String RACES = "majorRaces";
	static final String SCORES = "golfScores";
	static final String VIDEOS = "golfVideos";
	static final String MATCHES = "matches";
	static final String TEAMS = "teams";

	/** The match reminder types: basketball, tennis, football. */
	static final List<String> MATCH_REMIND_TYPES = Arrays.asList("12", "13", "14");

	public static void register(StubServer s) {
		Store db = s.store();

		// 各项目的分类标题（高尔夫巡回赛、篮球/足球联赛、网球巡回赛）：data 为数组
		s.on(Code.SPECIALTY_GOLF_TITLE, req -> {
			String type1Id = req.has("type1Id") ? req.get("type1Id") : "0";
			List<JsonObject> rows = db.filter(RACE_TYPES, r -> Store.str(r, "type1Id").equals(type1Id)
					&& Store.str(r, "type2Id").equals(req.get("type2Id")));
			return rows.isEmpty() ? Reply.noData() : Reply.ok(rows);
		});

		// 高尔夫、网球赛事列表（type2Id、type3Id；isAlert=1 只要该用户设了提醒的高尔夫赛事）
		s.on(Code.MAJOR_GOLFTENNIS_EVENT_LIST, req -> {
			String userId = req.member();
			String type3Id = req.get("type3Id");
			boolean alertOnly = "1".equals(req.get("isAlert"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject race : byStart(db.filter(RACES, r -> Store.str(r, "type2Id").equals(req.get("type2Id"))
					&& (type3Id.isEmpty() || Store.str(r, "type3Id").equals(type3Id))))) {
				JsonObject row = withAlert(db, race, userId);
				if (!alertOnly || "1".equals(Store.str(row, "alertStatus"))) {
					rows.add(row);
				}
			}
			return Reply.page(req, rows);
		});

		// 高尔夫赛事详情：赛事信息 + 某一轮的排行榜（第 1 页总是成功，排行榜可以为空）
		s.on(Code.MAJOR_DETAIL_GOLF, req -> {
			JsonObject race = db.find(RACES, "racId", req.get("racId"));
			if (race == null) {
				return Reply.error("赛事不存在");
			}
			List<JsonObject> rows = req.slice(db.filter(SCORES, r -> Store.str(r, "racId").equals(req.get("racId"))
					&& Store.str(r, "epicycle").equals(req.get("epicycle"))));
			if (rows.isEmpty() && req.page() > 1) {
				return Reply.noData();
			}
			JsonArray teams = new JsonArray();
			rows.forEach(teams::add);
			JsonObject teamList = new JsonObject();
			teamList.add("rows", teams);
			JsonObject data = new JsonObject();
			data.add("racInfo", race);
			data.add("teamList", teamList);
			return Reply.ok(data);
		});

		// 高尔夫赛事视频
		s.on(Code.MAJOR_DETAIL_VIDEO_LIST, req -> Reply.page(req,
				db.filter(VIDEOS, r -> Store.str(r, "racId").equals(req.get("racId")))));

		// 网球赛事的比赛（按日期、轮次分组）
		s.on(Code.MAJOR_TENNIS_NEXT_LIST, req -> Reply.page(req,
				groups(db, db.filter(MATCHES, m -> Store.str(m, "racId").equals(req.get("racId"))), req.member())));

		// 高尔夫赛事搜索：某巡回赛中名称含关键字的赛事
		s.on(Code.MAJOR_GOLF_SEARCH, req -> {
			String key = req.get("racName").toLowerCase(Locale.ROOT);
			String type3Id = req.get("type3Id");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject race : byStart(db.filter(RACES, r -> Store.str(r, "type2Id").equals("1")
					&& (type3Id.isEmpty() || Store.str(r, "type3Id").equals(type3Id))
					&& Store.str(r, "racName").toLowerCase(Locale.ROOT).contains(key)))) {
				rows.add(withAlert(db, race, req.member()));
			}
			return Reply.page(req, rows);
		});
	}

	/** A copy of the race row with the member's alertStatus. */
	static JsonObject withAlert(Store db, JsonObject race, String userId) {
		JsonObject row = race.deepCopy();
		row.addProperty("alertStatus", db.action(userId, "11", Store.str(race, "racId")) == null ? "0" : "1");
		return row;
	}

	/** Rows sorted by startDate and startTime (a copy). */
	static List<JsonObject> byStart(List<JsonObject> rows) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		sorted.sort(Comparator.comparing(r -> Store.str(r, "startDate") + " " + Store.str(r, "startTime")));
		return sorted;
	}

	/**
	 * Matches grouped as the app's match lists read them (TennisListDetailResult, BballFballListResult,
	 * UnGolfSearchListResult): by start, one group per day and racName (the round or tennis round),
	 * {date, racName, raceList:[{tid, team1Name, team2Name, team1ClubImg, team2ClubImg, startDate,
	 * startTime, alertStatus}]}. The group is the paging unit; no group is empty.
	 */
	public static List<JsonObject> groups(Store db, List<JsonObject> matches, String userId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		JsonObject group = null;
		for (JsonObject m : byStart(matches)) {
			String date = Store.str(m, "startDate");
			String racName = Store.str(m, "racName");
			if (group == null || !Store.str(group, "date").equals(date) || !Store.str(group, "racName").equals(racName)) {
				group = new JsonObject();
				group.addProperty("date", date);
				group.addProperty("racName", racName);
				group.add("raceList", new JsonArray());
				out.add(group);
			}
			group.getAsJsonArray("raceList").add(matchInfo(db, m, userId));
		}
		return out;
	}

	/** One match as the lists show it: the two teams' names and logos, the start and the member's reminder. */
	public static JsonObject matchInfo(Store db, JsonObject m, String userId) {
		JsonObject t1 = db.find(TEAMS, "btid", Store.str(m, "team1"));
		JsonObject t2 = db.find(TEAMS, "btid", Store.str(m, "team2"));
		JsonObject info = new JsonObject();
		info.addProperty("tid", Store.str(m, "tid"));
		info.addProperty("team1Name", t1 == null ? "" : Store.str(t1, "name"));
		info.addProperty("team2Name", t2 == null ? "" : Store.str(t2, "name"));
		info.addProperty("team1ClubImg", t1 == null ? "" : Store.str(t1, "clubImg"));
		info.addProperty("team2ClubImg", t2 == null ? "" : Store.str(t2, "clubImg"));
		info.addProperty("startDate", Store.str(m, "startDate"));
		info.addProperty("startTime", Store.str(m, "startTime"));
		info.addProperty("alertStatus", db.hasAction(userId, MATCH_REMIND_TYPES, Store.str(m, "tid")) ? "1" : "0");
		return info;
	}
}
