/*
 * Wrapper carrying one AmateurProjectDetailsInfo in its data field.
 */
package com.bm.ltss.model.amateur;

/**
 * @ClassName: AmateurProjectOutside
 * @Description: 业余赛事详情Outside
 */
public class AmateurProjectOutside {
    /**
     * Null until setData is called, so getData().getBasicInfo() needs a null check first.
     */
    private AmateurProjectDetailsInfo data;

    public AmateurProjectDetailsInfo getData() {
        return data;
    }

    public void setData(AmateurProjectDetailsInfo data) {
        this.data = data;
    }
}
