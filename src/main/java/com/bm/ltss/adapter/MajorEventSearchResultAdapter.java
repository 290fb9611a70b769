/*
 * Lists search results as rows, each showing a race title and date above one inflated sub-row per
 * match in that result's race list. Tapping a match's info block opens the race detail screen.
 * Tapping its start-time block either warns that the time has passed or posts a reminder request.
 * The response then sets the clock icon and the match's alertStatus and sends a broadcast. The
 * constructor must read the screen width and map type2Id to a remind type first, because both
 * click actions and the sub-row layout use those values.
 */
package com.bm.ltss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.bm.ltss.model.specialty.MajorEventSearchResult;
import com.bm.ltss.model.specialty.MajorEventSearchTeamInfo;
import com.bm.ltss.utils.Contants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class MajorEventSearchResultAdapter extends ParentAdapter {
	private Activity activity;
	private List<MajorEventSearchResult> data;
	private LayoutInflater mInflater;
	// Screen width in pixels, read once in the constructor and used as the base for each match
	// block's minimum width.
	private int displayWidth;
	private String type2Id, type2RemindId;
	// alertStatus is overwritten for every match bound and only read right away in setTeamInfo;
	// userId goes into both the detail intent and the reminder request.
	private String alertStatus,userId;

	public MajorEventSearchResultAdapter(Activity activity,
			String type2Id,String userId,List<MajorEventSearchResult> data) {
		super(activity, data);
		this.type2Id = type2Id;
		this.userId = userId;
		this.activity = activity;
		this.data = data;
		this.mInflater = LayoutInflater.from(activity);
		// activity is assigned before this call because initScreen reads the activity's window
		// manager.
		initScreen();
		initRemindType(type2Id);
	}

	/**
	 * 将当前 数据类型转成提醒接口需要的提醒类型。
	 * **/
	private void initRemindType(String type2Id) {
		// type2Id must be a decimal integer or this throws NumberFormatException. Values 1 to 4
		// map to remind types 11, 12, 13 and 14. Any other value leaves type2RemindId null, and
		// that null is passed on in the detail intent and the reminder request.
		int type2Index = Integer.parseInt(type2Id);
		switch (type2Index) {
		case 1:
			type2RemindId = "11";
			break;
		case 2:
			type2RemindId = "12";
			break;
		case 3:
			type2RemindId = "13";
			break;
		case 4:
			type2RemindId = "14";
			break;
		}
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
		// A recycled row still holds the sub-rows of the item it showed before, so they are
		// removed first; otherwise old matches would pile up under the new title.
		if (mHolder.teamList != null){
			mHolder.teamList.removeAllViews();
		}
		MajorEventSearchResult item = (MajorEventSearchResult) getItem(position);
		List<MajorEventSearchTeamInfo> eventSearchTeamInfos = item.getRaceList();
		// With an empty race list the row is left with no matches, and the title and date are not
		// set.
		if (!(eventSearchTeamInfos.size() > 0))
			return;
		mHolder.title.setText(item.getRacName());
		mHolder.date.setText(item.getDate());
		// Sub-rows are inflated anew on every bind and are not recycled, so a result with five
		// matches inflates five layouts each time it scrolls into view.
		for (int i = 0; i < eventSearchTeamInfos.size(); i++) {
			LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.item_major_basketball, null);
			setTeamInfo(item, eventSearchTeamInfos, i, view);
			mHolder.teamList.addView(view);
		}

	}

	private void setTeamInfo(MajorEventSearchResult item,
			List<MajorEventSearchTeamInfo> eventSearchTeamInfos, int i,
			LinearLayout view) {
		LinearLayout raceInfoLy = (LinearLayout) view
				.findViewById(R.id.raceInfoLy);
		ImageView eventTeamImg1 = (ImageView) view.findViewById(R.id.teamImg);
		ImageView eventTeamImg2 = (ImageView) view.findViewById(R.id.teamImg1);
		ImageView eventMatchTimeImg = (ImageView) view
				.findViewById(R.id.eventStartDateImg);
		TextView eventTeamName1 = (TextView) view
				.findViewById(R.id.teamName);
		TextView eventTeamName2 = (TextView) view
				.findViewById(R.id.teamName1);
		TextView eventMatchTime = (TextView) view
				.findViewById(R.id.eventStartDate);
		LinearLayout eventMatchTimeLy = (LinearLayout) view
				.findViewById(R.id.eventStartDateLy);
		Button deleteBtn = (Button)view.findViewById(R.id.deleteBtn);
		
		// Example: with a width of 1080 px and a density of 3.0, dip2px(10f) gives 30, so the info
		// block is at least 1050 px wide.
		raceInfoLy.setMinimumWidth(displayWidth - dip2px(10f));
		
		eventTeamName1.setText(eventSearchTeamInfos.get(i).getTeam1Name());
		eventTeamName2.setText(eventSearchTeamInfos.get(i).getTeam2Name());
		
		this.imageLoader.displayImage(eventSearchTeamInfos.get(i).getTeam1ClubImg(), eventTeamImg1, MyApplication.defaultOptions);
		this.imageLoader.displayImage(eventSearchTeamInfos.get(i).getTeam2ClubImg(), eventTeamImg2, MyApplication.defaultOptions);
		
		alertStatus = eventSearchTeamInfos.get(i).getAlertStatus();
		// Only "1" and "0" change the icon; any other value leaves the freshly inflated layout's
		// default image.
		if (alertStatus.equals("1")) {
			eventMatchTimeImg.setImageResource(R.drawable.ic_time_checked);
		} else if (alertStatus.equals("0")) {
			eventMatchTimeImg.setImageResource(R.drawable.ic_time_normal);
		}
		eventMatchTime.setText(eventSearchTeamInfos.get(i).getStartTime());
		// Both blocks get separate OnClick instances for the same match; onClick picks the action
		// from the clicked view's id.
		eventMatchTimeLy.setOnClickListener(new OnClick(eventSearchTeamInfos.get(i),eventMatchTimeImg));
		deleteBtn.setVisibility(View.GONE);
		raceInfoLy.setOnClickListener(new OnClick(eventSearchTeamInfos.get(i),eventMatchTimeImg));
	}

	// Keeps the match and its clock icon so that the asynchronous response can update both after
	// the request finishes.
	class OnClick implements View.OnClickListener {
		private ImageView eventMatchTimeImg;
		private MajorEventSearchTeamInfo teamInfo;
		private String tipString;
		/**
		 * This constructor leaves teamInfo and eventMatchTimeImg null, so an instance made with it
		 * must not handle either click.
		 */
		public OnClick() {
		}

		public OnClick(MajorEventSearchTeamInfo teamInfo,ImageView eventMatchTimeImg) {
			this.teamInfo = teamInfo;
			this.eventMatchTimeImg = eventMatchTimeImg;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.raceInfoLy://点击赛事信息 跳转到  赛事详情页面
				Intent intent = new Intent();
				// The detail screen receives the match id together with the same user and remind
				// type that the reminder request uses.
				intent.putExtra("tid", teamInfo.getTid());
				intent.putExtra("userId", userId);
				intent.putExtra("type2RemindId", type2RemindId);
				intent.setClass(activity, MajorRaceInfoActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.eventStartDateLy:
				try {
				    // Parsing and then formatting again normalises the start date and time into
				    // one minute-precision string. If the combined text does not match the
				    // pattern, a ParseException skips the whole action.
				    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
					String date = teamInfo.getStartDate() + " "+teamInfo.getStartTime();
					String dateString = formatter.format(formatter.parse(date));
					// The current time is cut to the same minute precision, so the two values
					// compare at minute granularity.
					String todayDateTime = formatter.format(new Date());
					//判断 开始时间 是否比 当前时间小
					boolean result = compareTime(formatter, todayDateTime, dateString);
					// compareTime is true only when now is strictly later than the start; a start
					// in the current minute still counts as upcoming and sends the request.
					if(result){
						MyUtilDialog dialog = new MyUtilDialog(activity);
						dialog.setTitleText(activity.getString(R.string.tip));
						dialog.setConfirmText(activity.getString(R.string.confirm));
						dialog.isShowCancelButton();
						dialog.setContentText(activity.getString(R.string.remind_past_tip));
						dialog.show();
					}else{
						// isCancel is sent empty; whether the server sets or clears the reminder
						// is read only from the response below.
						params.put("userId", userId);
						params.put("type", type2RemindId);
						params.put("relId", teamInfo.getTid());
						params.put("time", dateString);
						params.put("isCancel", "");
					    tipString = activity.getString(R.string.race_remind_tip);
						httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS,
							    params,
							    new AbsHttpStringResponseListener(activity){
									@Override
									public void onSuccess(int statusCode,
											String responseBody) {
										UserActionsResult result = AbJsonUtil.fromJson(responseBody,UserActionsResult.class);
										String code = result.getRepCode();
										// repCode is matched with contains, not equality, against
										// the success and error markers.
										if(code.contains(Contants.HTTP_SUCCESS)){//请求成功
										    // A success code with null data is taken as the
										    // reminder being set: the icon is checked, a broadcast
										    // carries isCancel "", and the match's status becomes
										    // "1" so a rebind shows the checked icon.
										    if(result.getData() == null){
												eventMatchTimeImg.setImageResource(R.drawable.ic_time_checked);
												MyUtilDialog.showDialog(context,SweetAlertDialog.SUCCESS_TYPE,tipString);
												Intent intent = new Intent();
												intent.putExtra("date", teamInfo.getStartDate());
												intent.putExtra("isCancel","");
												intent.setAction("com.letu.update.major.remind.state.action");
												activity.sendBroadcast(intent);
												teamInfo.setAlertStatus("1");
											}else{
												MyUtilDialog.showDialog(context,SweetAlertDialog.ERROR_TYPE,result.getRepMsg());
											}
										}else if(code.contains(Contants.HTTP_ERROR)){//请求失败
											// An error code whose message holds the operate-fail
											// text is shown as an error; any other error message
											// is taken as the reminder being cancelled. Then the
											// icon is reset, the broadcast carries isCancel "1"
											// and the status becomes "0".
											if(result.getRepMsg().contains(context.getString(R.string.operate_fail))){
												MyUtilDialog.showDialog(context,SweetAlertDialog.ERROR_TYPE,result.getRepMsg());
											}else{
												eventMatchTimeImg.setImageResource(R.drawable.ic_time_normal);
												MyUtilDialog.showDialog(context,SweetAlertDialog.SUCCESS_TYPE,context.getString(R.string.cancel_remind_tip));
												Intent intent = new Intent();
												intent.putExtra("date", teamInfo.getStartDate());
												intent.putExtra("isCancel","1");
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
			}
		}
	}

	/**
	 * 初始化设备信息
	 * */
	private void initScreen() {
		// getWidth returns pixels, which is why dip2px is needed before subtracting a dp margin.
		displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dip2px(float dpValue) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel; 10 dp at
		// density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 通过返回值得到 当前时间 比 选中日期 是否大。
	 * @param todayDate  //当前时间
	 * @param currentSelectDate //选中的时间
	 */
	private boolean compareTime(SimpleDateFormat formatter,String todayDate,String currentSelectDate){
		// Both calendars start at the current time, so if a parse fails its calendar keeps that
		// value and the comparison goes on with it.
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		boolean LT = false;
		try {
			c1.setTime(formatter.parse(todayDate));
			c2.setTime(formatter.parse(currentSelectDate));
		} catch (ParseException e) {
			System.err.println("时间解析异常");
		}
		int result = c1.compareTo(c2);
		// Equal times fall through with LT still false, the same result as an earlier first
		// argument.
		if (result == 0)
			System.out.println("c1==c2");
		else if (result < 0){
			System.out.println("c1<c2");
			LT = false;
		}else{
			System.out.println("c1>c2");
			LT = true;
		}
		
		return LT;
	}

	static class ViewHolder {
	    private TextView title,date;
	    private LinearLayout teamList;
	}

}
