/*
 * Common base of the response classes, holding the reply code and message as strings. Subclasses
 * add their own payload field.
 */
package com.bm.ltss.httpresult;

/**
 * 返回结果基类（repCode 返回码，repMsg 返回信息）
 *
 */
public class Result {

	private String repCode;// 返回码
	private String repMsg;// 返回信息

	public String getRepCode() {
		return repCode;
	}

	public void setRepCode(String repCode) {
		this.repCode = repCode;
	}

	public String getRepMsg() {
		return repMsg;
	}

	public void setRepMsg(String repMsg) {
		this.repMsg = repMsg;
	}

}
