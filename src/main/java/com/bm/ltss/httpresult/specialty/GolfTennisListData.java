/*
 * Extends Data with a list of MajorRaceGolfTennis rows, which GolfTennisListResult carries as its
 * data; setRows keeps the given list reference.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Data;
import com.bm.ltss.model.specialty.MajorRaceGolfTennis;

import java.util.List;

/**
 *高尔夫网球的获取列表
 *
 */
public class GolfTennisListData extends Data {

    private List<MajorRaceGolfTennis> rows;

    public List<MajorRaceGolfTennis> getRows() {
        return rows;
    }

    public void setRows(List<MajorRaceGolfTennis> rows) {
        this.rows = rows;
    }

}
