/*
 * Third-party login response; unlike RegisterResult, it carries the member id in data.
 */
package com.bm.ltss.httpresult;

/**
 * 第三方登录结果集
 *
 */
public class ThirdLoginResult extends Result {

	private String data;// 会员id

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
