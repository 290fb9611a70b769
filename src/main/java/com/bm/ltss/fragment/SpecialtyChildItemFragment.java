/*
 * Shows one page of events for a category in a pull-to-refresh list and opens an event's detail
 * screen when a row is tapped. The list is set up and the first request sent only when lazyLoad
 * finds the fragment visible and freshly inflated. Every request goes through getData with the
 * current page and size. listStatus is set by onRefresh or onLoadMore before the request and tells
 * dealResult whether to replace or extend the shared data list that the adapter displays.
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
import android.widget.Toast;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.MajorGolfRaceDetailActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.SpecialtyGameChildItemAdapter;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.specialty.GolfTennisListResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.MajorRaceGolfTennis;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

public class SpecialtyChildItemFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private XListView mListView;
	private SpecialtyGameChildItemAdapter adapter;
	private ArrayList<MajorRaceGolfTennis> data;
	private TextView noGolfContentLy;
	/**
	 * INIT for the first load, REFRESH after a pull-down, LOAD after a pull-up; dealResult and the
	 * no-data branch both branch on it.
	 */
	protected int listStatus = Contants.ListStatus.INIT;
	/**
	 * One-based page number sent with each request; size is the row count asked for per page.
	 */
	protected int page = 1;
	protected int size = 10;
	private Handler handler = new Handler();
	private String itemId;
	private View view;
	private boolean isPrepared;
	private String type3Id;
	private String userId;
	private int viewId;
	
	public SpecialtyChildItemFragment() {
		
	}
	/**
	 * Copies the values into the arguments too, so a rebuilt fragment can read them back in
	 * onCreateView.
	 */
	public SpecialtyChildItemFragment(int viewId,String itemId,String type3Id) {
		this.viewId = viewId;
		this.itemId = itemId;
		this.type3Id = type3Id;
		Bundle args = new Bundle();
		args.putInt("viewId", viewId);
		args.putString("itemId", itemId);
		args.putString("type3Id", type3Id);
		setArguments(args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// viewId is already restored from the arguments here, because onCreateView runs before
		// onActivityCreated.
		if(viewId==0){
			setUserVisibleHint(true);
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment recreated by the system with the no-argument constructor reads its values back.
		if (itemId == null && getArguments() != null) {
			viewId = getArguments().getInt("viewId");
			itemId = getArguments().getString("itemId");
			type3Id = getArguments().getString("type3Id");
		}
		if (view == null) {
			view = inflater.inflate(R.layout.major_golf_child_fragment,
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
		if (!isVisible || !isPrepared) {
			return;
		}
		// init must run before setData, which uses the list view and the userId that init reads.
		init(view);
		setData();
		isPrepared = false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init(View view) {
		FinalDb finalDb = FinalDb.create(getActivity());
		// The user id comes from the first stored UserTable row; with no stored row, get(0)
		// throws.
		userId = finalDb.findAll(UserTable.class).get(0).getUserId();
		mListView = (XListView) view.findViewById(R.id.majorGolfListView);
		mListView.setOnItemClickListener(this);
		noGolfContentLy = (TextView) view.findViewById(R.id.noResult);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setFooterDividersEnabled(false);
		mListView.setHeaderDividersEnabled(false);
	}

	private void setData() {
		// The request is asynchronous, so the adapter is built on this empty list; replies fill
		// the same list object and then notify the adapter.
		data = new ArrayList<MajorRaceGolfTennis>();
		getData(getString(R.string.LOADING));
		adapter = new SpecialtyGameChildItemAdapter(getActivity(), userId, data);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void getData(String Msg) {
		params.put("userId", userId);
		params.put("type2Id", itemId);
		params.put("type3Id", type3Id);
		// For example, after two load-mores page is 3, and the request carries page "3" and size
		// "10".
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		// Msg is the loading text on the first load and null on refresh or load-more.
		httpInstance.post(Contants.HOST_URL+Contants.Code.MAJOR_GOLFTENNIS_EVENT_LIST, params,new AbsHttpStringResponseListener(getActivity(), Msg) {
			@Override
			public void onSuccess(int statusCode, String content) {
				GolfTennisListResult result = AbJsonUtil.fromJson(	content, GolfTennisListResult.class);
				if(result.getRepCode().contains(Contants.HTTP_SUCCESS)){
					dealResult(result);
				}else if(result.getRepCode().contains(Contants.HTTP_NO_DATA)){
					// A load-more that finds nothing stops its loading state one second later.
					if (mListView.isLoading()) {
						handler.postDelayed(new Runnable() {
							public void run() {
								mListView.stopLoadMore();
							}
						}, 1000);
					}
					// A refresh with no data stops and clears the rows, as a first load shows none.
					// The empty-state text replaces the list when no rows are left; a load-more
					// keeps the rows that are already shown.
					if (listStatus == Contants.ListStatus.REFRESH) {
						data.clear();
						adapter.notifyDataSetChanged();
						mListView.stopRefresh();
					}
					if (data != null && data.size() == 0) {
						noGolfContentLy.setText(getString(R.string.no_data));
						noGolfContentLy.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// List positions run one ahead of data indexes: position 1 is data.get(0).
		intent.putExtra("flag", data.get(position - 1).getRacName());
		intent.putExtra("racId", data.get(position - 1).getRacId());
		intent.putExtra("isEnd", data.get(position - 1).getStatus());
		intent.setClass(getActivity(), MajorGolfRaceDetailActivity.class);
		startActivity(intent);
	}

	protected void dealResult(GolfTennisListResult Result) {
		// REFRESH replaces the rows and rebuilds the adapter on the same list, LOAD appends the
		// new page, and INIT replaces the rows; the refresh and load-more indicators stop after a
		// one-second delay.
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:// 下拉刷新
			data.clear();
			data.addAll(Result.getData().getRows());
			adapter = new SpecialtyGameChildItemAdapter(getActivity(),userId,data);
			mListView.setAdapter(adapter);
			handler.postDelayed(new Runnable() {
				public void run() {
					mListView.stopRefresh();
					Toast.makeText(getActivity(), "没有更多数据！", Toast.LENGTH_SHORT).show();
				}
			}, 1000);
			break;
		case Contants.ListStatus.LOAD:// 上拉自动加载
			data.addAll(Result.getData().getRows());
			handler.postDelayed(new Runnable() {
				public void run() {
					mListView.stopLoadMore();
				}
			}, 1000);
			break;
		case Contants.ListStatus.INIT:// 初始化界面调用
			data.clear();
			data.addAll(Result.getData().getRows());
			break;
		}
		// Needed for the LOAD and INIT cases, which reuse the adapter set earlier.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;
		// The page is advanced before the request, so the reply is the page after the rows already
		// shown.
		page++;
		getData(null);
	}

	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;
		// A refresh starts again from page 1, so the next load-more asks for page 2.
		page = 1;
		getData(null);
	}
}
