/*
 * Login or registration response that adds the member id to the common code and message.
 */
package com.bm.ltss.httpresult;

/**
 * 登录/注册结果集
 *
 */
public class RegisterResult extends Result {

	private String memberId;// 会员id

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

}
