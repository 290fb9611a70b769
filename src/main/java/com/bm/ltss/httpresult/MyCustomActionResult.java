/*
 * Extends Result with a MyCustomActionData payload, so the MyActionObject rows sit one level down
 * at data.rows.
 */
package com.bm.ltss.httpresult;

/**
 * 我的定制结果集
 *
 */
public class MyCustomActionResult extends Result {

    private MyCustomActionData data;

    public MyCustomActionData getData() {
        return data;
    }

    public void setData(MyCustomActionData data) {
        this.data = data;
    }

}
