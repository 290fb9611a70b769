/*
 * Extends Data with a list of MajorGolfTeamList rows; GolfEventDetailTeamResult holds it as
 * teamList beside the race info.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Data;
import com.bm.ltss.model.specialty.MajorGolfTeamList;

import java.util.List;

/**
 * 高尔夫 赛事队列数据data
 *
 */
public class GolfTeamListData extends Data {

    private List<MajorGolfTeamList> rows;

    public List<MajorGolfTeamList> getRows() {
        return rows;
    }

    public void setRows(List<MajorGolfTeamList> rows) {
        this.rows = rows;
    }
}
