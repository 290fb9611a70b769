/*
 * Response whose payload is a single text string, held next to the common code and message.
 */
package com.bm.ltss.httpresult;

/**
 * 关于乐途结果集
 *
 */
public class AboutLetuResult extends Result {

	private String data;// 关于乐途的文字

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
