/*
 * Extends Data with a list of NewsCollect rows, the same row type SCollectListData holds;
 * NewsCollectListResult wraps it as its data.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Data;
import com.bm.ltss.model.specialty.NewsCollect;

import java.util.List;

/**
 * 资讯收藏列表
 *
 */
public class NewsCollectListData extends Data {

    private List<NewsCollect> rows;

    public List<NewsCollect> getRows() {
        return rows;
    }

    public void setRows(List<NewsCollect> rows) {
        this.rows = rows;
    }


}
