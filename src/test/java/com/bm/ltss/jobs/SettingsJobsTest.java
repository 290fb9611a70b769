/*
 * Drives the settings-area screens under Robolectric, one test per job, with member 1 logged in
 * before each test. Each test opens an activity through the TestSupport helpers, acts on its
 * views, then checks one of four things: the dialog text, the next started intent, shared
 * preferences or the rows held in the server's store. Replies arrive asynchronously, so conditions
 * that depend on them are awaited with until(...), and idle() lets pending main-thread work run.
 * The helpers at the end read the lead-time boxes, read saved alert rows, create cache files and
 * send the notification-opened broadcast.
 */
package com.bm.ltss.jobs;

import static com.bm.ltss.TestSupport.click;
import static com.bm.ltss.TestSupport.confirm;
import static com.bm.ltss.TestSupport.dialogText;
import static com.bm.ltss.TestSupport.idle;
import static com.bm.ltss.TestSupport.logIn;
import static com.bm.ltss.TestSupport.next;
import static com.bm.ltss.TestSupport.open;
import static com.bm.ltss.TestSupport.server;
import static com.bm.ltss.TestSupport.text;
import static com.bm.ltss.TestSupport.type;
import static com.bm.ltss.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import com.bm.ltss.activity.AboutLetuActivity;
import com.bm.ltss.activity.AmateurProjectDetailsActivity;
import com.bm.ltss.activity.FeedbackActivity;
import com.bm.ltss.activity.ImagePagerActivity;
import com.bm.ltss.activity.MajorGolfRaceDetailActivity;
import com.bm.ltss.activity.MajorRaceInfoActivity;
import com.bm.ltss.activity.ModifyPasswordActivity;
import com.bm.ltss.activity.MyCollectActivity;
import com.bm.ltss.activity.MyCustomActionDetailActivity;
import com.bm.ltss.activity.MyOrderActivity;
import com.bm.ltss.activity.MyRemainActivity;
import com.bm.ltss.activity.PersonInfoActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.activity.RemainSettingActivity;
import com.bm.ltss.activity.SystemSettingActivity;
import com.bm.ltss.activity.VideoPlayActivity;
import com.bm.ltss.activity.WebViewActivity;
import com.bm.ltss.pref.SharePrefUtil;
import com.bm.ltss.stub.Store;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Settings and the other handlers (step 10): jobs 68–77, as member 1. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@Before
	public void member() {
		// The helper alerts() filters on userId "1", so it only reads what this login saves.
		logIn("1");
	}

	// job 68: lead times: the saved ones are ticked (none saved → 30 minutes); each save sends what is ticked then;
	// the server refusing the read → get_remindsetting_fail
	@Test
	public void reminderLeadTimes() {
		RemainSettingActivity r = open(RemainSettingActivity.class, null);
		// Index 0 is the first tab's page; the boxes come back ordered thirty minutes, one hour,
		// three hours.
		CheckBox[] major = boxes(r, 0);
		// Both boxes are awaited because the saved lead times tick them only after the server
		// replies.
		until(() -> major[0].isChecked() && major[1].isChecked());
		assertFalse(major[2].isChecked());
		// Unticking one hour and ticking three hours leaves boxes 0 and 2 ticked, which the save
		// stores as "0,2".
		major[1].performClick();
		major[2].performClick();
		// The confirm button belongs to the fragment's view, so it is reached through the
		// fragment, not the activity.
		r.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.remianConfirm).performClick();
		until(() -> r.getString(R.string.confirm_tip).equals(dialogText()));
		assertEquals("0,2", alerts("0"));
		// Unticking box 0 leaves only box 2, so the second save must replace the stored value with
		// "2".
		major[0].performClick(); // a second save on the same screen
		r.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.remianConfirm).performClick();
		// alerts() reads the first matching row, so this passes only if that row is updated in
		// place.
		until(() -> "2".equals(alerts("0")));

		// The amateur tab button must move the pager to page 1.
		click(r, R.id.remianAmateurGameBut);
		assertEquals(1, ((ViewPager) r.findViewById(R.id.remianViewPager)).getCurrentItem());
		CheckBox[] amateur = boxes(r, 1);
		// Member 1 has no amateur setting here, so only the thirty-minute box is expected.
		until(() -> amateur[0].isChecked());
		r.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.remianConfirm).performClick();
		// Saving without changes stores "0", the thirty-minute box alone, under racType "1".
		until(() -> "0".equals(alerts("1")));

		// Member 9 is not known to the server, so reading its settings fails and the failure
		// dialog appears.
		logIn("9");
		RemainSettingActivity unknown = open(RemainSettingActivity.class, null);
		until(() -> unknown.getString(R.string.get_remindsetting_fail).equals(dialogText()));
	}

	// job 68: a box ticked before the saved lead times ("0,1") arrive, then unticked, is not sent
	@Test
	public void reminderLeadTimeTickedBeforeTheReply() {
		RemainSettingActivity r;
		CheckBox oneHour;
		// Holding the store's monitor keeps the reply from being built while the box is clicked.
		synchronized (server().store()) { // the stand-in answers only once the box is ticked
			r = open(RemainSettingActivity.class, null);
			// idle() lets the pager create its fragments, so oneHourBtn can be found before any
			// reply.
			idle();
			oneHour = (CheckBox) r.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.oneHourBtn);
			oneHour.performClick();
		}
		CheckBox[] major = boxes(r, 0);
		until(() -> major[0].isChecked());
		// The reply ticked one hour as well, since "0,1" is saved. This second click unticks it,
		// so only "0" must be sent.
		oneHour.performClick();
		r.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.remianConfirm).performClick();
		until(() -> r.getString(R.string.confirm_tip).equals(dialogText()));
		assertEquals("0", alerts("0"));
	}

	// job 68: re-created (e.g. rotated), the screen ticks the saved lead times again and shows no read failure
	@Test
	public void reminderLeadTimesAfterRecreation() {
		// A controller is kept so the activity can be recreated.
		ActivityController<RemainSettingActivity> c = Robolectric.buildActivity(RemainSettingActivity.class).setup();
		CheckBox[] major = boxes(c.get(), 0);
		until(() -> major[1].isChecked());
		// After recreate() the old major array points at discarded views, so the check below looks
		// the box up again through the new pager.
		c.recreate();
		ViewPager pager = (ViewPager) c.get().findViewById(R.id.remianViewPager);
		until(() -> pager.findViewById(R.id.oneHourBtn) != null && ((CheckBox) pager.findViewById(R.id.oneHourBtn)).isChecked());
		// A null dialog text shows the read after recreation did not report a failure.
		assertNull(dialogText());
	}

	// job 69: the settings hub (from the profile) opens each setting's screen; the profile opens the other centre screens
	@Test
	public void settingsHub() {
		PersonInfoActivity p = open(PersonInfoActivity.class, null);
		int[] rows = { R.id.myRemianLy, R.id.myCollectLy, R.id.myOrderLy, R.id.mySystemSettingLy };
		Class<?>[] screens = { MyRemainActivity.class, MyCollectActivity.class, MyOrderActivity.class, SystemSettingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(p, rows[i]);
			// next(p) yields the intent each click started, so every row must start its own screen
			// in this order.
			assertEquals(screens[i].getName(), next(p).getComponent().getClassName());
		}
		SystemSettingActivity s = open(SystemSettingActivity.class, null);
		int[] settings = { R.id.remianSettingLy, R.id.aboutLetuLy, R.id.feedBackLy, R.id.pwdModifylLy };
		Class<?>[] opened = { RemainSettingActivity.class, AboutLetuActivity.class, FeedbackActivity.class, ModifyPasswordActivity.class };
		for (int i = 0; i < settings.length; i++) {
			click(s, settings[i]);
			assertEquals(opened[i].getName(), next(s).getComponent().getClassName());
		}
	}

	// job 70: the push toggle asks; confirm stores the new state, cancel keeps the old one; read again on resume
	@Test
	public void pushToggle() {
		// A controller is kept so pause() and resume() can be driven later.
		ActivityController<SystemSettingActivity> c = Robolectric.buildActivity(SystemSettingActivity.class).setup();
		SystemSettingActivity s = c.get();
		ToggleButton push = (ToggleButton) s.findViewById(R.id.isPush);
		SharePrefUtil pref = new SharePrefUtil(s);
		assertFalse(push.isChecked());
		// Clicking while off shows msg_push_tip1; confirming stores true.
		push.performClick();
		assertEquals(s.getString(R.string.msg_push_tip1), dialogText());
		confirm();
		assertTrue(pref.getBoolean(SharePrefUtil.IS_RECEVIERED, false));
		assertTrue(push.isChecked());

		push.performClick();
		assertEquals(s.getString(R.string.msg_push_tip), dialogText());
		// A ToggleButton flips itself on click, so staying on after cancel shows the screen puts
		// the state back.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
		assertTrue(pref.getBoolean(SharePrefUtil.IS_RECEVIERED, false));
		assertTrue(push.isChecked());

		// Writing false straight into preferences and then resuming proves the toggle is re-read
		// on resume.
		pref.setBoolean(SharePrefUtil.IS_RECEVIERED, false);
		c.pause().resume();
		assertFalse(push.isChecked());
	}

	// job 71: clearing the cache asks first, then empties the internal and external caches
	@Test
	public void clearCache() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		// The storage state is set to mounted so the external cache directory is available to
		// write into.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The file is nested under img/ so the test can check that subdirectories are removed too.
		File inner = write(new File(app.getCacheDir(), "img/cover.png"));
		File outer = write(new File(app.getExternalCacheDir(), "video.tmp"));
		SystemSettingActivity s = open(SystemSettingActivity.class, null);
		click(s, R.id.cleanCacheLy);
		assertEquals(s.getString(R.string.clean_cache_msg_tip), dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
		// Cancelling must leave both files untouched.
		assertTrue(inner.exists() && outer.exists());

		click(s, R.id.cleanCacheLy);
		confirm();
		assertEquals(s.getString(R.string.clean_cache_success), dialogText());
		// After confirming, the files and the img folder are gone, but the cache directory itself
		// remains.
		assertFalse(inner.exists() || inner.getParentFile().exists() || outer.exists());
		assertTrue(app.getCacheDir().exists());
	}

	// job 72: about shows the server's text; without one, the about_letu_tip dialog
	@Test
	public void aboutLetu() {
		AboutLetuActivity a = open(AboutLetuActivity.class, null);
		// The expected text is taken from the first row of the store's about table.
		String about = Store.str(server().store().table("about").get(0), "text");
		until(() -> about.equals(text(a, R.id.aboutLetu)));

		// With the table emptied, the server has no about text, so the screen shows
		// about_letu_tip.
		server().store().table("about").clear();
		AboutLetuActivity none = open(AboutLetuActivity.class, null);
		until(() -> none.getString(R.string.about_letu_tip).equals(dialogText()));
	}

	// job 73: empty feedback is refused by the screen; sent feedback is kept with the typed text (not the path's)
	@Test
	public void sendFeedback() {
		FeedbackActivity f = open(FeedbackActivity.class, null);
		click(f, R.id.commit);
		assertEquals(f.getString(R.string.feedback_tip), dialogText());
		// The empty commit is stopped by the screen before anything reaches the server.
		assertTrue(server().store().table("suggestions").isEmpty());

		type(f, R.id.feedbackContent, "希望增加羽毛球赛事");
		click(f, R.id.commit);
		until(() -> f.getString(R.string.commit_success).equals(dialogText()));
		JsonObject sent = server().store().table("suggestions").get(0);
		// The two fields are joined with a space so one assert checks both the member id and the
		// typed text.
		assertEquals("1 希望增加羽毛球赛事", Store.str(sent, "memberId") + " " + Store.str(sent, "disInfo"));
		// Confirming the success dialog finishes the screen.
		confirm();
		assertTrue(f.isFinishing());
	}

	// job 74: a video shows its cover, title and source; share; play opens its page in WebViewActivity
	@Test
	public void playVideo() {
		String link = "http://www.sports-app.example/video/701";
		// The screen reads these four extras for its title, source, share image and share link.
		Intent start = new Intent().putExtra("Title", "湖人加时险胜勇士集锦").putExtra("resource", "乐途体育")
				.putExtra("shareImg", server().imgUrl() + "/video_701.png").putExtra("shareLink", link);
		VideoPlayActivity v = open(VideoPlayActivity.class, start);
		assertEquals("湖人加时险胜勇士集锦 乐途体育", text(v, R.id.TitleText) + " " + text(v, R.id.videoFrom));
		click(v, R.id.ShareBut);
		// OnekeyShare.getLastShown() holds the last share dialog, whose title begins with the
		// video title and whose URL is the share link.
		assertTrue(OnekeyShare.getLastShown().getTitle().startsWith("湖人加时险胜勇士集锦"));
		assertEquals(link, OnekeyShare.getLastShown().getUrl());

		click(v, R.id.PlayImg);
		// Play starts WebViewActivity and finishes the video screen.
		Intent page = next(v);
		assertTrue(v.isFinishing());
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The started intent is replayed to open the page, which shows the title and loads the
		// share link.
		WebViewActivity w = open(WebViewActivity.class, page);
		assertEquals("湖人加时险胜勇士集锦", text(w, R.id.title));
		assertEquals(link, shadowOf((android.webkit.WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	// job 75: with push on, an opened notification starts the screen it names; with push off, nothing opens
	@Test
	public void pushNotificationOpensScreen() {
		Application app = RuntimeEnvironment.getApplication();
		push("11", "107", "RBC传统赛");
		// The push preference is not yet on, so the broadcast starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		new SharePrefUtil(app).setBoolean(SharePrefUtil.IS_RECEVIERED, true);
		push("11", "107", "RBC传统赛");
		// Type "11" opens the golf race detail, passing relId as racId and the title as flag.
		Intent golf = shadowOf(app).getNextStartedActivity();
		assertEquals(MajorGolfRaceDetailActivity.class.getName(), golf.getComponent().getClassName());
		assertEquals("107 RBC传统赛", golf.getStringExtra("racId") + " " + golf.getStringExtra("flag"));
		// The start comes from a receiver, not an activity, so Android requires
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((golf.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		push("14", "416", "阿森纳 VS 曼城");
		Intent match = shadowOf(app).getNextStartedActivity();
		assertEquals(MajorRaceInfoActivity.class.getName(), match.getComponent().getClassName());
		// Type "14" passes relId as tid, the logged-in member as userId and the type itself as
		// type2RemindId.
		assertEquals("416 1 14", match.getStringExtra("tid") + " " + match.getStringExtra("userId") + " " + match.getStringExtra("type2RemindId"));
		push("17", "531", "业余网球公开赛（杭州站）");
		Intent race = shadowOf(app).getNextStartedActivity();
		assertEquals(AmateurProjectDetailsActivity.class.getName(), race.getComponent().getClassName());
		// Type "17" passes relId as Id and a fixed type of "3".
		assertEquals("531 3", race.getStringExtra("Id") + " " + race.getStringExtra("type"));
		push("41", "801", "球场练习");
		Intent action = shadowOf(app).getNextStartedActivity();
		assertEquals(MyCustomActionDetailActivity.class.getName(), action.getComponent().getClassName());
		// Type "41" passes only relId as Id.
		assertEquals("801", action.getStringExtra("Id"));
	}

	// job 76: pictures full screen: opened at the tapped one, the indicator follows the pages
	@Test
	public void imagesFullScreen() {
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(server().imgUrl() + "/a.png", server().imgUrl() + "/b.png",
				server().imgUrl() + "/c.png"));
		ImagePagerActivity p = open(ImagePagerActivity.class, new Intent().putStringArrayListExtra("image_urls", urls).putExtra("image_index", 0));
		ViewPager pager = (ViewPager) p.findViewById(R.id.pager);
		// The indicator shows the one-based page number over the count, so index 0 of 3 reads
		// "1/3".
		assertEquals("1/3", text(p, R.id.indicator));
		pager.setCurrentItem(2);
		// idle() lets the page-change callback update the indicator.
		idle();
		assertEquals("3/3", text(p, R.id.indicator));
		assertEquals(3, pager.getAdapter().getCount());
	}

	// job 77: the customer service row phones the number it shows
	@Test
	public void callCustomerService() {
		SystemSettingActivity s = open(SystemSettingActivity.class, null);
		click(s, R.id.customCall);
		Intent call = next(s);
		// The call intent must dial the same number the row displays.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008008000", call.getDataString());
		assertEquals("4008008000", text(s, R.id.customTel));
	}

	// ---- helpers

	/** The three lead-time boxes of the i-th tab's page. */
	private static CheckBox[] boxes(RemainSettingActivity r, int i) {
		// The pager creates page fragments and their views later, so this waits until fragment i
		// exists and has a view.
		until(() -> r.getSupportFragmentManager().getFragments().size() > i
				&& r.getSupportFragmentManager().getFragments().get(i).getView() != null);
		Fragment f = r.getSupportFragmentManager().getFragments().get(i);
		return new CheckBox[] { (CheckBox) f.getView().findViewById(R.id.thirtyMiniteBtn), (CheckBox) f.getView().findViewById(R.id.oneHourBtn),
				(CheckBox) f.getView().findViewById(R.id.threeHourBtn) };
	}

	/** Member 1's saved lead times of a side, or null. */
	private static String alerts(String racType) {
		// racType "0" is the first tab's side and "1" the amateur side. alertType holds the ticked
		// box indices joined by commas.
		List<JsonObject> rows = server().store().filter("alertSettings", a -> "1".equals(Store.str(a, "userId")) && racType.equals(Store.str(a, "racType")));
		// Only the first matching row is read; null means nothing has been saved yet.
		return rows.isEmpty() ? null : Store.str(rows.get(0), "alertType");
	}

	private static File write(File file) throws IOException {
		// Parent folders such as img/ are created first so the stream can open.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A few bytes are written so the file really exists on disk; the try block closes the
			// stream.
			out.write(new byte[] { 1, 2, 3 });
		}
		return file;
	}

	/** The broadcast the push service sends when the user opens a notification. */
	private static void push(String type, String relId, String title) {
		// The push payload travels as a JSON string in JPushInterface.EXTRA_EXTRA. type selects
		// the screen, relId the record and title the label.
		JsonObject extra = new JsonObject();
		extra.addProperty("type", type);
		extra.addProperty("relId", relId);
		extra.addProperty("title", title);
		// The category is set to the app package so the app's receiver for this action matches the
		// broadcast.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.addCategory("com.bm.ltss.activity").putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()));
		// idle() lets the receiver run before returning, so callers can read the started activity
		// at once.
		idle();
	}
}
