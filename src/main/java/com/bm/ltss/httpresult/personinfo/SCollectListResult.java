/*
 * Extends Result with an SCollectListData payload, so the NewsCollect rows are reached through
 * getData().getRows().
 */
package com.bm.ltss.httpresult.personinfo;

import com.bm.ltss.httpresult.Result;

/**
 * 收藏资讯结果集
 *
 */
public class SCollectListResult extends Result {

    private SCollectListData data;

    public SCollectListData getData() {
        return data;
    }

    public void setData(SCollectListData data) {
        this.data = data;
    }

}
