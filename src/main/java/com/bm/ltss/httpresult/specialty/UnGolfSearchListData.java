/*
 * Extends Data with a list of MajorEventSearchResult rows and is wrapped by
 * UnGolfSearchListResult; by contrast, the data of UnGolfSearchTeamResult is a plain list of
 * MajorEventSearch.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Data;
import com.bm.ltss.model.specialty.MajorEventSearchResult;

import java.util.List;

/**
 * 网球搜索
 *
 */
public class UnGolfSearchListData extends Data {

    private List<MajorEventSearchResult> rows;

    public List<MajorEventSearchResult> getRows() {
        return rows;
    }

    public void setRows(List<MajorEventSearchResult> rows) {
        this.rows = rows;
    }


}
