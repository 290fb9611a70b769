/*
 * Extends Result with a TennisListDetailData payload, which puts the MajorTennisDetail rows one
 * level down at data.rows.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Result;

/**
 * 获取网球详情
 *
 */
public class TennisListDetailResult extends Result {

    private TennisListDetailData data;

    public TennisListDetailData getData() {
        return data;
    }

    public void setData(TennisListDetailData data) {
        this.data = data;
    }

}
