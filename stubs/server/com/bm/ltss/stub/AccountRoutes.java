/* Stand-in of the app's server (stubs/server): account paths (cities, SMS codes, register, log-in, WeChat log-in, passwords). */
package com.bm.ltss.stub;

import java.util.ArrayList;
import java.util.List;

import com.bm.ltss.utils.Contants.Code;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Table "members": memberId, telphone, password, name, headImg, weixin, birthday, items ("1,3"),
 * sex, email, openId (WeChat). Table "cities": name, province.
 */
public class AccountRoutes {

	static final String MEMBERS = "members";

	public static void register(StubServer s) {
		Store db = s.store();

		// 城市列表：data 为字符串数组，"全部" 在前
		s.on(Code.GET_CITY, req -> {
			JsonArray data = new JsonArray();
			data.add("全部");
			data.addAll(Store.column(db.table("cities"), "name"));
			return Reply.ok(data);
		});

		// 注册获取验证码：手机号不能已注册
		s.on(Code.REGISTER_AUTH_CODE, req -> {
			String phone = req.get("telephone");
			if (phone.isEmpty()) {
				return Reply.error("手机号不能为空");
			}
			if (byPhone(db, phone) != null) {
				return Reply.error("该手机号已注册");
			}
			return sent(s.sms().send(phone));
		});

		// 找回密码获取验证码：手机号必须已注册
		s.on(Code.FIND_PWD_NEXT, req -> {
			String phone = req.get("telephone");
			if (phone.isEmpty()) {
				return Reply.error("手机号不能为空");
			}
			if (byPhone(db, phone) == null) {
				return Reply.error("该手机号未注册");
			}
			return sent(s.sms().send(phone));
		});

		// 注册
		s.on(Code.REGISTER_NEXT, req -> {
			String phone = req.get("telephone");
			String password = req.get("password");
			if (phone.isEmpty()) {
				return Reply.error("手机号不能为空");
			}
			if (password.isEmpty()) {
				return Reply.error("密码不能为空");
			}
			if (!password.equals(req.get("cfmPwd"))) {
				return Reply.error("两次输入的密码不一致");
			}
			if (byPhone(db, phone) != null) {
				return Reply.error("该手机号已注册");
			}
			JsonObject m = newMember(db, s);
			m.addProperty("telphone", phone);
			m.addProperty("password", password);
			m.addProperty("name", "乐途" + phone.substring(Math.max(0, phone.length() - 4)));
			m.addProperty("items", items(req.get("items")));
			JsonObject r = Reply.ok();
			r.addProperty("memberId", Store.str(m, "memberId"));
			return r;
		});

		// 登录
		s.on(Code.LOGIN, req -> {
			String phone = req.get("telephone");
			JsonObject m = phone.isEmpty() ? null : byPhone(db, phone);
			if (m == null) {
				return Reply.error("该手机号未注册");
			}
			if (!Store.str(m, "password").equals(req.get("password"))) {
				return Reply.error("密码错误");
			}
			JsonObject r = Reply.ok();
			r.addProperty("memberId", Store.str(m, "memberId"));
			return r;
		});

		// 微信登录：按 openId 找会员，没有就新建；data 为会员id
		s.on(Code.THIRD_LOGIN, req -> {
			String openId = req.get("openId");
			if (openId.isEmpty()) {
				return Reply.error("openId不能为空");
			}
			JsonObject m = db.find(MEMBERS, "openId", openId);
			if (m == null) {
				m = newMember(db, s);
				m.addProperty("openId", openId);
				m.addProperty("name", req.get("nickName"));
				if (!req.get("headImgUrl").isEmpty()) {
					m.addProperty("headImg", req.get("headImgUrl"));
				}
			}
			return Reply.ok(Store.str(m, "memberId"));
		});

		// 找回密码：按手机号设新密码
		s.on(Code.COMFIRM_PWD, req -> {
			JsonObject m = byPhone(db, req.get("telephone"));
			String password = req.get("password");
			if (m == null) {
				return Reply.error("该手机号未注册");
			}
			if (password.isEmpty()) {
				return Reply.error("密码不能为空");
			}
			if (!password.equals(req.get("cfmPwd"))) {
				return Reply.error("两次输入的密码不一致");
			}
			m.addProperty("password", password);
			return Reply.ok();
		});

		// 个人中心修改密码：先核对原密码
		s.on(Code.PERSON_UPDATE_PWD, req -> {
			JsonObject m = db.find(MEMBERS, "memberId", req.member());
			String password = req.get("newPassWord");
			if (m == null) {
				return Reply.error("用户不存在");
			}
			if (!Store.str(m, "password").equals(req.get("oldPassWord"))) {
				return Reply.error("原密码错误");
			}
			if (password.isEmpty()) {
				return Reply.error("新密码不能为空");
			}
			m.addProperty("password", password);
			return Reply.ok();
		});
	}

	/** The member with this phone number, or null (members without a phone never match). */
	static JsonObject byPhone(Store db, String phone) {
		return phone.isEmpty() ? null : db.find(MEMBERS, "telphone", phone);
	}

	/** A new member with every field present (empty), a fresh id and the placeholder head image. */
	static JsonObject newMember(Store db, StubServer s) {
		JsonObject m = new JsonObject();
		m.addProperty("memberId", db.nextId(MEMBERS, "memberId"));
		for (String f : new String[] { "telphone", "password", "name", "weixin", "birthday", "items", "sex", "email", "openId" }) {
			m.addProperty(f, "");
		}
		m.addProperty("headImg", s.imgUrl() + "/head.png");
		return db.insert(MEMBERS, m);
	}

	/** The hobby ids as "1,3" (the app may send "1,3,"). */
	static String items(String raw) {
		List<String> ids = new ArrayList<String>();
		for (String id : raw.split(",")) {
			if (!id.trim().isEmpty()) {
				ids.add(id.trim());
			}
		}
		return String.join(",", ids);
	}

	/** A sent code: success, with the code in data (the screen compares the typed code with it). */
	private static JsonObject sent(String code) {
		JsonObject r = Reply.ok(code);
		r.addProperty("repMsg", "验证码已发送");
		return r;
	}
}
