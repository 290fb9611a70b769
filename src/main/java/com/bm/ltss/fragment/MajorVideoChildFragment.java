/*
 * Lazily loads one tab's paged list of videos, filtered by a second-level and a third-level type
 * id. The constructor with arguments stores the tab index and both ids in fields and in the
 * arguments Bundle. onCreateView inflates the view once and calls lazyLoad, which sets up the list
 * and sends the first request once the fragment is visible. Pull-to-refresh and load-more change
 * page and listStatus before calling getData; dealResult then replaces or appends rows. Tapping a
 * row opens VideoPlayActivity with that video's fields, or shows a tip dialog when it has no link.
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
import com.bm.ltss.adapter.MajorVideoItemAdapter;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.listview.XListView;
import com.bm.ltss.httpresult.specialty.MajorVideoLisResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.MajorVideo;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class MajorVideoChildFragment extends BaseFragment implements XListView.IXListViewListener {
	private XListView mListView;
	private TextView noGolfContentLy;
	private MajorVideoItemAdapter adapter;
	private ArrayList<MajorVideo> data;
	/**
	 * Tells dealResult whether to replace rows (INIT, REFRESH) or append them (LOAD); onRefresh
	 * and onLoadMore set it before each request.
	 */
	protected int listStatus = Contants.ListStatus.INIT;
	/**
	 * One-based page number, sent as a string with size.
	 */
	protected int page = 1;
	protected int size = 10;
	private Handler handler = new Handler();
	private String type3Id;
	private String type2Id;
	private String userId;
	/**
	 * Position of this tab among its siblings; only 0 changes behaviour.
	 */
	private int viewId;

	public MajorVideoChildFragment() {

	}

	public MajorVideoChildFragment(int viewId, String type2Id, String type3Id) {
		this.viewId = viewId;
		this.type2Id = type2Id;
		this.type3Id = type3Id;
		Bundle args = new Bundle();
		args.putInt("viewId", viewId);
		args.putString("type2Id", type2Id);
		args.putString("type3Id", type3Id);
		setArguments(args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (viewId == 0) {
			// The first tab marks itself visible, so lazyLoad's isVisible check can pass without a
			// tab change.
			setUserVisibleHint(true);
		}
		super.onActivityCreated(savedInstanceState);
	}

	private View view;
	private boolean isPrepared;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fragment recreated by the system through the no-argument constructor reads its values
		// back from the arguments.
		if (type2Id == null && getArguments() != null) {
			viewId = getArguments().getInt("viewId");
			type2Id = getArguments().getString("type2Id");
			type3Id = getArguments().getString("type3Id");
		}
		// Inflated once per instance and reused on later onCreateView calls; isPrepared lets
		// lazyLoad run now or on a later visibility change.
		if (view == null) {
			view = inflater.inflate(R.layout.major_golf_child_fragment, container, false);
			isPrepared = true;
			lazyLoad();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		// A reused view may still sit in its old container; Android throws if a view that already
		// has a parent is added again.
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		init(view);
		setData();
		// Cleared after loading, so later visibility changes do not rebuild the list or send the
		// request again.
		isPrepared = false;
	}

	private void setData() {
		// The list exists before the request, and the adapter wraps this same list, so rows that
		// dealResult adds appear after notifyDataSetChanged.
		data = new ArrayList<MajorVideo>();
		getData(getString(R.string.LOADING));
		adapter = new MajorVideoItemAdapter(this.getActivity(), userId, data);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void init(View view) {
		FinalDb db = FinalDb.create(getActivity());
		// The user id comes from the first stored UserTable row and is passed to each adapter.
		UserTable table = db.findAll(UserTable.class).get(0);
		userId = table.getUserId();
		mListView = (XListView) view.findViewById(R.id.majorGolfListView);
		mListView.setOnItemClickListener(onItemClickListener);
		noGolfContentLy = (TextView) view.findViewById(R.id.noResult);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setFooterDividersEnabled(false);
		mListView.setHeaderDividersEnabled(false);
	}

	private void getData(String msg) {
		System.out.println("<<<<<<<type2Id " + type2Id + ";type3Id " + type3Id);
		// params comes from the base class; these keys are overwritten on each call, so the
		// request always carries the current page.
		params.put("racTypeTwo", type2Id);
		params.put("racTypeThree", type3Id);
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(size));
		httpInstance.post(Contants.HOST_URL + Contants.Code.MAJOR_VIDEO_LIST, params, new AbsHttpStringResponseListener(
				getActivity(), msg) {
			@Override
			public void onSuccess(final int responseCode, String content) {
				MajorVideoLisResult result = AbJsonUtil.fromJson(content, MajorVideoLisResult.class);
				// Response codes are matched with contains, not equality.
				if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
					dealResult(result);
				} else if (result.getRepCode().contains(Contants.HTTP_NO_DATA)) {
					if (mListView.isLoading()) {
						// An empty load-more page stops the footer after a one-second delay and
						// leaves the loaded rows as they are.
						handler.postDelayed(new Runnable() {
							public void run() {
								mListView.stopLoadMore();
							}
						}, 1000);
					}
					// A refresh with no data stops and clears the rows, as a first load shows none.
					if (listStatus == Contants.ListStatus.REFRESH) {
						data.clear();
						adapter.notifyDataSetChanged();
						mListView.stopRefresh();
					}
					// The empty message shows only when no rows remain; for example, an empty page
					// 3 after two full pages keeps 20 rows and no message.
					if (data != null && data.size() == 0) {
						noGolfContentLy.setText(getString(R.string.no_video_content));
						noGolfContentLy.setVisibility(View.VISIBLE);
					}
				}
			}

		});
	}

	/**
	 * REFRESH clears, refills and builds a new adapter; LOAD appends; INIT clears and refills. For
	 * example, two pages of 10 rows followed by a load-more returning 7 kept rows gives 27 rows.
	 */
	protected void dealResult(MajorVideoLisResult result) {
		List<MajorVideo> lists = null;
		switch (listStatus) {
		case Contants.ListStatus.REFRESH:
			data.clear();
			lists = initList(result);
			data.addAll(lists);
			adapter = new MajorVideoItemAdapter(this.getActivity(), userId, data);
			mListView.setAdapter(adapter);
			// The refresh header stops one second later rather than at once.
			handler.postDelayed(new Runnable() {
				public void run() {
					mListView.stopRefresh();
				}
			}, 1000);
			break;
		case Contants.ListStatus.LOAD:
			lists = initList(result);
			data.addAll(lists);
			handler.postDelayed(new Runnable() {
				public void run() {
					mListView.stopLoadMore();
				}
			}, 1000);
			break;
		case Contants.ListStatus.INIT:
			data.clear();
			lists = initList(result);
			data.addAll(lists);
			break;

		default:
			break;
		}

		// Runs for every status, including on the new adapter that REFRESH builds.
		adapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
			// List positions are one ahead of data indices, so position 1 reads data.get(0).
			String shareLink = data.get(position - 1).getVideoLink();
			if (TextUtils.isEmpty(shareLink)) {
				MyUtilDialog dialog = new MyUtilDialog(getActivity());
				dialog.setTitleText(getString(R.string.tip));
				dialog.setConfirmText(getString(R.string.confirm));
				dialog.isShowCancelButton();
				dialog.setContentText(getString(R.string.no_video_link));
				dialog.show();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("Title", data.get(position - 1).getVideoTitle());
			intent.putExtra("shareImg", data.get(position - 1).getVideoCover());
			intent.putExtra("shareLink", data.get(position - 1).getVideoLink());
			intent.putExtra("resource", data.get(position - 1).getVideoSource());
			intent.setClass(getActivity(), VideoPlayActivity.class);
			getActivity().startActivity(intent);
		}
	};

	@Override
	public void onLoadMore() {
		listStatus = Contants.ListStatus.LOAD;
		// The next page is requested; the new rows are appended by dealResult under LOAD.
		page++;
		getData(null);
	}

	@Override
	public void onRefresh() {
		listStatus = Contants.ListStatus.REFRESH;
		// Refresh restarts at page 1, so the next load-more asks for page 2.
		page = 1;
		getData(null);
	}

	// drops videos whose cover, title, link and source are all empty
	private List<MajorVideo> initList(MajorVideoLisResult result) {
		List<MajorVideo> lists = result.getData().getRows();
		// Removal goes through the iterator, so the rows list from the result is filtered in place
		// and returned; a row with any one non-empty field is kept.
		Iterator<MajorVideo> it = lists.iterator();
		while (it.hasNext()) {
			MajorVideo temp = it.next();
			if (TextUtils.isEmpty(temp.getVideoCover()) && TextUtils.isEmpty(temp.getVideoTitle())
					&& TextUtils.isEmpty(temp.getVideoLink()) && TextUtils.isEmpty(temp.getVideoSource())) {
				it.remove();
			}
		}
		return lists;
	}
}
