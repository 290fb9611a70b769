/*
 * Extends Result with one SettingRemindData payload, which is null until setData stores it;
 * getData returns that same reference.
 */
package com.bm.ltss.httpresult.personinfo;

import com.bm.ltss.httpresult.Result;

/**
 * 设置-推送提醒结果集
 *
 */
public class SettingRemindResult extends Result {

	private SettingRemindData data;

	public SettingRemindData getData() {
		return data;
	}

	public void setData(SettingRemindData data) {
		this.data = data;
	}

}
