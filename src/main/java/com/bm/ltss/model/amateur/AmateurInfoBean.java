/*
 * Wrapper that carries one AmateurInfo object in its data field.
 */
package com.bm.ltss.model.amateur;

/**
 * @ClassName: AmateurInfoBean
 * @Description: 业余赛事大咖IP
 */
public class AmateurInfoBean {
    /**
     * Stays null until setData assigns it; nothing here creates a default.
     */
    private AmateurInfo data;

    public AmateurInfo getData() {
        return data;
    }

    public void setData(AmateurInfo data) {
        this.data = data;
    }
}
