/*
 * Extends Result with a BballFballListData payload, which puts the MajorBballFball rows one level
 * down at data.rows.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Result;

/**
 * 篮球足球的列表
 *
 */
public class BballFballListResult extends Result {

    private BballFballListData data;

    public BballFballListData getData() {
        return data;
    }

    public void setData(BballFballListData data) {
        this.data = data;
    }
}
