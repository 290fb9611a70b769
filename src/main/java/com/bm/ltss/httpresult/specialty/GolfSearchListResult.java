/*
 * Extends Result with a GolfSearchListData payload, which puts the MajorGolfSearch rows one level
 * down at data.rows.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Result;

/**
 * 高尔夫搜索的结果集
 *
 */
public class GolfSearchListResult extends Result {

    private GolfSearchListData data;

    public GolfSearchListData getData() {
        return data;
    }

    public void setData(GolfSearchListData data) {
        this.data = data;
    }


}
