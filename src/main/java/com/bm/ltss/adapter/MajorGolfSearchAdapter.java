/*
 * Binds event search results to rows showing the name, start date and time, address, length, prize
 * money, winner and logo, and uses the item's status to pick which icons show. For a not-started
 * event the reminder icon reflects alertStatus. Tapping that icon either warns that the start time
 * has passed or posts a reminder action of type "11" to the user-actions endpoint. The reply swaps
 * the icon, writes the new alertStatus back into the item so later rebinds match, and sends a
 * broadcast carrying the start date and an isCancel flag. compareTime decides, to the minute,
 * whether the start time is past.
 */
package com.bm.ltss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.personinfo.UserActionsResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.MajorGolfSearch;
import com.bm.ltss.utils.Contants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint({ "InflateParams", "UseSparseArrays", "SimpleDateFormat" })
public class MajorGolfSearchAdapter extends ParentAdapter {
	private Activity activity;
	private LayoutInflater mInflater;
	private String userId;
	// Shared by all rows and overwritten for each not-started row as it binds; it is only read
	// right after being set.
	private String alertStatus;

	@SuppressWarnings("unchecked")
	public MajorGolfSearchAdapter(Activity activity, List<MajorGolfSearch> resultList, String userId) {
		super(activity, resultList);
		this.activity = activity;
		this.userId = userId;
		this.mInflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_special_golf_child, null);
			mHolder = new ViewHolder();
			mHolder.itemImg = (ImageView) convertView.findViewById(R.id.raceImg);
			mHolder.title = (TextView) convertView.findViewById(R.id.eventName);
			mHolder.date = (TextView) convertView.findViewById(R.id.eventDate);
			mHolder.place = (TextView) convertView.findViewById(R.id.eventPlace);
			mHolder.length = (TextView) convertView.findViewById(R.id.eventLength);
			mHolder.priase = (TextView) convertView.findViewById(R.id.eventPriase);
			mHolder.champion = (TextView) convertView.findViewById(R.id.eventChampion);
			mHolder.remain = (ImageView) convertView.findViewById(R.id.raceRemain);
			mHolder.arrow = (ImageView) convertView.findViewById(R.id.raceArrow);
			mHolder.end = (ImageView) convertView.findViewById(R.id.endFlag);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		setData(mHolder, position);
		return convertView;
	}

	// The holder, position and item are final because the click listener and the reply callback
	// capture them.
	private void setData(final ViewHolder mHolder, final int position) {
		final MajorGolfSearch item = (MajorGolfSearch) getItem(position);

		String racName = item.getRacName();
		// Start date and time joined by one space; the click handler builds the same string and
		// parses it with the pattern "yyyy-MM-dd HH:mm".
		final String remindDate = item.getStartDate() + " " + item.getStartTime();
		String racAddress = item.getRacAddress();
		String racLength = item.getRacLength();
		String prise = item.getTotalMoney();
		String champion = item.getWinner();
		String itemImgUrl = item.getLogoImg();

		mHolder.title.setText(racName);
		mHolder.date.setText(remindDate);
		mHolder.place.setText(racAddress);
		mHolder.length.setText(racLength);
		mHolder.priase.setText(prise);
		mHolder.champion.setText(champion);
		imageLoader.displayImage(itemImgUrl, mHolder.itemImg, MyApplication.defaultOptions);

		// Status "1" is ended and "0" is not started. Empty or other values hide all three icons,
		// as a newly inflated row has them.
		if (!TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("1")) {// 已结束
			mHolder.arrow.setVisibility(View.VISIBLE);
			mHolder.remain.setVisibility(View.GONE);
			mHolder.end.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("0")) {// 未开始
			mHolder.arrow.setVisibility(View.GONE);
			mHolder.remain.setVisibility(View.VISIBLE);
			mHolder.end.setVisibility(View.GONE);
			alertStatus = item.getAlertStatus();
			// "1" shows the reminder as set; "0", a missing or any other value as not set.
			if ("1".equals(alertStatus)) {
				// checked
				mHolder.remain.setImageResource(R.drawable.ic_remain_nchecked);
			} else {
				// normal
				mHolder.remain.setImageResource(R.drawable.ic_remain_normal);
			}
			// Replaced on every bind, so a recycled row's icon acts on the item it now shows.
			mHolder.remain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SimpleDateFormat sdf = null;
					try {
						// Minute precision: the current time is formatted here and parsed again in
						// compareTime, so seconds are dropped.
						sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						String currentSystemTime = sdf.format(new Date());// 当前系统时间
						String currentSelectTime = item.getStartDate() + " " + item.getStartTime();
						// Throws ParseException when the item's date or time does not fit the
						// pattern; the catch below only prints the trace, so the tap shows nothing
						// and sends nothing.
						Date date1 = sdf.parse(currentSelectTime);// 当前选择时间
						// Formatting the parsed date gives the pattern's own form of the start
						// time, which is both compared and sent as the time parameter.
						String dateTime = sdf.format(date1);
						// True only when now is strictly later. For example, now at 10:30 against
						// a start of 10:00 is past, while both at 10:00 is not, so the request
						// goes out.
						if (compareTime(sdf, currentSystemTime, dateTime)) {
							MyUtilDialog dialog = new MyUtilDialog(activity);
							dialog.setTitleText(activity.getString(R.string.tip));
							dialog.setConfirmText(activity.getString(R.string.confirm));
							dialog.isShowCancelButton();
							dialog.setContentText(activity.getString(R.string.remind_past_tip));
							dialog.show();
						} else {
							// isCancel is always sent empty; the reply, not this request, tells
							// the handler below whether the reminder was set or cancelled.
							params.put("userId", userId);
							params.put("type", "11");
							params.put("relId", item.getRacId());
							params.put("time", dateTime);
							params.put("isCancel", "");

							httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS, params, new AbsHttpStringResponseListener(activity) {
								@Override
								public void onSuccess(int statusCode, String responseString) {
									UserActionsResult userActionsResult = AbJsonUtil.fromJson(responseString, UserActionsResult.class);
									// A success code with null data means the reminder was set:
									// the icon turns checked, a broadcast goes out with isCancel
									// empty, and alertStatus becomes "1".
									if (userActionsResult.getRepCode().contains(Contants.HTTP_SUCCESS)) {
										if (userActionsResult.getData() == null) {
											mHolder.remain.setImageResource(R.drawable.ic_remain_nchecked);
											MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.race_remind_tip));
											Intent mIntent = new Intent();
											mIntent.putExtra("date", item.getStartDate());
											mIntent.putExtra("isCancel", "");
											// Receivers get the start date and isCancel, which is
											// "" when the reminder is set here and "1" on the
											// cancel path below.
											mIntent.setAction("com.letu.update.major.remind.state.action");
											activity.sendBroadcast(mIntent);
											item.setAlertStatus("1");
										} else {
											MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, userActionsResult.getRepMsg());
										}
									} else if (userActionsResult.getRepCode().contains(Contants.HTTP_ERROR)) {
										// Unlike the news adapter, the message is compared by
										// equality; an error reply whose message differs from the
										// operate-fail text is treated as a cancellation.
										if (userActionsResult.getRepMsg().equals(context.getString(R.string.operate_fail))) {
											MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, userActionsResult.getRepMsg());
										} else {
											mHolder.remain.setImageResource(R.drawable.ic_remain_normal);
											MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.cancel_remind_tip));
											Intent mIntent = new Intent();
											mIntent.putExtra("date", item.getStartDate());
											mIntent.putExtra("isCancel", "1");
											mIntent.setAction("com.letu.update.major.remind.state.action");
											activity.sendBroadcast(mIntent);
											// Mirrors the set path, so the next bind shows the
											// normal icon.
											item.setAlertStatus("0");
										}
									}
								}
							});
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// Also clears icons a recycled row may still show from an ended or not-started item.
			mHolder.arrow.setVisibility(View.GONE);
			mHolder.remain.setVisibility(View.GONE);
			mHolder.end.setVisibility(View.GONE);
		}
	}

	/**
	 * 比较时间
	 * 
	 * @param c1 当前系统时间
	 * @param c2 所选时间
	 * @return 当前系统时间晚于所选时间时为 true
	 */
	private boolean compareTime(SimpleDateFormat sdf, String c1, String c2) {
		boolean isPast = false;
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		try {
			// A parse failure only prints a message, and that calendar keeps the time it got from
			// getInstance.
			calendar1.setTime(sdf.parse(c1));
			calendar2.setTime(sdf.parse(c2));
		} catch (ParseException ex) {
			System.err.println("时间解析异常");
		}
		// Compares the instants in milliseconds; a positive result means c1 is later than c2. Only
		// the greater-than branch sets isPast, so equal times count as not past.
		int result = calendar1.compareTo(calendar2);
		if (result == 0) {
			System.out.println("c1==c2");
		} else if (result < 0) {
			System.out.println("c1<c2");
		} else {
			System.out.println("c1>c2");
			isPast = true;
		}
		return isPast;
	}

	// One per inflated row, stored as its tag; remain is the reminder icon, and arrow and end are
	// shown only for ended events.
	static class ViewHolder {
		private ImageView itemImg;
		private TextView title;
		private TextView place;
		private TextView date;
		private TextView length;
		private TextView priase;
		private TextView champion;
		private ImageView remain;
		private ImageView arrow;
		private ImageView end;
	}
}
