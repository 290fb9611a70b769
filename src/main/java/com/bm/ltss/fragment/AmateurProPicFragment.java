/*
 * Loads one race's details once, when the page is first both visible and inflated. It shows the
 * race's images in a grid, or a no-pictures text when there are none, and opens a pager at the
 * tapped image. onCreateView inflates the layout once and calls lazyLoad. lazyLoad runs initView,
 * which reads the user id from the first stored UserTable row and finds the views, then runs
 * getData. getData posts aid and userId, and its success callback fills the grid and copies the
 * race's title, intro, logo and link into the share fields held by the MyApplication instance.
 */
package com.bm.ltss.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.ImagePagerActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.ImageGridAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.amateur.AmateurProjectDetailsBasicInfo;
import com.bm.ltss.model.amateur.AmateurProjectOutside;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class AmateurProPicFragment extends BaseFragment {

	/**
	 * Taken from the first stored UserTable row in initView and sent as userId with the request.
	 */
	private String userId;

	private View view;
	private GridView PicGridView;
	private TextView noPicResultTextView;
	/**
	 * Replaced by the server's list on success; the click listener hands this same field to the
	 * pager, so it must hold the list the grid shows.
	 */
	private ArrayList<String> imgsList = new ArrayList<String>();
	private ImageGridAdapter imageGridAdapter;

	private String raceId;
	/**
	 * True from the first inflation until lazyLoad has run once; a view that already exists never
	 * sets it again.
	 */
	private boolean isPrepared;

	private FinalDb finalDb;

	public AmateurProPicFragment() {

	}

	/**
	 * The race id is sent as "aid". The no-argument form, used when the system re-creates the
	 * fragment, reads it back from the arguments in onCreateView.
	 */
	public AmateurProPicFragment(String raceId) {
		this.raceId = raceId;
		Bundle args = new Bundle();
		args.putString("raceId", raceId);
		setArguments(args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reports the page as visible to the user once its activity exists.
		setUserVisibleHint(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (raceId == null && getArguments() != null) {
			raceId = getArguments().getString("raceId");
		}

		// The view is inflated once per fragment instance, and later calls return the cached one,
		// so the load below starts at most once here.
		if (view == null) {
			view = inflater.inflate(R.layout.amateur_pro_pic_fragment, container, false);
			isPrepared = true;
			lazyLoad();
		}
		// 缓存的view需要判断是否已经被加载过parent， 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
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
		// initView must come before getData: it sets userId, which goes into the request, and the
		// two views the callback writes to.
		initView(view);

		getData(null);

		// Cleared after the first load, so later lazyLoad calls return at once and the request is
		// not repeated.
		isPrepared = false;
	}

	private void getData(String msg) {

		params.put("aid", raceId);
		params.put("userId", userId);

		httpInstance.post(Contants.HOST_URL + Contants.Code.AMATUTER_EVENT_DETAIL, params, new AbsHttpStringResponseListener(getActivity(), msg) {
			/**
			 * 获取成功
			 */
			public void onSuccess(int arg0, String content) {
				// 获取结果返回码
				Result result = AbJsonUtil.fromJson(content, Result.class);
				// 成功获取数据
				if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
					// 赛事基本信息
					AmateurProjectOutside amateurProjectOutside = AbJsonUtil.fromJson(content, AmateurProjectOutside.class);

					imgsList = amateurProjectOutside.getData().getImgList();
					// A null or empty image list hides the grid and shows the no-pictures text
					// instead; no click listener is set in that case.
					if (imgsList != null && imgsList.size() > 0) {
						imageGridAdapter = new ImageGridAdapter(getActivity(), imgsList);
						PicGridView.setAdapter(imageGridAdapter);
						PicGridView.setOnItemClickListener(onItemClickListener);
						PicGridView.setVisibility(View.VISIBLE);
						noPicResultTextView.setVisibility(View.GONE);
					} else {
						PicGridView.setVisibility(View.GONE);
						noPicResultTextView.setVisibility(View.VISIBLE);
					}
					// The basic info is read on every successful response, whether or not there
					// are images.
					AmateurProjectDetailsBasicInfo projectDetailsBasicInfo = amateurProjectOutside.getData().getBasicInfo();

					// 设置分享的内容和图片
					MyApplication.getInstance().setShareTitle(projectDetailsBasicInfo.getRacTitle());
					MyApplication.getInstance().setShareText(projectDetailsBasicInfo.getIntro());
					MyApplication.getInstance().setShareImg(projectDetailsBasicInfo.getLogoImg());
					MyApplication.getInstance().setShareLink(projectDetailsBasicInfo.getShareUrl());

				}

			}
		});

	}

	/**
	 * Sends the tapped position with the whole URL list; tapping the third cell, for example,
	 * sends image_index 2.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			imageBrower(position, imgsList, getActivity());
		}
	};

	private void initView(View view) {

		// The database handle is opened here, just before the user id lookup that getData depends
		// on.
		finalDb = FinalDb.create(getActivity());

		List<UserTable> userTables = finalDb.findAll(UserTable.class);
		userId = userTables.get(0).getUserId();

		PicGridView = (GridView) view.findViewById(R.id.PicGridView);
		noPicResultTextView = (TextView) view.findViewById(R.id.noPicResult);
	};

	/**
	 * Starts ImagePagerActivity from the given activity, with the URLs under image_urls and the
	 * start position under image_index.
	 */
	private void imageBrower(int position, ArrayList<String> urls, Activity activity) {
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		activity.startActivity(intent);
	};

}
