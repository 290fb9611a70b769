/*
 * Shows a popup with hour and minute pickers and reports the chosen time to the caller's Handler.
 * The window and pickers are built only on the first showWindow call, starting at the current
 * time. Picker callbacks keep StrHour and StrMinute up to date, and confirming sends both as one
 * message. Later calls reuse the built window, so it reopens at the last chosen values.
 */
package com.bm.ltss.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bm.ltss.activity.R;
import com.bm.ltss.utils.Contants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 时间(时:分)选择弹窗，与 DatePicPop 相同：确定时把 "HH:mm" 以 what GET_DATE、键 "GetDate" 发给调用者的 Handler
 */
public class TimePickerPop extends PopupWindow {
	private View view;
	private PopupWindow popupWindow;
	private Context context;
	public Handler mHandler;
	private Button ConfirmButton, CancelBut;
	private PickerView hour_pv, minute_pv;
	/**
	 * Read once in the constructor, and the popup is created at this full display size.
	 */
	private int displayWidth;
	private int displayHeight;
	/**
	 * Two-digit strings, always taken from the picker lists or from the clock.
	 */
	private String StrHour = "";
	private String StrMinute = "";

	/**
	 * context 必须是 Activity，用来读取屏幕大小
	 */
	public TimePickerPop(Context context, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
		init();
	}

	public void showWindow(View parent) {
		if (null == popupWindow) {
			// 默认为当前时间，如 "09"、"05"
			Date curDate = new Date();
			// The clock is read only here, on the first show.
			StrHour = new SimpleDateFormat("HH").format(curDate);
			StrMinute = new SimpleDateFormat("mm").format(curDate);

			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.time_picker_pop, null);
			ConfirmButton = (Button) view.findViewById(R.id.confirm_button);
			CancelBut = (Button) view.findViewById(R.id.cancel_button);
			hour_pv = (PickerView) view.findViewById(R.id.hour_pv);
			minute_pv = (PickerView) view.findViewById(R.id.minute_pv);
			ConfirmButton.setOnClickListener(onClickListener);
			CancelBut.setOnClickListener(onClickListener);

			List<String> HourData = new ArrayList<String>();
			List<String> MinuteData = new ArrayList<String>();
			// Zero-padded labels, "00" to "23" and "00" to "59", in the same form as the clock
			// strings so that setSelected can match them.
			for (int i = 0; i < 24; i++) {
				HourData.add(i < 10 ? "0" + i : "" + i);
			}
			for (int i = 0; i < 60; i++) {
				MinuteData.add(i < 10 ? "0" + i : "" + i);
			}
			hour_pv.setData(HourData);
			hour_pv.setSelected(StrHour);
			hour_pv.setOnSelectListener(new PickerView.onSelectListener() {
				@Override
				public void onSelect(String text) {
					StrHour = text;
				}
			});
			minute_pv.setData(MinuteData);
			minute_pv.setSelected(StrMinute);
			minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
				@Override
				public void onSelect(String text) {
					StrMinute = text;
				}
			});
			popupWindow = new PopupWindow(view, displayWidth, displayHeight);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		}
		// These settings run on every show. The empty background drawable lets a touch outside the
		// window dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored directly below the parent view with no offset.
		popupWindow.showAsDropDown(parent, 0, 0);
	}

	private void init() {
		// A context that is not an Activity throws ClassCastException here.
		displayWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		displayHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel_button:
				// Cancel only closes the window, and the handler gets no message.
				popupWindow.dismiss();
				break;
			case R.id.confirm_button:
				popupWindow.dismiss();
				Message msg = new Message();
				Bundle datab = new Bundle();
				// 时间为 "HH:mm"，如 "09:05"
				datab.putSerializable("GetDate", StrHour + ":" + StrMinute);
				msg.setData(datab);
				msg.what = Contants.GET_DATE;
				// The window closes first, and the message is queued for the handler's looper.
				mHandler.sendMessage(msg);
				break;
			}
		}
	};
}
