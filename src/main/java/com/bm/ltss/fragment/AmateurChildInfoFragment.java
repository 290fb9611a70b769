/*
 * Shows a paged news list for one TypeId and opens a news detail screen when a row is tapped. The
 * view is inflated once and reused, and lazyLoad wires the list and sends the first request only
 * when the inherited isVisible flag and isPrepared are both true. onRefresh and onLoadMore set
 * listStatus and pageIndex, getDate posts the request, and dealResult uses listStatus to replace
 * or extend data. An adapter exists only after the first successful response, which is why the
 * failure path checks it for null.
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
import com.bm.ltss.adapter.AmateurChildInfoAdapter;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.amateur.AmateurInfoBean;
import com.bm.ltss.model.amateur.AmateurInfoObject;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

public class AmateurChildInfoFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private AmateurInfoBean amateurInfoBean;

	/**
	 * Rows the adapter shows; dealResult fills it, and a failed refresh empties it.
	 */
	private ArrayList<AmateurInfoObject> data = new ArrayList<AmateurInfoObject>();

	private XListView mListView;

	private AmateurChildInfoAdapter adapter;

	/**
	 * Selects the merge mode in dealResult; INIT until the user pulls to refresh or load more.
	 */
	protected int listStatus = Contants.ListStatus.INIT;

	/**
	 * One-based; onRefresh sets it back to 1, onLoadMore adds 1 before the request.
	 */
	private int pageIndex = 1;

	private int pageSize = 10;

	public Handler handler = new Handler();

	/**
	 * Set true when the view is first inflated and false once the first load has run.
	 */
	private boolean isPrepared;

	private View view;

	private TextView noResult;

	private int TypeId ;
	
	public AmateurChildInfoFragment() {
		super();
	}
	
	public AmateurChildInfoFragment(int TypeId) {
		super();
		this.TypeId = TypeId;
		setArguments(new Bundle());
		getArguments().putInt("TypeId", TypeId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A zero field means no value was passed in, so TypeId is taken from the arguments.
		if (TypeId == 0 && getArguments() != null) {
			TypeId = getArguments().getInt("TypeId");
		}
		// Only the first call inflates; later calls hand back the same view with its list intact.
		if (view == null) {
			view = inflater.inflate(R.layout.amateur_child_info_fragment,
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
		// Loads only when both flags hold; otherwise isPrepared stays true and a later call can
		// load.
		if (isVisible & isPrepared) {
			initView(view);
			getDate("Loading");
			isPrepared = false;
		}
	}

	private void initView(View view) {
		noResult = (TextView) view.findViewById(R.id.noResult);
		mListView = (XListView) view.findViewById(R.id.AmateurChildInfoListView);
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
	}

	/**
	 * Fills the inherited params and posts through the inherited httpInstance, which this class
	 * never assigns; type1Id is fixed at 1 and recommend is left empty.
	 */
	private void getDate(String msg) {
		params.put("type1Id", "1");
		params.put("type2Id", String.valueOf(TypeId));
		params.put("recommend", "");
		params.put("page", String.valueOf(pageIndex));
		params.put("size", String.valueOf(pageSize));
		httpInstance.post(Contants.HOST_URL + Contants.Code.NEWS_LIST, params, new AbsHttpStringResponseListener(getActivity(), msg) {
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
							// Failure keeps rows already shown (a refresh clears them), and the
							// no-news text appears only while the list is empty.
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
								// No adapter exists until a successful INIT or REFRESH response,
								// so a refresh that fails before that finds it null.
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
								noResult.setText(getString(R.string.no_news));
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
	 * INIT and REFRESH attach a new adapter over data, and LOAD only appends, so its rows show
	 * through the adapter already attached; the last line notifies in every case.
	 */
	protected void dealResult(AmateurInfoBean result) {
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			data.clear();
			data.addAll(result.getData().getRows());
			adapter = new AmateurChildInfoAdapter(getActivity(), data);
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
			data.addAll(result.getData().getRows());
			adapter = new AmateurChildInfoAdapter(getActivity(), data);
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
		Intent intent = new Intent();
		// The position is one ahead of the data index, so position 1 opens data.get(0).
		intent.putExtra("id", data.get(position - 1).getCid());
		intent.setClass(getActivity(), AmateurInfoDetailActivity.class);
		getActivity().startActivity(intent);
	}

	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;
		// Page 1 is fetched again and, on success, replaces all rows.
		pageIndex = 1;
		getDate(null);
	}

	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;
		// Example: after pages 1 and 2, the next pull asks for page 3.
		pageIndex++;
		getDate(null);
	}
}
