/*
 * Callback interface whose one method is handed an int view value.
 */
package com.bm.ltss.listener;

/**
 * 视图切换监听
 *
 */
public interface OnViewChangeListener {
	
	void OnViewChange(int view);
}
