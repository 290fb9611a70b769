/*
 * Response that carries the verification code as a string, next to repCode and repMsg.
 */
package com.bm.ltss.httpresult;

/**
 * 获取验证码结果集（注册 / 找回密码）
 *
 */
public class AuthCodeResult extends Result {

	private String data;// 发到手机的验证码

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
