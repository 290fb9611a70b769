/*
 * Payload that lists the reminder types as a string array. The array is stored and returned as
 * given, without copying.
 */
package com.bm.ltss.httpresult.personinfo;

import com.bm.ltss.httpresult.Data;

/**
 * 设置-推送提醒data
 *
 */
public class SettingRemindData extends Data {

	private String[] alertType;// 提醒类型

	public String[] getAlertType() {
		return alertType;
	}

	public void setAlertType(String[] alertType) {
		this.alertType = alertType;
	}

}
