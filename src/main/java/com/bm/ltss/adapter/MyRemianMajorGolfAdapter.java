/*
 * Shows the golf events the user has a reminder for, and lets each row drop its event through a
 * server request. getView reuses a recycled row's ViewHolder or inflates a new one. setData then
 * fills the texts and logo and attaches a click handler to the reminder icon. On a successful
 * reply, the handler removes the event from mGameList, which is the same list given to the parent
 * constructor. It then refreshes the adapter and shows mNoContenTextView once the list is empty.
 */
package com.bm.ltss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import java.util.List;

/**
 * 我提醒的赛事列表适配器
 *
 */
@SuppressLint({ "InflateParams", "UseSparseArrays", "SimpleDateFormat" })
public class MyRemianMajorGolfAdapter extends ParentAdapter {

	private LayoutInflater mInflater;
	private List<MajorRaceGolfTennis> mGameList;
	private Activity activity;
	private String userId;
	// Holds this instance so the anonymous response listener can call notifyDataSetChanged,
	// because inside that listener a plain this refers to the listener.
	private MyRemianMajorGolfAdapter adapter;
	// Caller-owned view that is made visible when the last event has been removed.
	private TextView mNoContenTextView;

	public MyRemianMajorGolfAdapter(Activity activity, String userId, List<MajorRaceGolfTennis> mGameList, TextView mNoContenTextView) {
		super(activity, mGameList);
		this.activity = activity;
		this.userId = userId;
		mInflater = LayoutInflater.from(activity);
		this.mGameList = mGameList;
		this.adapter = MyRemianMajorGolfAdapter.this;
		this.mNoContenTextView = mNoContenTextView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder = null;
		if (convertView == null) {

			// Inflated without a parent, so the layout_* attributes on the row's root are ignored.
			convertView = mInflater.inflate(R.layout.item_my_remian_major_golf, null);
			mHolder = new ViewHolder();

			mHolder.itemImg = (ImageView) convertView.findViewById(R.id.raceImg);
			mHolder.title = (TextView) convertView.findViewById(R.id.eventName);
			mHolder.date = (TextView) convertView.findViewById(R.id.eventDate);
			mHolder.place = (TextView) convertView.findViewById(R.id.eventPlace);
			mHolder.priase = (TextView) convertView.findViewById(R.id.eventPriase);
			mHolder.remain = (ImageView) convertView.findViewById(R.id.raceRemain);

			// Storing the holder in the tag lets a recycled row skip the findViewById lookups
			// above.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		setData(mHolder, position);

		return convertView;
	}

	@SuppressWarnings("unused")
	private void setData(ViewHolder mHolder, int position) {
		final MajorRaceGolfTennis item = (MajorRaceGolfTennis) getItem(position);

		mHolder.title.setText(item.getRacName());
		// Only the start date is shown; the start time is used only to build the request time
		// below.
		mHolder.date.setText(item.getStartDate());
		mHolder.place.setText(item.getRacAddress());
		mHolder.priase.setText(item.getTotalMoney());
		imageLoader.displayImage(item.getLogoImg(), mHolder.itemImg, MyApplication.defaultOptions);

		mHolder.remain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Parsing and then formatting again normalizes the text, for example an hour
					// written "9" comes back as "09". Text that does not fit the pattern throws
					// ParseException, which is logged, and no request is sent.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String datetime = item.getStartDate() + " " + item.getStartTime();
					String dateString = format.format(format.parse(datetime));

					// params is inherited and reused across clicks; these five keys are written
					// again on every click.
					params.put("userId", userId);
					params.put("type", "11");
					params.put("relId", item.getRacId());
					params.put("time", dateString);
					// With isCancel "1", a successful reply is treated as a deletion and the row
					// is dropped.
					params.put("isCancel", "1");

					httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS, params,
							new AbsHttpStringResponseListener(activity) {

								@Override
								public void onSuccess(int statusCode,
										String response) {
									UserActionsResult userActionsResult = AbJsonUtil.fromJson(response, UserActionsResult.class);
									// Success needs a repCode containing the success code and a
									// null data field. Any other reply shows the delete-failed
									// dialog and leaves the list as it is.
									if (userActionsResult.getRepCode().contains(Contants.HTTP_SUCCESS)) {
										if (userActionsResult.getData() == null) {
											MyUtilDialog.showDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.delete_success));
											// Removes the captured item object (matched by equals)
											// rather than an index, so the right element goes even
											// if rows shifted before the reply arrived.
											mGameList.remove(item);
											adapter.notifyDataSetChanged();
								            if (mGameList.size() == 0) {
								            	mNoContenTextView.setVisibility(View.VISIBLE);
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
			}
		});
	}

	// Caches the row's child views, one field per id looked up in getView.
	static class ViewHolder {
		private ImageView itemImg;
		private TextView title;
		private TextView date;
		private TextView place;
		private TextView priase;
		private ImageView remain;
	}
}
