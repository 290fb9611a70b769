/*
 * Extends Data with a list of MajorBballFball rows, which BballFballListResult exposes as its
 * data; the list is kept by reference and is not copied.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Data;
import com.bm.ltss.model.specialty.MajorBballFball;

import java.util.List;

/**
 * 篮球足球的列表data
 *
 */
public class BballFballListData extends Data {

    private List<MajorBballFball> rows;

    public List<MajorBballFball> getRows() {
        return rows;
    }

    public void setRows(List<MajorBballFball> rows) {
        this.rows = rows;
    }


}
