/*
 * Lists golf races that match a search and opens a race's detail screen when a row is tapped. The
 * user id is read from the first stored UserTable row. getData posts the user id, race name,
 * type3Id, page and size to the golf-search endpoint. listStatus records whether a reply is the
 * first load, a pull-to-refresh or a load-more. dealResult replaces or appends rows in data based
 * on that status. onRefresh and onLoadMore set listStatus and page before each request, and data
 * is the list the adapter shows.
 */
package com.bm.ltss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.MajorGolfSearchAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.specialty.GolfSearchListResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.MajorGolfSearch;
import com.bm.ltss.pref.SharePrefUtil;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class MajorGolfSearchResultActivity extends TitleBarActivity implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private MajorGolfSearchAdapter adapter;
	private XListView mItemsList;
	/**
	 * Backs the adapter; dealResult and the no-data branch change it in place and then notify the
	 * adapter.
	 */
	private ArrayList<MajorGolfSearch> data;

	private String searchRaceName;
	private TextView searchTextView;
	private String titleName;
	private TextView emptyTextView;
	private String type3Id;

	private SharePrefUtil mPrefUtil;
	/**
	 * Tells dealResult how to merge a reply: INIT and REFRESH replace the rows, and LOAD appends
	 * them.
	 */
	protected int listStatus = Contants.ListStatus.INIT;
	/**
	 * One-based page number sent with each request; size is the page length sent alongside it.
	 */
	protected int page = 1;
	protected int size = 10;
	private String userId;

	public Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_major_golf_search_result);
		MyApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		initViews();
		initContent();
	}

	private void initViews() {
		FinalDb finalDb = FinalDb.create(this);
		List<UserTable> users = finalDb.findAll(UserTable.class);
		// Takes the user id from the first row returned by the local FinalDb table.
		userId = users.get(0).getUserId();
		mPrefUtil = new SharePrefUtil(this);
		// The results are golf races, so the title names golf whatever sport is stored.
		titleName = getString(R.string.golf);
		String raceName = getIntent().getStringExtra("raceName");
		// searchRaceName is the value sent as racName, while raceName is only displayed in the
		// search box.
		searchRaceName = getIntent().getStringExtra("searchRaceName");
		type3Id = getIntent().getStringExtra("type3Id");

		searchTextView = (TextView) findViewById(R.id.searchKey);
		mItemsList = (XListView) findViewById(R.id.resultList);
		emptyTextView = (TextView) findViewById(R.id.noSearchLy);
		setTitle(titleName);
		searchTextView.setText(raceName);

		// 设置刷新模式
		mItemsList.setPullRefreshEnable(true);
		mItemsList.setPullLoadEnable(true);
		mItemsList.setHeaderDividersEnabled(false);
		mItemsList.setFooterDividersEnabled(false);
		mItemsList.setXListViewListener(this);
		mItemsList.setOnItemClickListener(this);
	}

	private void initContent() {
		FinalDb finalDb = FinalDb.create(this);
		List<UserTable> users = finalDb.findAll(UserTable.class);
		userId = users.get(0).getUserId();
		data = new ArrayList<MajorGolfSearch>();
		// Sent while listStatus is still INIT, with the loading message for the response listener.
		getData(getString(R.string.LOADING));
		// The adapter wraps the same data list, so rows that dealResult adds to data appear after
		// notifyDataSetChanged.
		adapter = new MajorGolfSearchAdapter(this, data, userId);
		mItemsList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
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
		default:
			break;
		}
	}

	private void getData(String msg) {

		params.put("userId", userId);
		params.put("racName", searchRaceName);
		params.put("type3Id", type3Id);
		// Page and size are sent as strings, taken from the fields at the time of the call.
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		httpInstance.post(Contants.HOST_URL + Contants.Code.MAJOR_GOLF_SEARCH,
				params, new AbsHttpStringResponseListener(this, msg) {
					@Override
					public void onSuccess(int statusCode, String json) {
						GolfSearchListResult result = AbJsonUtil
								.fromJson(json, GolfSearchListResult.class);
						// A no-data reply stops the load-more footer after one second; to a
						// refresh it stops the header and clears the rows. The empty view
						// replaces the list when no rows are left.
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							dealResult(result);
						} else if (result.getRepCode().contains(
								Contants.HTTP_NO_DATA)) {

							// The footer is stopped only when a load-more is in progress.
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

							if (data != null && data.size() == 0) {
								emptyTextView.setVisibility(View.VISIBLE);
								mItemsList.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	protected void dealResult(GolfSearchListResult result) {

		// Any status other than the three handled cases adds no rows, but the adapter is still
		// notified.
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			data.clear();
			data.addAll(result.getData().getRows());
			// On refresh a new adapter is built over the same data list and set on the list view.
			adapter = new MajorGolfSearchAdapter(this, data, userId);
			mItemsList.setAdapter(adapter);
			// The refresh header is stopped after a one-second delay.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mItemsList.stopRefresh();
				}
			}, 1000);
			break;
		case Contants.ListStatus.LOAD:
			data.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mItemsList.stopLoadMore();
				}
			}, 1000);
			break;
		case Contants.ListStatus.INIT:
			data.clear();
			// This call's return value is unused; the next line fetches the data again to read its
			// rows.
			result.getData();
			data.addAll(result.getData().getRows());
			break;
		default:
			break;
		}
		// Runs for every status, so the list redraws after each merge.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;
		// A refresh always restarts from page 1 and replaces the rows.
		page = 1;
		getData(null);
	}

	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;
		// The page grows before the request, so after the first load the next request asks for
		// page 2.
		page++;
		getData(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// List positions are one higher than data indices: position 1 maps to data[0]. The extras
		// match those read by MajorGolfRaceDetailActivity: flag becomes its title, and racId and
		// isEnd go to its fragments.
		intent.putExtra("flag", data.get(position - 1).getRacName());
		intent.putExtra("racId", data.get(position - 1).getRacId());
		intent.putExtra("isEnd", data.get(position - 1).getStatus());
		intent.setClass(this, MajorGolfRaceDetailActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
