/*
 * Extends Data with a list of AmateurCollcetInfo rows, which ACollectListResult wraps as its data
 * field; setRows stores the caller's list as it is.
 */
package com.bm.ltss.httpresult.personinfo;

import com.bm.ltss.httpresult.Data;
import com.bm.ltss.model.amateur.AmateurCollcetInfo;

import java.util.List;

/**
 * 收藏赛事
 *
 */
public class ACollectListData extends Data {
    private List<AmateurCollcetInfo> rows;

    public List<AmateurCollcetInfo> getRows() {
        return rows;
    }

    public void setRows(List<AmateurCollcetInfo> rows) {
        this.rows = rows;
    }



}
