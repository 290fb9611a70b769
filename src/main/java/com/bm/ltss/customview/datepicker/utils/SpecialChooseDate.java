/*
 * Keeps one shared holder, replaceable through setInstance, for a raw HashSet of marked dates that
 * stays null until a caller sets it.
 */
package com.bm.ltss.customview.datepicker.utils;

import java.util.HashSet;

// 标记下特别的日期
public class SpecialChooseDate {
    /**
     * The getter returns this reference itself, so changes made through it are seen via the shared
     * instance.
     */
    private HashSet ChooseDates;
    private static SpecialChooseDate instance = new SpecialChooseDate();

    public static void setInstance(SpecialChooseDate instance) {
        SpecialChooseDate.instance = instance;
    }

    public HashSet getSpecialChooseDate() {
        return ChooseDates;
    }

    public void setSpecialChooseDate(HashSet userChooseDates) {
        this.ChooseDates = userChooseDates;
    }

    public static SpecialChooseDate getInstance() {
        return instance;
    }
}
