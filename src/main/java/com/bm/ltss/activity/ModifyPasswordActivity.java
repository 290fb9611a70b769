/*
 * Changes the signed-in user's password. The confirm button checks, in order, that the original,
 * new and confirmation fields are filled, that the format holds and that the two new entries
 * match, showing a tip dialog at the first failure. Only then does getData run, which also
 * requires the original and confirmation to be at least six characters before posting the member
 * id with old and new passwords. On a success reply the dialog's confirm opens the login screen
 * and closes this one.
 */
package com.bm.ltss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.utils.Contants;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class ModifyPasswordActivity extends TitleBarActivity implements
		View.OnClickListener {

	private EditText originalPwdEditText, pwdEditText, confirmEditText;
	private Button confirmBtn;
	/**
	 * Built again on each confirm tap and passed to getData, so the server reply reuses it.
	 */
	private MyUtilDialog dialog;
	private String userId;
	private FinalDb finalDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_modify_pwd);
		MyApplication.getInstance().addActivity(this);
		initViews();
	}

	private void initViews() {
		finalDb = FinalDb.create(this);
		List<UserTable> userList = finalDb.findAll(UserTable.class);
		// The member id comes from the first stored UserTable row, so that table must not be
		// empty.
		userId = userList.get(0).getUserId();
		originalPwdEditText = (EditText) findViewById(R.id.input_original);
		pwdEditText = (EditText) findViewById(R.id.input_pwd);
		confirmEditText = (EditText) findViewById(R.id.confirm_input_pwd);
		confirmBtn = (Button) findViewById(R.id.btn_confirm);
		confirmBtn.setOnClickListener(this);
	}

	@Override
	protected void initTitle() {
		setTitle(R.string.pwd_modify);
		setTitleLeft(R.drawable.bt_back_style);
		leftImgView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			String originalPassword = originalPwdEditText.getText().toString();
			String password = pwdEditText.getText().toString();
			String confirmPassword = confirmEditText.getText().toString();
			dialog = new MyUtilDialog(ModifyPasswordActivity.this);
			dialog.setTitleText(getString(R.string.tip));
			dialog.setConfirmText(getString(R.string.confirm));
			dialog.isShowCancelButton();
			if (originalPassword == null || originalPassword.equals("")) {
				dialog.setContentText(getString(R.string.original_password));
				dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} else if (password == null || password.equals("")) {
				dialog.setContentText(getString(R.string.new_password));
				dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} else if (confirmPassword == null
					|| confirmPassword.equals("")) {
				dialog.setContentText(getString(R.string.confirm_password));
				dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} else {
				// 6到16位且不含中文
				if (!password
						.matches("[^\u4e00-\u9fa5]{6,16}")
						&& !confirmPassword
								.matches("[^\u4e00-\u9fa5]{6,16}")) {
					MyUtilDialog.showDialog(ModifyPasswordActivity.this,
							SweetAlertDialog.ERROR_TYPE,
							getString(R.string.error_password_format));
				} else if (!password
						.equals(confirmPassword)) {
					dialog.setContentText(getString(R.string.diff_password));
					dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					// The confirmation is sent as the new password; here it equals the new entry.
					getData(dialog, originalPassword, confirmPassword);
				}
			}
			break;
		case R.id.left_view:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 修改密码
	private void getData(final MyUtilDialog  dialog,String oldPassWord,String newPassWord) {
		// The confirmation already has at least six characters by the format check, so in practice
		// only the original can fail here; e.g. "12345" shows a toast and sends nothing.
		if (checkOriginalPassword() && checkConfirmPassword()) {
			// params is reused across requests; these keys overwrite earlier values.
			params.put("memberId", userId);
			params.put("oldPassWord", oldPassWord);
			params.put("newPassWord", newPassWord);
			httpInstance.post(Contants.HOST_URL + Contants.Code.PERSON_UPDATE_PWD,
					params, new AbsHttpStringResponseListener(
							ModifyPasswordActivity.this) {
						@Override
						public void onSuccess(int arg0, String arg1) {
							Result result = AbJsonUtil.fromJson(arg1,
									Result.class);
							if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
								dialog.setContentText(getString(R.string.modify_success));
								dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										// After a successful change the login screen opens and
										// this activity finishes.
										startActivity(new Intent(ModifyPasswordActivity.this,LoginActivity.class));
										finish();
										dialog.dismiss();
									}
								});
								dialog.show();
							}else {
								dialog.setContentText(getString(R.string.modify_fail));
								dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										dialog.dismiss();
									}
								});
								dialog.show();
							}
						}
					});
		}
	}
	/**
	 * 检查原密码
	 */
	private boolean checkOriginalPassword() {
		return checkLess(originalPwdEditText.getText().toString(), 6, R.string.password_less);
	}
	/**
	 * 检查确认密码
	 */
	private boolean checkConfirmPassword() {
		return checkLess(confirmEditText.getText().toString(), 6, R.string.password_less);
	}
	/**
	 * 检查长度，不足时提示
	 */
	private boolean checkLess(String s, int num, int error) {
		// Fails only when shorter than num, so with num 6 a six-character entry passes; on failure
		// a toast shows the given message.
		boolean result = true;
		if (s.length() < num) {
			AbToastUtil.showToast(ModifyPasswordActivity.this, error);
			result = false;
		}
		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
