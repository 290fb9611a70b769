/*
 * Keeps one shared, replaceable holder for a raw ArrayList of dates; the list is null until
 * setYearChooseDates is called, and the getter returns the stored reference itself.
 */
package com.bm.ltss.customview.myCustomCalendar;

import java.util.ArrayList;

// 设置全年选取并且可响应的点击日期
public class YearChooseDates {
    private ArrayList ChooseDates;
    private static YearChooseDates instance = new YearChooseDates();

    public static void setInstance(YearChooseDates instance) {
        YearChooseDates.instance = instance;
    }

    public ArrayList getYearChooseDates() {
        return ChooseDates;
    }

    public void setYearChooseDates(ArrayList userChooseDates) {
        this.ChooseDates = userChooseDates;
    }

    public static YearChooseDates getInstance() {
        return instance;
    }
}
