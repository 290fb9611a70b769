/*
 * Wrapper that carries one AmateurGameList in its data field.
 */
package com.bm.ltss.model.amateur;

/**
 * @ClassName: AmateurGameInfo
 * @Description: 赛事列表返回类型
 */
public class AmateurGameInfo {
    /**
     * Null until setData is called; no default is created.
     */
    private AmateurGameList data;

    public AmateurGameList getData() {
        return data;
    }

    public void setData(AmateurGameList data) {
        this.data = data;
    }
}
