/*
 * Wrapper that exposes one MyActionInfo object through the getter and setter of its data field.
 */
package com.bm.ltss.model;

/**
 * 我的活动 实体类
 */
public class MyActionBean {
    private MyActionInfo data;

    public MyActionInfo getData() {
        return data;
    }

    public void setData(MyActionInfo data) {
        this.data = data;
    }
}
