/*
 * Shows one tab's paged list of tennis events for a sub-category and opens an event's detail on
 * tap. The view is inflated once and kept, and the first load runs only when the fragment is both
 * prepared and visible. The first load, pull-to-refresh and load-more all post the same request
 * with the current page. listStatus then tells dealResult whether to fill, replace or append the
 * shared data list that the adapter shows.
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
import com.bm.ltss.activity.MajorTennisDetailActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.MajorTennisListAdapter;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.SwipeMenuListView;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.specialty.GolfTennisListResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.MajorRaceGolfTennis;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

public class MajorTennisChildFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private SwipeMenuListView mGameList;
	private MajorTennisListAdapter adapter;
	private ArrayList<MajorRaceGolfTennis> data;
	private FinalDb finalDb;
	private String userId;
	private View view;
	/**
	 * Set just before each request and read in the response: INIT for the first load, REFRESH for
	 * a pull-down, LOAD for the footer.
	 */
	protected int listStatus = Contants.ListStatus.INIT;
	protected int page = 1;
	/**
	 * Rows asked for per page; page starts at 1 and only onLoadMore raises it.
	 */
	private int size = 10;
	public Handler handler = new Handler();
	/**
	 * True from inflation until lazyLoad has run once, so the list is set up a single time however
	 * often visibility changes.
	 */
	private boolean isPrepared;
	private int viewId;
	private String itemId;
	private String type3Id;
	private TextView  noTennisTextView;
	
	public MajorTennisChildFragment() {
		
	}
	/**
	 * The values are also put in the arguments so that onCreateView can restore them after a
	 * recreation through the empty constructor.
	 */
	public MajorTennisChildFragment(int viewId, String itemId, String type3Id) {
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment recreated by the system through the no-argument constructor reads its values
		// back from the arguments.
		if (itemId == null && getArguments() != null) {
			viewId = getArguments().getInt("viewId");
			itemId = getArguments().getString("itemId");
			type3Id = getArguments().getString("type3Id");
		}
		// The inflated view is kept across calls; before reuse it is detached from any earlier
		// parent, because a view can have only one parent.
		if (view == null){
			view = inflater.inflate(R.layout.specialty_child_item_fragment,container, false);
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
		if( isVisible & isPrepared ){  
			initView(view);
			setData();
			isPrepared = false;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The first tab (viewId 0) marks itself visible, so its list loads without the user
		// switching tabs.
		if(viewId == 0) {
			setUserVisibleHint(true);
		}
		super.onActivityCreated(savedInstanceState);
	}
	private void initView(View view) {
		finalDb = FinalDb.create(getActivity());
		// Needs at least one stored user row: the first row's user id is sent with every request,
		// and an empty table makes get(0) throw.
		userId = finalDb.findAll(UserTable.class).get(0).getUserId();
		noTennisTextView = (TextView) view.findViewById(R.id.noGolfRemindLy);
		mGameList = (SwipeMenuListView) view.findViewById(R.id.gameList);
		mGameList.setOnItemClickListener(this);
		mGameList.setPullRefreshEnable(true);
		mGameList.setPullLoadEnable(true);
		mGameList.setXListViewListener(this);
	}

	private void setData() {
		data = new ArrayList<MajorRaceGolfTennis>();
		// The request returns later, so the adapter is built here around the still-empty list and
		// shows rows once dealResult fills that same list.
		getData(getString(R.string.LOADING));
		adapter = new MajorTennisListAdapter(getActivity(), data);
		mGameList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	private void getData(String msg) {
		params.put("userId", userId);
		params.put("type2Id" , itemId);
		params.put("type3Id" , type3Id);
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		httpInstance.post(Contants.HOST_URL + Contants.Code.MAJOR_GOLFTENNIS_EVENT_LIST, params,new AbsHttpStringResponseListener(getActivity(), msg) {
			@Override
			public void onSuccess(int arg0, String arg1) {
				GolfTennisListResult result = AbJsonUtil.fromJson(arg1, GolfTennisListResult.class);
				if(result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
					dealResult(result);
				}else if (result.getRepCode().contains(Contants.HTTP_NO_DATA)) {
					// On no data, the load-more footer is stopped after one second, and a refresh
					// is stopped and clears the rows. The empty text replaces the list only when no
					// rows are held.
					if(mGameList.isLoading()) {
						handler.postDelayed(new Runnable() {
		                    @Override
		                    public void run() {
		                    	mGameList.stopLoadMore();
		                    }
		                }, 1000);
					}
					if (listStatus == Contants.ListStatus.REFRESH) {
						data.clear();
						adapter.notifyDataSetChanged();
						mGameList.stopRefresh();
					}
					if(data != null && data.size() == 0) {
						noTennisTextView.setText(getString(R.string.no_data));
						noTennisTextView.setVisibility(View.VISIBLE);
						mGameList.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		// Positions run one ahead of the data, so position 1 opens the first event; its name and
		// id go to the detail activity.
		intent.putExtra("flag", data.get(arg2-1).getRacName());
		intent.putExtra("racId", data.get(arg2-1).getRacId());
		intent.setClass(getActivity(), MajorTennisDetailActivity.class);
		startActivity(intent);
		
	}
	protected void dealResult(GolfTennisListResult result) {
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			data.clear();
			data.addAll(result.getData().getRows());
	        // On refresh the list is rebound to a new adapter over the same list, and the pull
	        // animation stops after one second.
	        adapter = new MajorTennisListAdapter(getActivity(), data);
	        mGameList.setAdapter(adapter);
			handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	mGameList.stopRefresh();
	            	
	            }
	        }, 1000);
			break;
		case Contants.ListStatus.LOAD:
			// Load-more appends the new page's rows after the ones already held.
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
		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;
		// For example, after the first page, one load-more asks for page 2 with size 10.
		page ++;
		getData(null);
	}
	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;
		// Refresh always goes back to page 1, so a later load-more continues from page 2.
		page = 1;
		getData(null);
	}
}
