/*
 * Shows a paged list of amateur games that match a project, time, city and keyword filter,
 * requested with status 1. onCreateView inflates the layout once and keeps it. lazyLoad then binds
 * the list and requests page 1 once the base class's isVisible flag is set. Pull-to-refresh and
 * load-more set listStatus and pageIndex before calling getDate. The reply handler reads
 * listStatus to decide whether rows replace or extend the shared data list behind the adapter, and
 * tapping a row opens that game's details.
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

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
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

public class AmateurSearchHotSignUpFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

	/**
	 * Set when the view is inflated and cleared once lazyLoad has run, so the list is bound and
	 * first loaded at most once for the kept view.
	 */
	private boolean isPrepared;
	private View view;
	private XListView mListView;
	private TextView noResult;
	/**
	 * Rows backing the adapter: refresh and the first load replace them, and load more appends to
	 * them.
	 */
	private ArrayList<AmateurGameObject> data = new ArrayList<AmateurGameObject>();
	private AmateurSearchScheduleAdapter adapter;
	private AmateurGameInfo amateurGameInfo;
	// 刷新状态 1刷新 2加载更多更多 3重新加载
	protected int listStatus = Contants.ListStatus.INIT;
	/**
	 * Page to request next, starting at 1. onRefresh resets it to 1 and onLoadMore adds one before
	 * each request, so the second pull-up asks for page 3, at 10 rows per page.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Posts the calls that end the refresh and load-more animations 1000 ms after a reply.
	 */
	public Handler handler = new Handler();

	private String ProjectId; 
	private String TimeZone;
	private String City;
	private String IndexWord;
	
	public AmateurSearchHotSignUpFragment() {
	}
	
	/**
	 * The filters are also stored as arguments, so that a fragment the system re-creates with the
	 * no-argument constructor reads them back in onCreateView.
	 */
	public AmateurSearchHotSignUpFragment(String ProjectId,String TimeZone,String City,String IndexWord){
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only a fragment built without filters, such as one the system re-creates, reads them
		// back from its arguments.
		if (ProjectId == null && getArguments() != null) {
			ProjectId = getArguments().getString("ProjectId");
			TimeZone = getArguments().getString("TimeZone");
			City = getArguments().getString("City");
			IndexWord = getArguments().getString("IndexWord");
		}
		// The view is inflated once and reused when the fragment's view is created again, so the
		// list and its rows are kept.
		if (view == null) {
			view = inflater.inflate(R.layout.amateur_search_hot_sign_up_fragment, container, false);
			isPrepared = true;
			lazyLoad();
		}
		// A reused view may still be attached to its old container, and Android allows a view only
		// one parent, so it is detached before it is returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Runs only after the view exists and while the inherited isVisible flag is true; clearing
		// isPrepared afterwards prevents a second bind and first load.
		if (!isPrepared || !isVisible) {
			return;
		}
		initView(view);
		// The first request passes the loading text to the response listener, while refresh and
		// load more pass null.
		getDate(getString(R.string.LOADING));
		isPrepared = false;
	}

	private void initView(View view) {
		noResult = (TextView) view.findViewById(R.id.noResult);
		mListView = (XListView) view.findViewById(R.id.AmateurSearchHotSignUpListView);
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
	}

	/**
	 * Sends all four filters plus the current page and page size, and replaces the inherited
	 * httpInstance and params fields on every call.
	 */
	private void getDate(String msg) {
		httpInstance = AbHttpUtil.getInstance(getActivity());
		params = new AbRequestParams();
		params.put("type2Id", ProjectId);
		params.put("city", City);
		params.put("time", TimeZone);
		params.put("status", String.valueOf(1));
		params.put("racTitle", IndexWord);
		params.put("page", String.valueOf(pageIndex));
		params.put("size", String.valueOf(pageSize));
		httpInstance.post(Contants.HOST_URL + Contants.Code.AMATEUR_SEARCH_GAME, params,
				new AbsHttpStringResponseListener(getActivity(), msg) {

					@Override
					public void onSuccess(int statusCode, String content) {
						// The reply is parsed first only for its rep code. On success it is parsed
						// again as the full game list; any other code leaves the list as it is
						// here.
						Result result = AbJsonUtil.fromJson(content, Result.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							amateurGameInfo = AbJsonUtil.fromJson(content, AmateurGameInfo.class);
							dealResult(amateurGameInfo);
						}else if(result.getRepCode().contains(Contants.HTTP_NO_DATA)){
							// An empty load-more reply only stops the footer spinner, one second
							// later.
							if (mListView.isLoading()) {
								handler.postDelayed(new Runnable() {
									public void run() {
										mListView.stopLoadMore();
									}
								}, 1000);
							}
							// A refresh that finds nothing ends its header too and drops the old
							// rows, so the empty message below shows, as after a first load with
							// no data.
							if (listStatus == Contants.ListStatus.REFRESH) {
								data.clear();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mListView.stopRefresh();
									}
								}, 1000);
							}
							// The empty message appears when no rows are left; after an empty
							// later page, earlier pages stay on screen.
							if (data.size() == 0) {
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

	/**
	 * listStatus picks the merge. REFRESH and INIT clear the rows and bind a new adapter, LOAD
	 * appends to the current one, and every path ends by notifying the adapter. For example, with
	 * 10 rows shown, a load more that returns 10 leaves 20.
	 */
	protected void dealResult(AmateurGameInfo result) {
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			data.clear();
			data.addAll(result.getData().getRows());
			adapter = new AmateurSearchScheduleAdapter(getActivity(), data);
			mListView.setAdapter(adapter);
			handler.postDelayed(new Runnable() {
				public void run() {
					mListView.stopRefresh();
				}
			}, 1000);
			break;
		case Contants.ListStatus.LOAD:
			data.addAll(result.getData().getRows());
			handler.postDelayed(new Runnable() {
				public void run() {
					mListView.stopLoadMore();
				}
			}, 1000);
			break;
		case Contants.ListStatus.INIT:
			data.clear();
			result.getData();
			data.addAll(result.getData().getRows());
			adapter = new AmateurSearchScheduleAdapter(getActivity(), data);
			mListView.setAdapter(adapter);
			break;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Intent intent = new Intent(getActivity(), AmateurProjectDetailsActivity.class);
			// List positions are one ahead of data indexes, so tapping position 1 opens
			// data.get(0).
			AmateurGameObject amateurGameObject = data.get(position - 1);
			intent.putExtra("Id",amateurGameObject.getAid());
			intent.putExtra("type", amateurGameObject.getTypeId()); 
			intent.putExtra("isCollect",false);
			startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1, and its reply then replaces all rows.
		listStatus = Contants.ListStatus.REFRESH;
		pageIndex = 1;
		getDate(null);
	}

	@Override
	public void onLoadMore() {
		// After the first page, this asks for page 2 and its rows are appended in dealResult.
		listStatus = Contants.ListStatus.LOAD;
		pageIndex += 1;
		getDate(null);
	}
	
}
