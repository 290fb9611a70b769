/*
 * Robolectric tests of the personal centre as member 1: major and amateur reminders, custom
 * actions, collections, profile, orders with payment and interests, plus empty lists and refreshes
 * that come back empty. Screens are started through TestSupport.open; page and pageList wait until
 * a pager's fragment and its view exist, and childOf and list reach the pages of a fragment's own
 * pager. Rows are read with rows, matches and ticks and compared with seeded data, while the stub
 * server's store is checked for action rows keyed by user, type code and relId. The action and
 * customAction helpers insert rows the way another device of the member would, to test how lists
 * page on and reload.
 */
package com.bm.ltss.jobs;

import static com.bm.ltss.TestSupport.await;
import static com.bm.ltss.TestSupport.click;
import static com.bm.ltss.TestSupport.clickRow;
import static com.bm.ltss.TestSupport.confirm;
import static com.bm.ltss.TestSupport.day;
import static com.bm.ltss.TestSupport.dialogText;
import static com.bm.ltss.TestSupport.fragment;
import static com.bm.ltss.TestSupport.idle;
import static com.bm.ltss.TestSupport.lastBroadcast;
import static com.bm.ltss.TestSupport.loadMore;
import static com.bm.ltss.TestSupport.logIn;
import static com.bm.ltss.TestSupport.next;
import static com.bm.ltss.TestSupport.open;
import static com.bm.ltss.TestSupport.pick;
import static com.bm.ltss.TestSupport.pull;
import static com.bm.ltss.TestSupport.row;
import static com.bm.ltss.TestSupport.rowCount;
import static com.bm.ltss.TestSupport.server;
import static com.bm.ltss.TestSupport.shownView;
import static com.bm.ltss.TestSupport.swipeDelete;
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

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.ltss.activity.AmateurProjectDetailsActivity;
import com.bm.ltss.activity.MajorGolfNewsDetailActivity;
import com.bm.ltss.activity.MajorGolfRaceDetailActivity;
import com.bm.ltss.activity.ModifyHobbyActivity;
import com.bm.ltss.activity.MyCollectActivity;
import com.bm.ltss.activity.MyCustomActionActivity;
import com.bm.ltss.activity.MyCustomActionDetailActivity;
import com.bm.ltss.activity.MyOrderActivity;
import com.bm.ltss.activity.MyOrderDetailActivity;
import com.bm.ltss.activity.MyOrderPayedDetailActivity;
import com.bm.ltss.activity.MyPayActivity;
import com.bm.ltss.activity.MyRemainActivity;
import com.bm.ltss.activity.PaySuccessActivity;
import com.bm.ltss.activity.PersonInfoActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.fragment.CollectAmateurEventFragment;
import com.bm.ltss.fragment.CollectMajorEventFragment;
import com.bm.ltss.fragment.MyActionFragment;
import com.bm.ltss.fragment.MyRemianAmateturEventFragment;
import com.bm.ltss.fragment.MyRemianMajorEventFragment;
import com.bm.ltss.fragment.OrderFragment;
import com.bm.ltss.fragment.PayedFragment;
import com.bm.ltss.pref.SharePrefUtil;
import com.bm.ltss.stub.Store;
import com.bm.ltss.utils.Contants;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The personal centre (step 10): reminders, actions, collections, profile, orders, interests (jobs 59–67), as member 1. */
@RunWith(RobolectricTestRunner.class)
public class PersonJobsTest {

	/**
	 * Every test starts as member 1; emptyListsSayNothingThere switches to member 2 within the
	 * test.
	 */
	@Before
	public void member() {
		logIn("1");
	}

	// job 59: my major reminders, sport by sport, soonest first; a golf race opens its detail
	@Test
	public void majorRemindersBySport() {
		// The major reminder page's child page 0 is golf.
		Fragment major = page(open(MyRemainActivity.class, null), MyRemianMajorEventFragment.class);
		ListView golf = list(major, 0, R.id.gameList);
		// Rows are in order of the soonest race first.
		until(() -> rows(golf, R.id.eventName).equals(Arrays.asList("RBC传统赛", "中国公开赛", "PGA锦标赛")));
		clickRow(golf, 0);
		Intent detail = next(major.getActivity());
		assertEquals(MajorGolfRaceDetailActivity.class.getName(), detail.getComponent().getClassName());
		// A golf reminder row opens the golf race detail with its id as "racId".
		assertEquals("107", detail.getStringExtra("racId"));

		// The three arrays line up by index with child pages 1 to 3; only basketball uses the
		// bbBameList id.
		int[] tabs = { R.id.basketball, R.id.football, R.id.tennis };
		int[] lists = { R.id.bbBameList, R.id.gameList, R.id.gameList };
		List<List<String>> expected = Arrays.asList(Arrays.asList("金州勇士 VS 洛杉矶湖人", "辽宁本钢 VS 广东宏远"),
				Arrays.asList("阿森纳 VS 曼城", "上海申花 VS 上海海港"), Arrays.asList("诺瓦克·德约科维奇 VS 丹尼尔·梅德韦杰夫"));
		// Each list is checked only after its tab is clicked, since the wait is on rows the page
		// loads once shown.
		for (int i = 0; i < tabs.length; i++) {
			major.getView().findViewById(tabs[i]).performClick();
			ListView matches = list(major, i + 1, lists[i]);
			List<String> want = expected.get(i);
			until(() -> matches(matches).equals(want));
		}
	}

	// job 60: a swipe and the bell cancel golf reminders, the delete button a match's; the last one gone → no_remind
	@Test
	public void cancelMajorReminders() {
		Fragment major = page(open(MyRemainActivity.class, null), MyRemianMajorEventFragment.class);
		ListView golf = list(major, 0, R.id.gameList);
		until(() -> rows(golf, R.id.eventName).size() == 3);
		// A swipe on the first golf row cancels race 107, stored as type "11".
		swipeDelete(golf, 0);
		until(() -> rows(golf, R.id.eventName).equals(Arrays.asList("中国公开赛", "PGA锦标赛")));
		assertEquals(major.getString(R.string.delete_success), dialogText());
		assertNull(server().store().action("1", "11", "107"));
		// The bell on what is now the first row cancels race 114 the same way.
		row(golf, 0).findViewById(R.id.raceRemain).performClick();
		until(() -> rows(golf, R.id.eventName).equals(Arrays.asList("PGA锦标赛")));
		assertNull(server().store().action("1", "11", "114"));

		major.getView().findViewById(R.id.basketball).performClick(); // the index calendar is told
		ListView basketball = list(major, 1, R.id.bbBameList);
		until(() -> matches(basketball).size() == 2);
		((ViewGroup) row(basketball, 0).findViewById(R.id.teamListView)).getChildAt(0).findViewById(R.id.deleteBtn).performClick();
		until(() -> server().store().action("1", "12", "404") == null);
		assertEquals(day(2), lastBroadcast("com.letu.update.major.remind.state.action").getStringExtra("date"));

		major.getView().findViewById(R.id.football).performClick(); // the index calendar is told
		ListView football = list(major, 2, R.id.gameList);
		until(() -> matches(football).size() == 2);
		((ViewGroup) row(football, 0).findViewById(R.id.teamListView)).getChildAt(0).findViewById(R.id.deleteBtn).performClick();
		until(() -> server().store().action("1", "14", "416") == null);
		Intent told = lastBroadcast("com.letu.update.major.remind.state.action");
		assertEquals(day(2), told.getStringExtra("date"));
		assertEquals("1", told.getStringExtra("isCancel"));

		major.getView().findViewById(R.id.tennis).performClick();
		ListView tennis = list(major, 3, R.id.gameList);
		until(() -> matches(tennis).size() == 1);
		((ViewGroup) row(tennis, 0).findViewById(R.id.teamListView)).getChildAt(0).findViewById(R.id.deleteBtn).performClick();
		TextView none = (TextView) childOf(major, 3).getView().findViewById(R.id.noFootballRemindLy);
		until(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(major.getString(R.string.no_remind), none.getText().toString());
		assertNull(server().store().action("1", "13", "427"));
	}

	// job 61: my amateur reminders by sport; a race opens its detail; a swipe cancels the reminder
	@Test
	public void amateurReminders() {
		MyRemainActivity a = open(MyRemainActivity.class, null);
		// amateurBut brings up the amateur reminder page, whose child page 0 is golf.
		click(a, R.id.amateurBut);
		Fragment amateur = page(a, MyRemianAmateturEventFragment.class);
		ListView golf = list(amateur, 0, R.id.gameList);
		until(() -> rows(golf, R.id.gameName).equals(Arrays.asList("乐途杯业余高尔夫邀请赛（北京站）", "乐途杯业余高尔夫邀请赛（广州站）")));
		clickRow(golf, 1);
		Intent detail = next(a);
		assertEquals(AmateurProjectDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The detail gets the race id as "Id", the sport code "1" for golf, and isCollect true.
		assertEquals("503", detail.getStringExtra("Id"));
		assertEquals("1", detail.getStringExtra("type"));
		assertTrue(detail.getBooleanExtra("isCollect", false));

		// The first row is race 501, so its reminder (type "15") is gone from the store after the
		// swipe.
		swipeDelete(golf, 0);
		until(() -> rows(golf, R.id.gameName).equals(Arrays.asList("乐途杯业余高尔夫邀请赛（广州站）")));
		assertNull(server().store().action("1", "15", "501"));

		// The "other" sport is child page 4.
		amateur.getView().findViewById(R.id.other).performClick();
		ListView other = list(amateur, 4, R.id.gameList);
		until(() -> rows(other, R.id.gameName).equals(Arrays.asList("武汉马拉松")));
	}

	// job 61: the lists follow the race detail: a change for a sport whose page was not shown yet waits for that
	// page; a change after paging reloads the first page; load-more past the end keeps the rows; a reminder
	// cancelled and set again brings its row back
	@Test
	public void amateurRemindersFollowTheDetail() {
		for (String aid : new String[] { "502", "504", "505", "506", "507", "508", "509", "510", "511", "512" }) {
			action("15", aid); // 12 golf reminders: two pages
		}
		MyRemainActivity a = open(MyRemainActivity.class, null);
		click(a, R.id.amateurBut);
		Fragment amateur = page(a, MyRemianAmateturEventFragment.class);
		ListView golf = list(amateur, 0, R.id.gameList);
		// With the seeded two and the ten added, the first load stops at a page of ten rows.
		until(() -> rowCount(golf) == 10);

		// A basketball race is cancelled and reminded again while the basketball page has not been
		// shown; the list must still show that race once the page opens.
		AmateurProjectDetailsActivity basketball = detail(new Intent().putExtra("Id", "521").putExtra("type", "2"));
		// tap waits for a new dialog, so each reply has arrived before the next step.
		tap(basketball, R.id.RemindBut, basketball.getString(R.string.cancel_remind_tip));
		tap(basketball, R.id.RemindBut, basketball.getString(R.string.race_remind_tip));

		// load-more brings the last two golf rows.
		loadMore(golf);
		until(() -> rowCount(golf) == 12);
		clickRow(golf, 0);
		AmateurProjectDetailsActivity first = detail(next(a));
		// Cancelling a reminder after paging makes the golf list reload only its first page:
		// eleven left, ten shown, the Shanghai race first.
		tap(first, R.id.RemindBut, first.getString(R.string.cancel_remind_tip));
		List<String> left = rows(golf, R.id.gameName);
		assertEquals(10, left.size());
		assertEquals("乐途杯业余高尔夫邀请赛（上海站）", left.get(0));

		amateur.getView().findViewById(R.id.basketball).performClick();
		ListView bb = list(amateur, 1, R.id.gameList);
		until(() -> rows(bb, R.id.gameName).equals(Arrays.asList("乐途三人篮球城市挑战赛")));

		amateur.getView().findViewById(R.id.other).performClick();
		ListView other = list(amateur, 4, R.id.gameList);
		until(() -> rowCount(other) == 1);
		// load-more past the single "other" race must keep it rather than clear the list.
		loadMore(other);
		until(() -> true);
		assertEquals(Arrays.asList("武汉马拉松"), rows(other, R.id.gameName));
		clickRow(other, 0);
		AmateurProjectDetailsActivity race = detail(next(a));
		// Cancelling the only race shows noRemind; reminding it again must bring the row back,
		// show the list and hide the empty view.
		tap(race, R.id.RemindBut, race.getString(R.string.cancel_remind_tip));
		View none = childOf(amateur, 4).getView().findViewById(R.id.noRemind);
		assertEquals(View.VISIBLE, none.getVisibility());
		tap(race, R.id.RemindBut, race.getString(R.string.race_remind_tip));
		assertEquals(Arrays.asList("武汉马拉松"), rows(other, R.id.gameName));
		assertEquals(View.VISIBLE, other.getVisibility());
		assertEquals(View.GONE, none.getVisibility());
	}

	// job 62: a new action: cancelling a filled form asks first; a saved one is on the server and told to the index
	@Test
	public void createCustomAction() {
		// The date extra, three days ahead, is what the broadcast carries; the saved edate is
		// today, which the pick on dateChooseLy sets.
		String date = LocalDate.now().plusDays(3).toString();
		Intent start = new Intent().putExtra("type", "2").putExtra("date", date);
		MyCustomActionActivity form = open(MyCustomActionActivity.class, start);
		click(form, R.id.CancelBut); // nothing typed: leaves at once
		assertTrue(form.isFinishing());

		MyCustomActionActivity form2 = open(MyCustomActionActivity.class, start);
		// Once the title has text, Cancel asks first; the dialog's cancel button keeps the form
		// open.
		type(form2, R.id.TitleText, "夜跑");
		click(form2, R.id.CancelBut);
		assertEquals(form2.getString(R.string.cancel_remind_content), dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
		assertFalse(form2.isFinishing());
		type(form2, R.id.ContentText, "沿江跑十公里");
		type(form2, R.id.AddressText, "滨江步道");
		pick(form2, R.id.ChooseTimeLayout);
		pick(form2, R.id.dateChooseLy);
		click(form2, R.id.ConfirmBut);
		until(() -> form2.getString(R.string.add_success).equals(dialogText()));
		// Saved fails at once when no stored action has that title.
		Saved saved = new Saved(server().store().find("customActions", "title", "夜跑"));
		// Content, address, type (the "2" from the intent) and edate joined by spaces.
		assertEquals("沿江跑十公里 滨江步道 2 " + LocalDate.now(), saved.get("content", "address", "type", "edate"));
		// The saved time is whatever the time picker put in ActionTimeText.
		assertEquals(text(form2, R.id.ActionTimeText), saved.get("edatetime"));
		Intent told = lastBroadcast(Contants.UPDATE_INDEX_FREE_CUSTOM_ACTION);
		assertEquals(date, told.getStringExtra("date"));
		// Confirming the success dialog finishes the form.
		confirm();
		assertTrue(form2.isFinishing());
	}

	// job 62: the form's date picker offers the days of the month it shows: today's month up to its last day,
	// and a day past the end of the month picked next comes back to that month's last day; its years run on from this one
	@Test
	public void customActionDatePickerDays() {
		MyCustomActionActivity form = open(MyCustomActionActivity.class, new Intent().putExtra("type", "2"));
		LocalDate today = LocalDate.now();
		click(form, R.id.dateChooseLy);
		// Forty rows is further than any month has days, so the wheel stops on the last one.
		drag(R.id.day_pv, -40); // to the last day
		pickedDate();
		assertEquals(today.withDayOfMonth(today.lengthOfMonth()).toString(), text(form, R.id.DateText));

		click(form, R.id.dateChooseLy);
		// The day is set to the month's last first, so the month change must pull it back into
		// range.
		drag(R.id.day_pv, -40);
		drag(R.id.month_pv, today.getMonthValue() - 2); // to February
		pickedDate();
		// For example in July the month wheel moves back five rows to February and a day of 31
		// becomes 28, or 29 in a leap year; in January the value is -1 and the drag goes one row
		// on.
		assertEquals(today.getYear() + "-02-" + (Year.isLeap(today.getYear()) ? 29 : 28), text(form, R.id.DateText));

		click(form, R.id.dateChooseLy);
		drag(R.id.year_pv, -1); // the wheel stands on this year: one on is next year
		pickedDate();
		// The expected value shows that the picker opens again on today, not on the February date
		// picked before.
		assertEquals(today.plusYears(1).toString(), text(form, R.id.DateText));
	}

	// job 63: my actions → detail → edit (content required) → saved and the list reloads; a swipe deletes one;
	// a save the server refuses shows its message as an error
	@Test
	public void myActionsViewEditDelete() {
		MyRemainActivity a = open(MyRemainActivity.class, null);
		click(a, R.id.customBut);
		ListView list = pageList(a, MyActionFragment.class, R.id.gameList);
		// Three seeded actions in that order; the third is eid 803.
		until(() -> rows(list, R.id.actionName).equals(Arrays.asList("球场练习", "篮球约战", "购买网球拍")));
		clickRow(list, 2);
		Intent open = next(a);
		assertEquals("803", open.getStringExtra("Id"));
		MyCustomActionDetailActivity d = open(MyCustomActionDetailActivity.class, open);
		until(() -> "购买网球拍".equals(text(d, R.id.titleText)));
		assertFalse(d.findViewById(R.id.titleText).isFocusable()); // read-only until modify
		click(d, R.id.modifyBut);
		assertTrue(d.findViewById(R.id.titleText).isFocusable());
		// An empty content is refused locally with a fixed message before anything is sent.
		type(d, R.id.contentText, "");
		click(d, R.id.completeBut);
		assertEquals("内容不能为空", dialogText());
		type(d, R.id.titleText, "买新球拍");
		type(d, R.id.contentText, "挑一支碳素球拍");
		click(d, R.id.completeBut);
		until(() -> d.getString(R.string.modify_success).equals(dialogText()));
		confirm();
		assertTrue(d.isFinishing());
		// The server row keeps the new content, and the list, told of the change, shows the new
		// title in the same place.
		assertEquals("挑一支碳素球拍", Store.str(server().store().find("customActions", "eid", "803"), "content"));
		until(() -> rows(list, R.id.actionName).get(2).equals("买新球拍"));

		// Swiping the second row deletes eid 802 on the server.
		swipeDelete(list, 1);
		until(() -> rows(list, R.id.actionName).equals(Arrays.asList("球场练习", "买新球拍")));
		assertNull(server().store().find("customActions", "eid", "802"));

		MyCustomActionDetailActivity gone = open(MyCustomActionDetailActivity.class, new Intent().putExtra("Id", "801"));
		until(() -> "球场练习".equals(text(gone, R.id.titleText)));
		// The row is removed from the store while the detail is open, so the save gets the
		// server's own message, shown in the dialog's error style.
		server().store().table("customActions").remove(server().store().find("customActions", "eid", "801"));
		click(gone, R.id.modifyBut);
		click(gone, R.id.completeBut);
		until(() -> "活动不存在".equals(dialogText()));
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.error_frame).getVisibility());
	}

	// job 63: load-more past the last action asks for the same page next time, so actions added meanwhile (on
	// another device) come next; an edit after paging reloads the first page
	@Test
	public void myActionsPageOnAndReload() {
		for (int i = 1; i <= 7; i++) {
			// Eids "91" to "97" with days of one month, added to the three seeded ones.
			customAction("9" + i, "2099-01-0" + i); // 10 in all: one page
		}
		MyRemainActivity a = open(MyRemainActivity.class, null);
		click(a, R.id.customBut);
		ListView list = pageList(a, MyActionFragment.class, R.id.gameList);
		until(() -> rowCount(list) == 10);
		// Load-more past the only page keeps its ten rows.
		loadMore(list);
		until(() -> true);
		assertEquals(10, rowCount(list));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the footer is stopped
		// Two actions added after the footer stopped; since the last load-more asked for the same
		// page again, the next one returns them: twelve rows.
		customAction("98", "2099-02-01");
		customAction("99", "2099-02-02");
		loadMore(list);
		until(() -> true);
		assertEquals(12, rowCount(list));

		// Editing after paging reloads only the first page: ten rows with the new title still
		// third.
		clickRow(list, 2);
		MyCustomActionDetailActivity d = open(MyCustomActionDetailActivity.class, next(a));
		until(() -> "购买网球拍".equals(text(d, R.id.titleText)));
		click(d, R.id.modifyBut);
		type(d, R.id.titleText, "买新球拍");
		click(d, R.id.completeBut);
		until(() -> d.getString(R.string.modify_success).equals(dialogText()));
		confirm();
		until(() -> true);
		List<String> shown = rows(list, R.id.actionName);
		assertEquals(10, shown.size());
		assertEquals("买新球拍", shown.get(2));
	}

	// job 64: my collections: news (→ the news) and amateur races (→ the race); a swipe uncollects; none left → no_collect
	@Test
	public void collections() {
		MyCollectActivity a = open(MyCollectActivity.class, null);
		ListView news = pageList(a, CollectMajorEventFragment.class, R.id.gameList);
		// Two collected news; the second is news 601.
		until(() -> rows(news, R.id.newsName).equals(Arrays.asList("湖人加时险胜勇士", "舍夫勒卫冕阿诺帕尔默邀请赛")));
		clickRow(news, 1);
		Intent item = next(a);
		assertEquals(MajorGolfNewsDetailActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("601", item.getStringExtra("id"));
		// The first row is news 606, uncollected (type "21") by the swipe.
		swipeDelete(news, 0);
		until(() -> rows(news, R.id.newsName).size() == 1);
		assertNull(server().store().action("1", "21", "606"));
		// Removing the last news shows noCollectLy with no_collect.
		swipeDelete(news, 0);
		TextView none = (TextView) a.findViewById(R.id.noCollectLy);
		until(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(a.getString(R.string.no_collect), none.getText().toString());

		// collectAmateurGameBut switches to the collected amateur races.
		click(a, R.id.collectAmateurGameBut);
		ListView races = pageList(a, CollectAmateurEventFragment.class, R.id.amateurCollectList);
		until(() -> rows(races, R.id.GameNameText).equals(Arrays.asList("南京网球俱乐部联赛", "乐途杯业余高尔夫邀请赛（上海站）")));
		clickRow(races, 0);
		Intent race = next(a);
		assertEquals(AmateurProjectDetailsActivity.class.getName(), race.getComponent().getClassName());
		// The race detail gets the race id as "Id" and sport code "3".
		assertEquals("533", race.getStringExtra("Id"));
		assertEquals("3", race.getStringExtra("type"));
		// The second row is race 502; the swipe deletes its collect (type "22").
		swipeDelete(races, 1);
		until(() -> rows(races, R.id.GameNameText).equals(Arrays.asList("南京网球俱乐部联赛")));
		assertNull(server().store().action("1", "22", "502"));
	}

	// job 64: load-more past the last collected race keeps the rows; uncollecting a race in its detail after
	// paging reloads the first page
	@Test
	public void collectedRacesPageOnAndReload() {
		// Ten more collects of type "22" with the seeded two make twelve.
		for (String aid : new String[] { "503", "504", "505", "506", "507", "508", "509", "510", "511", "512" }) {
			action("22", aid); // 12 collected races: two pages
		}
		MyCollectActivity a = open(MyCollectActivity.class, null);
		click(a, R.id.collectAmateurGameBut);
		ListView races = pageList(a, CollectAmateurEventFragment.class, R.id.amateurCollectList);
		until(() -> rowCount(races) == 10);
		loadMore(races);
		until(() -> rowCount(races) == 12);
		// Stopping the footer lets the next load-more run; past the end it must keep the twelve
		// rows and the list visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the footer is stopped
		loadMore(races);
		until(() -> true);
		assertEquals(12, rowCount(races));
		assertEquals(View.VISIBLE, races.getVisibility());

		clickRow(races, 0);
		AmateurProjectDetailsActivity d = detail(next(a));
		// Uncollecting in the detail after paging reloads only the first page: eleven left, ten
		// shown, a different race first.
		tap(d, R.id.CollectBut, d.getString(R.string.cancel_collect_tip));
		List<String> left = rows(races, R.id.GameNameText);
		assertEquals(10, left.size());
		assertEquals("广州球会业余高尔夫月例赛", left.get(0));
	}

	// job 65: the profile; nickname (not empty), birthday and avatar changes reach the server, the stored user and the menus
	@Test
	public void personInfoEdit() {
		PersonInfoActivity p = open(PersonInfoActivity.class, null);
		until(() -> "乐途小明".equals(text(p, R.id.userName)));
		assertEquals("1990-01-01", text(p, R.id.dateText));
		assertEquals("13800000000", text(p, R.id.mobilNum));
		// Saved keeps the store's row object and reads it on each get; the later asserts rely on
		// the server updating this same row.
		Saved member = new Saved(server().store().find("members", "memberId", "1"));

		click(p, R.id.userName);
		// The dialog's first EditText gets a lone space, which is refused as name_empty.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(" ");
		positive();
		assertEquals(p.getString(R.string.name_empty), dialogText());
		click(p, R.id.userName);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("小明同学");
		positive();
		until(() -> "小明同学".equals(text(p, R.id.userName)));
		assertEquals("小明同学", member.get("name"));
		// The locally stored user takes the new name as well.
		assertEquals("小明同学", users().get(0).getUserName());
		lastBroadcast(Contants.UPDATE_USERINFO_ACTION);

		// DatePicker months count from zero, so updateDate(1991, 4, 20) is shown as "1991-05-20".
		click(p, R.id.dateText);
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datepicker)).updateDate(1991, 4, 20);
		positive();
		until(() -> "1991-05-20".equals(text(p, R.id.dateText)));
		assertEquals("1991-05-20 小明同学", member.get("birthday", "name"));

		click(p, R.id.userImg);
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_cam).performClick();
		Intent camera = next(p);
		// The camera answer is fed back as an activity result with a 20 by 20 bitmap in "data".
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		// The expected avatar URL is built from the stub's image base and a fixed file name; the
		// store's avatars table also gets non-empty jpeg data.
		String url = server().imgUrl() + "/head-1-1.png";
		until(() -> url.equals(users().get(0).getHeadImgUrl()));
		assertEquals(url, member.get("headImg"));
		assertFalse(Store.str(server().store().table("avatars").get(0), "jpeg").isEmpty());

		// With the member row deleted, saving the name (unchanged) must fail with
		// modify_userinfo_fail.
		server().store().table("members").remove(server().store().find("members", "memberId", "1"));
		click(p, R.id.userName);
		positive();
		until(() -> p.getString(R.string.modify_userinfo_fail).equals(dialogText()));
	}

	// jobs 66 and 77: my orders (paid, to pay) → the unpaid one's detail → phone the organiser, pay → success →
	// continue (no race detail open); the paid one's detail has no pay button
	@Test
	public void ordersDetailCallAndPay() {
		AmateurProjectDetailsActivity.instance = null; // no race detail was opened in this run
		MyOrderActivity o = open(MyOrderActivity.class, null);
		// The paid tab is the pager's first page.
		ListView paid = pageList(o, PayedFragment.class, R.id.gameList);
		until(() -> rows(paid, R.id.gameName).equals(Arrays.asList("上海企业篮球联赛")));
		assertEquals(o.getString(R.string.payed), text(row(paid, 0), R.id.payed));
		click(o, R.id.toPay);
		ListView toPay = pageList(o, OrderFragment.class, R.id.gameList);
		until(() -> rows(toPay, R.id.gameName).equals(Arrays.asList("乐途杯业余高尔夫邀请赛（深圳站）")));
		// The price is shown with the currency suffix.
		assertEquals("1100元", text(row(toPay, 0), R.id.orderPrice));

		clickRow(toPay, 0);
		MyOrderDetailActivity d = open(MyOrderDetailActivity.class, next(o));
		until(() -> "900001".equals(text(d, R.id.orderNum)));
		// Six fields joined by spaces so that one assert checks them all.
		assertEquals("乐途杯业余高尔夫邀请赛（深圳站） 乐途体育 李经理 400-800-0504 王小明 1100", text(d, R.id.collectEventName) + " "
				+ text(d, R.id.hostName) + " " + text(d, R.id.hostPerson) + " " + text(d, R.id.linkMethod) + " "
				+ text(d, R.id.customName) + " " + text(d, R.id.registerFee));
		click(d, R.id.call);
		Intent call = next(d);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent uses ACTION_CALL with a "tel:" URI.
		assertEquals("tel:400-800-6666", call.getDataString());

		click(d, R.id.payBtn);
		Intent payIntent = next(d);
		assertEquals("1100", payIntent.getStringExtra("money"));
		MyPayActivity pay = open(MyPayActivity.class, payIntent);
		// The stub billing marks order 900001 as paid before the confirm, so the pay check
		// succeeds and lstate becomes "1".
		server().billing().setPaid("900001");
		click(pay, R.id.confirmPay);
		until(() -> pay.isFinishing());
		Intent done = next(pay);
		assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
		assertEquals("1", Store.str(server().store().find("orders", "orderId", "900001"), "lstate"));
		PaySuccessActivity ok = open(PaySuccessActivity.class, done);
		// With no race detail instance, continuing only finishes the success screen.
		click(ok, R.id.conitnueLookBtn);
		assertTrue(ok.isFinishing());

		// The paid row opens the paid detail, where the pay button is gone.
		clickRow(paid, 0);
		Intent paidDetail = next(o);
		assertEquals(MyOrderPayedDetailActivity.class.getName(), paidDetail.getComponent().getClassName());
		MyOrderPayedDetailActivity pd = open(MyOrderPayedDetailActivity.class, paidDetail);
		until(() -> "900002".equals(text(pd, R.id.orderNum)));
		assertEquals(View.GONE, pd.findViewById(R.id.payBtn).getVisibility());
	}

	// job 67: interests: ticked from the stored ones; none ticked → no_hobby_seleted (nothing sent); a change is saved
	// with the sport's code (basketball 2, as everywhere in the app) and is what is ticked when the screen opens again
	@Test
	public void editInterests() {
		PersonInfoActivity p = open(PersonInfoActivity.class, null);
		click(p, R.id.myFavorLy);
		Intent start = next(p);
		assertEquals(ModifyHobbyActivity.class.getName(), start.getComponent().getClassName());
		Saved member = new Saved(server().store().find("members", "memberId", "1"));

		ModifyHobbyActivity fresh = open(ModifyHobbyActivity.class, start); // nothing stored: golf
		ListView first = (ListView) fresh.findViewById(R.id.interstList);
		// Four interests; with none stored the first row is ticked.
		assertEquals(Arrays.asList(true, false, false, false), ticks(first));
		// Unticking the only ticked row and saving shows no_hobby_seleted.
		clickRow(first, 0);
		click(fresh, R.id.save);
		assertEquals(fresh.getString(R.string.no_hobby_seleted), dialogText());

		SharePrefUtil pref = new SharePrefUtil(p);
		// The stored list ends with a comma; codes 1 and 3 tick rows 0 and 2.
		pref.setString(SharePrefUtil.HOBBYS, "1,3,"); // as the side menu stores PERSON_INFO's items
		ModifyHobbyActivity h = open(ModifyHobbyActivity.class, start);
		ListView l = (ListView) h.findViewById(R.id.interstList);
		assertEquals(Arrays.asList(true, false, true, false), ticks(l));
		clickRow(l, 0);
		clickRow(l, 2);
		click(h, R.id.save);
		// Nothing is sent when nothing is ticked, so the server still holds "1,3".
		assertEquals(h.getString(R.string.no_hobby_seleted), dialogText());
		assertEquals("1,3", member.get("items"));
		// The fourth row carries code 2, so ticking it alone saves "2" on the server and in
		// preferences, without a trailing comma, and reopening ticks only row 3.
		clickRow(l, 3);
		click(h, R.id.save);
		until(() -> h.getString(R.string.save_success).equals(dialogText()));
		assertEquals("2", member.get("items"));
		assertEquals("2", pref.getString(SharePrefUtil.HOBBYS, ""));
		ListView again = (ListView) open(ModifyHobbyActivity.class, start).findViewById(R.id.interstList);
		assertEquals(Arrays.asList(false, false, false, true), ticks(again));
	}

	// empty states: a member without reminders, actions, collections or orders sees each list's empty text
	@Test
	public void emptyListsSayNothingThere() {
		logIn("2");
		Fragment major = page(open(MyRemainActivity.class, null), MyRemianMajorEventFragment.class);
		// Both the child page's view and its golf empty view must be there before the check.
		until(() -> childOf(major, 0).getView() != null
				&& childOf(major, 0).getView().findViewById(R.id.noGolfRemindLy).getVisibility() == View.VISIBLE);
		MyRemainActivity a = (MyRemainActivity) major.getActivity();
		click(a, R.id.customBut);
		ListView actions = pageList(a, MyActionFragment.class, R.id.gameList);
		// With no actions the list is hidden and noRemind shows no_data.
		until(() -> actions.getVisibility() == View.GONE);
		assertEquals(a.getString(R.string.no_data), text(page(a, MyActionFragment.class).getView(), R.id.noRemind));

		MyCollectActivity c = open(MyCollectActivity.class, null);
		pageList(c, CollectMajorEventFragment.class, R.id.gameList);
		until(() -> c.findViewById(R.id.noCollectLy).getVisibility() == View.VISIBLE);
		// Both collect tabs show their empty views without being selected.
		until(() -> c.findViewById(R.id.amateurNoCollectLy).getVisibility() == View.VISIBLE);

		MyOrderActivity o = open(MyOrderActivity.class, null);
		pageList(o, PayedFragment.class, R.id.gameList);
		until(() -> page(o, PayedFragment.class).getView().findViewById(R.id.noOrder).getVisibility() == View.VISIBLE);
	}

	// jobs 59, 61, 63, 64 and 66: a pull-to-refresh that the server answers with no data (all was dropped meanwhile,
	// on another device) stops its header, clears the old rows and shows the list's empty text
	@Test
	public void refreshWithNothingLeftEmptiesTheList() {
		MyRemainActivity a = open(MyRemainActivity.class, null);
		Fragment major = page(a, MyRemianMajorEventFragment.class);
		ListView golf = list(major, 0, R.id.gameList);
		// Every list is loaded with its seeded rows first, so the later pulls have rows to clear.
		until(() -> rowCount(golf) == 3);
		major.getView().findViewById(R.id.tennis).performClick();
		ListView tennis = list(major, 3, R.id.gameList);
		until(() -> rowCount(tennis) == 1);
		click(a, R.id.amateurBut);
		Fragment amateur = page(a, MyRemianAmateturEventFragment.class);
		ListView races = list(amateur, 0, R.id.gameList);
		until(() -> rowCount(races) == 2);
		click(a, R.id.customBut);
		ListView actions = pageList(a, MyActionFragment.class, R.id.gameList);
		until(() -> rowCount(actions) == 3);
		MyCollectActivity c = open(MyCollectActivity.class, null);
		ListView news = pageList(c, CollectMajorEventFragment.class, R.id.gameList);
		until(() -> rowCount(news) == 2);
		click(c, R.id.collectAmateurGameBut);
		ListView collected = pageList(c, CollectAmateurEventFragment.class, R.id.amateurCollectList);
		until(() -> rowCount(collected) == 2);
		MyOrderActivity o = open(MyOrderActivity.class, null);
		ListView paid = pageList(o, PayedFragment.class, R.id.gameList);
		ListView toPay = pageList(o, OrderFragment.class, R.id.gameList);
		until(() -> rowCount(paid) == 1 && rowCount(toPay) == 1);
		// Clearing these three tables leaves every list above without data on its next refresh.
		server().store().table("actions").clear();
		server().store().table("customActions").clear();
		server().store().table("orders").clear();

		emptiedByPull(actions, page(a, MyActionFragment.class).getView().findViewById(R.id.noRemind));
		click(a, R.id.amateurBut);
		emptiedByPull(races, childOf(amateur, 0).getView().findViewById(R.id.noRemind));
		// Each list is brought back to view before its pull, since the tabs above hid it.
		click(a, R.id.specialtyBut);
		emptiedByPull(tennis, childOf(major, 3).getView().findViewById(R.id.noFootballRemindLy));
		major.getView().findViewById(R.id.golf).performClick();
		emptiedByPull(golf, childOf(major, 0).getView().findViewById(R.id.noGolfRemindLy));
		emptiedByPull(collected, c.findViewById(R.id.amateurNoCollectLy));
		click(c, R.id.collectSpecialtyGameBut);
		emptiedByPull(news, c.findViewById(R.id.noCollectLy));
		emptiedByPull(paid, page(o, PayedFragment.class).getView().findViewById(R.id.noOrder));
		click(o, R.id.toPay);
		emptiedByPull(toPay, page(o, OrderFragment.class).getView().findViewById(R.id.noOrder));
	}

	// ---- helpers

	/** Pulls the list down from its top and lets go; the reply has no data: the empty text takes the rows' place, the header stops. */
	static void emptiedByPull(ListView list, View none) {
		// The empty view must replace the list, no rows remain, and the header hint goes back to
		// its normal text, which shows the header has stopped.
		pull(list);
		until(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(0, rowCount(list));
		assertEquals(list.getContext().getString(R.string.xlistview_header_hint_normal), text(list, R.id.xlistview_header_hint_textview));
	}

	/** A row of member 1 in the server's actions (a reminder, a collect...), as another device of the member sets it. */
	static void action(String type, String relId) {
		// The time is left empty; lists that page on read the row only by user, type and relId.
		JsonObject row = new JsonObject();
		row.addProperty("userId", "1");
		row.addProperty("type", type);
		row.addProperty("relId", relId);
		row.addProperty("time", "");
		server().store().insert("actions", row);
	}

	/** An action of member 1 on that date, titled after its eid, as another device of the member adds it. */
	static void customAction(String eid, String edate) {
		// Title and content follow the eid, so added rows can be told apart; address and type are
		// empty.
		JsonObject row = new JsonObject();
		row.addProperty("eid", eid);
		row.addProperty("memberId", "1");
		row.addProperty("title", "行动" + eid);
		row.addProperty("content", "内容" + eid);
		row.addProperty("address", "");
		row.addProperty("edate", edate);
		row.addProperty("edatetime", "09:00");
		row.addProperty("type", "");
		server().store().insert("customActions", row);
	}

	/** An amateur race's detail, as a row's intent opens it, once its intro has loaded. */
	static AmateurProjectDetailsActivity detail(Intent intent) {
		AmateurProjectDetailsActivity d = open(AmateurProjectDetailsActivity.class, intent);
		// The detail loads from the server; the project name stays empty until then.
		until(() -> text(d, R.id.ProjectNameText).length() > 0);
		return d;
	}

	/** Taps the shown view (the race detail's title bar hides buttons of its own) and waits for the reply's dialog. */
	static void tap(Activity a, int id, String expected) {
		// The dialog shown before the tap is remembered so the wait ends only on a new one.
		Dialog before = ShadowDialog.getLatestDialog();
		shownView(a, id, v -> true).performClick();
		until(() -> ShadowDialog.getLatestDialog() != before);
		assertEquals(expected, dialogText());
	}

	/** Drags a picker of the latest popup by a number of rows (negative: on to later items) and lets it go. */
	static void drag(int id, int rows) {
		// The picker is inside the latest popup window; it has no size until laid out, and the
		// touch points depend on that size.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return picker.getHeight() > 0;
		});
		float x = picker.getWidth() / 2f;
		float y = picker.getHeight() / 2f;
		// Five rows show, so one row is a fifth of the height: with a height of 500 and rows -40,
		// y is 250 and to is 250 - 4000 = -3750.
		float to = y + rows * picker.getHeight() / 5f; // five rows show
		long t = SystemClock.uptimeMillis();
		// Down, move and up share one down time and are 10 ms apart, a drag that ends where it
		// moved to.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, to, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** Confirms the date picker popup shown last. */
	static void pickedDate() {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_button)
				.performClick();
		// Idling lets the picked date reach the form's text before callers read it.
		idle();
	}

	/** The positive button of the latest AlertDialog (its click is handled through the main looper). */
	static void positive() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** A page of the activity's pager, once it exists and has its view. */
	static <T extends Fragment> T page(android.support.v4.app.FragmentActivity a, Class<T> type) {
		// The supplier returns null until the fragment exists and has its view, and await waits
		// for a non-null value.
		return await(() -> {
			T f = fragment(a, type);
			return f == null || f.getView() == null ? null : f;
		});
	}

	/**
	 * The list with that id inside a page of the activity's pager, once page has found it ready.
	 */
	static ListView pageList(android.support.v4.app.FragmentActivity a, Class<? extends Fragment> type, int id) {
		return (ListView) page(a, type).getView().findViewById(id);
	}

	/** The i-th page of a fragment's own pager (R.id.viewPager). */
	static Fragment childOf(Fragment parent, int i) {
		// The nested pager and its adapter appear only after the parent's view is built, so both
		// are waited for before the i-th item is fetched.
		until(() -> parent.getView().findViewById(R.id.viewPager) != null
				&& ((ViewPager) parent.getView().findViewById(R.id.viewPager)).getAdapter() != null);
		return ((FragmentPagerAdapter) ((ViewPager) parent.getView().findViewById(R.id.viewPager)).getAdapter()).getItem(i);
	}

	/** The list of the i-th child page, once the page has its view. */
	static ListView list(Fragment parent, int i, int id) {
		// Waits on the child page's view, which exists only after that page has been created.
		until(() -> childOf(parent, i).getView() != null);
		return (ListView) childOf(parent, i).getView().findViewById(id);
	}

	/** The text of a view in each data row. */
	static List<String> rows(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		// No adapter yet means no rows, so callers can poll before the first load.
		if (list.getAdapter() == null) {
			return out;
		}
		// Adapter count minus headers and footers is the number of data rows; row(list, i) is
		// taken as the i-th data row.
		for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
			out.add(text(row(list, i), id));
		}
		return out;
	}

	/** The matches of a grouped match list as "team1 VS team2". */
	static List<String> matches(ListView list) {
		List<String> out = new ArrayList<String>();
		// Flattens all day groups into one list in display order, reading both team names of each
		// match view.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
			ViewGroup teams = (ViewGroup) row(list, i).findViewById(R.id.teamListView);
			for (int j = 0; j < teams.getChildCount(); j++) {
				out.add(text(teams.getChildAt(j), R.id.teamName) + " VS " + text(teams.getChildAt(j), R.id.teamName1));
			}
		}
		return out;
	}

	static List<Boolean> ticks(ListView list) {
		List<Boolean> out = new ArrayList<Boolean>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each item view is built anew through the adapter, so rows off screen are read too
			// and the box shows the adapter's state.
			out.add(((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.item_box)).isChecked());
		}
		return out;
	}

	static <T extends View> T find(View root, Class<T> type) {
		// Depth first: the root itself, then each child in order; null when nothing in the tree
		// has that type.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A server row's fields, read when asked (joined by spaces). */
	static class Saved {
		private final com.google.gson.JsonObject row;

		Saved(com.google.gson.JsonObject row) {
			// A missing row fails here, before any get.
			assertNotNull(row);
			this.row = row;
		}

		/**
		 * One Store.str value per field, joined by spaces: get("birthday", "name") gives
		 * "1991-05-20 小明同学" in personInfoEdit.
		 */
		String get(String... fields) {
			List<String> out = new ArrayList<String>();
			for (String f : fields) {
				out.add(Store.str(row, f));
			}
			return String.join(" ", out);
		}
	}
}
