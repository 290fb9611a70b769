/*
 * Extends Result with a GolfTennisListData payload, which puts the MajorRaceGolfTennis rows one
 * level down at data.rows.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Result;

/**
 * 高尔夫网球的获取列表
 *
 */
public class GolfTennisListResult extends Result {

    private GolfTennisListData data;

    public GolfTennisListData getData() {
        return data;
    }

    public void setData(GolfTennisListData data) {
        this.data = data;
    }


}
