/*
 * Shows a progress dialog whose bar changes color while a request runs, then closes it or turns it
 * into an error alert. The subclass does not show itself; each show method builds a separate
 * SweetAlertDialog in pDialog and starts the shared Timer. Timer ticks post REQUEST_ING to
 * MyHandler, which does all dialog updates on its thread. RequestSuccess and RequestError post
 * their own codes, and the handler then cancels the timer and dismisses or converts pDialog. A
 * show method must run before either of these, because the handler uses pDialog.
 */
package com.bm.ltss.customview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bm.ltss.activity.R;
import com.bm.ltss.customview.dialog.SweetAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

public class MyLoadingDialog extends SweetAlertDialog {

	/**
	 * The dialog actually on screen; each show call replaces it.
	 */
	private SweetAlertDialog pDialog;
	private Context context;
	/**
	 * Message codes that MyHandler switches on.
	 */
	private int REQUEST_ING = 0;
	private int REQUEST_SUCCESS = 1;
	private int REQUEST_ERROR = 2;
	/**
	 * Starts at -1 so the first tick raises it to 0 and picks the first color.
	 */
	private int colorIndex = -1;
	/**
	 * One timer per instance, shared by both show methods and cancelled by the success and error
	 * paths.
	 */
	private Timer timer = new Timer();
	
	public MyLoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyLoadingDialog(Context context, int alertType) {
		super(context, alertType);
		this.context = context;
	}

	/**
	 * A null str falls back to the LOADING string as the title.
	 */
	public void ShowMyDialog(String str) {   
		if (str == null) {
			pDialog = new SweetAlertDialog(context,
					SweetAlertDialog.PROGRESS_TYPE).setTitleText(context
					.getString(R.string.LOADING));
			pDialog.show();
		}else{
			pDialog = new SweetAlertDialog(context,
					SweetAlertDialog.PROGRESS_TYPE).setTitleText(str);
			pDialog.show();
		}
		      
		// Not cancelable, so the back key cannot close it; only the success or error path ends it.
		pDialog.setCancelable(false);
		// First tick after 800 ms, then every 800 ms. The tick runs on the timer thread, so it
		// posts to the handler instead of touching views.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				MyHandler.sendEmptyMessage(REQUEST_ING);
			}
		}, 800, 800);
		

	}
	
	/**
	 * Uses the default title and also shows the cancel button.
	 */
	public void SignUpShowMyDialog(Activity activity) {
		 pDialog = new SweetAlertDialog(context,
				 SweetAlertDialog.PROGRESS_TYPE).setTitleText(context
					.getString(R.string.LOADING));
		 pDialog.showCancelButton(true);
		 pDialog.setCancelable(false);
		 pDialog.show();
		 timer.schedule(new TimerTask() {
				@Override
				public void run() {
					MyHandler.sendEmptyMessage(REQUEST_ING);
				}
			}, 800, 800);
		
	}

	/**
	 * Posts instead of dismissing directly, so the call may come from any thread and runs after
	 * ticks already queued.
	 */
	public void RequestSuccess() {   
		MyHandler.sendEmptyMessage(REQUEST_SUCCESS);
	}
	public void RequestError(){
		MyHandler.sendEmptyMessage(REQUEST_ERROR);
	}
	
	//消息机制,不断地改变加载色
	private Handler MyHandler = new Handler() {
		// Created with the no-argument constructor, so it runs on the looper of the thread that
		// builds this dialog.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == REQUEST_ING) {
				colorIndex += 1;
				// colorIndex % 6 cycles through 0 to 5; for example, the seventh tick makes
				// colorIndex 6 and wraps back to the first color.
				switch (colorIndex % 6) {
				case 0:
					pDialog.getProgressHelper().setBarColor(
							context.getResources().getColor(
									R.color.blue_btn_bg_color));
					break;
				case 1:
					pDialog.getProgressHelper().setBarColor(
							context.getResources().getColor(
									R.color.material_deep_teal_50));
					break;
				case 2:
					pDialog.getProgressHelper().setBarColor(
							context.getResources().getColor(
									R.color.success_stroke_color));
					break;
				case 3:
					pDialog.getProgressHelper().setBarColor(
							context.getResources().getColor(
									R.color.material_deep_teal_20));
					break;
				case 4:
					pDialog.getProgressHelper().setBarColor(
							context.getResources().getColor(
									R.color.material_blue_grey_80));
					break;
				case 5:
					pDialog.getProgressHelper().setBarColor(
							context.getResources().getColor(
									R.color.warning_stroke_color));
					break;
				case 6:
					pDialog.getProgressHelper().setBarColor(
							context.getResources().getColor(
									R.color.success_stroke_color));
					break;
				}
			} else if (msg.what == REQUEST_SUCCESS) {
				// Stops further color ticks before closing.
				timer.cancel();
				pDialog.dismiss();
			}else if(msg.what==REQUEST_ERROR){
				timer.cancel();
				// Converts the open progress dialog in place into an error alert with a confirm
				// button.
				pDialog.showCancelButton(false);
				pDialog.setTitleText(context.getString(R.string.about_letu_tip))
						.setContentText(
								context.getString(R.string.net_error))
								.setConfirmText(context.getString(R.string.confirm))
								.changeAlertType(SweetAlertDialog.ERROR_TYPE);
				// Confirm closes the error alert.
				pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						pDialog.dismiss();
					}
				});
			}

		};
	};

}
