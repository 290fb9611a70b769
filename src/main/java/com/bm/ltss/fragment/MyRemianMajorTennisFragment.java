/*
 * Shows a paged, pull-to-refresh list of tennis event rows for the stored user, fetched from the
 * event list endpoint with type2Id, type3Id, page and size. The view is inflated once and cached.
 * lazyLoad then wires the list, builds the adapter over the shared data list and posts the first
 * request, but only when the fragment is both visible and prepared. Pulling down or up sets
 * listStatus and page before getData, and the reply handler reads listStatus to decide whether
 * dealResult replaces or appends rows. A no-data reply undoes a load-more page step and switches
 * between the list and the empty notice.
 */
package com.bm.ltss.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.MajorTennisDetailAdapter;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.specialty.TennisListDetailResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.MajorTennisDetail;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 网球
 */
public class MyRemianMajorTennisFragment extends BaseFragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	private XListView mGameList;
	private MajorTennisDetailAdapter adapter;
	private ArrayList<MajorTennisDetail> data;
	/**
	 * Chooses how a reply is applied: INIT for the first load, REFRESH for a pull-down and LOAD
	 * for a pull-up.
	 */
	protected int listStatus = Contants.ListStatus.INIT;
	/**
	 * One-based page sent to the server. onRefresh resets it to 1, onLoadMore raises it, and a
	 * no-data reply during a load-more lowers it again.
	 */
	protected int page = 1;
	protected int size = 10;
	/** 是否加载完成 */
	private boolean isPrepared;
	private View view;
	/**
	 * Runs the delayed stopRefresh and stopLoadMore calls, so the header or footer closes one
	 * second after a reply.
	 */
	public Handler handler = new Handler();
	private String type2Id;
	private String type3Id;
	private TextView noTennisTextView;
	private String userId;

	public MyRemianMajorTennisFragment() {
		super();
	}

	/**
	 * type2Id and type3Id are set here and kept in the arguments, from which an instance that the
	 * system re-creates with the no-arg constructor reads them back.
	 */
	public MyRemianMajorTennisFragment(String type2ID2, String type3ID3) {
		this.type2Id = type2ID2;
		this.type3Id = type3ID3;
		Bundle args = new Bundle();
		args.putString("type2Id", type2ID2);
		args.putString("type3Id", type3ID3);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the two-argument constructor sets the ids, so an instance built with the empty
		// constructor reads both from the arguments, which must be present.
		if (type2Id == null) {
			type2Id = getArguments().getString("type2Id");
			type3Id = getArguments().getString("type3Id");
		}
		// The inflated view is kept across calls, so inflation and the first lazyLoad attempt
		// happen only once per instance.
		if (view == null) {
			view = inflater.inflate(R.layout.major_football_listview_fragment, container, false);
			isPrepared = true;
			// 加载数据
			lazyLoad();
		}
		// 缓存的view需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Both flags must be true. isPrepared is reset to false below, so a later call neither
		// rebuilds the list nor sends another first request.
		if (!(isVisible & isPrepared)) {
			return;
		}
		initView(view);
		setData();
		// 数据加载完毕,恢复标记，防止重复加载
		isPrepared = false;
	}

	private void initView(View view) {
		FinalDb finalDb = FinalDb.create(getActivity());
		List<UserTable> list = finalDb.findAll(UserTable.class);
		// Needs at least one stored UserTable row: the first row's user id is used, and an empty
		// table makes get(0) throw.
		userId = list.get(0).getUserId();
		noTennisTextView = (TextView) view.findViewById(R.id.noFootballRemindLy);
		mGameList = (XListView) view.findViewById(R.id.gameList);
		mGameList.setPullRefreshEnable(true);
		mGameList.setPullLoadEnable(true);
		mGameList.setXListViewListener(this);
	}

	private void setData() {
		data = new ArrayList<>();
		// The request is posted before the adapter exists. dealResult calls notifyDataSetChanged
		// on adapter, so adapter must be set by the time a reply is handled.
		getData(getString(R.string.LOADING));
		adapter = new MajorTennisDetailAdapter(getActivity(), userId, true, data, noTennisTextView);
		mGameList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void getData(String tip) {
		params.put("userId", userId);
		params.put("type2Id", type2Id);
		// isAlert=1 is added only when type3Id is null or empty, while type3Id itself is sent
		// either way.
		if (type3Id == null || type3Id.equals("")) {
			params.put("isAlert", "1");
		}
		params.put("type3Id", type3Id);
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		httpInstance.post(Contants.HOST_URL + Contants.Code.MAJOR_BBALLFBALL_EVENT_LIST, params,
				new AbsHttpStringResponseListener(getActivity(), tip) {
					@Override
					public void onSuccess(int statusCode, String response) {
						TennisListDetailResult result = AbJsonUtil.fromJson(response,
								TennisListDetailResult.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							dealResult(result);
						} else if (result.getRepCode().equals(Contants.HTTP_NO_DATA)) {
							if (mGameList != null) {
								// Only a load-more gives its page back. For example, onLoadMore
								// moves page from 2 to 3, page 3 comes back empty, page returns to
								// 2, and the next pull-up asks for 3 again.
								if (mGameList.isLoading()) {
									page--;
									handler.postDelayed(new Runnable() {

										@Override
										public void run() {
											mGameList.stopLoadMore();
										}
									}, 1000);
								}
							}
							// A refresh with no data clears the old rows and stops its header. The
							// empty notice shows when no rows are left. A no-data reply for a later
							// page gives its page back and keeps the existing rows visible.
							if (listStatus == Contants.ListStatus.REFRESH) {
								data.clear();
								adapter.notifyDataSetChanged();
								mGameList.stopRefresh();
							}
							if (data != null && data.size() == 0) {
								noTennisTextView.setVisibility(View.VISIBLE);
								mGameList.setVisibility(View.GONE);
							} else {
								noTennisTextView.setVisibility(View.GONE);
								mGameList.setVisibility(View.VISIBLE);
							}
						}

					}

				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	protected void dealResult(TennisListDetailResult result) {
		// REFRESH replaces all rows with page 1 and binds a new adapter over the same list. LOAD
		// appends the page's rows. INIT replaces rows without closing a header or footer.
		switch (listStatus) {
		// 下拉刷新 将新拉取的数据放入集合最前方
		case Contants.ListStatus.REFRESH:
			data.clear();
			data.addAll(result.getData().getRows());
			adapter = new MajorTennisDetailAdapter(getActivity(), userId, true, data, noTennisTextView);
			mGameList.setAdapter(adapter);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mGameList.stopRefresh();
				}
			}, 1000);
			break;
		// 加载更多 将新拉取的数据放入集合后方
		case Contants.ListStatus.LOAD:
			data.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mGameList.stopLoadMore();
				}
			}, 1000);
			break;
		// 第一次联网前 把原有数据清空 将新拉取的数据放入集合
		case Contants.ListStatus.INIT:
			data.clear();
			result.getData();
			data.addAll(result.getData().getRows());
			break;
		}
		// Runs after every branch, so whichever adapter is currently on the list redraws the
		// changed rows.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;
		// A refresh always restarts at page 1 and passes a null tip, unlike the first load, which
		// passes the loading text.
		page = 1;
		getData(null);
	}

	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;
		page++;
		getData(null);
	}
}
