/*
 * Exercises the amateur tab of the main screen and the search and news-detail screens. Each test
 * logs member 1 in, builds the screen under Robolectric, clicks sub-tabs and rows, and compares
 * the ids its lists show with records in the server's store. Some tests change those records first
 * to steer the next reply. The static helpers wait for rows through until and read them past the
 * list's header and footer, so ids are compared in adapter order. pull and loadMore trigger a
 * list's refresh and paging, and assertRefreshEnds checks that the header closes again after the
 * reply. An ActivityController is kept wherever a test recreates, pauses or destroys a screen to
 * check what survives.
 */
package com.bm.ltss.jobs;

import static com.bm.ltss.TestSupport.click;
import static com.bm.ltss.TestSupport.dialogText;
import static com.bm.ltss.TestSupport.idle;
import static com.bm.ltss.TestSupport.loadMore;
import static com.bm.ltss.TestSupport.logIn;
import static com.bm.ltss.TestSupport.next;
import static com.bm.ltss.TestSupport.open;
import static com.bm.ltss.TestSupport.pull;
import static com.bm.ltss.TestSupport.server;
import static com.bm.ltss.TestSupport.shownList;
import static com.bm.ltss.TestSupport.shownView;
import static com.bm.ltss.TestSupport.text;
import static com.bm.ltss.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.ltss.TestSupport;
import com.bm.ltss.activity.AmateurInfoDetailActivity;
import com.bm.ltss.activity.AmateurProjectDetailsActivity;
import com.bm.ltss.activity.AmateurSearchActivity;
import com.bm.ltss.activity.AmateurSearchResultActivity;
import com.bm.ltss.activity.MainFragmentActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.activity.VideoPlayActivity;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.listview.XListViewHeader;
import com.bm.ltss.model.specialty.DisList;
import com.bm.ltss.model.amateur.AmateurGameObject;
import com.bm.ltss.model.amateur.AmateurInfoObject;
import com.bm.ltss.stub.Store;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Amateur section (step 9): the amateur tab, its banners, sports, news, races, info and videos, search, a news item (jobs 45-50, 53, 56). */
@RunWith(RobolectricTestRunner.class)
public class AmateurJobsTest {

	/** The main screen on the amateur tab, as the user reaches it (member 1 logged in). */
	static MainFragmentActivity amateurTab() {
		return amateurTabController().get();
	}

	/**
	 * logIn runs before setup so the main screen is built with a user stored. The amateur tab is
	 * then chosen by clicking its tab, as a user would.
	 */
	static ActivityController<MainFragmentActivity> amateurTabController() {
		logIn("1");
		ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		click(main.get(), R.id.amateur_game_Tab);
		return main;
	}

	/** After the reply to a pull and the list's one-second delay: the refresh header is closed again. */
	static void assertRefreshEnds(ListView list) {
		// Item 0 of the adapter is the XListView's refresh header, and getView hands back that
		// header view itself. Its visible height therefore shows whether the refresh is still
		// open.
		XListViewHeader header = (XListViewHeader) list.getAdapter().getView(0, null, list);
		assertTrue(header.getVisibleHeight() > 0);
		// until first lets the reply arrive. The list then waits about one second before closing
		// the header, so 1100 ms of main-looper time covers that delay with a small margin.
		until(() -> true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(0, header.getVisibleHeight());
	}

	/** The list's rows (without the XListView's header and footer), mapped to their ids, once loaded. */
	@SuppressWarnings("unchecked")
	static <T> List<String> rows(ListView list, Function<T, String> id) {
		// The helper waits until at least one row exists beyond the header and footer, so an empty
		// list makes until keep waiting rather than returning an empty result.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		List<String> out = new ArrayList<String>();
		// The data rows run from the header count up to the count minus the footer count. With one
		// header, one footer and a count of 12, that is positions 1 to 10.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// The cast is unchecked: if the caller's function type does not match the adapter's
			// items, it fails with ClassCastException when applied.
			out.add(id.apply((T) list.getAdapter().getItem(i)));
		}
		return out;
	}

	static List<String> races(Activity a, int listId) {
		return rows((ListView) shownView(a, listId, v -> true), (AmateurGameObject r) -> r.getAid());
	}

	static List<String> news(Activity a, int listId) {
		return rows((ListView) shownView(a, listId, v -> true), (AmateurInfoObject n) -> n.getCid());
	}

	/** Taps the list's row (0 = first row after the header). */
	static void tapRow(Activity a, int listId, int row) {
		ListView list = (ListView) shownView(a, listId, v -> true);
		// performItemClick counts header views in its position, so the header count is added to
		// the caller's row.
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
	}

	// job 45: the amateur banners (type 2) page by page; a tap opens that race's detail, also while a refresh is on
	// its way; the auto-play ends with the screen
	@Test
	public void bannersOpenTheirRace() {
		ActivityController<MainFragmentActivity> screen = amateurTabController();
		MainFragmentActivity main = screen.get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.amateurViewPager);
		// The banners arrive with a reply, so the test waits for three pages; amateur_Index then
		// holds one indicator per page.
		until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.amateur_Index)).getChildCount());

		pager.setCurrentItem(1, false);
		// Tapping banner page 1 opens its race with the id, type 2 and isCollect false taken from
		// that banner.
		pager.getChildAt(1).performClick();
		Intent detail = next(main);
		assertEquals(AmateurProjectDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("521", detail.getStringExtra("Id"));
		assertEquals("2", detail.getStringExtra("type"));
		assertFalse(detail.getBooleanExtra("isCollect", true));

		shownView(main, R.id.refreshImg, v -> true).performClick(); // the reply is not in yet
		// While the refresh is still pending, the banner opens the same race, so the old pages
		// stay usable until the new ones arrive.
		pager.getChildAt(1).performClick();
		assertEquals("521", next(main).getStringExtra("Id"));
		until(() -> pager.getAdapter().getCount() == 3);

		// After the screen is destroyed the pager must stay on its page through 4 seconds of
		// main-looper time, long enough for a running auto-play to have moved it.
		screen.pause().stop().destroy();
		idle();
		int shown = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(shown, pager.getCurrentItem());
	}

	// job 46: the sport chooser shows that sport's pages (tennis, then 其他), each with its own recommended news
	@Test
	public void pickingASportShowsItsPages() {
		MainFragmentActivity main = amateurTab();
		// The first sport shown has 621 and 622 as its recommended news.
		assertEquals(Arrays.asList("621", "622"), news(main, R.id.AmateurChildRecommendListView));

		click(main, R.id.myHobbyText);
		// The chooser is a PopupWindow, found through the application's shadow rather than by a
		// view id on the screen.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.TennisTextView).performClick();
		// idle runs the queued work, so the popup's dismissal and the new sport's lists have taken
		// effect before the checks.
		idle();
		assertFalse(popup.isShowing());
		assertEquals(main.getString(R.string.tennis_text), ((TextView) main.findViewById(R.id.myHobbyText)).getText().toString());
		assertEquals(Arrays.asList("627", "628"), news(main, R.id.AmateurChildRecommendListView));

		// 其他 is the fifth sport (type 5)
		click(main, R.id.HobbyLayout);
		// HobbyLayout opens the same chooser as myHobbyText.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.OtherTextView).performClick();
		idle();
		assertEquals(Arrays.asList("634", "633"), news(main, R.id.AmateurChildRecommendListView));
	}

	// job 47: recommended amateur news of the sport, latest first; a row opens the news
	@Test
	public void recommendedNewsOpenTheNews() {
		// Marking 623 as recommended before the screen loads puts it first in the list, latest
		// first.
		server().store().find("news", "cid", "623").addProperty("recommend", "1");
		MainFragmentActivity main = amateurTab();
		assertEquals(Arrays.asList("623", "621", "622"), news(main, R.id.AmateurChildRecommendListView));
		// Row 1 after the header is 621, the second entry in that order.
		tapRow(main, R.id.AmateurChildRecommendListView, 1);
		Intent open = next(main);
		assertEquals(AmateurInfoDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("621", open.getStringExtra("id"));
	}

	// job 48: races of the sport by status: in progress, signing up (10 a page, then more), over; a row opens its detail
	@Test
	public void racesByStatus() {
		MainFragmentActivity main = amateurTab();
		click(main, R.id.AmateueGameBut);
		// AmateueGameBut opens the races sub-tab on the races under way.
		assertEquals(Arrays.asList("513", "514"), races(main, R.id.amateurChildRecommendChildProcessListView));

		click(main, R.id.AmateurChildAllTakePartBut);
		assertEquals(Arrays.asList("501", "502", "503", "504", "505", "506", "507", "508", "509", "510"),
				races(main, R.id.AmateurChildRecommendTakePartListView));
		ListView takePart = (ListView) shownView(main, R.id.AmateurChildRecommendTakePartListView, v -> true); // load more: page 2
		loadMore(takePart);
		// The second page is appended rather than swapped in: positions 10 and 11 hold the two
		// races after the first ten.
		until(() -> races(main, R.id.AmateurChildRecommendTakePartListView).size() == 12);
		assertEquals(Arrays.asList("511", "512"), races(main, R.id.AmateurChildRecommendTakePartListView).subList(10, 12));

		click(main, R.id.AmateurChildAllGameOverBut);
		assertEquals(Arrays.asList("515", "516"), races(main, R.id.AmateurChildRecommendGameOverListView));
		click(main, R.id.AmateurChildAllTakePartBut); // back: no second request, each race once
		// Returning to the signing-up list keeps its 12 rows, with no duplicates from a second
		// load.
		assertEquals(12, races(main, R.id.AmateurChildRecommendTakePartListView).size());
		click(main, R.id.AmateurChildAllGameOverBut);
		tapRow(main, R.id.AmateurChildRecommendGameOverListView, 1);
		Intent open = next(main);
		assertEquals(AmateurProjectDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("516", open.getStringExtra("Id"));
	}

	// job 48: a pull on the races under way once there are none left ends the refresh and says so
	@Test
	public void racesRefreshWithNoneLeft() {
		MainFragmentActivity main = amateurTab();
		click(main, R.id.AmateueGameBut);
		assertEquals(Arrays.asList("513", "514"), races(main, R.id.amateurChildRecommendChildProcessListView));
		// Setting status 2 on both races leaves none under way for the next pull.
		server().store().find("amateurRaces", "aid", "513").addProperty("status", "2");
		server().store().find("amateurRaces", "aid", "514").addProperty("status", "2");

		ListView list = (ListView) shownView(main, R.id.amateurChildRecommendChildProcessListView, v -> true);
		pull(list);
		assertRefreshEnds(list);
		// An empty reply hides the list and shows the noResult view in the same parent.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.noResult).getVisibility());
	}

	// job 48: after the system re-creates the screen, each list still loads the chosen sport (golf), also the pages
	// not opened before
	@Test
	public void racesOfTheSportAfterRecreation() {
		ActivityController<MainFragmentActivity> screen = amateurTabController();
		click(screen.get(), R.id.AmateueGameBut);
		assertEquals(Arrays.asList("513", "514"), races(screen.get(), R.id.amateurChildRecommendChildProcessListView));

		screen.recreate(); // the screen comes back on the index tab
		MainFragmentActivity main = screen.get();
		click(main, R.id.amateur_game_Tab);
		assertEquals(Arrays.asList("513", "514"), races(main, R.id.amateurChildRecommendChildProcessListView));
		// These sub-tabs are opened for the first time after the recreation, so they show whether
		// newly made pages also get the chosen sport.
		shownView(main, R.id.AmateurChildAllGameOverBut, v -> true).performClick();
		assertEquals(Arrays.asList("515", "516"), races(main, R.id.AmateurChildRecommendGameOverListView));
		shownView(main, R.id.VideoBut, v -> true).performClick();
		assertEquals(Arrays.asList("621", "622"), news(main, R.id.AmateurChildVideoListView));
	}

	// job 49: all amateur news of the sport, latest first; a row opens the news
	@Test
	public void infoListOpensTheNews() {
		MainFragmentActivity main = amateurTab();
		click(main, R.id.InfoBut);
		assertEquals(Arrays.asList("623", "621", "622"), news(main, R.id.AmateurChildInfoListView));
		tapRow(main, R.id.AmateurChildInfoListView, 0);
		assertEquals("623", next(main).getStringExtra("id"));
	}

	// job 50: only news with a video; a row plays it, a row without a link says so
	@Test
	public void videosPlayOrSayThereIsNoLink() {
		// An empty videoLink keeps 622 in the video list but makes a tap on it refuse to play.
		server().store().find("news", "cid", "622").addProperty("videoLink", "");
		MainFragmentActivity main = amateurTab();
		click(main, R.id.VideoBut);
		assertEquals(Arrays.asList("621", "622"), news(main, R.id.AmateurChildVideoListView));

		tapRow(main, R.id.AmateurChildVideoListView, 0);
		Intent play = next(main);
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("乐途杯业余高尔夫邀请赛北京站落幕", play.getStringExtra("Title"));
		// shareLink carries the news item's videoLink as stored on the server.
		assertEquals(Store.str(server().store().find("news", "cid", "621"), "videoLink"), play.getStringExtra("shareLink"));

		tapRow(main, R.id.AmateurChildVideoListView, 1);
		// For the row without a link no screen starts, and a dialog shows no_video_link instead.
		assertNull(next(main));
		assertEquals(main.getString(R.string.no_video_link), dialogText());
	}

	// job 50: a pull on the videos once the sport has none ends the refresh and says so
	@Test
	public void videosRefreshWithNoneLeft() {
		MainFragmentActivity main = amateurTab();
		click(main, R.id.VideoBut);
		assertEquals(Arrays.asList("621", "622"), news(main, R.id.AmateurChildVideoListView));
		// Moving both news items to type2Id 5 takes them out of this sport, so the pull finds no
		// video.
		server().store().find("news", "cid", "621").addProperty("type2Id", "5");
		server().store().find("news", "cid", "622").addProperty("type2Id", "5");

		ListView list = (ListView) shownView(main, R.id.AmateurChildVideoListView, v -> true);
		pull(list);
		assertRefreshEnds(list);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(main.getString(R.string.no_video_content), text((View) list.getParent(), R.id.noResult));
	}

	/** Picks an entry of the spinner popup that the button opens. */
	static void pick(Activity a, int button, int position) {
		click(a, button);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.listview)).performItemClick(null, position, position);
		assertFalse(popup.isShowing());
	}

	/** The no-result text beside a search list (the list is hidden then). */
	static String noResult(Activity a, int listId) {
		View list = a.findViewById(listId);
		// noResult is searched in the list's parent rather than the whole screen, because each
		// result tab has its own noResult beside its list.
		TextView none = (TextView) ((View) list.getParent()).findViewById(R.id.noResult);
		// The empty reply arrives later, so the helper waits for the text to become visible before
		// checking that the list is hidden.
		until(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
		return none.getText().toString();
	}

	// job 53: search from the amateur tab by sport, city, keyword (schedule by status, info, video) and by time range
	@Test
	public void searchBySportCityKeywordAndTime() {
		MainFragmentActivity main = amateurTab();
		// The city list must be loaded before its popup can offer 上海, whose position is looked up
		// rather than fixed.
		until(() -> MyApplication.getInstance().getCityList().size() > 1);
		click(main, R.id.AmateueGameBut); // the races sub-tab: results open on the schedule
		shownView(main, R.id.SearchImg, v -> true).performClick();
		AmateurSearchActivity search = Robolectric.buildActivity(AmateurSearchActivity.class, next(main)).setup().get();
		pick(search, R.id.ProjectMoreBut, 4); // 足球
		pick(search, R.id.CityMoreBut, MyApplication.getInstance().getCityList().indexOf("上海"));
		TestSupport.type(search, R.id.IndexWordEdit, "联赛");
		click(search, R.id.SearchBut);
		Intent asked = next(search);
		// Picking position 4 gives ProjectId "4", and position 0 (全部) gives an empty one, as
		// checked below. TimeZone is empty because no range was picked.
		assertEquals("4", asked.getStringExtra("ProjectId"));
		assertEquals("上海", asked.getStringExtra("City"));
		assertEquals("", asked.getStringExtra("TimeZone"));

		AmateurSearchResultActivity result = Robolectric.buildActivity(AmateurSearchResultActivity.class, asked).setup().get();
		// The result screen opens on the races under way, and only 542 matches football in 上海 with
		// 联赛.
		assertEquals(Arrays.asList("542"), races(result, R.id.AmateurSearchHotIngListView));
		click(result, R.id.AmateurSearchOverBut);
		assertEquals(result.getString(R.string.no_search_result), noResult(result, R.id.AmateurSearchHotOverListView));
		click(result, R.id.AmateurSearchInfoGameBut);
		assertEquals(Arrays.asList("630"), news(result, R.id.AmateurSearchInfoListView));
		tapRow(result, R.id.AmateurSearchInfoListView, 0);
		assertEquals("630", next(result).getStringExtra("id"));

		// The same search screen is reused: each new pick replaces the earlier one, and typing an
		// empty keyword clears 联赛.
		pick(search, R.id.ProjectMoreBut, 1); // 高尔夫
		pick(search, R.id.CityMoreBut, 0); // 全部
		pick(search, R.id.TimeZonesMoreBut, 1); // 一周内
		TestSupport.type(search, R.id.IndexWordEdit, "");
		click(search, R.id.SearchBut);
		result = Robolectric.buildActivity(AmateurSearchResultActivity.class, next(search)).setup().get();
		click(result, R.id.AmateurSearchSignUpBut);
		// With golf and one week, only the first two races signing up match.
		assertEquals(Arrays.asList("501", "502"), races(result, R.id.AmateurSearchHotSignUpListView));

		pick(search, R.id.ProjectMoreBut, 2); // 篮球, then 全部
		pick(search, R.id.ProjectMoreBut, 0);
		click(search, R.id.SearchBut);
		asked = next(search);
		assertEquals("", asked.getStringExtra("ProjectId"));
		result = Robolectric.buildActivity(AmateurSearchResultActivity.class, asked).setup().get();
		// With no sport, city or keyword, every race under way matches, in the order the server
		// returns them.
		assertEquals(Arrays.asList("513", "522", "532", "542", "552", "514"), races(result, R.id.AmateurSearchHotIngListView));
	}

	// job 53 after a rotation: every result tab, re-created or made after it, keeps the search's filters (高尔夫, 一周内)
	@Test
	public void searchResultsKeepTheirFiltersWhenRecreated() {
		ActivityController<AmateurSearchResultActivity> c = Robolectric.buildActivity(AmateurSearchResultActivity.class, golfSearch(true)).setup();
		assertEquals(Arrays.asList("513", "514"), races(c.get(), R.id.AmateurSearchHotIngListView));
		c.recreate(); // the over tab is made after it
		AmateurSearchResultActivity result = c.get();
		assertEquals(Arrays.asList("513", "514"), races(result, R.id.AmateurSearchHotIngListView));
		click(result, R.id.AmateurSearchSignUpBut);
		assertEquals(Arrays.asList("501", "502"), races(result, R.id.AmateurSearchHotSignUpListView));
		click(result, R.id.AmateurSearchOverBut);
		assertEquals(result.getString(R.string.no_search_result), noResult(result, R.id.AmateurSearchHotOverListView));
		click(result, R.id.AmateurSearchVideoBut);
		assertEquals(Arrays.asList("621", "622"), news(result, R.id.AmateurSearchVideoListView));

		c.recreate(); // the over and video tabs are re-created too
		AmateurSearchResultActivity again = c.get();
		click(again, R.id.AmateurSearchVideoBut);
		assertEquals(Arrays.asList("621", "622"), news(again, R.id.AmateurSearchVideoListView));
		click(again, R.id.AmateurSearchScheduleBut);
		click(again, R.id.AmateurSearchOverBut);
		assertEquals(again.getString(R.string.no_search_result), noResult(again, R.id.AmateurSearchHotOverListView));
	}

	// job 53: pulling a result tab down when nothing matches any more ends the refresh and shows the no-result text
	@Test
	public void refreshFindingNothingShowsNoResult() {
		AmateurSearchResultActivity result = open(AmateurSearchResultActivity.class, golfSearch(false));
		// Each entry holds the top button, the sub-tab button and the list. The video tab has no
		// sub-tab, so its button is clicked twice.
		int[][] tabs = { { R.id.AmateurSearchScheduleBut, R.id.AmateurSearchIngBut, R.id.AmateurSearchHotIngListView },
				{ R.id.AmateurSearchScheduleBut, R.id.AmateurSearchSignUpBut, R.id.AmateurSearchHotSignUpListView },
				{ R.id.AmateurSearchScheduleBut, R.id.AmateurSearchOverBut, R.id.AmateurSearchHotOverListView },
				{ R.id.AmateurSearchVideoBut, R.id.AmateurSearchVideoBut, R.id.AmateurSearchVideoListView } };
		for (int[] tab : tabs) {
			click(result, tab[0]);
			click(result, tab[1]);
			// The first pass loads every tab once, so each list already has rows before the data
			// is removed.
			shownList(result, tab[2]);
		}
		// Clearing both tables makes every later reply empty.
		server().store().table("amateurRaces").clear();
		server().store().table("news").clear();
		for (int[] tab : tabs) {
			click(result, tab[0]);
			click(result, tab[1]);
			ListView list = shownList(result, tab[2]);
			pull(list);
			assertEquals(result.getString(R.string.no_search_result), noResult(result, tab[2]));
			// Each list closes its header one second after the reply, so the header is back to
			// height 0 afterwards.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(0, ((XListViewHeader) list.getAdapter().getView(0, null, list)).getVisibleHeight());
		}
	}

	/** What the search screen sends to open its results for 高尔夫 (and 一周内, if asked), member 1 logged in. */
	static Intent golfSearch(boolean week) {
		logIn("1");
		AmateurSearchActivity search = open(AmateurSearchActivity.class, new Intent().putExtra("curTableName", 1));
		pick(search, R.id.ProjectMoreBut, 1);
		if (week) {
			pick(search, R.id.TimeZonesMoreBut, 1);
		}
		click(search, R.id.SearchBut);
		// The intent is returned without being started, so each test builds the result screen the
		// way it needs.
		return next(search);
	}

	// job 53: more info results come in below the ones the user scrolled to; a result screen that the system
	// re-creates keeps the search
	@Test
	public void searchInfoPagesInPlaceAndKeepsTheSearch() {
		logIn("1");
		// The intent is built by hand with every filter empty, so all news match.
		Intent all = new Intent(RuntimeEnvironment.getApplication(), AmateurSearchResultActivity.class).putExtra("ProjectId", "")
				.putExtra("TimeZone", "").putExtra("City", "").putExtra("IndexWord", "").putExtra("curTableName", 2); // opens on Info
		AmateurSearchResultActivity result = TestSupport.open(AmateurSearchResultActivity.class, all);
		// The test waits for the first ten rows before scrolling.
		ListView list = (ListView) shownView(result, R.id.AmateurSearchInfoListView, v -> TestSupport.rowCount((ListView) v) == 10);
		list.setSelection(10); // the user scrolls to the end
		shownView(result, R.id.AmateurSearchInfoListView, v -> list.getFirstVisiblePosition() > 1);
		// at records the first visible row before more rows load. After five more arrive (10 to
		// 15) it must be unchanged, so new rows come in below without jumping the list back.
		int at = list.getFirstVisiblePosition();
		loadMore(list);
		shownView(result, R.id.AmateurSearchInfoListView, v -> TestSupport.rowCount((ListView) v) == 15);
		assertEquals(at, list.getFirstVisiblePosition());

		// Copying all and replacing two extras gives a football search for 联赛, which finds only
		// 630.
		Intent football = new Intent(all).putExtra("ProjectId", "4").putExtra("IndexWord", "联赛");
		ActivityController<AmateurSearchResultActivity> screen = Robolectric.buildActivity(AmateurSearchResultActivity.class, football).setup();
		assertEquals(Arrays.asList("630"), news(screen.get(), R.id.AmateurSearchInfoListView));
		// After recreate the screen still holds that search and shows 630 again.
		screen.recreate();
		assertEquals(Arrays.asList("630"), news(screen.get(), R.id.AmateurSearchInfoListView));
	}

	// job 56: read a news item; like it (and take the like back); comment (an empty one is refused first)
	@Test
	public void readLikeAndCommentNews() {
		logIn("1");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), AmateurInfoDetailActivity.class).putExtra("id", "623");
		AmateurInfoDetailActivity a = Robolectric.buildActivity(AmateurInfoDetailActivity.class, open).setup().get();
		TextView title = (TextView) a.findViewById(R.id.OneTitleText);
		// The title arrives with the reply, so non-empty text marks the detail as loaded.
		until(() -> title.getText().length() > 0);
		assertEquals("上海业余高尔夫联赛开始报名", title.getText().toString());
		assertEquals("0", text(a, R.id.ZanCountText));
		assertEquals("评论0条", text(a, R.id.ReplayText));

		click(a, R.id.PraiseBut);
		until(() -> "1".equals(text(a, R.id.ZanCountText)));
		// Each like is stored on the server as an action of member 1 for 623, and the second tap
		// removes it again.
		assertNotNull(server().store().action("1", "31", "623"));
		click(a, R.id.PraiseBut);
		until(() -> "0".equals(text(a, R.id.ZanCountText)));
		assertNull(server().store().action("1", "31", "623"));

		click(a, R.id.btn_send);
		// An empty comment is refused on the screen with a toast, without waiting for a reply.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		TestSupport.type(a, R.id.SendMessageEdit, "期待下一站");
		click(a, R.id.btn_send);
		until(() -> a.getString(R.string.comment_success).equals(dialogText()));
		ListView replies = (ListView) a.findViewById(R.id.AmateurInfoReplayListView);
		// The reply list then holds only the new comment, and the count text says 1.
		assertEquals(Arrays.asList("期待下一站"), rows(replies, (DisList d) -> d.getContent()));
		assertEquals("评论1条", text(a, R.id.ReplayText));
		assertEquals(1, server().store().filter("comments", c -> "623".equals(Store.str(c, "cid"))).size());
	}

	// job 56: back on a news item with comments and pictures, it loads again: a tap on a comment meanwhile is taken,
	// and the pictures are not doubled
	@Test
	public void newsLoadsAgainOnReturn() {
		logIn("1");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), AmateurInfoDetailActivity.class).putExtra("id", "621");
		ActivityController<AmateurInfoDetailActivity> screen = Robolectric.buildActivity(AmateurInfoDetailActivity.class, open).setup();
		ListView replies = (ListView) screen.get().findViewById(R.id.AmateurInfoReplayListView);
		List<String> comments = rows(replies, (DisList d) -> d.getContent());
		// News 621 comes with three comments, and the first row holds a pager with three pictures.
		assertEquals(3, comments.size());
		View play = replies.getAdapter().getView(0, null, replies).findViewById(R.id.amateurViewPager);
		ViewPager pictures = (ViewPager) ((ViewGroup) ((ViewGroup) play).getChildAt(0)).getChildAt(0);
		assertEquals(3, pictures.getAdapter().getCount());
		replies.setSelection(1);
		// Each round runs 20 ms of main-looper time so layout can bring row 1 on screen.
		// Subtracting the first visible position turns adapter position 1 into a child index: if
		// row 1 is first visible, it is child 0.
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return replies.getChildAt(1 - replies.getFirstVisiblePosition()) != null;
		});

		// pause then resume makes the screen load the news again, and the tap below lands while
		// that reload is still on its way.
		screen.pause().resume();
		View row = replies.getChildAt(1 - replies.getFirstVisiblePosition());
		// Touch coordinates are in the list's own frame: x is the middle of the row, and y is the
		// row's top plus half its height.
		float x = row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same point form a tap.
		replies.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		replies.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// After waiting for the adapter to reach four entries again, the comments must be
		// unchanged and the pictures not doubled.
		until(() -> replies.getAdapter().getCount() == 4);
		assertEquals(comments, rows(replies, (DisList d) -> d.getContent()));
		assertEquals(3, pictures.getAdapter().getCount());
	}
}
