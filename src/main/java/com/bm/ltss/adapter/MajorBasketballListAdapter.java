/*
 * Renders the major-event basketball schedule as one row per date, each row holding a block built
 * on the fly for every race on that date. In normal mode a race's clock icon shows its alert
 * status, and tapping it toggles a reminder on the server. In my-reminder mode the icon is hidden
 * and a delete button removes the reminder, pruning races and dates from the shared lists. Every
 * clickable part uses the OnClick class, which dispatches on view id. Server results update the
 * race's alert status and send a broadcast carrying the race date and a cancel flag.
 */
package com.bm.ltss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.MajorRaceInfoActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.personinfo.UserActionsResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.BballFballTeamInfo;
import com.bm.ltss.model.specialty.MajorBballFball;
import com.bm.ltss.utils.Contants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 大事件篮球赛事列表Adapter
 * 
 */
@SuppressLint({ "InflateParams", "UseSparseArrays", "SimpleDateFormat" })
public class MajorBasketballListAdapter extends ParentAdapter {

	private Activity activity;
	private LayoutInflater mInflater;
	private List<MajorBballFball> mItemList;
	private String userId;
	// Sent to the server as the action type and passed on to the race detail screen.
	private String type2RemindId;
	// Screen width in pixels, read once in the constructor; each race block's minimum width is
	// this less 10 dp.
	private int displayWidth;
	// Overwritten with each race's status while blocks are built and read straight away in
	// setTeamInfo.
	private String alterStatus;
	// True when the list shows the user's own reminders; the delete button then replaces the clock
	// toggle.
	private boolean myRemain;
	// Made visible with a no-reminder message once deletions empty the list of dates.
	private TextView noRemindLy;
	// Self reference that the HTTP callbacks inside OnClick use to refresh the list after a
	// delete.
	private MajorBasketballListAdapter myAdapter;

	public MajorBasketballListAdapter(Activity activity, String type2RemindId, String userId, List<MajorBballFball> mItemList,
			boolean myRemian, TextView noRemindLy) {
		super(activity, mItemList);
		this.activity = activity;
		this.type2RemindId = type2RemindId;
		this.userId = userId;
		this.mInflater = LayoutInflater.from(this.activity);
		this.mItemList = mItemList;
		this.myRemain = myRemian;
		this.noRemindLy = noRemindLy;
		this.myAdapter = this;

		// Must run after activity is assigned, since it reads the window manager from it.
		initScreen();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_major_football, null);
			mHolder = new ViewHolder();
			mHolder.title = (TextView) convertView.findViewById(R.id.eventTitle);
			mHolder.date = (TextView) convertView.findViewById(R.id.eventDate);
			mHolder.teamList = (LinearLayout) convertView.findViewById(R.id.teamListView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		setData(mHolder, position);
		return convertView;
	}

	private void setData(ViewHolder mHolder, int position) {

		// Team blocks are added fresh on every bind, so a recycled row's old blocks are cleared
		// first or its races would repeat.
		if (mHolder.teamList != null) {
			mHolder.teamList.removeAllViews();
		}

		MajorBballFball mItemInfo = (MajorBballFball) getItem(position);

		List<BballFballTeamInfo> mTeamInfos = mItemInfo.getRaceList();
		// The title and date are only written when the date has at least one race.
		if (mTeamInfos.size() > 0) {
			// The title is always blanked; only the date labels the group.
			mHolder.title.setText("");
			mHolder.date.setText(mItemInfo.getDate());

			for (int i = 0; i < mTeamInfos.size(); i++) {
				// Each race gets its own inflated block, so a date with 3 races builds 3 blocks on
				// every bind.
				LinearLayout convertTeamView = (LinearLayout) mInflater.inflate(R.layout.item_major_basketball, null);

				setTeamInfo(mItemInfo, mTeamInfos, i, convertTeamView);
				mHolder.teamList.addView(convertTeamView);
			}
		}
	}

	private void setTeamInfo(MajorBballFball mItemInfo, final List<BballFballTeamInfo> mTeamInfos, final int i,
			final LinearLayout convertTeamView) {

		LinearLayout raceInfoLy = (LinearLayout) convertTeamView.findViewById(R.id.raceInfoLy);

		ImageView eventTeamImg1 = (ImageView) convertTeamView.findViewById(R.id.teamImg);
		ImageView eventTeamImg2 = (ImageView) convertTeamView.findViewById(R.id.teamImg1);
		ImageView eventMatchTimeImg = (ImageView) convertTeamView.findViewById(R.id.eventStartDateImg);

		TextView eventTeamName1 = (TextView) convertTeamView.findViewById(R.id.teamName);
		TextView eventTeamName2 = (TextView) convertTeamView.findViewById(R.id.teamName1);
		TextView eventMatchTime = (TextView) convertTeamView.findViewById(R.id.eventStartDate);
		Button deleteBtn = (Button) convertTeamView.findViewById(R.id.deleteBtn);
		LinearLayout eventMatchTimeLy = (LinearLayout) convertTeamView.findViewById(R.id.eventStartDateLy);

		// Example: a 1080 px wide screen at density 3.0 gives dip2px(10) = 30, so the minimum
		// width is 1050 px.
		raceInfoLy.setMinimumWidth(displayWidth - dip2px(10));
		// 队名
		eventTeamName1.setText(mTeamInfos.get(i).getTeam1Name());
		eventTeamName2.setText(mTeamInfos.get(i).getTeam2Name());
		// 队标
		imageLoader.displayImage(mTeamInfos.get(i).getTeam1ClubImg(), eventTeamImg1, MyApplication.defaultOptions);
		imageLoader.displayImage(mTeamInfos.get(i).getTeam2ClubImg(), eventTeamImg2, MyApplication.defaultOptions);

		// The mode decides which control gets the click handler: the delete button in my-reminder
		// mode, the clock area otherwise.
		if (myRemain) {
			eventMatchTimeImg.setVisibility(View.GONE);
			eventMatchTime.setText(mTeamInfos.get(i).getStartTime());
			deleteBtn.setVisibility(View.VISIBLE);
			deleteBtn.setOnClickListener(new OnClick(mItemInfo, mTeamInfos.get(i), mTeamInfos, convertTeamView, eventMatchTimeImg));
		} else {
			eventMatchTimeImg.setVisibility(View.VISIBLE);
			eventMatchTime.setText(mTeamInfos.get(i).getStartTime());
			// Status "1" shows the checked clock and "0" the normal one; any other value leaves
			// the image as inflated.
			alterStatus = mTeamInfos.get(i).getAlertStatus();
			if (alterStatus.equals("1")) {
				eventMatchTimeImg.setImageResource(R.drawable.ic_time_checked);
			} else if (alterStatus.equals("0")) {
				eventMatchTimeImg.setImageResource(R.drawable.ic_time_normal);
			}
			eventMatchTimeLy.setOnClickListener(new OnClick(mItemInfo, mTeamInfos.get(i), mTeamInfos, convertTeamView, eventMatchTimeImg));
			deleteBtn.setVisibility(View.GONE);
		}

		// Tapping the race block opens its detail screen in either mode.
		raceInfoLy.setOnClickListener(new OnClick(mItemInfo, mTeamInfos.get(i), mTeamInfos, convertTeamView, eventMatchTimeImg));
	}

	private void initScreen() {
		WindowManager wm = activity.getWindowManager();

		displayWidth = wm.getDefaultDisplay().getWidth();
	}

	// Converts dp to pixels with rounding: 10 dp at density 1.5 gives 10*1.5+0.5 = 15.5, cast down
	// to 15.
	public int dip2px(float dpValue) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// Each instance holds one race along with its date entry, that date's race list, the race
	// block and its clock icon, so a server callback updates exactly that race and its views.
	class OnClick implements View.OnClickListener {

		private MajorBballFball mItemInfo;
		private BballFballTeamInfo mTeamInfo;
		private List<BballFballTeamInfo> mTeamInfos;
		private LinearLayout layout;
		private ImageView eventMatchTimeImg;

		@SuppressWarnings("unused")
		public OnClick() {
			super();
		}

		@SuppressWarnings("unused")
		public OnClick(MajorBballFball mItemInfo, BballFballTeamInfo mTeamInfo, List<BballFballTeamInfo> mTeamInfos, LinearLayout layout,
				ImageView eventMatchTimeImg) {
			super();
			this.mItemInfo = mItemInfo;
			this.mTeamInfo = mTeamInfo;
			this.mTeamInfos = mTeamInfos;
			this.layout = layout;
			this.eventMatchTimeImg = eventMatchTimeImg;
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			// One listener class serves three views; the clicked view's id picks the action.
			switch (v.getId()) {
			case R.id.raceInfoLy:
				intent = new Intent();
				intent.putExtra("tid", mTeamInfo.getTid());
				intent.putExtra("userId", userId);
				intent.putExtra("type2RemindId", type2RemindId);
				intent.setClass(activity, MajorRaceInfoActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.eventStartDateLy:

				try {
					// Joining the date and time, then parsing and re-formatting them, normalises
					// the text to minute precision; text that does not parse jumps to the catch,
					// so no request is sent.
					SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String currentDate = mTeamInfo.getStartDate() + " " + mTeamInfo.getStartTime();
					String currentSelectDate = sdfDateTime.format(sdfDateTime.parse(currentDate));

					String todayDate = sdfDateTime.format(new Date());
					// compareTime is true only when now is strictly later than the race start, so
					// a race starting in the current minute can still be reminded.
					if (compareTime(sdfDateTime, todayDate, currentSelectDate)) {
						MyUtilDialog mUtilDialog = new MyUtilDialog(activity);
						mUtilDialog.setTitleText(activity.getString(R.string.tip));
						mUtilDialog.setConfirmText(activity.getString(R.string.confirm));
						mUtilDialog.isShowCancelButton();
						mUtilDialog.setContentText(activity.getString(R.string.remind_past_tip));
						mUtilDialog.show();
					} else {
						// All five keys are rewritten on each request, so no value from an earlier
						// toggle or delete carries over in these fields.
						params.put("userId", userId);
						params.put("type", type2RemindId);
						params.put("relId", mTeamInfo.getTid());
						params.put("time", currentSelectDate);
						// The toggle always sends an empty isCancel; whether the reminder was set
						// or cleared is read from the response below.
						params.put("isCancel", "");
						httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS, params, new AbsHttpStringResponseListener(
								activity) {
							@Override
							public void onSuccess(int arg0, String arg1) {
								UserActionsResult result = AbJsonUtil.fromJson(arg1, UserActionsResult.class);

								String repCode = result.getRepCode();
								// A success code with no data means the reminder was set; a
								// success code that comes with data is shown as an error using the
								// server message.
								if (repCode.contains(Contants.HTTP_SUCCESS)) {
									if (result.getData() == null) {
										eventMatchTimeImg.setImageResource(R.drawable.ic_time_checked);
										MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.race_remind_tip));
										
										Intent intent = new Intent();
										intent.putExtra("date", mTeamInfo.getStartDate());
										intent.putExtra("isCancel", "");
										// Lets other screens update the reminder state for this
										// date; isCancel is empty here and "1" when a reminder is
										// cleared.
										intent.setAction("com.letu.update.major.remind.state.action");
										activity.sendBroadcast(intent);
										
										// Updating the model keeps the checked icon when the row
										// is rebound.
										mTeamInfo.setAlertStatus("1");
									} else {
										MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, result.getRepMsg());
									}
								} else if (repCode.contains(Contants.HTTP_ERROR)) {
									// An error code whose message differs from the operate-fail
									// text is taken to mean the reminder was cancelled, so the
									// icon returns to normal and the status becomes "0".
									if (result.getRepMsg().equals(context.getString(R.string.operate_fail))) {
										MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, result.getRepMsg());
									} else {
										eventMatchTimeImg.setImageResource(R.drawable.ic_time_normal);
										MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE,
												context.getString(R.string.cancel_remind_tip));
										Intent intent = new Intent();
										intent.putExtra("date", mTeamInfo.getStartDate());
										intent.putExtra("isCancel", "1");
										intent.setAction("com.letu.update.major.remind.state.action");
										activity.sendBroadcast(intent);
										
										mTeamInfo.setAlertStatus("0");
									}
								}
							}
						});
					}

				} catch (ParseException e) {
					// A start date or time that cannot be parsed skips the request and only prints
					// the trace.
					e.printStackTrace();
				}
				break;
			case R.id.deleteBtn:
				try {
					SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String currentDate = mTeamInfo.getStartDate() + " " + mTeamInfo.getStartTime();
					String currentSelectDate = sdfDateTime.format(sdfDateTime.parse(currentDate));

					params.put("userId", userId);
					params.put("type", type2RemindId);
					params.put("relId", mTeamInfo.getTid());
					params.put("time", currentSelectDate);
					params.put("isCancel", "1");
					httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS, params, new AbsHttpStringResponseListener(
							activity) {
						@Override
						public void onSuccess(int arg0, String arg1) {
							UserActionsResult result = AbJsonUtil.fromJson(arg1, UserActionsResult.class);
							String repCode = result.getRepCode();
							if (repCode.contains(Contants.HTTP_SUCCESS)) {
								if (result.getData() == null) {
									MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.delete_success));

									Intent intent = new Intent();
									intent.putExtra("date", mTeamInfo.getStartDate());
									intent.putExtra("isCancel", "1");
									intent.setAction("com.letu.update.major.remind.state.action");
									activity.sendBroadcast(intent);

									// When this was the date's last race, the date entry is
									// dropped from mItemList as well; otherwise only the race
									// goes. notifyDataSetChanged then rebuilds the rows from the
									// lists.
									if (mTeamInfos.size() == 1) {
										mTeamInfos.remove(mTeamInfo);
										layout.postInvalidate();
										mItemList.remove(mItemInfo);
										myAdapter.notifyDataSetChanged();
									} else {
										mTeamInfos.remove(mTeamInfo);
										layout.postInvalidate();
										myAdapter.notifyDataSetChanged();
									}
									// Example: deleting the only race of the only date leaves
									// mItemList empty, so the no-reminder message is shown.
									if (mItemList.size() == 0) {
										noRemindLy.setText(context.getString(R.string.no_remind));
										noRemindLy.setVisibility(View.VISIBLE);
									}

								} else {
									MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, context.getString(R.string.delete_fail));
								}
							} else {
								MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, context.getString(R.string.delete_fail));
							}
						}
					});

				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	// Returns true only when date1 is strictly later than date2; equal or earlier gives false. A
	// string that fails to parse leaves its Calendar at the current time set by getInstance.
	private boolean compareTime(SimpleDateFormat sdf, String date1, String date2) {
		boolean flag = false;

		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(sdf.parse(date1));
			c2.setTime(sdf.parse(date2));
		} catch (ParseException e) {
			System.err.println("时间解析异常");
		}
		int result = c1.compareTo(c2);

		if (result == 0)
			System.out.println("c1==c2");
		else if (result < 0)
			System.out.println("c1<c2");
		else {
			System.out.println("c1>c2");
			flag = true;
		}
		return flag;
	}

	static class ViewHolder {
		private LinearLayout teamList;
		private TextView title;
		private TextView date;
	}

}
