/*
 * Shows one amateur race's detail page and lets the user collect it, sign up for it and set or
 * cancel a start-time reminder. On first creation the view is inflated and lazyLoad binds the
 * widgets and posts the race id and user id to the detail endpoint; dealResult then fills the
 * widgets and sets the collect, remind and finished flags from the reply. Button taps post to a
 * shared collect/remind endpoint through the same params field, and a successful reply toggles the
 * matching flag and label. A successful remind or cancel-collect also sends a broadcast so other
 * screens can react.
 */
package com.bm.ltss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.activity.SignUpActivity;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.RippleView;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.amateur.AmateurProjectDetailsBasicInfo;
import com.bm.ltss.model.amateur.AmateurProjectDetailsInfo;
import com.bm.ltss.model.amateur.AmateurProjectOutside;
import com.bm.ltss.utils.Contants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.FinalDb;

public class AmateurProIntroFragment extends BaseFragment {
	private View view;
	/**
	 * Set when a fresh view is inflated and cleared once lazyLoad has bound it and requested data,
	 * so the load runs once per inflated view.
	 */
	private boolean isPrepared;

	private MyUtilDialog dialog;
	private FinalDb finalDb;
	private ImageView ProjectImg, GameOverTag;
	/**
	 * Copied from the detail reply and pushed into the application singleton, where sharing code
	 * can read them.
	 */
	private String shareTitle, shareText, shareLink, shareImg,
			favoStatus, signStatus, alertStatus;
	private TextView ProjectNameText, OrganizerText, CoOrganizerText,
			MediaText, GameCycleText, GameStartTimeText, GameLocationText,
			AddressText, DeadLineText, EntryFeesText, OrganizerPhoneText,
			CollectText, SignText, RemindText;
	private WebView SummarizeText;
	private RippleView CollectBut, TakePartBut, RemindBut;

	/**
	 * Mirror the server's state for this user and race; each request builds its isCancel flag from
	 * them, so they must match the labels shown.
	 */
	private boolean isCollect = false, isSign = false, isRemind = false, isOver = false;

	private String raceId, userId, TypeId;
	/**
	 * When true, cancelling a collection also sends the cancel-collect broadcast.
	 */
	private boolean isCollectView;

	private AmateurProjectOutside amateurProjectOutside;
	private AmateurProjectDetailsInfo detailsInfo;
	private AmateurProjectDetailsBasicInfo basicInfo;

	/**
	 * The no-argument constructor, used when the system re-creates the fragment, leaves raceId,
	 * TypeId and isCollectView to be read back from the arguments in onCreateView.
	 */
	public AmateurProIntroFragment() {

	}

	/**
	 * Keeps the values in fields and also in the arguments Bundle, so a re-created instance can
	 * restore them in onCreateView.
	 */
	public AmateurProIntroFragment(String raceId, String TypeId,
			Boolean isCollectView) {
		this.raceId = raceId;
		this.TypeId = TypeId;
		this.isCollectView = isCollectView;
		Bundle args = new Bundle();
		args.putString("raceId", raceId);
		args.putString("TypeId", TypeId);
		args.putBoolean("isCollectView", isCollectView);
		setArguments(args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUserVisibleHint(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflaterSearch, ViewGroup container,
							 Bundle savedInstanceState) {
		// Fields are empty after re-creation through the no-argument constructor, so they are read
		// back from the arguments.
		if (raceId == null && getArguments() != null) {
			raceId = getArguments().getString("raceId");
			TypeId = getArguments().getString("TypeId");
			isCollectView = getArguments().getBoolean("isCollectView");
		}
		// The inflated view is cached in a field; later calls reuse it and skip lazyLoad, so the
		// detail request is not repeated.
		if (view == null) {
			view = inflaterSearch.inflate(R.layout.amateur_pro_intro_fragment,
					container, false);
			isPrepared = true;
			lazyLoad();
		}
		// A reused view may still be attached to its old container, and returning it while it has
		// a parent would make the new container's add fail.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Both flags must be true: isVisible comes from the base class and isPrepared from
		// onCreateView; with either false nothing is bound or requested here.
		if (isVisible & isPrepared) {
			initView(view);
			getDate(null);
			isPrepared = false;
		}
	}

	private void initView(View view) {
		finalDb = FinalDb.create(getActivity());
		// Takes the user id from the first stored UserTable row, so at least one row must exist;
		// an empty table makes get(0) throw.
		userId = finalDb.findAll(UserTable.class).get(0).getUserId();

		ProjectImg = (ImageView) view.findViewById(R.id.ProjectImg);
		GameOverTag = (ImageView) view.findViewById(R.id.GameOverTag);
		ProjectNameText = (TextView) view.findViewById(R.id.ProjectNameText);
		OrganizerText = (TextView) view.findViewById(R.id.OrganizerText);
		CoOrganizerText = (TextView) view.findViewById(R.id.CoOrganizerText);
		MediaText = (TextView) view.findViewById(R.id.MediaText);

		SummarizeText = (WebView) view.findViewById(R.id.SummarizeText);
		GameCycleText = (TextView) view.findViewById(R.id.GameCycleText);
		GameStartTimeText = (TextView) view.findViewById(R.id.GameStartTimeText);
		GameLocationText = (TextView) view.findViewById(R.id.GameLocationText);
		AddressText = (TextView) view.findViewById(R.id.AddressText);
		DeadLineText = (TextView) view.findViewById(R.id.DeadLineText);
		EntryFeesText = (TextView) view.findViewById(R.id.EntryFeesText);
		OrganizerPhoneText = (TextView) view
				.findViewById(R.id.OrganizerPhoneText);

		CollectBut = (RippleView) view.findViewById(R.id.CollectBut);
		TakePartBut = (RippleView) view.findViewById(R.id.TakePartBut);
		RemindBut = (RippleView) view.findViewById(R.id.RemindBut);

		CollectText = (TextView) view.findViewById(R.id.CollectText);
		SignText = (TextView) view.findViewById(R.id.SignText);
		RemindText = (TextView) view.findViewById(R.id.RemindText);

		CollectBut.setOnClickListener(onClickListener);
		TakePartBut.setOnClickListener(onClickListener);
		RemindBut.setOnClickListener(onClickListener);
	}

	/**
	 * Posts the race id as aid plus the user id; only a reply whose repCode contains the success
	 * code reaches dealResult, and any other reply changes nothing.
	 */
	private void getDate(String msg) {
		params.put("aid", raceId);
		params.put("userId", userId);
		httpInstance.post(Contants.HOST_URL + Contants.Code.AMATUTER_EVENT_DETAIL,
				params, new AbsHttpStringResponseListener(getActivity(), msg) {
					@Override
					public void onSuccess(int statusCode, String response) {
						Result result = AbJsonUtil.fromJson(response, Result.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							dealResult(response);
						}
					}
				});
	}

	/**
	 * Parses the whole reply again into the detail model, because the first parse in getDate only
	 * read the status code.
	 */
	private void dealResult(String json) {
		amateurProjectOutside = AbJsonUtil.fromJson(json,
				AmateurProjectOutside.class);
		detailsInfo = amateurProjectOutside.getData();
		basicInfo = detailsInfo.getBasicInfo();

		shareTitle = basicInfo.getRacTitle();
		shareText = basicInfo.getIntro();
		shareLink = basicInfo.getShareUrl();
		shareImg = basicInfo.getLogoImg();

		MyApplication.getInstance().setShareTitle(shareTitle);
		MyApplication.getInstance().setShareText(shareText);
		MyApplication.getInstance().setShareImg(shareImg);
		MyApplication.getInstance().setShareLink(shareLink);

		favoStatus = detailsInfo.getFavoStatus();
		alertStatus = detailsInfo.getAlertStatus();

		// State "2" marks a finished race; it decides the finished tag here, and the TakePart and
		// Remind handlers test the same state codes.
		if(basicInfo.getState().equals("2")){
			isOver = true;
		}else{
			isOver = false;
		}

		loader.displayImage(basicInfo.getLogoImg(), ProjectImg,
				MyApplication.defaultOptions);
		ProjectNameText.setText(basicInfo.getRacTitle());
		OrganizerText.setText(basicInfo.getSponsor());
		// The intro is HTML, so it is rendered in the WebView rather than set as text.
		SummarizeText.loadDataWithBaseURL("",
				basicInfo.getIntro(), "text/html", "UTF-8",
				null);

		GameStartTimeText.setText(basicInfo.getStartDate() + " " + basicInfo.getStartTime());
		// The cycle is start date and time, the character 至, then end date and time; the deadline
		// line below reuses only the end part.
		GameCycleText.setText(basicInfo.getStartDate() + " " + basicInfo.getStartTime() + "至" + basicInfo.getEndDate() + " " + basicInfo.getEndTime());
		GameLocationText.setText(basicInfo.getCity());
		AddressText.setText(basicInfo.getProvince());
		DeadLineText.setText(basicInfo.getEndDate() + " " + basicInfo.getEndTime());
		EntryFeesText.setText(basicInfo.getLmoney() + "元");
		OrganizerPhoneText.setText(basicInfo.getPhone());

		// Sign-up state is not in the reply, so each load resets it to not signed with the default
		// label.
		isSign = false;
		SignText.setText(getString(R.string.sign));

		if(isOver){
			GameOverTag.setVisibility(View.VISIBLE);
		}else{
			GameOverTag.setVisibility(View.GONE);
		}

		// Only "0" and "1" are handled; any other value leaves isCollect and the label as they
		// were, and a null status would throw here.
		if (favoStatus.equals("0")) {
			isCollect = false;
			CollectText.setText(getString(R.string.collect));
		} else if (favoStatus.equals("1")) {
			CollectText.setText(getString(R.string.cancel_collect));
			isCollect = true;
		}
		if (alertStatus.equals("0")) {
			isRemind = false;
			RemindText.setText(getString(R.string.remind));
		} else if (alertStatus.equals("1")) {
			isRemind = true;
			RemindText.setText(getString(R.string.cancel_remind));
		}
	}

	/**
	 * One listener serves all three buttons, told apart by view id; any other id is ignored.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Collect, sign-up and remind all need the race's detail; until it has arrived a tap
			// does nothing.
			if (basicInfo == null) {
				return;
			}
			switch (view.getId()) {
			case R.id.CollectBut:
				CollectRequest(null);
				break;
			case R.id.TakePartBut:
				// State "1" opens sign-up, "0" means sign-up has not started, and anything else,
				// including "2", shows the sign-up-closed tip.
				if (basicInfo.getState().equals("1")) {
					if (isSign == false) {
						Intent intent = new Intent(getActivity(),
								SignUpActivity.class);

						// SignUpActivity receives the race id under the key "Id".
						intent.putExtra("Id", basicInfo.getAid());
						startActivity(intent);

					} else {
						dialog = new MyUtilDialog(getActivity());
						dialog.setTitleText(getString(R.string.tip));
						dialog.setConfirmText(getString(R.string.confirm));
						dialog.isShowCancelButton();
						dialog.setContentText(getString(R.string.finish_sign));
						dialog.show();
					}
				} else if (basicInfo.getState().equals("0")) {
					dialog = new MyUtilDialog(getActivity());
					dialog.setTitleText(getString(R.string.tip));
					dialog.setConfirmText(getString(R.string.confirm));
					dialog.isShowCancelButton();
					dialog.setContentText(getString(R.string.sign_up_unstart));
					dialog.show();
				} else {
					dialog = new MyUtilDialog(getActivity());
					dialog.setTitleText(getString(R.string.tip));
					dialog.setConfirmText(getString(R.string.confirm));
					dialog.isShowCancelButton();
					dialog.setContentText(getString(R.string.sign_up_over));
					dialog.show();
				}
				break;
			case R.id.RemindBut:
				if(basicInfo.getState().equals("2")){
					dialog = new MyUtilDialog(getActivity());
					dialog.setTitleText(getString(R.string.tip));
					dialog.setConfirmText(getString(R.string.confirm));
					dialog.isShowCancelButton();
					dialog.setContentText(getString(R.string.game_over));
					dialog.show();
				}else {
					try {
						// The start string goes through parse then format so it has the same
						// pattern as now; a lenient parse turns an hour of 9:00 into 09:00 and the
						// strings line up. An unparseable start raises ParseException, which is
						// only printed, so no request is sent.
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						String todayDateTime = format.format(new Date());
						String datetime = basicInfo.getStartDate() + " " + basicInfo.getStartTime();
						datetime = format.format(format.parse(datetime));

						// True when the current minute is already past the start, in which case a
						// reminder is refused with the past-time tip.
						boolean isDisable = compareTime(format, todayDateTime, datetime);
						if (isDisable) {
							MyUtilDialog dialog = new MyUtilDialog(getActivity());
							dialog.setTitleText(getString(R.string.tip));
							dialog.setConfirmText(getString(R.string.confirm));
							dialog.isShowCancelButton();
							dialog.setContentText(getString(R.string.remind_past_tip));
							dialog.show();
						} else {
							// The reminder time sent is the raw start date and time, not the
							// normalized string built above.
							RemindRequest(null, basicInfo.getStartDate() + " " + basicInfo.getStartTime());
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 比较时间
	 * @return todayDate 晚于 currentSelectDate 时为 true
	 * */
	private boolean compareTime(SimpleDateFormat sdf, String todayDate,String currentSelectDate){
	    // Returns true only when todayDate is strictly later: for equal minutes compareTo gives 0
	    // and for an earlier today it is negative, both returning false, so a reminder at the
	    // exact start minute is still allowed.
	    boolean flag = false;
		Calendar c1=Calendar.getInstance();
		Calendar c2=Calendar.getInstance();
		// If either string fails to parse, that Calendar keeps the instant getInstance gave it, so
		// the comparison then uses roughly the current time for that side.
		try{
			c1.setTime(sdf.parse(todayDate));
			c2.setTime(sdf.parse(currentSelectDate));
		}catch(ParseException e){
			System.err.println("时间解析异常");
		}
		int result = c1.compareTo(c2);
		if(result==0){
			System.out.println("c1==c2");
		}else if(result<0){
			System.out.println("c1<c2");
		}else{
			System.out.println("c1>c2");
			flag = true;
		}
		return flag;
	}

	private void CollectRequest(String msg) {
		params.put("userId", String.valueOf(userId));
		// Type "22" is the collect kind for these races; the time field is left empty because
		// collecting has no time.
		params.put("type", "22");
		params.put("relId", basicInfo.getAid());
		params.put("time", "");

		// isCancel is "1" to remove an existing collection and empty to add one, decided by the
		// state before the request.
		if (isCollect) {
			params.put("isCancel", "1");
		} else {
			params.put("isCancel", "");
		}

		httpInstance.post(Contants.HOST_URL + Contants.Code.COLLECT_REMIND,
				params, new AbsHttpStringResponseListener(getActivity(), msg) {
					@Override
					public void onSuccess(int statusCode, String response) {
						Result result = AbJsonUtil.fromJson(response, Result.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							// isCollect still holds the state from before the request, so true
							// here means the cancel just succeeded.
							if (isCollect) {
								MyUtilDialog.showDialog(getActivity(),
										SweetAlertDialog.SUCCESS_TYPE,
										getString(R.string.cancel_collect_tip));
								if (isCollectView) {
									Intent intent = new Intent();
									// Sent only when opened from the collect view, telling
									// listeners that this race's collection was removed.
									intent.setAction("com.letu.cancel.free.collect.action");
									getActivity().sendBroadcast(intent);
								}
								isCollect = false;
								CollectText.setText(getString(R.string.collect));
							} else {
								isCollect = true;
								CollectText.setText(getString(R.string.cancel_collect));
								MyUtilDialog.showDialog(getActivity(),
										SweetAlertDialog.SUCCESS_TYPE,
										getString(R.string.collect_tip));
							}
						} else {
							// A reply without the success code leaves isCollect and the label
							// unchanged and shows the failure tip.
							MyUtilDialog.showDialog(getActivity(),
									SweetAlertDialog.ERROR_TYPE,
									getString(R.string.collect_fail));
						}
					}

					@Override
					public void onFailure(int i, String s, Throwable throwable) {
						super.onFailure(i, s, throwable);
						MyUtilDialog.showDialog(getActivity(),
								SweetAlertDialog.ERROR_TYPE,
								getString(R.string.collect_fail));
					}
				});
	}

	private void RemindRequest(String msg, final String time) {
		params.put("userId", userId);
		// TypeId "1" to "5" maps to remind types "15" to "19", for example TypeId "3" sends type
		// "17"; any other TypeId puts no type entry, and a null TypeId makes the switch throw.
		switch (TypeId) {
		case "1":
			params.put("type", "15");
			break;
		case "2":
			params.put("type", "16");
			break;
		case "3":
			params.put("type", "17");
			break;
		case "4":
			params.put("type", "18");
			break;
		case "5":
			params.put("type", "19");
			break;
		default:
			break;
		}
		params.put("relId", basicInfo.getAid());
		// The time sent is the start date and time passed in by the click handler.
		params.put("time", time);

		if (isRemind) {
			params.put("isCancel", "1");
		} else {
			params.put("isCancel", "");
		}

		httpInstance.post(Contants.HOST_URL + Contants.Code.COLLECT_REMIND,
				params, new AbsHttpStringResponseListener(getActivity(), msg) {
					@Override
					public void onSuccess(int statusCode, String response) {
						Result result = AbJsonUtil.fromJson(response, Result.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							// As with collecting, isRemind still holds the pre-request state, so
							// true means a cancel just succeeded.
							if (isRemind) {
								MyUtilDialog.showDialog(context,
										SweetAlertDialog.SUCCESS_TYPE,
										context.getString(R.string.cancel_remind_tip));
								isRemind = false;
								RemindText.setText(getString(R.string.remind));
								// The broadcast carries the reminder time, the type id and
								// isCancel "1", so receivers can drop that reminder.
								Intent intent = new Intent();
								intent.putExtra("date", time);
								intent.putExtra("isCancel", "1");
								intent.putExtra("type", TypeId);
								intent.setAction("com.letu.update.free.index.remind.action");
								getActivity().sendBroadcast(intent);
							} else {
								MyUtilDialog.showDialog(context,
										SweetAlertDialog.SUCCESS_TYPE,
										context.getString(R.string.race_remind_tip));
								isRemind = true;
								RemindText
										.setText(getString(R.string.cancel_remind));
								// Same broadcast with an empty isCancel, so receivers add the
								// reminder.
								Intent intent = new Intent();
								intent.putExtra("date", time);
								intent.putExtra("type", TypeId);
								intent.putExtra("isCancel", "");
								intent.setAction("com.letu.update.free.index.remind.action");
								getActivity().sendBroadcast(intent);
							}
						} else {
							// Failure leaves isRemind and the label unchanged; both failure paths
							// show the same remind-failure tip.
							MyUtilDialog.showDialog(context,
									SweetAlertDialog.ERROR_TYPE,
									context.getString(R.string.remind_fail));
						}
					}

					@Override
					public void onFailure(int i, String s, Throwable throwable) {
						super.onFailure(i, s, throwable);
						MyUtilDialog.showDialog(context,
								SweetAlertDialog.ERROR_TYPE,
								context.getString(R.string.remind_fail));
					}
				});
	}

	/**
	 * Always sends isCancel "1" whatever isRemind holds; the type mapping and relId match
	 * RemindRequest.
	 */
	private void cancelRemind(String msg, final String time) {
		params.put("userId", userId);
		switch (TypeId) {
		case "1":
			params.put("type", "15");
			break;
		case "2":
			params.put("type", "16");
			break;
		case "3":
			params.put("type", "17");
			break;
		case "4":
			params.put("type", "18");
			break;
		case "5":
			params.put("type", "19");
			break;
		default:
			break;
		}
		params.put("relId", basicInfo.getAid());
		params.put("time", time);

		params.put("isCancel", "1");

		httpInstance.post(Contants.HOST_URL + Contants.Code.COLLECT_REMIND,
				params, new AbsHttpStringResponseListener(getActivity(), msg) {
					@Override
					public void onSuccess(int statusCode, String response) {
						Result result = AbJsonUtil.fromJson(response, Result.class);
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							isRemind = false;
							Intent intent = new Intent();
							// The broadcast date is rebuilt from the stored start date and time
							// rather than taken from the time parameter.
							intent.putExtra("date", basicInfo.getStartDate() + " " + basicInfo.getStartTime());
							intent.putExtra("isCancel", "1");
							intent.putExtra("type", TypeId);
							intent.setAction("com.letu.update.free.index.remind.action");
							getActivity().sendBroadcast(intent);
							RemindText.setText(getString(R.string.remind));
							// After a successful cancel the remind button stops taking taps,
							// unlike RemindRequest, which leaves it active. Non-success replies
							// are ignored, and no failure handler is overridden.
							RemindBut.setClickable(false);
						}
					}
				});
	}

}
