/*
 * Lists the stored member's orders for one order state, page by page, with pull-to-refresh and
 * load-more, and opens an order's detail screen on tap. initView only resolves the state and
 * inflates the layout. onViewCreated wires the list in init, and initData builds the adapter and
 * sends the first request through setData, which needs init to have run. The pull callbacks set
 * listStatus and page before getData, and dealResult reads listStatus to replace or append rows.
 * Empty replies switch between the list and the "no orders" view.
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
import com.bm.ltss.activity.MyOrderDetailActivity;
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
 * 订单列表fragment
 */
public class OrderFragment extends AbsTabFragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {

	/**
	 * Chooses how a reply is applied: INIT for the first load, REFRESH for a pull-down and LOAD
	 * for a pull-up.
	 */
	protected int listStatus = Contants.ListStatus.INIT;
	/**
	 * One-based page: reset to 1 on refresh, raised on load-more, and lowered again when that
	 * load-more returns no data.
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

	public OrderFragment() {
		super();
	}

	/**
	 * The state is also stored in the arguments, so an instance re-created with the empty
	 * constructor can restore it in initView.
	 */
	public OrderFragment(String orderState2) {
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
		// The first stored UserTable row supplies the member id. The table must not be empty, or
		// get(0) throws.
		userId = list.get(0).getUserId();
		noOrder = (TextView) view.findViewById(R.id.noOrder);
		mList = (XListView) view.findViewById(R.id.gameList);
		mList.setOnItemClickListener(this);
		mList.setPullRefreshEnable(true);
		mList.setPullLoadEnable(true);
		mList.setHeaderDividersEnabled(false);
		mList.setFooterDividersEnabled(false);
		mList.setXListViewListener(this);
	}

	private void setData() {
		data = new ArrayList<>();
		// adapter is assigned right after the request is posted. dealResult notifies it, so it
		// must exist before any reply is handled.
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
		// orderState travels as lstate, alongside the same member id, page and size, on every
		// call.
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
						// Only a pull-up gives its page back. If page 4 returns no data, page
						// drops to 3, so the next pull-up requests 4 again.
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
					// A refresh with no data clears the old orders and stops its header.
					// "No orders" appears when the list holds nothing. An empty later page
					// gives its page back and leaves earlier orders on screen.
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
		// With the header at position 0, a tap at position 1 opens data index 0, and that order's
		// id is passed under "orderId".
		intent.putExtra("orderId", data.get(position - 1).getOrderId());
		intent.setClass(getActivity(), MyOrderDetailActivity.class);
		startActivity(intent);
	}

	protected void dealResult(OrderListResult result) {
		// REFRESH swaps in page 1 and rebinds a new adapter over the same list. LOAD appends rows,
		// and INIT replaces rows. Only REFRESH and LOAD close a header or footer, after one
		// second.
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
			result.getData();
			data.addAll(result.getData().getRows());
			break;
		}
		// Called for all three states, so the adapter on the list picks up the changed rows.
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
		// page is raised before the request, so getData sends the next page number.
		page++;
		getData(null);
	}

}
