/*
 * Shows a paged, pull-to-refresh list of basketball events fetched from the server for one itemId
 * and type3Id, optionally limited to reminders. Constructor arguments are read back in
 * onCreateView, and lazyLoad runs once to bind the list and send the first request. listStatus
 * records why a request was sent (INIT, REFRESH or LOAD), and dealResult uses it to decide whether
 * returned rows replace or extend data, the list the adapter shows. A no-data reply switches to
 * the empty message, worded by myRemind.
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
import com.bm.ltss.adapter.MajorBasketballListAdapter;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.specialty.BballFballListResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.MajorBballFball;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

public class MajorBasketballChildFragment extends BaseFragment implements
		XListView.IXListViewListener {

	private TextView noFootballRemindLy;
	private XListView mGameList;
	/**
	 * Set by onRefresh and onLoadMore before each request and read when the reply arrives; it
	 * starts as INIT for the first load.
	 */
	protected int listStatus = Contants.ListStatus.INIT;
	protected int page = 1;
	/**
	 * Page size sent with every request.
	 */
	protected int size = 10;
	private ArrayList<MajorBballFball> data;
	public Handler handler = new Handler();
	private String userId;
	private String itemId;
	private String type3Id;
	private MajorBasketballListAdapter adapter;
	private View view;
	private boolean isPrepared;
	protected boolean myRemind;

	public MajorBasketballChildFragment() {
		super();

	}

	/**
	 * These values are also kept as arguments: a fragment recreated by the system goes through the
	 * no-argument constructor and reads them back in onCreateView.
	 */
	public MajorBasketballChildFragment(String itemId, String type3Id) {
		super();
		this.itemId = itemId;
		this.type3Id = type3Id;
		Bundle args = new Bundle();
		args.putString("itemId", itemId);
		args.putString("type3Id", type3Id);
		setArguments(args);
	}

	public MajorBasketballChildFragment(boolean myRemind, String itemId,
			String type3Id) {
		super();
		this.myRemind = myRemind;
		this.itemId = itemId;
		this.type3Id = type3Id;
		Bundle args = new Bundle();
		args.putBoolean("myRemind", myRemind);
		args.putString("itemId", itemId);
		args.putString("type3Id", type3Id);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are read only when the fields are still unset, which is the case after the
		// no-argument constructor.
		if (itemId == null && getArguments() != null) {
			myRemind = getArguments().getBoolean("myRemind");
			itemId = getArguments().getString("itemId");
			type3Id = getArguments().getString("type3Id");
		}
		if (view == null) {
			view = inflater.inflate(R.layout.major_listview_fragment,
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
		// Requires the inherited isVisible flag and isPrepared; clearing isPrepared makes the list
		// setup and first request happen once.
		if (!isVisible || !isPrepared) {
			return;
		}
		initView(view);
		setData();
		isPrepared = false;
	}

	private void initView(View view) {
		FinalDb finalDb = FinalDb.create(getActivity());
		// Takes the first stored user row, so at least one user must be saved locally before this
		// list opens.
		userId = finalDb.findAll(UserTable.class).get(0).getUserId();
		noFootballRemindLy = (TextView) view.findViewById(R.id.noFootballRemindLy);
		mGameList = (XListView) view.findViewById(R.id.bbBameList);
		mGameList.setPullRefreshEnable(true);
		mGameList.setPullLoadEnable(true);
		mGameList.setXListViewListener(this);
	}

	private void setData() {
		data = new ArrayList<MajorBballFball>();
		getData(getString(R.string.LOADING));
		// The adapter is built over the same list object the reply fills, so dealResult mostly
		// needs only to notify it.
		adapter = new MajorBasketballListAdapter(getActivity(), "12", userId,
				data, myRemind, noFootballRemindLy);
		mGameList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getData(String msg) {
		params.put("userId", userId);
		if (myRemind) {
			// isAlert is added only for the reminder list.
			params.put("isAlert", "1");
		}
		params.put("type2Id", itemId);
		params.put("type3Id", type3Id);
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));

		httpInstance.post(Contants.HOST_URL
				+ Contants.Code.MAJOR_BBALLFBALL_EVENT_LIST, params,
				new AbsHttpStringResponseListener(getActivity(), msg) {
					@Override
					public void onSuccess(int statusCode, String responseString) {
						BballFballListResult result = AbJsonUtil.fromJson(
								responseString, BballFballListResult.class);
						if (result.getRepCode().contains(
								Contants.HTTP_SUCCESS)) {
							dealResult(result);
						} else if (result.getRepCode().contains(
								Contants.HTTP_NO_DATA)) {
							// When a load-more returns nothing, its loading footer is stopped
							// after one second.
							if (mGameList != null && mGameList.isLoading()) {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mGameList.stopLoadMore();
									}
								}, 1000);
							}
							// A refresh with no data stops and clears the rows, as a first load
							// shows none.
							if (listStatus == Contants.ListStatus.REFRESH) {
								data.clear();
								adapter.notifyDataSetChanged();
								mGameList.stopRefresh();
							}
							if (data!=null&&data.size()==0) {// 无数据
								if (myRemind) {
									noFootballRemindLy.setText(getString(R.string.no_remind));
								}else {
									noFootballRemindLy.setText(getString(R.string.no_data));
								}
								noFootballRemindLy.setVisibility(View.VISIBLE);
								mGameList.setVisibility(View.GONE);
							}else {
								noFootballRemindLy.setVisibility(View.GONE);
								mGameList.setVisibility(View.VISIBLE);
							}
						}

					}

				});
	}

	protected void dealResult(BballFballListResult result) {
		switch (listStatus) {
		// A refresh replaces the rows and builds a fresh adapter over them; the refresh header is
		// stopped after one second.
		case Contants.ListStatus.REFRESH:
			data.clear();
			data.addAll(result.getData().getRows());
			adapter = new MajorBasketballListAdapter(getActivity(), "12",
					userId, data, myRemind, noFootballRemindLy);
			mGameList.setAdapter(adapter);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mGameList.stopRefresh();
				}
			}, 1000);
			break;
		case Contants.ListStatus.LOAD:
			// Load-more appends, so after the first page and two loads of size 10 the list holds
			// up to 30 rows.
			data.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mGameList.stopLoadMore();
				}
			}, 1000);
			break;
		case Contants.ListStatus.INIT:
			// The first load replaces any rows with the reply's rows.
			data.clear();
			result.getData();
			data.addAll(result.getData().getRows());
			break;

		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;
		page = 1;
		getData(null);
	}

	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;
		// The page advances before the request, so the first load-more asks for page 2; a refresh
		// resets it to 1.
		page += 1;
		getData(null);
	}
}
