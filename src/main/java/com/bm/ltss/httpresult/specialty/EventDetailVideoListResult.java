/*
 * Extends Result with a VideoListResult payload; that type extends Data, not Result, and holds
 * SpecialtyGolfDetail rows.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Result;

/**
 * 赛事详情 赛事视频结果集
 *
 */
public class EventDetailVideoListResult extends Result {


    private VideoListResult data;

    public VideoListResult getData() {
        return data;
    }

    public void setData(VideoListResult data) {
        this.data = data;
    }
}
