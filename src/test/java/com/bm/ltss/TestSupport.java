/*
 * Helpers for Robolectric tests of the app: they drive the main looper, store a user, press views
 * and read dialogs, popups, fragments and lists, and simulate touches. until is the core; the
 * helpers that wait call it, so they share its 10 s limit and its rule that no request may be
 * outstanding. shownView adds a frame of layout and drawing per pass so pagers settle, and the
 * list helpers count rows after headers, since the pull header sits at position 0 and the footer
 * last.
 */
package com.bm.ltss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.listview.XListViewFooter;
import com.bm.ltss.customview.listview.XListViewHeader;
import com.bm.ltss.stub.StubServer;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.tsz.afinal.FinalDb;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the job tests share: the main looper run until a reply has shown, a stored log-in, the next screen, and the views they read. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Runs the main looper until no request is on its way and the condition holds; replies come from
	 * the stand-in server on another thread, so none is left to land after the condition was read.
	 */
	public static void until(BooleanSupplier condition) {
		// Ten seconds of wall time, not looper time; fail throws an AssertionError that ends the
		// test.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Read before idling: a request that finished earlier has already posted its reply, so
			// idle runs it; reading only afterwards could see zero while a just-finished reply
			// still waits in the queue.
			boolean settled = AbHttpUtil.pending() == 0;
			shadowOf(Looper.getMainLooper()).idle();
			// The second read catches requests that the idled callbacks themselves started; the
			// condition is evaluated only when both reads are zero.
			if (settled && AbHttpUtil.pending() == 0 && condition.getAsBoolean()) {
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
		// Clearing the table first leaves exactly one stored user; the alias is LETU_ plus the id,
		// so member 42 gets LETU_42.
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
			// fail throws, so performClick is never reached for a missing view; the message names
			// the id's resource entry.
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

	/** The activity (intent may be null), created and resumed. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs what the main looper has due now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the value is there (not null), and returns it. */
	public static <T> T await(Supplier<T> value) {
		// The lambda cannot assign a local, so the value is carried out in a list; until returns
		// on the same pass that adds it, so the list holds exactly one element.
		List<T> box = new ArrayList<T>();
		until(() -> {
			T v = value.get();
			if (v != null) {
				box.add(v);
			}
			return v != null;
		});
		return box.get(0);
	}

	/** The stored users (LoginActivity keeps one). */
	public static List<UserTable> users() {
		return FinalDb.create(RuntimeEnvironment.getApplication()).findAll(UserTable.class);
	}

	/** The app's latest broadcast, which must carry this action. */
	public static Intent lastBroadcast(String action) {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// With no broadcast sent, the get throws IndexOutOfBoundsException; only the newest
		// broadcast is checked.
		Intent last = sent.get(sent.size() - 1);
		assertEquals(action, last.getAction());
		return last;
	}

	/** Today plus n days, yyyy-MM-dd. */
	public static String day(int n) {
		// LocalDate.toString pads month and day with zeros; a negative n counts back, so day(-1)
		// is yesterday.
		return LocalDate.now().plusDays(n).toString();
	}

	/** The text of the TextView with that id under root, or null. */
	public static String text(View root, int id) {
		TextView t = root == null ? null : (TextView) root.findViewById(id);
		return t == null ? null : t.getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The drawable resource an ImageView shows. */
	public static int icon(View root, int id) {
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Taps the confirm button of the latest dialog (a SweetAlertDialog). */
	public static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
	}

	/** Opens a picker popup of the form and confirms what it shows. */
	public static void pick(Activity form, int id) {
		click(form, id);
		// The newest popup is taken as the one the click opened; assertNotNull fails the test if
		// none was shown.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(pop);
		pop.getContentView().findViewById(R.id.confirm_button).performClick();
		idle();
	}

	/** A view of a shown popup window (the newest window first). */
	public static View popup(int id) {
		ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// Walking from the end tries later-added windows first, so a popup on top wins over one
		// underneath with the same id.
		for (int i = windows.size() - 1; i >= 0; i--) {
			View v = windows.get(i).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		throw new AssertionError("no popup view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
	}

	/** Taps a tab of the TabPageIndicator inside the host view. */
	public static void tab(View host, int index) {
		// The indicator's first child holds the tab views in order, so index 0 is the leftmost
		// tab; idle then lets the page switch run.
		ViewGroup indicator = (ViewGroup) host.findViewById(R.id.indicator);
		((ViewGroup) indicator.getChildAt(0)).getChildAt(index).performClick();
		idle();
	}

	/** The first fragment of that class in the activity (nested ones included), or null. */
	public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
		return type.cast(find(a.getSupportFragmentManager(), type));
	}

	private static Fragment find(FragmentManager fm, Class<? extends Fragment> type) {
		if (fm.getFragments() == null) {
			return null;
		}
		// Depth-first: each fragment is tested before its children, and null slots in the
		// manager's list are skipped.
		for (Fragment f : fm.getFragments()) {
			if (f == null) {
				continue;
			}
			if (type.isInstance(f)) {
				return f;
			}
			Fragment inner = f.getChildFragmentManager() == null ? null : find(f.getChildFragmentManager(), type);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** The view of that fragment (see fragment), or null. */
	public static View viewOf(FragmentActivity a, Class<? extends Fragment> type) {
		Fragment f = fragment(a, type);
		return f == null ? null : f.getView();
	}

	/** The one list with that id that the user sees in the activity, once it has rows. */
	public static ListView shownList(Activity a, int id) {
		// Ready means at least one data row, so a list holding only its header and footer keeps
		// the wait going.
		return (ListView) shownView(a, id, v -> rowCount((ListView) v) > 0);
	}

	/** The one view with that id that the user sees in the activity (on a pager's current page), once it is ready. */
	public static View shownView(Activity a, int id, Predicate<View> ready) {
		List<View> found = new ArrayList<View>();
		// Each pass starts a fresh search; zero or several visible matches keep it waiting, so two
		// pages with the same id pass only once the pager rests on one of them.
		until(() -> {
			frame(a);
			found.clear();
			collect(a.getWindow().getDecorView(), id, found);
			found.removeIf(v -> !shown(v) || !ready.test(v));
			return found.size() == 1;
		});
		return found.get(0);
	}

	/** Lets a frame pass: its layout places a pager's pages, its drawing moves a pager's scroll on. */
	private static void frame(Activity a) {
		// idleFor also moves the looper clock on by 20 ms, so delayed posts such as pager scroll
		// steps run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		View decor = a.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so the decor view must already be laid out.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Shown, and on the page that every pager it is in has scrolled to. */
	private static boolean shown(View v) {
		for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
			if (child.getParent() instanceof ViewPager) {
				ViewPager pager = (ViewPager) child.getParent();
				// A page counts only when its left edge equals the pager's scroll: with 1080-wide
				// pages, the second page (left 1080) passes only at scrollX 1080. Width 0 means
				// the pager has not been laid out yet.
				if (pager.getWidth() == 0 || child.getLeft() != pager.getScrollX()) {
					return false;
				}
			}
		}
		return v.isShown();
	}

	private static void collect(View v, int id, List<View> out) {
		// Pre-order over the whole tree, so a match nested inside another match is collected too.
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/** The list's data rows (headers and footers left out). */
	public static int rowCount(ListView list) {
		// With one header, one footer and an adapter count of 12, this gives 10.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A data row of the list (0 = the first after the headers), as its adapter draws it. */
	public static View row(ListView list, int i) {
		// A new view is built with no convertView, so it is not the one on screen and edits to it
		// do not show.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	public static void clickRow(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		list.performItemClick(row(list, i), position, position);
	}

	/** Taps an XListView's footer ("load more"). */
	public static void loadMore(ListView list) {
		// The footer is the adapter's last position; the cast needs the list to be an XListView
		// whose footer sits there.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		((XListViewFooter) footer).getContentView().performClick();
	}

	/** Pulls the list down from its top and lets go, as a user refreshes it; its header shows while the request is on its way. */
	public static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		// Touches start 1 px from the top, move down 100 px every 10 ms to 501 px and lift there,
		// a 500 px drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
		for (int step = 1; step <= 5; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, 1 + step * 100, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, 501, 0));
		// A positive header height after release shows the refresh has started.
		assertTrue(header(list).getVisibleHeight() > 0);
	}

	/** The list's pull-to-refresh header, which has no height when no refresh is on. */
	public static XListViewHeader header(ListView list) {
		return (XListViewHeader) list.getAdapter().getView(0, null, list);
	}

	/** A refresh that the server answers with no data: the header closes, the rows go and the empty text shows. */
	public static void refreshToEmpty(ListView list, int emptyId) {
		pull(list);
		until(() -> header(list).getVisibleHeight() == 0);
		assertEquals(0, rowCount(list));
		// The empty view is looked up under the list's parent, so it must sit there or below it.
		assertTrue(((View) list.getParent()).findViewById(emptyId).isShown());
	}

	/** Swipes a data row of a swipe-menu list to the left and taps its menu item; returns the item's text. */
	public static String swipeDelete(ListView list, int index) {
		int position = list.getHeaderViewsCount() + index;
		// setSelection scrolls the row into range; layout happens on the looper, so the wait below
		// advances it until the row has a child view.
		list.setSelection(position);
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return list.getChildAt(position - list.getFirstVisiblePosition()) != null;
		});
		// Child indexes count from the first visible position: position 8 with 5 first visible is
		// child 3.
		ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		// The drag starts at 90% of the width and moves 15% left per step: with width 1000 it goes
		// from 900 to 150, released at 900 − 750.
		float x = list.getWidth() * 0.9f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 5; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x - step * list.getWidth() * 0.15f, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - list.getWidth() * 0.75f, y, 0));
		// The row's second child holds the menu, and its first child is the item tapped; its text
		// is read after the click.
		View item = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
		item.performClick();
		return ((TextView) item).getText().toString();
	}
}
