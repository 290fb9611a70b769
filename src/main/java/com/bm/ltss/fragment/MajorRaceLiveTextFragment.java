/*
 * Shows the detail of one non-golf major event and lets the user set a start reminder or collect
 * the event. Once the view is created, the views are bound and the detail is requested with the
 * user id and event id. The response fills the texts, team images and reminder icon, stores the
 * joined start date and time, and publishes the share title, text, link and image on the
 * application object. A tap on the reminder row or the collect row posts a user action with the
 * same ids. The reply's code and message choose the dialog, and for reminders they also set the
 * icon, the stored alert status and a broadcast.
 */
package com.bm.ltss.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.personinfo.UserActionsResult;
import com.bm.ltss.httpresult.specialty.UnGolfEventDetailResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.MajorUnGolfEventDetail;
import com.bm.ltss.utils.Contants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class MajorRaceLiveTextFragment extends AbsFragment implements View.OnClickListener {

	/**
	 * Detail from the last successful response; it stays null until then and is changed in place
	 * when a reminder reply changes its alert status.
	 */
	private MajorUnGolfEventDetail data;
	private TextView eventDate;
	private TextView eventTitle;
	private TextView teamName1;
	private TextView teamName2;
	private ImageView teamImg1;
	private ImageView teamImg2;
	private TextView raceStartDate;
	private TextView eventDetail;
    private LinearLayout raceStartDateLy;
    private LinearLayout collectLy;
	private ImageView raceStartDateImg;
	/**
	 * Alert status as received: "1" shows the checked clock icon, "0" the normal one, and any
	 * other value leaves the icon from the layout.
	 */
	private String alterStatus;
	private String type2RemindId;
	private String userId;
	private String tid;
	/**
	 * Start date and start time joined by one space, such as a date followed by " 19:30"; it stays
	 * null until a detail arrives, which remindAction checks first.
	 */
	private String remindRaceTime;
	public static String TEST_IMAGE;
	public MajorRaceLiveTextFragment() {
	}
	/**
	 * userId, tid and type2RemindId come only from this constructor; the no-argument one leaves
	 * all three null.
	 */
	public MajorRaceLiveTextFragment(String tid, String userId, String type2RemindId) {
		this.tid = tid;
		this.userId = userId;
		this.type2RemindId = type2RemindId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.major_race_livetext_fragment, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be bound before the request, because the response handler writes to them.
		initViews(view);
		getData();
	}

	private void initViews(View view) {
		eventDate = (TextView) view.findViewById(R.id.eventDate);
		eventTitle = (TextView) view.findViewById(R.id.eventTitle);
		teamName1 = (TextView) view.findViewById(R.id.playerName);
		teamName2 = (TextView) view.findViewById(R.id.playerName1);
	    teamImg1 = (ImageView) view.findViewById(R.id.playerImg);
        teamImg2 = (ImageView) view.findViewById(R.id.playerImg1);
		raceStartDate = (TextView) view.findViewById(R.id.raceStartDate);
		eventDetail = (TextView) view.findViewById(R.id.eventDetails);
		raceStartDateLy = (LinearLayout) view.findViewById(R.id.raceStartDateLy);
		raceStartDateImg = (ImageView) view.findViewById(R.id.raceStartDateImg);
		collectLy = (LinearLayout) view.findViewById(R.id.collectLy);
		collectLy.setOnClickListener(this);
		raceStartDateLy.setOnClickListener(this);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Each request writes the keys it needs into the inherited params right before posting.
		params.put("userId", userId);
		params.put("tid", tid);
		httpInstance.post(Contants.HOST_URL+ Contants.Code.MAJOR_UNGOLF_EVENT_DETAIL, params,
				new AbsHttpStringResponseListener(getActivity()) {
					@Override
					public void onSuccess(int arg0, String arg1) {
						UnGolfEventDetailResult result = AbJsonUtil.fromJson(
								arg1, UnGolfEventDetailResult.class);
						// Only a reply whose code contains the success code is applied; other
						// replies leave the screen as laid out.
						if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							dealResult(result);
						}
					}
				});
	}

	protected void dealResult(UnGolfEventDetailResult result) {
		data = result.getData();
		eventTitle.setText(data.getRacName());
		eventDate.setText(data.getStartDate());
        teamName1.setText(data.getTeam1Name());
        teamName2.setText(data.getTeam2Name());
        loader.displayImage(data.getTeam1ClubImg(), teamImg1, MyApplication.defaultOptions);
        loader.displayImage(data.getTeam2ClubImg(), teamImg2, MyApplication.defaultOptions);
		raceStartDate.setText(data.getStartTime());
		eventDetail.setText(data.getCompetition());
		alterStatus = data.getAlertStatus();
		 if (alterStatus.equals("1")) {
			 
			 raceStartDateImg.setImageResource(R.drawable.ic_time_checked);
		 } else if (alterStatus.equals("0")) {
			 
			 raceStartDateImg.setImageResource(R.drawable.ic_time_normal);
		 }
		 // String.valueOf turns a null start date into the text "null", which then fails to parse
		 // in remindAction, so a tap does nothing.
		 remindRaceTime = new StringBuilder(String.valueOf(data.getStartDate()))
				                             .append(" ")
				                             .append(data.getStartTime())
				                             .toString();
		// 分享的title
		MyApplication.getInstance().setShareTitle(data.getRacName());
		// 分享的赛事描述
		MyApplication.getInstance().setShareText(data.getCompetition());
		// 分享的赛事URL
		MyApplication.getInstance().setShareLink(data.getShareUrl());
		// 分享的图片
		MyApplication.getInstance().setShareImg(data.getTeam1ClubImg());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.raceStartDateLy:
			remindAction();
			break;
		case R.id.collectLy:
			collectAction();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 收藏功能
	 */
	private void collectAction() {
		// Collect requests use a fixed type with the event id as relId and empty time and cancel
		// fields; the reply tells whether the event was collected or uncollected.
		params.put("userId", userId);
		params.put("type", "21");
		params.put("relId", tid);
		params.put("time", "");
		params.put("isCancel", "");
		httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS, params, new AbsHttpStringResponseListener(context) {
			@Override
			public void onSuccess(int arg0, String arg1) {
				UserActionsResult result = AbJsonUtil.fromJson(arg1, UserActionsResult.class);
				// With a success code, null data means the collection took effect; any data
				// present is shown as an error with the server's message.
				if(result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
					if(result.getData() == null) {
						MyUtilDialog.showDialog(context,SweetAlertDialog.SUCCESS_TYPE,context.getString(R.string.collect_tip));
					} else {
						MyUtilDialog.showDialog(context,SweetAlertDialog.ERROR_TYPE,result.getRepMsg());
					}
				} else if(result.getRepCode().contains(Contants.HTTP_ERROR)) {
					// With an error code, a message containing the operate-fail text is a real
					// failure; any other error message is read as the collection having been
					// cancelled.
					if(result.getRepMsg().contains(context.getString(R.string.operate_fail))) {
						MyUtilDialog.showDialog(context,SweetAlertDialog.ERROR_TYPE,result.getRepMsg());
					} else {
						MyUtilDialog.showDialog(context,SweetAlertDialog.SUCCESS_TYPE,context.getString(R.string.cancel_collect_tip));
					}
				}
			}
		});
	}
	/**
	 * 比较时间是否已过当前时间
	 * @param sdf          时间类型
	 * @param d1                当前时间
	 * @param d2                提醒比赛的时间
	 * @return                  boolean
	 */
	private boolean compareTime(SimpleDateFormat sdf, String d1, String d2) {
		// Both calendars start at the current time and are then set to the parsed values, so d1
		// and d2 must fit the pattern of sdf.
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		boolean flag = false;
		
		try {
			c1.setTime(sdf.parse(d1));
			c2.setTime(sdf.parse(d2));
		} catch(ParseException pe) {
			System.err.println("时间解析异常");
		}
		// Returns true only when d1 is strictly later than d2; equal minutes give 0 and false, so
		// a reminder for the current minute is still sent.
		int result = c1.compareTo(c2);
		if(result == 0)
			System.out.println("c1==c2");     
		else if(result < 0) {
            System.out.println("c1<c2");    
		} else {
			 System.out.println("c1>c2"); 
			 flag = true;
		}
		return flag;
	}
	/**
	 * 开始比赛提醒功能
	 */
	private void remindAction() {
		// Before the detail has arrived, or when it failed, there is no start time: nothing
		// happens, as on a parse failure.
		if (remindRaceTime == null) {
			return;
		}
		try {
			// Parsing and formatting back with this pattern gives tDate at minute precision, since
			// parse ignores trailing text such as seconds; a start that does not begin with this
			// layout throws, and the exception is only logged.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String tDate = sdf.format(sdf.parse(remindRaceTime));
			String cDate = sdf.format(new Date());
			// A start time already before now only shows a tip dialog and sends nothing.
			if (compareTime(sdf, cDate, tDate)) {

				MyUtilDialog dialog = new MyUtilDialog(getActivity());
				dialog.setTitleText(getString(R.string.tip));
				dialog.setConfirmText(getString(R.string.confirm));
				dialog.isShowCancelButton();
                dialog.setContentText(getString(R.string.remind_past_tip));
				dialog.show();
			} else { 

				params.put("userId", userId);
				// The same request both sets and clears a reminder; isCancel is always empty and
				// the reply tells which happened.
				params.put("type", type2RemindId);
				params.put("relId", tid);
				params.put("time", tDate);
				params.put("isCancel", "");
				httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS, params, new AbsHttpStringResponseListener(context) {
                    @Override
                    public void onSuccess(int arg0, String arg1) {
                        UserActionsResult result = AbJsonUtil.fromJson(arg1, UserActionsResult.class);
                        // Success with null data means the reminder was set: the checked icon,
                        // alert status "1" and a broadcast with the start date and an empty
                        // isCancel let other screens update.
                        if(result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
                            if(result.getData() == null) {
                                MyUtilDialog.showDialog(context,SweetAlertDialog.SUCCESS_TYPE,context.getString(R.string.race_remind_tip));
                                Intent intent = new Intent();
                                intent.putExtra("date", data.getStartDate());
                                intent.putExtra("isCancel", "");
                                intent.setAction("com.letu.update.major.remind.state.action");
                                getActivity().sendBroadcast(intent);
                                raceStartDateImg.setImageResource(R.drawable.ic_time_checked);
                                data.setAlertStatus("1");
                            } else {
                                MyUtilDialog.showDialog(context,SweetAlertDialog.ERROR_TYPE,result.getRepMsg());
                            }
                        } else if(result.getRepCode().contains(Contants.HTTP_ERROR)) {
                            // This compares the whole message with the operate-fail text; any
                            // other error message means the reminder was removed, so the broadcast
                            // carries isCancel "1" and the icon and status go back to normal and
                            // "0".
                            if(result.getRepMsg().equals(context.getString(R.string.operate_fail))) {
                                MyUtilDialog.showDialog(context,SweetAlertDialog.ERROR_TYPE,result.getRepMsg());
                            } else {
                                MyUtilDialog.showDialog(context,SweetAlertDialog.SUCCESS_TYPE,context.getString(R.string.cancel_remind_tip));
                                Intent intent = new Intent();
                                intent.putExtra("date", data.getStartDate());
                                intent.putExtra("isCancel", "1");
                                intent.setAction("com.letu.update.major.remind.state.action");
                                getActivity().sendBroadcast(intent);
                                raceStartDateImg.setImageResource(R.drawable.ic_time_normal);
                                data.setAlertStatus("0");
                            }
                        }
                    }
                });
			} 
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
