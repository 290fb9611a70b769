/*
 * Shows a grid of teams for one competition, fetched with type2Id and type3Id, and lets the user
 * fill two team slots. The user taps a slot image and then a grid item. The search button then
 * starts MajorEventSearchResultActivity with both chosen team ids. The slot being filled is not
 * held in a separate field but in the clickable flags of the grid and the two slot images, which
 * onClick sets and onItemClick reads. The view is cached, and init runs once per inflated view
 * through lazyLoad.
 */
package com.bm.ltss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.MajorEventSearchResultActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.MajorEventSearchAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.specialty.UnGolfSearchTeamResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.MajorEventSearch;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事搜索
 * 
 */
public class MajorEventSearchFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private View view;
	private GridView mResultGrid;
	/**
	 * Slot 1 and slot 2 images; their clickable flags tell onItemClick which slot a grid tap
	 * fills.
	 */
	private ImageView teamImg1, teamImg2;
	private TextView teamName1, teamName2;
	private Button mSearchBtn;
	private boolean isPrepared;
	/**
	 * Rows backing the grid; onItemClick indexes it by the tapped position.
	 */
	private List<MajorEventSearch> data;
	/**
	 * Tab index given by the parent list; only tab 0 forces its visible hint in onActivityCreated.
	 */
	private int viewId;
	/**
	 * Btid values of the chosen teams; each stays null until picked, and the search button needs
	 * both.
	 */
	private String team1, team2;
	private String type2Id;
	private String type3Id;
	private String type3Name;
	private MyUtilDialog dialog;

	public MajorEventSearchFragment() {

	}

	/**
	 * The values go both into fields and into arguments, so a system-recreated instance can read
	 * them back.
	 */
	public MajorEventSearchFragment(int viewId, String type2Id, String type3Name, String type3Id) {
		this.viewId = viewId;
		this.type2Id = type2Id;
		this.type3Name = type3Name;
		this.type3Id = type3Id;
		Bundle args = new Bundle();
		args.putInt("viewId", viewId);
		args.putString("type2Id", type2Id);
		args.putString("type3Name", type3Name);
		args.putString("type3Id", type3Id);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment recreated by the system with the no-argument constructor reads its values back.
		if (type2Id == null && getArguments() != null) {
			viewId = getArguments().getInt("viewId");
			type2Id = getArguments().getString("type2Id");
			type3Name = getArguments().getString("type3Name");
			type3Id = getArguments().getString("type3Id");
		}
		if (view == null) {
			view = inflater.inflate(R.layout.major_event_search_result_fragment,
					container, false);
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
		if (isVisible && isPrepared) {
			init(view);
			isPrepared = false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Only the first tab marks itself visible when the activity is created; other tabs do not
		// set the hint here.
		if (viewId == 0) {
			setUserVisibleHint(true);
		}
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 */
	private void init(View view) {
		mResultGrid = (GridView) view.findViewById(R.id.eventGridList);
		teamImg1 = (ImageView) view.findViewById(R.id.teamPic);
		teamImg2 = (ImageView) view.findViewById(R.id.teamPic1);
		teamName1 = (TextView) view.findViewById(R.id.teamName);
		teamName2 = (TextView) view.findViewById(R.id.teamName1);
		mSearchBtn = (Button) view.findViewById(R.id.searchBtn);
		mSearchBtn.setOnClickListener(this);
		teamImg1.setOnClickListener(this);
		teamImg2.setOnClickListener(this);
		// The grid's clickable flag is used as state: false means a slot is waiting for a team,
		// and onItemClick acts only then.
		mResultGrid.setClickable(false);
		mResultGrid.setOnItemClickListener(this);
		// Starts empty, so grid taps before the response arrives are ignored by the size check in
		// onItemClick.
		data = new ArrayList<MajorEventSearch>();
		getData(getString(R.string.LOADING));
	}

	/**
	 * Writes into the inherited shared params map and passes msg to the listener; init passes the
	 * loading text.
	 */
	public void getData(String msg) {
		params.put("type2Id", type2Id);
		params.put("type3Id", type3Id);
		httpInstance.post(Contants.HOST_URL + Contants.Code.MAJOR_SEARCH_TEAM_INFO,
				params, new AbsHttpStringResponseListener(getActivity(), msg) {
					@Override
					public void onSuccess(int statusCode, String response) {
						UnGolfSearchTeamResult result = AbJsonUtil
								.fromJson(response, UnGolfSearchTeamResult.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							dealResult(result);
						}
					}
				});
	}

	private void dealResult(UnGolfSearchTeamResult result) {
		// data and the adapter come from the same result list, so grid position p maps to
		// data.get(p).
		data = result.getData();
		MajorEventSearchAdapter adapter = new MajorEventSearchAdapter(getActivity(),
				result.getData());
		mResultGrid.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBtn:
			// The search runs only when both slots hold a team; otherwise a tip dialog reports
			// that the search key is empty.
			if (team1 != null && team2 != null) {
				Intent intent = new Intent();
				intent.putExtra("raceName", type3Name);
				intent.putExtra("type2Id", type2Id);
				intent.putExtra("type3Id", type3Id);
				intent.putExtra("team1", team1);
				intent.putExtra("team2", team2);
				intent.setClass(getActivity(),
						MajorEventSearchResultActivity.class);
				startActivity(intent);
			} else {
				dialog = new MyUtilDialog(getActivity());
				dialog.setTitleText(getActivity().getString(R.string.tip));
				dialog.setConfirmText(getActivity().getString(R.string.confirm));
				dialog.isShowCancelButton();
				dialog.setContentText(getActivity().getString(
						R.string.search_key_empty));
				dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dialog.dismiss();
					}
				});
				dialog.show();

			}
			break;
		case R.id.teamPic:
			// Selects slot 1: the grid becomes pending, slot 1 stays clickable and slot 2 does
			// not, so the next grid tap fills slot 1.
			mResultGrid.setClickable(false);
			teamImg1.setClickable(true);
			teamImg1.setImageResource(R.drawable.team_bg_press);
			teamImg2.setClickable(false);
			break;
		case R.id.teamPic1:
			mResultGrid.setClickable(false);
			teamImg1.setClickable(false);
			teamImg2.setClickable(true);
			// Selects slot 2 in the same way and highlights its image.
			teamImg2.setImageResource(R.drawable.team_bg_press);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps before any rows have loaded do nothing.
		if (data.size() > 0) {
			// Acts only while a slot is pending; after a team is chosen the grid is clickable and
			// further taps are ignored until a slot is tapped again.
			if (!mResultGrid.isClickable()) {
				// setOnClickListener made both images clickable, so a grid tap before any slot is
				// picked fills slot 1. Example: tap teamPic1, then item 2, and team2 becomes
				// data.get(2).getBtid().
				if (teamImg1.isClickable()) {
					mResultGrid.setClickable(true);
					teamName1.setText(data.get(position).getName());
					loader.displayImage(data.get(position).getClubImg(),
							teamImg1, MyApplication.defaultOptions);
					team1 = data.get(position).getBtid();
					teamImg2.setClickable(true);
					teamImg1.setClickable(false);
				} else if (teamImg2.isClickable()) {
					mResultGrid.setClickable(true);

					teamName2.setText(data.get(position).getName());
					loader.displayImage(data.get(position).getClubImg(),
							teamImg2, MyApplication.defaultOptions);
					team2 = data.get(position).getBtid();
					teamImg1.setClickable(true);
					teamImg2.setClickable(false);
				}
				// Both slots end up clickable again, so either can be tapped next to replace its
				// team.
				teamImg1.setClickable(true);
				teamImg2.setClickable(true);
			}

		}

	}

}
