/*
 * Drives the amateur race detail screen, its intro and picture fragments, the sign-up form and the
 * payment screens under Robolectric against a stubbed server. The tests check both the views and
 * the records that server's store keeps. Each test logs member 1 in first, either directly or
 * through detail, then builds activities and waits with until for their asynchronous replies.
 * Started screens are read back with next and then built by hand, so a flow such as sign-up,
 * payment, failure and retry runs as a chain of activities. Collect records are kind "22" and
 * reminders kind "15" in the store's action lookup by member, kind and race.
 */
package com.bm.ltss.jobs;

import static com.bm.ltss.TestSupport.click;
import static com.bm.ltss.TestSupport.dialogText;
import static com.bm.ltss.TestSupport.lastBroadcast;
import static com.bm.ltss.TestSupport.logIn;
import static com.bm.ltss.TestSupport.next;
import static com.bm.ltss.TestSupport.server;
import static com.bm.ltss.TestSupport.shownView;
import static com.bm.ltss.TestSupport.text;
import static com.bm.ltss.TestSupport.type;
import static com.bm.ltss.TestSupport.until;
import static com.bm.ltss.TestSupport.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bm.ltss.activity.AmateurProjectDetailsActivity;
import com.bm.ltss.activity.ImagePagerActivity;
import com.bm.ltss.activity.MyPayActivity;
import com.bm.ltss.activity.PayFailActivity;
import com.bm.ltss.activity.PaySuccessActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.activity.SignUpActivity;
import com.bm.ltss.activity.TimeActivity;
import com.bm.ltss.fragment.AmateurProIntroFragment;
import com.bm.ltss.fragment.AmateurProPicFragment;
import com.bm.ltss.stub.Reply;
import com.bm.ltss.stub.Store;
import com.bm.ltss.utils.Contants;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** An amateur race (step 9): detail, share, pictures, collect, remind, sign-up and pay (jobs 51, 52, 54, 55, 57, 58). */
@RunWith(RobolectricTestRunner.class)
public class AmateurRaceJobsTest {

	/**
	 * Broadcast that a reminder change is sent under; remindAndCancel reads its last one for the
	 * "date" and "isCancel" extras.
	 */
	private static final String REMIND_ACTION = "com.letu.update.free.index.remind.action";

	/** The race's detail for member 1, as a list row opens it, once its intro has loaded. */
	static AmateurProjectDetailsActivity detail(String aid, String type) {
		// Logs in before the activity is built; the collect and remind labels then match member
		// 1's records, such as the reminder on race 503.
		logIn("1");
		AmateurProjectDetailsActivity d = Robolectric.buildActivity(AmateurProjectDetailsActivity.class, race(aid, type)).setup().get();
		// Waits until the intro fills the name, so callers read loaded fields and click buttons
		// that work; buttonsWaitForTheRace shows they do nothing earlier.
		until(() -> text(d, R.id.ProjectNameText).length() > 0);
		return d;
	}

	/** What a list row sends to open the race's detail. */
	static Intent race(String aid, String type) {
		// Carries the race id as "Id", its type and isCollect false, the same extras detail passes
		// to the activity.
		return new Intent(RuntimeEnvironment.getApplication(), AmateurProjectDetailsActivity.class)
				.putExtra("Id", aid).putExtra("type", type).putExtra("isCollect", false);
	}

	/**
	 * Returns the seeded race record, so tests compare the screen with stored dates and links and
	 * not with fixed values.
	 */
	static JsonObject race(String aid) {
		return server().store().find("amateurRaces", "aid", aid);
	}

	/** Clicks the shown view (the detail's title bar hides a CollectBut of its own) and waits for the reply's dialog. */
	static void clickForDialog(Activity a, int id, String expected) {
		// Keeps the dialog already shown, so the wait ends only on a new one; collectAndUncollect
		// clicks the same button twice.
		Dialog before = ShadowDialog.getLatestDialog();
		// A predicate that accepts any view leaves shownView to pick the displayed view among
		// those sharing the id.
		shownView(a, id, v -> true).performClick();
		until(() -> ShadowDialog.getLatestDialog() != before);
		assertEquals(expected, dialogText());
	}

	// job 51: the intro shows the race; share sends its title, text and link
	@Test
	public void detailShowsTheRaceAndShares() {
		AmateurProjectDetailsActivity d = detail("503", "1");
		assertEquals("乐途杯业余高尔夫邀请赛（广州站）", text(d, R.id.ProjectNameText));
		assertEquals("乐途体育", text(d, R.id.OrganizerText));
		assertEquals("广州", text(d, R.id.GameLocationText));
		assertEquals("1000元", text(d, R.id.EntryFeesText));
		assertEquals("400-800-0503", text(d, R.id.OrganizerPhoneText));
		// Dates come from the store with fixed times of 09:00 and 17:00 added, so the check holds
		// whatever days the seed uses.
		String start = Store.str(race("503"), "startDate") + " 09:00";
		assertEquals(start + "至" + Store.str(race("503"), "endDate") + " 17:00", text(d, R.id.GameCycleText));
		// Race 503 is not over, so the over tag stays hidden.
		assertEquals(View.GONE, d.findViewById(R.id.GameOverTag).getVisibility());
		assertEquals(d.getString(R.string.collect), text(d, R.id.CollectText));
		assertEquals(d.getString(R.string.cancel_remind), text(d, R.id.RemindText)); // member 1 has reminder 15/503

		click(d, R.id.ShareBut);
		OnekeyShare share = OnekeyShare.getLastShown();
		// Only the start is checked, since the title may carry more after the race name.
		assertTrue(share.getTitle().startsWith("乐途杯业余高尔夫邀请赛（广州站）"));
		assertEquals("乐途杯业余高尔夫邀请赛（广州站），欢迎业余爱好者报名参加。", share.getText().trim());
		assertEquals(Store.str(race("503"), "shareUrl"), share.getUrl());
	}

	// jobs 51 and 52 after a rotation: the intro and pictures that the system re-creates load their race again
	@Test
	public void recreatedDetailLoadsItsRace() {
		logIn("1");
		ActivityController<AmateurProjectDetailsActivity> c = Robolectric.buildActivity(AmateurProjectDetailsActivity.class, race("503", "1")).setup();
		until(() -> text(c.get(), R.id.ProjectNameText).length() > 0);
		// Destroys and rebuilds the activity as a rotation does; the restored fragments must fetch
		// the race again, not keep their old views.
		c.recreate();
		// Restored fragments of any other type are skipped by this loop.
		for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof AmateurProIntroFragment) {
				until(() -> "乐途杯业余高尔夫邀请赛（广州站）".equals(text(f.getView(), R.id.ProjectNameText)));
			} else if (f instanceof AmateurProPicFragment) {
				GridView grid = (GridView) f.getView().findViewById(R.id.PicGridView);
				// Race 503 has two pictures, the same count picturesOpenFullScreen checks.
				until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
			}
		}
	}

	// jobs 54, 55 and 57 before the race's detail has arrived (here it fails): collect, sign-up and remind do nothing
	@Test
	public void buttonsWaitForTheRace() {
		logIn("1");
		// An error reply to the detail request keeps the race from ever loading.
		server().on(Contants.Code.AMATUTER_EVENT_DETAIL, req -> Reply.error("赛事不存在"));
		AmateurProjectDetailsActivity d = Robolectric.buildActivity(AmateurProjectDetailsActivity.class, race("505", "1")).setup().get();
		for (int id : new int[] { R.id.CollectBut, R.id.TakePartBut, R.id.RemindBut }) {
			// Clicks all three buttons at once, with no wait for a reply between them.
			shownView(d, id, v -> true).performClick();
		}
		until(() -> true);
		// Neither a sign-up form nor a collect or reminder record may follow.
		assertNull(next(d));
		assertNull(server().store().action("1", "22", "505"));
		assertNull(server().store().action("1", "15", "505"));
	}

	// job 52: the pictures tab shows the race's pictures; a tap opens them full screen at that one; none → the empty text
	@Test
	public void picturesOpenFullScreen() {
		AmateurProjectDetailsActivity d = detail("503", "1");
		click(d, R.id.AmateurProPicBut);
		GridView grid = (GridView) d.findViewById(R.id.PicGridView);
		// The adapter is set only once the pictures' reply arrives.
		until(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		// Taps position 1, the second picture.
		grid.performItemClick(null, 1, 1);
		Intent full = next(d);
		List<String> urls = full.getStringArrayListExtra("image_urls");
		// The full list goes to the pager in stored order, each name joined to the server's image
		// base.
		assertEquals(Arrays.asList(server().imgUrl() + "/amateur_503_1.png", server().imgUrl() + "/amateur_503_2.png"), urls);

		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, full).setup().get();
		// The pager opens at index 1, and the indicator shows it one-based over the count: 1 + 1 =
		// 2 of 2.
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("2/2", text(pager, R.id.indicator));

		// Race 501 has no pictures, so the empty text shows and the grid hides.
		AmateurProjectDetailsActivity none = detail("501", "1");
		until(() -> none.findViewById(R.id.noPicResult).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.PicGridView).getVisibility());
	}

	// job 54: collect, then uncollect, the race
	@Test
	public void collectAndUncollect() {
		AmateurProjectDetailsActivity d = detail("503", "1");
		// Collecting shows its tip, flips the label and stores a record for member 1 and race 503.
		clickForDialog(d, R.id.CollectBut, d.getString(R.string.collect_tip));
		assertEquals(d.getString(R.string.cancel_collect), text(d, R.id.CollectText));
		assertNotNull(server().store().action("1", "22", "503"));

		// The second click undoes it, and the label and record return to their first state.
		clickForDialog(d, R.id.CollectBut, d.getString(R.string.cancel_collect_tip));
		assertEquals(d.getString(R.string.collect), text(d, R.id.CollectText));
		assertNull(server().store().action("1", "22", "503"));
	}

	// job 55: set a reminder (at the race's start, told to the index), then cancel it
	@Test
	public void remindAndCancel() {
		// Race 502 starts with no reminder for member 1.
		AmateurProjectDetailsActivity d = detail("502", "1");
		assertEquals(d.getString(R.string.remind), text(d, R.id.RemindText));
		clickForDialog(d, R.id.RemindBut, d.getString(R.string.race_remind_tip));
		assertEquals(d.getString(R.string.cancel_remind), text(d, R.id.RemindText));
		String start = Store.str(race("502"), "startDate") + " 09:00";
		// The stored reminder time is the start date at 09:00, and the broadcast sends the same
		// string.
		assertEquals(start, Store.str(server().store().action("1", "15", "502"), "time"));
		Intent told = lastBroadcast(REMIND_ACTION);
		assertEquals(start, told.getStringExtra("date"));
		// An empty isCancel marks a set reminder; "1" marks a cancelled one.
		assertEquals("", told.getStringExtra("isCancel"));

		clickForDialog(d, R.id.RemindBut, d.getString(R.string.cancel_remind_tip));
		assertEquals(d.getString(R.string.remind), text(d, R.id.RemindText));
		assertNull(server().store().action("1", "15", "502"));
		assertEquals("1", lastBroadcast(REMIND_ACTION).getStringExtra("isCancel"));
	}

	// job 55's checks: a race that is over, or one that has started, takes no reminder
	@Test
	public void noReminderForARaceOverOrStarted() {
		AmateurProjectDetailsActivity over = detail("515", "1");
		// Race 515 is over, so the remind button answers with the game-over tip at once and no
		// request.
		assertEquals(View.VISIBLE, over.findViewById(R.id.GameOverTag).getVisibility());
		click(over, R.id.RemindBut);
		assertEquals(over.getString(R.string.game_over), dialogText());

		AmateurProjectDetailsActivity started = detail("513", "1"); // under way since yesterday: not over
		assertEquals(View.GONE, started.findViewById(R.id.GameOverTag).getVisibility());
		// A started race gets the past tip instead and stores nothing.
		click(started, R.id.RemindBut);
		assertEquals(started.getString(R.string.remind_past_tip), dialogText());
		assertNull(server().store().action("1", "15", "513"));
	}

	// job 57: sign up through the form's checks; the order is made unpaid and 支付 opens the payment
	@Test
	public void signUpMakesAnUnpaidOrder() {
		// Race 501 is open for sign-up.
		AmateurProjectDetailsActivity d = detail("501", "1");
		click(d, R.id.TakePartBut);
		Intent form = next(d);
		assertEquals("501", form.getStringExtra("Id"));
		SignUpActivity s = Robolectric.buildActivity(SignUpActivity.class, form).setup().get();

		// Confirm checks name, team, birthday, phone and email in that order, showing one dialog
		// per gap, so each field is filled only after its tip.
		click(s, R.id.ConfirmBut);
		assertEquals(s.getString(R.string.name_empty), dialogText());
		type(s, R.id.NameEdit, "王小明");
		click(s, R.id.ConfirmBut);
		assertEquals(s.getString(R.string.ball_empty), dialogText());
		type(s, R.id.BallTeamEdit, "乐途球友队");
		click(s, R.id.ConfirmBut);
		assertEquals(s.getString(R.string.birthday_empty), dialogText());
		// The birthday field opens the time wheel; its "time" result fills the field.
		click(s, R.id.BirthdayEdit);
		Intent wheel = next(s);
		assertEquals(TimeActivity.class.getName(), wheel.getComponent().getClassName());
		shadowOf(s).receiveResult(wheel, Activity.RESULT_OK, new Intent().putExtra("time", "1991-02-03"));
		click(s, R.id.ConfirmBut);
		assertEquals(s.getString(R.string.tel_empty), dialogText());
		type(s, R.id.PhoneNumberEdit, "13800000000");
		click(s, R.id.ConfirmBut);
		assertEquals(s.getString(R.string.email_empty), dialogText());
		type(s, R.id.EmailEdit, "xm@example.com");
		// Choosing women is what the order later records as sex "0".
		click(s, R.id.WomenRadio);
		click(s, R.id.ConfirmBut);

		// Confirm reuses one dialog, whose title changes from loading to the result.
		Dialog pay = ShadowDialog.getLatestDialog();
		until(() -> "报名成功！".equals(((TextView) pay.findViewById(R.id.title_text)).getText().toString()));
		assertEquals("报名成功，请尽快支付", dialogText());
		// Exactly one unpaid order, lstate "0", with amount 800 is made for race 501.
		List<JsonObject> orders = server().store().filter("orders", o -> "501".equals(Store.str(o, "aid")));
		assertEquals(1, orders.size());
		JsonObject order = orders.get(0);
		assertEquals("1", Store.str(order, "memberId"));
		assertEquals("0", Store.str(order, "lstate"));
		assertEquals("800", Store.str(order, "lmoney"));
		assertEquals("0", Store.str(order, "sex"));
		assertEquals("1991-02-03", Store.str(order, "birthday"));
		assertEquals("王小明", users().get(0).getUserName());

		// Confirming the success dialog opens payment with the order id and amount and finishes
		// the form.
		pay.findViewById(R.id.confirm_button).performClick();
		Intent payment = next(s);
		assertEquals(MyPayActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals(Store.str(order, "orderId"), payment.getStringExtra("Id"));
		assertEquals("800", payment.getStringExtra("money"));
		assertTrue(s.isFinishing());
	}

	// job 57's refusals: sign-up not open yet, closed, and the server's refusal of a second sign-up
	@Test
	public void signUpRefused() {
		// Race 512's sign-up has not opened yet, and race 513's has closed; neither opens the
		// form.
		click(detail("512", "1"), R.id.TakePartBut);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sign_up_unstart), dialogText());
		AmateurProjectDetailsActivity closed = detail("513", "1");
		click(closed, R.id.TakePartBut);
		assertEquals(closed.getString(R.string.sign_up_over), dialogText());
		assertNull(next(closed));

		// member 1 has order 900001 for race 504 already
		signUp("504");
		// Member 1's order on race 504 makes the server refuse the second sign-up, and no order is
		// added.
		assertEquals("报名失败！", outcome());
		assertEquals("您已报名该赛事", dialogText());
		assertEquals(1, server().store().filter("orders", o -> "504".equals(Store.str(o, "aid"))).size());
	}

	// job 57: an order lookup that answers an error, or no order id, shows the sign-up as failed and offers no payment
	@Test
	public void signUpFailsWhenItsOrderCannotBeRead() {
		logIn("1");
		// With the unpaid order lookup failing, the sign-up ends as failed at that step.
		server().on(Contants.Code.UNPAY_ORDER_NUM, req -> Reply.error("订单查询失败"));
		SignUpActivity s = signUp("501");
		assertEquals("报名失败！", outcome());
		assertEquals("订单查询失败", dialogText());
		// Confirming the failure opens no payment.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		assertNull(next(s));

		// An ok reply with no order id is treated as failure too.
		server().on(Contants.Code.UNPAY_ORDER_NUM, req -> Reply.ok(new JsonObject()));
		s = signUp("502");
		assertEquals("报名失败！", outcome());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		assertNull(next(s));
	}

	/** The sign-up form for the race, filled in and confirmed. */
	static SignUpActivity signUp(String aid) {
		Intent form = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class).putExtra("Id", aid);
		SignUpActivity s = Robolectric.buildActivity(SignUpActivity.class, form).setup().get();
		type(s, R.id.NameEdit, "王小明");
		type(s, R.id.BallTeamEdit, "乐途球友队");
		// The birthday is typed in here rather than picked on the wheel.
		type(s, R.id.BirthdayEdit, "1990-01-01");
		type(s, R.id.PhoneNumberEdit, "13800000000");
		type(s, R.id.EmailEdit, "xm@example.com");
		// Returns at once; outcome does the waiting.
		click(s, R.id.ConfirmBut);
		return s;
	}

	/** The title that the sign-up's dialog ends on once its requests are answered. */
	static String outcome() {
		Dialog pay = ShadowDialog.getLatestDialog();
		TextView title = (TextView) pay.findViewById(R.id.title_text);
		// The title shows the loading text until every request is answered.
		until(() -> !pay.getContext().getString(R.string.LOADING).equals(title.getText().toString()));
		return title.getText().toString();
	}

	// job 58: the payment service answers unpaid → PayFailActivity; once a test sets it paid, paying again succeeds
	@Test
	public void payFailsUntilPaidThenSucceeds() {
		// The detail is opened first so the test can check that paying closes it.
		AmateurProjectDetailsActivity d = detail("504", "1");
		// Order 900001 for 1100 is seeded for member 1.
		Intent open = new Intent(d, MyPayActivity.class).putExtra("Id", "900001").putExtra("money", "1100");
		MyPayActivity pay = Robolectric.buildActivity(MyPayActivity.class, open).setup().get();
		assertEquals("900001", text(pay, R.id.orderNumber));
		assertEquals("1100元", text(pay, R.id.orderCount));
		// This second method is the one the paid order records as payWay "1".
		click(pay, R.id.payMethodLy2);
		click(pay, R.id.confirmPay);
		// The pay screen finishes once the service answers, then starts the result screen.
		until(() -> pay.isFinishing());
		Intent failed = next(pay);
		assertEquals(PayFailActivity.class.getName(), failed.getComponent().getClassName());
		JsonObject order = server().store().find("orders", "orderId", "900001");
		// A failed payment leaves the order unpaid.
		assertEquals("0", Store.str(order, "lstate"));

		PayFailActivity fail = Robolectric.buildActivity(PayFailActivity.class, failed).setup().get();
		// Continuing opens the pay screen again for the same order.
		click(fail, R.id.conitnuePayBtn);
		MyPayActivity again = Robolectric.buildActivity(MyPayActivity.class, next(fail)).setup().get();
		assertEquals("900001", text(again, R.id.orderNumber));
		// From here on the billing stub answers that this order is paid.
		server().billing().setPaid("900001");
		click(again, R.id.confirmPay);
		until(() -> again.isFinishing());
		Intent paid = next(again);
		assertEquals(PaySuccessActivity.class.getName(), paid.getComponent().getClassName());
		assertEquals("1", Store.str(order, "lstate"));
		assertEquals("1", Store.str(order, "payWay"));

		PaySuccessActivity ok = Robolectric.buildActivity(PaySuccessActivity.class, paid).setup().get();
		click(ok, R.id.conitnueLookBtn);
		// Continuing from success closes both the success screen and the race detail.
		assertTrue(ok.isFinishing());
		assertTrue(d.isFinishing());
	}
}
