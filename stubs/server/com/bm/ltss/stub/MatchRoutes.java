/* Stand-in of the app's server (stubs/server): football and basketball fixtures, match detail, team search, major videos. */
package com.bm.ltss.stub;

import java.util.List;

import com.bm.ltss.utils.Contants.Code;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Tables: "matches" (tid, type2Id, type3Id, racName, team1, team2, startDate, startTime, competition,
 * shareUrl, vedios), "teams" (btid, type2Id, type3Id, name, clubImg, ...), "videos" (type2Id, type3Id,
 * videoCover, videoTitle, videoLink, videoSource). Match lists are grouped as MajorRoutes.groups makes them;
 * alertStatus is "1" when the member has a match reminder (type 12, 13 or 14) on the match.
 */
public class MatchRoutes {

	static final String VIDEOS = "videos";

	public static void register(StubServer s) {
		Store db = s.store();

		// 篮球、足球赛事列表（type2Id、type3Id 为空时不过滤联赛；isAlert=1 只要该用户设了提醒的比赛），按日期分组
		s.on(Code.MAJOR_BBALLFBALL_EVENT_LIST, req -> {
			String userId = req.member();
			String type3Id = req.get("type3Id");
			boolean alertOnly = "1".equals(req.get("isAlert"));
			List<JsonObject> matches = db.filter(MajorRoutes.MATCHES, m -> Store.str(m, "type2Id").equals(req.get("type2Id"))
					&& (type3Id.isEmpty() || Store.str(m, "type3Id").equals(type3Id))
					&& (!alertOnly || db.hasAction(userId, MajorRoutes.MATCH_REMIND_TYPES, Store.str(m, "tid"))));
			return Reply.page(req, MajorRoutes.groups(db, matches, userId));
		});

		// 比赛详情（篮球、足球、网球）：对阵、时间、赛况、提醒状态和视频
		s.on(Code.MAJOR_UNGOLF_EVENT_DETAIL, req -> {
			JsonObject m = db.find(MajorRoutes.MATCHES, "tid", req.get("tid"));
			if (m == null) {
				return Reply.error("比赛不存在");
			}
			JsonObject data = MajorRoutes.matchInfo(db, m, req.member());
			data.addProperty("racName", Store.str(m, "racName"));
			data.addProperty("competition", Store.str(m, "competition"));
			data.addProperty("shareUrl", Store.str(m, "shareUrl"));
			data.add("vedios", m.has("vedios") ? m.get("vedios").deepCopy() : new JsonArray());
			return Reply.ok(data);
		});

		// 某联赛（巡回赛）的球队、球员：data 为数组
		s.on(Code.MAJOR_SEARCH_TEAM_INFO, req -> {
			List<JsonObject> teams = db.filter(MajorRoutes.TEAMS, t -> Store.str(t, "type2Id").equals(req.get("type2Id"))
					&& Store.str(t, "type3Id").equals(req.get("type3Id")));
			return teams.isEmpty() ? Reply.noData() : Reply.ok(teams);
		});

		// 按两支球队搜索比赛（主客不分），按日期分组
		s.on(Code.MAJOR_UNGOLF_SEARCH, req -> {
			String team1 = req.get("team1");
			String team2 = req.get("team2");
			String type3Id = req.get("type3Id");
			List<JsonObject> matches = db.filter(MajorRoutes.MATCHES, m -> Store.str(m, "type2Id").equals(req.get("type2Id"))
					&& (type3Id.isEmpty() || Store.str(m, "type3Id").equals(type3Id))
					&& (Store.str(m, "team1").equals(team1) && Store.str(m, "team2").equals(team2)
							|| Store.str(m, "team1").equals(team2) && Store.str(m, "team2").equals(team1)));
			return Reply.page(req, MajorRoutes.groups(db, matches, req.member()));
		});

		// 专业赛事视频（racTypeTwo 项目、racTypeThree 联赛）
		s.on(Code.MAJOR_VIDEO_LIST, req -> {
			String type3Id = req.get("racTypeThree");
			return Reply.page(req, db.filter(VIDEOS, v -> Store.str(v, "type2Id").equals(req.get("racTypeTwo"))
					&& (type3Id.isEmpty() || Store.str(v, "type3Id").equals(type3Id))));
		});
	}
}
