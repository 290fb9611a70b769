package com.bm.ltss.customview;

/**
 * Swipe Menu Creator
 */
public interface SwipeMenuCreator {

    /**
     * Receives the menu to fill; implementations add their items to it, since nothing is returned.
     */
    void create(SwipeMenu menu);
}
