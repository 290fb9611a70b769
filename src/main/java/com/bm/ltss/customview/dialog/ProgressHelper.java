/*
 * Holds the progress bar colour for a dialog, starting from a colour resource, and pushes it to
 * the wheel once the dialog attaches one; setBarColor before that only stores the value.
 */
package com.bm.ltss.customview.dialog;

import android.content.Context;

import com.bm.ltss.activity.R;

/**
 * SweetAlertDialog.getProgressHelper() 返回的对象: 设置进度圈的颜色.
 * 对话框显示前设置的颜色在进度圈创建后生效.
 */
public class ProgressHelper {
	private ProgressWheel mProgressWheel;
	private int mBarColor;

	@SuppressWarnings("deprecation")
	ProgressHelper(Context context) {
		mBarColor = context.getResources().getColor(R.color.blue_btn_bg_color);
	}

	void setProgressWheel(ProgressWheel progressWheel) {
		mProgressWheel = progressWheel;
		mProgressWheel.setBarColor(mBarColor);
	}

	public void setBarColor(int barColor) {
		mBarColor = barColor;
		if (mProgressWheel != null) {
			mProgressWheel.setBarColor(barColor);
		}
	}
}
