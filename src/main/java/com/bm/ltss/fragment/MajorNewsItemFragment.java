/*
 * Shows a paged news list filtered by three type ids and opens a tapped item in
 * MajorGolfNewsDetailActivity by its cid. The four-argument constructor keeps the type ids and
 * viewId in fields and also in the arguments bundle, so onCreateView can restore them after
 * recreation. onCreateView inflates once, and lazyLoad binds the views, builds data and its
 * adapter and sends the first request. onRefresh and onLoadMore set listStatus and page before
 * requesting again, and dealResult reads listStatus to replace or append rows.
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
import com.bm.ltss.activity.MajorGolfNewsDetailActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.MajorGolfNewsItemAdapter;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.specialty.NewsCollectListResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.NewsCollect;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

public class MajorNewsItemFragment extends BaseFragment implements XListView.IXListViewListener {
	
	private XListView mNewsList;
	/**
	 * Null until setData runs; the click listener and the result handlers use it without a null
	 * check.
	 */
	private ArrayList<NewsCollect> data;
	private MajorGolfNewsItemAdapter adapter;
	/** 用于判断xlistview列表状态 */
	protected int listStatus = Contants.ListStatus.INIT;
	/** 分页参数 */
	protected int page = 1;
	
	/**
	 * Page size sent with every request alongside page.
	 */
	private int size=10;
	
	
	private TextView textView;
	public Handler handler = new Handler();
	
	/**
	 * 视图是否已创建，等待懒加载
	 */
	private boolean isPrepared;
	private View view;
	
	//获取当前用户Id
	private String userId;
	
	/**
	 * 用于判断此Fragment是否是所依赖的Activity中的第一个，为0时主动设置可见
	 */
	private int viewId;
	
	private String type1Id;
	
	private String type2Id;
	
	private String type3Id;
	
	public MajorNewsItemFragment(){
		
	}
	
	/**
	 * The values go into both the fields and the arguments bundle, because a no-argument instance
	 * has empty fields until onCreateView reads the bundle.
	 */
	public MajorNewsItemFragment(int viewId,String type1Id,String type2Id,String type3Id) {
		this.viewId=viewId;
		this.type1Id=type1Id;
		this.type2Id=type2Id;
		this.type3Id=type3Id;
		Bundle args = new Bundle();
		args.putInt("viewId", viewId);
		args.putString("type1Id", type1Id);
		args.putString("type2Id", type2Id);
		args.putString("type3Id", type3Id);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fragment recreated by the system with the no-argument constructor reads its values back.
		if (type2Id == null && getArguments() != null) {
			viewId = getArguments().getInt("viewId");
			type1Id = getArguments().getString("type1Id");
			type2Id = getArguments().getString("type2Id");
			type3Id = getArguments().getString("type3Id");
		}
		// Inflation and the first load happen once per instance; a cached view is detached from
		// its old parent below before being returned.
		if (view == null){
			view = inflater.inflate(R.layout.specialty_child_info_fragment, container, false);
			isPrepared=true;
			lazyLoad();
		}
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		if (viewGroup!=null) {
			viewGroup.removeView(view);
		}
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Both flags must be true; clearing isPrepared stops later visibility changes from
		// repeating the first load.
		if (isVisible & isPrepared) {
			initView(view);
			setData();
			isPrepared=false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Only the fragment built with viewId 0 forces itself visible here; the others keep their
		// current hint, so their first load needs isVisible set some other way.
		if(viewId==0)
			setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}
	
	private void initView(View view) {
		FinalDb finalDb=FinalDb.create(getActivity());
		// Takes the user id from the first stored UserTable row; an empty table makes get(0)
		// throw.
		userId = finalDb.findAll(UserTable.class).get(0).getUserId();
		textView=(TextView) view.findViewById(R.id.noGolfRemindLy);
		mNewsList = (XListView) view.findViewById(R.id.gameList);
		mNewsList.setPullRefreshEnable(true);
		mNewsList.setPullLoadEnable(true);
		mNewsList.setXListViewListener(this);
		mNewsList.setOnItemClickListener(onItemClickListener);
	}
	
	private void setData() {
		// data and the adapter are created here, right after the request is posted; dealResult and
		// the no-data branch call adapter.notifyDataSetChanged without a null check, so they rely
		// on this adapter.
		data = new ArrayList<NewsCollect>();
		getData(getActivity().getString(R.string.LOADING));
		adapter = new MajorGolfNewsItemAdapter(getActivity(), userId,data);
		mNewsList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getData(String msg) {
		// Sends the three type ids, isVideo "0", the page and the page size. msg is the loading
		// text for the first load and null for refresh and load-more.
		params.put("type1Id", type1Id);
		params.put("type2Id", type2Id);
		params.put("type3Id", type3Id);
		params.put("type3Id", type3Id);
		params.put("recommend","");
		params.put("isVideo","0");
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		httpInstance.post(Contants.HOST_URL + Contants.Code.NEWS_LIST, params,
				new AbsHttpStringResponseListener(getActivity(), msg) {
					@Override
					public void onSuccess(int arg0, String arg1) {
						NewsCollectListResult result = AbJsonUtil
								.fromJson(arg1,
										NewsCollectListResult.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							dealResult(result);
						} else if (result.getRepCode().contains(
								Contants.HTTP_NO_DATA)) {
							if (mNewsList.isLoading()) {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mNewsList.stopLoadMore();
									}
								}, 1000L);
							}
							// A refresh with no data stops and clears the rows, as a first load shows none.
							if (listStatus == Contants.ListStatus.REFRESH) {
								data.clear();
								adapter.notifyDataSetChanged();
								mNewsList.stopRefresh();
							}
							//无数据时更改布局样式
							if(data!=null&&data.size()==0){
								textView.setText(getString(R.string.no_news));
								textView.setVisibility(View.VISIBLE);
								mNewsList.setVisibility(View.GONE);
							}
						}
					}
				});
	}
	
	protected void dealResult(NewsCollectListResult result) {
		
		// REFRESH replaces rows and sets a new adapter over data, INIT replaces rows, and LOAD
		// appends: 10 rows plus a 10-row page gives 20. REFRESH and LOAD end their list state one
		// second later, and every case ends with notifyDataSetChanged.
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			data.clear();
			data.addAll(result.getData().getRows());
			adapter = new MajorGolfNewsItemAdapter(getActivity(), userId,data);
			mNewsList.setAdapter(adapter);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mNewsList.stopRefresh();
				}
			}, 1000L);
			break;
		case Contants.ListStatus.LOAD:
			data.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mNewsList.stopLoadMore();
				}
			}, 1000L);
			break;
		case Contants.ListStatus.INIT:
			data.clear();
			result.getData();
			data.addAll(result.getData().getRows());
			break;
		}
		adapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent();
			 // Positions are one ahead of the data index, so position 1 opens data.get(0); its cid
			 // goes out as the "id" extra.
			 intent.putExtra("id", data.get(arg2 - 1).getCid());
		     intent.setClass(getActivity(), MajorGolfNewsDetailActivity.class);
		     getActivity().startActivity(intent);
		}
	};

	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;
		// page advances before the request, for example from 1 to 2, and LOAD makes dealResult
		// append the new rows.
		page++;
		getData(null);
	}

	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;
		// Restarts at page 1 and marks REFRESH, so the result replaces the rows.
		page = 1;
		getData(null);
	}
}
