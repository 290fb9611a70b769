/*
 * Topic category record with ids at three levels and the name of the third level only. All four
 * are strings with plain accessors, and nothing checks that the three levels belong together.
 */
package com.bm.ltss.model;

/**
 * 专题分类 实体类
 *
 */
public class TitleObject {

	private String type1Id;
	private String type2Id;
	private String type3Id;
	private String type3Name;

	public String getType1Id() {
		return type1Id;
	}

	public void setType1Id(String type1Id) {
		this.type1Id = type1Id;
	}

	public String getType2Id() {
		return type2Id;
	}

	public void setType2Id(String type2Id) {
		this.type2Id = type2Id;
	}

	public String getType3Id() {
		return type3Id;
	}

	public void setType3Id(String type3Id) {
		this.type3Id = type3Id;
	}

	public String getType3Name() {
		return type3Name;
	}

	public void setType3Name(String type3Name) {
		this.type3Name = type3Name;
	}

}
