/*
 * Extends Data with a list of MajorTennisDetail rows; TennisListDetailResult carries it as its
 * data, and setRows stores the list by reference.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Data;
import com.bm.ltss.model.specialty.MajorTennisDetail;

import java.util.List;

/**
 * 获取网球列表
 *
 */
public class TennisListDetailData extends Data {

    private List<MajorTennisDetail> rows;

    public List<MajorTennisDetail> getRows() {
        return rows;
    }

    public void setRows(List<MajorTennisDetail> rows) {
        this.rows = rows;
    }

}
