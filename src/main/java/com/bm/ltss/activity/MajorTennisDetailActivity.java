/*
 * Shows a paged list of detail rows for one event, loaded by POSTing the user id, event id, page
 * and page size to the server. Setup reads the user id from local storage, prepares the
 * pull-to-refresh list, starts the first request and binds the adapter to the shared data list.
 * Pulling down resets the page to 1 and pulling up advances it; each sets listStatus before
 * calling getData, and dealResult reads that status to replace or append rows. A no-data reply
 * stops the list indicators and swaps in the empty-result view once no rows remain.
 */
package com.bm.ltss.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.adapter.MajorTennisDetailAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.specialty.TennisListDetailResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.MajorTennisDetail;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class MajorTennisDetailActivity extends TitleBarActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	/** 列表 */
	private XListView mGameList;
	/** 淘汰赛及升降级详情 */
	private ArrayList<MajorTennisDetail> data;
	/**
	 * Bound to the same data list object, so changing data and then calling notifyDataSetChanged
	 * redraws rows; data must not be reassigned after binding.
	 */
	private MajorTennisDetailAdapter adapter;
	/** 淘汰赛及升降级详情名字 */
	private String mtitleName;
	/** 赛事id */
	private String racId;
	/** 列表状态*/
	protected int listStatus = Contants.ListStatus.INIT; //1表示下拉刷新；2表示上提加载更多；3表示初始化数据
	/**页数**/
	protected int page=1;
	/**条数**/
	private int size=10;
	/** 用户id */
	private String userId;
	/**
	 * Created on the main thread with the activity, so the delayed stopRefresh/stopLoadMore
	 * runnables run one second later on the UI thread.
	 */
	public Handler handler = new Handler();
	/**
	 * Also handed to the adapter, and made visible here when a no-data reply leaves zero rows.
	 */
	private TextView noSearchResult;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_major_tennis_details);
		MyApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void initTitle() {
		setTitleLeft(R.drawable.bt_back_style);
		// The event id from the intent is sent with every list request; if the extra is absent it
		// stays null.
		mtitleName = this.getIntent().getStringExtra("flag");
		racId = this.getIntent().getStringExtra("racId");
		setTitle(mtitleName);
		leftImgView.setOnClickListener(this);
	}

	private void init() {
		initView();
		initContent();
	}

	private void initView() {
		FinalDb finalDb = FinalDb.create(this);
		List<UserTable> userList = finalDb.findAll(UserTable.class);
		// Takes the user id from the first stored UserTable row, so that table must hold a row
		// before this screen opens.
		userId = userList.get(0).getUserId();
		noSearchResult = (TextView) findViewById(R.id.noSearchResult);
		mGameList = (XListView) findViewById(R.id.gameList);
		mGameList.setPullRefreshEnable(true);
		mGameList.setPullLoadEnable(true);
		mGameList.setXListViewListener(this);
	}

	private void initContent() {
		data = new ArrayList<MajorTennisDetail>();
		// Runs with listStatus INIT and page 1, so a successful reply replaces data with the first
		// page.
		getData(getString(R.string.LOADING));
		adapter = new MajorTennisDetailAdapter(MajorTennisDetailActivity.this, userId,false,
				data,noSearchResult );
		mGameList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	// 获取淘汰赛详细信息
	private void getData(String msg) {
		// params is reused across requests and each put overwrites the same key; after two
		// pull-ups page goes 1, 2, 3 and "3" is sent.
		params.put("userId", userId);
		params.put("racId", racId);
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		httpInstance.post(Contants.HOST_URL
				+ Contants.Code.MAJOR_TENNIS_NEXT_LIST, params,
				new AbsHttpStringResponseListener(this, msg) {
					@Override
					public void onSuccess(int arg0, String arg1) {
						TennisListDetailResult result = AbJsonUtil.fromJson(
								arg1, TennisListDetailResult.class);
						// Codes are matched with contains: success fills the list, no-data stops
						// indicators, and any other code changes nothing.
						if (result.getRepCode()
								.contains(Contants.HTTP_SUCCESS)) {
							dealResult(result);
						} else if (result.getRepCode().contains(
								Contants.HTTP_NO_DATA)) {
							// Stops the load-more footer, one second later, only when a pull-up
							// was in progress.
							if(mGameList.isLoading()){				
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mGameList.stopLoadMore();
									}
								}, 1000);
							}
							// A refresh with no data stops and clears the rows, as a first load
							// shows none. The empty view replaces the list when no rows are left.
							if (listStatus == Contants.ListStatus.REFRESH) {
								data.clear();
								adapter.notifyDataSetChanged();
								mGameList.stopRefresh();
							}
							if (data!=null&&data.size()==0) {
								noSearchResult.setVisibility(View.VISIBLE);
								mGameList.setVisibility(View.GONE);
							}
						}
					}
				});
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

	/**
	 * Applies rows by the status of the request: REFRESH and INIT replace the list, LOAD appends,
	 * then the adapter is notified once.
	 */
	protected void dealResult(TennisListDetailResult result) {
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			data.clear();
			data.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mGameList.stopRefresh();
				}
			}, 1000);
			break;
		case Contants.ListStatus.LOAD:
			data.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mGameList.stopLoadMore();
				}
			}, 1000);
			break;
		case Contants.ListStatus.INIT:
			data.clear();
			result.getData();
			data.addAll(result.getData().getRows());
			break;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;
		// Refresh always asks for page 1, and dealResult replaces all rows with that reply.
		page=1;
		getData(null);
	}

	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;
		// The page is advanced before the request; from page 2 a pull-up asks for page 3 and its
		// rows are appended.
		page++;
		getData(null);
	}
	
	
}
