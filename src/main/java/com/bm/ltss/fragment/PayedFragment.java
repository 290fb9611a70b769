/*
 * Lists the stored member's orders for one order state with paging, pull-to-refresh and load-more,
 * and opens the paid-order detail screen on tap. initView resolves the state from the arguments
 * and inflates the layout, and onViewCreated binds the list in init. initData then calls setData,
 * which relies on init's list and member id, to build the adapter and send page 1. The pull
 * callbacks set listStatus and page first. The reply handler then either hands rows to dealResult
 * or, on no data, rolls back a load-more page and shows or hides the "no order" view.
 */
package com.bm.ltss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.MyOrderPayedDetailActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.OrderListAdapter;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.personinfo.OrderListResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.Order;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 已支付订单列表fragment
 */
public class PayedFragment extends AbsTabFragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {

	/**
	 * Tells the reply handlers which request ran last: INIT, REFRESH or LOAD.
	 */
	protected int listStatus = Contants.ListStatus.INIT;
	/**
	 * One-based page number. A refresh resets it to 1, a pull-up adds one, and an empty pull-up
	 * reply takes that one back.
	 */
	protected int page = 1;
	private int size = 10;
	private Handler handler = new Handler();
	private OrderListAdapter adapter;
	private ArrayList<Order> data;
	private XListView mList;
	private String orderState;
	private FinalDb finalDb;
	private String userId;
	private TextView noOrder;

	public PayedFragment() {
		super();
	}

	/**
	 * Keeping the state in the arguments lets a copy made with the empty constructor recover it in
	 * initView.
	 */
	public PayedFragment(String orderState2) {
		this.orderState = orderState2;
		Bundle args = new Bundle();
		args.putString("orderState", orderState2);
		setArguments(args);
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		// Re-created by the system through the empty constructor: the state comes from the arguments.
		if (orderState == null) {
			orderState = getArguments().getString("orderState");
		}
		View view = inflater.inflate(R.layout.order_list_fragment, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init(view);
	}

	@Override
	protected void initData() {
		setData();
	}

	private void init(View view) {
		finalDb = FinalDb.create(getActivity());
		List<UserTable> list = finalDb.findAll(UserTable.class);
		// Uses the first row of the local UserTable as the member id, so at least one row must
		// exist.
		userId = list.get(0).getUserId();
		noOrder = (TextView) view.findViewById(R.id.noOrder);
		mList = (XListView) view.findViewById(R.id.gameList);
		mList.setOnItemClickListener(this);
		mList.setPullRefreshEnable(true);
		mList.setPullLoadEnable(true);
		mList.setXListViewListener(this);
		mList.setHeaderDividersEnabled(false);
		mList.setFooterDividersEnabled(false);
	}

	private void setData() {
		data = new ArrayList<>();
		// The adapter is created after the request is sent. It must be set before a reply reaches
		// dealResult, which notifies it.
		getData(getString(R.string.LOADING));
		adapter = new OrderListAdapter(getActivity(), data);
		mList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getData(String tip) {
		params.put("memberId", userId);
		// The order state is sent as lstate, with page and size taken from the fields at call
		// time.
		params.put("lstate", orderState);
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		httpInstance.post(Contants.HOST_URL + Contants.Code.ORDER_LIST, params, new AbsHttpStringResponseListener(
				getActivity(), tip) {
			@Override
			public void onSuccess(int statusCode, String response) {
				OrderListResult result = AbJsonUtil.fromJson(response, OrderListResult.class);
				if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
					dealResult(result);
				} else if (result.getRepCode().contains(Contants.HTTP_NO_DATA)) {
					if (mList != null) {
						// Example: a pull-up moves page from 2 to 3. If 3 has no data, page goes
						// back to 2, so the same page is tried on the next pull-up.
						if (mList.isLoading()) {
							page--;
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									mList.stopLoadMore();
								}
							}, 1000);
						}
					}
					// A refresh with no data clears the old rows and stops its header. The "no
					// order" view replaces the list when no rows are left. An empty later page
					// gives its page back.
					if (listStatus == Contants.ListStatus.REFRESH) {
						data.clear();
						adapter.notifyDataSetChanged();
						mList.stopRefresh();
					}
					if (data != null && data.size() == 0) {
						noOrder.setVisibility(View.VISIBLE);
						mList.setVisibility(View.GONE);
					} else {
						noOrder.setVisibility(View.GONE);
						mList.setVisibility(View.VISIBLE);
					}
				}

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表头部占一个位置
		Intent intent = new Intent();
		// The list header sits at position 0, so position minus one indexes data. Tapping position
		// 2 opens the second order.
		intent.putExtra("orderId", data.get(position - 1).getOrderId());
		intent.setClass(getActivity(), MyOrderPayedDetailActivity.class);
		startActivity(intent);
	}

	protected void dealResult(OrderListResult result) {
		// REFRESH replaces rows with page 1 and sets a fresh adapter over the same list. LOAD
		// appends, and INIT replaces rows without closing a header or footer.
		switch (listStatus) {
		// 下拉刷新 将新拉取的数据放入集合最前方
		case Contants.ListStatus.REFRESH:
			data.clear();
			data.addAll(result.getData().getRows());
			adapter = new OrderListAdapter(getActivity(), data);
			mList.setAdapter(adapter);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mList.stopRefresh();
				}
			}, 1000);
			break;
		// 加载更多 将新拉取的数据放入集合后方
		case Contants.ListStatus.LOAD:
			data.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mList.stopLoadMore();
				}
			}, 1000);
			break;
		// 第一次联网前 把原有数据清空 将新拉取的数据放入集合
		case Contants.ListStatus.INIT:
			data.clear();
			data.addAll(result.getData().getRows());
			break;
		}
		// Shared by all branches, so the adapter currently on the list redraws after any change to
		// data.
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
		page++;
		getData(null);
	}

}
