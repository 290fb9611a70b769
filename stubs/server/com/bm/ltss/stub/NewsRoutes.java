/* Stand-in of the app's server (stubs/server): news (major and amateur): lists, search, detail with likes and comments, commenting. */
package com.bm.ltss.stub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.bm.ltss.utils.Contants.Code;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Table "news": cid, type1Id ("0" major / "1" amateur), type2Id, type3Id, recommend, title, title1, title2, coverImg,
 * pubtime, createTime, resource, sponsor, coPonsor, content, shareUrl, logoImg [urls], videoImg, videoTitle, videoLink,
 * videoSource. Table "comments": cid, memberId, content, disTime. Likes are actions of type 31 (relId = cid).
 */
public class NewsRoutes {

	static final String NEWS = "news";
	static final String COMMENTS = "comments";

	public static void register(StubServer s) {
		Store db = s.store();

		// 资讯列表：type1Id，type2Id / type3Id 非空时过滤，recommend "1" 只要推荐，isVideo "1" 只要有视频的；最新的在前
		s.on(Code.NEWS_LIST, req -> Reply.page(req, news(db, req, "")));

		// 资讯详情：基本信息、点赞数、评论数和评论列表（最新的在前）
		s.on(Code.MAJOR_NEWS_DETAIL, req -> {
			JsonObject n = db.find(NEWS, "cid", req.get("cid"));
			if (n == null) {
				return Reply.error("资讯不存在");
			}
			String cid = Store.str(n, "cid");
			List<JsonObject> comments = db.filter(COMMENTS, c -> Store.str(c, "cid").equals(cid));
			comments.sort(Comparator.comparing((JsonObject c) -> Store.str(c, "disTime")).reversed());
			JsonArray disList = new JsonArray();
			for (JsonObject c : comments) {
				JsonObject m = db.find(AccountRoutes.MEMBERS, "memberId", Store.str(c, "memberId"));
				JsonObject d = new JsonObject();
				d.addProperty("headImg", m == null ? "" : Store.str(m, "headImg"));
				d.addProperty("name", m == null ? "" : Store.str(m, "name"));
				d.addProperty("content", Store.str(c, "content"));
				d.addProperty("disTime", Store.str(c, "disTime"));
				disList.add(d);
			}
			JsonObject data = new JsonObject();
			data.add("basicInfo", n.deepCopy());
			data.addProperty("laudCount", db.filter(ActionRoutes.ACTIONS, a -> "31".equals(Store.str(a, "type")) && Store.str(a, "relId").equals(cid)).size());
			data.addProperty("disCount", comments.size());
			data.add("disList", disList);
			return Reply.ok(data);
		});

		// 评论：userId、content、cid
		s.on(Code.INFO_REPLAY, req -> {
			String content = req.get("content").trim();
			if (db.find(AccountRoutes.MEMBERS, "memberId", req.member()) == null) {
				return Reply.error("请先登录");
			}
			if (db.find(NEWS, "cid", req.get("cid")) == null) {
				return Reply.error("资讯不存在");
			}
			if (content.isEmpty()) {
				return Reply.error("评论内容不能为空");
			}
			JsonObject c = new JsonObject();
			c.addProperty("cid", req.get("cid"));
			c.addProperty("memberId", req.member());
			c.addProperty("content", content);
			c.addProperty("disTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
			db.insert(COMMENTS, c);
			return Reply.ok();
		});
	}

	/** The news of the request's filters whose title holds the word, latest first. */
	static List<JsonObject> news(Store db, Req req, String word) {
		String type1 = req.get("type1Id");
		String type2 = req.get("type2Id");
		String type3 = req.get("type3Id");
		boolean recommend = "1".equals(req.get("recommend"));
		boolean video = "1".equals(req.get("isVideo"));
		List<JsonObject> rows = new ArrayList<JsonObject>(db.filter(NEWS, n -> type1.equals(Store.str(n, "type1Id"))
				&& (type2.isEmpty() || type2.equals(Store.str(n, "type2Id")))
				&& (type3.isEmpty() || type3.equals(Store.str(n, "type3Id")))
				&& (!recommend || "1".equals(Store.str(n, "recommend")))
				&& (!video || hasVideo(n))
				&& Store.str(n, "title").contains(word)));
		rows.sort(Comparator.comparing((JsonObject n) -> Store.str(n, "pubtime")).reversed());
		return rows;
	}

	private static boolean hasVideo(JsonObject n) {
		for (String f : new String[] { "videoImg", "videoTitle", "videoLink", "videoSource" }) {
			if (!Store.str(n, f).isEmpty()) {
				return true;
			}
		}
		return false;
	}
}
