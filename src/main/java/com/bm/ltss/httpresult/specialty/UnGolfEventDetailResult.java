/*
 * Extends Result with a single MajorUnGolfEventDetail object as its data, not a list or a Data
 * wrapper, so getData returns that object directly.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Result;
import com.bm.ltss.model.specialty.MajorUnGolfEventDetail;

/**
 * 网球对阵种的单场赛事
 *
 */
public class UnGolfEventDetailResult extends Result {

    private MajorUnGolfEventDetail data;

    public MajorUnGolfEventDetail getData() {
        return data;
    }

    public void setData(MajorUnGolfEventDetail data) {
        this.data = data;
    }

}
