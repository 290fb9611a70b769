/* Stand-in of the app's server (stubs/server): the user actions (reminders, collects, likes) shared by every area. */
package com.bm.ltss.stub;

import java.util.Arrays;
import java.util.List;

import com.bm.ltss.utils.Contants.Code;
import com.google.gson.JsonObject;

/**
 * Table "actions": userId, type, relId, time. Types: 11 golf race remind (majorRaces.racId), 12 basketball /
 * 13 tennis / 14 football match remind (matches.tid), 15-19 amateur race remind golf / basketball / tennis /
 * football / other (amateurRaces.aid), 21 major collect (news.cid; the match detail sends a matches.tid),
 * 22 amateur race collect (amateurRaces.aid), 31 like (news.cid). time is the race start "yyyy-MM-dd HH:mm"
 * for reminders, else what the app sent.
 */
public class ActionRoutes {

	static final String ACTIONS = "actions";

	/** The app's R.string.operate_fail: the only repMsg its callers read as a real failure. */
	static final String OPERATE_FAIL = "操作失败";

	/**
	 * Types whose callers (amateur detail collect/remind, news like) keep their own state and send isCancel
	 * "" only to add: they read anything but 000000 as a failure, so adding what exists answers 000000.
	 */
	static final List<String> ADD_ONLY = Arrays.asList("15", "16", "17", "18", "19", "22", "31");

	public static void register(StubServer s) {
		Store db = s.store();

		// 收藏、提醒、点赞（USER_ACTIONS = COLLECT_REMIND = DIAN_ZAN = DELETE_INDEX_RACE）
		// isCancel "1"：取消，有记录删掉答 000000，没有记录答 999999 "已取消"（首页读作“已经取消了提醒”）
		// isCancel ""：11-14、21 为开关，没有记录就加上答 000000，已有记录就删掉答 999999 "已取消"（不是操作失败）；
		// 15-19、22、31 只加不删，已有记录也答 000000
		// data 从不发送：调用方把 data 非空的成功当作失败
		s.on(Code.USER_ACTIONS, req -> {
			String userId = req.member();
			String type = req.get("type");
			String relId = req.get("relId");
			if (userId.isEmpty() || type.isEmpty() || relId.isEmpty()) {
				return Reply.error(OPERATE_FAIL);
			}
			JsonObject row = db.action(userId, type, relId);
			if ("1".equals(req.get("isCancel"))) {
				if (row == null) {
					return Reply.error("已取消");
				}
				db.table(ACTIONS).remove(row);
				return Reply.ok();
			}
			if (row == null) {
				row = new JsonObject();
				row.addProperty("userId", userId);
				row.addProperty("type", type);
				row.addProperty("relId", relId);
				row.addProperty("time", req.get("time"));
				db.insert(ACTIONS, row);
				return Reply.ok();
			}
			if (ADD_ONLY.contains(type)) {
				return Reply.ok();
			}
			db.table(ACTIONS).remove(row);
			return Reply.error("已取消");
		});
	}
}
