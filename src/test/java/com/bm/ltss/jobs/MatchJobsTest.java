/*
 * Robolectric tests that drive the major-race screens for football, basketball and tennis as
 * member 1, against the stub server that TestSupport exposes. They cover fixture lists grouped by
 * day, reminders set and cancelled from lists and from the match detail, collects, match videos,
 * news and the two-team search. Most tests enter through sport, which logs in, opens
 * MainFragmentActivity, selects the specialty tab and picks a sport in the title popup; detail
 * opens MajorRaceInfoActivity and waits for its title; match reaches one match view inside a day
 * group. Assertions read both the views and the store's action rows, which are looked up by user,
 * a type code and the related id, so each step depends on the seeded store contents.
 */
package com.bm.ltss.jobs;

import static com.bm.ltss.TestSupport.await;
import static com.bm.ltss.TestSupport.click;
import static com.bm.ltss.TestSupport.clickRow;
import static com.bm.ltss.TestSupport.day;
import static com.bm.ltss.TestSupport.dialogText;
import static com.bm.ltss.TestSupport.header;
import static com.bm.ltss.TestSupport.icon;
import static com.bm.ltss.TestSupport.idle;
import static com.bm.ltss.TestSupport.lastBroadcast;
import static com.bm.ltss.TestSupport.next;
import static com.bm.ltss.TestSupport.popup;
import static com.bm.ltss.TestSupport.pull;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.ltss.TestSupport;
import com.bm.ltss.activity.MainFragmentActivity;
import com.bm.ltss.activity.MajorEventSearchActivity;
import com.bm.ltss.activity.MajorEventSearchResultActivity;
import com.bm.ltss.activity.MajorGolfNewsDetailActivity;
import com.bm.ltss.activity.MajorRaceInfoActivity;
import com.bm.ltss.activity.MajorTennisDetailActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.activity.VideoPlayActivity;
import com.bm.ltss.customview.datepicker.utils.SpecialChooseDate;
import com.bm.ltss.fragment.MajorEventSearchFragment;
import com.bm.ltss.fragment.MajorFootballListFragment;
import com.bm.ltss.fragment.MajorGameFootballNewsFragment;
import com.bm.ltss.fragment.MajorVideoFragment;
import com.bm.ltss.stub.Reply;
import com.bm.ltss.stub.Store;
import com.bm.ltss.utils.Contants.Code;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

/** Major races II (step 8): football and basketball fixtures, reminders, match detail, news, videos, team search. */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest {

	/**
	 * Broadcast action for reminder state; the tests read its last broadcast for the "date" and
	 * "isCancel" extras after a set or a cancel.
	 */
	private static final String REMIND_ACTION = "com.letu.update.major.remind.state.action";

	// job 30: the football fixtures of a league, one group per day, each match with teams and time; the other league's tab;
	// a refresh of a league without matches left empties the football and the basketball list
	@Test
	public void browseFixturesByLeague() {
		// sport leaves the football screen showing the first league's tab of the fixture list.
		MainFragmentActivity main = sport(R.id.FootballTextView);
		ListView epl = shownList(main, R.id.gameList);
		// Four day groups; each row of the list is one day with its matches as children of
		// teamListView.
		assertEquals(4, rowCount(epl));
		View day = row(epl, 0);
		assertEquals(day(-2), text(day, R.id.eventDate));
		// The first day holds two matches, counted as the children of the row's own team
		// container.
		assertEquals(2, ((ViewGroup) day.findViewById(R.id.teamListView)).getChildCount());
		View match = match(epl, 0, 0);
		assertEquals("曼城", text(match, R.id.teamName));
		assertEquals("阿森纳", text(match, R.id.teamName1));
		assertEquals("20:00", text(match, R.id.eventStartDate));
		// Groups run by day: the first is day(-2) and the fourth is day(5).
		assertEquals(day(5), text(row(epl, 3), R.id.eventDate));

		// The second tab of the football list fragment switches to the other league, which reuses
		// the gameList id.
		tab(viewOf(main, MajorFootballListFragment.class), 1);
		ListView csl = shownList(main, R.id.gameList);
		assertEquals(4, rowCount(csl));
		assertEquals(day(-3), text(row(csl, 0), R.id.eventDate));
		assertEquals("上海海港", text(match(csl, 0, 0), R.id.teamName));
		// Removing every stored match with type3Id "8" leaves this league with nothing, so the
		// refresh must replace the rows with noFootballRemindLy.
		server().store().table("matches").removeIf(m -> "8".equals(Store.str(m, "type3Id")));
		refreshToEmpty(csl, R.id.noFootballRemindLy);

		// The title popup switches sport; the basketball list has its own id, bbBameList.
		click(main, R.id.titleLy);
		popup(R.id.BasketBallTextView).performClick();
		ListView nba = shownList(main, R.id.bbBameList);
		// The same emptying for type3Id "3"; the basketball page shows its empty state in a view
		// with the same noFootballRemindLy id.
		server().store().table("matches").removeIf(m -> "3".equals(Store.str(m, "type3Id")));
		refreshToEmpty(nba, R.id.noFootballRemindLy);
	}

	// job 30/36 after a rotation: the basketball and tennis lists that the system re-creates keep their league
	@Test
	public void fixturesAfterRecreation() {
		// This test logs in itself because it builds the controller directly instead of going
		// through sport.
		TestSupport.logIn("1");
		// The controller is kept so that recreate can rebuild the activity the way the system does
		// after a rotation.
		ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		click(c.get(), R.id.specialty_game_Tab);
		click(c.get(), R.id.titleLy);
		popup(R.id.BasketBallTextView).performClick();
		// Row counts taken before recreation are the reference the rebuilt lists must match.
		int nba = rowCount(shownList(c.get(), R.id.bbBameList));
		click(c.get(), R.id.titleLy);
		popup(R.id.TennisTextView).performClick();
		int tennis = rowCount(shownList(c.get(), R.id.gameList));
		// Tennis was the last sport picked, so the recreated activity is expected to show tennis
		// in gameList without a new pick.
		c.recreate();
		MainFragmentActivity main = c.get();
		click(main, R.id.specialty_game_Tab);
		assertEquals(tennis, rowCount(shownList(main, R.id.gameList)));
		click(main, R.id.titleLy);
		// Switching back to basketball after recreation must show the same league's row count as
		// before.
		popup(R.id.BasketBallTextView).performClick();
		assertEquals(nba, rowCount(shownList(main, R.id.bbBameList)));
	}

	// job 31: the clock sets a reminder (server, icon, tip, calendar broadcast), again cancels it, a past match refuses;
	// the basketball list and the tennis draw send their own types
	@Test
	public void remindMatchFromList() {
		MainFragmentActivity main = sport(R.id.FootballTextView);
		ListView epl = shownList(main, R.id.gameList);
		// The third day's first match is already reminded in the seeded store, so its clock starts
		// checked.
		assertEquals(R.drawable.ic_time_checked, icon(match(epl, 2, 0), R.id.eventStartDateImg)); // 416 reminded
		View m417 = match(epl, 2, 1);
		assertEquals(R.drawable.ic_time_normal, icon(m417, R.id.eventStartDateImg));
		// Tapping the clock sends the reminder; the store then holds an action for user "1", type
		// "14", relId "417", whose time joins the match day and start, day(2) + " 22:30".
		m417.findViewById(R.id.eventStartDateLy).performClick();
		until(() -> main.getString(R.string.race_remind_tip).equals(dialogText()));
		assertEquals(day(2) + " 22:30", Store.str(server().store().action("1", "14", "417"), "time"));
		assertEquals(R.drawable.ic_time_checked, icon(m417, R.id.eventStartDateImg));
		// The broadcast carries only the day, so the index calendar can mark it.
		assertEquals(day(2), lastBroadcast(REMIND_ACTION).getStringExtra("date"));
		// A second tap on the same view cancels: the action row is gone, the icon goes back and
		// the broadcast has isCancel "1".
		m417.findViewById(R.id.eventStartDateLy).performClick();
		until(() -> main.getString(R.string.cancel_remind_tip).equals(dialogText()));
		assertNull(server().store().action("1", "14", "417"));
		assertEquals(R.drawable.ic_time_normal, icon(m417, R.id.eventStartDateImg));
		assertEquals("1", lastBroadcast(REMIND_ACTION).getStringExtra("isCancel"));
		// The first match is at day(-2); the past tip is asserted right after the click with no
		// wait.
		match(epl, 0, 0).findViewById(R.id.eventStartDateLy).performClick();
		assertEquals(main.getString(R.string.remind_past_tip), dialogText());

		click(main, R.id.titleLy);
		popup(R.id.BasketBallTextView).performClick();
		ListView nba = shownList(main, R.id.bbBameList);
		// Basketball reminders use type "12"; 405 is the second match of the third day.
		match(nba, 2, 1).findViewById(R.id.eventStartDateLy).performClick();
		until(() -> server().store().action("1", "12", "405") != null);

		// The tennis draw is its own activity, opened with "flag" and "racId" extras; its
		// reminders are stored with type "13".
		MajorTennisDetailActivity draw = Robolectric.buildActivity(MajorTennisDetailActivity.class,
				new Intent().putExtra("flag", "迈阿密网球公开赛").putExtra("racId", "202")).setup().get();
		ListView tennis = shownList(draw, R.id.gameList);
		match(tennis, 1, 1).findViewById(R.id.eventStartDateLy).performClick();
		until(() -> server().store().action("1", "13", "428") != null);
	}

	// job 32: a match row opens the detail, which shows the round, day, teams, time and the report, and shares the match
	@Test
	public void openMatchDetail() {
		MainFragmentActivity main = sport(R.id.FootballTextView);
		// raceInfoLy of a match row opens the detail; next returns the intent the list started.
		match(shownList(main, R.id.gameList), 0, 0).findViewById(R.id.raceInfoLy).performClick();
		Intent intent = next(main);
		assertEquals(MajorRaceInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("413", intent.getStringExtra("tid"));
		assertEquals("1", intent.getStringExtra("userId"));
		// The intent passes the football reminder type, which the detail uses for its own clock
		// (remindFromDetail opens a match with "13" the same way).
		assertEquals("14", intent.getStringExtra("type2RemindId"));
		MajorRaceInfoActivity info = Robolectric.buildActivity(MajorRaceInfoActivity.class, intent).setup().get();
		// The detail fills its views from the server, so its title is empty until that answer
		// arrives.
		until(() -> !text(info, R.id.eventTitle).isEmpty());
		assertEquals("第27轮", text(info, R.id.eventTitle));
		assertEquals(day(-2), text(info, R.id.eventDate));
		assertEquals("曼城", text(info, R.id.playerName));
		assertEquals("阿森纳", text(info, R.id.playerName1));
		assertEquals("20:00", text(info, R.id.raceStartDate));
		assertEquals("曼城 2:1 阿森纳。双方鏖战到最后一刻。", text(info, R.id.eventDetails));
		// right_view is the share button; OnekeyShare.getLastShown records the share, whose title
		// is the round plus a fixed suffix and whose URL ends with the tid.
		click(info, R.id.right_view);
		assertEquals("第27轮,如果想要看更多内容，请下载乐土赛事APP", OnekeyShare.getLastShown().getTitle());
		assertEquals("http://www.sports-app.example/match/413", OnekeyShare.getLastShown().getUrl());
	}

	// job 33: the detail's clock sets the reminder with the match's type and start, and the index calendar behind marks its
	// day; again cancels it; a past match refuses; a match the server no longer has: the clock does nothing
	@Test
	public void remindFromDetail() {
		TestSupport.logIn("1");
		// The main screen is built behind the detail so that the index calendar is there to react;
		// SpecialChooseDate holds the days it marks.
		Robolectric.buildActivity(MainFragmentActivity.class).setup();
		// Match 429 lies ahead at day(10) 14:00 and is opened with the tennis type "13".
		MajorRaceInfoActivity info = detail("429", "13");
		// The icon helper takes a View, so the detail's decor view stands in for the whole page.
		View page = info.getWindow().getDecorView();
		assertEquals(R.drawable.ic_time_normal, icon(page, R.id.raceStartDateImg));
		click(info, R.id.raceStartDateLy);
		until(() -> info.getString(R.string.race_remind_tip).equals(dialogText()));
		assertEquals(day(10) + " 14:00", Store.str(server().store().action("1", "13", "429"), "time"));
		assertEquals(R.drawable.ic_time_checked, icon(page, R.id.raceStartDateImg));
		// Setting the reminder adds day(10) to the SpecialChooseDate singleton's marked days; the
		// cancel below removes it again.
		until(() -> SpecialChooseDate.getInstance().getSpecialChooseDate().contains(day(10)));
		click(info, R.id.raceStartDateLy);
		until(() -> info.getString(R.string.cancel_remind_tip).equals(dialogText()));
		assertNull(server().store().action("1", "13", "429"));
		assertEquals(R.drawable.ic_time_normal, icon(page, R.id.raceStartDateImg));
		until(() -> !SpecialChooseDate.getInstance().getSpecialChooseDate().contains(day(10)));

		// Match 413 is at day(-2), so its clock answers with the past tip at once.
		MajorRaceInfoActivity past = detail("413", "14");
		click(past, R.id.raceStartDateLy);
		assertEquals(past.getString(R.string.remind_past_tip), dialogText());

		// Built by hand because detail() waits for a title to appear, and tid "499" has no match
		// in the store.
		MajorRaceInfoActivity gone = Robolectric.buildActivity(MajorRaceInfoActivity.class,
				new Intent().putExtra("tid", "499").putExtra("userId", "1").putExtra("type2RemindId", "14")).setup().get();
		// A wait whose condition holds at once, used here as a pause so the pending load runs
		// before the clock is tapped.
		until(() -> true);
		click(gone, R.id.raceStartDateLy);
		until(() -> true);
		// Nothing was stored for the missing match, under the football type it was opened with.
		assertNull(server().store().action("1", "14", "499"));
	}

	// job 34: the detail's collect sends the match as a major collect (type 21, relId tid); again takes it back
	@Test
	public void collectMatch() {
		// Collects are stored as type "21" with the match tid as relId, independent of the sport's
		// reminder type.
		MajorRaceInfoActivity info = detail("413", "14");
		click(info, R.id.collectLy);
		until(() -> info.getString(R.string.collect_tip).equals(dialogText()));
		assertNotNull(server().store().action("1", "21", "413"));
		// The same button toggles: a second tap deletes the action row and shows the cancel tip.
		click(info, R.id.collectLy);
		until(() -> info.getString(R.string.cancel_collect_tip).equals(dialogText()));
		assertNull(server().store().action("1", "21", "413"));
	}

	// job 35: the video tab lists the match's videos and plays one; a video without link says so; none → empty text
	@Test
	public void watchMatchVideos() {
		// Match 419 is seeded with exactly one video.
		MajorRaceInfoActivity info = detail("419", "14");
		// majorLiveVideo switches the detail to its video tab, whose list reuses the gameList id.
		click(info, R.id.majorLiveVideo);
		ListView videos = shownList(info, R.id.gameList);
		assertEquals(1, rowCount(videos));
		assertEquals("上海海港 vs 上海申花 全场集锦", text(row(videos, 0), R.id.videoName));
		clickRow(videos, 0);
		Intent play = next(info);
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		// The player gets the video link as "shareLink".
		assertEquals("http://www.sports-app.example/v/match419_1.mp4", play.getStringExtra("shareLink"));

		// Blanking the first stored video link of match 413 before its detail loads leads to the
		// no-link path: a tip and no started activity.
		server().store().find("matches", "tid", "413").getAsJsonArray("vedios").get(0).getAsJsonObject().addProperty("vedioLink", "");
		MajorRaceInfoActivity noLink = detail("413", "14");
		click(noLink, R.id.majorLiveVideo);
		clickRow(shownList(noLink, R.id.gameList), 0);
		assertEquals(noLink.getString(R.string.no_video_link), dialogText());
		assertNull(next(noLink));

		// Match 414 has no videos; its empty text is a TextView with the noGolfRemindLy id.
		MajorRaceInfoActivity none = detail("414", "14");
		click(none, R.id.majorLiveVideo);
		// shownView with an always-true filter picks the visible one among the views with that id.
		View empty = shownView(none, R.id.noGolfRemindLy, v -> true);
		assertEquals(none.getString(R.string.no_video_content), ((TextView) empty).getText().toString());
	}

	// job 38: each sport's news tab lists its leagues' news, latest first; the second league's tab; a row opens the news;
	// a refresh when a league's news are gone empties the list
	@Test
	public void browseNewsByCategory() {
		MainFragmentActivity main = sport(R.id.FootballTextView);
		// footballMainNewsBut switches the football screen from fixtures to news.
		click(main, R.id.footballMainNewsBut);
		ListView epl = shownList(main, R.id.gameList);
		// Two news rows, the later one first.
		assertEquals(2, rowCount(epl));
		assertEquals("曼城2比1逆转阿森纳", text(row(epl, 0), R.id.newsName));
		assertEquals("利物浦公布新赛季季前赛行程", text(row(epl, 1), R.id.newsName));
		// The news fragment's second tab is the other league.
		tab(viewOf(main, MajorGameFootballNewsFragment.class), 1);
		ListView csl = shownList(main, R.id.gameList);
		assertEquals("中超第6轮前瞻", text(row(csl, 0), R.id.newsName));
		clickRow(csl, 0);
		Intent intent = next(main);
		assertEquals(MajorGolfNewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The news detail receives the news id under "id".
		assertEquals("617", intent.getStringExtra("id"));

		click(main, R.id.titleLy);
		popup(R.id.BasketBallTextView).performClick();
		click(main, R.id.basketballMainNewsBut);
		assertEquals("凯尔特人锁定东部头名", text(row(shownList(main, R.id.gameList), 0), R.id.newsName));
		click(main, R.id.titleLy);
		popup(R.id.TennisTextView).performClick();
		click(main, R.id.tennisMainNewsBut);
		assertEquals("德约科维奇晋级迈阿密八强", text(row(shownList(main, R.id.gameList), 0), R.id.newsName));
		click(main, R.id.titleLy);
		popup(R.id.GolfTextView).performClick();
		click(main, R.id.golfMainNewsBut);
		ListView pga = shownList(main, R.id.gameList);
		assertEquals("名人赛第三轮：麦克罗伊领跑", text(row(pga, 0), R.id.newsName));
		// Removing news with type2Id "1" and type3Id "1" empties the golf league just shown, so
		// its refresh must end on noGolfRemindLy.
		server().store().table("news").removeIf(n -> "1".equals(Store.str(n, "type2Id")) && "1".equals(Store.str(n, "type3Id")));
		refreshToEmpty(pga, R.id.noGolfRemindLy);
	}

	// job 39: the news detail shows title, time, source, the text and its pictures; the share icon shares it
	@Test
	public void readNewsAndShare() {
		// Only the news id is passed; the detail loads the rest and the title stays empty until
		// then.
		TestSupport.logIn("1");
		MajorGolfNewsDetailActivity news = Robolectric.buildActivity(MajorGolfNewsDetailActivity.class,
				new Intent().putExtra("id", "614")).setup().get();
		until(() -> !text(news, R.id.newsTitle).isEmpty());
		assertEquals("曼城2比1逆转阿森纳", text(news, R.id.newsTitle));
		// The publish time is the day and the time joined by a space.
		assertEquals(day(-2) + " 09:30", text(news, R.id.newsPublishTime));
		assertEquals("新浪体育", text(news, R.id.newsFrom));
		ViewGroup slides = (ViewGroup) news.findViewById(R.id.newsImgPlayView);
		// The slide view's first child wraps the ViewPager; its adapter count equals the number of
		// pictures in the news, two here.
		assertEquals(2, ((ViewPager) ((ViewGroup) slides.getChildAt(0)).getChildAt(0)).getAdapter().getCount());
		click(news, R.id.right_view);
		OnekeyShare share = OnekeyShare.getLastShown();
		// Share titles get the same fixed suffix as the match detail, and the URL ends with the
		// news id.
		assertEquals("曼城2比1逆转阿森纳,如果想要看更多内容，请下载乐土赛事APP", share.getTitle());
		assertEquals("http://www.sports-app.example/news/614", share.getUrl());
		assertTrue(share.getText().length() > 0);
	}

	// job 40: a news row's collect button collects it (type 21, relId cid, time pubtime); again takes it back
	@Test
	public void collectNews() {
		MainFragmentActivity main = sport(R.id.FootballTextView);
		click(main, R.id.footballMainNewsBut);
		// The row view is kept so the second tap hits the same button after the first reply.
		View row = row(shownList(main, R.id.gameList), 0);
		row.findViewById(R.id.collectBtn).performClick();
		until(() -> main.getString(R.string.collect_tip).equals(dialogText()));
		// A news collect stores the news' publish time as the action's time, day(-2) + " 09:30"
		// for news 614.
		assertEquals(day(-2) + " 09:30", Store.str(server().store().action("1", "21", "614"), "time"));
		row.findViewById(R.id.collectBtn).performClick();
		until(() -> main.getString(R.string.cancel_collect_tip).equals(dialogText()));
		assertNull(server().store().action("1", "21", "614"));
	}

	// job 41: each league's videos under the sport's video tab; a row plays; a refresh when they are gone empties the
	// list; a league without videos says so
	@Test
	public void browseMajorVideos() {
		MainFragmentActivity main = sport(R.id.FootballTextView);
		// footballMainVideoBut switches to the videos, listed in majorGolfListView.
		click(main, R.id.footballMainVideoBut);
		ListView epl = shownList(main, R.id.majorGolfListView);
		assertEquals(3, rowCount(epl));
		assertEquals("曼城vs阿森纳全场集锦", text(row(epl, 0), R.id.Title));
		// Row 1 is video 711; its link goes to the player as "shareLink".
		clickRow(epl, 1);
		Intent play = next(main);
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://www.sports-app.example/v/711.mp4", play.getStringExtra("shareLink"));
		// Dropping all videos with type3Id "7" empties this league, so its refresh ends on
		// noResult.
		server().store().table("videos").removeIf(v -> "7".equals(Store.str(v, "type3Id")));
		refreshToEmpty(epl, R.id.noResult);
		View videos = viewOf(main, MajorVideoFragment.class);
		// The video fragment's second league tab has no videos from the start, so it shows
		// no_video_content.
		tab(videos, 1);
		View empty = shownView(main, R.id.noResult, v -> true);
		assertEquals(main.getString(R.string.no_video_content), ((TextView) empty).getText().toString());
	}

	// job 43: a league's teams; search needs two teams; the two teams' matches (either order) by day; the result's clock
	// cancels the football reminder; two teams that never meet → empty text; a refresh answered with an error keeps the
	// rows, one answered with no data empties the list
	@Test
	public void searchMatchByTwoTeams() {
		TestSupport.logIn("1");
		// Logged in first so the search and its result can show the member's reminders.
		MajorEventSearchActivity search = Robolectric.buildActivity(MajorEventSearchActivity.class).setup().get();
		idle();
		// The title opens the sport popup; picking football loads that sport's team grid.
		search.findViewById(R.id.title).performClick();
		popup(R.id.FootballTextView).performClick();
		// await waits until the search fragment's view exists and returns it.
		View page = await(() -> viewOf(search, MajorEventSearchFragment.class));
		GridView grid = (GridView) page.findViewById(R.id.eventGridList);
		until(() -> grid.getAdapter() != null);
		// Six football teams fill the grid.
		assertEquals(6, grid.getAdapter().getCount());
		// With no team chosen the search only shows search_key_empty and starts nothing.
		page.findViewById(R.id.searchBtn).performClick();
		assertEquals(search.getString(R.string.search_key_empty), dialogText());
		assertNull(next(search));
		// Grid item 0 fills the first slot; tapping teamPic1 makes the second slot the target,
		// which item 1 then fills.
		grid.performItemClick(null, 0, 0);
		page.findViewById(R.id.teamPic1).performClick();
		grid.performItemClick(null, 1, 1);
		assertEquals("曼城", text(page, R.id.teamName));
		assertEquals("阿森纳", text(page, R.id.teamName1));
		page.findViewById(R.id.searchBtn).performClick();
		Intent intent = next(search);
		assertEquals(MajorEventSearchResultActivity.class.getName(), intent.getComponent().getClassName());
		// The result screen receives the two team ids as "team1" and "team2".
		assertEquals("341", intent.getStringExtra("team1"));
		assertEquals("342", intent.getStringExtra("team2"));

		MajorEventSearchResultActivity result = Robolectric.buildActivity(MajorEventSearchResultActivity.class, intent).setup().get();
		ListView list = shownList(result, R.id.resultList);
		// The two teams meet in two rounds, one day group each.
		assertEquals(2, rowCount(list));
		assertEquals(day(-2), text(row(list, 0), R.id.eventDate));
		assertEquals("第28轮", text(row(list, 1), R.id.eventTitle));
		View m416 = match(list, 1, 0);
		// Match 416 lists the second team first, so matches in either order are found.
		assertEquals("阿森纳", text(m416, R.id.teamName));
		assertEquals(R.drawable.ic_time_checked, icon(m416, R.id.eventStartDateImg));
		// 416 is reminded in the seed; its clock in the result cancels the football type "14"
		// action.
		m416.findViewById(R.id.eventStartDateLy).performClick();
		until(() -> result.getString(R.string.cancel_remind_tip).equals(dialogText()));
		assertNull(server().store().action("1", "14", "416"));

		// The copied intent keeps team1 and swaps team2 for 344, a team that never meets it, so
		// the empty view shows.
		MajorEventSearchResultActivity none = Robolectric.buildActivity(MajorEventSearchResultActivity.class,
				new Intent(intent).putExtra("team2", "344")).setup().get();
		until(() -> none.findViewById(R.id.noSearchResult).isShown());

		// The stub's handler for the search code is replaced with an error reply; the pull must
		// stop its header and keep the two rows.
		server().on(Code.MAJOR_UNGOLF_SEARCH, req -> Reply.error("服务器繁忙"));
		pull(list);
		until(() -> header(list).getVisibleHeight() == 0);
		assertEquals(2, rowCount(list));
		// A no-data reply instead empties the list and shows noSearchResult.
		server().on(Code.MAJOR_UNGOLF_SEARCH, req -> Reply.noData());
		refreshToEmpty(list, R.id.noSearchResult);
	}

	/** Member 1 on a match's detail. */
	private static MajorRaceInfoActivity detail(String tid, String remindType) {
		// Logs in every time, so callers that open several details need nothing else; the intent's
		// userId matches.
		TestSupport.logIn("1");
		Intent intent = new Intent().putExtra("tid", tid).putExtra("userId", "1").putExtra("type2RemindId", remindType);
		MajorRaceInfoActivity info = Robolectric.buildActivity(MajorRaceInfoActivity.class, intent).setup().get();
		until(() -> !text(info, R.id.eventTitle).isEmpty());
		return info;
	}

	/** Member 1 on the main screen, the major tab chosen, then the sport picked in its title. */
	private static MainFragmentActivity sport(int sportId) {
		// Idles after the tab and again after the pick, so the tab's fragment and then the sport's
		// list have settled before callers read them.
		TestSupport.logIn("1");
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		click(main, R.id.specialty_game_Tab);
		idle();
		click(main, R.id.titleLy);
		popup(sportId).performClick();
		idle();
		return main;
	}

	/** The i-th match of the list's g-th group. */
	private static View match(ListView list, int g, int i) {
		// The match views are direct children of the row's teamListView, indexed from 0 in display
		// order.
		return ((ViewGroup) row(list, g).findViewById(R.id.teamListView)).getChildAt(i);
	}
}
