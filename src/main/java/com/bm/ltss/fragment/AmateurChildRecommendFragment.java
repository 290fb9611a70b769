/*
 * Shows a paged list of recommended news for one TypeId and opens a news detail screen when a row
 * is tapped. The view is inflated once and reused, and lazyLoad wires the list and sends the first
 * request only when the inherited isVisible flag and isPrepared are both true. onActivityCreated
 * sets isVisible itself, so this fragment does not depend on another visibility change before it
 * can load. onRefresh and onLoadMore set listStatus and pageIndex, getDate posts the request, and
 * dealResult uses listStatus to replace or extend data.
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
import com.bm.ltss.activity.AmateurInfoDetailActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.AmateurChildRecommendAdapter;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.amateur.AmateurInfoBean;
import com.bm.ltss.model.amateur.AmateurInfoObject;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

public class AmateurChildRecommendFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private AmateurInfoBean amateurInfoBean;

	/**
	 * Rows the adapter shows; a refresh replaces them and load-more appends to them.
	 */
	private ArrayList<AmateurInfoObject> data = new ArrayList<AmateurInfoObject>();

	private XListView mListView;

	private AmateurChildRecommendAdapter adapter;

	/**
	 * Read by dealResult to choose between replacing and appending; set just before each pull
	 * request.
	 */
	protected int listStatus = Contants.ListStatus.INIT;

	/**
	 * One-based page number; refresh sets it to 1 and each load-more adds 1.
	 */
	private int pageIndex = 1;

	private int pageSize = 10;

	public Handler handler = new Handler();

	/**
	 * True from inflation until the first load has run, so initView and the first request happen
	 * once per view.
	 */
	private boolean isPrepared;

	/**
	 * Reused across onCreateView calls, so it must be detached from any old parent before it is
	 * returned.
	 */
	private View view;

	private TextView noResult;

	private int TypeId ;
	
	public AmateurChildRecommendFragment() {
		super();
	}
	
	public AmateurChildRecommendFragment(int TypeId) {
		super();
		this.TypeId = TypeId;
		setArguments(new Bundle());
		getArguments().putInt("TypeId", TypeId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A zero field means no value was passed in, so the argument value is used.
		if (TypeId == 0 && getArguments() != null) {
			TypeId = getArguments().getInt("TypeId");
		}
		if (view == null) {
			view = inflater.inflate(R.layout.amateur_child_recommend_fragment,
					container, false);
			isPrepared = true;
			lazyLoad();
		}

		// 因为共用一个View，所以要先判断该View是否已有parent
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void lazyLoad() {
		// When isVisible is false here, isPrepared stays true so a later lazyLoad call can still
		// load.
		if (isVisible & isPrepared) {
			initView(view);
			getDate(getString(R.string.LOADING));
			isPrepared = false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// This runs after onCreateView, so if the earlier lazyLoad found isVisible false,
		// isPrepared is still true and any lazyLoad from here on loads the list.
		isVisible = true;
		super.onActivityCreated(savedInstanceState);
	}

	private void initView(View view) {
		noResult = (TextView) view.findViewById(R.id.noResult);
		mListView = (XListView) view
				.findViewById(R.id.AmateurChildRecommendListView);
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
	}

	/**
	 * Fills the inherited params and posts through the inherited httpInstance; the parameters
	 * match the plain news list except that recommend is 1.
	 */
	private void getDate(String msg) {
		params.put("type1Id", "1");
		params.put("type2Id", String.valueOf(TypeId));
		params.put("recommend", "1");
		params.put("page", String.valueOf(pageIndex));
		params.put("size", String.valueOf(pageSize));
		httpInstance.post(Contants.HOST_URL + Contants.Code.NEWS_LIST, params,
				new AbsHttpStringResponseListener(getActivity(), msg) {
					@Override
					public void onSuccess(int statusCode, String content) {
						Result result = AbJsonUtil.fromJson(content,
								Result.class);
						// Success means the repCode contains HTTP_SUCCESS as a substring.
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							amateurInfoBean = AbJsonUtil.fromJson(content,
									AmateurInfoBean.class);
							dealResult(amateurInfoBean);
						} else {
							// On failure, rows already shown remain (a refresh clears them), and the
							// no-data text appears only when no rows are left.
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
								// The adapter is created only by a successful INIT or REFRESH
								// response, so it can still be null here.
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mListView.stopRefresh();
									}
								}, 1000);
							}
							if (data.size() == 0) {
								noResult.setText(getString(R.string.no_data));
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
	 * Example: with 10 rows shown, LOAD with 10 new rows leaves 20, while REFRESH leaves only the
	 * new 10 under a fresh adapter; refresh and load-more stop their header or footer after 1000
	 * ms.
	 */
	protected void dealResult(AmateurInfoBean result) {
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			data.clear();
			data.addAll(result.getData().getRows());
			adapter = new AmateurChildRecommendAdapter(getActivity(), data);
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
			adapter = new AmateurChildRecommendAdapter(getActivity(), data);
			mListView.setAdapter(adapter);
			break;

		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), AmateurInfoDetailActivity.class);
		// The position is one ahead of the data index, so position 1 opens data.get(0).
		intent.putExtra("id", data.get(position - 1).getCid());
		getActivity().startActivity(intent);
	}

	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;
		pageIndex = 1;
		getDate(null);
	}

	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;
		// Incremented before the request, e.g. from 1 to 2 for the second page.
		pageIndex++;
		getDate(null);
	}

}
