/*
 * Robolectric tests drive the main screen as member 1 against a local server whose store each test
 * edits to set up data and later reads to check what the app sent. Every test starts with
 * openMain, which logs in, builds MainFragmentActivity into the shared field and waits until the
 * banners have arrived, so the first round of requests is finished. The helpers below find a
 * page's calendar header, read its list rows as "time title", and tap calendar cells at computed
 * positions. scrollBeforeReply holds the store's lock so a reply stays pending while the list is
 * dragged.
 */
package com.bm.ltss.jobs;

import static com.bm.ltss.TestSupport.click;
import static com.bm.ltss.TestSupport.clickRow;
import static com.bm.ltss.TestSupport.confirm;
import static com.bm.ltss.TestSupport.day;
import static com.bm.ltss.TestSupport.dialogText;
import static com.bm.ltss.TestSupport.fragment;
import static com.bm.ltss.TestSupport.idle;
import static com.bm.ltss.TestSupport.loadMore;
import static com.bm.ltss.TestSupport.next;
import static com.bm.ltss.TestSupport.pick;
import static com.bm.ltss.TestSupport.server;
import static com.bm.ltss.TestSupport.text;
import static com.bm.ltss.TestSupport.type;
import static com.bm.ltss.TestSupport.until;
import static com.bm.ltss.TestSupport.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.ltss.TestSupport;
import com.bm.ltss.activity.AboutLetuActivity;
import com.bm.ltss.activity.AmateurProjectDetailsActivity;
import com.bm.ltss.activity.AmateurSearchActivity;
import com.bm.ltss.activity.CalendarPickerActivity;
import com.bm.ltss.activity.FeedbackActivity;
import com.bm.ltss.activity.ImagePagerActivity;
import com.bm.ltss.activity.MainFragmentActivity;
import com.bm.ltss.activity.MajorEventSearchActivity;
import com.bm.ltss.activity.MajorGolfRaceDetailActivity;
import com.bm.ltss.activity.MajorRaceInfoActivity;
import com.bm.ltss.activity.MyAdvertisementDetailActivity;
import com.bm.ltss.activity.MyCollectActivity;
import com.bm.ltss.activity.MyCustomActionActivity;
import com.bm.ltss.activity.MyCustomActionDetailActivity;
import com.bm.ltss.activity.MyRemainActivity;
import com.bm.ltss.activity.PersonInfoActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.activity.RemainSettingActivity;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.pref.SharePrefUtil;
import com.bm.ltss.customview.SwipeMenuListView;
import com.bm.ltss.customview.datepicker.utils.AmateurChooseDate;
import com.bm.ltss.customview.datepicker.utils.SpecialChooseDate;
import com.bm.ltss.customview.datepicker.views.CalendarView;
import com.bm.ltss.customview.datepicker.views.DatePicker;
import com.bm.ltss.fragment.AmateurgameFragment;
import com.bm.ltss.fragment.IndexChildAmateurFragment;
import com.bm.ltss.fragment.IndexChildSpecialtyGameFragment;
import com.bm.ltss.fragment.IndexFragment;
import com.bm.ltss.fragment.MenuFragment;
import com.bm.ltss.fragment.MenuOrangeFragment;
import com.bm.ltss.fragment.SpecialtyGameFragment;
import com.bm.ltss.stub.Reply;
import com.bm.ltss.stub.Store;
import com.bm.ltss.utils.Contants;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Main shell, side menu and the index calendar (step 6): jobs 10–22, as member 1 of seed.json. */
@RunWith(RobolectricTestRunner.class)
public class IndexJobsTest {

	/**
	 * Set only by openMain and read by almost every helper and assertion, so each test must call
	 * openMain before touching it; it holds the activity built by the latest openMain.
	 */
	private MainFragmentActivity main;

	// job 10: the tabs switch the section (the amateur one brings the orange bar and menu); the reminders tab opens MyRemainActivity
	@Test
	public void tabsSwitchSections() {
		// Logs in and waits for the banners, so the fragments below already exist when the tabs
		// are clicked.
		openMain();
		click(main, R.id.specialty_game_Tab);
		// Lets the fragment transaction started by the click run, since isVisible and isHidden are
		// only true once it has been committed.
		idle();
		assertTrue(fragment(main, SpecialtyGameFragment.class).isVisible());
		assertTrue(fragment(main, IndexFragment.class).isHidden());

		click(main, R.id.amateur_game_Tab);
		idle();
		assertTrue(fragment(main, AmateurgameFragment.class).isVisible());
		// The amateur section swaps the whole tab bar: the orange layout is shown and the blue one
		// is gone, and the orange menu fragment replaces the plain one.
		assertEquals(View.VISIBLE, main.findViewById(R.id.OrangeTabLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.BlurTabLayout).getVisibility());
		assertTrue(fragment(main, MenuOrangeFragment.class).isVisible());
		assertTrue(fragment(main, MenuFragment.class).isHidden());
		assertTrue(main.findViewById(R.id.amateur_orange_game_Tab).isSelected());

		click(main, R.id.my_orange_remind_Tab);
		// The reminders tab starts an activity rather than switching a fragment; next takes that
		// started intent, so it must be read right after the click.
		assertEquals(MyRemainActivity.class.getName(), next(main).getComponent().getClassName());
		// Going back through the orange bar's index tab must restore the blue bar, the plain menu
		// and the index tab's selection.
		click(main, R.id.index_orange_Tab);
		idle();
		assertTrue(fragment(main, IndexFragment.class).isVisible());
		assertTrue(fragment(main, MenuFragment.class).isVisible());
		assertEquals(View.VISIBLE, main.findViewById(R.id.BlurTabLayout).getVisibility());
		assertTrue(main.findViewById(R.id.index_Tab).isSelected());
		assertFalse(main.findViewById(R.id.amateur_game_Tab).isSelected());
		click(main, R.id.my_remind_Tab);
		assertEquals(MyRemainActivity.class.getName(), next(main).getComponent().getClassName());
	}

	// job 11: the drawer's header shows the member from PERSON_INFO (and stores it); its rows open their screens;
	// UPDATE_USERINFO_ACTION fetches the profile again
	@Test
	public void sideMenuShowsProfileAndOpensEntries() {
		openMain();
		// Both menu fragments fetch the profile on their own, so the test waits until each header
		// shows the seeded member name.
		until(() -> "乐途小明".equals(text(fragment(main, MenuFragment.class).getView(), R.id.Name_Text))
				&& "乐途小明".equals(text(fragment(main, MenuOrangeFragment.class).getView(), R.id.Name_Text)));
		// Two fetches but one row: a second store of the same member must not add a duplicate.
		assertEquals(1, users().size()); // both menus store the fetched profile as the one row
		UserTable user = users().get(0);
		assertEquals("1", user.getUserId());
		assertEquals("乐途小明", user.getUserName());
		assertEquals("13800000000", user.getUserTel());
		// The hobby ids are stored as one comma-terminated string, so two hobbies give "1,3," with
		// a trailing comma.
		assertEquals("1,3,", new SharePrefUtil(main).getString(SharePrefUtil.HOBBYS, ""));

		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.id_drawerLayout);
		// The menu button toggles the drawer; settle then runs its slide to the end before the
		// open state is asserted.
		click(main, R.id.MainMenuBut);
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.START));

		View menu = fragment(main, MenuFragment.class).getView();
		// rows, screens and orangeRows are parallel arrays: entry i of each must describe the same
		// menu entry. The head image and the info row both open PersonInfoActivity.
		int[] rows = { R.id.HeadImg, R.id.MyRemindBut, R.id.MyCollect_but, R.id.MyInfoBut, R.id.AboutLeTu_but, R.id.FeedBack_but,
				R.id.RemindSetting_but };
		Class<?>[] screens = { PersonInfoActivity.class, MyRemainActivity.class, MyCollectActivity.class, PersonInfoActivity.class,
				AboutLetuActivity.class, FeedbackActivity.class, RemainSettingActivity.class };
		View orange = fragment(main, MenuOrangeFragment.class).getView();
		int[] orangeRows = { R.id.HeadImg, R.id.MyRemindOrangeBut, R.id.MyAttentionOrange_but, R.id.MyInfoOrangeBut,
				R.id.AboutLeTuOrange_but, R.id.FeedBackOrange_but, R.id.RemindSettingOrange_but };
		// Each pass clicks the plain row, takes its intent, then does the same for the orange
		// twin, so every next call reads exactly the intent of the click just before it.
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
			orange.findViewById(orangeRows[i]).performClick();
			assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
		}

		// A second click on the same button closes the open drawer, and settle lets the slide
		// finish so the drawer is no longer visible at all.
		click(main, R.id.MainMenuBut);
		settle(drawer);
		assertFalse(drawer.isDrawerVisible(Gravity.START));

		// Editing the stored member means only a fresh profile request can bring the new name,
		// which proves the broadcast really refetches.
		server().store().find("members", "memberId", "1").addProperty("name", "小明改名");
		main.sendBroadcast(new Intent(Contants.UPDATE_USERINFO_ACTION));
		until(() -> "小明改名".equals(text(menu, R.id.Name_Text)) && "小明改名".equals(text(orange, R.id.Name_Text)));
		// The local user row is updated in place: the name changes while the table keeps one row.
		until(() -> "小明改名".equals(users().get(0).getUserName()));
		assertEquals(1, users().size());

		// With the member gone, the profile request fails; the app must show the error toast and
		// keep the last name it showed.
		server().store().table("members").remove(server().store().find("members", "memberId", "1"));
		main.sendBroadcast(new Intent(Contants.UPDATE_USERINFO_ACTION));
		until(() -> main.getString(R.string.error_user_name_tip).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("小明改名", text(menu, R.id.Name_Text));
	}

	// job 12: three advert banners play by themselves; a tap opens the advert's detail (title, time, intro; cover → pictures);
	// its progress dialog goes with any reply and with the screen
	@Test
	public void bannersPlayAndOpenAdvert() {
		openMain();
		ViewPager pager = banners();
		// The seed has three banners; ll_Index holds one indicator view per banner, so both counts
		// must agree.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.ll_Index)).getChildCount());
		assertEquals(0, pager.getCurrentItem());
		// Advancing the main looper by 3100 ms lets the auto-play move the pager exactly one page,
		// from 0 to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(1, pager.getCurrentItem());

		pager.getChildAt(0).performClick(); // the pages were added in order: page 0 is advert 1
		Intent detail = next(main);
		assertEquals(MyAdvertisementDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The Id extra carries the advert id as a string, "1" for the first banner.
		assertEquals("1", detail.getStringExtra("Id"));
		// The detail screen is built from the very intent the banner sent, so it requests advert 1
		// from the server.
		MyAdvertisementDetailActivity ad = Robolectric.buildActivity(MyAdvertisementDetailActivity.class, detail).setup().get();
		until(() -> "乐途赛事APP全新上线".equals(text(ad, R.id.adTitle)));
		// The time line shows the stored beginTime string unchanged, so the expected value is read
		// back from the store.
		assertEquals(Store.str(server().store().find("ads", "aid", "1"), "beginTime"), text(ad, R.id.adDateTime));
		assertEquals(View.VISIBLE, ad.findViewById(R.id.adContent).getVisibility());
		click(ad, R.id.adCoverImg);
		Intent pictures = next(ad);
		assertEquals(ImagePagerActivity.class.getName(), pictures.getComponent().getClassName());
		// The pictures screen gets a list whose first URL is the server's image base followed by
		// the advert's cover path.
		assertEquals(server().imgUrl() + "/ad_app.png", pictures.getStringArrayListExtra("image_urls").get(0));

		// an advert the server no longer has: the cover is hidden
		MyAdvertisementDetailActivity gone = Robolectric.buildActivity(MyAdvertisementDetailActivity.class,
				new Intent().putExtra("Id", "99")).setup().get();
		// Id 99 has no stored advert, so the reply carries nothing to show and the cover image
		// must end up hidden.
		until(() -> gone.findViewById(R.id.adCoverImg).getVisibility() == View.GONE);

		// the progress dialog goes when the screen is re-created while it loads, and after any reply
		synchronized (server().store()) { // the stand-in answers under this lock: the request stays on its way
			// While this block holds the store's lock the request cannot be answered, so the
			// dialog is still up when recreate destroys the screen, and the old screen must
			// dismiss it.
			ActivityController<MyAdvertisementDetailActivity> c = Robolectric.buildActivity(MyAdvertisementDetailActivity.class, detail)
					.setup();
			// progress returns the last ProgressDialog shown, which here is the one this build
			// just opened.
			ProgressDialog loading = progress();
			c.recreate();
			assertFalse(loading.isShowing());
		}
		// From here on, advert detail requests get a reply without data; the dialog must close on
		// that reply as well.
		server().on(Contants.Code.BANNER_DETAIL, req -> Reply.noData());
		Robolectric.buildActivity(MyAdvertisementDetailActivity.class, detail).setup();
		ProgressDialog loading = progress();
		// The condition always holds; the call only lets the pending reply be handled before the
		// dialog is checked.
		until(() -> true);
		assertFalse(loading.isShowing());
	}

	// job 13: refresh loads the banners again from the server, without doubling them; a refused one keeps them
	@Test
	public void refreshReloadsBanners() {
		openMain();
		// Removing the first stored banner leaves two, so a real reload shows 2 pages and starts
		// with advert 2.
		server().store().table("banners").remove(0);
		click(main, R.id.refreshImg);
		// Exactly 2, not 5: the reload must replace the three old pages rather than append to
		// them.
		until(() -> banners().getAdapter().getCount() == 2);
		assertEquals(2, ((LinearLayout) main.findViewById(R.id.ll_Index)).getChildCount());
		banners().getChildAt(0).performClick();
		assertEquals("2", next(main).getStringExtra("Id"));

		// a refresh the server refuses leaves the banners, which still open their adverts
		server().on(Contants.Code.INDEX_BANNER, req -> Reply.error("服务器忙"));
		// The refused refresh must leave both the adapter and the click handlers of the two pages
		// as they were.
		click(main, R.id.refreshImg);
		// As above, this only lets the error reply be processed before the count is checked.
		until(() -> true);
		assertEquals(2, banners().getAdapter().getCount());
		banners().getChildAt(0).performClick();
		assertEquals("2", next(main).getStringExtra("Id"));
	}

	// jobs 14 and 15: the radios (or a swipe) switch the index page; search opens the search of the page shown
	@Test
	public void switchIndexPageAndSearch() {
		openMain();
		// The index opens on page 0, the major games, so search opens the major search.
		click(main, R.id.SearchImg);
		assertEquals(MajorEventSearchActivity.class.getName(), next(main).getComponent().getClassName());

		ViewPager pages = (ViewPager) main.findViewById(R.id.IndexViewPager);
		// Changing the page must check the amateur radio and record the amateur title as the
		// current tab name in the application.
		pages.setCurrentItem(1); // a swipe
		assertTrue(((RadioButton) main.findViewById(R.id.IndexAmateurGameBut)).isChecked());
		assertEquals(main.getString(R.string.amateur_game_title), MyApplication.getInstance().getCurrentTabName());
		click(main, R.id.SearchImg);
		Intent search = next(main);
		assertEquals(AmateurSearchActivity.class.getName(), search.getComponent().getClassName());
		// The search gets page index 1 both as the curTableName extra and as the application's
		// free table index.
		assertEquals(1, search.getIntExtra("curTableName", 0));
		assertEquals(1, MyApplication.getInstance().getCurFreeTableIndex());

		// The specialty radio pages back to 0, and search follows the shown page again.
		click(main, R.id.IndexSpecialtyGameBut);
		assertEquals(0, pages.getCurrentItem());
		click(main, R.id.SearchImg);
		assertEquals(MajorEventSearchActivity.class.getName(), next(main).getComponent().getClassName());
	}

	// job 16: reminder days are marked month by month; a day shows its reminded races (major and amateur); the list
	// scrolls while the races of a day tapped or of a reminder broadcast are on their way
	@Test
	public void calendarMarksAndDayReminders() {
		// Moving amateur race 502 to today, and adding member 1's type "15" reminder for it below,
		// gives the amateur list one row on opening.
		server().store().find("amateurRaces", "aid", "502").addProperty("startDate", LocalDate.now().toString());
		JsonObject remind = new JsonObject();
		remind.addProperty("userId", "1");
		remind.addProperty("type", "15");
		remind.addProperty("relId", "502");
		server().store().insert("actions", remind);
		openMain();
		IndexChildSpecialtyGameFragment major = fragment(main, IndexChildSpecialtyGameFragment.class);
		String today = LocalDate.now().toString();
		java.util.Set<String> marks = new java.util.HashSet<String>();
		marks.add(today);
		// Only today's month is marked at first: day(n) is kept when its "yyyy-MM" prefix matches
		// today's. For example, near a month's end day(12) falls in the next month and is left out
		// here.
		for (int n : new int[] { 1, 2, 3, 5, 8, 12 }) { // this month's reminders, not yet the next month's
			if (day(n).startsWith(today.substring(0, 7))) {
				marks.add(day(n));
			}
		}
		// SpecialChooseDate holds the major calendar's marked dates; the wait ends once it holds
		// exactly the expected set.
		until(() -> marks.equals(SpecialChooseDate.getInstance().getSpecialChooseDate()));
		// tapDay pages with the arrows until day 12's month is shown, and that month's marks are
		// then added to the same set.
		tapDay(major, day(12), false); // pages forward when day 12 is next month's
		until(() -> SpecialChooseDate.getInstance().getSpecialChooseDate().contains(day(12)));
		// The tap loads the races reminded on day 12, one golf race.
		until(() -> rows(major).equals(list("08:00 PGA锦标赛")));
		// The list is dragged while day 2's races are still pending, then the two rows must
		// appear.
		scrollBeforeReply(major, () -> tapDay(major, day(2), false));
		until(() -> rows(major).equals(list("08:00 金州勇士 VS 洛杉矶湖人", "20:00 阿森纳 VS 曼城")));
		// The reminder broadcast reloads day 2; after the drag and the reply the list still has
		// two rows.
		scrollBeforeReply(major, () -> main.sendBroadcast(new Intent(Contants.UPDATE_MAJOR_REMIND_STATE_ACTION).putExtra("date", day(2))));
		until(() -> rows(major).size() == 2);
		// Day 4 has no reminders, so the list is emptied.
		tapDay(major, day(4), false);
		until(() -> rows(major).isEmpty());

		// Switching to the amateur page gives it its own calendar and list, found as a separate
		// fragment.
		click(main, R.id.IndexAmateurGameBut);
		IndexChildAmateurFragment amateur = fragment(main, IndexChildAmateurFragment.class);
		until(() -> rows(amateur).equals(list("09:00 乐途杯业余高尔夫邀请赛（上海站）"))); // today's only
		for (int n : new int[] { 3, 8, 9, 10, 11 }) {
			// Each seeded amateur reminder day is marked exactly when it falls in today's month,
			// the same rule as the major marks.
			until(() -> AmateurChooseDate.getInstance().getAmateurChooseDate().contains(day(n)) == day(n).startsWith(today.substring(0, 7)));
		}
		scrollBeforeReply(amateur, () -> tapDay(amateur, day(3), false));
		until(() -> rows(amateur).equals(list("09:00 乐途杯业余高尔夫邀请赛（北京站）")));
		// The amateur reminder broadcast reloads day 3 while the list is dragged; one row remains.
		scrollBeforeReply(amateur, () -> main.sendBroadcast(new Intent(Contants.UPDATE_INDEX_FREE_REMIND_ACTION).putExtra("date", day(3))));
		until(() -> rows(amateur).size() == 1);
	}

	// job 17: "my actions" shows the member's actions of the day picked, page by page; the list scrolls while they
	// are on their way
	@Test
	public void myActionsOfADay() {
		openMain();
		IndexChildSpecialtyGameFragment major = fragment(main, IndexChildSpecialtyGameFragment.class);
		// The 15th of the current month holds the seeded major action 801.
		String fifteenth = LocalDate.now().withDayOfMonth(15).toString();
		// The header only exists once the list has both its header views.
		until(() -> major.getView() != null && header(major) != null);
		// The remind button turns the page to "my actions", so day taps now load actions instead
		// of races.
		header(major).findViewById(R.id.RemindBut).performClick();
		tapDay(major, fifteenth, false);
		until(() -> rows(major).equals(list("16:00 球场练习")));

		// twelve actions on one day: a page of ten, then the footer loads the next two
		String day = LocalDate.now().withDayOfMonth(10).toString();
		// Twelve actions for member 1 on the 10th, ids 900 to 911, with hours 08:00 to 19:00.
		for (int i = 0; i < 12; i++) {
			JsonObject a = new JsonObject();
			a.addProperty("eid", String.valueOf(900 + i));
			a.addProperty("memberId", "1");
			a.addProperty("title", "训练" + i);
			a.addProperty("edate", day);
			a.addProperty("edatetime", String.format("%02d:00", 8 + i));
			a.addProperty("type", "1");
			server().store().insert("customActions", a);
		}
		scrollBeforeReply(major, () -> tapDay(major, day, false));
		// The first reply carries one page of ten rows; the other two wait for the footer.
		until(() -> rows(major).size() == 10);
		loadMore(list(major)); // the footer: "load more"
		until(() -> rows(major).size() == 12);
		// The last row is i = 11: hour 8 + 11 = 19, so "19:00 训练11".
		assertEquals("19:00 训练11", rows(major).get(11));

		click(main, R.id.IndexAmateurGameBut);
		IndexChildAmateurFragment amateur = fragment(main, IndexChildAmateurFragment.class);
		until(() -> header(amateur) != null);
		header(amateur).findViewById(R.id.RemindBut).performClick();
		// The amateur page shows only type "2" actions; the 22nd holds one.
		tapDay(amateur, LocalDate.now().withDayOfMonth(22).toString(), false);
		until(() -> rows(amateur).equals(list("19:30 篮球约战")));
		scrollBeforeReply(amateur, () -> tapDay(amateur, fifteenth, false)); // the 15th's action is a major one
		until(() -> rows(amateur).isEmpty());
	}

	// job 18: a reminded race opens the detail of its sport
	@Test
	public void openRemindedRace() {
		openMain();
		IndexChildSpecialtyGameFragment major = fragment(main, IndexChildSpecialtyGameFragment.class);
		// Day 5 holds a reminded golf race, which opens the golf detail.
		tapDay(major, day(5), false);
		until(() -> rows(major).size() == 1);
		clickRow(list(major), 0);
		Intent golf = next(main);
		assertEquals(MajorGolfRaceDetailActivity.class.getName(), golf.getComponent().getClassName());
		// The golf detail gets the race id, its name as flag and "0" as isEnd.
		assertEquals("107", golf.getStringExtra("racId"));
		assertEquals("RBC传统赛", golf.getStringExtra("flag"));
		assertEquals("0", golf.getStringExtra("isEnd"));

		// Day 1 holds a tennis race, which opens the general race info screen instead.
		tapDay(major, day(1), false);
		until(() -> rows(major).size() == 1);
		clickRow(list(major), 0);
		Intent tennis = next(main);
		assertEquals(MajorRaceInfoActivity.class.getName(), tennis.getComponent().getClassName());
		assertEquals("427", tennis.getStringExtra("tid"));
		// The tennis detail gets its id as tid and the reminder's id as type2RemindId.
		assertEquals("13", tennis.getStringExtra("type2RemindId"));

		click(main, R.id.IndexAmateurGameBut);
		IndexChildAmateurFragment amateur = fragment(main, IndexChildAmateurFragment.class);
		// Day 8 holds a reminded amateur race, which opens the amateur project detail.
		tapDay(amateur, day(8), false);
		until(() -> rows(amateur).size() == 1);
		clickRow(list(amateur), 0);
		Intent race = next(main);
		assertEquals(AmateurProjectDetailsActivity.class.getName(), race.getComponent().getClassName());
		assertEquals("521", race.getStringExtra("Id"));
		// The type extra is "2" for the amateur detail.
		assertEquals("2", race.getStringExtra("type"));
	}

	// job 19: one of my actions opens its detail screen, which loads it (CUSTOM_DETAILS)
	@Test
	public void openMyAction() {
		openMain();
		IndexChildSpecialtyGameFragment major = fragment(main, IndexChildSpecialtyGameFragment.class);
		until(() -> header(major) != null);
		header(major).findViewById(R.id.RemindBut).performClick();
		// After switching to actions, the 15th shows the one seeded action 801.
		tapDay(major, LocalDate.now().withDayOfMonth(15).toString(), false);
		until(() -> rows(major).size() == 1);
		clickRow(list(major), 0);
		Intent intent = next(main);
		assertEquals(MyCustomActionDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The detail gets the action id and its type, "1" for a major page action.
		assertEquals("801", intent.getStringExtra("Id"));
		assertEquals("1", intent.getStringExtra("type"));
		MyCustomActionDetailActivity detail = Robolectric.buildActivity(MyCustomActionDetailActivity.class, intent).setup().get();
		// The detail screen loads the action from the server on its own; the wait ends when the
		// title arrives.
		until(() -> "球场练习".equals(text(detail, R.id.titleText)));
		assertEquals("北京朝阳高尔夫练习场", text(detail, R.id.addressText));
		assertEquals("16:00", text(detail, R.id.timeText));
	}

	// job 20: the swipe menu deletes a reminder (server: the action is gone), an action; a reminder already
	// cancelled elsewhere stays listed with "已取消提醒"
	@Test
	public void swipeDeletesReminderAndAction() {
		openMain();
		IndexChildSpecialtyGameFragment major = fragment(main, IndexChildSpecialtyGameFragment.class);
		tapDay(major, day(2), false);
		until(() -> rows(major).size() == 2);
		// The first row on day 2 is a reminder; deleting it must remove the reminder on the server
		// too.
		swipeDelete(major, 0);
		until(() -> rows(major).equals(list("20:00 阿森纳 VS 曼城")));
		assertEquals(main.getString(R.string.delete_success), dialogText());
		// action looks a reminder up by member id, type and related id; null means it was deleted.
		assertNull(server().store().action("1", "12", "404"));

		// Removing reminder 416 on the server first makes the next delete report the cancel tip,
		// and the row stays listed.
		server().store().table("actions").remove(server().store().action("1", "14", "416"));
		swipeDelete(major, 0);
		until(() -> main.getString(R.string.cancel_remind_tip).equals(dialogText()));
		assertEquals(1, rows(major).size());

		// Switching to actions on the 15th puts action 801 under the swipe next.
		header(major).findViewById(R.id.RemindBut).performClick();
		tapDay(major, LocalDate.now().withDayOfMonth(15).toString(), false);
		until(() -> rows(major).size() == 1);
		swipeDelete(major, 0);
		until(() -> rows(major).isEmpty());
		// Deleting the action row removes the stored custom action.
		assertNull(server().store().find("customActions", "eid", "801"));

		click(main, R.id.IndexAmateurGameBut);
		IndexChildAmateurFragment amateur = fragment(main, IndexChildAmateurFragment.class);
		// Day 9 holds an amateur reminder of type "17" for 531, which the swipe removes.
		tapDay(amateur, day(9), false);
		until(() -> rows(amateur).size() == 1);
		swipeDelete(amateur, 0);
		until(() -> rows(amateur).isEmpty());
		assertNull(server().store().action("1", "17", "531"));
	}

	// job 21: a long press offers to add an action; the form's checks; once saved it shows on that day; the list
	// scrolls while the actions of the update broadcast are on their way
	@Test
	public void longPressAddsAction() {
		openMain();
		IndexChildSpecialtyGameFragment major = fragment(main, IndexChildSpecialtyGameFragment.class);
		String today = LocalDate.now().toString();
		until(() -> header(major) != null);
		// Type "1" counts the major page's actions for today.
		showMyActions(major, "1", today);
		// A long press on a day asks whether to add an action; confirm accepts and the form opens.
		tapDay(major, today, true);
		assertEquals(main.getString(R.string.add_remind_content), dialogText());
		confirm();
		Intent intent = next(main);
		assertEquals(MyCustomActionActivity.class.getName(), intent.getComponent().getClassName());
		// The form gets the pressed day and the page type, "1" for the major page.
		assertEquals(today, intent.getStringExtra("date"));
		assertEquals("1", intent.getStringExtra("type"));

		MyCustomActionActivity form = Robolectric.buildActivity(MyCustomActionActivity.class, intent).setup().get();
		type(form, R.id.TitleText, "晨跑");
		click(form, R.id.ConfirmBut); // no content, no time
		assertEquals("内容不能为空", dialogText());
		type(form, R.id.ContentText, "绕公园跑五公里");
		type(form, R.id.AddressText, "奥林匹克森林公园");
		pick(form, R.id.ChooseTimeLayout);
		// Counting first shows that the refused save added no row.
		int before = server().store().table("customActions").size();
		click(form, R.id.ConfirmBut); // no date: the server refuses
		until(() -> form.getString(R.string.add_fail).equals(dialogText()));
		assertEquals(before, server().store().table("customActions").size());

		pick(form, R.id.dateChooseLy); // the picker opens on today
		click(form, R.id.ConfirmBut);
		until(() -> form.getString(R.string.add_success).equals(dialogText()));
		JsonObject saved = server().store().find("customActions", "title", "晨跑");
		assertEquals(today, Store.str(saved, "edate"));
		assertEquals("1", Store.str(saved, "type"));
		// The row time is read back from the stored action, since the time came from the picker;
		// the saved action must appear without any broadcast.
		until(() -> rows(major).contains(Store.str(saved, "edatetime") + " 晨跑"));
		// The broadcast reload must keep the new row after the drag.
		scrollBeforeReply(major, () -> main.sendBroadcast(new Intent(Contants.UPDATE_INDEX_MAJOR_CUSTOM_ACTION).putExtra("date", today)));
		until(() -> rows(major).contains(Store.str(saved, "edatetime") + " 晨跑"));

		// from the amateur calendar (type "2")
		click(main, R.id.IndexAmateurGameBut);
		IndexChildAmateurFragment amateur = fragment(main, IndexChildAmateurFragment.class);
		until(() -> header(amateur) != null);
		// Type "2" counts the amateur page's actions for today.
		showMyActions(amateur, "2", today);
		tapDay(amateur, today, true);
		confirm();
		Intent intent2 = next(main);
		assertEquals("2", intent2.getStringExtra("type"));
		// addAction fills and saves the form the confirmed long press opened.
		JsonObject free = addAction(intent2, "羽毛球", "和朋友打球");
		assertEquals("2", Store.str(free, "type"));
		until(() -> rows(amateur).contains(Store.str(free, "edatetime") + " 羽毛球"));
		scrollBeforeReply(amateur, () -> main.sendBroadcast(new Intent(Contants.UPDATE_INDEX_FREE_CUSTOM_ACTION).putExtra("date", today)));
		until(() -> rows(amateur).contains(Store.str(free, "edatetime") + " 羽毛球"));
	}

	// job 22: the index calendar's month title opens the year calendar of its type, which marks the member's dates
	// of the year; a tap selects a day, a long press adds an action on a day, which the index then shows
	@Test
	public void yearCalendarMarksAndAddsAction() {
		openMain();
		IndexChildSpecialtyGameFragment major = fragment(main, IndexChildSpecialtyGameFragment.class);
		until(() -> header(major) != null);
		// The index list is switched to actions and settled before the year calendar opens, so the
		// later refresh is checked on a quiet list.
		showMyActions(major, "1", day(0));
		((DatePicker) header(major).findViewById(R.id.datePic)).getTitleView().performClick();
		// The title tap opens the year calendar with the page type, "1" for the major page.
		Intent open = next(main);
		assertEquals(CalendarPickerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("Type"));
		CalendarPickerActivity year = Robolectric.buildActivity(CalendarPickerActivity.class, open).setup().get();
		ListView months = (ListView) year.findViewById(R.id.calendar_view);
		// Marked cells have this colour as a ColorDrawable background.
		int marked = color(R.color.calendar_highlighted_day_bg);
		String reminder = day(5);
		// The wait ends once the cell of reminder day 5 is bound and carries the marked colour.
		until(() -> {
			TextView cell = cell(months, reminder);
			return cell != null && background(cell) == marked;
		});
		String plain = day(4).endsWith("-15") ? day(6) : day(4); // the 15th has action 801
		// background gives 0 for a cell without a ColorDrawable, so 0 means unmarked.
		assertEquals(0, background(cell(months, plain)));

		cell(months, plain).performClick();
		// A tap gives the cell the selected colour.
		assertEquals(color(R.color.calendar_selected_day_bg), background(cell(months, plain)));
		String today = day(0);
		// A long press on today offers to add an action; the form opens from the year calendar, so
		// next reads that screen's intent.
		cell(months, today).performLongClick();
		confirm();
		Intent intent = next(year);
		assertEquals(MyCustomActionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(today, intent.getStringExtra("date"));
		JsonObject saved = addAction(intent, "夜跑", "沿河跑十公里");
		assertEquals(today, Store.str(saved, "edate"));
		assertEquals("1", Store.str(saved, "type"));
		// The action saved from the year calendar must show on the index page's list.
		until(() -> rows(major).contains(Store.str(saved, "edatetime") + " 夜跑"));

		click(main, R.id.IndexAmateurGameBut); // the amateur calendar's title: type "2"
		IndexChildAmateurFragment amateur = fragment(main, IndexChildAmateurFragment.class);
		until(() -> header(amateur) != null);
		((DatePicker) header(amateur).findViewById(R.id.datePic)).getTitleView().performClick();
		// The amateur title opens the year calendar with type "2".
		assertEquals("2", next(main).getStringExtra("Type"));
	}

	// ---- helpers

	private void openMain() {
		// Logging in as member 1 must come before the build, so the screens start with that
		// member.
		TestSupport.logIn("1");
		// setup runs create, start and resume; the result replaces main for the rest of the test.
		main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		// Banners are the last check of the first load; the getAdapter checks avoid a null before
		// the pager is filled.
		until(() -> banners() != null && banners().getAdapter() != null && banners().getAdapter().getCount() > 0);
	}

	/** Fills the action form the intent opens (title, content, a time, today) and saves it; returns the stored action. */
	private static JsonObject addAction(Intent intent, String title, String content) {
		MyCustomActionActivity form = Robolectric.buildActivity(MyCustomActionActivity.class, intent).setup().get();
		type(form, R.id.TitleText, title);
		type(form, R.id.ContentText, content);
		// The time picker is picked with its default, so the saved time is read from the store
		// rather than expected.
		pick(form, R.id.ChooseTimeLayout);
		pick(form, R.id.dateChooseLy); // the picker opens on today
		click(form, R.id.ConfirmBut);
		until(() -> form.getString(R.string.add_success).equals(dialogText()));
		// The action is found by title, so titles must be unique in the store; null if the save
		// failed.
		return server().store().find("customActions", "title", title);
	}

	/** Lets the drawer's slide run to its end (nothing draws here, so computeScroll is called by hand). */
	private static void settle(DrawerLayout drawer) {
		// 30 steps of 20 ms give 600 ms of looper time, each followed by computeScroll, which
		// moves the drawer on.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawer.computeScroll();
		}
	}

	private ViewPager banners() {
		// The banner pager; null until the index layout exists.
		return (ViewPager) main.findViewById(R.id.mSlidingPlayView);
	}

	/**
	 * Builds a mutable list in the given order, compared with rows through equals.
	 */
	private static List<String> list(String... rows) {
		List<String> out = new ArrayList<String>();
		for (String r : rows) {
			out.add(r);
		}
		return out;
	}

	private static SwipeMenuListView list(Fragment page) {
		// The page's reminder list; getView must be non-null, so the fragment must be built.
		return (SwipeMenuListView) page.getView().findViewById(R.id.MyRemindListView);
	}

	/** The calendar header of a page (index_calendar_view), once the page has built it. */
	private static View header(Fragment page) {
		ListView list = list(page);
		// Fewer than two headers means the calendar header is missing. For a header position the
		// header-wrapping adapter returns the header view itself, so clicks reach the real
		// calendar.
		return list.getHeaderViewsCount() < 2 ? null : list.getAdapter().getView(1, null, list);
	}

	/** The list's rows as "time title". */
	private static List<String> rows(Fragment page) {
		ListView list = list(page);
		List<String> out = new ArrayList<String>();
		int headers = list.getHeaderViewsCount();
		// Only positions between the headers and the footers are data rows.
		for (int i = headers; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// Each row is built fresh with no recycled view, so the text reflects the adapter's
			// current data.
			View row = list.getAdapter().getView(i, null, list);
			out.add(text(row, R.id.ActivityTimeText) + " " + text(row, R.id.TitleText));
		}
		return out;
	}

	/**
	 * Switches the page to "我的行动" and waits for the day's actions: a reply that came later would lay
	 * the list out again (stacked from the bottom) and take the calendar's pending long press with it.
	 */
	private static void showMyActions(Fragment page, String type, String date) {
		header(page).findViewById(R.id.RemindBut).performClick();
		// Expected count: member 1's stored actions of this type on this date; the wait ends when
		// the list shows exactly that many.
		int count = server().store().filter("customActions", r -> "1".equals(Store.str(r, "memberId"))
				&& date.equals(Store.str(r, "edate")) && type.equals(Store.str(r, "type"))).size();
		until(() -> rows(page).size() == count);
	}

	/** Taps (or long-presses) a day of the page's calendar, first paging to its month with the arrows. */
	private static void tapDay(Fragment page, String date, boolean longPress) {
		// The calendar view is the picker's second child, after its title bar.
		DatePicker picker = (DatePicker) header(page).findViewById(R.id.datePic);
		CalendarView cal = (CalendarView) picker.getChildAt(1);
		// Scrolling to the top brings the header calendar on screen, so it can receive touches.
		list(page).setSelection(0);
		// Each check runs the looper 20 ms, until the calendar is shown and laid out with a size.
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return cal.isShown() && cal.getWidth() > 0 && cal.getHeight() > 0;
		});
		LocalDate d = LocalDate.parse(date);
		// Months are compared as year * 12 + month; for example December of one year against
		// January of the next gives one right-arrow click.
		while (cal.getYear() * 12 + cal.getMonth() < d.getYear() * 12 + d.getMonthValue()) {
			picker.getRightArrowView().performClick();
		}
		while (cal.getYear() * 12 + cal.getMonth() > d.getYear() * 12 + d.getMonthValue()) {
			picker.getLeftArrowView().performClick();
		}
		idle();
		// getValue is 1 for Monday to 7 for Sunday; % 7 turns Sunday into 0, so weeks start on
		// Sunday. A month starting on Wednesday has offset 3.
		int offset = d.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
		// Cell index in the grid: offset 3 and day 10 give cell 12, column 5, row 1.
		int cell = offset + d.getDayOfMonth() - 1;
		// Rounds up to whole weeks: offset 3 and 31 days give (3 + 31 + 6) / 7 = 5 rows.
		int rowCount = (offset + d.lengthOfMonth() + 6) / 7;
		// The touch lands in the centre of the cell's column and row.
		float x = (cell % 7 + 0.5f) * cal.getWidth() / 7f;
		float y = (cell / 7 + 0.5f) * cal.getHeight() / rowCount;
		long t = SystemClock.uptimeMillis();
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		if (longPress) {
			// Holding the press 800 ms of looper time lets the long-press timeout run out before
			// the finger lifts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		}
		// The up event uses the same down time and the current uptime, which ends the tap or the
		// long press.
		cal.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * Runs the action (a day tap, a broadcast) while the stand-in holds its answers (it answers under
	 * its store's lock), then, before the reply, drags the page's list two heights down and back up,
	 * which shows its rows afresh: the list must have been told of the rows the action took from it.
	 * The drag ends cancelled, so a footer pulled at the end loads no more.
	 */
	private static void scrollBeforeReply(Fragment page, Runnable action) {
		ListView list = list(page);
		// While the lock is held the server cannot answer, so the request sent by the action stays
		// pending during the drag.
		synchronized (server().store()) {
			action.run();
			// Lets the action send its request before the drag starts.
			idle();
			float x = list.getWidth() / 2f;
			float y = list.getHeight() / 2f;
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 40; i++) {
				// Each of the 20 down steps moves height / 10, two list heights in all; the next
				// 20 steps move back up.
				y += (i <= 20 ? 1 : -1) * list.getHeight() / 10f;
				// Move events are 10 ms apart; the cancel follows at 410 ms, 10 ms after the last
				// move.
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 410, MotionEvent.ACTION_CANCEL, x, y, 0));
			// Lets the drag's effects run before the lock is released and the reply comes in.
			idle();
		}
	}

	/** The advert detail's progress dialog shown last. */
	private static ProgressDialog progress() {
		// Stays null when no ProgressDialog has been shown.
		ProgressDialog last = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog) {
				last = (ProgressDialog) d;
			}
		}
		return last;
	}

	/** Swipes a row of the page's list to the left and taps its menu item, which must be "删除". */
	private static void swipeDelete(Fragment page, int index) {
		// TestSupport.swipeDelete returns the title of the menu item it tapped.
		assertEquals("删除", TestSupport.swipeDelete(list(page), index));
	}

	private static int color(int id) {
		return RuntimeEnvironment.getApplication().getResources().getColor(id);
	}

	private static int background(View v) {
		// 0 when the background is missing or not a plain colour, so such cells compare as
		// unmarked.
		return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
	}

	/** The year calendar's day cell for a date, binding its month if needed. */
	private static TextView cell(ListView months, String date) {
		// Every month is built with no recycled view, which binds its cells; a cell is found by
		// the date tag, and null means no month holds that date.
		for (int i = 0; i < months.getAdapter().getCount(); i++) {
			View month = months.getAdapter().getView(i, null, months);
			TextView cell = (TextView) month.findViewWithTag(date);
			if (cell != null) {
				return cell;
			}
		}
		return null;
	}
}
