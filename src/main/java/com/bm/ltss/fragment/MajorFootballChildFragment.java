/*
 * Shows a paged, pull-to-refresh list of basketball and football events for the stored user. When
 * isRemind is set, the request adds isAlert. Each request posts userId, type2Id, type3Id, page and
 * size. dealResult then merges the returned rows into data according to listStatus: first load,
 * refresh or load more. A no-data reply stops the loading indicators and shows an empty message in
 * place of the list. data is shared with the adapter, so every change is followed by
 * notifyDataSetChanged.
 */
package com.bm.ltss.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.MajorFootballListAdapter;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.specialty.BballFballListResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.MajorBballFball;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

/**
 * 赛事列表
 * 
 */
public class MajorFootballChildFragment extends BaseFragment implements
		XListView.IXListViewListener {

	private View view;
	private XListView mGameList;
	private MajorFootballListAdapter adapter;
	/**
	 * The list object handed to the adapter; rows are changed in place and the adapter is
	 * notified.
	 */
	private ArrayList<MajorBballFball> data;
	private String userId;
	/**
	 * Remind mode adds isAlert=1 to the request and shows the no-remind text when empty.
	 */
	private boolean isRemind;
	private String type2Id, type3Id;
	private boolean isPrepared;
	private TextView noFootballTextView;

	public MajorFootballChildFragment() {
		super();
	}

	public MajorFootballChildFragment(Boolean isRemind, String type2Id, String type3Id) {
		super();
		this.isRemind = isRemind;
		this.type2Id = type2Id;
		this.type3Id = type3Id;
		Bundle args = new Bundle();
		args.putBoolean("isRemind", isRemind);
		args.putString("type2Id", type2Id);
		args.putString("type3Id", type3Id);
		setArguments(args);
	}

	/**
	 * isRemind stays false with this constructor.
	 */
	public MajorFootballChildFragment(String type2Id, String type3Id) {
		super();
		this.type2Id = type2Id;
		this.type3Id = type3Id;
		Bundle args = new Bundle();
		args.putString("type2Id", type2Id);
		args.putString("type3Id", type3Id);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment recreated by the system through the no-argument constructor reads its values
		// back from the arguments.
		if (type2Id == null && getArguments() != null) {
			// getBoolean returns false when the key is absent, so a fragment built with two
			// arguments restores isRemind as false.
			isRemind = getArguments().getBoolean("isRemind");
			type2Id = getArguments().getString("type2Id");
			type3Id = getArguments().getString("type3Id");
		}
		if (view == null) {
			view = inflater.inflate(R.layout.major_football_listview_fragment,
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
		// initView and setData run once, together, the first time the view is both inflated and
		// visible.
		if (isVisible && isPrepared) {
			initView(view);
			setData();
			isPrepared = false;
		}
	}

	private void initView(View view) {

		FinalDb finalDb = FinalDb.create(getActivity());
		// Requires at least one saved UserTable row; the first row supplies the user id for every
		// request.
		userId = finalDb.findAll(UserTable.class).get(0).getUserId();
		noFootballTextView = (TextView) view.findViewById(R.id.noFootballRemindLy);
		mGameList = (XListView) view.findViewById(R.id.gameList);
		mGameList.setPullRefreshEnable(true);
		mGameList.setPullLoadEnable(true);
		mGameList.setXListViewListener(this);
	}
	
	/**
	 * Rows requested per page.
	 */
	private int size = 10;
	protected int listStatus = Contants.ListStatus.INIT;// 刷新状态 1为下拉刷新 2为上拉加载 3为首次加载
	/**
	 * Page numbers start at 1: onRefresh resets to 1 and onLoadMore adds 1, so a first load-more
	 * sends page "2" with size "10".
	 */
	protected int page = 1;
	private void setData() {
		data = new ArrayList<MajorBballFball>();
		getData(getString(R.string.LOADING));
		// The adapter is built over the same data list that dealResult fills.
		adapter = new MajorFootballListAdapter(getActivity(), userId, data, isRemind, noFootballTextView);
		mGameList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void getData(String msg) {
		params.put("userId", userId);
		// isAlert is only added, never removed, in this method.
		if(isRemind) {
			params.put("isAlert", "1");
		}
		params.put("type2Id", type2Id);
		params.put("type3Id", type3Id);
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		
		httpInstance.post(Contants.HOST_URL + Contants.Code.MAJOR_BBALLFBALL_EVENT_LIST, params, new AbsHttpStringResponseListener(getActivity(), msg) {
			@Override
			public void onSuccess(int statusCode, String response) {
				BballFballListResult result = AbJsonUtil.fromJson(response, BballFballListResult.class);
				if(result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
					dealResult(result);
				} else if(result.getRepCode().contains(Contants.HTTP_NO_DATA)) { //没有分页数据
					if (mGameList != null && mGameList.isLoading()) {
						// The load-more footer is stopped after a one-second delay.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mGameList.stopLoadMore();
							}
						}, 1000);
					}
					// A refresh with no data stops and clears the rows, as a first load shows none.
					if (listStatus == Contants.ListStatus.REFRESH) {
						data.clear();
						adapter.notifyDataSetChanged();
						mGameList.stopRefresh();
					}
					// An empty list shows the message text in place of the list; otherwise the
					// list is shown and the text hidden.
					if(data != null && data.size() == 0) {
						if(isRemind) {
							noFootballTextView.setText(getString(R.string.no_remind));
						} else {
							noFootballTextView.setText(getString(R.string.no_data));
						}
						noFootballTextView.setVisibility(View.VISIBLE);
						mGameList.setVisibility(View.GONE);
					} else {
						noFootballTextView.setVisibility(View.GONE);
						mGameList.setVisibility(View.VISIBLE);
					}
				}
			}

		});
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; used to delay the
	 * stopRefresh and stopLoadMore calls.
	 */
	private Handler handler = new Handler();
	protected void dealResult(BballFballListResult result) {
		switch (listStatus) {
		// A refresh replaces all rows and installs a new adapter over the same list, then stops
		// the refresh header one second later.
		case Contants.ListStatus.REFRESH:
			data.clear();
			data.addAll(result.getData().getRows());

			adapter = new MajorFootballListAdapter(getActivity(), userId, data, isRemind, noFootballTextView);
			mGameList.setAdapter(adapter);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mGameList.stopRefresh();
				}
			}, 1000);
			break;
		case Contants.ListStatus.LOAD:
			// Load more appends the new page after the existing rows.
			data.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mGameList.stopLoadMore();
				}
			}, 1000);
			break;
		case Contants.ListStatus.INIT:
			// A first load replaces any rows with page 1.
			data.clear();
			result.getData();
			data.addAll(result.getData().getRows());
			break;
		}
		// Notifies whichever adapter is current after any of the three cases.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;
		// Resetting the page before the request makes a refresh fetch page 1 again.
		page = 1;
		getData(null);

	}

	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;
		// The page advances before the request is sent, so the request asks for the next page.
		page += 1;
		getData(null);
	}

}
