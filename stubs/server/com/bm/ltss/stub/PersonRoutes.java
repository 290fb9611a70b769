/* Stand-in of the app's server (stubs/server): the personal centre (collected news, profile and avatar, orders, interests, reminder lead times, about, feedback). */
package com.bm.ltss.stub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import com.bm.ltss.utils.Contants.Code;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Tables: "members" (AccountRoutes), "orders" (AmateurRoutes), "alertSettings" (userId, racType "0" major /
 * "1" amateur, alertType "0,2": "0" 30 minutes, "1" one hour, "2" three hours before the start), "suggestions"
 * (memberId, disInfo, time), "about" (text) and "avatars" (memberId, headImg: the URL given to the picture,
 * jpeg: the picture as sent, Base64). Collected news are actions of type 21 (relId = news.cid).
 */
public class PersonRoutes {

	static final String ALERTS = "alertSettings";
	static final String AVATARS = "avatars";

	public static void register(StubServer s) {
		Store db = s.store();

		// 我收藏的资讯（类型 21，type1Id 为空时不筛选），最近收藏的在前
		s.on(Code.MY_COLLECT_INFO, req -> {
			String type1Id = req.get("type1Id");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject a : db.filter(ActionRoutes.ACTIONS, a -> Store.str(a, "userId").equals(req.member()) && "21".equals(Store.str(a, "type")))) {
				JsonObject n = db.find(NewsRoutes.NEWS, "cid", Store.str(a, "relId"));
				if (n != null && (type1Id.isEmpty() || type1Id.equals(Store.str(n, "type1Id")))) {
					rows.add(0, n);
				}
			}
			return Reply.page(req, rows);
		});

		// 修改昵称、生日、头像：headImg 为 Base64 的图片，空表示不改；新头像得到自己的地址
		s.on(Code.USER_PIC_NAME, req -> {
			JsonObject m = db.find(AccountRoutes.MEMBERS, "memberId", req.member());
			String name = req.get("name").trim();
			String birthday = req.get("birthday");
			if (m == null) {
				return Reply.error("用户不存在");
			}
			if (name.isEmpty()) {
				return Reply.error("昵称不能为空");
			}
			if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
				return Reply.error("生日格式错误");
			}
			String headImg = req.get("headImg");
			if (!headImg.isEmpty()) {
				try {
					Base64.getDecoder().decode(headImg);
				} catch (IllegalArgumentException e) {
					return Reply.error("头像格式错误");
				}
				String memberId = Store.str(m, "memberId");
				int n = db.filter(AVATARS, a -> Store.str(a, "memberId").equals(memberId)).size() + 1;
				JsonObject avatar = new JsonObject();
				avatar.addProperty("memberId", memberId);
				avatar.addProperty("headImg", s.imgUrl() + "/head-" + memberId + "-" + n + ".png");
				avatar.addProperty("jpeg", headImg);
				db.insert(AVATARS, avatar);
				m.addProperty("headImg", Store.str(avatar, "headImg"));
			}
			m.addProperty("name", name);
			m.addProperty("birthday", birthday);
			return Reply.ok();
		});

		// 我的订单：lstate "0" 待支付、"1" 已支付（空为全部），最新下单的在前
		s.on(Code.ORDER_LIST, req -> {
			String lstate = req.get("lstate");
			List<JsonObject> rows = db.filter(AmateurRoutes.ORDERS, o -> Store.str(o, "memberId").equals(req.member())
					&& (lstate.isEmpty() || lstate.equals(Store.str(o, "lstate"))));
			rows.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "createTime")).reversed());
			return Reply.page(req, rows);
		});

		// 订单详情
		s.on(Code.ORDER_DETAIL, req -> {
			JsonObject o = db.find(AmateurRoutes.ORDERS, "orderId", req.get("orderId"));
			return o == null ? Reply.error("订单不存在") : Reply.ok(o);
		});

		// 编辑兴趣：items 为项目id "1,3"（可带多余的逗号），至少一项
		s.on(Code.UPDATE_PERSON_HOBBY, req -> {
			JsonObject m = db.find(AccountRoutes.MEMBERS, "memberId", req.member());
			String items = AccountRoutes.items(req.get("items"));
			if (m == null) {
				return Reply.error("用户不存在");
			}
			if (items.isEmpty()) {
				return Reply.error("请至少选择一项");
			}
			m.addProperty("items", items);
			return Reply.ok();
		});

		// 提醒设置：racType "0" 乐途赛事、"1" 业余赛事；alertType 为所选的提前量 "0,2"，可以为空
		s.on(Code.SET_USER_REMIND, req -> {
			String racType = req.get("racType");
			if (db.find(AccountRoutes.MEMBERS, "memberId", req.member()) == null) {
				return Reply.error("用户不存在");
			}
			if (!"0".equals(racType) && !"1".equals(racType)) {
				return Reply.error(ActionRoutes.OPERATE_FAIL);
			}
			List<String> types = new ArrayList<String>();
			for (String t : AccountRoutes.items(req.get("alertType")).split(",")) {
				if (t.matches("[012]") && !types.contains(t)) {
					types.add(t);
				}
			}
			JsonObject row = alert(db, req.member(), racType);
			if (row == null) {
				row = new JsonObject();
				row.addProperty("userId", req.member());
				row.addProperty("racType", racType);
				db.insert(ALERTS, row);
			}
			row.addProperty("alertType", String.join(",", types));
			return Reply.ok();
		});

		// 获取提醒设置：data.alertType 为数组（没有设置过时为空数组）
		s.on(Code.GET_USER_REMIND, req -> {
			if (db.find(AccountRoutes.MEMBERS, "memberId", req.member()) == null) {
				return Reply.error("用户不存在");
			}
			JsonObject row = alert(db, req.member(), req.get("racType"));
			JsonArray types = new JsonArray();
			for (String t : (row == null ? "" : Store.str(row, "alertType")).split(",")) {
				if (!t.isEmpty()) {
					types.add(t);
				}
			}
			JsonObject data = new JsonObject();
			data.add("alertType", types);
			return Reply.ok(data);
		});

		// 关于乐途：data 为文字
		s.on(Code.ABOUT_LETU, req -> {
			List<JsonObject> about = db.table("about");
			return about.isEmpty() ? Reply.error("暂无介绍") : Reply.ok(Store.str(about.get(0), "text"));
		});

		// 意见反馈：地址里带的 disInfo 不算，用请求体里的
		s.on(Code.FEED_BACK, req -> {
			String disInfo = req.get("disInfo").trim();
			if (db.find(AccountRoutes.MEMBERS, "memberId", req.member()) == null) {
				return Reply.error("用户不存在");
			}
			if (disInfo.isEmpty()) {
				return Reply.error("反馈内容不能为空");
			}
			JsonObject row = new JsonObject();
			row.addProperty("memberId", req.member());
			row.addProperty("disInfo", disInfo);
			row.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
			db.insert("suggestions", row);
			return Reply.ok();
		});
	}

	/** The member's lead-time row for the side, or null. */
	private static JsonObject alert(Store db, String userId, String racType) {
		List<JsonObject> rows = db.filter(ALERTS, r -> Store.str(r, "userId").equals(userId) && Store.str(r, "racType").equals(racType));
		return rows.isEmpty() ? null : rows.get(0);
	}
}
