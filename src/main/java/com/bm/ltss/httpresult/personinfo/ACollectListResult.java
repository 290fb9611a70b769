/*
 * Extends Result with an ACollectListData payload, which puts the AmateurCollcetInfo rows one
 * level down at data.rows.
 */
package com.bm.ltss.httpresult.personinfo;

import com.bm.ltss.httpresult.Result;

/**
 * 收藏赛事结果集
 *
 */
public class ACollectListResult extends Result {

    private ACollectListData data;

    public ACollectListData getData() {
        return data;
    }

    public void setData(ACollectListData data) {
        this.data = data;
    }

}
