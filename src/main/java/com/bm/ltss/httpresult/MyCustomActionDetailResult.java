/*
 * Extends Result with one MyCustomActionDetail object as payload; it is null until setData stores
 * it, and each later call replaces the earlier value.
 */
package com.bm.ltss.httpresult;

import com.bm.ltss.model.MyCustomActionDetail;

/**
 * 我的定制结果集
 *
 */
public class MyCustomActionDetailResult extends Result {

    private MyCustomActionDetail data;

    public MyCustomActionDetail getData() {
        return data;
    }

    public void setData(MyCustomActionDetail data) {
        this.data = data;
    }

}
