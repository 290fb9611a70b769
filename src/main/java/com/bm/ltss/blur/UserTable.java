/*
 * A plain holder for the signed-in user's profile, with one private field per value, each with a
 * getter and setter and no checks. This is the shape FinalDb maps to its table.
 */
package com.bm.ltss.blur;

/**
 * 当前登录用户（FinalDb 表，只存一行）
 *
 */
public class UserTable {

	private int id;// 主键
	private String userId;// 会员id
	private String alias;// 极光推送别名 LETU_+会员id
	private String userName;// 昵称
	private String headImgUrl;// 头像
	private String userTel;// 手机号
	/**
	 * Every field but id is a String, dates and phone numbers included, so no parsing or
	 * formatting happens here.
	 */
	private String birthday;// 生日
	private String wechat;// 微信

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

}
