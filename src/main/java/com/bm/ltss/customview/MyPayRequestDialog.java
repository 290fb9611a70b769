/*
 * Shows a progress dialog while a sign-up request runs, cycling its bar colour on a timer, then
 * turns that same dialog into a success or failure alert. ShowMyDialog or SignUpShowMyDialog must
 * run first, because they create pDialog and start the Timer. From then on, every 800 ms the timer
 * posts REQUEST_ING to MyHandler, and RequestSuccess or RequestError posts the final state, which
 * cancels the timer. Timer runs its task on a background thread, so all dialog changes go through
 * the Handler, bound to the looper of the thread that built this object.
 */
package com.bm.ltss.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bm.ltss.activity.MyPayActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.activity.SignUpActivity;
import com.bm.ltss.customview.dialog.SweetAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

public class MyPayRequestDialog extends SweetAlertDialog {
	/**
	 * The dialog actually on screen; it stays null until a show method runs, so RequestSuccess,
	 * RequestError and setContentText depend on that call.
	 */
	private SweetAlertDialog pDialog;
	private Context context;
	private int REQUEST_ING = 0;
	private int REQUEST_SUCCESS = 1;
	private int REQUEST_ERROR = 2;
	/**
	 * Starts at -1 so the first tick raises it to 0 and paints the blue colour first.
	 */
	private int colorIndex = -1;
	private Timer timer = new Timer();

	private Handler MyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == REQUEST_ING) {

				// cycle the progress bar colour on every tick
				colorIndex++;
				// Tick n gives colorIndex n-1, so tick 1 gives 0 (blue), tick 6 gives 5 (warning
				// colour) and tick 7 gives 6 % 6 = 0 (blue again).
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
				// Stops further ticks so the colour loop no longer touches a dialog that now shows
				// the success icon.
				timer.cancel();
				// Shows the "sign-up succeeded" title with Pay and Cancel buttons; the Pay button
				// keeps whatever confirm listener was set earlier.
				pDialog.setTitleText("报名成功！").setConfirmText("支付")
						.setCancelText("取消")
						.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
			} else if (msg.what == REQUEST_ERROR) {
				timer.cancel();
				pDialog.showCancelButton(false);
				pDialog.setTitleText("报名失败！").setConfirmText("确定")
						.changeAlertType(SweetAlertDialog.ERROR_TYPE);
				// Replaces any earlier confirm listener, so after a failure the payment listener
				// from SignUpShowMyDialog no longer fires and confirm only closes the dialog.
				pDialog.setConfirmClickListener(new OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						pDialog.dismiss();
					}
				});
			}
		}

	};

	public MyPayRequestDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyPayRequestDialog(Context context, int alertType) {
		super(context, alertType);
		this.context = context;
	}

	public void ShowMyDialog() {
		pDialog = new SweetAlertDialog(context,
				SweetAlertDialog.PROGRESS_TYPE)
				.setTitleText(context.getString(R.string.LOADING));
		pDialog.show();
		// Blocks the back button while the request is pending, so only the success or error path
		// ends the wait.
		pDialog.setCancelable(false);
		// The first tick comes after 800 ms, then one every 800 ms until success or error cancels
		// the timer.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				MyHandler.sendEmptyMessage(REQUEST_ING);
			}
		}, 800, 800);
	}

	 /**
	  * Same as ShowMyDialog but with a cancel button and a confirm listener set in advance; that
	  * listener matters only after RequestSuccess, when confirm becomes Pay.
	  */
	 public void SignUpShowMyDialog(final Activity activity){
		 pDialog = new SweetAlertDialog(context,SweetAlertDialog.PROGRESS_TYPE).setTitleText(context.getString(R.string.LOADING));

		  pDialog.showCancelButton(true);
		  pDialog.setConfirmClickListener(new OnSweetClickListener() {
			  
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				Intent mIntent = new Intent(activity, MyPayActivity.class);
				// The order id and amount are read from SignUpActivity when the button is clicked,
				// not when the dialog is built.
				mIntent.putExtra("Id", SignUpActivity.getOrderId());
				mIntent.putExtra("money", SignUpActivity.getMoney());
				activity.startActivity(mIntent);
				activity.finish();
				pDialog.dismiss();
			}
			}); 
		  
		  pDialog.show();
		pDialog.setCancelable(false);
		timer.schedule(new TimerTask() {

					@Override
					public void run() {
						MyHandler.sendEmptyMessage(REQUEST_ING);
					}
				}, 800, 800);
	 
	 
	 }

	/**
	 * Only posts a message, so a worker thread can call it; the state change runs on the handler's
	 * thread.
	 */
	public void RequestSuccess() {
		MyHandler.sendEmptyMessage(REQUEST_SUCCESS);
	}

	public void RequestError() {
		MyHandler.sendEmptyMessage(REQUEST_ERROR);
	}

	/**
	 * The text goes to pDialog, the dialog on screen; this instance itself is never shown.
	 */
	@Override
	public SweetAlertDialog setContentText(String text) {
		return pDialog.setContentText(text);
	}
}
