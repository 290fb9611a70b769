/*
 * Shows the signed-in user's collected items in a pull-to-refresh swipe list, with a swipe action
 * that removes a collect. It plugs into AbsTabFragment: initView(inflater, container) supplies the
 * layout, onViewCreated wires the list through the private initView(View), and initData starts the
 * first fetch through setData. Refresh and load-more set listStatus and page, then call getData,
 * whose reply goes to dealResult or to the no-data branch. Each list request carries a page size
 * of 10.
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
import com.bm.ltss.activity.MajorGolfNewsDetailActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.CollectMajorEventAdapter;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.SwipeMenu;
import com.bm.ltss.customview.SwipeMenuCreator;
import com.bm.ltss.customview.SwipeMenuItem;
import com.bm.ltss.customview.SwipeMenuListView;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.personinfo.UserActionsResult;
import com.bm.ltss.httpresult.specialty.NewsCollectListResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.NewsCollect;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class CollectMajorEventFragment extends AbsTabFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener, SwipeMenuCreator,
		SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.OnSwipeListener {

	private String userId;
	private FinalDb finalDb;
	private TextView noNewsLayout;
	private CollectMajorEventAdapter adapter;
	private ArrayList<NewsCollect> data;
	/**
	 * Which kind of request is in flight (INIT, REFRESH or LOAD); the reply handlers branch on it.
	 */
	protected int listStatus = Contants.ListStatus.INIT;
	protected int page = 1;
	/**
	 * Sent as the size parameter of every list request.
	 */
	protected int size = 10;
	private Handler handler = new Handler();
	private TextView titleTextView;
	private SwipeMenuListView mNewsList;
	private String title;

	public CollectMajorEventFragment() {
		super();
	}

	public CollectMajorEventFragment(String title) {
		// Only the field is set and no arguments are stored, so an instance made through the empty
		// constructor shows a null title.
		this.title = title;
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		// Only supplies the layout to the base class; the widgets are wired later in onViewCreated
		// through the View overload.
		return inflater.inflate(R.layout.mycollect_child_fragment, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Sets the user id and list view that setData and getData read, so it has to run before
		// initData.
		initView(view);
	}

	@Override
	protected void initData() {
		setData();
	}

	private void initView(View view) {
		finalDb = FinalDb.create(getActivity());
		List<UserTable> list = finalDb.findAll(UserTable.class);
		// Precondition: at least one UserTable row must exist, or get(0) throws.
		UserTable user = list.get(0);
		userId = user.getUserId();
		titleTextView = (TextView) view.findViewById(R.id.title);
		noNewsLayout = (TextView) view.findViewById(R.id.noCollectLy);
		mNewsList = (SwipeMenuListView) view.findViewById(R.id.gameList);
		titleTextView.setText(title);

		mNewsList.setOnItemClickListener(this);
		mNewsList.setMenuCreator(this);
		mNewsList.setOnMenuItemClickListener(this);
		mNewsList.setOnSwipeListener(this);
		mNewsList.setPullRefreshEnable(true);
		mNewsList.setPullLoadEnable(true);
		mNewsList.setXListViewListener(this);
	}

	private void setData() {
		data = new ArrayList<NewsCollect>();
		// The adapter is then bound over this same data list, so rows that dealResult adds to it
		// are what the list shows.
		this.getData(getActivity().getString(R.string.LOADING));
		adapter = new CollectMajorEventAdapter(getActivity(), data);
		mNewsList.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getData(String msg) {
		// Every list request sends type1Id 0 along with the user id, page and size; the keys
		// overwrite earlier values in the shared params.
		params.put("type1Id", 0 + "");
		params.put("userId", userId);
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		httpInstance.post(Contants.HOST_URL + Contants.Code.MY_COLLECT_INFO, params,
				new AbsHttpStringResponseListener(getActivity(), msg) {

					@Override
					public void onSuccess(int arg0, String arg1) {
						NewsCollectListResult result = AbJsonUtil.fromJson(
								arg1, NewsCollectListResult.class);
						if (result.getRepCode().contains(
								Contants.HTTP_SUCCESS)) {
							dealResult(result);
						} else if (result.getRepCode().contains(
								Contants.HTTP_NO_DATA)) {
							// A load-more that gets no data only has its footer stopped after 1000
							// ms, and page keeps its incremented value.
							if (mNewsList.isLoading()) {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mNewsList.stopLoadMore();
									}
								}, 1000);
							}
							// A refresh with no data stops and clears the rows, as a first load
							// shows none; a load-more keeps the rows already shown. The empty text
							// appears when no rows are left.
							if (listStatus == Contants.ListStatus.REFRESH) {
								data.clear();
								adapter.notifyDataSetChanged();
								mNewsList.stopRefresh();
							}
							if (data != null && data.size() == 0) {
								noNewsLayout.setVisibility(View.VISIBLE);
								mNewsList.setVisibility(View.GONE);
							}
						} else {
							// Any other reply code shows the server's message in an error dialog
							// and changes nothing else.
							MyUtilDialog.showDialog(getActivity(), SweetAlertDialog.ERROR_TYPE,
									result.getRepMsg());
						}
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		// Positions are one ahead of data indexes, so position 1 opens data.get(0), passed on by
		// its cid.
		intent.putExtra("id", data.get(arg2 - 1).getCid());
		intent.setClass(getActivity(), MajorGolfNewsDetailActivity.class);
		startActivity(intent);
	}

	protected void dealResult(NewsCollectListResult result) {
		// REFRESH replaces the rows and rebinds a new adapter, LOAD appends, and INIT only
		// replaces; the refresh and load-more indicators stop after 1000 ms.
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			this.data.clear();
			this.data.addAll(result.getData().getRows());
			adapter = new CollectMajorEventAdapter(getActivity(), data);
			mNewsList.setAdapter(adapter);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mNewsList.stopRefresh();
				}
			}, 1000);
			break;
		case Contants.ListStatus.LOAD:
			this.data.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mNewsList.stopLoadMore();
				}
			}, 1000);

			break;
		case Contants.ListStatus.INIT:
			this.data.clear();
			this.data.addAll(result.getData().getRows());
			break;
		}
		// Only the rows and indicators change here; the visibility of the list and of the empty
		// text is left as it is.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;
		// Example: on page 1, a pull-up sets page to 2 and requests it with no loading message.
		page++;
		getData(null);
	}

	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;
		// Restarts from page 1; dealResult then replaces the rows instead of appending.
		page = 1;
		getData(null);
	}

	@Override
	public void create(SwipeMenu menu) {
		// Builds the only swipe action, which gets index 0, the index that onMenuItemClick
		// handles.
		SwipeMenuItem collectItem = new SwipeMenuItem(getActivity());
		collectItem.setBackground(R.drawable.ic_collect);
		collectItem.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		collectItem.setTitle("\u522a\u9664");
		collectItem.setTitleSize(16);
		collectItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(collectItem);

	}

	@Override
	public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0: // cancel collect
			params.put("userId", userId);
			params.put("type", "21");
			params.put("relId", data.get(position).getCid());
			// The row's cid, its publish time, type 21 and isCancel 1 are sent to the user-actions
			// endpoint, with the swiped position used directly as the data index.
			params.put("time", data.get(position).getPubtime());
			params.put("isCancel", "1");
			httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS, params,
					new AbsHttpStringResponseListener(context) {

						@Override
						public void onSuccess(int arg0, String arg1) {
							UserActionsResult result = AbJsonUtil.fromJson(
									arg1, UserActionsResult.class);
							if (result.getRepCode().contains(
									Contants.HTTP_SUCCESS)) {
								// Only a success code with no data payload counts as removed. The
								// row at the captured position is then dropped, and if none
								// remain, the empty text switches to the no-collect message in
								// place of the list.
								if (result.getData() == null) {
									MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context
											.getString(R.string.delete_success));
									data.remove(position);
									adapter.notifyDataSetChanged();
									if (data.size() == 0) {
										noNewsLayout
												.setText(getString(R.string.no_collect));
										noNewsLayout.setVisibility(View.VISIBLE);
										mNewsList.setVisibility(View.GONE);
									}
								} else {
									MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE,
											result.getRepMsg());
								}
							} else {
								MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE,
										result.getRepMsg());
							}

						}

					});
			break;
		}
		return false;
	}

	@Override
	public void onSwipeStart(int position) {
	}

	@Override
	public void onSwipeEnd(int position) {
	}

}
