/* Stand-in of the app's server (stubs/server): the reply shapes (repCode, repMsg, data) shared by all routes. */
package com.bm.ltss.stub;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Every reply carries repCode and repMsg: "000000" success, "999999" error, "111111" no data.
 * Further top-level fields (e.g. RegisterResult's memberId) are added to the returned object.
 */
public final class Reply {

	public static final String SUCCESS = "000000";
	public static final String ERROR = "999999";
	public static final String NO_DATA = "111111";

	private static final Gson GSON = new Gson();

	private Reply() {
	}

	public static JsonObject code(String repCode, String repMsg) {
		JsonObject o = new JsonObject();
		o.addProperty("repCode", repCode);
		o.addProperty("repMsg", repMsg);
		return o;
	}

	public static JsonObject ok() {
		return code(SUCCESS, "操作成功");
	}

	/** Success with a data field: a JsonElement, a String, a list, a map... */
	public static JsonObject ok(Object data) {
		JsonObject o = ok();
		o.add("data", GSON.toJsonTree(data));
		return o;
	}

	public static JsonObject noData() {
		return code(NO_DATA, "暂无数据");
	}

	public static JsonObject error(String msg) {
		return code(ERROR, msg);
	}

	/** The requested page as data.rows, or 111111 when that page is empty (page 1 included). */
	public static JsonObject page(Req req, List<?> all) {
		List<?> rows = req.slice(all);
		if (rows.isEmpty()) {
			return noData();
		}
		JsonObject data = new JsonObject();
		data.add("rows", GSON.toJsonTree(rows));
		return ok(data);
	}
}
