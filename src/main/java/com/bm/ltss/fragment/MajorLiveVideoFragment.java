/*
 * Shows the video list of one event in a pull-to-refresh list and opens a tapped video in
 * VideoPlayActivity. The type passed to the constructor picks one of two requests. Type "1" posts
 * racId with a page number and keeps SpecialtyGolfDetail rows in data; any other type posts tid
 * and userId and keeps UnGolfVideoBean rows in data1. onCreateView inflates the layout once, and
 * lazyLoad then binds the views and sends the first request. onRefresh and onLoadMore set
 * listStatus before requesting again, and dealResult or dealUnGolfResult read that status to
 * replace or append rows, sharing one adapter, the empty-state text and a Handler that ends
 * refresh or load-more after one second in most paths.
 */
package com.bm.ltss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.activity.VideoPlayActivity;
import com.bm.ltss.adapter.MajorLiveVideoAdapter;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.SwipeMenuListView;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.specialty.EventDetailVideoListResult;
import com.bm.ltss.httpresult.specialty.UnGolfEventDetailResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.UnGolfVideoBean;
import com.bm.ltss.model.specialty.SpecialtyGolfDetail;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class MajorLiveVideoFragment extends BaseFragment implements XListView.IXListViewListener,
									AdapterView.OnItemClickListener {

	private SwipeMenuListView mGameList;
	/**
	 * Rows for type "1", filled by dealResult; the adapter is built over this list, with null
	 * passed for the other list.
	 */
	private ArrayList<SpecialtyGolfDetail> data = new ArrayList<SpecialtyGolfDetail>();
	/**
	 * Rows for every other type, filled by dealUnGolfResult; the adapter receives it as its third
	 * argument, with null in place of data.
	 */
	private ArrayList<UnGolfVideoBean> data1 = new ArrayList<UnGolfVideoBean>();
	/**
	 * Created on the first non-empty result and reused after that, so later results only call
	 * notifyDataSetChanged.
	 */
	private MajorLiveVideoAdapter adapter;
	/** 用于判断xlistview列表状态 */
	protected int listStatus = Contants.ListStatus.INIT;
	/** 分页参数 */
	protected int page = 1;
	/**
	 * racId and type are set only by the two-argument constructor; with the no-argument
	 * constructor both stay null and setData takes the non-"1" path.
	 */
	private String racId;
	private String type;

	/**
	 * Posts the delayed stopRefresh and stopLoadMore calls; built with the Looper of the thread
	 * that creates the fragment.
	 */
	public Handler handler = new Handler();

	/**
	 * Cached root view, inflated once and handed back each time onCreateView runs again.
	 */
	private View view;
	private TextView noVideoTextView;
	//获取当前用户Id
	private String userId;
	private FinalDb finalDb;
	
	/**
	 * 视图是否已创建，等待懒加载
	 */
	private boolean isPrepared;
	

	public MajorLiveVideoFragment() {
		
	}

	public MajorLiveVideoFragment(String racId,String type) {
		this.racId = racId;
		this.type = type;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView also runs from lazyLoad, so on first creation it can run twice; each run only
		// re-reads the user id and rebinds the same views and listeners.
		initView(view);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// lazyLoad needs isVisible as well as isPrepared before it fetches, so the fragment marks
		// itself visible once its activity exists.
		setUserVisibleHint(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and the first load attempt happen only while no view is cached; isPrepared set
		// here lets lazyLoad fetch once.
		if (view == null){
			view = inflater.inflate(R.layout.specialty_listview_video_fragment, container, false);
			isPrepared=true;
			lazyLoad();
		}
		// A cached view may still be attached to its former container, and a View with a parent
		// cannot be added to another, so it is detached before being returned.
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		if (viewGroup!=null) {
			viewGroup.removeView(view);
		}
		return view;
	}

	@Override
    protected void lazyLoad() {
        // Both flags must be true; clearing isPrepared afterwards keeps a later visibility change
        // from sending the first request again.
        if (isVisible & isPrepared) {
        	initView(view);
    		setData();
    		isPrepared=false;
        }
    }

	private void initView(View view) {
		finalDb=FinalDb.create(getActivity());
		// Reads the user id from the first stored UserTable row; with no stored row, get(0) throws
		// IndexOutOfBoundsException.
		userId = finalDb.findAll(UserTable.class).get(0).getUserId();
		noVideoTextView = (TextView) view.findViewById(R.id.noGolfRemindLy);
		mGameList = (SwipeMenuListView) view.findViewById(R.id.gameList);
		mGameList.setOnItemClickListener(this);
		mGameList.setXListViewListener(this);
	}

	private void setData() {
		//设置两种赛事的视频数据请求
		if(type!=null&&type.equals("1")){
			// 设置加载更多和刷新可用
			mGameList.setPullRefreshEnable(true);
			// Other types only refresh, because their request carries no page parameter.
			mGameList.setPullLoadEnable(true);
			getData(getString(R.string.LOADING));
		}else{
			// 设置刷新可用,并不用加载更多
			mGameList.setPullRefreshEnable(true);
			mGameList.setPullLoadEnable(false);
			getUnGolfVideoList();
		}
	}

	/**
	 * A success code goes to dealUnGolfResult, and a no-data code ends any pending load-more after
	 * one second and shows the empty text when data1 is empty. Codes are tested with contains, so
	 * any repCode that includes the constant matches.
	 */
	private void getUnGolfVideoList() {
		params.put("tid", racId);
		params.put("userId", userId);
		httpInstance.post(Contants.HOST_URL + Contants.Code.MAJOR_UNGOLF_EVENT_DETAIL, params,
				new AbsHttpStringResponseListener(getActivity()) {
					@Override
					public void onSuccess(int arg0, String arg1) {
						UnGolfEventDetailResult result = AbJsonUtil
								.fromJson(arg1, UnGolfEventDetailResult.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							dealUnGolfResult(result);
						} else if (result.getRepCode().contains(
								Contants.HTTP_NO_DATA)) {
							if (mGameList.isLoading()) {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mGameList.stopLoadMore();
									}
								}, 1000L);
							}
							// A refresh with no data stops and clears the rows, as a first load
							// shows none.
							if (listStatus == Contants.ListStatus.REFRESH) {
								data1.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								mGameList.stopRefresh();
							}
							//第一次请求时无数据时更改布局样式
							if(data1!=null&&data1.size()==0){
								noVideoTextView.setText(getString(R.string.no_video_content));
								noVideoTextView.setVisibility(View.VISIBLE);
								mGameList.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 获取卡方赛事视频数据
	 */
	private void getData(String msg) {
		// msg is handed to the listener: the first load passes the LOADING string, and refresh and
		// load-more pass null. Handling mirrors getUnGolfVideoList but works on data.
		params.put("racId", racId);
		params.put("page", page + "");
		httpInstance.post(Contants.HOST_URL
				+ Contants.Code.MAJOR_DETAIL_VIDEO_LIST, params,
				new AbsHttpStringResponseListener(getActivity(), msg) {
					@Override
					public void onSuccess(int arg0, String arg1) {
						EventDetailVideoListResult result = AbJsonUtil
								.fromJson(arg1,
										EventDetailVideoListResult.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							dealResult(result);
						} else if (result.getRepCode().contains(
								Contants.HTTP_NO_DATA)) {
							if (mGameList.isLoading()) {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mGameList.stopLoadMore();
									}
								}, 1000L);
							}
							// A refresh that returns no data clears data, so the check below shows
							// the empty text.
							if (listStatus == Contants.ListStatus.REFRESH) {
								data.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								mGameList.stopRefresh();
							}
							//第一次请求时无数据时更改布局样式
							if(data!=null&&data.size()==0){
								noVideoTextView.setText(getString(R.string.no_video_content));
								noVideoTextView.setVisibility(View.VISIBLE);
								mGameList.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent (getActivity(),VideoPlayActivity.class);
		String shareLink;
		// As in setData, only type "1" reads from data; any other type, null included, reads from
		// data1. Positions are one ahead of the list index, so position 1 maps to element 0.
		if(type==null||!type.equals("1")){
			shareLink = data1.get(arg2 - 1).getVedioLink();
			// A null or empty link shows a tip dialog instead; only a non-empty link starts
			// VideoPlayActivity, with title, source, cover and link as extras.
			if (shareLink == null || shareLink.equals("")) {
				MyUtilDialog dialog = new MyUtilDialog(getActivity());
				dialog.setTitleText(getString(R.string.tip));
				dialog.setConfirmText(getString(R.string.confirm));
				dialog.isShowCancelButton();
				dialog.setContentText(getString(R.string.no_video_link));
				dialog.show();
			}else {
				intent.putExtra("Title", data1.get(arg2 - 1).getVedioTitle());
				intent.putExtra("resource", data1.get(arg2 - 1).getVideoSource());
				intent.putExtra("shareImg", data1.get(arg2 - 1).getVedioCover());
				intent.putExtra("shareLink", shareLink);
				startActivity(intent);
			}
		} else {
			// The type "1" branch does the same with SpecialtyGolfDetail rows from data.
			shareLink = data.get(arg2 - 1).getVedioLink();
			if (shareLink == null || shareLink.equals("")) {
				MyUtilDialog dialog = new MyUtilDialog(getActivity());
				dialog.setTitleText(getString(R.string.tip));
				dialog.setConfirmText(getString(R.string.confirm));
				dialog.isShowCancelButton();
				dialog.setContentText(getString(R.string.no_video_link));
				dialog.show();
			}else {
				intent.putExtra("Title", data.get(arg2 - 1).getVedioTitle());
				intent.putExtra("resource", data.get(arg2 - 1).getVideoSource());
				intent.putExtra("shareImg", data.get(arg2 - 1).getVedioCover());
				intent.putExtra("shareLink", shareLink);
				startActivity(intent);
			}
		}
		
	}

	protected void dealResult(EventDetailVideoListResult result) {

		// listStatus decides how rows merge: REFRESH and INIT replace data, and LOAD appends to
		// it. For example, a 5-row page on top of 10 rows leaves 15. Only REFRESH and LOAD
		// schedule a stop on the list one second later.
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			data.clear();
			data.addAll(initList(result));
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mGameList.stopRefresh();
				}
			}, 1000L);
			break;
		case Contants.ListStatus.LOAD:
			data.addAll(initList(result));
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mGameList.stopLoadMore();
				}
			}, 1000L);
			break;
		case Contants.ListStatus.INIT:
			data.clear();
			data.addAll(initList(result));
			break;
		}
		// With rows, the adapter is built once or refreshed and the list replaces the empty text;
		// with none, the empty text shows and the list is hidden.
		if (data != null && data.size() > 0) {
			if (adapter == null) {
				adapter = new MajorLiveVideoAdapter(getActivity(), data,null);
				mGameList.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			noVideoTextView.setVisibility(View.GONE);
			mGameList.setVisibility(View.VISIBLE);
		}else{
			noVideoTextView.setText(getString(R.string.no_video_content));
			noVideoTextView.setVisibility(View.VISIBLE);
			mGameList.setVisibility(View.GONE);
		}
	}

	/**
	 * Drops, in place on the response's own list, every row whose cover, title, link and source
	 * are all empty; a row with any one of them set is kept. For example, rows [all empty, title
	 * only] become [title only]. A null data or rows value throws NullPointerException here.
	 */
	private List<SpecialtyGolfDetail> initList(EventDetailVideoListResult result) {
		List<SpecialtyGolfDetail> lists = result.getData().getRows();
		for(Iterator<SpecialtyGolfDetail> iterator = lists.iterator();iterator.hasNext();){
			SpecialtyGolfDetail golfDetail = iterator.next();
			if(TextUtils.isEmpty(golfDetail.getVedioCover())&&TextUtils.isEmpty(golfDetail.getVedioTitle())&&
					TextUtils.isEmpty(golfDetail.getVedioLink())&&TextUtils.isEmpty(golfDetail.getVideoSource())){
				iterator.remove();
			}
		}
		return lists;
	}

	/**
	 * 处理 非卡方初始数据
	 */
	private void dealUnGolfResult(UnGolfEventDetailResult result) {
		// REFRESH and INIT rebuild data1 from getVedios() with the same all-four-empty filter as
		// initList, copying the kept beans into data1. LOAD leaves data1 as it is and only ends
		// load-more after one second.
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			data1.clear();
			for(int i =0;i<result.getData().getVedios().size();i++){
				UnGolfVideoBean videoBean = result.getData().getVedios().get(i);
				if(!(TextUtils.isEmpty(videoBean.getVedioCover())&&TextUtils.isEmpty(videoBean.getVedioTitle())&&
						TextUtils.isEmpty(videoBean.getVedioLink())&&TextUtils.isEmpty(videoBean.getVideoSource()))){
					data1.add(result.getData().getVedios().get(i));
				}
					
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mGameList.stopRefresh();
				}
			}, 1000L);
			break;
		case Contants.ListStatus.LOAD:
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mGameList.stopLoadMore();
				}
			}, 1000L);
			break;
		case Contants.ListStatus.INIT:
			data1.clear();
			for(int i =0;i<result.getData().getVedios().size();i++){
				UnGolfVideoBean videoBean = result.getData().getVedios().get(i);
				if(!(TextUtils.isEmpty(videoBean.getVedioCover())&&TextUtils.isEmpty(videoBean.getVedioTitle())&&
						TextUtils.isEmpty(videoBean.getVedioLink())&&TextUtils.isEmpty(videoBean.getVideoSource()))){
					data1.add(result.getData().getVedios().get(i));
				}
			}
			break;
		}
		if (data1 != null && data1.size() > 0) {
			if (adapter == null) {
				// The adapter gets null for the first list and data1 for the second, the reverse
				// of dealResult.
				adapter = new MajorLiveVideoAdapter(getActivity(), null,data1);
				mGameList.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			noVideoTextView.setVisibility(View.GONE);
			mGameList.setVisibility(View.VISIBLE);
		}else{
			noVideoTextView.setText(getString(R.string.no_video_content));
			noVideoTextView.setVisibility(View.VISIBLE);
			mGameList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadMore() {
		// For type "1", page moves on before the request, for example from 1 to 2. Other types
		// reset page to 1 and reload the whole list, since their request is unpaged.
		listStatus = Contants.ListStatus.LOAD;
		page++;
		if(type!=null&&type.equals("1")){
			getData(null);
		}else{
			page=1;
			getUnGolfVideoList();
		}
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts at page 1, and REFRESH makes the result handler replace rows
		// rather than append them.
		listStatus = Contants.ListStatus.REFRESH;
		page = 1;
		if(type!=null&&type.equals("1")){
			getData(null);
		}else{
			getUnGolfVideoList();
		}
	}
}
