/*
 * Builds a list of football race days, where each row shows a date above a stack of per-race views
 * that are rebuilt on every bind. getView reuses row shells through ViewHolder, setData clears and
 * refills the race container, and setTeamInfo wires each race view to an OnClick listener that
 * picks its action by the clicked view's id. In reminder mode (myRemain) each race gets a delete
 * button; otherwise it shows its reminder clock icon, and tapping it toggles the reminder.
 * Reminder and delete requests fill the inherited params map and post it to the user-actions
 * endpoint. Their callbacks then update the model, the icon and a broadcast, and deletes also
 * shrink mItemList before notifyDataSetChanged redraws the list.
 */
package com.bm.ltss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * @ClassName: MajorFootballListAdapter
 * @Description: 足球 列表AppAdapter
 *
 */
@SuppressLint({ "InflateParams", "UseSparseArrays", "SimpleDateFormat" })
public class MajorFootballListAdapter extends ParentAdapter {

	private LayoutInflater mInflater;
	private List<MajorBballFball> mItemList;
	private String userId;
	// Label outside the list; it is made visible with the no-reminder text once deleting empties
	// mItemList.
	private TextView noRemindLy;
	private Activity activity;
	// Used by the HTTP callbacks inside OnClick to call notifyDataSetChanged after a delete.
	private MajorFootballListAdapter myAdapter;
	// Holds the alert status of the race bound most recently; it is overwritten for each race and
	// read only inside setTeamInfo.
	private String alterStatus;
	// True selects reminder-list mode, which shows delete buttons instead of a clickable reminder
	// clock.
	private boolean myRemain;
	// Screen width in pixels, read once in the constructor and used to size each race view.
	private int displayWidth;
	
	public MajorFootballListAdapter(Activity act, String userId, 
			List<MajorBballFball> appList, boolean myRemian,
			TextView noRemindLy) {
		super(act, appList);
		this.userId = userId;
		this.activity = act;
		mInflater = LayoutInflater.from(activity);
		this.mItemList = appList;
		this.myRemain = myRemian;
		this.noRemindLy = noRemindLy;
		this.myAdapter = this;
		// Must run in the constructor so displayWidth is set before the first getView.
		initScreen();
	}
	
    /**
     * 初始化屏幕参数.
     */
    private void initScreen() {
    	// The width comes from the activity's default display at construction time and is not read
    	// again later.
    	Display display = this.activity.getWindowManager().getDefaultDisplay();
		displayWidth = display.getWidth();
    }
    
    // Converts dp to pixels, adding 0.5 before truncating so the result rounds to the nearest
    // pixel; at density 1.5, 10 dp gives 15.5, which becomes 15.
    public int dip2px(float dpValue) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// A recycled row already carries its ViewHolder in its tag, so inflation and view lookups
		// happen only for new rows.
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
		
		// Binding always runs, because a recycled row still shows the date and races of its
		// previous position.
		setData(mHolder, position);
		
		return convertView;
	}

	/**
	 * setData:设置数据
	 * @param mHolder
	 * @param position void
	 */
	private void setData(ViewHolder mHolder, int position) {
		
		// 清除赛事信息
		if (mHolder.teamList != null) {
			// Recycled rows keep their old race views; without this, races from earlier positions
			// would pile up above the new ones.
			mHolder.teamList.removeAllViews();
		}
		
		MajorBballFball item = (MajorBballFball) getItem(position);
		
		// The title is blanked on every bind; only the date is shown.
		mHolder.title.setText("");
		mHolder.date.setText(item.getDate());
		
		List<BballFballTeamInfo> data = item.getRaceList();
		
		// Each race gets a newly inflated view, so icons and visibility start from the layout
		// defaults and nothing carries over from an earlier bind.
		for (int i = 0; i < data.size(); i++) {
			
			LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.item_major_basketball, null);
			
			setTeamInfo(item, data, i, view);
			
			mHolder.teamList.addView(view);
		}
		
	}
	
	/**
	 * setTeamInfo:设置队伍信息
	 * @param item
	 * @param data
	 * @param i
	 * @param view void
	 */
	private void setTeamInfo(final MajorBballFball item, final List<BballFballTeamInfo> data,
			int i, final LinearLayout view) {
		
		LinearLayout raceInfoLy = (LinearLayout) view.findViewById(R.id.raceInfoLy);
		
		ImageView eventTeamImg1 = (ImageView) view.findViewById(R.id.teamImg);
		ImageView eventTeamImg2 = (ImageView) view.findViewById(R.id.teamImg1);
		final ImageView eventMatchTimeImg = (ImageView) view.findViewById(R.id.eventStartDateImg);
		TextView eventTeamName1 = (TextView) view.findViewById(R.id.teamName);
		TextView eventTeamName2 = (TextView) view.findViewById(R.id.teamName1);
		TextView eventMatchTime = (TextView) view.findViewById(R.id.eventStartDate);
		LinearLayout eventMatchTimeLy = (LinearLayout) view.findViewById(R.id.eventStartDateLy);
		
		Button deleteBtn = (Button) view.findViewById(R.id.deleteBtn);

		// Keeps each race view close to full width: a 1080-pixel screen at density 3 gives 1080 -
		// 30 = 1050 pixels.
		raceInfoLy.setMinimumWidth(displayWidth - dip2px(10));
		
		eventTeamName1.setText(data.get(i).getTeam1Name());
		eventTeamName2.setText(data.get(i).getTeam2Name());
		
		// Team logos load through the inherited imageLoader with the app's shared default display
		// options.
		imageLoader.displayImage(data.get(i).getTeam1ClubImg(), eventTeamImg1, MyApplication.defaultOptions);
		imageLoader.displayImage(data.get(i).getTeam2ClubImg(), eventTeamImg2, MyApplication.defaultOptions);
		
		if (myRemain) {
			eventMatchTimeImg.setVisibility(View.GONE);
			eventMatchTime.setText(data.get(i).getStartTime());
			deleteBtn.setVisibility(View.VISIBLE);
			deleteBtn.setOnClickListener(new OnClick(item, data.get(i),
					data, view, eventMatchTimeImg));
		} else {
			eventMatchTimeImg.setVisibility(View.VISIBLE);
			eventMatchTime.setText(data.get(i).getStartTime());
			alterStatus = data.get(i).getAlertStatus();
			// Status "1" draws the checked clock and "0" the normal one; any other value keeps the
			// layout's default image.
			if (alterStatus.equals("1")) {
				eventMatchTimeImg.setImageResource(R.drawable.ic_time_checked);
			} else if (alterStatus.equals("0")) {
				eventMatchTimeImg.setImageResource(R.drawable.ic_time_normal);
			}
			// The clock area is clickable only outside reminder mode; in reminder mode the delete
			// button takes its place.
			eventMatchTimeLy.setOnClickListener(new OnClick(item, data.get(i),
					data, view, eventMatchTimeImg));
			deleteBtn.setVisibility(View.GONE);
		}
		// In both modes, tapping the race area opens its details.
		raceInfoLy.setOnClickListener(new OnClick(item, data.get(i),
				data, view, eventMatchTimeImg));
	
	}

	// Each instance keeps the date group, the race, the group's race list, the race view and its
	// clock icon, so one class can serve all three clickable views.
	class OnClick implements View.OnClickListener {
		
		private MajorBballFball item;
		private BballFballTeamInfo teamInfo;
		private List<BballFballTeamInfo> teamInfos;
		private LinearLayout layout;
		private ImageView eventMatchTimeImg;
		private String tipString;

		/**
		 * Leaves every field null, while the onClick branches read teamInfo, so working listeners
		 * come from the five-argument constructor.
		 */
		public OnClick() {
		}

		public OnClick(MajorBballFball item, BballFballTeamInfo teamInfo, 
				List<BballFballTeamInfo> teamInfos,
				LinearLayout view,
				ImageView eventMatchTimeImg) {
			this.item = item;
			this.teamInfo = teamInfo;
			this.teamInfos = teamInfos;
			this.layout = view;
			this.eventMatchTimeImg = eventMatchTimeImg;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Opens the race details screen, passing the race id, the user id and the fixed type
			// value "14".
			case R.id.raceInfoLy:
				Intent intent = new Intent();
				intent.putExtra("tid", teamInfo.getTid());
				intent.putExtra("userId", userId);
				intent.putExtra("type2RemindId", "14");
				intent.setClass(activity, MajorRaceInfoActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.eventStartDateLy:
				try {
					// Date and time are joined and reformatted so the time sent matches the
					// yyyy-MM-dd HH:mm pattern; a string that fails to parse goes to the catch and
					// nothing is sent.
					SimpleDateFormat sformat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					String datetime = teamInfo.getStartDate() + " "
							+ teamInfo.getStartTime();
					String currentTime = sformat.format(new Date());
					String currentSelectTime = sformat.format(sformat
							.parse(datetime));
					// The current time is cut to the minute, so a 19:30 race checked at 19:30 on
					// its own day compares equal and is not past, while at 19:31 it is past.
					boolean isPast = compareTime(sformat, currentTime,
							currentSelectTime);

					// 比赛时间已过
					if (isPast) {
						MyUtilDialog mud = new MyUtilDialog(activity);
						mud.setTitleText(activity
								.getString(R.string.tip));
						mud.setConfirmText(activity
								.getString(R.string.confirm));
						mud.isShowCancelButton();
						mud.setContentText(activity
								.getString(R.string.remind_past_tip));
						mud.show();
					} else {
						// The inherited params map is refilled for each request; every key is
						// overwritten here, and isCancel is blank for a reminder request.
						params.put("userId", userId);
						params.put("type", "14");
						params.put("relId", teamInfo.getTid());
						params.put("time", currentSelectTime);
						params.put("isCancel", "");
						tipString = activity.getString(R.string.race_remind_tip);
						// 调用接口
						httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS, params,
								new AbsHttpStringResponseListener(activity) {

									@Override
									public void onSuccess(int statusCode,
											String content) {
										UserActionsResult result = AbJsonUtil
												.fromJson(content,
														UserActionsResult.class);
										// A success code with null data means the reminder was
										// set: the clock is checked, a broadcast goes out with
										// isCancel blank, and the status becomes "1" so the next
										// bind draws the checked icon.
										if (result.getRepCode().contains(
												Contants.HTTP_SUCCESS)) {
											if (result.getData() == null) {
												eventMatchTimeImg
														.setImageResource(R.drawable.ic_time_checked);

												MyUtilDialog.showDialog(context,
														SweetAlertDialog.SUCCESS_TYPE,
														tipString);

												Intent intent = new Intent();
												intent.putExtra("date",
														teamInfo.getStartDate());
												intent.putExtra("isCancel", "");
												intent.setAction("com.letu.update.major.remind.state.action");
												activity.sendBroadcast(intent);

												teamInfo.setAlertStatus("1");
											} else {
												MyUtilDialog
														.showDialog(
																context,
																SweetAlertDialog.ERROR_TYPE,
																result.getRepMsg());
											}
										} else if (result.getRepCode()
												.contains(
														Contants.HTTP_ERROR)) {
											// Under an error code, a message equal to the
											// operate_fail text is shown as a failure. Any other
											// message is handled as a cancelled reminder: the
											// icon, the broadcast (isCancel "1") and the status
											// "0" all switch back.
											if (result.getRepMsg().equals(
													context.getString(R.string.operate_fail))) {
												MyUtilDialog
														.showDialog(
																context,
																SweetAlertDialog.ERROR_TYPE,
																result.getRepMsg());
											} else {
												eventMatchTimeImg
														.setImageResource(R.drawable.ic_time_normal);

												MyUtilDialog
														.showDialog(
																context,
																SweetAlertDialog.SUCCESS_TYPE,
																context.getString(R.string.cancel_remind_tip));

												Intent intent = new Intent();
												intent.putExtra("date",
														teamInfo.getStartDate());
												intent.putExtra("isCancel", "1");
												intent.setAction("com.letu.update.major.remind.state.action");
												activity.sendBroadcast(intent);

												teamInfo.setAlertStatus("0");
											}
										}
									}
								});
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case R.id.deleteBtn:// 删除
				try {
					SimpleDateFormat sformat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					// Deleting skips the past-time check and sends isCancel "1"; a parse failure
					// again sends nothing.
					String datetime = teamInfo.getStartDate() + " "
							+ teamInfo.getStartTime();
					String currentSelectTime = sformat.format(sformat
							.parse(datetime));

					params.put("userId", userId);
					params.put("type", "14");
					params.put("relId", teamInfo.getTid());
					params.put("time", currentSelectTime);
					params.put("isCancel", "1");

					httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS, params,
							new AbsHttpStringResponseListener(activity) {

								@Override
								public void onSuccess(int statusCode,
										String content) {
									UserActionsResult result = AbJsonUtil
											.fromJson(content,
													UserActionsResult.class);
									if (result.getRepCode().contains(
											Contants.HTTP_SUCCESS)) {
										if (result.getData() == null) {
											MyUtilDialog
													.showDialog(
															context,
															SweetAlertDialog.SUCCESS_TYPE,
															context.getString(R.string.delete_success));

											Intent intent = new Intent();
											intent.putExtra("date",
													teamInfo.getStartDate());
											intent.putExtra("isCancel", "1");
											intent.setAction("com.letu.update.major.remind.state.action");
											activity.sendBroadcast(intent);

											// The size is read before removal; a count of 1 means
											// this was the group's last race, so the whole date
											// group also leaves mItemList.
											if (teamInfos.size() == 1) {
												teamInfos.remove(teamInfo);
												layout.postInvalidate();

												mItemList.remove(item);
												// Triggers getView again, and setData rebuilds the
												// race views from the shortened lists.
												myAdapter.notifyDataSetChanged();
											} else {
												teamInfos.remove(teamInfo);
												layout.postInvalidate();
												myAdapter.notifyDataSetChanged();
											}

											if (mItemList.size() == 0) {
												noRemindLy.setText(context.getString(R.string.no_remind));
												noRemindLy.setVisibility(View.VISIBLE);
											}
										} else {
											// A success code that carries data counts as a failed
											// delete, as does any other response code.
											MyUtilDialog
													.showDialog(
															context,
															SweetAlertDialog.ERROR_TYPE,
															context.getString(R.string.delete_fail));
										}
									} else {
										MyUtilDialog
												.showDialog(
														context,
														SweetAlertDialog.ERROR_TYPE,
														context.getString(R.string.delete_fail));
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

	/**
	 * v1 > v2 return true, otherwise return false
	 */
	private boolean compareTime(SimpleDateFormat sformat, String v1, String v2) {
		// Both calendars start at the current instant; a string that fails to parse leaves its
		// calendar there, and the error is only printed.
		boolean isPast = false;
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(sformat.parse(v1));
			c2.setTime(sformat.parse(v2));
		} catch (ParseException e) {
			System.err.println("时间解析异常");
		}
		// Only a strictly later v1 returns true; equal instants return false.
		int result = c1.compareTo(c2);
		if (result == 0)
			System.out.println("c1==c2");
		else if (result < 0) {
			System.out.println("c1<c2");
		} else {
			System.out.println("c1>c2");
			isPast = true;
		}
		return isPast;
	}
	
	// Caches the title, date and race container of one row, stored as that row's tag.
	static class ViewHolder {
		private TextView title;
		private TextView date;
		private LinearLayout teamList;
	}

}
