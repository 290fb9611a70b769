/*
 * Extends Result with a plain list of MajorEventSearch as its data and no Data wrapper, so getData
 * returns the rows directly.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Result;
import com.bm.ltss.model.specialty.MajorEventSearch;

import java.util.List;

/**
 * 网球搜索接口  队伍搜索结果
 *
 */
public class UnGolfSearchTeamResult extends Result {

    private List<MajorEventSearch> data;

    public List<MajorEventSearch> getData() {
        return data;
    }

    public void setData(List<MajorEventSearch> data) {
        this.data = data;
    }
}
