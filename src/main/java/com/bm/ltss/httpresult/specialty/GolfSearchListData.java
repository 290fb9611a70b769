/*
 * Extends Data with a list of MajorGolfSearch rows, which GolfSearchListResult wraps as its data;
 * setRows stores the given list without copying it.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Data;
import com.bm.ltss.model.specialty.MajorGolfSearch;

import java.util.List;

/**
 * 高尔夫搜索列表
 *
 */
public class GolfSearchListData extends Data {

    private List<MajorGolfSearch> rows;

    public List<MajorGolfSearch> getRows() {
        return rows;
    }

    public void setRows(List<MajorGolfSearch> rows) {
        this.rows = rows;
    }

}
