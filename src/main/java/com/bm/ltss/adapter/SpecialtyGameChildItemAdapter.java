/*
 * Binds golf events into list rows and lets the user set or clear a reminder on events that have
 * not yet started. getView reuses or inflates a row and its ViewHolder. setData then fills the
 * texts and picks which of the arrow, end flag and reminder icon to show from the item's status.
 * For status "0", the icon's click handler uses compareTime to check the current minute against
 * the event start. A started event only gets an information dialog; otherwise a request is posted,
 * and its reply decides whether the icon, the item's alert status and a broadcast with the event
 * date switch to set or cleared.
 */
package com.bm.ltss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.bm.ltss.model.specialty.MajorRaceGolfTennis;
import com.bm.ltss.utils.Contants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 高尔夫子页面赛事item上的适配器
 */
@SuppressLint({ "InflateParams", "UseSparseArrays", "SimpleDateFormat" })
public class SpecialtyGameChildItemAdapter extends ParentAdapter {

	private LayoutInflater mInflater;
	private List<MajorRaceGolfTennis> mGameList;
	private String userId;
	// Overwritten each time a status "0" row is bound, so it holds the value of the most recently
	// bound row, not of any particular row.
	private String alertStatus;//提醒状态，0：表示不提醒；1：表示提醒
	private Activity activity;

	public SpecialtyGameChildItemAdapter(Activity activity, String userId, List<MajorRaceGolfTennis> mGameList) {
		super(activity, mGameList);
		this.userId = userId;
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
		this.mGameList = mGameList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder = null;
		if (convertView == null) {
			// Inflated without a parent, so the layout_* attributes on the row's root are ignored.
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

			// Storing the holder in the tag lets a recycled row skip the findViewById lookups
			// above.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}


		setData(mHolder, position);

		return convertView;
	}

	// Returns true only when todayDate is strictly later than currentSelectDate; equal or earlier
	// gives false. For example, now at 10:31 against a 10:30 start gives true, while exactly 10:30
	// gives false, so the reminder can still be toggled. In setData, both strings come from this
	// same format, so both parses succeed.
	private boolean compareTime(SimpleDateFormat format, String todayDate, String currentSelectDate) {
		boolean dateRes = false;
		//创建的Calendar对象
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(format.parse(todayDate));
			c2.setTime(format.parse(currentSelectDate));
		} catch (final ParseException e) {
			System.err.println("时间解析异常");
		}
		// Calendar.compareTo compares the instants in milliseconds; seconds are zero on both sides
		// because the pattern stops at minutes.
		int result = c1.compareTo(c2);
		if (result == 0) {
			System.out.println("c1==c2");
		} else if (result < 0) {
			System.out.println("c1<c2");
		} else {
			System.out.println("c1>c2");
			dateRes = true;
		}
		return dateRes;
	}

	private void setData(final ViewHolder mHolder, int position) {
		final MajorRaceGolfTennis item = (MajorRaceGolfTennis) getItem(position);
		// The start date and time are joined with a space and shown as they are; the click handler
		// rebuilds the same string for parsing.
		String remindDate = item.getStartDate() + " " + item.getStartTime();

		mHolder.title.setText(item.getRacName());
		mHolder.date.setText(remindDate);
		mHolder.place.setText(item.getRacAddress());
		mHolder.length.setText(item.getRacLength());
		mHolder.priase.setText(item.getTotalMoney());
		mHolder.champion.setText(item.getWinner());
		imageLoader.displayImage(item.getLogoImg(), mHolder.itemImg, MyApplication.defaultOptions);

		// Status "1" shows the arrow and end flag and hides the reminder icon. Status "0" does the
		// reverse. Any other or a missing value hides all three, as a newly inflated row has them.
		if ("1".equals(item.getStatus())) {
			mHolder.arrow.setVisibility(View.VISIBLE);
			mHolder.remain.setVisibility(View.GONE);
			mHolder.end.setVisibility(View.VISIBLE);
		} else if ("0".equals(item.getStatus())) {
			mHolder.arrow.setVisibility(View.GONE);
			mHolder.remain.setVisibility(View.VISIBLE);
			mHolder.end.setVisibility(View.GONE);

			alertStatus = item.getAlertStatus();
			// "1" means a reminder is set and gets the checked icon. "0", a missing or any other
			// value gets the normal icon.
			if ("1".equals(alertStatus)) {
				mHolder.remain.setImageResource(R.drawable.ic_remain_nchecked);
			} else {
				mHolder.remain.setImageResource(R.drawable.ic_remain_normal);
			}

			// Attached only for status "0" rows. Other rows hide the icon, so a listener left over
			// from a recycled row cannot be clicked.
			mHolder.remain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						// Formatting the current time cuts it to the minute, the same precision as
						// the event start.
						String todayDateTime = format.format(new Date());
						String datetime = item.getStartDate() + " " + item.getStartTime();
						// Re-formatting the parsed start normalizes its digits. A ParseException
						// skips both the dialog and the request.
						String dateString = format.format(format.parse(datetime));

						boolean currentDateFlag = compareTime(format, todayDateTime, dateString);
						// True means the start is already past, so only the explanatory dialog
						// appears and nothing is sent.
						if(currentDateFlag){
							MyUtilDialog mMyUtilDialog=new MyUtilDialog(activity);
						    mMyUtilDialog.setTitleText(activity.getString(R.string.tip));
						    mMyUtilDialog.setConfirmText(activity.getString(R.string.confirm));
						    mMyUtilDialog.isShowCancelButton();
						    mMyUtilDialog.setContentText(activity.getString(R.string.racing));
						    mMyUtilDialog.show();
						} else {
							params.put("userId", userId);
							params.put("type", "11");
							params.put("relId", item.getRacId());
							params.put("time", dateString);
							// isCancel is sent empty; which way the reminder changed is read from
							// the reply below.
							params.put("isCancel", "");

							httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS, params,
									new AbsHttpStringResponseListener(activity) {

								@Override
								public void onSuccess(int statusCode, String response) {
									UserActionsResult userActionsResult = AbJsonUtil.fromJson(response, UserActionsResult.class);
									if (userActionsResult.getRepCode().contains(Contants.HTTP_SUCCESS)) {
										// A success code with null data means the reminder is now
										// set. The icon turns checked, alertStatus becomes "1" so
										// a rebind keeps that icon, and a broadcast with isCancel
										// "" carries the event date to receivers of that action.
										if (userActionsResult.getData() == null) {
											mHolder.remain.setImageResource(R.drawable.ic_remain_nchecked);
											MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.race_remind_tip));
											Intent intent = new Intent();
											intent.putExtra("date", item.getStartDate());
											intent.putExtra("isCancel", "");
											intent.setAction("com.letu.update.major.remind.state.action");
											activity.sendBroadcast(intent);
											item.setAlertStatus("1");
										} else {
											// A success code with non-null data shows the server's
											// message and changes nothing else.
											MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, userActionsResult.getRepMsg());
										}
									} else if (userActionsResult.getRepCode().contains(Contants.HTTP_ERROR)) {
										if (userActionsResult.getRepMsg().equals(context.getString(R.string.operate_fail))) {
											MyUtilDialog.showDialog(context, SweetAlertDialog.ERROR_TYPE, userActionsResult.getRepMsg());
										} else {
											mHolder.remain.setImageResource(R.drawable.ic_remain_normal);
											MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.cancel_remind_tip));
											Intent intent = new Intent();
											intent.putExtra("date", item.getStartDate());
											intent.putExtra("isCancel", "1");
											intent.setAction("com.letu.update.major.remind.state.action");
											activity.sendBroadcast(intent);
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
			mHolder.arrow.setVisibility(View.GONE);
			mHolder.remain.setVisibility(View.GONE);
			mHolder.end.setVisibility(View.GONE);
		}
	}

	// Caches the row's child views, one field per id looked up in getView.
	static class ViewHolder {
		private ImageView itemImg;
		private TextView title;
		private TextView date;
		private TextView place;
		private TextView length;
		private TextView priase;
		private TextView champion;
		private ImageView remain;
		private ImageView arrow;
		private ImageView end;
	}
}
