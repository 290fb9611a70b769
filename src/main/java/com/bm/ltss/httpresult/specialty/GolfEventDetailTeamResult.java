/*
 * Groups a MajorGolfRaceInfo and a GolfTeamListData of team rows as the data of
 * GolfEventDetailResult; it extends no class, and each of the two fields is set separately and may
 * be null on its own.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.model.specialty.MajorGolfRaceInfo;

/**
 * 高尔夫赛事详情 赛事结果和队列详情的集合
 *
 */
public class GolfEventDetailTeamResult {
    private MajorGolfRaceInfo racInfo;
    private GolfTeamListData teamList;

    public MajorGolfRaceInfo getRacInfo() {
        return racInfo;
    }

    public void setRacInfo(MajorGolfRaceInfo racInfo) {
        this.racInfo = racInfo;
    }

    public GolfTeamListData getTeamList() {
        return teamList;
    }

    public void setTeamList(GolfTeamListData teamList) {
        this.teamList = teamList;
    }
}
