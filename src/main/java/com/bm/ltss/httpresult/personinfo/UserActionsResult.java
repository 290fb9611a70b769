/*
 * Shared response for user actions such as favourites, reminders and likes, with a plain string
 * payload.
 */
package com.bm.ltss.httpresult.personinfo;

import com.bm.ltss.httpresult.Result;

/**
 * 收藏、提醒、点赞等用户操作结果集
 *
 */
public class UserActionsResult extends Result {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
