/*
 * Shows a month calendar as the header of a swipeable list, and below it either the reminders
 * (GameBut checked) or the custom actions (RemindBut checked) for the selected day. Setup runs
 * once: onCreateView inflates, lazyLoad calls initView, which reads the user id, marks today,
 * builds the calendar and list, fetches the month's marked dates, then loads today's reminders.
 * Replies are merged into GameListDate or RemindDate according to listStatus and page. The dates
 * set is pushed to the AmateurChooseDate singleton to draw calendar markers. Broadcasts from other
 * screens reload a list and add or remove a marker.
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
import android.widget.ListView;
import android.widget.RadioButton;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.AmateurProjectDetailsActivity;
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
import com.bm.ltss.customview.datepicker.utils.AmateurChooseDate;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import net.tsz.afinal.FinalDb;

/**
 * The fragment acts as its own pull-to-load listener, swipe-menu builder, menu-click handler and
 * swipe listener for MyRemindListView.
 */
@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class IndexChildAmateurFragment extends BaseFragment implements
		XListView.IXListViewListener, SwipeMenuCreator,
		SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.OnSwipeListener {

	// Cached root view, so inflation and initView run only once even when onCreateView is called
	// again.
	private View view;
	private View CalendarView;
	private DatePicker mDatePicker;

	private SwipeMenuListView MyRemindListView;
	private RadioButton GameBut;
	private RadioButton RemindBut;
	private SimpleDateFormat format;
	private SimpleDateFormat format1;
	private SimpleDateFormat format2;
	// Days, as yyyy-MM-dd strings, that get a marker on the calendar. A set, so days repeated by
	// month fetches and broadcasts collapse into one entry; the whole set is handed to
	// AmateurChooseDate after every change.
	private HashSet<String> dates = new HashSet<String>();
	private String chooseData;
	// Custom actions, shown with IndexGameListAdapter while RemindBut is checked.
	private ArrayList<MyActionObject> GameListDate = new ArrayList<MyActionObject>();
	// Reminders, shown with IndexRemindAdapter while GameBut is checked.
	private ArrayList<IndexRemind> RemindDate = new ArrayList<IndexRemind>();
	// Selected day as yyyy-MM-dd; tab switches, load-more and refresh all query this day.
	private String MyChooseData = "";
	private IndexGameListAdapter indexGameListAdapter;
	private IndexRemindAdapter indexRemindAdapter;
	// 列表状态
	protected int listStatus = Contants.ListStatus.INIT;
	// 分页
	protected int page = 1;
	protected int size = 10;
	// 获取数据
	private FinalDb finalDb;
	private String userId;
	// handler
	private Handler handler = new Handler();
	// Current month as yyyy-MM; RequestMonth is the month the calendar arrows have stepped to.
	private String NowMonth = "";
	private String RequestMonth = "";

	// Holds the string resource text of the visible list; onMenuItemClick compares against it to
	// pick which delete request to send.
	private String checkBtnStr;

	private MyActionBean myActionBean;

	// 是否初始化Views
	private boolean isPrepared;

	// Kept as a field so the confirm listener can dismiss the same dialog it was attached to.
	private MyUtilDialog dialog;

	/**
	 * 我的行动点击事件
	 */
	private AdapterView.OnItemClickListener onActionItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long arg3) {
			// The list carries header rows ahead of the data, so 2 is subtracted: position 2 maps
			// to GameListDate index 0.
			if (GameListDate != null && GameListDate.size() > 0) {
				String actionId = GameListDate.get(position - 2).getEid();
				Intent intent = new Intent();
				intent.putExtra("Id", actionId);
				intent.putExtra("type", "2");
				intent.setClass(getActivity(),
						MyCustomActionDetailActivity.class);
				startActivity(intent);
			}
		}
	};

	private AdapterView.OnItemClickListener onGameRemindItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long arg3) {
			// Same offset of 2 as the action click.
			if (RemindDate != null && RemindDate.size() > 0) {
				String actionId = RemindDate.get(position - 2).getId();
				String type = RemindDate.get(position - 2).getType();
				// Reminders with a null or empty type open nothing.
				if (type != null && !type.equals("")) {
					Intent intent = new Intent();
					intent.putExtra("Id", actionId);
					intent.putExtra("type", RemindDate.get(position - 2)
							.getType());
					intent.putExtra("isCollect", false);
					intent.setClass(getActivity(),
							AmateurProjectDetailsActivity.class);
					startActivity(intent);
				} 
			}
		}
	};

	/**
	 * 日期点击事件
	 */
	private MyOnClickListener myOnClickListener = new MyOnClickListener() {
		@Override
		public void OnClickListener(String date) {
			// Resetting to INIT and page 1 makes the reply replace the list rather than append to
			// it.
			listStatus = Contants.ListStatus.INIT;
			page = 1;
			if (GameBut.isChecked()) {
				// Both lists are emptied and notified so the previous day's rows vanish while the
				// new request is in flight.
				GameListDate.clear();
				if (indexGameListAdapter != null) {
					indexGameListAdapter.notifyDataSetChanged();
				}
				MyRemindListView.invalidate();
				RemindDate.clear();
				if (indexRemindAdapter != null) {
					indexRemindAdapter.notifyDataSetChanged();
				}
				checkBtnStr = getString(R.string.game_text);
				try {
					// Parsing and re-formatting normalizes the tapped date to yyyy-MM-dd; if it
					// cannot be parsed, nothing is requested and the lists stay empty.
					MyChooseData = format.format(format.parse(date));
					// A null message means the request runs without a loading text.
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
				checkBtnStr = getString(R.string.my_action);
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
	 * 长按点击事件
	 */
	private OnLongPressClickListener onLongPressClickListener = new OnLongPressClickListener() {
		@Override
		public void OnLongClickListener(String date) {
			// A long press offers to add a custom action; the chosen date goes with it, and the new
			// screen's refresh broadcast hands it back to the receiver below.
			dialog = new MyUtilDialog(getActivity());
			dialog.setTitleText(getString(R.string.add_remind));
			dialog.setContentText(getString(R.string.add_remind_content));
			dialog.setConfirmText(getString(R.string.add_text));
			dialog.setCancelText(getString(R.string.cancelBtn));

			// The confirm button opens the add screen; the day and type "2" travel as extras.
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					Intent intent = new Intent(getActivity(),
							MyCustomActionActivity.class);
					intent.putExtra("date", date);
					intent.putExtra("type", "2");
					startActivity(intent);
					dialog.dismiss();
				}
			});

			// Cancelling only dismisses the dialog; nothing is requested.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					dialogInterface.dismiss();
				}
			});
			dialog.show();
		}
	};

	/**
	 * 控件点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Each tab switch starts again from page 1 in INIT mode, so the first reply rebuilds
			// the adapter for the new tab.
			listStatus = Contants.ListStatus.INIT;
			page = 1;
			switch (view.getId()) {
			case R.id.RemindBut:
				RemindDate.clear();
				if (indexRemindAdapter != null) {
					indexRemindAdapter.notifyDataSetChanged();
				}
				MyRemindListView.invalidate();
				// The list being left is emptied too; MyChooseData is kept, so the same day stays
				// selected across tabs.
				GameListDate.clear();
				checkBtnStr = getString(R.string.my_action);
				getMyAction(getString(R.string.LOADING), MyChooseData);
				break;
			case R.id.GameBut:
				GameListDate.clear();
				if (indexGameListAdapter != null) {
					indexGameListAdapter.notifyDataSetChanged();
				}
				MyRemindListView.invalidate();
				RemindDate.clear();
				checkBtnStr = getString(R.string.game_text);
				GetRemind(getString(R.string.LOADING), MyChooseData);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 数据更新接收器
	 */
	private BroadcastReceiver updateDataRecevier = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the text before the first space of the date extra is kept, so a "yyyy-MM-dd
			// HH:mm" value becomes "yyyy-MM-dd". A missing date extra makes this line throw.
			if (action.equals("com.letu.update.free.index.custom.action")) {
				String dateStr = intent.getStringExtra("date").split(" ")[0]
						.replaceAll(" ", "");
				listStatus = Contants.ListStatus.INIT;
				GameListDate.clear();
				if (indexGameListAdapter != null) {
					indexGameListAdapter.notifyDataSetChanged();
				}
				page = 1;
				// Reloads actions for the broadcast day from page 1; MyChooseData itself is not
				// changed.
				getMyAction(null, dateStr);
			} else if (action.equals("com.letu.update.free.index.remind.action")) {
				listStatus = Contants.ListStatus.INIT;
				page = 1;
				RemindDate.clear();
				if (indexRemindAdapter != null) {
					indexRemindAdapter.notifyDataSetChanged();
				}
				String dateStr = intent.getStringExtra("date").split(" ")[0]
						.replaceAll(" ", "");
				// A non-empty isCancel extra removes the day's marker; otherwise the day is added.
				// In both cases the set is republished and the calendar redrawn.
				String isCancel = intent.getStringExtra("isCancel");
				GetRemind(null, dateStr);
				if (isCancel != null && !isCancel.equals("")) {
					dates.remove(dateStr);
					AmateurChooseDate.getInstance().setAmateurChooseDate(dates);
					mDatePicker.RefreshCalendarView();
				} else {
					dates.add(dateStr);
					AmateurChooseDate.getInstance().setAmateurChooseDate(dates);
					mDatePicker.RefreshCalendarView();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so broadcasts are handled for the
		// fragment's whole life, even before its view is built.
		registerUpdateDataRecevier();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUserVisibleHint(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate and lazy-load only on the first call; later calls reuse the cached view.
		if (view == null) {
			view = inflater.inflate(R.layout.index_child_amateur_fragment,
					container, false);
			isPrepared = true;
			/**
			 * 懒加载
			 */
			lazyLoad();
		}
		// A view can have only one parent, so it is detached from its old container first;
		// re-adding an attached view throws IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Initialization needs both the visible flag and an inflated view; when either is missing,
		// it waits for a later call.
		if (!isVisible || !isPrepared) {
			return;
		}
		initView(view);
		isPrepared = false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 初始化View
	 * 
	 * @param view
	 *            控件
	 */
	private void initView(View view) {
		checkBtnStr = getString(R.string.game_text);
		finalDb = FinalDb.create(getActivity());
		// Requires at least one stored UserTable row; with none, get(0) throws
		// IndexOutOfBoundsException. The first row's id is sent as userId and memberId in every
		// request.
		userId = finalDb.findAll(UserTable.class).get(0).getUserId();
		getRemindState(view);
	}

	/**
	 * 初始化日历和列表控件
	 */
	private void initUIViews(View view) {
		// The calendar is inflated on its own and added as a list header, so it scrolls together
		// with the rows.
		CalendarView = LayoutInflater.from(getActivity()).inflate(
				R.layout.index_calendar_view, null);
		mDatePicker = (DatePicker) CalendarView.findViewById(R.id.datePic);
		mDatePicker.TagSpecialtyOrAmateur(true);

		View LeftArrowView = mDatePicker.getLeftArrowView();
		View RightArrowView = mDatePicker.getRightArrowView();

		MyRemindListView = (SwipeMenuListView) view
				.findViewById(R.id.MyRemindListView);
		// The header is added before setAdapter, which older ListView versions require.
		MyRemindListView.addHeaderView(CalendarView);
		GameBut = (RadioButton) CalendarView.findViewById(R.id.GameBut);
		RemindBut = (RadioButton) CalendarView.findViewById(R.id.RemindBut);

		mDatePicker.setDateOnClickListener(myOnClickListener);
		mDatePicker.setOnLongPressClickListener(onLongPressClickListener);
		GameBut.setOnClickListener(onClickListener);
		RemindBut.setOnClickListener(onClickListener);
		// The reminder adapter is attached first, matching the reminder tab that starts out
		// selected.
		indexRemindAdapter = new IndexRemindAdapter(getActivity(), RemindDate);
		MyRemindListView.setAdapter(indexRemindAdapter);
		// set creator
		MyRemindListView.setMenuCreator(this);
		MyRemindListView.setOnMenuItemClickListener(this);
		MyRemindListView.setOnSwipeListener(this);
		// Only pull-up load-more is enabled; the pull-down refresh gesture is off.
		MyRemindListView.setPullLoadEnable(true);
		MyRemindListView.setPullRefreshEnable(false);
		MyRemindListView.setXListViewListener(this);

		MyRemindListView.setHeaderDividersEnabled(false);
		MyRemindListView.setFooterDividersEnabled(false);

		LeftArrowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The picker moves back one month, then GetDate steps RequestMonth the same way
				// and fetches that month's markers.
				mDatePicker.LastMonth();
				GetDate(RequestMonth, true);
			}
		});
		RightArrowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDatePicker.NextMonth();
				GetDate(RequestMonth, false);
			}
		});
		mDatePicker.getTitleView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 年历
				// Tapping the month title opens the year calendar with Type "2".
				startActivity(new Intent(getActivity(), CalendarPickerActivity.class).putExtra("Type", "2"));
			}
		});

		showCurrentDayRemind();
	}
	
	/**
	 * 注册数据刷新广播接收器
	 * */
	private void registerUpdateDataRecevier(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.letu.update.free.index.custom.action");
		intentFilter.addAction("com.letu.update.free.index.remind.action");
		getActivity().registerReceiver(updateDataRecevier, intentFilter);
	}

	/**
	 * 显示当天提醒
	 */
	private void showCurrentDayRemind() {
		// format is created here and later used by the date-tap listener, so taps depend on this
		// having run.
		format = new SimpleDateFormat("yyyy-MM-dd");
		String TodayTime = format.format(new Date());
		MyChooseData = TodayTime;
		RequestMonth = NowMonth;
		GetRemind(null, MyChooseData);
	}

	/*
	 * 获取提醒状态
	 */
	private void getRemindState(View view) {
		// Today is added to the marker set before the calendar is built, so today is marked from
		// the start.
		format1 = new SimpleDateFormat("yyyy-MM-dd");
		chooseData = format1.format(new Date());
		dates.add(chooseData);
		AmateurChooseDate.getInstance().setAmateurChooseDate(dates);
		initUIViews(view);
		// The month key in yyyy-MM is both the first marker request and the base that the arrows
		// step from.
		format2 = new SimpleDateFormat("yyyy-MM");
		NowMonth = format2.format(new Date());
		// 月份切换以当前月为起点
		RequestMonth = NowMonth;
		getRaceRemindDate(NowMonth);
	}

	/** 获取当月提醒日期 */
	private void getRaceRemindDate(String dateTime) {
		// The month is sent as yyyy-MM; each returned startDate is added to the marker set.
		params.put("userId", userId);
		params.put("month", dateTime);
		params.put("type", "2");
		httpInstance.post(Contants.HOST_URL + Contants.Code.INDEX_PAGE, params,
				new AbsHttpStringResponseListener(getActivity()) {
					@Override
					public void onSuccess(int statusCode, String responseString) {
						CalenderResult result = AbJsonUtil
								.fromJson(responseString, CalenderResult.class);
						// The repCode is matched with contains; any other code leaves the markers
						// unchanged.
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							// Markers accumulate across months and are never cleared here; the
							// HashSet ignores days already present.
							for (int i = 0; i < result.getData().size(); i++) {
								dates.add(result.getData().get(i)
										.getStartDate());
							}
							AmateurChooseDate.getInstance().setAmateurChooseDate(
									dates);
							mDatePicker.RefreshCalendarView();
						}
					}
				});
	}

	/** 获取我的行动信息 */
	private void getMyAction(String msg, String dateStr) {
		// Day, member, type "2" and page are set on the shared params before the post.
		params.put("edate", dateStr);
		params.put("memberId", userId);
		params.put("type", "2");
		params.put("page", page + "");
		httpInstance.post(Contants.HOST_URL + Contants.Code.GET_MY_ACTION,
				params, new AbsHttpStringResponseListener(getActivity(), msg) {
					@Override
					public void onSuccess(int statusCode, String responseString) {
						Result result = AbJsonUtil.fromJson(
								responseString, Result.class);
						// On success the rows are merged and the list sticks to the bottom; on no
						// data, normal scrolling is restored.
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							dealMyActionResult(responseString);
							MyRemindListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
							MyRemindListView.setStackFromBottom(true);
						} else if (result.getRepCode().contains(
								Contants.HTTP_NO_DATA)) {
							// When load-more finds nothing, the footer is stopped after one
							// second; page keeps its incremented value.
							if (MyRemindListView.isLoading()) {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										MyRemindListView.stopLoadMore();
									}
								}, 1000L);
							}
							if (indexGameListAdapter != null) {
								indexGameListAdapter.notifyDataSetChanged();
							}
							MyRemindListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
							MyRemindListView.setStackFromBottom(false);
						} else {
							// Any other code shows the server's message in an error dialog.
							MyUtilDialog.showDialog(getActivity(),
									SweetAlertDialog.ERROR_TYPE, result.getRepMsg());
						}
					}
				});
	}

	/** 处理我的行动信息 */
	private void dealMyActionResult(String responseString) {
		// The raw response is parsed a second time into the full bean to reach its rows.
		myActionBean = AbJsonUtil.fromJson(responseString,
				MyActionBean.class);
		switch (listStatus) {
		case Contants.ListStatus.REFRESH: // 下拉刷新
			GameListDate.clear();
			GameListDate.addAll(myActionBean.getData().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyRemindListView.stopRefresh();
				}
			}, 1000L);

			break;
		case Contants.ListStatus.LOAD: // 点击加载更多
			GameListDate.addAll(myActionBean.getData().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyRemindListView.stopLoadMore();
				}
			}, 1000L);

			break;
		case Contants.ListStatus.INIT: // 第一次加载
			GameListDate.clear();
			GameListDate.addAll(myActionBean.getData().getRows());
			// The checked button at reply time decides which adapter is attached: the action
			// adapter for RemindBut, otherwise a new reminder adapter over RemindDate.
			if (RemindBut.isChecked()) {
				indexGameListAdapter = new IndexGameListAdapter(getActivity(),
						GameListDate);
				MyRemindListView.setAdapter(indexGameListAdapter);
				MyRemindListView.setOnItemClickListener(onActionItemClick);
			} else {
				indexRemindAdapter = new IndexRemindAdapter(getActivity(),
						RemindDate);
				MyRemindListView.setAdapter(indexRemindAdapter);
				MyRemindListView.setOnItemClickListener(onGameRemindItemClick);
			}
			break;
		default:
			break;
		}
		// This depends on indexGameListAdapter already existing, either from this INIT pass or
		// from an earlier one when REFRESH or LOAD replies arrive.
		if (RemindBut.isChecked()) {
			indexGameListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取提醒
	 */
	private void GetRemind(String msg, String dateStr) {
		// Same flow as getMyAction against the reminder endpoint; the parsed result is passed on
		// directly.
		params.put("edate", dateStr);
		params.put("memberId", userId);
		params.put("type", "2");
		params.put("page", page + "");
		httpInstance.post(Contants.HOST_URL + Contants.Code.INDEX_GET_REMIND,
				params, new AbsHttpStringResponseListener(getActivity(), msg) {
					@Override
					public void onSuccess(int statusCode, String responseString) {
						IndexRemindResult result = AbJsonUtil
								.fromJson(responseString,
										IndexRemindResult.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							dealRemindResult(result);
							MyRemindListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
							MyRemindListView.setStackFromBottom(true);
						} else if (result.getRepCode().contains(
								Contants.HTTP_NO_DATA)) {
							if (MyRemindListView.isLoading()) {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										MyRemindListView.stopLoadMore();
									}
								}, 1000L);
							}
							if (indexRemindAdapter != null) {
								indexRemindAdapter.notifyDataSetChanged();
							}
							MyRemindListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
							MyRemindListView.setStackFromBottom(false);
						} else {
							MyUtilDialog.showDialog(getActivity(),
									SweetAlertDialog.ERROR_TYPE, result.getRepMsg());
						}
					}
				});
	}

	/**
	 * 处理提醒信息
	 * */
	private void dealRemindResult(IndexRemindResult result) {
		// Same merge rules as dealMyActionResult, applied to RemindDate.
		switch (listStatus) {
		case Contants.ListStatus.REFRESH: // 下拉刷新
			RemindDate.clear();
			RemindDate.addAll(result.getData().getRows());
			// 延时Handler停止刷新
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyRemindListView.stopRefresh();
				}
			}, 1000L);

			break;
		case Contants.ListStatus.LOAD: // 点击加载更多
			RemindDate.addAll(result.getData().getRows());
			// 延时Handler停止加载
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MyRemindListView.stopLoadMore();
				}
			}, 1000L);
			break;
		case Contants.ListStatus.INIT: // 第一次加载
			RemindDate.clear();
			// An empty first page leaves the list empty and invalidates it.
			if (result.getData().getRows().size() == 0) {
				MyRemindListView.invalidate();
			} else {
				RemindDate.addAll(result.getData().getRows());
			}
			
			// As with actions, the button checked when the reply arrives picks the adapter and
			// click listener.
			if (GameBut.isChecked()) {
				indexRemindAdapter = new IndexRemindAdapter(getActivity(),
						RemindDate);
				MyRemindListView.setAdapter(indexRemindAdapter);
				MyRemindListView.setOnItemClickListener(onGameRemindItemClick);
			} else {
				indexGameListAdapter = new IndexGameListAdapter(getActivity(),
						GameListDate);
				MyRemindListView.setAdapter(indexGameListAdapter);
				MyRemindListView.setOnItemClickListener(onActionItemClick);
			}
			break;
		default:
			break;
		}
		// Relies on indexRemindAdapter, which initUIViews creates, being present whenever GameBut
		// is checked.
		if (GameBut.isChecked()) {
			indexRemindAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more asks for the next page of the selected day, and the reply is appended because
		// of LOAD. For example, page 1 becomes 2.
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
		// Refresh refetches page 1 and replaces the rows.
		listStatus = Contants.ListStatus.REFRESH;
		page = 1;
		if (GameBut.isChecked()) {
			GetRemind(null, MyChooseData);
		} else if (RemindBut.isChecked()) {
			getMyAction(null, MyChooseData);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (updateDataRecevier != null) {
			// Pairs with the registration in onCreate.
			getActivity().unregisterReceiver(updateDataRecevier);
		}
	}

	@Override
	public boolean onMenuItemClick(final int position, SwipeMenu menu,
			int index) {
		// checkBtnStr picks the delete request; position is used directly as the index into the
		// shown list.
		if (checkBtnStr.equals(getString(R.string.game_text))) {
			String type = RemindDate.get(position).getType();
			params.put("userId", userId);
			// Reminder types "1" to "5" are sent as "15" to "19" (for example "3" becomes "17");
			// any other type is sent unchanged.
			if (type.equals("1")) {
				type = "15";
			} else if (type.equals("2")) {
				type = "16";
			} else if (type.equals("3")) {
				type = "17";
			} else if (type.equals("4")) {
				type = "18";
			} else if (type.equals("5")) {
				type = "19";
			}
			params.put("type", type);
			params.put("relId", RemindDate.get(position).getId());
			params.put("isCancel", "1");
			httpInstance.post(Contants.HOST_URL + Contants.Code.DELETE_INDEX_RACE, params,
					new AbsHttpStringResponseListener(context) {
						@Override
						public void onSuccess(int statusCode,
								String responseString) {
							UserActionsResult result = AbJsonUtil
									.fromJson(responseString,
											UserActionsResult.class);
							if (result.getRepCode().contains(
									Contants.HTTP_SUCCESS)) {
								// Success with null data removes the row locally; success with
								// data shows repMsg as an error.
								if (result.getData() == null) {
									MyUtilDialog.showDialog(context,
											SweetAlertDialog.SUCCESS_TYPE,
											context.getString(R.string.delete_success));
									RemindDate.remove(position);
									indexRemindAdapter.notifyDataSetChanged();
									MyRemindListView.invalidate();
								} else {
									MyUtilDialog.showDialog(
											context,
											SweetAlertDialog.ERROR_TYPE,
											result.getRepMsg());
								}
							} else if (result.getRepCode().contains(
									Contants.HTTP_ERROR)) {
								// On an error code, a message containing the operate_fail text is
								// shown as an error; any other message shows the cancel-reminder
								// tip. The row stays in the list either way.
								if (result
										.getRepMsg()
										.contains(
												context.getString(R.string.operate_fail))) {
									MyUtilDialog.showDialog(
											context,
											SweetAlertDialog.ERROR_TYPE,
											result.getRepMsg());
								} else {
									MyUtilDialog
											.showDialog(
													context,
													SweetAlertDialog.SUCCESS_TYPE,
													context.getString(R.string.cancel_remind_tip));
								}
							}
						}
					});
		} else if (checkBtnStr.equals(getString(R.string.my_action))) {
			// Actions are deleted by eid; the reply is handled the same way as the reminder
			// branch, against GameListDate.
			params.put("eid", GameListDate.get(position).getEid());
			httpInstance.post(Contants.HOST_URL + Contants.Code.INDEX_CUSTOM_DELETE,
					params, new AbsHttpStringResponseListener(context) {
						@Override
						public void onSuccess(int statusCode,
								String responseString) {
							UserActionsResult result = AbJsonUtil
									.fromJson(responseString,
											UserActionsResult.class);
							if (result.getRepCode().contains(
									Contants.HTTP_SUCCESS)) {
								if (result.getData() == null) {
									MyUtilDialog.showDialog(context,
											SweetAlertDialog.SUCCESS_TYPE,
											context.getString(R.string.delete_success));
									GameListDate.remove(position);
									indexGameListAdapter.notifyDataSetChanged();
									MyRemindListView.invalidate();
								} else {
									MyUtilDialog.showDialog(context,
											SweetAlertDialog.ERROR_TYPE,
											result.getRepMsg());
								}
							} else if (result.getRepCode().contains(
									Contants.HTTP_ERROR)) {
								if (result.getRepMsg().contains(
										context.getString(R.string.operate_fail))) {
									MyUtilDialog.showDialog(context,
											SweetAlertDialog.ERROR_TYPE,
											result.getRepMsg());
								} else {
									MyUtilDialog
											.showDialog(
													context,
													SweetAlertDialog.SUCCESS_TYPE,
													context.getString(R.string.delete_success));
								}
							}
						}
					});
		}

		return false;
	}

	@Override
	public void create(SwipeMenu menu) {
		// Every row gets one delete item, with a background drawable, content width and white
		// 16-size title.
		SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
		deleteItem.setBackground(R.drawable.remind_delete_bg);
		deleteItem.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(16);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}

	/**
	 * 切换月份并获取提醒日期
	 */
	private void GetDate(String dateStr, boolean AfterOrBefore) {
		Date date;
		try {
			// RequestMonth is parsed as yyyy-MM and moved one month through Calendar, so years
			// roll over: month 01 minus one becomes month 12 of the previous year. true steps back
			// and false steps forward.
			date = format2.parse(dateStr);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			if (AfterOrBefore) {
				calendar.add(Calendar.MONTH, -1);
			} else {
				calendar.add(Calendar.MONTH, 1);
			}
			RequestMonth = format2.format(calendar.getTime());
			getRaceRemindDate(RequestMonth);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	// Required by OnSwipeListener; swipes need no handling here.
	@Override
	public void onSwipeStart(int i) {

	}

	@Override
	public void onSwipeEnd(int i) {

	}

}
