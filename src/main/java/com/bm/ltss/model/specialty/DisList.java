/*
 * Holds one comment on a news item: the commenter's avatar and nickname, the text and the time it
 * was posted, all as strings with no parsing. Being Serializable, it can be put in a Bundle.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;

/**
 * 资讯评论
 *
 */
public class DisList implements Serializable {

	private String headImg;// 头像
	private String name;// 昵称
	private String content;// 内容
	private String disTime;// 评论时间

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDisTime() {
		return disTime;
	}

	public void setDisTime(String disTime) {
		this.disTime = disTime;
	}

}
