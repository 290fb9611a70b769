/*
 * Response that wraps a single PersonInfo profile as data, next to the inherited code and message.
 */
package com.bm.ltss.httpresult.personinfo;

import com.bm.ltss.httpresult.Result;
import com.bm.ltss.model.PersonInfo;

/**
 * 个人信息结果集
 *
 */
public class PersonInfoResult extends Result {

	private PersonInfo data;

	public PersonInfo getData() {
		return data;
	}

	public void setData(PersonInfo data) {
		this.data = data;
	}

}
