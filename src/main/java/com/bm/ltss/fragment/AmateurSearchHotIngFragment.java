/*
 * Lists ongoing amateur events that match a project, time range, city and title keyword, ten per
 * page, in a list that supports pull-to-refresh and load-more, and opens an event's details when a
 * row is tapped. onCreateView inflates the layout once and calls lazyLoad, which runs only when
 * the page is visible and prepared. lazyLoad wires the list and calls getDate with the loading
 * text. getDate posts the filters with status 0 and the current page. A success response goes to
 * dealResult, which replaces or appends rows in data according to listStatus. onRefresh sets that
 * status and moves back to page 1, onLoadMore moves to the next page, and INIT is its starting
 * value. A no-data response ends any pending spinner and shows the no-result text if data is
 * empty.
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
import com.bm.ltss.activity.AmateurProjectDetailsActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.AmateurSearchScheduleAdapter;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.amateur.AmateurGameInfo;
import com.bm.ltss.model.amateur.AmateurGameObject;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

/**
 * 热门赛事——正在进行的赛事
 * 
 */
public class AmateurSearchHotIngFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener{

	/**
	 * Set true only when the view is first inflated and cleared after the first load, so lazyLoad
	 * fetches once.
	 */
	private boolean isPrepared;
	private View view;
	private XListView mListView;
	private TextView noResult;
    private String ProjectId;
    private String TimeZone;
    private String City;
    private AmateurGameInfo amateurGameInfo; //业余赛事信息
    private String IndexWord; //赛事名称
	/**
	 * Rows shown by the list; the adapter is built from this list, and the clicks and the empty
	 * check read it.
	 */
	private ArrayList<AmateurGameObject> data = new ArrayList<AmateurGameObject>();
	//列表显示状态  1刷新 2加载更多  3第一次显示
	protected int listStatus = Contants.ListStatus.INIT;
	private AmateurSearchScheduleAdapter adapter;
	//分页查询参数
	private int pageIndex = 1,pageSize = 10;
	
	/**
	 * Bound to the looper of the thread that constructs the fragment; it delays each stopRefresh
	 * and stopLoadMore by 1000 ms.
	 */
	public Handler handler = new Handler();
	
	public AmateurSearchHotIngFragment(){
		
	}

	/**
	 * Keeps the four filters both in fields and in arguments, so a copy re-created through the
	 * no-argument constructor can restore them.
	 */
	public AmateurSearchHotIngFragment(String ProjectId, String TimeZone, String City,String IndexWord) {
        this.ProjectId = ProjectId;
        this.TimeZone = TimeZone;
        this.City = City;
        this.IndexWord = IndexWord;
        Bundle args = new Bundle();
        args.putString("ProjectId", ProjectId);
        args.putString("TimeZone", TimeZone);
        args.putString("City", City);
        args.putString("IndexWord", IndexWord);
        setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are read only while ProjectId is still null, so they never overwrite values a
		// constructor has set.
		if (ProjectId == null && getArguments() != null) {
			ProjectId = getArguments().getString("ProjectId");
			TimeZone = getArguments().getString("TimeZone");
			City = getArguments().getString("City");
			IndexWord = getArguments().getString("IndexWord");
		}
		if (view == null) {
			view = inflater.inflate(R.layout.amateur_search_hot_ing_fragment, container, false);
			isPrepared = true;
			lazyLoad();
		}
		// 缓存的view需要判断是否已经被加载过parent，
		// 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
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
		initView(view);
		
		// The first load passes the loading text to the listener; refresh and load-more pass null.
		getDate(getString(R.string.LOADING));
		
		isPrepared = false;
	}

	

	private void initView(View view) {
		noResult = (TextView) view.findViewById(R.id.noResult);
		mListView = (XListView) view.findViewById(R.id.AmateurSearchHotIngListView);
		mListView.setOnItemClickListener(this);
		// Both gestures are enabled, so onRefresh and onLoadMore drive every request after the
		// first.
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
	}
	
	private void getDate(String msg) {
		params.put("type2Id", ProjectId);
		params.put("city", City);
		params.put("time", TimeZone);
		//0表示正在进行中，2表示已结束
		params.put("status", String.valueOf(0));
		params.put("racTitle", IndexWord);
		// page is the value onRefresh or onLoadMore set just before this call, and size stays at
		// 10.
		params.put("page", String.valueOf(pageIndex));
		params.put("size", String.valueOf(pageSize));
		
		httpInstance.post(Contants.HOST_URL + Contants.Code.AMATEUR_SEARCH_GAME, params, new AbsHttpStringResponseListener(getActivity(), msg) {
			/**
			 * 获取成功
			 */
			@Override
			public void onSuccess(int arg0, String content) {
				// 获取结果返回码
				Result result = AbJsonUtil.fromJson(content, Result.class);
				// 成功获取数据
				if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
					//处理数据
					amateurGameInfo = AbJsonUtil.fromJson(content, AmateurGameInfo.class);
					dealResult(amateurGameInfo);
				}else if(result.getRepCode().contains(Contants.HTTP_NO_DATA)){
					// A load-more that finds nothing still ends the footer's loading state, one
					// second later.
					if (mListView.isLoading()) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mListView.stopLoadMore();
							}
						}, 1000);
					}
					// A refresh that finds nothing ends its header too and drops the old rows, so
					// the empty message below shows, as after a first load with no data.
					if (listStatus == Contants.ListStatus.REFRESH) {
						data.clear();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mListView.stopRefresh();
							}
						}, 1000);
					}
					// The empty message shows when no rows are left; an empty later page keeps
					// the rows already shown.
					if (data.size()==0) {
						noResult.setText(getString(R.string.no_search_result));
						noResult.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}else{
						noResult.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	
	
	protected void dealResult(AmateurGameInfo result){
		// REFRESH and INIT replace the rows and set a new adapter; LOAD appends to the list the
		// current adapter was built from.
		switch (listStatus) {
		case Contants.ListStatus.REFRESH: //刷新 
			data.clear();
			data.addAll(result.getData().getRows());
			adapter = new AmateurSearchScheduleAdapter(getActivity(), data);
			mListView.setAdapter(adapter);
			// The refresh header is stopped one second after the new rows are in place.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.stopRefresh();
				}

			}, 1000);
			break;
		case Contants.ListStatus.LOAD://上拉加载  添加数据
			data.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mListView.stopLoadMore();
					}
				}, 1000);
			break;
		case Contants.ListStatus.INIT://第一次进入界面
			data.clear();
			result.getData();
			data.addAll(result.getData().getRows());
			adapter = new AmateurSearchScheduleAdapter(getActivity(), data);
			mListView.setAdapter(adapter);
			break;

		default:
			break;
		}
		// Runs for every mode, including LOAD, where no new adapter is set and this call makes the
		// appended rows show.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(getActivity(), AmateurProjectDetailsActivity.class);
		// The position minus one picks the row in data: position 1 opens data.get(0).
		AmateurGameObject amateurGameObject = data.get(position - 1);
		//前面几个参数查看赛事详情
		intent.putExtra("Id", amateurGameObject.getAid());
		intent.putExtra("type", amateurGameObject.getTypeId());
		// Events opened from this search list are always sent with isCollect false.
		intent.putExtra("isCollect", false);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;
		// Back to page 1, so the refreshed rows start from the beginning.
		pageIndex = 1;
		getDate(null);
	}

	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;
		// Moves to the next page before the request; after page 1, for example, this asks for page
		// 2.
		pageIndex++;
		getDate(null);
	}
}
