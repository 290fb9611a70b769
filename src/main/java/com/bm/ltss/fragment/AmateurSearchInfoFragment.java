/*
 * Lists amateur news items that match a project and keyword, 10 per page, with type1Id fixed to 1.
 * The view is inflated once and kept, and lazyLoad binds the list and fetches page 1 when the
 * fragment is prepared and visible. Refresh and load more set listStatus and pageIndex before
 * calling getDate. The reply handler uses that status to replace or extend the shared data list,
 * and tapping a row opens that item's detail screen by its id.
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

public class AmateurSearchInfoFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener  {

	/**
	 * Set on inflation and cleared after the first bind and load, so lazyLoad does its work at
	 * most once for the kept view.
	 */
	private boolean isPrepared;
	private View view;
	private XListView mListView;
	private TextView noResult;
	/**
	 * Rows behind the adapter: replaced by the first load and by refresh, extended by load more.
	 */
	private ArrayList<AmateurInfoObject> data = new ArrayList<AmateurInfoObject>();
	private AmateurChildInfoAdapter adapter;
	private AmateurInfoBean amateurInfoBean;
	// 刷新状态 1刷新 2加载更多更多 3重新加载
	protected int listStatus = Contants.ListStatus.INIT;
	private int TypeId;
	/**
	 * Next page to request. It starts at 1, refresh resets it to 1, and each load more adds one
	 * first; for example, the first pull-up requests page 2.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private Handler handler = new Handler();
	
	private String ProjectId;
	private String TimeZone;
	private String City;
	private String IndexWord;
	
	public AmateurSearchInfoFragment() {
	}

	/**
	 * TimeZone and City are stored here, but this fragment's request never sends them. The four
	 * are also kept in the arguments, for a fragment that the system re-creates.
	 */
	public AmateurSearchInfoFragment(String ProjectId,String TimeZone,String City,String IndexWord){
		this.ProjectId = ProjectId;
		this.TimeZone = TimeZone;
		this.City = City;
		this.IndexWord = IndexWord;
		Bundle bundle = new Bundle();
		bundle.putString("ProjectId", ProjectId);
		bundle.putString("TimeZone", TimeZone);
		bundle.putString("City", City);
		bundle.putString("IndexWord", IndexWord);
		setArguments(bundle);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Filters are read back from the arguments only when the constructor did not set them, as
		// for a re-created fragment.
		if (ProjectId == null && getArguments() != null) {
			ProjectId = getArguments().getString("ProjectId");
			TimeZone = getArguments().getString("TimeZone");
			City = getArguments().getString("City");
			IndexWord = getArguments().getString("IndexWord");
		}
		// Inflated only once. Later calls return the same view, detached below from any old
		// parent, because Android allows a view only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.amateur_search_info_fragment, container, false);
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
		// Needs both the prepared view and the inherited isVisible flag; until both hold, the list
		// is neither bound nor loaded.
		if (!isPrepared || !isVisible) {
			return;
		}
		initView(view);
		// Only this first request passes a loading text to the listener; refresh and load more
		// pass null.
		getDate(getString(R.string.LOADING));
		isPrepared = false;
	}

	private void initView(View view) {
		noResult = (TextView) view.findViewById(R.id.noResult);
		mListView = (XListView) view.findViewById(R.id.AmateurSearchInfoListView);
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
	}

	/**
	 * Sends the project id and keyword with the page and size, and replaces the inherited
	 * httpInstance and params fields each time.
	 */
	private void getDate(String msg) {
		httpInstance = AbHttpUtil.getInstance(getActivity());
		params = new AbRequestParams();
		params.put("type1Id",  "1");
		params.put("type2Id", ProjectId);
		params.put("title", IndexWord);
		params.put("page", String.valueOf(pageIndex));
		params.put("size", String.valueOf(pageSize));
		httpInstance.post(Contants.HOST_URL + Contants.Code.AMATEUR_SEARCH_INFO, params,
				new AbsHttpStringResponseListener(getActivity(), msg) {

					@Override
					public void onSuccess(int statusCode, String content) {
						// Only the rep code decides the path. A success code leads to a second
						// parse into the bean; any other code than success or no-data is not
						// handled here.
						Result result = AbJsonUtil.fromJson(content, Result.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							amateurInfoBean = AbJsonUtil.fromJson(content, AmateurInfoBean.class);
							dealResult(amateurInfoBean);
						}else if(result.getRepCode().contains(Contants.HTTP_NO_DATA)){
							// A load more that finds nothing just ends the footer spinner after
							// one second.
							if (mListView.isLoading()) {
								handler.postDelayed(new Runnable() {
									public void run() {
										mListView.stopLoadMore();
									}
								}, 1000);
							}
							// A refresh without rows also stops its header and clears the list.
							if (listStatus == Contants.ListStatus.REFRESH) {
								data.clear();
								// The adapter is still null if no reply with rows has arrived and
								// no load more has run yet.
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								handler.postDelayed(new Runnable() {
									public void run() {
										mListView.stopRefresh();
									}
								}, 1000);
							}
							// "No result" shows only when no rows are left.
							if (data.size() == 0) {
								noResult.setVisibility(View.VISIBLE);
								noResult.setText(getString(R.string.no_search_result));
								mListView.setVisibility(View.GONE);
							}else{
								noResult.setVisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
							}
						}
					}
				});
	}

	/**
	 * REFRESH and INIT clear the rows and bind a fresh adapter, while LOAD appends to the current
	 * rows. The final notify then redraws whichever adapter the field holds.
	 */
	protected void dealResult(AmateurInfoBean result) {
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			data.clear();
			data.addAll(result.getData().getRows());
			adapter = new AmateurChildInfoAdapter(getActivity(), data);
			mListView.setAdapter(adapter);
			handler.postDelayed(new Runnable() {
				public void run() {
					mListView.stopRefresh();
				}
			}, 1000);
			break;
		case Contants.ListStatus.LOAD:
			data.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {
				public void run() {
					mListView.stopLoadMore();
				}
			}, 1000);
			break;
		case Contants.ListStatus.INIT:
			data.clear();
			result.getData();
			data.addAll(result.getData().getRows());
			adapter = new AmateurChildInfoAdapter(getActivity(), data);
			mListView.setAdapter(adapter);
			break;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Intent intent= new Intent(getActivity(),AmateurInfoDetailActivity.class);
			// List positions run one ahead of data, so position 1 opens data.get(0).
			intent.putExtra("id", data.get(position-1).getCid());
			getActivity().startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Refresh goes back to page 1, and its rows replace everything shown.
		listStatus = Contants.ListStatus.REFRESH;
		pageIndex = 1;
		getDate(null);
	}

	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;
		pageIndex += 1;
		getDate(null);
		// The new adapter keeps the user's place in the list.
		int first = mListView.getFirstVisiblePosition();
		adapter = new AmateurChildInfoAdapter(getActivity(), data);
		mListView.setAdapter(adapter);
		mListView.setSelection(first);
	}
	
}
