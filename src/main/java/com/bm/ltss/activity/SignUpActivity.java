/*
 * Collects sign-up details for one event, named by the "Id" extra, with fields filled in from the
 * first stored user row, and sends them to the server. Submit checks that name, team, birthday,
 * phone and email are non-empty, in that order, and shows an error for the first empty one. When
 * all are filled it shows a request dialog and calls SignUpRequest. That method posts the form
 * and, only on a success code, posts a second request for the unpaid order. A successful second
 * request stores the order id and amount in static fields and replaces the stored user row with
 * the entered values. The dialog's confirm button opens the payment screen with that static order
 * id. The birthday comes from TimeActivity through onActivityResult under request code 20.
 */
package com.bm.ltss.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyPayRequestDialog;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.utils.Contants;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class SignUpActivity extends ParentActivity {

	// View declare
	private EditText NameEdit;
	private EditText BallTeamEdit;
	private EditText BirthdayEdit;
	private EditText PhoneNumberEdit;
	private EditText EmailEdit;
	private RadioButton ManRadio;
	private RadioButton WomenRadio;
	private Button CancelBut;
	private Button ConfirmBut;
	private EditText WeiXinEdit;

	// Submit sets "1" for the man button and "0" for the woman button. If neither is checked it
	// keeps its last value, which starts as "1".
	private String strSex = "1";

	private String StrName;
	private String StrBallTeam;
	private String StrBirthday;
	private String StrPhone;
	private String StrEmail;
	private String StrWeiXin;

	private MyPayRequestDialog myRequestDialog;

	// These are static, so they outlive this activity and can be read through the static getters.
	// They hold the order from the most recent successful lookup by any instance and stay null
	// until one succeeds.
	private static String OrderId;
	private static String Money;

	private FinalDb finalDb;
	private String userId;
	private String alias;

	// Event id from the launching intent, sent as "aid" in both requests; it is null if the extra
	// was not given.
	private String Id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView; here it runs before
		// super.onCreate as well.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up_activity);
		MyApplication.getInstance().addActivity(this);
		Id = this.getIntent().getStringExtra("Id");
		initView();
	}

	private void initView() {
		finalDb = FinalDb.create(this);
		// get(0) expects a stored user row; an empty table throws IndexOutOfBoundsException.
		UserTable userTable = finalDb.findAll(UserTable.class).get(0);
		userId = userTable.getUserId();
		// alias is taken from the user id, and that value is saved as the alias when the stored
		// row is rewritten after a successful sign-up.
		alias = userTable.getUserId();
		StrName = userTable.getUserName();
		StrPhone = userTable.getUserTel();
		StrWeiXin = userTable.getWechat();
		StrBirthday = userTable.getBirthday();
		NameEdit = (EditText) this.findViewById(R.id.NameEdit);
		BallTeamEdit = (EditText) this.findViewById(R.id.BallTeamEdit);
		BirthdayEdit = (EditText) this.findViewById(R.id.BirthdayEdit);
		PhoneNumberEdit = (EditText) this.findViewById(R.id.PhoneNumberEdit);
		WeiXinEdit = (EditText) this.findViewById(R.id.WeiXinEdit);
		EmailEdit = (EditText) this.findViewById(R.id.EmailEdit);
		ConfirmBut = (Button) this.findViewById(R.id.ConfirmBut);
		CancelBut = (Button) this.findViewById(R.id.CancelBut);
		ManRadio = (RadioButton) this.findViewById(R.id.ManRadio);
		WomenRadio = (RadioButton) this.findViewById(R.id.WomenRadio);
		ConfirmBut.setOnClickListener(onClickListener);
		CancelBut.setOnClickListener(onClickListener);
		ManRadio.setOnClickListener(onClickListener);
		WomenRadio.setOnClickListener(onClickListener);
		BirthdayEdit.setOnClickListener(onClickListener);

		// Only non-empty stored values are copied in, so null or empty values leave the fields as
		// the layout defines them.
		if (StrName != null && !StrName.equals("")) {
			NameEdit.setText(StrName);
		}
		if (StrPhone != null && !StrPhone.equals("")) {
			PhoneNumberEdit.setText(StrPhone);
		}
		if (StrWeiXin != null && !StrWeiXin.equals("")) {
			WeiXinEdit.setText(StrWeiXin);
		}
		if (StrBirthday != null && !StrBirthday.equals("")) {
			BirthdayEdit.setText(StrBirthday);
		}

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.CancelBut:
				finish();
				break;
			case R.id.ConfirmBut:
				Submit();
				break;
			case R.id.ManRadio:
				// Each click checks one button and unchecks the other, so Submit finds at most one
				// of them checked.
				ManRadio.setChecked(true);
				WomenRadio.setChecked(false);
				break;
			case R.id.WomenRadio:
				ManRadio.setChecked(false);
				WomenRadio.setChecked(true);
				break;
			case R.id.BirthdayEdit:
				Intent in = new Intent(SignUpActivity.this, TimeActivity.class);
				// Request code 20 is matched in onActivityResult, which fills in the birthday.
				startActivityForResult(in, 20);
				break;
			}
		}
	};

	private void Submit() {
		StrName = NameEdit.getText().toString();
		StrBallTeam = BallTeamEdit.getText().toString();
		if (ManRadio.isChecked() == true) {
			strSex = "1";
		} else if (WomenRadio.isChecked() == true) {
			strSex = "0";
		}
		StrBirthday = BirthdayEdit.getText().toString();
		StrPhone = PhoneNumberEdit.getText().toString();
		StrWeiXin = WeiXinEdit.getText().toString();
		StrEmail = EmailEdit.getText().toString();

		// The checks run in order and report only the first empty field. WeChat is not checked and
		// may be sent empty.
		if (StrName == null || StrName.equals("")) {
			MyUtilDialog.showDialog(SignUpActivity.this, SweetAlertDialog.ERROR_TYPE,
					getString(R.string.name_empty));
		} else if (StrBallTeam == null || StrBallTeam.equals("")) {
			MyUtilDialog.showDialog(SignUpActivity.this, SweetAlertDialog.ERROR_TYPE,
					getString(R.string.ball_empty));
		} else if (StrBirthday == null || StrBirthday.equals("")) {
			MyUtilDialog.showDialog(SignUpActivity.this, SweetAlertDialog.ERROR_TYPE,
					getString(R.string.birthday_empty));
		} else if (StrPhone == null || StrPhone.equals("")) {
			MyUtilDialog.showDialog(SignUpActivity.this, SweetAlertDialog.ERROR_TYPE,
					getString(R.string.tel_empty));
		} else if (StrEmail == null || StrEmail.equals("")) {
			MyUtilDialog.showDialog(SignUpActivity.this, SweetAlertDialog.ERROR_TYPE,
					getString(R.string.email_empty));
		} else {  // 点击确认按钮 弹出提示框
			// The dialog is created and shown before the request is sent; the response callbacks
			// later switch it to success or error.
			myRequestDialog = new MyPayRequestDialog(SignUpActivity.this);
			myRequestDialog
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						// 跳转到支付页面
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							Intent intent = new Intent(SignUpActivity.this,
									MyPayActivity.class);
							// OrderId is read when confirm is clicked, not when the listener is
							// set. If the lookup has finished, it is that order's id; otherwise it
							// is whatever the static field holds from an earlier sign-up, or null.
							intent.putExtra("Id", OrderId);
							startActivity(intent);
							finish();
							myRequestDialog.dismiss();
						}
					});
			myRequestDialog.SignUpShowMyDialog(SignUpActivity.this);

			SignUpRequest(null);
		}
	}

	// 提交报名信息，成功后获取未支付订单
	private void SignUpRequest(String msg) {
		// params and httpInstance come from ParentActivity; the keys set here are the sign-up
		// form.
		params.put("memberId", userId);
		params.put("aid", Id);
		params.put("name", StrName);
		params.put("team", StrBallTeam);
		params.put("sex", strSex);
		params.put("birthday", StrBirthday);
		params.put("telephone", StrPhone);
		params.put("weixin", StrWeiXin);
		params.put("email", StrEmail);

		httpInstance.post(Contants.HOST_URL + Contants.Code.USER_SIGN_UP,
				params, new AbsHttpStringResponseListener(this, msg) {
					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						super.onFailure(statusCode, content, error);
						myRequestDialog.RequestError();
					}

					@Override
					public void onSuccess(int i, String s) {
						final Result result = AbJsonUtil.fromJson(s,
								Result.class);
						// contains is used rather than equals, so any result code that includes
						// the success code counts as success.
						if (result.getRepCode().contains(
								Contants.HTTP_SUCCESS)) {
							
							// Only memberId and aid are set again, on the same params object, for
							// the unpaid-order lookup.
							params.put("memberId", userId);
							params.put("aid", Id);
							httpInstance.post(Contants.HOST_URL + Contants.Code.UNPAY_ORDER_NUM,
									params, new AbsHttpStringResponseListener(SignUpActivity.this) {
										@Override
										public void onFailure(int statusCode, String content, Throwable error) {
											super.onFailure(statusCode, content, error);
											myRequestDialog.RequestError();
											// On a failed lookup the dialog shows the sign-up
											// request's message, because that result is the one in
											// scope here.
											myRequestDialog.setContentText(result.getRepMsg());
										}
										@Override
										public void onSuccess(int i, String s) {
											// The lookup's own result code decides; success (and 支付)
											// is shown only once its order id and amount are read.
											Result orderResult = AbJsonUtil.fromJson(s, Result.class);
											if (orderResult.getRepCode().contains(Contants.HTTP_SUCCESS)) {
												try {
													JSONObject jsonObject = new JSONObject(s);
													JSONObject DateJsonObject = jsonObject.getJSONObject("data");
													// A missing "data", "orderId" or "lmoney" throws
													// JSONException: the sign-up is shown as failed and
													// the stored user is not rewritten.
													OrderId = DateJsonObject.get("orderId").toString();
													Money = DateJsonObject.get("lmoney").toString();
													setOrderId(OrderId);
													setMoney(Money);
													myRequestDialog.RequestSuccess();
													myRequestDialog.setContentText(result.getRepMsg());
													// deleteAll followed by save leaves exactly one
													// local user row. Only id, alias, name, WeChat,
													// phone and birthday are set on it, so team and
													// email are not kept locally.
													finalDb.deleteAll(UserTable.class);
													UserTable userTable = new UserTable();
													userTable.setUserId(userId);
													userTable.setAlias(alias);
													userTable.setUserName(StrName);
													userTable.setWechat(StrWeiXin);
													userTable.setUserTel(StrPhone);
													userTable.setBirthday(StrBirthday);
													finalDb.save(userTable);
												} catch (JSONException e) {
													e.printStackTrace();
													myRequestDialog.RequestError();
												}
											} else {
												myRequestDialog.RequestError();
												myRequestDialog.setContentText(orderResult.getRepMsg());
											}
										}
									});
						} else {
							myRequestDialog.RequestError();
							myRequestDialog.setContentText(result.getRepMsg());
						}
					}
				});
	}

	// Returns the order id from the latest successful lookup, or null if none has succeeded in
	// this process.
	public static String getOrderId() {
		return OrderId;
	}

	public static void setOrderId(String OrderId) {
		SignUpActivity.OrderId = OrderId;
	}

	// Returns the "lmoney" value from the same lookup as the order id, as a string.
	public static String getMoney() {
		return Money;
	}

	public static void setMoney(String money) {
		Money = money;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; any "time" extra that comes back under code 20 is placed in
		// the birthday field as it is.
		switch (requestCode) {
		case 20:
			// 取消选择时没有返回数据
			if (data == null || data.getExtras() == null) {
				break;
			}
			String resulttime = data.getExtras().getString("time");
			BirthdayEdit.setText(resulttime);
			break;
		default:
			break;
		}
	}
	
}
