/*
 * Shows a golf event's live text for the round sent as epicycle 2: a header of event details and a
 * paged list of team rows. The layout is inflated once and kept. The first fetch is held back
 * until the fragment is first shown, when onHiddenChanged binds widgets and calls getData. getData
 * posts the current racId, epicycle, page and size, and dealResult merges each successful reply:
 * the header is filled once, and rows are replaced or appended as listStatus says. onRefresh and
 * onLoadMore only change listStatus and page and then fetch, so the next reply is merged to match.
 */
package com.bm.ltss.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.MajorGolfLiveTextAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.SlidePopWindow;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.specialty.GolfEventDetailResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.MajorGolfRaceInfo;
import com.bm.ltss.model.specialty.MajorGolfTeamList;
import com.bm.ltss.utils.Contants;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MajorLiveTextDetailTwoFragment extends AbsFragment implements XListView.IXListViewListener,View.OnClickListener{
	private XListView mListView;
	private ImageView mLoadMore;
	private TextView mDateText;
	private TextView mPlaceText;
	private TextView mLengthText;
	private TextView mGanshuText;
	private TextView mChampionText;
	private SlidePopWindow popWindow;
	protected LinearLayout queueInfoLy;
	
	/**
	 * The single backing list for the adapter and for SlidePopWindow. INIT and REFRESH clear it
	 * before adding rows; LOAD only adds.
	 */
	private List<MajorGolfTeamList> mItemList = new ArrayList<MajorGolfTeamList>();
	private MajorGolfLiveTextAdapter adapter;
	/**
	 * INIT lets the first reply replace the rows without stopping a refresh or load-more
	 * indicator.
	 */
	protected int listStatus = Contants.ListStatus.INIT;
	/**
	 * Pages count from 1. onRefresh sets 1 and onLoadMore adds 1 before the request.
	 */
	protected int page = 1;
	protected int epicycle = 2;//场次ID
	/**
	 * Ten rows per request, so page 3 asks for the third block of 10.
	 */
	protected int size = 10;
	/**
	 * Takes the looper of the thread that constructs the fragment. It only runs the one-second
	 * delayed stopRefresh and stopLoadMore calls.
	 */
	public Handler handler = new Handler();
	
	/**
	 * Raised on the first inflation and cleared after the first load, so setup and fetch happen
	 * once for the kept view.
	 */
	private boolean isPrepared;
	private View view;
	private String racId;
	public MajorLiveTextDetailTwoFragment(){
		
	}
	/**
	 * racId goes into the field and the arguments bundle; onCreateView restores it from the bundle
	 * when the no-argument constructor was used.
	 */
	public MajorLiveTextDetailTwoFragment(String racId){
		this.racId = racId;
		Bundle args = new Bundle();
		args.putString("racId", racId);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// A fragment recreated by the system with the no-argument constructor reads its race back.
		if (racId == null && getArguments() != null) {
			racId = getArguments().getString("racId");
		}
		// Later calls reuse the same view, keeping its widgets and rows; isPrepared is raised only
		// when the view is first made.
		if (view == null) {
			view = inflater.inflate(R.layout.major_golf_livetext_detail_fragment, container, false);
	        isPrepared = true;
		}
        return view;
    }
	@Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // True only on the first show after inflation. Hiding, or showing again later, is ignored.
        if(!hidden & isPrepared){
        	
        	initView(view);
    		setData();
    		isPrepared = false;
        	
        }
    }
	private void setData() {
		getData();	
	}
	
	private void initView(View view) {
		queueInfoLy = (LinearLayout)view.findViewById(R.id.queueInfo);
		mDateText = (TextView)view.findViewById(R.id.eventDate);
		mPlaceText = (TextView)view.findViewById(R.id.eventPlace);
		mLengthText = (TextView)view.findViewById(R.id.eventLength);
		mGanshuText = (TextView)view.findViewById(R.id.par);
		mChampionText = (TextView)view.findViewById(R.id.eventChampion);
		mListView = (XListView)view.findViewById(R.id.liveTextList);
		mLoadMore = (ImageView)view.findViewById(R.id.loadMore);
		mLoadMore.setOnClickListener(this);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		
		// The inherited loader pauses image loading while the list scrolls or flings.
		mListView.setOnScrollListener(new PauseOnScrollListener(loader, true, true));
	}
	
	
	private void getData() {
		// The inherited params map is refilled on each call, so page and listStatus must be set
		// before getData runs.
		params.put("racId", racId);
		params.put("epicycle", String.valueOf(epicycle));
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		httpInstance.post(Contants.HOST_URL+Contants.Code.MAJOR_DETAIL_GOLF, params, new AbsHttpStringResponseListener(getActivity()){

			@Override
			public void onSuccess(int arg0, String arg1) {
				GolfEventDetailResult result = AbJsonUtil.fromJson(arg1,GolfEventDetailResult.class);
				String resCode = result.getRepCode();
				// A reply containing the success code is merged. One containing the no-data code
				// only updates visibility and stops a running load-more after one second. A null
				// code or any other code leaves everything as it is.
				if(resCode!=null&&!resCode.equals("")&&resCode.contains(Contants.HTTP_SUCCESS)){
					dealResult(result);				
					isVisionListView();
				}
				else if(resCode!=null&&resCode.contains(Contants.HTTP_NO_DATA)){
					isVisionListView();
					if(mListView.isLoading()){
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								mListView.stopLoadMore();
							}
						},1000);
					}
				}
			}
			
			// With no rows collected the list is GONE, otherwise VISIBLE; the header stays either
			// way.
			private void isVisionListView() {
				if(mItemList!=null&&mItemList.size()==0){
					mListView.setVisibility(View.GONE);			
				}else {
					mListView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loadMore:
			int[] location = new int[2];
			// location[1] is the y of the queueInfo layout in window coordinates; it goes to
			// SlidePopWindow with the rows collected so far.
			queueInfoLy.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
			popWindow = new SlidePopWindow(getActivity(),mItemList,location[1]);
			popWindow.showWindow(v);
			// The button is made INVISIBLE rather than GONE, so the layout does not shift.
			mLoadMore.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
		
	}
	private boolean isLoad;
	/**
	 * isLoad limits the header and share updates to the first successful reply; later replies only
	 * merge rows.
	 */
	private void dealResult(GolfEventDetailResult result) {
		MajorGolfRaceInfo golfRaceInfo = result.getData().getRacInfo();
		if(!isLoad){
			mDateText.setText(golfRaceInfo.getStartDate()+" "+golfRaceInfo.getStartTime());
			mPlaceText.setText(golfRaceInfo.getRacAddress());
			mLengthText.setText(golfRaceInfo.getRacLength());
			
			String totalMark = golfRaceInfo.getMarkNum();
			mGanshuText.setText(totalMark);
			mChampionText.setText(golfRaceInfo.getWinner());
			//分享内容设置
			MyApplication.getInstance().setShareTitle(golfRaceInfo.getRacName());
			MyApplication.getInstance().setShareText(null);//设置分享内容
			MyApplication.getInstance().setShareLink(golfRaceInfo.getShareUrl());//设置分享链接
			MyApplication.getInstance().setShareImg(golfRaceInfo.getLogoImg());
			// The share title, link and image above go to the MyApplication instance, each round
			// setting its own on its first successful load.
			isLoad = true;
		}
		// Example: INIT with 10 rows replaces the list. LOAD on page 2 with 10 rows makes 20 rows.
		// REFRESH on page 1 replaces them with that page's 10.
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			mItemList.clear();
			mItemList.addAll(result.getData().getTeamList().getRows());
			// The refresh indicator is stopped one second after the merge.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mListView.stopRefresh();
				}
			},1000);
			
			break;
		case Contants.ListStatus.LOAD:
			mItemList.addAll(result.getData().getTeamList().getRows());
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mListView.stopLoadMore();
				}
			},1000);
			break;
		case Contants.ListStatus.INIT:
			mItemList.clear();
			mItemList.addAll(result.getData().getTeamList().getRows());
			break;
		}

		// The adapter is made on the first non-empty result with mItemList. Later merges change
		// that list in place and call notifyDataSetChanged. An empty list skips both.
		if(mItemList!=null&&mItemList.size()>0){
			if(adapter==null){
				adapter = new MajorGolfLiveTextAdapter(getActivity(),mItemList);
				mListView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;
		// Page 1 with REFRESH replaces all collected rows with the first page.
		page = 1;
		getData();				
	}
	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;
		// For example page 1 becomes 2, and LOAD appends the reply after the current rows.
		page = page +1;
		getData();				
	}
}
