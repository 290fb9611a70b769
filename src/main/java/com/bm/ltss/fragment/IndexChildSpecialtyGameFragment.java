/*
 * Shows a month calendar as the header of a swipeable list, under which either the user's event
 * reminders or the user's custom actions for the selected day are listed. Startup runs from
 * onCreateView through lazyLoad and initView into showCurrentMonthRemind, which marks today and
 * fetches the month's marked dates; initUIViews then builds the list and loads today's reminders.
 * Calendar taps, the two radio buttons, paging and broadcasts all reset listStatus and page and
 * then call GetRemind or getMyAction. Those results go to dealRemindResult or dealMyActionResult,
 * which fill RemindDate or GameListDate in place. The dates set holds every marked day and is
 * pushed to the SpecialChooseDate singleton before each calendar redraw.
 */
package com.bm.ltss.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.MajorGolfRaceDetailActivity;
import com.bm.ltss.activity.MajorRaceInfoActivity;
import com.bm.ltss.activity.CalendarPickerActivity;
import com.bm.ltss.activity.MyCustomActionActivity;
import com.bm.ltss.activity.MyCustomActionDetailActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.IndexGameListAdapter;
import com.bm.ltss.adapter.IndexRemindAdapter;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.SwipeMenu;
import com.bm.ltss.customview.SwipeMenuCreator;
import com.bm.ltss.customview.SwipeMenuItem;
import com.bm.ltss.customview.SwipeMenuListView;
import com.bm.ltss.customview.datepicker.interfaces.MyOnClickListener;
import com.bm.ltss.customview.datepicker.interfaces.OnLongPressClickListener;
import com.bm.ltss.customview.datepicker.utils.SpecialChooseDate;
import com.bm.ltss.customview.datepicker.views.DatePicker;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.CalenderResult;
import com.bm.ltss.httpresult.IndexRemindResult;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.httpresult.personinfo.UserActionsResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.IndexRemind;
import com.bm.ltss.model.MyActionBean;
import com.bm.ltss.model.MyActionObject;
import com.bm.ltss.utils.Contants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 首页赛事提醒和自定义活动模块
 * 
 */
@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class IndexChildSpecialtyGameFragment extends BaseFragment implements XListView.IXListViewListener,
		SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.OnSwipeListener {
	// Root view, inflated only once; later onCreateView calls return this same instance.
	private View view;
	private View CalendarView;
	private DatePicker mDatePicker;
	private RadioButton GameBut, RemindBut;
	// Days marked on the calendar, as "yyyy-MM-dd" strings: today, each startDate from month
	// requests, and days added or removed by the reminder broadcast. The set only grows across
	// months, because month requests never clear it.
	private HashSet<String> dates = new HashSet<String>();
	private SwipeMenuListView MyRemindListView;
	// Backing list of IndexGameListAdapter; it is cleared and refilled in place, so the adapter
	// shows changes after notifyDataSetChanged.
	private ArrayList<MyActionObject> GameListDate = new ArrayList<MyActionObject>();
	// Backing list of IndexRemindAdapter, kept in place like GameListDate; click and delete
	// handlers index into it.
	private ArrayList<IndexRemind> RemindDate = new ArrayList<IndexRemind>();
	// format ("yyyy-MM-dd") is set in getCurrentShowRemind and used by calendar taps. format2
	// ("yyyy-MM") is set in showCurrentMonthRemind and must exist before GetDate runs on an arrow
	// click. format1 only produces chooseData.
	private SimpleDateFormat format, format2, format1;
	private MyActionBean myActionBean;
	private IndexRemindAdapter indexRemindAdapter;
	private IndexGameListAdapter indexGameListAdapter;
	private MyUtilDialog dialog;
	// Text of the active tab's string resource, either game_text or my_action; onMenuItemClick
	// compares it to decide which list and endpoint a delete targets.
	private String checkBtnStr;
	private FinalDb finalDb;
	private String userId;
	// Selected day as "yyyy-MM-dd"; it is the edate that tab switches, load-more and refresh send.
	private String MyChooseData = "";
	private String TodayTime = "";
	private String NowMonth = "";
	// INIT or REFRESH replaces the list contents and LOAD appends; the INIT case also swaps the
	// adapter and item-click listener.
	protected int listStatus = Contants.ListStatus.INIT;
	// Page number sent with each list request: reset to 1 by every reset path and incremented only
	// by onLoadMore.
	protected int page = 1;
	protected int size = 10;
	private Handler handler = new Handler();// 用于设置延时处理
	// Set when the view is first inflated and cleared once initView has run, so the setup work
	// happens at most once per inflation.
	private boolean isPrepared;
	// Month the calendar shows, as "yyyy-MM". It starts as the current month and each arrow click
	// moves it one month through GetDate.
	private String RequestMonth = "";// 请求时间的月份
	/** 当前时间，用来跟选择时间做比较 */
	private String chooseData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() is non-null here, so the receiver is registered once per fragment
		// instance; onDestroy unregisters it.
		registerUpdateDataRecevier();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUserVisibleHint(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation, and the lazyLoad call it triggers, happen only when no cached view exists.
		if (view == null) {
			view = inflater.inflate(R.layout.index_child_specialty_game_fragment, container, false);
			isPrepared = true;
			lazyLoad();
		}
		// The cached view may still be attached to a previous container; detaching it first lets
		// the caller add it again without an already-has-parent error.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Setup waits until the inherited isVisible flag is set and a view exists; it returns
		// early in every other case.
		if (!isVisible | !isPrepared) {
			return;
		}
		initView(view);
		isPrepared = false;
	}

	private void initView(View view) {
		checkBtnStr = getString(R.string.game_text);// 默认选择我的赛事(点击时变成我的行动)
		finalDb = FinalDb.create(getActivity());
		// Needs at least one stored UserTable row: with an empty table, get(0) throws, and only
		// the first row's user id is ever used.
		List<UserTable> userTables = finalDb.findAll(UserTable.class);
		userId = userTables.get(0).getUserId();
		showCurrentMonthRemind(view);
	}

	/**
	 * 获取当前月份的赛事提醒,并默认把系统时间的日期设置为选中状态
	 * 
	 * @param view
	 */
	private void showCurrentMonthRemind(View view) {
		// chooseData keeps today's date so that compareTime can later test whether a selected day
		// is already past.
		format1 = new SimpleDateFormat("yyyy-MM-dd");
		chooseData = format1.format(new Date());
		dates.add(chooseData);// 把当前系统时间加入推选的日期中
		SpecialChooseDate.getInstance().setSpecialChooseDate(dates);
		// The date picker is created inside initUIViews, so it must run before RefreshCalendarView
		// is called on mDatePicker.
		initUIViews(view);
		mDatePicker.RefreshCalendarView();// 刷新日历上标记的日期
		format2 = new SimpleDateFormat("yyyy-MM");
		// Example: on 2015-10-20 this gives "2015-10", which seeds RequestMonth for arrow paging
		// and is the first month whose marked dates are fetched.
		NowMonth = format2.format(new Date());// 当前日期的月份(点击会用到)
		RequestMonth = NowMonth;
		getRaceRemindDate(NowMonth);
	}

	/**
	 * 获取当前显示的日历赛事
	 */
	private void getCurrentShowRemind() {
		// Also initializes format, which the calendar tap listener needs to normalize the tapped
		// date.
		format = new SimpleDateFormat("yyyy-MM-dd");
		TodayTime = format.format(new Date());
		// Today becomes the selected day, so the first reminder list shown is today's, fetched
		// without a progress message.
		MyChooseData = TodayTime;
		GetRemind(null, MyChooseData);
	}

	/**
	 * 注册广播 更新"赛事"或"行动"
	 */
	private void registerUpdateDataRecevier() {
		// One receiver handles both actions; updateDataRecevier tells them apart by intent action.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.letu.update.major.index.custom.action");
		filter.addAction("com.letu.update.major.remind.state.action");
		getActivity().registerReceiver(updateDataRecevier, filter);
	}

	/**
	 * 初始化views
	 */
	private void initUIViews(View view) {
		// The calendar layout is inflated on its own and then added as a list header, so it
		// scrolls together with the rows.
		CalendarView = LayoutInflater.from(getActivity()).inflate(R.layout.index_calendar_view, null);
		mDatePicker = (DatePicker) CalendarView.findViewById(R.id.datePic);
		// The argument false is passed to the picker's TagSpecialtyOrAmateur switch as the code
		// stands.
		mDatePicker.TagSpecialtyOrAmateur(false);
		View LeftArrowView = mDatePicker.getLeftArrowView();
		View RightArrowView = mDatePicker.getRightArrowView();
		GameBut = (RadioButton) CalendarView.findViewById(R.id.GameBut);
		RemindBut = (RadioButton) CalendarView.findViewById(R.id.RemindBut);
		MyRemindListView = (SwipeMenuListView) view.findViewById(R.id.MyRemindListView);
		MyRemindListView.addHeaderView(CalendarView);// 把日历赛事视图添加到listview的HeaderView
		// The list starts on the reminders adapter; the INIT branches of the deal methods may
		// replace the adapter later.
		indexRemindAdapter = new IndexRemindAdapter(getActivity(), RemindDate);
		MyRemindListView.setAdapter(indexRemindAdapter);
		mDatePicker.setDateOnClickListener(myOnClickListener);
		mDatePicker.setOnLongPressClickListener(onLongPressClickListener);
		MyRemindListView.setMenuCreator(this);
		MyRemindListView.setOnMenuItemClickListener(this);
		MyRemindListView.setOnSwipeListener(this);
		// Pull-to-refresh is off and load-more is on, so onLoadMore is the usual paging path;
		// onRefresh runs only if something else triggers it.
		MyRemindListView.setPullRefreshEnable(false);
		MyRemindListView.setPullLoadEnable(true);
		MyRemindListView.setXListViewListener(this);
		MyRemindListView.setHeaderDividersEnabled(false);
		MyRemindListView.setFooterDividersEnabled(false);
		GameBut.setOnClickListener(onClickListener);
		RemindBut.setOnClickListener(onClickListener);
		LeftArrowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is moved first and RequestMonth second. GetDate shifts RequestMonth
				// by the same one month, which keeps the fetched month in step with the page
				// shown, for example "2015-10" to "2015-09".
				mDatePicker.LastMonth();
				GetDate(RequestMonth, true);
			}
		});

		RightArrowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDatePicker.NextMonth();
				GetDate(RequestMonth, false);
			}
		});
		mDatePicker.getTitleView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 年历
				// Opens the year calendar screen, passing Type "1".
				startActivity(new Intent(getActivity(), CalendarPickerActivity.class).putExtra("Type", "1"));
			}
		});
		// Loads the first reminder list once the list and its listeners are wired up.
		getCurrentShowRemind();
	}

	/**
	 * 获取赛事提醒的日历日期
	 * 
	 * @param dateTime 要加载的月份 如2015-10
	 */
	private void getRaceRemindDate(String dateTime) {
		// Adds the request keys to the inherited params object and posts to the month endpoint;
		// type "1" is sent as given.
		params.put("memberId", userId);
		params.put("month", dateTime);
		params.put("type", "1");
		httpInstance.post(Contants.HOST_URL + Contants.Code.INDEX_PAGE, params, new AbsHttpStringResponseListener(
				getActivity()) {
			@Override
			public void onSuccess(int statusCode, String responseString) {
				CalenderResult result = AbJsonUtil.fromJson(responseString, CalenderResult.class);
				if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
					// Each returned startDate joins the shared set; duplicates collapse because it
					// is a HashSet. A failed code leaves the marks unchanged.
					for (int i = 0; i < result.getData().size(); i++) {
						dates.add(result.getData().get(i).getStartDate());
					}
					SpecialChooseDate.getInstance().setSpecialChooseDate(dates);// 把标记的日期传递给MyDateView
					mDatePicker.RefreshCalendarView();
				} else {
					return;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/** 获取自定义活动 */
	private void getMyAction(String msg, String date) {
		// Same request shape as GetRemind (edate, memberId, type "1", page), but sent to the
		// custom-action endpoint.
		params.put("edate", date);
		params.put("memberId", userId);
		params.put("type", "1");
		params.put("page", String.valueOf(page));
		httpInstance.post(Contants.HOST_URL + Contants.Code.GET_MY_ACTION, params, new AbsHttpStringResponseListener(
				getActivity(), msg) {
			@Override
			public void onSuccess(int statusCode, String responseString) {
				Result result = AbJsonUtil.fromJson(responseString, Result.class);
				if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
					dealMyActionResult(responseString);
					// With rows returned, the list switches to always-scroll transcript mode and
					// stacks from the bottom; the no-data branch switches both back.
					MyRemindListView.setTranscriptMode(XListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					MyRemindListView.setStackFromBottom(true);// 设置从底部开始显示
				} else if (result.getRepCode().contains(Contants.HTTP_NO_DATA)) {
					// No more data while paging: the load-more footer is stopped one second later
					// on the main-thread handler and the list itself is left as it was.
					if (MyRemindListView.isLoading()) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								MyRemindListView.stopLoadMore();
							}
						}, 1000);
					}
					if (indexGameListAdapter != null) {
						indexGameListAdapter.notifyDataSetChanged();
					}
					MyRemindListView.setTranscriptMode(XListView.TRANSCRIPT_MODE_NORMAL);
					MyRemindListView.setStackFromBottom(false);// 取消从底部开始显示
				} else {
					// Any other response code shows the server message in an error dialog.
					MyUtilDialog.showDialog(getActivity(), SweetAlertDialog.ERROR_TYPE, result.getRepMsg());
				}
			}
		});
	}

	/** 处理自定义活动的结果 */
	private void dealMyActionResult(String responseString) {
		// The response is parsed a second time, now as MyActionBean, because the caller parsed it
		// only as Result to read the code.
		myActionBean = AbJsonUtil.fromJson(responseString, MyActionBean.class);
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:// 刷新
			// REFRESH replaces the page, and the refresh indicator is stopped one second later.
			GameListDate.clear();
			GameListDate.addAll(myActionBean.getData().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyRemindListView.stopRefresh();
				}
			}, 1000);
			break;
		case Contants.ListStatus.LOAD:
			// LOAD appends the next page after the rows already shown.
			GameListDate.addAll(myActionBean.getData().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyRemindListView.stopLoadMore();
				}
			}, 1000);
			break;
		case Contants.ListStatus.INIT:
			GameListDate.clear();
			GameListDate.addAll(myActionBean.getData().getRows());
			// INIT puts a fresh adapter and the matching item-click listener on the list for
			// whichever radio button is checked. With the reminders button checked, the action
			// rows are stored but the list shows RemindDate.
			if (RemindBut.isChecked()) {// 切换到自定义行动
				indexGameListAdapter = new IndexGameListAdapter(getActivity(), GameListDate);
				MyRemindListView.setAdapter(indexGameListAdapter);
				MyRemindListView.setOnItemClickListener(onActionItemClick);
			} else {// 切换到赛事
				indexRemindAdapter = new IndexRemindAdapter(getActivity(), RemindDate);
				MyRemindListView.setAdapter(indexRemindAdapter);
				MyRemindListView.setOnItemClickListener(GameRemindClickListener);
			}
			break;
		}
		// Only when the actions tab is active; indexGameListAdapter must exist by then, which the
		// INIT branch ensures on the first load.
		if (RemindBut.isChecked()) {
			indexGameListAdapter.notifyDataSetChanged();
		}
	}

	/** 获取赛事提醒 */
	private void GetRemind(String msg, String date) {
		// Shares its request shape with getMyAction and posts to the reminder endpoint;
		// MyChooseData or a broadcast date supplies edate.
		params.put("edate", date);
		params.put("memberId", userId);
		params.put("type", "1");
		params.put("page", String.valueOf(page));
		httpInstance.post(Contants.HOST_URL + Contants.Code.INDEX_GET_REMIND, params, new AbsHttpStringResponseListener(
				getActivity(), msg) {
			@Override
			public void onSuccess(int statusCode, String responseString) {
				IndexRemindResult result = AbJsonUtil.fromJson(responseString,
						IndexRemindResult.class);
				if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
					dealRemindResult(result);
					MyRemindListView.setTranscriptMode(XListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					MyRemindListView.setStackFromBottom(true);// 设置从底部开始显示
				} else if (result.getRepCode().contains(Contants.HTTP_NO_DATA)) {
					if (MyRemindListView.isLoading()) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								MyRemindListView.stopLoadMore();
							}
						}, 1000);
					}
					if (indexRemindAdapter != null) {
						indexRemindAdapter.notifyDataSetChanged();
					}
					MyRemindListView.setTranscriptMode(XListView.TRANSCRIPT_MODE_NORMAL);
					MyRemindListView.setStackFromBottom(false);// 取消从底部开始显示
				} else {
					MyUtilDialog.showDialog(getActivity(), SweetAlertDialog.ERROR_TYPE, result.getRepMsg());
				}
			}
		});
	}

	/** 处理赛事提醒的结果 */
	private void dealRemindResult(IndexRemindResult result) {
		// Same INIT/REFRESH/LOAD handling as dealMyActionResult, applied to RemindDate.
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:// 刷新
			RemindDate.clear();
			RemindDate.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyRemindListView.stopRefresh();
				}
			}, 1000);
			break;

		case Contants.ListStatus.LOAD:
			RemindDate.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyRemindListView.stopLoadMore();
				}
			}, 1000);
			break;

		case Contants.ListStatus.INIT:
			RemindDate.clear();
			// An empty first page leaves RemindDate empty, and the list is only redrawn.
			if (result.getData().getRows().size() == 0) {
				MyRemindListView.invalidate();
			} else {
				RemindDate.addAll(result.getData().getRows());
			}
			// INIT attaches the adapter and click listener of the checked tab, with the reminders
			// tab first, the reverse order of dealMyActionResult.
			if (GameBut.isChecked()) {// 切换到赛事
				indexRemindAdapter = new IndexRemindAdapter(getActivity(), RemindDate);
				MyRemindListView.setAdapter(indexRemindAdapter);
				MyRemindListView.setOnItemClickListener(GameRemindClickListener);
			} else {// 切换到自定义行动
				indexGameListAdapter = new IndexGameListAdapter(getActivity(), GameListDate);
				MyRemindListView.setAdapter(indexGameListAdapter);
				MyRemindListView.setOnItemClickListener(onActionItemClick);
			}
			break;
		}
		if (GameBut.isChecked()) {
			indexRemindAdapter.notifyDataSetChanged();
		}
	}

	/** 点击赛事监听 */
	private AdapterView.OnItemClickListener GameRemindClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list position is reduced by 2 to index RemindDate, so the first two list
			// positions, the calendar header among them, are never data rows.
			String actionId = RemindDate.get(position - 2).getId();
			String type = RemindDate.get(position - 2).getType();
			// A null or empty type does nothing. Type "1" opens the race detail screen; any other
			// type opens the race info screen.
			if (type != null && !type.equals("")) {
				if (type.equals("1")) {
					Intent intent = new Intent();
					intent.putExtra("flag", RemindDate.get(position - 2).getName());
					intent.putExtra("racId", actionId);
					// isEnd is "1" only when today is strictly after the selected day; for
					// example, today 2015-10-20 and selected 2015-10-18 gives "1", and the same
					// day gives "0".
					intent.putExtra("isEnd", compareTime(chooseData, MyChooseData) ? "1" : "0");
					intent.setClass(getActivity(), MajorGolfRaceDetailActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("tid", actionId);
					intent.putExtra("userId", userId);
					// Maps "4" to "14", "2" to "12" and "3" to "13"; any other non-"1" type is
					// sent with no type2RemindId extra.
					if (type.equals("4")) {
						intent.putExtra("type2RemindId", "14");
					} else if (type.equals("2")) {
						intent.putExtra("type2RemindId", "12");
					} else if (type.equals("3")) {
						intent.putExtra("type2RemindId", "13");
					}
					intent.setClass(getActivity(), MajorRaceInfoActivity.class);
					startActivity(intent);
				}
			}
		}
	};

	/**
	 * ListView的item的点击事件
	 */
	private AdapterView.OnItemClickListener onActionItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Uses the same two-row offset as the reminder listener; an empty list ignores the
			// click.
			if (GameListDate != null && GameListDate.size() > 0) {
				String actionId = GameListDate.get(position - 2).getEid();
				Intent intent = new Intent();
				intent.putExtra("Id", actionId);
				intent.putExtra("type", "1");
				intent.setClass(getActivity(), MyCustomActionDetailActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * 日历控件监听回调
	 */
	private MyOnClickListener myOnClickListener = new MyOnClickListener() {

		@Override
		public void OnClickListener(String date) {
			// Every tap starts a new first page for the tapped day on whichever tab is checked.
			listStatus = Contants.ListStatus.INIT;
			page = 1;
			if (GameBut.isChecked()) {
				// Both lists are emptied and their adapters notified before the request, so the
				// old day's rows disappear at once.
				GameListDate.clear();
				if (indexGameListAdapter != null) {
					indexGameListAdapter.notifyDataSetChanged();
				}
				MyRemindListView.invalidate();
				RemindDate.clear();
				if (indexRemindAdapter != null) {
					indexRemindAdapter.notifyDataSetChanged();
				}
				checkBtnStr = getString(R.string.game_text);// 点击选择日历时变换到我的赛事
				try {
					// The tapped date is parsed and formatted again to get "yyyy-MM-dd";
					// SimpleDateFormat parsing ignores field width here, so "2015-1-5" becomes
					// "2015-01-05". A parse failure is only printed and no request is sent.
					MyChooseData = format.format(format.parse(date));
					GetRemind(null, MyChooseData);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else if (RemindBut.isChecked()) {
				RemindDate.clear();
				if (indexRemindAdapter != null) {
					indexRemindAdapter.notifyDataSetChanged();
				}
				MyRemindListView.invalidate();
				GameListDate.clear();
				if (indexGameListAdapter != null) {
					indexGameListAdapter.notifyDataSetChanged();
				}
				// Keeps checkBtnStr on the actions tab so a later swipe-delete targets
				// GameListDate.
				checkBtnStr = getString(R.string.my_action);// 点击选择日历时换成我的我的行动
				try {
					MyChooseData = format.format(format.parse(date));
					getMyAction(null, MyChooseData);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 添加我的行动
	 */
	private OnLongPressClickListener onLongPressClickListener = new OnLongPressClickListener() {
		@Override
		public void OnLongClickListener(final String date) {
			// A long press asks whether to add an action for that day, and confirming opens
			// MyCustomActionActivity with the date and type "1".
			dialog = new MyUtilDialog(getActivity());
			dialog.setTitleText(getString(R.string.add_remind));
			dialog.setContentText(getString(R.string.add_remind_content));
			dialog.setConfirmText(getString(R.string.add_text));
			dialog.setCancelText(getString(R.string.cancelBtn));
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					Intent intent = new Intent(getActivity(), MyCustomActionActivity.class);
					intent.putExtra("date", date);
					intent.putExtra("type", "1");
					startActivity(intent);
					dialog.dismiss();
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	};

	/**
	 * 点击赛事&我的行动切换
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Switching tabs reloads page 1 of the currently selected day rather than today.
			listStatus = Contants.ListStatus.INIT;
			page = 1;
			switch (v.getId()) {
			case R.id.RemindBut:// 切换到我的行动
				RemindDate.clear();
				if (indexRemindAdapter != null) {
					indexRemindAdapter.notifyDataSetChanged();
				}
				MyRemindListView.invalidate();
				// The target list is cleared without notifying its adapter; the INIT branch of the
				// result handler installs and notifies a fresh adapter.
				GameListDate.clear();
				checkBtnStr = getString(R.string.my_action);
				getMyAction(null, MyChooseData);
				break;
			case R.id.GameBut:// 切换到我的赛事
				GameListDate.clear();
				if (indexGameListAdapter != null) {
					indexGameListAdapter.notifyDataSetChanged();
				}
				MyRemindListView.invalidate();
				RemindDate.clear();
				checkBtnStr = getString(R.string.game_text);
				GetRemind(null, MyChooseData);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 创建删除item对象
	 */
	@Override
	public void create(SwipeMenu menu) {
		// One delete item is added per swiped row: white title, size 16, width wrapping its
		// content.
		SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
		deleteItem.setBackground(R.drawable.remind_delete_bg);
		deleteItem.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(16);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}

	@Override
	public void onSwipeStart(int position) {
	}

	@Override
	public void onSwipeEnd(int position) {
	}

	/** item里面删除视图的点击事件 */
	@Override
	public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
		// checkBtnStr picks the list. Unlike the click listeners, position is used here with no
		// offset.
		if (checkBtnStr.equals(getString(R.string.game_text))) { // 删除我的赛事
			String type = RemindDate.get(position).getType();
			params.put("userId", userId);
			// Types "1" to "4" map to "11" to "14" for the cancel request, and any other value is
			// sent unchanged.
			if (type.equals("1")) {
				type = "11";
			} else if (type.equals("2")) {
				type = "12";
			} else if (type.equals("3")) {
				type = "13";
			} else if (type.equals("4")) {
				type = "14";
			}
			params.put("type", type);
			params.put("relId", RemindDate.get(position).getId());
			params.put("isCancel", "1");
			httpInstance.post(Contants.HOST_URL + Contants.Code.DELETE_INDEX_RACE, params,
					new AbsHttpStringResponseListener(context) {
						@Override
						public void onSuccess(int statusCode, String responseString) {
							UserActionsResult cancelRemindResult = AbJsonUtil.fromJson(
									responseString, UserActionsResult.class);
							if (cancelRemindResult.getRepCode().contains(Contants.HTTP_SUCCESS)) {
								// Success with null data removes the row locally; success with
								// non-null data is treated as a failure and shows the server
								// message.
								if (cancelRemindResult.getData() == null) {
									MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.delete_success));
									RemindDate.remove(position);
									indexRemindAdapter.notifyDataSetChanged();
									MyRemindListView.invalidate();
								} else {
									MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, cancelRemindResult.getRepMsg());
								}
							} else if (cancelRemindResult.getRepCode().contains(Contants.HTTP_ERROR)) {
								// An error whose message contains the operate_fail text is shown
								// as an error; any other error code message is shown as a success
								// tip.
								if (cancelRemindResult.getRepMsg().contains(context.getString(R.string.operate_fail))) {
									MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, cancelRemindResult.getRepMsg());
								} else {
									// 表示已经取消了提醒
									MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.cancel_remind_tip));
								}
							}
						}
					});
		} else if (checkBtnStr.equals(getString(R.string.my_action))) { // 删除我的行动
			// Sends only the action's eid on top of whatever the shared params already hold.
			params.put("eid", GameListDate.get(position).getEid());
			httpInstance.post(Contants.HOST_URL + Contants.Code.INDEX_CUSTOM_DELETE, params,
					new AbsHttpStringResponseListener(context) {
						@Override
						public void onSuccess(int statusCode, String responseString) {
							UserActionsResult cancelRemindResult = AbJsonUtil.fromJson(
									responseString, UserActionsResult.class);
							if (cancelRemindResult.getRepCode().contains(Contants.HTTP_SUCCESS)) {
								if (cancelRemindResult.getData() == null) {
									MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.delete_success));
									GameListDate.remove(position);
									indexGameListAdapter.notifyDataSetChanged();
									MyRemindListView.invalidate();
								} else {
									MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, cancelRemindResult.getRepMsg());
								}
							} else if (cancelRemindResult.getRepCode().contains(Contants.HTTP_ERROR)) {
								// Mirrors the reminder branch, except that a non-failure error
								// shows delete_success and leaves the row in place.
								if (cancelRemindResult.getRepMsg().contains(context.getString(R.string.operate_fail))) {
									MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, cancelRemindResult.getRepMsg());
								} else {
									MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.delete_success));
								}
							}
						}
					});
		}
		// Returns false in every case, including after starting a delete.
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (updateDataRecevier != null) {
			getActivity().unregisterReceiver(updateDataRecevier);
		}
	}

	/**
	 * 刷新"赛事"或"行动"
	 */
	private BroadcastReceiver updateDataRecevier = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Reloads page 1 of actions for the broadcast's date extra; MyChooseData is not
			// changed.
			if (action.equals("com.letu.update.major.index.custom.action")) {// 刷新行动
				String date = intent.getStringExtra("date");
				listStatus = Contants.ListStatus.INIT;
				GameListDate.clear();
				if (indexGameListAdapter != null) {
					indexGameListAdapter.notifyDataSetChanged();
				}
				page = 1;
				getMyAction(null, date);
			} else if (action.equals("com.letu.update.major.remind.state.action")) {// 刷新赛事并更新日历的赛事标记
				String date = intent.getStringExtra("date");
				listStatus = Contants.ListStatus.INIT;
				page = 1;
				RemindDate.clear();
				if (indexRemindAdapter != null) {
					indexRemindAdapter.notifyDataSetChanged();
				}
				GetRemind(null, date);
				try {
					String isCancel = intent.getStringExtra("isCancel");
					// A non-empty isCancel extra removes the mark, and its absence adds it. Any
					// exception from this marking step is ignored.
					if (isCancel != null && !isCancel.equals("")) {
						// 已经取消了提醒,所以要删除日历的赛事提醒标记
						dates.remove(date);
						SpecialChooseDate.getInstance().setSpecialChooseDate(dates);
						mDatePicker.RefreshCalendarView();
					} else {
						dates.add(date);
						SpecialChooseDate.getInstance().setSpecialChooseDate(dates);
						mDatePicker.RefreshCalendarView();
					}
				} catch (Exception e) {
				}
			}
		}
	};

	/**
	 * 日历翻页时计算要请求的月份，并获取该月的赛事提醒日期
	 * 
	 * @param,日历当前请求的日期
	 * @param,向前翻或向后翻，true为向前翻，false为向后翻
	 */
	private void GetDate(String dateStr, boolean AfterOrBefore) {
		try {
			// dateStr must be "yyyy-MM"; true moves one month back and false one forward. For
			// example, "2015-01" with true gives "2014-12", and "2015-12" with false gives
			// "2016-01".
			Date date = format2.parse(dateStr);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			if (AfterOrBefore) {
				calendar.add(Calendar.MONTH, -1);
			} else {
				calendar.add(Calendar.MONTH, 1);
			}
			// RequestMonth is updated before the fetch, so the next arrow click starts from the
			// new month.
			RequestMonth = format2.format(calendar.getTime());
			getRaceRemindDate(RequestMonth);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 比较时间
	 * 
	 * @param todayDate
	 *            ,当前时间
	 * @param currentSelectDate
	 *            ,选择的时间
	 * @return 当前时间晚于选择的时间时为true
	 */
	private boolean compareTime(String todayDate, String currentSelectDate) {
		// Only result > 0, today strictly later than the selected day, returns true. If a string
		// fails to parse, that Calendar keeps the current instant from getInstance().
		boolean canAdd = false;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(df.parse(todayDate));
			c2.setTime(df.parse(currentSelectDate));
		} catch (ParseException e) {
			System.err.println("时间解析异常");
		}
		int result = c1.compareTo(c2);
		if (result == 0) {
			System.out.println("c1==c2");
		} else if (result < 0) {
			System.out.println("c1<c2");
		} else {
			System.out.println("c1>c2");
			canAdd = true;
		}
		return canAdd;
	}

	@Override
	public void onLoadMore() {
		// Requests the next page for the selected day; the LOAD status makes the handler append
		// rather than replace.
		listStatus = Contants.ListStatus.LOAD;
		page++;
		if (GameBut.isChecked()) {
			GetRemind(null, MyChooseData);
		} else if (RemindBut.isChecked()) {
			getMyAction(null, MyChooseData);
		}
	}

	@Override
	public void onRefresh() {
		// Reloads page 1 of the checked tab; the REFRESH status replaces the rows and stops the
		// refresh indicator.
		listStatus = Contants.ListStatus.REFRESH;
		page = 1;
		if (GameBut.isChecked()) {
			GetRemind(null, MyChooseData);
		} else if (RemindBut.isChecked()) {
			getMyAction(null, MyChooseData);
		}
	}
}
