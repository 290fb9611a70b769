/*
 * Extends Result with a GolfEventDetailTeamResult payload, which in turn holds the race info and a
 * GolfTeamListData of team rows.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Result;

/**
 * 高尔夫赛事详情解析结果
 *
 */
public class GolfEventDetailResult extends Result {

    private GolfEventDetailTeamResult data;

    public GolfEventDetailTeamResult getData() {
        return data;
    }

    public void setData(GolfEventDetailTeamResult data) {
        this.data = data;
    }
}
