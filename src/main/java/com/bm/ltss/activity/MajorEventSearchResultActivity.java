/*
 * Shows paged search results for an event query whose sport is chosen by type2Id. initViews reads
 * the stored user and the query extras and sets the title, and init sends the first request and
 * binds the adapter. Pull-to-refresh sets listStatus to REFRESH and page to 1; load-more sets LOAD
 * and increments page. getData posts the query, and its callback passes success to dealResult,
 * which replaces or appends rows according to listStatus. No-data and other codes stop the list
 * indicators instead.
 */
package com.bm.ltss.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.MajorEventSearchResultAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.specialty.UnGolfSearchListResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.MajorEventSearchResult;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

public class MajorEventSearchResultActivity extends TitleBarActivity implements XListView.IXListViewListener,View.OnClickListener {
	private String userId;
	private ArrayList<MajorEventSearchResult> data;
	private MajorEventSearchResultAdapter adapter;
	/**
	 * Records whether the pending request is the first load, a refresh or a load-more; dealResult
	 * and the no-data branch read it when the response arrives.
	 */
	protected int listStatus = Contants.ListStatus.INIT;
	/**
	 * Page numbers start at 1 and each request asks for size rows, 10 here.
	 */
	protected int page = 1;
	private int size = 10;
	private XListView mItemsList;
	/**
	 * Created on the main thread with the activity and used to post the one-second delayed stop
	 * calls for the list indicators.
	 */
	public Handler handler = new Handler();
	private String raceName;
	private String type2Id;
	private String type3Id;
	private String team1;
	private String team2;
	private TextView searchTextView;
	private String titleName;
	private TextView noSearchResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_major_event_search_result);
		MyApplication.getInstance().addActivity(MajorEventSearchResultActivity.this);
		init();
	}

	private void init() {
		initViews();
		// The same list object is shared with every adapter built over it, so dealResult's changes
		// appear after notifyDataSetChanged.
		data = new ArrayList<MajorEventSearchResult>();
		getData(getString(R.string.LOADING));
		adapter = new MajorEventSearchResultAdapter(this, type2Id, userId, data);
		mItemsList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void initViews() {
		FinalDb finalDb = FinalDb.create(this);
		// Needs at least one stored UserTable row; the first row's userId is sent with every
		// request.
		userId = finalDb.findAll(UserTable.class).get(0).getUserId();
		raceName = getIntent().getStringExtra("raceName");
		type2Id = getIntent().getStringExtra("type2Id");
		type3Id = getIntent().getStringExtra("type3Id");
		team1 = getIntent().getStringExtra("team1");
		team2 = getIntent().getStringExtra("team2");
		// type2Id must be numeric, since parseInt throws NumberFormatException on null or
		// non-digits. A value of 2 gives the basketball title, 3 tennis and 4 football; any other
		// value leaves titleName null.
		switch(Integer.parseInt(type2Id)){
		case 2:
			titleName = getString(R.string.basketball_text);
			break;
		case 3:
			titleName = getString(R.string.tennis_text);
			break;
		case 4:
			titleName = getString(R.string.football_text);
			break;
		}
		setTitle(titleName);
		noSearchResult = (TextView) findViewById(R.id.noSearchResult);
		searchTextView = (TextView) findViewById(R.id.searchTitle);
		searchTextView.setText(raceName);
		mItemsList = (XListView) findViewById(R.id.resultList);
		// Both pull-to-refresh and load-more are enabled, with this activity as the listener for
		// both.
		mItemsList.setPullRefreshEnable(true);
		mItemsList.setPullLoadEnable(true);
		mItemsList.setXListViewListener(this);
	}

	@Override
	protected void initTitle() {
		setTitleLeft(R.drawable.bt_back_style);
		leftImgView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		}
	}
	
	private void getData(String msg){
		// The same seven parameters go with every call; page and size are sent as strings, for
		// example "2" and "10" on the first load-more.
		params.put("userId", userId);
		params.put("type2Id", type2Id);
		params.put("type3Id", type3Id);
		params.put("team1", team1);
		params.put("team2", team2);
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		httpInstance.post(Contants.HOST_URL + Contants.Code.MAJOR_UNGOLF_SEARCH,
				params, new AbsHttpStringResponseListener(MajorEventSearchResultActivity.this,msg) {
					@Override
					public void onSuccess(int arg0, String arg1) {
						UnGolfSearchListResult result = AbJsonUtil.fromJson(arg1, UnGolfSearchListResult.class);
						// The success code is matched with contains, while the no-data code must
						// be equal.
						if (result.getRepCode().contains(
								Contants.HTTP_SUCCESS)){
							dealResult(result);
						}else if(result.getRepCode().equals(
								Contants.HTTP_NO_DATA)){
							// With no more data, the load-more footer stops after one second. A
							// refresh with no data stops and clears the rows. The empty notice
							// appears only when nothing is loaded.
							if (mItemsList.isLoading()) {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mItemsList.stopLoadMore();
									}

								}, 1000);
							}
							if (listStatus == Contants.ListStatus.REFRESH) {
								data.clear();
								adapter.notifyDataSetChanged();
								mItemsList.stopRefresh();
							}
							if(data != null){
								if(data.size() == 0){
									noSearchResult.setVisibility(View.VISIBLE);
									mItemsList.setVisibility(View.GONE);
								}
							}	
						}else{
							// Any other code stops the refresh and the load-more and keeps the rows.
							mItemsList.stopRefresh();
							mItemsList.stopLoadMore();
						}
					}
				});
	}
	
	protected void dealResult(UnGolfSearchListResult result) {
		// REFRESH replaces the rows, binds a fresh adapter over the same list and stops the
		// refresh after one second. LOAD appends rows and stops the load-more after one second.
		// INIT replaces the rows without touching either indicator.
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:// 正在获取下拉刷新
			data.clear();
			data.addAll(result.getData().getRows());
			adapter = new MajorEventSearchResultAdapter(this, type2Id, userId, data);
			mItemsList.setAdapter(adapter);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mItemsList.stopRefresh();
				}
			}, 1000);
			break;
		case Contants.ListStatus.LOAD:// 正在获取加载更多
			data.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mItemsList.stopLoadMore();
				}
			}, 1000);
			break;
		case Contants.ListStatus.INIT://第一次进入列表
			data.clear();
			result.getData();
			data.addAll(result.getData().getRows());
			break;
		}
		// Runs for every status, so the list redraws after rows are replaced or appended.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;// 正在获取下拉刷新
		// A refresh always starts again from page 1.
		page = 1;
		getData(null);
	}

	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;// 正在获取加载更多
		// The page is increased before the request, so the first load-more asks for page 2.
		page++;
		getData(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
