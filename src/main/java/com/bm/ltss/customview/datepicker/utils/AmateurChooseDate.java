/*
 * Keeps one shared, replaceable holder of a raw HashSet of dates, which callers read and write
 * through the static instance.
 */
package com.bm.ltss.customview.datepicker.utils;

import java.util.HashSet;

// 设置选取并且可响应的点击日期
public class AmateurChooseDate {
    private static AmateurChooseDate instance = new AmateurChooseDate();
    /**
     * Null until setAmateurChooseDate runs; the getter hands back this same set.
     */
    private HashSet ChooseDates;

    public static void setInstance(AmateurChooseDate instance) {
        AmateurChooseDate.instance = instance;
    }

    public HashSet getAmateurChooseDate() {
        return ChooseDates;
    }

    public void setAmateurChooseDate(HashSet userChooseDates) {
        this.ChooseDates = userChooseDates;
    }

    public static AmateurChooseDate getInstance() {
        return instance;
    }
}
