/*
 * Drives the account screens end to end under Robolectric. Each test builds real activities, types
 * into fields and clicks through TestSupport helpers. It then checks the intent each screen
 * started (read with next), the latest toast or dialog text, and the server's store. Requests go
 * to the StubServer that TestMyApplication set up, so a test waits for their replies with until
 * rather than assuming they have arrived. Logged-in state comes from TestSupport.logIn and is read
 * back through users(). The first-run and remember-password flags are set or checked directly
 * through prefs(). The private helpers repeat steps that several tests need, and NoExit lets the
 * exit path finish inside the test process.
 */
package com.bm.ltss.jobs;

import static com.bm.ltss.TestSupport.back;
import static com.bm.ltss.TestSupport.click;
import static com.bm.ltss.TestSupport.confirm;
import static com.bm.ltss.TestSupport.dialogText;
import static com.bm.ltss.TestSupport.next;
import static com.bm.ltss.TestSupport.server;
import static com.bm.ltss.TestSupport.text;
import static com.bm.ltss.TestSupport.type;
import static com.bm.ltss.TestSupport.until;
import static com.bm.ltss.TestSupport.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.bm.ltss.TestSupport;
import com.bm.ltss.activity.LoginActivity;
import com.bm.ltss.activity.MainFragmentActivity;
import com.bm.ltss.activity.ModifyPasswordActivity;
import com.bm.ltss.activity.MyInterestActivity;
import com.bm.ltss.activity.NextRegisterFindPwdActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.activity.RegisterFindPwdActivity;
import com.bm.ltss.activity.RegisterProtocolActivity;
import com.bm.ltss.activity.StartActivity;
import com.bm.ltss.activity.SystemSettingActivity;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.pref.SharePrefUtil;
import com.bm.ltss.stub.Store;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start and account jobs (step 5): launch, guide, log in (phone, WeChat), register, reset and change password, log out, exit. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * The same number serves as a member that can log in and as the number that registration must
	 * refuse as already taken.
	 */
	private static final String PHONE = "13800000000"; // seed member 1, password 123456

	// job 1: the city list loads; first run → guide, then LoginActivity without a user, main screen with one
	@Test
	public void launchLoadsCitiesAndRoutes() {
		// The city list fills in later than start-up, so the test waits for it first. The expected
		// list is 全部 followed by the names in the server's cities table, in store order.
		until(() -> MyApplication.getInstance().getCityList().size() > 0);
		List<String> cities = new ArrayList<String>();
		cities.add("全部");
		for (JsonObject c : server().store().table("cities")) {
			cities.add(Store.str(c, "name"));
		}
		assertEquals(cities, MyApplication.getInstance().getCityList());

		StartActivity guide = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertNotNull(guide.findViewById(R.id.startBtn));
		// A first run stays on the guide: next returns null because StartActivity started nothing.
		assertNull(next(guide));

		// With ISFIRSTENTER set and no stored user, StartActivity skips the guide, starts
		// LoginActivity and finishes itself.
		prefs().setBoolean(SharePrefUtil.ISFIRSTENTER, true);
		StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), next(later).getComponent().getClassName());
		assertTrue(later.isFinishing());

		// Once member 1 is stored, the same launch routes to the main screen instead of the login
		// screen.
		TestSupport.logIn("1");
		later = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(MainFragmentActivity.class.getName(), next(later).getComponent().getClassName());
	}

	// job 2: guide pages; start → LoginActivity and remembered; back twice leaves
	@Test
	public void guidePagesStartLoginAndBackTwiceLeaves() {
		StartActivity guide = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The first back press only shows the exit hint and leaves the screen open; the second
		// press, right after it, finishes the screen.
		back(guide);
		assertEquals(guide.getString(R.string.exitHint), ShadowToast.getTextOfLatestToast());
		assertFalse(guide.isFinishing());
		back(guide);
		assertTrue(guide.isFinishing());

		guide = Robolectric.buildActivity(StartActivity.class).setup().get();
		click(guide, R.id.startBtn);
		assertEquals(LoginActivity.class.getName(), next(guide).getComponent().getClassName());
		// Tapping start stores ISFIRSTENTER, the flag that makes a later launch skip the guide in
		// launchLoadsCitiesAndRoutes.
		assertTrue(prefs().getBoolean(SharePrefUtil.ISFIRSTENTER, false));
	}

	// job 3: phone and password; remembered when the box is ticked
	@Test
	public void logInWithPhoneAndPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.input_account, PHONE);
		type(login, R.id.input_pwd, "123456");
		// Ticking remerber_pwd before logging in is what makes the next LoginActivity prefill both
		// fields.
		click(login, R.id.remerber_pwd);
		click(login, R.id.btn_login);
		// The log-in completes only after the server's reply, so the test waits for the screen to
		// finish before reading the started intent, the toast and the stored user.
		until(login::isFinishing);
		assertEquals(MainFragmentActivity.class.getName(), next(login).getComponent().getClassName());
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", users().get(0).getUserId());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(PHONE, text(again, R.id.input_account));
		assertEquals("123456", text(again, R.id.input_pwd));
		click(again, R.id.remerber_pwd); // untick: forgotten after this log-in
		click(again, R.id.btn_login);
		until(again::isFinishing);
		// A fresh LoginActivity shows an empty account field, so unticking the box took effect on
		// that log-in.
		assertEquals("", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.input_account));
	}

	// job 3: the screen's input checks, and the server refusing a wrong password
	@Test
	public void logInChecksAndWrongPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// These refusals are checked without waiting, so they come from the screen itself. Each
		// click shows only the message for the first field that fails: empty phone, a rejected
		// number, empty password, then a five-character password.
		click(login, R.id.btn_login);
		assertEquals(login.getString(R.string.phone_empty), dialogText());
		type(login, R.id.input_account, "12800000000");
		click(login, R.id.btn_login);
		assertEquals(login.getString(R.string.phone_error), dialogText());
		type(login, R.id.input_account, PHONE);
		click(login, R.id.btn_login);
		assertEquals(login.getString(R.string.password_empty), dialogText());
		type(login, R.id.input_pwd, "12345");
		click(login, R.id.btn_login);
		assertEquals(login.getString(R.string.error_password_format), dialogText());

		// A well-formed but wrong password does reach the server, so the refusal needs until.
		// Afterwards no activity has started and no user is stored.
		type(login, R.id.input_pwd, "654321");
		click(login, R.id.btn_login);
		until(() -> login.getString(R.string.login_error_tip).equals(dialogText()));
		assertNull(next(login));
		assertTrue(users().isEmpty());
	}

	// job 4: WeChat: cancelled by default; with a user, THIRD_LOGIN makes (then finds) the member
	@Test
	public void logInWithWeChat() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// When Wechat has been given no user, the log-in ends as cancelled and a toast says so.
		click(login, R.id.third_login);
		until(() -> "微信登录取消".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(next(login));

		// giveUser supplies the open id, name and picture that the next WeChat log-in returns. The
		// picture URL points at the server's image path.
		Wechat.giveUser("wx-open-1", "微信小红", server().imgUrl() + "/wx.png");
		click(login, R.id.third_login);
		until(login::isFinishing);
		assertEquals(MainFragmentActivity.class.getName(), next(login).getComponent().getClassName());
		// The first WeChat log-in creates a member keyed by that openId and carrying the WeChat
		// name, and stores its memberId as the user.
		JsonObject member = server().store().find("members", "openId", "wx-open-1");
		assertEquals("微信小红", Store.str(member, "name"));
		String id = Store.str(member, "memberId");
		assertEquals(id, users().get(0).getUserId());

		// A second log-in with the same openId must find the existing member: the members count
		// stays the same and the same id is stored.
		int count = server().store().table("members").size();
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(again, R.id.third_login);
		until(again::isFinishing);
		assertEquals(count, server().store().table("members").size());
		assertEquals(id, users().get(0).getUserId());
	}

	// job 5: phone → SMS code → agreement → password twice → interests → registered, logged in, main screen
	@Test
	public void registerWithSmsCode() {
		String phone = "13900000001";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_free_register);
		// The register screen is built from the intent LoginActivity started, so it gets whatever
		// extras that intent carries. event_btn starts disabled.
		RegisterFindPwdActivity reg = Robolectric.buildActivity(RegisterFindPwdActivity.class, next(login)).setup().get();
		assertFalse(reg.findViewById(R.id.event_btn).isEnabled());
		sendCode(reg, phone);
		// The code is read back from the server's SMS record for that phone, which needs sendCode
		// to have waited until the record exists.
		type(reg, R.id.input_verify_code, server().sms().lastCode(phone));

		click(reg, R.id.user_pro);
		Intent protocolIntent = next(reg);
		RegisterProtocolActivity protocol = Robolectric.buildActivity(RegisterProtocolActivity.class, protocolIntent).setup().get();
		click(protocol, R.id.agree);
		// Robolectric does not pass results between activities built separately, so the protocol
		// screen's result code and intent are handed to reg by hand. Only after that is event_btn
		// enabled.
		shadowOf(reg).receiveResult(protocolIntent, shadowOf(protocol).getResultCode(), shadowOf(protocol).getResultIntent());
		assertTrue(reg.findViewById(R.id.event_btn).isEnabled());
		click(reg, R.id.event_btn);

		NextRegisterFindPwdActivity pwd = Robolectric.buildActivity(NextRegisterFindPwdActivity.class, next(reg)).setup().get();
		type(pwd, R.id.input_pwd, "abc123");
		type(pwd, R.id.input_pwd_again, "abc123");
		click(pwd, R.id.event_btn);

		MyInterestActivity interest = Robolectric.buildActivity(MyInterestActivity.class, next(pwd)).setup().get();
		ListView list = (ListView) interest.findViewById(R.id.interstList);
		list.performItemClick(null, 2, 2); // 网球 (3) besides the pre-ticked 高尔夫 (1)
		click(interest, R.id.next);
		// Registration finishes asynchronously, so a stored user appearing marks its end.
		until(() -> !users().isEmpty());

		JsonObject member = server().store().find("members", "telphone", phone);
		assertEquals("abc123", Store.str(member, "password"));
		// items holds the ticked interest ids joined by commas: the pre-ticked 1 and the clicked 3
		// give "1,3".
		assertEquals("1,3", Store.str(member, "items"));
		assertEquals(Store.str(member, "memberId"), users().get(0).getUserId());
		Intent main = next(interest);
		assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
		// The main screen built from that intent must not finish right away while the newly
		// registered user is stored.
		assertFalse(Robolectric.buildActivity(MainFragmentActivity.class, main).setup().get().isFinishing());
	}

	// job 5: refusals on the way: a registered number, a wrong code, the agreement declined, passwords that differ
	@Test
	public void registerChecks() {
		// flag puts the text of R.string.register under the flag extra, so this screen is opened
		// in its registration mode.
		RegisterFindPwdActivity reg = Robolectric.buildActivity(RegisterFindPwdActivity.class,
				flag(R.string.register)).setup().get();
		type(reg, R.id.input_phone, PHONE);
		click(reg, R.id.send_verify_code);
		until(() -> "该手机号已注册".equals(dialogText()));
		// The refusal comes before any code is sent, so the SMS record for PHONE stays empty.
		assertNull(server().sms().lastCode(PHONE));

		String phone = "13900000002";
		sendCode(reg, phone);
		// register_protocol is clicked directly so that event_btn can be pressed. The code check
		// is then the refusal that shows.
		reg.findViewById(R.id.register_protocol).performClick();
		String code = server().sms().lastCode(phone);
		// The wrong code changes only the first digit, so it can never equal the real code. For a
		// code 482913 it sends 082913, and for 082913 it sends 182913.
		type(reg, R.id.input_verify_code, (code.charAt(0) == '0' ? "1" : "0") + code.substring(1));
		click(reg, R.id.event_btn);
		assertEquals(reg.getString(R.string.auth_code_error), dialogText());
		assertNull(next(reg));

		click(reg, R.id.user_pro);
		Intent protocolIntent = next(reg);
		RegisterProtocolActivity protocol = Robolectric.buildActivity(RegisterProtocolActivity.class, protocolIntent).setup().get();
		// Declining turns event_btn off again, even though register_protocol was clicked earlier.
		click(protocol, R.id.disagree);
		shadowOf(reg).receiveResult(protocolIntent, shadowOf(protocol).getResultCode(), shadowOf(protocol).getResultIntent());
		assertFalse(reg.findViewById(R.id.event_btn).isEnabled());

		// NextRegisterFindPwdActivity is opened directly with the flag and telnum extras, so that
		// its own checks are tested on their own.
		Intent intent = flag(R.string.register).putExtra("telnum", phone);
		NextRegisterFindPwdActivity pwd = Robolectric.buildActivity(NextRegisterFindPwdActivity.class, intent).setup().get();
		type(pwd, R.id.input_pwd, "abc123");
		click(pwd, R.id.event_btn);
		// With only the first password typed, the screen shows confirm_password_empty; a second
		// password that differs gives diff_password. Neither case starts a screen.
		assertEquals(pwd.getString(R.string.confirm_password_empty), dialogText());
		type(pwd, R.id.input_pwd_again, "abc124");
		click(pwd, R.id.event_btn);
		assertEquals(pwd.getString(R.string.diff_password), dialogText());
		assertNull(next(pwd));
	}

	// job 6: phone → SMS code → new password → login screen; the new password logs in, the old one no longer
	@Test
	public void resetForgottenPassword() {
		// ISCHECKED is set first so the test can see that a successful reset clears it.
		prefs().setBoolean(SharePrefUtil.ISCHECKED, true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.forgot_pwd);
		RegisterFindPwdActivity find = Robolectric.buildActivity(RegisterFindPwdActivity.class, next(login)).setup().get();
		// For password recovery the server refuses a number that is not registered, the reverse of
		// the check made during registration.
		type(find, R.id.input_phone, "13900000009");
		click(find, R.id.send_verify_code);
		until(() -> "该手机号未注册".equals(dialogText()));

		sendCode(find, PHONE);
		type(find, R.id.input_verify_code, server().sms().lastCode(PHONE));
		click(find, R.id.event_btn);
		NextRegisterFindPwdActivity pwd = Robolectric.buildActivity(NextRegisterFindPwdActivity.class, next(find)).setup().get();
		type(pwd, R.id.input_pwd, "newpw1");
		type(pwd, R.id.input_pwd_again, "newpw1");
		click(pwd, R.id.event_btn);
		// The success dialog has to be confirmed before LoginActivity is started.
		until(() -> pwd.getString(R.string.find_password_success).equals(dialogText()));
		confirm();
		assertEquals(LoginActivity.class.getName(), next(pwd).getComponent().getClassName());
		assertFalse(prefs().getBoolean(SharePrefUtil.ISCHECKED, true));

		// Both log-ins go through the real screen: the new password is accepted and the old one is
		// refused.
		assertTrue(logInAs(PHONE, "newpw1"));
		assertFalse(logInAs(PHONE, "123456"));
	}

	// job 7: ModifyPasswordActivity: a wrong old password is refused by the server; the new one logs in
	@Test
	public void changePassword() {
		TestSupport.logIn("1");
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		click(settings, R.id.pwdModifylLy);
		ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, next(settings)).setup().get();
		// An empty form is refused on the screen itself with the original_password message,
		// without waiting for a reply.
		click(modify, R.id.btn_confirm);
		assertEquals(modify.getString(R.string.original_password), dialogText());

		type(modify, R.id.input_original, "000000");
		type(modify, R.id.input_pwd, "abcdef");
		type(modify, R.id.confirm_input_pwd, "abcdef");
		click(modify, R.id.btn_confirm);
		until(() -> modify.getString(R.string.modify_fail).equals(dialogText()));
		// The refused change leaves the stored password as it was.
		assertEquals("123456", Store.str(server().store().find("members", "memberId", "1"), "password"));

		type(modify, R.id.input_original, "123456");
		click(modify, R.id.btn_confirm);
		until(() -> modify.getString(R.string.modify_success).equals(dialogText()));
		// Only after the success dialog is confirmed does the app start LoginActivity. The
		// member's password is then the new one.
		confirm();
		assertEquals(LoginActivity.class.getName(), next(modify).getComponent().getClassName());
		assertTrue(logInAs(PHONE, "abcdef"));
	}

	// job 8: log out: the stored user is removed and LoginActivity opens in a cleared task (no logged-in screen behind it)
	@Test
	public void logOut() {
		TestSupport.logIn("1");
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		click(settings, R.id.logoutLy);
		// Log-out asks first, and the stored user is removed only once confirm is pressed.
		assertEquals(settings.getString(R.string.logout_msg_tip), dialogText());
		confirm();
		assertTrue(users().isEmpty());
		Intent login = next(settings);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	// job 9: back twice on the main screen: home, the stored user removed, the app ends
	@Test
	public void exitFromMainScreen() {
		TestSupport.logIn("1");
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		// The current security manager is kept so that finally restores it whatever happens;
		// otherwise NoExit would stay installed for later tests.
		SecurityManager before = System.getSecurityManager();
		NoExit noExit = new NoExit();
		System.setSecurityManager(noExit);
		try {
			back(main);
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100)); // too late: the first press is forgotten
			// After the wait this press counts as a first press again, so no activity starts and
			// no exit is attempted.
			back(main);
			assertNull(next(main));
			assertFalse(noExit.exited);
			// A second press within the window reaches System.exit, which NoExit refuses by
			// throwing SecurityException. Catching that exception lets the test check what the app
			// did before the exit call.
			back(main);
		} catch (SecurityException e) {
			// System.exit refused
		} finally {
			System.setSecurityManager(before);
		}
		// Before calling exit, the app started the home screen, removed the stored user and
		// finished the main screen.
		assertTrue(noExit.exited);
		assertTrue(next(main).hasCategory(Intent.CATEGORY_HOME));
		assertTrue(users().isEmpty());
		assertTrue(main.isFinishing());
	}

	/** Refuses System.exit so that the app's exit can run inside the test JVM. */
	private static class NoExit extends SecurityManager {
		/**
		 * volatile because checkExit may run on any thread. The flag is set before the refusal so
		 * the test sees the attempt even though the exception stops the exit.
		 */
		volatile boolean exited;

		/**
		 * Every other permission check passes, so installing this manager blocks nothing but
		 * exits.
		 */
		@Override
		public void checkPermission(java.security.Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			exited = true;
			throw new SecurityException("exit " + status);
		}
	}

	/** Logs in through LoginActivity; true when the server accepted it. */
	private static boolean logInAs(String phone, String password) {
		// until stops on either outcome, the screen finishing or the login_error_tip dialog, so
		// the helper returns as soon as the server has answered either way.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.input_account, phone);
		type(login, R.id.input_pwd, password);
		click(login, R.id.btn_login);
		until(() -> login.isFinishing() || login.getString(R.string.login_error_tip).equals(dialogText()));
		return login.isFinishing();
	}

	private static void sendCode(RegisterFindPwdActivity screen, String phone) {
		type(screen, R.id.input_phone, phone);
		click(screen, R.id.send_verify_code);
		// The caller reads the code only once it exists on the server and the send button has
		// turned disabled after sending.
		until(() -> server().sms().lastCode(phone) != null && !screen.findViewById(R.id.send_verify_code).isEnabled());
	}

	private static Intent flag(int flag) {
		// The extra carries the text of the string resource, not its numeric id.
		return new Intent().putExtra("flag", RuntimeEnvironment.getApplication().getString(flag));
	}

	private static SharePrefUtil prefs() {
		// A new SharePrefUtil is made on each call, over the application's preferences.
		return new SharePrefUtil(RuntimeEnvironment.getApplication());
	}
}
