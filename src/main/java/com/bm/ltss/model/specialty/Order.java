/*
 * Holds one order: order number, event name, fee, payment state, logo, order time and event start
 * date. Every field is a String kept exactly as set, so the fee and times must be parsed by the
 * caller; the class is Serializable, so an order can travel in an Intent.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;

/**
 * 订单
 *
 */
public class Order implements Serializable {

	private String orderId;// 订单号
	private String racTitle;// 赛事名称
	private String lmoney;// 报名费
	private String lstate;// 支付状态
	private String logoImg;
	private String createTime;// 下单时间
	private String startDate;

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

	public String getLmoney() {
		return lmoney;
	}

	public void setLmoney(String lmoney) {
		this.lmoney = lmoney;
	}

	public String getLstate() {
		return lstate;
	}

	public void setLstate(String lstate) {
		this.lstate = lstate;
	}

	public String getLogoImg() {
		return logoImg;
	}

	public void setLogoImg(String logoImg) {
		this.logoImg = logoImg;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

}
