package com.bm.ltss;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bm.ltss.blur.UserTable;
import com.bm.ltss.stub.StubServer;

import java.util.function.BooleanSupplier;

import net.tsz.afinal.FinalDb;

import org.robolectric.RuntimeEnvironment;

/** What the job tests share: the main looper run until a reply has shown, a stored log-in, the next screen. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds; replies come from the stand-in server on another thread. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met within 10 s");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Stores the member as the logged-in user, as LoginActivity does after LOGIN. */
	public static void logIn(String memberId) {
		FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication());
		db.deleteAll(UserTable.class);
		UserTable user = new UserTable();
		user.setUserId(memberId);
		user.setAlias("LETU_" + memberId);
		db.save(user);
	}

	public static StubServer server() {
		return StubServer.current();
	}

	/** The screen the activity started last, or null. */
	public static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			fail("no view " + activity.getResources().getResourceEntryName(id));
		}
		view.performClick();
	}

	/** Types text into the activity's EditText. */
	public static void type(Activity activity, int id, String text) {
		((android.widget.EditText) activity.findViewById(id)).setText(text);
	}

	/** The content text of the latest dialog (a SweetAlertDialog: content_text), or null. */
	public static String dialogText() {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.TextView t = d == null ? null : (android.widget.TextView) d.findViewById(com.bm.ltss.activity.R.id.content_text);
		return t == null ? null : t.getText().toString();
	}

	/** The back key, pressed and released. */
	public static void back(Activity activity) {
		activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
	}
}
