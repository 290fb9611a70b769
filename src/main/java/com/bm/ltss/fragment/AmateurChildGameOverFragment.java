/*
 * Shows a paged list of amateur events for one TypeId, requested with status 2, and opens an
 * event's detail screen when a row is tapped. The view is inflated once and reused; lazyLoad wires
 * the list and sends the first request only when the inherited isVisible flag and isPrepared are
 * both true. onRefresh and onLoadMore set listStatus and pageIndex before calling getDate, and
 * dealResult reads listStatus to decide whether new rows replace or extend data, which the adapter
 * displays. A response whose code is not a success leaves the rows as they are, except on refresh,
 * and shows the empty message when none remain.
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

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.AmateurProjectDetailsActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.AmateurChildGameOverAdapter;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.amateur.AmateurGameInfo;
import com.bm.ltss.model.amateur.AmateurGameObject;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

public class AmateurChildGameOverFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private AmateurGameInfo amateurGameInfo;

	/**
	 * Rows the adapter shows; dealResult changes the list in place, and the failure path clears it
	 * on refresh.
	 */
	private ArrayList<AmateurGameObject> data = new ArrayList<AmateurGameObject>();

	private XListView mListView;

	private AmateurChildGameOverAdapter adapter;

	/**
	 * Tells dealResult how to merge the next response: INIT for the first load, REFRESH or LOAD as
	 * set by onRefresh and onLoadMore.
	 */
	protected int listStatus = Contants.ListStatus.INIT;

	/**
	 * One-based page number sent to the server; refresh resets it to 1 and each load-more adds 1.
	 */
	private int pageIndex = 1;

	private int pageSize = 10;

	/**
	 * Posts the delayed stopRefresh and stopLoadMore calls that end the pull gestures.
	 */
	public Handler handler = new Handler();

	/**
	 * True from inflation until the first lazyLoad that runs, so the list is wired and first
	 * fetched once per view.
	 */
	private boolean isPrepared;

	/**
	 * Kept across onCreateView calls, so the list and its rows survive when the view is requested
	 * again.
	 */
	private View view;

	private TextView noResult;

	private int TypeId ;
	
	public AmateurChildGameOverFragment() {
		super();
	}
	
	public AmateurChildGameOverFragment(int TypeId) {
		super();
		this.TypeId = TypeId;
		setArguments(new Bundle());
		getArguments().putInt("TypeId", TypeId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A zero field means no value was passed in, so TypeId is read back from the arguments.
		if (TypeId == 0 && getArguments() != null) {
			TypeId = getArguments().getInt("TypeId");
		}
		if (view == null) {
			view = inflater.inflate(R.layout.amateur_child_game_over_fragment,
					container, false);
			isPrepared = true;
			lazyLoad();
		}

		// 因为共用一个View，所以要先判断该View是否已有parent
		ViewGroup parent = (ViewGroup) view.getParent();
		// addView throws IllegalStateException for a child that already has a parent, so the
		// reused view is detached first.
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void lazyLoad() {
		// If isVisible is still false here, isPrepared stays true and a later lazyLoad call can
		// still do the first load.
		if (isVisible & isPrepared) {
			initView(view);
			setData();
			isPrepared = false;
		}
	}

	private void initView(View view) {
		noResult = (TextView) view.findViewById(R.id.noResult);
		mListView = (XListView) view.findViewById(R.id.AmateurChildRecommendGameOverListView);
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
	}

	/**
	 * Posts one request for page pageIndex of pageSize rows; msg goes to the listener, and refresh
	 * and load-more pass null.
	 */
	private void getDate(String msg) {
		httpInstance = AbHttpUtil.getInstance(getActivity());
		params = new AbRequestParams();
		params.put("userId", "");
		params.put("type", String.valueOf(TypeId));
		params.put("status", "2"); 
		params.put("page", String.valueOf(pageIndex));
		params.put("size", String.valueOf(pageSize));
		httpInstance.post(Contants.HOST_URL + Contants.Code.AMATUTER_EVENT_LIST,
				params, new AbsHttpStringResponseListener(getActivity(), msg) {
					@Override
					public void onSuccess(int statusCode, String content) {
						Result result = AbJsonUtil.fromJson(content,
								Result.class);
						// Success means the repCode contains HTTP_SUCCESS as a substring, not only
						// an exact match.
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							amateurGameInfo = AbJsonUtil.fromJson(content,
									AmateurGameInfo.class);
							dealResult(amateurGameInfo);
						} else {
							// On a non-success code, rows already shown stay (a refresh clears them).
							// The empty message replaces the list only when no rows are left.
							if (mListView.isLoading()) {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mListView.stopLoadMore();
									}
								}, 1000);
							}
							
							// A refresh without rows also stops its header and clears the list.
							if (listStatus == Contants.ListStatus.REFRESH) {
								data.clear();
								adapter.notifyDataSetChanged();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mListView.stopRefresh();
									}
								}, 1000);
							}
							if (data.size() == 0) {
								noResult.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							} else {
								noResult.setVisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
							}
						}
					}

				});
	}

	/**
	 * The INIT branch of dealResult makes no adapter of its own, so it relies on the one attached
	 * here.
	 */
	private void setData() {
		getDate(getString(R.string.LOADING));
		adapter = new AmateurChildGameOverAdapter(getActivity(), data);
		mListView.setAdapter(adapter);
	}

	/**
	 * Example: after a first page of 10 rows, a LOAD with 10 more leaves 20 in data, while a
	 * REFRESH leaves only the new 10. Each branch that ends a pull gesture stops its header or
	 * footer after 1000 ms.
	 */
	protected void dealResult(AmateurGameInfo result) {
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			data.clear();
			data.addAll(result.getData().getRows());
			adapter = new AmateurChildGameOverAdapter(getActivity(), data);
			mListView.setAdapter(adapter);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.stopRefresh();
				}
			}, 1000);
			break;
		case Contants.ListStatus.LOAD:
			data.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.stopLoadMore();
				}
			}, 1000);
			break;
		case Contants.ListStatus.INIT:
			// 1:刷新 2:加载 3:第一次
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
		// Resetting to 1 makes the refresh fetch the first page again.
		pageIndex = 1;
		getDate(null);
	}

	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;
		pageIndex++;
		getDate(null);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), AmateurProjectDetailsActivity.class);
		// The position is one ahead of the data index, so position 1 opens data.get(0); TypeId is
		// sent as a string.
		intent.putExtra("Id", data.get(position - 1).getAid());
		intent.putExtra("type", String.valueOf(TypeId));
		intent.putExtra("isCollect", false);
		startActivity(intent);
	}

}
