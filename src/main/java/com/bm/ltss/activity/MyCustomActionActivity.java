/*
 * Lets the user create a custom calendar action with a title, content, address, date and time,
 * then posts it to the server for the locally stored member. Date and time are picked in popups
 * that report back through two Handlers, each writing one text field. The click listener snapshots
 * every field before acting, so Cancel and Confirm decide from the current text. A successful post
 * shows a success dialog and sends a broadcast, chosen by the type passed in the intent, that
 * carries the intent's date.
 */
package com.bm.ltss.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.DatePicPop;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.TimePickerPop;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.utils.Contants;

import net.tsz.afinal.FinalDb;

public class MyCustomActionActivity extends ParentActivity {
	private TextView CancelBut, ConfirmBut, DateText, TimeText, TitleText;
	private EditText ContentText, AddressText;
	private LinearLayout chooseTimeLayout, chooseDateLayout;
	/**
	 * Trimmed copies of the fields, refreshed at the start of every click; all start empty.
	 */
	private String StrDate = "", StrContent = "", StrAddress = "",
			StrTime = "", StrTitle = "";
	private TimePickerPop timePickerPop;
	private DatePicPop datePickerPop;
	/**
	 * Type and actionDate come from the intent; userId comes from the local user table.
	 */
	private String Type, userId, actionDate;

	private MyUtilDialog dialog;
	private FinalDb finalDb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_custom_action_activity);
		MyApplication.getInstance().addActivity(this);
		Type = getIntent().getStringExtra("type");
		actionDate = getIntent().getStringExtra("date");
		initView();
	}

	private void initView() {
		finalDb = FinalDb.create(this);
		// Takes the user id from the first stored UserTable row, so at least one row must exist or
		// get(0) throws.
		userId = finalDb.findAll(UserTable.class).get(0).getUserId();

		CancelBut = (TextView) findViewById(R.id.CancelBut);
		ConfirmBut = (TextView) findViewById(R.id.ConfirmBut);
		DateText = (TextView) findViewById(R.id.DateText);
		TimeText = (TextView) findViewById(R.id.ActionTimeText);
		ContentText = (EditText) findViewById(R.id.ContentText);
		AddressText = (EditText) findViewById(R.id.AddressText);
		chooseTimeLayout = (LinearLayout) findViewById(R.id.ChooseTimeLayout);
		chooseDateLayout = (LinearLayout) findViewById(R.id.dateChooseLy);
		TitleText = (TextView) findViewById(R.id.TitleText);

		CancelBut.setOnClickListener(onClickListener);
		ConfirmBut.setOnClickListener(onClickListener);
		chooseTimeLayout.setOnClickListener(onClickListener);
		chooseDateLayout.setOnClickListener(onClickListener);

		// StrDate is still empty at this point, so the date field starts blank; actionDate is used
		// only in the broadcast.
		DateText.setText(StrDate);
	}

	/**
	 * 点击监听
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Read before the switch so both the Cancel and Confirm branches see trimmed, current
			// text.
			StrTitle = TitleText.getText().toString().trim();
			StrContent = ContentText.getText().toString().trim();
			StrAddress = AddressText.getText().toString().trim();
			StrDate = DateText.getText().toString().trim();
			StrTime = TimeText.getText().toString().trim();

			switch (view.getId()) {
			case R.id.ChooseTimeLayout:
				// The time popup is anchored on the date text but reports to TagHandler, which
				// fills the time field.
				timePickerPop = new TimePickerPop(MyCustomActionActivity.this,
						TagHandler);
				timePickerPop.showWindow(DateText);
				break;
			case R.id.CancelBut:
				// The date field is not part of this check, so with only a date picked, Cancel
				// finishes at once without asking.
				if (TextUtils.isEmpty(StrTitle) && TextUtils.isEmpty(StrAddress)
						&& TextUtils.isEmpty(StrContent)
						&& TextUtils.isEmpty(StrTime))
					finish();
				else
					Cancel();
				break;
			case R.id.ConfirmBut:
				// Only content and time are required to send; otherwise isNull picks the message
				// to show.
				if (!TextUtils.isEmpty(StrContent) && !TextUtils.isEmpty(StrTime)) {
					setMyAction(null);
				} else {
					isNull();
				}
				break;
			case R.id.dateChooseLy:
				// 隐藏输入法
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Both edit fields release the soft keyboard before the date popup opens.
				imm.hideSoftInputFromWindow(ContentText.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(AddressText.getWindowToken(), 0);

				datePickerPop = new DatePicPop(MyCustomActionActivity.this, DateHandler);
				datePickerPop.showWindow(DateText);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 时间回调
	 */
	private android.os.Handler TagHandler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Both popups reply with what == GET_DATE and put the text under "GetDate". The handler
			// decides which field it fills.
			case Contants.GET_DATE:
				String getTagText = (String) msg.getData().get("GetDate");
				TimeText.setText(getTagText);
				break;
			default:
				break;
			}
		}
	};

	private android.os.Handler DateHandler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Contants.GET_DATE:
				String getTagText = (String) msg.getData().get("GetDate");
				DateText.setText(getTagText);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 取消创建
	 */
	private void Cancel() {
		dialog = new MyUtilDialog(this);
		dialog.setTitleText(getString(R.string.add_remind));
		dialog.setContentText(getString(R.string.cancel_remind_content));
		dialog.setConfirmText(getString(R.string.confirm));
		dialog.setCancelText(getString(R.string.cancelBtn));
		// Confirming discards the input and closes the screen; the cancel listener only closes the
		// dialog.
		dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 判断控件的值是否为空
	 */
	private void isNull() {
		// Raw, untrimmed texts in the order title, content, date, time; the index picks the
		// message.
		String[] strMsg = {TitleText.getText().toString(),ContentText.getText().toString(), DateText.getText().toString(), TimeText.getText().toString()};
		dialog = new MyUtilDialog(this);
		dialog.setTitleText(getString(R.string.add_remind));
		dialog.setContentText(getString(R.string.content_not_null));
		dialog.setConfirmText(getString(R.string.confirm));
		dialog.isShowCancelButton();
		dialog.setCancelText(null);
		dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				dialog.dismiss();
			}
		});
		// Only the first empty field is reported. For example, with a title but no content the
		// loop stops at i == 1 and shows the content message. If no field is empty, no dialog
		// appears.
		for (int i = 0; i < strMsg.length; i++) {
			if (!TextUtils.isEmpty(strMsg[i])) {
				continue;
			} else {
				String msg = null;
				if (i == 0) {
					msg = "标题不能为空";
				} else if (i == 1) {
					msg = "内容不能为空";
				} else if (i == 2) {
					msg = "日期不能为空";
				} else if (i == 3) {
					msg = "时间不能为空";
				}
				dialog.setContentText(msg);
				dialog.show();
				break;
			}
		}
	}

	/**
	 * 设置当前的行动
	 */
	private void setMyAction(String msg) {
		// 请求参数以及请求返回结果
		params.put("title", TitleText.getText().toString());
		params.put("content", ContentText.getText().toString());
		params.put("edatetime", TimeText.getText().toString());
		params.put("edate", DateText.getText().toString());
		params.put("address", AddressText.getText().toString());
		params.put("memberId", userId);
		params.put("type", Type);

		// Title, content, time, date and address are sent untrimmed as they appear, along with the
		// member id and type; the loading text passed from Confirm is null.
		httpInstance.post(Contants.HOST_URL + Contants.Code.CALENDER_CUSTOM,params, 
				new AbsHttpStringResponseListener(MyCustomActionActivity.this,msg) {
							@Override
							public void onSuccess(int statusCode,String response) {
								Result result = AbJsonUtil.fromJson(response, Result.class);
								// Any repCode without the success marker shows the failure dialog.
								if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
									MyUtilDialog.showDialogAsConfirm(MyCustomActionActivity.this,SweetAlertDialog.SUCCESS_TYPE,getString(R.string.add_success),MyCustomActionActivity.this);
									// Type "1" sends the major-event broadcast and any other type
									// sends the free one; both carry the date received in the
									// intent.
									if (Type.equals("1")) {
										Intent intent = new Intent("com.letu.update.major.index.custom.action");
										intent.putExtra("date", actionDate);
										sendBroadcast(intent);
									} else {
										Intent intent = new Intent("com.letu.update.free.index.custom.action");
										intent.putExtra("date", actionDate);
										sendBroadcast(intent);
									}
								} else {
									MyUtilDialog.showDialog(MyCustomActionActivity.this,SweetAlertDialog.ERROR_TYPE,getString(R.string.add_fail));
								}
							}
						});
	}

}
