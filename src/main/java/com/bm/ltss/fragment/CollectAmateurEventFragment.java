/*
 * Shows the signed-in user's collected amateur events in a pull-to-refresh swipe list, and lets
 * each row be removed through a swipe menu item. The view is inflated once and kept. The first
 * time it is built, lazyLoad reads the user id from the local database, wires the list and fetches
 * page one. Refresh, load-more and a broadcast all go through getData, which writes the page into
 * the shared params. dealResult or the no-data branch then applies the reply according to
 * listStatus. The receiver registered in onCreate is removed in onDestroy.
 */
package com.bm.ltss.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.AmateurProjectDetailsActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.AmateurCollectAdapter;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.SwipeMenu;
import com.bm.ltss.customview.SwipeMenuCreator;
import com.bm.ltss.customview.SwipeMenuItem;
import com.bm.ltss.customview.SwipeMenuListView;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.personinfo.ACollectListResult;
import com.bm.ltss.httpresult.personinfo.UserActionsResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.amateur.AmateurCollcetInfo;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class CollectAmateurEventFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener, SwipeMenuCreator,
		SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.OnSwipeListener {

	private View view;
	private String userId;
	private FinalDb finalDb;
	private TextView noNewsLy;
	private AmateurCollectAdapter adapter;
	private ArrayList<AmateurCollcetInfo> data;
	/**
	 * Which kind of request is in flight (INIT, REFRESH or LOAD); dealResult and the no-data
	 * branch decide from it how to apply the reply.
	 */
	protected int listStatus = Contants.ListStatus.INIT;
	/**
	 * Page number sent to the server, starting at 1; onRefresh and the broadcast reset it to 1,
	 * and onLoadMore increments it.
	 */
	protected int page = 1;
	protected int size = 10;
	/**
	 * Posts the delayed calls that stop the list's refresh and load-more indicators.
	 */
	private Handler handler = new Handler();
	private TextView titleTextView;
	private SwipeMenuListView mList;
	private String title;
	/**
	 * Set when the view is first inflated and cleared by lazyLoad, so initView and setData run
	 * once per kept view.
	 */
	private boolean isPrepared;

	public CollectAmateurEventFragment() {
		super();
	}

	public CollectAmateurEventFragment(String title) {
		// The title goes both into the field and into the arguments bundle.
		this.title = title;
		Bundle args = new Bundle();
		args.putString("title", title);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system through the empty constructor: the title comes from the arguments.
		if (title == null) {
			title = getArguments().getString("title");
		}
		// Registered here and unregistered in onDestroy; it needs getActivity to return the host,
		// so the fragment must be attached.
		registerRecevier();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field and returned again on later calls, so its rows and
		// list state survive the view being re-created.
		if (view == null) {
			view = inflater.inflate(R.layout.mycollect_amateur_fragment,
					container, false);
			isPrepared = true;
			lazyLoad();
		}
		// A kept view may still be attached to its previous container, and Android throws when a
		// view that has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void lazyLoad() {
		// initView must come before setData, because setData uses the list view and the user id
		// that initView sets.
		if (isPrepared) {
			initView(view);
			setData();
			isPrepared = false;
		}
	}
	
	private void registerRecevier(){
		IntentFilter mFilter = new IntentFilter();
		// Only this one action is listened for, and onReceive checks it again.
		mFilter.addAction("com.letu.cancel.free.collect.action");
		getActivity().registerReceiver(updateFreeCollectRecevier, mFilter);
	}
	private BroadcastReceiver updateFreeCollectRecevier = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads from the first page as onRefresh does, with no loading message.
			if (intent.getAction().equals("com.letu.cancel.free.collect.action")) {
				listStatus = Contants.ListStatus.REFRESH;
				page = 1;
				getData(null);
			} 
		}
	};

	private void initView(View view) {
		finalDb = FinalDb.create(getActivity());
		List<UserTable> list = finalDb.findAll(UserTable.class);
		// Precondition: at least one UserTable row must exist, because the first row's user id is
		// used; an empty table makes get(0) throw.
		UserTable user = list.get(0);
		userId = user.getUserId();
		titleTextView = (TextView) view.findViewById(R.id.amateurtitle);
		noNewsLy = (TextView) view.findViewById(R.id.amateurNoCollectLy);
		mList = (SwipeMenuListView) view.findViewById(R.id.amateurCollectList);
		titleTextView.setText(title);

		mList.setOnItemClickListener(this);
		mList.setMenuCreator(this);
		mList.setOnMenuItemClickListener(this);
		mList.setOnSwipeListener(this);
		mList.setPullRefreshEnable(true);
		mList.setPullLoadEnable(true);
		mList.setXListViewListener(this);
	}

	private void setData() {
		data = new ArrayList<AmateurCollcetInfo>();
		// The adapter is bound over this same data list, so rows that dealResult later adds to it
		// are what the list shows.
		this.getData(getString(R.string.LOADING));
		adapter = new AmateurCollectAdapter(getActivity(), data);
		mList.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getData(String msg) {
		// params is written here and in onMenuItemClick; each call overwrites the keys it needs,
		// and no size is sent.
		params.put("userId", userId);
		params.put("page", page + "");
		httpInstance.post(Contants.HOST_URL + Contants.Code.COLLECT_AMATEUR_EVENT_LIST,
				params, new AbsHttpStringResponseListener(getActivity(), msg) {

					@Override
					public void onSuccess(int arg0, String arg1) {
						ACollectListResult result = AbJsonUtil.fromJson(arg1,
								ACollectListResult.class);
						if (result.getRepCode().contains(
								Contants.HTTP_SUCCESS)) {
							dealResult(result);
						} else if (result.getRepCode().contains(
								Contants.HTTP_NO_DATA)) {
							// A load-more that comes back empty still has its footer running; it
							// is stopped after 1000 ms, the same delay as on success, and its page
							// is asked for again by the next load-more.
							if (mList.isLoading()) {
								// Example: a load-more from page 2 raises page to 3, and a no-data
								// reply sets it back to 2.
								page--;
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mList.stopLoadMore();
									}
								}, 1000);
							}
							// When the server reports no data to a refresh or reload, the rows
							// already shown are cleared, the refresh header is stopped and the list
							// is swapped for the empty-state text. A load-more keeps its rows.
							if(listStatus==Contants.ListStatus.REFRESH&&data.size()>0){
								data.clear();
								adapter.notifyDataSetChanged();
								mList.stopRefresh();
								noNewsLy.setVisibility(View.VISIBLE);
								mList.setVisibility(View.GONE);
							}else if(data!=null&&data.size()==0){
								noNewsLy.setVisibility(View.VISIBLE);
								mList.setVisibility(View.GONE);
							}
						} else {
							// Any other reply code shows the server's message in an error dialog
							// and leaves the rows and indicators as they are.
							MyUtilDialog.showDialog(getActivity(), SweetAlertDialog.ERROR_TYPE,
									result.getRepMsg());
						}
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		// Positions here are one ahead of data indexes, so position 1 opens data.get(0).
		intent.putExtra("Id", data.get(arg2 - 1).getAid());
		intent.putExtra("isCollect", true);
		intent.putExtra("type", data.get(arg2 - 1).getTypeId());
		intent.setClass(getActivity(), AmateurProjectDetailsActivity.class);
		startActivity(intent);
	}

	protected void dealResult(ACollectListResult result) {
		// Refresh replaces the rows and binds a new adapter over the same list, while load more
		// appends. First load replaces the rows and touches no indicator. Refresh and load-more
		// indicators stop 1000 ms later. The rows bring the list back in place of the empty-state
		// text.
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			this.data.clear();
			this.data.addAll(result.getData().getRows());
			adapter = new AmateurCollectAdapter(getActivity(), data);
			mList.setAdapter(adapter);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mList.stopRefresh();
				}
			}, 1000);
			break;
		case Contants.ListStatus.LOAD:
			this.data.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mList.stopLoadMore();
				}
			}, 1000);

			break;
		case Contants.ListStatus.INIT:
			this.data.clear();
			this.data.addAll(result.getData().getRows());
			break;
		}
		// On INIT the rows appear through this notify alone, because setData already bound the
		// adapter over the same list.
		adapter.notifyDataSetChanged();
		noNewsLy.setVisibility(View.GONE);
		mList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadMore() {
		// Example: on page 1, a pull-up sets page to 2 and requests it with no loading message.
		listStatus = Contants.ListStatus.LOAD;
		page++;
		getData(null);
	}

	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;
		page = 1;
		getData(null);
	}

	@Override
	public void create(SwipeMenu menu) {

		// Builds the only swipe action, which gets index 0, the only index that onMenuItemClick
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
			// The swiped row is looked up by position, used directly as its data index.
			params.put("userId", userId);
			params.put("type", "22");
			params.put("relId", data.get(position).getAid());
			params.put("time", data.get(position).getStartDate());
			// The row's id, its start date, type 22 and isCancel 1 are sent to the user-actions
			// endpoint.
			params.put("isCancel", "1");
			httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS, params,
					new AbsHttpStringResponseListener(context) {

						@Override
						public void onSuccess(int arg0, String arg1) {
							UserActionsResult result = AbJsonUtil.fromJson(arg1, UserActionsResult.class);
							if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
								// Only a success code with no data payload counts as removed. The
								// row at the captured position is then dropped from the list, and
								// if no rows remain, the empty text switches to the no-collect
								// message.
								if(result.getData()==null){
									MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.delete_success));
									data.remove(position);
									adapter.notifyDataSetChanged();
									if(data.size()==0){
										noNewsLy.setText(getString(R.string.no_collect));
										noNewsLy.setVisibility(View.VISIBLE);
										mList.setVisibility(View.GONE);
									}
								}else{
									MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, result.getRepMsg());
								}
							} else {
								MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, result.getRepMsg());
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
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (updateFreeCollectRecevier != null) {
			// Pairs with the registration in onCreate; getActivity must still return the host
			// here.
			getActivity().unregisterReceiver(updateFreeCollectRecevier);
		}
	}
}
