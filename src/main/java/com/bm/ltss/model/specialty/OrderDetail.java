/*
 * Carries the full detail of one order: its number, event name, organiser, contact person, two
 * phone fields, the entrant's name, email and fee. All values are strings with no validation, so
 * formats such as phone or email are whatever was set. Serializable lets it be put in a Bundle.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;

/**
 * 订单详情
 *
 */
public class OrderDetail implements Serializable {

	private String orderId;// 订单号
	private String racTitle;// 赛事名称
	private String lsponsor;// 主办方
	private String person;// 联系人
	/**
	 * phone and telphone are separate fields; the class never copies one into the other.
	 */
	private String phone;// 联系方式
	private String telphone;// 电话
	private String name;// 报名人
	private String email;
	private String lmoney;// 报名费

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getRacTitle() {
		return racTitle;
	}

	public void setRacTitle(String racTitle) {
		this.racTitle = racTitle;
	}

	public String getLsponsor() {
		return lsponsor;
	}

	public void setLsponsor(String lsponsor) {
		this.lsponsor = lsponsor;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLmoney() {
		return lmoney;
	}

	public void setLmoney(String lmoney) {
		this.lmoney = lmoney;
	}

}
