/*
 * Extends Data with a list of NewsCollect rows, the same row type NewsCollectListData holds;
 * SCollectListResult wraps it as its data.
 */
package com.bm.ltss.httpresult.personinfo;

import com.bm.ltss.httpresult.Data;
import com.bm.ltss.model.specialty.NewsCollect;

import java.util.List;

/**
 * 收藏资讯
 *
 */
public class SCollectListData extends Data {
    private List<NewsCollect> rows;

    public List<NewsCollect> getRows() {
        return rows;
    }

    public void setRows(List<NewsCollect> rows) {
        this.rows = rows;
    }



}
