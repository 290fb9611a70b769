/*
 * Second step of both sign-up and password reset: the user types a new password twice, and the
 * screen acts on the mode passed in the "flag" extra. The flag is compared against the localized
 * register and find-password strings to pick the title and the button label. On the button, the
 * pair is checked for emptiness, format, equality and minimum length. Sign-up mode then hands the
 * phone number and passwords to MyInterestActivity, while reset mode posts them to the server and,
 * on success, clears the saved login and opens LoginActivity.
 */
package com.bm.ltss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.pref.SharePrefUtil;
import com.bm.ltss.utils.Contants;

public class NextRegisterFindPwdActivity extends TitleBarActivity implements View.OnClickListener {

	private EditText mConfirmPwdText,mPwdText;
	private Button mEventBtn;
	private String flag;
	private String register;
	private String telNum;
	private String findPwd;
	private MyUtilDialog dialog;
	private SharePrefUtil sharePrefUtil;
	private String titleName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_next_register_findpwd);
		MyApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {

		sharePrefUtil = new SharePrefUtil(this);
		mConfirmPwdText = (EditText) findViewById(R.id.input_pwd_again);
		mPwdText = (EditText) findViewById(R.id.input_pwd);
		mEventBtn = (Button) findViewById(R.id.event_btn);
		mEventBtn.setOnClickListener(this);
		// The caller must supply "flag", because it is dereferenced below without a null check; if
		// it matches neither mode, titleName stays null.
		flag = getIntent().getStringExtra("flag");
		// Read under the key "telnum", but forwarded as "telNum" in sign-up mode and as
		// "telephone" in reset mode.
		telNum = getIntent().getStringExtra("telnum");

		register = getString(R.string.register);
		findPwd = getString(R.string.find_pwd);
		// The mode is found by comparing string content with the current locale's resources, so
		// the caller must build the flag from the same string resources.
		if(flag.equals(register)){
			titleName = register;
			mEventBtn.setText(R.string.next);
		}
		else if(flag.equals(findPwd)){
			titleName = findPwd;
			mEventBtn.setText(R.string.confirm);
		}
		 setTitle(titleName);
	}

	@Override
	protected void initTitle() {
		setTitleLeft(R.drawable.bt_back_style);
		leftImgView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		case R.id.event_btn:
			String  password = mPwdText.getText().toString();
			String  confirmPwd = mConfirmPwdText.getText().toString();
			if(password==null||password.equals("")){
				MyUtilDialog.showDialog(this, SweetAlertDialog.ERROR_TYPE, getString(R.string.password_empty));
				break;
			}
			if(confirmPwd==null||confirmPwd.equals("")){
				MyUtilDialog.showDialog(this, SweetAlertDialog.ERROR_TYPE, getString(R.string.confirm_password_empty));
				break;
			}
			// 6 to 16 characters, no Chinese characters
			String regexPwd = "[^\u4e00-\u9fa5]{6,16}";
			// The format message appears only when both entries fail. If just one fails, the two
			// differ and the next check reports it, so any pair that gets past both checks matches
			// the pattern.
			if(!(password.matches(regexPwd))&&!(confirmPwd.matches(regexPwd))){
				MyUtilDialog.showDialog(this, SweetAlertDialog.ERROR_TYPE, getString(R.string.error_password_format));
				break;
			}
			if(!password.equals(confirmPwd)){
				MyUtilDialog.showDialog(this, SweetAlertDialog.ERROR_TYPE, getString(R.string.diff_password));
				break;
			}
			if(checkPassword(password)&&checkConfirmPassword(confirmPwd)){
				if(flag.equals(register)){
					Intent intent = new Intent();
					intent.putExtra("telNum", telNum);
					intent.putExtra("password", password);
					intent.putExtra("confirmPwd", confirmPwd);
					intent.setClass(this,MyInterestActivity.class);
					startActivity(intent);
				}else if(flag.equals(findPwd)){
					// params and httpInstance are inherited from the superclass rather than
					// created here.
					params.put("telephone", telNum);
					params.put("password", password);
					params.put("cfmPwd", confirmPwd);
					httpInstance.post(
							Contants.HOST_URL+ Contants.Code.COMFIRM_PWD,
							params, new AbsHttpStringResponseListener(this, null) {
								
								@Override
								public void onSuccess(int respCode, String result) {
									Result repObj = AbJsonUtil.fromJson(result, Result.class);
									// Success means the response code contains
									// Contants.HTTP_SUCCESS; any other code shows the failure
									// dialog.
									if (repObj.getRepCode().contains(Contants.HTTP_SUCCESS)) {
										dialog = new MyUtilDialog(NextRegisterFindPwdActivity.this);
										dialog.setTitleText(getString(R.string.tip));
										dialog.setConfirmText(getString(R.string.confirm));
										dialog.isShowCancelButton();
										dialog.setContentText(getString(R.string.find_password_success));
										dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(
													SweetAlertDialog sweetAlertDialog) {
												// clear saved login so the user signs in with the new password
												sharePrefUtil.setBoolean(
														SharePrefUtil.ISCHECKED,
														false);
												sharePrefUtil.setString(
														SharePrefUtil.PASSWORD,
														null);
												sharePrefUtil.setString(
														SharePrefUtil.USER_NAME,
														null);
												// The screen moves to login and finishes itself only
												// after the user confirms, so the stored credentials
												// are already cleared when LoginActivity opens.
												Intent intent = new Intent();
												intent.setClass(
														NextRegisterFindPwdActivity.this,
														LoginActivity.class);
												startActivity(intent);
												finish();
												dialog.dismiss();
											}
										});
										dialog.show();
									}else{
										MyUtilDialog.showDialog(
												NextRegisterFindPwdActivity.this,
												SweetAlertDialog.ERROR_TYPE,
												getString(R.string.find_password_fail));
									}
								}
							});
				}								
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private boolean checkPassword(String password) {
		return checkLess(password, 6, R.string.password_less);
	}

	private boolean checkConfirmPassword(String confirmPassword) {
		return checkLess(confirmPassword, 6, R.string.password_less);
	}

	/**
	 * Returns false and toasts the message resource error when value is shorter than num. For
	 * example, "abc" with num 6 has length 3, so the toast shows and false is returned.
	 */
	private boolean checkLess(String value, int num, int error) {
		if (value.length() < num) {
			AbToastUtil.showToast(this, error);
			return false;
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
