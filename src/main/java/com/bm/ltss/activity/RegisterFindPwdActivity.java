/*
 * First step of registration and of password recovery: the user enters a phone number, asks for an
 * SMS code and types it in. The "flag" extra is read in initTitle, which the base class runs
 * during super.onCreate. This means flag is already set when init and sendCode compare it with the
 * register string. The code the server returns is kept here with the number it went to, and the
 * next step opens only when both match what the user typed. A TimeThread counts down the resend
 * button through countHandler.
 */
package com.bm.ltss.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.AuthCodeResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.utils.Contants;
import com.bm.ltss.utils.TimeThread;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册 / 找回密码 第一步：手机号 + 短信验证码
 * The "flag" extra (the register or find_pwd string) picks the request that sends the code, the
 * title and whether the user agreement row shows. The next step is NextRegisterFindPwdActivity.
 */
@SuppressLint("HandlerLeak")
public class RegisterFindPwdActivity extends TitleBarActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private EditText mPhoneText, mVerifyCodeText;
	private Button mSendCodeBtn, mEventBtn;
	private LinearLayout mUserProLy;
	private CheckBox mProtocolCheck;
	private TextView mUserProText;
	/**
	 * Set in initTitle; also forwarded to the next step so it follows the same path.
	 */
	private String flag;
	/**
	 * Stored once so init, sendCode and the flag comparisons all use the same text.
	 */
	private String register;
	/** 服务器返回的验证码，以及它发往的手机号 */
	private String authCode, codePhone;

	/** 重新发送倒计时的秒数 */
	private static final int COUNT_DOWN = 60;
	/**
	 * Request code for the agreement screen, checked in onActivityResult.
	 */
	private static final int REQUEST_PROTOCOL = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_register_findpwd);
		MyApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		mPhoneText = (EditText) findViewById(R.id.input_phone);
		mVerifyCodeText = (EditText) findViewById(R.id.input_verify_code);
		mSendCodeBtn = (Button) findViewById(R.id.send_verify_code);
		mEventBtn = (Button) findViewById(R.id.event_btn);
		mUserProLy = (LinearLayout) findViewById(R.id.userProLy);
		mProtocolCheck = (CheckBox) findViewById(R.id.register_protocol);
		mUserProText = (TextView) findViewById(R.id.user_pro);
		mSendCodeBtn.setOnClickListener(this);
		mEventBtn.setOnClickListener(this);
		mUserProText.setOnClickListener(this);

		register = getString(R.string.register);
		// 注册时显示用户协议，勾选后才能进行下一步
		if (flag.equals(register)) {
			mUserProLy.setVisibility(View.VISIBLE);
			mProtocolCheck.setOnCheckedChangeListener(this);
			// The next button starts in step with the checkbox, and onCheckedChanged keeps it that
			// way; in password-recovery mode, the button is left as the layout defines it.
			mEventBtn.setEnabled(mProtocolCheck.isChecked());
		} else {
			mUserProLy.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initTitle() {
		flag = getIntent().getStringExtra("flag");
		setTitle(flag);
		setTitleLeft(R.drawable.bt_back_style);
		leftImgView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		case R.id.send_verify_code:
			String phone = mPhoneText.getText().toString();
			if (checkPhone(phone)) {
				sendCode(phone);
			}
			break;
		case R.id.user_pro:
			startActivityForResult(new Intent(this, RegisterProtocolActivity.class), REQUEST_PROTOCOL);
			break;
		case R.id.event_btn:
			String telNum = mPhoneText.getText().toString();
			String code = mVerifyCodeText.getText().toString();
			// Checks run in order, each stopping at the first failure with its own message: phone,
			// empty code, code length, then a match against the last sent code.
			if (!checkPhone(telNum)) {
				break;
			}
			if (code.equals("")) {
				MyUtilDialog.showDialog(this, SweetAlertDialog.ERROR_TYPE, getString(R.string.auth_code_empty));
				break;
			}
			// Codes shorter than 6 characters are refused with a toast before they are compared.
			if (!checkLess(code, 6, R.string.vefify_code_less)) {
				break;
			}
			// The typed code must be the one last sent, to this same number.
			if (authCode == null || !telNum.equals(codePhone) || !code.equals(authCode)) {
				MyUtilDialog.showDialog(this, SweetAlertDialog.ERROR_TYPE, getString(R.string.auth_code_error));
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("flag", flag);
			intent.putExtra("telnum", telNum);
			intent.setClass(this, NextRegisterFindPwdActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mEventBtn.setEnabled(isChecked);
	}

	/** 用户协议页返回：同意则勾选，不同意则取消勾选 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PROTOCOL && resultCode == RESULT_OK && data != null) {
			// A missing extra counts as not agreed; unchecking also disables the next button
			// through onCheckedChanged.
			mProtocolCheck.setChecked(data.getBooleanExtra("isAgree", false));
		}
	}

	/** 获取验证码：注册与找回密码各用自己的接口 */
	private void sendCode(final String phone) {
		// code is the request path for this mode, not a verification code.
		String code = flag.equals(register) ? Contants.Code.REGISTER_AUTH_CODE : Contants.Code.FIND_PWD_NEXT;
		params.put("telephone", phone);
		httpInstance.post(Contants.HOST_URL + code, params,
				new AbsHttpStringResponseListener(this, getString(R.string.watting)) {

					@Override
					public void onSuccess(int statusCode, String body) {
						AuthCodeResult result = AbJsonUtil.fromJson(body, AuthCodeResult.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							// Saved together with the phone it was sent to, for the check in
							// onClick.
							authCode = result.getData();
							codePhone = phone;
							AbToastUtil.showToast(RegisterFindPwdActivity.this, R.string.send_success);
							// The button stays disabled until FINISH arrives, so only one
							// countdown runs at a time and no code can be requested during it.
							mSendCodeBtn.setEnabled(false);
							mSendCodeBtn.setText(getString(R.string.send_verify_code_repeate) + "(" + COUNT_DOWN + ")");
							new TimeThread(countHandler, COUNT_DOWN, 1000).start();
						} else {
							// e.g. the number is already registered (register) or unknown (find password)
							String msg = result.getRepMsg();
							MyUtilDialog.showDialog(RegisterFindPwdActivity.this, SweetAlertDialog.ERROR_TYPE,
									TextUtils.isEmpty(msg) ? getString(R.string.get_code_error) : msg);
						}
					}
				});
	}

	/** TimeThread 每秒发来剩余秒数 (UPDATE)，到 0 时发 FINISH */
	private Handler countHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TimeThread.UPDATE:
				// arg1 carries the seconds left, for example "(59)" after the first tick of a
				// 60-second countdown.
				mSendCodeBtn.setText(getString(R.string.send_verify_code_repeate) + "(" + msg.arg1 + ")");
				break;
			case TimeThread.FINISH:
				mSendCodeBtn.setText(R.string.send_verify_code_repeate);
				mSendCodeBtn.setEnabled(true);
				break;
			}
		}
	};

	/** 手机号为空或格式不对时提示，与登录页相同 */
	private boolean checkPhone(String phone) {
		// Returns false after showing the matching error, so callers just stop.
		if (phone == null || phone.equals("")) {
			MyUtilDialog.showDialog(this, SweetAlertDialog.ERROR_TYPE, getString(R.string.phone_empty));
			return false;
		}
		if (!isTelPhoto(phone)) {
			MyUtilDialog.showDialog(this, SweetAlertDialog.ERROR_TYPE, getString(R.string.phone_error));
			return false;
		}
		return true;
	}

	/** 正则验证手机号 */
	private boolean isTelPhoto(String mobiles) {
		// Accepts 11 digits starting with 13x, 15x except 154, or 180 and 185 to 189; for example,
		// 13812345678 passes, while 15412345678 and 1381234567 fail.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	private boolean checkLess(String text, int length, int id) {
		if (text.length() < length) {
			AbToastUtil.showToast(this, id);
			return false;
		}
		return true;
	}
}
