/*
 * Signs the user in either by phone and password or by WeChat authorization through ShareSDK.
 * login() checks the fields, saves or clears the credentials in SharePrefUtil and posts to the
 * login endpoint. The WeChat path runs authorize(); its ShareSDK callbacks post messages to
 * mHandler, which on success sends the WeChat profile to the third-party login endpoint. Both
 * paths end the same way: the UserTable in FinalDb is emptied and refilled with one row holding
 * the member id and a "LETU_" alias, MainFragmentActivity starts and this activity finishes.
 * checkUserInfo restores remembered credentials at startup.
 */
package com.bm.ltss.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.RegisterResult;
import com.bm.ltss.httpresult.ThirdLoginResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.pref.SharePrefUtil;
import com.bm.ltss.utils.Contants;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalDb;

import org.apache.http.util.EncodingUtils;

/**
 * Activity 登录
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends TitleBarActivity implements OnClickListener, PlatformActionListener {

	/** 登录相关类 */
	private EditText pwdEdit, accountEdit;
	private TextView forgetPwdText, wechatRegisterText;
	private Button registerBtn, loginBtn;
	private CheckBox rememberPwdCheck;
	private boolean isRemember;

	/**
	 * Message codes passed from the ShareSDK callbacks to mHandler through Message.what.
	 */
	private static final int LOGIN_COMPLETE = 1;
	private static final int LOGIN_ERROR = 0;
	private static final int LOGIN_CANCEL = 2;

	private FinalDb finalDb;
	private SharePrefUtil mPrefUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_login);
		MyApplication.getInstance().addActivity(this);
		initViews();
		// Runs after initViews because it writes into the checkbox and edit fields that initViews
		// looks up.
		checkUserInfo();
	}

	private void initViews() {
		finalDb = FinalDb.create(this);
		accountEdit = (EditText) findViewById(R.id.input_account);
		pwdEdit = (EditText) findViewById(R.id.input_pwd);
		loginBtn = (Button) findViewById(R.id.btn_login);
		registerBtn = (Button) findViewById(R.id.btn_free_register);
		forgetPwdText = (TextView) findViewById(R.id.forgot_pwd);
		rememberPwdCheck = (CheckBox) findViewById(R.id.remerber_pwd);
		wechatRegisterText = (TextView) findViewById(R.id.third_login);

		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		rememberPwdCheck.setOnClickListener(this);
		wechatRegisterText.setOnClickListener(this);
	}

	private void checkUserInfo() {
		mPrefUtil = new SharePrefUtil(LoginActivity.this);
		isRemember = mPrefUtil.getBoolean(SharePrefUtil.ISCHECKED, false);
		// When remember is off, the stored account and password are overwritten with empty
		// strings, so nothing stays cached from an earlier session.
		if (isRemember) {
			rememberPwdCheck.setChecked(true);
			String userPwd = mPrefUtil.getString(SharePrefUtil.PASSWORD, "");
			String name = mPrefUtil.getString(SharePrefUtil.USER_NAME, "");
			// The fields are filled only when a non-empty password is stored; a stored account
			// without a password is not restored.
			if (userPwd != null && !userPwd.equals("")) {
				pwdEdit.setText(userPwd);
				accountEdit.setText(name);
			}
		} else {
			rememberPwdCheck.setChecked(false);
			mPrefUtil.setString(SharePrefUtil.PASSWORD, "");
			mPrefUtil.setString(SharePrefUtil.USER_NAME, "");
			pwdEdit.setText("");
			accountEdit.setText("");
		}
	}

	@Override
	protected void initTitle() {
		setTitle(R.string.login);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgot_pwd:
			registerAndFindPwd(getString(R.string.find_pwd));
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.btn_free_register:
			registerAndFindPwd(getString(R.string.register));
			break;
		case R.id.third_login:
			Platform plat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(plat);
			break;

		case R.id.left_view:
			finish();
			break;
		}
	}

	/** 授权  */
	private void authorize(Platform plat) {
		// Removing a still-valid account makes ShareSDK authorize again instead of reusing the
		// earlier session.
		if (plat.isValid()) {
			plat.removeAccount();
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		// Requests the WeChat user profile; the result arrives through onComplete, onError or
		// onCancel with action ACTION_USER_INFOR, since this activity was registered as the
		// listener above.
		plat.showUser(null);
	}

	/** 注册/找回密码 */
	private void registerAndFindPwd(String flag) {
		Intent intent = new Intent();
		intent.putExtra("flag", flag);
		intent.setClass(LoginActivity.this, RegisterFindPwdActivity.class);
		startActivity(intent);
	}

	/** 登录按钮单击事件 */
	private void login() {
		// The checks run in order and stop at the first failure, each with its own message: empty
		// phone, phone pattern, empty password, password format, then the length toasts.
		String account = accountEdit.getText().toString();
		String password = pwdEdit.getText().toString();
		if (account == null || account.equals("")) 
		{
			MyUtilDialog.showDialog(this, SweetAlertDialog.ERROR_TYPE, getString(R.string.phone_empty));
			return;
		}
		if (!isTelPhoto(account)) {
			MyUtilDialog.showDialog(this, SweetAlertDialog.ERROR_TYPE, getString(R.string.phone_error));
			return;
		}

		if (password == null || password.equals("")) {
			MyUtilDialog.showDialog(this, SweetAlertDialog.ERROR_TYPE, getString(R.string.password_empty));
			return;
		} else if(!password.matches("[^\u4e00-\u9fa5]{6,16}")) {
			MyUtilDialog.showDialog(this, SweetAlertDialog.ERROR_TYPE, getString(R.string.error_password_format));
			return;
		}

		if (!checkPhone() || !checkPassword()) {
			return;
		}

		/** 保存用户名和密码 **/
		boolean isChecked = rememberPwdCheck.isChecked();
		// Credentials are saved before the request is sent, so they are kept even when the server
		// rejects the login.
		if (isChecked) {
			mPrefUtil.setString(SharePrefUtil.USER_NAME, account);
			mPrefUtil.setString(SharePrefUtil.PASSWORD, password);
			mPrefUtil.setBoolean(SharePrefUtil.ISCHECKED, true);
		} else {
			mPrefUtil.setString(SharePrefUtil.USER_NAME, "");
			mPrefUtil.setString(SharePrefUtil.PASSWORD, "");
			mPrefUtil.setBoolean(SharePrefUtil.ISCHECKED, false);
		}

		// params is the request map inherited from the base activity; both keys are set before
		// each post.
		params.put("telephone", account);
		params.put("password", password);
		httpInstance.post(Contants.HOST_URL + Contants.Code.LOGIN, params,new AbsHttpStringResponseListener(this,getString(R.string.user_logining)) {

			@Override
			public void onSuccess(int statusCode, String body) {
				RegisterResult reslut = AbJsonUtil.fromJson(body, RegisterResult.class);
				if (reslut.getRepCode().contains(Contants.HTTP_SUCCESS)) {
					// The table is cleared before saving, so after login it holds exactly one row,
					// which FeedbackActivity reads with get(0).
					finalDb.deleteAll(UserTable.class);
					UserTable userTable = new UserTable();
					// For example, member id 42 is stored as userId "42" with alias "LETU_42".
					userTable.setUserId(reslut.getMemberId() + "");
					userTable.setAlias("LETU_" + reslut.getMemberId());
					finalDb.save(userTable);
					startActivity(new Intent(LoginActivity.this,MainFragmentActivity.class));
					finish();
					Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
				} else {
					MyUtilDialog.showDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE,getString(R.string.login_error_tip));
				}
			}
		});
	}

	/** 正则验证手机号 */
	private boolean isTelPhoto(String mobiles) {
		// Requires 11 characters: a three-character prefix (13 with any digit, 15 with any digit
		// but 4, or 18 followed by 0 or 5-9), then eight digits. For example, 13812345678 matches
		// and 15412345678 does not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	/**
	 * 判断手机号是否小于11位
	 */
	private boolean checkPhone() {
		return checkLess(accountEdit.getText().toString(), 11, R.string.account_less);
	}

	/**
	 * 判断密码小于6位
	 */
	private boolean checkPassword() {
		return checkLess(pwdEdit.getText().toString(), 6, R.string.password_less);

	}

	/**
	 * 检查是否小于某一长度
	 * 
	 * @param text
	 * @param length
	 * @return 满足返回true,否则返回false
	 */
	private boolean checkLess(String text, int length, int id) {
		// Returns true when text has at least length characters; otherwise it shows the toast for
		// the string resource id and returns false.
		if (text.length() < length) {
			AbToastUtil.showToast(this, id);
			return false;
		}
		return true;
	}
	
	/** 微信授权成功 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
		// Only the user-info action is forwarded; callbacks for other actions are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = LOGIN_COMPLETE;
			// The Platform travels in msg.obj so the handler can read the WeChat user id, name and
			// icon from its database.
			msg.obj = platform;
			mHandler.sendMessage(msg);
		}
	}

	/** 微信授权失败 */
	@Override
	public void onError(Platform platform, int action, Throwable arg2) {
		if (action == Platform.ACTION_USER_INFOR) {
			// The failed account is removed so that the next attempt starts a new authorization.
			platform.removeAccount();
			Message message = new Message();
			message.what = LOGIN_ERROR;
			mHandler.sendMessage(message);
		}

	}

	/** 微信授权取消 */
	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message message = new Message();
			message.what = LOGIN_CANCEL;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Created while the activity is constructed, so handleMessage runs on the main thread,
	 * whatever thread the ShareSDK callbacks arrive on. That lets it show toasts and start the
	 * request.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_ERROR:
				Toast.makeText(LoginActivity.this.getApplicationContext(), "微信登录失败", Toast.LENGTH_LONG).show();
				break;
			case LOGIN_CANCEL:
				Toast.makeText(LoginActivity.this.getApplicationContext(), "微信登录取消", Toast.LENGTH_LONG).show();
				break;
			case LOGIN_COMPLETE:
				Platform platform = (Platform) msg.obj;
				// openId is the WeChat user id that ShareSDK stored during authorization.
				String openId = platform.getDb().getUserId();
				// Re-decodes the name's bytes, taken in the platform default charset, as UTF-8.
				String nickName = EncodingUtils.getString(platform.getDb().getUserName().getBytes(), "UTF-8");
				String headImgUrl = platform.getDb().getUserIcon();
				thirdLogin(openId, nickName, headImgUrl);
				break;
			}
		}
		

		private void thirdLogin(String openId, String nickName, String headImgUrl) {
			params.put("openId", openId);
			params.put("nickName", nickName);
			params.put("headImgUrl", headImgUrl);
			// Follows the same success path as login(), except that the member id comes from
			// getData() of the ThirdLoginResult.
			httpInstance.post(Contants.HOST_URL + Contants.Code.THIRD_LOGIN, params,new AbsHttpStringResponseListener(LoginActivity.this,getString(R.string.user_logining)) {
				@Override
				public void onSuccess(int statusCode, String body) {
					ThirdLoginResult reslut = AbJsonUtil.fromJson(body, ThirdLoginResult.class);
					if (reslut.getRepCode().contains(Contants.HTTP_SUCCESS)) {
						finalDb.deleteAll(UserTable.class);
						UserTable userTable = new UserTable();
						userTable.setUserId(reslut.getData());
						userTable.setAlias("LETU_" + reslut.getData());
						finalDb.save(userTable);
						startActivity(new Intent(LoginActivity.this,MainFragmentActivity.class));
						finish();
						Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
					} else {
						// A failure response only shows an error dialog; the WeChat account stays
						// authorized.
						MyUtilDialog.showDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE,getString(R.string.login_error_tip));
					}
				}
			});
		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
