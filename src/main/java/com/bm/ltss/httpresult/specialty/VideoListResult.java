/*
 * Extends Data, not Result, with a list of SpecialtyGolfDetail rows; EventDetailVideoListResult
 * holds it as its data field.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Data;
import com.bm.ltss.model.specialty.SpecialtyGolfDetail;

import java.util.List;

/** 视频列表
 *
 */
public class VideoListResult extends Data {

    private List<SpecialtyGolfDetail> rows;

    public List<SpecialtyGolfDetail> getRows() {
        return rows;
    }

    public void setRows(List<SpecialtyGolfDetail> rows) {
        this.rows = rows;
    }
}
