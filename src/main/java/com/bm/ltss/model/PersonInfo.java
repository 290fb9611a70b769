/*
 * User profile with nickname, avatar, phone, WeChat id, birthday and favourite project ids, all
 * kept as strings. Birthday is not parsed here. The items array is stored and returned by
 * reference, so a change made through getItems shows in the object.
 */
package com.bm.ltss.model;

/**
 * 个人信息 实体类
 *
 */
public class PersonInfo {

	private String name;// 昵称
	private String headImg;// 头像
	private String telphone;// 手机号
	private String weixin;// 微信
	private String birthday;// 生日
	private String[] items;// 爱好的项目id

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String[] getItems() {
		return items;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

}
