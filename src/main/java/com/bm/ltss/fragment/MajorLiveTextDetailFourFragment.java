/*
 * Shows the fourth-round (epicycle 4) live text for one race: a header with date, place, length,
 * par and winner, then a paged list of team rows. The list loads the first time the fragment
 * becomes shown, through onHiddenChanged, and later pages arrive through the list's load-more
 * callback. getData posts racId, round, page and size. On success, dealResult fills the header
 * once, publishes the race as the app's share content, and replaces or appends rows depending on
 * listStatus. The load-more icon opens a slide window over the same rows, positioned from the
 * queueInfo layout.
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

/**
 * 第四轮现场直播文字列表
 */
public class MajorLiveTextDetailFourFragment extends AbsFragment implements
        XListView.IXListViewListener ,View.OnClickListener{
	
    private View view;
    private TextView mDateText;//比赛时间
    private TextView mPlaceText;//比赛地点
    private TextView mLengthText;//比赛长度
    private TextView mGanshuText;//盖杆数
    private TextView mChampionText;//冠军
    private XListView mListView; //实况文字列表
    private List<MajorGolfTeamList> mItemList=new ArrayList<MajorGolfTeamList>();
    private MajorGolfLiveTextAdapter adapter;//实况文字列表类
    /**
     * dealResult reads this to decide whether rows replace or extend mItemList; onRefresh and
     * onLoadMore set it before each request.
     */
    protected int listStatus=Contants.ListStatus.INIT;//list状态：1 下拉刷新，2 加载更多，3 首次加载
    /**
     * One-based page number; onLoadMore advances it before the request, and onRefresh resets it to
     * 1.
     */
    protected int page=1;
    protected int epicycle=4;//赛程
    protected int size=10;//每页获取记录数
    private String racId;
    /**
     * Used to delay stopping the list's spinners by one second after data arrives.
     */
    public Handler handler = new Handler();
    
    protected LinearLayout queueInfoLy;// 排队信息未隐藏前的位置
    private SlidePopWindow popWindow;
    private ImageView mLoadMore;//加载更多
    
    /**
     * True once the view is inflated and not yet loaded; onHiddenChanged clears it after the first
     * load.
     */
    private boolean isPrepared;
    /**
     * Keeps the header and share data from being rewritten by later pages.
     */
    private boolean isLoad;

    public MajorLiveTextDetailFourFragment() {
    }

    /**
     * racId is kept both in the field and in arguments, so a re-created fragment can still request
     * its race.
     */
    public MajorLiveTextDetailFourFragment(String racId) {
       this.racId=racId;
       Bundle args = new Bundle();
       args.putString("racId", racId);
       setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A fragment recreated by the system with the no-argument constructor reads its race back.
        if (racId == null && getArguments() != null) {
            racId = getArguments().getString("racId");
        }
        // The view is kept, so returning to this fragment reuses it without inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.major_golf_livetext_detail_fragment, container, false);
            isPrepared = true;
        }
        return view;
    }
    

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Loads only on the first show after inflation; hiding and showing again later does not
        // fetch.
        if ((!hidden )& isPrepared) {
            initView(view);
            setData();
            isPrepared = false;
        }
    }
    private void setData() {
        getData();
    }
    

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initView(View view) {
        queueInfoLy = (LinearLayout) view.findViewById(R.id.queueInfo);
        mDateText = (TextView) view.findViewById(R.id.eventDate);
        mPlaceText = (TextView) view.findViewById(R.id.eventPlace);
        mLengthText = (TextView) view.findViewById(R.id.eventLength);
        mGanshuText = (TextView) view.findViewById(R.id.par);
        mChampionText=(TextView) view.findViewById(R.id.eventChampion);
        mListView = (XListView) view.findViewById(R.id.liveTextList);
        mLoadMore = (ImageView) view.findViewById(R.id.loadMore);
        mLoadMore.setOnClickListener(this);
        
        // Pull-down refresh is switched off, so only pull-up load-more calls back into this
        // fragment.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        // The image loader pauses while the list scrolls or flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(loader,true,true));
    }

    private void getData() {
        // The shared params are rewritten before every post, so each request carries the current
        // page; for example, after one load-more the request sends page 2 with size 10.
        params.put("racId", racId);
        params.put("epicycle", String.valueOf(epicycle));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        httpInstance.post(Contants.HOST_URL + Contants.Code.MAJOR_DETAIL_GOLF,
                params, new AbsHttpStringResponseListener(getActivity()) {
                    @Override
                    public void onSuccess(int statusCode, String responseString) {
                        GolfEventDetailResult result = AbJsonUtil.fromJson(
                                responseString, GolfEventDetailResult.class);
                        String resCode = result.getRepCode();
                        // A non-empty code containing the success marker counts as success;
                        // anything else is checked only for the no-data marker, and other codes
                        // fall through with no action here.
                        if (resCode != null && !resCode.equals("")
                                && resCode.contains(Contants.HTTP_SUCCESS)) {
                            dealResult(result);
                            isVisionListView();
                        } else {
                            if (resCode != null && resCode.contains(Contants.HTTP_NO_DATA)) {
                                isVisionListView();
                                // When a load-more finds no more rows, the footer spinner is
                                // stopped a second later.
                                if(mListView.isLoading()){
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mListView.stopLoadMore();
                                        }
                                    }, 1000);
                                }
                            }
                        }
                    }
                    
                    private void isVisionListView() {
                        // The list is hidden while it holds no rows and shown otherwise.
                        if (mItemList != null && mItemList.size() == 0) {
                            mListView.setVisibility(View.GONE);
                        } else {
                            mListView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.loadMore:
            // 排队信息
            int loc[] = new int[2];
            // loc[1] is the y position of queueInfo in the window, passed to the pop window along
            // with the current rows.
            queueInfoLy.getLocationInWindow(loc);
            popWindow = new SlidePopWindow(getActivity(), mItemList, loc[1]);
            popWindow.showWindow(v);
            // The icon is hidden once the window is open.
            mLoadMore.setVisibility(View.INVISIBLE);
            break;

        default:
            break;
        }
    }
    
    /**
     * 加载结果数据
     */
    private void dealResult(GolfEventDetailResult result){
    	// Expects the response to carry race info; it is read on every success but applied only on
    	// the first.
    	MajorGolfRaceInfo golfRaceInfo=result.getData().getRacInfo();
    	if(!isLoad){
    		mDateText.setText(golfRaceInfo.getStartDate()+" "+golfRaceInfo.getStartTime());//比赛时间
            mPlaceText.setText(golfRaceInfo.getRacAddress());//比赛地点
            mLengthText.setText(golfRaceInfo.getRacLength());//比赛长度
            String totalMark=golfRaceInfo.getMarkNum();
            mGanshuText.setText(totalMark);//盖杆数
            mChampionText.setText(golfRaceInfo.getWinner());//冠军
            // Writes the race title, link and logo into application-wide share fields and clears
            // the share text; the round-one fragment writes the same fields, so whichever loads
            // last leaves its race there.
            MyApplication.getInstance().setShareTitle(golfRaceInfo.getRacName());
            MyApplication.getInstance().setShareText(null);
            MyApplication.getInstance().setShareLink(golfRaceInfo.getShareUrl());
            MyApplication.getInstance().setShareImg(golfRaceInfo.getLogoImg());
    		isLoad=true;
    	}
    	// REFRESH and INIT replace the rows, and LOAD appends them; for example, with two pages of
    	// 10 loaded, a full page 3 leaves 30 rows.
    	switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			mItemList.clear();
			mItemList.addAll(result.getData().getTeamList().getRows());
			// Stops the header spinner a second later, so it stays visible briefly.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.stopRefresh();
				}
			}, 1000);
			break;
		case Contants.ListStatus.INIT:
			mItemList.clear();
			mItemList.addAll(result.getData().getTeamList().getRows());
			break;
		case Contants.ListStatus.LOAD:
			mItemList.addAll(result.getData().getTeamList().getRows());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.stopLoadMore();
				}
			}, 1000);
			break;
			
		}
        if (mItemList != null && mItemList.size() > 0) {
            // The adapter is created once, bound to mItemList itself, so later changes only need a
            // notify; an empty list leaves the adapter untouched and relies on isVisionListView to
            // hide the list.
            if (adapter == null) {
                adapter = new MajorGolfLiveTextAdapter(getActivity(),
                        mItemList);
                mListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
    

	@Override
	public void onRefresh() {
		// Restarts from page 1 and replaces all rows; pull-to-refresh is turned off in initView,
		// so the list's pull does not trigger this.
		listStatus=Contants.ListStatus.REFRESH;
		page=1;
		getData();
	}

	@Override
	public void onLoadMore() {
		// Advances the page before fetching, so the first load-more requests page 2.
		listStatus=Contants.ListStatus.LOAD;
		page++;
		getData();
	}

}
