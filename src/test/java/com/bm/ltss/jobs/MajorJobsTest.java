/*
 * Robolectric tests for the major-races screens: the sport picker, the golf and tennis tournament
 * lists, the golf race detail with its round leaderboards, side panel, videos and share, the
 * tennis draw, and golf search. Each test logs a member in through TestSupport, builds the
 * activity, then waits with until or await, because every list fills asynchronously from the test
 * server's store. Some tests edit a store row before the screen loads, so that one row lacks a
 * field. Navigation is checked by reading the next started intent and, where needed, building the
 * target activity from that intent by hand. The private helpers at the end hold the shared setups
 * and lookups.
 */
package com.bm.ltss.jobs;

import static com.bm.ltss.TestSupport.await;
import static com.bm.ltss.TestSupport.click;
import static com.bm.ltss.TestSupport.clickRow;
import static com.bm.ltss.TestSupport.day;
import static com.bm.ltss.TestSupport.dialogText;
import static com.bm.ltss.TestSupport.icon;
import static com.bm.ltss.TestSupport.idle;
import static com.bm.ltss.TestSupport.lastBroadcast;
import static com.bm.ltss.TestSupport.loadMore;
import static com.bm.ltss.TestSupport.next;
import static com.bm.ltss.TestSupport.popup;
import static com.bm.ltss.TestSupport.refreshToEmpty;
import static com.bm.ltss.TestSupport.row;
import static com.bm.ltss.TestSupport.rowCount;
import static com.bm.ltss.TestSupport.server;
import static com.bm.ltss.TestSupport.shownList;
import static com.bm.ltss.TestSupport.shownView;
import static com.bm.ltss.TestSupport.tab;
import static com.bm.ltss.TestSupport.text;
import static com.bm.ltss.TestSupport.until;
import static com.bm.ltss.TestSupport.viewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.ltss.TestSupport;
import com.bm.ltss.activity.MainFragmentActivity;
import com.bm.ltss.activity.MajorEventSearchActivity;
import com.bm.ltss.activity.MajorGolfRaceDetailActivity;
import com.bm.ltss.activity.MajorGolfSearchResultActivity;
import com.bm.ltss.activity.MajorRaceInfoActivity;
import com.bm.ltss.activity.MajorTennisDetailActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.activity.VideoPlayActivity;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.fragment.IndexFragment;
import com.bm.ltss.fragment.MajorBasketballMainFragment;
import com.bm.ltss.fragment.MajorFootballListFragment;
import com.bm.ltss.fragment.MajorGolfMainFragment;
import com.bm.ltss.fragment.MajorGolfSearchFragment;
import com.bm.ltss.fragment.MajorLiveTextDetailOneFragment;
import com.bm.ltss.fragment.MajorLiveTextDetailTwoFragment;
import com.bm.ltss.fragment.MajorLiveTextFragment;
import com.bm.ltss.fragment.MajorLiveVideoFragment;
import com.bm.ltss.fragment.MajorTennisListFragment;
import com.bm.ltss.fragment.MajorTennisMainFragment;
import com.bm.ltss.fragment.SpecialtyChildGameFragment;
import com.bm.ltss.fragment.SpecialtyGameFragment;
import com.bm.ltss.pref.SharePrefUtil;
import com.bm.ltss.stub.Store;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Major races I (step 7): sport picker, golf and tennis tournaments, golf detail (leaderboard, rounds, videos, share), search. */
@RunWith(RobolectricTestRunner.class)
public class MajorJobsTest {

	/**
	 * Broadcast action that the reminder test reads back with lastBroadcast after each bell click;
	 * its "date" and "isCancel" extras carry the reminder's day and whether it was cancelled.
	 */
	private static final String REMIND_ACTION = "com.letu.update.major.remind.state.action";

	// job 23: the major tab shows golf with its tours; the title's picker switches to tennis, then basketball
	@Test
	public void pickSportInMajorSection() {
		// majorTab returns only once the golf list has rows, so the counts below need no extra
		// wait.
		MainFragmentActivity main = majorTab();
		View major = viewOf(main, SpecialtyGameFragment.class);
		assertEquals("高尔夫", text(major, R.id.title));
		// Ten rows is one full page, so a tour with more tournaments still shows exactly ten here.
		assertEquals(10, rowCount(golfPage(main)));
		assertTrue(viewOf(main, MajorGolfMainFragment.class).isShown());

		// The title itself opens the picker here, and the arrow image does below, so both openers
		// are exercised.
		pickSport(major.findViewById(R.id.title), R.id.TennisTextView);
		assertEquals("网球", text(major, R.id.title));
		// Switching sport must hide the golf page as well as showing tennis, or both would stay
		// visible in the section.
		assertFalse(viewOf(main, MajorGolfMainFragment.class).isShown());
		assertTrue(viewOf(main, MajorTennisMainFragment.class).isShown());
		assertEquals(4, rowCount(tennisPage(main)));

		pickSport(major.findViewById(R.id.arrowImageView), R.id.BasketBallTextView);
		assertEquals("篮球", text(major, R.id.title));
		assertFalse(viewOf(main, MajorTennisMainFragment.class).isShown());
		assertTrue(viewOf(main, MajorBasketballMainFragment.class).isShown());
	}

	// job 23/24/38: the main screen recreated (a rotation) on the major tab comes back on the index with one of each section and
	// menu; the major section holds its four sports once, golf's tabs switch its pages, its news and a tour's list load again
	@Test
	public void majorSectionAfterRecreation() {
		// The login must come before the build, since the activity reads the member while it
		// starts.
		TestSupport.logIn("1");
		// The controller is kept, rather than just its activity, so that recreate can be called on
		// it later.
		ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		click(controller.get(), R.id.specialty_game_Tab);
		// Waiting for the golf rows makes sure the section's child fragments exist before the
		// rotation.
		golfPage(controller.get());
		// The news pages are created lazily, so this click, together with the wait on its list,
		// makes them exist before recreation.
		shownView(controller.get(), R.id.golfMainNewsBut, v -> true).performClick(); // the news pages are made
		shownList(controller.get(), R.id.gameList);
		// The pager is turned back to the tournament page before the rotation.
		shownView(controller.get(), R.id.golfMainSpecialtyBut, v -> true).performClick();
		// recreate destroys the activity and builds a new one from its saved state; fragments come
		// back from that state, so any fragment the activity adds again on start would show up as
		// a duplicate.
		controller.recreate();
		MainFragmentActivity main = controller.get();
		SpecialtyGameFragment major = await(() -> TestSupport.fragment(main, SpecialtyGameFragment.class));
		// The child fragment list is null until the child manager has been restored, so the counts
		// below would fail or throw without this wait.
		until(() -> major.getChildFragmentManager().getFragments() != null);
		// Five is exactly the restored set; a higher count means sections or menus were added
		// again on top of the restored ones.
		assertEquals(5, main.getSupportFragmentManager().getFragments().size()); // three sections, two menus
		assertTrue(viewOf(main, IndexFragment.class).isShown());
		// The recreated screen opens on the index, so the major view exists but is not shown even
		// though it was the chosen tab.
		assertFalse(major.getView().isShown());
		// Four is one child fragment per sport; a duplicate sport would raise this count.
		assertEquals(4, major.getChildFragmentManager().getFragments().size());

		click(main, R.id.specialty_game_Tab);
		assertEquals(10, rowCount(golfPage(main)));
		shownView(main, R.id.golfMainNewsBut, v -> true).performClick();
		ViewPager pages = (ViewPager) shownView(main, R.id.golfMainViewPager, v -> true);
		// News is page 1 of the golf pager and tournaments page 0, which the button clicks switch
		// between.
		assertEquals(1, pages.getCurrentItem());
		// The news row has to be fetched again after the rotation, so checking its title proves
		// the restored news page reloads.
		assertEquals("名人赛第三轮：麦克罗伊领跑", text(row(shownList(main, R.id.gameList), 0), R.id.newsName));
		shownView(main, R.id.golfMainSpecialtyBut, v -> true).performClick();
		assertEquals(0, pages.getCurrentItem());
		assertEquals(10, rowCount(golfPage(main)));
	}

	// job 23/42/44: a stored hobby (tennis) opens the section, and its search, on that sport; golf picked there, its
	// results are titled golf
	@Test
	public void majorSectionOpensOnStoredSport() {
		// The hobby is stored before the activity is built, because the section reads it when it
		// is created.
		new SharePrefUtil(RuntimeEnvironment.getApplication()).setString(SharePrefUtil.HOBBY, "网球");
		TestSupport.logIn("1");
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		click(main, R.id.specialty_game_Tab);
		View major = viewOf(main, SpecialtyGameFragment.class);
		assertEquals("网球", text(major, R.id.title));
		assertEquals(4, rowCount(tennisPage(main)));
		assertFalse(viewOf(main, MajorGolfMainFragment.class).isShown());

		major.findViewById(R.id.searchImg).performClick();
		// next(main) is the intent the search icon started; building from it passes its extras to
		// the search screen.
		MajorEventSearchActivity search = Robolectric.buildActivity(MajorEventSearchActivity.class, next(main)).setup().get();
		// The search's sport fragments are added asynchronously, so their views are null until
		// this wait ends.
		until(() -> viewOf(search, MajorTennisListFragment.class) != null);
		assertEquals("网球", text(search, R.id.title));
		assertTrue(viewOf(search, MajorTennisListFragment.class).isShown());
		// The golf tours fragment is present but hidden, because the stored hobby chose tennis.
		assertFalse(viewOf(search, SpecialtyChildGameFragment.class).isShown());

		pickSport(search.findViewById(R.id.title), R.id.GolfTextView);
		// Picking golf in the search shows its tour search page, which may not exist yet, hence
		// the await.
		View pga = await(() -> viewOf(search, MajorGolfSearchFragment.class));
		type(pga, R.id.searchContent, "公开赛");
		pga.findViewById(R.id.searchBtn).performClick();
		MajorGolfSearchResultActivity result = Robolectric.buildActivity(MajorGolfSearchResultActivity.class, next(search)).setup().get();
		// Four races match the typed name in the first tour; the wait ends once the result list
		// has loaded them.
		until(() -> rowCount((ListView) result.findViewById(R.id.resultList)) == 4);
		assertEquals("高尔夫", text(result, R.id.title));
	}

	// job 24: a tour's tournaments by start, ten a page, with their facts; the other tour's tab; a row opens the detail; a
	// refresh of a tour without tournaments left empties the list
	@Test
	public void browseGolfTournamentsByTour() {
		// Race 108's status is cleared before the list loads, so its row takes the no-status
		// branch.
		server().store().find("majorRaces", "racId", "108").addProperty("status", "");
		MainFragmentActivity main = majorTab();
		XListView pga = golfPage(main);
		assertEquals(10, rowCount(pga));
		assertEquals("索尼公开赛", text(row(pga, 0), R.id.eventName));
		// The date column is TestSupport.day for an offset of -60, followed by the race start time
		// 08:00.
		assertEquals(day(-60) + " 08:00", text(row(pga, 0), R.id.eventDate));
		assertEquals("美国夏威夷 威艾勒乡村俱乐部", text(row(pga, 0), R.id.eventPlace));
		assertEquals("7044码", text(row(pga, 0), R.id.eventLength));
		assertEquals("830万美元", text(row(pga, 0), R.id.eventPriase));
		assertEquals("松山英树", text(row(pga, 0), R.id.eventChampion));
		// An ended race shows the end flag and hides the bell; row 6 below, not yet played, shows
		// the opposite.
		assertEquals(View.VISIBLE, row(pga, 0).findViewById(R.id.endFlag).getVisibility());
		assertEquals(View.GONE, row(pga, 0).findViewById(R.id.raceRemain).getVisibility());
		assertEquals("RBC传统赛", text(row(pga, 6), R.id.eventName));
		assertEquals(View.GONE, row(pga, 6).findViewById(R.id.endFlag).getVisibility());
		assertEquals(View.VISIBLE, row(pga, 6).findViewById(R.id.raceRemain).getVisibility());
		// Row 6's view has the bell visible, so drawing 108 into it proves the adapter sets both
		// flags to GONE itself instead of keeping the recycled values.
		View noStatus = reused(pga, 7, 6); // 108, without a status, drawn into 107's row
		assertEquals("PGA锦标赛", text(noStatus, R.id.eventName));
		assertEquals(View.GONE, noStatus.findViewById(R.id.raceRemain).getVisibility());
		assertEquals(View.GONE, noStatus.findViewById(R.id.endFlag).getVisibility());

		clickRow(pga, 0);
		Intent detail = next(main);
		assertEquals(MajorGolfRaceDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail receives the race name as "flag", its id as "racId", and "1" in "isEnd" for
		// an ended race.
		assertEquals("索尼公开赛", detail.getStringExtra("flag"));
		assertEquals("101", detail.getStringExtra("racId"));
		assertEquals("1", detail.getStringExtra("isEnd"));

		// loadMore asks for the next page; twelve rows in all means the second page adds exactly
		// two.
		loadMore(pga);
		until(() -> rowCount(pga) == 12);
		assertEquals("英国公开赛", text(row(pga, 10), R.id.eventName));
		assertEquals("联邦快递圣裘德锦标赛", text(row(pga, 11), R.id.eventName));

		// Tab index 1 is the second tour; golfPage then returns whichever tour list is currently
		// shown.
		tab(viewOf(main, SpecialtyChildGameFragment.class), 1);
		XListView european = golfPage(main);
		assertEquals(4, rowCount(european));
		assertEquals("迪拜沙漠精英赛", text(row(european, 0), R.id.eventName));
		// Every race of tour 2 is removed, so the refresh gets nothing back and the noResult view
		// must replace the list.
		server().store().table("majorRaces").removeIf(r -> "2".equals(Store.str(r, "type3Id")));
		refreshToEmpty(european, R.id.noResult);
	}

	// job 25: the bell sets a reminder (server row, icon, tip, calendar broadcast), again cancels it; a race under way refuses
	@Test
	public void setAndCancelGolfReminder() {
		MainFragmentActivity main = majorTab();
		XListView pga = golfPage(main);
		// Race 107 already has member 1's reminder in the store, so its bell starts checked.
		assertEquals(R.drawable.ic_remain_nchecked, icon(row(pga, 6), R.id.raceRemain)); // 107: member 1's reminder
		View usOpen = row(pga, 8);
		assertEquals("美国公开赛", text(usOpen, R.id.eventName));
		assertEquals(R.drawable.ic_remain_normal, icon(usOpen, R.id.raceRemain));

		// The first click on an unchecked bell sets the reminder; the same click again below
		// cancels it.
		usOpen.findViewById(R.id.raceRemain).performClick();
		until(() -> main.getString(R.string.race_remind_tip).equals(dialogText()));
		// The reminder is stored as an action row for member 1 and race 109, found with the
		// arguments shown.
		JsonObject action = server().store().action("1", "11", "109");
		// The reminder time is the race start: twenty-six days ahead at 08:00.
		assertEquals(day(26) + " 08:00", Store.str(action, "time"));
		assertEquals(R.drawable.ic_remain_nchecked, icon(usOpen, R.id.raceRemain));
		Intent broadcast = lastBroadcast(REMIND_ACTION);
		assertEquals(day(26), broadcast.getStringExtra("date"));
		// Setting sends an empty isCancel, while cancelling sends "1", so a receiver can tell the
		// two apart from one action.
		assertEquals("", broadcast.getStringExtra("isCancel"));

		usOpen.findViewById(R.id.raceRemain).performClick();
		until(() -> main.getString(R.string.cancel_remind_tip).equals(dialogText()));
		assertNull(server().store().action("1", "11", "109"));
		assertEquals(R.drawable.ic_remain_normal, icon(usOpen, R.id.raceRemain));
		assertEquals("1", lastBroadcast(REMIND_ACTION).getStringExtra("isCancel"));

		// The action count is taken before the refused click, so the comparison below proves
		// nothing was written.
		int actions = server().store().table("actions").size();
		row(pga, 5).findViewById(R.id.raceRemain).performClick(); // 106 started two days ago
		// The racing tip is checked before idle, so the refusal is decided at once, without a
		// server round trip.
		assertEquals(main.getString(R.string.racing), dialogText());
		// idle runs any pending work, so a request, had one been sent, would have reached the
		// store before the count is compared.
		idle();
		assertEquals(actions, server().store().table("actions").size());
	}

	// job 26: the detail's header and round 1's leaderboard (paged); round 2 loads when its tab is chosen
	@Test
	public void golfLeaderboardByRound() {
		// Score row 8 belongs to race 104's round 1; emptying its total tests an unfinished
		// player's row.
		server().store().table("golfScores").get(8).addProperty("totalMark", ""); // 104 round 1: 维克多·霍夫兰, no total yet
		MajorGolfRaceDetailActivity detail = golfDetail("104", "1");
		View one = viewOf(detail, MajorLiveTextDetailOneFragment.class);
		XListView board = (XListView) one.findViewById(R.id.liveTextList);
		// The board fills asynchronously; ten rows is its first page.
		until(() -> rowCount(board) == 10);
		// The title lives in the activity's window, outside the round fragment, so it is read from
		// the decor view.
		assertEquals("阿诺帕尔默邀请赛", text(detail.getWindow().getDecorView(), R.id.title));
		assertEquals(day(-25) + " 08:00", text(one, R.id.eventDate));
		assertEquals("美国佛罗里达 湾山俱乐部", text(one, R.id.eventPlace));
		assertEquals("7466码", text(one, R.id.eventLength));
		assertEquals("72", text(one, R.id.par));
		assertEquals("斯科蒂·舍夫勒", text(one, R.id.eventChampion));
		// The end flag shows because race 104 is over and "1" was passed as isEnd.
		assertTrue(detail.findViewById(R.id.endFlag).isShown());
		assertEquals("1", text(row(board, 0), R.id.rankInfo));
		assertEquals("乔丹·斯皮思", text(row(board, 0), R.id.playerCnName));
		assertEquals("Jordan Spieth", text(row(board, 0), R.id.playerUsName));
		assertEquals("-6", text(row(board, 0), R.id.totalCount));
		assertEquals("+1", text(row(board, 9), R.id.totalCount));
		// Row 0's view shows "-6", so drawing row 8 into it and reading an empty total proves the
		// adapter clears that field.
		assertEquals("", text(reused(board, 8, 0), R.id.totalCount));
		loadMore(board);
		// The second page of round 1 holds one more player.
		until(() -> rowCount(board) == 11);
		assertEquals("老虎伍兹", text(row(board, 10), R.id.playerCnName));

		XListView two = (XListView) viewOf(detail, MajorLiveTextDetailTwoFragment.class).findViewById(R.id.liveTextList);
		// Round 2's fragment already exists, yet it stays empty until its tab is clicked, so each
		// round loads only on demand.
		assertEquals(0, rowCount(two)); // not loaded before its tab is chosen
		// Choosing the tab both loads round 2 and swaps the visible list from round 1's to round
		// 2's.
		click(detail, R.id.twoRound);
		until(() -> rowCount(two) == 10);
		assertTrue(two.isShown());
		assertFalse(board.isShown());
		// Tied players carry a "T" before the rank, as this round's leader shows.
		assertEquals("T1", text(row(two, 0), R.id.rankInfo));
		assertEquals("斯科蒂·舍夫勒", text(row(two, 0), R.id.playerCnName));
		assertEquals("-8", text(row(two, 0), R.id.totalCount));
	}

	// job 26: the detail recreated (a rotation): its live text keeps the race, its end flag and one fragment per round; each round loads
	@Test
	public void golfLeaderboardAfterRecreation() {
		TestSupport.logIn("1");
		// The intent is built the way golfDetail builds it, but the controller is kept for
		// recreate.
		Intent intent = new Intent().putExtra("flag", "阿诺帕尔默邀请赛").putExtra("racId", "104").putExtra("isEnd", "1");
		ActivityController<MajorGolfRaceDetailActivity> controller = Robolectric.buildActivity(MajorGolfRaceDetailActivity.class, intent).setup();
		View first = await(() -> viewOf(controller.get(), MajorLiveTextDetailOneFragment.class));
		until(() -> rowCount((ListView) first.findViewById(R.id.liveTextList)) == 10);
		controller.recreate();
		// MajorLiveTextFragment hosts the four round fragments as its children.
		MajorLiveTextFragment restored = await(() -> TestSupport.fragment(controller.get(), MajorLiveTextFragment.class));
		until(() -> restored.getChildFragmentManager().getFragments() != null);
		// The end flag is visible again after the rotation, so the restored fragment still knows
		// the race is over.
		assertEquals(View.VISIBLE, restored.getView().findViewById(R.id.endFlag).getVisibility()); // the race is over
		List<String> rounds = new ArrayList<String>();
		// Class names are collected in restore order, so a duplicate or a missing round breaks the
		// equality below.
		for (Fragment round : restored.getChildFragmentManager().getFragments()) {
			rounds.add(round.getClass().getSimpleName());
		}
		assertEquals(List.of("MajorLiveTextDetailOneFragment", "MajorLiveTextDetailTwoFragment",
				"MajorLiveTextDetailThreeFragment", "MajorLiveTextDetailFourFragment"), rounds);
		// Tab i must select child fragment i, so this array follows the order just checked.
		int[] tabs = { R.id.oneRound, R.id.twoRound, R.id.threeRound, R.id.fourRound };
		for (int i = 0; i < 4; i++) {
			// The round's view is captured before its tab is clicked, so the wait below reads this
			// round's list.
			View round = restored.getChildFragmentManager().getFragments().get(i).getView();
			restored.getView().findViewById(tabs[i]).performClick();
			// Each restored round loads its own ten rows on selection, and the header's place must
			// also be filled for each.
			until(() -> rowCount((ListView) round.findViewById(R.id.liveTextList)) == 10);
			assertEquals("美国佛罗里达 湾山俱乐部", text(round, R.id.eventPlace));
		}
	}

	// job 27: the arrow opens the side panel with each player's tee time, round, thru and r1-r4; a touch closes it
	@Test
	public void playerRoundsSidePanel() {
		// Emptying round 1's score on row 8 lets the panel show a missing value.
		server().store().table("golfScores").get(8).addProperty("r1", ""); // 104 round 1: 维克多·霍夫兰, no round 1 score yet
		MajorGolfRaceDetailActivity detail = golfDetail("104", "1");
		View one = viewOf(detail, MajorLiveTextDetailOneFragment.class);
		until(() -> rowCount((ListView) one.findViewById(R.id.liveTextList)) == 10);
		// The view with id loadMore is the arrow that opens the side panel.
		View arrow = one.findViewById(R.id.loadMore);
		arrow.performClick();
		// The arrow is hidden while the panel is open and shown again once it closes.
		assertEquals(View.INVISIBLE, arrow.getVisibility());
		// popup finds the view inside the shown popup window, not in the activity.
		ListView panel = (ListView) popup(R.id.loadDetailList);
		assertEquals(10, panel.getAdapter().getCount());
		// A null convertView makes the adapter inflate a fresh row for position 9.
		View kim = panel.getAdapter().getView(9, null, panel); // 金柱亨
		assertEquals("08:59", text(kim, R.id.goTime));
		assertEquals("1", text(kim, R.id.round));
		assertEquals("F", text(kim, R.id.thru));
		assertEquals("+1", text(kim, R.id.r1));
		assertEquals("0", text(kim, R.id.r2));
		// Drawing row 8 into row 0's view checks that an empty round 1 score clears the field
		// instead of keeping row 0's value.
		assertEquals("", text(reused(panel, 8, 0), R.id.r1));

		View root = popup(R.id.rootLy);
		long t = SystemClock.uptimeMillis();
		// A down event on the panel's root is enough to dismiss it; no up event is sent.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The panel is gone once its root is detached from the window.
		until(() -> !root.isAttachedToWindow());
		assertEquals(View.VISIBLE, arrow.getVisibility());
	}

	// job 28: the videos tab lists the race's videos; a row plays in VideoPlayActivity, a row without link says so; a
	// refresh when they are gone empties the list
	@Test
	public void watchGolfRaceVideos() {
		// Video row 3 loses its link, so clicking it below must take the no-link branch.
		server().store().table("golfVideos").get(3).addProperty("vedioLink", "");
		MajorGolfRaceDetailActivity detail = golfDetail("104", "1");
		// The videos tab builds its list on demand, hence the wait for four rows.
		click(detail, R.id.golfDetailLiveVideo);
		View videos = viewOf(detail, MajorLiveVideoFragment.class);
		XListView list = (XListView) videos.findViewById(R.id.gameList);
		until(() -> rowCount(list) == 4);
		assertTrue(list.isShown());
		assertEquals("阿诺帕尔默邀请赛首轮精彩集锦", text(row(list, 0), R.id.videoName));

		// A row click starts VideoPlayActivity with the video's title, source, share link and
		// share image as extras.
		clickRow(list, 1);
		Intent play = next(detail);
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("舍夫勒第三轮老鹰球回放", play.getStringExtra("Title"));
		assertEquals("PGA TOUR", play.getStringExtra("resource"));
		assertEquals("http://www.sports-app.example/v/golf104_2.mp4", play.getStringExtra("shareLink"));
		// Only the file name is fixed; the image's prefix is the server's image path.
		assertTrue(play.getStringExtra("shareImg").endsWith("/gv_104_2.png"));

		clickRow(list, 3);
		// A row without a link shows a tip and must start no activity at all, as the null next
		// intent proves.
		assertEquals(detail.getString(R.string.no_video_link), dialogText());
		assertNull(next(detail));

		server().store().table("golfVideos").removeIf(v -> "104".equals(Store.str(v, "racId")));
		// With all of race 104's videos removed, the refresh must show the empty layout.
		refreshToEmpty(list, R.id.noGolfRemindLy);
	}

	// job 26/28: a race not yet started: the header without a leaderboard, and no videos
	@Test
	public void golfDetailBeforeStart() {
		// Race 107 starts five days ahead and is passed as not ended.
		MajorGolfRaceDetailActivity detail = golfDetail("107", "0");
		View one = viewOf(detail, MajorLiveTextDetailOneFragment.class);
		// A race not yet started has no leaderboard rows to wait for, so the wait is on the
		// header's date instead.
		until(() -> (day(5) + " 08:00").equals(text(one, R.id.eventDate)));
		assertEquals("", text(one, R.id.eventChampion));
		// Before the start the leaderboard list is removed from layout altogether, not just left
		// empty.
		assertEquals(View.GONE, one.findViewById(R.id.liveTextList).getVisibility());

		click(detail, R.id.golfDetailLiveVideo);
		View empty = viewOf(detail, MajorLiveVideoFragment.class).findViewById(R.id.noGolfRemindLy);
		// The empty view is a TextView, so its message can be read straight from it.
		until(empty::isShown);
		assertEquals(detail.getString(R.string.no_video_content), ((TextView) empty).getText().toString());
	}

	// job 29: the title's share icon hands the race that the detail loaded to the share stand-in
	@Test
	public void shareGolfRace() {
		// The last shown share is cleared first, so getLastShown returns only this test's share.
		OnekeyShare.clearLastShown();
		MajorGolfRaceDetailActivity detail = golfDetail("106", "0");
		View one = viewOf(detail, MajorLiveTextDetailOneFragment.class);
		// Race 106 has six leaderboard rows; waiting for them makes sure the detail has loaded the
		// race before sharing it.
		until(() -> rowCount((ListView) one.findViewById(R.id.liveTextList)) == 6);
		// Race 106 has started but has not ended, so the end flag is hidden.
		assertFalse(detail.findViewById(R.id.endFlag).isShown());
		click(detail, R.id.right_view);
		OnekeyShare share = OnekeyShare.getLastShown();
		// The title is the race name followed by a fixed invitation text; the share carries no
		// body text.
		assertEquals("美国名人赛,如果想要看更多内容，请下载乐土赛事APP", share.getTitle());
		assertNull(share.getText());
		assertEquals("http://www.sports-app.example/race/106", share.getUrl());
		assertEquals(server().imgUrl() + "/golf_masters.png", share.getImageUrl());
	}

	// job 36: tennis picked in the major section: each tour's tournaments; a row opens the draw; a refresh of a tour without
	// tournaments left empties the list
	@Test
	public void browseTennisTournaments() {
		MainFragmentActivity main = majorTab();
		// The title opens the picker here, and tennis is picked before the tennis lists are read.
		pickSport(viewOf(main, SpecialtyGameFragment.class).findViewById(R.id.title), R.id.TennisTextView);
		XListView atp = tennisPage(main);
		assertEquals(4, rowCount(atp));
		View miami = row(atp, 1);
		assertEquals("迈阿密网球公开赛", text(miami, R.id.eventName));
		// Tennis dates have no time part, unlike golf's.
		assertEquals(day(-3), text(miami, R.id.eventDate));
		assertEquals("美国迈阿密 硬石体育场", text(miami, R.id.eventPlace));
		assertEquals("895万美元", text(miami, R.id.eventPriase));
		assertEquals("扬尼克·辛纳", text(row(atp, 0), R.id.eventChampion));

		clickRow(atp, 1);
		Intent draw = next(main);
		assertEquals(MajorTennisDetailActivity.class.getName(), draw.getComponent().getClassName());
		assertEquals("迈阿密网球公开赛", draw.getStringExtra("flag"));
		assertEquals("202", draw.getStringExtra("racId"));

		// Tab 1 of the tennis list fragment is the second tour.
		tab(viewOf(main, MajorTennisListFragment.class), 1);
		XListView wta = tennisPage(main);
		assertEquals(3, rowCount(wta));
		assertEquals("印第安维尔斯公开赛", text(row(wta, 0), R.id.eventName));
		// All races of tour 6 are removed, so the refresh has to show the empty layout.
		server().store().table("majorRaces").removeIf(r -> "6".equals(Store.str(r, "type3Id")));
		refreshToEmpty(wta, R.id.noGolfRemindLy);
	}

	// job 37: a tournament's matches grouped by day and round, with reminders; a match opens its detail; a refresh when
	// they are gone empties the list; none → empty text
	@Test
	public void tennisDrawAndMatches() {
		TestSupport.logIn("1");
		// The draw is built directly with flag and racId; it takes no isEnd.
		MajorTennisDetailActivity draw = Robolectric.buildActivity(MajorTennisDetailActivity.class,
				new Intent().putExtra("flag", "迈阿密网球公开赛").putExtra("racId", "202")).setup().get();
		XListView list = (XListView) draw.findViewById(R.id.gameList);
		// Two rows are two groups: each row is one day and round, not one match.
		until(() -> rowCount(list) == 2);
		assertEquals("迈阿密网球公开赛", text(draw.getWindow().getDecorView(), R.id.title));
		View third = row(list, 0);
		assertEquals("第三轮", text(third, R.id.eventTitle));
		assertEquals(day(-1), text(third, R.id.eventDate));
		// Each group row holds one child view per match in teamListView.
		ViewGroup matches = (ViewGroup) third.findViewById(R.id.teamListView);
		assertEquals(2, matches.getChildCount());
		assertEquals("诺瓦克·德约科维奇", text(matches.getChildAt(0), R.id.teamName));
		assertEquals("亚历山大·兹维列夫", text(matches.getChildAt(0), R.id.teamName1));
		assertEquals("13:00", text(matches.getChildAt(0), R.id.eventStartDate));
		ViewGroup quarter = (ViewGroup) row(list, 1).findViewById(R.id.teamListView);
		assertEquals("1/4决赛", text(row(list, 1), R.id.eventTitle));
		// Match 427 has a stored reminder for member 1, so its clock icon is checked, unlike match
		// 428's.
		assertEquals(R.drawable.ic_time_checked, icon(quarter.getChildAt(0), R.id.eventStartDateImg)); // 427 reminded
		assertEquals(R.drawable.ic_time_normal, icon(quarter.getChildAt(1), R.id.eventStartDateImg));

		// raceInfoLy is the part of a match view that opens its detail.
		quarter.getChildAt(1).findViewById(R.id.raceInfoLy).performClick();
		Intent info = next(draw);
		assertEquals(MajorRaceInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("428", info.getStringExtra("tid"));
		// The detail gets the match id as "tid" along with a "type2RemindId" extra.
		assertEquals("13", info.getStringExtra("type2RemindId"));
		server().store().table("matches").removeIf(m -> "202".equals(Store.str(m, "racId")));
		// With race 202's matches gone, the refresh must show noSearchResult.
		refreshToEmpty(list, R.id.noSearchResult);

		// Race 203 has no matches at all, so the first load already shows the empty text and hides
		// the list.
		MajorTennisDetailActivity none = Robolectric.buildActivity(MajorTennisDetailActivity.class,
				new Intent().putExtra("flag", "马德里网球公开赛").putExtra("racId", "203")).setup().get();
		until(() -> none.findViewById(R.id.noSearchResult).isShown());
		assertFalse(none.findViewById(R.id.gameList).isShown());
	}

	// job 42: a tour's search page sends the name to the result screen, which lists that tour's matching races
	@Test
	public void searchGolfRacesByName() {
		// Race 111's status is cleared so its result row takes the no-status branch.
		server().store().find("majorRaces", "racId", "111").addProperty("status", "");
		TestSupport.logIn("1");
		// Built without extras or a stored hobby, the search opens on golf and its first tour.
		MajorEventSearchActivity search = Robolectric.buildActivity(MajorEventSearchActivity.class).setup().get();
		View pga = await(() -> viewOf(search, MajorGolfSearchFragment.class));
		type(pga, R.id.searchContent, "公开赛");
		pga.findViewById(R.id.searchBtn).performClick();
		Intent intent = next(search);
		assertEquals(MajorGolfSearchResultActivity.class.getName(), intent.getComponent().getClassName());
		// The result intent carries the tour's display name and its type3Id, besides the typed
		// name.
		assertEquals("美巡赛PGA", intent.getStringExtra("raceName"));
		assertEquals("公开赛", intent.getStringExtra("searchRaceName"));
		assertEquals("1", intent.getStringExtra("type3Id"));

		MajorGolfSearchResultActivity result = Robolectric.buildActivity(MajorGolfSearchResultActivity.class, intent).setup().get();
		XListView list = (XListView) result.findViewById(R.id.resultList);
		until(() -> rowCount(list) == 4);
		// The result screen shows the tour name in searchKey, not the typed term.
		assertEquals("美巡赛PGA", text(result.getWindow().getDecorView(), R.id.searchKey));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			names.add(text(row(list, i), R.id.eventName));
		}
		// The results come in the order listed, and include only races whose name contains the
		// term.
		assertEquals(List.of("索尼公开赛", "凤凰城公开赛", "美国公开赛", "英国公开赛"), names);
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.raceRemain).getVisibility());
		// Row 2 (109) has its bell visible, so the GONE checks prove the adapter resets the flags
		// for 111.
		View noStatus = reused(list, 3, 2); // 111, without a status, drawn into 109's row
		assertEquals("英国公开赛", text(noStatus, R.id.eventName));
		assertEquals(View.GONE, noStatus.findViewById(R.id.raceRemain).getVisibility());
		assertEquals(View.GONE, noStatus.findViewById(R.id.endFlag).getVisibility());

		clickRow(list, 2);
		Intent detail = next(result);
		assertEquals(MajorGolfRaceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("109", detail.getStringExtra("racId"));
		// Race 109 has not ended, so the detail gets "0".
		assertEquals("0", detail.getStringExtra("isEnd"));
	}

	// job 42: an empty name is refused; no match shows the empty text; the results' bell: set, and a started race refused;
	// a refresh when the race is gone empties the list
	@Test
	public void golfSearchChecksAndReminders() {
		TestSupport.logIn("1");
		MajorEventSearchActivity search = Robolectric.buildActivity(MajorEventSearchActivity.class).setup().get();
		View pga = await(() -> viewOf(search, MajorGolfSearchFragment.class));
		// Searching with nothing typed must raise the empty-name tip and start nothing.
		pga.findViewById(R.id.searchBtn).performClick();
		assertEquals(search.getString(R.string.golf_search_key_empty), dialogText());
		assertNull(next(search));

		// searchResult passes an empty raceName; no race of tour 2 contains this name.
		MajorGolfSearchResultActivity none = searchResult("2", "大师赛");
		until(() -> none.findViewById(R.id.noSearchLy).isShown());
		assertFalse(none.findViewById(R.id.resultList).isShown());

		MajorGolfSearchResultActivity european = searchResult("2", "公开赛");
		XListView list = (XListView) european.findViewById(R.id.resultList);
		until(() -> rowCount(list) == 2);
		// Race 114 already has member 1's reminder, so its bell starts checked.
		assertEquals(R.drawable.ic_remain_nchecked, icon(row(list, 0), R.id.raceRemain)); // 114: member 1's reminder
		View scottish = row(list, 1);
		scottish.findViewById(R.id.raceRemain).performClick();
		until(() -> european.getString(R.string.race_remind_tip).equals(dialogText()));
		// The bell click on 115 writes an action row for member 1.
		assertNotNull(server().store().action("1", "11", "115"));
		assertEquals(R.drawable.ic_remain_nchecked, icon(scottish, R.id.raceRemain));

		// Only race 106 of tour 1 matches, and it has already started.
		MajorGolfSearchResultActivity masters = searchResult("1", "名人");
		XListView one = (XListView) masters.findViewById(R.id.resultList);
		until(() -> rowCount(one) == 1);
		row(one, 0).findViewById(R.id.raceRemain).performClick();
		// The result list refuses a started race with a different tip from the tournament list's
		// racing tip.
		assertEquals(masters.getString(R.string.remind_past_tip), dialogText());
		idle();
		// idle above lets any request finish, so the null lookup proves no reminder was stored.
		assertNull(server().store().action("1", "11", "106"));
		server().store().table("majorRaces").removeIf(r -> "106".equals(Store.str(r, "racId")));
		// With race 106 deleted, the refresh must show noSearchLy.
		refreshToEmpty(one, R.id.noSearchLy);
	}

	// job 44: the major section's search icon opens the search, whose title picker swaps golf for tennis, then football
	@Test
	public void switchSportInMajorSearch() {
		MainFragmentActivity main = majorTab();
		// The search icon starts the search activity, whose intent is then built by hand.
		viewOf(main, SpecialtyGameFragment.class).findViewById(R.id.searchImg).performClick();
		Intent intent = next(main);
		assertEquals(MajorEventSearchActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<MajorEventSearchActivity> controller = Robolectric.buildActivity(MajorEventSearchActivity.class, intent).setup();
		MajorEventSearchActivity search = controller.get();
		until(() -> viewOf(search, MajorGolfSearchFragment.class) != null);
		// Golf is the default, so its tours fragment is shown first.
		assertTrue(viewOf(search, SpecialtyChildGameFragment.class).isShown());

		pickSport(search.findViewById(R.id.title), R.id.TennisTextView);
		assertEquals("网球", text(search.getWindow().getDecorView(), R.id.title));
		assertFalse(viewOf(search, SpecialtyChildGameFragment.class).isShown());
		assertTrue(viewOf(search, MajorTennisListFragment.class).isShown());

		// The arrow opens the picker here, so both openers of the search are exercised.
		pickSport(search.findViewById(R.id.arrow), R.id.FootballTextView);
		assertEquals("足球", text(search.getWindow().getDecorView(), R.id.title));
		assertFalse(viewOf(search, MajorTennisListFragment.class).isShown());
		assertTrue(viewOf(search, MajorFootballListFragment.class).isShown());

		// recreated (a rotation): the four fragments once each, football still chosen; golf still searches its tours
		shownView(search, R.id.eventGridList, v -> ((GridView) v).getAdapter() != null);
		controller.recreate();
		MajorEventSearchActivity again = controller.get();
		until(() -> viewOf(again, MajorGolfSearchFragment.class) != null);
		// Four fragments, one per sport, means none were added again on top of the restored ones.
		assertEquals(4, again.getSupportFragmentManager().getFragments().size());
		assertEquals("足球", text(again, R.id.title));
		assertTrue(viewOf(again, MajorFootballListFragment.class).isShown());
		assertFalse(viewOf(again, SpecialtyChildGameFragment.class).isShown());
		GridView teams = (GridView) shownView(again, R.id.eventGridList, v -> ((GridView) v).getAdapter() != null);
		// Six teams fill the grid, which shows the football fragment reloaded its league after the
		// rotation.
		assertEquals(6, teams.getAdapter().getCount()); // the league's teams
		pickSport(again.findViewById(R.id.title), R.id.BasketBallTextView);
		// Picking basketball after the rotation also fills its grid, with six entries.
		GridView nba = (GridView) shownView(again, R.id.eventGridList, v -> ((GridView) v).getAdapter() != null);
		assertEquals(6, nba.getAdapter().getCount());
		// Back on golf, the first tour is still selected, as the result intent below shows.
		pickSport(again.findViewById(R.id.title), R.id.GolfTextView);
		View pga = viewOf(again, MajorGolfSearchFragment.class);
		type(pga, R.id.searchContent, "公开赛");
		pga.findViewById(R.id.searchBtn).performClick();
		Intent result = next(again);
		assertEquals("美巡赛PGA", result.getStringExtra("raceName"));
		assertEquals("1", result.getStringExtra("type3Id"));
	}

	/** Member 1 on the main screen, the major tab chosen, the golf list loaded. */
	private static MainFragmentActivity majorTab() {
		// Every caller works as member 1.
		TestSupport.logIn("1");
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		// The tab must be clicked before golfPage can find a shown list.
		click(main, R.id.specialty_game_Tab);
		golfPage(main);
		return main;
	}

	private static MajorGolfRaceDetailActivity golfDetail(String racId, String isEnd) {
		// The login comes first, since the detail reads the member on start.
		TestSupport.logIn("1");
		JsonObject race = server().store().find("majorRaces", "racId", racId);
		// The race name is read from the store, so "flag", and with it the title, matches the race
		// passed in.
		Intent intent = new Intent().putExtra("flag", Store.str(race, "racName")).putExtra("racId", racId).putExtra("isEnd", isEnd);
		MajorGolfRaceDetailActivity detail = Robolectric.buildActivity(MajorGolfRaceDetailActivity.class, intent).setup().get();
		// Only the round-one fragment is awaited; callers still wait for rows or the header
		// themselves.
		until(() -> viewOf(detail, MajorLiveTextDetailOneFragment.class) != null);
		return detail;
	}

	private static MajorGolfSearchResultActivity searchResult(String type3Id, String name) {
		// The helper does not log in, so its callers must already be logged in; raceName is left
		// empty.
		Intent intent = new Intent().putExtra("raceName", "").putExtra("searchRaceName", name).putExtra("type3Id", type3Id);
		return Robolectric.buildActivity(MajorGolfSearchResultActivity.class, intent).setup().get();
	}

	/** The list of the golf tour tab shown, once it has rows. */
	private static XListView golfPage(FragmentActivity a) {
		// shownList waits until the shown list with this id has rows, so callers get a loaded
		// list.
		return (XListView) shownList(a, R.id.majorGolfListView);
	}

	private static XListView tennisPage(FragmentActivity a) {
		// gameList is also the id of the golf news and video lists, so this returns the tennis
		// list only while the tennis page is the one shown.
		return (XListView) shownList(a, R.id.gameList);
	}

	/** Row i of the list drawn into the view of row j, as the list reuses a row scrolled away. */
	private static View reused(ListView list, int i, int j) {
		// The header count is added because the list's adapter counts header rows; passing row j
		// as convertView makes the adapter refill that existing view, as on scrolling.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), row(list, j), list);
	}

	/** Opens the sport picker from the view and picks a sport. */
	private static void pickSport(View opener, int sport) {
		// Clicking the opener shows the picker popup, in which the sport's view is then found and
		// clicked.
		opener.performClick();
		popup(sport).performClick();
		// idle runs pending work, so the fragment switch and title change are done before the
		// caller checks them.
		idle();
	}

	/**
	 * Sets the text directly, with no focus or key events, which is enough for a search button
	 * that reads the field.
	 */
	private static void type(View root, int id, String s) {
		((TextView) root.findViewById(id)).setText(s);
	}
}
