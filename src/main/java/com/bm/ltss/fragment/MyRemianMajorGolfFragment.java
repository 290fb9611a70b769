/*
 * Lists the current user's race reminders, filtered by the type2Id and type3Id ids, in a
 * pull-to-refresh list whose rows swipe open a delete item. Data is requested once, on the first
 * inflate, into a list shared with the adapter. A refresh reloads page 1 and replaces the rows. A
 * load-more fetches the next page and appends it, and the page number is rolled back when the
 * server has no more rows. Tapping a row opens the race detail screen. Deleting sends a cancel
 * request and, on success, broadcasts the change, drops the row and shows the empty text when
 * nothing is left.
 */
package com.bm.ltss.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.MajorGolfRaceDetailActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.MyRemianMajorGolfAdapter;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.SwipeMenu;
import com.bm.ltss.customview.SwipeMenuCreator;
import com.bm.ltss.customview.SwipeMenuItem;
import com.bm.ltss.customview.SwipeMenuListView;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.personinfo.UserActionsResult;
import com.bm.ltss.httpresult.specialty.GolfTennisListResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.MajorRaceGolfTennis;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

public class MyRemianMajorGolfFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener,
		SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener,
		SwipeMenuListView.OnSwipeListener {

	private TextView noResultTextView;
	private String type3Id;

	/**
	 * Tells dealResult how to merge a reply: INIT for the first load, REFRESH after a pull-down
	 * and LOAD after a pull-up. It keeps its last value until the next pull.
	 */
	protected int listStatus = Contants.ListStatus.INIT;
	/**
	 * Page number sent with each request; raised before a load-more and lowered by one again if
	 * that page has no rows.
	 */
	protected int page = 1;
	protected int size = 10;
	private String type2Id;

	/**
	 * Created with the fragment on the main thread; used to stop the list header and footer one
	 * second after a reply.
	 */
	public Handler handler = new Handler();
	/**
	 * Rows shown by the adapter. The same list object is handed to every adapter, so changes here
	 * show after notifyDataSetChanged.
	 */
	private ArrayList<MajorRaceGolfTennis> data;

	private SwipeMenuListView mGameList;

	private MyRemianMajorGolfAdapter adapter;

	private String userId;
	private View view;

	public MyRemianMajorGolfFragment() {
		super();
	}

	/**
	 * Keeps both ids in fields for immediate use and also in the arguments, so they survive a
	 * re-creation through the empty constructor.
	 */
	public MyRemianMajorGolfFragment(String flag, String type3Id) {
		super();
		this.type2Id = flag;
		this.type3Id = type3Id;
		Bundle args = new Bundle();
		args.putString("type2Id", flag);
		args.putString("type3Id", type3Id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system through the empty constructor: both ids come from the arguments.
		if (type2Id == null) {
			type2Id = getArguments().getString("type2Id");
			type3Id = getArguments().getString("type3Id");
		}
	}

	private boolean isPrepared;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.specialty_child_item_fragment,
					container, false);
			isPrepared = true;
			lazyLoad();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (isVisible & isPrepared) {
			initViews(view);
			setData();
			isPrepared = false;
		}
	}

	/**
	 * 初始化变量的方法
	 */
	private void initViews(View view) {
		FinalDb finalDb = FinalDb.create(getActivity());
		// Takes the user id from the first stored UserTable row, so at least one stored user row
		// is required before the list loads.
		userId = finalDb.findAll(UserTable.class).get(0).getUserId();

		data = new ArrayList<MajorRaceGolfTennis>();
		noResultTextView = (TextView) view.findViewById(R.id.noGolfRemindLy);
		mGameList = (SwipeMenuListView) view.findViewById(R.id.gameList);
		mGameList.setOnItemClickListener(this);
		mGameList.setPullRefreshEnable(true);
		mGameList.setPullLoadEnable(true);
		mGameList.setXListViewListener(this);
		mGameList.setOnItemClickListener(this);
		mGameList.setMenuCreator(this);
		mGameList.setOnMenuItemClickListener(this);
		mGameList.setOnSwipeListener(this);
	}


	private void setData() {
		// isAdded guards getResources, which needs an attached activity. The request is only
		// started here; the adapter is built right after on the still-empty list and fills when
		// the reply calls notifyDataSetChanged.
		if (isAdded()) {
			getData(getResources().getString(R.string.LOADING));
			adapter = new MyRemianMajorGolfAdapter(getActivity(), userId, data,
					noResultTextView);
			mGameList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getData(String msg) {
		// params is the inherited request map that deleteAction also fills, so every key this
		// request needs is set again on each call.
		params.put("userId", userId);
		params.put("type2Id", type2Id);
		params.put("type3Id", type3Id);
		params.put("isAlert", "1");
		// Example: the first load sends page 1 with size 10; two load-mores later, page 3 is sent.
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));

		httpInstance.post(
				Contants.HOST_URL + Contants.Code.MAJOR_GOLFTENNIS_EVENT_LIST,
				params, new AbsHttpStringResponseListener(getActivity(), msg) {
					@Override
					public void onSuccess(int arg0, String arg1) {
						GolfTennisListResult result = AbJsonUtil.fromJson(arg1,
								GolfTennisListResult.class);
						// Only the success and no-data codes are handled. With no data, the
						// load-more gives its page back and its footer is stopped after one
						// second, a refresh clears the old rows and stops its header, and the
						// empty text replaces the list when no rows are left.
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							dealResult(result);
						} else if (result.getRepCode().contains(
								Contants.HTTP_NO_DATA)) {
							// Example: after page 2 has loaded, a pull-up raises page to 3; a
							// no-data reply drops it back to 2, so the next pull asks for 3 again.
							if (mGameList.isLoading()) {
								page--;
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mGameList.stopLoadMore();
									}
								}, 1000);
							}
							if (listStatus == Contants.ListStatus.REFRESH) {
								data.clear();
								adapter.notifyDataSetChanged();
								mGameList.stopRefresh();
							}
							if (data != null && data.size() == 0) {
								noResultTextView.setVisibility(View.VISIBLE);
								mGameList.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	/**
	 * listview 点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		// The list counts one row ahead of data, so the tapped position is lowered by one:
		// position 1 opens data item 0.
		intent.putExtra("flag", data.get(arg2 - 1).getRacName());
		intent.putExtra("isEnd", data.get(arg2 - 1).getStatus());
		intent.putExtra("racId", data.get(arg2 - 1).getRacId());
		intent.setClass(getActivity(), MajorGolfRaceDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * SwipeMenuListView 方法
	 */
	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem collectItem = new SwipeMenuItem(getActivity());
		collectItem.setBackground(R.drawable.myremian_delete_bg);
		collectItem.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		collectItem.setTitle("\u522a\u9664");
		collectItem.setTitleSize(16);
		collectItem.setTitleColor(Color.WHITE);
		// Only one item is added, so onMenuItemClick sees only index 0.
		menu.addMenuItem(collectItem);
	}

	@Override
	public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			deleteAction(position);
			break;
		}

		return false;
	}

	private void deleteAction(final int position) {
		// Cancels the reminder with type "11" and isCancel "1", keyed by the row's race id and its
		// start time.
		params.put("userId", userId);
		params.put("type", "11");
		params.put("relId", data.get(position).getRacId());
		params.put("time", data.get(position).getStartTime());
		params.put("isCancel", "1");
		httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS,
				params, new AbsHttpStringResponseListener(getActivity()) {
					@Override
					public void onSuccess(int arg0, String arg1) {
						UserActionsResult result = AbJsonUtil.fromJson(arg1,
								UserActionsResult.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							// A success code counts as a deletion only when the reply carries no
							// data; a reply with data, or any other code, shows the failure
							// dialog.
							if (result.getData() == null) {
								MyUtilDialog.showDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE,
										getString(R.string.delete_success));

								Intent intent = new Intent();
								// The broadcast reads the row's start date, so it is built before
								// the row is removed from data.
								intent.putExtra("date", data.get(position).getStartDate());
								intent.putExtra("isCancel", "1");
								intent.setAction("com.letu.update.major.remind.state.action");
								getActivity().sendBroadcast(intent);
								
								data.remove(position);
								adapter.notifyDataSetChanged();
								if (data.size() == 0) {
									noResultTextView.setVisibility(View.VISIBLE);
									mGameList.setVisibility(View.GONE);
								}
							} else {
								MyUtilDialog.showDialog(getActivity(), SweetAlertDialog.ERROR_TYPE,
										getString(R.string.delete_fail));
							}
						} else {
							MyUtilDialog.showDialog(getActivity(), SweetAlertDialog.ERROR_TYPE,
									getString(R.string.delete_fail));
						}
					}
				});
	}

	@Override
	public void onSwipeStart(int position) {

	}

	@Override
	public void onSwipeEnd(int position) {
	}

	/**
	 * IXListViewListener方法
	 */
	@Override
	public void onLoadMore() {
		// Page is raised before the request, and getData lowers it again on a no-data reply. A
		// null message is passed in place of the loading text used on the first load.
		listStatus = Contants.ListStatus.LOAD;
		page++;
		getData(null);

	}

	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;
		// A refresh starts again from page 1, and dealResult replaces the rows instead of
		// appending them.
		page = 1;
		getData(null);

	}

	/**
	 * Merges a success reply into data according to listStatus. REFRESH clears and refills the
	 * rows and builds a fresh adapter, LOAD appends the page's rows, and INIT clears and fills.
	 * The header or footer is stopped one second later, and the adapter is notified once at the
	 * end, which also covers the adapter built in setData for INIT.
	 */
	protected void dealResult(GolfTennisListResult result) {
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			data.clear();
			data.addAll(result.getData().getRows());
			adapter = new MyRemianMajorGolfAdapter(getActivity(), userId, data,
					noResultTextView);
			mGameList.setAdapter(adapter);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mGameList.stopRefresh();
				}
			}, 1000);
			break;
		case Contants.ListStatus.LOAD:
			data.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mGameList.stopLoadMore();
				}
			}, 1000);
			break;
		case Contants.ListStatus.INIT:
			data.clear();
			result.getData();
			data.addAll(result.getData().getRows());
			break;
		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}
}
