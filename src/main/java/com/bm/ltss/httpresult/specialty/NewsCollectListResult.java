/*
 * Extends Result with a NewsCollectListData payload, so the NewsCollect rows are reached through
 * getData().getRows().
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Result;

/**资讯收藏列表
 *
 */
public class NewsCollectListResult extends Result {
    private NewsCollectListData data;

    public NewsCollectListData getData() {
        return data;
    }

    public void setData(NewsCollectListData data) {
        this.data = data;
    }
}
