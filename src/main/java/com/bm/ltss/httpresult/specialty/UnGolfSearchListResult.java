/*
 * Extends Result with an UnGolfSearchListData payload, which puts the MajorEventSearchResult rows
 * one level down at data.rows.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Result;

/**
 * 网球搜索结果集
 *
 */
public class UnGolfSearchListResult extends Result {

    private UnGolfSearchListData data;

    public UnGolfSearchListData getData() {
        return data;
    }

    public void setData(UnGolfSearchListData data) {
        this.data = data;
    }

}
