/*
 * Extends Result with an IndexRemindData payload, whose rows list holds the IndexRemind entries.
 */
package com.bm.ltss.httpresult;

/**
 * 主页提醒结果集
 *
 */
public class IndexRemindResult extends Result {

    private IndexRemindData data;

    public IndexRemindData getData() {
        return data;
    }

    public void setData(IndexRemindData data) {
        this.data = data;
    }

}
